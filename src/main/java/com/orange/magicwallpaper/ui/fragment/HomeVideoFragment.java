/*
 * Builds the video-wallpaper home screen: a ViewPager with hottest and newest pages of type 2,
 * driven by a fixed two-tab segment. A favorites button opens FavoriteFragment for videos, and
 * tapping the logo opens CategoryFragment. initView assigns the view fields, pads the header and
 * binds the logo. initData uses those fields to build the pages, adapter and tabs, so it must run
 * after them. Unlike the picture home screen, there is no EventBus subscription and no hint popup.
 */
package com.orange.magicwallpaper.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.base.BaseFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 首页-视频
 */
public class HomeVideoFragment extends BaseFragment {
    private QMUITabSegment tabSegment;
    private ViewPager viewPager;
    /**
     * Pages in tab order. The tabs added in initData must match this list's order and length,
     * since the adapter reads from it directly.
     */
    private List<Fragment> fragmentList;
    private ImageView ifFavorite;

    @Override
    public int initContentLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_home_video;
    }

    @Override
    public void initData() {
        fragmentList = new ArrayList<>();
        // video wallpapers: hottest, then newest
        fragmentList.add(OrangeFragment.createFragment(2, OrangeFragment.TYPE_HOT, true));
        fragmentList.add(OrangeFragment.createFragment(2, OrangeFragment.TYPE_NEW));

        // With 2 pages and a limit of 2, both pages stay attached once created.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // Only the visible page is resumed; the other is held at STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            @NonNull
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
        });
        viewPager.setCurrentItem(0, false);
        tabSegment.setIndicator(new QMUITabIndicator(QMUIDisplayHelper.dp2px(mActivity, 2), false, true));

        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setGravity(Gravity.CENTER);
        // The sizes are smaller than on the picture screen (16sp and 18sp), and both colors are
        // text_deep, so size alone marks selection.
        builder.setTextSize(QMUIDisplayHelper.sp2px(mActivity, 16), QMUIDisplayHelper.sp2px(mActivity, 18)).setColor(getResources().getColor(R.color.text_deep), getResources().getColor(R.color.text_deep));
        tabSegment.addTab(builder.setText("最热").build(getContext()));
        tabSegment.addTab(builder.setText("最新").build(getContext()));
        // False keeps the two tabs built above instead of taking titles from the adapter.
        tabSegment.setupWithViewPager(viewPager, false);

        ifFavorite.setOnClickListener(this::openFavorite);
    }

    private void openFavorite(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_banner", false);
        bundle.putBoolean("is_favorite", true);
        bundle.putBoolean("show_title", true);
        // A picture_type of 2 matches the type given to this screen's pages.
        bundle.putInt("picture_type", 2);
        startContainerActivity(FavoriteFragment.class.getCanonicalName(), bundle);
    }

    /**
     * Bound to the logo in initView. An ItemType of 2 matches the video type used elsewhere in
     * this class.
     */
    private void openCategory(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("ItemType", 2);
        startContainerActivity(CategoryFragment.class.getCanonicalName(), bundle);
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.view_pager);
        tabSegment = findViewById(R.id.tabSegment);
        ifFavorite = findViewById(R.id.ifFavorite);

        // fixed mode
        tabSegment.setMode(QMUITabSegment.MODE_FIXED);
        // Top padding equal to the status bar height pushes the header's content below the status
        // bar.
        findViewById(R.id.fmHeader).setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(mActivity), 0, 0);
        findViewById(R.id.ivLogo).setOnClickListener(this::openCategory);
    }
}
