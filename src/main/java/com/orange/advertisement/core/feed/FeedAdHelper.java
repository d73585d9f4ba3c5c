/*
 * Inserts ads into a RecyclerView's data list and serves them to the adapter.
 * tryInsertAdDataToAdapterData places queued ads from FeedAdContainer every feedDistance items.
 * Once the queue is empty it calls loadMoreAd, which asks each configured ad position for up to
 * its displayRatio ads. Handlers report back through onAdLoad, which fills the container and calls
 * onFeedAdAvailable so the caller can insert again. The adapter uses getItemViewType, isAdType,
 * createAdContainerIfNecessary and bindViewHolder to give ad rows their own view types, containers
 * and handler-driven rendering.
 */
package com.orange.advertisement.core.feed;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.orange.advertisement.R;
import com.orange.advertisement.core.AbstractAdHandler;
import com.orange.advertisement.core.AdManager;
import com.orange.advertisement.core.IAdHandler;
import com.orange.advertisement.core.IAdLoadListener;
import com.orange.advertisement.core.IRecyclableAdHandler;
import com.orange.advertisement.core.config.AdContext;
import com.orange.advertisement.core.config.AdPosition;
import com.orange.advertisement.core.config.AdPositionItem;
import com.orange.advertisement.core.config.MultiItemAppPosition;
import com.orange.advertisement.core.view.AdvertisementFrameLayout;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class FeedAdHelper implements IAdLoadListener {
  /**
   * View type for ads whose handler is not recyclable; the constructor adds it to
   * mAllPossibleViewTypes so isAdType recognizes it.
   */
  private static final int ADAPTER_TYPE_AD = 199999032;

  protected AdContext mAdContext;
  protected String mAppAdPositionName;
  private AdManager mAdManager;
  private MultiItemAppPosition mDisplayConfig;
  private IFeedAdLoadListener mFeedAdLoadListener;
  private FeedAdContainer mFeedAdContainer;
  /**
   * Grows as recyclable handlers are created, taking every view type they can return, so
   * createAdContainerIfNecessary can tell ad rows from content rows.
   */
  private HashSet<Integer> mAllPossibleViewTypes = new HashSet<>();
  /**
   * Index in the adapter list of the last inserted ad, or -1 when none has been placed in the
   * current list; the next insertion goes feedDistance+1 past it.
   */
  private int mLastInsertedAdPositionInTargetList = -1;
  /**
   * Time of the last accepted loadMoreAd call, used for its 500 ms throttle.
   */
  private long mLastLoadFireTime = -1;

  public FeedAdHelper(
      String appAdPositionName,
      IFeedAdLoadListener feedAdLoadListener,
      AdContext adContext,
      AdManager adManager) {
    mFeedAdContainer = new FeedAdContainer();
    mAppAdPositionName = appAdPositionName;
    mFeedAdLoadListener = feedAdLoadListener;
    mAdContext = adContext;
    mAdManager = adManager;
    // The cast throws if the named slot has a different display config type; a null config is
    // kept, and loading and insertion then do nothing.
    mDisplayConfig = (MultiItemAppPosition) mAdManager.getAdConfig().getDisplayConfig(mAppAdPositionName);
    mAllPossibleViewTypes.add(ADAPTER_TYPE_AD);
  }

  public interface IFeedAdLoadListener {
    void onFeedAdAvailable();
  }

  /**
   * Returns true if at least one handler was created and asked to load. Items with displayRatio 0
   * are skipped. Calls less than 500 ms apart are ignored: a call at 1000 ms after one at 700 ms
   * does nothing.
   */
  private synchronized boolean loadMoreAd() {
    if (mDisplayConfig == null) {
      Log.d("adman", "No display config, won't show any ad for " + mAppAdPositionName);
      return false;
    }

    boolean needReload = false;
    long curr = System.currentTimeMillis();
    if (curr - mLastLoadFireTime < 500) {
      Log.d("adman", "Ignore loadMoreAd request, too frequent request, no more than 500ms since last request.");
      return false;
    }

    mLastLoadFireTime = curr;
    for (AdPositionItem item : mDisplayConfig.displayConfigItemList) {
      AdPosition config = item.adPositionConfig;
      int maxCount = item.displayRatio;
      if (maxCount == 0) {
        continue;
      }

      if (loadSingleAdPosition(maxCount, config, mAdContext, mAdManager)) {
        needReload = true;
      }
    }
    return needReload;
  }

  private boolean loadSingleAdPosition(
      int maxCount,
      AdPosition adPosition,
      AdContext adContext,
      AdManager adManager) {
    Log.d("adman", "Going to load feed ad from ad position: " + adPosition);
    IAdHandler adHandler = adManager.createAdHandler(adPosition, adContext);
    if (adHandler == null) {
      return false;
    }

    // Results come back through this helper's onAdLoad. A recyclable handler's view types are
    // registered here, when the handler is created, not when its ads arrive.
    adHandler.load(mAppAdPositionName, maxCount, this, adManager.getAdLogger());
    if (adHandler instanceof IRecyclableAdHandler) {
      int[] allViewTypes = ((IRecyclableAdHandler) adHandler).getAllPossibleViewTypes();
      for (int viewType : allViewTypes) {
        mAllPossibleViewTypes.add(viewType);
      }
    }

    return true;
  }

  public boolean bindViewHolder(
      RecyclerView.ViewHolder viewHolder,
      Object myAd) {
    // Returns false when the item is not an ad from this helper, which leaves binding to the
    // caller.
    IAdHandler adHandler = mFeedAdContainer.getAdHandler(myAd);
    if (adHandler == null) {
      return false;
    }

    // Renders into a child with id ad_root if the row has one, otherwise into the row view itself.
    ViewGroup containerView = viewHolder.itemView.findViewById(R.id.ad_root);
    if (containerView == null) {
      containerView = (ViewGroup) viewHolder.itemView;
    }

    if (adHandler instanceof IRecyclableAdHandler) {
      if (containerView instanceof AdvertisementFrameLayout) {
        ((AdvertisementFrameLayout) containerView).clearSizeRatio();
      }

      // A single existing child is passed as a view the recyclable handler may reuse; any other
      // child count passes null.
      View adView = containerView.getChildCount() == 1 ? containerView.getChildAt(0) : null;
      ((IRecyclableAdHandler) adHandler).bind(mAppAdPositionName, myAd, adView, containerView, mAdManager.getAdLogger());
    } else {
      if (containerView instanceof AdvertisementFrameLayout &&
          adHandler instanceof AbstractAdHandler) {
        AdPosition adPosition = ((AbstractAdHandler) adHandler).getAdPositionConfig();
        // A non-recyclable ad gets the container's aspect ratio from its position config and the
        // display settings before show is called.
        AdManager.setContainerAspectRatio(adPosition, mDisplayConfig, (AdvertisementFrameLayout) containerView);
      }
      adHandler.show(mAppAdPositionName, myAd, containerView, mAdManager.getAdLogger());
    }

    return true;
  }

  // null should be returned if current is not a ad view holder
  public ViewGroup createAdContainerIfNecessary(ViewGroup parent, int viewType) {
    if (isAdType(viewType)) {
      FrameLayout adContainer = new AdvertisementFrameLayout(parent.getContext());
      adContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      return adContainer;
    }

    return null;
  }

  /**
   * Items unknown to the container keep currViewType. Recyclable handlers choose their own type,
   * and all other ads share ADAPTER_TYPE_AD.
   */
  public int getItemViewType(Object myAd, int currViewType) {
    IAdHandler adHandler = mFeedAdContainer.getAdHandler(myAd);
    if (adHandler == null) {
      return currViewType;
    } else if (adHandler instanceof IRecyclableAdHandler) {
      return ((IRecyclableAdHandler) adHandler).getViewType(myAd, currViewType);
    } else {
      return ADAPTER_TYPE_AD;
    }
  }

  public boolean isAdItem(Object adapterData) {
    return mFeedAdContainer.contains(adapterData);
  }

  public boolean isAdType(int viewType) {
    return mAllPossibleViewTypes.contains(viewType);
  }

  @Override
  public void onAdLoad(Collection adList,
                       AdPosition adPosition,
                       IAdHandler adHandler) {
    if (adList == null || adList.size() == 0) {
      Log.d("adman", "Load no ad from " + adPosition);
      return;
    }

    Log.d("adman", "Load " + adList.size() + " ad from " + adPosition);

    // Ads from every handler share one queue, in the order they arrive.
    mFeedAdContainer.addAll(adList, adHandler);
    if (mFeedAdLoadListener != null) {
      mFeedAdLoadListener.onFeedAdAvailable();
    }
  }

  @Override
  public void onAdLoadError(String errCode, String errMessage, AdPosition adConfig) {
    Log.d("adman", "Failed loading ad " + errCode + ", " + errMessage + ". " + adConfig.toString());
  }

  /**
   * Insert a batch of ads into adapter data list.
   *
   * @param adapterData
   *     the data container which is also the adapter data
   * @param adapter
   *     the adapter
   *
   * @return the number of ads inserted into {@code adapterData}
   */
  public int tryInsertAdDataToAdapterData(List adapterData, RecyclerView.Adapter adapter) {
    if (adapterData == null || adapterData.size() == 0) {
      return 0;
    }

    if (mDisplayConfig == null) {
      return 0;
    }

    int feedDistance = this.mDisplayConfig.feedDistance;

    // If the recorded index is past the end or no longer holds a known ad, the list no longer
    // matches the one filled before. The pool is then dropped and insertion restarts from -1.
    if (mLastInsertedAdPositionInTargetList >= 0 &&
        (mLastInsertedAdPositionInTargetList >= adapterData.size() ||
            !isAdItem(adapterData.get(mLastInsertedAdPositionInTargetList)))) {
      Log.d("adman", "Target list is not same as before, reset last inserted feed ad position in target list to -1");
      mLastInsertedAdPositionInTargetList = -1;
      mFeedAdContainer.reset();
    }

    Log.d("adman", "Going to insert feed ad into target list, starting from " + mLastInsertedAdPositionInTargetList + ", stepSize " + feedDistance);
    int currPosition = mLastInsertedAdPositionInTargetList;
    int totalAdinserted = 0;
    if (mFeedAdContainer.hasMore()) {
      // we still have ad data not inserted for current data list
      while (currPosition < adapterData.size()) {
        // Leaves feedDistance items between ads. With 10 items, a distance of 3 and a start of -1,
        // ads go to 3, 7 and 11; each insert grows the list by one, and the next step to 15 passes
        // the new size 13 and stops.
        currPosition = currPosition + feedDistance + 1;
        // The equality case lets an ad be appended at the end, because List.add accepts an index
        // equal to the size.
        if (adapterData.size() >= currPosition && mFeedAdContainer.hasMore()) {
          adapterData.add(currPosition, mFeedAdContainer.nextAd());
          totalAdinserted++;
          mLastInsertedAdPositionInTargetList = currPosition;
        } else {
          break;
        }
      }
      
      if (totalAdinserted > 0) {
        // One full refresh covers the whole batch of insertions.
        adapter.notifyDataSetChanged();
      }

      Log.d("adman", "Inserted " + totalAdinserted + " feed ad into adapter");
    }

    // Runs even when nothing was inserted, so an empty pool always requests a fetch, subject to
    // the 500 ms throttle.
    if (!mFeedAdContainer.hasMore()) {
      Log.d("adman", "Feed ad pool depleted, request to fetch more.");
      loadMoreAd();
    }

    return totalAdinserted;
  }
}
