/*
 * Runs Alipay login (AuthTask.authV2) and app payment (PayTask.payV2) on worker threads. Each
 * result map is posted to a main-looper Handler, which passes the parsed status and result text to
 * the script callback id saved when the request began. init must be called first, because both
 * requests use mActivity and mHandler. Only one pending callback id of each kind is kept, so a new
 * request replaces the previous one.
 */
package com.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;

import org.cocos2dx.lua.SDKHelper;
import org.json.JSONObject;

import java.util.Map;

public class AliUtil {

	private static final String TAG = "AliUtil";
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;
	private static int nPayOverCallId = -1;
	private static int nLoginOverCallId = -1;

	private static Handler mHandler;
	private static Activity mActivity;

	public static void init(Activity actMain) {
		mActivity = actMain;
		// Bound to the main looper, so results reach SDKHelper on the UI thread whichever worker
		// thread produced them.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				@SuppressWarnings("unchecked")
				Map<String, String> result = (Map<String, String>) msg.obj;
				// resultStatus must be numeric text, because Integer.parseInt throws on anything
				// else, including null.
				int nState = Integer.parseInt(result.get("resultStatus"));
				if (msg.what == SDK_PAY_FLAG) {
					payResult(nState, result.get("result"));
				} else if (msg.what == SDK_AUTH_FLAG) {
					loginResult(nState, result.get("result"));
				}
			}
		};
	}

	public static void loginByAli(final String aliInfo, int nCallbackId) {
		nLoginOverCallId = nCallbackId;
		// The SDK's auth and pay calls block until the user finishes, so they run on a new thread
		// instead of the caller's.
		new Thread(new Runnable() {
			public void run() {
				Map<String, String> result = new AuthTask(mActivity).authV2(aliInfo, true);
				mHandler.obtainMessage(SDK_AUTH_FLAG, result).sendToTarget();
			}
		}).start();
	}

	public static void payByAliApp(final String aliAppInfo, int nCallbackId) {
		nPayOverCallId = nCallbackId;
		new Thread(new Runnable() {
			public void run() {
				Map<String, String> result = new PayTask(mActivity).payV2(aliAppInfo, true);
				mHandler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
			}
		}).start();
	}

	public static void payByAliH5(JSONObject aliH5Info, int nCallbackId) {}

	public static void payResult(int nState, String sOrder) {
		sendResult(nPayOverCallId, nState, sOrder);
	}

	public static void loginResult(int nState, String sInfo) {
		sendResult(nLoginOverCallId, nState, sInfo);
	}

	/**
	 * Builds {"code": state, "errstr": text}. A call id of -1 means no request has registered a
	 * callback, so nothing is sent.
	 */
	private static void sendResult(int nCallId, int nState, String sResult) {
		try {
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("code", nState);
			jsonobject.put("errstr", sResult);
			if (nCallId != -1) {
				SDKHelper.doCallback(nCallId, jsonobject.toString(), true);
			}
		} catch (Throwable ex) {
			Log.e(TAG, "result------err-------" + ex.getMessage());
		}
	}
}
