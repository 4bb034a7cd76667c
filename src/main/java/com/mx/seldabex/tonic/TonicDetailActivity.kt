/*
 * Shows one tonic entry's detail. It reads mid, sid, aid and title from the launching intent,
 * posts the three ids as a JSON body through TonicService.postTonicRequest, and on success fills
 * in the effect text, the ingredients text and the list of steps. Parsed values reach the views
 * only through mHandler, which posts to the main looper.
 */
package com.mx.seldabex.tonic

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.ArrayAdapter
import com.mx.seldabex.BaseCompatActivity
import com.mx.seldabex.R
import com.mx.seldabex.common.Utils
import com.mx.seldabex.databinding.ActivityTonicDetailBinding
import com.mx.seldabex.tonic.model.TonicService
import org.json.JSONObject

class TonicDetailActivity : BaseCompatActivity() {
    private lateinit var mBinding : ActivityTonicDetailBinding

    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * This ListView measures its height with AT_MOST and the largest size a MeasureSpec can
     * encode. The top two bits hold the mode, which is why the value is Int.MAX_VALUE shr 2. As a
     * result the list takes the full height of all its rows instead of scrolling inside itself.
     */
    class ListView : android.widget.ListView {
        constructor(context: Context) : super(context)
        constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
        constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val expandSpec = MeasureSpec.makeMeasureSpec(
                Int.MAX_VALUE shr 2,
                MeasureSpec.AT_MOST
            )
            super.onMeasure(widthMeasureSpec, expandSpec)
        }
    }

    private fun updateContent(gongxiao: String, yuanliao: String, steps: ArrayList<String>) {
        mBinding.gongxiao.text = gongxiao
        mBinding.shicai.text = yuanliao
        // Each step string becomes one row in the layout_tonic_detail_steps_item layout.
        mBinding.steps.adapter = ArrayAdapter<String>(this, R.layout.layout_tonic_detail_steps_item, steps)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.hide()
        Utils.setWindowUI(this, true)
        mBinding = ActivityTonicDetailBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mBinding.returnIcon.setOnClickListener {
            finish()
        }

        // Missing extras default to 0, and a missing title sets the title text to null.
        val mid = intent.getIntExtra("mid", 0)
        val sid = intent.getIntExtra("sid", 0)
        val aid = intent.getIntExtra("aid", 0)
        mBinding.title.text = intent.getStringExtra("title")

        val jsonObject = JSONObject()
        jsonObject.put("mid", mid)
        jsonObject.put("sid", sid)
        jsonObject.put("aid", aid)
        TonicService.postTonicRequest(jsonObject, "http://test-api.example/api/health/tonic/tonic_detail", object : TonicService.Callback{
            override fun onFailure() {
                mHandler.post {

                }
            }
            override fun onSuccess(jsonObject: JSONObject) {
                // runCatching drops any missing key or wrong type in the response, so the views
                // keep whatever they showed before.
                kotlin.runCatching {
                    val detail = jsonObject.getJSONObject("data")
                    val gongxiao = detail.getString("effect")
                    val yuanliao = detail.getString("shicai")
                    val steps = detail.getJSONArray("zuofa")
                    var arr = ArrayList<String>()
                    for(i in 0 until steps.length()) {
                        arr.add(steps.getString(i))
                    }
                    mHandler.post {
                        updateContent(gongxiao, yuanliao, arr)
                    }
                }
            }
        })
    }
}
