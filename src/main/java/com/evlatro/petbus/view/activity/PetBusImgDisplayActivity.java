/*
 * Shows a single image: the "img" intent extra is loaded with Glide into the only ImageView, and
 * tapping that image closes the screen.
 */
package com.evlatro.petbus.view.activity;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evlatro.petbus.R;
import com.cjj.commonlibrary.view.BaseActivity;

public class PetBusImgDisplayActivity extends BaseActivity {
    private ImageView ivImg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_bus_img_display;
    }

    @Override
    protected void initView() {
        String img = getIntent().getStringExtra("img");
        ivImg = (ImageView) findViewById(R.id.ivImg);
        // Passes the extra to Glide without formatUrl, and caches both the source and the decoded
        // image on disk.
        Glide.with(this).load(img).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImg);
        ivImg.setOnClickListener((view) -> {
            finish();
        });
    }
}
