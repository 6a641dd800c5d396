package com.mx.talbetia.sdk.rongimlibchatroom.ui.animation;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import com.mx.store62140.R;

/**
 * One floating heart: the heart picture tinted with a colour, or a tinted drawable over an
 * outline drawable.
 */
public class HeartView extends ImageView {

	public HeartView(Context context) {
		super(context);
	}

	public void setColor(int color) {
		setColorAndDrawables(color, R.drawable.heart, 0);
	}

	/** The left drawable, tinted with the colour, drawn over the right one (none when 0). */
	public void setColorAndDrawables(int color, int resLeft, int resRight) {
		Drawable heart = getContext().getResources().getDrawable(resLeft).mutate();
		heart.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		if (resRight == 0) {
			setImageDrawable(heart);
		} else {
			setImageDrawable(new LayerDrawable(new Drawable[] {
					getContext().getResources().getDrawable(resRight), heart }));
		}
	}
}
