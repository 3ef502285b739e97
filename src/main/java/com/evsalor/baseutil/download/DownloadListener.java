/*
 * Download callbacks; DownLoadUtils passes onProgress a percentage from 0 to 100.
 */
package com.evsalor.baseutil.download;

public interface DownloadListener {
    void onStart();

    void onProgress(int currentLength);

    void onFinish(String localPath);

    void onFailure();
}
