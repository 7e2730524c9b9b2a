// Stand-in for the image slider's FlipperLayout (technolifestyle.com.imageslider, not served): a
// ViewFlipper that shows its pages in the order they were added and moves on every few seconds.
package technolifestyle.com.imageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class FlipperLayout extends ViewFlipper {

    public FlipperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFlipperView(FlipperView page) {
        addView(page);
    }

    public void setScrollTimeInSec(int seconds) {
        setFlipInterval(seconds * 1000);
        startFlipping();
    }

    public int getCurrentPagePosition() {
        return getDisplayedChild();
    }
}
