/*
 * Wraps the WeChat Open SDK for login, payment and sharing. init registers the app id and creates
 * the IWXAPI instance that every request uses. Each request stores its script callback id and
 * sends through api.sendReq; if sendReq returns false, the matching result method reports
 * ERR_SENT_FAILED at once. loginResult, payResult and shareResult build {"code","errstr"} JSON,
 * with "wxCode" added for login, and pass it to SDKHelper.doCallback when a callback id is set.
 * Remote images are downloaded on a background task before being shared.
 */
package com.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Log;

import com.cf.fx.p.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.SDKHelper;
import org.json.JSONObject;

public class WXUtil {
	private static final String TAG = "WXUtil";
	/**
	 * Holds the return value of registerApp; it is not read inside this class.
	 */
	public static boolean initSucc = false;
	public static String wxAppId = "";
	private static final int THUMB_SIZE = 100;
	// ----------------------------定义变量----------------------------------
	public static int nPayOverCallId = -1;
	public static int nLoginOverCallId = -1;
	public static int nShareOverCallId = -1;
	private static IWXAPI api;

	public static void init(String sAppId) {
		wxAppId = sAppId;
		api = WXAPIFactory.createWXAPI(Cocos2dxHelper.getActivity(), wxAppId, false);
		initSucc = api.registerApp(wxAppId);
	}

	/**
	 * Appends the current time in milliseconds to the type; for example, "login" at 1000 ms gives
	 * "login1000". A null type yields the milliseconds alone.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	private static Bitmap makeThumbnail() {
		return BitmapFactory.decodeResource(Cocos2dxHelper.getActivity().getResources(), R.drawable.icon);
	}

	/**
	 * Takes a square of the shorter side from the top-left corner, so a 300x200 bitmap gives a
	 * 200x200 region. The square is drawn into a new bitmap and compressed as a quality-100 JPEG,
	 * and the bytes are returned. With needRecycle the source is recycled after drawing; the
	 * temporary bitmap is recycled in every case.
	 */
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
		// RGB_565 has no alpha channel, which the JPEG output could not store anyway.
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

	/**
	 * Only a failure to send is reported from here, with an empty wxCode.
	 */
	public static void loginByWechat(int nCallbackId) {
		nLoginOverCallId = nCallbackId;
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.transaction = buildTransaction("login");
		if (!api.sendReq(req)) {
			loginResult(BaseResp.ErrCode.ERR_SENT_FAILED, "", "sendReq failed");
		}
	}

	/**
	 * Every key is required and named in lowercase, as in WeChat's payment parameters. A missing
	 * key is only logged, and the script callback receives nothing.
	 */
	public static void payByWechat(String wxPayInfo, int nCallbackId) {
		nPayOverCallId = nCallbackId;
		try {
			JSONObject json = new JSONObject(wxPayInfo);
			PayReq req = new PayReq();
			req.appId = json.getString("appid");
			req.partnerId = json.getString("partnerid");
			req.prepayId = json.getString("prepayid");
			req.nonceStr = json.getString("noncestr");
			req.timeStamp = json.getString("timestamp");
			req.packageValue = json.getString("package");
			req.sign = json.getString("sign");
			req.transaction = buildTransaction("pay");
			if (!api.sendReq(req)) {
				payResult(BaseResp.ErrCode.ERR_SENT_FAILED, "sendReq failed");
			}
		} catch (Throwable ex) {
			Log.e(TAG, "payByWechat------err-------" + ex.getMessage());
		}
	}

	/**
	 * shareType 2 shares the image at "url" as a picture. Any other value shares "url" as a
	 * webpage with a title, a description and the app icon as thumbnail. scene goes unchanged into
	 * the request.
	 */
	public static void shareByWechat(String shareInfo, int nCallbackId) {
		nShareOverCallId = nCallbackId;
		try {
			JSONObject json = new JSONObject(shareInfo);
			int scene = json.getInt("scene");
			if (json.getInt("shareType") == 2) {
				shareRemoteImg(json.getString("url"), scene);
			} else {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = json.getString("url");
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = json.getString("title");
				msg.description = json.getString("description");
				// The decoded icon is used only for the thumbnail, so it is recycled inside
				// bmpToByteArray after drawing.
				msg.thumbData = bmpToByteArray(makeThumbnail(), true);
				sendMessage("webpage", msg, scene);
			}
		} catch (Throwable ex) {
			Log.e(TAG, "shareByWechat------err-------" + ex.getMessage());
		}
	}

	/**
	 * Used by both webpage and image shares; a false return from sendReq is reported through
	 * shareResult as ERR_SENT_FAILED.
	 */
	private static void sendMessage(String type, WXMediaMessage msg, int scene) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction(type);
		req.message = msg;
		req.scene = scene;
		if (!api.sendReq(req)) {
			shareResult(BaseResp.ErrCode.ERR_SENT_FAILED, "sendReq failed");
		}
	}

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

	/**
	 * The download runs in doInBackground and onPostExecute runs on the UI thread. Any download or
	 * decode failure gives a null bitmap, reported as code 20 with "error image!".
	 */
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
					// The full bitmap becomes the image, a THUMB_SIZE-square scaled copy becomes
					// the thumbnail, and the bitmap is recycled once sharePicToWX returns.
					sharePicToWX("", result, THUMB_SIZE, THUMB_SIZE, scene);
					super.onPostExecute(result);
					result.recycle();
				}
			}
		}.execute("");
	}

	/**
	 * The only caller passes an empty title and a THUMB_SIZE square. Because the scaled copy is
	 * already square, bmpToByteArray's crop keeps all of it before recycling it.
	 */
	private static void sharePicToWX(final String sTitle, Bitmap bmpobj, final int nWidth, final int nHeight, final int scene) {
		WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bmpobj));
		msg.title = sTitle;
		msg.thumbData = bmpToByteArray(Bitmap.createScaledBitmap(bmpobj, nWidth, nHeight, true), true);
		sendMessage("img", msg, scene);
	}
}
