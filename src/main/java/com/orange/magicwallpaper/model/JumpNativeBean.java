/*
 * Holds three int codes, 0, 1 and 2, that tell kinds of jump target apart.
 */
package com.orange.magicwallpaper.model;

/**
 * @classname: JumpNativeBean
 * @description: 跳转常量类
 */
public class JumpNativeBean {
    public static final int TYPE_FRAGMENT = 0;
    public static final int TYPE_PREVIEW = 1;
    public static final int TYPE_WEB = 2;
}
