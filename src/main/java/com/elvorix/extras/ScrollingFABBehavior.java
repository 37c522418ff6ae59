/*
 * Moves a FloatingActionButton together with an AppBarLayout in a CoordinatorLayout.
 * layoutDependsOn makes any app bar in the parent a dependency. Each time the bar moves,
 * onDependentViewChanged shifts the button by its height plus bottom margin, scaled by the bar's Y
 * position over the action bar height read from the theme in the constructor.
 */
package com.elvorix.extras;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elvorix.R;

public class ScrollingFABBehavior extends CoordinatorLayout.Behavior<FloatingActionButton> {
    private int actionBarHeight;

    public ScrollingFABBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        actionBarHeight = getActionBarHeight(context);
    }

    public static int getActionBarHeight(Context context) {
        TypedArray actionbarSizeTypedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        // getDimension gives pixels and falls back to 0 when the theme defines no actionBarSize.
        int actionBarHeight = (int) actionbarSizeTypedArray.getDimension(0, 0.0f);
        actionbarSizeTypedArray.recycle();
        return actionBarHeight;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            CoordinatorLayout.LayoutParams lp =
                    (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            int fabBottomMargin = lp.bottomMargin;
            int distanceToScroll = child.getHeight() + fabBottomMargin;
            // Example: a 56 px button with a 16 px margin gives distance 72. An app bar at y = -28
            // with a 56 px action bar gives ratio -0.5, so translationY is 36 and the button
            // slides down as the bar scrolls up.
            float ratio = dependency.getY() / actionBarHeight;
            float translationY = -distanceToScroll * ratio;
            child.setTranslationY(translationY);
        }
        // Returning true tells the coordinator that the child's position changed.
        return true;
    }
}
