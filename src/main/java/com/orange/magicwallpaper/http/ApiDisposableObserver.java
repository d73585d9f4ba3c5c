/*
 * Base Rx observer for requests: each value goes to the subclass's onResult, a failure is only
 * logged with its stack trace, and completion does nothing unless overridden.
 */
package com.orange.magicwallpaper.http;

import android.util.Log;

import io.reactivex.observers.DisposableObserver;

/**
 * @classname: ApiDisposableObserver
 * @description: 接口回调，onNext 交给 onResult；错误只记日志，需要时子类覆盖
 */
public abstract class ApiDisposableObserver<T> extends DisposableObserver<T> {

    public abstract void onResult(T t);

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onNext(T t) {
        onResult(t);
    }

    @Override
    public void onError(Throwable e) {
        Log.e("ApiDisposableObserver", "request failed", e);
    }

    @Override
    public void onComplete() {
    }
}
