/*
 * Builds and shows a fixed-width, non-cancelable dialog holding a banner ad panel, a close button
 * and a confirm button. Confirm closes the dialog, destroys the banner and tells the caller, and
 * any dismissal empties the ad panel.
 */
package com.fast.vpn.vpnapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DialogHelper {

    public static void showDialog(Activity resultActivity, BaseBannerAd baseBannerAd,
                                  ConfirmListener confirmListener) {
        // For a missing or finishing activity nothing is shown and the listener never fires.
        if (resultActivity == null || resultActivity.isFinishing()) {
            return;
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(resultActivity);
        LayoutInflater inflater = LayoutInflater.from(resultActivity);
        View dailyCheckView = inflater.inflate(2131427395, null, false);
        TextView tvDialogClose = dailyCheckView.findViewById(2131230836);
        TextView tvConfirm = dailyCheckView.findViewById(2131230893);
        FrameLayout adPanel = dailyCheckView.findViewById(2131230790);
        final AlertDialog dialog = dialogBuilder.create();

        // The banner is placed in the panel before the dialog appears.
        showAd(baseBannerAd, adPanel);
        // Non-cancelable, so back presses and outside taps don't close it; only the two buttons
        // do.
        dialog.setCancelable(false);
        if (resultActivity != null && !resultActivity.isFinishing()) {
            dialog.show();
        }
        // Content is set after show() because AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier.
        dialog.setContentView(dailyCheckView);
        Window window = dialog.getWindow();
        if (window != null) {
            // The dialog is 320 dp wide, with height fitting its content. A default ColorDrawable
            // is transparent, so the layout's own background shows.
            int widthValue = DensityUtil.dp2px(resultActivity, 320F);
            window.setLayout(widthValue, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable());
        }

        tvDialogClose.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(v -> {
            // Dismisses through the close button's handler first. Tapping close alone dismisses
            // without destroying the banner.
            tvDialogClose.performClick();
            if (baseBannerAd != null) {
                baseBannerAd.destroy();
            }
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });

        dialog.setOnDismissListener(dialog1 -> {
            if (adPanel != null) {
                adPanel.removeAllViews();
            }
        });
    }

    /**
     * 弹窗显示广告
     */
    public static void showAd(BaseBannerAd baseBannerAd, FrameLayout adPanel) {
        if (baseBannerAd != null && adPanel != null) {
            baseBannerAd.show(adPanel);
            adPanel.setVisibility(View.VISIBLE);
        }
    }


    public interface ConfirmListener {
        void onConfirm();
    }
}
