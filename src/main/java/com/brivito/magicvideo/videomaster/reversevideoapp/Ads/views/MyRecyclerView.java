/*
 * A RecyclerView that sets its own layout height to fit its attached rows whenever their count
 * changes between draws.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp.Ads.views;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class MyRecyclerView
        extends RecyclerView {

    private int oldCount;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onDraw(Canvas canvas) {

        // Resize the view to fit all children whenever the child count changes
        if (getChildCount() != oldCount) {
            // Every row is taken to be as tall as the first child plus one pixel. For example, 4
            // children of height 99 give a height of 4 × 100 = 400, and no children give 0.
            int rowHeight = getChildCount() > 0 ? getChildAt(0).getHeight() + 1 : 0;
            // Storing the count means setLayoutParams, which requests a new layout, runs only when
            // the count changes and not on every frame.
            oldCount = getChildCount();
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getChildCount() * rowHeight;
            setLayoutParams(params);
        }
        super.onDraw(canvas);

    }
}
