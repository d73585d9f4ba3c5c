/*
 * Multi-item position with the fixed type "rotating" that also stores a rotation interval and a
 * banner style; the two PROGRAMING_BANNER constants hold banner style strings.
 */
package com.orange.advertisement.core.config;

import java.util.ArrayList;

public class RotatingItemAppPosition extends MultiItemAppPosition {
  public static final String PROGRAMING_BANNER = "programing_banner";
  public static final String PROGRAMING_BANNER_NEW = "programing_banner_new";

  public RotatingItemAppPosition(ArrayList<AdPositionItem> displayConfigItemList, int interval, String bannerStyle) {
    super("rotating", displayConfigItemList);
    this.interval = interval;
    this.bannerStyle = bannerStyle;
  }

  public String toString() {
    StringBuilder displayConfigString = new StringBuilder();
    for (AdPositionItem item : this.displayConfigItemList) {
      displayConfigString.append(item.toString()).append(", ");
    }

    if (displayConfigString.length() != 0) {
      displayConfigString.setLength(displayConfigString.length() - 2);
    }

    // Unlike the parent's output, this string shows the interval but not the type or the banner
    // style.
    return "{RotatingItemAppPosition: interval=" + interval + ", items=" + displayConfigString.toString() + "}";
  }

  public int interval;
  public String bannerStyle;
}
