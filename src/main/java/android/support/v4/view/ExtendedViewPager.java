/*
 * A ViewPager that adds no behaviour; both constructors only hand the context, and any layout
 * attributes, to ViewPager.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's own ViewPager, the home carousel.
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
