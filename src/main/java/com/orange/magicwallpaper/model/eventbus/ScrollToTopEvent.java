/*
 * Event object carrying one item type code, set in the constructor.
 */
package com.orange.magicwallpaper.model.eventbus;

/**
 * @classname: ScrollToTopEvent
 * @description: 自动滑动到顶部
 */
public class ScrollToTopEvent {
    public ScrollToTopEvent(int itemType) {
        this.itemType = itemType;
    }

    public int itemType;
}
