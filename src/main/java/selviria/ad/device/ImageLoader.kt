package selviria.ad.device

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Shows the image at a URL in an ImageView: fetched off the main thread, set on it. A null or
 * empty URL, a failed fetch or data that is no image leave the view as it is.
 */
object ImageLoader {
    private val client by lazy { OkHttpClient() }
    private val main = Handler(Looper.getMainLooper())

    fun load(view: ImageView, url: String?) {
        // A URL that OkHttp cannot parse makes url() throw. runCatching turns that into null,
        // handled like an empty URL.
        val request = url?.takeIf { it.isNotEmpty() }
            ?.let { runCatching { Request.Builder().url(it).build() }.getOrNull() } ?: return
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.tag("ImageLoader").warn("$url: $e")
            }

            override fun onResponse(call: Call, response: Response) {
                // A non-2xx answer or a missing body gives null and changes nothing. use closes
                // the response on every path.
                val bytes = response.use { if (it.isSuccessful) it.body?.bytes() else null } ?: return
                // decodeByteArray returns null for bytes that are no image.
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return
                // The view is set on the main thread, as this callback runs on OkHttp's thread.
                main.post { view.setImageBitmap(bitmap) }
            }
        })
    }

    fun loadImage(view: ImageView, url: String?) = load(view, url)
}
