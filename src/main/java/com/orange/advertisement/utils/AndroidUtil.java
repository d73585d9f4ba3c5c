/*
 * Static helpers the ad code uses to open a target URL, either in the system browser or in a
 * full-screen WebView dialog inside the app. They also load an image into an ImageView with Glide
 * while reporting the outcome to a SimpleImageLoaderListener, and prepare a container before a
 * view is placed in it. The class holds no state, so each call stands alone.
 */
package com.orange.advertisement.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class AndroidUtil {

    /**
     * An ad without a target URL opens nothing.
     */
    public static void openUrlWithSystemBrowser(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity Context, such as the application context, needs
        // NEW_TASK, so the flag lets any Context be passed in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the page inside the app, in a full-screen dialog holding a WebView.
     */
    public static void openUrlWithEmbedBrowser(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebView webView = new WebView(context);
        // A plain WebViewClient keeps clicked links loading inside this WebView rather than
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        // The full-screen theme with no title bar makes the dialog cover the whole screen like a
        // browser page.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(webView);
        dialog.show();
    }

    /**
     * Loads url into imageView; the listener, when given, hears whether it loaded.
     */
    public static void displayImageToImageView(final String url, ImageView imageView, Object displayOptions,
                                               Context context, final SimpleImageLoaderListener listener) {
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.onFailure(url, imageView, e, null, null);
                }
                // Returning false lets Glide carry on as usual and put the error drawable or the
                // loaded image into imageView, so the listener only observes the result.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.onSuccess(url, imageView, resource);
                }
                return false;
            }
        }).into(imageView);
    }

    /**
     * Empties container and detaches view from its parent, so view can be added to container.
     */
    public static void cleanupViews(ViewGroup container, View view) {
        // Removing all children first also detaches view when container was its parent, and then
        // the next check finds no parent and does nothing.
        container.removeAllViews();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
