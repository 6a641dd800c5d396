package com.mx.talbetia.lord.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small view helpers the screens share: the press animation, skin pictures from the app's
 * external "skin" folder, pictures from a url, and time text.
 */
public class ServiceDialog {

	/** Shrinks the view to the given scale and back, as a press feedback. */
	public static void ButtonClickZoomInAnimation(View view, float scale) {
		ScaleAnimation animation = new ScaleAnimation(1f, scale, 1f, scale, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(100);
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(animation);
	}

	private static Bitmap skin(String name, Context context) {
		File dir = context.getExternalFilesDir("skin");
		File file = dir == null ? null : new File(dir, name);
		return file != null && file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	/**
	 * Puts the skin picture of that name behind the view. Returns true when there is no such
	 * skin picture, so that the caller applies its packaged one.
	 */
	public static boolean setSDCardBitmap(View view, String name, Context context) {
		Bitmap bitmap = skin(name, context);
		if (bitmap == null) {
			return true;
		}
		view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		return false;
	}

	/** As above, into an image view with the given scale type. */
	public static boolean setSDCardBitmap(ImageView view, String name, ImageView.ScaleType scaleType,
			Context context) {
		Bitmap bitmap = skin(name, context);
		if (bitmap == null) {
			return true;
		}
		view.setScaleType(scaleType);
		view.setImageBitmap(bitmap);
		return false;
	}

	/** Loads the picture at the url on a background thread and shows it; an empty url shows none. */
	public static void setPicture(final String url, final ImageView imageView, ImageView.ScaleType scaleType) {
		imageView.setScaleType(scaleType);
		if (url == null || url.length() == 0) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(url).openStream()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					if (bitmap != null) {
						imageView.post(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					// the placeholder stays
				}
			}
		}).start();
	}

	/** Seconds since 1970 as "yyyy-MM-dd HH:mm". */
	public static String timesOne(String seconds) {
		long time = (long) Double.parseDouble(seconds) * 1000L;
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}
}
