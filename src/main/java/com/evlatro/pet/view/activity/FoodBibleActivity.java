/*
 * Shows one of two food guide fragments, Wxr or Mxr, in one shared container, and lets the user
 * switch between them from a popup opened by tapping the title. initView adds both fragments and
 * hides the Mxr one. onFoodBibleClick swaps which fragment is visible, changes the title and
 * records the choice in showType. The back button reads showType to send goBack to whichever
 * fragment is showing.
 */
package com.evlatro.pet.view.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlatro.pet.R;
import com.evlatro.pet.view.fragment.FoodMxrFragment;
import com.evlatro.pet.view.fragment.FoodWxrFragment;
import com.evlatro.pet.view.popup.FoodBiblePop;
import com.cjj.commonlibrary.view.BaseActivity;

/**
 * 食宝典
 */

public class FoodBibleActivity extends BaseActivity implements FoodBiblePop.OnFoodBibleClickListener {
    @BindView(R.id.reHead)
    RelativeLayout reHead;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.llTop)
    LinearLayout llTop;
    /**
     * Starts at 1 because initView shows the Wxr fragment first; the back button relies on this
     * value matching the visible fragment.
     */
    private int showType = 1;//1为旺星，2为喵星
    private FoodBiblePop foodBiblePop;
    private FragmentTransaction fragmentTransaction;
    private FoodWxrFragment foodWxrFragment;
    private FoodMxrFragment foodMxrFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_bible;
    }

    @Override
    protected void initView() {
        // Top padding equal to the status bar height keeps the top bar below the status bar.
        llTop.setPadding(0,getStatusBarHeight(),0,0);
        // This lambda reads both fragment fields, but it only runs on a tap, by which time the
        // lines below have assigned them.
        ivBack.setOnClickListener(view -> {
            if (showType == 1){
                foodWxrFragment.goBack();
            }else {
                foodMxrFragment.goBack();
            }
        });
        foodMxrFragment = FoodMxrFragment.newInstance();
        foodWxrFragment = FoodWxrFragment.newInstance();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Both fragments are added once and later only hidden or shown, so each keeps its state
        // across switches; commitAllowingStateLoss commits even after state has been saved.
        fragmentTransaction.add(R.id.flContent, foodWxrFragment).add(R.id.flContent,foodMxrFragment).hide(foodMxrFragment).commitAllowingStateLoss();
    }

    @OnClick({R.id.ivShare, R.id.tvTitle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvTitle:
                // The popup is created on the first title tap and reused afterwards, with this
                // activity as its selection listener.
                if (foodBiblePop == null) {
                    foodBiblePop = new FoodBiblePop(this);
                    foodBiblePop.setOnFoodBibleClickListener(this);
                }
                // The title's right-hand arrow follows the popup: it points down when the popup
                // closes and up when it opens.
                if (foodBiblePop.isShowing()) {
                    foodBiblePop.dismiss();
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_solide_down);
                    // setCompoundDrawables draws with the drawable's current bounds, so the bounds
                    // must be set to its size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvTitle.setCompoundDrawables(null, null, drawable, null);
                } else {
                    foodBiblePop.showAsDropDown(reHead);
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_solide_up_arrow);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvTitle.setCompoundDrawables(null, null, drawable, null);
                }
                break;
            case R.id.ivShare:
                break;
        }
    }

    @Override
    public void onFoodBibleClick(boolean wxr) {
        if (foodBiblePop != null) {
            foodBiblePop.dismiss();
        }
        // A fresh transaction is needed because the one from initView has already been committed.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (wxr) {
            showType =  1;
            tvTitle.setText("汪星人餐食宝典");
            // Hiding both fragments and then showing the chosen one leaves exactly that one
            // visible, whatever was showing before.
            fragmentTransaction.hide(foodWxrFragment).hide(foodMxrFragment).show(foodWxrFragment).commitAllowingStateLoss();
        } else {
            showType = 2;
            tvTitle.setText("喵星人餐食宝典");
            fragmentTransaction.hide(foodMxrFragment).hide(foodWxrFragment).show(foodMxrFragment).commitAllowingStateLoss();
        }
    }


}
