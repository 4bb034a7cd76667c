/*
 * Turns a JSON material string taken from an ad object into a compact JsonObject string with short
 * keys, then drops the keys selected by the ADMA.exclude bit mask. Subclasses get that string by
 * reflection for each ad kind and pass it to parseNativeExpressAd, parseVideo or parseSplash. Each
 * parser copies the title, description and media fields, then calls getAppInfo, which fills in
 * developer and app names from several fallback sources and finally calls excludeInfo. The
 * companion picks one subclass lazily, once, from the reported SDK version, and instance always
 * returns that same object.
 */
package ad.material.factory.tt

import ad.ac.a.d.ADMA
import ad.material.utils.ReflectUtils
import android.net.Uri
import android.util.Log
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONObject

abstract class TTFactory {
    /**
     * Open so that subclasses can add a suffix; the log calls in the instance methods read it
     * through the override.
     */
    open val TAG = "TTAdMaterial"

    /**
     * The shown implementations return the parsed material string, or "" when reading it fails.
     */
    abstract fun analyseTTNativeExpressAd(ad: Any?): String

    abstract fun analyseTTRewardVideoAd(ad: Any?): String

    abstract fun analyseTTFullScreenVideoAd(ad: Any?): String

    abstract fun analyseTTSplashAd(ad: Any?): String

    protected fun parseNativeExpressAd(result: String?): String {
        // Null or empty input yields "" without parsing; otherwise the result is the JSON text of
        // the built object.
        val info = (if (result == null || result.isEmpty()) {
            ""
        } else {
            val root = JsonParser().parse(result)

            val data = root.asJsonObject

            JsonObject().apply {
                // Title and description are read with asString, so both must be present in the
                // input; they are copied to "t" and "d".
                data.get("title").asString.let {
                    addProperty("t", it ?: "")
                }
                data.get("description").asString.let {
                    addProperty("d", it ?: "")
                }

                // Image urls get the keys "i", "i2", "i3" and so on: index 0 maps to "i", index 1
                // to "i2".
                var index = 0
                data.getAsJsonArray("image").forEach {
                    addProperty("i" + if (index == 0) "" else ("" + (index + 1)), it.asJsonObject.get("url").asString ?: "")
                    index++
                }

                // When a video object exists, its cover url is written to "i" after the images,
                // replacing the first image url.
                data.get("video")?.asJsonObject?.let {
                    addProperty("v", it.get("video_url").asString ?: "")
                    addProperty("i", it.get("cover_url").asString ?: "")
                }

                // getAppInfo adds the names and also applies the exclusion mask, so it has to run
                // after every other field is added.
                getAppInfo(this, data)
            }.toString()
        })
        return info
    }

    /**
     * Works like parseNativeExpressAd but without the image array, so "i" can only come from the
     * video cover.
     */
    protected fun parseVideo(result: String?): String {
        val info = (if (result == null || result.isEmpty()) {
            ""
        } else {
            val root = JsonParser().parse(result)

            val data = root.asJsonObject

            JsonObject().apply {
                data.get("title").asString.let {
                    addProperty("t", it ?: "")
                }
                data.get("description").asString.let {
                    addProperty("d", it ?: "")
                }
                data.get("video")?.asJsonObject?.let {
                    addProperty("v", it.get("video_url").asString ?: "")
                    addProperty("i", it.get("cover_url").asString ?: "")
                }
                getAppInfo(this, data)
            }.toString()
        })
        return info
    }

    protected fun parseSplash(result: String?): String {
        val info = (if (result == null || result.isEmpty()) {
            ""
        } else {
            val root = JsonParser().parse(result)

            val data = root.asJsonObject

            JsonObject().apply {
                data.get("title").asString.let {
                    addProperty("t", it ?: "")
                }
                data.get("description").asString.let {
                    addProperty("d", it ?: "")
                }
                // The image may be a single object or an array; from an array only the first
                // element is used, and any other JSON kind adds no "i".
                data.get("image")?.let {
                    (if (it.isJsonObject) {
                        it.asJsonObject
                    } else if (it.isJsonArray) {
                        it.asJsonArray.get(0).asJsonObject
                    } else {
                        null
                    })?.let {
                        addProperty("i", it.get("url").asString ?: "")
                    }
                }

                getAppInfo(this, data)
            }.toString()
        })
        return info
    }

    /**
     * Fills "d_n" and "a_n" in priority order: app_manage, then the JSON inside
     * tpl_info.dynamic_creative, then the query of video.endcard, then a target_url search link,
     * and last the input's "source". Each later source only fills a key that is still missing or
     * empty. Example: app_manage with app_name "X" and no developer_name leaves "a_n" as "X",
     * while "d_n" is set to "" and filled by a later source.
     */
    protected fun getAppInfo(out: JsonObject, input: JsonObject) {
        // When app_manage exists, both keys are written, even as "", and the later empty checks
        // treat "" as missing.
        input.get("app_manage")?.asJsonObject?.let { appManage ->
            Log.d(TAG, "app_manage = " + appManage)
            appManage.get("developer_name")?.asString?.let {
                out.addProperty("d_n", it)
            } ?: out.addProperty("d_n", "")
            appManage.get("app_name")?.asString?.let {
                out.addProperty("a_n", it)
            } ?: out.addProperty("a_n", "")
        }


        input.get("tpl_info")?.asJsonObject?.let { tpl_info ->
            tpl_info.get("dynamic_creative")?.asString?.let {
                // dynamic_creative holds JSON as a string, so it is parsed a second time here.
                val dynamic_creative = JsonParser().parse(it).asJsonObject
                Log.d(TAG, "dynamic_creative = " + it)

                out.get("d_n")?.asString.let {
                    if (it == null || it.isEmpty()) {
                        dynamic_creative.get("developer_name")?.asString?.let {
                            out.addProperty("d_n", it)
                        } ?: out.addProperty("d_n", "")
                    }
                }

                out.get("a_n")?.asString.let {
                    if (it == null || it.isEmpty()) {
                        dynamic_creative.get("app_name")?.asString?.let {
                            out.addProperty("a_n", it)
                        } ?: out.addProperty("a_n", "")
                    }
                }
            }
        }

        input.get("video")?.asJsonObject?.let { video ->
            video.get("endcard")?.asString?.let {
                // endcard is a URL whose developer_name and app_name query parameters serve as
                // fallbacks.
                val uri = Uri.parse(it)
                Log.d(TAG, "endcard = " + it)

                out.get("d_n")?.asString.let {
                    if (it == null || it.isEmpty()) {
                        out.addProperty("d_n", uri.getQueryParameter("developer_name") ?: "")
                    }
                }

                out.get("a_n")?.asString.let {
                    if (it == null || it.isEmpty()) {
                        out.addProperty("a_n", uri.getQueryParameter("app_name") ?: "")
                    }
                }
            }
        }

        var source: String? = null
        var keyWord: String? = null

        input.get("target_url")?.asString?.let {
            Log.d(TAG, "target_url = " + it)
            // A target_url that fails to parse is ignored; source and keyword are taken only when
            // the host and path pass the check below.
            runCatching {
                Uri.parse(it)
            }.getOrNull()?.takeIf {
                it.host?.contains("toutiao.com") ?: false && it.pathSegments?.contains("search") ?: false
            }?.also {
                Log.d(TAG, "pangolin search")
                source = it.getQueryParameter("source")
                keyWord = it.getQueryParameter("keyword")
            }
        }

        Log.d(TAG, "source = " + source)
        Log.d(TAG, "keyWord = " + keyWord)

        // Final fallback: the search source, else the input's top-level "source"; "a_n" also falls
        // back to that same "source" field when no keyword was found.
        out.get("d_n")?.asString.let {
            if (it == null || it.isEmpty()) {
                out.addProperty("d_n", source ?: input.get("source")?.asString ?: "")
            }
        }

        out.get("a_n")?.asString.let {
            if (it == null || it.isEmpty()) {
                out.addProperty("a_n", keyWord ?: input.get("source")?.asString ?: "")
            }
        }

        // Exclusion runs only after all name sources have been tried, so excluded names cannot be
        // added back.
        excludeInfo(out)
    }

    /**
     * Removes keys according to ADMA.exclude bits: 0x1 "t", 0x2 "d", 0x4 every key starting with
     * "i", 0x8 "v", 0x10 "a_n", 0x20 "d_n". Example: exclude 0x24 removes all image keys and
     * "d_n".
     */
    protected fun excludeInfo(out: JsonObject) {
        Log.d(TAG, "INFO = " + out)
        // ADMA.exclude is a bit mask of the fields to drop
        if (ADMA.exclude and 0x00000001 == 0x00000001) {
            out.remove("t")
        }
        if (ADMA.exclude and 0x00000002 == 0x00000002) {
            out.remove("d")
        }
        if (ADMA.exclude and 0x00000004 == 0x00000004) {
            // Removing through the iterator lets image keys be dropped during the loop.
            val iter = out.keySet().iterator()
            while (iter.hasNext()) {
                val key = iter.next();
                if (key.startsWith("i")) {
                    iter.remove();
                }
            }
        }
        if (ADMA.exclude and 0x00000008 == 0x00000008) {
            out.remove("v")
        }
        if (ADMA.exclude and 0x00000010 == 0x00000010) {
            out.remove("a_n")
        }
        if (ADMA.exclude and 0x00000020 == 0x00000020) {
            out.remove("d_n")
        }
    }

    companion object {
        /**
         * Matches only a JSONObject that has "interaction_type" and lacks "language"; every other
         * value, including null, fails.
         */
        val defaultCheck = object : ReflectUtils.Check {
            override fun check(value: Any?): Boolean {
                if (value is JSONObject) {
                    if (value.has("interaction_type") && !value.has("language")) {
                        return true
                    }
                }
                return false
            }
        }

        // picks the parser matching the installed SDK version
        private val factory: TTFactory by lazy {
            // Any reflection failure gives an empty version, which falls through to
            // TTFactoryDefault.
            val version = runCatching {
                val manager = Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk").getMethod("getAdManager").invoke(null)
                manager.javaClass.getMethod("getSDKVersion").invoke(manager).toString()
            }.getOrElse { "" }
            Log.d("TTAdMaterial", " version -> " + version)
            when (version) {
                "3.8.0.3" -> TTFactory3803()
                "3.7.0.1" -> TTFactory3701()
                "3.6.1.3" -> TTFactory3613()
                "3.9.0.0" -> TTFactory3900()
                "4.0.0.1" -> TTFactory4001()
                else -> TTFactoryDefault()
            }
        }

        /**
         * The getter returns the same lazily created object on every call.
         */
        val instance: TTFactory
            get() = factory
    }
}
