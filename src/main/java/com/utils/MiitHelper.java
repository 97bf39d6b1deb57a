/*
 * Asks the identifier SDK for the device OAID and keeps the outcome in static fields. getDeviceIds
 * starts the SDK and records a failure code when init returns one of the listed codes. OnSupport
 * is called back with a supplier, records support with code 0 and stores the OAID. getOaid and
 * getErrorCode read those statics and return null and "-1" before any result arrives.
 */
package com.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {
	public interface AppIdsUpdater {
		void OnIdsAvalid(@NonNull String oaid);
	}

	private AppIdsUpdater _listener;
	private static int errorCode = -1;
	private static String oaid;
	public void getDeviceIds(Context context) {
		int errCode = CallFromReflect(context);
		// SDK init error codes: OAID is not available
		if (errCode == 1008612) {
			setIsSupportOaid(false, errCode);
		} else if (errCode == 1008613) {
			setIsSupportOaid(false, errCode);
		} else if (errCode == 1008611) {
			setIsSupportOaid(false, errCode);
		} else if (errCode == 1008614) {
			setIsSupportOaid(false, errCode);
		} else if (errCode == 1008615) {
			setIsSupportOaid(false, errCode);
		}
		Log.d(this.getClass().getSimpleName(), "return value: " + String.valueOf(errCode));
	}

	private int CallFromReflect(Context context) {
		return MdidSdkHelper.InitSdk(context, true, this);
	}

	private int DirectCall(Context context) {
		MdidSdk sdk = new MdidSdk();
		return sdk.InitSdk(context, this);
	}

	/**
	 * A null supplier leaves the stored state unchanged; otherwise the supplier is shut down right
	 * after its OAID is read.
	 */
	public void OnSupport(boolean isSupport, IdSupplier _supplier) {
		if (_supplier == null) {
			return;
		}
		setIsSupportOaid(isSupport, 0);
		oaid = _supplier.getOAID();
		_supplier.shutDown();
	}
	
	private static boolean isSupportOaid = true;
	public static void setIsSupportOaid(boolean isSupportOaid, int trueIdErrCode) {
		MiitHelper.isSupportOaid = isSupportOaid; 
		MiitHelper.errorCode = trueIdErrCode;
	}
	
	public static String getOaid() {
		return oaid;
	}
	
	public static String getErrorCode() {
		return String.valueOf(errorCode);
	}
}
