package com.orange.magicwallpaper.model.eventbus;

/**
 * @classname: VideoChangeEvent
 * @description: 视频切换
 */
public class VideoChangeEvent {
}
