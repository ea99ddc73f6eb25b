/*
 * Click listener that stores a ChoicenessAdapter head view holder and five ImageViews at
 * construction and, on each click, passes all of them plus the clicked view to one holder method,
 * so the handling logic lives in the holder.
 */
package com.evlatro.pet.view.adapter;

import android.view.View;
import android.widget.ImageView;

public final class ChoicenessHeadClickListener implements View.OnClickListener {
    public final ChoicenessAdapter.ChoicenessHeadViewHolder holder;
    public final ImageView imageView1;
    public final ImageView imageView2;
    public final ImageView imageView3;
    public final ImageView imageView4;
    public final ImageView imageView5;

    public ChoicenessHeadClickListener(ChoicenessAdapter.ChoicenessHeadViewHolder choicenessHeadViewHolder, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5) {
        this.holder = choicenessHeadViewHolder;
        this.imageView1 = imageView;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
    }

    @Override
    public final void onClick(View view) {
        // The five views go in constructor order, then the clicked view.
        this.holder._lambda$convert$0$ChoicenessAdapter$ChoicenessHeadViewHolder(this.imageView1, this.imageView2, this.imageView3, this.imageView4, this.imageView5, view);
    }
}
