/*
 * Shows tonic recipe lists in a tabbed pager: a bottom radio group picks a catalog, each of its
 * tags becomes one page, and a drop-down grid offers another way to jump to a tag. Switching
 * catalog installs a new PagerAdapterImpl, which builds one PlaceholderFragment per tag from the
 * catalog id and the tag's sub id. Each fragment's TagListAdapter fetches pages of items from
 * TonicService as its list view asks for more data, and applies the results on the main thread.
 * The activity and MoreTagDropdownWindowService call each other: a tag click calls onSelectTag,
 * and closing the window calls onPopupWindowDismiss to uncheck the more-tags button.
 */
package com.mx.seldabex.tonic

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.mx.seldabex.BaseCompatActivity
import com.mx.seldabex.R
import com.mx.seldabex.common.Utils
import com.mx.seldabex.databinding.ActivityTonicMainBinding
import com.mx.seldabex.databinding.LayoutTonicLvItemBinding
import com.mx.seldabex.databinding.LayoutTonicMainFragmentBinding
import com.mx.seldabex.databinding.LayoutTonicMoreTagDropdownBinding
import com.mx.seldabex.databinding.LayoutTonicMoreTagLvBinding
import com.mx.seldabex.tonic.model.TonicService
import com.mx.seldabex.tonic.model.TonicService.Tonic

import okhttp3.OkHttpClient

import org.json.JSONObject

/**
 * All three lateinit fields are set in onCreate, so reading any of them before that throws.
 */
class TonicMainActivity : BaseCompatActivity() {
    private lateinit var mMoreTagDropdownWindow: MoreTagDropdownWindowService
    private lateinit var curCatalog: TonicService.Catalog
    private lateinit var mBinding: ActivityTonicMainBinding

    class MoreTagDropdownWindowService(private val owner: TonicMainActivity) {
        private var mPopupWindow: PopupWindow? = null
        class MoreTagListViewAdapter(
            private val owner: TonicMainActivity,
            private val context: Context,
            private val catalog: TonicService.Catalog
        ) : BaseAdapter() {
            /**
             * Rows are counted by rounding up, so a partial last row still shows; for example, 10
             * tags give ceil(2.5) = 3 rows.
             */
            override fun getCount(): Int {
                // each view holds 4 tags
                return Math.ceil(catalog.tagCount.toDouble() / 4.0).toInt()
            }

            override fun getItem(position: Int): Any {
                return 0
            }

            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                var view = convertView
                if (view == null) {
                    val inflater = LayoutInflater.from(context)
                    val moreTagViewBinding =
                        LayoutTonicMoreTagLvBinding.inflate(inflater)
                    view = moreTagViewBinding.root
                }

                // view must be non-null at this point
                val root: View = view!!
                // Each row has four tag slots that match the four per row assumed in getCount.
                val tagViews = arrayOf<TextView>(
                    root.findViewById(R.id.tag_1st),
                    root.findViewById(R.id.tag_2st),
                    root.findViewById(R.id.tag_3st),
                    root.findViewById(R.id.tag_4st)
                )

                for (i in 0..3) {
                    // Row 2 with 10 tags maps to tags 8 to 11; tags 8 and 9 are shown and the
                    // other two slots are hidden.
                    val tagPos = position * 4 + i
                    if (tagPos < catalog.tagCount) {
                        tagViews[i].visibility = View.VISIBLE
                        tagViews[i].text = catalog.getTagName(tagPos)
                        // The listener is set on every bind because recycled rows carry the
                        // listener from their previous position.
                        tagViews[i].setOnClickListener {
                            // tag button on-click listener
                            owner.onSelectTag(tagPos)
                        }
                    } else {
                        // INVISIBLE keeps the slot's space, so the tags in a short last row stay
                        // aligned with the columns above.
                        tagViews[i].visibility = View.INVISIBLE
                    }
                }
                return root
            }
        }

        fun isShowing(): Boolean {
            // Returns false both before the first show and after the dismiss listener clears the
            // reference.
            return mPopupWindow?.isShowing ?: false
        }

        fun dismiss() {
            mPopupWindow?.dismiss()
        }

        /**
         * Each call builds a new PopupWindow and replaces the stored one; callers check isShowing
         * first so that only one is open at a time.
         */
        fun show(
            context: Context,
            anchor: View,
            catalog: TonicService.Catalog
        ): PopupWindow {
            val binding = LayoutTonicMoreTagDropdownBinding.inflate(
                LayoutInflater.from(owner)
            )
            binding.listview.adapter = MoreTagListViewAdapter(owner, context, catalog)
            val popupWindow = PopupWindow(context)
            mPopupWindow = popupWindow
            popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
            popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
            popupWindow.contentView = binding.root
            // Focus, outside touch and a set background let a touch outside the window close it,
            // which runs the dismiss listener below.
            popupWindow.isFocusable = true
            popupWindow.isOutsideTouchable = true
            popupWindow.setBackgroundDrawable(ColorDrawable(context.getColor(R.color.white)))
            // The owner is told before the reference is cleared, which unchecks the more-tags
            // button so its checked state matches the window.
            popupWindow.setOnDismissListener {
                owner.onPopupWindowDismiss()
                mPopupWindow = null
            }
            // Opens just below the anchor (the tab strip), moved up by 6 pixels.
            popupWindow.showAsDropDown(anchor, 0, -6)
            return popupWindow
        }
    }

    class PlaceholderFragment : Fragment() {

        companion object {
            private const val ARG_MAIN_ID = "mainId"
            private const val ARG_SUB_ID = "subId"

            /**
             * Returns a new instance of this fragment for the given catalog
             * and tag ids.
             */
            @JvmStatic
            fun newInstance(mainId: Int, subId: Int): PlaceholderFragment {
                // The ids travel in the arguments bundle so that a fragment recreated by the
                // framework still knows which list to load.
                return PlaceholderFragment().apply {
                    arguments = Bundle().apply {
                        putInt(ARG_MAIN_ID, mainId)
                        putInt(ARG_SUB_ID, subId)
                    }
                }
            }
        }

        private var mBinding: LayoutTonicMainFragmentBinding? = null

        /**
         * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
         */
        private val binding: LayoutTonicMainFragmentBinding
            get() = mBinding!!

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
        }

        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            mBinding = LayoutTonicMainFragmentBinding.inflate(inflater, container, false)
            val rootView = binding.root
            val lv = binding.lv
            // Missing arguments fall back to id 0 for both the catalog and the tag.
            val adapter = TagListAdapter(
                context,
                arguments?.getInt(ARG_MAIN_ID) ?: 0,
                arguments?.getInt(ARG_SUB_ID) ?: 0
            )
            // bind 'load more' data callback
            lv.setOnMoreDataListener(adapter)
            lv.adapter = adapter
            lv.preLoad()
            return rootView
        }

        override fun onDestroyView() {
            super.onDestroyView()
            // The binding is dropped here so the fragment does not keep the old views after they
            // are destroyed.
            mBinding = null
        }

        /**
         * Holds the loaded items for one tag and the paging state; all three mutable fields change
         * only inside posts to the main looper.
         */
        class TagListAdapter(
            private val mContext: Context?,
            private val mMainId: Int,
            private val mSubId: Int
        ) : BaseAdapter(), TonicPagedListView.MoreDataListener {
            private val okHttpClient = OkHttpClient()
            private val mHandler = Handler(Looper.getMainLooper())
            private var mNoMoreData = false
            /**
             * Pages start at 1 and advance only after a non-empty page is loaded, so a failed
             * request is retried with the same page index.
             */
            private var mNextPageIndex = 1
            private var mPageSize = 10
            private val mTonicList: ArrayList<Tonic> = ArrayList()

            override fun getCount(): Int {
                return mTonicList.size
            }

            override fun getItem(position: Int): Any {
                return mTonicList[position]
            }

            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                var view = convertView
                if (view == null) {
                    val listItemBinding =
                        LayoutTonicLvItemBinding.inflate(LayoutInflater.from(mContext))
                    view = listItemBinding.root
                }
                // view must be non-null
                val binding = LayoutTonicLvItemBinding.bind(view!!)

                // The first three rows get the highlight colour; all other rows get the normal
                // colour.
                if (position < 3) {
                    binding.idx.setTextColor(mContext!!.resources.getColor(R.color.tonic_lv_idx_highlight))
                } else {
                    binding.idx.setTextColor(mContext!!.resources.getColor(R.color.tonic_lv_idx_normal))
                }
                // Displayed indexes start at 1, so position 0 shows "1".
                binding.idx.text = (position + 1).toString()
                binding.title.text = mTonicList[position].mTitle
                binding.effect.text = mTonicList[position].mEffect
                binding.root.setOnClickListener { startTonicDetailActivity(position) }
                return view
            }

            override fun onLoadMoreData(lv: TonicPagedListView) {
                // Once an empty page has been seen, no more requests are sent and each later call
                // just reports a finished load.
                if (mNoMoreData) {
                    lv.setLoadComplete(true)
                    return
                }
                postLoadNextPageRequest(lv)
            }

            /**
             * Passes the tapped item's ids and title as extras; a null context throws here.
             */
            private fun startTonicDetailActivity(position: Int) {
                val intent = Intent(mContext, TonicDetailActivity::class.java)
                intent.putExtra("mid", mTonicList[position].mMainId)
                intent.putExtra("sid", mTonicList[position].mSubId)
                intent.putExtra("aid", mTonicList[position].mAid)
                intent.putExtra("title", mTonicList[position].mTitle)
                mContext!!.startActivity(intent)
            }

            /** send request to server for next page data  */
            private fun postLoadNextPageRequest(lv: TonicPagedListView) {
                // For example, the third request for catalog 2, tag 5 sends mid 2, sid 5, page 3
                // and size 10.
                val jsonObject = JSONObject().apply {
                    put("mid", mMainId)
                    put("sid", mSubId)
                    put("page", mNextPageIndex)
                    put("size", mPageSize)
                }

                TonicService.postTonicRequest(
                    jsonObject, "http://tonic-api.example/api/health/tonic/tonic_list",
                    object : TonicService.Callback {
                        override fun onFailure() {
                            onLoadNextPageFailure(lv)
                        }

                        override fun onSuccess(jsonObject: JSONObject) {
                            onLoadNextPageSuccess(lv, jsonObject)
                        }
                    })
            }

            /**
             * Any exception thrown while parsing the JSON is caught and handled as a failed load.
             * This covers a missing data array, missing keys and wrong value types. The page index
             * is then not advanced.
             */
            private fun onLoadNextPageSuccess(lv: TonicPagedListView, jsonObject: JSONObject) =
                runCatching {
                    onLoadNextPageResult(lv, parseResponse(jsonObject))
                }.onFailure {
                    onLoadNextPageFailure(lv)
                }

            private fun onLoadNextPageResult(
                lv: TonicPagedListView, tonicList: ArrayList<Tonic>
            ) {
                // The update is posted to the main looper, so the list changes and
                // notifyDataSetChanged happen on the UI thread whichever thread the callback runs
                // on. Exceptions thrown inside the posted block are not caught by runCatching.
                mHandler.post {
                    // An empty page marks the end. For example, if pages 1 and 2 return 10 items
                    // each and page 3 is empty, the list holds 20 items and the page index stays
                    // at 3.
                    if (tonicList.isEmpty()) {
                        mNoMoreData = true
                    } else {
                        // increment next page no.
                        mNextPageIndex++
                        mTonicList.addAll(tonicList)
                    }
                    // Every path passes a value to setLoadComplete. Successful loads pass true and
                    // failed loads pass false.
                    lv.setLoadComplete(true)
                    this@TagListAdapter.notifyDataSetChanged()
                }
            }

            private fun onLoadNextPageFailure(lv: TonicPagedListView) {
                mHandler.post {
                    lv.setLoadComplete(false)
                }
            }

            private fun parseResponse(jsonObject: JSONObject): ArrayList<Tonic> {
                val tonicList: ArrayList<Tonic> = ArrayList()

                // Each element must have the integer keys id, mid, sid and aid and the string keys
                // title and effect, or getInt or getString throws.
                val array = jsonObject.getJSONArray("data")
                for (i in 0 until array.length()) {
                    val item = array.getJSONObject(i)
                    val id = item.getInt("id")
                    val mid = item.getInt("mid")
                    val sid = item.getInt("sid")
                    val aid = item.getInt("aid")
                    val titleText = item.getString("title")
                    val effectText = item.getString("effect")
                    tonicList.add(Tonic(id, mid, sid, aid, titleText, effectText))
                }

                return tonicList
            }
        }
    }

    class PagerAdapterImpl(
        private val context: Context,
        fm: FragmentManager,
        private val catalog: TonicService.Catalog
    ) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return catalog.tagCount
        }

        override fun getPageTitle(position: Int): CharSequence {
            return catalog.getTagName(position)
        }

        /**
         * The page position is used as the tag index, which lets onSelectTag pass a tag index
         * straight to setCurrentItem.
         */
        override fun getItem(position: Int): Fragment {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a nested class of this activity).
            return PlaceholderFragment.newInstance(catalog.id, catalog.getTagSubId(position))
        }
    }

    /**
     * Any id not listed here, including -1 when no radio button is checked, maps to Cookbook.
     */
    private fun mapNavIdResToCatalog(id: Int): TonicService.CatalogType {
        when (id) {
            R.id.nav_cookbook -> {
                return TonicService.CatalogType.Cookbook
            }
            R.id.nav_gruel -> {
                return TonicService.CatalogType.Gruel
            }
            R.id.nav_juice -> {
                return TonicService.CatalogType.Juice
            }
            R.id.nav_soup -> {
                return TonicService.CatalogType.Soup
            }
            R.id.nav_thick_soup -> {
                return TonicService.CatalogType.ThickSoup
            }
            R.id.nav_wine -> {
                return TonicService.CatalogType.Wine
            }
        }
        return TonicService.CatalogType.Cookbook
    }

    private fun navigateToCatalog(id: Int) {
        val catalogType = mapNavIdResToCatalog(id)
        curCatalog = TonicService.getCatalog(catalogType)
        // A new adapter makes the pager rebuild its pages for the new catalog. The drop-down then
        // reads its tags from the updated curCatalog.
        mBinding.viewPager.adapter = PagerAdapterImpl(this, supportFragmentManager, curCatalog)
    }

    fun onPopupWindowDismiss() {
        mBinding.navMoreTags.isChecked = false
    }

    /**
     * The position is a tag index from the drop-down grid, which is also the page index in
     * PagerAdapterImpl.
     */
    fun onSelectTag(position: Int) {
        // dismiss window when a tag is selected
        mMoreTagDropdownWindow.dismiss()
        // Passing false jumps straight to the page without a smooth scroll, even across many tags.
        mBinding.viewPager.setCurrentItem(position, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        Utils.setWindowUI(this, true)
        // Runs before any getCatalog call in this method.
        TonicService.ensureInit(this)

        mBinding = ActivityTonicMainBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        // Keeps up to three pages on each side of the current one alive, so their loaded lists
        // survive nearby swipes.
        mBinding.viewPager.offscreenPageLimit = 3
        mBinding.tabs.setupWithViewPager(mBinding.viewPager)

        // click return button to exit main activity
        mBinding.returnIcon.setOnClickListener {
            finish()
        }
        // more tags button
        mMoreTagDropdownWindow = MoreTagDropdownWindowService(this)
        // Checking the button opens the window if it is closed. Unchecking it, or checking it
        // while a window is already showing, closes any open window. When a tag is picked, the
        // dismiss listener unchecks the button again.
        mBinding.navMoreTags.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                if (!mMoreTagDropdownWindow.isShowing()) {
                    mMoreTagDropdownWindow.show(this, mBinding.tabs, curCatalog)
                    return@setOnCheckedChangeListener
                }
            }
            if (mMoreTagDropdownWindow.isShowing()) {
                mMoreTagDropdownWindow.dismiss()
            }
        }
        // bottom navigation buttons
        mBinding.navRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            navigateToCatalog(checkedId)
        }
        // default view: cookbook
        curCatalog = TonicService.getCatalog(TonicService.CatalogType.Cookbook)
        // Loads the catalog of whichever radio button starts checked; if none is checked, the id
        // is -1 and Cookbook is used.
        navigateToCatalog(mBinding.navRadioGroup.checkedRadioButtonId)
    }
}
