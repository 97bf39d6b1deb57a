package com.utils;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONObject;

public class AliUtil {

	private static final String TAG = "AliUtil";
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;
	private static int nPayOverCallId = -1;
	private static int nLoginOverCallId = -1;

	private static Handler mHandler;

	public static void init(Activity actMain) {}

	public static void loginByAli(String aliInfo, int nCallbackId) {}

	public static void payByAliApp(String aliAppInfo, int nCallbackId) {}

	public static void payByAliH5(JSONObject aliH5Info, int nCallbackId) {}

	public static void payResult(int nState, String sOrder) {}

	public static void loginResult(int nState, String sInfo) {}
}
