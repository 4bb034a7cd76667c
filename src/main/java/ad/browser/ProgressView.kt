/*
 * Draws a progress bar as one filled rectangle whose width is a percentage of the view's width.
 * The size comes from onSizeChanged, and the paint is set up once by either constructor. Callers
 * push new values through setProgress and setColor, and each of these requests a redraw.
 */
package ad.browser

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 自绘进度条
 */
class ProgressView : View {
    /**
     * Width and height stay 0 until the first layout, so anything drawn before then has zero size.
     */
    private var mWidth: Int = 0
    private var mHeight: Int = 0
    private var progress: Int = 0
    private var mPaint: Paint? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        mPaint = Paint().apply {
            isDither = true
            // 抗锯齿
            isAntiAlias = true
            //设置画笔宽度
            strokeWidth = 10f
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        mWidth = w
        mHeight = h
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onDraw(canvas: Canvas) {
        // Multiplying before dividing keeps precision: a width of 1080 at progress 37 gives 39960
        // / 100 = 399 pixels. A progress outside 0 to 100 is used as given.
        canvas.drawRect(
            0f, 0f, (mWidth * progress / 100).toFloat(), mHeight.toFloat(),
            mPaint!!
        )
        super.onDraw(canvas)
    }

    fun setProgress(newProgress: Int) {
        this.progress = newProgress
        invalidate()
    }

    fun setColor(color: Int) {
        mPaint?.color = color
        invalidate()
    }
}
