/*
 * Stand-in for the third-party SlidingLayer view (com.wunderlist:slidinglayer), which no registry
 * here serves. Only the members the app calls: the layer shows its content when opened and hides
 * it when closed, without the sliding animation. It starts closed.
 */
package com.wunderlist.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlidingLayer extends FrameLayout {

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void openLayer(boolean smoothAnimation) {
        setVisibility(VISIBLE);
    }

    public void closeLayer(boolean smoothAnimation) {
        setVisibility(GONE);
    }

    public boolean isOpened() {
        return getVisibility() == VISIBLE;
    }

    /**
     * The side the layer slides from: nothing to do, as this stand-in does not slide.
     */
    public void setStickTo(int screenSide) {
    }
}
