/*
 * Shows a partial-shadow popup with three rows: cat, dog and all. Tapping a row shows only that
 * row's check mark, passes a code to the registered PetChooseListener and dismisses the popup.
 * setOnPetChooseListener must be called before any row is tapped, because the click handlers call
 * the listener without checking for null.
 */
package com.evlatro.store.popup;

import android.content.Context;
import android.view.View;

import com.evlatro.store.R;
import com.lxj.xpopup.impl.PartShadowPopupView;

public class PetChoosePop extends PartShadowPopupView {

    /**
     * Check-mark views found in onCreate; each tap makes exactly one of them visible and hides the
     * other two.
     */
    private View ivCatCheck, ivDogCheck, ivAllCheck;

    private PetChooseListener listener;

    public PetChoosePop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pet_choose_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View llCat = findViewById(R.id.llCat);
        View llDog = findViewById(R.id.llDog);
        View llAll = findViewById(R.id.llAll);

        ivCatCheck = findViewById(R.id.ivCatCheck);
        ivDogCheck = findViewById(R.id.ivDogCheck);
        ivAllCheck = findViewById(R.id.ivAllCheck);

        // Codes sent to chose: cat gives 2, dog gives 1 and all gives 0.
        llCat.setOnClickListener(v -> {
            ivCatCheck.setVisibility(View.VISIBLE);
            ivDogCheck.setVisibility(View.GONE);
            ivAllCheck.setVisibility(View.GONE);
            listener.chose(2);
            dismiss();
        });
        llDog.setOnClickListener(v -> {
            ivDogCheck.setVisibility(View.VISIBLE);
            ivCatCheck.setVisibility(View.GONE);
            ivAllCheck.setVisibility(View.GONE);
            listener.chose(1);
            dismiss();
        });
        llAll.setOnClickListener(v -> {
            ivDogCheck.setVisibility(View.GONE);
            ivCatCheck.setVisibility(View.GONE);
            ivAllCheck.setVisibility(View.VISIBLE);
            listener.chose(0);
            dismiss();
        });
    }

    /**
     * Replaces any earlier listener; only the latest one receives the codes.
     */
    public void setOnPetChooseListener(PetChooseListener listener) {
        this.listener = listener;
    }

    public interface PetChooseListener {
        void chose(int petId);
    }
}
