package com.cjj.commonlibrary.utils.sku.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.cjj.commonlibrary.utils.sku.bean.Sku;
import com.cjj.commonlibrary.utils.sku.bean.SkuAttribute;
import com.cjj.commonlibrary.view.weigit.FlowLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 规格选择：按属性名分组列出属性值，点选一个值后，其他组里与已选值组合不出有货 SKU 的值置灰。
 * 每组都选中时回调 onSkuSelected（无匹配 SKU 时为 null）。
 */
public class SkuSelectScrollView extends NestedScrollView {
    private final LinearLayout container;
    private OnSkuListener listener;
    private List<Sku> skuList = new ArrayList<>();
    // 属性名 -> 属性值（按出现顺序）
    private final Map<String, List<String>> groups = new LinkedHashMap<>();
    // 属性名 -> 已选值
    private final Map<String, String> selected = new LinkedHashMap<>();
    private final Map<String, List<TextView>> valueViews = new LinkedHashMap<>();

    public SkuSelectScrollView(Context context) {
        this(context, null);
    }

    public SkuSelectScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(OnSkuListener listener) {
        this.listener = listener;
    }

    public void setSkuList(List<Sku> skuList) {
        this.skuList = skuList == null ? new ArrayList<>() : skuList;
        groups.clear();
        selected.clear();
        valueViews.clear();
        container.removeAllViews();
        for (Sku sku : this.skuList) {
            if (sku.getAttributes() == null) continue;
            for (SkuAttribute attribute : sku.getAttributes()) {
                List<String> values = groups.get(attribute.getKey());
                if (values == null) {
                    values = new ArrayList<>();
                    groups.put(attribute.getKey(), values);
                }
                if (!values.contains(attribute.getValue())) {
                    values.add(attribute.getValue());
                }
            }
        }
        int pad = dp(8);
        for (Map.Entry<String, List<String>> group : groups.entrySet()) {
            TextView title = new TextView(getContext());
            title.setText(group.getKey());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setTextColor(0xFF020304);
            title.setPadding(0, pad, 0, pad);
            container.addView(title);
            FlowLayout flow = new FlowLayout(getContext());
            flow.setHorizontalSpacing(10);
            flow.setVerticalSpacing(10);
            List<TextView> views = new ArrayList<>();
            for (String value : group.getValue()) {
                TextView tv = new TextView(getContext());
                tv.setText(value);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tv.setPadding(dp(12), dp(5), dp(12), dp(5));
                tv.setOnClickListener(v -> onValueClick(group.getKey(), value));
                flow.addView(tv);
                views.add(tv);
            }
            valueViews.put(group.getKey(), views);
            container.addView(flow);
        }
        refreshStates();
    }

    private void onValueClick(String key, String value) {
        SkuAttribute attribute = new SkuAttribute();
        attribute.setKey(key);
        attribute.setValue(value);
        if (value.equals(selected.get(key))) {
            selected.remove(key);
            refreshStates();
            if (listener != null) listener.onUnselected(attribute);
            return;
        }
        if (!isAvailable(key, value)) {
            return;
        }
        selected.put(key, value);
        refreshStates();
        if (listener == null) return;
        if (selected.size() == groups.size()) {
            listener.onSkuSelected(findSelectedSku());
        } else {
            listener.onSelect(attribute);
        }
    }

    // 把 key 换成 value 后，与其他已选值能否组成有货的 SKU
    private boolean isAvailable(String key, String value) {
        for (Sku sku : skuList) {
            if (sku.getStockQuantity() <= 0 || sku.getAttributes() == null) continue;
            boolean match = true;
            for (SkuAttribute a : sku.getAttributes()) {
                String want = a.getKey().equals(key) ? value : selected.get(a.getKey());
                if (want != null && !want.equals(a.getValue())) {
                    match = false;
                    break;
                }
            }
            if (match && hasKey(sku, key)) return true;
        }
        return false;
    }

    private boolean hasKey(Sku sku, String key) {
        for (SkuAttribute a : sku.getAttributes()) {
            if (a.getKey().equals(key)) return true;
        }
        return false;
    }

    private Sku findSelectedSku() {
        for (Sku sku : skuList) {
            if (sku.getAttributes() == null || sku.getAttributes().size() != selected.size()) continue;
            boolean match = true;
            for (SkuAttribute a : sku.getAttributes()) {
                if (!a.getValue().equals(selected.get(a.getKey()))) {
                    match = false;
                    break;
                }
            }
            if (match) return sku;
        }
        return null;
    }

    private void refreshStates() {
        for (Map.Entry<String, List<TextView>> entry : valueViews.entrySet()) {
            String key = entry.getKey();
            for (TextView tv : entry.getValue()) {
                String value = tv.getText().toString();
                boolean isSelected = value.equals(selected.get(key));
                boolean enabled = isSelected || isAvailable(key, value);
                GradientDrawable bg = new GradientDrawable();
                bg.setCornerRadius(dp(14));
                bg.setColor(isSelected ? 0xFFFFEFE9 : 0xFFF5F5F5);
                bg.setStroke(1, isSelected ? 0xFFFC7C51 : Color.TRANSPARENT);
                tv.setBackground(bg);
                tv.setTextColor(isSelected ? 0xFFFC7C51 : (enabled ? 0xFF020304 : 0xFFBBBBBB));
                tv.setEnabled(enabled);
            }
        }
    }

    public StringBuilder getAllUnselectedAttributeName() {
        StringBuilder builder = new StringBuilder();
        for (String key : groups.keySet()) {
            if (!selected.containsKey(key)) {
                if (builder.length() > 0) builder.append(" ");
                builder.append(key);
            }
        }
        return builder;
    }

    public String getFirstUnselectedAttributeName() {
        for (String key : groups.keySet()) {
            if (!selected.containsKey(key)) return key;
        }
        return "";
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
