/*
 * Plots ping values as a growing shaded chart under a text label, in the same way as the download
 * chart. A setPing call made while no animation runs advances x by one fifth of the width and sets
 * the height from the value. It then animates the tip there over 800 ms; calls made during an
 * animation are dropped. Shapes build up in one path until reset clears it and returns the origin
 * to the bottom-left corner.
 */
package com.fast.vpn.vpnapp.speedmeasurement.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.fast.vpn.vpnapp.DensityUtil;
import com.fast.vpn.vpnapp.ResourceIds;

public class PingView extends View {
    public final Context context;
    public String pingText = "PIN 0ms";
    public int marginLeft;
    public int marginRight;
    /**
     * Fill color from attribute index 0, used as the opaque end of the gradient.
     */
    public int gradientColor;
    public int height;
    public Paint textPaint;
    public Paint linePaint;
    /**
     * Pixels per unit of ping: the 48 dp band divided by 1150.
     */
    public float stepSize;
    public Path linePath;
    public float originX = 0;
    public float originY;
    public float tipX;
    public float tipY;
    /**
     * Multiplier for the next x position; reset returns it to 1.
     */
    public float stepCount = 1;
    public float segmentWidth;
    /**
     * Cleared by the y animator on each frame and set again when the animation ends, so only one
     * step animates at a time.
     */
    public boolean canUpdate = true;

    public PingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void updateTipX(ValueAnimator animator) {
        tipX = (float) animator.getAnimatedValue();
    }

    /**
     * Only this listener invalidates. Because both animators run together, each frame still
     * redraws with the updated x.
     */
    private void updateTipY(ValueAnimator animator) {
        tipY = (float) animator.getAnimatedValue();
        canUpdate = false;
        invalidate();
    }

    public final int measureTextHeight(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    /**
     * Synchronized with setPing, so clearing the chart cannot interleave with choosing the next
     * step.
     */
    public synchronized void reset() {
        linePath.reset();
        originX = 0;
        originY = height;
        tipX = 0;
        tipY = height;
        stepCount = 1;
        invalidate();
    }

    /**
     * The margins are integers in dp, converted to pixels after this returns. Missing attributes
     * give 0 margins and the color 0, which is fully transparent.
     */
    public final void initAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.pingViewAttrs);
        marginLeft = typedArray.getInteger(2, 0);
        marginRight = typedArray.getInteger(1, 0);
        gradientColor = typedArray.getColor(0, 0);
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The label is drawn 16 dp from the left, with its baseline at its own glyph height plus
        // 14 dp from the top.
        canvas.drawText(pingText, DensityUtil.dpToPx(context, 16), measureTextHeight(pingText, textPaint) + DensityUtil.dpToPx(context, 14), textPaint);
        linePath.moveTo(originX, originY);
        linePath.lineTo(tipX, tipY);
        linePath.lineTo(tipX, height);
        canvas.drawPath(linePath, linePaint);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getScreenWidth(context) / 2;
        int finalWidth = width - marginLeft - marginRight;
        // Five segments fit across the width, so the fifth accepted value reaches the right edge.
        segmentWidth = finalWidth / 5.0f;
        setMeasuredDimension(finalWidth, height);
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics.widthPixels;
    }


    public PingView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
        this.context = context;
        height = DensityUtil.dpToPx(context, 93);
        originY = height;
        marginLeft = DensityUtil.dpToPx(context, marginLeft);
        marginRight = DensityUtil.dpToPx(context, marginRight);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtil.dpToPx(context, 15));
        linePaint = new Paint();
        linePaint.setColor(gradientColor);
        linePaint.setAntiAlias(true);
        int gradientHeight = DensityUtil.dpToPx(context, 48);
        LinearGradient gradient = new LinearGradient(0, height - gradientHeight, 0, height, gradientColor, Color.TRANSPARENT, Shader.TileMode.CLAMP);
        linePaint.setShader(gradient);
        // Unlike the download chart, there is no cap: 1150 units fill the 48 dp band and larger
        // values draw above it. With the activity's +150 offset, a 1000 ms ping reaches the top of
        // the band.
        stepSize = gradientHeight / 1150f;
        linePath = new Path();
        tipX = originX;
        tipY = originY;
    }

    public final void animateTo(float x, float y) {
        ValueAnimator animatorX = ValueAnimator.ofFloat(originX, x);
        ValueAnimator animatorY = ValueAnimator.ofFloat(originY, y);
        animatorX.addUpdateListener(this::updateTipX);
        animatorY.addUpdateListener(this::updateTipY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setDuration(800);
        animatorSet.start();
        // The listener is added after start, but the animation ends later, so the end handler
        // still runs and moves the origin to the target.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                canUpdate = true;
                originX = x;
                originY = y;
            }
        });
    }


    public synchronized void setPing(float ping) {
        if (canUpdate) {
            // Example: value 200 with a 48 dp band gives tipY = height − 200 × 48/1150 dp ≈ height
            // − 8.3 dp. The animator then moves tipY from the old origin to this target.
            tipY = height - stepSize * ping;
            float newX = segmentWidth * stepCount;
            animateTo(newX, tipY);
            stepCount += 1;
        }
    }

    /**
     * Stored only; it is shown at the next invalidate, such as during a setPing animation.
     */
    public void setPingText(String pingText) {
        this.pingText = pingText;
    }

}
