/*
 * Home page with two swipeable tabs, hot and new, each an OrangeFragment for picture type 0, built
 * in initData and kept in fragmentList. initData uses the pager and tab segment bound in initView,
 * so initView must run first. The favorite icon opens FavoriteFragment in a container activity as
 * a titled favorites screen for type 0, and the logo opens CategoryFragment with ItemType 0.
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

public class Home3DFragment extends BaseFragment {

    private ViewPager viewPager;
    private QMUITabSegment tabSegment;
    private ImageView ifFavorite;
    private List<Fragment> fragmentList;

    private void onFavoriteClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(FavoriteFragment.SHOW_BANNER, false);
        bundle.putBoolean(FavoriteFragment.IS_FAVORITE, true);
        bundle.putBoolean(FavoriteFragment.SHOW_TITLE, true);
        bundle.putInt(FavoriteFragment.PICTURE_TYPE, 0);
        // SHOW_TITLE is set here because createFragment does not set it; with it the opened screen
        // shows the top bar with back and delete buttons.
        startContainerActivity(FavoriteFragment.class.getCanonicalName(), bundle);
    }

    private void onLogoClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("ItemType", 0);
        startContainerActivity(CategoryFragment.class.getCanonicalName(), bundle);
    }

    @Override
    public void initData() {

        fragmentList = new ArrayList<>();
        fragmentList.add(OrangeFragment.createFragment(0, OrangeFragment.TYPE_HOT, true));
        fragmentList.add(OrangeFragment.createFragment(0, OrangeFragment.TYPE_NEW));

        // A limit equal to the page count, 2, keeps both tab fragments alive while swiping between
        // them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // With this behavior only the visible page reaches the resumed state; the other page stays
        // started.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
        });
        viewPager.setCurrentItem(0, false);

        tabSegment.setIndicator(new QMUITabIndicator(QMUIDisplayHelper.dp2px(mActivity, 2), false, true));
        // Unselected and selected text sizes are 18sp and 21sp. Both colors are the same, so only
        // the size and the 2dp indicator mark the selected tab.
        QMUITabBuilder builder = tabSegment.tabBuilder().setGravity(Gravity.CENTER)
                .setTextSize(QMUIDisplayHelper.sp2px(mActivity, 18),
                        QMUIDisplayHelper.sp2px(mActivity, 21))
                .setColor(getResources().getColor(R.color.text_deep),
                        getResources().getColor(R.color.text_deep));
        tabSegment.addTab(builder.setText("最热").build(getContext()));
        tabSegment.addTab(builder.setText("最新").build(getContext()));
        // Tabs were added in fragmentList order because the segment pairs tabs and pages by
        // position. Passing false keeps these manually added titles instead of taking titles from
        // the adapter.
        tabSegment.setupWithViewPager(viewPager, false);

        ifFavorite.setOnClickListener(this::onFavoriteClick);
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.view_pager);
        tabSegment = findViewById(R.id.tabSegment);
        ifFavorite = findViewById(R.id.ifFavorite);
        tabSegment.setMode(QMUITabSegment.MODE_FIXED);
        // Top padding equal to the status bar height keeps the header below the status bar.
        findViewById(R.id.fmHeader).setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(mActivity), 0, 0);
        findViewById(R.id.ivLogo).setOnClickListener(this::onLogoClick);
    }

    @Override
    public int initContentLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_home_3d;
    }

}
