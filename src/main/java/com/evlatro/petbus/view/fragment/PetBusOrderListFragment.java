/*
 * Hosts two child screens in one container, a user order list and a driver-side screen, and
 * switches between them with two tab labels. Both children are added once and then hidden or
 * shown, never replaced. Their references are saved into the instance state, so a recreated
 * fragment picks up the same instances instead of adding new ones. The tab labels share one pair
 * of drawables and colours, loaded on the first tab click or driver switch. Outside callers can
 * pick a tab inside the user list or jump to the driver screen.
 */
package com.evlatro.petbus.view.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evlatro.petbus.R;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.BaseFragment;

public class PetBusOrderListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tab labels: tvFD shows the user order child and tvJD shows the driver-side child.
     */
    private TextView tvFD;
    private TextView tvJD;
    /**
     * Loaded on first use and then reused. selectColor and unSelectColor are filled in the same
     * null checks, so they hold real values only once the matching drawable is non-null.
     */
    private Drawable select;
    private Drawable un_select;
    private int selectColor;
    private int unSelectColor;
    private PetBusUserOrderFragment petBusUserOrderFragment;
    private PetBusOrderTransitionFragment petBusOrderTransitionFragment;

    /**
     * Keys under which the child fragments are stored in the saved state bundle; initData reads
     * them back with the same keys.
     */
    private static final String USER_ORDER = "user_order";
    private static final String DRIVER_ORDER = "driver_order";

    public PetBusOrderListFragment() {
    }

    public static PetBusOrderListFragment newInstance() {
        Bundle bundle = new Bundle();
        PetBusOrderListFragment fragment = new PetBusOrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The null checks cover a save that happens before initData has created the children.
        if (petBusUserOrderFragment != null) {
            getChildFragmentManager().putFragment(outState, USER_ORDER, petBusUserOrderFragment);
        }
        if (petBusOrderTransitionFragment != null) {
            getChildFragmentManager().putFragment(outState, DRIVER_ORDER, petBusOrderTransitionFragment);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initView(View v) {
        // mContext must be a BaseActivity; the cast is used both to close the host and to read the
        // status bar height.
        v.findViewById(R.id.ivBack).setOnClickListener(view -> {
            ((BaseActivity) mContext).finish();
        });
        // Top padding equal to the status bar height keeps the top bar below the status bar.
        v.findViewById(R.id.llTop).setPadding(0, ((BaseActivity) mContext).getStatusBarHeight(), 0, 0);
        tvFD = v.findViewById(R.id.tvFD);
        tvJD = v.findViewById(R.id.tvJD);
        tvFD.setOnClickListener(this);
        tvJD.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // After recreation the child manager has already restored both children, so they are
        // fetched by key rather than added again, which would stack duplicates in flContent. The
        // user child is shown here either way, so the visible screen restarts at the user list.
        if (savedInstanceState != null) {
            petBusUserOrderFragment = (PetBusUserOrderFragment) getChildFragmentManager().getFragment(savedInstanceState, USER_ORDER);
            petBusOrderTransitionFragment = (PetBusOrderTransitionFragment) getChildFragmentManager().getFragment(savedInstanceState, DRIVER_ORDER);
            getChildFragmentManager().beginTransaction()
                    .hide(petBusOrderTransitionFragment)
                    .show(petBusUserOrderFragment)
                    .commitNowAllowingStateLoss();
        } else {
            // Both children are added in one transaction and one is hidden. commitNow runs it
            // synchronously so the fields are usable at once, and the allowing-state-loss form
            // does not throw if state was already saved.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.flContent, petBusUserOrderFragment = PetBusUserOrderFragment.newInstance())
                    .add(R.id.flContent, petBusOrderTransitionFragment = PetBusOrderTransitionFragment.newInstance())
                    .hide(petBusOrderTransitionFragment)
                    .show(petBusUserOrderFragment)
                    .commitNowAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Hiding both children and then showing the chosen one leaves exactly one visible,
        // whatever was shown before.
        if (id == R.id.tvFD) {
            if (select== null) {
                select  = ContextCompat.getDrawable(mContext, R.drawable.r24_color_accent_bg);
                selectColor  = ContextCompat.getColor(mContext, R.color.color_020304);
            }
            if (un_select == null) {
                un_select  = ContextCompat.getDrawable(mContext, R.color.color_00000000);
                unSelectColor  = ContextCompat.getColor(mContext, R.color.color_7B7A8B);
            }
            tvFD.setBackground(select);
            tvFD.setTextColor(selectColor);
            tvJD.setBackground(un_select);
            tvJD.setTextColor(unSelectColor);
            getChildFragmentManager().beginTransaction()
                    .hide(petBusOrderTransitionFragment)
                    .hide(petBusUserOrderFragment)
                    .show(petBusUserOrderFragment)
                    .commitNowAllowingStateLoss();
        } else if (id == R.id.tvJD) {
            if (select== null) {
                select  = ContextCompat.getDrawable(mContext, R.drawable.r24_color_accent_bg);
                selectColor  = ContextCompat.getColor(mContext, R.color.color_020304);
            }
            if (un_select == null) {
                un_select  = ContextCompat.getDrawable(mContext, R.color.color_00000000);
                unSelectColor  = ContextCompat.getColor(mContext, R.color.color_7B7A8B);
            }
            tvFD.setBackground(un_select);
            tvFD.setTextColor(unSelectColor);
            tvJD.setBackground(select);
            tvJD.setTextColor(selectColor);
            getChildFragmentManager().beginTransaction()
                    .hide(petBusOrderTransitionFragment)
                    .hide(petBusUserOrderFragment)
                    .show(petBusOrderTransitionFragment)
                    .commitNowAllowingStateLoss();
        }
    }

    /**
     * Requires initData to have run, since the user child field is assigned there.
     */
    public void setUserOrderPosition(int position) {
        petBusUserOrderFragment.setTabPosition(position);
    }

    public void setDriverOrderPosition(int position) {
        // Returns quietly when called before initData has created the children.
        if (petBusUserOrderFragment == null || petBusOrderTransitionFragment == null) {
            return;
        }
        if (select == null) {
            select = ContextCompat.getDrawable(mContext, R.drawable.r24_color_accent_bg);
            selectColor = ContextCompat.getColor(mContext, R.color.color_020304);
        }
        if (un_select == null) {
            un_select = ContextCompat.getDrawable(mContext, R.color.color_00000000);
            unSelectColor = ContextCompat.getColor(mContext, R.color.color_7B7A8B);
        }
        tvFD.setBackground(un_select);
        tvFD.setTextColor(unSelectColor);
        tvJD.setBackground(select);
        tvJD.setTextColor(selectColor);
        getChildFragmentManager().beginTransaction()
                .hide(petBusOrderTransitionFragment)
                .hide(petBusUserOrderFragment)
                .show(petBusOrderTransitionFragment)
                .commitNowAllowingStateLoss();
    }
}
