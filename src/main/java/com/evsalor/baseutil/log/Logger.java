/*
 * Contract for a pluggable log backend: AppLog forwards level calls and file-name queries to one
 * implementation after calling initLog once.
 */
package com.evsalor.baseutil.log;

import android.content.Context;

public interface Logger {

    void initLog(Context context);

    void reInitLog();

    void e(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void d(String tag, String message);

    void checkLogFileExist();

    String getRelativeLogFileName();

    String getAbsoluteLogFileName();

}
