/*
 * Wraps one AdPosition under the "single" display type, with no selection logic.
 */
package com.orange.advertisement.core.config;

public class SingleItemAppPosition extends AppPosition {

  public SingleItemAppPosition(AdPosition adPositionConfig) {
    super("single");
    this.adPositionConfig = adPositionConfig;
  }

  public String toString() {
    return "[SingleItemAppPosition: adPositionConfig=" + adPositionConfig.toString() + "]";
  }

  public AdPosition adPositionConfig;
}
