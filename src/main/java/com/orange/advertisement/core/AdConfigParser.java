/*
 * Turns an advertisement configuration JSON tree into an AdConfig. parse() first checks the format
 * version and the global log settings. It then builds name maps of the enabled "type" and
 * "platform" entries and merges them into each "ad-position" entry to build AdPosition objects.
 * Last, it builds app positions that point at those ad positions by name. Problems in single
 * entries go into an error list instead of being thrown, so a bad entry is skipped while the rest
 * still load; printError() writes that list out after parse().
 */
package com.orange.advertisement.core;

import android.text.TextUtils;
import android.util.Log;

import com.orange.advertisement.core.config.AdConfig;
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
import com.orange.advertisement.orange.ClickHandlerConfig;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigParser {

	private static final String Tag = "adconfigparser";
	
	private JSONObject mRootJson;

	/**
	 * Messages gathered by the list parsers while skipping bad entries; the list is never cleared,
	 * so calling parse() twice on one instance keeps the first run's messages as well.
	 */
	private ArrayList<String> mErrorList;
	
	public AdConfigParser(JSONObject root) {
		mRootJson = root;
		
		mErrorList = new ArrayList<String>();
	}

	/**
	 * Puts all keys in src and not in the excludeNames set into target
	 */
	private static void copyJsonProperty(JSONObject src, JSONObject target,
			HashSet<String> excludeNames) throws JSONException {
		// put replaces any key the target already has, so inherited values win over the entry's
		// own: if both an ad position and its type set "app-id", the type's value is the one that
		// remains.
		Iterator<String> iter = src.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			if (!excludeNames.contains(key))
				target.put(key, src.get(key));
		}
	}
	
	/**
	 * platform, type and name are required, and getString throws JSONException when one is
	 * missing; the other keys fall back to null. Entries on the "orange" platform get the extended
	 * OrangeAdPosition with its extra fields.
	 */
	private AdPosition parseAdPosition(JSONObject json) throws JSONException {
		String platform = json.getString("platform");
		String type = json.getString("type");
		String name = json.getString("name");
		String appId = json.optString("app-id", null);
		String appKey = json.optString("app-key", null);
		String positionId = json.optString("position-id", null);
		String desc = json.optString("description", null);
		
		AdPosition ret;
		if("orange".equals(platform)){
			ret = parseOrangeAdPosition(json, name, platform, type, appId, appKey, positionId, desc);
		}
		else{
			ret = new AdPosition(name, platform, type, appId, appKey, positionId, desc);
		}
		
		// Both sizes are optional and stay null when their array is absent.
		ret.loadingSize = parseSize(json.optJSONArray("loading-size"));
		ret.aspectRatio = parseSize(json.optJSONArray("aspect-ratio"));
		return ret;
	}
	
	/**
	 * Parse ad position in the "ad-position" section
	 */
	private HashMap<String, AdPosition> parseAdPositionList(JSONArray adPositions,
			HashMap<String, JSONObject> typeMap,
			HashMap<String, JSONObject> platformMap) {
		// Keyed by position name, so a later entry with the same name replaces an earlier one.
		HashMap<String, AdPosition> ret = new HashMap<String, AdPosition>();
		/* Exclude some common properties */
		HashSet<String> exclude = new HashSet<String>(3);
		// These keys are kept out of the merge so each position keeps its own name, description
		// and enabled flag instead of taking those of its type or platform.
		exclude.add("name");
		exclude.add("description");
		exclude.add("enabled");

		for (int i = 0, size = adPositions.length(); i < size; i++) {
			JSONObject item = null;
			// Each entry is parsed in its own try block: any exception, including a missing
			// required key, records an error and moves on to the next entry; item is still null in
			// that message if the array slot is not an object.
			try {
				item = adPositions.getJSONObject(i);
				
				if(!item.optBoolean("enabled", true)){
					Log.d(Tag, "Ad position disabled, pass: " + item.optString("name"));
					continue;
				}
				
				String type = item.getString("type");
				String platform = item.getString("platform");
				
				/* Skip platforms the current app version does not support */
				if(!AdvertisementConstants.containsAdPlatform(platform)){
					Log.d(Tag, "current app version do not support the ad platform, pass: " + item.optString("name"));
					continue;
				}
				
				JSONObject adType = typeMap.get(type);
				JSONObject adPlatform = platformMap.get(platform);
				
				// Disabled types and platforms were left out of the maps, so a reference to one
				// lands here the same way as a reference to an unknown name.
				if(adType == null){
					mErrorList.add("Configuration error, no such ad type:" + type);
					continue;
				}
				if(adPlatform == null){
					mErrorList.add("Configuration error, no such ad platform: " + platform);
					continue;
				}
				
				/* Inherit properties from ad-type and ad-platform */
				copyJsonProperty(adType, item, exclude);
				// Type is merged first and platform second, so a key set by both ends up with the
				// platform's value.
				copyJsonProperty(adPlatform, item, exclude);
				
				AdPosition ptConfig = parseAdPosition(item);
				ret.put(ptConfig.name, ptConfig);
			} catch (Exception e) {
				mErrorList.add("Failed parsing ad position: " + item + ", error is:" +e.toString());
				e.printStackTrace();
			}
		}

		return ret;
	}
	
	/**
	 * Builds the name to AppPosition map from the "app-position" array in two passes. The first
	 * pass builds each entry according to its display-type. The second pass resolves the
	 * refer-app-position aliases, each of which maps its own name to the same AppPosition object
	 * as the position it refers to.
	 */
	private HashMap<String, AppPosition> parseAppPositionList(JSONArray appPositions, HashMap<String, AdPosition> referencedAdPositions) {
		HashMap<String, AppPosition> appPositionMap = new HashMap<String, AppPosition>();
		/*
		 * 用于暂存refer-to-app-position的配置，因为被引用的AppPosition有可能在前面
		 * 也有可能在后面，所以需要先全部存到一个缓存中（存为referName->variable-name键值对
		 * 解析完成后才能根据variable-name查找refer to的具体AppPosition
		 */
		HashMap<String,String> tmpReferMap = new HashMap<String,String>();

		for (int i = 0, size = appPositions.length(); i < size; i++) {
			JSONObject posItem = null;
			try {
				posItem = appPositions.getJSONObject(i);
				
				if(!posItem.optBoolean("enabled", true)){
					Log.d(Tag, "App position disabled, pass: " + posItem.optString("name"));
					continue;
				}
				
				String displayType = posItem.getString("display-type");
				String name = posItem.getString("name");
				
				/* Parse the App Position */
				AppPosition adDisplay = null;
				/* Multi-item positions also take an aspect ratio */
				MultiItemAppPosition multi = null;
				// refer-ad-position wraps a single ad position; an unknown name records an error
				// and leaves adDisplay null, so the entry is not added.
				if ("refer-ad-position".equals(displayType)) {
					String referentId = posItem.getString("refer-to");
					AdPosition referent = referencedAdPositions.get(referentId);
					
					if(referent != null)
						adDisplay = new SingleItemAppPosition(referent);
					else
						mErrorList.add("No Ad Position with name: " + referentId);
				} else if ("refer-app-position".equals(displayType)) {
					// Deferred until every entry has been parsed, because the target may appear
					// later in the array.
					tmpReferMap.put(name, posItem.getString("refer-to"));
					continue;
				} else if("ratio".equals(displayType) || "position".equals(displayType)
						|| "key".equals(displayType) || "list".equals(displayType)) {
					// These four display types share one class and differ only in the type string
					// passed in; feed-distance defaults to 9.
					multi = new MultiItemAppPosition(displayType,
							parseAppPositionItemList(posItem.getJSONArray("items"), referencedAdPositions, mErrorList));
					
					adDisplay = multi;
					multi.feedDistance = posItem.optInt("feed-distance", 9);
					
				} else if ("rotating".equals(displayType)) {
					// When the keys are absent, rotating positions get an interval of 5000 and the
					// programing_banner_new style.
					multi = new RotatingItemAppPosition(parseAppPositionItemList(posItem.getJSONArray("items"),
									referencedAdPositions, mErrorList), posItem.optInt("interval", 5000),
									posItem.optString("banner-style", "programing_banner_new"));
					adDisplay = multi;
				} else if ("controlled".equals(displayType)) {
					// Built from the items first, then filled from the controlled-only keys; a
					// ParseException from end-time lands in the catch below and drops the whole
					// entry.
					ControlledAppPosition controlled = new ControlledAppPosition(
							parseAppPositionItemList(posItem.getJSONArray("items"), referencedAdPositions, mErrorList));
					multi = parseControlledAdDisplay(controlled, posItem);
					adDisplay = multi;

				} else {
					mErrorList.add("Unsupported display type in app-position " + displayType);
				}
				
				// Every multi-item kind, rotating and controlled included, may carry an
				// aspect-ratio.
				if (multi != null)
					multi.aspectRatio = parseSize(posItem.optJSONArray("aspect-ratio"));
				
				// Unsupported display types and unresolved refer-ad-position references arrive
				// here with adDisplay null.
				if (adDisplay != null)
					appPositionMap.put(name, adDisplay);
				else
					Log.e(Tag, "Failed parsing display config: " + name);
			} catch (Exception e) {
				mErrorList.add("Failed parsing app position: " + posItem + ", error is:" + e.toString());
				e.printStackTrace();
			}
		}
		
		/* 处理引用关系 */
		Iterator<String> iter = tmpReferMap.keySet().iterator();
		// Second pass: the alias is stored pointing to the referred AppPosition instance itself,
		// not a copy; an unknown target records an error and the alias is dropped.
		String key = null;
		String referAppVariable = null;
		AppPosition refer = null;
		while (iter.hasNext()) {
			key = iter.next();
			referAppVariable = tmpReferMap.get(key);
			refer = appPositionMap.get(referAppVariable);
			
			if(refer != null)
				appPositionMap.put(key, refer);
			else {
				mErrorList.add("No App Position with referred name: " + referAppVariable);
				Log.e(Tag, "Failed parsing display config: " + key + ". No App Position with referred name: " + referAppVariable);
			}
		}
		
		return appPositionMap;
	}
	
	/**
	 * tag and occasion are required. When min-interval or dismissible is absent, the
	 * ControlledAppPosition keeps the value it already holds. end-time is parsed with the shared
	 * TIME_FORMAT and stored as the Date's getTime() milliseconds; max-count defaults to -1.
	 */
	private ControlledAppPosition parseControlledAdDisplay(
			ControlledAppPosition controlledItem, JSONObject item)
			throws JSONException, ParseException {
		controlledItem.tag = item.getString("tag");
		controlledItem.occasion = item.getString("occasion");
		controlledItem.minInterval = item.optLong("min-interval", controlledItem.minInterval);
		controlledItem.dismissible = item.optBoolean("dismissible", controlledItem.dismissible);
		
		String endTimeStr = item.optString("end-time", null);
		if(!TextUtils.isEmpty(endTimeStr))
			controlledItem.endTime = AdvertisementConstants.TIME_FORMAT.parse(endTimeStr).getTime();
		
		/* Default:no limit */
		controlledItem.maxDisplayCount = item.optInt("max-count", -1);
		
		/* no limit in time window as default */
		JSONObject timeWindow = item.optJSONObject("time-window");
		// A time-window object must hold both length and count, or getLong/getInt throws; without
		// the object, both fields keep their existing values.
		if(timeWindow != null){
			controlledItem.timeWindowLength = timeWindow.getLong("length");
			controlledItem.timeWindowDisplayCount = timeWindow.getInt("count");
		}
		
		return controlledItem;
	}
	
	/**
	 * Fills the orange platform's own display fields, each null when its key is absent;
	 * description is read again from the same JSON key that supplied desc.
	 */
	private OrangeAdPosition parseOrangeAdPosition(JSONObject json, String name, String platform, String type, String appId, String appKey, String positionId, String desc) throws JSONException{
		OrangeAdPosition ret = new OrangeAdPosition(name, platform, type, appId, appKey, positionId, desc);
		
		/* 自有广告相关配置 */
		ret.targetUrl = json.optString("target-url", null);
		ret.openWith = json.optString("open-with", null);
		ret.imageUrl = json.optString("image-url", null);
		ret.textColor = json.optString("text-color", null);
		ret.backgroundColor = json.optString("background-color", null);
		ret.description = json.optString("description", null);
		ret.text = json.optString("text", null);
		
		/* Parse click-handler */
		if(json.optJSONObject("click-handler") != null){
			// click-handler needs min-dynamic-platform-version and class-name. Its optional
			// properties object is copied key by key into a plain map, and each value keeps the
			// type org.json returned for it, so a nested object stays a JSONObject.
			ClickHandlerConfig config = new ClickHandlerConfig();
			JSONObject clickHandlerConfig = json.getJSONObject("click-handler");
			
			config.minDynamicPlatformVersion = clickHandlerConfig.getInt("min-dynamic-platform-version");
			config.className = clickHandlerConfig.getString("class-name");
			JSONObject propertyConfig = clickHandlerConfig.optJSONObject("properties");
			if(propertyConfig != null){
				config.properties = new HashMap<String, Object>();
				Iterator<String> iter = propertyConfig.keys();
				while(iter.hasNext()){
					String key = iter.next();
					Object value = propertyConfig.get(key);
					config.properties.put(key, value);
				}
			}
			
			ret.clickHandlerConfig = config;
		}
		
		return ret;
	}
	
	private static Size parseSize(JSONArray sizeArray) throws JSONException {
		// Reads the first two array entries as integers and passes them to Size in that order, so
		// [16, 9] gives Size(16, 9); a shorter array or a non-numeric entry throws JSONException.
		if(sizeArray != null)
			return new Size(sizeArray.getInt(0), sizeArray.getInt(1));
		else
			return null;
	}
	
	/**
	 * Parse something like "type" or "platform" into a HashMap
	 * Entry format: name -> JSONObject:config
	 */
	private static HashMap<String, JSONObject> parseTypeOrPlatformArrayToMap(JSONArray jArray) throws JSONException {
		// Unlike the position parsers, nothing here is caught: an entry without a name aborts
		// parse() with JSONException. If two entries share a name, the last one is kept.
		HashMap<String, JSONObject> map = new HashMap<String, JSONObject>();
		
		for(int i = 0, length = jArray.length(); i < length; i ++){
			JSONObject object = jArray.getJSONObject(i);
			
			if(!object.optBoolean("enabled", true)){
				Log.d(Tag, "Type or platform disabled, pass: " + object.optString("name"));
				continue;
			}
			
			String name = object.getString("name");
			map.put(name, object);
		}
		
		return map;
	}
	
	/**
	 * Returns null when the format version is above 2. A missing top-level key (format-version,
	 * log-url, update-interval or any of the four arrays) throws JSONException out of this method.
	 * Ad positions are parsed before app positions because app positions resolve their references
	 * against the finished ad position map.
	 */
	public AdConfig parse() throws JSONException {
		int formatVersion = mRootJson.getInt("format-version");
		if(formatVersion > 2){
			Log.e(Tag,
					"Ad Config file format version greater than local version, can not support. Supported version is 2, target file format version is: "
							+ formatVersion);
			return null;
		}

		AdConfig config = new AdConfig();
		config.version = formatVersion;
		
		// log is a free-form string searched for substrings: "click,show" turns on click and show
		// logging and leaves noad off, and an absent key turns all three off.
		String log = mRootJson.optString("log", "");
		config.logClick = log.contains("click");
		config.logNoAd=log.contains("noad");
		config.logShow=log.contains("show");

		config.logUrl = mRootJson.getString("log-url");
		config.updateInterval = mRootJson.getLong("update-interval");
		
		/*
		 * Parse Ad-Position, Ad-Platform, Ad-Type
		 */
		config.adPositionMap = parseAdPositionList(mRootJson.getJSONArray("ad-position"),
									parseTypeOrPlatformArrayToMap(mRootJson.getJSONArray("type")),
									parseTypeOrPlatformArrayToMap(mRootJson.getJSONArray("platform")));
		
		/*
		 * Parse app position
		 */
		config.appPositionMap = parseAppPositionList(mRootJson.getJSONArray("app-position"), config.adPositionMap);
		
		return config;
	}
	
	public void printError(){
		// Prints nothing when no errors were recorded.
		if(mErrorList.size() == 0)
			return;
		else
			Log.e(Tag, "#### Advertisement config parse error ####");
		
		for(String error : mErrorList){
			Log.e(Tag, error);
		}
		
		Log.e(Tag, "#### End Advertisement config parse error ####");
	}

	/**
	 * Disabled items are skipped, and so are items naming an unknown ad position, with an error,
	 * so the result can be empty. A missing ad-position key throws, and the caller's catch then
	 * drops the whole app position.
	 */
	private static ArrayList<AdPositionItem> parseAppPositionItemList(
			JSONArray displayItemList, HashMap<String, AdPosition> referencedAdPositions, ArrayList<String> errorList) throws JSONException {
		
		ArrayList<AdPositionItem> ret = new ArrayList<AdPositionItem>(displayItemList.length());
		
		for(int i = 0; i < displayItemList.length(); i++){
			JSONObject item = displayItemList.getJSONObject(i);
			
			if(!item.optBoolean("enabled", true)){
				Log.d(Tag, "Item disabled, pass: " + item.optString("ad-position"));
				continue;
			}
			
			// display-key defaults to null, and display-ratio and display-position default to -1.
			String displayKey = item.optString("display-key", null);
			int displayRatio = item.optInt("display-ratio", -1);
			int displayPosition = item.optInt("display-position", -1);
			
			String adPositionName = item.getString("ad-position");
			
			AdPosition adPosition = referencedAdPositions.get(adPositionName);
			
			if(adPosition != null)
				ret.add(new AdPositionItem(adPosition, displayKey, displayRatio, displayPosition));
			else
				errorList.add("Invalid ad position: " + adPositionName + ", have you configured this ad position?");
		}
		
		return ret;
	}

}
