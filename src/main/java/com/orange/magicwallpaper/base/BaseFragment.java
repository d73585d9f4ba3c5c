/*
 * Abstract base for fragments: onCreateView inflates the layout id returned by the subclass, and
 * onViewCreated then records the lifecycle provider and host activity and calls initView followed
 * by initData. Rx disposables added through addSubscribe are cleared in onDestroy. Helper methods
 * start activities, either directly or through ContainerActivity with a fragment class name and an
 * optional bundle.
 */
package com.orange.magicwallpaper.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxFragment;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment extends RxFragment {
    /**
     * Set in onViewCreated, so getLifecycleProvider called before that dereferences a null field.
     */
    private WeakReference<LifecycleProvider<FragmentEvent>> lifecycle;

    protected Activity mActivity;
    protected View mViewRoot;

    private CompositeDisposable mCompositeDisposable;

    /**
     * The container is created on first use; disposables added here are cleared in onDestroy.
     */
    protected void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * Only valid after onCreateView has assigned mViewRoot; earlier calls dereference null.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return mViewRoot.findViewById(id);
    }

    public LifecycleProvider<FragmentEvent> getLifecycleProvider() {
        return lifecycle.get();
    }

    public abstract void initData();

    /**
     * Must return a layout resource id; it is inflated with attachToRoot false because the
     * fragment manager attaches the view itself.
     */
    public abstract int initContentLayoutId(LayoutInflater inflater,
                                            @Nullable final ViewGroup container,
                                            @Nullable final Bundle savedInstanceState);

    public abstract void initView();

    public boolean isBackPressed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        mViewRoot = inflater.inflate(initContentLayoutId(inflater, container, savedInstanceState), container, false);
        return mViewRoot;
    }

    @Override
    public void onDestroy() {
        // clear() disposes every held subscription but keeps the container usable.
        if (mCompositeDisposable != null) mCompositeDisposable.clear();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycle = new WeakReference<>(this);
        mActivity = getActivity();
        // initView runs before initData so that data loading can rely on views already being
        // bound.
        initView();
        initData();
    }

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(getContext(), clz));
    }

    public void startContainerActivity(String canonicalName) {
        startContainerActivity(canonicalName, null);
    }

    public void startActivity(Class<?> clz, final Bundle bundle) {
        Intent intent = new Intent(getContext(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * The bundle is nested under the "bundle" key rather than merged into the intent extras as
     * startActivity(Class, Bundle) does.
     */
    public void startContainerActivity(String canonicalName, final Bundle bundle) {
        Intent intent = new Intent(getContext(), ContainerActivity.class);
        intent.putExtra("fragment", canonicalName);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        startActivity(intent);
    }
}
