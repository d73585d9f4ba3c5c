/*
 * Builds the picture-wallpaper home screen: a ViewPager with a hottest page and a newest page,
 * driven by a fixed two-tab segment, plus a favorites button and a spinning logo. initView looks
 * up the views, starts the logo rotation and subscribes to EventBus. initData fills the page list,
 * then wires the adapter and tabs, so it relies on the view fields that initView has already set.
 * A posted Change4DNewTab event switches to the second tab, and a one-time hint popup is guarded
 * by a stored boolean flag.
 */
package com.orange.magicwallpaper.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.base.BaseFragment;
import com.orange.magicwallpaper.model.eventbus.Change4DNewTab;
import com.orange.magicwallpaper.utils.SpUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 首页
 */
public class HomeFragment extends BaseFragment {
    /**
     * Assigned in initView and null until then, which is why the event handler checks it before
     * use.
     */
    private QMUITabSegment tabSegment;
    private ViewPager viewPager;
    /**
     * Pages in tab order. The adapter reads its count and items straight from this list, so the
     * tabs added in initData must match its order and length.
     */
    private List<Fragment> fragmentList;
    private ImageView ifFavorite;

    @Override
    public int initContentLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_home;
    }

    @Override
    public void initData() {
        fragmentList = new ArrayList<>();
        // picture wallpapers: hottest, then newest
        fragmentList.add(OrangeFragment.createFragment(1, OrangeFragment.TYPE_HOT, true));
        fragmentList.add(OrangeFragment.createFragment(1, OrangeFragment.TYPE_NEW));

        // A limit equal to the page count keeps every page attached once created. With 2 pages and
        // a limit of 2, switching tabs never tears either page down.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // The child fragment manager ties the pages to this fragment's lifecycle. With this
        // behavior, only the visible page is resumed and the other stays at STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            @NonNull
            public Fragment getItem(int position) {
                // Returns the prebuilt instance instead of creating a new one, so each position
                // always maps to the same fragment object.
                return fragmentList.get(position);
            }
        });
        viewPager.setCurrentItem(0, false);
        tabSegment.setIndicator(new QMUITabIndicator(QMUIDisplayHelper.dp2px(mActivity, 2), false, true));

        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setGravity(Gravity.CENTER);
        // Both colors passed are text_deep, so a tab's selection state shows only through its text
        // size (18sp or 21sp).
        builder.setTextSize(QMUIDisplayHelper.sp2px(mActivity, 18), QMUIDisplayHelper.sp2px(mActivity, 21)).setColor(getResources().getColor(R.color.text_deep), getResources().getColor(R.color.text_deep));
        // The builder is reused, and only the label changes before each build, so both tabs share
        // gravity, sizes and colors. They are added in the same order as fragmentList.
        tabSegment.addTab(builder.setText("最热").build(getContext()));
        tabSegment.addTab(builder.setText("最新").build(getContext()));
        // Links taps and swipes in both directions. False keeps the tabs built above rather than
        // taking titles from the adapter, which defines no page titles.
        tabSegment.setupWithViewPager(viewPager, false);

        tabSegment.addOnTabSelectedListener(new QMUIBasicTabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                if (index == 2)
                    showNewTips(tabSegment, "has_show_new_tip", "New角标表示最近三天内更新的动态壁纸呦~");
            }

            @Override
            public void onTabUnselected(int index) {

            }

            @Override
            public void onTabReselected(int index) {

            }

            @Override
            public void onDoubleTap(int index) {

            }
        });
        ifFavorite.setOnClickListener(this::openFavorite);
    }

    /**
     * Opens FavoriteFragment in the container activity. A picture_type of 1 matches the type given
     * to this screen's pages, while the video screen passes 2.
     */
    private void openFavorite(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_banner", false);
        bundle.putBoolean("show_title", true);
        bundle.putBoolean("is_favorite", true);
        bundle.putInt("picture_type", 1);
        startContainerActivity(FavoriteFragment.class.getCanonicalName(), bundle);
    }

    private void rotateLogoIcon() {
        ImageView ivLogo = findViewById(R.id.ivLogo);
        // Pivots at half the view's width and height, so the logo spins about its own center. At
        // 6000 ms per 360 degrees with a linear interpolator, it turns at a steady 60 degrees per
        // second, repeating without end.
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(6000);
        animation.setFillAfter(true);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        ivLogo.setAnimation(animation);
    }

    /**
     * Shows the hint at most once per key. The flag in SpUtils is checked first and set only once
     * an anchor view is found.
     */
    private void showNewTips(QMUITabSegment tabSegment, String key, String text) {
        if (!SpUtils.getInstance().getBoolean(key)) {
            View view = null;
            try {
                // Takes the third child of the segment's first child as the anchor. Any failed
                // cast or lookup is caught and printed, leaving view null.
                view = ((ViewGroup) tabSegment.getChildAt(0)).getChildAt(2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning before the flag is saved leaves the hint eligible for a later call when no
            // anchor is found.
            if (view == null) return;
            // The flag is saved before the popup shows, so the hint never comes back, even if it
            // is dismissed at once.
            SpUtils.getInstance().put(key, true);
            TextView tv = new TextView(mActivity);
            tv.setLineSpacing(QMUIDisplayHelper.dp2px(mActivity, 4), 1.f);
            int padding = QMUIDisplayHelper.dp2px(mActivity, 10);
            tv.setPadding(padding, padding, padding, padding);
            tv.setText(text);
            tv.setTextColor(QMUIResHelper.getAttrColor(mActivity, R.attr.app_skin_common_title_text_color));
            // direction 1: below the anchor; anim style 3: grow from center
            QMUIPopup popup = QMUIPopups.popup(mActivity, QMUIDisplayHelper.dp2px(mActivity, 220))
                    .preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
                    .view(tv)
                    .edgeProtection(QMUIDisplayHelper.dp2px(mActivity, 10))
                    .dimAmount(0.6f)
                    .animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER);
            // The popup is 220dp wide, kept 10dp from the screen edges and dims the screen behind
            // it by 60%.
            popup.show(view);
        }
    }

    /**
     * Runs on the main thread because it touches views. Selecting index 1 moves the pager to the
     * newest page through the link set up in initData, and the null check covers events that
     * arrive before initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void change4DNewTabEventResult(Change4DNewTab change4DNewTab) {
        if (tabSegment != null) {
            tabSegment.selectTab(1);
        }
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.view_pager);
        tabSegment = findViewById(R.id.tabSegment);
        ifFavorite = findViewById(R.id.ifFavorite);

        // fixed mode
        tabSegment.setMode(QMUITabSegment.MODE_FIXED);
        rotateLogoIcon();
        // Events are delivered from here until the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the parent teardown, so no event reaches a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
