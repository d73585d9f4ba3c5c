/*
 * Shows the fm_vip_xieyi layout under a top bar with a fixed Chinese title and a black-tinted back
 * button. The set-up is split the same way as the other simple pages: initView finds the bar, and
 * initData pads it by the status bar height, sets the title and text color, and wires back to
 * finish the activity.
 */
package com.orange.magicwallpaper.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.base.BaseFragment;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class VIPFXieYiragment extends BaseFragment {

    private QMUITopBarLayout mTopBar;


    @Override
    public void initData() {
        mTopBar.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(mActivity), 0, 0);
        mTopBar.setTitle("VIP会员协议").setTextColor(getResources().getColor(R.color.text_deep));
        ImageButton left = mTopBar.addLeftBackImageButton();
        left.setColorFilter(Color.BLACK);

        left.setOnClickListener(view -> onBackClick(view));
    }

    /**
     * finish() closes the whole hosting activity, so back leaves this page entirely.
     */
    private void onBackClick(View view) {
        mActivity.finish();
    }

    @Override
    public void initView() {
        mTopBar = findViewById(R.id.topbar);
    }


    @Override
    public int initContentLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fm_vip_xieyi;
    }

}
