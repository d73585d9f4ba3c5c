/*
 * Shows a help screen for a live wallpaper that stops running, with a top bar, a description, a
 * button that opens a help article and a button that checks the battery-optimization exemption.
 * initView binds the views and initData styles them and wires the click handlers, relying on the
 * views bound in initView. The battery button asks checkBatteryOptimizations whether the app is
 * already exempt and, if not, ignoringBatteryOptimizations opens the system dialog that requests
 * the exemption.
 */
package com.orange.magicwallpaper.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.base.BaseFragment;
import com.orange.magicwallpaper.utils.LoginHelper;
import com.orange.magicwallpaper.utils.SpanTextBuilder;
import com.orange.magicwallpaper.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIDeviceHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class WallpaperProblemFragment extends BaseFragment {

    private QMUITopBarLayout mTopBar;
    private QMUIRoundButton btnMore;
    private TextView tvDesc;
    private QMUIRoundButton btnMiuiTip;


    @Override
    public void initView() {
        // initData dereferences these fields, so they must be bound before it runs.
        mTopBar = findViewById(R.id.topbar);
        btnMore = findViewById(R.id.btnMore);
        tvDesc = findViewById(R.id.tvDesc);
        btnMiuiTip = findViewById(R.id.btnMiuiTip);
    }

    @Override
    public int initContentLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fm_wallpaper_problem;
    }

    private void onBackClick(View view) {
        // The back button finishes the whole host activity rather than popping this fragment.
        mActivity.finish();
    }

    private void onMoreClick(View view) {
        // Opens the help article inside the app's web view activity.
        LoginHelper.startWebViewActivity(mActivity,"https://jingyan.baidu.com/article/9faa72319f8093473c28cb85.html");
    }

    private void onBatteryTipClick(View view) {
        // Below API 23 the check always returns false, so this branch is taken, but the request
        // method then does nothing; on MIUI the toast still appears.
        if (!checkBatteryOptimizations()){
            ignoringBatteryOptimizations();
            // MIUI gets an extra toast telling the user to choose the unrestricted option.
            if (QMUIDeviceHelper.isMIUI()){
                ToastUtils.showLong("请设置为无限制，以保证动态壁纸正常运行");
            }

        }else{
            ToastUtils.showLong("后台权限已设置");
        }
    }

   public boolean checkBatteryOptimizations() {


        // Without a host activity, the app is reported as not exempt.
        if(null == mActivity)
            return false;
        PowerManager powerManager = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);

        // The short-circuit keeps isIgnoringBatteryOptimizations, which needs API 23, from running
        // on older devices.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && powerManager.isIgnoringBatteryOptimizations(mActivity.getPackageName());
    }


    public void ignoringBatteryOptimizations() {

        if(null == mActivity)
            return;

        PowerManager powerManager = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(mActivity.getPackageName());
            if (!hasIgnored) {

                Intent intent = new Intent();
                String packageName = mActivity.getPackageName();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The data must be a package URI naming this app so the system dialog targets it.
                intent.setData(Uri.parse("package:" + packageName));
                mActivity.startActivity(intent);

            }
        }
    }


    @Override
    public void initData() {
        // Top padding equal to the status bar height keeps the bar's content below the status bar.
        mTopBar.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(mActivity),0,0);
        ImageButton imageButton = mTopBar.addLeftBackImageButton();
        imageButton.setColorFilter(Color.BLACK);
        imageButton.setOnClickListener(this::onBackClick);
        mTopBar.setTitle("动态壁纸消失常见问题解决").setTextColor(getResources().getColor(R.color.text_deep));

        // The first text keeps the default color; only the appended note is red.
        tvDesc.setText(SpanTextBuilder
                .getBuilder("示例：MIUI系统设置如下， 其他手机请根据具体机型调整相应设置")
                .append(" (如无问题，可不做调整)").setForegroundColor(Color.RED)
                .create()
        );


        btnMore.setOnClickListener(this::onMoreClick);

        btnMiuiTip.setOnClickListener(this::onBatteryTipClick);

    }




}
