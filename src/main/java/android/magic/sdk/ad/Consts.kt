/*
 * Holds the ad model-type constants and the endpoint addresses, most kept in prefixed,
 * RC4-encrypted hex form. codecStr converts between that form and plain text. The request, report
 * and render-page accessors pick one stored value from ADConfig.mIsDebug or
 * ADConfig.isWonderfulApp() and pass it through codecStr, so callers read plain text. A failed
 * decode yields an empty string rather than null.
 */
package android.magic.sdk.ad

import android.magic.sdk.algorithm.bytes2HexString
import android.magic.sdk.algorithm.hexString2Bytes
import android.magic.sdk.algorithm.rc4

class Consts {

    companion object {
        /**
         * MIN and MAX bracket the mode range 1 to 4, so a mode id can be range-checked against
         * them. MIN shares its value with IMAGE_MODE_LARG_IMG.
         */
        val IMAGE_MODE_MIN : Int        = 1  // 不要改值
        val IMAGE_MODE_LARG_IMG : Int   = 1  // 横版大图验证广告
        val IMAGE_MODE_VIDEO : Int      = 2  // 视频广告(包括 全屏视频广告、插屏视频广告)
        val IMAGE_MODE_INSERT_SCREEN : Int = 3  // 插屏广告
        val IMAGE_MODE_ICON : Int       = 4
        val IMAGE_MODE_MAX : Int        = 4  // 不要改值

        // == 线上地址
        internal val RequestUrl_RELEASE_wonderful  = "@_@DDFFC9B0D3494D7CF15142432E4BD884AA18DF6FBFFBB375CBC32312DEEA2C04FAA976BC80E4909D7287AC11726B6007F6B2C08353B6729A87D0C382A8189A7523E87C82CD03"
        internal val ReportUrl_wonderful  = "@_@E49271D17AC96B82771D3C518959F82D477BE47B7C7CCF154C04046EDD7D5AFA6906440C613E62D9464E815662B910404C0C1F0A8B3432EB883E312BD2881B012E0346011A"
        internal val RequestUrl_Default  = "@_@9C0D995BA5F791628A08195C3765C6BFE838F0F0D42927B7C96029987987E8C016C5B269849D4ED5B5FF86ED63B5761DCEB1158F0B2F284B7B42008BEA428452779F6B"
        // == 测试地址
        internal val RequestUrl_Debug  = "@_@C3D5016222EB6DE235AD7502C98827AE8D72689EE50E7BBDD7EB326A3FEFE11612154C802A5ED7BD7BF7BE1A41F2640522F93532E7BA2D"

        internal val ReportUrl_Default = "@_@C5F3F324B028DFE0CF3100274BD2EC580D786B9250BAB13BCD24B705C3A3C52F7B863B4C637A8C88D29ABDBFF54C9A1D7ACB5B6EF1FEC74BAC283C0344E1F06776"

        internal val JSRenderPage_Default = "@_@AE5BB437192A498487F20DEEC88C5802132C3E2E5C144B00A29D448A2B5A97A278899A" // 线上地址
        internal val JSRenderPage_Debug = "@_@A94D857E5B62BD7FD3DEE2552CA9677161918056E353966F98D061E5FA5422A2BDDE19E853AE05" // 测试地址
        internal val DataReportUrl_Debug = "http://test-report.example"
        internal val DataReportUrl_Default = "https://report.example"


        // Strings starting with "@_@" are RC4-decoded from hex; anything else is encoded into that form
        internal fun codecStr(value : String) : String?{
            // An empty input comes back empty without the prefix, so it is never treated as
            // encoded.
            if (value.length == 0)
                return ""
            if (!value.startsWith("@_@")){
                val data = value.toByteArray()
                val key = String.format("ZZZ%dBBB", data.size)
                val encrypted = rc4(data, key)
                return "@_@" + bytes2HexString(encrypted);
            }
            else{
                // Strips the three-character prefix so that only the hex digits are parsed.
                val hex = value.substring(3, value.length)

                var data = hexString2Bytes(hex)
                // If hex parsing or RC4 returns null, control falls through to the empty-string
                // return below.
                if (data != null){
                    val key = String.format("ZZZ%dBBB", data.size)

                    data = rc4(data, key)
                    if (data != null)
                        // Kotlin's String(ByteArray) decodes as UTF-8, matching the UTF-8 bytes
                        // that toByteArray produced when the value was encoded.
                        return String(data)
                }
            }
            return ""
        }


        private fun getRequestUrl_RELEASE() : String? {
            // Uses the wonderful variant only when ADConfig reports that app; every other app gets
            // the default address.
            return codecStr(if(isWonderfulApp()) RequestUrl_RELEASE_wonderful else RequestUrl_Default)
        }

        private fun getRequestUrl_DEBUG() : String? {
            return codecStr(RequestUrl_Debug)
        }

        fun getReportUrl() : String?{
            return codecStr(if(isWonderfulApp()) ReportUrl_wonderful else ReportUrl_Default)
        }

        fun getDataReportUrl() : String?{
            // Unlike the other accessors, the candidates passed here carry no prefix, so codecStr
            // takes its encoding branch for them.
            return codecStr(if (ADConfig.mIsDebug) DataReportUrl_Debug else DataReportUrl_Default)
        }

        fun requestUrl() : String?{
            // Debug mode takes the test address; otherwise the release selection above applies.
            return if (ADConfig.mIsDebug) getRequestUrl_DEBUG() else getRequestUrl_RELEASE()
        }

        fun jsRenderPage() : String?
        {
            return codecStr(if (ADConfig.mIsDebug) JSRenderPage_Debug else JSRenderPage_Default)
        }

        private fun isWonderfulApp() : Boolean {
            return ADConfig.isWonderfulApp()
        }

        @JvmStatic
        fun main(args: Array<String>) {
            // codecStr never returns null on these paths, so toString only ever yields the decoded
            // text or an empty string.
            var str = codecStr(RequestUrl_Debug).toString()
            System.out.print(str)
        }

        /**
         * Runs codecStr over several stored values in turn. Each result overwrites the last, and
         * only the final value's length is read.
         */
        internal fun testCodec(){

            var str = codecStr(RequestUrl_Default)
            str = codecStr(RequestUrl_Debug)
            str = codecStr(ReportUrl_Default)
            str = codecStr(RequestUrl_RELEASE_wonderful)
            str = codecStr(ReportUrl_Default)
            str = codecStr(JSRenderPage_Default)
            str = codecStr(JSRenderPage_Debug)
            str?.length
        }
    }
}
