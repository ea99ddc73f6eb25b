/*
 * A Glide ModelLoader for String models that fetches them as URLs with an added Referer header.
 * getUrl returns the string unchanged and getHeaders adds Referer set to Constant.CJJ_NET_HOST.
 * The inherited BaseGlideUrlLoader combines the two into a GlideUrl and hands it to the wrapped
 * GlideUrl-to-InputStream loader, which Factory obtains from the MultiModelLoaderFactory.
 */
package com.cjj.commonlibrary.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.cjj.resourcelibrary.Constant;

import java.io.InputStream;

public class HeaderedLoader extends BaseGlideUrlLoader<String> {
    public HeaderedLoader(ModelLoader<GlideUrl, InputStream> concreteLoader) {
        super(concreteLoader);
    }

    @Override
    protected String getUrl(String s, int width, int height, Options options) {
        return s;
    }

    /**
     * Returns true for every string, so this loader never declines a String model, whatever its
     * form.
     */
    @Override
    public boolean handles(@NonNull String model) {
        return true;
    }

    @Override
    protected Headers getHeaders(String s, int width, int height, Options options) {
        // A new header set is built for each load; width, height and options are ignored here, as
        // they are in getUrl.
        LazyHeaders.Builder headerBuilder = new LazyHeaders.Builder();
        headerBuilder.addHeader("Referer", Constant.CJJ_NET_HOST);
        return headerBuilder.build();
    }

    /**
     * teardown has nothing to release, because the factory holds no state.
     */
    static class Factory implements ModelLoaderFactory<String, InputStream> {
        @NonNull
        @Override
        public ModelLoader<String, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // Asks for whatever loader is registered for GlideUrl to InputStream, so the network
            // stack actually used comes from that registration.
            ModelLoader<GlideUrl, InputStream> modelLoader = multiFactory.build(GlideUrl.class, InputStream.class);
            return new HeaderedLoader(modelLoader);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
