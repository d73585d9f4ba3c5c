/*
 * Simple name-and-description pair for an ad type.
 */
package com.orange.advertisement.core.config;

public class AdType {
	
	public String name;
	public String description;
	
	public AdType(String name, String des) {
		this.name = name;
		this.description = des;
	}
}
