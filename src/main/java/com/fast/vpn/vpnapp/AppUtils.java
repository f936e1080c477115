/*
 * Static helpers for the app's screens and services: they launch email and store intents, load the
 * bundled routing rules into VpnApi, switch the resource locale, format sizes, durations and
 * scores, and measure latency by running the system ping. Several helpers reach the app through
 * FastVpnApplication.getContext() instead of a passed context. buildUserAgent relies on setLocale
 * and getLanguageCode being called in order. pingHost feeds its raw output to parsePingOutput, and
 * jitterLatency passes that method's -1 latency through unchanged.
 */
package com.fast.vpn.vpnapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSONObject;
import com.fast.vpn.vpnapp.base.FastVpnApplication;
import com.opensource.svgaplayer.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {


    /**
     * Targets the given address with the device description from buildUserAgent as subject.
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
     * context, not an Activity. Nothing starts when no app handles the intent, and any exception
     * is printed and swallowed.
     */
    public static void sendFeedbackEmail(String email) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            intent.setType("*/*");

            intent.putExtra(Intent.EXTRA_SUBJECT, buildUserAgent(FastVpnApplication.getContext()));

            if (intent.resolveActivity(FastVpnApplication.getContext().getPackageManager()) != null) {
                FastVpnApplication.getContext().startActivity(createEmailChooser(intent, email));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads rules.json from assets and passes its "proxy", "direct" and "block" string arrays to
     * VpnApi.setRouteLists in that order.
     */
    public static void loadRoutingRules(Context context) {
        String assetJson = readAssetText(context, "rules.json");
        JSONObject jsonObject = JsonUtils.parseJsonObject(assetJson);
        VpnApi.setRouteLists(
                JsonUtils.parseJsonArrayAs(JsonUtils.getJsonArray(jsonObject, "proxy").toString(), String.class),
                JsonUtils.parseJsonArrayAs(JsonUtils.getJsonArray(jsonObject, "direct").toString(), String.class),
                JsonUtils.parseJsonArrayAs(JsonUtils.getJsonArray(jsonObject, "block").toString(), String.class)
        );
    }


    /**
     * With Play Store installed, the intent is pinned to it. Otherwise the method goes on only if
     * a probe intent shows that some app can view a web URL.
     */
    public static void rateApp(Activity activity) {
        try {
            Uri appUri = Uri.parse("http://market.android.com/details?id=" + activity.getPackageName());

            Intent intent = new Intent(Intent.ACTION_VIEW, appUri);
            if (isPlayStoreInstalled(activity)) {
                intent.setPackage("com.android.vending");
            } else {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com"));
                if (activity.getPackageManager().resolveActivity(webIntent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                    return;
                }
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the dots needed to reach the next multiple of blockSize. For example, length 10 and
     * block 8 give 8 - 2 = 6 dots. An exact multiple still gets a full blockSize of dots, and a
     * blockSize of zero throws ArithmeticException.
     */
    public static String buildDotPadding(int textLength, int blockSize) {
        StringBuilder result = new StringBuilder();
        int padLength = blockSize - (textLength % blockSize);

        for (int i = 0; i < padLength; i++) {
            result.append(".");
        }

        return result.toString();
    }


    public static String getLanguageCode(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getCountryCode(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    /**
     * Makes a copy of emailIntent pinned to each app that handles a mailto URI and returns the
     * first copy; with no mail app, the unchanged emailIntent is returned.
     */
    public static Intent createEmailChooser(Intent emailIntent, String email) {
        Stack<Intent> emailIntents = new Stack<Intent>();

        Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        List<ResolveInfo> resolveInfo = FastVpnApplication.getContext().getPackageManager().queryIntentActivities(mailIntent, 0);
        for (ResolveInfo info : resolveInfo) {
            Intent intent = new Intent(emailIntent);
            intent.setPackage(info.activityInfo.packageName);
            emailIntents.add(intent);
        }
        return !emailIntents.isEmpty() ? emailIntents.remove(0) : emailIntent;
    }


    /**
     * The "#" pattern prints no fraction and rounds half-even, so 2.5f gives "2" and 3.5f gives
     * "4".
     */
    public static String formatFloat(float value) {
        DecimalFormat decimalFormat = new DecimalFormat("#");
        return decimalFormat.format(value);
    }


    /**
     * readLine drops line terminators, so multi-line text comes back joined on one line. On a read
     * error, whatever was read so far is returned.
     */
    public static String readAssetText(Context context, String filename) {
        BufferedReader reader = null;
        InputStream inputStream = null;
        StringBuilder builder = new StringBuilder();
        try {
            inputStream = context.getAssets().open(filename);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }


    /**
     * Changes the shared application resources, so every later string lookup through that context
     * uses the target locale until it is set again; getLanguageCode reads this same configuration.
     */
    public static void setLocale(Locale target) {
        Configuration configuration = FastVpnApplication.getContext().getResources().getConfiguration();
        configuration.locale = target;
        FastVpnApplication.getContext().getResources().updateConfiguration(configuration, FastVpnApplication.getContext().getResources().getDisplayMetrics());
    }


    /**
     * Maps a score onto a piecewise-linear percentage: 0–5 is multiplied by 10, 5–10 adds 4 per
     * unit above 50, 10–20 adds 3 per unit above 70, and anything over 20 is 100. For example, 8
     * gives 50 + 3 × 4 = 62%, and 15 gives 70 + 5 × 3 = 85%.
     */
    public static String formatScorePercent(float value) {
        if (value <= 5) {
            return Math.round(value * 10) + "%";
        } else if (value <= 10) {
            return Math.round(50 + (value - 5) * 4) + "%";
        } else if (value <= 20) {
            return Math.round(70 + (value - 10) * 3) + "%";
        } else {
            return "100%";
        }
    }


    public static void setEnglishLocale() {
        setLocale(Locale.ENGLISH);
    }


    public static String formatMs(long ms) {
        return ms + "ms";
    }


    /**
     * Adjusts latency by band. With useAlt the value is kept or lowered: 0–39 unchanged, 40–99
     * halved, 100–299 minus 50–70, 300+ minus 150–200. Otherwise a random amount is added: 80–100,
     * 100–130, 100–150 or 150–200. For example, 60 with useAlt gives 30. A -1 from parsePingOutput
     * is returned as is.
     */
    public static long jitterLatency(long latency, boolean useAlt) {
        if (latency == -1) {
            return -1;
        }
        if (0 <= latency && latency <= 39) {
            return useAlt ? latency : latency + randomInRange(80, 100);
        } else if (latency <= 99) {
            return useAlt ? latency / 2 : latency + randomInRange(100, 130);
        } else if (latency <= 299) {
            return useAlt ? latency - randomInRange(50, 70) : latency + randomInRange(100, 150);
        } else {
            return useAlt ? latency - randomInRange(150, 200) : latency + randomInRange(150, 200);
        }
    }


    /**
     * Picks a localized duration name from the plan's last letter (y, m, w or d,
     * case-insensitive); for example, "12M" gives the month label. Any other ending also falls
     * back to month, and a null plan throws.
     */
    public static String getDurationLabel(Context context, String plan) {
        if (plan.toLowerCase().endsWith("y")) {
            return context.getString(R.string.duration_year);
        } else if (plan.toLowerCase().endsWith("m")) {
            return context.getString(R.string.duration_month);
        } else if (plan.toLowerCase().endsWith("w")) {
            return context.getString(R.string.duration_week);
        } else if (plan.toLowerCase().endsWith("d")) {
            return context.getString(R.string.duration_day);
        } else {
            return context.getString(R.string.duration_month);
        }
    }


    /**
     * A missing Play Store package makes the lookup throw NameNotFoundException, which becomes
     * false.
     */
    public static boolean isPlayStoreInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getApplicationInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Values below 1024 print as KB, others are divided into MB: 512 gives "512.0 KB" and 2048
     * gives "2.0 MB", with no rounding.
     */
    public static String formatDataSize(double kb) {
        if (kb < 1024) {
            return kb + " KB";
        } else {
            return (double) (kb / 1024) + " MB";
        }
    }


    /**
     * With change animations off, notifyItemChanged rebinds an item without a cross-fade. A
     * RecyclerView with no animator is left alone.
     */
    public static void disableChangeAnimations(RecyclerView recyclerView) {
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        if (animator != null) {
            animator.setSupportsChangeAnimations(false);
        }
    }


    /**
     * The app name is read under English so the subject does not vary with the UI language. The
     * locale is then reset to Locale.getDefault() before getLanguageCode reads it. The result
     * joins app name and version, model, brand, Android release and language.
     */
    public static String buildUserAgent(Context context) {
        setEnglishLocale();
        String appName = context.getString(R.string.app_name);
        setLocale(Locale.getDefault());
        return appName + " 1.6.3-" + Build.MODEL + "/" + Build.BRAND + "/" + Build.VERSION.RELEASE + "/" + getLanguageCode(context);
    }


    /**
     * Uses the same suffix rules as getDurationLabel but reads the duration_eng_* strings.
     */
    public static String getDurationLabelLong(Context context, String plan) {
        if (plan.toLowerCase().endsWith("y")) {
            return context.getString(R.string.duration_eng_year);
        } else if (plan.toLowerCase().endsWith("m")) {
            return context.getString(R.string.duration_eng_month);
        } else if (plan.toLowerCase().endsWith("w")) {
            return context.getString(R.string.duration_eng_week);
        } else if (plan.toLowerCase().endsWith("d")) {
            return context.getString(R.string.duration_eng_day);
        } else {
            return context.getString(R.string.duration_eng_month);
        }
    }


    /**
     * Both bounds are inclusive: nextInt yields 0..max-min, which is then shifted by min, so (80,
     * 100) gives one of 21 values.
     */
    public static int randomInRange(int min, int max) {
        SecureRandom random = new SecureRandom();
        return random.nextInt((max - min) + 1) + min;
    }


    /**
     * Returns the Linux user id of this app, or 0 if its own package can't be found.
     */
    public static int getAppUid(Activity activity) {
        try {
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
            return applicationInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Reads all of ping's stdout before parsing, so the call blocks until the process exits. Any
     * failure, including an unparsable time, yields {-1, 100}.
     */
    public static long[] pingHost(String host) {
        BufferedReader reader = null;
        try {
            Process process = Runtime.getRuntime().exec("ping -c 1 -w 3 " + host); //一次三秒
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder wholeOutput = new StringBuilder();
            String buffer = null;
            while ((buffer = reader.readLine()) != null) {
                wholeOutput.append(buffer).append("\n");
            }
            return parsePingOutput(wholeOutput);
        } catch (Exception e) {
            return new long[]{-1, 100};
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Returns {latency ms, packet-loss percent} from the first "time=… ms" and "N% packet loss"
     * matches. For example, "time=12.6 ms" and "0% packet loss" give {13, 0}. A missing field
     * defaults to -1 or 100.
     */
    public static long[] parsePingOutput(StringBuilder output) {
        long[] result = new long[2];
        Matcher matcher = Pattern.compile("time=(.*) ms").matcher(output);
        if (matcher.find()) {
            String temp = matcher.group(1);
            result[0] = Math.round(Double.parseDouble(temp == null ? "-1" : temp));
        } else {
            result[0] = -1;
        }
        Matcher lossMatcher = Pattern.compile("(\\d+)% packet loss").matcher(output);
        if (lossMatcher.find()) {
            String temp = lossMatcher.group(1);
            result[1] = Long.parseLong(temp == null ? "100" : temp);
        } else {
            result[1] = 100;
        }
        return result;
    }

}
