/*
 * Adds a splash-dismissal callback, keyed by occasion, to the base ad callbacks.
 */
package com.orange.advertisement.core;

public interface ISplashAdListener extends IAdListener {
    void onSplashDismiss(String occasion);
}
