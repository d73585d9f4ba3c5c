/*
 * Feeds a RecyclerView a mixed list in which each element's runtime type picks its row. Picture
 * objects become wallpaper thumbnails, Strings become section titles, and the two static sentinels
 * become a banner row and a row of creation shortcuts. getItemViewType maps each element to a view
 * type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from the
 * same element. Thumbnail taps and the random shortcut open PreviewActivity with an
 * OrangePictureBean. Shortcuts log an event and need a logged-in Bmob user, sending others to
 * login. The context must be an Activity, and a FragmentActivity for the camera shortcut.
 */
package com.orange.magicwallpaper.adapter;

import android.Manifest;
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

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.orange.advertisement.core.AdManager;
import com.orange.magicwallpaper.PreviewActivity;
import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.base.OnlineSettings;
import com.orange.magicwallpaper.engine.CameraLiveWallpaper;
import com.orange.magicwallpaper.model.OrangePictureBean;
import com.orange.magicwallpaper.model.bmob.Picture;
import com.orange.magicwallpaper.utils.AcUtils;
import com.orange.magicwallpaper.utils.ToastUtils;
import com.orange.magicwallpaper.viewhoder.Orange4DBannerViewHolder;
import com.orange.magicwallpaper.viewhoder.OrangeFuncViewHolder;
import com.orange.magicwallpaper.viewhoder.OrangeNormalViewHolder;
import com.orange.magicwallpaper.viewhoder.OrangeSectionViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youth.banner.indicator.CircleIndicator;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class DiscoveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Sentinel matched by identity in getItemViewType; putting this exact object into the list
     * produces the banner row.
     */
    public static Object BANNER_HOLDER = new Object();

    /**
     * Sentinel matched by identity; putting this exact object into the list produces the row of
     * creation shortcuts.
     */
    public static Object FUNC_HOLDER = new Object();

    /**
     * View-type codes are banner 0, thumbnail 1, shortcuts 2 and section 3; RecyclerView only
     * needs them to differ from one another.
     */
    private final static int item_type_normal = 1;
    private final static int item_type_section = 3;
    private final static int item_type_func = 2;
    private final static int item_type_banner = 0;
    /**
     * The caller's list is held by reference, not copied, so its later changes show up once the
     * caller notifies the adapter.
     */
    private List<Object> datas;

    /**
     * Used to start activities, load images with Glide and size thumbnails; several click handlers
     * cast it to Activity or FragmentActivity.
     */
    Context context;

    public DiscoveryAdapter(Context context, List<Object> datas) {
        this.datas = datas;
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == item_type_banner) {
            return new Orange4DBannerViewHolder(inflater.inflate(R.layout.item_item_orange_banner, parent, false));
        } else if (viewType == item_type_section) {
            return new OrangeSectionViewHolder(inflater.inflate(R.layout.item_item_orange_section_title, parent, false));
        } else if (viewType == item_type_func) {
            return new OrangeFuncViewHolder(inflater.inflate(R.layout.item_item_orange_func, parent, false));
        }
        // Any unrecognised view type falls through to the thumbnail layout, matching the fallback
        // in getItemViewType.
        return new OrangeNormalViewHolder(inflater.inflate(R.layout.list_item_orange_normal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class chooses the branch and each branch casts the element to its expected
        // type, so the list may hold only Pictures, Strings and the two sentinels.
        final Object item = getItem(position);
        if (holder instanceof OrangeNormalViewHolder) {
            final Picture picture = (Picture) item;
            OrangeNormalViewHolder itemHolder = (OrangeNormalViewHolder) holder;
            // The listener is set again on every bind, so a recycled holder opens the picture it
            // now shows rather than an earlier one.
            itemHolder.resizePicture.setOnClickListener(view -> {
                OrangePictureBean orangePictureBean = new OrangePictureBean();
                orangePictureBean.itemType = picture.itemType;
                orangePictureBean.item = picture;
                orangePictureBean.thumbUrl = OnlineSettings.getInstance().getThumbUrl(picture);
                orangePictureBean.objectId = picture.getObjectId();
                Intent intent = new Intent(context, PreviewActivity.class);
                intent.putExtra("picture_model", orangePictureBean);
                context.startActivity(intent);
            });
            // Every visibility is set explicitly on each bind, because holders are reused and
            // would otherwise keep state from another picture.
            itemHolder.ivFavorite.setVisibility(View.GONE);
            itemHolder.if4k.setVisibility(View.VISIBLE);
            itemHolder.llViewCounts.setVisibility(View.VISIBLE);
            itemHolder.tvViewCounts.setText(String.valueOf(picture.viewCounts));
            itemHolder.tvTitle.setText(String.valueOf(picture.title));
            itemHolder.tvTitle.setVisibility(View.VISIBLE);
            itemHolder.btnLabel.setVisibility(View.GONE);


            // itemType 0, 1 and 2 choose the 3D, 4D and browser badges; any other value hides the
            // badge, which a reused holder would otherwise keep.
            if (picture.itemType == 0) {
                itemHolder.ivType.setVisibility(View.VISIBLE);
                itemHolder.ivType.setImageResource(R.mipmap.icon_type_3d);
            }
            else if (picture.itemType == 1) {
                itemHolder.ivType.setVisibility(View.VISIBLE);
                itemHolder.ivType.setImageResource(R.mipmap.icon_type_4d);
            } else if (picture.itemType == 2) {
                itemHolder.ivType.setVisibility(View.VISIBLE);
                itemHolder.ivType.setImageResource(R.mipmap.icon_browser);
            } else {
                itemHolder.ivType.setVisibility(View.GONE);
            }


            ViewGroup.LayoutParams layoutParams = itemHolder.resizePicture.getLayoutParams();
            // Three columns share the screen width minus 16dp, and the height keeps a 1:1.676
            // ratio. For example, a 1080px screen at density 3 gives (1080 - 48) / 3 = 344px wide,
            // and 344 * 1.676 = 576.5, which truncates to 576px high.
            layoutParams.width = (QMUIDisplayHelper.getScreenWidth(context) - QMUIDisplayHelper.dp2px(context, 16)) / 3;
            layoutParams.height = (int)(((float)layoutParams.width) * 1.676f);
            itemHolder.resizePicture.setLayoutParams(layoutParams);

            // The gray placeholder fills the cell until the thumbnail arrives, and Glide drops the
            // earlier request into this view when the holder is reused.
            Glide.with(context)
                    .load(OnlineSettings.getInstance().getThumbUrl(picture))
                    .placeholder(R.color.qmui_config_color_gray_6)
                    .into(itemHolder.resizePicture);
        } else if (holder instanceof Orange4DBannerViewHolder) {
            Orange4DBannerViewHolder itemHolder = (Orange4DBannerViewHolder) holder;
            // The banner always shows this fixed list of four images, and a new banner adapter is
            // created on every bind.
            List<String> datas = Arrays.asList("https://ae01.alicdn.com/kf/U9a21a2f4b83c4030b87c840bc07105e5A.jpg",
                    "https://ae01.alicdn.com/kf/U76a18e0d315e407a8daf3d91de033e31i.jpg",
                    "https://ae01.alicdn.com/kf/Uec00959acd9c4d0aa900d5fb8ea481931.jpg",
                    "https://ae01.alicdn.com/kf/U9a21a2f4b83c4030b87c840bc07105e5A.jpg");
            itemHolder.banner.setAdapter(new OrangeBannerImageAdapter(context, datas))
                    .setIndicator(new CircleIndicator(context));
        } else if (holder instanceof OrangeSectionViewHolder) {
            // A section row shows the String element itself as its title.
            final String title = (String) getItem(position);
            OrangeSectionViewHolder itemHolder = (OrangeSectionViewHolder) holder;
            itemHolder.sectionTitle.setText(title);
        } else if (holder instanceof OrangeFuncViewHolder) {
            OrangeFuncViewHolder itemHolder = (OrangeFuncViewHolder) holder;
            itemHolder.cameraLiveWallpaper.setOnClickListener(view -> {
                // Each shortcut logs its own event name before the login check, so taps by
                // logged-out users are counted too.
                AdManager.getInstance().getAdLogger().onEvent("diy_livecamera_wallpaper");
                if (BmobUser.isLogin()) {
                    // If the system's current live wallpaper is already CameraLiveWallpaper, only
                    // a toast appears and the wallpaper is not started again.
                    if (currentCameraWallpaperLive(context)) {
                        ToastUtils.showLong("实景桌面功能已打开~");
                    } else {
                        // RxPermissions needs the context to be a FragmentActivity; any other
                        // context throws ClassCastException here.
                        final RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
                        if (rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                            CameraLiveWallpaper.startWallPaper(context);
                        } else {
                            rxPermissions.request(Manifest.permission.CAMERA)
                                    .subscribe(granted -> {
                                        // The outcome is read by querying the permission again
                                        // rather than from the emitted value; a denial shows a
                                        // toast and nothing starts.
                                        if (!rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                                            ToastUtils.showLong("请授权照相机权限，否则实景桌面功能无法开启");
                                        } else {
                                            CameraLiveWallpaper.startWallPaper(context);
                                        }
                                    });
                        }
                    }
                } else {
                    AcUtils.startLoginActivity(context);
                }

            });

            itemHolder.videoLiveWallpaper.setOnClickListener(view -> {
                AdManager.getInstance().getAdLogger().onEvent("diy_video_wallpaper");
                if (BmobUser.isLogin()) {
                    // Opens a Matisse picker limited to a single MP4 in portrait. The selection
                    // goes back to the hosting Activity's result with request code 1001, which
                    // tells it apart from the image picker's 1000.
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
                            .forResult(1001);
                } else {
                    AcUtils.startLoginActivity(context);
                }

            });

            itemHolder.randomWallpaper.setOnClickListener(view -> {
                AdManager.getInstance().getAdLogger().onEvent("diy_random_wallpaper");
                if (BmobUser.isLogin()) {
                    BmobQuery<Picture> query = new BmobQuery<Picture>();
                    // The author and category references are fetched together with the picture in
                    // the same query.
                    query.include("author,category");

                    // A time-seeded Random picks a skip of 0 to 9999, and the limit of 1 fetches
                    // the single row at that offset. If the table has fewer rows than the skip,
                    // for example 500 rows and a skip of 7000, the result is empty and the failure
                    // toast is shown.
                    Random random = new Random(System.currentTimeMillis());
                    query.setLimit(1);
                    query.setSkip(random.nextInt(10000));
                    // The loading dialog is dismissed on each of the three outcomes below:
                    // thumbnail ready, thumbnail failed, or query error or empty result.
                    final QMUITipDialog tipDialog = new QMUITipDialog.Builder(context)
                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                            .setTipWord("正在智能推荐中，请稍后..")
                            .create();
                    tipDialog.show();
                    query.findObjects(new FindListener<Picture>() {
                        @Override
                        public void done(final List<Picture> list, BmobException e) {
                            // list is read only when e is null, and an empty result is treated the
                            // same as an error.
                            if (e == null && list.size() > 0) {
                                final Picture picture = list.get(0);
                                // Open the preview only once the thumbnail has been loaded
                                SimpleTarget<Drawable> simpleTarget = new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        tipDialog.dismiss();
                                        // Builds the same OrangePictureBean as a thumbnail tap, so
                                        // PreviewActivity gets identical input from both paths.
                                        OrangePictureBean orangePictureBean = new OrangePictureBean();
                                        orangePictureBean.itemType = picture.itemType;
                                        orangePictureBean.item = picture;
                                        orangePictureBean.thumbUrl = OnlineSettings.getInstance().getThumbUrl(picture);
                                        orangePictureBean.objectId = picture.getObjectId();
                                        Intent intent = new Intent(context, PreviewActivity.class);
                                        intent.putExtra("picture_model", orangePictureBean);
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        tipDialog.dismiss();
                                        ToastUtils.showLong("获取随机壁纸失败");
                                    }
                                };
                                Glide.with(context)
                                        .load(OnlineSettings.getInstance().getThumbUrl(picture))
                                        .into(simpleTarget);
                            } else {
                                tipDialog.dismiss();
                                ToastUtils.showLong("获取随机壁纸失败");
                            }
                        }
                    });
                } else {
                    AcUtils.startLoginActivity(context);
                }

            });

            itemHolder.photoWallpaper.setOnClickListener(view -> {
                AdManager.getInstance().getAdLogger().onEvent("diy_picture_wallpaper");
                if (BmobUser.isLogin()) {
                    // Same picker setup as the video shortcut but for any image type; the
                    // selection comes back under request code 1000.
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
                            .forResult(1000);
                } else {
                    AcUtils.startLoginActivity(context);
                }

            });
        }
    }


    /**
     * getWallpaperInfo returns null when a static wallpaper is set, which counts as not live;
     * otherwise the running service's class name is compared with CameraLiveWallpaper's canonical
     * name.
     */
    private static boolean currentCameraWallpaperLive(Context context) {
        WallpaperManager wm = WallpaperManager.getInstance(context);
        WallpaperInfo wi = wm.getWallpaperInfo();
        return (wi != null && wi.getServiceName().equals(CameraLiveWallpaper.class.getCanonicalName()));
    }

    private static boolean currentVideoWallpaperLive(Context context) {
        WallpaperManager wm = WallpaperManager.getInstance(context);
        WallpaperInfo wi = wm.getWallpaperInfo();
        return (wi != null && wi.getServiceName().equals(CameraLiveWallpaper.class.getCanonicalName()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Returns null when the list is null; an index outside the list throws from List.get.
     */
    public Object getItem(int position) {
        if (datas != null) {
            return datas.get(position);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Pictures and Strings are matched by class and the sentinels by identity; anything else,
        // including null, is typed as a thumbnail row.
        Object object = getItem(position);
        if (object instanceof Picture) {
            return item_type_normal;
        } else if (object instanceof String) {
            return item_type_section;
        } else if (object == BANNER_HOLDER) {
            return item_type_banner;
        } else if (object == FUNC_HOLDER) {
            return item_type_func;
        } else {
            return item_type_normal;
        }
    }
}
