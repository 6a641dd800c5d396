/*
 * Checks, against the backend that AppTestBase provides, how the home tab loads and opens
 * categories. It also checks how the login screen accepts, rejects or refuses a phone and
 * password, and that the VIP entry on the my tab sends a user who is not logged in to the login
 * screen first.
 */
package com.mx.store62140;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.PreferenceHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.ui.activity.HomeActivity;
import com.mx.talbetia.lord.ui.activity.LoginActivity;
import com.mx.talbetia.lord.ui.activity.MyVIPGoodsActivity;
import com.mx.talbetia.lord.ui.activity.TypeActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start (home tab, categories, my tab) and logging in. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest extends AppTestBase {

	@Test
	public void homeListsTheBackendsCategoriesAndOpensOne() throws Exception {
		// Copies the second seeded category so the new row has the same keys, then gives it id 3
		// and the name Garden. With the two seeded categories, the list should grow to three.
		Map<String, Object> extra = new java.util.LinkedHashMap<>(backend.table("types").get(1));
		extra.put("id", "3");
		extra.put("name", "Garden");
		backend.table("types").add(extra);
		HomeActivity home = home();
		ListView list = (ListView) home.findViewById(R.id.home_list);
		// Categories arrive from the backend asynchronously, so the test waits for the adapter to
		// fill.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("Garden", list.getAdapter().getItem(2));
		shadowOf(list).performItemClick(2);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(TypeActivity.class.getName(), next.getComponent().getClassName());
		// The category screen is opened with the clicked position, 2, not with the category's id,
		// 3.
		assertEquals(2, next.getIntExtra("position", -1));
	}

	@Test
	public void goodLoginSetsTheUserAndCloses() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		((TextView) login.findViewById(R.id.login_phone)).setText("13800000001");
		((TextView) login.findViewById(R.id.login_password)).setText("123456");
		click(login, R.id.login_submit);
		// Login answers asynchronously. The UID, token and cid checked next come from the seeded
		// user whose phone and password match.
		waitFor(login::isFinishing);
		assertEquals("1", Constant.UID);
		assertEquals("tok-ann", Database.USER_MAP.get("token"));
		assertEquals("88", Database.USER_MAP.get("cid"));
		assertEquals("13800000001", PreferenceHelper.getMyPreference().getSetting().getString("phone_account", ""));
	}

	@Test
	public void emptyOrRefusedLoginStays() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		((TextView) login.findViewById(R.id.login_phone)).setText("13800000001");
		click(login, R.id.login_submit);
		// An empty password is refused at once, so the toast is checked without waiting.
		assertEquals(login.getString(R.string.login_empty), lastToast());
		((TextView) login.findViewById(R.id.login_password)).setText("wrong");
		click(login, R.id.login_submit);
		// The backend answers a wrong password with a failure code, and the screen shows
		// login_refused once that reply arrives.
		waitFor(() -> login.getString(R.string.login_refused).equals(lastToast()));
		assertNull(Database.USER_MAP);
		assertTrue(!login.isFinishing());
	}

	@Test
	public void vipEntryAsksToLogInFirst() throws Exception {
		HomeActivity home = home();
		click(home, R.id.tab_my);
		click(home, R.id.my_vip);
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		login();
		click(home, R.id.my_vip);
		assertEquals(MyVIPGoodsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
