/*
 * Turns a speed value into a rotation angle and animates a pointer image to it over one second.
 * setSweepAngle picks a speed band, computes the angle directly or through computeSweep, subtracts
 * 140 and calls animateToSweep. resetSweep sends the pointer back to -140. The shared state is
 * sweepAngle, the pending target, and currentAngle, where the next animation starts.
 */
package com.fast.vpn.vpnapp.speedmeasurement.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.fast.vpn.vpnapp.R;

public class PointerView extends AppCompatImageView {
    /**
     * Holds the start angle for the next animation, in degrees of view rotation. The initial value
     * matches the zero-speed target, so the first animation starts from where speed 0 would put
     * the pointer.
     */
    public float currentAngle = -140;
    public float sweepAngle;

    public PointerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageResource(R.drawable.bg_pointer);
    }

    private void onRotationUpdate(ValueAnimator valueAnimator) {
        // The animated value is applied as a view rotation on each frame. setRotation turns the
        // view about its pivot, which is the centre unless set otherwise.
        setRotation((Float) valueAnimator.getAnimatedValue());
    }
    public final void animateToSweep() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(
                currentAngle, // starting angle
                sweepAngle); // ending angle
        // update current angle
        currentAngle = sweepAngle;
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(this::onRotationUpdate);
        valueAnimator.start();
    }

    /**
     * Example: speed 3072, num 10, scale 2 gives 35/10240*3072 + 70 = 80.5; the caller then subtracts 140.
     */
    public final void computeSweep(float speed, float bandAngle, int num, int scale) {
        // compute sweep for values above 2048
        sweepAngle = ((bandAngle / (num * 1024)) * speed) + (bandAngle * scale);
    }
    /**
     * -140 is also the initial currentAngle and the angle speed 0 maps to.
     */
    public void resetSweep() {
        sweepAngle = -140;
        animateToSweep();
    }
    /**
     * Each band adds roughly bandAngle = 35 degrees, then -140 is applied. Example: speed 512 gives 17.5 -
     * 140 = -122.5. Above 20480 no branch runs, so sweepAngle keeps the raw speed and nothing
     * animates.
     */
    public void setSweepAngle(float speed) {
        this.sweepAngle = speed;
        final float bandAngle = 35f;
        if (speed <= 1024) {
            sweepAngle = (bandAngle/1024) * speed;
            // latest sweepAngle = sweepAngle - 140
            sweepAngle = sweepAngle - 140;
            animateToSweep();
        } else if (speed <= 2048) {
            // Example: speed 2048 gives 35/5120*2048 + 35 = 49, then 49 - 140 = -91.
            sweepAngle = (bandAngle/5120) * speed + bandAngle;
            // latest sweepAngle = sweepAngle - 140
            sweepAngle = sweepAngle - 140;
            animateToSweep();
        } else if (speed <= 3072) {
            // Example: speed 2560 gives 35/10240*2560 + 70 = 78.75, then -61.25.
            computeSweep(speed, bandAngle, 10, 2);
            sweepAngle = sweepAngle - 140;
            animateToSweep();
        } else if (speed <= 5120) {
            computeSweep(speed, bandAngle, 20, 3);
            sweepAngle = sweepAngle - 140;
            animateToSweep();
        } else if (speed <= 7168) {
            computeSweep(speed, bandAngle, 20, 4);
            sweepAngle = sweepAngle - 140;
            animateToSweep();
        } else if (speed <= 10240) {
            computeSweep(speed, bandAngle, 50, 5);
            sweepAngle = sweepAngle - 140;
            animateToSweep();
        } else if (speed <= 15360) {
            computeSweep(speed, bandAngle, 75, 6);
            sweepAngle = sweepAngle - 140;
            animateToSweep();
        } else if (speed <= 20480) {
            // Example: speed 20480 gives 35/102400*20480 + 245 = 252, so the top of the last band
            // sets the rotation to 112.
            computeSweep(speed, bandAngle, 100, 7);
            sweepAngle = sweepAngle - 140;
            animateToSweep();
        }
    }
}
