/*
 * Static bridge between Lua game code and native Android features. It keeps integer Lua function
 * handles, either by TYPE_* code or passed per call, and answers them with JSON strings run on the
 * GL thread through doCallback. init stores the Cocos2dxActivity that the toast, permission,
 * package, callback and file helpers use, so it must run before them. The Wechat, Ali, share and
 * web-page methods instead fetch the activity from Cocos2dxHelper and move to the UI thread.
 * Payment runs pay, which parses the order into payData, then PayHelper.pay, which calls back
 * onShowPayView to send that order's fields to the pay-view handle.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;
import com.utils.ActUtil;
import com.utils.AliUtil;
import com.utils.WXUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKHelper {
    static final int TYPE_INIT = 1;
    static final int TYPE_LOGIN = 2;
    static final int TYPE_LOGOUT = 3;
    static final int TYPE_SWITCH = 4;
    static final int TYPE_PAY = 5;
    static final int TYPE_DEFAULT_EXIT = 6;
    static final int TYPE_RESULT = 7;
    static final int TYPE_SHARE = 8;
    static final int TYPE_SHOW_PAYVIEW = 9;
    /**
     * Lua function handles, one per TYPE_* code; the value -1 set in the static block means no
     * handle is registered. onResult checks for -1 and returns early, while onShowPayView sends to
     * its handle without that check.
     */
    static int callback_init;
    static int callback_login;
    static int callback_logout;
    static int callback_switch;
    static int callback_pay;
    static int callback_default_exit;
    static int callback_result;
    static int callback_share;
    static int callback_show_payview;
    private static Cocos2dxActivity context;
    private static PayParams payData;
    /**
     * Next request code handed out by requestPermission. It starts at 0 and grows by one per
     * request, and mPermissionCallbackCache maps each issued code to its callback.
     */
    private static int mCurrentPermissionRequestCode;
    private static SparseArray<PermissionCallback> mPermissionCallbackCache;
    /**
     * Handle set by phAuth and answered once by phCb, which releases it and resets this field to
     * -1.
     */
    private static int authCb;
    private static String TAG = "SDKHelper";

    static {
        callback_init = -1;
        callback_login = -1;
        callback_logout = -1;
        callback_switch = -1;
        callback_pay = -1;
        callback_default_exit = -1;
        callback_result = -1;
        callback_share = -1;
        callback_show_payview = -1;
        authCb = -1;
    }

    /**
     * context is assigned before initPermission because the permission request is made through it.
     */
    public static void init(Cocos2dxActivity activity) {
        context = activity;
        PayHelper.init(activity);
        AliUtil.init(activity);
        initPermission();
        // 初始化基础接口信息
        CrashReport.initCrashReport(activity, "YOUR_BUGLY_APP_ID", false);
    }

    public static void initPermission() {
        // Asks for all of these permissions together under request code 1, and only on API 23 and
        // above; see requestRuntimePermissions.
        requestRuntimePermissions(new String[]{Manifest.permission.CHANGE_NETWORK_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WAKE_LOCK, Manifest.permission.READ_LOGS, Manifest.permission.WRITE_SETTINGS, Manifest.permission.REQUEST_INSTALL_PACKAGES, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_TASKS});
    }

    /**
     * Does nothing before init. Otherwise the short toast is shown from the UI thread, so this
     * method can be called from the GL thread.
     */
    public static void toast(final String sText) {
        if (SDKHelper.context != null) {
            SDKHelper.context.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(SDKHelper.context, sText, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Keeps the Lua handle in the field of its TYPE_* constant.
     */
    public static void setCallback(int type, int callback) {
        // A type outside 1 to 9 matches no case and changes no handle.
        switch (type) {
            case TYPE_INIT: callback_init = callback; break;
            case TYPE_LOGIN: callback_login = callback; break;
            case TYPE_LOGOUT: callback_logout = callback; break;
            case TYPE_SWITCH: callback_switch = callback; break;
            case TYPE_PAY: callback_pay = callback; break;
            case TYPE_DEFAULT_EXIT: callback_default_exit = callback; break;
            case TYPE_RESULT: callback_result = callback; break;
            case TYPE_SHARE: callback_share = callback; break;
            case TYPE_SHOW_PAYVIEW: callback_show_payview = callback; break;
        }
    }

    /**
     * Runs the Lua function on the GL thread with the string as its only argument. Pass release
     * true for one-shot handles so the bridge frees them after the call, and false for handles
     * that are answered repeatedly, such as the TYPE_* ones. init must have set context first.
     */
    public static void doCallback(int callback, final String result, final boolean release) {
        context.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, result);
                if (release) {
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                }
            }
        });
    }

    public static void pay(String payStr) {
        // The parsed order is kept in a static field because PayHelper.pay leads to onShowPayView,
        // which reads the order from here rather than from an argument.
        payData = PayParams.parsePayParams(payStr);
        PayHelper.pay(payData);
    }

    public static void onResult(int code, String msg) {
        // With no result handle registered the event is dropped. For example, onResult(0, "ok")
        // sends an object with code 0 and msg "ok" and keeps the handle for later results.
        if (callback_result == -1) return;
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKHelper.doCallback(callback_result, json.toString(), false);
    }

    public static void onShowPayView() {
        // pay must have run first, since payData stays null until it does. The handle is not
        // released, so the pay view can be shown again for a later order.
        JSONObject json = new JSONObject();
        try {
            json.put("price", payData.getPrice());
            json.put("productId", payData.getProductId());
            json.put("productName", payData.getProductName());
            json.put("productDesc", payData.getProductDesc());
            json.put("orderId", payData.getOrderId());
            json.put("timestamp", payData.getTimestamp());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKHelper.doCallback(callback_show_payview, json.toString(), false);
    }

    /**
     * This method and the Wechat and Ali methods below it only forward their arguments, including
     * the Lua handle, unchanged to WXUtil or AliUtil on the UI thread.
     */
    public static void initWechat(final String wxAppId) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                WXUtil.init(wxAppId);
            }
        });
    }

    public static void loginWechat(final int callback) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                WXUtil.loginByWechat(callback);
            }
        });
    }

    public static void loginAli(final String jsonStr, final int overFunc) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                AliUtil.loginByAli(jsonStr, overFunc);
            }
        });
    }

    public static void payWechat(final String jsonStr, final int overFunc) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                WXUtil.payByWechat(jsonStr, overFunc);
            }
        });
    }

    public static void payAliApp(final String jsonStr, final int overFunc) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                AliUtil.payByAliApp(jsonStr, overFunc);
            }
        });
    }

    public static void shareByWechat(final String jsonStr, final int overFunc) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                WXUtil.shareByWechat(jsonStr, overFunc);
            }
        });
    }

    /**
     * Forwards the same arguments to the same WXUtil.shareByWechat call as shareByWechat.
     */
    public static void shareByWechatAgain(final String jsonStr, final int overFunc) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                WXUtil.shareByWechat(jsonStr, overFunc);
            }
        });
    }

    /**
     * This method and the two that follow only call Cocos2dxHelper.getActivity and discard the
     * result.
     */
    public static void ensureActivity() {
        Cocos2dxHelper.getActivity();
    }

    public static void ensureActivityOnce() {
        Cocos2dxHelper.getActivity();
    }

    public static void ensureActivityLater() {
        Cocos2dxHelper.getActivity();
    }

    private static void sendShareIntent(final Uri uri, final String shareTit, final String shareContent, final String actTitle) {
        final Activity activity = Cocos2dxHelper.getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String mimeType = "text/plain";
                if (uri != null) {
                    mimeType = "image/*";
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                }
                intent.setType(mimeType);
                intent.putExtra(Intent.EXTRA_SUBJECT, shareTit);
                intent.putExtra(Intent.EXTRA_TEXT, shareContent);
                activity.startActivity(Intent.createChooser(intent, actTitle));
            }
        });

    }

    public static boolean isDeviceRooted() {
        // The three checks run left to right and stop at the first true: build tags, then file
        // probes, then starting a process.
        return SDKHelper.hasTestKeys() || SDKHelper.hasSuBinaryFile() || SDKHelper.hasSuCommand();
    }

    private static boolean hasTestKeys() {
        // 系统以test-keys而非release-keys签名
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    private static boolean hasSuBinaryFile() {
        // 检查几个常见位置是否存在su文件
        String[] candidates = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        // Finding any one of these paths is enough to report a root binary.
        for (String candidate : candidates) {
            File f = new File(candidate);
            if (f.exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasSuCommand() {
        Process process = null;
        try {
            // Runs which su; if it prints at least one line, su counts as found. If the command
            // cannot run or anything else is thrown, the result is false, and the process is
            // destroyed whatever the outcome.
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static void recordEvent(String category, String action, String label) {

    }

    public static boolean isPackageInstalled(String packageName) {
        // An empty name returns false at once. Otherwise every installed package name is copied
        // into a list and searched for an exact match.
        if (packageName.isEmpty()) {
            return false;
        }
        List<PackageInfo> infoList = context.getPackageManager().getInstalledPackages(0);
        List<String> packageNameSets = new ArrayList<>();
        if (infoList != null) {
            for (int i = 0; i < infoList.size(); i++) {
                String tmpPackageName = infoList.get(i).packageName;
                packageNameSets.add(tmpPackageName);
            }
        }
        return packageNameSets.contains(packageName);
    }

    /**
     * Opens ActUtil with the url stored in its extras under the key "url".
     */
    public static void openWebPage(final String url) {
        final Activity activity = Cocos2dxHelper.getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(context, ActUtil.class);
                bundle.putString("url", url);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
    }

    public static void requestRuntimePermissions(String[] permissions) {
        // Below API 23 nothing is requested. Every request made here uses code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SDKHelper.context.requestPermissions(permissions, 1);
        }
    }

    /**
     * Returns true when the permission is already held or the API is below 23. When the permission
     * must be asked for, the request starts and the method returns false at once, so the caller
     * has to check again later. It also returns false when there is no live activity.
     */
    public static Boolean checkAndRequestPermission(String permission) {
        if (SDKHelper.context == null || SDKHelper.context.isDestroyed()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (SDKHelper.context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{permission};
                SDKHelper.context.requestPermissions(permissions, 1);
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Downloads and decodes the image off the main thread, then on the main thread saves it as a
     * JPEG and opens the share chooser with an empty subject and text. A failed download or decode
     * returns null and nothing is shared. The execute argument is ignored because the URL comes
     * from sUrl.
     */
    private static void shareRemoteImage(final String sUrl, final String actTit) {
        new AsyncTask<String, Integer, Bitmap>() {
            protected Bitmap doInBackground(String... params) {
                try {
                    URL url = new URL(sUrl);
                    InputStream in = url.openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    return bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                Uri uri = saveBitmapToFile(bitmap);
                if (uri != null) {
                    sendShareIntent(uri, "", "", actTit);
                }
                super.onPostExecute(bitmap);
                // The bitmap is recycled only after it has been compressed into the saved file.
                bitmap.recycle();
            }
        }.execute("");
    }

    /**
     * Writes the bitmap as a JPEG at quality 80 into the hidden folder .tyfish on external
     * storage, named by System.currentTimeMillis with the extension .jpg. Missing parent folders
     * are created first. Any file error gives null.
     */
    private static Uri saveBitmapToFile(Bitmap bitmap) {
        try {
            long sys = System.currentTimeMillis();
            String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            String pathName = sdPath + "/.tyfish/" + sys + ".jpg";
            File file = new File(pathName);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            outputStream.flush();
            outputStream.close();
            // SDK 24及以上通过FileProvider提供文件Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus ".fileprovider", so package a.b gives
                // a.b.fileprovider; it has to match the provider declared for the app.
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } else {
                return Uri.fromFile(file);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * {'shareType': 1, 'title': tit, 'description': desc, 'url': url, 'actTitle': title}
     * shareType为2时分享url指向的图片
     */
    public static void shareFromJson(String jsonStr) {
        // All five keys are required even when the chosen branch does not use them, because getInt
        // and getString throw on a missing key. Any error, including malformed JSON, is only
        // logged. shareType 2 shares the image at url; every other value shares title and
        // description as text.
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            int shareType = jObj.getInt("shareType");
            String title = jObj.getString("title");
            String description = jObj.getString("description");
            String url = jObj.getString("url");
            String actTitle = jObj.getString("actTitle");
            if (shareType == 2) {
                shareRemoteImage(url, actTitle);
            } else {
                sendShareIntent(null, title, description, actTitle);
            }

        } catch (Throwable t) {
            Log.e(TAG, "share=2=>" + t.getMessage());
        }

    }

    public static void reportException(String str) {
        // Wraps the message in a new Throwable so CrashReport records it as a caught exception,
        // with the stack of this call as its trace.
        Throwable throwable = new Throwable(str);
        CrashReport.postCatchedException(throwable);
    }

    public static void phAuth(int codeToken, String jsonStr) {
        // Stores the handle that the next phCb answers.
        authCb = codeToken;
    }

    public static void phCb(String f, int ret, String str) {
        // For example, phCb("login", 0, "x") sends an object with op "login", ret 0 and str "x",
        // frees the handle and resets authCb. Later phCb calls then return early until phAuth sets
        // a new handle.
        if (authCb == -1) return;
        JSONObject json = new JSONObject();
        try {
            json.put("op", f);
            json.put("ret", ret);
            json.put("str", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKHelper.doCallback(authCb, json.toString(), true);
        authCb = -1;
    }

    public static void phCode(int fn) {

    }

    protected static void requestPermission(final String[] permissions, PermissionCallback callback) {
        // isAllGranted turns false as soon as any one permission is not held; when all are held
        // and a callback is given, onPermissionGranted(false) runs synchronously.
        boolean isAllGranted = true;

        // 1. 是否全部权限已中授权
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
            }
        }

        if (isAllGranted && callback != null) {
            callback.onPermissionGranted(false);
            return;
        }

        // 2. 权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mPermissionCallbackCache == null) {
                mPermissionCallbackCache = new SparseArray<>();
            }
            // The callback is stored under the code that its request uses; each call takes the next.
            final int requestCode = mCurrentPermissionRequestCode++;
            mPermissionCallbackCache.put(requestCode, callback);
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    context.requestPermissions(permissions, requestCode);
                }
            });
        } else {
            // Below API 23 a missing permission cannot be requested at runtime, so the callback is
            // told it was denied, with noRemind false.
            if (callback != null) {
                callback.onPermissionDenied(false);
            }
        }
    }

    /**
     * Both calls in requestPermission pass false for noRemind.
     */
    public interface PermissionCallback {
        void onPermissionDenied(boolean noRemind);

        void onPermissionGranted(boolean noRemind);
    }
}
