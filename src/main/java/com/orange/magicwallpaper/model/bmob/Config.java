package com.orange.magicwallpaper.model.bmob;

/**
 * @classname: Config
 * @description: config
 */
public class Config {
    /**
     * Not Serializable, unlike the other models. imageSource starts at 1 when unset, while the
     * other ints start at 0.
     */
    public String updatedAt;
    public String createdAt;
    public boolean showDoubleSplash;
    /** 更新间隔 */
    public int updateInterval;
    /** 图片来源选择 */
    public int imageSource = 1;
    /** 广告开关 */
    public boolean adEnable;
    /**广告间隔*/
    public int adInterval;
    /***插屏广告间隔 多少图跳一次插屏*/
    public int adInterstitialInterval;
    /** 是否开启分享解锁图片功能 */
    public boolean shareUnlockPicture;
    /** 分享解锁图片次数 */
    public int shareUnlockLimit;
}
