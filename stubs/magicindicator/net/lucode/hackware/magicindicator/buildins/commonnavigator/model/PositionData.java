// Stand-in for MagicIndicator (not served by any registry): where one title sits in the navigator, and where its text sits.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft, mRight, mContentLeft, mContentRight;
}
