/*
 * Wraps PackageManager and Intent calls for the app that holds the SDK. It reads the version code,
 * version name, package name and update time, either for the running app or for an APK file on
 * disk, and it installs such an APK. It also checks for other apps and launches them by package or
 * by URL scheme, and it hashes files with MD5. Members reach their Context through the private
 * context property, which unwraps ADConfig.mContext, so that field must be set before those calls
 * or a NullPointerException is thrown. Lookups return -1, an empty string or null instead of
 * throwing when package data cannot be read.
 */
package android.magic.sdk

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.magic.sdk.ad.ADConfig
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileInputStream
import java.math.BigInteger
import java.security.MessageDigest
import kotlin.experimental.and

object APKHelper {
    /**
     * Computed on first read and then cached for the object's lifetime, so ADConfig.mContext must
     * already be set by that first read.
     */
    val currentIsDebugVersion: Boolean by lazy { isDebugVersion() }

    /**
     * 更新版本，弹出安装APK界面
     *
     * @param path 应用程序路径
     */
    internal fun installAPK(path: String) {
        val context = this.context
        val intent = Intent(Intent.ACTION_VIEW)
        val file = File(path)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Assigning flags replaces any earlier value, so the read grant is set first and
            // NEW_TASK is added afterwards with addFlags.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            val contentUri = FileProvider.getUriForFile(context, "${context.packageName}.magic.fileprovider", file)
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        }
        // Needed because the context may be the application context rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * 获取本程序的版本号
     */
    internal val APPVersionCode: Int
        get() {
            val pm = context.applicationContext.packageManager
            // A package that cannot be found yields -1, the same sentinel the archive readers
            // below return.
            return try {
                val pi = pm.getPackageInfo(context.applicationContext.packageName, 0)
                pi.versionCode
            } catch (e: Exception) {
                -1
            }
        }

    /**
     * 获取本apk的版本号
     *
     * @param apkPath apk文件目录
     */
    internal fun getApkVersionCode(apkPath: String): Int {
        val pm = context.applicationContext.packageManager
        return try {
            // getPackageArchiveInfo can return null for a file it cannot parse; reading
            // versionCode then throws, and the catch turns that into -1. The other archive readers
            // below behave the same way with their own fallback values.
            val pi = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES)
            pi.versionCode
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * 获取本程序的版本名称
     *
     */
    internal val apkVersionName: String
        get() {
            val pm = context.applicationContext.packageManager
            return try {
                val pi = pm.getPackageInfo(context.applicationContext.packageName, 0)
                pi.versionName
            } catch (e: Exception) {
                ""
            }
        }

    /**
     * 获取本app的版本名称
     *
     * @param apkPath apk文件目录
     */
    internal fun getApkVersionName(apkPath: String): String {
        val pm = context.applicationContext.packageManager
        return try {
            val pi = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES)
            pi.versionName
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 获取本程序的包名
     *
     */
    internal val apkPackageName: String
        get() {
            val pm = context.applicationContext.packageManager
            return try {
                val pi = pm.getPackageInfo(context.applicationContext.packageName, 0)
                pi.packageName
            } catch (e: Exception) {
                ""
            }
        }

    /**
     * 获取本app的包名
     *
     * @param apkPath apk文件目录
     */
    internal fun getApkPackageName(apkPath: String): String {
        // A missing file returns early without asking PackageManager to parse anything.
        if (!File(apkPath).exists()) return ""
        val pm = context.applicationContext.packageManager
        return try {
            val pi = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES)
            pi.packageName
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 获取本app的最后更新时间
     *
     */
    internal val apkLastUpdateTime: Long
        get() {
            val pm = context.applicationContext.packageManager
            return try {
                val pi = pm.getPackageInfo(context.applicationContext.packageName, 0)
                pi.lastUpdateTime
            } catch (e: Exception) {
                -1
            }
        }

    /**
     * 获取本app的最后更新时间
     *
     * @param apkPath apk文件目录
     */
    internal fun getApkLastUpdateTime(apkPath: String): Long {
        val pm = context.applicationContext.packageManager
        return try {
            val pi = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES)
            pi.lastUpdateTime
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * 获取本应用的名称
     *
     * @param context 上下文
     */
    internal fun getAppName(context: Context): String? {
        try {
            val packageManger = context.packageManager
            val packageInfo = packageManger.getPackageInfo(context.packageName, 0)
            // labelRes is 0 when the label is a literal string rather than a resource; getString
            // then throws and the method returns null.
            val labelRes = packageInfo.applicationInfo.labelRes
            return context.resources.getString(labelRes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 删除文件
     *
     * @param filePath 文件路径
     */
    internal fun deleteFile(filePath: String?) {
        if (filePath == null) return
        val file = File(filePath)
        try {
            // Directories and missing paths are skipped without logging.
            if (file.isFile) {
                file.delete()
                Log.e("SDK_LOG", "删除成功")
            }
        } catch (e: Exception) {
            Log.e("SDK_LOG", e.message)
        }
    }

    /**
     * 获取apk的md5值
     *
     * @param path apk文件路径
     */
    fun getMD5(path: String): String? {
        return getMD5(File(path))
    }

    /**
     * 获取apk的md5值
     *
     * @param file apk文件
     */
    fun getMD5(file: File?): String? {
        return checksum(file)
    }

    /**
     * md5加密
     *
     * @param file 文件
     */
    fun checksum(file: File?): String? {
        // Any exception, such as a missing or unreadable file, makes the result an empty string
        // rather than null.
        try {
            val fis = FileInputStream(file)
            val md = MessageDigest.getInstance("MD5")
            //从文件中读取内容
            var read = 0
            val buffer = ByteArray(1024)
            // A read of 0 bytes adds nothing and the loop runs again; only -1, the end of the
            // stream, stops it.
            while (true) {
                read = fis.read(buffer)
                if (read > 0) {
                    md.update(buffer, 0, read)
                }
                if (read == -1) {
                    break
                }
            }
            fis.close()
            val bytes = md.digest()
            if (bytes != null) {
                var hexValue = "0x"
                for (i in bytes.indices) {
                    hexValue += ((bytes[i] and 0xFF.toByte()) + 0x100).toString(16).substring(1).toUpperCase()
                }
                // The signum 1 keeps the digest positive; toString(16) gives lowercase hex without
                // leading zeros, which the padding puts back, so every digest has 32 characters.
                val bi = BigInteger(1, bytes)
                return bi.toString(16).padStart(32, '0')
            }
        } catch (e: Exception) {
            return ""
        }
        return ""
    }

    private fun isDebugVersion(): Boolean {
        // True only when the manifest marks the app debuggable.
        return ApplicationInfo.FLAG_DEBUGGABLE == context.applicationContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
    }

    /**
     * Throws NullPointerException while ADConfig.mContext is null. Every helper here depends on it
     * except getAppName, which takes its own context, and startAppByPackageName, which unwraps the
     * same field directly.
     */
    private val context: android.content.Context
        get() = ADConfig.mContext!!

    /**
     * 通过某个scheme url读取包名判断是否存在
     * @param url String
     * @return Boolean
     */
    internal fun hasAppByUrl(url: String) : Boolean {
        val pm = context.packageManager

        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri
        // Any activity whose filter accepts the URI counts, not only one in a particular package.
        val list = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
        return (list != null && list.size > 0)
    }


    internal fun hasAppByPackageName(packageName: String) : Boolean {
        val pm = context.packageManager

        // Only packages that expose a launcher activity count as present.
        val resolveIntent = Intent(Intent.ACTION_MAIN, null)
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        resolveIntent.setPackage(packageName)
        val list = pm.queryIntentActivities(resolveIntent, 0)
        return (list != null && list.size > 0)
    }

    /**
     * 通过某个scheme url打开app
     * @param url String
     */
    internal fun startAppByUrl(url: String) {
        val pm = context.packageManager

        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)

        val list = pm.queryIntentActivities(intent, 0)
        // Starting only when at least one activity resolves avoids ActivityNotFoundException.
        if (list.isNotEmpty()) {
            val ctx = context
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (ctx !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            ctx.startActivity(intent)
        }
    }

    /**
     * 通过包名打开APP
     * @param packageName String
     */
    internal fun startAppByPackageName(packageName: String) {
        val context = ADConfig.mContext!!
        val pm = context.packageManager
        val resolveIntent = Intent(Intent.ACTION_MAIN, null)
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        resolveIntent.setPackage(packageName)
        val resolveinfos = pm.queryIntentActivities(resolveIntent, 0)

        // When the package has several launcher activities, the first one returned is used; with
        // none, nothing is started.
        val resolveinfo = resolveinfos.firstOrNull()
        if (resolveinfo != null) {
            val className = resolveinfo.activityInfo.name
            val startIntent = Intent(Intent.ACTION_MAIN)
            startIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            startIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The explicit component pins the launch to that activity instead of letting the
            // system resolve it again.
            val cn = ComponentName(packageName, className)
            startIntent.component = cn
            context.startActivity(startIntent)
        }
    }
}
