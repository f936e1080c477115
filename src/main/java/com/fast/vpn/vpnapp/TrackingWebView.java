/*
 * A WebView that reports its on-screen frame to WebPlayerBridge whenever its size changes. On
 * destroy, it removes its SessionCache entry and runs an optional cleanup task.
 */
package com.fast.vpn.vpnapp;

import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import java.util.Map;

import org.json.JSONObject;

public class TrackingWebView extends WebView {
	public String viewId;
	public Map<String, String> settings;
	public Runnable onDestroyTask;

	@Override
	public void destroy() {
		// Cache removal and the cleanup task run only after the WebView itself is destroyed.
		// viewId keys both the cache entry and the frame updates.
		super.destroy();
		SessionCache.getInstance().removeEntry(viewId);
		if (onDestroyTask != null) {
			onDestroyTask.run();
		}
	}

	public Map<String, String> getErroredSettings() {
		return settings;
	}

	public void reportLayout() {
		View parentView = this;
		int[] location = new int[2];
		// The position is in absolute screen coordinates, not relative to the parent layout.
		parentView.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		float alpha = 1f;
		int width = parentView.getWidth();
		int height = parentView.getHeight();
		// Alpha stays 1 below Honeycomb, where getAlpha is not available.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			alpha = parentView.getAlpha();
		}
		WebPlayerBridge.sendFrameUpdate(viewId, x, y, width, height, alpha);
	}

	@Override
	public void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		reportLayout();
	}

	protected TrackingWebView() {
		super(null);
	}

	public void setEventSettings(JSONObject eventSettings) {
	}
}
