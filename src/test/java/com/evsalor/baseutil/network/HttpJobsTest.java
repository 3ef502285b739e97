/*
 * Runs the download and upload helpers against a FileServer on loopback. The server serves a
 * folder of files and stores uploads back into it. Each test gets a fresh server over 20000 seeded
 * random bytes written as clip.bin, and the server is stopped afterwards. Asynchronous calls
 * report through listeners that complete CompletableFutures, and every wait is bounded at 10
 * seconds. A raw socket server that sends a short body checks failure cleanup, and
 * NetworkPerformanceTest is checked for ping, download and upload results.
 */
package com.evsalor.baseutil.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evsalor.baseutil.download.DownLoadUtils;
import com.evsalor.baseutil.download.DownloadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import stubs.FileServer;

/** DownLoadUtils, HttpRequestOper and NetworkPerformanceTest against the stand-in file server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class HttpJobsTest {
    /**
     * Holds the served folder, the downloads and the uploads, and is removed after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FileServer server;
    private byte[] content;

    @Before
    public void setUp() throws Exception {
        File served = folder.newFolder("served");
        content = new byte[20000];
        // Seed 7 makes the bytes the same on every run.
        new Random(7).nextBytes(content);
        Files.write(new File(served, "clip.bin").toPath(), content);
        server = new FileServer(served);
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so no server outlives its test.
        server.stop();
    }

    /** The upload's listener hears the end of the send before the server has stored the part. */
    private byte[] storedUpload(String name) throws Exception {
        File stored = new File(folder.getRoot(), "served/" + name);
        // Polls every 100 ms, for up to about 10 s, until the stored file holds all 20000 bytes.
        for (int i = 0; i < 100 && stored.length() < content.length; i++) {
            Thread.sleep(100);
        }
        return Files.readAllBytes(stored.toPath());
    }

    /**
     * Records the total from onStart and each completed size, and completes stopped with the
     * completed and total sizes from onStop.
     */
    private static class Progress implements HttpRequestOper.ProgressListener {
        final CompletableFuture<long[]> stopped = new CompletableFuture<>();
        final List<Long> progress = new ArrayList<>();
        long total;

        public void onStart(long totalSize) {
            total = totalSize;
        }

        public void onProgress(long completeSize, long totalSize) {
            progress.add(completeSize);
        }

        public void onStop(long completeSize, long totalSize) {
            stopped.complete(new long[]{completeSize, totalSize});
        }
    }

    @Test
    public void downLoadUtilsWritesTheUrlToTheFileWithProgress() throws Exception {
        File target = new File(folder.getRoot(), "down/clip.bin");
        CompletableFuture<String> finished = new CompletableFuture<>();
        List<Integer> percents = new ArrayList<>();
        new DownLoadUtils().downloadFile(server.url() + "clip.bin", target.getPath(), new DownloadListener() {
            public void onStart() {
            }

            public void onProgress(int currentLength) {
                percents.add(currentLength);
            }

            public void onFinish(String localPath) {
                finished.complete(localPath);
            }

            public void onFailure() {
                finished.completeExceptionally(new AssertionError("failed"));
            }
        });
        assertEquals(target.getAbsolutePath(), finished.get(10, TimeUnit.SECONDS));
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        // Percentages end at 100 and start below it, so progress was reported more than once.
        assertEquals(100, (int) percents.get(percents.size() - 1));
        assertTrue(percents.get(0) < 100);

        File blocking = new File(folder.getRoot(), "blocking.bin");
        // The two-argument form blocks and returns whether the download succeeded.
        assertTrue(new DownLoadUtils().downloadFile(server.url() + "clip.bin", blocking.getPath()));
        assertArrayEquals(content, Files.readAllBytes(blocking.toPath()));
        // The URL-only form returns the body in memory, or null when the file is missing.
        assertArrayEquals(content, new DownLoadUtils().downloadFile(server.url() + "clip.bin").toByteArray());
        assertNull(new DownLoadUtils().downloadFile(server.url() + "missing.bin"));
    }

    @Test
    public void httpRequestOperGetsDownloadsAndUploads() throws Exception {
        // try-with-resources closes the Response and its body.
        try (Response response = HttpRequestOper.getRequestSync(server.url() + "clip.bin")) {
            assertEquals(200, response.code());
            assertArrayEquals(content, response.body().bytes());
        }

        File target = new File(folder.getRoot(), "copy.bin");
        Progress download = new Progress();
        new HttpRequestOper().downloadFile(server.url() + "clip.bin", target.getPath(), download);
        // onStop reports the completed and the total size, both 20000.
        assertArrayEquals(new long[]{20000, 20000}, download.stopped.get(10, TimeUnit.SECONDS));
        assertEquals(20000, download.total);
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));

        File photo = new File(folder.getRoot(), "photo.jpg");
        Files.write(photo.toPath(), content);
        Progress upload = new Progress();
        // The server stores the part under the uploaded file's name, which storedUpload then reads
        // back.
        new HttpRequestOper().uploadFile(server.url() + "upload", photo.getPath(), upload);
        assertEquals(20000, upload.stopped.get(10, TimeUnit.SECONDS)[0]);
        // The last progress report is the full size.
        assertEquals(Long.valueOf(20000), upload.progress.get(upload.progress.size() - 1));
        assertArrayEquals(content, storedUpload("photo.jpg"));
    }

    /** Completes with the path that DownLoadUtils' listener finishes with, or with "failed". */
    private static CompletableFuture<String> download(String url, File target) {
        CompletableFuture<String> ended = new CompletableFuture<>();
        new DownLoadUtils().downloadFile(url, target.getPath(), new DownloadListener() {
            public void onStart() {
            }

            public void onProgress(int currentLength) {
                // Progress is a percentage and must stay within 0 to 100.
                assertTrue(currentLength >= 0 && currentLength <= 100);
            }

            public void onFinish(String localPath) {
                ended.complete(localPath);
            }

            public void onFailure() {
                ended.complete("failed");
            }
        });
        return ended;
    }

    @Test
    public void failedDownloadsReportFailureAndUnsizedOnesFinish() throws Exception {
        Progress missing = new Progress();
        new HttpRequestOper().downloadFile(server.url() + "missing.bin",
                new File(folder.getRoot(), "missing.bin").getPath(), missing);
        // A missing file ends with onStop(0, 0) rather than an exception.
        assertArrayEquals(new long[]{0, 0}, missing.stopped.get(10, TimeUnit.SECONDS));

        File target = new File(folder.getRoot(), "down.bin");
        assertEquals("failed", download(server.url() + "missing.bin", target).get(10, TimeUnit.SECONDS));
        // The blocking form reports the same failure as false.
        assertFalse(new DownLoadUtils().downloadFile(server.url() + "missing.bin", target.getPath()));

        // An empty file is sent chunked, so its length is unknown.
        Files.write(new File(folder.getRoot(), "served/empty.bin").toPath(), new byte[0]);
        // With no length to check against, the download still finishes with the target path.
        assertEquals(target.getAbsolutePath(), download(server.url() + "empty.bin", target).get(10, TimeUnit.SECONDS));

        // A server that promises the whole file and drops the connection after a quarter of it.
        try (ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Serves one connection: it reads request lines up to the blank one, sends headers
            // claiming 20000 bytes, writes 5000, and then closing the socket cuts the body short.
            new Thread(() -> {
                try (Socket client = dropping.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    while (!request.readLine().isEmpty()) {
                    }
                    OutputStream out = client.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 20000\r\n\r\n".getBytes());
                    out.write(content, 0, 5000);
                } catch (IOException ignored) {
                }
            }).start();
            // Port 0 let the system pick a free port, and the URL uses it.
            String url = "http://127.0.0.1:" + dropping.getLocalPort() + "/clip.bin";
            assertEquals("failed", download(url, target).get(10, TimeUnit.SECONDS));
            // The partial file is removed when the download fails.
            assertFalse(target.exists());
        }
    }

    /**
     * Collects the progress lines and completes stopped with the final result.
     */
    private static class TestProgress implements NetworkPerformanceTest.NetWorkTestProgressListener {
        final CompletableFuture<Object> stopped = new CompletableFuture<>();
        final List<String> lines = new ArrayList<>();

        public void onStart() {
        }

        public void onProgress(String progressStr) {
            lines.add(progressStr);
        }

        public void onStop(Object result) {
            stopped.complete(result);
        }
    }

    @Test
    public void networkPerformanceTestMeasuresPingDownloadAndUpload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NetworkPerformanceTest test = new NetworkPerformanceTest();

        TestProgress ping = new TestProgress();
        // Two replies are expected from loopback, one progress line each, with no loss.
        NetworkReachability reachability = test.ping("127.0.0.1", 56, 2, ping);
        assertNotNull(reachability);
        assertEquals(2, reachability.getPacketReceived());
        assertEquals(0.0, reachability.getPacketLoss(), 0);
        assertEquals(2, ping.lines.size());

        TestProgress download = new TestProgress();
        test.downloadTest(context, server.url() + "clip.bin", download);
        // The result is a rate string ending in /S, and the file is saved as networkTest.jpg in
        // the external cache.
        assertTrue(((String) download.stopped.get(10, TimeUnit.SECONDS)).endsWith("/S"));
        assertArrayEquals(content, Files.readAllBytes(new File(context.getExternalCacheDir(), "networkTest.jpg").toPath()));

        TestProgress upload = new TestProgress();
        // The stored upload is named networkTest.jpg and matches the content, so uploadTest sends
        // the file that downloadTest saved, and the order of the two calls matters.
        test.uploadTest(context, server.url() + "upload", upload);
        assertTrue(((String) upload.stopped.get(10, TimeUnit.SECONDS)).endsWith("/S"));
        assertArrayEquals(content, storedUpload("networkTest.jpg"));
    }
}
