/*
 * Shows a small, non-focusable tip that is 48 dp high and as wide as its content. Its only
 * changing content is the day text passed through setText. It does not close on outside touches,
 * so the caller has to dismiss it.
 */
package com.evlatro.pet.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.utils.DensityUtils;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

public class RecordDayTipPop extends PopupWindow {

    private Context context;

    private BoldTextView btDay;

    public RecordDayTipPop(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_record_tip_pop, null);
        btDay = view.findViewById(R.id.btDay);
        //点击外部流处， true 自动消失
        setOutsideTouchable(false);
        setContentView(view);
        //设置弹窗的宽度 高度
        setHeight(DensityUtils.dip2px(context, 48.0F));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * The text is written straight into the view found in the constructor, so this works whether
     * or not the popup is showing.
     */
    public void setText(String day){
        btDay.setText(day);
    }
}
