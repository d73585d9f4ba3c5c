/*
 * Builder holds the growing text and the offset where the last appended part begins. Each style
 * call spans from that offset to the current end, so a style must follow the append it belongs to,
 * and several styles on one part stack. getBuilder starts a builder with its first part.
 */
package com.orange.magicwallpaper.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * 富文本拼接: each style set applies to the text appended last.
 */
public final class SpanTextBuilder {

    private SpanTextBuilder() {

    }

    public static Builder getBuilder(CharSequence text) {
        return new Builder().append(text);
    }

    public static final class Builder {
        private final SpannableStringBuilder text = new SpannableStringBuilder();
        /**
         * Start of the last appended part: after append("Hi ") and append("there"), start is 3 and
         * a style covers offsets 3 to 8.
         */
        private int start;

        private Builder() {

        }

        public Builder append(CharSequence part) {
            start = text.length();
            text.append(part);
            return this;
        }

        public Builder setClickSpan(ClickableSpan span) {
            return span(span);
        }

        public Builder setForegroundColor(int color) {
            return span(new ForegroundColorSpan(color));
        }

        public Builder setBold() {
            return span(new StyleSpan(Typeface.BOLD));
        }

        public SpannableStringBuilder create() {
            // Returns the live builder, not a copy, so anything appended after create also changes
            // the text already handed out.
            return text;
        }

        private Builder span(Object what) {
            // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge out of the span.
            text.setSpan(what, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }
    }
}
