/*
 * Shows one wallpaper item, passed in the intent under PICTURE_MODEL, and lets the user favourite,
 * share, download or apply it. The item's itemType chooses the path: 0 renders one image into a GL
 * preview and a cached render file, 1 downloads up to three layer images into a GL preview, and 2
 * streams a video. setWallpaper later copies those same cached files, or fetches the video again,
 * into app directories and hands them to the live-wallpaper services. Background work runs on
 * RxJava io schedulers and returns to the main thread. EventBus carries preview-loaded, favourite
 * and wallpaper-change events; the activity registers in initView and unregisters in onDestroy.
 */
package com.orange.magicwallpaper;

import android.annotation.SuppressLint;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.MyWallpaperService;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.WallpaperPrefs;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.event.PreviewLoadedEvent;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.event.WallpaperChangeEvent;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.render.WallpaperGLView;
import com.orange.advertisement.core.AdManager;
import com.orange.advertisement.core.IBannerAdListener;
import com.orange.advertisement.core.IFullScreenAdListener;
import com.orange.advertisement.core.config.AdContext;
import com.orange.advertisement.core.config.AdPosition;
import com.orange.advertisement.core.config.MultiItemAppPosition;
import com.orange.magicwallpaper.base.AppConfig;
import com.orange.magicwallpaper.base.BaseActivity;
import com.orange.magicwallpaper.db.OrangeDatabase;
import com.orange.magicwallpaper.engine.VideoLiveWallPaper;
import com.orange.magicwallpaper.http.RetrofitClient;
import com.orange.magicwallpaper.model.OrangePictureBean;
import com.orange.magicwallpaper.model.bmob.Picture;
import com.orange.magicwallpaper.model.bmob.User;
import com.orange.magicwallpaper.model.eventbus.FavoritePictureEvent;
import com.orange.magicwallpaper.model.eventbus.VideoChangeEvent;
import com.orange.magicwallpaper.model.eventbus.VideoSoundEvent;
import com.orange.magicwallpaper.model.local.DownloadPictureBean;
import com.orange.magicwallpaper.model.local.FavoritePictureBean;
import com.orange.magicwallpaper.ui.fragment.VIPFragment;
import com.orange.magicwallpaper.utils.AppUtils;
import com.orange.magicwallpaper.utils.DialogHelper;
import com.orange.magicwallpaper.utils.FileUtils;
import com.orange.magicwallpaper.utils.ImageUtils;
import com.orange.magicwallpaper.utils.LogUtils;
import com.orange.magicwallpaper.utils.LoginHelper;
import com.orange.magicwallpaper.utils.RxUtils;
import com.orange.magicwallpaper.utils.SpUtils;
import com.orange.magicwallpaper.utils.ToastUtils;
import com.orange.magicwallpaper.widget.CenterDialog;
import com.orange.magicwallpaper.widget.MagicVideoPlayer;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.util.QMUIDeviceHelper;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialogView;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.qmuiteam.qmui.skin.QMUISkinHelper;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.skin.QMUISkinValueBuilder;

/**
 * Holds per-instance unlock state (pictureUnlock, hasSetWallpaper, videoDownloadUnLock), which
 * starts fresh for each opened item. It also holds the cached files that the preview handlers fill
 * and setWallpaper reads.
 */
public class PreviewActivity extends BaseActivity {
    /**
     * The two request codes tell onActivityResult which wallpaper flow has returned. Not
     * 1000-1002, which BaseActivity handles for the pickers.
     */
    private static final int REQUEST_SET_LIVE_WALLPAPER = 1005;
    private static final int REQUEST_SET_VIDEO_WALLPAPER = 1006;

    /**
     * Intent extra key whose value must be a serializable OrangePictureBean. Both initTopBar and
     * initData read it.
     */
    public static final String PICTURE_MODEL = "picture_model";
    /**
     * Created with no looper argument, so it uses the looper of the thread that builds the
     * activity. It runs the delayed feedback toast, the timed close of the success dialog and the
     * posted hidePictureHolder.
     */
    private Handler handler = new Handler();

    private QMUITopBarLayout topBar;
    private FrameLayout fmPreview;
    private LinearLayout llRightControls;
    private QMUILinearLayout llBottomControls;
    private QMUIRadiusImageView2 ivAuthorIcon;
    /**
     * Kept so that onFeedbackItemClick can dismiss the popup; each showMoreMenu call replaces it.
     */
    private QMUIPopup mNormalPopup;
    private ImageView ivFavorite;
    private QMUILinearLayout llAddFavorite, llShare, llDownload, llSettings;
    private QMUIRoundButton btnSetWallpaper;
    private ImageView ivPictureHolder;
    private QMUIRoundButton btnCategory,btn4K,btnFree,btn3D;
    private TextView tvAuthor, tvDesc, tvImageSize, tvVideoDuration, tvImageDownloadCounts;

    /**
     * Loaded from the favourites table in initData. favoritePicture flips it at once, before its
     * database write completes.
     */
    private boolean isFavorite;
    /**
     * True when the item's limit is 0, or after a rewarded ad closes or a share succeeds. While
     * true, setPictureWallpaper applies the wallpaper without any unlock step.
     */
    private boolean pictureUnlock = false;
    /**
     * Read from AppConfig in initData. When false, setPictureWallpaper applies the wallpaper
     * directly for every non-VIP item.
     */
    private boolean showAdByIndex = false;
    /**
     * Set once a rewarded ad closes in downloadPicture, so later downloads in this activity skip
     * the ad. The 3D and video branches share this one flag.
     */
    private boolean videoDownloadUnLock;
    /**
     * The first three hold the 4D layer files written by collectFourDPaths; cacheRenderedUrlFile
     * holds the 3D render from handle3DItem. setWallpaper copies from these, so they must be
     * filled before the user applies the wallpaper.
     */
    private File localUrlFile, localUrlFile2, localUrlFile3, cacheRenderedUrlFile;

    private MagicVideoPlayer videoPlayer;
    private OrangePictureBean orangePictureBean;

    /**
     * Guards AppConfig.adCounter so that it increments at most once per activity, whichever unlock
     * or apply path runs first.
     */
    private boolean hasSetWallpaper = false;
    /**
     * Built on first use by showLoadingDialog and reused after that; loadingTipView is its text
     * line.
     */
    private QMUITipDialog loadingDialog;
    private TextView loadingTipView;

    @Override
    public int initContentLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_preview;
    }

    /**
     * Reads the item from the intent and picks the title from itemType: 0, 1 and 2 get their own
     * titles, and any other value keeps the generic preview title. It also wires the back button
     * and the report menu.
     */
    private void initTopBar() {
        topBar = findViewById(R.id.topbar);
        // Alpha 0 hides the divider under the top bar so the bar blends into the full-screen
        // preview.
        topBar.setBottomDividerAlpha(0);
        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClick(v));
        orangePictureBean = (OrangePictureBean) getIntent().getSerializableExtra(PICTURE_MODEL);
        Picture picture = orangePictureBean.getItem();
        String title = "预览壁纸";
        if (picture.itemType == 0) {
            title = "3D壁纸预览";
        } else if (picture.itemType == 1) {
            title = "4D壁纸预览";
        } else if (picture.itemType==2) {
            title = "视频壁纸预览";
        }
        topBar.setTitle(title);
        // The right-hand button opens the report-reason popup built in showMoreMenu.
        topBar.addRightImageButton(R.mipmap.icon_more, 0).setOnClickListener(v -> showMoreMenu(v));
    }

    private void onFavoriteClick(View v) {
        favoritePicture();
    }

    private void onSetWallpaperClick(View v) {
        setPictureWallpaper();
    }

    private void onShareClick(View v) {
        showSimpleBottomSheetGrid();
    }

    private void onDownloadClick(View v) {
        downloadPicture();
    }

    private void onSettingsClick(View v) {
        showVideoOptionDialog();
    }

    /**
     * Lifts a control group above the navigation bar: bottom margin = navigation bar height + the
     * dp offset in pixels. For example, a 48 px bar and 14 dp on a density-2.0 screen give 48 + 28
     * = 76 px. The cast requires the view's parent to be a RelativeLayout.
     */
    private void adjustControlsMargin(View controls, int bottomMarginDp) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) controls.getLayoutParams();
        params.bottomMargin = getNavigationBarHeight() + QMUIDisplayHelper.dp2px(mActivity, bottomMarginDp);
        controls.setLayoutParams(params);
    }

    @Override
    @SuppressLint("CheckResult")
    public void initView() {
        // A translucent navigation bar lets the preview draw under it. That is why
        // adjustControlsMargin adds the bar height to the bottom margins of the controls.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        QMUIStatusBarHelper.translucent(mActivity);
        initTopBar();
        fmPreview = findViewById(R.id.fmPreview);
        ivFavorite = findViewById(R.id.ivFavorite);
        llAddFavorite = findViewById(R.id.llAddFavorite);
        llShare = findViewById(R.id.llShare);
        llDownload = findViewById(R.id.llDownload);
        llSettings = findViewById(R.id.llSettings);
        ivPictureHolder = findViewById(R.id.ivPictureHolder);
        btnSetWallpaper = findViewById(R.id.btnSetWallpaper);
        tvAuthor = findViewById(R.id.tvAuthor);
        tvDesc = findViewById(R.id.tvDesc);
        btnCategory = findViewById(R.id.btnCategory);
        btn4K = findViewById(R.id.btn4K);
        btnFree = findViewById(R.id.btnFree);
        btn3D = findViewById(R.id.btn3D);
        ivAuthorIcon = findViewById(R.id.ivAuthorIcon);
        tvImageSize = findViewById(R.id.tvImageSize);
        tvVideoDuration = findViewById(R.id.tvVideoDuration);
        tvImageDownloadCounts = findViewById(R.id.tvImageDownloadCounts);
        llBottomControls = findViewById(R.id.llBottomControls);
        llRightControls = findViewById(R.id.llRightControls);

        // The bottom bar sits 14 dp above the navigation bar and the right-hand column 12 dp above
        // it.
        adjustControlsMargin(llBottomControls, 14);
        adjustControlsMargin(llRightControls, 12);

        // Each button dims while pressed, giving touch feedback without a separate selector
        // drawable.
        llAddFavorite.setChangeAlphaWhenPress(true);
        btnSetWallpaper.setChangeAlphaWhenPress(true);
        llShare.setChangeAlphaWhenPress(true);
        llDownload.setChangeAlphaWhenPress(true);
        llSettings.setChangeAlphaWhenPress(true);

        llAddFavorite.setOnClickListener(this::onFavoriteClick);
        btnSetWallpaper.setOnClickListener(this::onSetWallpaperClick);
        llShare.setOnClickListener(this::onShareClick);
        llDownload.setOnClickListener(this::onDownloadClick);
        llSettings.setOnClickListener(this::onSettingsClick);
        ivAuthorIcon.setBorderColor(ContextCompat.getColor(mActivity, R.color.qmui_config_color_white));
        ivAuthorIcon.setBorderWidth(QMUIDisplayHelper.dp2px(mActivity, 1));

        showBottomBanner();

        // Registers for onPreviewLoadedEvent. onDestroy must unregister this object again, or
        // EventBus keeps a reference to the finished activity.
        EventBus.getDefault().register(this);
    }

    /**
     * Requests the "preview_banner" placement into adPreviewContainer. The listener shows the
     * container only once an ad is displayed and hides it on error or close, so an empty banner
     * slot takes no space.
     */
    private void showBottomBanner() {
        IBannerAdListener iBannerAdListener = new IBannerAdListener() {
            @Override
            public void onAdClick(String placementName, AdPosition adPosition, View view) {
            }

            @Override
            public void onAdError(String placementName, String callBackCode, String message, AdPosition adPosition) {
                findViewById(R.id.adPreviewContainer).setVisibility(View.GONE);

            }

            @Override
            public void onAdShow(String placementName, AdPosition adPosition, View view) {
                findViewById(R.id.adPreviewContainer).setVisibility(View.VISIBLE);

            }

            @Override
            public void onBannerClose(String placementName) {
                findViewById(R.id.adPreviewContainer).setVisibility(View.GONE);
            }
        };
        AdContext adContext = new AdContext(mActivity, findViewById(R.id.adPreviewContainer));

        AdManager.getInstance().showAd("preview_banner", iBannerAdListener, adContext);
    }

    /**
     * Fills the info panel from the Picture, looks up the favourite state, samples a placeholder
     * colour from the thumbnail and then starts the type-specific loading through downloadImage.
     */
    @SuppressLint("CheckResult")
    @Override
    public void initData() {
        orangePictureBean = (OrangePictureBean) getIntent().getSerializableExtra(PICTURE_MODEL);
        // Without a model there is nothing to show, so the activity finishes before any field is
        // read.
        if (orangePictureBean == null) {
            finish();
            return;
        }
        Picture picture = orangePictureBean.getItem();
        // limit 0 means free. For any other limit, setPictureWallpaper requires an unlock or
        // refuses. The label at btnFree says paid only for limit 2.
        pictureUnlock = picture.limit == 0;
        showAdByIndex = AppConfig.getInstance().showAdByIndex();
        Glide.with(mActivity).load(picture.author.avatar).into(ivAuthorIcon);
        // Fire-and-forget server increment. A failure is ignored and does not affect the preview.
        increment(picture.id, "viewCounts");

        // Only a positive size is shown, formatted by AppUtils; 0 or a negative size hides the
        // label.
        if (picture.size > 0) {
            tvImageSize.setVisibility(View.VISIBLE);
            String fileSize = AppUtils.getFileSize(picture.size);
            tvImageSize.setText("大小 " + fileSize);
        } else {
            tvImageSize.setVisibility(View.GONE);
        }
        // Duration applies only to video items (itemType 2) with a positive duration.
        if (picture.itemType == 2 && picture.duration > 0) {
            tvVideoDuration.setVisibility(View.VISIBLE);
            String duration = AppUtils.getDuration(picture.duration);
            tvVideoDuration.setText("时长 " + duration);
        } else {
            tvVideoDuration.setVisibility(View.GONE);
        }

        tvImageDownloadCounts.setText(picture.downloadCounts + "次下载");
        btnCategory.setText(picture.category.title);
        btn4K.setVisibility(picture.is4k==1?View.VISIBLE:View.GONE);
        btnFree.setText(picture.limit==2?"付费":"免费");
        tvAuthor.setText("@" + picture.author.username);
        tvDesc.setText(picture.desc);
        // The description is hidden both when empty and when it holds the literal text "null", as
        // a missing value can arrive that way.
        tvDesc.setVisibility(TextUtils.isEmpty(picture.desc)||"null".equals(picture.desc) ? View.GONE : View.VISIBLE);
        // Video options exist only for itemType 2. Download is hidden for 4D, which
        // downloadPicture also refuses.
        llSettings.setVisibility(picture.itemType == 2 ? View.VISIBLE : View.GONE);
        llDownload.setVisibility(picture.itemType == 1 ? View.GONE : View.VISIBLE);
        // Maps itemType to a label (1 is 4D, 2 is video, anything else 3D). The same label goes on
        // btn3D and into the page-enter analytics event.
        String imageFromType = picture.itemType==1?"4D":picture.itemType==2?"视频":"3D";
        btn3D.setText(imageFromType);
        AdManager.getInstance().getAdLogger().onEvent("page_wallpaper_enter", "imagetype", imageFromType);

        if (orangePictureBean != null) {
            // Picks the dominant colour from a palette of at most 10 colours taken from the
            // thumbnail and paints the placeholder with it. The placeholder then matches the image
            // until the preview fades it out. If Palette finds no swatch, the background stays as
            // laid out.
            Glide.with(mActivity).asBitmap().load(orangePictureBean.thumbUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Palette.Swatch swatch = Palette.from(resource).maximumColorCount(10).generate().getDominantSwatch();
                    if (swatch != null) {
                        ivPictureHolder.setBackgroundColor(swatch.getRgb());
                    }
                }
            });
            // Queries the favourites table by id on the io scheduler. Any row at all means the
            // item is a favourite; an error is only logged and the icon keeps its layout default.
            OrangeDatabase.getInstance(mActivity)
                    .getFavoriteDao()
                    .getPictureById(orangePictureBean.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<List<FavoritePictureBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(List<FavoritePictureBean> favoritePictureBeans) {
                            isFavorite = favoritePictureBeans != null && favoritePictureBeans.size() > 0;
                            setFavoriteStatus();
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e(e.getMessage());
                        }
                    });
            // Starts the preview load. The loading dialog it opens stays up until the preview
            // reports ready or the load's observer fails.
            downloadImage(orangePictureBean);
        } else {
            ToastUtils.showLong("获取数据失败");
            finish();
        }
    }

    /**
     * Shows a loading tip that matches itemType, then dispatches to the handler for that type. The
     * tip is dismissed by hidePictureHolder on a PreviewLoadedEvent, by onVideoPrepared for video,
     * or by the handlers' onError.
     */
    private void downloadImage(OrangePictureBean pictureBean) {
        Picture picture = pictureBean.getItem();
        String tip = "正在加载中";
        if (picture.itemType == 0) {
            tip = "正在导出3D模型";
        } else if (picture.itemType == 1) {
            tip = "正在导出4D模型,由于模型文件\n较大，请耐心等待加载完成~";
        } else if (picture.itemType == 2) {
            tip = "正在加载动态视频";
        }
        showLoadingDialog(tip);

        // Every itemType other than 1 and 2, unknown values included, goes to the 3D handler.
        if (picture.itemType == 1) {
            handle4DItem(picture);
        } else if (picture.itemType == 2) {
            handleVideoItem(picture);
        } else {
            handle3DItem(pictureBean);
        }
    }

    /**
     * Asks the server to increment the named counter (viewCounts, downloadCounts or favCounts) for
     * the picture id. Every callback is empty, so success and failure look the same to the user.
     */
    @SuppressLint("CheckResult")
    private void increment(String pictureId, String key) {
        RetrofitClient.getInstance().create(ApiService.class)
                .incrementField(pictureId, key)
                .compose(RxUtils.schedulersTransformer())
                .subscribeWith(new Observer() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Object o) {
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Decides whether the user may apply the wallpaper now. VIP items need a VIP user, and other
     * users are sent to the VIP page; no other check runs for VIP items. A non-VIP item applies at
     * once when it is already unlocked, when ads are disabled or when showAdByIndex is false.
     * Otherwise limit 1 leads to a share or ad unlock, and any other limit shows an upgrade toast.
     */
    private void setPictureWallpaper() {
        Picture picture = orangePictureBean.getItem();
        if (picture.isVip == 1) {//会员壁纸
            if (User.getCurrentUser() != null && User.getCurrentUser().isVip()) {//是会员
                // adCounter goes up at most once for each PreviewActivity instance,
                // whichever unlock path reaches it first.
                if (!hasSetWallpaper) {
                    hasSetWallpaper = true;
                    AppConfig.getInstance().adCounter++;
                }
                setWallpaper();
            } else {
                startContainerActivity(VIPFragment.class.getCanonicalName());
            }
            return;
        }
        // Logged only for non-VIP items, because the VIP branch has already returned.
        AdManager.getInstance().getAdLogger().onEvent("btn_wallpaper_set_click");

        if (pictureUnlock || !AppConfig.getInstance().adEnabled || !showAdByIndex) {
            if (!hasSetWallpaper) {
                hasSetWallpaper = true;
                AppConfig.getInstance().adCounter++;
            }

            setWallpaper();
        } else {
            if (picture.limit == 1) {
                // With no configured items for the reward placement there is no way to unlock, so
                // the wallpaper is applied directly.
                if (hasValidVideoItems("reward-rotating")) {
                    int currentShareUnlockLimit = SpUtils.getInstance().getInt("currentShareUnlockLimit", 0);
                    // A missing date defaults to now, so a first use starts with a fresh window
                    // and an elapsed time of 0.
                    long limitdate = SpUtils.getInstance().getLong("currentShareUnlockLimitDate", System.currentTimeMillis());
                    // 12 × 3600 × 1000 = 43,200,000 ms. If at least that much time has passed
                    // since the stored date, the count resets to 0 and the window restarts from
                    // now. A share stored 12 h 1 min ago therefore resets; one stored 11 h ago
                    // keeps its count.
                    if (System.currentTimeMillis() - limitdate >= 12 * 3600 * 1000) {//12小时刷新一次解锁次数
                        SpUtils.getInstance().put("currentShareUnlockLimit", 0);
                        SpUtils.getInstance().put("currentShareUnlockLimitDate", System.currentTimeMillis());
                        currentShareUnlockLimit = 0;
                    }

                    // Share unlock is offered while the feature is on and the count is below
                    // shareUnlockLimit. For example, with a limit of 3 and two shares in the
                    // window a third share is still offered; after that the rewarded ad is used
                    // until the window resets.
                    if (AppConfig.getInstance().shareUnlockPicture && currentShareUnlockLimit < AppConfig.getInstance().shareUnlockLimit) {//分享解锁
                        DialogHelper.showShareUnlockPictureDlg(mActivity, this::onUnlockClick);
                    } else {//广告解锁
                        // The ad path only unlocks. The user must tap the button again, and that
                        // tap passes the first branch because pictureUnlock is now true.
                        watchAdAndSetWallpaper();
                    }
                } else {
                    if (!hasSetWallpaper) {
                        hasSetWallpaper = true;
                        AppConfig.getInstance().adCounter++;
                    }

                    setWallpaper();
                }
            } else {
                ToastUtils.showLong("功能未被支持，请升级客户端~");
            }
        }
    }

    /**
     * 4D items cannot be downloaded. For 3D and video items, the first download in this activity
     * goes through a rewarded ad when the reward placement is configured; closing the ad sets
     * videoDownloadUnLock and starts the download. Without that placement the download starts
     * directly, and any other itemType does nothing.
     */
    @SuppressLint("CheckResult")
    private void downloadPicture() {
        Picture picture = orangePictureBean.getItem();
        if (picture.itemType == 1) {
            showTipDialog("4D模型壁纸暂不支持下载");
        } else if (picture.itemType == 0) {
            if (!videoDownloadUnLock && hasValidVideoItems("reward-rotating")) {
                ToastUtils.showLong("观看视频即可下载超高清4K模型图片咯~");
                // A null container in AdContext means the full-screen ad supplies its own window.
                AdManager.getInstance().showAd("reward-rotating", new IFullScreenAdListener() {
                    @Override
                    public void onAdShow(String s, AdPosition adPosition, View view) {
                    }

                    @Override
                    public void onAdClick(String s, AdPosition adPosition, View view) {
                    }

                    @Override
                    public void onAdClose(String s) {
                        // The flag is set before downloading, so a second tap after this ad goes
                        // straight to download3DPictureItem.
                        videoDownloadUnLock = true;
                        download3DPictureItem(picture);
                    }

                    @Override
                    public void onAdError(String s, String s1, String s2, AdPosition adPosition) {
                        ToastUtils.showShort("加载广告失败，请稍后重试~");
                    }
                }, new AdContext(mActivity, null));
            } else {
                download3DPictureItem(picture);
            }
        } else if (picture.itemType == 2) {
            if (!videoDownloadUnLock && hasValidVideoItems("reward-rotating")) {
                ToastUtils.showLong("观看视频即可下载动态视频咯~");
                AdManager.getInstance().showAd("reward-rotating", new IFullScreenAdListener() {
                    @Override
                    public void onAdShow(String s, AdPosition adPosition, View view) {

                    }

                    @Override
                    public void onAdClick(String s, AdPosition adPosition, View view) {

                    }

                    @Override
                    public void onAdClose(String s) {
                        // The same flag as the 3D branch. One watched ad unlocks downloads of this
                        // item for the rest of the activity's life.
                        videoDownloadUnLock = true;
                        downloadVideoItem(picture);
                    }

                    @Override
                    public void onAdError(String s, String s1, String s2, AdPosition adPosition) {
                        ToastUtils.showShort("加载广告失败，请稍后重试~");

                    }
                }, new AdContext(mActivity, null));
            } else {
                downloadVideoItem(picture);
            }
        }
    }

    /**
     * True only when the ad config has a display entry for the id with a non-empty item list. The
     * cast assumes the entry is a MultiItemAppPosition; any other config type would throw
     * ClassCastException.
     */
    private boolean hasValidVideoItems(String id) {
        MultiItemAppPosition displayConfig = (MultiItemAppPosition) AdManager.getInstance().getAdConfig().getDisplayConfig(id);
        if (displayConfig != null && displayConfig.displayConfigItemList != null && displayConfig.displayConfigItemList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Blocking download through Glide at original size. It returns the cached file, or null for an
     * empty url or any exception, so callers call it inside map on Schedulers.io.
     */
    private File downloadPictureSync(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            try {
                FutureTarget<File> target = Glide.with(mActivity).load(imgUrl).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                return target.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Fetches the full image through Glide to a file and saves it into the gallery folder as a
     * timestamped .jpg. downloadCounts rises once the file is ready, but the success toast appears
     * only if the gallery insert returns a uri. The download record is inserted at the same time
     * without waiting for the file, and its errors are only logged.
     */
    @SuppressLint("CheckResult")
    private void download3DPictureItem(Picture picture) {
        Glide.with(mActivity).load(AppConfig.getInstance().getImageUrl(picture)).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                increment(picture.id, "downloadCounts");
                // The name comes from the current millisecond count, so two saves a millisecond or
                // more apart never share a name, for example 1700000000000.jpg.
                Uri uri = ImageUtils.saveFileToSDCardGallery(mActivity, resource, System.currentTimeMillis() + ".jpg", "OrangeWallpaper", false);
                if (uri != null) {
                    ToastUtils.showLong("下载3D模型图片成功，已保存至相册文件夹~");
                }
            }
        });
        OrangeDatabase.getInstance(mActivity)
                .getDownloadDao()
                .insertDownloadPicture(DownloadPictureBean.convertFromBmobPicture(picture))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                }, e -> LogUtils.e(e.getMessage()));
    }

    /**
     * Fetches tgImageUrl with downloadPictureSync on the io thread and saves the result to the
     * gallery as a timestamped .mp4. If the fetch yields null, RxJava 2 rejects the null returned
     * by map, so onError closes the dialog and shows the failure toast.
     */
    @SuppressLint("CheckResult")
    private void downloadVideoItem(Picture picture) {
        showLoadingDialog("正在下载动态视频");
        Observable.just(picture.tgImageUrl)
                .subscribeOn(Schedulers.io())
                .map(url -> downloadPictureSync(url))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull File file) {
                        Uri uri = ImageUtils.saveFileToSDCardGallery(mActivity, file, System.currentTimeMillis() + ".mp4", "OrangeWallpaper", true);
                        increment(picture.id, "downloadCounts");
                        if (uri != null) {
                            ToastUtils.showLong("下载动态视频成功，已保存至相册文件夹~");
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtils.showLong("下载动态视频失败，请重试~");
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        // The download record is written at the same time as the fetch and does not depend on its
        // outcome.
        OrangeDatabase.getInstance(mActivity)
                .getDownloadDao()
                .insertDownloadPicture(DownloadPictureBean.convertFromBmobPicture(picture))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                }, e -> LogUtils.e(e.getMessage()));

    }

    /**
     * Applies an item that is already unlocked. For 3D and 4D it copies the preview's cached files
     * into the wallpaper directory, saves their paths in WallpaperPrefs, then notifies the running
     * MyWallpaperService or opens the system live-wallpaper screen. For video it fetches the file
     * again through Glide, copies it into the video directory and continues in
     * startVideoWallPaper.
     */
    private void setWallpaper() {
        Picture picture = orangePictureBean.getItem();
        if (picture.itemType == 0 || picture.itemType == 1) {
            // When QMUIDeviceHelper.isMIUI() is true and the flag has not been stored, this tap
            // shows a guidance dialog and applies nothing. Either button stores the flag if the
            // box is ticked, so a later tap skips the dialog. The second button also opens the
            // help page.
            if (QMUIDeviceHelper.isMIUI() && !SpUtils.getInstance().getBoolean("has_known_wallpaper_problem", false)) {
                QMUIDialog.CheckBoxMessageDialogBuilder builder = new QMUIDialog.CheckBoxMessageDialogBuilder(mActivity);
                builder.setTitle("解决MIUI动态壁纸冻结问题")
                        .setMessage("已知晓,不再提示")
                        .setChecked(true)
                        .addAction("知道了", (dialog, index) -> {
                            if (builder.isChecked()) {
                                SpUtils.getInstance().put("has_known_wallpaper_problem", true);
                            }
                            dialog.dismiss();
                        })
                        .addAction("去设置", (dialog, index) -> {
                            if (builder.isChecked()) {
                                SpUtils.getInstance().put("has_known_wallpaper_problem", true);
                            }
                            LoginHelper.startWallPaperProblemFragment(mActivity);
                            dialog.dismiss();
                        }).create(R.style.QMUI_Dialog).show();
                return;
            }
            // The download counter is bumped before any copy, so it counts attempts even when the
            // copy below fails.
            increment(picture.id, "downloadCounts");
            boolean copyRet = true;
            if (picture.itemType == 0) {
                if (cacheRenderedUrlFile == null) {
                    showTipDialog("设置失败，请重试");
                    return;
                }
                // A fixed name means each 3D apply overwrites the previous wallpaper file. The
                // path is saved in WallpaperPrefs only when the copy succeeds.
                File targetFile = new File(AppUtils.getWallpaperDir(mActivity), "render_file");
                copyRet = FileUtils.copy(cacheRenderedUrlFile, targetFile);
                if (copyRet) {
                    WallpaperPrefs.getInstance().saveWallPaths(targetFile.getAbsolutePath(), null, null);
                }
            } else {
                // Each non-null layer is copied to url_file, url_file2 or url_file3, and copyRet
                // ANDs the results, so one failed copy aborts the apply. If all three layers are
                // null, copyRet stays true and three null paths are saved.
                File targetFile = null, targetFile2 = null, targetFile3 = null;
                if (localUrlFile != null) {
                    targetFile = new File(AppUtils.getWallpaperDir(mActivity), "url_file");
                    copyRet = FileUtils.copy(localUrlFile, targetFile);
                }
                if (localUrlFile2 != null) {
                    targetFile2 = new File(AppUtils.getWallpaperDir(mActivity), "url_file2");
                    copyRet &= FileUtils.copy(localUrlFile2, targetFile2);
                }
                if (localUrlFile3 != null) {
                    targetFile3 = new File(AppUtils.getWallpaperDir(mActivity), "url_file3");
                    copyRet &= FileUtils.copy(localUrlFile3, targetFile3);
                }
                if (!copyRet) {
                    showTipDialog("设置失败，请重试");
                    return;
                }
                WallpaperPrefs.getInstance().saveWallPaths(getFilePath(targetFile), getFilePath(targetFile2), getFilePath(targetFile3));
            }

            // When our service is already the live wallpaper no system screen is needed: a
            // WallpaperChangeEvent is posted, the set flag is stored and the success dialog shows
            // at once.
            if (currentWallpaperLive(mActivity)) {
                EventBus.getDefault().post(new WallpaperChangeEvent());
                WallpaperPrefs.getInstance().setWallpaperSet(true);
                showChangeSuccessDialog();
            } else {
                Intent intent = new Intent();

                // SINGLE_TOP avoids stacking a second copy if the target screen is already on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Prefers the direct change screen with our component preselected. If no activity
                // handles ACTION_CHANGE_LIVE_WALLPAPER, the generic chooser opens and the user
                // picks this app there.
                if (canDirectChangeLiveWallPaper(mActivity)) {
                    intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getPackageName(),
                            MyWallpaperService.class.getCanonicalName()));
                } else {
                    intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                }

                try {
                    // The result comes back in onActivityResult, which checks the real wallpaper
                    // state. If no activity can be started, a toast asks the user to choose the
                    // app by hand in the system live-wallpaper settings.
                    startActivityForResult(intent, REQUEST_SET_LIVE_WALLPAPER);
                } catch (Exception e) {
                    ToastUtils.showLong("抱歉，您的手机无法自动打开动态壁纸预览设置页面，您可以尝试到系统动态壁纸中手动选择本APP来设置~");
                    e.printStackTrace();
                }
            }
        } else if (picture.itemType == 2) {
            // Video items are not kept from the preview player, so the file is fetched again here.
            showLoadingDialog("正在下载...");

            Observable.just(picture.tgImageUrl)
                    .subscribeOn(Schedulers.io())
                    .map(url -> downloadPictureSync(url))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<File>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull File file) {
                            // A fixed name overwrites the previous video wallpaper. The copy's
                            // result is not checked before the path is stored.
                            File targetFile = new File(AppUtils.getVideoDir(mActivity), "video_wallpaper");
                            FileUtils.copy(file, targetFile);
                            dismissLoadingDialog();

                            // The path is stored under video_wallpaper_path before
                            // startVideoWallPaper selects or notifies the video service.
                            SpUtils.getInstance().put("video_wallpaper_path", targetFile.getAbsolutePath());
                            increment(picture.id, "downloadCounts");
                            startVideoWallPaper();
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingDialog();
                            ToastUtils.showLong("视频桌面设置失败，请重试~");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        }
    }

    /**
     * The tags set in showSimpleBottomSheetGrid map to platforms: 0 is WEIXIN, 1 WEIXIN_CIRCLE, 2
     * QQ and 3 QZONE. Any other tag keeps the QQ default. The tag must be an Integer, or the cast
     * throws.
     */
    private void onShareSheetItemClick(QMUIBottomSheet dialog, View itemView) {
        dialog.dismiss();

        SHARE_MEDIA share_media = SHARE_MEDIA.QQ;
        switch ((int) itemView.getTag()) {
            case 0:
                share_media = SHARE_MEDIA.WEIXIN;
                break;
            case 1:
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 2:
                share_media = SHARE_MEDIA.QQ;
                break;
            case 3:
                share_media = SHARE_MEDIA.QZONE;
                break;
        }

        Picture picture = orangePictureBean.getItem();
        // 3D items share the full image url; 4D and video items share the thumbnail url, since
        // they have no single image.
        String shareUrl = picture.itemType == 0 ? AppConfig.getInstance().getImageUrl(picture) : AppConfig.getInstance().getThumbUrl(picture);
        // The picture url is URL-encoded so it travels as one query parameter of the share page.
        UMWeb web = new UMWeb("https://wallpaper-share.example/show?pictureUrl=" + URLEncoder.encode(shareUrl));
        // WEIXIN_CIRCLE gets the long title, and every other platform gets the short one.
        if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            web.setTitle("橙子4D动态壁纸分享，炫酷个性的4D动态壁纸，装逼神器等你体验，快来试试吧~");
        } else {
            web.setTitle("橙子4D动态壁纸分享");
        }
        web.setThumb(new UMImage(mActivity, AppConfig.getInstance().getThumbUrl(picture)));
        web.setDescription("我在橙子4D动态壁纸发现一张超赞的美图，快点我下载吧~");
        new ShareAction(mActivity).setPlatform(share_media).withMedia(web).share();
    }

    /**
     * Closes the popup and shows a success toast after 800 ms. The chosen position is not sent or
     * stored anywhere.
     */
    private void onFeedbackItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mNormalPopup != null) {
            mNormalPopup.dismiss();
        }
        handler.postDelayed(() -> {
            ToastUtils.showShort("反馈成功");
        }, 800);
    }

    /**
     * Builds a list popup of five report reasons, 110 dp wide and at most 300 dp tall, that
     * prefers to open below the anchor.
     */
    private void showMoreMenu(View view) {
        String[] listItems = new String[]{
                "内容缺失", "不雅内容", "版权问题", "整治敏感", "广告营销"
        };
        List<String> data = new ArrayList<>();
        Collections.addAll(data, listItems);
        ArrayAdapter adapter = new ArrayAdapter<>(mActivity, R.layout.simple_list_item, data);
        AdapterView.OnItemClickListener onItemClickListener = this::onFeedbackItemClick;
        mNormalPopup = QMUIPopups.listPopup(mActivity,
                QMUIDisplayHelper.dp2px(mActivity, 110),
                QMUIDisplayHelper.dp2px(mActivity, 300),
                adapter,
                onItemClickListener)
                .edgeProtection(QMUIDisplayHelper.dp2px(mActivity, 3))
                .animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
                .preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
                .shadow(true)
                .offsetYIfTop(QMUIDisplayHelper.dp2px(mActivity, 5));
        mNormalPopup.show(view);
    }

    private void setFavoriteStatus() {
        if (isFavorite) {
            ivFavorite.setImageResource(R.mipmap.wallpaperdd_favorate_select);
        } else {
            ivFavorite.setImageResource(R.mipmap.wallpaperdd_favorate_normal);
        }
    }

    /**
     * Toggles at once: the flag and icon flip and a FavoritePictureEvent is posted before the
     * database write on io finishes. On success, onFavoriteAdded or onFavoriteRemoved posts a
     * second event with the same state. On failure only a toast and a log follow.
     */
    @SuppressLint("CheckResult")
    private void favoritePicture() {
        // The instanceof test also rejects a null item.
        if (orangePictureBean != null && orangePictureBean.getItem() instanceof Picture) {
            Picture picture = orangePictureBean.getItem();
            if (isFavorite) {
                OrangeDatabase.getInstance(mActivity)
                        .getFavoriteDao()
                        .deletePicture(FavoritePictureBean.convertFromBmobPicture(picture))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> onFavoriteRemoved(picture), e -> onFavoriteRemoveError(e));

            } else {
                OrangeDatabase.getInstance(mActivity)
                        .getFavoriteDao()
                        .insertPicture(FavoritePictureBean.convertFromBmobPicture(picture))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> onFavoriteAdded(picture), e -> onFavoriteAddError(e));
            }
            // The flip happens right after subscribing, so the insert-or-delete choice above used
            // the old value.
            isFavorite = !isFavorite;
            setFavoriteStatus();
            EventBus.getDefault().post(new FavoritePictureEvent(isFavorite, picture));
        }
    }

    /**
     * Closing the ad only unlocks. It sets pictureUnlock, counts adCounter at most once and
     * relabels the button; applying the wallpaper needs another tap.
     */
    private void watchAdAndSetWallpaper() {
        ToastUtils.showLong("观看视频即可设置壁纸咯~");
        AdManager.getInstance().showAd("reward-rotating", new IFullScreenAdListener() {
            @Override
            public void onAdShow(String s, AdPosition adPosition, View view) {
            }

            @Override
            public void onAdClick(String s, AdPosition adPosition, View view) {
            }

            @Override
            public void onAdClose(String s) {
                pictureUnlock = true;
                if (!hasSetWallpaper) {
                    hasSetWallpaper = true;
                    AppConfig.getInstance().adCounter++;
                }

                // The new label is the only visible sign that the next tap will apply the
                // wallpaper.
                btnSetWallpaper.setText("设置壁纸 (已解锁)");
            }

            @Override
            public void onAdError(String s, String s1, String s2, AdPosition adPosition) {
                ToastUtils.showShort("加载广告失败，请稍后重试~");
            }
        }, new AdContext(mActivity, null));
    }

    /**
     * Handles the two buttons of the share-unlock dialog: fmAdUnlock runs the rewarded ad, and
     * fmShareUnlock opens the share sheet. Any other view id does nothing.
     */
    private void onUnlockClick(View v) {
        if (v.getId() == R.id.fmAdUnlock) {
            watchAdAndSetWallpaper();
        } else if (v.getId() == R.id.fmShareUnlock) {
            DialogHelper.showUnlockAdBottomSheetGrid(mActivity, new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    // Each successful share adds one to the count and restarts the 12-hour window
                    // from now. setPictureWallpaper compares this count with shareUnlockLimit
                    // to choose between share unlock and ad unlock.
                    int currentShareUnlockLimit = SpUtils.getInstance().getInt("currentShareUnlockLimit", 0) + 1;
                    SpUtils.getInstance().put("currentShareUnlockLimit", currentShareUnlockLimit);
                    SpUtils.getInstance().put("currentShareUnlockLimitDate", System.currentTimeMillis());

                    ToastUtils.showShort("分享成功,已解锁设置");
                    if (!hasSetWallpaper) {
                        hasSetWallpaper = true;
                        AppConfig.getInstance().adCounter++;
                    }

                    // Unlocks just like the ad path: the next tap on btnSetWallpaper applies the
                    // wallpaper.
                    pictureUnlock = true;
                    btnSetWallpaper.setText("设置壁纸 (已解锁)");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    // A cancelled share leaves the count and the lock unchanged.
                    ToastUtils.showShort("已取消分享");
                }
            });
        }
    }

    private void showLoadingDialog(String tip) {
        // The dialog and its views are built once and reused for every later call; only the tip
        // changes.
        if (loadingDialog == null) {
            loadingDialog = new QMUITipDialog(mActivity);
            LinearLayout view = new QMUITipDialogView(mActivity);
            QMUISkinValueBuilder skinBuilder = QMUISkinValueBuilder.acquire();
            QMUILoadingView loadingView = new QMUILoadingView(mActivity);
            loadingView.setColor(QMUIResHelper.getAttrColor(mActivity, R.attr.qmui_skin_support_tip_dialog_loading_color));
            loadingView.setSize(QMUIResHelper.getAttrDimen(mActivity, R.attr.qmui_tip_dialog_loading_size));
            skinBuilder.tintColor(R.attr.qmui_skin_support_tip_dialog_loading_color);
            QMUISkinHelper.setSkinValue(loadingView, skinBuilder);
            view.addView(loadingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            View space = new View(mActivity);
            // A 15 dp empty view separates the spinner from the tip text.
            view.addView(space, new LinearLayout.LayoutParams(0, QMUIDisplayHelper.dpToPx(15)));
            QMUISpanTouchFixTextView textView = new QMUISpanTouchFixTextView(mActivity);
            // Long tips are cut with an ellipsis at the end instead of growing the dialog.
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, QMUIResHelper.getAttrDimen(mActivity, R.attr.qmui_tip_dialog_text_size));
            textView.setTextColor(QMUIResHelper.getAttrColor(mActivity, R.attr.qmui_skin_support_tip_dialog_text_color));
            loadingTipView = textView;
            view.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            loadingDialog.setContentView(view);
        }
        // Calling again while the dialog is visible only swaps the text; show on a showing dialog
        // adds no second window.
        loadingTipView.setText(tip);

        loadingDialog.show();
    }

    /**
     * Builds a new success tip each time and closes it after 1500 ms through the handler.
     */
    private void showChangeSuccessDialog() {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(mActivity);
        QMUITipDialog dialog = builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS).setTipWord("设置成功,快去手机桌面看看吧~").create();

        dialog.show();

        handler.postDelayed(() -> {
            dismissDialogIfAlive(dialog);
        }, 1500);
    }

    /**
     * Skips dismissal once the activity is finishing or destroyed, as the window may already be
     * gone by the time the delayed close runs.
     */
    private void dismissDialogIfAlive(QMUITipDialog dialog) {
        if (!mActivity.isDestroyed() && !mActivity.isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * Does nothing when the dialog was never built or is hidden, so every failure path and
     * onDestroy can call it.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Despite taking a tip string, it only shows a short toast.
     */
    private void showTipDialog(String tip) {
        ToastUtils.showShort(tip);
    }

    /**
     * Delivered on the main thread; posting through the handler defers the fade to a later turn of
     * the message loop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewLoadedEvent(PreviewLoadedEvent event) {
        handler.post(() -> hidePictureHolder());
    }

    /**
     * Fades the placeholder over 1000 ms. The alpha check means only a call that finds it fully
     * opaque starts the fade, so a repeated event mid-fade does not restart it.
     */
    private void hidePictureHolder() {
        dismissLoadingDialog();
        if (ivPictureHolder != null && ivPictureHolder.getAlpha() == 1.0f) {
            ivPictureHolder.animate()
                    .setDuration(1000)
                    .alpha(0f)
                    .start();
        }
    }

    /**
     * Loads the full image as a bitmap, then on io turns it into the processed wallpaper bitmap
     * with createMagicWallpaperBitmap and saves it. Back on the main thread it shows the saved
     * file in a new WallpaperGLView.
     */
    private void handle3DItem(OrangePictureBean pictureBean) {
        Glide.with(mActivity).asBitmap().load(AppConfig.getInstance().getImageUrl(pictureBean.getItem()))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // just("") only carries the work onto the io thread; its value is ignored.
                        Observable.just("")
                                .subscribeOn(Schedulers.io())
                                .map(path -> {
                                    File cacheDir = new File(mActivity.getCacheDir(), "renders");
                                    AppUtils.ensureFileDirExists(cacheDir);
                                    // The render always goes to the same cache file, so each new
                                    // 3D render overwrites the previous one. The field stays null
                                    // until the render is saved, and setWallpaper refuses a 3D
                                    // picture while it is null.
                                    File renderFile = new File(cacheDir, "tmp_render_file");
                                    ImageUtils.saveImage(mActivity, renderFile, ImageUtils.createMagicWallpaperBitmap(mActivity, resource));
                                    cacheRenderedUrlFile = renderFile;
                                    return cacheRenderedUrlFile.getAbsolutePath();
                                })
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(String path) {
                                // Removing old children first keeps a single preview view in the
                                // frame.
                                fmPreview.removeAllViews();
                                WallpaperGLView wallpaperVideoView = new WallpaperGLView(mActivity);
                                wallpaperVideoView.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                // 3D uses one layer; the second and third paths are null.
                                wallpaperVideoView.setWallpaperPaths(path, null, null);
                                fmPreview.addView(wallpaperVideoView);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed render closes the loading tip, but the preview frame
                                // and placeholder stay as they were.
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                    }
                });
    }

    /**
     * Fetches the three layer images on io through collectFourDPaths and passes all three paths,
     * any of which may be null, to a new WallpaperGLView.
     */
    private void handle4DItem(Picture picture) {
        Observable.just(picture)
                .subscribeOn(Schedulers.io())
                .map(pic -> collectFourDPaths(pic))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<String> strings) {
                fmPreview.removeAllViews();
                WallpaperGLView wallpaperVideoView = new WallpaperGLView(mActivity);
                wallpaperVideoView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                wallpaperVideoView.setWallpaperPaths(strings.get(0), strings.get(1), strings.get(2));
                // When all three layers failed, a toast tells the user that a bundled default 4D
                // wallpaper is shown instead.
                if (strings.get(0) == null && strings.get(1) == null && strings.get(2) == null) {
                    ToastUtils.showLong("加载图片失败，显示本地默认4D壁纸");
                }
                fmPreview.addView(wallpaperVideoView);
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Streams tgImageUrl in a looping MagicVideoPlayer that fills the preview frame.
     * onVideoPrepared closes the loading tip and fades the placeholder.
     */
    private void handleVideoItem(Picture picture) {

        videoPlayer = new MagicVideoPlayer(mActivity);
        videoPlayer.setVideoPlayListener(this::onVideoPrepared);
        videoPlayer.setUp(picture.tgImageUrl, true, null);
        videoPlayer.setLooping(true);
        fmPreview.removeAllViews();
        fmPreview.addView(videoPlayer, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        videoPlayer.startPlayLogic();
    }

    /**
     * Performs the same tip close and one-time fade as hidePictureHolder, triggered by the player
     * instead of an event.
     */
    private void onVideoPrepared() {
        dismissLoadingDialog();
        if (ivPictureHolder != null && ivPictureHolder.getAlpha() == 1.0f) {
            ivPictureHolder.animate()
                    .setDuration(1000)
                    .alpha(0f)
                    .start();
        }
    }

    /**
     * Always returns three entries in layer order, with null for any layer that failed. It also
     * keeps the files in localUrlFile, localUrlFile2 and localUrlFile3 for setWallpaper. It runs
     * on the io thread, so these fields are written off the main thread.
     */
    private List<String> collectFourDPaths(Picture pic) throws Exception {
        List<String> paths = new ArrayList<>();
        localUrlFile = downloadPictureSync(AppConfig.getInstance().getImageUrl(pic));
        paths.add(getFilePath(localUrlFile));

        localUrlFile2 = downloadPictureSync(AppConfig.getInstance().getImageUrl2(pic));
        paths.add(getFilePath(localUrlFile2));

        localUrlFile3 = downloadPictureSync(AppConfig.getInstance().getImageUrl3(pic));
        paths.add(getFilePath(localUrlFile3));
        return paths;
    }

    /**
     * Maps a null file to a null path, so a failed layer passes through as null.
     */
    private String getFilePath(File file) {
        if (file == null) {
            return null;
        }
        return file.getAbsolutePath();
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Only an added favourite bumps favCounts on the server; removal does not decrement it.
     */
    private void onFavoriteAdded(Picture picture) throws Exception {
        increment(picture.id, "favCounts");
        showTipDialog("添加收藏成功");
        EventBus.getDefault().post(new FavoritePictureEvent(true, picture));
    }

    private void onFavoriteAddError(Throwable e) throws Exception {
        showTipDialog("添加收藏失败");
        LogUtils.e(e.getMessage());
    }

    private void onFavoriteRemoved(Picture picture) throws Exception {
        showTipDialog("删除收藏成功");
        EventBus.getDefault().post(new FavoritePictureEvent(false, picture));
    }

    private void onFavoriteRemoveError(Throwable e) throws Exception {
        showTipDialog("删除收藏失败");
        LogUtils.e(e.getMessage());
    }

    /**
     * The third argument of addItem is the tag. The display order (0, 2, 3, 1) differs from the
     * tag order, so onShareSheetItemClick maps by tag, not by position.
     */
    private void showSimpleBottomSheetGrid() {
        new QMUIBottomSheet.BottomGridSheetBuilder(mActivity)
                .addItem(R.mipmap.icon_more_operation_share_friend, "分享到微信", 0, 0)
                .addItem(R.mipmap.icon_more_operation_share_qq, "分享到QQ", 2, 0)
                .addItem(R.mipmap.icon_more_operation_share_qzone, "分享到空间", 3, 0)
                .addItem(R.mipmap.icon_more_operation_share_moment, "分享到朋友圈", 1, 0)
                .setAddCancelBtn(true)
                .setSkinManager(QMUISkinManager.defaultInstance(mActivity))
                .setOnSheetItemClickListener((dialog, itemView) -> {
                    onShareSheetItemClick(dialog, itemView);
                })
                .build()
                .show();
    }

    /**
     * Pauses playback with the activity; videoPlayer is null for non-video items.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.onVideoResume();
        }
    }

    /**
     * Unregisters from EventBus, closes the loading tip so its window does not outlive the
     * activity, and releases every GSY player, not just this one.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        dismissLoadingDialog();
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }

    /**
     * If VideoLiveWallPaper is already the current wallpaper, posts VideoChangeEvent and shows
     * success. Otherwise it opens the change screen with that service preselected, with no chooser
     * fallback; any exception while launching shows the failure toast.
     */
    public void startVideoWallPaper() {
        try {
            if (currentVideoWallpaperLive(mActivity)) {
                EventBus.getDefault().post(new VideoChangeEvent());
                showChangeSuccessDialog();
            } else {
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(mActivity, VideoLiveWallPaper.class));
                mActivity.startActivityForResult(intent, REQUEST_SET_VIDEO_WALLPAPER);
            }
        } catch (Exception e) {
            ToastUtils.showLong("设置视频桌面失败，请重试~");
        }
    }

    /**
     * Shows three switches stored in SpUtils: video_sound_open (default true, also posted as
     * VideoSoundEvent), video_auto_orientation (default false) and video_auto_shadow (default
     * false). The third is enabled only while the second is on, and the second's listener keeps
     * that in step. Tapping a row toggles its switch, which fires the same listeners.
     */
    public void showVideoOptionDialog() {
        CenterDialog dialog = new CenterDialog(mActivity, R.style.me_card, true);
        View topSheetView = LayoutInflater.from(mActivity).inflate(R.layout.ll_video_option_layout, null);
        QMUIGroupListView mGroupListView = topSheetView.findViewById(R.id.listView);
        // iconSize is used as the left icon width of every row.
        int size = QMUIResHelper.getAttrDimen(mActivity, R.attr.qmui_list_item_height);
        int iconSize = QMUIDisplayHelper.dpToPx(25);
        QMUICommonListItemView volmeItem = mGroupListView.createItemView(ContextCompat.getDrawable(mActivity, R.mipmap.icon_volme_switch),
                "视频桌面声音", null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_SWITCH, size);

        boolean videoSoundSwitch = SpUtils.getInstance().getBoolean("video_sound_open", true);
        volmeItem.getSwitch().setChecked(videoSoundSwitch);
        volmeItem.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            SpUtils.getInstance().put("video_sound_open", isChecked);
            EventBus.getDefault().post(new VideoSoundEvent(isChecked));
        });

        QMUICommonListItemView zishiyingItem = mGroupListView.createItemView(ContextCompat.getDrawable(mActivity, R.mipmap.icon_zishiying),
                "视频横屏自适应", null, QMUICommonListItemView.VERTICAL, QMUICommonListItemView.ACCESSORY_TYPE_SWITCH, size);

        boolean zishiyingSwitch = SpUtils.getInstance().getBoolean("video_auto_orientation", false);
        zishiyingItem.getSwitch().setChecked(zishiyingSwitch);

        QMUICommonListItemView jinxiangItem = mGroupListView.createItemView(ContextCompat.getDrawable(mActivity, R.mipmap.icon_jingxinag),
                "视频横屏镜像", null, QMUICommonListItemView.VERTICAL, QMUICommonListItemView.ACCESSORY_TYPE_SWITCH, size);
        jinxiangItem.setEnabled(zishiyingSwitch);
        jinxiangItem.getSwitch().setEnabled(zishiyingSwitch);
        jinxiangItem.getSwitch().setChecked(SpUtils.getInstance().getBoolean("video_auto_shadow", false));

        zishiyingItem.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            SpUtils.getInstance().put("video_auto_orientation", isChecked);
            jinxiangItem.setEnabled(isChecked);
            jinxiangItem.getSwitch().setEnabled(isChecked);
        });

        jinxiangItem.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> SpUtils.getInstance().put("video_auto_shadow", isChecked));

        QMUIGroupListView.newSection(mActivity)
                .setUseDefaultTitleIfNone(false)
                .setUseTitleViewForSectionSpace(false)
                .setOnlyShowMiddleSeparator(true)
                .setLeftIconSize(iconSize, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addItemView(volmeItem, v -> volmeItem.getSwitch().toggle())
                .addItemView(zishiyingItem, v -> zishiyingItem.getSwitch().toggle())
                .addItemView(jinxiangItem, v -> jinxiangItem.getSwitch().toggle())
                .setMiddleSeparatorInset(QMUIDisplayHelper.dpToPx(16), 0)
                .addTo(mGroupListView);
        dialog.setContentView(topSheetView);
        dialog.show();
    }

    /**
     * Looks up the platform dimen named status_bar_height by name and returns its size in pixels.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * When QMUIDeviceHelper.isVivo() is true, it compares the real display height, read through
     * reflective getRealMetrics, with the usable height and subtracts the status bar. For example,
     * 2400 real, 2256 usable and a 72 px status bar give 2400 − 2256 − 72 = 72 px. Equal heights
     * give 0. Other devices use QMUIDisplayHelper.getNavMenuHeight.
     */
    private int getNavigationBarHeight() {
        if (QMUIDeviceHelper.isVivo()) {
            int normalHeight = getWindowManager().getDefaultDisplay().getHeight();
            Display dp = getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            int phoneHeight = 0;
            try {
                Class c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(dp, dm);
                phoneHeight = dm.heightPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (normalHeight == phoneHeight) {
                return 0;
            } else {
                return phoneHeight - normalHeight - getStatusBarHeight(mActivity);
            }
        } else {
            return QMUIDisplayHelper.getNavMenuHeight(mActivity);
        }
    }

    /**
     * Ignores resultCode and checks the real wallpaper state instead. The success dialog appears
     * only if the expected service is now the current wallpaper; for the live request, the direct
     * change screen must also exist.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SET_LIVE_WALLPAPER) {
            if (canDirectChangeLiveWallPaper(mActivity) && currentWallpaperLive(mActivity)) {
                showChangeSuccessDialog();
            }
        } else if (requestCode == REQUEST_SET_VIDEO_WALLPAPER) {
            if (currentVideoWallpaperLive(mActivity)) {
                showChangeSuccessDialog();
            }
        }
    }

    /**
     * True when at least one activity resolves ACTION_CHANGE_LIVE_WALLPAPER with
     * MATCH_DEFAULT_ONLY. setWallpaper and onActivityResult both use it.
     */
    public static boolean canDirectChangeLiveWallPaper(Context context) {
        List<ResolveInfo> mInfoList =
                context.getApplicationContext().getPackageManager().queryIntentActivities(
                        new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER), PackageManager.MATCH_DEFAULT_ONLY);
        return mInfoList.size() > 0;
    }

    /**
     * getWallpaperInfo returns null for a static wallpaper, so only a live wallpaper whose service
     * class is MyWallpaperService counts.
     */
    private static boolean currentWallpaperLive(Context context) {
        WallpaperManager wm = WallpaperManager.getInstance(context);
        WallpaperInfo info = wm.getWallpaperInfo();
        return info != null && info.getServiceName().equals(MyWallpaperService.class.getCanonicalName());
    }

    /**
     * Same check as currentWallpaperLive, but for the VideoLiveWallPaper service used by video
     * items.
     */
    private static boolean currentVideoWallpaperLive(Context context) {
        WallpaperManager wm = WallpaperManager.getInstance(context);
        WallpaperInfo info = wm.getWallpaperInfo();
        return info != null && info.getServiceName().equals(VideoLiveWallPaper.class.getCanonicalName());
    }

}
