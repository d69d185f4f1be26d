/*
 * Changes how Glide fetches from the network. registerComponents swaps out the
 * GlideUrl-to-InputStream loaders for Factory, which acts as its own loader and builds a new
 * OkHttpFetcher for each request.
 */
package app.network;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import download.ResourceDownloader;

/**
 * Declared in the manifest, so Glide fetches every http(s) image with OkHttpFetcher over
 * ResourceDownloader's client, which reports the download progress.
 */
@SuppressWarnings("deprecation")
public final class OkHttpGlideModule implements GlideModule {

    /**
     * Left empty so Glide keeps its default builder settings.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // replace drops the loaders already registered for this pair, so no default HTTP loader
        // competes with this one.
        registry.replace(GlideUrl.class, InputStream.class, new Factory());
    }

    static final class Factory implements ModelLoaderFactory<GlideUrl, InputStream>, ModelLoader<GlideUrl, InputStream> {

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Factory holds no state, so one instance serves as both factory and loader for every
            // build call.
            return this;
        }

        @Override
        public void teardown() {
        }

        @Override
        public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
            // The GlideUrl is also the cache key, so equal URLs share cached results.
            return new LoadData<>(url, new OkHttpFetcher(ResourceDownloader.getClient(), url));
        }

        @Override
        public boolean handles(GlideUrl url) {
            // Accepts every GlideUrl without inspecting it.
            return true;
        }
    }
}
