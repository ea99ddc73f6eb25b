/*
 * Glide module whose only work is to prepend HeaderedLoader's factory to Glide's
 * String-to-InputStream loaders, so String model loads try that loader before the built-in ones;
 * applyOptions leaves the builder unchanged.
 */
package com.cjj.commonlibrary.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * 图片请求统一带 Referer：把 HeaderedLoader 注册给 Glide（清单中以 meta-data "GlideModule" 声明）。
 */
public class HeaderedGlideModule implements GlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.prepend(String.class, InputStream.class, new HeaderedLoader.Factory());
    }
}
