/*
 * Holds price strings for month, quarter, year and forever plans, each with an original price and
 * a description, plus a selected index.
 */
package com.orange.magicwallpaper.model.bmob;

import java.io.Serializable;

/**
 * @classname: Price
 * @description: 价格
 */
public class Price implements Serializable {

    public String month;
    public String quarter;
    public String year;
    public String forever;

    public String monthOriginal;
    public String quarterOriginal;
    public String yearOriginal;
    public String foreverOriginal;

    public String monthDesc;
    public String quarterDesc;
    public String yearDesc;
    public String foreverDesc;
    public String leaveDesc;

    public int selectedIndex;

    /**
     * Leaves out the four *Original fields and leaveDesc. With month set to "18", the result
     * begins Price{month='18', quarter=...
     */
    @Override
    public String toString() {
        return "Price{" +
                "month='" + month + '\'' +
                ", quarter='" + quarter + '\'' +
                ", year='" + year + '\'' +
                ", forever='" + forever + '\'' +
                ", monthDesc='" + monthDesc + '\'' +
                ", quarterDesc='" + quarterDesc + '\'' +
                ", yearDesc='" + yearDesc + '\'' +
                ", foreverDesc='" + foreverDesc + '\'' +
                ", selectedIndex=" + selectedIndex +
                '}';
    }
}
