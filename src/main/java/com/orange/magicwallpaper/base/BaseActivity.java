/*
 * Gives the app's activities a fixed start-up order (content layout, then views, then data) and
 * handles the activity results that come back to them. A photo-picker result opens MakerActivity
 * with the first chosen picture. A video-picker result stores the chosen file's path under
 * "video_wallpaper_path" and then sets the video wallpaper. That step either opens the system
 * live-wallpaper chooser, whose return is checked through the same result path, or posts a
 * VideoChangeEvent when the app's video wallpaper is already running. Both outcomes end in a tip
 * dialog that closes itself after 1.5 seconds.
 */
package com.orange.magicwallpaper.base;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.orange.magicwallpaper.MakerActivity;
import com.orange.magicwallpaper.engine.VideoLiveWallPaper;
import com.orange.magicwallpaper.model.eventbus.VideoChangeEvent;
import com.orange.magicwallpaper.utils.AppUtils;
import com.orange.magicwallpaper.utils.SpUtils;
import com.orange.magicwallpaper.utils.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.umeng.socialize.UMShareAPI;
import com.zhihu.matisse.Matisse;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Base of the app's activities: setContentView(initContentLayoutId) → initView → initData, as
 * BaseFragment does for fragments. Handles the photo and video picker results (started by the
 * toolbox and Discovery lists) for whichever activity started the picker.
 */
public abstract class BaseActivity extends RxAppCompatActivity {
    /**
     * The three request codes must differ, because onActivityResult tells results apart only by
     * these values.
     */
    public static final int REQUEST_CODE_CHOOSE_PHOTO = 1000;
    public static final int REQUEST_CODE_CHOOSE_VIDEO = 1001;
    private static final int REQUEST_SET_VIDEO_WALLPAPER = 1002;

    protected Activity mActivity;

    public abstract int initContentLayoutId(Bundle savedInstanceState);

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView and initView so that subclasses can already use it in those
        // calls.
        mActivity = this;
        setContentView(initContentLayoutId(savedInstanceState));
        initView();
        initData();
    }

    public LifecycleProvider<ActivityEvent> getLifecycleProvider() {
        return this;
    }

    public void startContainerActivity(String canonicalName) {
        startContainerActivity(canonicalName, null);
    }

    /**
     * ContainerActivity reads the extras "fragment" and "bundle". When no bundle is given, the
     * hosted fragment gets null arguments.
     */
    public void startContainerActivity(String canonicalName, final Bundle bundle) {
        Intent intent = new Intent(this, ContainerActivity.class);
        intent.putExtra("fragment", canonicalName);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        startActivity(intent);
    }

    /**
     * QQ login and QQ/Qzone share report back through the activity result, as do the pickers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share SDK first, whatever its request code, and the picker
        // checks follow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // The chooser's resultCode is not checked. Success is judged by whether the running
        // wallpaper is now the app's own, so backing out of the chooser leaves the wallpaper
        // unchanged and shows no dialog.
        if (requestCode == REQUEST_SET_VIDEO_WALLPAPER) {
            if (currentVideoWallpaperLive(mActivity)) {
                // 提示设置成功
                showChangeSuccessDialog();
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE_PHOTO && resultCode == RESULT_OK) {
            List<Uri> selected = Matisse.obtainResult(data);
            // Only the first selected item is used, and an empty selection does nothing.
            if (selected.size() > 0) {
                Intent intent = new Intent(mActivity, MakerActivity.class);
                intent.putExtra("picture_uri", selected.get(0));
                mActivity.startActivity(intent);
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE_VIDEO && resultCode == RESULT_OK) {
            List<Uri> selected = Matisse.obtainResult(data);
            if (selected.size() > 0) {
                String filePath = AppUtils.getFilePathFromUri(mActivity, selected.get(0));
                SpUtils.getInstance().put("video_wallpaper_path", filePath);
                startVideoWallPaper();
            }
        }
    }

    private void dismissDialog(QMUITipDialog dialog) {
        // The dismissal runs 1.5 s after the dialog is shown, so the activity may already be
        // finishing or destroyed by then; it is skipped in those cases.
        if (!mActivity.isDestroyed() && !mActivity.isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * 当前视频壁纸是否在运行
     *
     * @param context 上下文
     */
    private static boolean currentVideoWallpaperLive(Context context) {
        WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(context).getWallpaperInfo();
        // WallpaperInfo is null for a static image wallpaper, which gives false here before the
        // service name is compared.
        return wallpaperInfo != null && wallpaperInfo.getServiceName().equals(VideoLiveWallPaper.class.getCanonicalName());
    }

    private void showChangeSuccessDialog() {
        QMUITipDialog dialog = new QMUITipDialog.Builder(mActivity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord("设置成功,快去手机桌面看看吧~").create();
        dialog.show();
        getWindow().getDecorView().postDelayed(() -> dismissDialog(dialog), 1500);
    }

    public void startVideoWallPaper() {
        try {
            // When the wallpaper is not yet running, the chooser opens and its return arrives as
            // REQUEST_SET_VIDEO_WALLPAPER. When it is already running, the event posted in the
            // else branch tells the running wallpaper to load the newly stored path.
            if (!currentVideoWallpaperLive(mActivity)) {
                // 启动视频壁纸
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                ComponentName componentName = new ComponentName(mActivity, VideoLiveWallPaper.class);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);
                mActivity.startActivityForResult(intent, REQUEST_SET_VIDEO_WALLPAPER);
            } else {
                // 视频壁纸已在运行，通知切换视频
                EventBus.getDefault().post(new VideoChangeEvent());
                showChangeSuccessDialog();
            }
        } catch (Exception e) {
            // Any exception here, such as the chooser intent having no handler, ends in this toast
            // instead of a crash.
            ToastUtils.showLong("设置视频桌面失败，请重试~");
        }
    }
}
