/*
 * Drives a mixed home list whose entries are Picture objects, String section titles and two marker
 * objects for a banner row and a function row. getItemViewType maps each entry to a view type,
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. Picture rows open
 * PreviewActivity with an OrangePictureBean built from the picture. The function row wires four
 * buttons: a camera live wallpaper gated on VIP status, camera permission and a rewarded ad; video
 * and photo pickers through Matisse; and a random picture fetched over Retrofit. Handlers cast the
 * context to Activity, FragmentActivity or BaseActivity, so it must be such an activity.
 */
package com.orange.magicwallpaper.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.orange.advertisement.core.AdManager;
import com.orange.advertisement.core.IFullScreenAdListener;
import com.orange.advertisement.core.config.AdContext;
import com.orange.advertisement.core.config.AdPosition;
import com.orange.magicwallpaper.PreviewActivity;
import com.orange.magicwallpaper.ApiService;
import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.base.BaseActivity;
import com.orange.magicwallpaper.base.AppConfig;
import com.orange.magicwallpaper.engine.CameraLiveWallpaper;
import com.orange.magicwallpaper.http.ApiDisposableObserver;
import com.orange.magicwallpaper.http.RetrofitClient;
import com.orange.magicwallpaper.model.OrangePictureBean;
import com.orange.magicwallpaper.model.bmob.Picture;
import com.orange.magicwallpaper.model.bmob.User;
import com.orange.magicwallpaper.ui.fragment.VIPFragment;
import com.orange.magicwallpaper.utils.LoginHelper;
import com.orange.magicwallpaper.utils.RxUtils;
import com.orange.magicwallpaper.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.List;

import com.orange.magicwallpaper.viewhoder.Orange4DBannerViewHolder;
import com.orange.magicwallpaper.viewhoder.OrangeFuncViewHolder;
import com.orange.magicwallpaper.viewhoder.OrangeNormalViewHolder;
import com.orange.magicwallpaper.viewhoder.OrangeSectionViewHolder;
import com.zhihu.matisse.engine.impl.GlideEngine;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids are returned by getItemViewType and tested in onCreateViewHolder, so they only
     * need to be distinct from each other.
     */
    private static final int TYPE_BANNER = 0;

    private static final int TYPE_PICTURE = 1;

    private static final int TYPE_FUNC = 2;

    private static final int TYPE_TITLE = 3;

    /**
     * Entries may be Picture, String, BANNER_MARKER or FUNC_MARKER. The caller's list is kept by
     * reference, not copied.
     */
    private List<Object> items;

    private Context context;

    // Sentinel items that mark the banner row and the function row in the list
    public static Object BANNER_MARKER = new Object();

    /**
     * Both markers are matched by identity (==) in getItemViewType, so the caller must insert
     * these exact instances into the list.
     */
    public static Object FUNC_MARKER = new Object();

    public HomeAdapter(Context context, List<Object> data) {
        this.items = data;
        this.context = context;
    }

    /**
     * Copies the picture's type, id and AppConfig thumbnail URL into an OrangePictureBean, sent as
     * the "picture_model" extra. onRandomWallpaperClick builds the same bean inline.
     */
    private void openPicturePreview (Picture picture, View view) {
        OrangePictureBean model = new OrangePictureBean();
        model.itemType = picture.itemType;
        model.item = picture;
        model.thumbUrl = AppConfig.getInstance().getThumbUrl(picture);
        model.id = picture.id;
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra("picture_model", model);
        context.startActivity(intent);
    }

    /**
     * Returns true only when a live wallpaper is active and its service name equals
     * CameraLiveWallpaper's canonical name. With a static wallpaper, getWallpaperInfo returns null
     * and the result is false.
     */
    private static boolean currentCameraWallpaperLive (Context context) {
        WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(context).getWallpaperInfo();
        return wallpaperInfo != null && wallpaperInfo.getServiceName().equals(CameraLiveWallpaper.class.getCanonicalName());
    }

    private static boolean currentVideoWallpaperLive (Context context) {
        WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(context).getWallpaperInfo();
        return wallpaperInfo != null && wallpaperInfo.getServiceName().equals(CameraLiveWallpaper.class.getCanonicalName());
    }

    /**
     * Checks the permission again through rxPermissions rather than reading the granted flag. When
     * the permission is held, the user must still watch the rewarded ad before the wallpaper
     * starts. The throws clause lets this run inside the RxJava subscribe lambda.
     */
    private void onCameraPermissionResult (RxPermissions rxPermissions, Boolean granted) throws Exception {
        if (!rxPermissions.isGranted(Manifest.permission.CAMERA)) {
            ToastUtils.showLong("请授权照相机权限，否则实景桌面功能无法开启");
        } else {
            watchVideoAndSetLiveCamera();
        }
    }

    /**
     * Logged-out and non-VIP users are sent to VIPFragment. For a VIP user, an already active
     * camera wallpaper only shows a toast. A camera permission granted earlier starts
     * CameraLiveWallpaper at once, while a new request goes through onCameraPermissionResult and
     * the rewarded ad.
     */
    private void onLiveWallpaperClick (View view) {

        if (User.getCurrentUser() != null && User.getCurrentUser().isVip()) {

            if (currentCameraWallpaperLive(context)) {
                ToastUtils.showLong("实景桌面功能已打开~");
                return;
            }
            RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);

            if (rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                CameraLiveWallpaper.startWallPaper(context);
            } else {
                // The subscription is not stored, and the result arrives asynchronously after the
                // system permission dialog.
                rxPermissions.request(Manifest.permission.CAMERA).subscribe(granted -> {
                    onCameraPermissionResult(rxPermissions, granted);
                });
            }

        } else {
            ((BaseActivity)context).startContainerActivity(VIPFragment.class.getCanonicalName());
        }
    }

    /**
     * The event is logged before the login check, so taps by logged-out users are counted too.
     * Matisse delivers the chosen video to the activity's onActivityResult under
     * REQUEST_CODE_CHOOSE_VIDEO, not to this adapter.
     */
    private void onVideoWallpaperClick(View view) {
        AdManager.getInstance().getAdLogger().onEvent("diy_video_wallpaper");

        if (!User.isLogin()) {
            LoginHelper.startLoginActivity(context);
            return;
        }

        Matisse.from((Activity) context)
                .choose(MimeType.of(MimeType.MP4))
                .theme(R.style.Matisse_Zhihu)
                .showSingleMediaType(true)
                .capture(false)
                .countable(false)
                .gridExpectedSize(context.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .showPreview(false)
                .forResult(BaseActivity.REQUEST_CODE_CHOOSE_VIDEO);
    }

    /**
     * Shows a loading dialog, requests random pictures from ApiService and uses only the first
     * one. The dialog is dismissed on every exit: network error, null or empty result, thumbnail
     * load failure, or success just before the preview opens.
     */
    private void onRandomWallpaperClick (View view) {
        AdManager.getInstance().getAdLogger().onEvent("diy_random_wallpaper");

        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在智能推荐中，请稍后..")
                .create();

        tipDialog.show();

        RetrofitClient.getInstance().create(ApiService.class).randomPicture().compose(RxUtils.schedulersTransformer()).subscribeWith(new ApiDisposableObserver<List<Picture>>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                tipDialog.dismiss();
                ToastUtils.showLong("获取随机壁纸失败");
            }

            @Override
            public void onResult(List<Picture> data) {

                if (data == null || data.size() <= 0) {
                    tipDialog.dismiss();
                    return;
                }

                Picture picture = data.get(0);
                // The thumbnail is loaded fully before anything opens, so the preview starts only
                // once the image has loaded; the drawable itself is discarded.
                Glide.with(context).load(AppConfig.getInstance().getThumbUrl(picture)).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        tipDialog.dismiss();

                        OrangePictureBean model = new OrangePictureBean();
                        model.itemType = picture.itemType;
                        model.item = picture;
                        model.thumbUrl = AppConfig.getInstance().getThumbUrl(picture);
                        model.id = picture.id;
                        Intent intent = new Intent(context, PreviewActivity.class);
                        intent.putExtra("picture_model", model);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        tipDialog.dismiss();
                        ToastUtils.showLong("获取随机壁纸失败");
                    }
                });
            }
        });
    }

    /**
     * Follows the same flow as onVideoWallpaperClick but accepts any image type, and the result
     * returns under REQUEST_CODE_CHOOSE_PHOTO.
     */
    private void onPictureWallpaperClick (View view) {
        AdManager.getInstance().getAdLogger().onEvent("diy_picture_wallpaper");

        if (!User.isLogin()) {
            LoginHelper.startLoginActivity(context);
            return;
        }

        Matisse.from((Activity) context)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .theme(R.style.Matisse_Zhihu)
                .capture(false)
                .countable(false)
                .gridExpectedSize(context.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .showPreview(false)
                .forResult(BaseActivity.REQUEST_CODE_CHOOSE_PHOTO);
    }

    /**
     * Shows the "reward-rotating" ad, and only onAdClose sets AppConfig.enabled and starts the
     * camera wallpaper. An ad that fails to load therefore leaves the wallpaper off. The click and
     * show callbacks do nothing.
     */
    private void watchVideoAndSetLiveCamera () {
        ToastUtils.showLong("观看视频即可设置实景桌面呦~");
        AdManager.getInstance().showAd("reward-rotating", new IFullScreenAdListener() {
            @Override
            public void onAdError(String s, String s1, String s2, AdPosition adPosition) {
                ToastUtils.showShort("加载广告失败，请稍后重试~");
            }

            @Override
            public void onAdClick(String s, AdPosition adPosition, View view) {

            }

            @Override
            public void onAdShow(String s, AdPosition adPosition, View view) {

            }

            @Override
            public void onAdClose(String s) {
                AppConfig.getInstance().enabled = true;
                CameraLiveWallpaper.startWallPaper(context);
            }
        }, new AdContext((Activity) context, null));
    }

    public Object getItem (int position) {

        return items != null ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {

        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order: Picture, then String, then identity against the two markers. Any
        // other entry, including null, falls back to TYPE_PICTURE.
        final Object item = getItem(position);

        if (item instanceof Picture) {
            return TYPE_PICTURE;
        }

        if (item instanceof String) {
            return TYPE_TITLE;
        }

        if (item == BANNER_MARKER) {
            return TYPE_BANNER;
        }

        if (item == FUNC_MARKER) {
            return TYPE_FUNC;
        }

        return TYPE_PICTURE;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Dispatches on the holder class made in onCreateViewHolder. A banner holder matches no
        // branch and keeps its inflated content.
        final Object item = getItem(i);
        if (viewHolder instanceof OrangeNormalViewHolder) {
            Picture picture = (Picture) item;

            OrangeNormalViewHolder holder = (OrangeNormalViewHolder)viewHolder;

            holder.resizePicture.setOnClickListener(view -> {
                openPicturePreview(picture, view);
            });

            // The favorite and label views are hidden and the 4K mark is shown on every bind, so
            // recycled holders carry no stale state.
            holder.ivFavorite.setVisibility(View.GONE);
            holder.if4k.setVisibility(View.VISIBLE);
            holder.btnLabel.setVisibility(View.GONE);

            // itemType 0, 1 and 2 each pick a badge icon, and other values hide it with GONE.
            // Every branch sets visibility for the same recycling reason as above.
            if (picture.itemType == 0) {
                holder.ivType.setVisibility(View.VISIBLE);
                holder.ivType.setImageResource(R.mipmap.icon_type_3d);
            } else if (picture.itemType == 1) {
                holder.ivType.setVisibility(View.VISIBLE);
                holder.ivType.setImageResource(R.mipmap.icon_type_4d);
            } else if (picture.itemType == 2) {
                holder.ivType.setVisibility(View.VISIBLE);
                holder.ivType.setImageResource(R.mipmap.icon_browser);
            } else {
                holder.ivType.setVisibility(View.GONE);
            }

            ViewGroup.LayoutParams params = holder.resizePicture.getLayoutParams();
            // Each cell takes a third of the screen width less 16dp, and its height is 1.676 times
            // the width. For example, a 1080px screen at density 3 gives (1080 − 48) / 3 = 344px
            // wide and 344 × 1.676 = 576.5, truncated to 576px tall.
            int width = (QMUIDisplayHelper.getScreenWidth(context) - QMUIDisplayHelper.dp2px(context, 16)) / 3;
            int height = (int) (width * 1.676f);
            params.width = width;
            params.height = height;
            holder.resizePicture.setLayoutParams(params);

            // The grey placeholder fills the cell while loading and covers the image left from a
            // recycled row.
            Glide.with(context)
                    .load(AppConfig.getInstance().getThumbUrl(picture))
                    .placeholder(R.color.qmui_config_color_gray_6)
                    .into(holder.resizePicture);
        } else if (viewHolder instanceof OrangeSectionViewHolder) {
            // Section rows come from String entries, and the string itself is shown as the title.
            String title = (String) getItem(i);
            ((OrangeSectionViewHolder) viewHolder).sectionTitle.setText(title);
        } else if (viewHolder instanceof OrangeFuncViewHolder) {
            OrangeFuncViewHolder holder = (OrangeFuncViewHolder)viewHolder;
            // The four function buttons are rebound on each bind, and none of the handlers uses
            // the view argument.
            holder.cameraLiveWallpaper.setOnClickListener(view -> onLiveWallpaperClick(view));
            holder.videoLiveWallpaper.setOnClickListener(view -> onVideoWallpaperClick(view));
            holder.randomWallpaper.setOnClickListener(view -> onRandomWallpaperClick(view));
            holder.photoWallpaper.setOnClickListener(view -> onPictureWallpaperClick(view));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = null;

        // Each type has its own layout. TYPE_PICTURE and any unknown type share the final normal
        // picture layout.
        if (viewType == TYPE_BANNER) {
            view = layoutInflater.inflate(R.layout.item_item_orange_banner, viewGroup, false);
            return new Orange4DBannerViewHolder(view);
        }

        if (viewType == TYPE_TITLE) {
            view = layoutInflater.inflate(R.layout.item_item_orange_section_title, viewGroup, false);
            return new OrangeSectionViewHolder(view);
        }

        if (viewType == TYPE_FUNC) {
            view = layoutInflater.inflate(R.layout.item_item_orange_func, viewGroup, false);
            return new OrangeFuncViewHolder(view);
        }

        view = layoutInflater.inflate(R.layout.list_item_orange_normal, viewGroup, false);
        return new OrangeNormalViewHolder(view);
    }
}
