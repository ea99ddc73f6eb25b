/*
 * Shows a bottom sheet with a horizontal list of photo filters and passes the picked filter on to
 * whoever registered through setFilterListener. FilterViewAdapter calls back onFilterSelected,
 * which forwards the filter to the nested FilterListener. A tap on either header icon, or dragging
 * the sheet to hidden, dismisses the dialog. setupDialog inflates the layout only on its first
 * call and afterwards reattaches the same view, so the adapter and its checked row persist across
 * showings.
 */
package ja.burhanrashid52.photoeditor.photoeditor;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cjj.commonlibrary.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ja.burhanrashid52.photoeditor.PhotoFilter;

public class FilterBSFragment extends BottomSheetDialogFragment
        implements ja.burhanrashid52.photoeditor.photoeditor.FilterListener {
    private View contentView;
    private FilterListener mFilterListener;

    @Override
    public void onFilterSelected(PhotoFilter photoFilter) {
        // With no listener set, selections are dropped.
        if (mFilterListener != null) {
            mFilterListener.onFilterClick(photoFilter);
        }
    }

    /**
     * Dismissing on STATE_HIDDEN ends the dialog when the user drags the sheet away, the same as
     * tapping close.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }


        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The content view is built once and reused when the dialog is shown again
        if (contentView == null) {
            contentView = View.inflate(getContext(), R.layout.fragment_bottom_filter_dialog, null);
            RecyclerView rvFilter = contentView.findViewById(R.id.rvFilter);
            ImageView ivClose = contentView.findViewById(R.id.ivClose);
            ImageView ivCheck = contentView.findViewById(R.id.ivCheck);
            ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            rvFilter.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            rvFilter.setAdapter(new FilterViewAdapter(this));
        }
        // A view can have only one parent, so a reused contentView still attached to the previous
        // dialog's container is detached first; setContentView would otherwise throw.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        dialog.setContentView(contentView);
        // After setContentView the view's parent is the bottom sheet container inside the dialog's
        // CoordinatorLayout, which carries the BottomSheetBehavior.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // The container background is cleared and dimming turned off, so the screen behind stays
        // fully visible around the sheet.
        dialog.getWindow().setDimAmount(0F);

    }

    public interface FilterListener {
        void onFilterClick(PhotoFilter filter);
    }

    public void setFilterListener(FilterListener filterListener) {
        mFilterListener = filterListener;
    }


}
