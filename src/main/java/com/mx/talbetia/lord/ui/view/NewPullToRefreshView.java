/*
 * Detects a pull down on its list. onInterceptTouchEvent takes over a downward move once the list
 * sits at its top, and onTouchEvent pads the top by half the pull to show it. Releasing past
 * PULL_DISTANCE sets refreshing and calls the listener. refreshing blocks further pulls until
 * onHeaderRefreshComplete clears it and removes the padding.
 */
package com.mx.talbetia.lord.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Holds a list; pulling it down while it shows its first row calls the header refresh listener
 * once, until onHeaderRefreshComplete ends that refresh.
 */
public class NewPullToRefreshView extends LinearLayout {
	/**
	 * This counts finger travel in pixels, not padding; the padding shown is half of it, so 60 at
	 * the threshold.
	 */
	private static final int PULL_DISTANCE = 120;

	private OnHeaderRefreshListener headerRefreshListener;
	private boolean refreshing = false;
	private float downY;
	private final int touchSlop;

	public NewPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerRefreshListener = listener;
	}

	private boolean listAtTop() {
		if (getChildCount() == 0 || !(getChildAt(0) instanceof AbsListView)) {
			// Having no list child at all counts as being at the top, so the pull still works.
			return true;
		}
		AbsListView list = (AbsListView) getChildAt(0);
		// An empty list counts as at the top. Otherwise its first row must be shown with its top
		// edge not above the list's top padding.
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// The finger must travel farther down than the touch slop. With a slop of 24 px, a 30
			// px move is taken over and a 20 px move is not.
			return !refreshing && event.getY() - downY > touchSlop && listAtTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float pulled = event.getY() - downY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Dragging back above the down point clamps the padding at 0.
			setPadding(0, (int) Math.max(0, pulled / 2), 0, 0);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing after a 150 px pull leaves 75 px of padding and starts a refresh; a 100 px
			// pull resets the padding to 0 instead.
			if (pulled >= PULL_DISTANCE && headerRefreshListener != null) {
				refreshing = true;
				headerRefreshListener.onHeaderRefresh(this);
			} else {
				setPadding(0, 0, 0, 0);
			}
			return true;
		default:
			return true;
		}
	}

	public void onHeaderRefreshComplete() {
		refreshing = false;
		setPadding(0, 0, 0, 0);
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(NewPullToRefreshView view);
	}
}
