package androidx.cardview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for AndroidX's CardView (AndroidX is not on Maven Central): a plain FrameLayout.
 */
public class CardView extends FrameLayout {
    /**
     * Ignores card corners and elevation, unlike AndroidX.
     */
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
