/*
 * A RelativeLayout that hosts floating hearts: at construction it reads its styleable attributes
 * into a config for a PathAnimator, and each addHeart call builds a fresh HeartView and hands it
 * with this layout to the current animator. clearAnimation stops and removes every child, and
 * setAnimator calls it before swapping animators.
 */
package com.mx.talbetia.sdk.rongimlibchatroom.ui.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mx.store62140.R;

public class HeartLayout extends RelativeLayout {

    /**
     * Built in init from the layout attributes and replaced only through setAnimator.
     */
    private AbstractPathAnimator mAnimator;

    public HeartLayout(Context context) {
        super(context);
        init(null, 0);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // The one-argument constructor passes null attrs, so its values come only from defStyle
        // and the theme.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HeartLayout, defStyle, 0);
        mAnimator = new PathAnimator(AbstractPathAnimator.Config.fromTypeArray(a));
        // Recycled right after the config is read, so the array must not be used past this point.
        a.recycle();
    }

    public void addHeart(int color) {
        HeartView heart = new HeartView(getContext());
        heart.setColor(color);
        mAnimator.start(heart, this);
    }

    public void addHeart(int color, int resLeft, int resRight) {
        HeartView heart = new HeartView(getContext());
        heart.setColorAndDrawables(color, resLeft, resRight);
        mAnimator.start(heart, this);
    }

    @Override
    public void clearAnimation() {
        // Stops each child's running animation, then drops all children, so hearts still in flight
        // vanish at once.
        for (int i = 0; i < getChildCount(); i++){
            getChildAt(i).clearAnimation();
        }
        removeAllViews();
    }

    public AbstractPathAnimator getAnimator() {
        return mAnimator;
    }

    public void setAnimator(AbstractPathAnimator animator) {
        // Hearts started by the old animator are removed before the new one takes over.
        clearAnimation();
        mAnimator = animator;
    }
}
