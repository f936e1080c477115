package com.fast.vpn.vpnapp.speedmeasurement.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.fast.vpn.vpnapp.R;

/**
 * Rotates the pointer image to match a speed value, animating between angles.
 */
public class PointerView extends AppCompatImageView {
    public float currentAngle = -140;
    public float sweepAngle;

    public PointerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageResource(R.drawable.bg_pointer);
    }

    /**
     * The animator was built with ofFloat, so the animated value is a boxed Float.
     */
    private void onRotationUpdate(ValueAnimator valueAnimator) {
        setRotation((Float) valueAnimator.getAnimatedValue());
    }
    /**
     * currentAngle is set to the target before the animation starts, so a call within the 1000 ms
     * starts from the previous target, not the on-screen rotation; earlier animators are not
     * cancelled.
     */
    public final void animateToSweep() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(
                currentAngle, // starting angle
                sweepAngle); // ending angle
        // update current angle
        currentAngle = sweepAngle;
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(valueAnimator1 -> onRotationUpdate(valueAnimator1));
        valueAnimator.start();
    }

    /**
     * Example: MI 3072, b 10, c 2 gives 35/10240*3072 + 70 = 80.5; the caller then subtracts 140.
     */
    public final void computeSweep(float MI, float a, int b, int c) {
        // compute sweep for values above 2048
        sweepAngle = ((a / (b * 1024)) * MI) + (a * c);
    }
    /**
     * -140 is also the initial currentAngle and the angle MI 0 maps to.
     */
    public void resetSweep() {
        sweepAngle = -140;
        animateToSweep();
    }
    /**
     * Each band adds roughly a = 35 degrees, then -140 is applied. Example: MI 512 gives 17.5 -
     * 140 = -122.5. Above 20480 no branch runs, so sweepAngle keeps the raw MI and nothing
     * animates.
     */
    public void setSweepAngle(float MI) {
        this.sweepAngle = MI;
        final float a = 35f;
        if (MI <= 1024) {
            sweepAngle = (a/1024) * MI;
            // latest sweepAngle = sweepAngle - 140
            sweepAngle = sweepAngle - 140;
            animateToSweep();
        } else if (MI <= 2048) {
            sweepAngle = (a/5120) * MI + a;
            // latest sweepAngle = sweepAngle - 140
            sweepAngle = sweepAngle - 140;
            animateToSweep();
        } else if (MI <= 3072) {
            computeSweep(MI, a, 10, 2);
            sweepAngle = sweepAngle - 140;
            animateToSweep();
        } else if (MI <= 5120) {
            computeSweep(MI, a, 20, 3);
            sweepAngle = sweepAngle - 140;
            animateToSweep();
        } else if (MI <= 7168) {
            computeSweep(MI, a, 20, 4);
            sweepAngle = sweepAngle - 140;
            animateToSweep();
        } else if (MI <= 10240) {
            computeSweep(MI, a, 50, 5);
            sweepAngle = sweepAngle - 140;
            animateToSweep();
        } else if (MI <= 15360) {
            computeSweep(MI, a, 75, 6);
            sweepAngle = sweepAngle - 140;
            animateToSweep();
        } else if (MI <= 20480) {
            computeSweep(MI, a, 100, 7);
            sweepAngle = sweepAngle - 140;
            animateToSweep();
        }
    }
}
