package com.orange.magicwallpaper.base;

import android.app.Application;

import com.orange.advertisement.core.AdManager;
import com.orange.advertisement.utils.GlobalHolder;
import com.orange.magicwallpaper.model.bmob.User;
import com.talmeria.magicwallpaperhd.wallpaper.board.video.WallpaperPrefs;

public class BaseApplication extends Application {
    private static BaseApplication sInstance;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        WallpaperPrefs.init(this);
        GlobalHolder.init(this);
        User.tryLogin();
        AppConfig.getInstance().initMarketSource();
        AdManager adManager = AdManager.getInstance();
        adManager.setAdLogger(new UmengAdLogger());
        // The cached or shipped config at once, so no list meets a null config; MainActivity
        // asks for the remote one at its interval.
        adManager.updateAdvertisementConfig(false, true, null, this);
    }
}
