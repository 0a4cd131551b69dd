package com.selnovia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes photos from disk without loading them at full resolution.
 */
public class ImageHelper {

	/**
	 * Decodes the file sampled down by a power of two so that it is no smaller than the
	 * requested size; null when the file cannot be decoded.
	 */
	public static Bitmap getBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With this flag set, decodeFile reads only the header into outWidth and outHeight and
		// allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		int sampleSize = 1;
		// Doubles the sample size while the halved image still meets both requested sizes. For
		// example, 4000x3000 asked for 800x600 stops at 4, giving 1000x750, because 8 would give
		// 500 across.
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Decodes the file and scales it to fit inside the given size, keeping its proportions.
	 */
	public static Bitmap resizeBitmap(String path, int maxWidth, int maxHeight) {
		Bitmap bitmap = getBitmap(path, maxWidth, maxHeight);
		if (bitmap == null || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) {
			return bitmap;
		}
		// The tighter of the two ratios wins, so both sides fit. For example, 1000x750 into
		// 800x800 scales by min(0.8, 1.07) = 0.8, giving 800x600.
		float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}
}
