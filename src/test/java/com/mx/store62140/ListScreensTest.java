/*
 * Exercises list screens through simulated gestures and taps: points goods paging and refresh,
 * empty and failed loads, purchase records with tabs and sharing, the share form, VIP goods
 * sorting and search, and warranty cards. Each test starts an activity through the base class,
 * drives its views, and checks either the static lists in Database that the screens fill or the
 * rows in backend tables. The backend tables and Database lists are state shared with the screens,
 * so table edits made before a start decide what the screen loads. scrollToEnd and pullDown are
 * the two gestures that trigger the next page and a fresh first page.
 */
package com.mx.store62140;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.ui.activity.IndianaRecordsListActivity;
import com.mx.talbetia.lord.ui.activity.IntegralCommodityActivity;
import com.mx.talbetia.lord.ui.activity.MyVIPGoodsActivity;
import com.mx.talbetia.lord.ui.activity.WarrantyCardActivity;
import com.mx.talbetia.sdk.photoselector.activity.SelectorActivity;
import com.mx.talbetia.sdk.videorecord.VideoNewActivity;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Points goods, purchase records and sharing them, VIP goods and warranty cards. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends AppTestBase {

	/** Scrolls the list to its footer and stops, as a user reaching the end does. */
	private static void scrollToEnd(Activity screen) {
		// The row count includes the footer, so selecting count - 1 lands on the footer row
		// itself.
		ListView list = (ListView) screen.findViewById(R.id.list_view);
		list.setSelection(list.getCount() - 1);
		// The 50 ms idle lets the selection lay out before the scroll listener is told the scroll
		// has stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// The registered listener is called by hand with SCROLL_STATE_IDLE so the screen sees a
		// finished scroll, as after a user's fling.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Scrolls the list to its top and pulls it down. */
	private static void pullDown(Activity screen) {
		((ListView) screen.findViewById(R.id.list_view)).setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		View view = screen.findViewById(R.id.refresh_view);
		// All four events share one down time and event time; only the action and the y position
		// change.
		long now = SystemClock.uptimeMillis();
		// Each pair is an action and a y value at x = 100: down at 10, moves to 200 and 400, up at
		// 400, a 390-pixel drag downward.
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 200 },
				{ MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 100, step[1], 0));
		}
	}

	private static String name(List<? extends java.util.Map<String, ?>> list, int i) {
		// String.valueOf turns a missing key into "null" rather than throwing.
		return String.valueOf(list.get(i).get("name"));
	}

	@Test
	public void pointsGoodsPageToTheEndAndRefreshFromPageOne() throws Exception {
		IntegralCommodityActivity screen = start(IntegralCommodityActivity.class, new Intent());
		waitFor(() -> Database.GOODS_INTEGRAL_GIVE_LIST != null);
		ListView list = (ListView) screen.findViewById(R.id.list_view);
		// The first page holds 3 goods; the extra row is the list's footer.
		assertEquals(3 + 1, list.getCount());
		scrollToEnd(screen);
		waitFor(() -> Database.GOODS_INTEGRAL_GIVE_LIST.size() == 8);
		scrollToEnd(screen);
		// A second scroll at the end shows this view and adds nothing, which the size check of 8
		// below confirms.
		waitFor(() -> screen.findViewById(R.string.the_zhang).getVisibility() == View.VISIBLE);
		assertEquals(8, Database.GOODS_INTEGRAL_GIVE_LIST.size());

		pullDown(screen);
		// The refresh replaces the list rather than appending to it, so the size drops from 8 to 6
		// and item 0 is gift 1 again.
		waitFor(() -> Database.GOODS_INTEGRAL_GIVE_LIST.size() == 6);
		assertEquals("Points gift 1", name(Database.GOODS_INTEGRAL_GIVE_LIST, 0));
		scrollToEnd(screen);
		waitFor(() -> Database.GOODS_INTEGRAL_GIVE_LIST.size() == 8);
		assertEquals("Points gift 8", name(Database.GOODS_INTEGRAL_GIVE_LIST, 7));
	}

	@Test
	public void emptyAndFailedListsShowTheEmptyView() throws Exception {
		// With the integral table cleared, the first load returns no rows and the empty view
		// appears.
		backend.table("integral").clear();
		IntegralCommodityActivity empty = start(IntegralCommodityActivity.class, new Intent());
		waitFor(() -> empty.findViewById(R.string.contact_canot_empty).getVisibility() == View.VISIBLE);
		backend.stop();
		IntegralCommodityActivity failed = start(IntegralCommodityActivity.class, new Intent());
		// With the backend stopped, the load fails; the screen shows a toast, keeps the empty view
		// visible and hides the refresh view.
		waitFor(() -> failed.getString(R.id.content).equals(lastToast()));
		assertEquals(View.VISIBLE, failed.findViewById(R.string.contact_canot_empty).getVisibility());
		assertEquals(View.GONE, failed.findViewById(R.id.refresh_view).getVisibility());
		backend = backend.start(System.getProperty("store.server", "127.0.0.1:8089"));
	}

	@Test
	public void recordsPageByCursorFilterByTabAndOfferSharing() throws Exception {
		login();
		IndianaRecordsListActivity screen = start(IndianaRecordsListActivity.class, new Intent());
		waitFor(() -> Database.IR_GOODS_LIST != null && Database.IR_GOODS_LIST.size() == 6);
		// Records arrive newest first: id 8 heads the first page and id 1 ends the second, at
		// index 7.
		assertEquals("8", Database.IR_GOODS_LIST.get(0).get("id"));
		scrollToEnd(screen);
		waitFor(() -> Database.IR_GOODS_LIST.size() == 8);
		assertEquals("1", Database.IR_GOODS_LIST.get(7).get("id"));

		click(screen, R.id.the_has_announced_lay);
		// Each tab reloads the list with its own filtered rows; both filtered tabs hold 4 records
		// here.
		waitFor(() -> Database.IR_GOODS_LIST != null && Database.IR_GOODS_LIST.size() == 4);
		click(screen, R.id.the_hasin_lay);
		waitFor(() -> Database.IR_GOODS_LIST != null && Database.IR_GOODS_LIST.size() == 4);
		assertEquals("1", Database.IR_GOODS_LIST.get(0).get("status"));

		click(screen, R.id.the_whole_lay);
		waitFor(() -> Database.IR_GOODS_LIST != null && Database.IR_GOODS_LIST.size() == 6);
		// A tab tapped while the next page loads shows that tab's first page alone.
		scrollToEnd(screen);
		screen.findViewById(R.id.the_whole_lay).performClick();
		waitFor(() -> Database.IR_GOODS_LIST != null && Database.IR_GOODS_LIST.size() >= 6);
		// settle lets the page that was still loading arrive, so a size of exactly 6 shows it was
		// dropped rather than appended.
		settle();
		assertEquals(6, Database.IR_GOODS_LIST.size());
		ListView list = (ListView) screen.findViewById(R.id.list_view);
		// Row 0 is a won record and has the share button; row 1's share button is GONE.
		View won = list.getAdapter().getView(0, null, list).findViewById(R.id.record_share);
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.record_share).getVisibility());
		won.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog's negative button carries on to recording, opening VideoNewActivity with the
		// record's bid and the user's token.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent video = shadowOf(screen).getNextStartedActivity();
		assertEquals(VideoNewActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("608", video.getStringExtra("bid"));
		assertEquals("tok-ann", video.getStringExtra("token"));
	}

	@Test
	public void sharingSendsTheCommentAndTheMedia() throws Exception {
		login();
		Intent intent = new Intent().putExtra("cid", "908").putExtra("bid", "608").putExtra("token", "tok-ann");
		SelectorActivity screen = start(SelectorActivity.class, intent);
		click(screen, R.id.share_submit);
		// Submitting with neither text nor media is refused with the share_empty toast.
		assertEquals(screen.getString(R.string.share_empty), lastToast());

		click(screen, R.id.share_pick);
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("image/*", pick.getType());
		Uri photo = Uri.parse("content://media/photo/1");
		// The picked content URI is served three bytes by the shadow resolver, which is what the
		// screen uploads.
		shadowOf(screen.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		click(screen, R.id.share_submit);
		// A photo alone still gets the same refusal; the comment text is also needed.
		assertEquals(screen.getString(R.string.share_empty), lastToast());
		((TextView) screen.findViewById(R.id.share_text)).setText("I won!");
		click(screen, R.id.share_submit);
		waitFor(screen::isFinishing);
		assertEquals("I won!", backend.table("shares").get(0).get("text"));
		// Media goes up as a list of Base64 strings without line breaks, one per picked item.
		assertEquals(List.of(Base64.encodeToString(new byte[] { 1, 2, 3 }, Base64.NO_WRAP)),
				backend.table("shares").get(0).get("media"));
	}

	@Test
	public void vipGoodsSortSearchAndReset() throws Exception {
		login();
		MyVIPGoodsActivity screen = start(MyVIPGoodsActivity.class, new Intent());
		waitFor(() -> Database.MYVIP_LIST != null && Database.MYVIP_LIST.size() == 6);
		click(screen, R.id.the_price_lay);
		waitFor(() -> Database.MYVIP_LIST != null && Database.MYVIP_LIST.size() == 6);
		// The first sort control puts the 30 item first, the second puts the 560 item first, and
		// the sales sort puts VIP scarf first.
		assertEquals("30", Database.MYVIP_LIST.get(0).get("price"));
		click(screen, R.id.the_price_lay2);
		waitFor(() -> Database.MYVIP_LIST != null && Database.MYVIP_LIST.size() == 6);
		assertEquals("560", Database.MYVIP_LIST.get(0).get("price"));
		click(screen, R.id.the_sales_lay);
		waitFor(() -> Database.MYVIP_LIST != null && Database.MYVIP_LIST.size() == 6);
		assertEquals("VIP scarf", name(Database.MYVIP_LIST, 0));
		scrollToEnd(screen);
		// As with the record tabs, a sort tapped while the next page loads must leave only that
		// sort's first page of 6.
		screen.findViewById(R.id.the_sales_lay2).performClick();
		waitFor(() -> Database.MYVIP_LIST != null && Database.MYVIP_LIST.size() >= 6);
		settle();
		assertEquals(6, Database.MYVIP_LIST.size());
		assertEquals("VIP scarf", name(Database.MYVIP_LIST, 0));
		scrollToEnd(screen);
		waitFor(() -> Database.MYVIP_LIST.size() == 8);

		click(screen, R.id.search_image_layout);
		click(screen, R.string.method_of_payment);
		// An empty search is refused with a toast before any reload.
		assertEquals(screen.getString(R.id.text100), lastToast());
		((TextView) screen.findViewById(R.string.online_payment)).setText(" tea ");
		click(screen, R.string.method_of_payment);
		// The query is padded with spaces and still matches exactly one item.
		waitFor(() -> Database.MYVIP_LIST != null && Database.MYVIP_LIST.size() == 1);
		click(screen, R.string.wechat);
		// This control clears the search field and reloads the full first page of 6.
		assertEquals("", text(screen, R.string.online_payment));
		waitFor(() -> Database.MYVIP_LIST != null && Database.MYVIP_LIST.size() == 6);
		scrollToEnd(screen);
		waitFor(() -> Database.MYVIP_LIST.size() == 8);
		click(screen, R.string.online_payment2);
		waitFor(() -> Database.MYVIP_LIST != null && Database.MYVIP_LIST.size() == 6);
		// After this reload the cargo_shipping view is GONE.
		assertEquals(View.GONE, screen.findViewById(R.string.cargo_shipping).getVisibility());
	}

	@Test
	public void warrantyCardsExpandToTheirRecords() throws Exception {
		login();
		WarrantyCardActivity screen = start(WarrantyCardActivity.class, new Intent().putExtra("from", "myactivity"));
		ListView list = (ListView) screen.findViewById(R.id.result_bxk_listview);
		// The adapter is set only once the cards have loaded, so its presence marks the end of the
		// load.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View card = list.getAdapter().getView(0, null, list);
		// The term text joins the number and unit with a tab character.
		assertEquals("12\tmonths", ((TextView) card.findViewById(R.id.warranty_time)).getText().toString());
		card.findViewById(R.id.warranty_record).performClick();
		LinearLayout records = (LinearLayout) card.findViewById(R.id.have_record);
		// Tapping the record button fills have_record with one view per record; this card has one.
		assertEquals(1, records.getChildCount());
		assertEquals("Battery replaced", ((TextView) records.findViewById(R.id.record_warranty_describe)).getText());
		card.findViewById(R.id.but_hidden).performClick();
		// but_hidden collapses the records area back to GONE.
		assertEquals(View.GONE, card.findViewById(R.id.warranty_record_lay).getVisibility());

		View other = list.getAdapter().getView(1, null, list);
		other.findViewById(R.id.warranty_record).performClick();
		TextView none = (TextView) other.findViewById(R.id.no_record_warranty);
		// A card with no records shows the headlan_title string in place of a list.
		assertEquals(screen.getString(R.id.headlan_title), none.getText().toString());

		backend.table("warranty").clear();
		WarrantyCardActivity empty = start(WarrantyCardActivity.class, new Intent().putExtra("from", "myactivity"));
		waitFor(() -> empty.findViewById(R.id.no_warranty_card).getVisibility() == View.VISIBLE);
		// With no cards, the empty view shows and the list is not visible.
		assertFalse(empty.findViewById(R.id.result_bxk_listview).getVisibility() == View.VISIBLE);
	}
}
