/*
 * Plots download levels as a growing shaded chart under a text label. A setDown call that arrives
 * while no animation runs picks the next x step, one fifth of the width, and a height from the
 * level. It then animates the tip from the last settled point to that spot over 800 ms; calls made
 * during the animation are dropped. onDraw keeps appending shapes to one path, so earlier steps
 * stay drawn until reset clears the path and returns the origin to the bottom-left corner.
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

public class DownView extends View {
    public final int height;
    public final Paint textPaint;
    public final Paint gradientPaint;
    /**
     * Height per level: the 48 dp gradient band split into five, so the capped level 5 reaches the
     * top of the band.
     */
    public final float stepSize;
    public final Path linePath;
    public final Context context;
    /**
     * Read from the attributes as dp, then converted to pixels in the constructor.
     */
    public int marginLeft;
    public int marginRight;
    public int gradientColor;
    /**
     * tipX/tipY is the animated end of the chart; originX/originY is the point where the last
     * finished animation settled.
     */
    public float tipX;
    public float tipY;
    public String downText = "DOWN 0Mbps";
    public float originX = 0;
    public float originY;
    /**
     * Multiplier for the next x position: the first accepted value lands one segment in, the
     * second two, and so on.
     */
    public float stepCount = 1;
    public float segmentWidth;
    /**
     * False while a tip animation runs; setDown ignores values until the animation ends.
     */
    public boolean canUpdate = true;

    public DownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void updateTipX(ValueAnimator animator) {
        tipX = (float) animator.getAnimatedValue();
    }

    /**
     * Both animators update together, so invalidating from the y listener alone redraws each
     * frame. It also blocks setDown until the end listener sets the flag again.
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
     * Synchronized with setDown, so a reset cannot interleave with choosing the next step.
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

    public final void initAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.downViewAttrs);
        // Indices 2, 1 and 0 of the style array give the left margin, the right margin and the
        // fill color, all defaulting to 0.
        marginLeft = typedArray.getInteger(2, 0);
        marginRight = typedArray.getInteger(1, 0);
        gradientColor = typedArray.getColor(0, 0);
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawText(downText, DensityUtil.dpToPx(context, 16), measureTextHeight(downText, textPaint) + DensityUtil.dpToPx(context, 14), textPaint);
        linePath.moveTo(originX, originY);
        linePath.lineTo(tipX, tipY);
        // Subpath: the last settled point, the current tip, then straight down to the bottom edge.
        // Filling closes it back to its start.
        linePath.lineTo(tipX, height);
        canvas.drawPath(linePath, gradientPaint);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width ignores the measure specs: half the screen width minus both margins, with a
        // fixed 93 dp height.
        int width = getScreenWidth(context) / 2;
        int finalWidth = width - marginLeft - marginRight;
        segmentWidth = finalWidth / 5.0f;
        setMeasuredDimension(finalWidth, height);
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Without a window manager the fresh metrics keep a width of 0.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics.widthPixels;
    }

    public DownView(Context context, @Nullable AttributeSet attrs, int defStyle) {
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
        gradientPaint = new Paint();
        gradientPaint.setColor(gradientColor);
        gradientPaint.setAntiAlias(true);
        int gradientHeight = DensityUtil.dpToPx(context, 48);
        // The fill is a solid color above the bottom 48 dp (CLAMP) and fades to transparent at the
        // bottom edge.
        LinearGradient gradient = new LinearGradient(0, height - gradientHeight, 0, height, gradientColor, Color.TRANSPARENT, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
        stepSize = gradientHeight / 5.0f;
        linePath = new Path();
        tipX = originX;
        tipY = originY;
    }

    public final void animateTo(float targetX, float targetY) {
        ValueAnimator animatorX = ValueAnimator.ofFloat(originX, targetX);
        ValueAnimator animatorY = ValueAnimator.ofFloat(originY, targetY);
        animatorX.addUpdateListener(this::updateTipX);
        animatorY.addUpdateListener(this::updateTipY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setDuration(800);
        animatorSet.start();
        // On end the target becomes the new origin, so the next step starts where this one
        // stopped.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                canUpdate = true;
                originX = targetX;
                originY = targetY;
            }
        });
    }


    public synchronized void setDown(float down) {
        if (canUpdate) {
            // Levels above 5 are capped. Level 2.17 gives tipY = height − 9.6 dp × 2.17 ≈ height −
            // 20.8 dp, and level 7 is drawn like level 5, 48 dp up.
            float fixedDown = down > 5 ? 5 : down;
            tipY = height - stepSize * fixedDown;
            float newX = segmentWidth * stepCount;
            animateTo(newX, tipY);
            stepCount += 1;
        }
    }


    /**
     * Only stores the text; it appears on the next redraw, such as the ones a running setDown
     * animation triggers.
     */
    public void setDownText(String downText) {
        this.downText = downText;
    }

}
