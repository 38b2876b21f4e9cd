/*
 * Stand-in for GlideSlider's SliderLayout (com.glide.slider.library), whose library is not part of
 * this project. A small working slider: it shows one slide at a time (each slide's image comes
 * through Glide, see slidertypes.BaseSliderView), dots at the bottom centre mark the shown slide,
 * and once auto-cycling is started it moves to the next slide every duration milliseconds while it
 * is on screen. It draws no transition effect, whatever preset transformer is set: every slide
 * change is a plain cut.
 */
package com.glide.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.glide.slider.library.indicators.PagerIndicator;
import com.glide.slider.library.slidertypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends RelativeLayout {
    public enum Transformer {
        Default, Accordion, Background2Foreground, CubeIn, DepthPage, Fade, FlipHorizontal, FlipPage,
        Foreground2Background, RotateDown, RotateUp, Stack, Tablet, ZoomIn, ZoomOutSlide, ZoomOut
    }

    public enum PresetIndicators {
        Center_Bottom
    }

    private final List<View> slides = new ArrayList<>();
    private final PagerIndicator indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (slides.size() > 1) {
                showSlide((current + 1) % slides.size());
            }
            handler.postDelayed(this, duration);
        }
    };
    private long duration = 4000;
    private boolean autoCycle = false;
    private int current = 0;

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new PagerIndicator(context);
        addView(indicator);
        setPresetIndicator(PresetIndicators.Center_Bottom);
    }

    public void addSlider(BaseSliderView slider) {
        View slide = slider.getView();
        slide.setVisibility(slides.size() == current ? VISIBLE : GONE);
        slides.add(slide);
        // Slides go below the indicator, so the dots stay visible.
        addView(slide, slides.size() - 1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator.setPageCount(slides.size());
        indicator.setCurrentPage(current);
    }

    public void startAutoCycle() {
        autoCycle = true;
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, duration);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPresetIndicator(PresetIndicators presetIndicator) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        indicator.setLayoutParams(params);
    }

    public void setIndicatorVisibility(PagerIndicator.IndicatorVisibility visibility) {
        indicator.setIndicatorVisibility(visibility);
    }

    /**
     * Ignored here, so every change is a plain cut. The library's slider animates changes with the
     * chosen transformer.
     */
    public void setPresetTransformer(Transformer transformer) {
    }

    private void showSlide(int position) {
        slides.get(current).setVisibility(GONE);
        current = position;
        slides.get(current).setVisibility(VISIBLE);
        indicator.setCurrentPage(current);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoCycle) {
            startAutoCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A slider that is no longer on screen stops cycling until it is shown again.
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}
