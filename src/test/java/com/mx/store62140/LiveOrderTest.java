/*
 * Covers checkout for live-stream goods, the order detail screen with its status branches, the
 * tracking popup and the recharge screen. goods() and user() return the first live and users rows,
 * and edits to them change what the backend answers next, even between steps of one test.
 * checkout() copies the goods row into Database.LiveShoppingMap, starts the screen with fixed gid
 * and cid extras, and waits until a total is quoted. submit() confirms through the dialog. The
 * order() helper seeds an order row that the detail tests load by oid 77.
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.ui.activity.GotoRechargeActivity;
import com.mx.talbetia.sdk.mediastreaming.playback.LiveCheckOrderActivity;
import com.mx.talbetia.sdk.mediastreaming.playback.LiveOrderDetailActivity;
import com.tencent.mm.opensdk.openapi.WXPayApi;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Live-stream checkout, order detail, tracking and recharge. */
@RunWith(RobolectricTestRunner.class)
public class LiveOrderTest extends AppTestBase {

	private Map<String, Object> goods() {
		return backend.table("live").get(0);
	}

	private Map<String, Object> user() {
		return backend.table("users").get(0);
	}

	/** Starts the checkout as the host does, and waits for the quote. */
	@SuppressWarnings("unchecked")
	private LiveCheckOrderActivity checkout(String count, String pro) throws Exception {
		login();
		// The Gson round trip turns the backend row into the map type JsonHelper.parse returns,
		// which is the type the screen reads; the cast is unchecked.
		Database.LiveShoppingMap = (LinkedHashTreeMap<String, Object>) JsonHelper.parse(new Gson().toJson(goods()));
		LiveCheckOrderActivity screen = start(LiveCheckOrderActivity.class, new Intent().putExtra("gid", "801")
				.putExtra("cid", "5").putExtra("count", count).putExtra("pro_gid", pro));
		// A non-empty total means the quote has arrived; settle then lets the rest of the screen
		// fill in.
		waitFor(() -> text(screen, R.id.total_sum_check).length() > 0);
		settle();
		return screen;
	}

	private static void submit(LiveCheckOrderActivity screen) {
		click(screen, R.id.submit_order);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean checked(LiveCheckOrderActivity screen, int id) {
		return ((RadioButton) screen.findViewById(id)).isChecked();
	}

	@Test
	public void checkoutPaysFromTheBalance() throws Exception {
		LiveCheckOrderActivity screen = checkout("1", "");
		assertEquals("¥45", text(screen, R.id.goods_price));
		assertEquals("¥8.00", text(screen, R.id.freight_check));
		assertEquals("¥45.00", text(screen, R.id.order_price_check));
		// The total is goods plus freight: 45.00 + 8.00 = 53.00.
		assertEquals("¥53.00", text(screen, R.id.total_sum_check));
		assertTrue(text(screen, R.string.ssdk_instapaper_logining).contains("River Road"));
		assertTrue(checked(screen, R.id.radioGroupButton3));
		submit(screen);
		waitFor(screen::isFinishing);
		assertEquals(screen.getString(R.id.lay_2), lastToast());
		// The balance pays the order: 200 - 53 = 147, and the goods' stock drops by the one
		// bought.
		assertEquals("147", user().get("balance"));
		assertEquals("4", goods().get("amount"));
		// An order type of 1 marks it paid, against 0 for the refused order below.
		assertEquals("1", backend.table("orders").get(0).get("type"));
	}

	@Test
	public void theAttributeSetsPriceAndStock() throws Exception {
		LiveCheckOrderActivity screen = checkout("1", "8011");
		assertEquals("Red", text(screen, R.string.qm_bean_recharge2));
		assertEquals("¥55.00", text(screen, R.id.goods_price));
		click(screen, R.id.goods_add);
		// Two of the Red attribute at 55 give 110.00 with no freight, and the free-shipping title
		// shows.
		waitFor(() -> text(screen, R.id.total_sum_check).equals("¥110.00"));
		assertTrue(screen.findViewById(R.id.free_shipping_title).isShown());
		click(screen, R.id.goods_add);
		// A third unit is refused with the stock toast and the count stays at 2.
		assertEquals(screen.getString(R.id.ll_popup), lastToast());
		assertEquals("2", text(screen, R.id.goods_num));
	}

	@Test
	public void minmountClampsTheCount() throws Exception {
		goods().put("minmount", "3");
		LiveCheckOrderActivity screen = checkout("1", "");
		// The requested count of 1 is raised to the minmount of 3, giving 3 × 45 = 135.00 with no
		// freight added.
		assertEquals("3", text(screen, R.id.goods_num));
		assertEquals("¥135.00", text(screen, R.id.total_sum_check));
		click(screen, R.id.goods_decrease);
		// Decrease cannot go below minmount, so the count stays 3.
		assertEquals("3", text(screen, R.id.goods_num));
	}

	@Test
	public void withoutPayTypesOnlyOptionFourIsOfferedAndOrders() throws Exception {
		goods().put("paytype", "");
		LiveCheckOrderActivity screen = checkout("1", "");
		// With an empty paytype, radioGroupButton2 is preselected, the balance option is hidden,
		// and the order still goes through.
		assertTrue(checked(screen, R.id.radioGroupButton2));
		assertFalse(screen.findViewById(R.id.radioGroupButton3).isShown());
		submit(screen);
		waitFor(screen::isFinishing);
		assertEquals(screen.getString(R.id.lay_2), lastToast());
	}

	@Test
	public void withoutEnoughBalanceTheBalanceIsNotChosenAndRechargeShows() throws Exception {
		user().put("balance", "10");
		LiveCheckOrderActivity screen = checkout("1", "");
		// A balance of 10 cannot cover 53, so the balance option is not chosen, the other option
		// is, and the recharge link shows.
		assertFalse(checked(screen, R.id.radioGroupButton3));
		assertTrue(checked(screen, R.string.submit));
		assertTrue(screen.findViewById(R.id.to_recharge).isShown());
		((RadioButton) screen.findViewById(R.id.radioGroupButton3)).performClick();
		// Tapping the balance option does not take the selection while the balance is short.
		assertTrue(checked(screen, R.string.submit));
		click(screen, R.id.to_recharge);
		Intent recharge = shadowOf(screen).getNextStartedActivity();
		assertEquals(GotoRechargeActivity.class.getName(), recharge.getComponent().getClassName());
		// Recharge is opened with pay_type 1234.
		assertEquals("1234", recharge.getStringExtra("pay_type"));
	}

	@Test
	public void theBackendRefusesWhatNoLongerHolds() throws Exception {
		LiveCheckOrderActivity refused = checkout("1", "");
		// The balance is emptied after the quote, so the backend refuses the payment at submit;
		// the screen closes with the order left unpaid, type 0.
		user().put("balance", "0");
		submit(refused);
		waitFor(refused::isFinishing);
		assertEquals(refused.getString(R.id.the_winner_title), lastToast());
		assertEquals("0", backend.table("orders").get(0).get("type"));

		user().put("balance", "200");
		LiveCheckOrderActivity repriced = checkout("1", "");
		// A price changed after the quote is refused with its own toast; the screen stays open, so
		// the same screen submits again.
		goods().put("dprice", "40");
		submit(repriced);
		waitFor(() -> repriced.getString(R.id.goods_item_layout_2).equals(lastToast()));
		// Zero stock then gives the stock toast used by the attribute test.
		goods().put("amount", "0");
		submit(repriced);
		waitFor(() -> repriced.getString(R.id.ll_popup).equals(lastToast()));
	}

	private Map<String, Object> order(String status, String type, String paytype) {
		Map<String, Object> order = new LinkedHashMap<>();
		// Keys and values alternate, so the loop below reads pairs: i is a key and i + 1 its
		// value.
		String[] fields = { "id", "77", "oid", "77", "uid", "1", "order_code", "SO77", "status", status, "type", type,
				"paytype", paytype, "sum", "53", "kd", "8", "addtime", "0", "name", "Headphones" };
		for (int i = 0; i < fields.length; i += 2) {
			order.put(fields[i], fields[i + 1]);
		}
		// steps is a mutable list with one entry, the text the tracking popup is expected to show.
		order.put("steps", new java.util.ArrayList<>(java.util.List.of(Map.of("time", "0", "text", "Order placed"))));
		backend.table("orders").add(order);
		return order;
	}

	@Test
	public void orderDetailShowsTheOrderAndPaysAnUnpaidOne() throws Exception {
		// Status 1, type 0 and paytype 2 make an unpaid order that can still be cancelled or paid.
		order("1", "0", "2");
		login();
		LiveOrderDetailActivity screen = start(LiveOrderDetailActivity.class, new Intent().putExtra("oid", "77"));
		waitFor(() -> text(screen, R.id.order_num).equals("SO77"));
		assertEquals(screen.getString(R.id.old_price_2), text(screen, R.id.order_status));
		assertEquals(screen.getString(R.id.search_edit), text(screen, R.id.order_pay_way));
		// The goods price shown is the sum less freight: 53 - 8 = 45.00.
		assertEquals("¥45.00", text(screen, R.id.order_price));
		assertEquals("¥53.00", text(screen, R.id.total_sum));
		assertTrue(screen.findViewById(R.id.cancel_order).isShown());
		assertFalse(screen.findViewById(R.id.confirm_receipt).isShown());
		// Paying an unpaid order from the detail screen closes it with the the_line_2 toast.
		click(screen, R.id.submit_order1);
		waitFor(screen::isFinishing);
		assertEquals(screen.getString(R.id.the_line_2), lastToast());
	}

	@Test
	public void orderDetailStatusBranches() throws Exception {
		// Status 2 with type 1 is a shipped order: confirm receipt shows and pay is hidden.
		order("2", "1", "3");
		login();
		LiveOrderDetailActivity shipped = start(LiveOrderDetailActivity.class, new Intent().putExtra("oid", "77"));
		waitFor(() -> text(shipped, R.id.order_num).equals("SO77"));
		assertEquals(shipped.getString(R.id.around_store_picture2), text(shipped, R.id.order_status));
		assertTrue(shipped.findViewById(R.id.confirm_receipt).isShown());
		assertFalse(shipped.findViewById(R.id.submit_order1).isShown());
		// Editing the row and starting a fresh screen shows the around_store_picture status for
		// status 0.
		backend.table("orders").get(0).put("status", "0");
		LiveOrderDetailActivity cancelled = start(LiveOrderDetailActivity.class, new Intent().putExtra("oid", "77"));
		waitFor(() -> text(cancelled, R.id.order_num).equals("SO77"));
		assertEquals(cancelled.getString(R.id.around_store_picture), text(cancelled, R.id.order_status));
	}

	@Test
	public void cancelAndConfirmReceiptChangeTheOrder() throws Exception {
		Map<String, Object> order = order("1", "0", "2");
		// gid and count tie the order to the live goods so a cancel can return its units.
		order.put("gid", "801");
		order.put("count", "2");
		login();
		LiveOrderDetailActivity screen = start(LiveOrderDetailActivity.class, new Intent().putExtra("oid", "77"));
		waitFor(() -> text(screen, R.id.order_num).equals("SO77"));
		click(screen, R.id.cancel_order);
		waitFor(() -> text(screen, R.id.order_status).equals(screen.getString(R.id.around_store_picture)));
		assertEquals(screen.getString(R.id.lay_2), lastToast());
		// The cancel puts the order's 2 units back, leaving the goods' stock at 7.
		assertEquals("7", goods().get("amount"));
		click(screen, R.id.cancel_order);
		// A second cancel is refused with a toast and the stock is unchanged.
		waitFor(() -> screen.getString(R.id.around_store_distance).equals(lastToast()));
		assertEquals("7", goods().get("amount"));

		// The row is set to shipped in the backend directly, so confirm receipt has a shipped
		// order to act on.
		order.put("status", "2");
		click(screen, R.id.confirm_receipt);
		waitFor(() -> text(screen, R.id.order_status).equals(screen.getString(R.id.around_store_picture3)));
	}

	private static Object field(Object owner, Class<?> type, String name) throws Exception {
		// getDeclaredField looks only in the given class, so type must be the class that declares
		// the field.
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void trackingListsTheOrdersSteps() throws Exception {
		order("1", "0", "2");
		login();
		LiveOrderDetailActivity screen = start(LiveOrderDetailActivity.class, new Intent().putExtra("oid", "77"));
		click(screen, R.id.right_order_tracking);
		// The popup is reached through the activity's menuWindow field and then that object's
		// window field.
		Object tracking = field(screen, LiveOrderDetailActivity.class, "menuWindow");
		PopupWindow popup = (PopupWindow) field(tracking, tracking.getClass(), "window");
		assertTrue(popup.isShowing());
		LinearLayout steps = (LinearLayout) popup.getContentView().findViewById(R.id.tracking_list);
		// The step list fills after the popup opens, so the test waits for one row ending in the
		// seeded step text.
		waitFor(() -> steps.getChildCount() == 1 && ((TextView) steps.getChildAt(0)).getText().toString().endsWith("Order placed"));
	}

	@Test
	public void rechargeResultFollowsThePayment() throws Exception {
		login();
		GotoRechargeActivity screen = start(GotoRechargeActivity.class, new Intent().putExtra("pay_type", "1234"));
		click(screen, R.id.recharge_submit);
		assertEquals(screen.getString(R.string.recharge_empty), lastToast());
		((TextView) screen.findViewById(R.id.recharge_amount)).setText("50");
		click(screen, R.id.recharge_submit);
		// The default method's payment comes back unpaid and the balance stays at 200.
		waitFor(() -> text(screen, R.id.recharge_result).equals(screen.getString(R.string.recharge_unpaid)));
		assertEquals("200", user().get("balance"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.recharge_wechat).getVisibility());
		screen.findViewById(R.id.recharge_wechat).performClick();
		// WXPayApi.errCode is static, so it is set for this one payment and put back in finally
		// even if the wait fails.
		WXPayApi.errCode = WXPayApi.ERR_OK;
		try {
			click(screen, R.id.recharge_submit);
			waitFor(() -> text(screen, R.id.recharge_result).equals(screen.getString(R.id.lay_2)));
		} finally {
			WXPayApi.errCode = WXPayApi.ERR_USER_CANCEL;
		}
	}
}
