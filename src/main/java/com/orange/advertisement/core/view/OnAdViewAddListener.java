/*
 * Callback that receives an ad view through a single method.
 */
package com.orange.advertisement.core.view;

import android.view.View;

public interface OnAdViewAddListener {
    
    void onAdViewAdd(View adView);
    
}
