/*
 * Connects the game scripts to a channel platform SDK. It starts the SDK once the READ_PHONE_STATE
 * permission is handled, forwards Activity lifecycle events, and turns login, payment, real-name
 * and exit results into JSON strings passed to SDKHelper.doCallback. setAct must be called before
 * the other methods, since nearly all of them use mAct. init stores the product code and key;
 * setUp then registers the notifiers and initialises the SDK once. login and pay store the script
 * callback id in mLoginCb or mPayCb, which the notifiers read later, so a newer request replaces
 * the older id.
 */
package com.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.djlbyhuawei.BaseCallBack;
import com.djlbyhuawei.Extend;
import com.djlbyhuawei.Payment;
import com.djlbyhuawei.Platform;
import com.djlbyhuawei.Sdk;
import com.djlbyhuawei.User;
import com.djlbyhuawei.entity.GameRoleInfo;
import com.djlbyhuawei.entity.OrderInfo;
import com.djlbyhuawei.entity.UserInfo;
import com.djlbyhuawei.notifier.ExitNotifier;
import com.djlbyhuawei.notifier.InitNotifier;
import com.djlbyhuawei.notifier.LoginNotifier;
import com.djlbyhuawei.notifier.LogoutNotifier;
import com.djlbyhuawei.notifier.PayNotifier;
import com.djlbyhuawei.notifier.SwitchAccountNotifier;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.SDKHelper;
import org.json.JSONObject;

public class QuickUtil {

	static String TAG = "QuickUtil";
	static Activity mAct;
	static Boolean mIsLandscape = true;
	static String mProductCode;
	static String mProductKey;
	/**
	 * Set once setUp has initialised the SDK; later setUp calls, such as one from a repeated
	 * permission result, do nothing.
	 */
	static Boolean mIsUp = false;
	static int mLoginCb = -1;
	static int mPayCb = -1;

	public static void setAct(Activity act) {
		mAct = act;
	}

	public static void init(String productCode, String productKey, boolean isLandscape) {
		mProductCode = productCode;
		mProductKey = productKey;
		mIsLandscape = isLandscape;
		mAct.runOnUiThread(new Runnable() {
			public void run() {
				// setUp runs here only when checkAndRequestPermission returns true; otherwise it
				// is reached through onRequestPermissionsResult when the permission result
				// arrives.
				if (SDKHelper.checkAndRequestPermission(android.Manifest.permission.READ_PHONE_STATE))
					setUp();
			}
		});
	}

	public static void setUp() {
		// Both product values must have been set by init; without them, or after the first
		// successful run, nothing happens.
		if (!mIsUp && mProductCode != null && mProductKey != null) {
			Platform.getInstance().setIsLandScape(mIsLandscape);
			initQkNotifiers();
			Sdk.getInstance().init(mAct, mProductCode, mProductKey);
			Sdk.getInstance().onCreate(mAct);
			mIsUp = true;
		}
	}

	/**
	 * Any READ_PHONE_STATE entry triggers setUp whether or not it was granted, because grant
	 * results are not passed in; setUp ignores repeat calls.
	 */
	public static void onRequestPermissionsResult(String[] permissions) {
		for (String per : permissions) {
			if (per.equals(android.Manifest.permission.READ_PHONE_STATE)) {
				setUp();
			}
		}
	}

	/**
	 * Each lifecycle forward below passes mAct, except onNewIntent, so setAct must already have
	 * run.
	 */
	public static void onStart() {
		Sdk.getInstance().onStart(mAct);
	}

	public static void onRestart() {
		Sdk.getInstance().onRestart(mAct);
	}

	public static void onPause() {
		Sdk.getInstance().onPause(mAct);
	}

	public static void onResume() {
		Sdk.getInstance().onResume(mAct);
	}

	public static void onStop() {
		Sdk.getInstance().onStop(mAct);
	}

	public static void onDestroy() {
		Sdk.getInstance().onDestroy(mAct);
	}

	public static void onNewIntent(Intent intent) {
		Sdk.getInstance().onNewIntent(intent);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Sdk.getInstance().onActivityResult(mAct, requestCode, resultCode, data);
	}

	/**
	 * Chained setters on the Platform singleton. The init and logout handlers, and the cancel and
	 * failure paths of account switching, do nothing.
	 */
	public static void initQkNotifiers() {
		Platform.getInstance().setInitNotifier(new InitNotifier() {

			public void onSuccess() {
			}

			public void onFailed(String code, String msg) {
			}

		}).setLoginNotifier(new LoginNotifier() {

			public void onSuccess(UserInfo userInfo) {
				if (userInfo != null) {
					QuickUtil.onLoginRet(userInfo);
				}
			}

			public void onFailed(String code, String trace) {
				Log.e(TAG, "loginFailed:" + code + "|trace:" + trace);
				// Failure sends {"code":1,"msg":trace}; String.valueOf turns a null trace into
				// "null" before quoting. Cancel sends code 2 on the same id.
				SDKHelper.doCallback(mLoginCb, "{\"code\":1,\"msg\":" + JSONObject.quote(String.valueOf(trace)) + "}", false);
			}

			public void onCancel() {
				SDKHelper.doCallback(mLoginCb, "{\"code\":2,\"msg\":\"cancel\"}", false);
			}

		}).setLogoutNotifier(new LogoutNotifier() {

			public void onSuccess() {
			}

			public void onFailed(String code, String msg) {
			}

		}).setSwitchAccountNotifier(new SwitchAccountNotifier() {

			// A successful account switch goes through the same onLoginRet path, so the script
			// receives it on mLoginCb like a fresh login.
			public void onSuccess(UserInfo userInfo) {
				if (null != userInfo) {
					QuickUtil.onLoginRet(userInfo);
				}
			}

			public void onCancel() {
			}

			public void onFailed(String code, String msg) {
			}

		}).setPayNotifier(new PayNotifier() {

			// Success reports the platform orderId with an empty msg; channelOrderID and
			// extrasParams are not passed on.
			public void onSuccess(String orderId, String channelOrderID, String extrasParams) {
				QuickUtil.onPayRet(mPayCb, 0, orderId, "");
			}

			public void onFailed(String orderId, String msg, String trace) {
				Log.e(TAG, "payFailed:" + orderId + "msg:" + msg + "|trace:" + trace);
				QuickUtil.onPayRet(mPayCb, 1, orderId, msg);
			}

			public void onCancel(String orderId) {
				QuickUtil.onPayRet(mPayCb, 2, orderId, "cancel");
			}

		}).setExitNotifier(new ExitNotifier() {

			public void onSuccess() {
				/**
				 * the game exits
				 */
				Cocos2dxHelper.terminateProcess();
			}

			// Whether the platform exit succeeds or fails, the process is terminated.
			public void onFailed(String code, String msg) {
				Cocos2dxHelper.terminateProcess();
			}
		});

	}

	public static void login(int cb) {
		mLoginCb = cb;
		mAct.runOnUiThread(new Runnable() {
			public void run() {
				User.getInstance().login(mAct);
			}
		});
	}

	public static void onLoginRet(UserInfo userInfo) {
		// The JSON is built by hand: JSONObject.quote escapes each value, and String.valueOf turns
		// a null field into "null". For example, uid 42 becomes "uid":"42". Unlike the failure
		// callbacks, this message has no "code" key.
		String msgData = "{" + "\"token\":" + JSONObject.quote(String.valueOf(userInfo.getToken())) + ","
				+ "\"uid\":" + JSONObject.quote(String.valueOf(userInfo.getUID())) + ","
				+ "\"uname\":" + JSONObject.quote(String.valueOf(userInfo.getUserName())) + "}";
		SDKHelper.doCallback(mLoginCb, msgData, false);
	}

	// code: 0 paid, 1 failed, 2 cancelled
	public static void onPayRet(int cb, int code, String orderId, String msg) {
		// For example, code 2, orderId "A1" and msg "cancel" give
		// {"code":2,"orderId":"A1","msg":"cancel"}.
		String msgData = "{" + "\"code\":" + code + ","
				+ "\"orderId\":" + JSONObject.quote(String.valueOf(orderId)) + ","
				+ "\"msg\":" + JSONObject.quote(String.valueOf(msg)) + "}";
		SDKHelper.doCallback(cb, msgData, true);
	}

	/**
	 * Every listed key must be present, since getString and getInt throw on a missing key. Any
	 * parse or SDK exception is reported to cb as code 1 with an empty orderId. mPayCb is only set
	 * after the text parses as JSON.
	 */
	public static void pay(String userJsonStr, int cb) {
		try {
			JSONObject userJson = new JSONObject(userJsonStr);
			mPayCb = cb;
			GameRoleInfo gameRoleInfo = new GameRoleInfo();
			gameRoleInfo.setServerID(userJson.getString("serverId"));
			gameRoleInfo.setServerName(userJson.getString("serverName"));
			gameRoleInfo.setGameRoleName(userJson.getString("roleName"));
			gameRoleInfo.setGameRoleID(userJson.getString("roleId"));
			gameRoleInfo.setGameUserLevel(userJson.getString("roleLevel"));
			gameRoleInfo.setVipLevel(userJson.getString("vipLevel"));
			gameRoleInfo.setGameBalance(userJson.getString("balance"));
			gameRoleInfo.setPartyName(userJson.getString("partyName"));
			gameRoleInfo.setRoleCreateTime(userJson.getString("roleCreateTime"));
			gameRoleInfo.setPartyId(userJson.getString("partyId"));
			OrderInfo orderInfo = new OrderInfo();
			orderInfo.setCpOrderID(userJson.getString("orderId"));
			orderInfo.setGoodsName(userJson.getString("goodsName"));
			orderInfo.setCount(userJson.getInt("num"));
			orderInfo.setAmount(userJson.getInt("amount"));
			orderInfo.setGoodsID(userJson.getString("goodsId"));
			orderInfo.setGoodsDesc(userJson.getString("goodsDesc"));
			orderInfo.setExtrasParams(userJson.getString("extras"));
			Payment.getInstance().pay(mAct, orderInfo, gameRoleInfo);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
			onPayRet(cb, 1, "", ex.getMessage());
		}
	}

	/**
	 * Uses the same role fields as pay plus gender, power, party role, profession and friend list,
	 * but reads the creation time from "createTime" rather than "roleCreateTime". A missing key
	 * stops the update and is only logged; no callback is sent.
	 */
	public static void setUserInfo(String userJsonStr) {
		try {
			JSONObject userJson = new JSONObject(userJsonStr);
			GameRoleInfo gameRoleInfo = new GameRoleInfo();
			gameRoleInfo.setServerID(userJson.getString("serverId"));
			gameRoleInfo.setServerName(userJson.getString("serverName"));
			gameRoleInfo.setGameRoleName(userJson.getString("roleName"));
			gameRoleInfo.setGameRoleID(userJson.getString("roleId"));
			gameRoleInfo.setGameUserLevel(userJson.getString("roleLevel"));
			gameRoleInfo.setVipLevel(userJson.getString("vipLevel"));
			gameRoleInfo.setGameBalance(userJson.getString("balance"));
			gameRoleInfo.setPartyName(userJson.getString("partyName"));
			gameRoleInfo.setRoleCreateTime(userJson.getString("createTime"));
			gameRoleInfo.setPartyId(userJson.getString("partyId")); // 设置帮派Id
			gameRoleInfo.setGameRoleGender(userJson.getString("roleGender")); // 设置角色性别
			gameRoleInfo.setGameRolePower(userJson.getString("rolePower")); // 设置角色战力
			gameRoleInfo.setPartyRoleId(userJson.getString("partyRoleId")); // 设置角色在帮派中的id
			gameRoleInfo.setPartyRoleName(userJson.getString("partyRoleName")); // 设置角色在帮派中的名称
			gameRoleInfo.setProfessionId(userJson.getString("professionId")); // 设置角色职业Id
			gameRoleInfo.setProfession(userJson.getString("profession")); // 设置角色职业名称
			gameRoleInfo.setFriendlist(userJson.getString("friendList")); // 设置好友关系
			User.getInstance().setGameRoleInfo(mAct, gameRoleInfo, true);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
		}
	}

	public static boolean hasExitDialog() {
		return Platform.getInstance().isShowExitDialog();
	}

	public static int getQuickChannelId() {
		return Extend.getInstance().getChannelType();
	}

	/**
	 * Runs on the UI thread. The script receives the SDK's JSON on success, {"failed":1} on
	 * failure, or {"notSupport":1} when function 105 is not supported.
	 */
	public static void verifyRealName(final int cb) {
		mAct.runOnUiThread(new Runnable() {
			public void run() {
				// 105: real-name verification function
				if (Extend.getInstance().isFunctionSupported(105)) {
					Extend.getInstance().callFunctionWithParamsCallBack(mAct, 105,
							new BaseCallBack() {
								@Override
								public void onSuccess(Object... obj) {
									// A success with no result objects sends nothing, so the
									// script callback gets no reply.
									if (null != obj && obj.length > 0) {
										// The first result object must be a JSONObject, or the
										// cast throws ClassCastException.
										JSONObject jRet = (JSONObject) obj[0];
										SDKHelper.doCallback(cb, jRet.toString(), true);
									}
								}

								@Override
								public void onFailed(Object... obj) {
									SDKHelper.doCallback(cb, "{\"failed\":1}", true);
								}
							});
				} else {
					SDKHelper.doCallback(cb, "{\"notSupport\":1}", true);
				}
			}
		});
	}

	/**
	 * The SDK's exit flow ends in the ExitNotifier above, which terminates the process on either
	 * outcome.
	 */
	public static void exit() {
		mAct.runOnUiThread(new Runnable() {
			public void run() {
				Sdk.getInstance().exit(mAct);
			}
		});
	}
}
