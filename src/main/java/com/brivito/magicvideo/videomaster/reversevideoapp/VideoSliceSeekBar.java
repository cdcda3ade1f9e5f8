/*
 * Values are ints from 0 to maxValue, mapped linearly onto the width inset by one thumb radius at
 * each end, so thumbs at 0 and at max are drawn wholly inside the view. A touch picks a thumb on
 * down and drags it until up or cancel, and every drag step goes through the clamping setters.
 * onDraw paints the full track, then the chosen span over it, then both thumbs.
 */
package com.brivito.magicvideo.videomaster.reversevideoapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar from 0 to the max value with two thumbs, the left one never past the right one. Every
 * change of a value, by a drag or a setter, redraws and is told to the listener.
 */
public class VideoSliceSeekBar extends View {

    public static final int SELECT_THUMB_NONE = 0;
    public static final int SELECT_THUMB_LEFT = 1;
    public static final int SELECT_THUMB_RIGHT = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Eight dp in pixels: 8 at density 1.0, 24 at density 3.0.
     */
    private final float thumbRadius;
    private int maxValue = 100;
    private int leftProgress = 0;
    private int rightProgress = 0;
    private int selectedThumb = SELECT_THUMB_NONE;
    private SeekBarChangeListener scl;

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    public VideoSliceSeekBar(Context context) {
        this(context, null);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 8 * getResources().getDisplayMetrics().density;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener scl) {
        this.scl = scl;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setLeftProgress(int progress) {
        // Clamped to 0..rightProgress: with the right thumb at 40, setLeftProgress(55) gives 40
        // and -3 gives 0.
        leftProgress = Math.max(0, Math.min(progress, rightProgress));
        notifyChange();
    }

    public void setRightProgress(int progress) {
        // Clamped to leftProgress..maxValue: with left at 10 and max 100, 5 gives 10 and 150 gives
        // 100.
        rightProgress = Math.max(leftProgress, Math.min(progress, maxValue));
        notifyChange();
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getSelectedThumb() {
        return selectedThumb;
    }

    private void notifyChange() {
        invalidate();
        if (scl != null) {
            scl.SeekBarValueChanged(leftProgress, rightProgress);
        }
    }

    private float valueToX(int value) {
        // Example: width 216, radius 8, max 100 and value 50 give 8 + 200 * 50 / 100 = 108. A max
        // of 0 or less puts every value at the left inset.
        return maxValue <= 0 ? thumbRadius : thumbRadius + (getWidth() - 2 * thumbRadius) * value / maxValue;
    }

    private int xToValue(float x) {
        float width = getWidth() - 2 * thumbRadius;
        // Inverse of valueToX, rounded: x 108 gives 50 in the example above. Touches past the
        // insets give values out of range, which the setters clamp. Before layout the width is not
        // positive, and the result is 0.
        return width <= 0 ? 0 : Math.round((x - thumbRadius) * maxValue / width);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb nearer to the touch is taken; past the middle of the two, the right one.
                selectedThumb = event.getX() < (valueToX(leftProgress) + valueToX(rightProgress)) / 2
                        ? SELECT_THUMB_LEFT : SELECT_THUMB_RIGHT;
            // There is no break here: DOWN falls through, so the chosen thumb jumps to the touch
            // point at once.
            case MotionEvent.ACTION_MOVE:
                if (selectedThumb == SELECT_THUMB_LEFT) {
                    setLeftProgress(xToValue(event.getX()));
                } else if (selectedThumb == SELECT_THUMB_RIGHT) {
                    setRightProgress(xToValue(event.getX()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedThumb = SELECT_THUMB_NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float left = valueToX(leftProgress);
        float right = valueToX(rightProgress);
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(getResources().getColor(R.color.bar, null));
        // The track runs between the two inset ends, the positions of values 0 and max.
        canvas.drawLine(thumbRadius, centerY, getWidth() - thumbRadius, centerY, paint);
        paint.setColor(getResources().getColor(R.color.selected_range, null));
        canvas.drawLine(left, centerY, right, centerY, paint);
        paint.setColor(getResources().getColor(R.color.thumb, null));
        canvas.drawCircle(left, centerY, thumbRadius, paint);
        canvas.drawCircle(right, centerY, thumbRadius, paint);
    }
}
