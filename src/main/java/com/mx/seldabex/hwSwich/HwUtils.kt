/*
 * Reports activation, next-day retention and channel updates through DeviceRepository, in each
 * case once an OAID can be read. getOaidAndStayApp and unAgreeConfig both go through looper, which
 * polls MagicOAID on the main thread and runs its callback only once a usable value appears.
 * unAgreeConfig reports activation and channel at once when a UDI and create time exist; otherwise
 * it first calls createUDI and reports from that callback. startApp reports once per process
 * through hasStartApp, and stayApp once per day through DateUtils.isTodayFirst and the "stay_app"
 * preferences.
 */
package com.mx.seldabex.hwSwich

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.mx.seldabex.Constants
import com.mx.seldabex.MyApplication
import com.mx.seldabex.common.DateUtils
import com.zm.common.util.LogUtils
import java.text.SimpleDateFormat
import java.util.Date
import magic.oaid.MagicOAID
import selviria.device.Device
import selviria.device.DeviceRepository
import selviria.device.model.DeviceModel

/**
 * 华为回传处理工具类
 */
object HwUtils {

    /**
     * 是否使用隐私信息
     */
    fun usePrivateInfo(): Boolean {
        val sharPre = Constants.context?.getSharedPreferences("agreement", Context.MODE_PRIVATE)
        // Returns true when Constants.isNormalApp is set or "agree_xt" equals 1. A missing key
        // reads as -1, and a null context yields null, so both give false.
        return Constants.isNormalApp || sharPre?.getInt("agree_xt", -1) == 1
    }

    /**
     * 获取oaid只有找到oaid并且第一次才走次留
     */
    fun getOaidAndStayApp(context: Context) {
        LogUtils.debug("HwTag", "次留回传相关处理")
        looper(context, 0) {
            // Passing false means only the OAID-based branch of stayApp can report.
            stayApp(context, false)
        }
    }

    /**
     * 不同意配置相关操作
     * @param context Context
     */
    fun unAgreeConfig(context: Context) {
        LogUtils.debug("HwTag", "不同意隐私协议相关处理")
        //第一次安装,会走一遍初始化流程,才能拿到udi。
        //拿不到udi,会走一遍初始化流程命名为createUDI
        looper(context, 0) {
            // Both the UDI and the create time must be non-empty to skip UDI registration.
            if (!Constants.UDI.isNullOrEmpty() && !DeviceModel.getCreateTime(context)
                    .isNullOrEmpty()
            ) {
                startApp(usePrivateInfo())
                updateChannel()
            } else {
                DeviceRepository.createUDI(
                    {
                        // If the UDI is still empty when the callback runs, nothing is reported
                        // and nothing here retries.
                        if (Constants.UDI.isNotEmpty()) {
                            LogUtils.debug(
                                "HwTag",
                                "UDI注册成功，udi=${Constants.UDI}，即将前去激活回传 + 执行渠道回写 usePrivateInfo=${usePrivateInfo()}"
                            )
                            startApp(usePrivateInfo())
                            updateChannel()
                        }
                    }, usePrivateInfo()
                )
            }
        }
    }

    /**
     * 循环获取OAID(唯一标识通过新版本的oaid)
     * @param context Context
     * @param looperCount Int
     * @param function Function0<Unit>
     */
    private const val interval_count = 3
    private const val interval_time = 10000L
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * looperCount starts at 0, and a retry is scheduled while it is below 3. That gives attempts
     * at counts 0, 1, 2 and 3: four reads spread over at most 30 seconds. If all four fail,
     * function never runs.
     */
    private fun looper(
        context: Context,
        looperCount: Int,
        function: () -> Unit
    ) {
        val result = MagicOAID.get(context)
        // Both an empty result and the all-zero value compared here count as unusable.
        if (!result.isNullOrEmpty() && result != "00000000-0000-0000-0000-000000000000") {
            function()
        } else if (looperCount < interval_count) {
            handler.postDelayed({
                looper(context, looperCount + 1, function)
            }, interval_time)
        }
    }

    /**
     * Lives only in memory, so a new process can report again. It is set before the
     * DeviceRepository call, so later calls return early even if that call fails.
     */
    private var hasStartApp = false

    /**
     * 激活回传
     * @param usePrivateInfo Boolean
     */
    fun startApp(usePrivateInfo: Boolean) {
        if (hasStartApp) {
            LogUtils.debug("HwTag", "已激活回传，不再调用")
            return
        }
        LogUtils.debug("HwTag", "激活回传")
        hasStartApp = true
        //启动算法监听
        DeviceRepository.startApp(
            object : DeviceRepository.CallBackImpl {
                // Pull is 1 only when Constants.TYPE is exactly 1; every other type gives 0.
                override fun getPull() = if (Constants.TYPE != 1) 0 else 1

                override fun getUdi() =
                    Constants.UDI

                override fun getFirstTime(): Long {
                    return Constants.STARTAPP_DELAY
                }
            },
            usePrivateInfo
        )
    }

    /**
     * 次留回传
     * @param context Context
     * @param isUsePrivateInfo Boolean
     */
    fun stayApp(context: Context, isUsePrivateInfo: Boolean) {
        if (isUsePrivateInfo) {
            // With private info allowed, reporting is skipped only when the Android ID, the OAID
            // and the IMEI are all empty.
            if (Device.getAndroidId()
                    .isEmpty() && MagicOAID.get(context).isEmpty() && Device.getIMEI().isEmpty()
            ) return
            if (DateUtils.isTodayFirst("stay_app")) {
                val sp = Constants.context?.getSharedPreferences("stay_app", Context.MODE_PRIVATE)
                val edit = sp?.edit()
                val format = "yyyy-MM-dd"
                val sdf = SimpleDateFormat(format)
                // Stores today's date as yyyy-MM-dd under "stay_app", the same name passed to
                // isTodayFirst above.
                edit?.putString("stay_app", sdf.format(Date()))
                edit?.apply()
                DeviceRepository.stayApp(isUsePrivateInfo)
            }
        } else {
            // Without private info, a non-empty OAID is required in addition to the once-per-day
            // check.
            if (MagicOAID.get(context).isNotEmpty() && DateUtils.isTodayFirst("stay_app")) {
                val sp = Constants.context?.getSharedPreferences("stay_app", Context.MODE_PRIVATE)
                val edit = sp?.edit()
                val format = "yyyy-MM-dd"
                val sdf = SimpleDateFormat(format)
                edit?.putString("stay_app", sdf.format(Date()))
                edit?.apply()
                DeviceRepository.stayApp(isUsePrivateInfo)
            }
        }
    }

    /**
     * 算法-执行渠道回写
     */
    internal fun updateChannel() {
        // Only the callback's first argument is used. When it is true, the SDK is initialised
        // again through MyApplication; the second argument is ignored.
        DeviceRepository.updateChannel({ newQid, _ ->
            if (newQid) {
                LogUtils.debug("HwTag", "渠道号改变了，前去初始化sdk + 次留回传")
                MyApplication.instance?.initSDK()
            }
        }, usePrivateInfo())

    }

}
