/*
 * Plays a circular reveal on a view. The view's background is set to a colour resource, then a
 * circle grows from (x, y) to cover the whole view over the given milliseconds.
 */
package com.jallerix.apptexturesminecraft.utils.animations;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;

public class animateReveal {

    // circular reveal of the colour from the touched point
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void animateRevealColorFromCoordinates(Context context, View viewRoot, int color, int x, int y, int duration) {
        // The diagonal is the farthest any point in the view can be from a point inside it, so the
        // circle covers everything from any start; a 300 by 400 view gives 500.
        float finalRadius = (float) Math.hypot(viewRoot.getWidth(), viewRoot.getHeight());
        // The colour is set before the animation starts so the growing circle uncovers the new
        // colour.
        viewRoot.setBackgroundColor(ContextCompat.getColor(context, color));
        // createCircularReveal exists only from Lollipop on; the TargetApi annotation does not
        // guard older devices, so callers must check the version.
        Animator anim = ViewAnimationUtils.createCircularReveal(viewRoot, x, y, 0, finalRadius);
        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();
    }
}
