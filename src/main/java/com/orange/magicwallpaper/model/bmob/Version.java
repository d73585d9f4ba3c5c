/*
 * Serializable record of one app release: version name and number, platform, download URL, size,
 * update log, a force flag and a channel.
 */
package com.orange.magicwallpaper.model.bmob;

import java.io.Serializable;

/**
 * @classname: Version
 * @description: version
 */
public class Version implements Serializable {
    public String id;
    public String version;
    public int version_i;
    public String platform;
    public String android_url;
    public String target_size;
    public String update_log;
    public boolean isforce;
    public String channel;
}
