/*
 * Covers MyPBCheckOrderActivity in three modes chosen by its extras. It buys with gold when from
 * is PBCOrder with a bid, takes an address for a won record when only a bid is given, and takes
 * one for a shake prize when from is ShakeCOrderAddress with a sid. It also covers the
 * AddressActivity picker that feeds it through Database.ADDRESS_MAP2, and payment and refusal
 * paths. buy() logs in and waits for the goods description; answer() presses a dialog button and
 * runs the looper. goods() is the first pb row, so edits to it change what the backend allows on
 * the next submit.
 */
package com.mx.store62140;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;

import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.net.http.HttpURL;
import com.mx.talbetia.lord.ui.activity.AddressActivity;
import com.mx.talbetia.lord.ui.activity.MyPBCheckOrderActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The PB order screen's three modes, the address picker and payment. */
@RunWith(RobolectricTestRunner.class)
public class PBOrderTest extends AppTestBase {

	private Map<String, Object> goods() {
		return backend.table("pb").get(0);
	}

	private MyPBCheckOrderActivity buy() throws Exception {
		login();
		MyPBCheckOrderActivity screen = start(MyPBCheckOrderActivity.class,
				new Intent().putExtra("from", "PBCOrder").putExtra("bid", "501"));
		waitFor(() -> text(screen, R.id.goods_describe).length() > 0);
		return screen;
	}

	/** Presses the dialog's button (negative submits, positive closes, as the screen sets them). */
	private static void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void buyingWithGoldTakesStockAndGold() throws Exception {
		MyPBCheckOrderActivity screen = buy();
		assertEquals("10", text(screen, R.id.remaining_number));
		assertEquals("3 gold coins each", text(screen, R.id.goods_price));
		assertTrue(((RadioButton) screen.findViewById(R.id.radioGroupButton2)).isChecked());
		// Gold is the preselected method, and the total is count × 3.
		assertEquals("¥3", text(screen, R.id.total_sum_check));
		click(screen, R.id.goods_add);
		assertEquals("¥6", text(screen, R.id.total_sum_check));
		click(screen, R.id.goods_decrease);
		// Decrease stops at 1, so two presses from 2 leave 1.
		click(screen, R.id.goods_decrease);
		assertEquals("1", text(screen, R.id.goods_num));
		click(screen, R.id.the_packet_tail);
		click(screen, R.id.goods_add);
		// the_packet_tail and one add give 10, the remaining stock, so the count never passes it;
		// 10 × 3 = 30.
		assertEquals("10", text(screen, R.id.goods_num));
		assertEquals("¥30", text(screen, R.id.total_sum_check));
		click(screen, R.id.submit_order);
		answer(DialogInterface.BUTTON_NEGATIVE);
		waitFor(screen::isFinishing);
		assertEquals("0", goods().get("surplus"));
		// Buying 10 empties the stock and takes 30 gold, leaving 20.
		assertEquals("20", backend.table("users").get(0).get("money"));
	}

	@Test
	public void quantityBoundsWithoutStock() throws Exception {
		goods().put("surplus", "0");
		MyPBCheckOrderActivity screen = buy();
		// With no stock the count starts at 0, neither control raises it, and the order bar is
		// hidden.
		assertEquals("0", text(screen, R.id.goods_num));
		click(screen, R.id.goods_add);
		click(screen, R.id.the_packet_tail);
		assertEquals("0", text(screen, R.id.goods_num));
		assertFalse(screen.findViewById(R.id.bottom_bar).isShown());
	}

	@Test
	public void goldFewerThanTheQuantityIsRefusedBeforeSending() throws Exception {
		backend.table("users").get(0).put("money", "5");
		MyPBCheckOrderActivity screen = buy();
		// 5 gold against a count of 10 is refused on the screen, so no order row is written.
		click(screen, R.id.the_packet_tail);
		click(screen, R.id.submit_order);
		assertEquals(screen.getString(R.id.the_winner_title), lastToast());
		assertEquals(0, backend.table("orders").size());
	}

	@Test
	public void goldThatDoesNotCoverThePriceIsRefusedByTheBackend() throws Exception {
		backend.table("users").get(0).put("money", "5");
		MyPBCheckOrderActivity screen = buy();
		// A count of 2 passes the screen's check against 5 gold, but its cost of 6 does not; the
		// backend refuses, the order stays type 0 and the screen stays open.
		click(screen, R.id.goods_add);
		click(screen, R.id.submit_order);
		answer(DialogInterface.BUTTON_NEGATIVE);
		waitFor(() -> screen.getString(R.string.the_winner_title).equals(lastToast()));
		assertEquals("0", backend.table("orders").get(0).get("type"));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void eachOrderRefusalShowsItsToast() throws Exception {
		MyPBCheckOrderActivity screen = buy();
		click(screen, R.id.the_packet_tail);
		// The stock is cut to 5 after the count reached 10, so the backend answers with the stock
		// refusal.
		goods().put("surplus", "5");
		click(screen, R.id.submit_order);
		answer(DialogInterface.BUTTON_NEGATIVE);
		waitFor(() -> screen.getString(R.string.ll_popup).equals(lastToast()));
		// A limit of 3 gives the limit refusal, and clearing the table gives the missing-goods
		// refusal; the screen stays open for each retry.
		goods().put("limit", "3");
		click(screen, R.id.submit_order);
		answer(DialogInterface.BUTTON_NEGATIVE);
		waitFor(() -> screen.getString(R.string.id_list_dir).equals(lastToast()));
		backend.table("pb").clear();
		click(screen, R.id.submit_order);
		answer(DialogInterface.BUTTON_NEGATIVE);
		waitFor(() -> screen.getString(R.string.goods_content_2).equals(lastToast()));
	}

	@Test
	public void alipayAndWechatAnswerNotPaid() throws Exception {
		// paytype 2 preselects radioGroupButton0, and paytype 4 below preselects
		// radioGroupButton1.
		goods().put("paytype", "2");
		MyPBCheckOrderActivity alipay = buy();
		assertTrue(((RadioButton) alipay.findViewById(R.id.radioGroupButton0)).isChecked());
		click(alipay, R.id.submit_order);
		answer(DialogInterface.BUTTON_NEGATIVE);
		waitFor(alipay::isFinishing);
		assertEquals(alipay.getString(R.id.the_line_2), lastToast());
		settle();
		Map<String, Object> order = backend.table("orders").get(0);
		// The order row keeps the payment result text it was sent and stays unpaid, type 0.
		assertTrue(String.valueOf(order.get("alipay_result")).startsWith("resultStatus={6001}"));
		assertEquals("0", order.get("type"));

		goods().put("paytype", "4");
		MyPBCheckOrderActivity wechat = start(MyPBCheckOrderActivity.class,
				new Intent().putExtra("from", "PBCOrder").putExtra("bid", "501"));
		waitFor(() -> ((RadioButton) wechat.findViewById(R.id.radioGroupButton1)).isChecked());
		click(wechat, R.id.submit_order);
		answer(DialogInterface.BUTTON_NEGATIVE);
		waitFor(wechat::isFinishing);
		assertEquals(wechat.getString(R.id.the_line_2), lastToast());
	}

	@Test
	public void wonRecordTakesThePickedAddressAndShares() throws Exception {
		backend.table("records").get(1).put("picture", HttpURL.SERVER + "/picture.png");
		login();
		ActivityController<MyPBCheckOrderActivity> controller = Robolectric.buildActivity(MyPBCheckOrderActivity.class,
				new Intent().putExtra("bid", "602")).setup();
		MyPBCheckOrderActivity screen = controller.get();
		waitFor(() -> text(screen, R.id.address).contains("River Road"));
		assertEquals("Lucky draw 2", text(screen, R.id.goods_describe));

		click(screen, R.id.edit_btn);
		Intent edit = shadowOf(screen).getNextStartedActivity();
		// The edit intent carries the current address id, 61, which the picker shows as checked.
		assertEquals("61", edit.getStringExtra("id"));
		AddressActivity picker = start(AddressActivity.class, edit);
		ListView list = (ListView) picker.findViewById(R.id.address_list);
		waitFor(() -> list.getAdapter() != null);
		assertTrue(list.isItemChecked(0));
		shadowOf(list).performItemClick(1);
		assertTrue(picker.isFinishing());
		// Picking row 1 closes the picker and leaves address 62 in Database.ADDRESS_MAP2.
		assertEquals("62", Database.ADDRESS_MAP2.get("aid"));
		// Running the lifecycle back to resumed makes the screen show the newly picked address.
		controller.pause().stop().restart().start().resume();
		assertTrue(text(screen, R.id.address).contains("Hill Street"));

		click(screen, R.id.submit_address);
		answer(DialogInterface.BUTTON_NEGATIVE);
		waitFor(screen::isFinishing);
		assertEquals("62", backend.table("records").get(1).get("aid"));
		// After the address is saved, the screen opens a chooser whose text holds the record's
		// share link.
		Intent share = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://store.example/share/602"));
		ActivityController<MyPBCheckOrderActivity> shake = Robolectric.buildActivity(MyPBCheckOrderActivity.class,
				new Intent().putExtra("from", "ShakeCOrderAddress").putExtra("sid", "701")).setup();
		waitFor(() -> text(shake.get(), R.id.address).contains("River Road"));
		// In shake mode the same lifecycle run keeps River Road, though ADDRESS_MAP2 still holds
		// 62 from the pick above.
		shake.pause().stop().restart().start().resume();
		assertTrue(text(shake.get(), R.id.address).contains("River Road"));
	}

	@Test
	public void shakePrizeAddressAndNoAddress() throws Exception {
		login();
		MyPBCheckOrderActivity shake = start(MyPBCheckOrderActivity.class,
				new Intent().putExtra("from", "ShakeCOrderAddress").putExtra("sid", "701"));
		waitFor(() -> text(shake, R.id.goods_describe).equals("Shake prize: mug"));
		click(shake, R.id.submit_address);
		answer(DialogInterface.BUTTON_NEGATIVE);
		waitFor(shake::isFinishing);
		// The shake prize is saved with the default address, 61.
		assertEquals("61", backend.table("prizes").get(0).get("aid"));

		backend.table("addresses").clear();
		MyPBCheckOrderActivity none = start(MyPBCheckOrderActivity.class, new Intent().putExtra("bid", "602"));
		waitFor(() -> text(none, R.id.goods_describe).length() > 0);
		click(none, R.id.submit_address);
		// With no addresses, submitting is refused with a toast before any request.
		assertEquals(none.getString(R.string.goods_item_layout), lastToast());
		AddressActivity picker = start(AddressActivity.class, new Intent().putExtra("from", "0").putExtra("id", "hascheckbox"));
		waitFor(() -> picker.findViewById(R.id.address_empty).isShown());
	}

	@Test
	public void theKeyboardHidesTheOrderBar() throws Exception {
		MyPBCheckOrderActivity screen = buy();
		android.view.View root = screen.findViewById(R.id.check_order_lay);
		int width = root.getWidth();
		int height = root.getHeight();
		// Halving the root's height has the same effect as an open keyboard: the order bar is
		// hidden until the full height is restored.
		root.layout(0, 0, width, height / 2);
		assertFalse(screen.findViewById(R.id.bottom_bar).isShown());
		root.layout(0, 0, width, height);
		assertTrue(screen.findViewById(R.id.bottom_bar).isShown());
	}

	@Test
	public void leavingAsksFirst() throws Exception {
		MyPBCheckOrderActivity screen = buy();
		click(screen, R.id.btn_left);
		// The negative button keeps the screen open; the positive one finishes it.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(screen.isFinishing());
		click(screen, R.id.btn_left);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
	}
}
