/*
 * Replacement for com.viewpagerindicator.CirclePageIndicator, whose published library is built for
 * the old support ViewPager and isn't served for androidx: a row of dots, one a page of the
 * androidx ViewPager it is given, the current page's dot filled white, the others grey.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows which page of a ViewPager is current, and follows the pager as it moves.
 */
public class CirclePageIndicator extends View {

    private final Paint currentFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        currentFill.setColor(Color.WHITE);
        pageFill.setColor(0x80808080);
        outline.setColor(0xFF404040);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(density);
    }

    /**
     * Shows the pages of this pager, which must have its adapter set.
     */
    public void setViewPager(ViewPager view) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(pageListener);
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        // dots 2 radii wide, 1 radius apart, and room for the outline
        int width = (int) Math.ceil(Math.max(0, 3 * count - 1) * radius + 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius + 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float step = 3 * radius;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (count - 1) * step) / 2;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            float x = left + i * step;
            canvas.drawCircle(x, y, radius, i == current ? currentFill : pageFill);
            canvas.drawCircle(x, y, radius, outline);
        }
    }
}
