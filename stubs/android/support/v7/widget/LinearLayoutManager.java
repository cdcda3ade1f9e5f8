/*
 * Stand-in for the support library's LinearLayoutManager (com.android.support is not served
 * here): it only tells the last visible position of the RecyclerView that it is set on.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    /** The position of the last child whose top lies inside the view, or NO_POSITION. */
    public int findLastVisibleItemPosition() {
        if (recyclerView == null) return RecyclerView.NO_POSITION;
        for (int i = recyclerView.getChildCount() - 1; i >= 0; i--) {
            int top = recyclerView.getChildAt(i).getTop();
            if (top >= 0 && top < recyclerView.getHeight()) {
                // Child index; the library returns the adapter position.
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }
}
