/*
 * Connects a SignInActivity to the views in its layout. The constructor looks up each view by its
 * resource id and writes it into the matching field of the activity, and unbind later sets all of
 * those fields back to null. The activity's view fields are only usable between construction and
 * unbind, and unbind works once; a second call throws. The views cover a header, seven numbered
 * layouts, seven numbered day texts, seven numbered texts named tvBi, two lists, two relative
 * layouts and several single texts.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class SignInActivity_ViewBinding implements Unbinder {
    /**
     * Held only so that unbind can clear the activity's fields; it is null after unbind, which is
     * how a repeated unbind is detected.
     */
    private SignInActivity target;

    /**
     * Uses the window's decor view as the search root, so every id below must be somewhere in the
     * activity's content. The layout has to be set before this runs, or each lookup fails.
     */
    public SignInActivity_ViewBinding(SignInActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup finds the view under source by id and casts it to the given class. A missing id,
     * or a view of another class, makes it throw with the quoted field name in the message, so
     * binding stops at the first field that does not match the layout.
     */
    public SignInActivity_ViewBinding(SignInActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        target.llHead = Utils.findRequiredViewAsType(source, R.id.llHead, "field 'llHead'", LinearLayout.class);
        target.tvSignNum = Utils.findRequiredViewAsType(source, R.id.tvSignNum, "field 'tvSignNum'", TextView.class);
        target.ll01 = Utils.findRequiredViewAsType(source, R.id.ll01, "field 'll01'", LinearLayout.class);
        target.ll02 = Utils.findRequiredViewAsType(source, R.id.ll02, "field 'll02'", LinearLayout.class);
        target.ll03 = Utils.findRequiredViewAsType(source, R.id.ll03, "field 'll03'", LinearLayout.class);
        target.ll04 = Utils.findRequiredViewAsType(source, R.id.ll04, "field 'll04'", LinearLayout.class);
        target.ll05 = Utils.findRequiredViewAsType(source, R.id.ll05, "field 'll05'", LinearLayout.class);
        target.ll06 = Utils.findRequiredViewAsType(source, R.id.ll06, "field 'll06'", LinearLayout.class);
        target.ll07 = Utils.findRequiredViewAsType(source, R.id.ll07, "field 'll07'", LinearLayout.class);
        target.tvDay01 = Utils.findRequiredViewAsType(source, R.id.tvDay01, "field 'tvDay01'", TextView.class);
        target.tvDay02 = Utils.findRequiredViewAsType(source, R.id.tvDay02, "field 'tvDay02'", TextView.class);
        target.tvDay03 = Utils.findRequiredViewAsType(source, R.id.tvDay03, "field 'tvDay03'", TextView.class);
        target.tvDay04 = Utils.findRequiredViewAsType(source, R.id.tvDay04, "field 'tvDay04'", TextView.class);
        target.tvDay05 = Utils.findRequiredViewAsType(source, R.id.tvDay05, "field 'tvDay05'", TextView.class);
        target.tvDay06 = Utils.findRequiredViewAsType(source, R.id.tvDay06, "field 'tvDay06'", TextView.class);
        target.tvDay07 = Utils.findRequiredViewAsType(source, R.id.tvDay07, "field 'tvDay07'", TextView.class);
        target.tvBi01 = Utils.findRequiredViewAsType(source, R.id.tvBi01, "field 'tvBi01'", TextView.class);
        target.tvBi02 = Utils.findRequiredViewAsType(source, R.id.tvBi02, "field 'tvBi02'", TextView.class);
        target.tvBi03 = Utils.findRequiredViewAsType(source, R.id.tvBi03, "field 'tvBi03'", TextView.class);
        target.tvBi04 = Utils.findRequiredViewAsType(source, R.id.tvBi04, "field 'tvBi04'", TextView.class);
        target.tvBi05 = Utils.findRequiredViewAsType(source, R.id.tvBi05, "field 'tvBi05'", TextView.class);
        target.tvBi06 = Utils.findRequiredViewAsType(source, R.id.tvBi06, "field 'tvBi06'", TextView.class);
        target.tvBi07 = Utils.findRequiredViewAsType(source, R.id.tvBi07, "field 'tvBi07'", TextView.class);
        target.tvOk = Utils.findRequiredViewAsType(source, R.id.tvOk, "field 'tvOk'", TextView.class);
        target.tvBiNum = Utils.findRequiredViewAsType(source, R.id.tvBiNum, "field 'tvBiNum'", TextView.class);
        target.tvSignTip = Utils.findRequiredViewAsType(source, R.id.tvSignTip, "field 'tvSignTip'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
        // The two RecyclerViews are only stored here; their layout managers and adapters must be
        // set by the activity.
        target.rvRc = Utils.findRequiredViewAsType(source, R.id.rvRc, "field 'rvRc'", RecyclerView.class);
        target.rvXs = Utils.findRequiredViewAsType(source, R.id.rvXs, "field 'rvXs'", RecyclerView.class);
        target.rlStore = Utils.findRequiredViewAsType(source, R.id.rlStore, "field 'rlStore'", RelativeLayout.class);
        target.rlCut = Utils.findRequiredViewAsType(source, R.id.rlCut, "field 'rlCut'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SignInActivity target = this.target;
        // Rejects a second unbind, because the target has already been cleared and there is
        // nothing left to reset.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so from here on this binding holds no reference to the activity and any
        // further unbind call hits the check above.
        this.target = null;

        // Dropping each view reference lets the views be released once the activity is done with
        // them; any use of these fields after this point sees null.
        target.ivBack = null;
        target.ivIcon = null;
        target.llHead = null;
        target.tvSignNum = null;
        target.ll01 = null;
        target.ll02 = null;
        target.ll03 = null;
        target.ll04 = null;
        target.ll05 = null;
        target.ll06 = null;
        target.ll07 = null;
        target.tvDay01 = null;
        target.tvDay02 = null;
        target.tvDay03 = null;
        target.tvDay04 = null;
        target.tvDay05 = null;
        target.tvDay06 = null;
        target.tvDay07 = null;
        target.tvBi01 = null;
        target.tvBi02 = null;
        target.tvBi03 = null;
        target.tvBi04 = null;
        target.tvBi05 = null;
        target.tvBi06 = null;
        target.tvBi07 = null;
        target.tvOk = null;
        target.tvBiNum = null;
        target.tvSignTip = null;
        target.tvScore = null;
        target.rvRc = null;
        target.rvXs = null;
        target.rlStore = null;
        target.rlCut = null;
    }
}
