/*
 * Draws a color swatch. onDraw first fills the whole view with the gray border paint and then
 * paints the color over it, inset by borderWidth on every side, so only a gray rim remains
 * visible. setColor stores the color and invalidates the view, and onDraw reads the color again on
 * every draw.
 */
package com.dalrimex.appmanager.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * <p>
 * Swatch that shows one color inside a thin border.
 * </p>
 */
public class ColorPanel extends View
{
    //region Fields

    /**
     * Color shown inside the border.
     */
    public int color = Color.BLACK;

    /**
     * Fills the full view area; its gray is set in the constructor.
     */
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Its color is copied from color at the start of every draw.
     */
    public final Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Width of the border in pixels.
     */
    public final float borderWidth;

    //endregion

    //region Constructors

    public ColorPanel(Context context)
    {
        this(context, null);
    }

    public ColorPanel(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ColorPanel(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // One dp expressed in pixels: on a display of density 2 the border is 2 px wide.
        borderWidth = context.getResources().getDisplayMetrics().density;
        borderPaint.setColor(0xFF6E6E6E);
    }

    //endregion

    //region Public Methods

    public int getColor()
    {
        return color;
    }

    /**
     * Shows the given color and redraws the panel.
     */
    public void setColor(int color)
    {
        // Assigning the public field directly skips invalidate, so the new color only appears on
        // the next redraw.
        this.color = color;
        invalidate();
    }

    //endregion

    //region Overridden Methods

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);

        colorPaint.setColor(color);
        // With a 40×40 view and a border of 2, the color fills 2..38 on both axes, leaving a 2 px
        // gray rim.
        canvas.drawRect(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth, colorPaint);
    }

    //endregion
}
