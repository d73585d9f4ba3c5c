package com.orange.magicwallpaper.model;

/**
 * @classname: AdBean
 * @description: 广告持有类
 */
public class AdBean {
    /**
     * Stored as Object so one holder can carry an ad object of any type.
     */
    public Object adObject;
    public String adPlatform;
}
