package com.mx.talbetia.sdk.qrcode.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.mx.talbetia.lord.ui.activity.BaseActivity;
import com.mx.store62140.R;

import java.io.InputStream;

/**
 * Scans a code. There is no camera, so a picture picked with the system picker stands in for the
 * camera preview. A found code returns RESULT_OK with its text in "result"; a picture without a
 * code says so and the screen stays; cancelling the picker returns no result.
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {
	private static final int PICK = 1;
	private TextView capture_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_layout);
		capture_text = (TextView) findViewById(R.id.capture_text);
		findViewById(R.id.capture_pick).setOnClickListener(this);
		onClick(null);
	}

	@Override
	public void onClick(View v) {
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		String text = decode(data.getData());
		if (text == null) {
			capture_text.setText(R.string.capture_none);
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("result", text));
		finish();
	}

	/** The text of the code in the picture, or null when it holds none. */
	private String decode(Uri uri) {
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			return new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (Exception e) {
			return null;
		}
	}
}
