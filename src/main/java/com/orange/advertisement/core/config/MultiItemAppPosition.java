/*
 * Holds several ad position items for one app slot and picks among them either by key or by
 * weighted random choice. nextAdToDisplay serves only a "ratio" display type and takes an index
 * from computeNextConfigItemIndexByRatio, using each item's displayRatio as its weight.
 * getAdPositionConfigByKey serves only a "key" type and collects the configs whose displayKey
 * matches. feedDistance is read by the feed helper as the number of items left between inserted
 * ads.
 */
package com.orange.advertisement.core.config;

import java.util.ArrayList;
import java.util.Random;

public class MultiItemAppPosition extends AppPosition {

  public ArrayList<AdPositionItem> displayConfigItemList;
  public int feedDistance;

  public MultiItemAppPosition(String type, ArrayList<AdPositionItem> displayConfigItemList) {
    super(type);
    this.displayConfigItemList = displayConfigItemList;
  }

  /**
   * Picks index i with chance displayRatio/sum. For ratios 1 and 3 the sum is 4: a draw of 0
   * returns 0 and draws 1 to 3 return 1. A sum of 0 makes nextInt throw.
   */
  static int computeNextConfigItemIndexByRatio(ArrayList<AdPositionItem> configItemList) {
    int sum = 0;
    for (AdPositionItem config : configItemList) {
      sum += config.displayRatio;
    }

    Random r = new Random();
    int rand = r.nextInt(sum);
    int count = 0;
    int size = configItemList.size();

    for (int i = 0; i < size; i++) {
      count += configItemList.get(i).displayRatio;
      if (count > rand) {
        return i;
      }
    }

    throw new RuntimeException("Code error here");
  }

  public ArrayList<AdPosition> getAdPositionConfigByKey(String... keyList) {
    if (!"key".equals(this.displayType)) {
      throw new RuntimeException("Invalid type, not an ratio display config");
    }

    ArrayList<AdPosition> result = new ArrayList<>();
    // Results follow the order of keyList, and a key that matches several items adds each of them.
    for (String key : keyList) {
      for (AdPositionItem item : displayConfigItemList) {
        if (key.equals(item.displayKey)) {
          result.add(item.adPositionConfig);
        }
      }
    }
    return result;
  }

  public AdPosition nextAdToDisplay() {
    if (!"ratio".equals(this.displayType)) {
      throw new RuntimeException("Invalid type, not an ratio display config");
    }

    if (this.displayConfigItemList == null || this.displayConfigItemList.size() == 0) {
      return null;
    }

    try {
      int i = computeNextConfigItemIndexByRatio(this.displayConfigItemList);
      return this.displayConfigItemList.get(i).adPositionConfig;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  public String toString() {
    StringBuilder displayConfigString = new StringBuilder();
    for (AdPositionItem item : displayConfigItemList) {
      displayConfigString.append(item.toString()).append(", ");
    }

    if (displayConfigString.length() != 0) {
      displayConfigString.setLength(displayConfigString.length() - 2);
    }

    return "{MultiItemAppPosition: type=" + displayType + " items=" + displayConfigString.toString() + "}";
  }
}
