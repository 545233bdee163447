/*
 * Sets Glide's caches when Glide applies this module. Images go to a 52428800-byte (50 MiB) disk
 * cache under FileUtil.cachePath and a 30 MiB memory cache, and are decoded in Glide's default
 * format.
 */
package com.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

import f.FileUtil;

import java.io.File;

public class MyGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder
                .setDiskCache(new ExternalCacheFactory(context, FileUtil.cachePath, 52428800));
        builder.setMemoryCache(new LruResourceCache(30 * 1024 * 1024));
        builder.setDecodeFormat(DecodeFormat.DEFAULT);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }

    class ExternalCacheFactory extends DiskLruCacheFactory {
        public ExternalCacheFactory(final Context context, final String directory, int diskCacheSize) {
            super(new DiskLruCacheFactory.CacheDirectoryGetter() {
                @Override
                public File getCacheDirectory() {
                    // Uses the directory only when the device reports an external cache directory
                    // and the path is set; otherwise the getter returns null.
                    if(context.getExternalCacheDir()!=null && directory!=null)
                        return new File(directory);
                    return null;
                }
            }, diskCacheSize);

        }
    }
}
