/*
 * Keeps a single process-wide disk cache for OkHttp responses, in a responses folder under the app
 * cache directory. The first getInstance call builds the instance from its context; later calls
 * ignore their context and return the same object. The constructor creates the OkHttpCache only
 * when the disk has more usable space than the size limit. Every accessor checks for a null cache
 * and returns null or false, or does nothing, instead of failing.
 */
package com.mx.seldabex.okhttp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.cache.CacheRequest;

/**
 * Description: 缓存管理器，管理OkHttp的缓存，管理方式为硬盘缓存
 */
public class CacheManager {

    public static final String TAG = "CacheManager";
    private static final String CACHE_DIR = "responses";
    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes. This value is both the cache size passed to OkHttpCache
     * and the free space that must be exceeded before a cache is created.
     */
    private static final long DISK_CACHE_SIZE = 1024 * 1024 * 10;
    /**
     * volatile makes the fully built instance visible to threads that read it outside the lock in
     * getInstance.
     */
    private static volatile CacheManager mCacheManager;
    private OkHttpCache cache;

    public static CacheManager getInstance(Context context) {
        if (mCacheManager == null) {
            synchronized (CacheManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (mCacheManager == null) {
                    mCacheManager = new CacheManager(context);
                }
            }
        }
        return mCacheManager;
    }

    public void delete(Context context) throws Exception {
        if (cache != null) {
            cache.delete();
        }
    }

    private CacheManager(Context context) {
        // 1. 获取缓存目录 2. 判断获取到的文件夹是否已经存在（不存在就创建）3. 判断空间是否充足 4. 创建OkHttp缓存
        File cacheDir = getDiskCacheDir(context, CACHE_DIR);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // The comparison is strict, so with exactly 10,485,760 bytes free no cache is created. The
        // manager then stays without a cache for the life of the process, since the singleton is
        // never rebuilt.
        if (cacheDir.getUsableSpace() > DISK_CACHE_SIZE) {
            cache = new OkHttpCache(cacheDir, DISK_CACHE_SIZE);
        }
    }


    /**
     * 存入缓存
     *
     * @param response Response
     * @return CacheRequest
     */
    public CacheRequest putCache(Response response) {
        return cache == null ? null : cache.put(response);
    }


    public Response getCache(Request request) {
        return cache == null ? null : cache.get(request);
    }


    /**
     * 移除指定链接的缓存
     *
     * @param request 请求
     */
    public boolean removeCache(Request request) throws IOException {
        if (cache != null) {
            return cache.remove(request);
        } else {
            return false;
        }
    }

    private File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath = context.getCacheDir().getPath();
        // Joins the app cache path and uniqueName, giving <cacheDir>/responses for CACHE_DIR.
        return new File(cachePath + File.separator + uniqueName);
    }

    private int getAppVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        // Stays 0 when the package lookup throws or returns null, so 0 stands for an unknown
        // version.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
