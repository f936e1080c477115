/*
 * Draws a fixed 45 dp corner badge: a red band that runs along the diagonal from the top-left to
 * the bottom-right corner, with white text written along that diagonal. setDiscountTv replaces the
 * text and requests a redraw.
 */
package com.fast.vpn.vpnapp.speedmeasurement.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.fast.vpn.vpnapp.DensityUtil;

public class DiscountView extends View {
    public final Context context;
    public Paint fillPaint;
    public Paint textPaint;
    public Path textPath;
    public Path fillPath;
    public String discountText = "60%off";

    public DiscountView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns the height of the glyphs' actual bounds, not the font's line height, so the result
     * varies with the characters used.
     */
    public final int measureTextHeight(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    public DiscountView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.parseColor("#FF4646"));
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtil.dpToPx(context, 10));
        textPath = new Path();
        fillPath = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The text follows the top-left to bottom-right diagonal. The fill outline runs down that
        // diagonal, up the right edge to 25 dp, back along the top edge to 20 dp, and closes.
        textPath.moveTo(0, 0);
        textPath.lineTo(getWidth(), getHeight());
        fillPath.moveTo(0, 0);
        fillPath.lineTo(getWidth(), getHeight());
        fillPath.lineTo(getWidth(), DensityUtil.dpToPx(context, 25));
        fillPath.lineTo(DensityUtil.dpToPx(context, 20), 0);
        fillPath.close();
        canvas.drawPath(fillPath, fillPaint);
        // The offsets start the text half its width along the diagonal and shift it by half its
        // glyph height toward the filled band, so it sits inside the band.
        canvas.drawTextOnPath(discountText, textPath, textPaint.measureText(discountText) / 2, -(measureTextHeight(discountText, textPaint) / 2), textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The requested size is ignored; the view is always 45 dp square.
        setMeasuredDimension(DensityUtil.dpToPx(context, 45), DensityUtil.dpToPx(context, 45));
    }

    public void setDiscountTv(String discount) {
        this.discountText = discount;
        invalidate();
    }
}
