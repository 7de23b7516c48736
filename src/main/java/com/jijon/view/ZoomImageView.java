package com.jijon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that the user zooms with two fingers, around the point between them, from its own
 * size up to four times it.
 */
public class ZoomImageView extends ImageView
{
    private final ScaleGestureDetector mScaleDetector;
    private float mScale = 1f;

    public ZoomImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
        {
            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                // The factor is relative to the last event, so it multiplies the kept scale. For
                // example, 2 × 1.5 = 3, while 3 × 1.5 = 4.5 is clamped to 4.
                mScale = Math.max(1f, Math.min(mScale * detector.getScaleFactor(), 4f));
                // The zoom is a view transform around the fingers' midpoint, so the drawable and
                // the layout are unchanged.
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(mScale);
                setScaleY(mScale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Touches go only to the detector, so ImageView's own touch handling, clicks included, is
        // skipped.
        return mScaleDetector.onTouchEvent(event);
    }
}
