/*
 * Lazily created singleton that holds app-wide runtime settings: ad switches and intervals,
 * share-unlock settings, which set of image URL fields to read, and the distribution channel.
 * updateBmobConfigByInterval and updateAdConfigByInterval throttle remote refreshes through a
 * timestamp map keyed by action name. The Bmob refresh stores the fetched values in SpUtils and
 * copies them into the public fields, which the getImageUrl/getThumbUrl variants and showAdByIndex
 * then read. The timestamp is recorded when a request is started, not when it succeeds, so a
 * failed fetch still waits a full interval before retrying. checkAppUpdate fetches the version
 * record and passes it to DownloadManager.
 */
package com.orange.magicwallpaper.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.meituan.android.walle.WalleChannelReader;
import com.orange.advertisement.core.AdManager;
import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.http.ApiDisposableObserver;
import com.orange.magicwallpaper.http.RetrofitClient;
import com.orange.magicwallpaper.model.bmob.Config;
import com.orange.magicwallpaper.model.bmob.Picture;
import com.orange.magicwallpaper.model.bmob.User;
import com.orange.magicwallpaper.model.bmob.Version;
import com.orange.magicwallpaper.model.local.DownloadPictureBean;
import com.orange.magicwallpaper.model.local.FavoritePictureBean;
import com.orange.magicwallpaper.utils.LogUtils;
import com.orange.magicwallpaper.utils.RxUtils;
import com.orange.magicwallpaper.utils.SpUtils;
import com.orange.magicwallpaper.utils.ToastUtils;
import com.orange.magicwallpaper.utils.AppUtils;
import com.orange.magicwallpaper.ApiService;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import com.azhon.appupdate.manager.DownloadManager;

public class AppConfig {
    /**
     * Assigned on the first getInstance call and reused after that.
     */
    private static AppConfig instance;
    /**
     * Stays "default" unless initMarketSource finds a non-empty channel or setMarketSource
     * replaces it.
     */
    private String marketSource = "default";

    public boolean adEnabled = false;           //ad_enable 是否打开广告
    public boolean showDoubleSplash = false;    //show_double_splash 是否显示双开屏广告
    public boolean shareUnlockPicture = false;  //share_unlock_picture 是否开启分享解锁壁纸
    public int shareUnlockLimit = 1;            //share_unlock_limit 分享解锁壁纸数量
    public int adInterval = 1;                  //ad_interval 广告播放间隔
    public int adInterstitialInterval = 0;      //ad_interstitialInterval 插屏广告播放间隔
    public int imageSource = 1;                 //壁纸源，2表示使用url字段，其他使用tg字段
    /**
     * showAdByIndex reads this value but never changes it.
     */
    public int adCounter = 1;                   //广告计数器
    public int updateInterval = 1000 * 60 * 3;//ad_update_interval 配置更新的间隔，如180000ms即3分钟更新一次

    /**
     * Maps an action name ("adconfig" or "bmobconfig") to the wall-clock millis at which that
     * refresh was last started.
     */
    private HashMap<String, Long> lastActionTimes = new HashMap<>();
    public boolean enabled = false;

    /**
     * Passed to AdManager as the base URL for its advertisement config download.
     */
    public String configBaseUrl = "https://assets.example/config/";

    private AppConfig() {
    }

    /**
     * Converts a byte count string to decimal megabytes with one decimal place, e.g. "15728640"
     * gives 15.72864 and formats as "15.7". A null or non-numeric string, or one outside int
     * range, returns null, so the caller skips setting the size.
     */
    private String getFileSizeWithMB(String sizeInByte) {
        DecimalFormat df = new DecimalFormat("0.0");
        float fileSize;
        try {
            // fileSize is a float, so the division below is a float division and keeps the
            // fraction.
            fileSize = Integer.parseInt(sizeInByte);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
        return df.format(fileSize / (1000 * 1000));
    }

    /**
     * The null check is repeated inside the lock so two threads racing past the first check still
     * create only one instance.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    /**
     * No recorded time means the action has never run, so the first call always passes. Otherwise
     * the gap must be strictly greater than the interval: last 10000, now 200000, interval 180000
     * gives 190000 > 180000, true. Math.abs lets a clock set backwards still trigger once the gap
     * is large enough.
     */
    private boolean intervalPassed(String name, long reqIntervalInMs) {
        Long lastActionTime = lastActionTimes.get(name);
        if (lastActionTime == null) {
            return true;
        }
        long now = System.currentTimeMillis();
        return Math.abs(now - lastActionTime) > reqIntervalInMs;
    }

    @SuppressLint("CheckResult")
    private void updateBmobConfig() {
        ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);
        apiService.getConfig()
                .compose(RxUtils.schedulersTransformer())
                .subscribeWith(new ApiDisposableObserver<List<Config>>() {
                    @Override
                    public void onResult(final List<Config> configs) {
                        if (configs.size() > 0) {
                            final Config config = configs.get(0);
                            SpUtils.getInstance().put("ad_enable", config.adEnable);
                            SpUtils.getInstance().put("ad_interval", config.adInterval);
                            SpUtils.getInstance().put("ad_update_interval", config.updateInterval);

                            SpUtils.getInstance().put("share_unlock_picture", config.shareUnlockPicture);
                            SpUtils.getInstance().put("share_unlock_limit", config.shareUnlockLimit);
                            SpUtils.getInstance().put("show_double_splash", config.showDoubleSplash);
                            SpUtils.getInstance().put("ad_interstitialInterval", config.adInterstitialInterval);

                            // A VIP user gets ads disabled whatever the remote flag says, while
                            // the preference above keeps the raw remote value.
                            AppConfig.this.adEnabled = config.adEnable && (User.getCurrentUser() == null || !User.getCurrentUser().isVip());
                            AppConfig.this.adInterval = config.adInterval;
                            AppConfig.this.imageSource = config.imageSource;
                            AppConfig.this.updateInterval = config.updateInterval;
                            AppConfig.this.showDoubleSplash = config.showDoubleSplash;

                            AppConfig.this.shareUnlockPicture = config.shareUnlockPicture;
                            AppConfig.this.shareUnlockLimit = config.shareUnlockLimit;

                            AppConfig.this.adInterstitialInterval = config.adInterstitialInterval;
                        }
                    }
                });
    }

    private void updateLastActionTime(String name) {
        lastActionTimes.put(name, System.currentTimeMillis());
    }

    @SuppressLint("CheckResult")
    public void checkAppUpdate(final Activity activity, final boolean showNewNotification) {
        ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);
        apiService.getVersion()
                .compose(RxUtils.schedulersTransformer())
                .subscribeWith(new ApiDisposableObserver<List<Version>>() {
                    @Override
                    public void onError(final Throwable error) {
                        LogUtils.e(error);
                    }

                    @Override
                    public void onResult(final List<Version> versions) {
                        if (versions != null && versions.size() == 1) {
                            Version version = versions.get(0);
                            DownloadManager manager = DownloadManager.getInstance(activity);
                            manager.setApkVersionCode(version.version_i);
                            manager.setApkDescription(version.update_log);
                            manager.setShowNewerToast(showNewNotification);
                            manager.setApkVersionName(version.version);
                            // An unparsable size leaves the manager's APK size unset rather than
                            // failing the update.
                            String strApkSize = getFileSizeWithMB(version.target_size);
                            if (strApkSize != null) {
                                manager.setApkSize(strApkSize);
                            }
                            UpdateConfiguration configuration = new UpdateConfiguration();
                            configuration.setForcedUpgrade(version.isforce);
                            configuration.setJumpInstallPage(true);
                            manager.setApkName("App4dWallpaper.apk")
                                    .setApkUrl(version.android_url)
                                    .setConfiguration(configuration)
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .download();
                        } else {
                            if (showNewNotification)
                                ToastUtils.showLong("当前已是最新版本");
                        }
                    }
                });
    }


    /**
     * imageSource 2 selects the plain url fields and any other value selects the tg fields; the
     * same rule applies to every URL getter below. A null picture yields an empty string instead
     * of null.
     */
    public String getImageUrl(Picture picture) {
        if (picture == null) return "";
        return imageSource == 2 ? picture.url : picture.tgImageUrl;
    }

    public String getImageUrl2(Picture picture) {
        if (picture == null) return "";
        return imageSource == 2 ? picture.url2 : picture.tgImageUrl2;
    }

    public String getImageUrl3(Picture picture) {
        if (picture == null) return "";
        return imageSource == 2 ? picture.url3 : picture.tgImageUrl3;
    }

    public String getMarketSource() {
        return marketSource;
    }

    public String getThumbUrl(Picture picture) {
        if (picture == null) return "";
        return imageSource == 2 ? picture.thumbUrl : picture.tgThumbUrl;
    }

    /**
     * Reads the channel written into the APK; a null or empty result keeps the current
     * marketSource.
     */
    public void initMarketSource() {
        String source = WalleChannelReader.getChannel(AppUtils.getContext());
        if (!TextUtils.isEmpty(source)) {
            marketSource = source;
        }
    }

    public void setMarketSource(String marketSource) {
        this.marketSource = marketSource;
    }

    /**
     * An interval of 0 is rewritten to 1 in the field itself, which avoids a modulo by zero. With
     * adInterval 3, counters 3 and 6 return true and 4 returns false.
     */
    public boolean showAdByIndex() {
        if (adInterval == 0) adInterval = 1;
        if (adCounter % adInterval == 0) {
            return true;
        }
        return false;
    }

    /**
     * Uses the refresh interval from AdManager's own config once it is ready, and a fixed 30
     * minutes before that. Both cases share the "adconfig" timestamp.
     */
    public void updateAdConfigByInterval(final Activity activity) {
        boolean needUpdate;
        AdManager adManager = AdManager.getInstance();
        if (adManager.isReady()) {
            needUpdate = intervalPassed("adconfig", adManager.getAdConfig().updateInterval);
        } else {
            needUpdate = intervalPassed("adconfig", 1000 * 60 * 30);
        }
        if (needUpdate) {
            adManager.updateAdvertisementConfig(true, false, AppConfig.getInstance().configBaseUrl, activity);
            updateLastActionTime("adconfig");
        }
    }

    /**
     * The interval comes from the last applied Bmob config, so a fetched updateInterval changes
     * how soon the next fetch runs.
     */
    public void updateBmobConfigByInterval() {
        if (intervalPassed("bmobconfig", updateInterval)) {
            updateBmobConfig();
            updateLastActionTime("bmobconfig");
        }
    }

    public String getThumbUrl(FavoritePictureBean pictureBean) {
        if (pictureBean == null) return "";
        return imageSource == 2 ? pictureBean.thumbUrl : pictureBean.tgThumbUrl;
    }

    public String getThumbUrl(DownloadPictureBean pictureBean) {
        if (pictureBean == null) return "";
        return imageSource == 2 ? pictureBean.thumbUrl : pictureBean.tgThumbUrl;
    }
}
