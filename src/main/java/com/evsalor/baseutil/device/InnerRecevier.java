/*
 * Broadcast receiver that turns system key and screen broadcasts into calls on the listener passed
 * to its constructor. A close-system-dialogs broadcast is told apart by its reason extra: the home
 * reason calls onHomeKeyClick, the recent-apps reason calls onRecentAppsKeyClick, and the lock
 * reason does nothing. Screen-off calls onScreenLockKeyClick, while screen-on is only logged.
 * Which broadcasts arrive depends on the filter used to register it.
 */
package com.evsalor.baseutil.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evsalor.baseutil.log.AppLog;

/**
 * 监听Home键、多任务键和锁屏广播，并回调给监听者。
 */

public class InnerRecevier extends BroadcastReceiver {

    final String TAG = "InnerRecevier";
    private OnEntityKeysClickListener listener;

    final String SYSTEM_DIALOG_REASON_KEY = "reason";
    final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    //暂时没用
    final String SYSTEM_DIALOG_REASON_LOCK = "lock";

    public InnerRecevier(OnEntityKeysClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // This check and the screen checks below are separate ifs, so every intent is also
        // compared with the screen actions.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // An intent without the reason extra triggers no callback.
            if (reason != null) {
                if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    AppLog.d(TAG, "Home键被监听");
                    // A null listener is allowed, and each callback is then skipped after logging.
                    if (listener != null) {
                        listener.onHomeKeyClick();
                    }
                } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                    AppLog.d(TAG, "多任务键被监听");
                    if (listener != null) {
                        listener.onRecentAppsKeyClick();
                    }
                } else if (reason.equals(SYSTEM_DIALOG_REASON_LOCK)) {
                    //锁屏
                }
            }
        }
        if (action.equals(Intent.ACTION_SCREEN_ON)) {
            AppLog.d(TAG, "开屏键被监听---");

        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            AppLog.d(TAG, "锁屏键被监听---");
            if (listener != null) {
                listener.onScreenLockKeyClick();
            }
        }
    }

    public interface OnEntityKeysClickListener {
        /**
         * Home键被监听事件
         */
        public void onHomeKeyClick();

        /**
         * 多任务键被监听
         */
        public void onRecentAppsKeyClick();

        /**
         * 锁屏键被监听
         */
        public void onScreenLockKeyClick();
    }
}
