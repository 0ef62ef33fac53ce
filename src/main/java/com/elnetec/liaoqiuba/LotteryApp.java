package com.elnetec.liaoqiuba;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.bralefen.sdk.BralefenPluginUtils;
import com.bralefen.sdk.BralefenSdkConfig;
import com.elnetec.liaoqiuba.model.LoginModel;
import com.elnetec.liaoqiuba.model.UserModel;
import com.elnetec.liaoqiuba.net.YouyRestClientParameterImpl;
import com.elnetec.liaoqiuba.net.YouyServerErrorHandler;
import com.elnetec.liaoqiuba.tencent.QavsdkControl;
import com.elnetec.liaoqiuba.tencent.UserInfo;
import com.elnetec.liaoqiuba.utils.Constants;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.solrinex.sdk.http.YouyRestClient;

import java.io.File;

/**
 * The application: holds the signed-in user and the app-wide helpers, and sets up the plugin
 * host, the image loader and the REST client before any screen runs.
 */
public class LotteryApp extends Application {

	/** Channel the live-player plugin is set up with; the screens launch it with the same one. */
	private static final String PLUGIN_CHANNEL = "liaoqiuba";

	private static LotteryApp sInst;

	/** The signed-in user; getUser() is null when logged out. */
	public UserModel mUserModel;
	public LoginModel mLoginModel;
	/** Chat-room id of the live room opened last, used when the plugin asks to share it. */
	public String mCid;
	public boolean isBannerClose;

	private UserInfo mMyselfUserInfo;
	private QavsdkControl mQavsdkControl;

	public static LotteryApp getInst() {
		return sInst;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// attachBaseContext runs before onCreate, so the plugin helper gets the base context
		// before installFromAssets below.
		BralefenPluginUtils.applicationAttachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first: the REST client parameters and the user model below reach the app through getInst().
		sInst = this;
		BralefenPluginUtils.applicationOnCreate(this);
		BralefenPluginUtils.installFromAssets(this, BralefenPluginUtils.PLUGIN_FILE);
		BralefenSdkConfig.init(this, PLUGIN_CHANNEL);
		initImageLoader();
		YouyRestClient.setRestClientParameter(new YouyRestClientParameterImpl(getResources()));
		YouyRestClient.setServerErrorHandler(new YouyServerErrorHandler());
		mLoginModel = new LoginModel();
		// May refresh the stored user from the server, so it comes after the REST client set-up.
		mUserModel = new UserModel(this);
	}

	private void initImageLoader() {
		// The disk cache under Constants.CACHE_PATH has no size limit; file names are the MD5 of
		// the image URI, so each URI maps to one file.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(new File(Constants.CACHE_PATH)))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Options that show the drawable while loading and for a missing or failed image; cached in
	 * memory and on disk.
	 */
	public DisplayImageOptions getDisplayImageOptions(int drawableRes) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(drawableRes)
				.showImageForEmptyUri(drawableRes)
				.showImageOnFail(drawableRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	/**
	 * As getDisplayImageOptions, for large network pictures: decoded subsampled and in RGB_565.
	 */
	public DisplayImageOptions getDisplayImageOptionsNet(int drawableRes) {
		// RGB_565 takes 2 bytes per pixel instead of 4: a 1000×1000 picture needs about 2 MB
		// rather than 4 MB. IN_SAMPLE_INT subsamples by a whole-number factor.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(drawableRes)
				.showImageForEmptyUri(drawableRes)
				.showImageOnFail(drawableRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/** The app's settings file. */
	public SharedPreferences getSharedPreferences() {
		// Separate from the plugin helper's "bralefen" preferences file.
		return getSharedPreferences(Constants.DEFAULT_SETTING, Context.MODE_PRIVATE);
	}

	/** The own user as the video rooms know it; one instance for the app. */
	public UserInfo getMyselfUserInfo() {
		// Created on first use; later calls return the same instance.
		if (mMyselfUserInfo == null) {
			mMyselfUserInfo = new UserInfo();
		}
		return mMyselfUserInfo;
	}

	/**
	 * Built with the application as its context, not an activity, and kept for the app's lifetime
	 * once created.
	 */
	public QavsdkControl getQavsdkControl() {
		if (mQavsdkControl == null) {
			mQavsdkControl = new QavsdkControl(this);
		}
		return mQavsdkControl;
	}
}
