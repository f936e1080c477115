package com.fast.vpn.vpnapp.home.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast.vpn.vpnapp.BaseActivity;
import com.fast.vpn.vpnapp.R;

/**
 * Activity that displays user agreement in a WebView.
 */
public class AgreementActivity extends BaseActivity {

    /**
     * Assigned in initViews(), which must run before initListeners() and initData() use these
     * fields.
     */
    public ImageView backButton;
    public TextView titleView;
    public WebView webView;

    /**
     * Closes the current activity when the back button is clicked.
     *
     * @param clickedView the view that triggered the action
     */
    private void closePage(View clickedView) {
        finish();
    }

    /**
     * Initializes the view components and their listeners.
     * Sets up the close button's behavior by handling clicks and finishing the activity.
     */
    @Override
    public void initListeners() {
        // Set listener for back button to close this page when clicked
        backButton.setOnClickListener(this::closePage);
    }

    /**
     * Finds and assigns the views from the layout to their corresponding member variables.
     */
    @Override
    public void initViews() {
        // Connect the back button UI view with our variable so we can use it
        backButton = findViewById(R.id.close_btn);
        // Connect the title text UI view with our variable for future use
        titleView = findViewById(R.id.title_text);
        // Connect the WebView UI view with our variable to access the web browser
        webView = findViewById(R.id.privacy_web_view);
    }

    /**
     * Initialize data and UI elements for displaying the user agreement WebView.
     * Sets the title, loads the agreement URL and configures the WebView client to load all URLs
     * inside the WebView.
     */
    @Override
    public void initData() {
        // Load back arrow image on close button to indicate returning
        backButton.setImageResource(R.drawable.ic_arrow_back);

        // Load user agreement URL into the WebView
        webView.loadUrl("https://legal.example/terms");

        // Set WebViewClient to ensure all URLs open inside the WebView, not in browser
        webView.setWebViewClient(new WebViewClient() {
            // The String overload is still reached on newer platforms, because the default
            // request-based overload delegates to it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Load the clicked URL inside the WebView instead of opening a browser
                view.loadUrl(url);
                // Returning true marks the load as handled, so the WebView does not also load the
                // URL on its own.
                return true;
            }
        });

        // The title comes from resources, so it follows the device locale.
        titleView.setText(getResources().getString(R.string.user_agreement));
    }

    /**
     * Returns the layout resource ID associated with this activity.
     */
    @Override
    public int getLayoutId() {
        // Must contain close_btn, title_text and privacy_web_view, or the lookups in
        // initViews() return null.
        return R.layout.activity_agreement;
    }
}
