package com.talmeria.magicwallpaperhd.wallpaper.board.video.event;

/**
 * @classname: SensitiveChangedEvent
 * @description: 视差灵敏度变化
 */
public class SensitiveChangedEvent {
}
