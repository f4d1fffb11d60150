/*
 * Works as its own page transformer, so the pager scales and fades pages while they scroll. The
 * constructor turns off clipping and pads the left and right sides by 40 dp so neighbouring pages
 * peek in, and transformPage uses that margin and the first fractional offset it sees to grow the
 * centred page and shrink and fade the others. setPageMargin replaces that padding with an even
 * one on all four sides.
 */
package lorlatra.xxvideoplayer.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class KKViewPager extends ViewPager implements ViewPager.PageTransformer {
    private float baseOffset = 0.0f;
    private boolean animationEnabled = true;
    private boolean fadeEnabled = true;
    private float fadeFactor = 0.5f;
    private int pageMargin;

    public KKViewPager(Context context) {
        this(context, null);
    }

    public KKViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(false, this);
        // Keeps three pages on each side of the current one attached, so peeking neighbours are
        // already laid out.
        setOffscreenPageLimit(3);
        // For example at a density of 2 this gives 80 px of side padding; top is a fixed 10 px and
        // bottom 0.
        this.pageMargin = dpToPx(context.getResources(), 40);
        setPadding(this.pageMargin, 10, this.pageMargin, 0);
    }

    public int dpToPx(Resources resources, int dpValue) {
        // applyDimension multiplies by the display density, and the cast drops the fraction, so 40
        // dp at density 1.5 gives 60 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, resources.getDisplayMetrics());
    }

    @Override
    public void transformPage(View page, float position) {
        // With a margin of zero no transform runs at all, so pages keep whatever scale and alpha
        // they already had.
        if (this.pageMargin > 0) {
            if (animationEnabled) {
                page.setPadding(this.pageMargin / 3, this.pageMargin / 3, this.pageMargin / 3, this.pageMargin / 3);
                // baseOffset is captured once, from the first position strictly between 0 and 1,
                // and is not reset afterwards; it is the fraction the side padding shifts
                // positions by.
                if (this.baseOffset == 0.0f && position > 0.0f && position < 1.0f) {
                    this.baseOffset = position;
                }
                // Positions are measured from the padded centre. For example with baseOffset 0.1,
                // raw 0.6 becomes 0.5, giving scale 0.5*0.1+1 = 1.05 and alpha max(0.5, 0.5) =
                // 0.5, while raw 0.1 becomes 0 and gets full scale 1.1 and alpha 1.
                position -= this.baseOffset;
                float absPosition = Math.abs(position);
                // Pages a full page or more away only get the fade alpha; their scale is left
                // unchanged.
                if (position <= -1.0f || position >= 1.0f) {
                    if (fadeEnabled) {
                        page.setAlpha(this.fadeFactor);
                    }
                } else if (position == 0.0f) {
                    page.setScaleX(this.baseOffset + 1.0f);
                    page.setScaleY(this.baseOffset + 1.0f);
                    page.setAlpha(1.0f);
                } else {
                    page.setScaleX((1.0f - absPosition) * this.baseOffset + 1.0f);
                    page.setScaleY(1.0f + this.baseOffset * (1.0f - absPosition));
                    if (fadeEnabled) {
                        page.setAlpha(Math.max(this.fadeFactor, 1.0f - absPosition));
                    }
                }
            }
        }
    }

    public void setAnimationEnabled(boolean enabled) {
        this.animationEnabled = enabled;
    }

    public void setFadeEnabled(boolean fade) {
        this.fadeEnabled = fade;
    }

    public void setFadeFactor(float fadeFactor) {
        this.fadeFactor = fadeFactor;
    }

    @Override
    public void setPageMargin(int marginPixels) {
        // super is not called, so the pager's own gap between pages is not set; the margin goes
        // into the padding on all four sides and into the value transformPage reads.
        this.pageMargin = marginPixels;
        setPadding(this.pageMargin, this.pageMargin, this.pageMargin, this.pageMargin);
    }
}
