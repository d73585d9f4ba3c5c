/*
 * A single shared wrapper over the private "wall_conf" SharedPreferences file, holding wallpaper,
 * effect and rating settings. init must be called with any Context before getInstance, which
 * throws otherwise. The instance keeps the application context, so it outlives activities.
 * Strength, the premium flag, the free-apply count, the rate reward and the wallpaper-set flag are
 * loaded once into fields, and the setters that exist keep those fields in step. Other values are
 * read from the file on every call, and every write uses apply, so saving happens in the
 * background.
 */
package com.talmeria.magicwallpaperhd.wallpaper.board.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class WallpaperPrefs {
	public static final String TAG = "WallpaperPrefs";

	/**
	 * Throwing instead of returning null makes a missing init fail at its first use.
	 */
	public static WallpaperPrefs getInstance() {
		if (instance ==null) {
			Log.e(TAG, "init first!");
			throw new RuntimeException("WallpaperPrefs should init first!");
		}
		return instance;
	}
	/**
	 * Later calls are ignored, so the application context from the first call is kept.
	 */
	public static void init(Context ctx) {
		if (instance == null) {
			instance = new WallpaperPrefs(ctx.getApplicationContext());
		}
	}

	public static WallpaperPrefs instance = null;

	private int strength;

	private WallpaperPrefs(Context ctx) {
		prefs = ctx.getSharedPreferences("wall_conf", Context.MODE_PRIVATE);
		premiumUser = prefs.getBoolean("puser", false);
		freeApplyTimes = prefs.getInt("free_apply_times", 0);
		rateRewarded = prefs.getBoolean("rate_reword", false);
		// Effect strength defaults to 85 until a value is stored.
		strength = prefs.getInt("ef_strength_4d", 85);
		wallpaperSet = prefs.getBoolean("set_wall_succ", false);
	}

	private SharedPreferences prefs;

  private boolean premiumUser;


  private int freeApplyTimes;

  private boolean rateRewarded;

	private boolean wallpaperSet;

	public String getWallPath1() {
		return prefs.getString("wall_path1", "");
	}

	public String getWallPath2() {
		return prefs.getString("wall_path2", "");
	}

	public String getWallPath3() {
		return prefs.getString("wall_path3", "");
	}

	public int getOpenTimes() {
		return prefs.getInt("open_times", 0);
	}

	public int getRatePopTime() {
		return prefs.getInt("rate_pop_time", 0);
	}

	public int getNewRatePopTime() {
		return prefs.getInt("new_rate_pop_time", 0);
	}

	/**
	 * Returns the same cached value as getStrength.
	 */
	public int getSensitive() {
		return strength;
	}

	public boolean isWallpaperSet() {
		return wallpaperSet;
	}


  public boolean isAvailable() {
		return true;
  }

	public int getStrength() {
		return strength;
	}


  /**
   * Defaults to true until setFirstTimePreview stores a value.
   */
  public boolean isFirstTimePreview() {
		return prefs.getBoolean("first_time_preview", true);
	}

	public void setRatePopTime (int value) {
		prefs.edit().putInt("rate_pop_time", value).apply();
	}

	public void setNewRatePopTime (int value) {
		prefs.edit().putInt("new_rate_pop_time", value).apply();
	}

	public void setStrength(int strength) {
		this.strength = strength;
		prefs.edit().putInt("ef_strength_4d", this.strength).apply();
	}

	public void setPremiumUser(boolean user) {
		this.premiumUser = user;
		prefs.edit().putBoolean("puser", user).apply();
	}

	public void setWallpaperSet(boolean wallpaperSet) {
		this.wallpaperSet = wallpaperSet;
		prefs.edit().putBoolean("set_wall_succ", this.wallpaperSet).apply();
	}

	public void setFirstTimePreview(boolean firstPreview) {
		prefs.edit().putBoolean("first_time_preview", firstPreview).apply();
	}

	public void setOpenTimes(int times) {
		prefs.edit().putInt("open_times", times).apply();
	}

	/**
	 * Each path is written through its own editor and apply, so three separate background commits
	 * are queued. Getters return an empty string for a path that was never stored.
	 */
	public void saveWallPaths(String path1, String path2, String path3) {
		prefs.edit().putString("wall_path1", path1).apply();
		prefs.edit().putString("wall_path2", path2).apply();
		prefs.edit().putString("wall_path3", path3).apply();
	}

	/**
	 * RatePromptDialog sets this key when its never-ask box is ticked.
	 */
	public void setNeverAskRate(boolean neverAsk) {
		prefs.edit().putBoolean("never_ask_rate", neverAsk).apply();
	}

}
