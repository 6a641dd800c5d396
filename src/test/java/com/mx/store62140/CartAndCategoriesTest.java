/*
 * Drives the category, goods list, cart and checkout screens against the backend's seeded tables,
 * sometimes editing a table before a screen loads to set up a case. Assertions check both what the
 * screen shows and what the backend tables hold after requests.
 */
package com.mx.store62140;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.ui.activity.CommonGoodsListActivity;
import com.mx.talbetia.lord.ui.activity.HomeActivity;
import com.mx.talbetia.lord.ui.activity.MyCheckOrderActivity;
import com.mx.talbetia.lord.ui.activity.TypeActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Categories, a category's goods, the cart and its checkout. */
@RunWith(RobolectricTestRunner.class)
public class CartAndCategoriesTest extends AppTestBase {

	/**
	 * Waits for both the cart list in Database and the bottom bar, so the totals are on screen
	 * before a test reads them.
	 */
	private HomeActivity cart() throws Exception {
		login();
		HomeActivity home = home();
		click(home, R.id.tab_cart);
		waitFor(() -> Database.SHOPCAR_LIST != null && home.findViewById(R.id.shopcar_bottom_lay).getVisibility() == View.VISIBLE);
		return home;
	}

	/**
	 * Builds the row view from the adapter with no recycled view, clicks its checkbox and then
	 * idles the looper so posted work runs.
	 */
	private static void toggleRow(HomeActivity home, int position) {
		ListView list = (ListView) home.findViewById(R.id.shop_car_listview);
		((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.cart_check)).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static boolean shown(HomeActivity home, int id) {
		return home.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Before anything loads, the second entry under the first type loses its children. Choosing
	 * that entry on the left then starts a screen (name Accessories, from 0) and empties the right
	 * list, while a right-list item starts one carrying its cid.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void categoriesOpenTheGoodsOfTheChosenEntry() throws Exception {
		((List<Map<String, Object>>) backend.table("types").get(0).get("children")).get(1).remove("children");
		// Home loads the types, and both top-level types must be in TYPE_LIST before the
		// categories screen opens.
		HomeActivity home = home();
		waitFor(() -> Database.TYPE_LIST.size() == 2);
		TypeActivity types = start(TypeActivity.class, new Intent(home, TypeActivity.class).putExtra("position", 0));
		ListView left = (ListView) types.findViewById(R.id.left_listview);
		ListView right = (ListView) types.findViewById(R.id.right_listview);
		assertEquals(2, left.getAdapter().getCount());
		assertEquals(2, right.getAdapter().getCount());
		shadowOf(right).performItemClick(1);
		Intent third = shadowOf(types).getNextStartedActivity();
		assertEquals("112", third.getStringExtra("cid"));
		shadowOf(left).performItemClick(1);
		Intent second = shadowOf(types).getNextStartedActivity();
		assertEquals("Accessories", second.getStringExtra("name"));
		assertEquals(0, second.getIntExtra("from", -1));
		assertEquals(0, right.getAdapter().getCount());

		// Category 1 lists two goods, while category 9 has none and shows the empty view.
		CommonGoodsListActivity goods = start(CommonGoodsListActivity.class,
				new Intent().putExtra("name", "Phones").putExtra("cid", "1"));
		assertEquals("Phones", text(goods, R.id.goods_title));
		ListView list = (ListView) goods.findViewById(R.id.goods_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		CommonGoodsListActivity empty = start(CommonGoodsListActivity.class,
				new Intent().putExtra("name", "Kitchen").putExtra("cid", "9"));
		waitFor(() -> empty.findViewById(R.id.goods_empty).getVisibility() == View.VISIBLE);
	}

	@Test
	public void cartTotalsFollowTheSelection() throws Exception {
		HomeActivity home = cart();
		CheckBox all = (CheckBox) home.findViewById(R.id.shopcar_select_all);
		assertTrue(all.isChecked());
		// With all four rows chosen, the totals are ¥908.00 and 100 points, and the count shows in
		// brackets.
		assertEquals("¥908.00", text(home, R.id.shopcar_sum_price));
		assertEquals("100", text(home, R.id.shopcar_sum_integral));
		assertEquals("(4)", text(home, R.id.shopcar_buy_num));

		// Unchecking row 2 clears select-all and hides the points title, so the points come from
		// that row.
		toggleRow(home, 2);
		assertFalse(all.isChecked());
		assertFalse(shown(home, R.id.shopcar_integral_title));
		assertEquals("(3)", text(home, R.id.shopcar_buy_num));
		// Unchecking rows 0 and 1 and rechecking row 2 leaves only the points row chosen, so the
		// price title hides while the points read 100 again.
		toggleRow(home, 0);
		toggleRow(home, 1);
		toggleRow(home, 2);
		assertFalse(shown(home, R.id.shopcar_price_title));
		assertEquals("100", text(home, R.id.shopcar_sum_integral));

		// Select-all toggles: the first click checks all four rows, and the second clears them and
		// hides both titles.
		click(home, R.id.shopcar_select_all);
		assertEquals("(4)", text(home, R.id.shopcar_buy_num));
		click(home, R.id.shopcar_select_all);
		assertEquals("(0)", text(home, R.id.shopcar_buy_num));
		assertFalse(shown(home, R.id.shopcar_price_title) || shown(home, R.id.shopcar_integral_title));
	}

	@Test
	public void cartControlsShowOnlyOnceTheCartHasLoaded() throws Exception {
		// Row 1 gets an empty jifen before the cart loads.
		backend.table("cart").get(1).put("jifen", "");
		login();
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		// Clicking without idling shows the state before the reply, when the edit button is still
		// hidden.
		home.findViewById(R.id.tab_cart).performClick();
		assertFalse(shown(home, R.id.editor_btn));
		waitFor(() -> shown(home, R.id.shopcar_bottom_lay) && shown(home, R.id.editor_btn));
		// A row without jifen reuses the previous row's sums: 850 twice.
		assertEquals("¥1700.00", text(home, R.id.shopcar_sum_price));
		// Right after a restart the controls are expected hidden again, and shown only once the
		// reload arrives.
		controller.pause().stop().restart().start();
		assertFalse(shown(home, R.id.editor_btn) || shown(home, R.id.shopcar_bottom_lay));
		waitFor(() -> shown(home, R.id.shopcar_bottom_lay));
	}

	@Test
	public void editModeDeletesARow() throws Exception {
		HomeActivity home = cart();
		// Edit mode hides the bottom bar and shows a delete control on each row; deleting row 0
		// removes it both from the list and from the backend table.
		click(home, R.id.editor_btn);
		assertFalse(shown(home, R.id.shopcar_bottom_lay));
		ListView list = (ListView) home.findViewById(R.id.shop_car_listview);
		View delete = list.getAdapter().getView(0, null, list).findViewById(R.id.cart_delete);
		assertTrue(delete.getVisibility() == View.VISIBLE);
		delete.performClick();
		waitFor(() -> Database.SHOPCAR_LIST.size() == 2);
		assertEquals(2, backend.table("cart").size());
		click(home, R.id.editor_btn);
		// Leaving edit mode shows totals for the two rows left, ¥58.00.
		assertEquals("¥58.00", text(home, R.id.shopcar_sum_price));
	}

	@Test
	public void emptyOrLoggedOutCartShowsGoShopping() throws Exception {
		// Logged out, the cart tab shows the empty view without waiting, and go shopping switches
		// to the home list.
		HomeActivity home = home();
		click(home, R.id.tab_cart);
		assertTrue(shown(home, R.id.shopcar_noshoping));
		click(home, R.id.go_shopping);
		assertTrue(shown(home, R.id.home_list));
		// After login, an empty cart table loads an empty list and the empty view still shows.
		backend.table("cart").clear();
		login();
		click(home, R.id.tab_cart);
		waitFor(() -> Database.SHOPCAR_LIST != null);
		assertEquals(0, Database.SHOPCAR_LIST.size());
		assertTrue(shown(home, R.id.shopcar_noshoping));
	}

	@Test
	public void checkoutOrdersTheSelectedRows() throws Exception {
		// Row 2's price is changed before loading; with row 0 unchecked, the order reads ¥63.00
		// and the saved order's sum is 63.
		backend.table("cart").get(2).put("price", "5");
		HomeActivity home = cart();
		toggleRow(home, 0);
		click(home, R.id.shopcar_buy);
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The cart starts the order screen with from "2", and the test then starts that screen by
		// hand with the same intent.
		assertEquals("2", intent.getStringExtra("from"));
		MyCheckOrderActivity order = start(MyCheckOrderActivity.class, intent);
		assertEquals("Total: ¥63.00, balance 100", text(order, R.id.order_total));
		waitFor(() -> text(order, R.id.order_address).contains("River Road"));
		click(order, R.id.order_submit);
		// Once the screen finishes, one of the three cart rows remains and a single order is
		// saved.
		waitFor(order::isFinishing);
		assertEquals(1, backend.table("cart").size());
		assertEquals("63", backend.table("orders").get(0).get("sum"));
	}

	@Test
	public void checkoutWithoutAnAddressSendsNothing() throws Exception {
		// With no address, submit only shows a toast; settle lets the address reply arrive first
		// so the check sees the final state.
		backend.table("addresses").clear();
		HomeActivity home = cart();
		click(home, R.id.shopcar_buy);
		MyCheckOrderActivity order = start(MyCheckOrderActivity.class, shadowOf(home).getNextStartedActivity());
		settle();
		click(order, R.id.order_submit);
		assertEquals(order.getString(R.string.goods_item_layout), lastToast());
		assertEquals(0, backend.table("orders").size());
	}
}
