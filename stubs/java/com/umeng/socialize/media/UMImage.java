// Stand-in for Umeng share's UMImage (com.umeng.umsdk:share-core), which no registry here serves.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * A share thumbnail, from a URL or a resource. The stand-in shares text through the system share
 * sheet, which carries no thumbnail, so the image is not kept.
 */
public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
