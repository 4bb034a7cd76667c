/*
 * Fetches a remote switch record, caches it as JSON through SPUtils and turns it into three
 * in-memory flags that the getters expose. getHWSwichState makes a synchronous HTTP post. Unless
 * isUpdateQid is true, it runs at most once every 20 minutes. On success it stores the entity and
 * calls MyApplication's initAttachBaseContext and initBHP. setHwSwitchState later reads the cached
 * entity, or the list parsed from Constants.qidList, to set isBHPInit, isLHInit and isXXKShow.
 */
package com.mx.seldabex.hwSwich

import android.content.Context
import android.os.Build
import android.os.StrictMode
import android.text.TextUtils
import com.jalvono.frame.utils.GsonUtils
import com.jalvono.frame.utils.SPUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mx.seldabex.Constants
import com.mx.seldabex.MyApplication
import com.zm.common.Kue
import com.zm.common.getHttp
import com.zm.common.util.LogUtils
import selviria.device.Device
import org.json.JSONObject

object HwSwichManager {

    /**
     * All three flags start false, and only setHwSwitchState assigns them, so any read before that
     * call returns false.
     */
    private var isBHPInit = false

    fun getIsBHPInit(): Boolean{
        return isBHPInit
    }

    private var isLHInit = false

    fun getIsLHInit(): Boolean{
        return isLHInit
    }

    private var isXXKShow = false
    fun getIsXXKShow(): Boolean{
        return isXXKShow
    }
    /**
     * 获取华为开关的状态并保存
     * @param context context
     * @param qid String?
     * @param isUpdateQid Boolean
     */
    private const val TAG = "Tag"
    /**
     * The throttle window is 1000 * 60 * 20 = 1,200,000 ms. A call 10 minutes after the last
     * stored time returns early, while the first call ever proceeds because lastTime defaults to
     * 0L.
     */
    fun getHWSwichState(context: Context, qid: String?, isUpdateQid: Boolean) {
        if (!isUpdateQid) {
            val nowTime = System.currentTimeMillis()
            val lastTime = SPUtils.get(context, "hw_swich_lastTime", 0L) as Long
            if (nowTime - lastTime < (1000 * 60 * 20)) {
                return
            }
        }
        try {
            // The thread policy is relaxed to permitAll so the blocking network call below is
            // allowed on the calling thread. The old policy is put back once the call returns.
            val oldPolicy = StrictMode.getThreadPolicy()
            if (Build.VERSION.SDK_INT > 9) {
                StrictMode.setThreadPolicy(
                    StrictMode.ThreadPolicy.Builder().permitAll().build()
                )
            }
            val response = Kue.kue.getHttp().post {
                baseURL = "https://switch-api.example"
                headers = (
                    mapOf(
                        "Content-Type" to "application/json",
                        "ver" to Constants.VERSION,
                        "qid" to (if (TextUtils.isEmpty(qid) || qid == null) Device.getQID() else qid) ,
                        "app-id" to "53"
                    )
                )
                url = "/common/blx"
                // The response is read right after this block, so the post is requested as
                // synchronous.
                this.synch = true
            }
            if (Build.VERSION.SDK_INT > 9) {
                StrictMode.setThreadPolicy(oldPolicy)
            }
            // Only state 200 is handled. A null response or any other state leaves the cache and
            // timestamp untouched, so the next call is not held back by the 20-minute window.
            if (response?.state == 200) {
                val jsonData = JSONObject(response.data)
                val dataJson = jsonData.getJSONObject("data")
                val hwSwitchEntity = Gson().fromJson(dataJson.toString(), HwSwitchEntity::class.java)

                if (hwSwitchEntity != null) {
                    // The timestamp is saved only after an entity was parsed, so failed fetches
                    // never start the throttle window.
                    SPUtils.put(context, "hw_swich_lastTime", System.currentTimeMillis())
                    setHwSwitchEntity(context, hwSwitchEntity)

                    MyApplication.instance?.initAttachBaseContext(context)
                    MyApplication.instance?.initBHP()
                }
            }
        } catch (e: Throwable) {
            // Any Throwable is logged and swallowed, including network errors, a missing "data"
            // object or a Gson parse failure.
            LogUtils.tag(TAG).d("e")
        }
    }

    fun setHwSwitchEntity(context: Context, hwSwitchEntity: HwSwitchEntity) {
        val hwSwitchEntityString = GsonUtils.gson.toJson(hwSwitchEntity)
        SPUtils.put(context, "hw_switch_state_entity", hwSwitchEntityString)
    }

    /**
     * Returns null when nothing has been stored, because the empty-string default fails the
     * isEmpty check.
     */
    fun getHwSwitchEntity(context: Context): HwSwitchEntity? {
        val json = SPUtils.get(context, "hw_switch_state_entity", "")
        return if (!TextUtils.isEmpty(json as String)) {
            Gson().fromJson(json, HwSwitchEntity::class.java)

        } else {
            null
        }
    }

    fun getHwSwitchEntityList(): ArrayList<HwSwitchEntity> {
        val type = object : TypeToken<ArrayList<HwSwitchEntity>>() {}.type
        // Constants.qidList is parsed again on every call.
        return Gson().fromJson(Constants.qidList, type)
    }

    /**
     * A cached entity with state 1 supplies b, l and x directly, where the value 1 gives true and
     * anything else gives false. Otherwise the code walks the fallback list: a matching qid takes
     * that entry's values, and the return exits this whole method. Each non-matching entry sets
     * all flags to true first. For example, with list [A, B] and QID B, A sets everything true,
     * then B overrides the flags and returns. With no match all flags end true, and with an empty
     * list they stay as they were.
     */
    fun setHwSwitchState(context: Context) {
        val qid = Device.getQID()
        val hwSwitchEntity = getHwSwitchEntity(context)
        if (hwSwitchEntity != null) {
            // The qid is changed only on this in-memory copy and is not written back to SPUtils.
            hwSwitchEntity.qid = qid
            if (hwSwitchEntity.state == 1) {
                isBHPInit = hwSwitchEntity.b == 1
                isLHInit = hwSwitchEntity.l == 1

                isXXKShow = hwSwitchEntity.x == 1
                }
            else{
                getHwSwitchEntityList().forEach{
                    if(it.qid == qid){
                        isBHPInit = it.b == 1
                        isLHInit = it.l == 1
                        isXXKShow = it.x == 1
                        return
                    }else{
                        isBHPInit = true
                        isLHInit = true
                        isXXKShow = true
                    }

                }
            }
        }
        else{
            getHwSwitchEntityList().forEach{
                if(it.qid == qid){
                    isBHPInit = it.b == 1
                    isLHInit = it.l == 1
                    isXXKShow = it.x == 1
                    return
                }else{
                    isBHPInit = true
                    isLHInit = true
                    isXXKShow = true
                }
            }
        }
    }
}
