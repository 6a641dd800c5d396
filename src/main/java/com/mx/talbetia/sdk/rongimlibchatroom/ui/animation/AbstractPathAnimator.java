package com.mx.talbetia.sdk.rongimlibchatroom.ui.animation;

import android.content.res.TypedArray;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import com.mx.store62140.R;

import java.util.Random;

/**
 * Moves a heart up through its parent along a curved path built from the Config.
 */
public abstract class AbstractPathAnimator {
	protected final Config mConfig;
	private final Random mRandom = new Random();

	public AbstractPathAnimator(Config config) {
		mConfig = config;
	}

	/** A path from the start point up the parent, swaying sideways by a random amount. */
	public Path createPath(View view) {
		int factor = mConfig.bezierFactor;
		int x = mConfig.initX;
		int y = view.getHeight() > 0 ? view.getHeight() - mConfig.initY : mConfig.animLength;
		int x2 = x + (mConfig.xRand > 0 ? mRandom.nextInt(mConfig.xRand) - mConfig.xRand / 2 : 0);
		int length = mConfig.animLength + (mConfig.animLengthRand > 0 ? mRandom.nextInt(mConfig.animLengthRand) : 0);
		int y2 = Math.max(y - length, 0);
		int y1 = (y + y2) / 2;
		Path path = new Path();
		path.moveTo(x, y);
		path.cubicTo(x, y - factor, x2, y1 + factor, x2, y1);
		path.cubicTo(x2, y1 - factor, x, y2 + factor, x, y2);
		return path;
	}

	/** Adds the child to the parent and sets it moving; it leaves the parent when done. */
	public abstract void start(View child, ViewGroup parent);

	public static class Config {
		public int initX;
		public int initY;
		public int xRand;
		public int animLengthRand;
		public int bezierFactor;
		public int animLength;
		public int heartWidth;
		public int heartHeight;
		public int animDuration;

		/** Reads the HeartLayout styleable attributes, with defaults for those not given. */
		public static Config fromTypeArray(TypedArray typedArray) {
			Config config = new Config();
			config.initX = typedArray.getDimensionPixelSize(R.styleable.HeartLayout_initX, 60);
			config.initY = typedArray.getDimensionPixelSize(R.styleable.HeartLayout_initY, 40);
			config.xRand = typedArray.getDimensionPixelSize(R.styleable.HeartLayout_xRand, 40);
			config.animLength = typedArray.getDimensionPixelSize(R.styleable.HeartLayout_animLength, 300);
			config.animLengthRand = typedArray.getDimensionPixelSize(R.styleable.HeartLayout_animLengthRand, 100);
			config.bezierFactor = typedArray.getInteger(R.styleable.HeartLayout_bezierFactor, 6);
			config.heartWidth = typedArray.getDimensionPixelSize(R.styleable.HeartLayout_heart_width, 48);
			config.heartHeight = typedArray.getDimensionPixelSize(R.styleable.HeartLayout_heart_height, 48);
			config.animDuration = typedArray.getInteger(R.styleable.HeartLayout_anim_duration, 3000);
			return config;
		}
	}
}
