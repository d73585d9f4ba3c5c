/*
 * Pools feed ads that come from one or more handlers. addAll records each ad in a permanent list,
 * in a serving queue and in an ad-to-handler map. nextAd removes ads from the head of the queue,
 * reuse refills the queue from the permanent list, and reset empties all three.
 */
package com.orange.advertisement.core.feed;

import com.orange.advertisement.core.IAdHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class FeedAdContainer {

  private ArrayList mCurrentServedAdList = new ArrayList();
  private ArrayList mAllAdList = new ArrayList();
  /**
   * Ads are looked up by equals and hashCode, so adding an equal ad again points it at the newer
   * handler.
   */
  private HashMap<Object, IAdHandler> mAdToHandlerMap = new HashMap<>();

  void addAll(Collection adList, IAdHandler handler) {
    mAllAdList.addAll(adList);
    mCurrentServedAdList.addAll(adList);
    for (Object ad : adList) {
      mAdToHandlerMap.put(ad, handler);
    }
  }

  boolean contains(Object ad) {
    return mAdToHandlerMap.containsKey(ad);
  }

  IAdHandler getAdHandler(Object ad) {
    return mAdToHandlerMap.get(ad);
  }

  IAdHandler getHandler(Object ad) {
    return mAdToHandlerMap.get(ad);
  }

  boolean hasMore() {
    return mCurrentServedAdList.size() > 0;
  }

  int loadedAdCount() {
    return mAllAdList.size();
  }

  Object nextAd() {
    if (mCurrentServedAdList.size() > 0) {
      return  mCurrentServedAdList.remove(0);
    } else {
      return null;
    }
  }

  void reset() {
    mCurrentServedAdList.clear();
    mAllAdList.clear();
    mAdToHandlerMap.clear();
  }

  void reuse() {
    mCurrentServedAdList.addAll(mAllAdList);
  }
}
