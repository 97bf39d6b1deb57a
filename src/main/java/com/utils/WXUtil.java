package com.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Log;

import com.cf.fx.p.R;

import java.io.ByteArrayOutputStream;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.SDKHelper;
import org.json.JSONObject;

public class WXUtil {
	private static final String TAG = "WXUtil";
	public static boolean initSucc = false;
	public static String wxAppId = "";
	private static final int THUMB_SIZE = 100;
	// ----------------------------定义变量----------------------------------
	public static int nPayOverCallId = -1;
	public static int nLoginOverCallId = -1;
	public static int nShareOverCallId = -1;

	public static void init(String sAppId) {
		wxAppId = sAppId;
	}

	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	private static Bitmap makeThumbnail() {
		Bitmap bmp = BitmapFactory.decodeResource(Cocos2dxHelper.getActivity().getResources(), R.drawable.icon);
		return bmp;
	}

	private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		int nWidth;
		int nHeight;
		if (bmp.getHeight() > bmp.getWidth()) {
			nWidth = bmp.getWidth();
			nHeight = bmp.getWidth();
		} else {
			nWidth = bmp.getHeight();
			nHeight = bmp.getHeight();
		}
		Bitmap thumbBmp = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(thumbBmp);
		while (true) {
			Rect src = new Rect(0, 0, nWidth, nHeight);
			Rect dst = new Rect(0, 0, nWidth, nHeight);
			canvas.drawBitmap(bmp, src, dst, null);
			if (needRecycle) {
				bmp.recycle();
			}
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			thumbBmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
			thumbBmp.recycle();
			byte[] result = output.toByteArray();
			try {
				output.close();
				return result;
			} catch (Exception e) {
				nWidth = bmp.getHeight();
				nHeight = bmp.getHeight();
			}
		}
	}

	public static void loginByWechat(int nCallbackId) {}

	public static void payByWechat(String wxPayInfo, int nCallbackId) {}

	public static void shareByWechat(String shareInfo, int nCallbackId) {}

	public static void loginResult(int nState, String sWxCode, String sReason) {
		try {
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("code", nState);
			jsonobject.put("errstr", sReason);
			jsonobject.put("wxCode", sWxCode);
			String sResult = jsonobject.toString();
			if (nLoginOverCallId != -1) {
				SDKHelper.doCallback(nLoginOverCallId, sResult, true);
			}
		} catch (Throwable ex) {
			Log.e(TAG, "loginResult------err-------" + ex.getMessage());
		}
	}

	public static void shareResult(int nState, String sReason) {
		try {
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("code", nState);
			jsonobject.put("errstr", sReason);
			String sResult = jsonobject.toString();
			if (nShareOverCallId != -1) {
				SDKHelper.doCallback(nShareOverCallId, sResult, true);
			}
		} catch (Throwable ex) {
			Log.e(TAG, "shareResult------err-------" + ex.getMessage());
		}
	}

	public static void payResult(int nState, String sReason) {
		try {
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("code", nState);
			jsonobject.put("errstr", sReason);
			String sResult = jsonobject.toString();
			if (nPayOverCallId != -1) {
				SDKHelper.doCallback(nPayOverCallId, sResult, true);
			}
		} catch (Throwable ex) {
			Log.e(TAG, "payResult------err-------" + ex.getMessage());
		}
	}

	private static void shareRemoteImg(final String sUrl, final int scene) {
		new AsyncTask<String, Integer, Bitmap>() {
			@Override
			protected Bitmap doInBackground(String... params) {
				try {
					return BitmapFactory.decodeStream(new URL(sUrl).openStream());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				if (result == null) {
					shareResult(20, "error image!");
				} else {
					sharePicToWX("", result, THUMB_SIZE, THUMB_SIZE, scene);
					super.onPostExecute(result);
					result.recycle();
				}
			}
		}.execute("");
	}

	private static void sharePicToWX(final String sTitle, Bitmap bmpobj, final int nWidth, final int nHeight, final int scene) {}
}
