/*
 * RelativeLayout that clips its children to a rounded rectangle. setRound stores per-corner radii,
 * and both setRound and onSizeChanged drop the cached Path. dispatchDraw then rebuilds the Path
 * from the current size before clipping, and leaves children unclipped while no radii are set.
 */
package com.cp.sdk.common.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * @description 圆角 布局
 */

public class RoundRectLayout extends RelativeLayout {
    private Path path;
    private float[] radii;

    public RoundRectLayout(Context context) {
        super(context);
    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRectLayout(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
    }

    public void setRound(float radius) {
        setRound(radius, radius, radius, radius);
    }

    public void setRound(float topLeft, float topRight, float BottomRight, float BottomLeft) {
        // Path.addRoundRect takes eight values, an x and y radius per corner clockwise from
        // top-left, so each corner's value appears twice; setRound(8) gives eight 8s.
        this.radii = new float[]{topLeft, topLeft, topRight, topRight, BottomRight, BottomRight, BottomLeft, BottomLeft};
        // Clearing the cached path makes the next draw rebuild it with the new radii.
        this.path = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cached path was built for the old bounds, so it is dropped.
        this.path = null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (this.radii != null) {
            // The path is built at the first draw after radii are set or the size changes, then
            // reused on later draws.
            if (this.path == null) {
                int Width = this.getWidth();
                int Height = this.getHeight();
                this.path = new Path();
                RectF rect = new RectF(0, 0, Width, Height);
                this.path.addRoundRect(rect, this.radii, Path.Direction.CW);
            }
            // Clipping before super.dispatchDraw limits every child drawn after it to the rounded
            // shape.
            canvas.clipPath(this.path);
        }
        super.dispatchDraw(canvas);
    }
}
