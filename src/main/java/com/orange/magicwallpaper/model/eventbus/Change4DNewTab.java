package com.orange.magicwallpaper.model.eventbus;

/**
 * @classname: Change4DNewTab
 * @description: 4D切换
 */
public class Change4DNewTab {
}
