/*
 * Scales and fades carousel pages by their distance from the centre.
 */
package com.branetia.photo.editor.app.views;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages shrink and fade as they leave the centre.
 */
public class HomeTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // The offset is clamped to 1, so a page one or more positions away sits at scale 0.85 and
        // alpha 0.5; at offset 0.5 the scale is 0.925 and the alpha 0.75.
        float offset = Math.min(1, Math.abs(position));
        float scale = 1 - offset * (1 - MIN_SCALE);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1 - offset / 2);
    }
}
