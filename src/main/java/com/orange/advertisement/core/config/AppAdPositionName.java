/*
 * Collects the string keys the application uses to name its ad display positions, such as home
 * icon grids, interstitial, feed and banners. Callers must match these exact lowercase values.
 */
package com.orange.advertisement.core.config;

/**
 * Names of the ad display positions used by the application.
 *
 */
public class AppAdPositionName {
    
    public final static String KAIPING = "kaiping";
    public final static String ORANGE_3D_HOME_ICONS = "orange_3d_home_icons";
    public final static String ORANGE_4D_HOME_ICONS = "orange_4d_home_icons";
    public final static String ORANGE_VIDEO_HOME_ICONS = "orange_video_home_icons";
    public final static String ORANGE_INTERSTITIAL = "orange_interstitial";
    public final static String ORANGE_FEED = "orange_feed";
    
    public final static String ORANGE_BANNER = "orange_banner";
    
    public final static String PREVIEW_BANNER = "preview_banner";
}
