/*
 * Wraps one shared OkHttp client for three jobs: a blocking GET that hands back the raw Response,
 * an asynchronous download streamed into a local file, and an asynchronous multipart PUT upload of
 * a file. Downloads and uploads report through ProgressListener in the same order: onStart with
 * the expected size, onProgress after each chunk, then onStop. Download progress comes from the
 * enqueue callback, while upload progress comes from ProgressBody.writeTo as OkHttp writes the
 * request body on its dispatcher thread. Network failures and non-2xx replies are reported as
 * onStop(0, 0).
 */
package com.evsalor.baseutil.network;

import com.evsalor.baseutil.log.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class HttpRequestOper {
    private static final String TAG = HttpRequestOper.class.getSimpleName();
    /**
     * One client shared by every call and every instance, so all requests use the same connection
     * pool and default timeouts.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Blocks the calling thread until the response headers arrive and returns null when execute
     * throws IOException, so callers must null-check and close the returned Response themselves.
     */
    public static Response getRequestSync(String url) {
        AppLog.d(TAG, "start getRequestAsyn url=" + url);
        final Request request = new Request.Builder().url(url).build();
        final Call call = okHttpClient.newCall(request);
        Response response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppLog.d(TAG, "end getRequestAsyn");
        return response;
    }

    /**
     * 下载文件
     * @param url：下载链接
     * @param filePath：文件存储路径
     * @param progressListener：进度监控
     */
    public void downloadFile(final String url, final String filePath, final ProgressListener progressListener) {

        final Request request = new Request.Builder().url(url).build();
        // enqueue returns at once; both callbacks run later on OkHttp's dispatcher thread, so the
        // listener is called off the caller's thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                AppLog.e(TAG, "downloadFile: " + e.getMessage());
                // The request failed before any response, and this is reported with the same
                // values as a non-2xx reply.
                progressListener.onStop(0,0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AppLog.d(TAG, "response.headers(): " + response.headers().toString());
                AppLog.d(TAG, "response.code(): " + response.code());
                AppLog.d(TAG, "response.message(): " + response.message());
                AppLog.d(TAG, "response.isSuccessful(): " + response.isSuccessful());
                AppLog.d(TAG, "response.toString(): " + response.toString());
                // isSuccessful means a 2xx status; any other code skips the file write entirely.
                if (response.isSuccessful()) {
                    AppLog.d(TAG, "response.body(): " + response.body());
                    AppLog.d(TAG, "response.body().contentLength(): " + response.body().contentLength());
                    AppLog.d(TAG, "response.body().contentType(): " + response.body().contentType());
                    InputStream is = response.body().byteStream();//获取下载输入流
                    FileOutputStream fileOutputStream = new FileOutputStream(filePath);
                    byte[] buffer = new byte[1024 * 4];
                    long sum = 0;
                    int length = 0;
                    // OkHttp reports -1 when the server sends no length, so onStart and onProgress
                    // may receive -1 as the total.
                    long totalSize = response.body().contentLength();
                    // Kept outside the try block so the finally block can report how far the copy
                    // got even when read or write throws.
                    long readPos = 0;
                    progressListener.onStart(totalSize);
                    try {
                        // Each pass copies at most 4096 bytes; a 10,000-byte body gives chunks of
                        // 4096, 4096 and 1808, and onProgress totals of 4096, 8192 and 10000.
                        while ((length = is.read(buffer)) != -1) {//循环读取数据
                            fileOutputStream.write(buffer, 0, length);//写入本地存储
                            fileOutputStream.flush();//刷新缓冲
                            sum += length;
                            readPos = sum;
                            if (progressListener != null) progressListener.onProgress(sum, totalSize);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.e(TAG, "toByteArray: " + e.getClass().getSimpleName() + ", " + e.getMessage());
                        // Rethrown after logging so OkHttp sees the failure; the finally block
                        // runs before it propagates.
                        throw e;
                    } finally {
                        // Runs on success and on error: it closes the file, releases the response,
                        // then reports the bytes written, e.g. onStop(8192, 10000) if the third
                        // read failed.
                        fileOutputStream.close();//关闭文件流
                        response.close();
                        progressListener.onStop(readPos, totalSize);
                    }
                } else {
                    response.close();
                    progressListener.onStop(0, 0);
                }
            }
        });
    }

    /**
     * completeSize counts the bytes copied so far and totalSize is the expected length; both
     * download and upload drive it.
     */
    public interface ProgressListener {
        void onStart(long totalSize);

        void onProgress(long completeSize, long totalSize);

        void onStop(long completeSize, long totalSize);
    }

    /**
     * 上传文件
     * @param url： 上传文件url
     * @param filePath：文件存储路径
     * @param progressListener：进度监控
     */
    public void uploadFile(final String url, final String filePath, final ProgressListener progressListener) {

        //创建表单
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uploadFile", filePath.substring(filePath.lastIndexOf("/") + 1),
                        new ProgressBody(MediaType.parse("image/jpeg"), new File(filePath), progressListener)).build();
        // The single form part is named uploadFile, always typed image/jpeg, and named after the
        // text following the last '/', so "/sdcard/a/pic.jpg" is sent as "pic.jpg".
        final Request request = new Request.Builder().url(url).put(multipartBody).build();
        AppLog.e(TAG, "okHttpClient connectTimeoutMillis: " + okHttpClient.connectTimeoutMillis() + ", writeTimeoutMillis: " + okHttpClient.writeTimeoutMillis());
        // By the time onResponse runs, ProgressBody.writeTo has already sent onStart, each
        // onProgress and its own onStop for this upload.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                AppLog.e(TAG, "uploadFile: " + e.getMessage() + ", " + e.getCause());
                progressListener.onStop(0,0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AppLog.d(TAG, "response.headers(): " + response.headers().toString());
                AppLog.d(TAG, "response.code(): " + response.code());
                AppLog.d(TAG, "response.message(): " + response.message());
                AppLog.d(TAG, "response.isSuccessful(): " + response.isSuccessful());
                AppLog.d(TAG, "response.toString(): " + response.toString());
                // On a 2xx reply the listener gets no further call here, because writeTo already
                // sent onStop once the body finished.
                if (response.isSuccessful()) {
                    AppLog.d(TAG, "response.body(): " + response.body());
                    AppLog.d(TAG, "response.body().string(): " + response.body().string());
                    AppLog.d(TAG, "response.body().contentLength(): " + response.body().contentLength());
                    AppLog.d(TAG, "response.body().contentType(): " + response.body().contentType());
                }else{
                    // A non-2xx reply adds onStop(0, 0) after the onStop that writeTo already
                    // sent, so the listener sees two stop calls for this upload.
                    response.close();
                    progressListener.onStop(0,0);
                }
            }
        });
    }

    /**
     * As a non-static inner class, each instance holds a reference to its HttpRequestOper and is
     * created through one.
     */
    public class ProgressBody extends RequestBody {
        protected File file;
        protected MediaType contentType;
        protected ProgressListener listener;
        /**
         * Upper bound on the bytes moved from the file into the sink's buffer per read.
         */
        public final int SEGMENT_SIZE = 4096;

        /**
         * Leaves file, contentType and listener null, so a subclass must set them before OkHttp
         * writes the body.
         */
        protected ProgressBody() {
        }

        public ProgressBody(MediaType contentType, File file, ProgressListener listener) {
            this.file = file;
            this.contentType = contentType;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return contentType;
        }

        @Override
        public long contentLength() {
            // Read from disk at each call, so it reflects the file at the moment OkHttp asks;
            // File.length gives 0 for a missing file.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException  {
            Source source = null;
            long currentSize = 0;
            try {
                source = Okio.source(file);
                long total = 0;
                long read;
                listener.onStart(contentLength());
                // Reads up to SEGMENT_SIZE bytes straight into the sink's buffer, and flush pushes
                // them out, so progress counts bytes handed to the connection; a 5000-byte file
                // yields onProgress(4096, 5000) then onProgress(5000, 5000).
                while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                    total += read;
                    currentSize = total;
                    sink.flush();
                    //统计已上传的数据量
                    this.listener.onProgress(total, contentLength());
                }
            } finally {
                // Also runs when a read or the network write throws: the source is closed without
                // raising, and onStop reports the bytes sent up to that point.
                Util.closeQuietly(source);
                listener.onStop(currentSize, contentLength());
            }
        }
    }

}
