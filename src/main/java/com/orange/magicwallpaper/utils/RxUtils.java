/*
 * Static helpers returning transformers to pass to compose on a request chain; they keep no state.
 */
package com.orange.magicwallpaper.utils;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @classname: RxUtils
 * @description: 请求的生命周期绑定与线程切换
 */
public class RxUtils {

    /**
     * 请求随页面（Activity/Fragment）销毁而结束
     */
    public static <T> LifecycleTransformer<T> bindToLifecycle(LifecycleProvider<?> lifecycle) {
        // Which lifecycle event ends the chain is decided by the provider's own bindToLifecycle.
        return lifecycle.bindToLifecycle();
    }

    /**
     * 请求在 io 线程执行，结果回到主线程
     */
    public static <T> ObservableTransformer<T, T> schedulersTransformer() {
        // subscribeOn moves the subscription, and so the request, to the io pool; observeOn
        // delivers each value and the terminal event on the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
