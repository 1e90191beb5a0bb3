package com.selnenia.presidency.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import com.obtalia.reloaded.ui.lazyimage.LazyImage;

/**
 * A page of the full-screen viewers. The image is fitted to the view; a pinch zooms it around
 * the fingers, between its fitted size and MAX_SCALE times that. A single tap shows or hides the
 * caption holder and the action bar together.
 */
public class MultiTouchImageView extends LazyImage {

    private static final float MAX_SCALE = 4.0F;

    private LinearLayout holder;
    private ActionBar actionBar;
    private Matrix matrix = new Matrix();
    /**
     * Zoom relative to the fitted image; 1 is the fitted size.
     */
    private float scale = 1.0F;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector tapDetector;

    public MultiTouchImageView(Context context, LinearLayout holder, ActionBar actionBar) {
        super(context);
        this.holder = holder;
        this.actionBar = actionBar;
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Keeps the pager from taking the pinch as a swipe.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.max(1.0F / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                if (scale <= 1.0F) {
                    // Back at the fitted size: centred again rather than left where the fingers
                    // were.
                    fitImage();
                } else {
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                toggleCaption();
                return true;
            }
        });
    }

    /**
     * Both follow the action bar, so they are shown or hidden together whatever they showed
     * before.
     */
    private void toggleCaption() {
        if (actionBar.isShowing()) {
            actionBar.hide();
            holder.setVisibility(GONE);
        } else {
            actionBar.show();
            holder.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }

    /**
     * The placeholder and the loaded image both arrive here, each fitted anew.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Fits the whole image in the view, centred, and resets the zoom. The matrix is still null
     * while the ImageView constructor runs.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        if (matrix == null || drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        scale = 1.0F;
        setImageMatrix(matrix);
    }
}
