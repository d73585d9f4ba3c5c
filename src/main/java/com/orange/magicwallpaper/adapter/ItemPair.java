/*
 * Holds one toolbox column of two ItemConfig slots; isSingle marks an empty second slot.
 */
package com.orange.magicwallpaper.adapter;

public class ItemPair {
    public ItemConfig firstItem;
    public ItemConfig secondItem;

    public boolean isSingle;
}
