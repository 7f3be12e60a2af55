/*
 * Forwards each animation frame to one of two handlers, chosen by the kind given at construction.
 * With kind 0, the container is cast to ClippableRoundedCornerLayout and passed with the animator
 * to MaterialMainContainerBackHelper.a. With any other kind, it is cast to DrawerContainer and
 * passed to DrawerLayoutUtils.a.
 */
package com.google.android.material.motion;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.navigation.DrawerLayoutUtils;

import widget.DrawerContainer;

public final class a_2 implements ValueAnimator.AnimatorUpdateListener {
    public final int a;
    public final ViewGroup b;

    /**
     * The container must match the kind, or the cast in onAnimationUpdate throws
     * ClassCastException.
     */
    public a_2(ViewGroup container, int kind) {
        this.a = kind;
        this.b = container;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (a) {
            case 0:
                MaterialMainContainerBackHelper.a(
                        (ClippableRoundedCornerLayout) b,
                        animator);
                break;
            default:
                DrawerLayoutUtils.a(
                        (DrawerContainer) b,
                        animator);
                break;
        }
    }
}
