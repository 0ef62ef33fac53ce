/*
 * Declares decoding a bitmap from decoding info, which may throw IOException.
 */
package com.solrinex.sdk.image.loader.decoder;

import android.graphics.Bitmap;

import java.io.IOException;

public interface ImageDecoder {
	public Bitmap decode(ImageDecodingInfo decodingInfo) throws IOException;
}
