package com.mx.seldabex.mainframe

import android.graphics.Color
import android.os.Handler
import android.widget.TextView
import com.lorvavik.pulltorefresh.MyAdapter
import com.mx.seldabex.R
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

private val client = OkHttpClient()

/**
 * The hospital and food lookups' call, as QueryPage makes its own: body posted as JSON with header
 * ver 1.5.0; parse reads the answer's data on the network thread, and done gets its result through
 * handler, or null when the call fails, error_code is not 0 or parse throws.
 */
fun <T> postLookup(url: String, body: JSONObject, handler: Handler, parse: (JSONObject) -> T, done: (T?) -> Unit) {
    val request = Request.Builder()
        .url(url)
        .addHeader("ver", "1.5.0")
        .post(body.toString().toRequestBody("application/json".toMediaType()))
        .build()
    client.newCall(request).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // done always runs through handler, on that handler's thread, never on the network
            // thread.
            handler.post { done(null) }
        }

        override fun onResponse(call: Call, response: Response) {
            // runCatching turns a null body, bad JSON, a missing error_code or data, and any throw
            // from parse into null.
            val result = runCatching {
                val bodyData = JSONObject(response.body!!.string())
                // A parse that returns null looks to done the same as a failure.
                if (bodyData.getInt("error_code") != 0) null else parse(bodyData.getJSONObject("data"))
            }.getOrNull()
            handler.post { done(result) }
        }
    })
}

/**
 * The lookups' left-hand list (rows item_layout): names, the selected one coloured as QueryPage
 * colours its choice; a tap on row i calls onClick(i).
 */
fun choiceAdapter(names: List<String>, selected: () -> Int, onClick: (Int) -> Unit): MyAdapter {
    val adapter = MyAdapter(names, R.layout.item_layout)
    // selected() is read each time a row is bound, so after a selection change the caller must
    // call notifyDataSetChanged.
    adapter.setViewHolder { holder, i ->
        val name = holder.itemView.findViewById<TextView>(R.id.tv_name)
        name.text = names[i]
        name.setTextColor(if (i == selected()) Color.rgb(0x35, 0xcd, 0xb6) else Color.BLACK)
        // The listener is set on every bind because ViewHolders are reused for other rows.
        holder.itemView.setOnClickListener { onClick(i) }
    }
    return adapter
}
