/*
 * Central constants for the ad module: the config file format version, the minimum splash gap, the
 * default banner ratio, and string identifiers for ad types, platforms, display types,
 * controlled-display occasions and link-opening modes. Its helpers build config file names and
 * remote config URLs and check whether a platform name is one of the known ones.
 */
package com.orange.advertisement.core.config;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AdvertisementConstants {
	
	
	public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	
	public static final int DYNAMIC_PLATFORM_VERSION = 1;
	/**
	 * 配置文件格式版本，写入配置文件名中
	 *
	 */
	public static final int CONFIG_FILE_FORMAT_VERSION = 2;
	
	/**
	 * 两次开屏之间的最小间隔，单位毫秒
	 */
	public static final long SPLASH_DISPLAY_INTERVAL = 60 * 1000;
	
	/**
	 * 默认横幅广告宽高比
	 */
	public static final Size DEFAULT_RATIO_BANNER = new Size(600, 90);
	
	/**
	 * 使用测试的远程配置文件，多用于测试场景
	 */
	public static final boolean USE_TEST_REMOTE_CONFIG = false;
	
	/**
	 * 得到配置文件名，forTest为true时使用测试配置文件
	 *
	 */
	public static String getConfigFileName(String appName, boolean forTest) {
		// For example, appName "app" gives "app.v2.json", or "app.v2.test.json" when forTest is
		// true.
		StringBuilder builder = new StringBuilder();
        builder.append(appName).append(".v").append(CONFIG_FILE_FORMAT_VERSION);
        if(forTest) {
            builder.append(".test");
        }
        builder.append(".json");
        return builder.toString();
	}
	
	public static String getRemoteConfigUrl(String baseUrl, String appName, boolean forTest) {
	    
		String configName = getConfigFileName(appName, forTest);
		// Inserts a slash only when one is missing: "cfg/" and "cfg" both yield "cfg/app.v2.json".
		// baseUrl must be non-empty, because charAt(-1) throws StringIndexOutOfBoundsException.
		if(baseUrl.charAt(baseUrl.length()-1) == '/') {
		    return baseUrl + configName;
		} else {
		    return baseUrl + "/" + configName;
		}
		
	}
	
	public static final class Type {

		/**
		 * 开屏广告
		 */
		public static final String SPLASH = "splash";
		
		/**
		 * 自定义大小和宽高比的广告
		 */
		public static final String CUSTOM_SIZE = "custom-size";

		/**
		 * 激励视频广告
		 */
		public static final String REWARD_VIDEO = "rewardvideo";

		/**
		 * 横幅 banner 广告
		 */
		public static final String BANNER = "banner";

		/**
		 * 信息流 feed 广告
		 */
		public static final String FEED = "feed";

		/**
		 * 插屏 interstitial 广告
		 */
		public static final String INTERSTITIAL = "interstitial";

		/**
		 * 全屏视频 广告
		 */
		public static final String FULLSCREEN_VIDEO = "fullscreenvideo";

		/**
		 * 图片 广告
		 */
		public static final String IMAGE = "image";

		/**
		 * 文字链 广告
		 */
		public static final String TEXT = "text";

	}

	/**
	 * containsAdPlatform recognises exactly these four names.
	 */
	public static final class Platform {

		public static final String TOPON = "topon";
		public static final String TOUTIAO = "toutiao";
		public static final String TENGXUN = "tengxun";
		public static final String ORANGE = "orange";
	}

	/**
	 * 显示type
	 */
	public static final class DisplayType {
		/**
		 * 引用其他显示控制
		 */
		public static final String REFER_DISPLAY_CONFIG = "refer-app-position";
		
		public static final String REFER_AD_POSITION = "refer-ad-position";

		/**
		 * 轮流显示多个
		 */
		public static final String ROTATING = "rotating";

		/**
		 * 按照位置显示多个
		 */
		public static final String POSITION = "position";
		
		public static final String KEY = "key";
		
		/**
         * 一一列出
         */
        public static final String LIST = "list";
        
        /**
         * 按照比例显示
         */
        public static final String RATIO = "ratio";
        
        /**
         * 单一个显示
         */
        public static final String SINGLE = "single";
        
        
        /**
         * The displayType that ControlledAppPosition passes to its superclass.
         */
        public static final String CONTROLLED = "controlled";
	}
	
	/**
	 * Values for ControlledAppPosition.occasion; DISPLAY_ALL matches every requested occasion in
	 * computeShouldShow, and the field's default literal "all" equals it.
	 */
	public static final class ControlledConfig {
	    public static final String DISPLAY_PROCESS_START = "process-start";
	    public static final String DISPLAY_APP_START = "app-start";
	    public static final String DISPLAY_ANY_PAGE = "any-page";
	    
	    public static final String DISPLAY_ALL = "all";
	}
	
	public static final class OpenWith {
	    public static final String SYSTEM_BROWSER = "system-browser";
	    public static final String EMBED_BROWSER = "embed-browser";
	}
	
	/**
	 * Returns true only for the four Platform names; the comparison is case-sensitive and null
	 * yields false.
	 */
	public static boolean containsAdPlatform(String platform) {
		if (Platform.TOPON.equals(platform)) {
			return true;
		} else if (Platform.TOUTIAO.equals(platform)) {
			return true;
		} else if (Platform.TENGXUN.equals(platform)) {
			return true;
		} else if (Platform.ORANGE.equals(platform)) {
			return true;
		}
		return false;
	}

}
