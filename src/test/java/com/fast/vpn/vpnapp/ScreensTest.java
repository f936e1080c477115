/*
 * Opens each screen reachable from MainActivity and checks what it does: the drawer menu,
 * settings, per-app proxy, VIP purchases through the stubbed BillingClient, the gift screen and
 * its native ad, the speed test, file download, rating on the success screen, the subscription
 * guide and pressing back twice to exit. Screens started for result are built by openForResult
 * from the intent main recorded. The settings result goes back to main through its shadow's
 * receiveResult. Billing state is staged before launch through BillingClient's static
 * storeSkuDetails, ownedPurchases and paidByTest. The download and speed tests use the harness
 * server's base URL and speedTestBytes.
 */
package com.fast.vpn.vpnapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.fast.vpn.vpnapp.base.FastVpnApplication;
import com.fast.vpn.vpnapp.home.activity.AdActivity;
import com.fast.vpn.vpnapp.home.activity.GiftActivity;
import com.fast.vpn.vpnapp.home.activity.MainActivity;
import com.fast.vpn.vpnapp.home.activity.PrivacyActivity;
import com.fast.vpn.vpnapp.home.activity.SettingActivity;
import com.fast.vpn.vpnapp.home.activity.SucceedActivity;
import com.fast.vpn.vpnapp.home.activity.UseVpnActivity;
import com.fast.vpn.vpnapp.home.activity.VIPActivity;
import com.fast.vpn.vpnapp.speedmeasurement.activity.SpeedMeasurementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Jobs 7 to 15 and 27: the screens that Main opens, and what they do. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppHarness {

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so the drawer
     * must be open and the row bound before this is called.
     */
    private static void tapMenuRow(MainActivity main, int position) {
        RecyclerView menu = main.findViewById(R.id.rv_menu);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Takes the next activity that main started for result and checks its class and request code.
     * It then clears the harness's started list and builds the screen from that same intent, so
     * the screen sees the extras main sent.
     */
    private static <T extends android.app.Activity> T openForResult(MainActivity main, Class<T> type, int requestCode) {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        assertEquals(requestCode, request.requestCode);
        started.clear();
        return Robolectric.buildActivity(type, request.intent).setup().get();
    }

    @Test
    public void drawerMenuRowsOpenTheirJobs() {
        MainActivity main = launchToMain();
        // The header opens the drawer, and the 500 ms advance lets its rows be laid out before
        // they are tapped.
        main.findViewById(R.id.iv_header).performClick();
        advance(500);
        RecyclerView menu = main.findViewById(R.id.rv_menu);
        // The taps below show which position opens which screen: 0 opens VIP, 1 per-app proxy, 2
        // share, 3 privacy, 4 the rating popup and 5 settings.
        assertEquals(6, menu.getAdapter().getItemCount());
        assertTrue(texts(menu).containsAll(java.util.Arrays.asList("Upgrade to VIP", "Per-app proxy", "Share",
                "Privacy policy", "Rate us", "Settings")));
        tapMenuRow(main, 0);
        assertNotNull(nextStarted(VIPActivity.class));
        tapMenuRow(main, 2);
        // Share goes through a chooser whose wrapped intent carries text containing the app id.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.fast.vpn.vpnapp"));
        tapMenuRow(main, 3);
        assertNotNull(nextStarted(PrivacyActivity.class));
        tapMenuRow(main, 4);
        assertTrue(RatingDialog.isPopupShowing());
        // Back closes the rating popup.
        main.onBackPressed();
        assertFalse(RatingDialog.isPopupShowing());
        tapMenuRow(main, 5);
        assertNotNull(openForResult(main, SettingActivity.class, 1004));
        tapMenuRow(main, 1);
        assertNotNull(openForResult(main, UseVpnActivity.class, 1001));
    }

    @Test
    public void settingsSwitchesAreStoredAndAnAutoConnectChangeRestartsTheVpn() {
        MainActivity main = launchToMain();
        connect(main);
        int starts = ShadowVpnBuilder.established;
        // onItemClick with position 5 opens Settings with request code 1004, as the drawer row
        // does, without opening the drawer.
        main.onItemClick(5);
        SettingActivity settings = openForResult(main, SettingActivity.class, 1004);
        RecyclerView rows = settings.findViewById(R.id.recyclerView);
        advance(100);
        assertTrue(texts(rows).contains("Connect automatically when the app starts"));
        // The toggle in each of the first four rows is flipped once. Together they turn smart PAC
        // on and turn keep-in-background, the open notification and the speed notification off.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.toggle).performClick();
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.toggle).performClick();
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.toggle).performClick();
        // Row 3 may not be bound yet, so the list is scrolled to it and given 100 ms before its
        // holder is looked up.
        rows.scrollToPosition(3);
        advance(100);
        rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.toggle).performClick();
        assertTrue(VpnApi.isSmartPacEnabled());
        assertFalse(UserPrefs.getBoolean("KEEP_BACKGROUND", true));
        assertFalse(UserPrefs.getBoolean("NOTIFICATION_OPEN", true));
        assertFalse(UserPrefs.getBoolean("NOTIFICATION_SPEED", true));

        settings.onBackPressed();
        // The settings result is handed to main through its shadow. The changed settings then make
        // main bring the tunnel up again, seen as a higher established count.
        shadowOf(main).receiveResult(new Intent(main, SettingActivity.class), shadowOf(settings).getResultCode(),
                shadowOf(settings).getResultIntent());
        until(() -> {
            startServiceIfAsked();
            return ShadowVpnBuilder.established > starts && VpnApi.isConnected();
        }, 30000);
    }

    @Test
    public void perAppProxyListsInstalledAppsAndSavesTheChoice() {
        // Installs two packages labelled Example Browser and Example Mail, giving the list two
        // known rows to tick.
        for (String name : new String[]{"Browser", "Mail"}) {
            PackageInfo app = new PackageInfo();
            app.packageName = "org.example." + name.toLowerCase();
            app.applicationInfo = new ApplicationInfo();
            app.applicationInfo.packageName = app.packageName;
            app.applicationInfo.nonLocalizedLabel = "Example " + name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        }
        MainActivity main = launchToMain();
        main.onItemClick(1);
        UseVpnActivity perApp = openForResult(main, UseVpnActivity.class, 1001);
        // The list is treated as ready once the loading view is GONE.
        until(() -> perApp.findViewById(R.id.pb_loading).getVisibility() == View.GONE, 10000);
        advance(300);
        View root = perApp.getWindow().getDecorView();
        CheckBox selectAll = perApp.findViewById(R.id.cb_select_all);
        row(root, R.id.app_name, "Example Browser").findViewById(R.id.checkbox).performClick();
        assertTrue(VpnApi.getWhitelist().contains("org.example.browser"));
        // With one of the two apps ticked, select-all stays unchecked. Tapping it ticks both rows
        // and adds both packages.
        assertFalse("one of two apps ticked", selectAll.isChecked());
        selectAll.performClick();
        advance(300);
        for (String name : new String[]{"Example Browser", "Example Mail"}) {
            assertTrue(name, ((CheckBox) row(root, R.id.app_name, name).findViewById(R.id.checkbox)).isChecked());
        }
        assertTrue(selectAll.isChecked());
        assertTrue(VpnApi.getWhitelist().containsAll(java.util.Arrays.asList("org.example.browser", "org.example.mail")));

        // While the list scrolls, the browser's row is recycled for Mail and its box tapped.
        RecyclerView list = perApp.findViewById(R.id.rv_use_vpn);
        // The tap must act on Mail, the app the holder is now bound to. Mail leaves the whitelist,
        // while Browser, which the holder showed before, stays in it. The icon cache is on for the
        // rebind.
        AppListAdapter adapter = (AppListAdapter) list.getAdapter();
        AppListAdapter.AppViewHolder recycled = (AppListAdapter.AppViewHolder) list.findContainingViewHolder(row(root, R.id.app_name, "Example Browser"));
        adapter.setIconCacheEnabled(true);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.apps.get(i).getHost().equals("org.example.mail")) {
                adapter.onBindViewHolder(recycled, i);
            }
        }
        recycled.checkBox.performClick();
        assertFalse(VpnApi.getWhitelist().contains("org.example.mail"));
        assertTrue(VpnApi.getWhitelist().contains("org.example.browser"));
        perApp.onBackPressed();
        // After these changes the result intent carries equals as false.
        assertFalse(shadowOf(perApp).getResultIntent().getBooleanExtra("equals", true));
    }

    @Test
    public void vipScreenShowsPricesAndAPurchaseEndsUnpaid() throws Exception {
        // Only the monthly product is staged, yet both prices appear, and tapping the yearly
        // option ends with the Purchase failed toast.
        BillingClient.storeSkuDetails.add(new SkuDetails(
                "{\"productId\":\"vpn_monthly\",\"type\":\"subs\",\"price\":\"$2.99\",\"subscriptionPeriod\":\"P1M\"}"));
        MainActivity main = launchToMain();
        main.onItemClick(0);
        VIPActivity vip = startNext(VIPActivity.class);
        assertTrue(texts(vip.getWindow().getDecorView()).contains("$2.99 / month"));
        assertTrue(texts(vip.getWindow().getDecorView()).contains("$24.99 / year"));
        vip.findViewById(R.id.cl_y1).performClick();
        assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());
        // With paidByTest not set in this test, the monthly flow logs Sub_BuyCancel and leaves the
        // user non-VIP.
        vip.findViewById(R.id.cl_m1).performClick();
        advance(500);
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("Sub_BuyCancel")));
        assertFalse(FastVpnApplication.isVip());
    }

    @Test
    public void ownedPurchaseRestoresVipSoNoAdsLoadAndTheUpgradeRowHides() throws Exception {
        // An owned yearly purchase with purchaseState 1 makes the app VIP at launch. The top
        // banner is therefore never loaded, and the menu's VIP row is hidden.
        BillingClient.ownedPurchases.add(new Purchase(
                "{\"productId\":\"vpn_yearly\",\"purchaseToken\":\"token\",\"purchaseState\":1}", "sig"));
        MainActivity main = launchToMain();
        assertTrue(FastVpnApplication.isVip());
        assertNull(main.topBannerAd);
        advance(100);
        RecyclerView menu = main.findViewById(R.id.rv_menu);
        assertEquals(View.GONE, menu.findViewHolderForAdapterPosition(0).itemView.getVisibility());
    }

    @Test
    public void purchaseThatGoesThroughMakesVipAndDropsTheBanner() throws Exception {
        BillingClient.storeSkuDetails.add(new SkuDetails(
                "{\"productId\":\"vpn_monthly\",\"type\":\"subs\",\"price\":\"$2.99\",\"subscriptionPeriod\":\"P1M\"}"));
        MainActivity main = launchToMain();
        until(() -> main.topBannerAd != null, 5000);
        main.onItemClick(0);
        VIPActivity vip = startNext(VIPActivity.class);
        // A Purchase with purchaseState 2 leaves the user non-VIP after the first tap. The second
        // Purchase carries no state, and with it the user becomes VIP and main's banner container
        // is dropped.
        BillingClient.paidByTest = new Purchase("{\"productId\":\"vpn_monthly\",\"purchaseToken\":\"t\",\"purchaseState\":2}", "sig");
        vip.findViewById(R.id.cl_m1).performClick();
        advance(500);
        assertFalse("a pending purchase is not paid yet", FastVpnApplication.isVip());
        BillingClient.paidByTest = new Purchase("{\"productId\":\"vpn_monthly\",\"purchaseToken\":\"t\"}", "sig");
        vip.findViewById(R.id.cl_m1).performClick();
        advance(500);
        assertTrue(FastVpnApplication.isVip());
        assertNull(main.bannerContainer);
    }

    @Test
    public void giftScreenShowsTheFullScreenNativeAdAndEndsWhenItCloses() {
        MainActivity main = launchToMain();
        main.findViewById(R.id.iv_gift).performClick();
        GiftActivity gift = startNext(GiftActivity.class);
        // Without VIP, the gift screen starts an AdActivity showing the gift native ad, and
        // closing that ad also ends the gift screen.
        until(() -> nextStarted(AdActivity.class) != null, 5000);
        AdActivity ad = startNext(AdActivity.class);
        assertEquals("gift_fb_native", ((TextView) ad.findViewById(NativeAdViewIds.advertiserName)).getText().toString());
        ad.findViewById(NativeAdViewIds.closeButton).performClick();
        advance(100);
        assertTrue(ad.isFinishing());
        assertTrue(gift.isFinishing());
    }

    @Test
    public void giftScreenOffersCloseAfterFourSecondsAndEndsByItself() {
        // As VIP no ad is started, so the gift screen runs on its own timing: close is hidden at
        // first, visible after 4100 ms, and the screen has finished by 9100 ms in all.
        FastVpnApplication.setVip(true);
        MainActivity main = launchToMain();
        main.findViewById(R.id.iv_gift).performClick();
        GiftActivity gift = startNext(GiftActivity.class);
        assertEquals(View.GONE, gift.findViewById(R.id.close_gift).getVisibility());
        advance(4100);
        assertEquals(View.VISIBLE, gift.findViewById(R.id.close_gift).getVisibility());
        advance(5000);
        assertTrue(gift.isFinishing());
    }

    @Test
    public void speedTestPingsTheServerAndDownloadsTheTestFile() {
        UserPrefs.putStringCommit("SELECT_SERVER", "{\"name\":\"Japan\",\"v_server\":\"127.0.0.4\",\"v_server_port\":10003}");
        UserPrefs.putBooleanCommit("IS_SMART_SELECT", false);
        MainActivity main = launchToMain();
        main.findViewById(R.id.tv_speed_connect).performClick();
        SpeedMeasurementActivity speed = startNext(SpeedMeasurementActivity.class);
        assertEquals("ping curve drawn in its colour", 0xFF3BCE33, ((com.fast.vpn.vpnapp.speedmeasurement.widget.PingView) speed.findViewById(R.id.ping_view)).linePaint.getColor());
        assertEquals("download curve drawn in its colour", 0xFFFB596A, ((com.fast.vpn.vpnapp.speedmeasurement.widget.DownView) speed.findViewById(R.id.down_view)).gradientPaint.getColor());
        speed.findViewById(R.id.btn_start).performClick();
        File file = new File(AppFiles.getFilesDirPath(speed), "speedtest");
        // The download is done when the speedtest file in the app's files dir reaches the harness
        // server's speedTestBytes. The ping is done when its text leaves PIN 0ms and reads PIN, a
        // number and ms.
        until(() -> file.length() == server.speedTestBytes, 20000);
        until(() -> !((com.fast.vpn.vpnapp.speedmeasurement.widget.PingView) speed.findViewById(R.id.ping_view)).pingText.equals("PIN 0ms"), 20000);
        assertTrue(((com.fast.vpn.vpnapp.speedmeasurement.widget.PingView) speed.findViewById(R.id.ping_view)).pingText.matches("PIN [0-9.]+ms"));
    }

    @Test
    public void downloadOfAMissingFileReportsAnErrorAndWritesNothing() {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // A thread-safe list, so listener callbacks can add to it from any thread while the test
        // polls it.
        java.util.List<String> results = new java.util.concurrent.CopyOnWriteArrayList<>();
        FileDownloader.getInstance().download(server.baseUrl() + "/file/missing", dir.getPath(), "missing", new FileDownloader.DownloadListener() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onComplete(File file) {
                results.add("complete");
            }

            @Override
            public void onError(Exception e) {
                results.add("error");
            }
        });
        until(() -> !results.isEmpty(), 5000);
        // Exactly one callback arrives and it is the error, and no file named missing is left
        // behind.
        assertEquals(java.util.Collections.singletonList("error"), results);
        assertFalse(new File(dir, "missing").exists());
    }

    @Test
    public void succeedScreenRatingOpensTheStoreOrTheFeedbackMail() {
        MainActivity main = launchToMain();
        connect(main);
        SucceedActivity succeed = startNext(SucceedActivity.class);
        // With the Play Store package installed, a five-star rating starts an intent to that
        // package for the app's details page.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        ((RatingBar) succeed.findViewById(R.id.rate)).setRating(5);
        nextStarted(SucceedActivity.class);
        assertTrue(started.stream().anyMatch(i -> "com.android.vending".equals(i.getPackage())
                && i.getDataString().contains("details?id=com.fast.vpn.vpnapp")));
        // Registers a mail app that resolves ACTION_SEND for any type. A two-star rating then
        // starts a send intent to the feedback address.
        android.content.pm.ResolveInfo mailApp = new android.content.pm.ResolveInfo();
        mailApp.activityInfo = new android.content.pm.ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "org.example.mail.Compose";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), mailApp);
        ((RatingBar) succeed.findViewById(R.id.rate)).setRating(2);
        nextStarted(SucceedActivity.class);
        assertTrue(started.stream().anyMatch(i -> Intent.ACTION_SEND.equals(i.getAction())
                && "feedback@mail.example".equals(i.getStringArrayExtra(Intent.EXTRA_EMAIL)[0])));
    }

    @Test
    public void backTwiceExitsAndTheSubscriptionGuideShowsOnTheThirdOpen() {
        // An open count of 2 with GUIDE and GOT_SPLASH set makes this launch the third open, which
        // shows the subscription guide dialog.
        UserPrefs.putIntCommit("OPEN_APP_NUMBER", 2);
        UserPrefs.putBooleanCommit("GUIDE", true);
        UserPrefs.putBooleanCommit("GOT_SPLASH", true);
        MainActivity main = launchToMain();
        android.app.Dialog guide = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(texts(guide.getWindow().getDecorView()).contains("Go VIP for faster servers and no ads"));
        guide.findViewById(R.id.subscribe).performClick();
        assertNotNull(nextStarted(VIPActivity.class));
        // The first back only shows the exit toast, and the second finishes main.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
