/*
 * Loads a catalog tree once from the bundled cookbook_catalog.json asset and sends JSON POST
 * requests to tonic endpoints. ensureInit must run before getCatalog, because it fills the shared
 * catalogs list that getCatalog indexes by CatalogType ordinal. parseCatalog turns each top-level
 * JSON object into a Catalog whose tags carry the parent mid. postTonicRequest reuses one
 * OkHttpClient, runs asynchronously and reports to the caller's Callback on OkHttp's background
 * thread, treating transport errors, a nonzero error_code and parse exceptions alike as failure.
 */
package com.mx.seldabex.tonic.model

import android.content.Context
import java.io.IOException
import java.util.ArrayList
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

object TonicService {

	/**
	 * Guards ensureInit so the asset is read and parsed only on the first call; later calls return
	 * at once.
	 */
	private var initialized = false
	private lateinit var catalogs: ArrayList<Catalog>
	private var okHttpClient: OkHttpClient = OkHttpClient()

	const val TonicListUrl = "http://test-api.sample-health.example/api/health/tonic/tonic_list"
	const val TonicDetailUrl = "http://test-api.sample-health.example/api/health/tonic/tonic_detail"

	enum class CatalogType {
		Cookbook,
		ThickSoup,
		Soup,
		Gruel,
		Juice,
		Wine,
	}

	class CatalogTag(val mMainId: Int, val mId: Int, val mName: String)

	class Catalog(val id: Int, val mName: String, private val mCatalogTags: List<CatalogTag>) {
		val tagCount: Int
			get() = mCatalogTags.size

		fun getTagName(index: Int): String {
			return mCatalogTags[index].mName
		}

		fun getTagSubId(index: Int): Int {
			return mCatalogTags[index].mId
		}
	}

	interface Callback {
		fun onFailure()
		fun onSuccess(jsonObject: JSONObject)
	}

	data class Tonic(val mId: Int, val mMainId: Int, val mSubId: Int, val mAid: Int,
					 val mTitle: String, val mEffect: String) {
	}

	fun ensureInit(context: Context) {
		if (!initialized) {
			// Capacity 6 matches the six CatalogType constants, though the list still grows if the
			// asset holds more entries.
			catalogs = ArrayList(6)

			val globalCatalog = context.assets.open("cookbook_catalog.json").bufferedReader()
				.use { it.readText() }
			val mainArray = JSONArray(globalCatalog)

			val size = mainArray.length()
			for (i in 0 until size) {
				catalogs.add(parseCatalog(mainArray.getJSONObject(i)))
			}

			initialized = true
		}
	}

	/**
	 * Relies on the asset listing catalogs in the same order as CatalogType: Cookbook maps to
	 * index 0 and Wine to index 5. It throws if ensureInit has not run, because catalogs is an
	 * uninitialized lateinit, or if the asset holds fewer entries than the ordinal needs.
	 */
	fun getCatalog(cat: CatalogType): Catalog {
		val index = cat.ordinal
		return catalogs[index]
	}

	fun postTonicRequest(args: JSONObject, url: String, callback: Callback) {
		val params = args.toString()
		val body: RequestBody =
			params.toRequestBody(("application/json").toMediaType())

		val request: Request = Request.Builder().url(url)
			.addHeader("ver", "1.0")
			.post(body)
			.build()
		okHttpClient.newCall(request).enqueue(object : okhttp3.Callback {
			override fun onFailure(call: okhttp3.Call, e: IOException) {
				callback.onFailure()
			}

			override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
					try {
							// A null body becomes an empty string, which JSONObject rejects with
							// an exception, so it ends in onFailure through the catch.
							val text: String = response.body?.string() ?: ""
							val jsonObject = JSONObject(text)
							// A reply that parses but has a nonzero error_code counts as failure,
							// and a missing error_code key throws into the catch.
							if (jsonObject.getInt("error_code") != 0) {
								callback.onFailure()
								return
							}
							callback.onSuccess(jsonObject)
					} catch (e: Throwable) {
						callback.onFailure()
					}
			}
		})
	}

	private fun parseCatalog(mainObj: JSONObject): Catalog {
		val mid = mainObj.getInt("mid")
		val main = mainObj.getString("main")
		val subCatalog = mainObj.getJSONArray("sub")

		var catalog = ArrayList<CatalogTag>()
		val size = subCatalog.length()
		for (i in 0 until size) {
			val subObj = subCatalog.getJSONObject(i)
			val sid = subObj.getInt("sid")
			val sub = subObj.getString("sub")
			// Each tag stores its parent's mid, so a tag on its own tells which catalog it belongs
			// to.
			catalog.add(CatalogTag(mid,sid, sub))
		}

		return Catalog(mid,main, catalog)
	}

}
