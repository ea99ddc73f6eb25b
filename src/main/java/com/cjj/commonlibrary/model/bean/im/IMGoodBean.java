/*
 * Plain holder with public fields for an item's image, price, name, id and integer type.
 */
package com.cjj.commonlibrary.model.bean.im;

public class IMGoodBean {
    public String image;
    public String price;
    public String name;
    public String id;
    public int type;
}
