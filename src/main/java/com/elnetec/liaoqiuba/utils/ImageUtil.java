package com.elnetec.liaoqiuba.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers: conversion, blurred header backgrounds, blocking download, Base64 covers and
 * image-loader options.
 */
public class ImageUtil {

	/** The blur works on a copy this many times smaller, then is stretched back by the view. */
	private static final int BLUR_SCALE = 8;
	/**
	 * Radius in pixels of the scaled copy: each output pixel averages up to 13 neighbours in each
	 * pass.
	 */
	private static final int BLUR_RADIUS = 6;

	/**
	 * A BitmapDrawable's own bitmap is returned, not a copy, so recycling the result also recycles
	 * the drawable's bitmap.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size report -1; they are drawn into a 1-pixel side.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Returns a blurred copy of bitmap as a drawable, or null when there is no bitmap (a failed
	 * download).
	 */
	public static Drawable BlurImages(Bitmap bitmap, Context context) {
		if (bitmap == null) {
			return null;
		}
		// At least 1x1, so images under 8 pixels still work. Example: 720x400 is blurred at 90x50.
		int w = Math.max(1, bitmap.getWidth() / BLUR_SCALE);
		int h = Math.max(1, bitmap.getHeight() / BLUR_SCALE);
		// copy makes a mutable ARGB_8888 bitmap. setPixels needs a mutable bitmap, and boxBlur
		// reads its pixels as 0xAARRGGBB ints.
		Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
		int[] pixels = new int[w * h];
		small.getPixels(pixels, 0, w, 0, 0, w, h);
		// A horizontal pass and then a vertical pass make a two-dimensional box blur.
		boxBlur(pixels, w, h, true);
		boxBlur(pixels, w, h, false);
		small.setPixels(pixels, 0, w, 0, 0, w, h);
		return new BitmapDrawable(context.getResources(), small);
	}

	/** One box-blur pass along rows (horizontal) or columns. */
	private static void boxBlur(int[] pixels, int w, int h, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		// The line is copied first, so the averages read the original values and not values
		// already written in this pass.
		int[] line = new int[len];
		for (int l = 0; l < lines; l++) {
			for (int i = 0; i < len; i++) {
				line[i] = pixels[horizontal ? l * w + i : i * w + l];
			}
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// Near the edges the window is cut short and n counts only the pixels inside it,
				// so the borders are not darkened.
				for (int k = Math.max(0, i - BLUR_RADIUS); k <= Math.min(len - 1, i + BLUR_RADIUS); k++) {
					int c = line[k];
					// >>> keeps alpha non-negative; the sums fit in an int because at most 13
					// values of 255 are added.
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				pixels[horizontal ? l * w + i : i * w + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}

	/** Downloads and decodes an image; blocking, so call it off the main thread. Null on failure. */
	public static Bitmap returnBitmap(String url) {
		if (url == null || url.trim().length() == 0) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url.trim()).openConnection();
			// Ten-second limits on connecting and on each read, so a stalled server ends in null
			// and not in a hang.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoInput(true);
			InputStream is = conn.getInputStream();
			try {
				// decodeStream returns null for data that is not an image, and that null is passed
				// on.
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** JPEG-encodes bitmap and returns it as Base64 text. */
	public static String bitmapToBase64(Bitmap bitmap) {
		// A null bitmap gives a null result.
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 is the largest JPEG, and JPEG drops transparency. Base64.DEFAULT also breaks
		// the text into lines.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/** Options for user avatars: default avatar while loading or on failure, cached. */
	public static DisplayImageOptions getImageOptions() {
		return LotteryApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avatar);
	}

	/** Options with drawableRes as placeholder and a fade-in of fadeInMillis, cached. */
	public static DisplayImageOptions getImageOptionsNew(int fadeInMillis, int drawableRes) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(drawableRes)
				.showImageForEmptyUri(drawableRes)
				.showImageOnFail(drawableRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(fadeInMillis))
				.build();
	}
}
