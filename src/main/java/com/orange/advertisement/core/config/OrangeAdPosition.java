/*
 * Ad position that adds display content (image URL, text, text and background colors), a target
 * URL, an openWith value and a click handler config to the AdPosition fields, which all go to the
 * parent constructor.
 */
package com.orange.advertisement.core.config;

import com.orange.advertisement.orange.ClickHandlerConfig;
import com.orange.advertisement.utils.NetworkUtil;

public class OrangeAdPosition extends AdPosition {
  public String backgroundColor;
  public String imageUrl;
  public String targetUrl;
  public String text;
  public String textColor;
  public String openWith;
  public ClickHandlerConfig clickHandlerConfig;

  public OrangeAdPosition(String name, String platform, String type, String appId, String appKey, String positionId, String description) {
    super(name, platform, type, appId, appKey, positionId, description);
  }

  /**
   * backgroundColor, clickHandlerConfig and appKey are left out of this string.
   */
  public String toString() {
    // Builds a labeled string through NetworkUtil from alternating names and values, so each name
    // must stay directly before its value.
    return NetworkUtil.buildObjectKeyValueString(
        "OrangeAdPosition",
        "name", this.name,
        "platform", this.platform,
        "type", this.type,
        "appId", this.appId,
        "positionId", this.positionId,
        "imageUrl", this.imageUrl,
        "targetUrl", this.targetUrl,
        "textColor", this.textColor,
        "text", this.text,
        "openWith", this.openWith,
        "description", this.description
    );
  }
}
