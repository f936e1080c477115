/*
 * Shows a rating popup over an Activity and routes the user by star count. Exactly five stars
 * calls AppUtils.rateApp; any other rating calls AppUtils.sendFeedbackEmail. Both paths then close
 * the popup. The popup is held in a static field so that isPopupShowing and dismissPopup reach the
 * most recent one, and each showRatingPopup call replaces that reference.
 */
package com.fast.vpn.vpnapp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 评分弹窗工具类
 * 使用PopupWindow展示评分弹窗，五星时跳转评分，否则发送反馈邮件
 */
public class RatingDialog {

    /** 评分弹窗 */
    public static PopupWindow popup;

    /**
     * 显示评分弹窗
     */
    public static void showRatingPopup(final Activity activity, View anchorView) {
        // A finishing Activity is skipped so that the popup is not attached to a window that is
        // going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_rate_us, null);
        final RatingBar rateBar = layout.findViewById(R.id.rate_view);
        final TextView rateView = layout.findViewById(R.id.rate_tv);
        final TextView popupView = layout.findViewById(R.id.dialog_rate);
        popup = new PopupWindow(layout, -1, -1);
        popupView.setOnClickListener(v -> {
            if (popup != null) {
                popup.dismiss();
            }
        });
        rateView.setOnClickListener(v -> {
            // getRating returns a float and only exactly 5 passes, so 4.5 stars goes to the
            // feedback branch.
            if (rateBar.getRating() == 5) {
                if (popup != null) {
                    AppUtils.rateApp(activity);
                    popup.dismiss();
                }
                return;
            }
            AppUtils.sendFeedbackEmail("support@feedback.example");
            popup.dismiss();
        });
        popup.setTouchable(true);
        // Because outside touches are turned off, the shown code closes the popup only from its
        // two click listeners or from dismissPopup.
        popup.setOutsideTouchable(false);
        popup.showAtLocation(anchorView, 17, 0, 0);
    }

    /**
     * 判断评分弹窗是否正在显示
     */
    public static boolean isPopupShowing() {
        if (popup != null) {
            return popup.isShowing();
        }
        return false;
    }

    /**
     * 关闭评分弹窗
     */
    public static void dismissPopup() {
        popup.dismiss();
    }
}
