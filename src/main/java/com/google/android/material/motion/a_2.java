/*
 * Forwards each animation frame to one of two handlers, chosen by the kind given at construction.
 * With kind 0, the container is cast to ClippableRoundedCornerLayout and takes the animated value
 * as its corner radius. With any other kind, it is cast to DrawerLayout and the frame goes to
 * DrawerLayoutUtils' scrim-close listener.
 */
package com.google.android.material.motion;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.navigation.DrawerLayoutUtils;

import androidx.drawerlayout.widget.DrawerLayout;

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
                ((ClippableRoundedCornerLayout) b).updateCornerRadius(
                        (Float) animator.getAnimatedValue());
                break;
            default:
                DrawerLayoutUtils.getScrimCloseAnimatorUpdateListener(
                        (DrawerLayout) b).onAnimationUpdate(animator);
                break;
        }
    }
}
