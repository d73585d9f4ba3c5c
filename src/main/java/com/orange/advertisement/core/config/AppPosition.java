/*
 * Abstract base for display configurations: each subclass fixes displayType through the
 * package-private constructor, while aspectRatio is optional.
 */
package com.orange.advertisement.core.config;

/**
 * 显示配置的基类，按displayType决定如何显示广告
 * 
 */
public abstract class AppPosition {
    /**
     * 广告显示类型
     */
    public String displayType;
    
    public Size aspectRatio;

    AppPosition(String type) {
        displayType = type;
    }
}
