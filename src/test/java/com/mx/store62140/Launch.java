/*
 * Renders the launcher's first screen to a PNG and prints every visible, non-empty text on it.
 * launch gets the home activity from the base class and lets pending work settle. It then draws
 * the window's decor view into a bitmap and saves it under the out.dir property, or target by
 * default. print then walks the decor's tree depth first.
 */
package com.mx.store62140;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mx.talbetia.lord.ui.activity.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the backend replacement and the launcher under Robolectric, writes the first
 * screen to target/home.png and prints the texts on it. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTestBase {
	@Test
	public void launch() throws Exception {
		HomeActivity home = home();
		settle();
		View decor = home.getWindow().getDecorView();
		// settle has run first so the decor has a laid-out size; Bitmap.createBitmap rejects a
		// zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("out.dir", "target"), "home.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + png);
		print(decor);
	}

	/**
	 * The visibility check returns before recursing, so an INVISIBLE or GONE group hides its whole
	 * subtree; texts print in child order.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
