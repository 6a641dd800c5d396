/*
 * Adds each child to the parent at the heart size and measures the path that createPath builds for
 * the parent. A 0-to-1 animator then moves the child's centre, frame by frame, to the point that
 * far along the path. The child is removed when the animator ends.
 */
package com.mx.talbetia.sdk.rongimlibchatroom.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.ViewGroup;

/**
 * Runs each heart along its path for the configured time, fading and growing it in, then takes
 * it out of the parent.
 */
public class PathAnimator extends AbstractPathAnimator {

	public PathAnimator(Config config) {
		super(config);
	}

	@Override
	public void start(final View child, final ViewGroup parent) {
		parent.addView(child, new ViewGroup.LayoutParams(mConfig.heartWidth, mConfig.heartHeight));
		final PathMeasure measure = new PathMeasure(createPath(parent), false);
		final float[] point = new float[2];
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(mConfig.animDuration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = animation.getAnimatedFraction();
				measure.getPosTan(measure.getLength() * fraction, point, null);
				// Subtracting half the heart size puts the child's centre, not its corner, on the
				// path point.
				child.setX(point[0] - mConfig.heartWidth / 2f);
				child.setY(point[1] - mConfig.heartHeight / 2f);
				child.setAlpha(1f - fraction);
				// Scale starts at 0.3 and reaches 1 once fraction is about 0.23 (0.3 + 0.233 × 3 =
				// 1), while alpha falls linearly to 0 at the end.
				float scale = Math.min(1f, 0.3f + fraction * 3f);
				child.setScaleX(scale);
				child.setScaleY(scale);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				parent.removeView(child);
			}
		});
		animator.start();
	}
}
