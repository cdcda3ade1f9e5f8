/*
 * Reports whether a RecyclerView has content beyond its visible area, using the layout manager's
 * last visible position and the bottom edge of the last attached child.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp.exitdailog;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerUtil {
    public static boolean canRecyclerViewScroll(View view) {
        // The cast throws ClassCastException for any other view; isRecyclerView can check the view
        // first.
        RecyclerView recyclerView = (RecyclerView) view;
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

        final int totalItemCount = recyclerView.getAdapter().getItemCount();
        final int visibleItemCount;

        if (manager instanceof LinearLayoutManager) {
            visibleItemCount = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof GridLayoutManager) {
            visibleItemCount = ((GridLayoutManager) manager).findLastVisibleItemPosition();
        } else {
            // Any other layout manager raises NotImplementedException.
            throw new MaterialDialog.NotImplementedException("Material Dialogs currently only supports LinearLayoutManager and GridLayoutManager. Please report any new layout managers.");
        }

        // NO_POSITION, returned when nothing is laid out, counts as not scrollable.
        if (visibleItemCount == RecyclerView.NO_POSITION)
            return false;

        boolean lastVisibleItemIsLast = visibleItemCount == totalItemCount - 1;
        final View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        // Example: 10 items, last visible position 9, and the last child's bottom at 480 in a view
        // 500 tall with 10 bottom padding. Since 480 ≤ 490, all items are visible and the method
        // returns false.
        final boolean allItemsVisible = lastVisibleItemIsLast && (lastChild.getBottom() <= recyclerView.getHeight() - recyclerView.getPaddingBottom());

        return !allItemsVisible;
    }


    public static boolean isRecyclerView(View view) {
        return view instanceof RecyclerView;
    }
}
