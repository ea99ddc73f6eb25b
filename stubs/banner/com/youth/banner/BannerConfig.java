// Stand-in for youth banner 1.4 (not served by any registry): indicator style and gravity values.
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
}
