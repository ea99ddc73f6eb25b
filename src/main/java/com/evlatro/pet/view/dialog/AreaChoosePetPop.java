/*
 * A popup attached to an anchor view that offers three radio choices: all, cat and dog. When the
 * checked button changes, it redraws all three buttons so that only the checked one shows the
 * check mark. It then passes that choice's code to the listener and closes. The listener set
 * through setOnPetChooseListener must be in place before the user picks, because it is called
 * without a null check.
 */
package com.evlatro.pet.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.evlatro.pet.R;
import com.lxj.xpopup.core.AttachPopupView;

public class AreaChoosePetPop extends AttachPopupView {
    private PetChooseListener listener;

    public AreaChoosePetPop(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RadioGroup rgPet = (RadioGroup) findViewById(R.id.rgPet);
        RadioButton rbAll = (RadioButton) findViewById(R.id.rbAll);
        RadioButton rbCat = (RadioButton) findViewById(R.id.rbCat);
        RadioButton rbDog = (RadioButton) findViewById(R.id.rbDog);

        // The four drawables are loaded once per onCreate and shared by every branch; the single
        // check drawable moves to whichever button is checked.
        Drawable ivCheck = ContextCompat.getDrawable(getContext(), R.mipmap.icon_tag_checked);
        Drawable ivPetAll = ContextCompat.getDrawable(getContext(), R.mipmap.icon_pet_choose_all);
        Drawable ivPetCat = ContextCompat.getDrawable(getContext(), R.mipmap.icon_pet_choose_cat);
        Drawable ivPetDog = ContextCompat.getDrawable(getContext(), R.mipmap.icon_pet_choose_dog);

        rgPet.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbAll) {
                // Arguments are left, top, right, bottom: the pet icon stays on the left of each
                // button and the check mark goes on the right of the checked one only.
                rbAll.setCompoundDrawablesWithIntrinsicBounds(ivPetAll, null, ivCheck, null);
                rbCat.setCompoundDrawablesWithIntrinsicBounds(ivPetCat, null, null, null);
                rbDog.setCompoundDrawablesWithIntrinsicBounds(ivPetDog, null, null, null);
                // Codes are not in layout order: all is 0, dog is 1 and cat is 2.
                listener.chose(0);
                dismiss();
            } else if (checkedId == R.id.rbCat) {
                rbAll.setCompoundDrawablesWithIntrinsicBounds(ivPetAll, null, null, null);
                rbCat.setCompoundDrawablesWithIntrinsicBounds(ivPetCat, null, ivCheck, null);
                rbDog.setCompoundDrawablesWithIntrinsicBounds(ivPetDog, null, null, null);
                listener.chose(2);
                dismiss();
            } else if (checkedId == R.id.rbDog) {
                rbAll.setCompoundDrawablesWithIntrinsicBounds(ivPetAll, null, null, null);
                rbCat.setCompoundDrawablesWithIntrinsicBounds(ivPetCat, null, null, null);
                rbDog.setCompoundDrawablesWithIntrinsicBounds(ivPetDog, null, ivCheck, null);
                listener.chose(1);
                dismiss();
            }
        });

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.area_choose_pet_pop;
    }

    public void setOnPetChooseListener(PetChooseListener listener) {
        this.listener = listener;
    }

    /**
     * petType receives 0 for all, 1 for dog or 2 for cat.
     */
    public interface PetChooseListener {
        void chose(int petType);

    }
}
