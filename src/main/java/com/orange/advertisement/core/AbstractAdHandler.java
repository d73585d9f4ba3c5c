/*
 * Base for ad handlers: stores the ad position config and ad context passed at construction in
 * protected fields for subclasses, and exposes the position config.
 */
package com.orange.advertisement.core;

import com.orange.advertisement.core.config.AdContext;
import com.orange.advertisement.core.config.AdPosition;

public abstract class AbstractAdHandler implements IAdHandler {

	protected AdPosition mAdPositionConfig;

	protected AdContext mAdContext;
	
	public AbstractAdHandler(AdPosition adConfig,
			AdContext adContext) {
		this.mAdPositionConfig = adConfig;
		this.mAdContext = adContext;
	}

	public AdPosition getAdPositionConfig() {
		return mAdPositionConfig;
	}
	
	
}
