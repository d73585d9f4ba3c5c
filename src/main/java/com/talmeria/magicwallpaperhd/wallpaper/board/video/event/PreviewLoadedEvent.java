package com.talmeria.magicwallpaperhd.wallpaper.board.video.event;

/**
 * @classname: PreviewLoadedEvent
 * @description: 预览首帧已绘制
 */
public class PreviewLoadedEvent {
}
