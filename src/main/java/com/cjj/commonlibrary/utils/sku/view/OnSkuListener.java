/*
 * Callbacks for a SKU picker: an attribute becoming selectable or unselectable, and a complete SKU
 * being chosen.
 */
package com.cjj.commonlibrary.utils.sku.view;

import com.cjj.commonlibrary.utils.sku.bean.Sku;
import com.cjj.commonlibrary.utils.sku.bean.SkuAttribute;

public interface OnSkuListener {
    //当属性为可选状态时
    void onSelect(SkuAttribute attribute);
    //当属性为不可选状态时
    void onUnselected(SkuAttribute attribute);
    //当sku选择完成时
    void onSkuSelected(Sku sku);
}
