package com.cjj.commonlibrary.view.adapter;

/**
 * 单个Item
 * 单Item实体接口
 */
public interface RViewItem<T> {

    /**
     * 从外部传进来的布局
     */
    int getItemLayout();


    /**
     * 判断是否如果是需要的布局则显示
     */
    boolean isItemView(T item, int position);


    /**
     * 核心转换方法
     */
    void convert(RViewHolder holder, T t, int position);


    /**
     * determin the click event of this item
     */
    boolean openClick();
}
