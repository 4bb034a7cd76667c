/*
 * Shows a Baidu native feed ad inside a host container. The ad comes either from the preload pool
 * or from a new request to BaiduNativeManager. create first tries a preloaded response; on a miss
 * it calls super.create and starts a feed request, whose result arrives through the FeedAdListener
 * callbacks. loadAD and onNativeLoad can run in either order, and whichever runs second builds the
 * view, so loadAD stores pendingShow when no response exists yet. Each built view gets a single-
 * or three-image layout, text, click handlers and exposure tracking, and is then sized to the
 * container's height.
 */
package selviria.ad.baidu

import ad.AdView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.widget.ImageView
import android.widget.TextView
import com.android.sdk.lib.common.util.ScreenUtils
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.bumptech.glide.Glide
import kotlin.math.roundToInt
import selviria.ad.AdViewFactory
import selviria.ad.base.AbstractAdView
import selviria.ad.device.Logger
import selviria.ad.device.ResourceUtil
import selviria.ad.preload.PreloadManager
import selviria.ad.repository.AdConfigManager

class BaiduFeedAd : AbstractAdView(), BaiduNativeManager.FeedAdListener {

    /**
     * Prefix for every log line from this class.
     */
    private val tag = BaiduFeedAd::class.java.simpleName

    /**
     * Set only by onNativeLoad; loadAD uses it only when cachedResponse is null.
     */
    private var feedResponse: NativeResponse? = null

    /**
     * Holds the canShow flag from a loadAD call that found no response yet; onNativeLoad adds the
     * view itself only when this is true.
     */
    private var pendingShow = false

    /**
     * Polls the preload pool only when the config marks this ssp and strategy as preloaded. A hit
     * needs both a NativeResponse and isAdAvailable. A miss reports it and calls replenishConfig,
     * then returns false so that create makes a live request.
     */
    private fun tryUsePreload(): Boolean {
        if (AdConfigManager.checkIsPreload(sspName, strategyId)) {
            // The safe cast turns an object of any other type into null, so it is handled like an
            // empty pool.
            val ad = PreloadManager.pollPreloadedAd(posId) as? NativeResponse
            if (ad != null && ad.isAdAvailable(AdViewFactory.app)) {
                cachedResponse = ad
                mLoadState = 2
                mIsFromCache = true
                mCanShow = false
                return true
            }
            AdConfigManager.reportNoS(
                sspName, strategyId, sessionId, script?.contentObj?.reportData
            )
            replenishConfig()
        }
        return false
    }

    /**
     * Set only by a preload hit and checked first in loadAD, so a preloaded ad wins over
     * feedResponse.
     */
    private var cachedResponse: NativeResponse? = null

    /**
     * Picks a pixel height for the inflated ad. It tries the parent's measured height, then the
     * parent's layout height, then the grandparent's height when the parent is MATCH_PARENT. For
     * example, with a measured height of 0, a MATCH_PARENT parent and a grandparent height of 600,
     * the ad gets 600. A WRAP_CONTENT result with heightDp 250 becomes dpToPx(250) rounded.
     * Otherwise the layout's own height stays.
     */
    private fun createAdView(parent: ViewGroup, response: NativeResponse): View {
        Logger.tag(tag).log(NativeResponse.MaterialType.values().toString())
        val adView = createLayoutView(parent, response)
        var mShowHeight: Int
        // The measured height is 0 until the parent has been laid out, so it is used only when
        // positive.
        if (parent.height > 0) {
            mShowHeight = parent.height
        } else {
            mShowHeight = parent.layoutParams?.height ?: 0
            // A match_parent container takes the height of its own parent when known
            if (mShowHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                (parent.parent as? ViewGroup)?.layoutParams?.let { mShowHeight = it.height }
            }
        }
        // Non-null, because inflate was given the parent with attachToRoot false, which makes it
        // create params for that parent.
        val layoutParams: ViewGroup.LayoutParams = adView.layoutParams
        if (mShowHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (heightDp <= 0) {
                return adView
            }
            mShowHeight = ScreenUtils.dpToPx(heightDp).roundToInt()
        } else if (mShowHeight <= 0) {
            return adView
        }
        // Changes the params object in place; callers add the view afterwards, so the new height
        // applies when it is attached.
        layoutParams.height = mShowHeight
        return adView
    }

    /**
     * Looks up views by resource name at runtime. Both item layouts must contain every one of
     * these ids, because a missing one fails the non-null property when the holder is built.
     */
    private open class AdViewHolder(convertView: View) {
        val appIcon: ImageView = convertView.findViewById(
            ResourceUtil.getId(convertView.context, "app_icon")
        )
        val appTitle: TextView = convertView.findViewById(
            ResourceUtil.getId(convertView.context, "app_title")
        )
        val adDesc: TextView = convertView.findViewById(
            ResourceUtil.getId(convertView.context, "ad_desc")
        )
        val appDesc: TextView = convertView.findViewById(
            ResourceUtil.getId(convertView.context, "app_desc")
        )
        val appDownloadBtn: TextView = convertView.findViewById(
            ResourceUtil.getId(convertView.context, "app_download_btn")
        )

        val downloadContainer: ViewGroup = convertView.findViewById(
            ResourceUtil.getId(convertView.context, "ad_download_container")
        )
        val h5Container: ViewGroup =
            convertView.findViewById(ResourceUtil.getId(convertView.context, "ad_h5_container"))
        val h5Desc: TextView = convertView.findViewById(
            ResourceUtil.getId(convertView.context, "h5_desc")
        )
        val h5OpenBtn: TextView = convertView.findViewById(
            ResourceUtil.getId(convertView.context, "h5_open_btn")
        )
        val dislikeBtn: ImageView = convertView.findViewById(
            ResourceUtil.getId(convertView.context, "ad_dislike")
        )
    }

    override fun onLpClosed() {
        Logger.tag(tag).log("BaiduFeedAd onLpClosed")
    }

    /**
     * Stores the code and message before noAdAction, the same way onNoAd does.
     */
    override fun onNativeFail(code: Int, msg: String?) {
        Logger.tag(tag).log("BaiduFeedAd onNativeFail")
        failCode = code
        failMessage = msg
        noAdAction()
    }

    override fun onNativeLoad(nativeResponseList: MutableList<NativeResponse>?) {
        Logger.tag(tag).log("BaiduFeedAd onNativeLoad")
        // Only the first response is used. A null or empty list is no ad.
        val response = if (nativeResponseList != null && nativeResponseList.isNotEmpty()) {
            nativeResponseList[0]
        } else {
            noAdAction()
            return
        }

        mCanShow = false
        feedResponse = response
        // applyAction runs before any view is added.
        applyAction()
        // True only when loadAD ran before this response arrived and was called with canShow true.
        if (pendingShow) {
            container?.addView(createAdView(container!!, response))
            fadeIn(container)
        }
    }

    override fun onNoAd(code: Int, msg: String?) {
        Logger.tag(tag).log("BaiduFeedAd onNoAd")
        failCode = code
        failMessage = msg
        noAdAction()
    }

    override fun onVideoDownloadFailed() {
        Logger.tag(tag).log("BaiduFeedAd onVideoDownloadFailed")
    }

    override fun onVideoDownloadSuccess() {
        Logger.tag(tag).log("BaiduFeedAd onVideoDownloadSuccess")

    }

    /**
     * The ids are stored before tryUsePreload because it reads sspName, strategyId and posId. A
     * preload hit returns without super.create and without a network request. Otherwise the
     * request reports back to this object through onNativeLoad, onNoAd or onNativeFail.
     */
    override fun create(posId: String, sspName: String, strategyId: Int): AdView {
        this.sspName = sspName
        this.strategyId = strategyId
        this.posId = posId
        if (tryUsePreload()) {
            applySize()
            AdConfigManager.reportApplyCache(sspName, strategyId, sessionId, posId)
            return this
        }
        super.create(posId, sspName, strategyId)
        BaiduNativeManager(AdViewFactory.app, posId).loadFeedAd(null, this)
        return this
    }

    /**
     * Clears the container only when there is a response to show, so existing content stays while
     * a request is pending. When a response already exists, the view is added whatever canShow
     * says.
     */
    override fun loadAD(container: ViewGroup, canShow: Boolean) {
        super.loadAD(container, canShow)
        val response = feedResponse
        val adView = if (cachedResponse != null) {
            container.removeAllViews()
            createAdView(container, cachedResponse!!)
        } else if (response != null) {
            container.removeAllViews()
            createAdView(container, response)
        } else {
            // onNativeLoad reads this later to decide whether to add the view itself.
            pendingShow = canShow
            return
        }
        container.addView(adView)
        fadeIn(container)
    }

    /**
     * Fades the whole container, not only the ad view, from half to full opacity over 300 ms.
     */
    private fun fadeIn(view: View?) {
        val animation = AnimationSet(true).apply {
            AlphaAnimation(0.5f, 1.0f).apply {
                duration = 300
                addAnimation(this)
            }
        }
        view?.startAnimation(animation)
    }

    /**
     * More than two picture URLs selects the three-image layout; two or fewer, or null, selects
     * the single-image layout.
     */
    private fun createLayoutView(parent: ViewGroup, response: NativeResponse): View {
        if (response.multiPicUrls != null && response.multiPicUrls.size > 2) {
            return createMultiImageView(parent, response)
        }
        return createSingleImageView(parent, response)
    }

    /**
     * Binds the shared fields first, then loads images through Glide with the application context.
     * A null imageUrl leaves ad_image empty, but the logo is always requested.
     */
    private fun createSingleImageView(parent: ViewGroup, response: NativeResponse): View {
        val adLayout: View = LayoutInflater.from(parent.context).inflate(
            ResourceUtil.getLayoutId(parent.context, "native_item_single_image"), parent, false
        )
        val holder = SingleImageHolder(adLayout)
        bindViewHolder(adLayout as ViewGroup, holder, response)
        if (response.imageUrl != null) {
            Glide.with(AdViewFactory.app).load(response.imageUrl)
                .into(holder.adImage)
        }
        Glide.with(AdViewFactory.app).load(response.baiduLogoUrl).into(holder.icon)
        holder.adTag.visibility = View.VISIBLE
        return adLayout
    }

    private class SingleImageHolder(convertView: View) : AdViewHolder(convertView) {
        val adImage: ImageView = convertView.findViewById(
            ResourceUtil.getId(convertView.context, "ad_image")
        )
        val icon: ImageView = convertView.findViewById(ResourceUtil.getId(convertView.context, "icon"))
        val adTag: TextView =
            convertView.findViewById(
                ResourceUtil.getId(
                    convertView.context, "ad_tag"
                )
            )
    }

    private class MultiImageHolder(convertView: View) : AdViewHolder(convertView) {
        val imageLeft: ImageView = convertView.findViewById(
            ResourceUtil.getId(convertView.context, "ad_image_left")
        )
        val imageMid: ImageView =
            convertView.findViewById(
                ResourceUtil.getId(
                    convertView.context, "ad_image_mid"
                )
            )
        val imageRight: ImageView = convertView.findViewById(
            ResourceUtil.getId(convertView.context, "ad_image_right")
        )
        val icon: ImageView = convertView.findViewById(ResourceUtil.getId(convertView.context, "icon"))
        val adTag: TextView =
            convertView.findViewById(
                ResourceUtil.getId(
                    convertView.context, "ad_tag"
                )
            )
    }

    /**
     * Builds the three-image layout and binds it the same way as the single-image one, then fills
     * the left, middle and right slots.
     */
    private fun createMultiImageView(parent: ViewGroup, response: NativeResponse): View {
        val adLayout = LayoutInflater.from(parent.context).inflate(
            ResourceUtil.getLayoutId(parent.context, "native_item_group_image"), parent, false
        ) as ViewGroup
        val holder = MultiImageHolder(adLayout)
        bindViewHolder(adLayout, holder, response)

        // logo
        Glide.with(AdViewFactory.app).load(response.baiduLogoUrl).into(holder.icon)
        holder.adTag.visibility = View.VISIBLE

        // 3 picture
        val urls = response.multiPicUrls
        // With five URLs the loop visits all five, but only indices 0, 1 and 2 are bound; a null
        // entry leaves its slot empty.
        if (urls != null && !urls.isEmpty() && urls.size > 2) {
            for (index in 0 until urls.size) {
                val url = response.multiPicUrls[index] ?: continue
                when (index) {
                    0 -> Glide.with(AdViewFactory.app).load(url).into(holder.imageLeft)
                    1 -> Glide.with(AdViewFactory.app).load(url).into(holder.imageMid)
                    2 -> Glide.with(AdViewFactory.app).load(url).into(holder.imageRight)
                }
            }
        }
        return adLayout
    }


    /**
     * Wires one inflated layout to its response. A tap anywhere on the card goes to handleClick,
     * and the logo goes to unionLogoClick. Exposure and click callbacks from
     * registerViewForInteraction drive replenishAction and clickAction. After that, either the app
     * download block or the H5 block is shown.
     */
    private fun bindViewHolder(
        convertView: ViewGroup, holder: AdViewHolder, response: NativeResponse
    ) {
        val clickableViews = ArrayList<ViewGroup>().apply { add(convertView) }
        holder.adDesc.text = response.desc

        // bind logo click
        bindClick(
            convertView, ResourceUtil.getId(
                convertView.context, "icon"
            ), response
        )

        // bind card click
        convertView.setOnClickListener(FeedClickListener(response, convertView))

        // bind interaction
        response.registerViewForInteraction(
            convertView,
            object : NativeResponse.AdInteractionListener {
                override fun onADStatusChanged() {}

                // Exposure is reported by the SDK once the registered view is shown;
                // replenishAction is triggered from here.
                override fun onADExposed() {
                    Logger.tag(tag).log("onADExposed")
                    replenishAction()
                }

                override fun onAdClick() {
                    Logger.tag(tag).log("onAdClick")
                    clickAction()
                }

                override fun onADExposureFailed(code: Int) {}

                override fun onAdUnionClick() {
                }

            })
        // Exactly one of the two containers is visible afterwards, so an app ad never shows the H5
        // button and the reverse.
        if (isAppAd(response)) {
            holder.appTitle.text = response.title
            holder.appDesc.text = response.desc
            holder.appDownloadBtn.text = "立即下载"

            holder.downloadContainer.visibility = View.VISIBLE
            holder.h5Container.visibility = View.GONE
        } else {
            holder.h5Desc.text = response.title
            holder.h5OpenBtn.text = "查看详情"

            holder.downloadContainer.visibility = View.GONE
            holder.h5Container.visibility = View.VISIBLE
        }

        // bind dislike btn click
        holder.dislikeBtn.setOnClickListener(NoOpClickListener)

    }

    /**
     * Counts as an app ad only when version, publisher, privacy link and permission link are all
     * non-empty; if any one is missing, the H5 layout is used.
     */
    private fun isAppAd(baiduNativeResponse: NativeResponse): Boolean {
        return (!TextUtils.isEmpty(baiduNativeResponse.appVersion) && !TextUtils.isEmpty(
            baiduNativeResponse.publisher
        ) && !TextUtils.isEmpty(baiduNativeResponse.appPrivacyLink) && !TextUtils.isEmpty(
            baiduNativeResponse.appPermissionLink
        ))
    }

    /**
     * Bind 来源品牌图标 click
     */
    private fun bindClick(convertView: ViewGroup, viewId: Int, response: NativeResponse) {
        // Both layouts contain the "icon" id, since both holders read it, so this lookup finds the
        // logo view.
        val logo = convertView.findViewById<View>(viewId)
        logo.setOnClickListener(UnionLogoClickListener(response))
    }

    /**
     * Sends a logo tap to the SDK's union logo handler for this response.
     */
    private class UnionLogoClickListener(private val response: NativeResponse) :
        View.OnClickListener {
        override fun onClick(view: View?) {
            response.unionLogoClick()
        }
    }

    /**
     * Shared listener that does nothing; only the dislike button gets it.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View?) {

        }

    }

    /**
     * Passes the whole card view to handleClick, not the child view that was tapped.
     */
    private class FeedClickListener(
        private val response: NativeResponse, private val convertView: ViewGroup
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            response.handleClick(convertView)
        }
    }

}
