/*
 * Callback for an APK request. onApkLoad delivers the loaded result, and onNoApk delivers a code
 * and a message.
 */
package ad.install

import com.qq.e.ads.dfa.GDTApk

interface RequestApkListener {
    fun onApkLoad(apk: GDTApk)

    fun onNoApk(code: Int, msg: String)
}
