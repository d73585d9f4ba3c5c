package com.orange.magicwallpaper.adapter;

import com.orange.advertisement.core.config.AdPosition;

/**
 * One toolbox tile: its title and icon (iconUrl first, else iconRes) and the action type that
 * ToolboxAdapter switches on, which HomePictureAdapter takes from the config's positionId.
 */
public class ItemConfig {
    public String title;
    public String description;
    public int iconRes;
    public String iconUrl;
    public String targetUrl;
    public String openWith;
    public int type;
    public AdPosition adPosition;

    public ItemConfig(String title, String description, String iconUrl, String targetUrl, String openWith) {
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.targetUrl = targetUrl;
        this.openWith = openWith;
    }
}
