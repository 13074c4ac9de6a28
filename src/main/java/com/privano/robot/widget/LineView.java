/*
 * Draws a grid of lines that split the view into culm equal columns and row equal rows. Their
 * counts come from the XML attributes row and colum, or from setLine. Lines sit at the left and
 * top edge of each cell, starting at 0, so there is no line along the right or bottom edge.
 */
package com.privano.robot.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.privano.robot.R;

public class LineView extends View {

    Paint mPaint = new Paint();
    /**
     * Without XML attributes both counts stay 0 until setLine. onDraw then draws nothing, because
     * its loops run zero times even though the cell size divides by zero.
     */
    private int row;
    private int culm;


    public LineView(Context context) {
        super(context);
        init(null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LineView, 0, 0);
            // The row and colum attributes both default to 1.
            row = typedArray.getInt(R.styleable.LineView_row, 1);
            culm = typedArray.getInt(R.styleable.LineView_colum, 1);
            typedArray.recycle();
        }
        // The line_color resource applies to every instance.
        mPaint.setColor(getResources().getColor(R.color.line_color));
        mPaint.setStyle(Paint.Style.STROKE);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Sets the number of rows and columns.
     */
    public void setLine(int rows, int columns) {
        row = rows;
        culm = columns;
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int vw = getRight() - getLeft();
        int vh = getBottom() - getTop();
        // Division in double keeps fractions. A width of 300 with 3 columns puts lines at 0, 100
        // and 200, and a width of 100 gives cells of about 33.3.
        float cellw = (float) (vw / ((double) culm));
        float cellh = (float) (vh / ((double) row));
        for (int i = 0; i < culm; i++) {
            canvas.drawLine(cellw * i, 0, cellw * i, vh, mPaint);
        }
        for (int i = 0; i < row; i++) {
            canvas.drawLine(0, cellh * i, vw, cellh * i, mPaint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
}
