package com.qq.e.ads.cfg;

/**
 * Stand-in for the Tencent GDT ad SDK (com.qq.e.*): video options (defaults only).
 */
public class VideoOption {

    public static class Builder {
        public VideoOption build() {
            return new VideoOption();
        }
    }
}
