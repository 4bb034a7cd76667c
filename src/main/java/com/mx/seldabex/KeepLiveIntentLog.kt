package com.mx.seldabex

import android.content.Context
import android.content.Intent

import java.net.URISyntaxException

/**
 * Prints an intent URI for each listed activity, and can start an activity from such a URI.
 */
object KeepLiveIntentLog {
    /**
     * Filled once by init, and showIntentLog visits the entries in the order they were added.
     */
    private val targets = mutableListOf<Class<out Any>>()

    init {
        // init target
        // --------- android ---------
        targets.add(com.android.sdk.DetailsActivity::class.java)
        targets.add(com.android.sdk.LinkActivity::class.java)

        // --------- com.baidu ---------
        targets.add(com.baidu.searchbox.SearchActivity::class.java)
        targets.add(com.baidu.NewsActivity::class.java)

        // --------- com.netease ---------
        targets.add(com.netease.cloudmusic.AlbumActivity::class.java)
        targets.add(com.netease.cloudmusic.MusicActivity::class.java)

        // --------- com.qq ---------
        targets.add(com.qq.chat.ChatActivity::class.java)
        targets.add(com.qq.reader.UserDetailActivity::class.java)

        // --------- com.sankuai ---------
        targets.add(com.sankuai.meituan.MineInfoActivity::class.java)
        targets.add(com.sankuai.meituan.PayActivity::class.java)

        // --------- com.shuqi ---------
        targets.add(com.shuqi.BookMainActivity::class.java)
        targets.add(com.shuqi.ReadEditActivity::class.java)

        // --------- com.sina ---------
        targets.add(com.sina.weibo.HotActivity::class.java)
        targets.add(com.sina.weibo.HotShareActivity::class.java)

        // --------- com.taobao ---------
        targets.add(com.taobao.taobao.MessageActivity::class.java)
        targets.add(com.taobao.taobao.ShopDetailActivity::class.java)

        // --------- com.tencent ---------
        targets.add(com.tencent.qqlive.QqListActivity::class.java)
        targets.add(com.tencent.qqlive.VideoPlayActivity::class.java)

        // --------- com.vivo ---------
        targets.add(com.vivo.ems.EmsEditActivity::class.java)
        targets.add(com.vivo.ems.EmsShowActivity::class.java)
    }

    fun showIntentLog(context: Context) {
        for (cls in targets) {
            val tmp = Intent(context, cls)

            // Flag 0 gives the intent: URI form, so each printed line carries the explicit
            // component of its class.
            val uriStr = tmp.toUri(0);
            println(uriStr)
        }
    }

    @Throws(URISyntaxException::class)
    fun testUri(context: Context, uri: String) {
        // The android-app scheme takes the package after the slashes, and uri is appended
        // unescaped. A malformed result throws URISyntaxException. If nothing matches,
        // startActivity throws ActivityNotFoundException.
        val intent1 = Intent.parseUri("android-app://com.ys.wfglds/$uri", 0)
        context.startActivity(intent1)
    }
}
