/*
 * Shows a full-width popup with two toggle labels, tvMxr and tvWxr, and reports which one is
 * active. The isWxr flag holds the current choice. A click on the label that is not already active
 * swaps the two labels' backgrounds and text colours, flips the flag and passes the new value to
 * the listener. Clicking the active label does nothing, so the listener only hears real changes.
 * Neither click nor an outside touch closes the popup.
 */
package com.evlatro.pet.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evlatro.pet.R;

public class FoodBiblePop extends PopupWindow implements View.OnClickListener {

    private TextView tvMxr;

    private TextView tvWxr;

    private Context context;

    /**
     * Starts true, so the first click on tvWxr is ignored and only tvMxr can change the state at
     * first.
     */
    private boolean isWxr = true;

    private OnFoodBibleClickListener onFoodBibleClickListener;

    public FoodBiblePop(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_food_bible, null);
        tvMxr = view.findViewById(R.id.tvMxr);
        tvWxr = view.findViewById(R.id.tvWxr);
        tvMxr.setOnClickListener(this);
        tvWxr.setOnClickListener(this);
        //点击外部流处， true 自动消失
        setOutsideTouchable(false);
        setContentView(view);
        //设置弹窗的宽度 高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        // The background is a very faint translucent colour with an alpha of 0x10.
        setBackgroundDrawable(new ColorDrawable(0x10000000));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvMxr:
                // This guard keeps repeated clicks on the already active label from restyling it
                // or notifying the listener again.
                if (isWxr) {
                    tvWxr.setBackground(context.getResources().getDrawable(R.drawable.r24_e7e8e9));
                    tvMxr.setBackground(context.getResources().getDrawable(R.drawable.r24_color_accent_bg));
                    tvWxr.setTextColor(ContextCompat.getColor(context, R.color.color_7B7A8B));
                    tvMxr.setTextColor(ContextCompat.getColor(context, R.color.color_020304));
                    isWxr = false;
                    if(onFoodBibleClickListener != null){
                        // The flag is flipped before this call, so here the listener always
                        // receives false; in the other case it receives true.
                        onFoodBibleClickListener.onFoodBibleClick(isWxr);
                    }
                }
                break;
            case R.id.tvWxr:
                if (!isWxr) {
                    tvWxr.setBackground(context.getResources().getDrawable(R.drawable.r24_color_accent_bg));
                    tvMxr.setBackground(context.getResources().getDrawable(R.drawable.r24_e7e8e9));
                    tvWxr.setTextColor(ContextCompat.getColor(context, R.color.color_020304));
                    tvMxr.setTextColor(ContextCompat.getColor(context, R.color.color_7B7A8B));
                    isWxr = true;
                    if(onFoodBibleClickListener != null){
                        onFoodBibleClickListener.onFoodBibleClick(isWxr);
                    }
                }
                break;
        }
    }

    public interface OnFoodBibleClickListener {
        void onFoodBibleClick(boolean isWxr);
    }

    public void setOnFoodBibleClickListener(OnFoodBibleClickListener onFoodBibleClickListener) {
        this.onFoodBibleClickListener = onFoodBibleClickListener;
    }
}
