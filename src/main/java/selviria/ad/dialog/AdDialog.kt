/*
 * Shows an ad image in a dialog that cannot be cancelled, sized to fit the screen, and forwards
 * its show, click and dismiss events to an AdDialogListener. All setup runs in init. It inflates
 * the layout, loads and sizes the image, and starts a six-second countdown that then reveals the
 * close view. It also installs the show and dismiss hooks through the superclass.
 */
package selviria.ad.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.android.sdk.lib.common.util.ScreenUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import selviria.ad.device.ImageLoader
import selviria.ad.device.ResourceUtil
import selviria.ad.loader.AdResult

class AdDialog(context: Context, data: AdResult, callback: AdDialogListener) :
    Dialog(context, ResourceUtil.getStyleId(context, "link_insert_dialog")) {

    /**
     * Read when each event fires, so assigning a new listener after construction redirects later
     * callbacks.
     */
    var listener = callback

    /**
     * This and the show-listener override ignore callers, so the forwarding listeners installed
     * through super in init stay in place.
     */
    override fun setOnDismissListener(dismissListener: DialogInterface.OnDismissListener?) {}

    override fun setOnShowListener(showListener: DialogInterface.OnShowListener?) {}

    /**
     * Back presses do nothing. With setCancelable(false), the dialog closes through dismiss(),
     * which the close view's click calls.
     */
    override fun onBackPressed() {}

    init {
        setCancelable(false)
        val root =
            LayoutInflater.from(context)
                .inflate(
                    ResourceUtil.getLayoutId(context, "link_interstilial_ad"),
                    null
                ) as ViewGroup
        setContentView(root)
        val close = root.findViewById<View>(ResourceUtil.getViewId(context, "ad_dislike_icon_img"))
        close.setOnClickListener { dismiss() }
        val image =
            root.findViewById<ImageView>(ResourceUtil.getViewId(context, "ad_large_img"))
        ImageLoader.load(image, data.imageUrl)
        // split always returns at least one element, so get(0) exists. A string without "*" leaves
        // the height null.
        val whList = data.imageSize?.split("*")

        val imageW = whList?.get(0)?.toIntOrNull()
        val imageH = whList?.getOrNull(1)?.toIntOrNull()

        // Width is capped at screen width minus 20dp, and height keeps the ratio. Example: cap
        // 1020, "2000*1000" gives 1020x510, while "800*400" stays 800x400. A null, missing or
        // non-numeric part gives a 1020x1020 square.
        val finW = if (imageW == null || imageH == null || imageW >= ScreenUtils.screenWidth - ScreenUtils.dpToPx(20f)) (ScreenUtils.screenWidth - ScreenUtils.dpToPx(20f)).toFloat() else imageW.toFloat()
        val finH = if (imageW == null || imageH == null) (ScreenUtils.screenWidth - ScreenUtils.dpToPx(20f)).toFloat() else  finW / imageW * imageH
           // Reuses existing layout params when present, else creates FrameLayout params with the
           // rounded size.
           if (image.layoutParams == null) image.layoutParams = FrameLayout.LayoutParams(finW.roundToInt(), finH.roundToInt()) else {
                 image.layoutParams.width = finW.roundToInt()
                 image.layoutParams.height = finH.roundToInt()
             }

        image.setOnClickListener { listener.onClick(it) }

        // 倒计时逻辑
        val countDownText = findViewById<TextView>(ResourceUtil.getViewId(context, "ad_dislike_count"))
        // Runs on the main thread so it can touch views. It shows 6 down to 1, one per second,
        // then hides the counter and shows the close view.
        GlobalScope.launch(Dispatchers.Main) {
            var timer = 6
            while (timer > 0){
                countDownText.text = timer.toString()
                delay(1000)
                timer--
            }
            countDownText.visibility = View.GONE
            close.visibility = View.VISIBLE
        }

        super.setOnDismissListener {
            listener.onDismissed()
        }
        super.setOnShowListener {
            listener.onShown(root)
        }
    }

    /**
     * onShown receives the inflated root, and onClick receives the clicked image view.
     */
    interface AdDialogListener {
        fun onDismissed()
        fun onShown(container: ViewGroup) // 把广告view 返回
        fun onClick(view: View)
    }

}
