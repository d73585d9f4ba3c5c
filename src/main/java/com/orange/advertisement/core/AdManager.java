/*
 * Loads an ad configuration (remote, cached or bundled) into a process-wide singleton and, on
 * request, renders the app position it names into a caller's container. showAd moves to the main
 * thread, looks up the AppPosition, and showAdByDisplayType dispatches on its display type to the
 * single, ratio, rotating or controlled path. Every path except the controlled one ends in
 * showSingleAd, which builds a platform handler by reflection, loads one ad and shows it.
 * mAdConfig is the shared state: it stays null, and showAd does nothing, until
 * updateAdvertisementConfig has produced a config that parses.
 */
package com.orange.advertisement.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.android.walle.WalleChannelReader;
import com.orange.advertisement.R;
import com.orange.advertisement.core.config.AdConfig;
import com.orange.advertisement.core.config.AdContext;
import com.orange.advertisement.core.config.AdPosition;
import com.orange.advertisement.core.config.AdPositionItem;
import com.orange.advertisement.core.config.AdvertisementConstants;
import com.orange.advertisement.core.config.AppPosition;
import com.orange.advertisement.core.config.ControlledAppPosition;
import com.orange.advertisement.core.config.MultiItemAppPosition;
import com.orange.advertisement.core.config.OrangeAdPosition;
import com.orange.advertisement.core.config.RotatingItemAppPosition;
import com.orange.advertisement.core.config.SingleItemAppPosition;
import com.orange.advertisement.core.config.Size;
import com.orange.advertisement.core.view.AdvertisementFrameLayout;
import com.orange.advertisement.core.view.ControlledAdDialog;
import com.orange.advertisement.core.view.RotatingFrameLayout;
import com.orange.advertisement.orange.OrangeImageAdHandler;
import com.orange.advertisement.orange.OrangeTextAdHandler;
import com.orange.advertisement.tengxun.TengXunBannerAdHandler;
import com.orange.advertisement.tengxun.TengXunFeedAdHandler;
import com.orange.advertisement.tengxun.TengXunInterstitialAdHandler;
import com.orange.advertisement.tengxun.TengXunNativeExpressADHandler;
import com.orange.advertisement.tengxun.TengXunRewardVideoAdHandler;
import com.orange.advertisement.tengxun.TengxunSplashAdHandler;
import com.orange.advertisement.topon.ToponRewardVideoAdHandler;
import com.orange.advertisement.topon.ToponSplashAdHandler;
import com.orange.advertisement.toutiao.ToutiaoBannerAdHandler;
import com.orange.advertisement.toutiao.ToutiaoFeedAdHandler;
import com.orange.advertisement.toutiao.ToutiaoFullScreenVideoAdHandler;
import com.orange.advertisement.toutiao.ToutiaoInterstitialAdHandler;
import com.orange.advertisement.toutiao.ToutiaoRewardVideoAdHandler;
import com.orange.advertisement.toutiao.ToutiaoSplashAdHandler;
import com.orange.advertisement.utils.GlobalHolder;
import com.orange.advertisement.utils.NetworkUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached only through the eager sInstance and a private constructor, so every caller of
 * getInstance shares one config, logger and click manager.
 */
public class AdManager
{
   public static final String TAG = "adman";

   private static AdManager sInstance = new AdManager();

   /**
    * Replaced only by doUpdateConfig when a load yields a non-null config, so a failed later
    * update keeps the previous one. With runAsync it is written on the executor thread and read on
    * the main thread in showAd.
    */
   private AdConfig mAdConfig;

   /**
    * Wrapped around each caller's listener at the moment showAd runs, so a logger set through
    * setAdLogger applies only to ads shown afterwards.
    */
   private AdLogger mAdLogger = new AdLogger();

   /**
    * Built once per instance; maps "platform.type" keys to the handler classes that
    * createAdHandler instantiates.
    */
   private HashMap<String, Class<? extends AbstractAdHandler>> mAdHandlerMap =
         AdManager.createAdHandlerMap();

   private ClickHandlerManager mClickHandlerManager = new ClickHandlerManager();

   private AdManager()
   {
   }

   /**
    * Several keys share a class: toutiao banner and custom-size both use ToutiaoBannerAdHandler,
    * and orange splash, image and banner all use OrangeImageAdHandler. A platform/type pair not
    * listed here makes createAdHandler return null, so that ad is skipped with only a log line.
    */
   private static HashMap<String, Class<? extends AbstractAdHandler>> createAdHandlerMap()
   {
      HashMap<String, Class<? extends AbstractAdHandler>> adHandlerMap = new HashMap<>();
      adHandlerMap.put("toutiao.splash", ToutiaoSplashAdHandler.class);
      adHandlerMap.put("toutiao.banner", ToutiaoBannerAdHandler.class);
      adHandlerMap.put("toutiao.custom-size", ToutiaoBannerAdHandler.class);
      adHandlerMap.put("toutiao.feed", ToutiaoFeedAdHandler.class);
      adHandlerMap.put("toutiao.fullscreenvideo", ToutiaoFullScreenVideoAdHandler.class);
      adHandlerMap.put("toutiao.rewardvideo", ToutiaoRewardVideoAdHandler.class);
      adHandlerMap.put("toutiao.interstitial", ToutiaoInterstitialAdHandler.class);


      adHandlerMap.put("tengxun.rewardvideo", TengXunRewardVideoAdHandler.class);
      adHandlerMap.put("tengxun.splash", TengxunSplashAdHandler.class);
      adHandlerMap.put("tengxun.custom-size", TengXunNativeExpressADHandler.class);
      adHandlerMap.put("tengxun.interstitial", TengXunInterstitialAdHandler.class);
      adHandlerMap.put("tengxun.feed", TengXunFeedAdHandler.class);
      adHandlerMap.put("tengxun.banner", TengXunBannerAdHandler.class);

      adHandlerMap.put("topon.splash", ToponSplashAdHandler.class);
      adHandlerMap.put("topon.rewardvideo", ToponRewardVideoAdHandler.class);

      adHandlerMap.put("orange.splash", OrangeImageAdHandler.class);
      adHandlerMap.put("orange.image", OrangeImageAdHandler.class);
      adHandlerMap.put("orange.banner", OrangeImageAdHandler.class);
      adHandlerMap.put("orange.text", OrangeTextAdHandler.class);
      return adHandlerMap;
   }

   /**
    * Tries sources in order: remote (unless disabled), then the cached copy in filesDir, then the
    * bundled asset. The asset is also used when the config lists the value of
    * WalleChannelReader.getChannel(context) under "unSupport-channels". Returns null when no source yields a config
    * that parses.
    */
   private static AdConfig doLoadAndCacheConfig(String remoteUrl, String localAssetFileName,
                                                boolean donotMakeNetworkConnection, Context context)
   {
      Log.d(TAG,
            "Going to load ad config, remoteUrl: " + remoteUrl + ", localAssetFileName: " +
                  localAssetFileName + ", donotMakeNetworkConnection: " +
                  donotMakeNetworkConnection);

      final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(context);
      // Last-Modified time of the cached file as saved after the last successful fetch; 0 means
      // none has been saved yet.
      long existingLastModifiedTime =
            preferences.getLong("ad_config_last_modified_time", 0);
      JSONObject jsonObject = null;
      long respLastModifiedTime = 0;
      String response = null;
      boolean needSave = false;
      // The cache lives in filesDir under the same name as the bundled asset, so one name serves
      // both sources.
      final File cachedFile =
            new File(context.getFilesDir(), localAssetFileName);
      if (!donotMakeNetworkConnection)
      {
         HttpURLConnection urlConnection = null;
         try
         {
            URL url = new URL(remoteUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            // A missing Last-Modified header falls back to the current time, which will differ
            // from the stored value, so the body gets fetched again.
            respLastModifiedTime =
                  urlConnection.getHeaderFieldDate("Last-Modified", System.currentTimeMillis());

            // && binds tighter than ||, so this reads (date changed and positive) or no cache
            // file. Example: stored 1000, header 1000 and the cache present gives false and the
            // body is never read; header 2000 gives true; with the cache file deleted it is true
            // whatever the dates.
            if (respLastModifiedTime != existingLastModifiedTime && respLastModifiedTime > 0 ||
                  !cachedFile.exists())
            {
               // load
               response = NetworkUtil.inputStreamToString(urlConnection.getInputStream());
               jsonObject = new JSONObject(response);
               // Set only after the JSONObject was built, so a body that fails to parse is never
               // cached and its date is never stored.
               needSave = true;
               Log.d(TAG,
                     "Loaded ad config content from url: " + remoteUrl + ", Last-Modified: " +
                           new Date(respLastModifiedTime));
            } else
            {
               Log.d(TAG, "Not updating ad config file from server, " +
                     "Server and my last modified are the same, server: " + new Date(respLastModifiedTime) + ",  " +
                     "local: " +
                     new Date(existingLastModifiedTime));
            }
         } catch (Exception e)
         {
            // Any network, HTTP or JSON error leaves jsonObject null, so the cached file is tried
            // next.
            Log.e(TAG, "Failed to load ad config from remote url: " + remoteUrl + ", error is: " +
                  e.toString());
            e.printStackTrace();
         } finally
         {
            if (urlConnection != null)
            {
               urlConnection.disconnect();
            }
         }
      }

      // Reached when the network was skipped, the server date matched the stored one, or the fetch
      // failed.
      if (jsonObject == null)
      {
         if (cachedFile.exists())
         {
            try
            {
               InputStream in = new FileInputStream(cachedFile);
               response = NetworkUtil.inputStreamToString(in);
               jsonObject = new JSONObject(response);
               Log.d(TAG, "Loaded ad config content from cached file: " +
                     cachedFile.getAbsolutePath() + ", Last-Modified: " +
                     new Date(existingLastModifiedTime));
            } catch (Exception e)
            {
               Log.e(TAG, "Failed to load ad config from local cache dir " +
                     cachedFile.getAbsolutePath() + ", error is: " + e.toString());
               e.printStackTrace();
            }
         }
      }

      // check unSupport-channels
      boolean isUnSupportChannel = false;
      JSONArray channels = null;
      if (jsonObject != null)
      {
         channels = jsonObject.optJSONArray("unSupport-channels");
         if (channels != null)
         {
            for (int i = 0; i < channels.length(); i++)
            {
               String channel = channels.optString(i);
               // The channel is read again for each entry; a match makes the bundled asset replace
               // the config loaded above.
               if (channel.equals(WalleChannelReader.getChannel(context)))
               {
                  isUnSupportChannel = true;
                  break;
               }
            }
         }
      }

      // fall back to the bundled asset config
      if (jsonObject == null || isUnSupportChannel)
      {
         // If the asset is missing or malformed, jsonObject keeps whatever it held before, and the
         // parser receives that.
         try
         {
            InputStream in = context.getAssets().open(localAssetFileName);
            response = NetworkUtil.inputStreamToString(in);
            jsonObject = new JSONObject(response);
            Log.d(TAG, "Loaded ad config content from local asset: " + localAssetFileName);
         } catch (Exception e)
         {
            Log.d(TAG, "Failed local ad config from local asset: " + e.toString());
            e.printStackTrace();
         }
      }

      AdConfig adConfig = null;
      // A parse error is logged and leaves adConfig null, which doUpdateConfig treats as no
      // update.
      AdConfigParser parser = new AdConfigParser(jsonObject);
      try
      {
         adConfig = parser.parse();
      } catch (JSONException e)
      {
         Log.d(TAG, "Failed parsing content: " + e.toString());
         e.printStackTrace();
      }
      // printError runs whether or not parse threw.
      parser.printError();

      // needSave is set only by a successful fetch, so what gets cached is the raw response text
      // from the server.
      if (needSave)
      {
         FileOutputStream fos = null;
         try
         {
            fos = new FileOutputStream(cachedFile);
            fos.write(response.getBytes());
            fos.close();
            // The date is stored only after the file write succeeded, so a failed write keeps the
            // old date and the next run compares against it.
            preferences.edit()
                  .putLong("ad_config_last_modified_time", respLastModifiedTime)
                  .apply();
            Log.d(TAG, "Cached ad config file to local cache dir: " + cachedFile.getAbsolutePath());
         } catch (Exception e)
         {
            Log.d(TAG,
                  "Failed caching ad config file to local cache dir: " + cachedFile.getAbsolutePath());
            e.printStackTrace();
         } finally
         {
            if (fos != null)
            {
               try
               {
                  fos.close();
               } catch (IOException e)
               {
                  e.printStackTrace();
               }
            }
         }
      }
      return adConfig;
   }

   /**
    * Runs on the caller's thread or on the executor, depending on runAsync in
    * updateAdvertisementConfig.
    */
   private void doUpdateConfig(String url, String localAssetFileName,
                               boolean donotMakeNetworkConnection, Context context)
   {
      final AdConfig adConfig =
            doLoadAndCacheConfig(url, localAssetFileName, donotMakeNetworkConnection, context);
      if (adConfig != null)
      {
         mAdConfig = adConfig;
         Log.d(TAG, "Update AdConfig success: " + adConfig.toString(true));
      }
   }

   public static AdManager getInstance()
   {
      return sInstance;
   }

   /**
    * Picks the first non-null of: the fixed banner ratio for banner types, otherwise the app
    * position's ratio; then the ad position's aspectRatio; then its loadingSize. Example: a feed
    * ad whose app position has no ratio but whose ad position has 16:9 gets 16:9. With no ratio
    * found the container is left as is, and a null container is ignored.
    */
   public static void setContainerAspectRatio(AdPosition adPosition, AppPosition appPosition,
                                              AdvertisementFrameLayout containerView)
   {
      if (containerView == null)
      {
         return;
      }
      Size ratio;
      if ("banner".equals(adPosition.type))
      {
         ratio = AdvertisementConstants.DEFAULT_RATIO_BANNER;
      } else
      {
         ratio = appPosition.aspectRatio;
      }
      if (ratio == null)
      {
         ratio = adPosition.aspectRatio;
      }
      if (ratio == null)
      {
         ratio = adPosition.loadingSize;
      }
      if (ratio != null)
      {
         containerView.setAspectRatio(ratio.width, ratio.height);
      }
   }

   /**
    * Each display type string is paired with one AppPosition subclass, and the casts rely on the
    * config parser having built that class for the string. An unknown type is only logged and the
    * listener is not called.
    */
   private void showAdByDisplayType(final String appPositionName,
                                    final AppPosition appPosition, final IAdListener adListener,
                                    final AdContext adContext)
   {
      String displayType = appPosition.displayType;
      if ("single".equals(displayType))
      {
         SingleItemAppPosition singleItemAppPosition = (SingleItemAppPosition) appPosition;
         showSingleAd(appPositionName, singleItemAppPosition.adPositionConfig, appPosition,
               adListener, adContext);
      } else if ("ratio".equals(displayType))
      {
         MultiItemAppPosition itemAppPosition = (MultiItemAppPosition) appPosition;
         showRatioAd(appPositionName, itemAppPosition, adListener, adContext);
      } else if ("rotating".equals(displayType))
      {
         RotatingItemAppPosition rotatingItemAppPosition = (RotatingItemAppPosition) appPosition;
         showRotatingAd(appPositionName, rotatingItemAppPosition, adListener, adContext);
      } else if ("controlled".equals(displayType))
      {
         ControlledAppPosition controlledAppPosition = (ControlledAppPosition) appPosition;
         showControlledAd(appPositionName, controlledAppPosition, adListener, adContext);
      } else
      {
         Log.d(TAG, "Display type not supported: " + displayType);
      }
   }

   /**
    * Used for the "programing_banner" style. The rotating layout fills the container's width and
    * wraps its height, and each view index gets its own AdvertisementFrameLayout that loads the ad
    * at that index of displayConfigItemList.
    */
   private void showBannerRotatingAd(final String appPositionName,
                                     final RotatingItemAppPosition rotatingItemAppPosition,
                                     final IAdListener adListener, final AdContext adContext)
   {
      RotatingFrameLayout rotatingFrameLayout = new RotatingFrameLayout(adContext.activity);
      rotatingFrameLayout.setRotatingInterval(rotatingItemAppPosition.interval);
      adContext.containerView.addView(rotatingFrameLayout,
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT));
      // Captured once, so the adapter's count does not follow later changes to the list.
      final int adCounts = rotatingItemAppPosition.displayConfigItemList.size();
      rotatingFrameLayout.setAdapter(new RotatingFrameLayout.RotatingFrameViewAdapter()
      {
         @Override
         public View createView(ViewGroup container, int viewIndex)
         {
            final AdvertisementFrameLayout advertisementFrameLayout =
                  new AdvertisementFrameLayout(container.getContext());
            advertisementFrameLayout.setTag("container-" + viewIndex);
            showSingleAd(appPositionName,
                  rotatingItemAppPosition.displayConfigItemList.get(viewIndex).adPositionConfig,
                  rotatingItemAppPosition, new AdListenerAdapter()
                  {
                     @Override
                     public void onAdClick(String appPositionName, AdPosition adPositionConfig,
                                           View clickedView)
                     {
                        adListener.onAdClick(appPositionName, adPositionConfig, clickedView);
                     }

                     @Override
                     public void onAdError(String appPositionName, String errCode, String errMessage,
                                           AdPosition adPositionConfig)
                     {
                        adListener.onAdError(appPositionName, errCode, errMessage,
                              adPositionConfig);

                        // Hides only this index's frame, after the error has been forwarded, so
                        // one failed slot does not stay as an empty view while the others rotate.
                        advertisementFrameLayout.setVisibility(View.GONE);
                     }

                     @Override
                     public void onAdShow(String appPositionName, AdPosition adPositionConfig,
                                          View showingView)
                     {
                        adListener.onAdShow(appPositionName, adPositionConfig, showingView);
                     }
                  }, new AdContext(adContext.activity, advertisementFrameLayout));
            return advertisementFrameLayout;
         }

         @Override
         public int getItemCount()
         {
            return adCounts;
         }
      });
   }

   /**
    * computeNextAdItem decides from the occasion and activity whether to show an item and which;
    * null means nothing to show. Only OrangeAdPosition items are shown, in a ControlledAdDialog;
    * any other ad type is only logged and the listener is not told.
    */
   private void showControlledAd(final String appPositionName,
                                 final ControlledAppPosition controlledAppPosition,
                                 final IAdListener adListener, final AdContext adContext)
   {
      AdPosition item =
            controlledAppPosition.computeNextAdItem(adContext.occasion, adContext.activity);
      if(item == null){
         Log.d(TAG, "No ad returned from controlled ad config");
         return;
      }
      if (item instanceof OrangeAdPosition)
      {
         ControlledAdDialog adDialog =
               new ControlledAdDialog(appPositionName, (OrangeAdPosition) item, adListener,adContext.activity);
         adDialog.show();
      } else
      {
         Log.e(TAG, "Not supported");
      }
   }

   /**
    * Used for every bannerStyle other than "programing_banner". A Banner inflated from the layout
    * resource gets an adapter over displayConfigItemList whose holders are
    * AdvertisementFrameLayouts filling the page.
    */
   private void showCustomSizeRotatingAd(final String appPositionName,
                                         final RotatingItemAppPosition rotatingItemAppPosition,
                                         final IAdListener adListener, final AdContext adContext)
   {
      Banner banner = (Banner) LayoutInflater.from(adContext.activity).inflate(
            R.layout.ad_common_rotating_layout, null);
      banner.setLoopTime(rotatingItemAppPosition.interval);
      banner.setAdapter(
            new BannerAdapter<AdPositionItem, RecyclerView.ViewHolder>(
                  rotatingItemAppPosition.displayConfigItemList)
            {
               @Override
               public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType)
               {
                  FrameLayout frameLayout = new AdvertisementFrameLayout(adContext.activity);
                  frameLayout.setLayoutParams(
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                              ViewGroup.LayoutParams.MATCH_PARENT));
                  // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
                  return new RecyclerView.ViewHolder(frameLayout)
                  {
                  };
               }

               @Override
               public void onBindView(RecyclerView.ViewHolder holder, AdPositionItem data,
                                      int position, int size)
               {
                  // The ad is looked up by position in the same list handed to the adapter. Each
                  // bind starts a new load into the holder's frame, so a reused holder gets a
                  // fresh ad.
                  AdPositionItem adPositionItem =
                        rotatingItemAppPosition.displayConfigItemList.get(position);
                  showSingleAd(appPositionName, adPositionItem.adPositionConfig,
                        rotatingItemAppPosition, new AdListenerAdapter()
                        {
                           @Override
                           public void onAdClick(String appPositionName,
                                                 AdPosition adPositionConfig, View clickedView)
                           {
                              adListener.onAdClick(appPositionName, adPositionConfig, clickedView);
                           }

                           @Override
                           public void onAdError(String appPositionName, String errCode,
                                                 String errMessage, AdPosition adPositionConfig)
                           {
                              // Unlike the programing_banner path, a page whose ad fails is not
                              // hidden; the error is only forwarded.
                              adListener.onAdError(appPositionName, errCode, errMessage,
                                    adPositionConfig);
                           }

                           @Override
                           public void onAdShow(String appPositionName, AdPosition adPositionConfig,
                                                View showingView)
                           {
                              adListener.onAdShow(appPositionName, adPositionConfig, showingView);
                           }
                        }, new AdContext(adContext.activity,
                              (AdvertisementFrameLayout) holder.itemView));
               }
            }, true);

      Size ratio = rotatingItemAppPosition.aspectRatio;
      int height;
      // With no usable ratio the banner wraps its content; otherwise its height follows the screen
      // width. Example: width 1080 and ratio 16:9 give 1080 / 16 * 9 = 607.5, truncated to 607
      // pixels.
      if (ratio == null || ratio.height == 0)
      {
         height = ViewGroup.LayoutParams.WRAP_CONTENT;
      } else
      {
         float screenWidth = QMUIDisplayHelper.getScreenWidth(adContext.activity);
         height = (int)(screenWidth/ratio.width*ratio.height);
      }

      banner.setIndicator(new CircleIndicator(adContext.activity));
      adContext.containerView.addView(banner,
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                  height));
   }

   private void showRatioAd(final String appPositionName,
                            final MultiItemAppPosition multiItemAppPosition,
                            final IAdListener adListener, final AdContext adContext)
   {
      // nextAdToDisplay chooses one of the position's items; null ends the request with a log line
      // and no listener call.
      AdPosition adPosition = multiItemAppPosition.nextAdToDisplay();

      if (adPosition == null)
      {
         Log.d(TAG, "No ad returned from ratio config");
         return;
      }
      showSingleAd(appPositionName, adPosition, multiItemAppPosition, adListener, adContext);
   }

   private void showRotatingAd(final String appPositionName,
                               final RotatingItemAppPosition rotatingItemAppPosition,
                               final IAdListener adListener, final AdContext adContext)
   {
      if ("programing_banner".equals(
            rotatingItemAppPosition.bannerStyle))
      {
         showBannerRotatingAd(appPositionName, rotatingItemAppPosition, adListener, adContext);
      } else
      {
         showCustomSizeRotatingAd(appPositionName, rotatingItemAppPosition, adListener, adContext);
      }
   }

   /**
    * Creates a new handler for each call and asks it for one ad. On success it sizes the container
    * and shows the first item of the returned collection, so onAdLoad expects at least one item. A
    * load error goes to the caller's listener, while an unknown platform/type is only logged.
    */
   private void showSingleAd(final String appPositionName,
                             final AdPosition adPositionConfig,
                             final AppPosition appPosition, final IAdListener adListener,
                             final AdContext adContext)
   {
      final IAdHandler adHandler = createAdHandler(adPositionConfig, adContext);
      if (adHandler == null)
      {
         Log.d(TAG, "Failed to create handler for: " + adPositionConfig);
         return;
      }
      adHandler.load(appPositionName, 1, new IAdLoadListener()
      {
         @Override
         public void onAdLoad(Collection advertisementData, AdPosition adPositionConfig,
                              IAdHandler adHandler)
         {
            // The ratio comes from the config handed back by the load callback, whose parameter
            // shadows the outer adPositionConfig.
            AdManager.setContainerAspectRatio(adPositionConfig, appPosition,
                  adContext.containerView);
            adHandler.show(appPositionName, advertisementData.iterator().next(),
                  adContext.containerView, adListener);
         }

         @Override
         public void onAdLoadError(String errCode, String errMessage, AdPosition adPositionConfig)
         {
            adListener.onAdError(appPositionName, errCode, errMessage, adPositionConfig);
         }
      }, adListener);
      // Logged after the load was started, so a handler that calls back synchronously will already
      // have shown or failed by this line.
      Log.d(TAG, "Load ad for appPosition " + appPositionName + ", config: " +
            adPositionConfig.toString() + ", with handler: " + adHandler.toString());
   }

   /**
    * Handler classes need a public constructor taking (AdPosition, AdContext), since
    * getConstructor finds only public ones. Any reflection or constructor failure is printed and
    * yields null, as does a key with no entry.
    */
   public IAdHandler createAdHandler(AdPosition adPositionConfig, AdContext context)
   {
      // The key format must match the entries in createAdHandlerMap, for example type "feed" becomes
      // "<platform>.feed".
      String key = adPositionConfig.platform + "." + adPositionConfig.type;
      Class<? extends AbstractAdHandler> aClass = mAdHandlerMap.get(key);
      if (aClass == null)
      {
         return null;
      }
      try
      {
         Constructor<?> constructor =
               aClass.getConstructor(AdPosition.class, AdContext.class);
         return (IAdHandler) constructor.newInstance(adPositionConfig, context);
      } catch (Throwable e)
      {
         e.printStackTrace();
      }
      return null;
   }

   public AdConfig getAdConfig()
   {
      return mAdConfig;
   }

   public AdLogger getAdLogger()
   {
      return mAdLogger;
   }

   public ClickHandlerManager getClickHandlerManager()
   {
      return mClickHandlerManager;
   }

   /**
    * True once any config has loaded; before that showAd does nothing.
    */
   public boolean isReady()
   {
      return mAdConfig != null;
   }

   public void setAdLogger(AdLogger adLogger)
   {
      this.mAdLogger = adLogger;
   }

   /**
    * Checks for a config, then re-posts itself to the main looper when called from another thread,
    * so the config check runs again there. An app position name missing from the config is only
    * logged.
    */
   public void showAd(final String appPositionName, final IAdListener adListener, final AdContext adContext)
   {
      if (mAdConfig == null)
      {
         Log.d(TAG, "ad config not loaded, won't show any ads");
         return;
      }
      // Ad views and dialogs are created below, and Android requires that to happen on the main
      // thread.
      if (Looper.getMainLooper() != Looper.myLooper())
      {
         Log.d(TAG, "Running in NonUI thread, switching thread");
         new Handler(Looper.getMainLooper()).post(new Runnable()
         {
            @Override
            public void run()
            {
               showAd(appPositionName, adListener, adContext);
            }
         });
         return;
      }
      if (mAdConfig.getAppPositionMap().containsKey(appPositionName))
      {
         AppPosition appPosition = mAdConfig.getAppPositionMap().get(appPositionName);
         showAdByDisplayType(appPositionName, appPosition,
               new LoggedAdListenerWrapper(mAdLogger, adListener), adContext);
      } else
      {
         Log.d(TAG, "No display config: " + appPositionName);
      }
   }

   /**
    * Shows the named position in the container, with a listener whose only action is hiding the
    * container on any error.
    */
   public void simpleSetup(final String appPositionName,
                           final AdvertisementFrameLayout containerView, Activity activity)
   {
      showAd(appPositionName, new AdListenerAdapter()
      {
         @Override
         public void onAdError(String appPositionName, String errCode, String errMessage,
                               AdPosition adPositionConfig)
         {
            containerView.setVisibility(View.GONE);
         }
      }, new AdContext(activity, containerView));
   }

   /**
    * Builds the remote url and the asset name from the package name, then loads on GlobalHolder's
    * executor or on the calling thread. The lock covers only this method body, so an asynchronous
    * load runs after it is released.
    */
   public synchronized void updateAdvertisementConfig(boolean runAsync, boolean useLocalSettingOnly,
                                                      String serverConfigProtocolDomainPrefix, final Context context)
   {
      final String packageName = context.getPackageName();
      // A null prefix gives a null url; unless useLocalSettingOnly is set, new URL then throws
      // inside the catch-all, and the cache or the asset is used.
      final String url =
            serverConfigProtocolDomainPrefix == null ? null : AdvertisementConstants.getRemoteConfigUrl(
                  serverConfigProtocolDomainPrefix, packageName, false);
      final String localAssetFileName =
            AdvertisementConstants.getConfigFileName(packageName, false);
      if (runAsync)
      {
         GlobalHolder.getInstance().getExecutor().execute(new Runnable()
         {
            @Override
            public void run()
            {
               // useLocalSettingOnly is passed on as donotMakeNetworkConnection.
               doUpdateConfig(url, localAssetFileName, useLocalSettingOnly,
                     context);
            }
         });
      } else
      {
         doUpdateConfig(url, localAssetFileName, useLocalSettingOnly, context);
      }
   }
}
