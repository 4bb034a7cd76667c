/*
 * Holds download and install details for one app package; ADItem.doClick fills url, packageName,
 * fallbackUrl and md5.
 */
package android.magic.sdk.ad

internal class InstallAPKInfo{
    var url: String = ""

    var packageName: String = ""

    var fallbackUrl: String = ""

    var md5: String = ""

    var path: String = ""

    var realPackageName: String = ""

    var startInstallTime: Long = Long.MAX_VALUE
}
