/*
 * A process-wide singleton holding remote settings: market channel, ad switch and interval, and an
 * imageSource number that decides which URL field each picture getter returns. Refreshes are
 * throttled through a map from action name to the last request time. The *ByInterval methods check
 * intervalPassed and then record the time. updateBmobConfig and checkAppUpdate query the newest
 * server row asynchronously and apply it in callbacks.
 */
package com.orange.magicwallpaper.base;

import android.app.Activity;
import android.text.TextUtils;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.update.AppVersion;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.manager.DownloadManager;
import com.meituan.android.walle.WalleChannelReader;
import com.orange.advertisement.core.AdManager;
import com.orange.magicwallpaper.R;
import com.orange.magicwallpaper.model.bmob.Config;
import com.orange.magicwallpaper.model.bmob.Picture;
import com.orange.magicwallpaper.model.local.DownloadPictureBean;
import com.orange.magicwallpaper.model.local.FavoritePictureBean;
import com.orange.magicwallpaper.utils.SPUtils;
import com.orange.magicwallpaper.utils.ToastUtils;
import com.orange.magicwallpaper.utils.Utils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class OnlineSettings {

    /**
     * Replaced only by a non-empty channel in initMarketSource, or by setMarketSource.
     */
    private String marketSource = "default"; //默认的市场渠道，不可为null
    public boolean adEnable = false; //广告总开关
    public int adInterval = 1;
    /**
     * 2 selects the plain URL fields, 0 the sg-prefixed fields, and any other value (including
     * this default) the tg-prefixed ones.
     */
    public int imageSource = 1;
    private static OnlineSettings instance;
    /**
     * 180,000 ms (3 minutes) until a server config overrides it.
     */
    public int updateInterval = 1000 * 60 * 3;
    /**
     * Read by showAdByIndex and never changed in this class.
     */
    public int currentAdIndex = 1;
    private HashMap<String, Long> mLastActionTimeMap = new HashMap<>();
    public String adConfigUrl = "https://config.example/orange/config/";

    private OnlineSettings() {
        //私有化构造方法
    }

    /**
     * Created lazily on the first call; the lock is taken only while the instance is still null.
     */
    public static OnlineSettings getInstance() {
        if (instance == null) {
            synchronized (OnlineSettings.class) {
                if (instance == null) {
                    instance = new OnlineSettings();
                }
            }
        }
        return instance;
    }

    /**
     * 获取当前的市场来源
     */
    public String getMarketSource() {
        return marketSource;
    }

    public void setMarketSource(String source) {
        marketSource = source;
    }

    public void initMarketSource() {
        String market = WalleChannelReader.getChannel(Utils.getContext());
        if (!TextUtils.isEmpty(market)) {
            marketSource = market;
        }
    }

    /**
     * Each URL getter returns "" for a null argument and otherwise branches on imageSource.
     */
    public String getThumbUrl(Picture picture) {
        if (picture == null) {
            return "";
        }
        if (imageSource == 2) {
            return picture.thumbUrl;
        } else if (imageSource == 0) {
            return picture.sgThumbUrl;
        } else {
            return picture.tgThumbUrl;
        }
    }

    public String getThumbUrl(FavoritePictureBean bean) {
        if (bean == null) {
            return "";
        }
        if (imageSource == 2) {
            return bean.thumbUrl;
        } else if (imageSource == 0) {
            return bean.sgThumbUrl;
        } else {
            return bean.tgThumbUrl;
        }
    }

    public String getThumbUrl(DownloadPictureBean bean) {
        if (bean == null) {
            return "";
        }
        if (imageSource == 2) {
            return bean.thumbUrl;
        } else if (imageSource == 0) {
            return bean.sgThumbUrl;
        } else {
            return bean.tgThumbUrl;
        }
    }

    public String getImageUrl(Picture picture) {
        if (picture == null) {
            return "";
        }
        if (imageSource == 2) {
            return picture.url;
        } else if (imageSource == 0) {
            return picture.sgImageUrl;
        } else {
            return picture.tgImageUrl;
        }
    }

    public String getImageUrl2(Picture picture) {
        if (picture == null) {
            return "";
        }
        if (imageSource == 2) {
            return picture.url2;
        } else if (imageSource == 0) {
            return picture.sgImageUrl2;
        } else {
            return picture.tgImageUrl2;
        }
    }

    public String getImageUrl3(Picture picture) {
        if (picture == null) {
            return "";
        }
        if (imageSource == 2) {
            return picture.url3;
        } else if (imageSource == 0) {
            return picture.sgImageUrl3;
        } else {
            return picture.tgImageUrl3;
        }
    }

    private void updateBmobConfig() {
        BmobQuery<Config> query = new BmobQuery<>();
        // Sorting by descending createdAt with limit 1 fetches only the newest config row.
        query.setLimit(1).order("-createdAt");
        query.findObjects(new FindListener<Config>() {
            @Override
            public void done(List<Config> list, BmobException e) {
                // An error or an empty result leaves all current values unchanged.
                if (e == null) {
                    if (list.size() > 0) {
                        Config config = list.get(0);
                        // Only three values are persisted; imageSource lives only in memory for
                        // this process.
                        SPUtils.getInstance().put("ad_enable", config.adEnable);
                        SPUtils.getInstance().put("ad_interval", config.adInterval);
                        SPUtils.getInstance().put("ad_update_interval", config.updateInterval);
                        adEnable = config.adEnable;
                        adInterval = config.adInterval;
                        imageSource = config.imageSource;
                        // The new interval applies from the next updateBmobConfigByInterval check.
                        updateInterval = config.updateInterval;
                    }
                }
            }
        });
    }

    public void updateAdConfigByInterval(Activity activity) {
        AdManager manager = AdManager.getInstance();
        // A 30-minute default (1,800,000 ms) is used until the ad manager is ready and supplies
        // its own interval.
        long interval = 30 * 60 * 1000L;
        if (manager.isReady()) {
            interval = manager.getAdConfig().updateInterval;
        }
        if (intervalPassed("adconfig", interval)) {
            manager.updateAdvertisementConfig(true, false, getInstance().adConfigUrl, activity);
            // The time is recorded when the request is issued, so a failed refresh still waits a
            // full interval.
            updateLastActionTime("adconfig");
        }
    }

    public void updateBmobConfigByInterval() {
        if (intervalPassed("bmobconfig", updateInterval)) {
            updateBmobConfig();
            updateLastActionTime("bmobconfig");
        }
    }

    /**
     * The first call for a name returns true. Math.abs also treats a clock that moved back by more
     * than the interval as elapsed. Example: interval 180,000 and last run at t; t+200,000 gives
     * true, t+100,000 gives false.
     */
    private boolean intervalPassed(String actionName, long interval) {
        Long prev = mLastActionTimeMap.get(actionName);
        if (prev == null) {
            return true;
        } else {
            long now = System.currentTimeMillis();
            if (Math.abs(now - prev) > interval) {
                return true;
            }
        }
        return false;
    }

    private void updateLastActionTime(String actionName) {
        mLastActionTimeMap.put(actionName, System.currentTimeMillis());
    }

    public boolean showAdByIndex() {
        // Resetting 0 to 1 avoids a division by zero in the modulo.
        if (adInterval == 0) {
            adInterval = 1;
        }
        // Example: with adInterval 3, index 6 returns true and index 7 returns false.
        return currentAdIndex % adInterval == 0;
    }

    public void checkAppUpdate(Activity activity, boolean showToast) {
        BmobQuery<AppVersion> query = new BmobQuery<>();
        query.setLimit(1).order("-createdAt");
        query.findObjects(new FindListener<AppVersion>() {
            @Override
            public void done(List<AppVersion> list, BmobException e) {
                if (e == null) {
                    // Exactly one row hands its data to DownloadManager. No row shows the "already
                    // latest" toast only when showToast is set, and query errors are ignored.
                    if (list != null && list.size() == 1) {
                        //检测应用需要更新
                        AppVersion info = list.get(0);
                        DownloadManager manager = DownloadManager.getInstance(activity);
                        manager.setApkVersionCode(info.getVersion_i());
                        manager.setApkDescription(info.getUpdate_log());
                        manager.setShowNewerToast(showToast);
                        manager.setApkVersionName(info.getVersion());
                        String sizeStr = getFileSizeWithMB(info.getTarget_size());
                        // A size that failed to parse is simply not set.
                        if (sizeStr != null) {
                            manager.setApkSize(sizeStr);
                        }

                        UpdateConfiguration configuration = new UpdateConfiguration();
                        configuration.setForcedUpgrade(info.getIsforce());
                        // Sets the downloader to open the install page after download.
                        configuration.setJumpInstallPage(true);
                        manager.setApkName("Orange4dWallpaper.apk")
                                .setApkUrl(info.getAndroid_url())
                                .setConfiguration(configuration)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .download();
                    } else {
                        if (showToast) {
                            ToastUtils.showLong("当前已是最新版本");
                        }
                    }
                }
            }
        });
    }

    /**
     * 返回以MB为单位的文件大小 保留一位小数
     */
    private String getFileSizeWithMB(String sizeInByte) {
        // Uses decimal megabytes (divides by 1,000,000) with one decimal place. Example:
        // "15728640" gives 15.72864, formatted as "15.7". Null, non-numeric or out-of-int-range
        // input throws NumberFormatException and returns null.
        String s = null;
        try {
            DecimalFormat df = new DecimalFormat("0.0");
            float fileS = Integer.parseInt(sizeInByte);
            s = df.format(fileS / 1000000);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return s;
    }


}
