/*
 * Measures connection quality with two one-second samplers on a shared scheduled pool: one pings a
 * host with the system ping command, the other derives a receive rate from TrafficStats while a
 * test file downloads. Each sampler reports every reading to the listener and, after five
 * readings, a best ping or peak speed. The ping sampler ends the test: after five pings it cancels
 * the download and shuts the pool, which also stops the traffic sampler. A shut pool is replaced
 * the next time either sampler starts.
 */
package com.fast.vpn.vpnapp;

import android.net.TrafficStats;

import com.fast.vpn.vpnapp.base.FastVpnApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SpeedTestManager implements SpeedTester {

    /**
     * Shared by every TrafficSampler; both start at 0, so the first reading divides by the whole
     * time since the epoch.
     */
    public static long lastSampleTime = 0;
    public static long lastRxBytes = 0;
    public SpeedTestListener listener = null;
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);

    /** Total received kilobytes, or 0 when per-uid traffic stats are unsupported. */
    public static long getUidRxKb(int uid) {
        return TrafficStats.getUidRxBytes(uid) == -1L ? 0L : TrafficStats.getTotalRxBytes() / 1024L;
    }

    @Override
    public void setListener(SpeedTestListener listener) {
        this.listener = listener;
    }

    /**
     * A shut-down pool refuses tasks, so a new one is made before scheduling.
     */
    public final void startPingTask(String host) {
        if (this.scheduler.isShutdown()) {
            this.scheduler = Executors.newScheduledThreadPool(2);
        }
        this.scheduler.scheduleAtFixedRate(new PingSampler(host), 0L, 1000L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void startPing(String host) {
        this.startPingTask(host);
    }

    @Override
    public void removeListener(SpeedTestListener listener) {
        this.listener = null;
        // The samplers report to the listener, so they stop with it, and so does the download.
        stopSchedulerNow();
        FileDownloader.getInstance().cancel();
    }

    public final void stopSchedulerNow() {
        ScheduledExecutorService service = this.scheduler;
        if (service != null) {
            service.shutdown();
        }
    }

    @Override
    public void startDownload(int uid) {
        // The file is saved as speedtest in the app files dir; its callbacks are empty, and the
        // rate is read by TrafficSampler instead.
        FileDownloader.getInstance().download("https://files.service.example/file/speed-test", AppFiles.getFilesDirPath(FastVpnApplication.getContext()), File.separator + "speedtest", new FileDownloader.DownloadListener() {

            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onError(Exception exception) {
            }

            @Override
            public void onComplete(File file) {
            }
        });
        this.startTrafficSampler(uid);
    }

    public void startTrafficSampler(int uid) {
        if (this.scheduler.isShutdown()) {
            this.scheduler = Executors.newScheduledThreadPool(2);
        }
        this.scheduler.scheduleAtFixedRate(new TrafficSampler(uid), 0L, 1000L, TimeUnit.MILLISECONDS);
    }

    /** Pings the host once and parses the value after "time=" on the second output line; -1 on failure. */
    public final float pingLatency(String host) {
        BufferedReader bufferedReader = null;
        Process process = null;
        try {
            // -w 1 gives the ping run a one-second deadline.
            process = Runtime.getRuntime().exec(new String[]{"ping", "-w", "1", host});
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            int n = 0;
            String line;
            // Skips the header line and keeps the second, the first reply; fewer than two lines
            // gives -1.
            do {
                line = bufferedReader.readLine();
                if (line == null) {
                    return -1.0f;
                }
            } while (++n <= 1);
            // Example: "64 bytes ... time=12.3 ms" becomes "time=12.3 ms", then "time=12.3ms",
            // then "12.3". A line without "time=" makes substring throw, which the catch turns
            // into -1.
            String time = line.substring(line.lastIndexOf("time="));
            time = time.replace(" ", "");
            time = time.substring(5, time.length() - 2);
            return Float.parseFloat(time);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return -1.0f;
        }
        finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                }
                catch (IOException iOException) {
                    iOException.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    public class TrafficSampler
    implements Runnable {
        public final int uid;
        public int sampleCount = 1;
        public List<Float> samples = new ArrayList<>();

        public TrafficSampler(int uid) {
            this.uid = uid;
        }

        @Override
        public void run() {
            // From the sixth run on, each run first reports the largest speed so far; the sampler
            // keeps running until the pool is shut.
            if (this.sampleCount > 5) {
                listener.onPeakSpeed(Collections.max(this.samples));
            }
            long rxKb = getUidRxKb(this.uid);
            long now = System.currentTimeMillis();
            // Kilobytes times 1024 over milliseconds gives bytes per millisecond: 500 KB in 1000
            // ms yields 512.
            long speed = 1024L * (rxKb - lastRxBytes) / (now - lastSampleTime);
            lastSampleTime = now;
            lastRxBytes = rxKb;
            listener.onSpeed(speed);
            this.samples.add((float) speed);
            ++this.sampleCount;
        }
    }

    public class PingSampler
    implements Runnable {
        public final String host;
        public int sampleCount = 1;
        public List<Float> samples = new ArrayList<>();

        public PingSampler(String host) {
            this.host = host;
        }

        @Override
        public void run() {
            // shutdown lets this run finish, so it still pings and reports once more before the
            // periodic task stops.
            if (this.sampleCount > 5) {
                FileDownloader.getInstance().cancel();
                listener.onBestPing(Collections.min(this.samples));
                stopSchedulerNow();
            }
            float pingMillis = pingLatency(this.host);
            // A failed ping counts as 999 ms, so it loses onBestPing to any reply faster than
            // that.
            if (pingMillis == -1.0f) {
                listener.onPing(999.0f);
                this.samples.add(999.0f);
            } else {
                listener.onPing(pingMillis);
                this.samples.add(pingMillis);
            }
            ++this.sampleCount;
        }
    }
}
