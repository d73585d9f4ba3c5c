/*
 * Minimal fragment that shows only a top bar over the fm_empty layout with a fixed title. initView
 * looks up the bar, then initData pads it below the status bar and sets the title and text color.
 * initData therefore needs initView to have run first, or mTopBar is null.
 */
package com.orange.magicwallpaper.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.base.BaseFragment;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class TestFragment extends BaseFragment {

    private QMUITopBarLayout mTopBar;


    @Override
    public void initData() {
        mTopBar.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(mActivity), 0, 0);
        mTopBar.setTitle("张三").setTextColor(getResources().getColor(R.color.text_deep));
    }

    @Override
    public void initView() {
        mTopBar = findViewById(R.id.topbar);
    }

    @Override
    public int initContentLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fm_empty;
    }

}
