/*
 * Placeholder screen holding only a top bar titled "empty" whose back button finishes the hosting
 * activity. initView finds the bar and initData styles it, so initView must have run first.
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

/**
 * Description: 空白fragment
 */
public class EmptyFragment extends BaseFragment {
    private QMUITopBarLayout mTopBar;

    private void onBackClick(View view) {
        mActivity.finish();
    }

    @Override
    public void initData() {
        // Status-bar-height padding keeps the title below the system bar, as in the other
        // fragments.
        mTopBar.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(mActivity), 0, 0);
        mTopBar.setTitle("empty").setTextColor(getResources().getColor(R.color.text_deep));
        ImageButton bt = mTopBar.addLeftBackImageButton();
        bt.setColorFilter(Color.BLACK);
        bt.setOnClickListener(v -> onBackClick(v));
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
