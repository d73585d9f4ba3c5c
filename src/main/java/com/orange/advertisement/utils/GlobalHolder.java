/*
 * Holds one process-wide instance, created by the first init call and returned by getInstance
 * afterwards, plus a lazily built pool of four named worker threads. getInstance returns null
 * until init has run, and the Application passed to init is not stored.
 */
package com.orange.advertisement.utils;

import android.app.Application;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class GlobalHolder {
    private static GlobalHolder sGlobalHolder;

    private Executor mExecutor;


    public static final GlobalHolder getInstance() {
        return sGlobalHolder;
    }

    public static final GlobalHolder init(Application application) {
        if (sGlobalHolder == null) {
            sGlobalHolder = new GlobalHolder();
        }
        return sGlobalHolder;
    }

    public Executor getExecutor() {
        // The factory numbers threads from zero, giving names such as global-holder-worker-0. It
        // only takes effect when the pool is first created below.
        ThreadFactory threadFactory  = new ThreadFactory() {
            int index = 0;
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setName("global-holder-worker-" + index++);
                return thread;
            }
        };

        // The pool is built on the first call and reused after that, so every caller shares the
        // same four threads.
        if (mExecutor == null) {
            mExecutor = Executors.newFixedThreadPool(4, threadFactory);
        }
        return mExecutor;
    }
}
