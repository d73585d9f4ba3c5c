/*
 * Adapter for a toolbox grid in which each position is one column holding up to two tool entries,
 * a top slot and a bottom slot, taken from an ItemPair. onBindViewHolder fills both slots, and a
 * click on either slot goes to handleItemClick, which switches on the entry's type. Depending on
 * the type, it opens a ranked picture list, fetches and previews a random picture, shows a share
 * dialog, opens a paid-only image or video picker, or turns on the camera live wallpaper. Every
 * action uses the single context passed to the constructor and casts it to Activity, BaseActivity
 * or FragmentActivity, so a non-activity context fails with ClassCastException on click. The
 * adapter's itemType is forwarded into the argument bundles of the list screens.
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
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.orange.advertisement.core.AdManager;
import com.orange.magicwallpaper.ApiService;
import com.orange.magicwallpaper.PreviewActivity;
import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.base.AppConfig;
import com.orange.magicwallpaper.base.BaseActivity;
import com.orange.magicwallpaper.engine.CameraLiveWallpaper;
import com.orange.magicwallpaper.http.ApiDisposableObserver;
import com.orange.magicwallpaper.http.RetrofitClient;
import com.orange.magicwallpaper.model.OrangePictureBean;
import com.orange.magicwallpaper.model.bmob.Category;
import com.orange.magicwallpaper.model.bmob.Picture;
import com.orange.magicwallpaper.model.bmob.User;
import com.orange.magicwallpaper.ui.fragment.CategoryFragment;
import com.orange.magicwallpaper.ui.fragment.OrangeFragment;
import com.orange.magicwallpaper.ui.fragment.VIPFragment;
import com.orange.magicwallpaper.utils.LoginHelper;
import com.orange.magicwallpaper.utils.RxUtils;
import com.orange.magicwallpaper.utils.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.List;

import io.reactivex.Observable;
import com.zhihu.matisse.engine.impl.GlideEngine;

/**
 * Creates one view holder per column from list_item_toolbox; the ItemPair at the same index
 * decides which of its two slots are shown.
 */
public class ToolboxAdapter extends RecyclerView.Adapter<ToolboxAdapter.ToolboxViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Read on every bind and by getItemCount; each element fills exactly one column.
     */
    private List<ItemPair> items;
    /**
     * Pixel width forced onto every bound item view, overriding whatever width the inflated layout
     * declares.
     */
    private int itemWidth;
    /**
     * Forwarded as Category.itemType for tool types 0 to 3 and as the "ItemType" argument for type
     * 8; type 4 ignores it and always uses 2.
     */
    private int itemType;

    public ToolboxAdapter(Context context, List<ItemPair> items, int itemWidth, int itemType) {
        this.context = context;
        this.items = items;
        this.itemWidth = itemWidth;
        this.itemType = itemType;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * True only when a live wallpaper is active and its service class name equals
     * CameraLiveWallpaper's canonical name. getWallpaperInfo returns null for a static wallpaper,
     * which gives false before the name comparison runs.
     */
    private static boolean currentCameraWallpaperLive(Context ctx) {
        WallpaperManager mWallpaperManager = WallpaperManager.getInstance(ctx);
        WallpaperInfo mWallpaperInfo = mWallpaperManager.getWallpaperInfo();
        return mWallpaperInfo != null && mWallpaperInfo.getServiceName().equals(CameraLiveWallpaper.class.getCanonicalName());
    }

    @Override
    public ToolboxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent is
        // passed only so the layout's params are resolved against it.
        return new ToolboxViewHolder(inflater.inflate(R.layout.list_item_toolbox, parent, false));
    }

    /**
     * The granted flag is ignored; the permission is checked again through
     * rxPermissions.isGranted. If it is denied, a toast explains that the feature needs the
     * camera; if it is granted, the camera wallpaper is started. The throws clause matches the
     * consumer type that subscribe expects.
     */
    private void onCameraPermissionResult(RxPermissions rxPermissions, Boolean granted) throws Exception {
        if (!rxPermissions.isGranted(Manifest.permission.CAMERA)) {
            ToastUtils.showLong("请授权照相机权限，否则实景桌面功能无法开启");
        } else {
            CameraLiveWallpaper.startWallPaper(context);
        }
    }

    @Override
    public void onBindViewHolder(ToolboxViewHolder holder, int position) {
        final ItemPair pair = items.get(position);
        // The width is set again on every bind, because a recycled holder may arrive with params
        // from its previous use.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        lp.width = itemWidth;
        holder.itemView.setLayoutParams(lp);

        // An empty top slot is made INVISIBLE rather than GONE, so it still takes up space and the
        // bottom slot stays in its row.
        if (pair.firstItem != null) {
            holder.topLayout.setVisibility(View.VISIBLE);
            this.setImageIcon(pair.firstItem, holder.topImage);
            holder.topName.setText(pair.firstItem.title);
            // A new listener is set on each bind, so the lambda captures this position's pair and
            // not the one from the holder's earlier use.
            holder.topLayout.setOnClickListener(v -> onTopItemClick(pair, v));
        } else {
            holder.topLayout.setVisibility(View.INVISIBLE);
        }
        // isSingle collapses the bottom slot with GONE; a pair that is not single but has no
        // secondItem keeps the empty space through INVISIBLE.
        if (pair.isSingle) {
            holder.bottomLayout.setVisibility(View.GONE);
        } else {
            if (pair.secondItem != null) {
                // The resource icon is shown at once; setImageIcon then either sets it again or
                // starts loading iconUrl over it.
                holder.bottomImage.setImageResource(pair.secondItem.iconRes);
                holder.bottomName.setText(pair.secondItem.title);
                setImageIcon(pair.secondItem, holder.bottomImage);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.bottomLayout.setOnClickListener(v -> onBottomItemClick(pair, v));
            } else {
                holder.bottomLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void onTopItemClick(@NonNull ItemPair pair, View v) {
        handleItemClick(pair.firstItem, (Activity) context);
    }

    /**
     * Each branch is chosen by item.type, and a type from 0 to 10 that is not listed falls to
     * default and does nothing. The activity argument is the same cast context used elsewhere, so
     * both refer to one object.
     */
    private void handleItemClick(@NonNull ItemConfig item, @NonNull Activity activity) {
        Bundle args;
        Category model;
        switch (item.type) {
            // Types 0 to 3 follow one pattern: a Category with a fixed title and the adapter's
            // itemType, an "item_type" equal to the case number, and no banner, passed to
            // OrangeFragment through LoginHelper.startContainerFragment.
            case 0:
                model = new Category();
                model.title = "热度排行";
                model.itemType = this.itemType;
                args = new Bundle();
                args.putSerializable("item_category", model);
                args.putInt("item_type", 0);
                args.putBoolean("show_banner",false);
                LoginHelper.startContainerFragment(context, OrangeFragment.class.getCanonicalName(), args);
                break;
            case 1:
                model = new Category();
                model.title = "最近更新";
                model.itemType = this.itemType;
                args = new Bundle();
                args.putSerializable("item_category", model);
                args.putInt("item_type", 1);
                args.putBoolean("show_banner",false);
                LoginHelper.startContainerFragment(context, OrangeFragment.class.getCanonicalName(), args);
                break;
            case 2:
                model = new Category();
                model.title = "下载排行";
                model.itemType = this.itemType;
                args = new Bundle();
                args.putSerializable("item_category", model);
                args.putInt("item_type", 2);
                args.putBoolean("show_banner",false);
                LoginHelper.startContainerFragment(context, OrangeFragment.class.getCanonicalName(), args);
                break;
            case 3:
                model = new Category();
                model.title = "收藏排行";
                model.itemType = this.itemType;
                args = new Bundle();
                args.putSerializable("item_category", model);
                args.putInt("item_type", 3);
                args.putBoolean("show_banner",false);
                LoginHelper.startContainerFragment(context, OrangeFragment.class.getCanonicalName(), args);
                break;
            // Same as types 0 to 3, except that the category's itemType is fixed at 2 whatever the
            // adapter was built with.
            case 4:
                model = new Category();
                model.title = "动态视频壁纸";
                model.itemType = 2;
                args = new Bundle();
                args.putSerializable("item_category", model);
                args.putInt("item_type", 4);
                args.putBoolean("show_banner",false);
                LoginHelper.startContainerFragment(context, OrangeFragment.class.getCanonicalName(), args);
                break;
            // The loading dialog is dismissed on every exit path: request error, null or empty
            // result, thumbnail loaded, or thumbnail load failed. Without this it would stay on
            // screen.
            case 5: {
                AdManager.getInstance().getAdLogger().onEvent("diy_random_wallpaper");
                QMUITipDialog dialog = new QMUITipDialog.Builder(context)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .setTipWord("正在智能推荐中，请稍后..")
                        .create();
                dialog.show();

                Observable<List<Picture>> observable = RetrofitClient.getInstance()
                        .create(ApiService.class)
                        .randomPicture();
                observable.compose(RxUtils.schedulersTransformer())
                        .subscribeWith(new ApiDisposableObserver<List<Picture>>() {

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                dialog.dismiss();
                                ToastUtils.showLong("获取随机壁纸失败");
                            }

                            @Override
                            public void onResult(List<Picture> pictures) {
                                // Only the first picture of the response is used. A null or empty
                                // list leads to no preview and closes the loading dialog.
                                if (pictures != null&&pictures.size()>0) {
                                    final Picture picture = pictures.get(0);

                                    // The thumbnail is downloaded before the preview opens, so the
                                    // dialog stays up until it arrives. The loaded drawable itself
                                    // is not used; only its success triggers navigation.
                                    Glide.with(context)
                                            .load(AppConfig.getInstance().getThumbUrl(picture))
                                            .into(new SimpleTarget<Drawable>() {
                                                @Override
                                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                    dialog.dismiss();
                                                    // The preview screen receives the picture, its id,
                                                    // its itemType and the same thumbnail URL that was
                                                    // just loaded, packed into an OrangePictureBean
                                                    // extra.
                                                    OrangePictureBean pictureBean = new OrangePictureBean();
                                                    pictureBean.itemType = picture.itemType;
                                                    pictureBean.item = picture;
                                                    pictureBean.thumbUrl = AppConfig.getInstance().getThumbUrl(picture);
                                                    pictureBean.id = picture.id;
                                                    Intent intent = new Intent(context, PreviewActivity.class);
                                                    intent.putExtra("picture_model", pictureBean);
                                                    context.startActivity(intent);
                                                }

                                                @Override
                                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                                    dialog.dismiss();
                                                    ToastUtils.showLong("获取随机壁纸失败");
                                                }
                                            });
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });
            }
            break;
            // A two-button message dialog: the first action only dismisses it, and the positive
            // one goes through onShareDialogConfirm to the share sheet.
            case 6:
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context)
                        .setTitle("\uD83D\uDE0D分享动态壁纸给好友\uD83D\uDE0D")
                        .setMessage("蓝鲸工作室将持之以恒为您提供优质的素材和服务，十分感谢您对蓝鲸工作室的认可和支持~~ ヾ(◍°∇°◍)ﾉﾞ");
                builder.addAction("下次", (dialog, index) -> dialog.dismiss())
                        .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_POSITIVE, (dialog, index) -> onShareDialogConfirm(dialog, index))
                        .create(R.style.QMUI_Dialog).show();
                break;
            // The event is logged before the membership check, so it counts non-members too; type
            // 9 logs only after the check passes.
            case 7: {
                AdManager.getInstance().getAdLogger().onEvent("diy_picture_wallpaper");
                // A missing current user or a non-VIP user is sent to the VIP screen instead of
                // the picker.
                if (User.getCurrentUser() == null || !User.getCurrentUser().isVip()) {
                    ((BaseActivity) context).startContainerActivity(VIPFragment.class.getCanonicalName());
                } else {
                    // Single image selection, portrait only, no camera capture and no preview. The
                    // chosen file comes back to the hosting activity's onActivityResult under
                    // REQUEST_CODE_CHOOSE_PHOTO.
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
            }
            break;
            // Opens the category screen with the adapter's itemType under the key "ItemType", not
            // the "item_type" key used by the list cases.
            case 8:
                args = new Bundle();
                args.putInt("ItemType", this.itemType);
                LoginHelper.startContainerFragment(context, CategoryFragment.class.getCanonicalName(), args);
                break;
            case 9:
                if (User.getCurrentUser() == null || !User.getCurrentUser().isVip()) {
                    ((BaseActivity) context).startContainerActivity(VIPFragment.class.getCanonicalName());
                } else {
                    AdManager.getInstance().getAdLogger().onEvent("diy_video_wallpaper");
                    // Same picker setup as type 7 but limited to MP4, with results delivered under
                    // REQUEST_CODE_CHOOSE_VIDEO.
                    Matisse.from(activity)
                            .choose(MimeType.of(MimeType.MP4))
                            .theme(R.style.Matisse_Zhihu)
                            .showSingleMediaType(true)
                            .capture(false)
                            .countable(false)
                            .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .showPreview(false)
                            .forResult(BaseActivity.REQUEST_CODE_CHOOSE_VIDEO);
                }
                break;
            case 10:
                AdManager.getInstance().getAdLogger().onEvent("diy_livecamera_wallpaper");
                // If the camera wallpaper is already active, a toast is shown and the method
                // returns before both the VIP check and the permission request.
                if (currentCameraWallpaperLive(context)) {
                    ToastUtils.showLong("实景桌面功能已打开~");
                    return;
                }
                if (User.getCurrentUser() == null || !User.getCurrentUser().isVip()) {
                    ((BaseActivity) context).startContainerActivity(VIPFragment.class.getCanonicalName());
                } else {
                    // RxPermissions needs a FragmentActivity, so the context is cast here. The
                    // permission result is handled in onCameraPermissionResult.
                    RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
                    rxPermissions.request(Manifest.permission.CAMERA)
                            .subscribe(granted -> this.onCameraPermissionResult(rxPermissions, granted));
                }

                break;
            default:
                break;
        }
    }

    private void onBottomItemClick(ItemPair pair, View v) {
        handleItemClick(pair.secondItem, (Activity) context);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either case falls back to the bundled
     * iconRes; any other URL is loaded with Glide.
     */
    private void setImageIcon(ItemConfig cfg, ImageView imageView) {
        if (!TextUtils.isEmpty(cfg.iconUrl)) {
            Glide.with(imageView.getContext())
                    .load(cfg.iconUrl)
                    .into(imageView);
        } else {
            imageView.setImageResource(cfg.iconRes);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the six views of the two slots, looked up once when the holder is created so binding
     * does no view lookups.
     */
    static class ToolboxViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout topLayout;
        ImageView topImage;
        TextView topName;

        RelativeLayout bottomLayout;
        ImageView bottomImage;
        TextView bottomName;

        ToolboxViewHolder(View itemView) {
            super(itemView);
            topLayout = itemView.findViewById(R.id.ll_toolbox_top);
            topImage = itemView.findViewById(R.id.imgUrlTop);
            topName = itemView.findViewById(R.id.proNameTop);

            bottomLayout = itemView.findViewById(R.id.ll_toolbox_bottom);
            bottomImage = itemView.findViewById(R.id.imgUrlBottom);
            bottomName = itemView.findViewById(R.id.proNameBottom);
        }
    }

    /**
     * The index of the pressed action is not used; only the positive action is wired to this
     * method.
     */
    private void onShareDialogConfirm(QMUIDialog dialog, int which) {
        dialog.dismiss();
        //to share
        showSimpleBottomSheetGrid();
    }

    /**
     * The third argument of each addItem is the tag that onShareItemClick switches on. Display
     * order is 0, 2, 3, 1, so the tags do not follow the visual order.
     */
    private void showSimpleBottomSheetGrid() {
        QMUIBottomSheet mSheetShareDialog = new QMUIBottomSheet.BottomGridSheetBuilder(context)
                .addItem(R.mipmap.icon_more_operation_share_friend, "分享到微信", 0, 0)
                .addItem(R.mipmap.icon_more_operation_share_qq, "分享到QQ", 2, 0)
                .addItem(R.mipmap.icon_more_operation_share_qzone, "分享到空间", 3, 0)
                .addItem(R.mipmap.icon_more_operation_share_moment, "分享到朋友圈", 1, 0)
                .setAddCancelBtn(true)
                .setOnSheetItemClickListener((dialog, itemView) -> {
                    onShareItemClick(dialog, itemView);
                })
                .build();
        mSheetShareDialog.show();
    }

    /**
     * 处理分享
     */
    private void onShareItemClick(QMUIBottomSheet dialog, View itemView) {
        dialog.dismiss();
        // The tag is unboxed from Object to int; a view without a tag would throw
        // NullPointerException here.
        int tag = (int) itemView.getTag();
        // This value is kept only if the tag matches none of the cases below.
        SHARE_MEDIA channel = SHARE_MEDIA.QQ;
        switch (tag) {
            case 0:
                channel = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                channel = SHARE_MEDIA.QQ;
                break;
            case 3:
                channel = SHARE_MEDIA.QZONE;
                break;
            case 1:
                channel = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            default:
                break;
        }
        UMWeb web = new UMWeb("https://wallpaper.example/?from=home");
        // Tag 1 (the last sheet entry) gets the long title with the tagline; the other channels
        // get the short name only.
        if (channel == SHARE_MEDIA.WEIXIN_CIRCLE) {
            web.setTitle("蓝鲸4D动态壁纸 - 炫酷个性的4D动态壁纸，超帅装逼神器等你体验，快来试试吧~");
        } else {
            web.setTitle("蓝鲸4D动态壁纸");
        }

        // The app launcher icon is used as the link thumbnail for every channel.
        web.setThumb(new UMImage(context, R.mipmap.ic_launcher));  //缩略图
        web.setDescription("炫酷个性的4D动态壁纸，装逼神器等你体验，快来试试吧~");//描述

        // The share action needs an Activity, so the adapter's context is cast again; the chosen
        // channel and the web link are sent as one share.
        new ShareAction((Activity) context)
                .setPlatform(channel)//传入平台
                .withMedia(web)
                .share();
    }
}
