/*
 * Plain Serializable record of one picture category, with a weight, a cover URL, a max count,
 * timestamps kept as strings and an item type code.
 */
package com.orange.magicwallpaper.model.bmob;

import java.io.Serializable;

/**
 * @classname: Category
 * @description: category
 */
public class Category implements Serializable {
    public String id;
    public String name;
    public String title;
    public int weight;
    public int verify;
    public String coverUrl;
    public int maxCount;
    public String createdAt;
    public String updatedAt;
    public int itemType;
}
