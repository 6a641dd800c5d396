/*
 * Drives the QR code screen, the scanner, the chat room message views, emoji sizing and the
 * floating hearts under Robolectric. It uses native graphics so that bitmaps hold real pixels for
 * ZXing to read. Generated codes are checked by decoding the shown bitmap with decode. Scanning is
 * driven by turning a bitmap into PNG bytes with png and handing them to the scanner's picture
 * picker with pick; the test then passes the scanner's result back to the screen that started the
 * scan.
 */
package com.mx.store62140;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.mx.talbetia.lord.net.http.HttpURL;
import com.mx.talbetia.sdk.qrcode.activity.BarCodeTestActivity;
import com.mx.talbetia.sdk.qrcode.activity.CaptureActivity;
import com.mx.talbetia.sdk.qrcode.encoding.EncodingHandler;
import com.mx.talbetia.sdk.rongimlibchatroom.controller.EmojiManager;
import com.mx.talbetia.sdk.rongimlibchatroom.ui.animation.HeartLayout;
import com.mx.talbetia.sdk.rongimlibchatroom.ui.message.GiftMessage;
import com.mx.talbetia.sdk.rongimlibchatroom.ui.message.GiftMsgView;
import com.mx.talbetia.sdk.rongimlibchatroom.ui.message.InfoMsgView;
import com.mx.talbetia.sdk.rongimlibchatroom.ui.message.TextMsgView;

import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The QR code screen, scanning, sharing, the chat message views and the floating hearts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrAndChatTest extends AppTestBase {

	/**
	 * Copies the pixels row by row, with the width as stride, into one ARGB array (90000 ints for
	 * a 300 by 300 code). It then binarizes them and lets MultiFormatReader look for a code. When
	 * none is found, ZXing throws NotFoundException rather than returning null.
	 */
	private static String decode(Bitmap bitmap) throws Exception {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
	}

	/** Picks a picture with these bytes in the scanner's picker. */
	private static void pick(CaptureActivity scanner, byte[] picture) {
		// Takes the picker request the scanner has already started, so the scanner must have
		// opened its picker before this is called.
		Intent picker = shadowOf(scanner).getNextStartedActivityForResult().intent;
		Uri uri = Uri.parse("content://media/scan/" + picture.length);
		shadowOf(scanner.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
		// Answers the picker as a user choosing that picture would, with the registered URI as the
		// result's data.
		shadowOf(scanner).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
	}

	private static byte[] png(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality of 100, so the code's black and white modules
		// reach the scanner unchanged.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void myQrCodeHoldsMyInviteLinkAndShares() throws Exception {
		// Logs in first because the code is expected to hold HTTP_LOGIN9 followed by the user's
		// id, "1" for the logged-in user.
		login();
		BarCodeTestActivity screen = start(BarCodeTestActivity.class, new Intent());
		ImageView image = (ImageView) screen.findViewById(R.id.iv_qr_image);
		assertEquals(HttpURL.HTTP_LOGIN9 + "1", decode(((BitmapDrawable) image.getDrawable()).getBitmap()));
		click(screen, R.id.qr_code_share);
		// Sharing goes through a chooser, so the send intent is the one wrapped in the started
		// intent's EXTRA_INTENT.
		Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(HttpURL.HTTP_LOGIN9 + "1"));
	}

	@Test
	public void scanningAPictureReturnsItsCode() throws Exception {
		BarCodeTestActivity screen = start(BarCodeTestActivity.class, new Intent());
		click(screen, R.id.btn_scan_barcode);
		Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
		// Robolectric does not launch the requested scanner, so the test starts it with the very
		// intent the screen sent and keeps that intent for receiveResult.
		CaptureActivity scanner = start(CaptureActivity.class, scan);
		// No click precedes pick, so the scanner is expected to open the picker as soon as it
		// starts.
		pick(scanner, png(EncodingHandler.createQRCode("https://store.example/goods/31", 300)));
		assertTrue(scanner.isFinishing());
		Intent result = shadowOf(scanner).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, result);
		assertEquals("https://store.example/goods/31", text(screen, R.id.tv_scan_result));
		assertTrue(screen.findViewById(R.id.Scan_results_view).isShown());
		assertFalse(screen.findViewById(R.id.my_qr_code).isShown());
	}

	@Test
	public void aPictureWithoutACodeOrACancelledPick() throws Exception {
		CaptureActivity scanner = start(CaptureActivity.class, new Intent());
		// An opaque white 100 by 100 picture holds no code, so the scanner must stay open and say
		// so.
		Bitmap blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		blank.eraseColor(0xFFFFFFFF);
		pick(scanner, png(blank));
		assertFalse(scanner.isFinishing());
		assertEquals(scanner.getString(R.string.capture_none), text(scanner, R.id.capture_text));
		click(scanner, R.id.capture_pick);
		Intent picker = shadowOf(scanner).getNextStartedActivityForResult().intent;
		// A cancelled pick arrives with no data, and the scanner then gives up with
		// RESULT_CANCELED.
		shadowOf(scanner).receiveResult(picker, Activity.RESULT_CANCELED, null);
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
	}

	@Test
	public void messageViewsShowSenderAndText() {
		android.content.Context context = RuntimeEnvironment.getApplication();
		TextMsgView textView = new TextMsgView(context);
		TextMessage hello = new TextMessage("hello 👍");
		hello.setUserInfo(new UserInfo("1", "Ann"));
		textView.setContent(hello);
		assertEquals("Ann", ((TextView) textView.findViewById(R.id.username)).getText().toString());
		assertEquals("hello 👍", ((TextView) textView.findViewById(R.id.msg_text)).getText().toString());
		// A message without UserInfo keeps the name already shown, so the view is expected to keep
		// the last sender.
		textView.setContent(new TextMessage("again"));
		assertEquals("Ann", ((TextView) textView.findViewById(R.id.username)).getText().toString());
		assertEquals("again", ((TextView) textView.findViewById(R.id.msg_text)).getText().toString());

		GiftMsgView gift = new GiftMsgView(context);
		GiftMessage flowers = new GiftMessage("sent flowers");
		flowers.setUserInfo(new UserInfo("2", "Bo"));
		gift.setContent(flowers);
		assertEquals("Bo", ((TextView) gift.findViewById(R.id.username)).getText().toString());
		assertEquals("sent flowers", ((TextView) gift.findViewById(R.string.failure)).getText().toString());

		InfoMsgView info = new InfoMsgView(context);
		info.setContent(new InformationNotificationMessage("Ann joined"));
		assertEquals("Ann joined", ((TextView) info.findViewById(R.id.info_text)).getText().toString());

		// The thumbs-up follows "hi " and so starts at index 3. Its single size span takes the 40f
		// size as 40 pixels.
		Spanned parsed = (Spanned) EmojiManager.parse("hi 👍", 40f);
		AbsoluteSizeSpan[] spans = parsed.getSpans(0, parsed.length(), AbsoluteSizeSpan.class);
		assertEquals(1, spans.length);
		assertEquals(3, parsed.getSpanStart(spans[0]));
		assertEquals(40, spans[0].getSize());
	}

	@Test
	public void heartsFloatUpAndLeave() {
		HeartLayout hearts = new HeartLayout(RuntimeEnvironment.getApplication());
		hearts.addHeart(0xFFFF4081);
		hearts.addHeart(0xFF40C4FF, R.drawable.heart, R.drawable.rb_ckeck);
		assertEquals(2, hearts.getChildCount());
		// Draining the main looper is expected to run both heart animations to their end. That
		// removes each heart and takes at least 3000 ms of uptime.
		long started = SystemClock.uptimeMillis();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, hearts.getChildCount());
		assertTrue(SystemClock.uptimeMillis() - started >= 3000);
		// A heart added just before setAnimator, even when setAnimator gets the layout's own
		// animator, is expected not to remain as a child.
		hearts.addHeart(0xFFFF4081);
		hearts.setAnimator(hearts.getAnimator());
		assertEquals(0, hearts.getChildCount());
	}
}
