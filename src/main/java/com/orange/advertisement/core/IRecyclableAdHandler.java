package com.orange.advertisement.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * 可回收的广告处理
 *
 */
public interface IRecyclableAdHandler {
    
    /**
     * ad is untyped, so each handler decides which ad objects it accepts and how to bind them.
     */
    public void bind(String occasion, Object ad, View view, ViewGroup parent, IAdListener l);
    
    /**
     * get the viewtype from data at position
     * @param data
     * @param position
     * @return 
     */
    public int getViewType(Object data, int position);
    
    /**
     * get all viewtypes
     * @return 
     */
    public int[] getAllPossibleViewTypes();
}
