/*
 * Draws a small filled triangle that points down, in a fixed color, and always measures itself to
 * a square of DensityUtil.dp2px(10) pixels. initialize() sets the size, paint and path once from
 * the constructor. onDraw rebuilds the path from those sizes on every pass, and onMeasure ignores
 * the parent's specs.
 */
package com.fast.vpn.vpnapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fast.vpn.vpnapp.DensityUtil;
import com.fast.vpn.vpnapp.R;

public class SharpView extends View {
    public Paint paint;
    public Path path;
    public int width;
    public int height;
    public Context context;

    public SharpView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor, so both constructors end in
        // initialize().
        this(context, attrs, -1);

    }

    public SharpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initialize();
    }

    /**
     * Runs before the first measure or draw, so onMeasure and onDraw can rely on the size, paint
     * and path being set.
     */
    public final void initialize() {
        width = height = DensityUtil.dp2px(context, 10.0F);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, R.color.color_078E43));
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clears the path first; without this, each redraw would add another triangle to the same
        // path.
        path.reset();
        path.moveTo(0, 0);
        // Puts the tip at the bottom centre; for example, with a 30 by 30 size the corners are
        // (0,0), (15,30) and (30,0).
        path.lineTo(width / 2f, height);
        path.lineTo(width, 0);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever super computed, so layout_width and layout_height from XML have no
        // effect on the size.
        setMeasuredDimension(width, height);
    }
}
