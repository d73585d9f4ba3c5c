/*
 * Describes one ad slot on a platform: the platform and type names, the platform's app id and key,
 * the slot id, and an optional loading size and aspect ratio. toString renders each of these
 * fields and writes the text "null" for an absent size.
 */
package com.orange.advertisement.core.config;

import com.orange.advertisement.utils.NetworkUtil;

/**
 * ID配置
 * 
 */
public class AdPosition {

	/**
	 * 平台名称
	 */
	public String platform;

	/**
	 * 类型
	 */
	public String type;

	/**
	 * 应用ID
	 */
	public String appId;

	/**
	 * 应用KEY
	 */
	public String appKey;

	/**
	 * 点位ID
	 */
	public String positionId;

	public String name;

	public String description;

	/**
	 * 加载广告的参考尺寸
	 */
	public Size loadingSize;

	/**
	 * 显示比例
	 */
	public Size aspectRatio;

	/**
	 * loadingSize and aspectRatio are not set here; they stay null until the caller assigns them,
	 * and toString tolerates that.
	 */
	public AdPosition(String name, String platform, String type, String appId, String appKey, String positionId, String description) {
		this.name = name;
		this.type = type;
		this.platform = platform;
		this.appId = appId;
		this.appKey = appKey;
		this.positionId = positionId;
		this.description = description;
	}

	@Override
	public String toString() {
		return NetworkUtil.buildObjectKeyValueString("AdPosition", "name", name, "platform", platform, "type", type, "appId", appId, "appKey", appKey,
				"positionId", positionId, "loadingSize", (loadingSize == null ? "null" : loadingSize.toString()), "aspectRatio",
				(aspectRatio == null ? "null" : aspectRatio.toString()));
	}
}
