package com.talmeria.magicwallpaperhd.wallpaper.board.video.event;

/**
 * @classname: WallpaperChangeEvent
 * @description: 4D/3D壁纸切换
 */
public class WallpaperChangeEvent {
}
