/*
 * Acts on an ad click URL. A hierarchical URL with query type=1 is a download link:
 * DownloadAPKReceiver decides between a callback that stores attribution and opens the installed
 * app, and one that starts a DownloadApkUtils download whose listener stores attribution once the
 * download is enqueued. Attribution (source, ssp name, strategy id, package, wake link, campaign
 * id) goes into preferences under keys prefixed by the package name. Every other URL opens in a
 * browser activity, except non-hierarchical URLs from classes other than the three link-ad names,
 * which are dropped. The downloading flag, shared between the listener and handleLink, stops
 * repeated taps from starting a second download.
 */
package selviria.ad.device

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.android.sdk.lib.common.Kue
import java.net.URLDecoder
import kotlin.reflect.KClass
import selviria.ad.browser.AdBrowserActivity
import selviria.ad.browser.AdBrowserActivityOutApp
import selviria.ad.utils.DownloadAPKReceiver
import selviria.ad.utils.DownloadApkUtils

class LinkAdHandler {
    private val linkAdName = "LinkAd"
    private val linkIconAdName = "LinkIconAd"
    private val dspSdkAdName = "DspSdkAd"

    /**
     * Only onStart sets this to true. onFailure, onEnqueued, onFinish and stopDownloading clear
     * it.
     */
    private var downloading = false


    fun stopDownloading() {
        downloading = false
    }

    fun openAdPage(context: Context?, url: String?, target: String? = null) {
        // A target of "new_task" opens AdBrowserActivityOutApp; any other value, including null,
        // opens AdBrowserActivity.
        val intent = Intent(context, if (target == "new_task") AdBrowserActivityOutApp::class.java else AdBrowserActivity::class.java)
        intent.putExtra("url", url)
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context. A
        // null context also gets the flag, but then the safe call skips startActivity.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context?.startActivity(intent)
    }

    fun handleLink(context: Context, clazz: KClass<*>, url: String,downloadFrom:String,sspName:String,strategyId:Int,target: String? = null) {
        val uri = Uri.parse(url)
        // On Android, getQueryParameter throws for opaque URIs such as mailto:, so only
        // hierarchical URIs are inspected for a type.
        if (uri != null && uri.isHierarchical) {
            val type = uri.getQueryParameter("type")
            if ("1" == type) {
                // A second tap while a download is running only shows the toast.
                if (downloading) {
                    Toast.makeText(context, "已开始下载", Toast.LENGTH_LONG).show()
                    return
                }
                val from = uri.getQueryParameter("from")
                // URLDecoder.decode throws when "a" is absent, because its input is null, so wake
                // becomes an empty string.
                val wake: String = try {
                    val encoded = uri.getQueryParameter("a")
                    URLDecoder.decode(encoded, "UTF-8") ?: ""
                } catch (e: Exception) {
                    ""
                }
                val packageName = uri.getQueryParameter("package") ?: "com.example.defaultapp"
                val campaignId = uri.getQueryParameter("campaignId") ?: ""
                DownloadAPKReceiver.openOrDownload(context, wake, packageName, { ctx ->
                    val editor = ImageLoader.getPreferences(Kue.kue).edit()
                    // Prefixing keys with packageName plus "|" keeps records for different apps
                    // apart. ACTIVITY_APK_* keys mark the open-installed-app path, and
                    // DOWNLOAD_APK_* keys mark the download path.
                    editor.putString(packageName + "|ACTIVITY_APK_FROM", downloadFrom)
                    editor.putString(packageName + "|ACTIVITY_APK_FROM_SSPNAME", sspName)
                    editor.putInt(packageName + "|ACTIVITY_APK_FROM_STRATEGYID", strategyId)
                    editor.putString(packageName + "|ACTIVITY_APK_PACKAGE", packageName)
                    editor.putString(packageName + "|ACTIVITY_APK_WAKE", wake)
                    editor.putString(packageName + "|ACTIVITY_APK_CAMPAIGN_ID", campaignId)
                    editor.apply()
                    DownloadAPKReceiver.openApp(wake, ctx, packageName, false)
                }, { _ ->
                    val downloader = DownloadApkUtils.Builder()
                            .setContext(context)
                            .setUrl(url)
                            .build()
                    downloader.setListener(object : DownloadListener() {
                        override fun onFailure(code: Int, errorMessage: String) {
                            downloading = false
                            Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show()
                        }

                        override fun onStart() {
                            downloading = true
                            Toast.makeText(context, "已开始下载", Toast.LENGTH_LONG).show()
                        }

                        override fun onEnqueued() {
                            // The flag is already cleared once the download is queued, so a later
                            // tap on the same link can start another download.
                            downloading = false
                            Logger.tag("DownloadEntrance").debug(
                                    "simpleName=${clazz.simpleName} , downloadFrom=$downloadFrom , packageName=$packageName , campaignId=$campaignId , url=$url"
                            )
                            val editor = ImageLoader.getPreferences(Kue.kue).edit()
                            editor.putString(packageName + "|DOWNLOAD_APK_FROM", downloadFrom)
                            editor.putString(packageName + "|DOWNLOAD_APK_SSPNAME", sspName)
                            editor.putInt(packageName + "|DOWNLOAD_APK_STRATEGYID", strategyId)
                            editor.putString(packageName + "|DOWNLOAD_APK_PACKAGE", packageName)
                            editor.putString(packageName + "|DOWNLOAD_APK_WAKE", wake)
                            editor.putString(packageName + "|DOWNLOAD_APK_CAMPAIGN_ID", campaignId)
                            editor.apply()
                        }

                        override fun onFinish() {
                            downloading = false
                        }

                        override fun onStatus(downloadId: Int, status: Int, errorMessage: String) {
                        }

                    })
                    downloader.download()
                })
                // Stops download links from also falling through to openAdPage.
                return
            }
        } else {
            // A hierarchical URL whose type is not "1" reaches openAdPage from any class. Only
            // non-hierarchical ones are limited to these three class names.
            if (clazz.simpleName != linkAdName
                    && clazz.simpleName != dspSdkAdName
                    && clazz.simpleName != linkIconAdName) {
                return
            }
        }

        openAdPage(context, url, target)
    }
}
