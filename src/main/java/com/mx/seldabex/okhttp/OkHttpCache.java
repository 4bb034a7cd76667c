package com.mx.seldabex.okhttp;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.cache.CacheRequest;

/**
 * OkHttp's disk cache of responses, with the reads and writes that OkHttp keeps to itself open to
 * CacheManager.
 */
public class OkHttpCache {
    private final Cache cache;

    public OkHttpCache(File directory, long maxSize) {
        cache = new Cache(directory, maxSize);
    }

    /**
     * Cache.put and get are internal to OkHttp; from Java they are reached under these $okhttp
     * names.
     */
    public CacheRequest put(Response response) {
        return cache.put$okhttp(response);
    }

    public Response get(Request request) {
        return cache.get$okhttp(request);
    }

    /** True when a response for request was cached and is now removed. */
    public boolean remove(Request request) throws IOException {
        // Cache.key(url) is the key OkHttp files the entry under, so entries are removed per URL
        // whatever the method.
        return cache.getCache$okhttp().remove(Cache.key(request.url()));
    }

    public void delete() throws IOException {
        cache.delete();
    }
}
