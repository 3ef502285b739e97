/*
 * Static helpers that query Android system services for display sizes, storage and memory, network
 * addresses, app foreground state, screen and keyguard state, and device identifiers. Each public
 * helper takes a Context to reach the service it needs. Two identifiers involve the "appLocalInfo"
 * preference group: getAndroidId stores its first reading there, while getLocalMacAddress only
 * reads a saved "wifiMac" entry. When no saved MAC exists, getLocalMacAddress tries
 * getMacAddressByIp first and falls back to getMachineHardwareAddress. The only state the class
 * holds is the lazily created instance.
 */
package com.evsalor.baseutil.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.evsalor.baseutil.log.AppLog;
import com.evsalor.baseutil.preferences.BasePreferences;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

public class SystemInfo {
    private static final String TAG = "SystemInfo";
    private static SystemInfo instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards; the null
     * check and assignment are not synchronized.
     */
    public static SystemInfo getInstance() {
        if (instance == null) {
            instance = new SystemInfo();
        }
        return instance;
    }

    public static DisplayMetrics getMetrics(Context mContext) {
        Resources resources = mContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm;
    }

    /**
     * Free space in bytes on primary external storage, computed as block size times available
     * blocks: for example, 4096 × 1,000,000 gives 4,096,000,000.
     */
    public static long getSDFreeSize() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getPath());
        long blockSize = sf.getBlockSizeLong();
        long blockCount = sf.getBlockCountLong();
        long availCount = sf.getAvailableBlocksLong();
        long freeSize = blockSize * availCount;
        AppLog.i(TAG, "getSDFreeSize=" + freeSize);
        return freeSize;
    }

    private String formatSize(Context mContext, long size) {
        return Formatter.formatFileSize(mContext, size);
    }

    public static long getFreeMemory(Context mContext) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes, so integer division by 1024 yields whole KiB: for example,
        // 2,147,483,648 becomes 2,097,152.
        long freemem = mi.availMem / 1024;
        AppLog.i(TAG, "current FreeMemory=" + freemem);
        return freemem;
    }

    public static int getWindowVisibleCountMax(Context mContext, int width) {
        // Integer arithmetic, evaluated left to right: with width 360 on a 1080×2340 screen,
        // 1080/360 = 3, 2340/3 = 780, 780*360 = 280,800, plus 360 gives 281,160. Width must be
        // between 1 and widthPixels, otherwise the inner division is zero and an
        // ArithmeticException is thrown.
        int visibleCountMax = getMetrics(mContext).heightPixels / (getMetrics(mContext).widthPixels / width) * width + width;
        AppLog.i(TAG, "end getWindowVisibleCountMax visibleCountMax=" + visibleCountMax);
        return visibleCountMax;
    }

    public static void hideInputMethod(Activity mContext) {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing unless the input method is active and the activity has a focused view whose
        // window token can be passed.
        if (imm.isActive()) {
            View localView = mContext.getCurrentFocus();
            if (localView != null) {
                imm.hideSoftInputFromWindow(localView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static String getMacWithNoMaoHao(Context mContext) {
        AppLog.i(TAG, "start getMacWithNoMaoHao");
        String mac = "";
        WifiManager wifiMgr = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE); // 获取WIFI服务
        WifiInfo info = wifiMgr.getConnectionInfo(); // 获取连接信息
        mac = info.getMacAddress(); // 获取MAC地址
        // Lower-cases and strips colons, so "A1:B2:C3:D4:E5:F6" becomes "a1b2c3d4e5f6".
        mac = mac.toLowerCase();// 将A~F的大写形式转换为小写
        mac = mac.replace(":", "");// 去掉":"
        AppLog.i(TAG, "current Mac=" + mac);
        return mac;
    }

    /**
     * 获得屏幕的真实高度
     */
    public static int getDpi(Context context) {
        int dpi = 0;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics is reached through reflection; on any failure the exception is printed
        // and 0 is returned, so callers such as getBottomStatusHeight then get a negative
        // difference.
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            dpi = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

    /**
     * 获得屏幕底部虚拟键盘的高度
     */
    public static int getBottomStatusHeight(Context context) {
        int totalHeight = getDpi(context);
        int contentHeight = getScreenHeight(context);
        // Full physical height minus the app-usable height: for example, 2400 − 2280 gives 120
        // pixels taken by the navigation area.
        int bottomStatusHeight = totalHeight - contentHeight;
        Log.d("1111", "getBottomStatusHeight =" + bottomStatusHeight);
        return bottomStatusHeight;
    }

    /**
     * 获得屏幕底部虚拟键盘的宽度
     */
    public static int getBottomStatusWidth(Context context) {
        DisplayMetrics realMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(realMetrics);
        int totalWidth = realMetrics.widthPixels;
        int contentWidth = getScreenWidth(context);
        // Nonzero mainly when the navigation bar sits at the side: for example, 2400 − 2280 gives
        // 120.
        int bottomStatusWidth = totalWidth - contentWidth;
        Log.d("1111", "getBottomStatusWidth =" + bottomStatusWidth);
        return bottomStatusWidth;
    }

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics reports the size available to the app, which excludes system decoration, so
        // it can be smaller than the real metrics used above.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static String[] getExtSDCardPath(Context mContext) {
        StorageManager storageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        Method m;
        String[] paths = null;
        try {
            // getVolumePaths is not part of the public StorageManager API, hence reflection. The
            // four caught exceptions are printed and leave paths null, so callers must handle a
            // null array.
            m = StorageManager.class.getMethod("getVolumePaths");
            m.setAccessible(true);
            // 直接将函数的返回值直接赋给path
            paths = (String[]) m.invoke(storageManager);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return paths;
    }

    public static boolean isAppSentToBackground(final Context context) {
        boolean result = false;
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager
                .getRunningAppProcesses();
        // Only the entry whose process name equals this package decides the result. Any importance
        // other than IMPORTANCE_FOREGROUND counts as background; if the package is not listed,
        // false is returned.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            Log.d("1111", "appProcess.processName =" + appProcess.processName);
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance
                        != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                    result = true;
                else
                    result = false;
                break;
            }
        }
        return result;
    }

    public static String getLocalMacAddress(Context mContext) {
        String localMac = (String) BasePreferences.get(mContext,
                "appLocalInfo", "wifiMac", "");
        // A non-empty saved value wins and skips all interface lookups; the derived value is not
        // saved here, so every miss repeats the scan.
        if (localMac != null && !localMac.equals("")) {
            return localMac;
        }
        localMac = getMacAddressByIp();
        if (localMac == null)
            localMac = getMachineHardwareAddress();
        if (localMac != null && localMac != "") {
            // Normalizes either source to bare lower-case hex: for example, "0A:FF:10:20:30:40"
            // becomes "0aff10203040".
            if (localMac.contains(":")) {
                localMac = localMac.replace(":", "");
            }
            localMac = localMac.toLowerCase();
            AppLog.d(TAG, "getLocalMacAddress = " + localMac);
            return localMac;
        }
        return null;
    }

    public static String getMachineHardwareAddress() {
        String hardWareAddress = null;
        Enumeration<NetworkInterface> interfaces = null;
        AppLog.d(TAG, "getMachineHardwareAddress");
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        NetworkInterface iF = null;
        // Every interface with a hardware address overwrites the result, so the last such
        // interface enumerated decides the value.
        while (interfaces.hasMoreElements()) {
            iF = interfaces.nextElement();
            try {
                String address = bytesToString(iF.getHardwareAddress());
                if (address != null) {
                    hardWareAddress = address;
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        // The name check uses the last interface enumerated, not necessarily the one that supplied
        // the address. Colons are stripped only when that last interface is wlan0; otherwise the
        // colon-separated form is returned.
        if (iF != null && iF.getName().equals("wlan0")) {
            hardWareAddress = hardWareAddress.replace(":", "");
        }
        AppLog.d(TAG, "end getMachineHardwareAddress hardWareAddress="
                + hardWareAddress);
        return hardWareAddress;
    }

    /***
     * byte转为String
     */
    private static String bytesToString(byte[] bytes) {
        // Null or empty input gives null, which makes getMachineHardwareAddress skip interfaces
        // that have no hardware address.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes two upper-case hex digits plus a colon; negative bytes print as
            // their unsigned value, so {0x0A, (byte) 0xFF} gives "0A:FF:" before the trailing
            // colon is removed.
            buf.append(String.format("%02X:", b));
        }
        if (buf.length() > 0) {
            buf.deleteCharAt(buf.length() - 1);
        }
        return buf.toString();
    }

    private static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface
                    .getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {// 遍历所有的网络接口
                NetworkInterface ni = en_netInterface.nextElement();
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();
                // Returns the first non-loopback address whose text has no colon, which is an IPv4
                // address. A rejected address resets ip to null, so an interface with no match
                // leaves null and the outer loop moves on.
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    if (!ip.isLoopbackAddress()
                            && ip.getHostAddress().indexOf(":") == -1)
                        break;
                    else
                        ip = null;
                }
                if (ip != null)
                    break;
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }

    private static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Unlike getLocalInetAddress, this accepts the first non-loopback address of
                    // any family, so an IPv6 address can be returned.
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String getMacAddressByIp() {
        String mAddress = null;
        AppLog.d(TAG, "getMacAddressByIp");
        try {
            InetAddress ip = getLocalInetAddress();
            if (ip == null)
                return mAddress;
            // Looks up the interface that owns the chosen IPv4 address, so the MAC comes from the
            // interface actually carrying that address.
            NetworkInterface netInterface = NetworkInterface
                    .getByInetAddress(ip);
            byte[] mac = netInterface.getHardwareAddress();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < mac.length; i++) {
                if (i != 0) {
                    buffer.append(':');
                }
                String str = Integer.toHexString(mac[i] & 0xFF);
                // Pads single hex digits with a leading zero, since 0 + "a" is the string "0a";
                // the result is then upper-cased, so bytes 0x0A, 0xFF give "0A:FF".
                buffer.append(str.length() == 1 ? 0 + str : str);
            }
            mAddress = buffer.toString().toUpperCase();
        } catch (Exception e) {

        }
        return mAddress;
    }

    public static void wakeUpAndUnlock(Context mContext) {
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // The screen is woken only when it is not interactive. ACQUIRE_CAUSES_WAKEUP turns it on
        // at acquire time, so the lock is released right away rather than held for the 10-second
        // timeout.
        if (!pm.isInteractive()) {
            @SuppressLint("InvalidWakeLockTag")
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            wl.acquire(10000); // 点亮屏幕
            wl.release(); // 释放
        }
        KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard is disabled on every call, whether or not the screen was woken above.
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        kl.disableKeyguard(); // 解锁
    }

    public static boolean isLock(Context mContext) {
        KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        boolean flag = km.inKeyguardRestrictedInputMode();
        AppLog.d(TAG, "isLock:" + flag);
        return flag;
    }

    public static boolean isScreenOn(Context mContext) {
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        boolean flag = pm.isInteractive();
        AppLog.d(TAG, "isScreenOn:" + flag);
        return flag;
    }

    public static boolean isBackground(Context mContext) {
        boolean isBack = false;
        ActivityManager mActivityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
        // Same rule as isAppSentToBackground, with logging added: non-foreground importance means
        // background, and a missing process entry returns false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(mContext.getPackageName())) {
                AppLog.i(mContext.getPackageName(), "此appimportace =" + appProcess.importance + ",context.getClass().getName()="
                        + mContext.getClass().getName());
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isBack = true;
                    AppLog.i(mContext.getPackageName(), "处于后台" + appProcess.processName);
                } else if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    AppLog.i(mContext.getPackageName(), "处于前台" + appProcess.processName);
                    isBack = false;
                }
                break;
            }
        }
        return isBack;
    }

    public static boolean isGooglePlayServicesAvailable(Context mContext) {
        boolean flag = false;
        // Only ConnectionResult.SUCCESS counts; every other status code, such as a service needing
        // an update, yields false.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext) == ConnectionResult.SUCCESS)
            flag = true;
        AppLog.d(TAG, "isGooglePlayServicesAvailable:" + flag);
        return flag;
    }


    public static String getDeviceUniqueLabel(Context mContext) {
        // Delegates entirely, so this label is the cached Android ID and follows the same caching
        // rules.
        return getAndroidId(mContext);
    }

    public static String getAndroidId(Context mContext) {
        String androidId = "";
        String mSavedAndroidId = (String) BasePreferences.get(mContext,
                "appLocalInfo", "AndroidId", "");
        // The first call reads ANDROID_ID from secure settings and stores it; later calls return
        // the stored value without rereading. An empty stored value makes the next call read
        // again.
        if (mSavedAndroidId == null || mSavedAndroidId.equals("")) {
            androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            BasePreferences.put(mContext,
                    "appLocalInfo", "AndroidId", androidId);

            AppLog.d(TAG, "22 getAndroidId androidId=" + androidId);
        } else {
            androidId = mSavedAndroidId;
            AppLog.d(TAG, "11 getAndroidId androidId=" + androidId);
        }
        return androidId;
    }

    public static String getDeviceId(Context mContext) {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns whatever the telephony service reports, with no caching or formatting.
        String mDeviceId = tm.getDeviceId();
        AppLog.d(TAG, "getDeviceId deviceId=" + mDeviceId);
        return mDeviceId;
    }
}
