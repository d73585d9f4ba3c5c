/*
 * Abstract base for self-rendered ad handlers: it keeps the position config and the ad context in
 * protected fields for subclasses, and leaves getVersion and the other handler methods to them.
 */
package com.orange.advertisement.core;

import com.orange.advertisement.core.config.AdContext;
import com.orange.advertisement.core.config.OrangeAdPosition;

/**
 * 自己实现的广告样式的AdHandler基类，带版本号
 *
 */
public abstract class OrangeDynamicAdHandler implements IVersionedAdHandler {
    
    protected OrangeAdPosition mAdPositionConfig;
    protected AdContext mAdContext;
    
    public OrangeDynamicAdHandler(OrangeAdPosition adConfig, AdContext adContext) {
        mAdPositionConfig = adConfig;
        mAdContext = adContext;
    }
    
}
