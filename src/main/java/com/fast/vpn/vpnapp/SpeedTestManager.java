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

public class SpeedTestManager implements StatusListener {

    /**
     * Shared by all instances and samplers, so concurrent traffic tests overwrite each other's
     * baseline.
     */
    public static long lastSampleTime = 0;
    public static long lastRxBytes = 0;
    public FloatValueListener listener = null;
    /**
     * Two threads let the ping and traffic samplers run at the same time.
     */
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);

    public static long setLastSampleTime(long value) {
        lastSampleTime = value;
        return value;
    }

    public static void stopScheduler(SpeedTestManager speedTestManager) {
        speedTestManager.stopSchedulerNow();
    }

    /** Total received kilobytes, or 0 when per-uid traffic stats are unsupported. */
    public static long getUidRxKb(int uid) {
        return TrafficStats.getUidRxBytes(uid) == -1L ? 0L : TrafficStats.getTotalRxBytes() / 1024L;
    }

    public static long setLastRxBytes(long value) {
        lastRxBytes = value;
        return value;
    }

    public static float pingHost(SpeedTestManager speedTestManager, String string) {
        return speedTestManager.pingLatency(string);
    }

    public static FloatValueListener getListener(SpeedTestManager speedTestManager) {
        return speedTestManager.listener;
    }

    public static long getLastSampleTime() {
        return lastSampleTime;
    }

    public static long getLastRxBytes() {
        return lastRxBytes;
    }

    @Override
    public void setListener(FloatValueListener lVar) {
        this.listener = lVar;
    }

    /**
     * A shut-down executor rejects new tasks, so a fresh pool replaces it.
     */
    public final void startPingTask(String string) {
        if (this.scheduler.isShutdown()) {
            this.scheduler = Executors.newScheduledThreadPool(2);
        }
        // Runs immediately, then once a second until the scheduler is shut down.
        this.scheduler.scheduleAtFixedRate(new PingSampler(string), 0L, 1000L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onMessage(String string) {
        this.startPingTask(string);
    }

    @Override
    public void removeListener(FloatValueListener lVar) {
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
    public void onProgress(int n) {
        // The download generates the traffic that TrafficSampler measures; PingSampler cancels it
        // after five pings.
        FileDownloader.getInstance().download("https://files.service.example/file/speed-test", AppFiles.getFilesDirPath(FastVpnApplication.getContext()), File.separator + "speedtest", new FileDownloader.DownloadListener() {

            @Override
            public void onProgress(int n) {
            }

            @Override
            public void onError(Exception exception) {
            }

            @Override
            public void onComplete(File file) {
            }
        });
        this.startTrafficSampler(n);
    }

    public void startTrafficSampler(int n) {
        if (this.scheduler.isShutdown()) {
            this.scheduler = Executors.newScheduledThreadPool(2);
        }
        this.scheduler.scheduleAtFixedRate(new TrafficSampler(n), 0L, 1000L, TimeUnit.MILLISECONDS);
    }

    /** Pings the host once and parses the value after "time=" on the second output line; -1 on failure. */
    public final float pingLatency(String string) {
        BufferedReader bufferedReader = null;
        Process process = null;
        float f = -1.0f;
        try {
            // "-w 1" caps the whole ping at one second, so each sample blocks for at most about
            // that long.
            process = Runtime.getRuntime().exec(new String[]{"ping", "-w", "1", string});
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            int n = 0;
            String line;
            // Reads two lines and keeps the second, the first reply after the header. Output
            // shorter than two lines returns -1.
            do {
                line = bufferedReader.readLine();
                if (line == null) {
                    return -1.0f;
                }
            } while (++n <= 1);
            // For "64 bytes from h: icmp_seq=1 ttl=57 time=12.3 ms", this yields "time=12.3ms",
            // and the next line cuts out "12.3". A line without "time=" makes substring throw, and
            // the outer catch returns -1.
            String time = line.substring(line.lastIndexOf("time="));
            time = time.replace(" ", "");
            time = time.substring(5, time.length() - 2);
            try {
                f = Float.parseFloat(time);
            }
            catch (ClassCastException classCastException) {
                classCastException.getStackTrace();
            }
            return f;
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
        public List<Float> samples = new ArrayList<Float>();

        public TrafficSampler(int n) {
            this.uid = n;
        }

        @Override
        public void run() {
            // Once past five samples, the peak speed is reported on every run while sampling
            // continues.
            if (this.sampleCount > 5) {
                SpeedTestManager.getListener(SpeedTestManager.this).onRatioHigh(Collections.max(this.samples).floatValue());
            }
            long l = SpeedTestManager.getUidRxKb(this.uid);
            long l2 = System.currentTimeMillis();
            // The counter is in KB, so this gives bytes per millisecond. For example, 2048 KB over
            // 1000 ms gives 1024*2048/1000 = 2097, truncated by integer division.
            long speed = 1024L * (l - SpeedTestManager.getLastRxBytes()) / (l2 - SpeedTestManager.getLastSampleTime());
            SpeedTestManager.setLastSampleTime(l2);
            SpeedTestManager.setLastRxBytes(l);
            float f = speed;
            SpeedTestManager.getListener(SpeedTestManager.this).onRatioFull(f);
            this.samples.add(Float.valueOf(f));
            ++this.sampleCount;
        }
    }

    public class PingSampler
    implements Runnable {
        public final String host;
        public int sampleCount = 1;
        public List<Float> samples = new ArrayList<Float>();

        public PingSampler(String string) {
            this.host = string;
        }

        @Override
        public void run() {
            // shutdown does not stop the run in progress, so this pass still pings once more and
            // reports it after the summary.
            if (this.sampleCount > 5) {
                FileDownloader.getInstance().cancel();
                SpeedTestManager.getListener(SpeedTestManager.this).onRatioMid(Collections.min(this.samples).floatValue());
                SpeedTestManager.stopScheduler(SpeedTestManager.this);
            }
            float f = SpeedTestManager.pingHost(SpeedTestManager.this, this.host);
            // Failures are stored as 999 so that the minimum taken after five samples prefers real
            // replies.
            if (f == -1.0f) {
                SpeedTestManager.getListener(SpeedTestManager.this).onRatioLow(999.0f);
                this.samples.add(Float.valueOf(999.0f));
            } else {
                SpeedTestManager.getListener(SpeedTestManager.this).onRatioLow(f);
                this.samples.add(Float.valueOf(f));
            }
            ++this.sampleCount;
        }
    }
}
