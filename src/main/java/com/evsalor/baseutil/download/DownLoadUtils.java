/*
 * Downloads a URL through a Retrofit streaming GET, into a file or into memory. The listener
 * variant of downloadFile enqueues the request and writes a successful body on a new thread, the
 * boolean variant does the same on the calling thread, and the one-argument variant buffers the
 * body in memory. Both file variants delete any file at the path and create it anew, then pass the
 * body to writeFile2Disk, which streams it to disk, reports to an optional listener and deletes
 * the file on failure. The current call, file and thread sit in instance fields shared by every
 * call.
 */
package com.evsalor.baseutil.download;

import android.text.TextUtils;
import android.util.Log;

import com.evsalor.baseutil.file.FileUtil;
import com.evsalor.baseutil.info.AppInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class DownLoadUtils {
    private static final String TAG = "DownloadUtil";
    private Call<ResponseBody> mCall;
    protected ApiInterface mApi;

    /**
     * Read when an instance is built, so changing it affects only later instances.
     */
    public static String baseUrl = AppInfo.ACCOUNT_SERVER_BASE_URL;
    private File mFile;
    private Thread mThread;


    public DownLoadUtils() {
        if (mApi == null) {
            // @Url on the interface lets each request carry a full URL, which Retrofit uses in
            // place of the base URL.
            mApi = ApiHelper.getInstance().buildRetrofit(baseUrl).createService(ApiInterface.class);
        }
    }

    /**
     * 下载文件
     *
     * @param url      文件地址
     * @param filePath 写入文件地址
     */
    public void downloadFile(String url, String filePath, final DownloadListener listener) {
        // An empty path, like a null mApi below, returns without calling the listener.
        if (TextUtils.isEmpty(filePath)) {
            Log.e(TAG, "downloadVideo: 存储路径为空了");
            return;
        }

        mFile = new File(filePath);
        if (mFile.exists()) {
            mFile.delete();
        }
        // When FileUtil.isFileExists returns true after the delete, or createOrExistsFile returns
        // false, no request is made and the listener gets onFinish with filePath.
        if (!FileUtil.isFileExists(mFile) && FileUtil.createOrExistsFile(mFile)){
            if (mApi == null) {
                Log.e(TAG, "downloadVideo: 下载接口为空了");
                return;
            }
            mCall = mApi.downloadFile(url);
            mCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    // An error status such as 404 carries no body to write.
                    if (!response.isSuccessful()) {
                        listener.onFailure();
                        return;
                    }
                    // On Android, Retrofit delivers onResponse on the main thread, so the blocking
                    // write runs on a new thread and the listener callbacks from writeFile2Disk
                    // arrive there. mFile is read when that thread runs, so another download on
                    // this instance before then changes the target file.
                    mThread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            writeFile2Disk(response, mFile, listener);
                        }
                    };
                    mThread.start();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network error reports failure, and the empty file created above stays on
                    // disk.
                    listener.onFailure();
                }
            });
        }else {
            listener.onFinish(filePath);
        }
    }

    /**
     * Blocks until the body is written, so run it off the main thread. Returns false for an empty
     * path, an unsuccessful status or an I/O error from the request or the write.
     */
    public boolean downloadFile(String url, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            Log.e(TAG, "downloadVideo: 存储路径为空了");
            return false;
        }

        mFile = new File(filePath);
        if (mFile.exists()) {
            mFile.delete();
        }
        if (!FileUtil.isFileExists(mFile) && FileUtil.createOrExistsFile(mFile)){
            if (mApi == null) {
                Log.e(TAG, "downloadVideo: 下载接口为空了");
                return false;
            }
            mCall = mApi.downloadFile(url);
            try {
                Response<ResponseBody> response = mCall.execute();
                if (response != null && response.isSuccessful()) {
                    return writeFile2Disk(response, mFile, null);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            // Mirrors the else branch of the listener variant: nothing is downloaded, yet it is
            // reported as success.
            return true;
        }
        return false;
    }

    /**
     * Returns null for an unsuccessful status or an I/O error; the whole body is held in memory.
     */
    public ByteArrayOutputStream downloadFile(String url) {
        mCall = mApi.downloadFile(url);
        try {
            Response<ResponseBody> response = mCall.execute();
            if (response != null && response.isSuccessful()) {
                InputStream is = response.body().byteStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] bt = new byte[1024];
                // Holds the running byte count, which is what the log shows.
                int percentage = 0;
                while (true) {
                    int len = is.read(bt);
                    if (len == -1)
                        break;
                    baos.write(bt, 0, len);
                    percentage += len;
                    Log.e(TAG, "当前进度: " + percentage);
                }
                return baos;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从服务器返回的二进制流中写入文件
     *
     * @param response response
     * @param file     需要写入的文件
     * @return false, with the partial file deleted and onFailure called, when the read or the
     * write fails
     */
    private boolean writeFile2Disk(Response<ResponseBody> response, File file, DownloadListener listener) {
        // Progress is currentLength * 100 / totalLength in integer math. For example, 512 of 2048
        // bytes gives 25. onFinish fires when the value reaches exactly 100, that is, after the
        // final chunk. A body of unknown (-1) or zero length reports no progress, and onFinish
        // fires once it has been read to the end.
        if (listener != null) {
            listener.onStart();
        }
        long currentLength = 0;
        OutputStream os = null;
        InputStream is = response.body().byteStream();
        long totalLength = response.body().contentLength();

        try {
            os = new FileOutputStream(file);
            int len;
            byte[] buff = new byte[1024];
            // Each read fills up to 1024 bytes and only len of them are written, since the last
            // read is usually shorter.
            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
                currentLength += len;
                Log.e(TAG, "当前进度: " + currentLength);
                if (listener != null && totalLength > 0) {
                    listener.onProgress((int) (currentLength * 100 / totalLength));
                }
                // If the body ends before totalLength bytes, the value stays below 100, so
                // onFinish is not called though the method returns true.
                if (totalLength > 0 && (int) (currentLength * 100 / totalLength) == 100) {
                    if (listener != null) {
                        listener.onFinish(file.getAbsolutePath());
                    }
                }

            }
            if (totalLength <= 0 && listener != null) {
                listener.onFinish(file.getAbsolutePath());
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed even after an I/O error; the partial file is then deleted
            // below.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a caught exception, since the try block returns on success.
        file.delete();
        if (listener != null) {
            listener.onFailure();
        }
        return false;
    }

    interface ApiInterface {
        @Streaming
        @GET
        Call<ResponseBody> downloadFile(@Url String fileUrl);
    }
}
