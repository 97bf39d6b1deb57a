/*
 * Static helpers that the game's script layer can call to read device identity, network state,
 * bundled asset names and clipboard text. init must run first for every method that reads the
 * static mContext or mConnManager it stores; the Build-based getters do not need it. The clipboard
 * methods also cast that context to Activity and post their work to its UI thread.
 * getInternetConnectionStatus combines the two network checks into a single numeric code. Missing
 * services or values are mostly reported as an empty string or false.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;

import com.utils.MiitHelper;

import java.io.IOException;
import java.lang.reflect.Method;

public class DeviceInfo {
    /**
     * Holds the last clipboard text read by getCopyStr. It is written on the UI thread and read on
     * the caller's thread, and it is left unchanged when the clipboard has no text, so a call can
     * return text from an earlier call.
     */
    protected static String copyText = "";
    static Context mContext;
    /**
     * Stays null until init runs; isLocalWiFiAvailable reports false in that case.
     */
    static ConnectivityManager mConnManager;

    public static void init(Context context) {
        mContext = context;
        mConnManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 获取mac地址
     */
    public static String getMacAddress() {
        // A missing WifiManager and a null address both give an empty string instead of null.
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "";
        }
        WifiInfo info = wifi.getConnectionInfo();
        String mc = info.getMacAddress();
        if (mc == null) {
            return "";
        } else {
            return mc;
        }
    }

    /**
     * 获取IMEI
     */
    public static String getIMEI() {
        // From Android Q on, the telephony path is skipped and MiitHelper's value is returned.
        // When that value is null, the string from getErrorCode is returned in its place, so
        // callers receive a string in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String oaid = MiitHelper.getOaid();
            if (oaid == null) {
                return MiitHelper.getErrorCode();
            }
            return oaid;
        } else {
            System.out.println("into the getIMEI === " + mContext);
            TelephonyManager tel = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            System.out.println("the tel is == " + tel);
            if (tel == null) {
                return "";
            }
            // getDeviceId is called only once READ_PHONE_STATE is granted; without it an empty
            // string is returned and no permission is requested.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                String imei = tel.getDeviceId();
                System.out.println("get the deviceId === " + imei);
                if (imei == null) {
                    return "";
                } else {
                    return imei;
                }
            } else {
                return "";
            }
        }
    }

    /**
     * 获取android id
     */
    public static String getAndroidId() {
        // Settings.Secure.getString returns null when there is no value, and no empty-string
        // fallback is applied here.
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取设备型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取安卓版本
     */
    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The clipboard is read on the UI thread while the caller waits a fixed 100 ms and then
     * returns copyText. If the posted read has not finished by then, the value left by an earlier
     * call is returned.
     */
    public static String getCopyStr() {
        System.out.println("我已经在里面");
        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager == null) {
                    Log.i("cp", "clipboardManager==null");
                }
                if (clipboardManager.getText() != null)
                    copyText = clipboardManager.getText().toString();
                System.out.println("in the run === " + copyText);
            }
        });

        SystemClock.sleep(100);
        System.out.println("复制信息 === " + copyText);
        return copyText;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns the entries directly under strFolder in the APK assets, joined with commas: entries
     * a.png and b.png give "a.png,b.png". An IOException gives an empty string.
     */
    public static String getAssetPaths(String strFolder) {
        AssetManager manager = mContext.getAssets();
        String retFiles = "";

        try {
            String[] files = manager.list(strFolder);
            retFiles = TextUtils.join(",", files);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return retFiles;
    }

    public static boolean isLocalWiFiAvailable() {
        if (mConnManager == null) {
            return false;
        } else {
            NetworkInfo wifi = mConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Only a Wi-Fi network in the CONNECTED state counts; a connecting network or a
            // missing Wi-Fi NetworkInfo gives false.
            return wifi != null && NetworkInfo.State.CONNECTED == wifi.getState();
        }
    }

    /**
     * Looks up getDataEnabled on the TelephonyManager's runtime class by reflection and returns
     * what it reports. A failed lookup or a failed invocation is printed and gives false.
     */
    public static boolean isInternetConnectionAvailable() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Method method = telephonyManager.getClass().getDeclaredMethod("getDataEnabled");
            if (null != method) {
                return (boolean) method.invoke(telephonyManager);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * Returns 1 when Wi-Fi is connected, otherwise 2 when mobile data is enabled, otherwise 0.
     * Wi-Fi is checked first, so a device with both gives 1.
     */
    public static int getInternetConnectionStatus() {
        int retType = 0;
        if (isLocalWiFiAvailable()) {
            retType = 1;
        } else if (isInternetConnectionAvailable()) {
            retType = 2;
        }
        return retType;
    }

    /**
     * Sets the clipboard on the UI thread, so the method returns before the text is actually in
     * place.
     */
    public static void copyText(final String text){
        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(text);
            }
        });
    }
}
