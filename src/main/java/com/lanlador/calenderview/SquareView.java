/*
 * A FrameLayout that measures itself with the width spec for both dimensions, so its height
 * follows its width and it stays square; the constructors only forward to FrameLayout.
 */
package com.lanlador.calenderview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareView extends FrameLayout {

    public SquareView(Context context) {
        super(context);
    }

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * An exact width of 100 px yields a height of 100 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // the goal of this method is to force square proportions
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
