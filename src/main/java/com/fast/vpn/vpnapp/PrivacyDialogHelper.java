/*
 * Shows a non-cancellable privacy consent dialog over an activity, with links that open the
 * privacy and agreement screens. Accepting stores GOT_SPLASH as true, then closes the dialog at
 * once when FastVpnApplication.configLoaded is set, or after a two-second spinner otherwise. Every
 * dismissal reaches the optional DismissCallback, so the caller learns when the user has moved
 * past the dialog.
 */
package com.fast.vpn.vpnapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fast.vpn.vpnapp.base.FastVpnApplication;
import com.fast.vpn.vpnapp.home.activity.AgreementActivity;
import com.fast.vpn.vpnapp.home.activity.PrivacyActivity;
import com.fast.vpn.vpnapp.util.ThreadUtil;
import com.opensource.svgaplayer.R;

public class PrivacyDialogHelper {

    public interface DismissCallback {

        void onDismiss();
    }

    public static void startActivityOf(Activity activity, Class<? extends AppCompatActivity> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void showPrivacyDialog(Activity activity, DismissCallback dismissCallback) {
        // A null or finishing activity gets no dialog, and the callback is then never called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Inflated with a null parent, so the root's layout parameters are not applied; the window
        // size is set further down instead.
        View dialogView = LayoutInflater.from(activity).inflate(2131427399, null);
        ((TextView) dialogView.findViewById(2131231180))
                .setText(activity.getString(2131558576, activity.getString(R.string.app_name)));
        TextView privacyLink = dialogView.findViewById(2131231050);
        TextView agreementLink = dialogView.findViewById(2131231161);
        View acceptView = dialogView.findViewById(2131230942);
        TextView acceptLabel = dialogView.findViewById(2131230941);
        ProgressBar progressBar = dialogView.findViewById(2131230997);
        AlertDialog dialog = builder.create();
        // The dialog is shown before its content is set because AlertDialog installs its own
        // layout when first shown, which would replace a view set earlier.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        dialog.setContentView(dialogView);
        // With cancelling off, back presses and outside taps do nothing; within this method only
        // the accept handler dismisses the dialog.
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        if (window != null) {
            // Fixed width of 320 dp; the height follows the layout.
            window.setLayout(DensityUtil.dpToPx(activity, 320.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
            // A ColorDrawable with no color set is transparent, so only the inflated layout's own
            // background is visible.
            window.setBackgroundDrawable(new ColorDrawable());
        }

        privacyLink.setOnClickListener(view -> {
            PrivacyDialogHelper.startActivityOf(activity, PrivacyActivity.class);
        });

        agreementLink.setOnClickListener(view -> {
            PrivacyDialogHelper.startActivityOf(activity, AgreementActivity.class);
        });

        dialog.setOnDismissListener(dialogInterface -> {
            if (dismissCallback != null) {
                dismissCallback.onDismiss();
            }
        });

        acceptView.setOnClickListener(view -> {
            // The flag is stored before any dismissal, so it is already set by the time the
            // dismiss callback runs.
            UserPrefs.putBooleanCommit("GOT_SPLASH", true);
            if (FastVpnApplication.configLoaded) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else {
                // Show a progress indicator and close the dialog after a short delay
                acceptLabel.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // The dismissal after 2000 ms happens whether or not the config has finished
                // loading by then.
                ThreadUtil.postDelayed(() -> {
                    progressBar.setVisibility(View.GONE);
                    // A finished activity's window is gone, and its dialog with it.
                    if (dialog != null && !activity.isFinishing()) {
                        dialog.dismiss();
                    }
                }, 2000L);
            }
        });
    }
}
