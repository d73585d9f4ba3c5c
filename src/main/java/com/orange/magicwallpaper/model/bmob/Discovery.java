/*
 * Serializable holder pairing a discovery section's title with the pictures listed under it.
 */
package com.orange.magicwallpaper.model.bmob;

import java.io.Serializable;
import java.util.List;

/**
 * @classname: Discovery
 * @description: 发现页的一个分组：标题和它的图片
 */
public class Discovery implements Serializable {
    public String name;
    public List<Picture> items;
}
