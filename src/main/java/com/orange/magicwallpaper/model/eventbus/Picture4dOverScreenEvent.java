/*
 * Event object carrying one boolean, isOver, set in the constructor.
 */
package com.orange.magicwallpaper.model.eventbus;

/**
 * @classname: Picture4dOverScreenEvent
 * @description: 4D女郎是否全屏了
 */
public class Picture4dOverScreenEvent {

    public boolean isOver;

    public Picture4dOverScreenEvent(boolean isOver) {
        this.isOver = isOver;
    }
}
