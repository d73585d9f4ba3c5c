/*
 * Builds the settings screen as a QMUI grouped list and wires each row to a confirm-then-act flow.
 * initView finds the top bar, list and logout button. initData, which needs those views, then
 * creates the rows and adds them section by section, and the order of the addTo calls sets the
 * on-screen order. Most rows open a QMUIDialog whose positive button calls a private worker
 * method. Database deletes run on the IO scheduler and report back on the main thread, cache
 * clearing deletes files directly, and the power-save switch keeps its state in SpUtils under
 * "power_save_enable". Login state from User decides whether the logout button and the
 * account-cancel section are shown.
 */
package com.orange.magicwallpaper.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.base.BaseFragment;
import com.orange.magicwallpaper.db.OrangeDatabase;
import com.orange.magicwallpaper.model.bmob.User;
import com.orange.magicwallpaper.model.eventbus.FavoritePictureDeleteAllEvent;
import com.orange.magicwallpaper.utils.AppUtils;
import com.orange.magicwallpaper.utils.FileUtils;
import com.orange.magicwallpaper.utils.LogUtils;
import com.orange.magicwallpaper.utils.LoginHelper;
import com.orange.magicwallpaper.utils.SpUtils;
import com.orange.magicwallpaper.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SettingsFragment extends BaseFragment {

    private QMUITopBarLayout mTopBar;
    private QMUIRoundButton logout;

    private QMUIGroupListView groupListView;


    @SuppressLint("CheckResult")
    @Override
    public void initData() {
        // Row height taken from the theme attribute qmui_list_item_height, passed as the last
        // argument of every createItemView call so all rows match.
        int size = QMUIResHelper.getAttrDimen(mActivity, R.attr.qmui_list_item_height);
        // 25dp converted to pixels and used as the left icon width of each section; every row is
        // created with a null first argument, so no icon is set.
        int iconSize = QMUIDisplayHelper.dpToPx(25);
        QMUICommonListItemView powerSaveItem = groupListView.createItemView(null, "省电模式", null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_SWITCH, size);
        // The saved state is applied before the listener is attached on the next line, so
        // restoring a true value does not open the confirm dialog on load.
        powerSaveItem.getSwitch().setChecked(SpUtils.getInstance().getBoolean("power_save_enable", false));
        // Every change of the switch, whether by finger, by the row click or by setChecked from a
        // dialog, goes through onPowerSaveToggled.
        powerSaveItem.getSwitch().setOnCheckedChangeListener((b, isChecked) -> onPowerSaveToggled(powerSaveItem, b, isChecked));
        // Cache size is measured once while the screen is built; afterwards it only changes when
        // clearCache writes a fixed "0M".
        long cacheSize = FileUtils.getDirLength(mActivity.getCacheDir());
        QMUICommonListItemView clear = groupListView.createItemView(null, "清除缓存", AppUtils.getFileSizeByMB(cacheSize), QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, size);
        QMUICommonListItemView favorite = groupListView.createItemView(null, "清除收藏", null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, size);
        QMUICommonListItemView download = groupListView.createItemView(null, "清除下载", null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, size);
        QMUICommonListItemView jiejue = groupListView.createItemView(null, "解决桌面或者壁纸消失", null, QMUICommonListItemView.VERTICAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, size);
        QMUICommonListItemView userAgreement = groupListView.createItemView(null, "用户协议", null, QMUICommonListItemView.VERTICAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, size);
        QMUICommonListItemView privacy = groupListView.createItemView(null, "隐私协议", null, QMUICommonListItemView.VERTICAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, size);
        QMUICommonListItemView about = groupListView.createItemView(null, "关于", null, QMUICommonListItemView.VERTICAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, size);
        QMUICommonListItemView zhuxiao = groupListView.createItemView(null, "注销账号", null, QMUICommonListItemView.VERTICAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, size);
        //省电模式
        QMUIGroupListView.newSection(getContext())
                .setUseDefaultTitleIfNone(false)
                .setUseTitleViewForSectionSpace(false)
                .setLeftIconSize(iconSize, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addItemView(powerSaveItem, v -> {
                    // Tapping anywhere on the row flips the switch, which fires the same change
                    // listener as touching the switch itself.
                    powerSaveItem.getSwitch().toggle();
                })
                .setMiddleSeparatorInset(QMUIDisplayHelper.dpToPx(16), 0)
                .addTo(groupListView);
        //子模块
        QMUIGroupListView.newSection(getContext())
                .setLeftIconSize(iconSize, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addItemView(clear, v -> showClearCacheDialog(clear, v))
                .addItemView(favorite, this::showDeleteFavoritesDialog)
                .addItemView(download, this::showDeleteDownloadsDialog)
                .setMiddleSeparatorInset(QMUIDisplayHelper.dpToPx(16), 0)
                .addTo(groupListView);

        //解决
        QMUIGroupListView.newSection(getContext())
                .setLeftIconSize(iconSize, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addItemView(jiejue, this::openTutorial)
                .setMiddleSeparatorInset(QMUIDisplayHelper.dpToPx(16), 0)
                .addTo(groupListView);
        //协议 隐私
        QMUIGroupListView.newSection(getContext())
                .setLeftIconSize(iconSize, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addItemView(userAgreement, this::openServiceAgreement)
                .addItemView(privacy, this::openPrivacyPolicy)
                .setMiddleSeparatorInset(QMUIDisplayHelper.dpToPx(16), 0)
                .addTo(groupListView);

        //注销账号
        if (User.isLogin) {
            QMUIGroupListView.newSection(getContext())
                    .setLeftIconSize(iconSize, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .addItemView(zhuxiao, this::showCancelAccountDialog)
                    .addTo(groupListView);
        }

        //关于
        QMUIGroupListView.newSection(getContext())
                .setLeftIconSize(iconSize, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addItemView(about, this::openAboutPage)
                .setMiddleSeparatorInset(QMUIDisplayHelper.dpToPx(16), 0)
                .addTo(groupListView);
    }


    /**
     * Does nothing when the user is not logged in; otherwise asks for confirmation, and only the
     * confirm button reaches logoutAndExit.
     */
    private void showLogoutDialog(View view) {
        if (User.isLogin()) {
            new QMUIDialog.MessageDialogBuilder(getActivity())
                    .setTitle("提示")
                    .setMessage("确定要退出登录？")
                    .addAction("取消", (dialog, index) -> dialog.dismiss())
                    .addAction("确定", (dialog, wich) -> logoutAndExit(dialog, wich))
                    .show();
        }
    }

    /**
     * Logs the user out, closes the dialog, then finishes the hosting activity, so the screen
     * closes instead of redrawing its login-dependent parts.
     */
    private void logoutAndExit(QMUIDialog dialog, int wich) {
        User.logout();
        dialog.dismiss();
        mActivity.finish();
    }


    /**
     * Back button handler: finish() closes the whole hosting activity rather than popping a
     * fragment.
     */
    private void exitPage(View view) {
        mActivity.finish();
    }

    private void showDeleteFavoritesDialog(View view) {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("提示")
                .setMessage("确定要删除所有收藏吗?")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, wich) -> deleteAllFavorites(dialog, wich))
                .show();
    }

    /**
     * The dialog is dismissed before the delete starts, so the toast shows after it has closed.
     * The DAO delete runs on the IO scheduler and both callbacks run on the main thread, where
     * toasts are shown. On success it posts FavoritePictureDeleteAllEvent(true); on failure it
     * shows a toast and logs the error message.
     */
    private void deleteAllFavorites(QMUIDialog dialog, int wich) {
        dialog.dismiss();
        OrangeDatabase.getInstance(mActivity)
                .getFavoriteDao()
                .deleteAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    ToastUtils.showLong("删除全部收藏成功");
                    EventBus.getDefault().post(new FavoritePictureDeleteAllEvent(true));
                }, throwable -> {
                    ToastUtils.showLong("删除全部收藏失败");
                    LogUtils.e(throwable.getMessage());
                });
    }

    private void showDeleteDownloadsDialog(View view) {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("提示")
                .setMessage("确定要删除所有下载吗?")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, wich) -> deleteAllDownloads(dialog, wich))
                .show();
    }

    /**
     * Same flow as deleteAllFavorites but against the download DAO, and the event is posted with
     * false instead of true; that flag is the only difference in what is posted.
     */
    private void deleteAllDownloads(QMUIDialog dialog, int wich) {
        dialog.dismiss();
        OrangeDatabase.getInstance(mActivity)
                .getDownloadDao()
                .deleteAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    ToastUtils.showLong("删除全部下载成功");
                    EventBus.getDefault().post(new FavoritePictureDeleteAllEvent(false));
                }, throwable -> {
                    ToastUtils.showLong("删除全部下载失败");
                    LogUtils.e(throwable.getMessage());
                });
    }

    /**
     * Opens the service agreement page in a web view activity through LoginHelper.
     */
    private void openServiceAgreement(View view) {
        LoginHelper.startWebViewActivity(mActivity, "https://www.app-vendor.example/about/services");
    }

    /**
     * Opens the privacy policy page in a web view activity through LoginHelper.
     */
    private void openPrivacyPolicy(View view) {
        LoginHelper.startWebViewActivity(mActivity, "https://www.app-vendor.example/about/privacy");
    }

    /**
     * Opens AboutFragment in a container activity, passing the fragment by its canonical class
     * name.
     */
    private void openAboutPage(View view) {
        startContainerActivity(AboutFragment.class.getCanonicalName());
    }

    /**
     * Reached only from the second confirm dialog of the account-cancel flow; it logs out,
     * dismisses the dialog and finishes the activity.
     */
    private void logoutAndExitAccount(QMUIDialog dialog, int wich) {
        User.logout();
        dialog.dismiss();
        mActivity.finish();
    }

    /**
     * Second step of a two-dialog confirmation. The first dialog's confirm button leads here, and
     * only this dialog's confirm button reaches logoutAndExitAccount.
     */
    private void showCancelAccountConfirm(QMUIDialog dialog, int wich) {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("注销确认")
                .setMessage("您确定要注销当前账号吗？")
                .addAction("我再想想", (dialog1, index) -> dialog1.dismiss())
                .addAction("确定", (dialog2, wich1) -> logoutAndExitAccount(dialog2, wich1))
                .show();
        // The first dialog is dismissed after the second one is shown, so the second dialog is
        // already up when the first goes away.
        dialog.dismiss();
    }

    /**
     * First step of account cancellation: shows the warning text, and its confirm button opens
     * showCancelAccountConfirm instead of acting directly.
     */
    private void showCancelAccountDialog(View view) {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("注销提示")
                .setMessage("1、账号注销不是退出登录，注销后不可恢复。\n\n2、当您选择注销账号时，您的私有数据包括会员权限等将清除，不可恢复。\n\n3、因您注销账号造成的会员权益及其他损失，由用户个人承担。")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, wich) -> showCancelAccountConfirm(dialog, wich))
                .show();
    }

    /**
     * Opens the tutorial page for the missing desktop or wallpaper problem in a web view activity.
     */
    private void openTutorial(View view) {
        LoginHelper.startWebViewActivity(mActivity, "https://jingyan.baidu.com/article/9faa72319f8093473c28cb85.html");
    }

    /**
     * Turning the switch on does not save anything yet; it only opens the confirm dialog, and
     * saving happens in enablePowerSave. Turning it off saves false at once without asking.
     */
    private void onPowerSaveToggled(QMUICommonListItemView powerSaveItem, CompoundButton b, boolean isChecked) {
        if (isChecked) {
            //开启省电模式
            showPowerSaveDialog(powerSaveItem);
        } else {
            // Also reached when the confirm dialog is cancelled, because that handler unchecks the
            // switch and the listener fires with false.
            SpUtils.getInstance().put("power_save_enable", false);
        }
    }

    /**
     * The delete button uses ACTION_PROP_NEGATIVE, the QMUI property for a destructive action. It
     * passes the row along so clearCache can reset the row's size text.
     */
    private void showClearCacheDialog(QMUICommonListItemView clear, View v) {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("提示")
                .setMessage("确定要清除缓存吗？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, wich) -> clearCache(clear, dialog, wich))
                .show();
    }

    /**
     * Deletes the app cache directory through FileUtils and sets the row's size text to "0M"
     * without measuring again. The success toast is shown before the delete call runs.
     */
    private void clearCache(QMUICommonListItemView clear, QMUIDialog dialog, int wich) {
        Toast.makeText(getActivity(), "清理缓存成功", Toast.LENGTH_SHORT).show();
        FileUtils.delete(mActivity.getCacheDir());
        clear.setDetailText("0M");
        dialog.dismiss();
    }

    /**
     * Saves true under "power_save_enable" and shows a success toast. The switch is usually
     * already checked here, and setChecked only notifies listeners when the state changes, so the
     * dialog does not open a second time.
     */
    private void enablePowerSave(QMUICommonListItemView powerSaveItem, QMUIDialog dialog, int index) {
        Toast.makeText(getActivity(), "开启省电模式成功", Toast.LENGTH_SHORT).show();
        powerSaveItem.getSwitch().setChecked(true);
        SpUtils.getInstance().put("power_save_enable", true);
        dialog.dismiss();
    }

    /**
     * Cancelling unchecks the switch, which runs onPowerSaveToggled with false and saves false.
     * That keeps the switch and the stored flag in step when the user backs out.
     */
    private void showPowerSaveDialog(QMUICommonListItemView powerSaveItem) {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("提示")
                .setMessage("确定要开启省电模式吗？\n如果发生动态壁纸或者视频桌面卡顿，请关闭此项。")
                .addAction("取消", (dialog, index) -> {
                    powerSaveItem.getSwitch().setChecked(false);
                    dialog.dismiss();
                })
                .addAction("开启", (dialog, index) -> enablePowerSave(powerSaveItem, dialog, index))
                .show();
    }

    /**
     * Finds the views that initData later uses; groupListView must be set here before initData
     * builds the list into it.
     */
    @Override
    public void initView() {

        mTopBar = findViewById(R.id.topbar);
        groupListView = findViewById(R.id.groupListView);
        logout = findViewById(R.id.logout);

        // Top padding equal to the status bar height moves the bar's content below the status bar.
        mTopBar.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(mActivity), 0, 0);
        mTopBar.setTitle("设置").setTextColor(getResources().getColor(R.color.text_deep));
        ImageButton left = mTopBar.addLeftBackImageButton();
        left.setColorFilter(Color.BLACK);

        left.setOnClickListener(view -> exitPage(view));
        // The logout button is shown only when logged in, and showLogoutDialog checks the same
        // condition again before acting.
        logout.setVisibility(User.isLogin() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(view -> showLogoutDialog(view));
    }


    /**
     * Supplies the fm_settings layout, which must contain the topbar, groupListView and logout ids
     * looked up in initView.
     */
    @Override
    public int initContentLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fm_settings;
    }

}
