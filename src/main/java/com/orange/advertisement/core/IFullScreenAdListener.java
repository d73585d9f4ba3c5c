/*
 * Extends the base ad callbacks with a close notification that carries the occasion.
 */
package com.orange.advertisement.core;

public interface IFullScreenAdListener extends IAdListener{
    void onAdClose(String occasion);
}
