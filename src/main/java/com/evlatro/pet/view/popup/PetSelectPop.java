/*
 * Shows a 100 dp wide dropdown with two labels; tapping either reports a boolean to the listener
 * and then closes the popup. Unlike the toggle popup, it keeps no selection state: tvWxr always
 * reports true and tvMxr reports false. A touch outside also dismisses it.
 */
package com.evlatro.pet.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.utils.DensityUtils;

public class PetSelectPop extends PopupWindow implements View.OnClickListener {

    private TextView tvMxr;

    private TextView tvWxr;

    private Context context;

    private OnPetSelectClickListener onPetSelectClickListener;

    public PetSelectPop(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_pet_select, null);
        tvMxr = view.findViewById(R.id.tvMxr);
        tvWxr = view.findViewById(R.id.tvWxr);
        tvMxr.setOnClickListener(this);
        tvWxr.setOnClickListener(this);
        //点击外部流处， true 自动消失
        setOutsideTouchable(true);
        setContentView(view);
        //设置弹窗的宽度 高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width is given in dp and converted to pixels, so it scales with screen density.
        setWidth(DensityUtils.dip2px(context, 100.0F));
        setFocusable(false);
        // Colour 0 is fully transparent, so only the inflated layout shows.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvMxr:
                if(onPetSelectClickListener  != null){
                    // The listener runs before dismiss(), while the popup is still on screen.
                    onPetSelectClickListener.onPetSelectClick(false);
                }
                dismiss();
                break;
            case R.id.tvWxr:
                if(onPetSelectClickListener  != null){
                    onPetSelectClickListener.onPetSelectClick(true);
                }
                dismiss();
                break;
        }
    }

    public interface OnPetSelectClickListener {
        void onPetSelectClick(boolean isWxr);
    }

    public void setOnPetSelectClickListener(OnPetSelectClickListener onPetSelectClickListener) {
        this.onPetSelectClickListener = onPetSelectClickListener;
    }
}
