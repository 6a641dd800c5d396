package com.mx.store62140;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.StoreBackend;

import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.ui.activity.HomeActivity;
import com.mx.talbetia.lord.ui.activity.LoginActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Starts the backend replacement for each test, logged out, and drives screens as a user would. */
public abstract class AppTestBase {
	protected StoreBackend backend;

	@Before
	public void startBackend() throws Exception {
		backend = StoreBackend.start(System.getProperty("store.server", "127.0.0.1:8089"));
		// These statics outlive a test, so clearing them makes each test start logged out with no
		// loaded categories.
		Database.USER_MAP = null;
		Constant.UID = "";
		Database.TYPE_LIST.clear();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper until the condition holds (network replies arrive on it). */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The test fails after 10 seconds; each round sleeps 10 ms and then idles the looper
		// before checking again.
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Lets the replies in flight arrive. */
	protected static void settle() throws InterruptedException {
		// Gives about 300 ms of sleeping and idling, for cases with no condition to wait on.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup() runs create, start and resume, so the returned screen is already showing.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs the seeded user in through the login screen. */
	protected static void login() throws InterruptedException {
		LoginActivity login = start(LoginActivity.class, new Intent());
		((TextView) login.findViewById(R.id.login_phone)).setText("13800000001");
		((TextView) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_submit).performClick();
		// Returns only once USER_MAP is no longer null.
		waitFor(() -> Database.USER_MAP != null);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling after the click runs the work the click posted to the looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static HomeActivity home() {
		return start(HomeActivity.class, new Intent());
	}
}
