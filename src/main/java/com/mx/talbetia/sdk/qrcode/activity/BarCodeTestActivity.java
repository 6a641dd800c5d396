/*
 * Shows the user's own QR code, built from a login URL plus the current user id, and lets the user
 * start a scanner, read what was scanned, switch back and share. Two panels swap by visibility:
 * the QR panel with the scan button, or the scrollable result text with the back-to-my-code
 * button. The showingMyQrCode flag tracks which panel is up, and the share handler reads it to
 * choose between the fixed invitation text and the last scan result. Scanning runs in a separate
 * activity, and its answer arrives in onActivityResult.
 */
package com.mx.talbetia.sdk.qrcode.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.net.http.HttpURL;
import com.mx.talbetia.lord.ui.activity.BaseActivity;
import com.mx.talbetia.lord.ui.view.ServiceDialog;
import com.mx.talbetia.sdk.qrcode.encoding.EncodingHandler;
import com.mx.talbetia.sdk.share.ShareUtil;
import com.mx.store62140.R;

public class BarCodeTestActivity extends BaseActivity implements View.OnClickListener {
	private Button button_return;
	private Button button_scanning;
	private Button button_my_qrcode;
	private Button button_share;
	private ScrollView scrollView;
	private LinearLayout my_qr_code;

	private TextView resultTextView;
	private ImageView qrImgImageView;
	private String scanResult = "";
	/**
	 * True while the QR panel is shown; onActivityResult clears it and the btn_scan_my_qrcode
	 * click sets it again.
	 */
	private boolean showingMyQrCode = true;
	private String mShareContent = "";
	private String mSharePicurl = "";
	private String mShareUrl = "";
	private TextView qr_theme;

	/**
	 * Any request code is accepted with RESULT_OK, though only request 0 is ever started here;
	 * data and its extras must be non-null, and the text is read from the "result" key.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			scanResult = bundle.getString("result");
			// Switch to the result panel, the mirror of the btn_scan_my_qrcode branch in onClick.
			my_qr_code.setVisibility(View.GONE);
			button_scanning.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			button_my_qrcode.setVisibility(View.VISIBLE);
			resultTextView.setText(scanResult);
			Linkify.addLinks(resultTextView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
			// From now on the share button sends the scanned text instead of the invitation text.
			showingMyQrCode = false;
		}
	}

	private View qr_code_view;

	// Draws the first bitmap at the origin and every further one at (left, top).
	public static Bitmap combineBitmaps(Bitmap[] bitmap, int left, int top) {
		// The output takes the size of the first bitmap, so the array must hold at least one
		// bitmap, and any part of a later bitmap that lands past those edges after the (left, top)
		// shift is cut off.
		Bitmap result = Bitmap.createBitmap(bitmap[0].getWidth(),
				bitmap[0].getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		for (int i = 0; i < bitmap.length; i++) {
			if (i == 0) {
				canvas.drawBitmap(bitmap[0], 0, 0, null);
			} else {
				canvas.drawBitmap(bitmap[i], left, top, null);
			}
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		}
		return result;
	}

	/**
	 * Renders the share URL (login URL plus user id) as a QR image into qrImgImageView, so it must
	 * run after onCreate has bound that view.
	 */
	private void createImage() {
		String url = HttpURL.HTTP_LOGIN9 + Constant.UID;
		if (url == null || "".equals(url) ) {
			Toast.makeText(this, "Text can not be empty", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			Bitmap bitmap = EncodingHandler.createQRCode(url, 600);
			qrImgImageView.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.mx.store4247.R.layout.qr_code);
		qr_code_view=findViewById(R.id.qr_code_view);
		scrollView = (ScrollView) findViewById(R.id.Scan_results_view);
		my_qr_code = (LinearLayout) findViewById(R.id.my_qr_code);
		resultTextView = (TextView) findViewById(R.id.tv_scan_result);
		qrImgImageView = (ImageView) findViewById(R.id.iv_qr_image);
		qr_theme=(TextView) findViewById(R.id.qr_theme);
		qr_theme.setText("《"+getString(com.mx.store4247.R.id.btn_cancel)+"》");
		button_return = (Button) findViewById(R.id.qr_button_return);
		button_share = (Button) findViewById(R.id.qr_code_share);
		button_scanning = (Button) findViewById(R.id.btn_scan_barcode);
		button_my_qrcode = (Button) findViewById(R.id.btn_scan_my_qrcode);
		// Start on the QR panel, matching the initial true value of showingMyQrCode.
		scrollView.setVisibility(View.GONE);
		button_my_qrcode.setVisibility(View.GONE);
		my_qr_code.setVisibility(View.VISIBLE);
		button_scanning.setVisibility(View.VISIBLE);
		qr_code_view.setBackgroundColor(Database.colorvalue_background_main);
		ServiceDialog.setSDCardBitmap(button_return, "gg_an_1.png", this);
		ServiceDialog.setSDCardBitmap(button_share, "gg_an_2.png", this);
		ServiceDialog.setSDCardBitmap(button_scanning, "gg_an_2.png", this);
		ServiceDialog.setSDCardBitmap(button_my_qrcode, "gg_an_2.png", this);
		button_return.setOnClickListener(this);
		button_share.setOnClickListener(this);
		button_scanning.setOnClickListener(this);
		button_my_qrcode.setOnClickListener(this);
		// Called last because it needs qrImgImageView bound above.
		createImage();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_scan_barcode:
			ServiceDialog.ButtonClickZoomInAnimation(button_scanning, 0.8F);
			Intent intent = new Intent(BarCodeTestActivity.this,
					CaptureActivity.class);
			// Request code 0; the scanned text comes back through onActivityResult.
			startActivityForResult(intent, 0);
			break;
		case R.id.qr_code_share:
			ServiceDialog.ButtonClickZoomInAnimation(button_share, 0.8F);
			// Picture and link are the same in both branches below; only the text depends on which
			// panel is shown.
			mSharePicurl = Database.MYLOG ;
			mShareUrl = HttpURL.HTTP_LOGIN9 + Constant.UID ;
			if(showingMyQrCode){
				 mShareContent =  "《"+getString(com.mx.store4247.R.id.btn_cancel)+"》"
						+ getResources().getString(com.mx.store4247.R.id.myImage) +"， "
						+ "：" + HttpURL.HTTP_LOGIN9 + Constant.UID + " 。"
						+ getResources().getString(com.mx.store4247.R.id.btn_skip_ad) ;
			}else{
				mShareContent = scanResult;
			}
			ShareUtil.initOnekeyShare(BarCodeTestActivity.this, mShareContent, mSharePicurl, mShareUrl);
			break;
		case R.id.qr_button_return:
			ServiceDialog.ButtonClickZoomInAnimation(button_return, 0.8F);
			 finish();
			break;
			case R.id.btn_scan_my_qrcode:
				ServiceDialog.ButtonClickZoomInAnimation(button_my_qrcode, 0.8F);
				scrollView.setVisibility(View.GONE);
				button_my_qrcode.setVisibility(View.GONE);
				my_qr_code.setVisibility(View.VISIBLE);
				button_scanning.setVisibility(View.VISIBLE);
				// Back on the QR panel, so share uses the invitation text again; scanResult itself
				// is kept until the next successful scan.
				showingMyQrCode = true;
				break;
		default:
			break;
		}
	}
}
