/*
 * Shows the about screen with three behaviors. The version label shows the market source from
 * AppConfig on a long press. The agreement line holds two clickable titles that each open a web
 * page through LoginHelper. A hidden dev view flips a stored developer-mode flag. initView finds
 * the views and builds the top bar, and initData then fills the labels, so initData relies on
 * tvVersion and tvPrivacy already being set.
 */
package com.orange.magicwallpaper.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.base.AppConfig;
import com.orange.magicwallpaper.base.BaseFragment;
import com.orange.magicwallpaper.utils.AppUtils;
import com.orange.magicwallpaper.utils.LoginHelper;
import com.orange.magicwallpaper.utils.SpUtils;
import com.orange.magicwallpaper.utils.SpanTextBuilder;
import com.orange.magicwallpaper.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Description: 关于fragment
 */
public class AboutFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Time in milliseconds of the last counted tap on the dev view; starting at 0 makes the first
     * tap fall into the reset branch, since now minus 0 is far above 2000.
     */
    private long time = 0;
    /**
     * Taps in the current run; set to 1 when a run starts and back to 0 once the fifth tap toggles
     * the flag.
     */
    private int count = 0;
    private QMUITopBarLayout mTopBar;
    private TextView tvPrivacy;
    private TextView tvVersion;
    private View devView;

    /**
     * Finishes the whole hosting activity rather than only removing this fragment.
     */
    private void onBackClick(View view) {
        mActivity.finish();
    }

    @Override
    public void initData() {
        tvVersion.setText("v" + AppUtils.getVersionName());
        // Returning true consumes the long press so no ordinary click follows it.
        tvVersion.setOnLongClickListener(v -> {
            ToastUtils.showLong("渠道号:" + AppConfig.getInstance().getMarketSource());
            return true;
        });
        // Without LinkMovementMethod the ClickableSpan parts would be drawn but would not react to
        // taps.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        // Two bracketed titles joined by plain text, each followed by its own ClickableSpan that
        // opens a separate page.
        tvPrivacy.setText(SpanTextBuilder.getBuilder("")
                .append("《用户协议》").setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                LoginHelper.startWebViewActivity(mActivity, "http://data.app-vendor.example/common/user_policy_cn.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link look, including its color and underline; the
                // color set afterwards overrides only the color, so the underline stays and bold
                // is added.
                super.updateDrawState(ds);
                ds.setFakeBoldText(true);
                ds.setColor(getResources().getColor(R.color.main_primary));
            }
        })
                .append("和")
                .append("《隐私政策》").setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                LoginHelper.startWebViewActivity(mActivity, "http://data.app-vendor.example/common/privacy_policy_cn.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setFakeBoldText(true);
                ds.setColor(getResources().getColor(R.color.main_primary));
            }
        }).create());
    }

    @Override
    public void initView() {
        mTopBar = findViewById(R.id.topbar);
        tvPrivacy = findViewById(R.id.tvPrivacy);
        tvVersion = findViewById(R.id.tvVersion);
        devView = findViewById(R.id.dev);
        devView.setOnClickListener(this);
        // Top padding of the status bar height keeps the title and back button below the system
        // status bar.
        mTopBar.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(mActivity), 0, 0);
        mTopBar.setTitle("关于").setTextColor(getResources().getColor(R.color.text_deep));
        ImageButton bt = mTopBar.addLeftBackImageButton();
        // Tints the back arrow black to match the dark title text.
        bt.setColorFilter(Color.BLACK);
        bt.setOnClickListener(v -> onBackClick(v));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dev) {
            // five taps within two seconds of each other toggle developer mode
            long now = System.currentTimeMillis();
            // The gap is measured from the previous counted tap, not the first, because time moves
            // on every tap; taps at 0, 500, 900, 1300 and 1700 ms reach count 5 on the fifth.
            if (now - time < 2000) {
                time = now;
                count++;
                if (count == 5) {
                    count = 0;
                    // Reads the stored flag and writes its opposite, with a toast naming the mode
                    // being entered or left.
                    if (SpUtils.getInstance().getBoolean("is_open_debug")) {
                        Toast.makeText(getActivity(), "退出开发者模式", Toast.LENGTH_SHORT).show();
                        SpUtils.getInstance().put("is_open_debug", false);
                    } else {
                        Toast.makeText(getActivity(), "进入开发者模式", Toast.LENGTH_SHORT).show();
                        SpUtils.getInstance().put("is_open_debug", true);
                    }
                }
            } else {
                // A gap of 2000 ms or more starts a new run that counts this tap as its first.
                time = now;
                count = 1;
            }
        }
    }

    @Override
    public int initContentLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fm_about;
    }
}
