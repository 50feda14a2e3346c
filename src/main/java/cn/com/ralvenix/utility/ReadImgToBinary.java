/*
 * Compresses a bitmap to lossless PNG bytes in memory, then encodes them as a single line of
 * Base64 text.
 */
package cn.com.ralvenix.utility;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ReadImgToBinary {

	/**
	 * 图片转成PNG后的Base64文本 (不换行)
	 */
	public static String imgToBase64(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}
}
