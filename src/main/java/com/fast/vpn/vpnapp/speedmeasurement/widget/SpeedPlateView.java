/*
 * Draws a circular speed gauge. It has a 270-degree translucent track starting at 135 degrees,
 * nine scale labels around it and a gradient progress arc whose length is sweepAngle.
 * setSweepAngle maps a speed to a sweep through the same bands as the pointer. animateSweep
 * animates sweepAngle from currentAngle over one second, and each frame invalidates so onDraw
 * repaints the arc. viewSize is set only in onMeasure but is read by drawLabel and drawProgress,
 * so the labels and arc rely on a measure pass having run first.
 */
package com.fast.vpn.vpnapp.speedmeasurement.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.fast.vpn.vpnapp.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SpeedPlateView extends View {
    /**
     * The view size is (diameter+80)
     */
    public int viewSize;
    /**
     * Holds the scale texts in ascending order. onDraw reads indexes 0 to 8, so the list needs at
     * least nine entries in this order.
     */
    public final List<String> labels = new ArrayList<>();
    /**
     * Gives the progress arc length in degrees from startAngle. While an animation runs it holds
     * the current frame value, not the target.
     */
    public float sweepAngle=0;
    public final Paint trackPaint;
    public final RectF rect;
    public final RectF progressRect;
    public final int diameter;
    public final Paint textPaint;
    public final Paint progressPaint;
    public int startAngle = 135;
    /**
     * Records the target of the last animation, which becomes the start of the next one.
     */
    public  float currentAngle=0;

    public SpeedPlateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedPlateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        labels.add("0");
        labels.add("1");
        labels.add("2");
        labels.add("3");
        labels.add("5");
        labels.add("7");
        labels.add("10");
        labels.add("15");
        labels.add("20");
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(Color.parseColor("#1AFFFFFF"));
        trackPaint.setStyle(Paint.Style.STROKE);
        // The 80 px stroke is centred on the arc outline, so about 40 px of it lies outside the
        // arc rectangle.
        trackPaint.setStrokeWidth(80);
        rect = new RectF();
        progressRect = new RectF();
        // Converts 222 dp to pixels for the gauge size. The arc rectangle runs from 80 to this
        // value on both axes, so its centre is (80+diameter)/2, which equals viewSize/2.
        diameter = DensityUtil.dpToPx(context, 222);
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtil.dpToPx(context, 10));
        textPaint.setColor(Color.parseColor("#5C65C4"));
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(80);
        progressPaint.setStyle(Paint.Style.STROKE);
    }

    public void resetSweep() {
        sweepAngle=0;
        animateSweep();
    }

    private void onSweepUpdate(ValueAnimator valueAnimator) {
        // Writes the frame value into sweepAngle and invalidates, so the next onDraw draws the
        // progress arc at this length.
        sweepAngle = (float) valueAnimator.getAnimatedValue();
        invalidate();
    }

    public final void drawTrack(Canvas canvas) {
        rect.top = 80;
        rect.left = 80;
        rect.right = diameter;
        rect.bottom = diameter;
        canvas.drawArc(rect, startAngle, 270, false, trackPaint);
    }

    public final void drawLabel(Canvas canvas, int angle, String text) {
        // Labels lie on a circle of radius viewSize/2 - 150 around the view centre, shifted 10 px
        // left. drawText puts the start of the baseline at this point, not the text centre.
        // Example: with diameter 666, viewSize is 746, the centre is (363, 373) and the radius is
        // 223, so angle 130 lands near (219.7, 543.8).
        float centerX = viewSize/2f - 10;
        float centerY = centerX + 10;
        int radius = viewSize/2 - 160 + 10;
        float radians = (float) Math.toRadians(angle);
        float textCenterX = (float) (centerX + Math.cos(radians)*radius);
        float textCenterY = (float) (centerY + Math.sin(radians)*radius);
        canvas.drawText(text, textCenterX, textCenterY, textPaint);
    }

    public void animateSweep() {
        // Animate from the current angle to the sweep angle
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(currentAngle, sweepAngle);
        // Set before the animation starts, so the next call animates from this target rather than
        // from the frame on screen.
        currentAngle = sweepAngle;
        valueAnimator.addUpdateListener(this::onSweepUpdate);
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }

    public final void drawProgress(Canvas canvas) {
        progressRect.top = 80;
        progressRect.left = 80;
        progressRect.right = diameter;
        progressRect.bottom = diameter;
        // Uses the same radius and centre Y as drawLabel. The angle here is sweepAngle measured
        // from 0 degrees, not from startAngle, and the resulting Y becomes the start of the
        // gradient.
        int radius = viewSize/2 - 160 + 10;
        float centerY = viewSize/2f - 10 + 10;
        float radians = (float) Math.toRadians(sweepAngle);
        float textCenterY = (float) (centerY + Math.sin(radians)*radius);
        // A new vertical gradient is built on every draw. It runs from textCenterY up to y = 0,
        // and its end colours are clamped beyond those points.
        Shader shader = new LinearGradient(0, textCenterY, 0, 0, Color.parseColor("#00FFA2"), Color.parseColor("#00FFEA"), Shader.TileMode.CLAMP);
        progressPaint.setShader(shader);
        // A sweep of 270 would fill the whole track; the largest banded value, 252, at speed
        // 20480, stops just short of it.
        canvas.drawArc(progressRect, startAngle, sweepAngle, false, progressPaint);
    }

    /**
     * Unlike PointerView.computeSweep, this also starts the animation. Example: speed 5120, num 20,
     * scale 3 gives 35/20480*5120 + 105 = 113.75.
     */
    public final void computeSweep(float speed, float bandAngle, int num, int scale) {
        sweepAngle = ((bandAngle/(num*1024))*speed) + (bandAngle*scale);
        animateSweep();
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawTrack(canvas);
        // Label angles step by 35, starting at 130 for "0" and ending at 410, which is written as
        // 50, for "20". Each sits 5 degrees before a band boundary of the arc, which starts at
        // 135.
        drawLabel(canvas, 50, labels.get(8));
        drawLabel(canvas, 130, labels.get(0));
        drawLabel(canvas, 165, labels.get(1));
        drawLabel(canvas, 200, labels.get(2));
        drawLabel(canvas, 235, labels.get(3));
        drawLabel(canvas, 270, labels.get(4));
        drawLabel(canvas, 305, labels.get(5));
        drawLabel(canvas, 340, labels.get(6));
        drawLabel(canvas, 15, labels.get(7));
        drawProgress(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // setMeasuredDimension replaces whatever super computed from the specs, so the view is
        // always a square of diameter+80 whatever the parent allows.
        viewSize = diameter+80;
        setMeasuredDimension(viewSize, viewSize);
    }

    /**
     * No -140 offset here because drawArc takes the sweep relative to startAngle; bandAngle = 35 equals
     * the label spacing. Example: speed 1024 gives 35. Above 20480 sweepAngle stays as the raw speed and
     * neither an animation nor an invalidate happens.
     */
    public void setSweepAngle(float speed) {
        this.sweepAngle=speed;
        final float bandAngle = 35f;
        if (speed <= 1024) {
            sweepAngle = (bandAngle/1024) * speed;
            animateSweep();
        } else if (speed <= 2048) {
            // Example: speed 1536 gives 35/5120*1536 + 35 = 45.5.
            sweepAngle = (bandAngle/5120) * speed + bandAngle;
            animateSweep();
        } else if (speed <= 3072) {
            computeSweep(speed, bandAngle, 10, 2);
        } else if (speed <= 5120) {
            computeSweep(speed, bandAngle, 20, 3);
        } else if (speed <= 7168) {
            computeSweep(speed, bandAngle, 20, 4);
        } else if (speed <= 10240) {
            computeSweep(speed, bandAngle, 50, 5);
        } else if (speed <= 15360) {
            // Example: speed 15360 gives 35/76800*15360 + 210 = 217.
            computeSweep(speed, bandAngle, 75, 6);
        } else if (speed <= 20480) {
            computeSweep(speed, bandAngle, 100, 7);
        }
    }
}
