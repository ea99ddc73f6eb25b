// Stand-in for BannerViewPager by zhpan (not served by any registry): position helpers.
package com.zhpan.bannerview.utils;

public class BannerUtils {
    /** Maps a position of the looping adapter to an index into the page list. */
    public static int getRealPosition(int position, int pageSize) {
        if (pageSize <= 0) return 0;
        return ((position % pageSize) + pageSize) % pageSize;
    }
}
