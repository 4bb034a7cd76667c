/*
 * Loads ad configuration lists from a remote endpoint, falling back to the copy saved in
 * preferences and then to a bundled asset, and reports ad lifecycle events as key-value maps.
 * loadAdConfigs drives requestAdConfigs, which may skip the network while the saved list is still
 * fresh, decrypts and inflates the streamed response, saves the raw JSON under SSP_AD_LIST and
 * parses it through parseList and parseAdConfig; sspType records which source won. Events flow
 * from reportEvent to buildAndSendEvent to sendAdEvent, which turns action names into short codes
 * through actionAliases and drops null-like values with validPut. requestStatus and
 * requestStatusMsg are written by the request path and are read only when sendAdEvent handles the
 * request_state action.
 */
package selviria.ad.config

import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.jalvono.frame.utils.ToastUtils
import com.android.sdk.lib.common.Kue
import com.android.sdk.lib.common.repository.http.HostInterceptor
import com.android.sdk.lib.common.repository.http.okhttp.HttpResponse
import com.android.sdk.lib.common.repository.http.okhttp.KueOkHttp
import com.android.sdk.lib.common.util.IOUtils
import com.android.sdk.report.BaseReportSDK
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.qq.e.comm.util.Md5Util
import selviria.ad.AdViewFactory
import selviria.ad.base.AdSdkConfig
import selviria.ad.data.AdConfig
import selviria.ad.data.AdConfigInfo
import selviria.ad.data.Script
import selviria.ad.device.CacheStrategy
import selviria.ad.device.DeviceHolder
import selviria.ad.device.DeviceLocator
import selviria.ad.device.ImageLoader
import selviria.ad.device.KeyedDecryptor
import selviria.ad.device.Logger
import selviria.ad.device.StringDecoder
import selviria.ad.repository.AdConfigManager
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.util.zip.DataFormatException
import java.util.zip.Inflater

/**
 * 广告仓库
 */
object AdRepository {
    /**
     * 当前的广告数据是哪个请求环节拿到的，1表示网络请求，2表示缓存的配置文件，3表示默认配置文件
     */
    var sspType = -1
        /**
         * Only loadAdConfigs writes this, so it stays -1 until the first load. sendAdEvent sends
         * it as ssp_type for every action except request_ssp and request_state, and validPut keeps
         * -1 because "-1" is neither empty nor "null".
         */
        private set

    /**
     * Set by requestAdConfigs: 1 after the server JSON parses, 0 on a JSONException while reading
     * it, and -1 on any other exception in the request; sent as p1 only with request_state events.
     */
    private var requestStatus = -1

    /**
     * Holds a success text or at most the first 12 characters of an exception message (take(12));
     * sent as p2 alongside requestStatus.
     */
    private var requestStatusMsg = ""

    /**
     * Read once when the object is first initialised and used only as the base URL of httpClient.
     */
    private val baseUrl: String = AdSdkConfig.AdLoadState.getConfigBaseUrl()

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so this call runs
     * after baseUrl has already been read.
     */
    init {
        AdSdkConfig.AdLoadState.initialize()
    }

    /**
     * Built on first use and shared by both list requests below. The default lazy mode is
     * synchronized, so concurrent first callers get the same instance.
     */
    val httpClient: KueOkHttp by lazy {
        val kueOkHttp = KueOkHttp()
        kueOkHttp.configs {
            setBaseURL(baseUrl)
            setTimeout(30000)
            setHostKey("ad_request")
        }
        kueOkHttp.create(listOf(HostInterceptor()))
        kueOkHttp
    }

    /**
     * Maps full action names to the short codes sent as act. Lookups must match the key exactly,
     * including the "sucess" spelling, for example "apply_sucess" gives "als". An action missing
     * from the map yields no act entry.
     */
    private val actionAliases = HashMap<String, String>()

    init {
        actionAliases["pre_entrance"] = "pe"
        actionAliases["pre_apply"] = "pa"
        actionAliases["pre_apply_sucess"] = "pss"
        actionAliases["pre_timeout"] = "pt"
        actionAliases["pre_render_success"] = "prs"
        actionAliases["pre_render_fail"] = "prf"
        actionAliases["pre_remove"] = "pr"
        actionAliases["pre_fail"] = "pf"
        actionAliases["entrance"] = "en"
        actionAliases["apply"] = "alp"
        actionAliases["apply_cache"] = "alc"
        actionAliases["use_cache"] = "uc"
        actionAliases["apply_sucess"] = "als"
        actionAliases["fail"] = "fai"
        actionAliases["timeout"] = "to"
        actionAliases["render_sucess"] = "rs"
        actionAliases["render_fail"] = "rf"
        actionAliases["loading"] = "l"
        actionAliases["loading_again"] = "la_s"
        actionAliases["click_again"] = "la_c"
        actionAliases["close_again"] = "la_cl"
        actionAliases["loading_cache"] = "lc"
        actionAliases["play_completed"] = "pc"
        actionAliases["click_baidussp"] = "ck"
        actionAliases["click_adnew"] = "ckm"
        actionAliases["click_ad1"] = "ckw"
        actionAliases["apply_launch"] = "al"
        actionAliases["entrance_launch"] = "el"
        actionAliases["request_ssp"] = "sp_a"
        actionAliases["request_state"] = "sp_as"
        actionAliases["no_s"] = "no_s"
        actionAliases["it_t"] = "it_t"
    }

    /**
     * Unwraps the "data" object of the response before Gson maps it to clazz. If data is missing
     * or is the literal "[]", a wrapper with an empty data object is used instead. org.json's
     * getString turns an empty array into "[]". Any exception also falls back to that wrapper.
     * This covers malformed JSON, a non-empty array such as [1], where getJSONObject throws, and
     * null response data.
     */
    fun <T : Any> parseData(response: HttpResponse, clazz: Class<T>): T {
        return try {
            var result: JSONObject
            val json = JSONObject(response.getData())
            result = if(json.has("data") && json.getString("data") != "[]"){
                json.getJSONObject("data")
            }else{
                JSONObject("{\"data\":{}}")
            }
            AdConfigManager.getGson().fromJson(result.toString(), clazz)
        } catch (e: Exception) {
            AdConfigManager.getGson().fromJson("{\"data\":{}}", clazz)
        }
    }

    /**
     * Returns one Gson-mapped item per element of the top-level "data" array. For example,
     * {"data":[{...},{...}]} gives two items. errorCode and errorMessage are added to the parsed
     * object only when non-zero or non-empty. Only "data" is read afterwards, so they never reach
     * the result. A missing or non-array data, or any exception while mock is off, gives an empty
     * list.
     */
    private fun <T : Any> parseList(
        data: String,
        clazz: Class<T>,
        errorCode: Int? = 0,
        errorMessage: String? = ""
    ): List<T> {
        try {
            val element = JsonParser().parse(data)
            val jsonObject: JsonObject = element.asJsonObject
            if (errorCode == null || errorCode != 0) {
                jsonObject.addProperty("errorCode", errorCode)
            }
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                jsonObject.addProperty("errorMessage", errorMessage)
            }
            val list = mutableListOf<T>()
            val item = jsonObject.get("data")
            // Only a JsonArray produces items; a data object or a missing key falls through to the
            // empty list at the end.
            if (item is JsonArray) {
                val it = item.iterator()
                while (it.hasNext()) {
                    val jsonElement = it.next()

                    val e = AdConfigManager.getGson().fromJson(jsonElement, clazz)
                    list.add(e)
                }
                return list
            }
        } catch (e: Exception) {
            // With mock enabled, the exception is logged and rethrown. Inside requestAdConfigs it
            // reaches the outer catch, which sets requestStatus to -1 and returns an empty list.
            if (AdSdkConfig.AdLoadState.isMockEnabled()) {
                Log.e("MyKueConfigs", e.message ?: "")
                throw e
            }
        }
        return emptyList()
    }

    /**
     * Tries the network first, then the saved list, then the asset, and sets sspType to 1, 2 or 3
     * to match. requestAdConfigs returns an empty list on purpose while the saved list is fresh,
     * so a throttled call ends here with sspType 2. A network reply that parses to no items also
     * falls through to the saved list and the asset.
     */
    fun loadAdConfigs(filter: String, isForceRequest: Boolean): List<AdConfigInfo> {
        val configs = requestAdConfigs(filter, isForceRequest)
        if (configs.isEmpty()) {
            var cachedConfigs = loadCachedConfigs()
            if (cachedConfigs.isEmpty()) {
                sspType = 3
                cachedConfigs = loadAssetConfigs()
            } else {
                sspType = 2
            }
            return cachedConfigs
        }
        sspType = 1
        return configs
    }

    /**
     * For each script with non-empty content, parses its JSON into an AdConfig. If the first key
     * from keys() starts with "site_", the object under that key is used. For example,
     * {"site_1":{"posid":"x"}} becomes {"posid":"x"}. strategy_id comes from the script, and width
     * and height come from info. The result is stored on contentObj, and callers here use that
     * side effect and ignore the returned value. A parse failure is swallowed and leaves that
     * script's contentObj unchanged.
     */
    fun parseAdConfig(info: AdConfigInfo): AdConfig? {
        info.script?.forEach {
            var content = it.content
            if (content != null && content.isNotEmpty()) {
                try {
                    val json = JSONObject(content)
                    if (json.keys().hasNext()) {
                        val key = json.keys().next()
                        if (key.startsWith("site_")) {
                            content = json.getJSONObject(key).toString()
                        }
                    }
                    val config: AdConfig = AdConfigManager.getGson()
                        .fromJson(content, AdConfig::class.java)
                    config.strategy_id = it.strategy_id
                    config.width = info.width
                    config.height = info.height
                    it.contentObj = config
                } catch (e: Exception) {
                }
            }
        }

        return null
    }

    /**
     * Replaces the response data with the decrypted, inflated body. The key is the MD5 string of
     * the body length in decimal followed by a fixed string. For example, a 512-byte body uses
     * Md5Util.encode("512") plus that string. If either the OkHttp response or its body is null,
     * the data is left untouched. bytes() consumes the body, so it can be read only once here.
     */
    private fun decodeResponse(response: HttpResponse?) {
        response?.let {
            val okHttpResponse = it.getOkHttpResponse() ?: return@let
            val contentByte = okHttpResponse.body()?.bytes() ?: return@let
            //解密
            val `key` = "RESPONSE_KEY_PLACEHOLDER"
            val index = contentByte.size.toString()
            val indexMd5 = Md5Util.encode(index)
            val mdkKey: String = indexMd5 + key
            val keyedDecryptor = KeyedDecryptor(mdkKey.toByteArray())
            val content = keyedDecryptor.decrypt(contentByte)
            //解压
            val decompresser = Inflater()
            decompresser.reset()
            decompresser.setInput(content)
            // 解压失败时数据置为空
            var output = ByteArray(0)
            // Starts with room for the decrypted size and grows as inflated data exceeds it.
            val outputStream: ByteArrayOutputStream = ByteArrayOutputStream(content.size)
            try {
                outputStream.use { out ->
                    val buf = ByteArray(1024)
                    // Each inflate call fills at most 1024 bytes of buf, and the loop runs until
                    // the end of the compressed stream is reached.
                    while (!decompresser.finished()) {
                        val count: Int = decompresser.inflate(buf)
                        // Truncated data: no more input will come, so the output stays empty.
                        if (count == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) throw DataFormatException("truncated")
                        out.write(buf, 0, count)
                    }
                    // output is assigned only once the whole stream has inflated. Any Throwable is
                    // swallowed and leaves it empty, so the response data becomes "", and
                    // requestAdConfigs then switches to the plain /app/list request.
                    output = out.toByteArray()
                }
            } catch (e: Throwable) {
            }
            // Frees the Inflater's native zlib memory, and runs whether or not inflation
            // succeeded.
            decompresser.end()
            it.setData(String(output))
            Logger.tag("AdRepository").info("数据解密成功")
        }
    }

    /**
     * Forwards to buildAndSendEvent with adConfig null and no eventMap. defAm defaults to the
     * string "null", which validPut later drops.
     */
    fun reportEvent(
        action: String,
        defB: String? = null, defSid: Int? = null, defAc: Int? = null, defAm: String? = "null",
        defAdn: Int? = null, defSs: Int? = null, defShid: String? = null,
        defPoi4: String? = null, defPoi5: String? = null, defPoi6: String? = null, defPoi7: String? = null,
        defSc: String? = null, defApo: String? = null, defAtn: String? = null, defAtk: String? = null,
        session: String, sessionData: Map<String, Any>?
    ) {
        buildAndSendEvent(
            action, defB, null,
            defSid, defAc, defAm,
            defAdn, defSs, defShid,
            defPoi4, defPoi5, defPoi6, defPoi7,
            defSc, defApo, defAtn, defAtk,
            session, sessionData
        )
    }


    /**
     * Resolves b, the script config, apo, sid and atn by priority. It builds a tab-separated line
     * used only for the adreport log and picks adIndex for three preload actions. It then calls
     * sendAdEvent positionally, so that call gets the caller's defB in its apo slot and the
     * resolved apo in its defShid slot.
     */
    fun buildAndSendEvent(
        action: String,
        defB: String? = null, adConfig: AdConfigInfo? = null,
        defSid: Int? = null, defAc: Int? = null, defAm: String? = "null",
        defAdn: Int? = null, defSs: Int? = null, defShid: String? = null,
        defPoi4: String? = null, defPoi5: String? = null, defPoi6: String? = null, defPoi7: String? = null,
        defSc: String? = null, defApo: String? = null, defAtn: String? = null, defAtk: String? = null,
        session: String, sessionData: Map<String, Any>?, eventMap: Map<String, String>? = null
    ) {
        var defSid = defSid
        var b: String? = defB
        var config: Script? = null
        //黑名单配置存在时优先使用
        if (AdConfigManager.hasBlackConfig()) {
            b = AdConfigManager.BLACK_NAME
        }
        // The lookup needs both b and sid. Otherwise config stays null, and the ad type, idea_id
        // and plan_id columns become "null".
        if (b != null && defSid != null) {
            config = AdConfigManager.getScript(b, defSid)
        }

        //apo优先级：传入的shid优先级最高，其次config的posid，默认为"null"
        var apo = "null"
        config?.contentObj?.let {
            apo = it.posid ?: "null"
        }
        if(defShid != null && defShid.isNotEmpty()){
            apo = defShid
        }
        //sid优先级：传入的sid优先级最高，否则按apo查询对应的策略id
        if (apo.isNotEmpty() && (defSid ?: 0) <= 0) {
            val scriptByShowId = AdConfigManager.getScriptByShowId(apo)
            defSid = scriptByShowId?.contentObj?.strategy_id
        }

        //atn优先级：传入的atn优先级最高，其次config取得档案的atn，默认为null
        //此处拿的是config对应的adtype，而不是ad_type
        var atn: String? = null
        // A passed atn wins even when config exists. Otherwise adtype comes from the script's
        // parsed content, and stays null when contentObj is null.
        if(defAtn != null){
            atn = defAtn
        }else if (config != null){
            config.contentObj?.let {
                atn = it.adtype.toString()
            }
        }

        // Each element becomes one tab-separated column of the log line below, and nothing else
        // reads this list.
        val list = ArrayList<Any?>()
        list.add(DeviceHolder.getQid()) //qid
        list.add(DeviceHolder.getSdkVersion()) //sdk_version
        list.add("Android")
        list.add("Chrome")
        list.add(action)//事件
        list.add(b ?: "null")
        val adid = adConfig?.baidu_id ?: "null"//百度广告id
        list.add(adid)
        list.add(AdSdkConfig.AdLoadState.getDeviceToken())
        list.add(System.currentTimeMillis())
        val ac = if(config != null) config.ad_type else "null"
        list.add(ac) //广告类型
        list.add(defSid ?: "null") //策略id
        list.add("null")
        list.add("null")
        list.add("null")
        list.add("null")
        list.add("null")
        list.add("null")
        val ideaid = if(config != null) config.idea_id else "null"
        list.add(ideaid)
        val planid = if(config != null) config.plan_id else "null"
        list.add(planid)
        list.add("null")
        list.add("null")
        list.add("null")
        list.add("null")
        list.add("null")
        list.add("null")
        list.add("null")
        list.add("null")

        list.add(defAtk ?: "null")
        list.add("null")
        list.add("null")
        list.add("null")
        list.add("null")
        list.add(DeviceHolder.getUdi())

        list.add(DeviceHolder.getAppVersion())
        list.add(defAc ?: "null")
        list.add(defAm)
        list.add(apo)

        // For a non-entrance action with session data, the preload column is added only if the key
        // exists, so a missing key drops the column and shifts every later one. The value must be
        // an Int, or the cast throws ClassCastException.
        if (action != "entrance" && !sessionData.isNullOrEmpty()) {
            if (sessionData.containsKey("preload")) {
                val preload = sessionData["preload"] as Int
                list.add(preload)
            }
        } else {
            list.add(-1)
        }
        list.add(defAdn ?: "null")

        list.add(defSs ?: "null")
        list.add(defPoi4 ?: "null")
        list.add(defPoi5 ?: "null")
        list.add(defPoi6 ?: "null")
        list.add(defPoi7 ?: "null")

        list.add("null")
        list.add("null")

        list.add(Build.MODEL ?: "null")
        list.add(DeviceHolder.getBrand() ?: "null")
        list.add(atn ?: "null")
        list.add(session)

        // Same rule as the preload column: entrance or empty data writes -1, and a missing ll key
        // adds nothing.
        if (action != "entrance" && !sessionData.isNullOrEmpty()) {
            if (sessionData.containsKey("ll")) {
                val ll = sessionData["ll"] as Int
                list.add(ll)
            }
        } else {
            list.add(-1)
        }
        list.add(DeviceLocator.getCityName())
        list.add(DeviceHolder.getOaid())
        // "1" only when launchMode holds true for this session; false or no entry gives "2".
        list.add(if(AdViewFactory.launchMode[session] == true) "1" else "2")

        // Appends each element's toString followed by a tab, so the line ends with a tab, and a
        // null element such as a null defAm appears as "null".
        val buffer = StringBuffer()
        list.forEach {
            buffer.append(it).append("\t")
        }

        // -1 unless a non-entrance action carries a preload Int in sessionData.
        var preloadIndex = -1
        if (action != "entrance" && !sessionData.isNullOrEmpty() && sessionData.containsKey("preload")) {
            preloadIndex = sessionData["preload"] as Int
        }

        //adn
        var adIndex: Int? = null
        if(action == "pre_apply"){
            adIndex = preloadIndex
        }else if(action == "pre_remove"){
            adIndex = defSs
        }else if(action == "pre_apply_sucess"){
            adIndex = defAdn
        }

        sendAdEvent(
            action, defB, adConfig, config, atn, defSid, apo,
            defSc, defApo, defAc, defAm, adIndex, session, sessionData, eventMap
        )

        Logger.tag("adreport").info("===" + buffer.toString())
    }


    /**
     * Builds the flat event map handed to BaseReportSDK.onAdEvent. Nearly every value goes through
     * validPut, so nulls, empty strings and "null" never appear as keys. Session fields are read
     * from sessionData by key, and their values must be Ints.
     */
    fun sendAdEvent(
        action: String,
        apo: String?, adConfig: AdConfigInfo?, config: Script?, atn: String?, sid: Int?,
        defShid: String?, defSc: String?, defApo: String?, defAc: Int?, defAm: String?, adn: Int?,
        session: String, sessionData: Map<String, Any>?, eventMap: Map<String, String>?
    ) {
        val map = HashMap<String, Any>()
        // An action with no alias leaves act null, so it matches none of the code checks below and
        // still gets ssp_type and the session fields.
        val act = actionAliases[action]
        act?.validPut(map, "act")
        apo?.validPut(map, "apo")
        adConfig?.baidu_id?.validPut(map, "adid") //百度广告id
        config?.ad_type?.toString().validPut(map, "at") //广告类型
        atn?.validPut(map, "atn") //atn,即Script对应的类型
        sid?.toString().validPut(map, "sid") //策略ID
        defShid?.validPut(map, "shid") //shid
        defSc?.validPut(map, "sc") //sc
        defAc?.toString().validPut(map, "ac") //ac
        defAm?.validPut(map, "am") //am
        session.validPut(map, "ss")
        AdViewFactory.myPid.validPut(map, "pro")
        // request_ssp and request_state (codes sp_a and sp_as) carry neither ssp_type nor session
        // fields; entrance (en) carries ssp_type but skips the session fields.
        if(act == "sp_a" || act == "sp_as"){
        }else{
            sspType.validPut(map, "ssp_type")
            if(act != "en"){
                if(!sessionData.isNullOrEmpty()){
                    if (sessionData.containsKey("ll")) {
                        map["ll"] = sessionData["ll"] as Int
                    }
                    if (sessionData.containsKey("r_level")) {
                        map["ab_l"] = sessionData["r_level"] as Int
                    }
                    if (sessionData.containsKey("t_level")) {
                        map["to_l"] = sessionData["t_level"] as Int
                    }
                    if (sessionData.containsKey("preload")) {
                        val preload = sessionData["preload"] as Int
                        // is_pre is 1 only for a positive preload; for example, 0 or -1 give 0.
                        map["is_pre"] = if(preload > 0) 1 else 0
                    }
                }
            }
        }

        // These are put directly rather than through validPut, so an empty requestStatusMsg or a
        // status of -1 is still sent.
        if(act == "sp_as"){
            requestStatus.let {
                map["p1"] = it
            }
            requestStatusMsg.let {
                map["p2"] = it
            }
        }
        // hc_zt is added only for entrance events and only when positive.
        if(act == "en" && !sessionData.isNullOrEmpty() && sessionData.containsKey("hc_zt")){
            val hg = sessionData["hc_zt"] as Int
            if(hg > 0){
                map["hc_zt"] = hg
            }
        }

        // For pre_apply and apply_cache, a positive yz_ly is kept and zero or a negative value is
        // sent as -1; for example, 0 becomes -1.
        if((act == "pa" || act == "alc") && !sessionData.isNullOrEmpty() && sessionData.containsKey("yz_ly")){
            val yz = sessionData["yz_ly"] as Int
            var currentYz: Int
            if(yz > 0){
                currentYz = yz
            }else{
                currentYz = -1
            }
            map["yz_ly"] = currentYz
        }
        // Longitude and latitude are added only when a last location exists. A Double never prints
        // as empty or "null", so validPut keeps both values.
        val latLng = DeviceLocator.getLastLocation()
        latLng?.let {
            it.longitude.validPut(map, "ln")
            it.latitude.validPut(map, "la")
        }

        adn.validPut(map, "adn")


        // Extra entries may fill only keys not already set. A clash throws
        // IllegalArgumentException before onAdEvent, so the whole event is lost. A key skipped
        // earlier by validPut counts as free. Extra values that are empty or "null" are dropped.
        eventMap?.forEach {
            if(map.containsKey(it.key)){
                throw IllegalArgumentException("extra has the same key(${it.key}) and eventMap will be overwritten")
            }
            it.value.validPut(map, it.key)
        }

        BaseReportSDK.onAdEvent(map)
    }

    /**
     * Stores the receiver only when it is non-null and its toString is neither empty nor "null".
     * For example, sid 0 is kept as 0, while defAm "null" is skipped.
     */
    private fun <V : Any> V?.validPut(map: MutableMap<String, V>, key: String) {
        if (this != null && this.toString().isNotEmpty() && this.toString() != "null") {
            map[key] = this
        }
    }

    /**
     * Returns server configs, or an empty list that makes loadAdConfigs fall back. When not
     * forced, if fewer milliseconds than the stored expiry have passed since the last recorded
     * request and the saved list parses to items, it returns empty without a request. For example,
     * a request 10 minutes ago with the default 86400000 expiry is skipped.
     */
    private fun requestAdConfigs(filter: String, isForceRequest: Boolean): List<AdConfigInfo> {
        val currentTime = System.currentTimeMillis()
        val difTime = currentTime - CacheStrategy.getRequestTime(AdViewFactory.app)
        Logger.tag("AdRepository").info("网络请求当前时间---" + System.currentTimeMillis())
        Logger.tag("AdRepository").info("网络请求请求保存时间--" + CacheStrategy.getRequestTime(AdViewFactory.app))
        Logger.tag("AdRepository").info("网络请求时间差--" + difTime)
        Logger.tag("AdRepository").info("网络请求时间间隔--" + CacheStrategy.getExpiresTime(AdViewFactory.app))
        if (!isForceRequest && difTime < CacheStrategy.getExpiresTime(AdViewFactory.app)) {
            val cachedConfigs = loadCachedConfigs()
            if (cachedConfigs.isNotEmpty()) {
                // 网络未达到请求间隔，缓存有效，不再请求，直接返回空，让系统去走缓存数据
                return emptyList()
            }
        }
        // Recorded before the network call, so a failed request still starts a new throttle
        // interval.
        CacheStrategy.setRequestTime(AdViewFactory.app, System.currentTimeMillis())
        try {
            Logger.tag("AdRepository").info("请求服务器数据")
            AdConfigManager.reportSSP("request_ssp")
            // The streamed /app/list/v2 reply is decrypted and inflated first. A null response,
            // empty decoded data or any Throwable switches to /app/list, whose body is not passed
            // through decodeResponse.
            val httpResponse = try{
                val resp = httpClient.get {
                    setUrl("/app/list/v2" + "?qid=" + DeviceHolder.getQid() + "&udi=" + DeviceHolder.getUdi() + "&filter=" + filter +"&city_name=" + DeviceLocator.getCityName() + "&app_id=" + AdSdkConfig.AdLoadState.getAppId())
                    setSynch(true)
                    setStream(true)
                }
                decodeResponse(resp)
                resp?.getData()?.run {
                    if(isNotEmpty()){
                        resp
                    }else{
                        null
                    }
                }
            }catch (e: Throwable){
                null
            } ?: httpClient.get {
                setUrl("/app/list" + "?qid=" + DeviceHolder.getQid() + "&udi=" + DeviceHolder.getUdi() + "&filter=" + filter +"&city_name=" + DeviceLocator.getCityName() + "&app_id=" + AdSdkConfig.AdLoadState.getAppId())
                setSynch(true)
            }

            Logger.tag("AdRepository").info("服务器 data = " + httpResponse?.getData())
            Logger.tag("AdRepository").info("mock = " + AdSdkConfig.AdLoadState.getMockData())
            // Mock data replaces the reply only when a response object exists; with no response
            // nothing is mocked.
            if (AdSdkConfig.AdLoadState.isMockEnabled() && AdSdkConfig.AdLoadState.getMockData()
                    .isNotEmpty() && httpResponse != null
            ) {
                // 使用mock数据
                httpResponse.setData(AdSdkConfig.AdLoadState.getMockData())
            }
            if (httpResponse != null) {
                val result = httpResponse.getData()
                if (null != result) {
                    try {
                        val jsonResponse = JSONObject(result)
                        Log.e("AdRepository", "当前ssp字符串result " + jsonResponse)
                        if (AdSdkConfig.isDebug()) ToastUtils.showLongToast(AdViewFactory.app, "当前网络返回数据" + jsonResponse)
                        // The server's cache_time becomes the throttle interval used above. It is
                        // compared with millisecond time differences, so the 86400000 default is
                        // one day.
                        CacheStrategy.setExpiresTime(
                            AdViewFactory.app,
                            jsonResponse.optLong("cache_time", 86400000L)
                        )
                        val data = jsonResponse.optString("extend")
                        // optString returns "" for a missing key, so data is never null here and
                        // the empty check skips the extend block.
                        Log.e("AdRepository", "当前拓展字符串extend " + data!!)
                        if (!TextUtils.isEmpty(data)) {
                            val extend = JSONObject(data)
                            Log.e("AdRepository", "当前拓展字符串objects " + extend.toString())
                            if (extend.has("lxtime")) {
                                val lxtime = extend.getLong("lxtime")
                                Log.e("AdRepository", "当前拓展字符串lxtime " + lxtime)
                                // lxtime is treated as minutes and stored in milliseconds, so 5 is
                                // stored as 300000; zero or negative values are not saved.
                                if (lxtime > 0) {
                                    val saveLx = lxtime * 60 * 1000
                                    Log.e("AdRepository", "当前保存拓展字符串lxtime " + saveLx)
                                    CacheStrategy.setLxTime(AdViewFactory.app, saveLx)
                                }
                            }
                            Log.e("AdRepository", "当前拓展字符串lxtime 执行结束")
                            if (extend.has("app_status")) {
                                // xp, lp and js are each saved only if present. A non-numeric
                                // value makes getInt throw JSONException, which sets status 0 and
                                // skips saving the raw list below.
                                val stateStr = extend.optJSONObject("app_status")
                                Log.e("AdRepository", "当前拓展字符串stateStr " + stateStr)
                                if (stateStr != null) {
                                    if (stateStr.has("xp")) {
                                        val xp = stateStr.getInt("xp")
                                        Log.e("AdRepository", "当前拓展字符串xp " + xp)
                                        CacheStrategy.setXpState(AdViewFactory.app, xp)
                                    }
                                    if (stateStr.has("lp")) {
                                        val lp = stateStr.getInt("lp")
                                        Log.e("AdRepository", "当前拓展字符串lp " + lp)
                                        CacheStrategy.setLpState(AdViewFactory.app, lp)
                                    }
                                    if (stateStr.has("js")) {
                                        val js = stateStr.getInt("js")
                                        Log.e("AdRepository", "当前拓展字符串js " + js)
                                        CacheStrategy.setJsState(AdViewFactory.app, js)
                                    }
                                }
                            }
                        }
                        // The text saved under SSP_AD_LIST is the decoded or mocked reply and is
                        // written only after the steps above succeed. A JSONException keeps the
                        // previously saved list.
                        val mKVStorage = ImageLoader.getPreferences(Kue.getKue()).edit()
                        if (result.length > 0) {
                            requestStatus = 1
                            requestStatusMsg = "服务端数据解析成功"
                            AdConfigManager.reportSSP("request_state")
                            mKVStorage.putString("SSP_AD_LIST", result)
                        }
                        mKVStorage.apply()
                        Logger.tag("AdRepository").info("服务器数据json化成功")
                    } catch (e: JSONException) {
                        requestStatus = 0
                        requestStatusMsg = e.message.toString().take(12)
                        AdConfigManager.reportSSP("request_state")
                        Logger.tag("AdRepository").info("服务器数据json化失败")
                    }
                }
            }
            // Parsing runs even after a JSONException. parseList then returns an empty list unless
            // mock is on, in which case it throws into the outer catch.
            val configList: List<AdConfigInfo> = if (httpResponse?.getData() == null) {
                emptyList()
            } else {
                parseList(httpResponse!!.getData()!!, AdConfigInfo::class.java)
            }
            configList.forEach {
                parseAdConfig(it)
            }
            Logger.tag("AdRepository").info("命中服务器数据 data = " + httpResponse?.getData())
            return configList
        } catch (e: Exception) {
            requestStatus = -1
            requestStatusMsg = e.message.toString().take(12)
            AdConfigManager.reportSSP("request_state")
            Logger.fallback.error(e)
        }
        return emptyList()
    }

    /**
     * Reads default_config.txt, Base64-decodes it with NO_PADDING, converts the bytes with
     * StringDecoder.decode and parses the result like server data. Any failure returns an empty
     * list, while loadAdConfigs has already set sspType to 3.
     */
    private fun loadAssetConfigs(): List<AdConfigInfo> {
        try {
            Logger.tag("AdRepository").info("读取asset数据")
            val assetsManager = AdViewFactory.app.getAssets()
            val baos = ByteArrayOutputStream()
            val stream = assetsManager.open("default_config.txt")
            //kotlin提供的  use 等同于 java的 try-with-resources
            stream.use { inputs ->
                baos.use { outs ->
                    IOUtils.copy(inputs, outs)
                }
            }

            val decodeBase64 = Base64.decode(baos.toByteArray(), Base64.NO_PADDING)
            val result: String = StringDecoder.decode(decodeBase64)
            Logger.tag("AdRepository").info("result asset = $result")
            if (result.isNotEmpty()) {
                val configList = parseList(result, AdConfigInfo::class.java)
                configList.forEach {
                    parseAdConfig(it)
                }
                Logger.tag("AdRepository").info("命中asset数据")
                return configList
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return emptyList()
    }

    /**
     * Parses the raw list saved by requestAdConfigs. A missing or empty entry returns an empty
     * list, and exceptions are swallowed. In a throttled load this runs twice, once in
     * requestAdConfigs and once in loadAdConfigs, so each script's content is parsed twice.
     */
    private fun loadCachedConfigs(): List<AdConfigInfo> {
        Logger.tag("AdRepository").info("读取缓存数据")
        try {
            val string =
                ImageLoader.getPreferences(Kue.getKue()).getString("SSP_AD_LIST", "")
            Logger.tag("AdRepository").info("命中缓存数据---$string")
            if (string!!.isNotEmpty()) {
                val configList = parseList(string, AdConfigInfo::class.java)
                configList.forEach {
                    parseAdConfig(it)
                }
                Logger.tag("AdRepository").info("命中缓存数据")
                return configList
            }
        } catch (e: Exception) {
        }
        return emptyList()
    }
}
