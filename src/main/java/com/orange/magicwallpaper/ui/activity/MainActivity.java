/*
 * Hosts the app's four tabs, each a fragment added once under its index as a tag and afterwards
 * only shown or hidden. initView registers with EventBus and looks up the views. initData
 * refreshes the configs, builds the fragments and tab bar, and routes any deep link the activity
 * was launched with; later links arrive through onNewIntent. Each resume reloads the logged-in
 * user from the server. A return with the interstitial request code counts toward showing an
 * interstitial to users who are not VIP, and the back key must be pressed twice within two seconds
 * to finish.
 */
package com.orange.magicwallpaper.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.orange.advertisement.core.AdListenerAdapter;
import com.orange.advertisement.core.AdManager;
import com.orange.advertisement.core.config.AdContext;
import com.orange.magicwallpaper.ApiService;
import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.base.AppConfig;
import com.orange.magicwallpaper.base.BaseActivity;
import com.orange.magicwallpaper.http.ApiDisposableObserver;
import com.orange.magicwallpaper.http.RetrofitClient;
import com.orange.magicwallpaper.model.bmob.User;
import com.orange.magicwallpaper.model.eventbus.Picture4dOverScreenEvent;
import com.orange.magicwallpaper.model.eventbus.ScrollToTopEvent;
import com.orange.magicwallpaper.ui.fragment.Home3DFragment;
import com.orange.magicwallpaper.ui.fragment.HomeFragment;
import com.orange.magicwallpaper.ui.fragment.HomeVideoFragment;
import com.orange.magicwallpaper.ui.fragment.MeFragment;
import com.orange.magicwallpaper.utils.AppUtils;
import com.orange.magicwallpaper.utils.JumpHandler;
import com.orange.magicwallpaper.utils.RxUtils;
import com.orange.magicwallpaper.utils.SpUtils;
import com.orange.magicwallpaper.utils.ToastUtils;
import com.orange.magicwallpaper.widget.plusmenu.MoreWindow;
import com.orange.magicwallpaper.widget.tab_bar.SpecialTab;
import com.orange.magicwallpaper.widget.tab_bar.SpecialTabRound;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

/**
 * Main screen: four tabbed fragments, deep-link handling and interstitial ads shown at an
 * interval (BaseActivity takes the toolbox's picked photo or video).
 */
public class MainActivity extends BaseActivity {
    public static final int REQUEST_UPLOAD_PICTURE = 1003;
    public static final int REQUEST_UPLOAD_VIDEO = 1004;
    public static final int REQUEST_SHOW_INTERSTITIAL = 1004;
    /**
     * Static, so it counts returns across activity instances for the life of the process; it
     * drives the interstitial interval.
     */
    private static int newStartCounts = 0;

    private PageNavigationView pagerBottomTab;
    private View bottomQuickReturnTip;
    // Fragment页
    private List<Fragment> mFragments;
    private NavigationController navigationController;

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long firstTime;
    private MoreWindow mMoreWindow;

    @Override
    public int initContentLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    /**
     * True when at least one activity answers the action under MATCH_DEFAULT_ONLY, so callers can
     * check before firing an implicit intent.
     */
    public static boolean isActivityAvailable(Context context, String action) {
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        Intent intent = new Intent(action);
        return packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Shows the tab at index using the tags "0" to "3". Every tab is first hidden in a separate
     * transaction. Then the existing fragment is shown, or on the first visit mFragments[index] is
     * added under that tag, so each fragment is added once and keeps its state while hidden.
     */
    private void commitAllowingStateLoss(int index) {
        hideAllFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // The lookup goes by tag rather than by the list, so fragments the FragmentManager
        // restores after recreation are shown instead of being added a second time.
        Fragment fragment = manager.findFragmentByTag("" + index);
        if (fragment != null) {
            ft.show(fragment);
        } else {
            ft.add(R.id.frameLayout,
                    mFragments.get(index), "" + index);
        }
        // Activity#onSaveInstanceState(Bundle) 之后调用, 此时只能使用 commitAllowingStateLoss()
        ft.commitAllowingStateLoss();
    }

    /**
     * 再点一次退出程序
     */
    private void exit() {
        // Example: a first press at 10000 ms stores 10000; a second at 11500 ms gives 1500, which
        // is not over 2000, so the activity finishes. A second press at 12500 ms would give 2500
        // and show the hint again.
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {
            ToastUtils.showShort("再按一次返回键退出");
            firstTime = secondTime;
        } else {
            finish();
        }
    }

    /**
     * Turns the deep link's query string into a flat JSON object of name to value and hands it to
     * JumpHandler; intents without data are ignored.
     */
    private void handleIntent(Intent intent) {
        if(intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if(uri != null && uri.getQueryParameterNames() != null) {
            JSONObject params = new JSONObject();
            try {
                Set<String> queryKeys = uri.getQueryParameterNames();
                for(String key : queryKeys) {
                    // getQueryParameter returns the first value of a repeated name, so only that
                    // value reaches the JSON.
                    params.put(key, uri.getQueryParameter(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Also runs for a link with no query string, passing an empty object.
            JumpHandler.handleJump(mActivity, params);
        }
    }

    private void hideAllFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // Loops over the list size, so it covers exactly the tags that commitAllowingStateLoss can
        // create.
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = manager.findFragmentByTag("" + i);
            if (fragment != null) {
                ft.hide(fragment);
            }
        }
        // Activity#onSaveInstanceState(Bundle) 之后调用, 此时只能使用 commitAllowingStateLoss()
        ft.commitAllowingStateLoss();
    }

    /**
     * 初始化BottomVarTab
     */
    private void initBottomTab() {
        navigationController = pagerBottomTab.custom()
                .addItem(newItem(R.mipmap.icon_home_n, R.mipmap.icon_home_h, "首页"))
                .addItem(newItem(R.mipmap.icon_home_3d, R.mipmap.icon_home_3d_h, "3D"))
                .addItem(newItem(R.mipmap.icon_video_n, R.mipmap.icon_video_h, "视频"))
                .addItem(newItem(R.mipmap.icon_me_n, R.mipmap.icon_me_h, "我的"))
                .build();
        navigationController.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
                commitAllowingStateLoss(index);
            }

            @Override
            public void onRepeat(int index) {
                // A tap on the tab that is already selected asks the page to scroll up. Tab 0
                // posts ScrollToTopEvent(1), tab 1 posts ScrollToTopEvent(0), and the other tabs
                // post nothing.
                if (index == 0 || index == 1) {
                    EventBus.getDefault().post(new ScrollToTopEvent(1 - index));
                }
            }
        });
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // 创建Fragment
        mFragments = new ArrayList<>();
        mFragments.add(new HomeFragment());
        mFragments.add(new Home3DFragment());
        mFragments.add(new HomeVideoFragment());
        mFragments.add(new MeFragment());
        // 展示Fragment
        commitAllowingStateLoss(0);
    }

    /**
     * Both text colours are black, so a selected tab differs only by its checked icon.
     */
    private BaseTabItem newItem(int drawable, int checkedDrawable, String text) {
        SpecialTab mainTab = new SpecialTab(this);
        mainTab.initialize(drawable, checkedDrawable, text);
        mainTab.setTextDefaultColor(Color.BLACK);
        mainTab.setTextCheckedColor(Color.BLACK);
        return mainTab;
    }

    private BaseTabItem newRoundItem(int drawable, int checkedDrawable, String text) {
        SpecialTabRound mainTab = new SpecialTabRound(this);
        mainTab.initialize(drawable, checkedDrawable, text);
        mainTab.setTextDefaultColor(Color.BLACK);
        mainTab.setTextCheckedColor(Color.BLACK);
        return mainTab;
    }

    private void showMoreWindow() {
        if (mMoreWindow == null) {
            // The window is built and initialised on the first call, then reused and anchored to
            // the decor view.
            mMoreWindow = new MoreWindow(this);
            mMoreWindow.init();
        }
        mMoreWindow.showMoreWindow(getWindow().getDecorView());
    }

    private void showNewTips(View view, String key, String tips) {
        // One-shot hint: the preference flag is set before the popup shows, so it never appears
        // again for the same key, even if this popup is dismissed at once.
        if(!SpUtils.getInstance().getBoolean(key)) {
            SpUtils.getInstance().put(key, true);
            TextView popContent = new TextView(mActivity);
            popContent.setLineSpacing(QMUIDisplayHelper.dp2px(mActivity, 4), 1.0f);
            int p = QMUIDisplayHelper.dp2px(mActivity, 15);
            popContent.setPadding(p, p, p, p);
            popContent.setText(tips);
            popContent.setTextColor(QMUIResHelper.getAttrColor(mActivity, R.attr.app_skin_common_title_text_color));
            // The popup is 250 dp wide, prefers to open below the anchor, keeps 10 dp from the
            // screen edges and dims the rest of the screen to 60%.
            QMUIPopup mNormalPopup = QMUIPopups.popup(mActivity, QMUIDisplayHelper.dp2px(mActivity, 250))
                    .preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
                    .view(popContent)
                    .edgeProtection(QMUIDisplayHelper.dp2px(mActivity, 10))
                    .dimAmount(0.6f)
                    .animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER);
            mNormalPopup.show(view);
        }
    }
    @Override
    public void initData() {
        // mFragments must exist before the tab bar can trigger commitAllowingStateLoss, and tab 0
        // is shown first. The server config (ads on, intervals) and the remote ad config, each at
        // its interval, are asked for before the lists load.
        AppConfig.getInstance().updateBmobConfigByInterval();
        AppConfig.getInstance().updateAdConfigByInterval(mActivity);
        initFragment();
        initBottomTab();
        handleIntent(getIntent());
        // The update check runs after the first tab and any deep link have been handled.
        AppConfig.getInstance().checkAppUpdate(mActivity, false);
    }

    @Override
    public void initView() {
        QMUIStatusBarHelper.translucent(mActivity);
        QMUIStatusBarHelper.setStatusBarLightMode(mActivity);
        AppUtils.setLightNavigationBar(mActivity, true);
        pagerBottomTab = findViewById(R.id.pager_bottom_tab);
        bottomQuickReturnTip = findViewById(R.id.bottomQuickReturnTip);

        // Registered here and unregistered in onDestroy, so picture4dOverScreenResult receives
        // events for this activity's whole life.
        EventBus.getDefault().register(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An interval of 0 turns interstitials off and also keeps the modulo below from dividing
        // by zero.
        if (requestCode == REQUEST_SHOW_INTERSTITIAL && AppConfig.getInstance().adInterstitialInterval != 0) {
            if (User.getCurrentUser() == null || !User.getCurrentUser().isVip()) {
                // 按间隔展示插屏广告
                if (newStartCounts % AppConfig.getInstance().adInterstitialInterval == AppConfig.getInstance().adInterstitialInterval - 1) {
                    AdManager.getInstance().showAd("orange_interstitial",
                            new AdListenerAdapter() {},
                            new AdContext(this, null));
                }
                // Counted only for users who are not VIP, so VIP returns do not advance the cycle.
                newStartCounts++;
            }
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onResume() {
        super.onResume();
        // Runs only for a logged-in user with a stored record, whose id the request needs.
        if(User.getCurrentUser() != null && User.isLogin()) {
            RetrofitClient.getInstance()
                    .create(ApiService.class)
                    .getUserInfo(User.getCurrentUser().id)
                    .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                    .compose(RxUtils.schedulersTransformer())
                    .subscribeWith(new ApiDisposableObserver<User>() {
                        @Override
                        public void onResult(User user) {
                            // Replaces the stored user with the copy returned by the server.
                            User.saveUser(user);
                        }

                        // Empty and without a call to super, so a failed refresh is silent and the
                        // previously stored user stays.
                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void picture4dOverScreenResult(Picture4dOverScreenEvent event) {
        // Null until initData builds the tab bar, so events that arrive earlier are dropped.
        if(navigationController != null) {
            // While isOver is true, tab 0 is titled "4D" and the quick-return hint is offered
            // once; otherwise the title goes back to "首页".
            if(event.isOver) {
                // 提示
                showNewTips(bottomQuickReturnTip, "has_show_quick_return_tip", "点击这里可以快速返回顶部呦~");
                navigationController.setTitle(0, "4D");
            } else {
                navigationController.setTitle(0, "首页");
            }
        }
    }
}
