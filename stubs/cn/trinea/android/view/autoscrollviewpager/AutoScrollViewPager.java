/*
 * Stand-in for cn.trinea's AutoScrollViewPager, which no registry serves: a support-v4 ViewPager
 * that moves to the next page every interval, and from the last page back to the first when cycle
 * is on.
 */
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {

    private long interval = 1500;
    private boolean cycle;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (getCurrentItem() + 1 < count) {
                setCurrentItem(getCurrentItem() + 1, true);
            } else if (cycle && count > 0) {
                setCurrentItem(0, true);
            }
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        removeCallbacks(scrollRunnable);
        postDelayed(scrollRunnable, interval);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }
}
