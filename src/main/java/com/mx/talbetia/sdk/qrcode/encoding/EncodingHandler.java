/*
 * Encodes the text as a QR code with the UTF-8 character set. It then copies the size-by-size
 * module matrix into an ARGB pixel array, one pixel per cell, with set modules black and the
 * others white.
 */
package com.mx.talbetia.sdk.qrcode.encoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;

/**
 * Draws text as a black-on-white QR code bitmap of the given size.
 */
public class EncodingHandler {
	public static Bitmap createQRCode(String text, int size) throws WriterException {
		HashMap<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// Row-major index: pixel (x, y) sits at y * size + x, so x 3, y 2 at size 100 is
				// index 203.
				pixels[y * size + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
			}
		}
		return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
	}
}
