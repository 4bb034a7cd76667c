/*
 * Wraps Gson to turn objects into JSON text and back, as an untyped element tree, a typed object
 * or a list converted item by item; every call builds its own Gson, so no state is shared between
 * calls.
 */
package com.jalvono.frame.utils

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object JsonUtils {

    fun isJsonFormat(json: String):Boolean{
        // Objects are judged by their first character alone: "{abc" passes, while "[1" fails
        // because text starting with [ must also end with ] or }.
        return !TextUtils.isEmpty(json) && (json.startsWith("{") || (json.startsWith("[") && (json.endsWith("]") || json.endsWith("}"))))
    }

    fun encode(json: Any?): String {
        val gson = Gson()
        return gson.toJson(json)
    }


    fun encode(json: Any?, isPretty: Boolean): String {
        var gson = Gson()
        if (isPretty) {
            gson = GsonBuilder().setPrettyPrinting().create()
        }
        return gson.toJson(json)
    }


    fun decode(json: String?): Any {
        val json_parser = JsonParser()
        // Yields a generic Gson element tree rather than an object bound to a class.
        return json_parser.parse(json)
    }

    fun <T : Any> decode(json: String?, type: Type?): T {
        return Gson().fromJson<T>(json, type)
    }

    fun <T : Any> decode(json: String?, clazz: Class<T>?): T {
        return Gson().fromJson<T>(json, clazz)
    }

    /**
     * json 2 ArrayList<T>
     */
    fun <T : Any> jsonToArrayList(json: String?, clazz: Class<T>?): List<T> {
        val type = object : TypeToken<ArrayList<JsonObject>>() {}.type
        // Null input makes Gson return null here, which falls through to the empty list below.
        val jsonObjs = Gson().fromJson<ArrayList<JsonObject>>(json, type)
        if (jsonObjs != null) {
            val arrayList = ArrayList<T>()
            for (jsonObj in jsonObjs) {
                // Each element is bound to clazz on its own, so the returned list holds T rather
                // than JsonObject.
                arrayList.add(Gson().fromJson<T>(jsonObj, clazz))
            }

            return arrayList
        }
        return ArrayList()
    }
}
