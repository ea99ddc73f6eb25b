/*
 * A ButterKnife binder for CutDetailActivity. The constructor looks up each annotated view by id
 * in a source view and writes it into the activity's fields. unbind later sets every one of those
 * fields back to null. Callers must bind after the activity's content is set, and may unbind only
 * once.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.TextSeekBar;
import com.youth.banner.Banner;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Holds the activity between binding and unbinding. A non-null target is how unbind tells that the
 * bindings are still live.
 */
public class CutDetailActivity_ViewBinding implements Unbinder {
    private CutDetailActivity target;

    /**
     * Uses the window's decor view as the search root. This only works once the activity's content
     * view exists.
     */
    public CutDetailActivity_ViewBinding(CutDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup uses Utils.findRequiredViewAsType, which fails with an error naming the field
     * when the id is absent or the view is of another class. Because of that, every id listed must
     * exist in the activity's layout.
     */
    public CutDetailActivity_ViewBinding(CutDetailActivity target, View source) {
        this.target = target;

        target.tvHour = Utils.findRequiredViewAsType(source, R.id.tvHour, "field 'tvHour'", TextView.class);
        target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tvMinute, "field 'tvMinute'", TextView.class);
        target.tvSeconds = Utils.findRequiredViewAsType(source, R.id.tvSeconds, "field 'tvSeconds'", TextView.class);
        target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tvOldPrice, "field 'tvOldPrice'", TextView.class);
        target.tvOldPrice2 = Utils.findRequiredViewAsType(source, R.id.tvOldPrice2, "field 'tvOldPrice2'", TextView.class);
        target.tvNowPrice = Utils.findRequiredViewAsType(source, R.id.tvNowPrice, "field 'tvNowPrice'", TextView.class);
        target.tvNowPrice2 = Utils.findRequiredViewAsType(source, R.id.tvNowPrice2, "field 'tvNowPrice2'", TextView.class);
        target.tvPerson = Utils.findRequiredViewAsType(source, R.id.tvPerson, "field 'tvPerson'", TextView.class);
        target.tvIsNew = Utils.findRequiredViewAsType(source, R.id.tvIsNew, "field 'tvIsNew'", TextView.class);
        target.tvLimitTime = Utils.findRequiredViewAsType(source, R.id.tvLimitTime, "field 'tvLimitTime'", TextView.class);
        target.tvPersonNum = Utils.findRequiredViewAsType(source, R.id.tvPersonNum, "field 'tvPersonNum'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.btOk = Utils.findRequiredViewAsType(source, R.id.btOk, "field 'btOk'", BoldTextView.class);
        target.btPay = Utils.findRequiredViewAsType(source, R.id.btPay, "field 'btPay'", BoldTextView.class);
        target.btTitle = Utils.findRequiredViewAsType(source, R.id.btTitle, "field 'btTitle'", BoldTextView.class);
        target.rvHelpList = Utils.findRequiredViewAsType(source, R.id.rvHelpList, "field 'rvHelpList'", RecyclerView.class);
        target.llToolBar = Utils.findRequiredViewAsType(source, R.id.llToolBar, "field 'llToolBar'", LinearLayout.class);
        target.llHome = Utils.findRequiredViewAsType(source, R.id.llHome, "field 'llHome'", LinearLayout.class);
        target.llToolBar01 = Utils.findRequiredViewAsType(source, R.id.llToolBar01, "field 'llToolBar01'", LinearLayout.class);
        target.llHelpInfo = Utils.findRequiredViewAsType(source, R.id.llHelpInfo, "field 'llHelpInfo'", LinearLayout.class);
        target.llTime = Utils.findRequiredViewAsType(source, R.id.llTime, "field 'llTime'", LinearLayout.class);
        target.llDetail = Utils.findRequiredViewAsType(source, R.id.llDetail, "field 'llDetail'", LinearLayout.class);
        target.ivBack01 = Utils.findRequiredViewAsType(source, R.id.ivBack01, "field 'ivBack01'", ImageView.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", TextSeekBar.class);
    }

    /**
     * Clears the stored target first, then nulls each bound field so the views can be released
     * with the activity.
     */
    @Override
    public void unbind() {
        CutDetailActivity target = this.target;
        // A second call, or a call after clearing, throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls exactly the fields assigned in the constructor, in the same order. A field added
        // to one list must also be added to the other.
        target.tvHour = null;
        target.tvMinute = null;
        target.tvSeconds = null;
        target.tvOldPrice = null;
        target.tvOldPrice2 = null;
        target.tvNowPrice = null;
        target.tvNowPrice2 = null;
        target.tvPerson = null;
        target.tvIsNew = null;
        target.tvLimitTime = null;
        target.tvPersonNum = null;
        target.ivBack = null;
        target.btOk = null;
        target.btPay = null;
        target.btTitle = null;
        target.rvHelpList = null;
        target.llToolBar = null;
        target.llHome = null;
        target.llToolBar01 = null;
        target.llHelpInfo = null;
        target.llTime = null;
        target.llDetail = null;
        target.ivBack01 = null;
        target.ivHead = null;
        target.magicIndicator = null;
        target.banner = null;
        target.seekBar = null;
    }
}
