/*
 * Plain data holder naming a click handler class, the minimum dynamic platform version it needs
 * and its properties; toString leaves out the properties.
 */
package com.orange.advertisement.orange;

import com.orange.advertisement.utils.NetworkUtil;

import java.util.HashMap;

public class ClickHandlerConfig {
    public int minDynamicPlatformVersion;
    public String className;
    public HashMap<String, Object> properties;
    
    @Override
    public String toString() {
        return NetworkUtil.buildObjectKeyValueString("ClickHandlerConfig", "className",className
                , "minDynamicPlatformVersion", minDynamicPlatformVersion);
    }
}
