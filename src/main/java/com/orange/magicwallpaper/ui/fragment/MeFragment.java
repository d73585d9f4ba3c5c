/*
 * Builds the profile tab: a header that shows login and VIP state, and a grouped list of rows that
 * open favourites, downloads, sharing, rating, update checks and two settings dialogs. initView
 * binds the header views and moves them below the status bar. initData then fills groupListView
 * with four sections whose rows route to private handlers. onResume repaints the header from User
 * each time the tab resumes. Favourite and download rows all open FavoriteFragment in a container
 * activity and differ only in the Bundle flags they pass. The two dialogs save changes through
 * WallpaperPrefs or SpUtils and, where they post an event, announce it on EventBus.
 */
package com.orange.magicwallpaper.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.WallpaperPrefs;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.event.SensitiveChangedEvent;
import com.orange.advertisement.core.AdManager;
import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.base.BaseFragment;
import com.orange.magicwallpaper.base.AppConfig;
import com.orange.magicwallpaper.model.bmob.User;
import com.orange.magicwallpaper.model.eventbus.VideoSoundEvent;
import com.orange.magicwallpaper.utils.LoginHelper;
import com.orange.magicwallpaper.utils.SpUtils;
import com.orange.magicwallpaper.utils.ToastUtils;
import com.orange.magicwallpaper.utils.AppUtils;
import com.orange.magicwallpaper.widget.CenterDialog;
import com.orange.magicwallpaper.widget.IconFontTextView;
import com.orange.advertisement.core.view.ResizeImageView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUISlider;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;

import com.qmuiteam.qmui.skin.QMUISkinManager;

public class MeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * View references filled by initView; onClick, onResume and initData dereference them, so
     * initView must have run before any of these.
     */
    private QMUIGroupListView groupListView;
    private IconFontTextView ifSettings;
    private LinearLayout llUser;
    private ResizeImageView riImage;
    private View viewStatusHolder;
    private QMUIRadiusImageView ivUserAvatar;
    private ImageView ivVipLogo;
    private TextView tvUserName;
    private TextView tvUserId;
    private QMUIRoundLinearLayout llBuyVip;
    private QMUIRoundButton btnVip;

    /**
     * Tells the base fragment which layout to inflate; every id looked up in initView must exist
     * in fm_me.
     */
    @Override
    public int initContentLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle args) {
        return R.layout.fm_me;
    }

    @Override
    public void initData() {
        // Row height comes from the theme attribute so these rows match other QMUI lists; icons
        // are fixed at 25dp wide with their height wrapping.
        int height = QMUIResHelper.getAttrDimen(mActivity, R.attr.qmui_list_item_height);
        int size = QMUIDisplayHelper.dpToPx(25);

        // Rows are created on groupListView, which initView assigns, so this method relies on
        // initView having already run. VERTICAL would put detail text under the title; these rows
        // pass no detail and show a chevron.
        QMUICommonListItemView item1 = groupListView.createItemView(ContextCompat.getDrawable(mActivity, R.mipmap.icon_lifhang), "3D/4D效果强度", null, QMUICommonListItemView.VERTICAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, height);
        QMUICommonListItemView item2 = groupListView.createItemView(ContextCompat.getDrawable(mActivity, R.mipmap.icon_video), "视频桌面设置", null, QMUICommonListItemView.VERTICAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, height);

        QMUICommonListItemView item3 = groupListView.createItemView(ContextCompat.getDrawable(mActivity, R.mipmap.icon_my_love_picture), "我收藏的4D壁纸", null, QMUICommonListItemView.VERTICAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, height);
        QMUICommonListItemView item4 = groupListView.createItemView(ContextCompat.getDrawable(mActivity, R.mipmap.icon_my_love_picture), "我收藏的3D壁纸", null, QMUICommonListItemView.VERTICAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, height);
        QMUICommonListItemView item5 = groupListView.createItemView(ContextCompat.getDrawable(mActivity, R.mipmap.icon_my_love_picture), "我收藏的动态视频", null, QMUICommonListItemView.VERTICAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, height);

        QMUICommonListItemView item6 = groupListView.createItemView(ContextCompat.getDrawable(mActivity, R.mipmap.icon_my_download), "我下载的3D壁纸", null, QMUICommonListItemView.VERTICAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, height);
        QMUICommonListItemView item7 = groupListView.createItemView(ContextCompat.getDrawable(mActivity, R.mipmap.icon_my_download), "我下载的动态视频", null, QMUICommonListItemView.VERTICAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, height);

        QMUICommonListItemView item8 = groupListView.createItemView(ContextCompat.getDrawable(mActivity, R.mipmap.icon_share), "分享给好友", null, QMUICommonListItemView.VERTICAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, height);
        groupListView.createItemView(ContextCompat.getDrawable(mActivity, R.mipmap.icon_zuzhi), "加入组织(123456789)", null, QMUICommonListItemView.VERTICAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, height);
        QMUICommonListItemView item10 = groupListView.createItemView(ContextCompat.getDrawable(mActivity, R.mipmap.icon_rate), "给个好评", null, QMUICommonListItemView.VERTICAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, height);
        groupListView.createItemView(ContextCompat.getDrawable(mActivity, R.mipmap.icon_service), "听你吐槽", null, QMUICommonListItemView.VERTICAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, height);
        // The update row alone uses HORIZONTAL so the current version name shows beside the title
        // rather than under it.
        QMUICommonListItemView item12 = groupListView.createItemView(ContextCompat.getDrawable(mActivity, R.mipmap.icon_update), "检查更新", AppUtils.getVersionName(), QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, height);

        // The first section turns off the default title and its title spacing so it sits directly
        // under the header; later sections keep QMUI's default spacing. Each addItemView pairs a
        // row with the method reference that handles its click.
        QMUIGroupListView.newSection(getContext())
                .setUseDefaultTitleIfNone(false)
                .setUseTitleViewForSectionSpace(false)
                .setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addItemView(item1, this::onSensitiveClick)
                .addItemView(item2, this::onVideoSettingClick)
                .setMiddleSeparatorInset(QMUIDisplayHelper.dpToPx(16), 0)
                .addTo(groupListView);

        // All three favourites rows open FavoriteFragment and differ only in the picture_type they
        // pass.
        QMUIGroupListView.newSection(getContext())
                .setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addItemView(item3, this::openFavorite4d)
                .addItemView(item4, this::openFavorite3d)
                .addItemView(item5, this::openFavoriteVideo)
                .setMiddleSeparatorInset(QMUIDisplayHelper.dpToPx(16), 0)
                .addTo(groupListView);

        QMUIGroupListView.newSection(getContext())
                .setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addItemView(item6, this::openDownloaded3d)
                .addItemView(item7, this::openDownloadedVideo)
                .setMiddleSeparatorInset(QMUIDisplayHelper.dpToPx(16), 0)
                .addTo(groupListView);

        QMUIGroupListView.newSection(getContext())
                .setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addItemView(item8, this::onShareFriendClick)
                .addItemView(item10, this::onRateClick)
                .addItemView(item12, this::onCheckUpdateClick)
                .setMiddleSeparatorInset(QMUIDisplayHelper.dpToPx(16), 0)
                .addTo(groupListView);

    }

    @Override
    public void initView() {
        // Views are looked up first because the layout-parameter edits and listener registrations
        // below dereference them.
        viewStatusHolder = findViewById(R.id.viewStatusHolder);
        ifSettings = findViewById(R.id.ifSettings);
        groupListView = findViewById(R.id.groupListView);
        riImage = findViewById(R.id.riImage);
        llUser = findViewById(R.id.llUser);
        llBuyVip = findViewById(R.id.llBuyVip);
        btnVip =findViewById(R.id.btnVip);

        // The casts require viewStatusHolder to sit in a LinearLayout and ifSettings in a
        // FrameLayout; any other parent in fm_me would throw ClassCastException. The placeholder
        // takes exactly the status-bar height, and the settings icon keeps its XML margin plus
        // that height, so both clear the status bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewStatusHolder.getLayoutParams();
        params.height = QMUIStatusBarHelper.getStatusbarHeight(mActivity);

        FrameLayout.LayoutParams ifSettingsParams = (FrameLayout.LayoutParams) ifSettings.getLayoutParams();
        ifSettingsParams.topMargin += QMUIStatusBarHelper.getStatusbarHeight(mActivity);

        ivUserAvatar = findViewById(R.id.ivUserAvatar);
        ivVipLogo = findViewById(R.id.ivVipLogo);
        tvUserName = findViewById(R.id.tvUserName);
        tvUserId = findViewById(R.id.tvUserId);

        // One listener, this fragment's onClick, serves all five views and dispatches on view id.
        ivUserAvatar.setOnClickListener(this);

        llUser.setOnClickListener(this);
        ifSettings.setOnClickListener(this);
        riImage.setOnClickListener(this);
        llBuyVip.setOnClickListener(this);
        btnVip.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Avatar and user area share one branch, and it only opens login when nobody is logged in,
        // so for a logged-in user the tap does nothing.
        if (view.getId() == R.id.ivUserAvatar || view.getId() == R.id.llUser) {
            if (!User.isLogin()) {
                LoginHelper.startLoginActivity(mActivity);
            }
        } else if (view.getId() == R.id.ifSettings) {
            startContainerActivity(SettingsFragment.class.getCanonicalName());
        } else if (view.getId() == R.id.riImage) {
            // Logs an analytics event through the ad manager before opening the wallpaper-problem
            // screen.
            AdManager.getInstance().getAdLogger().onEvent("wallpaper_problem_click");
            startContainerActivity(WallpaperProblemFragment.class.getCanonicalName());
        } else if (view.getId() == R.id.llBuyVip || view.getId() == R.id.btnVip) {
            startContainerActivity(VIPFragment.class.getCanonicalName());
        }
    }

    @SuppressLint({"SetTextI18n", "CheckResult"})
    @Override
    public void onResume() {
        // The header is rebuilt on every resume, so returning from login, VIP purchase or settings
        // shows the current account without extra callbacks. Both a non-null current user and
        // isLogin must hold. Otherwise the logged-out defaults apply: placeholder texts, the
        // bundled avatar, no avatar border and a hidden VIP logo.
        super.onResume();
        if (User.getCurrentUser() != null && User.isLogin()) {
            User currentUser = User.getCurrentUser();
            refreshUserStatus(currentUser);
        } else {
            tvUserName.setText("点击登录");
            tvUserId.setText("快速登录，发现更多精彩~");
            btnVip.setText("去开通");

            Glide.with(mActivity).load(R.mipmap.orange).into(ivUserAvatar);
            ivUserAvatar.setBorderWidth(QMUIDisplayHelper.dp2px(mActivity, 0));
            ivVipLogo.setVisibility(View.GONE);
        }
    }

    private void refreshUserStatus(User currentUser) {
        // If the avatar URL fails to load, Glide falls back to the same bundled image used for
        // logged-out users.
        Glide.with(mActivity).load(currentUser.avatar).error(R.mipmap.orange).into(ivUserAvatar);
        tvUserName.setText(currentUser.username);
        tvUserId.setText( "ID: " +currentUser.id);

        // VIP users get a 2dp avatar border and a visible logo chosen by productType; non-VIP
        // users get the same zero border and hidden logo as the logged-out state.
        if (currentUser.isVip()) {
            btnVip.setText("去续费");
            ivUserAvatar.setBorderWidth(QMUIDisplayHelper.dp2px(mActivity, 2));
            ivVipLogo.setVisibility(View.VISIBLE);

            // Only productType values 1 to 4 pick an image; any other value, null included, leaves
            // the logo visible with whatever image it had before. equals is called on the literal,
            // so a null productType never throws.
            if ("1".equals(currentUser.productType)) {
                ivVipLogo.setImageResource(R.mipmap.icon_vip_month );
            } else if ("2".equals(currentUser.productType)) {
                ivVipLogo.setImageResource(R.mipmap.icon_vip_ji);
            } else if ("3".equals(currentUser.productType)) {
                ivVipLogo.setImageResource(R.mipmap.icon_vip_year);
            } else if ("4".equals(currentUser.productType)) {
                ivVipLogo.setImageResource(R.mipmap.icon_vip_yj);
            }
        } else {
            ivUserAvatar.setBorderWidth(QMUIDisplayHelper.dp2px(mActivity, 0));
            ivVipLogo.setVisibility(View.GONE);
            btnVip.setText("去开通");
        }
    }

    /**
     * Each settings row logs its own analytics event name, then opens its dialog.
     */
    private void onSensitiveClick(View view) {
        AdManager.getInstance().getAdLogger().onEvent("wallpaper_qiangdu_click");
        showSensitiveDialog();
    }

    private void onVideoSettingClick(View view) {
        AdManager.getInstance().getAdLogger().onEvent("wallpapaer_video_setting_click");

        showVideoOptionDialog();
    }

    /**
     * Opens FavoriteFragment with the banner hidden and the title shown. is_favorite true selects
     * favourites, and picture_type 1 is the value this 4D-labelled row passes.
     */
    private void openFavorite4d(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_banner", false);
        bundle.putBoolean("show_title", true);
        bundle.putBoolean("is_favorite", true);
        bundle.putInt("picture_type", 1);
        startContainerActivity(FavoriteFragment.class.getCanonicalName(), bundle);
    }

    /**
     * Same screen as the 4D favourites but with picture_type 0, the value paired with the
     * 3D-labelled rows here and in openDownloaded3d.
     */
    private void openFavorite3d(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_banner", false);
        bundle.putBoolean("show_title", true);
        bundle.putBoolean("is_favorite", true);
        bundle.putInt("picture_type", 0);
        startContainerActivity(FavoriteFragment.class.getCanonicalName(), bundle);
    }

    /**
     * picture_type 2 is passed by both rows labelled as video, favourites and downloads alike.
     */
    private void openFavoriteVideo(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_banner", false);
        bundle.putBoolean("show_title", true);
        bundle.putBoolean("is_favorite", true);
        bundle.putInt("picture_type", 2);
        startContainerActivity(FavoriteFragment.class.getCanonicalName(), bundle);
    }

    /**
     * is_favorite false is what separates the downloads list from the favourites list for the same
     * picture_type.
     */
    private void openDownloaded3d(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_banner", false);
        bundle.putBoolean("show_title", true);
        bundle.putBoolean("is_favorite", false);
        bundle.putInt("picture_type", 0);
        startContainerActivity(FavoriteFragment.class.getCanonicalName(), bundle);
    }

    private void openDownloadedVideo(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_banner", false);
        bundle.putBoolean("show_title", true);
        bundle.putBoolean("is_favorite", false);
        bundle.putInt("picture_type", 2);
        startContainerActivity(FavoriteFragment.class.getCanonicalName(), bundle);
    }

    private void onShareFriendClick(View view) {
        showSimpleBottomSheetGrid();
    }

    private void onRateClick(View view) {
        try {
            // Builds a market: URI for this app's own package so an installed store can open its
            // detail page.
            String marketUrl = "market://details?id=" + mActivity.getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(marketUrl));
            // When no app can handle the URI, startActivity throws ActivityNotFoundException, and
            // the catch turns that into a toast instead of a crash.
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showLong("您的手机未安装应用市场");
            e.printStackTrace();
        }
    }

    private void onCheckUpdateClick(View view) {
        AppConfig.getInstance().checkAppUpdate(mActivity, true);
    }

    private void showSimpleBottomSheetGrid() {
        QMUIBottomSheet.BottomGridSheetBuilder builder = new QMUIBottomSheet.BottomGridSheetBuilder(mActivity);
        // The third argument of each item is its tag, which shareWallpaper reads back to choose
        // the platform. Display order is WeChat, QQ, Qzone, Moments while the tags are 0, 2, 3, 1,
        // so reordering items must keep each tag with its label.
        builder.addItem(R.mipmap.icon_more_operation_share_friend, "分享到微信", 0, 0)
                .addItem(R.mipmap.icon_more_operation_share_qq, "分享到QQ", 2, 0)
                .addItem(R.mipmap.icon_more_operation_share_qzone, "分享到空间", 3, 0)
                .addItem(R.mipmap.icon_more_operation_share_moment, "分享到朋友圈", 1, 0)
                .setAddCancelBtn(true)
                .setSkinManager(QMUISkinManager.defaultInstance(mActivity));
        // The listener forwards the sheet itself so shareWallpaper can dismiss it.
        builder.setOnSheetItemClickListener((dialog, itemView) -> {
            shareWallpaper(dialog, itemView);
        });
        QMUIBottomSheet bottomSheet = builder.build();
        bottomSheet.show();
    }

    private void shareWallpaper(QMUIBottomSheet dialog, View itemView) {
        // The sheet is dismissed first so it does not stay on screen beneath the share UI.
        dialog.dismiss();
        // The tag is unboxed as int; it holds one of the integers set in
        // showSimpleBottomSheetGrid.
        int tag = (int) itemView.getTag();
        // QQ is the fallback, and a tag outside 0 to 3 leaves it unchanged. Example: tapping the
        // Moments item carries tag 1, which selects WEIXIN_CIRCLE.
        SHARE_MEDIA media = SHARE_MEDIA.QQ;
        switch (tag) {
            case 0:
                media = SHARE_MEDIA.WEIXIN;
                break;
            case 1:
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 2:
                media = SHARE_MEDIA.QQ;
                break;
            case 3:
                media = SHARE_MEDIA.QZONE;
                break;

        }
        UMWeb umWeb = new UMWeb("https://wallpaper.example/?from=me");

        // Moments gets a longer title that includes the tagline. The other three platforms get the
        // short app name, with the tagline supplied through the description.
        if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            umWeb.setTitle("橙子4D动态壁纸 - 炫酷个性的4D动态壁纸，超帅装逼神器等你体验，快来试试吧~");
        } else {
            umWeb.setTitle("橙子4D动态壁纸");
        }
        // The launcher icon serves as the link thumbnail on every platform.
        UMImage image = new UMImage(mActivity, R.mipmap.ic_launcher);
        umWeb.setThumb(image);
        umWeb.setDescription("炫酷个性的4D动态壁纸，装逼神器等你体验，快去分享给小伙伴们使用吧~");
        new ShareAction(mActivity).setPlatform(media).withMedia(umWeb).share();
    }

    public void showSensitiveDialog() {
        CenterDialog dialog = new CenterDialog(mActivity, R.style.me_card, true);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.ll_sensitive_layout, null);
        QMUISlider slider = view.findViewById(R.id.slider);
        // Map the stored sensitivity (offset from 50) onto the slider progress
        float present = ((WallpaperPrefs.getInstance().getSensitive() - 50) * 2) / 1.3f;
        slider.setCurrentProgress((int) present);
        // Only onTouchUp acts. The other callbacks are empty, so dragging saves nothing and
        // releasing the thumb writes once.
        slider.setCallback(new QMUISlider.Callback() {
            @Override
            public void onTouchDown(QMUISlider slider, int progress, int tickCount, boolean hitThumb) {

            }

            @Override
            public void onStartMoving(QMUISlider slider, int progress, int tickCount) {

            }

            @Override
            public void onStopMoving(QMUISlider slider, int progress, int tickCount) {

            }

            @Override
            public void onTouchUp(QMUISlider slider, int progress, int tickCount) {
                // Integer division runs after the cast: progress 15 gives (int) 19.5 = 19, then 19
                // / 2 = 9, so 59 is stored. The value is written through setStrength while
                // showSensitiveDialog reads getSensitive. The posted SensitiveChangedEvent tells
                // EventBus subscribers that the value changed.
                WallpaperPrefs.getInstance().setStrength(50 + ((int) (1.3f * progress)) / 2);
                EventBus.getDefault().post(new SensitiveChangedEvent());
            }

            @Override
            public void onProgressChange(QMUISlider slider, int progress, int tickCount, boolean fromUser) {

            }

            @Override
            public void onLongTouch(QMUISlider slider, int progress, int tickCount) {
            }
        });
        // The dialog has no confirm step; the setting is already saved on release, so closing the
        // dialog keeps it.
        dialog.setContentView(view);

        dialog.show();
    }

    public void showVideoOptionDialog() {
        CenterDialog dialog = new CenterDialog(mActivity, R.style.me_card, true);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.ll_video_option_layout, null);

        // The local groupListView shadows the field and belongs to the dialog's own layout, so
        // these rows never touch the fragment's main list.
        QMUIGroupListView groupListView = view.findViewById(R.id.listView);

        int height = QMUIResHelper.getAttrDimen(mActivity, R.attr.qmui_list_item_height);
        int size = QMUIDisplayHelper.dpToPx(25);

        QMUICommonListItemView item1 = groupListView.createItemView(ContextCompat.getDrawable(mActivity, R.mipmap.icon_volme_switch), "视频桌面声音", null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_SWITCH, height);
        // Sound defaults to on when the key is missing. Each change is saved under
        // video_sound_open and posted as a VideoSoundEvent carrying the new state.
        boolean videoSoundOpen = SpUtils.getInstance().getBoolean("video_sound_open", true);
        item1.getSwitch().setChecked(videoSoundOpen);
        item1.getSwitch().setOnCheckedChangeListener((button, checked) -> {
            SpUtils.getInstance().put("video_sound_open", checked);
            EventBus.getDefault().post(new VideoSoundEvent(checked));
        });
        QMUICommonListItemView item2 = groupListView.createItemView(ContextCompat.getDrawable(mActivity, R.mipmap.icon_zishiying), "视频横屏自适应", null, QMUICommonListItemView.VERTICAL, QMUICommonListItemView.ACCESSORY_TYPE_SWITCH, height);
        // Auto orientation defaults to off when the key is missing, and changes are only persisted
        // to SpUtils, with no event posted.
        boolean videoAutoOrientation = SpUtils.getInstance().getBoolean("video_auto_orientation", false);
        item2.getSwitch().setChecked(videoAutoOrientation);
        item2.getSwitch().setOnCheckedChangeListener((button, checked) -> SpUtils.getInstance().put("video_auto_orientation", checked));

        // Tapping a row toggles its switch, which fires the same checked-change listener as
        // tapping the switch itself, so both paths save the setting the same way.
        // setOnlyShowMiddleSeparator keeps just the line between the two rows.
        QMUIGroupListView.newSection(getContext())
                .setUseDefaultTitleIfNone(false)
                .setUseTitleViewForSectionSpace(false)
                .setOnlyShowMiddleSeparator(true)
                .setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addItemView(item1, (v) -> item1.getSwitch().toggle())
                .addItemView(item2, (v) -> item2.getSwitch().toggle())
                .setMiddleSeparatorInset(QMUIDisplayHelper.dpToPx(16), 0)
                .addTo(groupListView);


        dialog.setContentView(view);

        dialog.show();
    }
}
