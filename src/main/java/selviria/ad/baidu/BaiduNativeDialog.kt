/*
 * Shows a Baidu native ad response as a modal dialog. The init block inflates a layout, fills the
 * main image, the two logos, the title and the description from the response, sizes the main image
 * to the screen, and routes taps back to the response. Exposure and click events from the
 * response's interaction listener, and the dialog's own dismissal, go to the DialogCallback the
 * caller passes in. Back presses do nothing and outside dismiss or show listeners are dropped, so
 * inside the dialog the close icon is the way to close it and reach callback.onClosed.
 */
package selviria.ad.baidu

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.DialogInterface.OnDismissListener
import android.content.DialogInterface.OnShowListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.android.sdk.lib.common.util.ScreenUtils
import com.baidu.mobads.sdk.api.NativeResponse

import kotlin.math.roundToInt

import selviria.ad.device.ImageLoader
import selviria.ad.device.Logger
import selviria.ad.device.ResourceUtil

/**
 * The style, the layout and every view id are looked up from string names through ResourceUtil, so
 * these names must match the app's resources.
 */
class BaiduNativeDialog(context: Context, data: NativeResponse, val callback: DialogCallback) : Dialog(
    context,
    ResourceUtil.getStyleId(context, "link_insert_dialog")
) {

    init {
        // Together with the empty onBackPressed, this keeps the dialog open until the close icon
        // or code dismisses it.
        setCancelable(false)
        val container = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "link_baidu_ad"), null) as ViewGroup
        setContentView(container)

        // dismiss fires the dismiss listener set at the end of init, which calls
        // callback.onClosed.
        container.findViewById<View>(ResourceUtil.getViewId(context, "baidu_dislike_icon_img"))
            .setOnClickListener { this.dismiss() }
        val imageView = container.findViewById<ImageView>(ResourceUtil.getViewId(context, "baidu_large_img"))
        val adImageView = container.findViewById<ImageView>(ResourceUtil.getViewId(context, "baidu_ad_logo"))
        val baiduImageView = container.findViewById<ImageView>(ResourceUtil.getViewId(context, "baidu_logo"))
        val titleText = container.findViewById<TextView>(ResourceUtil.getViewId(context, "baidu_title"))
        val descText = container.findViewById<TextView>(ResourceUtil.getViewId(context, "baidu_desc"))

        ImageLoader.loadImage(imageView, data.imageUrl)
        ImageLoader.loadImage(adImageView, data.adLogoUrl)
        ImageLoader.loadImage(baiduImageView, data.baiduLogoUrl)
        titleText.text = data.title
        descText.text = data.desc

        Logger.withTag("BaiduInterstitialDialog").run {
            log("title = ${data.title}")
            log("desc = ${data.desc}")
        }

        // The image, the title and the description each pass the tapped view to the response's
        // handleClick.
        imageView.setOnClickListener(ImageClickListener(data))
        titleText.setOnClickListener(TitleClickListener(data))
        descText.setOnClickListener(DescClickListener(data))

        // The main image spans the screen width minus 20dp and keeps the picture's aspect ratio.
        val imageWidth =
            (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20F)).toFloat()
        val imageHeight =
            if (data.mainPicWidth > 0 && data.mainPicHeight > 0) {
                // Example: with a 1080px screen and 20dp = 60px, the width is 1020; a 1280x720
                // picture gives 1020 / 1280 * 720 = 573.75, which rounds to 574.
                imageWidth / data.mainPicWidth * data.mainPicHeight
            } else {
                (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20F)).toFloat()
            }

        // When there are no layout params, new FrameLayout params are created; otherwise the
        // existing params are changed in place.
        if (imageView.layoutParams == null) {
            imageView.layoutParams =
                FrameLayout.LayoutParams(imageWidth.roundToInt(), imageHeight.roundToInt())
        } else {
            imageView.layoutParams.width = imageWidth.roundToInt();
            imageView.layoutParams.height = imageHeight.roundToInt();
        }
        bindLogoClick(baiduImageView, data)

        // The whole container is registered with the SDK. Exposure passes the container to
        // onRendered, and an SDK click always passes imageView to onClick, whatever view was
        // tapped.
        data.registerViewForInteraction(container, object : NativeResponse.AdInteractionListener {
            override fun onADExposed() {
                callback.onRendered(container)
            }

            override fun onAdClick() {
                callback.onClick(imageView)
            }

            // Exposure failure, union clicks and status changes are not passed to the callback.
            override fun onADExposureFailed(code: Int) {
            }

            override fun onAdUnionClick() {
            }

            override fun onADStatusChanged() {
            }

        })

        // This goes through super because this class's own setOnDismissListener ignores its
        // argument.
        super.setOnDismissListener(object : OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                callback.onClosed()
            }
        })
    }

    /**
     * The Baidu logo calls unionLogoClick instead of handleClick.
     */
    fun bindLogoClick(logo: View, data: NativeResponse) {
        logo.setOnClickListener(UnionLogoClickListener(data))
    }

    override fun onBackPressed() {
    }

    // Outside listeners are ignored; dismissal is reported through the callback.
    override fun setOnDismissListener(listener: OnDismissListener?) {
    }

    override fun setOnShowListener(listener: OnShowListener?) {
    }

    /**
     * onRendered fires on SDK exposure, not when show() is called.
     */
    interface DialogCallback {
        fun onClosed()

        fun onRendered(view: ViewGroup)

        fun onClick(view: View)
    }

    class UnionLogoClickListener(private val response: NativeResponse) : View.OnClickListener {
        override fun onClick(v: View) {
            response.unionLogoClick()
        }
    }

    class ImageClickListener(private val response: NativeResponse) : View.OnClickListener {
        override fun onClick(v: View) {
            response.handleClick(v);
        }
    }

    class TitleClickListener(private val response: NativeResponse) : View.OnClickListener {
        override fun onClick(v: View) {
            response.handleClick(v);
        }
    }

    class DescClickListener(private val response: NativeResponse) : View.OnClickListener {
        override fun onClick(v: View) {
            response.handleClick(v)
        }
    }
}
