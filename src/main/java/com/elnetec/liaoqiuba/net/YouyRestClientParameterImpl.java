/*
 * Supplies YouyRestClient with client settings: a non-release flag, the app's version code as
 * text, and no custom error messages.
 */
package com.elnetec.liaoqiuba.net;

import android.content.res.Resources;

import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.PackageUtils;
import com.elnetec.liaoqiuba.LotteryApp;

public class YouyRestClientParameterImpl implements YouyRestClient.YouyRestClientParameter{
	private Resources mRes;
	
	private String mClientVersion;
	private String mUDID;
	
	public YouyRestClientParameterImpl(Resources r){
		mRes = r;
		// Read once at construction from LotteryApp's instance, which must already exist; a code
		// of 12 is reported as "12".
		int versionCode = PackageUtils.getVersionCode(LotteryApp.getInst());
		mClientVersion = String.valueOf(versionCode);
	}
	
	@Override
	public boolean isClientRelease() {
		return false;
	}
	
	@Override
	public String getClientVersion() {
		return mClientVersion;
	}
	
	@Override
	public String getErrorMessage(int errorType) {
		return null;
	}
	
}
