package com.cjj.commonlibrary.utils.sku.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 一个规格组合（价格单位为分）。公开字段是列表展示用的本地状态
 */
public class Sku implements Parcelable {
    private String id;
    private String mainImage;
    private int stockQuantity;
    private long sellingPrice;
    private List<SkuAttribute> attributes;

    public String name;
    // 划线价（分）
    public long suggestPrice;
    // 购买数量
    public int buyStock;
    // 标签：1、2、3 对应商品角标
    public int label;
    public boolean group;
    public boolean limit;
    public int orderStatus;
    public int evaluationFlag;
    public boolean showRefund;
    public String shoppingCartId;

    public Sku() {
    }

    protected Sku(Parcel in) {
        id = in.readString();
        mainImage = in.readString();
        stockQuantity = in.readInt();
        sellingPrice = in.readLong();
        attributes = in.createTypedArrayList(SkuAttribute.CREATOR);
        name = in.readString();
        suggestPrice = in.readLong();
        buyStock = in.readInt();
        label = in.readInt();
        group = in.readByte() != 0;
        limit = in.readByte() != 0;
        orderStatus = in.readInt();
        evaluationFlag = in.readInt();
        showRefund = in.readByte() != 0;
        shoppingCartId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(mainImage);
        dest.writeInt(stockQuantity);
        dest.writeLong(sellingPrice);
        dest.writeTypedList(attributes);
        dest.writeString(name);
        dest.writeLong(suggestPrice);
        dest.writeInt(buyStock);
        dest.writeInt(label);
        dest.writeByte((byte) (group ? 1 : 0));
        dest.writeByte((byte) (limit ? 1 : 0));
        dest.writeInt(orderStatus);
        dest.writeInt(evaluationFlag);
        dest.writeByte((byte) (showRefund ? 1 : 0));
        dest.writeString(shoppingCartId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Sku> CREATOR = new Creator<Sku>() {
        @Override
        public Sku createFromParcel(Parcel in) {
            return new Sku(in);
        }

        @Override
        public Sku[] newArray(int size) {
            return new Sku[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public int getStockQuantity() {
        return stockQuantity;
    }

    public void setStockQuantity(int stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    public long getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(long sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public List<SkuAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<SkuAttribute> attributes) {
        this.attributes = attributes;
    }
}
