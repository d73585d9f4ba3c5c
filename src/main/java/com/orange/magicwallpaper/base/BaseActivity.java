package com.orange.magicwallpaper.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.umeng.socialize.UMShareAPI;

/**
 * Base of the app's activities: setContentView(initContentLayoutId) → initView → initData, as
 * BaseFragment does for fragments.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    protected Activity mActivity;

    public abstract int initContentLayoutId(Bundle savedInstanceState);

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(initContentLayoutId(savedInstanceState));
        initView();
        initData();
    }

    public LifecycleProvider<ActivityEvent> getLifecycleProvider() {
        return this;
    }

    public void startContainerActivity(String canonicalName) {
        startContainerActivity(canonicalName, null);
    }

    public void startContainerActivity(String canonicalName, final Bundle bundle) {
        Intent intent = new Intent(this, ContainerActivity.class);
        intent.putExtra("fragment", canonicalName);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        startActivity(intent);
    }

    /**
     * QQ login and QQ/Qzone share report back through the activity result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
