/*
 * Stand-in for GlideSlider's PagerIndicator (com.glide.slider.library.indicators), whose library is
 * not part of this project: a row of dots, one per slide, the shown slide's dot filled white.
 */
package com.glide.slider.library.indicators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

public class PagerIndicator extends LinearLayout {
    public enum IndicatorVisibility {
        Visible
    }

    public PagerIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setIndicatorVisibility(IndicatorVisibility visibility) {
        setVisibility(visibility == IndicatorVisibility.Visible ? VISIBLE : INVISIBLE);
    }

    /** Makes one dot per slide. */
    public void setPageCount(int count) {
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        while (getChildCount() < count) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            addView(dot, params);
        }
    }

    /** Fills the dot of the shown slide. */
    public void setCurrentPage(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.argb(128, 255, 255, 255));
            getChildAt(i).setBackground(dot);
        }
    }
}
