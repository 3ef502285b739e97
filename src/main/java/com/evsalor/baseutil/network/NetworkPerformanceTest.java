/*
 * Measures network quality three ways and reports each test through a NetWorkTestProgressListener
 * as onStart, a series of onProgress strings, then one onStop. ping runs the system ping command,
 * turns each reply line into a progress string and hands the lines after the statistics header to
 * NetworkReachability. downloadTest and uploadTest give a file in the external cache directory to
 * HttpRequestOper. While that transfer runs, a task repeating every SPEED_INTERVAL on the
 * ThreadPoolUtils executor reports the bytes moved since its last run. The transfer's onStop
 * cancels that task, reports the final partial interval and then the average speed. The size,
 * previous-size and preTime fields are instance state shared between the repeating task and the
 * transfer callbacks.
 */
package com.evsalor.baseutil.network;

import android.content.Context;

import com.evsalor.baseutil.ThreadPoolUtils;
import com.evsalor.baseutil.convert.ConvertTools;
import com.evsalor.baseutil.log.AppLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class NetworkPerformanceTest {
    private static final String TAG = NetworkPerformanceTest.class.getSimpleName();
    /**
     * File name under the external cache directory that is passed to both downloadFile and
     * uploadFile.
     */
    private final String TEST_FILE_NAME = "networkTest.jpg";
    /**
     * Filled as reply number, requested count, payload size, hop value (64 minus the reply's ttl)
     * and round-trip time, e.g. "2/4 size = 56 byte, ttl = 7, rtt = 14.1 ms".
     */
    public final static String PING_TEST_INFO_FORMAT = "%d/%d size = %d byte, ttl = %d, rtt = %.1f ms";
    public final static String PING_TEST_INFO_DELAY_FORMAT = "%.1f ms";
    public final static String PING_TEST_INFO_LOSS_FORMAT = "%.1f%%";
    public final static String PING_TEST_INFO_JITTER_FORMAT = "%.1f ms";
    /**
     * spend and speed are byte counts converted by ConvertTools, time is milliseconds since the
     * test began, and the format itself appends "/S" to the speed.
     */
    public final static String DOWNLOAD_TEST_INFO_FORMAT = "Download size: %s, time: %d ms, speed: %s/S";
    public final static String UPLOAD_TEST_INFO_FORMAT = "Upload size: %s, time: %d ms, speed: %s/S";

    /**
     * Period in ms of the repeating speed task and the divisor for its per-tick speed, so bytes
     * per tick times 1000 / 500 gives bytes per second.
     */
    private final long SPEED_INTERVAL = 500;
    /**
     * Byte counts already reported at the last tick, subtracted from the current counts to get the
     * bytes moved in one interval.
     */
    private long preDownloadSize = 0;
    private long preUploadSize = 0;
    /**
     * Latest byte counts, written by the transfer's onProgress and read by the repeating task.
     */
    private long downloadSize = 0;
    private long uploadSize = 0;
    /**
     * Time of the most recent speed report, used by onStop to time the final partial interval; one
     * field serves both download and upload.
     */
    private long preTime;

    /**
     * Blocks until the ping process ends and returns the parsed statistics, or null when the exit
     * status is non-zero or reading fails or is interrupted; onStop gets the same value in every
     * case because it is called in finally.
     */
    public NetworkReachability ping(String ip, int size, int count, NetWorkTestProgressListener progressListener) {
        if (progressListener != null) {
            progressListener.onStart();
        }
        AppLog.d(TAG, "Ping onStart");
        BufferedReader bufferedReader = null;
        InputStream is = null;
        String result = null;
        NetworkReachability networkReachability = null;
        try {
            // -s sets the payload size in bytes and -c the number of echo requests, e.g. size 56
            // and count 4 give "ping -s 56 -c 4" followed by the address.
            String cmd = String.format("ping -s %d -c %d %s", size, count, ip);
            Process p = Runtime.getRuntime().exec(cmd);
            AppLog.d(TAG, "Ping Cmd: " + cmd);
            is = p.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(is));
            AppLog.d(TAG, "---- ping[" + ip + "] result content ----");
            String line = null;

            // The error stream is drained on its own thread, so error output cannot fill its pipe
            // and stall the process while stdout is being read here.
            InputStream finalEs = p.getErrorStream();
            new Thread() {
                public void run() {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(finalEs));
                    String line = null;
                    try {
                        while ((line = bufferedReader.readLine()) != null) {
                            AppLog.e(TAG,"Ping onProgress error: " + line);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        AppLog.e(TAG, "Ping onProgress IOException: " + e.getMessage());
                    }
                }
            }.start();

            // i counts reply lines, ttl sums the hop counts of all replies
            int i = 0, ttl = 0;
            List<String> list = new ArrayList<>();
            boolean inStatistics = false;
            // Reads until the process closes stdout, which happens when ping finishes.
            while ((line = bufferedReader.readLine()) != null) {
                if (!line.isEmpty()) {
                    AppLog.d(TAG, "---- " + line + " ----");
                    if (line.contains("bytes of data")) {

                    }
                    // Reply lines carry "ttl"; tokens are split on spaces, e.g. "ttl=57" gives
                    // lineTtl 7 and "time=14.1" gives delay 14.1.
                    if (line.contains("ttl")) {
                        String[] value = line.split(" ");
                        int lineTtl = 0;
                        double delay = 0;
                        for (String v : value) {
                            if (v.contains("ttl")) {
                                lineTtl = 64 - Integer.parseInt(v.split("=")[1]);
                            } else if (v.contains("time")) {
                                delay = Double.parseDouble(v.split("=")[1]);
                            }
                        }
                        // Sum and count are kept so the average hop value can be set once the
                        // process ends.
                        ttl += lineTtl;
                        i++;
                        String progress = String.format(PING_TEST_INFO_FORMAT, i, count, size, lineTtl, delay);
                        if (progressListener != null) {
                            progressListener.onProgress(progress);
                        }
                        AppLog.d(TAG, "Ping onProgress： " + progress);
                    }
                    // Checked before the flag is set, so the "statistics" header line itself is
                    // skipped and only the lines after it are kept.
                    if (inStatistics) {
                        list.add(line);
                    }
                    if (line.contains("statistics")) {
                        inStatistics = true;
                    }
                } else {
                    AppLog.e(TAG, "Ping onProgress： content.isEmpty()");
                }
            }
            // Exit status 0 from ping is taken as success; any other status leaves the returned
            // result null.
            int status = p.waitFor();
            AppLog.e(TAG, "Ping p.waitFor()： " + status);
            if (status == 0) {
                result = "success";
                networkReachability = new NetworkReachability(list);
                // Replaces the ttl that NetworkReachability parsed with the integer average over
                // the replies, e.g. hop values 7 and 8 give 15 / 2 = 7.
                networkReachability.setTtl(ttl / i);
            } else {
                result = "failed";
            }
        } catch (IOException e) {
            result = "IOException";
        } catch (InterruptedException e) {
            result = "InterruptedException";
        } finally {
            AppLog.d(TAG, "---- ping[" + ip + "] result = " + result + " ----");
            if (progressListener != null) {
                progressListener.onStop(networkReachability);
            }
            AppLog.d(TAG, "Ping onStop： " + networkReachability);
        }
        return networkReachability;
    }

    public void downloadTest(Context context, String downloadUrl, NetWorkTestProgressListener progressListener) {
        if (progressListener != null) {
            progressListener.onStart();
        }
        String cacheFilePath = context.getExternalCacheDir().getAbsolutePath() + "/" + TEST_FILE_NAME;
        HttpRequestOper httpRequestOper = new HttpRequestOper();
        // Counters are reset so a repeated test on the same instance starts from zero.
        downloadSize = 0;
        preDownloadSize = 0;
        long startTime = System.currentTimeMillis();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Speed takes the elapsed time to be exactly SPEED_INTERVAL: 250000 new bytes give
                // 250000 * 1000 / 500 = 500000 bytes per second.
                String speed = ConvertTools.ByteConversionGBMBKB((downloadSize - preDownloadSize) * 1000 / SPEED_INTERVAL);
                String spend = ConvertTools.ByteConversionGBMBKB(downloadSize);
                long spendTime = System.currentTimeMillis() - startTime;

                preDownloadSize = downloadSize;

                String progress = String.format(DOWNLOAD_TEST_INFO_FORMAT, spend, spendTime, speed);
                if (progressListener != null) {
                    progressListener.onProgress(progress);
                }
                // Marks when this report happened so onStop times only the remainder after it.
                preTime = System.currentTimeMillis();
                AppLog.d(TAG, "onProgress： " + progress);
            }
        };
        ScheduledExecutorService scheduledExecutorService = ThreadPoolUtils.getInstance();
        // Fixed delay of SPEED_INTERVAL between the end of one run and the start of the next; the
        // returned future is what onStop cancels.
        ScheduledFuture future = scheduledExecutorService.scheduleWithFixedDelay(task, 0, SPEED_INTERVAL, TimeUnit.MILLISECONDS);

        httpRequestOper.downloadFile(downloadUrl, cacheFilePath, new HttpRequestOper.ProgressListener() {
            @Override
            public void onStart(long max) {
                AppLog.d(TAG, "downloadFile onStart： " + max);
            }

            @Override
            public void onProgress(long current, long max) {
                // Only records the count; reporting is left to the repeating task.
                downloadSize = current;
            }

            @Override
            public void onStop(long current, long max) {
                AppLog.d(TAG, "downloadFile onStop： " + current);
                // Stops the repeating task first so it does not report after the final figures;
                // cancel(true) may interrupt a run in progress.
                if (future != null && !future.isCancelled()) {
                    future.cancel(true);
                }
                // A max of zero or less is reported as a failed test through onStop(null).
                if (max > 0) {
                    downloadSize = current;
                    long size = downloadSize - preDownloadSize;
                    long curTime = System.currentTimeMillis();
                    long diffTime = curTime - preTime;

                    // Skipped when no time has passed since the last tick, which would divide by
                    // zero; e.g. 100000 bytes over 200 ms give 500000 bytes per second.
                    if (diffTime > 0) {
                        long spendTime = curTime - startTime;
                        preTime = curTime;
                        String speed = ConvertTools.ByteConversionGBMBKB(size * 1000 / diffTime);
                        String spend = ConvertTools.ByteConversionGBMBKB(downloadSize);
                        preDownloadSize = downloadSize;
                        String progress = String.format(DOWNLOAD_TEST_INFO_FORMAT, spend, spendTime, speed);
                        if (progressListener != null) {
                            progressListener.onProgress(progress);
                        }
                        AppLog.d(TAG, "onProgress： " + progress);
                    }

                    long spendTime = System.currentTimeMillis() - startTime;
                    // Average over the whole test, e.g. 5000000 bytes in 2500 ms give 2000000
                    // bytes per second.
                    String avgSpeed = ConvertTools.ByteConversionGBMBKB(downloadSize * 1000 / spendTime) + "/S";
                    AppLog.d(TAG, "downloadFile onStop avgSpeed： " + avgSpeed);
                    if (progressListener != null) {
                        progressListener.onStop(avgSpeed);
                    }
                } else {
                    if (progressListener != null) {
                        progressListener.onStop(null);
                    }
                }
            }
        });
    }

    /**
     * Follows the same steps as downloadTest with uploadSize and preUploadSize, sending the cached
     * test file to uploadUrl.
     */
    public void uploadTest(Context context, String uploadUrl, NetWorkTestProgressListener progressListener) {
        if (progressListener != null) {
            progressListener.onStart();
        }
        String cacheFilePath = context.getExternalCacheDir().getAbsolutePath() + "/" + TEST_FILE_NAME;
        HttpRequestOper httpRequestOper = new HttpRequestOper();
        uploadSize = 0;
        preUploadSize = 0;
        long startTime = System.currentTimeMillis();
        // Seeds preTime with the start time so the final-interval timing in onStop has a base
        // before any tick has run.
        preTime = startTime;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String speed = ConvertTools.ByteConversionGBMBKB((uploadSize - preUploadSize) * 1000 / SPEED_INTERVAL);
                String spend = ConvertTools.ByteConversionGBMBKB(uploadSize);
                long spendTime = System.currentTimeMillis() - startTime;
                preUploadSize = uploadSize;
                String progress = String.format(UPLOAD_TEST_INFO_FORMAT, spend, spendTime, speed);
                if (progressListener != null) {
                    progressListener.onProgress(progress);
                }
                AppLog.d(TAG, "onProgress： " + progress);
                preTime = System.currentTimeMillis();
            }
        };
        ScheduledExecutorService scheduledExecutorService = ThreadPoolUtils.getInstance();
        ScheduledFuture future = scheduledExecutorService.scheduleWithFixedDelay(task, 0, SPEED_INTERVAL, TimeUnit.MILLISECONDS);

        httpRequestOper.uploadFile(uploadUrl, cacheFilePath, new HttpRequestOper.ProgressListener() {
            @Override
            public void onStart(long max) {
                AppLog.d(TAG, "uploadFile onStart： " + max);
            }

            @Override
            public void onProgress(long current, long max) {
                uploadSize = current;
            }

            @Override
            public void onStop(long current, long max) {
                AppLog.d(TAG, "uploadFile onStop： " + current);

                if (future != null && !future.isCancelled()) {
                    future.cancel(true);
                }
                // Same rule as the download: max of zero or less ends with onStop(null).
                if (max > 0) {
                    uploadSize = current;
                    long size = uploadSize - preUploadSize;
                    long curTime = System.currentTimeMillis();
                    long diffTime = curTime - preTime;

                    if (diffTime > 0) {
                        long spendTime = curTime - startTime;
                        preTime = curTime;
                        String speed = ConvertTools.ByteConversionGBMBKB(size * 1000 / diffTime);
                        String spend = ConvertTools.ByteConversionGBMBKB(uploadSize);
                        preUploadSize = uploadSize;
                        String progress = String.format(UPLOAD_TEST_INFO_FORMAT, spend, spendTime, speed);
                        if (progressListener != null) {
                            progressListener.onProgress(progress);
                        }
                        AppLog.d(TAG, "onProgress： " + progress);
                    }

                    long spendTime = System.currentTimeMillis() - startTime;
                    // Average over the whole upload, computed exactly as for the download.
                    String avgSpeed = ConvertTools.ByteConversionGBMBKB(uploadSize * 1000 / spendTime) + "/S";
                    AppLog.d(TAG, "uploadFile onStop avgSpeed： " + avgSpeed);
                    if (progressListener != null) {
                        progressListener.onStop(avgSpeed);
                    }
                } else {
                    if (progressListener != null) {
                        progressListener.onStop(null);
                    }
                }
            }
        });
    }

    /**
     * Callbacks for all three tests; onStop gets a NetworkReachability or null from ping, and an
     * average-speed string or null from the transfer tests.
     */
    public interface NetWorkTestProgressListener {
        void onStart();

        void onProgress(String progressStr);

        void onStop(Object result);
    }
}
