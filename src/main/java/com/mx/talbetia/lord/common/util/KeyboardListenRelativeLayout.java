/*
 * Watches size changes and turns height changes at an unchanged width into keyboard events. The
 * shown flag makes each event fire once per change of state.
 */
package com.mx.talbetia.lord.common.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Tells its listener when the soft keyboard shows (-3) or hides (-2), seen as the layout
 * shrinking or growing back in height.
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {
	public static final int KEYBOARD_STATE_HIDE = -2;
	public static final int KEYBOARD_STATE_SHOW = -3;

	private IOnKeyboardStateChangedListener listener;
	private boolean shown = false;

	public KeyboardListenRelativeLayout(Context context) {
		super(context);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldh 0 is the first layout. A width change comes from a resize, not from the keyboard.
		if (oldh == 0 || w != oldw || listener == null) {
			return;
		}
		// Show needs the height to fall below three quarters of the old height. With oldh 1600 the
		// limit is 1200, so 1100 counts and 1300 does not.
		if (!shown && h < oldh * 3 / 4) {
			shown = true;
			listener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
		} else if (shown && h > oldh) {
			shown = false;
			listener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
		}
	}

	public interface IOnKeyboardStateChangedListener {
		void onKeyboardStateChanged(int state);
	}
}
