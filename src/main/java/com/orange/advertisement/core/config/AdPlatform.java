/*
 * Plain record of an ad platform's name, id and description; note that the constructor takes them
 * as name, platformId, description.
 */
package com.orange.advertisement.core.config;

public class AdPlatform {

	public String name;
	public String description;
	public String platformId;

	public AdPlatform(String name, String platformId, String description) {
		this.name = name;
		this.description = description;
		this.platformId = platformId;
	}
}
