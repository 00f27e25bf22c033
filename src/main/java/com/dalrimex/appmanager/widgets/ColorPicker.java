/*
 * Lets the user pick a color as hue, saturation, value and alpha, which are kept in four fields.
 * setColor fills them from an ARGB int and getColor builds the int back. onSizeChanged lays out
 * three rectangles from the view size, and onDraw paints gradients and markers from the current
 * state. onTouchEvent records which rectangle a gesture began in, so every later move, even one
 * outside that rectangle, edits only that component through moveMarker, which then notifies the
 * listener and redraws.
 */
package com.dalrimex.appmanager.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * <p>
 * HSV color picker: a saturation/value square, a hue bar beside it and, when visible, an alpha
 * bar below. Touches move the matching marker and report the new color.
 * </p>
 */
public class ColorPicker extends View
{
    //region Inner Classes

    /**
     * Receives the color each time the user changes it.
     */
    public interface OnColorChangedListener
    {
        /**
         * Receives the full ARGB color, alpha included, even while the alpha bar is hidden.
         */
        void onColorChanged(int color);
    }

    //endregion

    //region Constants

    public static final int AREA_NONE = 0;
    /**
     * Values stored in touchedArea; moveMarker switches on them.
     */
    public static final int AREA_SATURATION_VALUE = 1;
    public static final int AREA_HUE = 2;
    public static final int AREA_ALPHA = 3;

    //endregion

    //region Fields

    public OnColorChangedListener listener;

    /**
     * Only affects layout, drawing and touch handling; a hidden bar still leaves the current alpha
     * in getColor.
     */
    public boolean alphaPanelVisible;

    /**
     * Range 0..255, set by setColor or by the alpha bar.
     */
    public int alpha = 0xFF;

    /**
     * Degrees in 0..360; a touch at the bottom edge of the hue bar gives exactly 360.
     */
    public float hue = 0f;

    /**
     * Saturation and value both range over 0..1.
     */
    public float saturation = 0f;

    public float value = 0f;

    /**
     * Area that received the current gesture's down event.
     */
    public int touchedArea = AREA_NONE;

    /**
     * Pixels per dp, used to scale every size and stroke.
     */
    public final float density;

    public final RectF saturationValueRect = new RectF();

    public final RectF hueRect = new RectF();

    public final RectF alphaRect = new RectF();

    /**
     * Shared by all three panels; onDraw swaps in a shader for each panel and clears it at the
     * end.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * A 2 dp white outline used for the circle marker and the bar markers.
     */
    public final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    //endregion

    //region Constructors

    public ColorPicker(Context context)
    {
        this(context, null);
    }

    public ColorPicker(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ColorPicker(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        density = context.getResources().getDisplayMetrics().density;
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(2 * density);
        markerPaint.setColor(Color.WHITE);
    }

    //endregion

    //region Public Methods

    /**
     * Returns the current color, alpha included.
     */
    public int getColor()
    {
        // Builds a new float array on each call: hue 0, saturation 1, value 1 and alpha 0x80 give
        // 0x80FF0000.
        return Color.HSVToColor(alpha, new float[] { hue, saturation, value });
    }

    /**
     * Shows the given color; the listener hears of it only when notify is true.
     */
    public void setColor(int color, boolean notify)
    {
        final float[] hsv = new float[3];
        // For a gray the hue comes back as 0, so the hue marker jumps to the top of the bar.
        Color.colorToHSV(color, hsv);

        alpha = Color.alpha(color);
        hue = hsv[0];
        saturation = hsv[1];
        value = hsv[2];

        if (notify)
        {
            // The listener is told before invalidate, so it receives the new color before the view
            // redraws.
            notifyColorChanged();
        }

        invalidate();
    }

    public void setAlphaPanelVisible(boolean visible)
    {
        if (alphaPanelVisible != visible)
        {
            alphaPanelVisible = visible;
            // The measured height depends on whether the alpha bar is shown, so a new layout is
            // requested.
            requestLayout();
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener listener)
    {
        this.listener = listener;
    }

    //endregion

    //region Overridden Methods

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Asks for 280 dp of width unless the parent's spec limits or fixes the width.
        final int width = resolveSize(Math.round(280 * density), widthMeasureSpec);
        final float bar = 30 * density;
        // The square is as tall as the space left of the hue bar is wide.
        final int height = Math.round(width - bar - 8 * density + (alphaPanelVisible ? bar + 8 * density : 0));

        // Worked example at density 1 and width 280: the square is 280 − 30 − 8 = 242 high, and
        // adding 30 + 8 for the alpha bar gives 280.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // These sizes must match the 30 dp bar and 8 dp spacing used in onMeasure.
        final float bar = 30 * density;
        final float spacing = 8 * density;
        // With the alpha bar shown, the square and the hue bar end one bar plus one spacing above
        // the bottom edge.
        final float bottom = alphaPanelVisible ? h - bar - spacing : h;

        // The square takes the width left of the hue bar and its spacing: at 280×242 px, density 1
        // and no padding, it spans 0..242 by 0..242.
        saturationValueRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight() - bar - spacing, bottom - getPaddingBottom());
        hueRect.set(w - getPaddingRight() - bar, getPaddingTop(), w - getPaddingRight(), bottom - getPaddingBottom());
        // Laid out even while the bar is hidden; only drawing and touch handling check
        // alphaPanelVisible.
        alphaRect.set(getPaddingLeft(), h - bar, w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Skips drawing before layout or when padding leaves no room, which also avoids building
        // gradients of zero size.
        if (saturationValueRect.width() <= 0 || saturationValueRect.height() <= 0)
        {
            return;
        }

        // saturation runs left to right, value top to bottom
        final int hueColor = Color.HSVToColor(new float[] { hue, 1f, 1f });
        // The horizontal white-to-hue gradient gives saturation and the vertical white-to-black
        // gradient gives value. MULTIPLY combines them, so the top-right corner shows the pure hue
        // and the whole bottom row is black.
        final Shader saturationShader = new LinearGradient(saturationValueRect.left, 0, saturationValueRect.right, 0,
                Color.WHITE, hueColor, Shader.TileMode.CLAMP);
        final Shader valueShader = new LinearGradient(0, saturationValueRect.top, 0, saturationValueRect.bottom,
                Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        // Shaders are rebuilt on every draw because the hue and the rectangles can change between
        // draws.
        paint.setShader(new ComposeShader(valueShader, saturationShader, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(saturationValueRect, paint);

        final float x = saturationValueRect.left + saturation * saturationValueRect.width();
        // Saturation 0.5 and value 1 in a 0..242 square put the marker at x 121, y 0.
        final float y = saturationValueRect.top + (1f - value) * saturationValueRect.height();
        canvas.drawCircle(x, y, 6 * density, markerPaint);

        // hue runs from 0 at the top to 360 at the bottom
        final int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++)
        {
            // Gives stops at 0, 60, …, 300, and 360 % 360 = 0 again, so the bar runs from red back
            // to red.
            hues[i] = Color.HSVToColor(new float[] { i * 60f % 360f, 1f, 1f });
        }
        hues[6] = hues[0];
        // Null positions spread the seven colors evenly, one every sixth of the height.
        paint.setShader(new LinearGradient(0, hueRect.top, 0, hueRect.bottom, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(hueRect, paint);

        // Hue 180 lands at the middle of the bar; the marker is 2 dp tall and centered there.
        final float hueY = hueRect.top + hue / 360f * hueRect.height();
        canvas.drawRect(hueRect.left, hueY - density, hueRect.right, hueY + density, markerPaint);

        if (alphaPanelVisible)
        {
            // Full opacity is forced so the bar shows the color itself, fading from fully
            // transparent at the left to opaque at the right.
            final int opaque = getColor() | 0xFF000000;
            paint.setShader(new LinearGradient(alphaRect.left, 0, alphaRect.right, 0,
                    opaque & 0x00FFFFFF, opaque, Shader.TileMode.CLAMP));
            canvas.drawRect(alphaRect, paint);

            // Alpha 255 puts the marker at the right edge and alpha 0 at the left edge.
            final float alphaX = alphaRect.left + alpha / 255f * alphaRect.width();
            canvas.drawRect(alphaX - density, alphaRect.top, alphaX + density, alphaRect.bottom, markerPaint);
        }

        // Clearing the shader leaves no gradient on the paint between draws.
        paint.setShader(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        final float x = event.getX();
        final float y = event.getY();

        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                if (saturationValueRect.contains(x, y))
                {
                    touchedArea = AREA_SATURATION_VALUE;
                }
                else if (hueRect.contains(x, y))
                {
                    touchedArea = AREA_HUE;
                }
                else if (alphaPanelVisible && alphaRect.contains(x, y))
                {
                    touchedArea = AREA_ALPHA;
                }
                else
                {
                    touchedArea = AREA_NONE;
                    // Returning false on a down outside every panel means this view receives no
                    // further events from the gesture.
                    return false;
                }
                // Keeps scrolling parents from taking over the drag, for example a vertical drag
                // along the hue bar.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveMarker(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveMarker(x, y);
                // Returns false only for a move with no active area, which moveMarker has already
                // ignored.
                return touchedArea != AREA_NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lift or cancel position is applied once more before the area is cleared, so
                // it still counts.
                moveMarker(x, y);
                touchedArea = AREA_NONE;
                return true;
        }

        // Other actions, such as a second pointer going down, fall through to View's default
        // handling.
        return super.onTouchEvent(event);
    }

    //endregion

    //region Private Methods

    /**
     * Sets the component of the touched area from the touch position and reports the color.
     */
    public void moveMarker(float x, float y)
    {
        // Positions outside the touched rectangle are clamped, so dragging past an edge pins the
        // component at its limit.
        switch (touchedArea)
        {
            case AREA_SATURATION_VALUE:
                saturation = clamp((x - saturationValueRect.left) / saturationValueRect.width());
                // Inverted so the top edge is full brightness: a y a quarter of the way down gives
                // value 0.75.
                value = 1f - clamp((y - saturationValueRect.top) / saturationValueRect.height());
                break;
            case AREA_HUE:
                // A y halfway down the bar gives hue 180.
                hue = clamp((y - hueRect.top) / hueRect.height()) * 360f;
                break;
            case AREA_ALPHA:
                // A touch at 30% of the width gives 76.5, which rounds to 77.
                alpha = Math.round(clamp((x - alphaRect.left) / alphaRect.width()) * 255f);
                break;
            default:
                // With no area set, nothing changes and the listener is not called.
                return;
        }

        notifyColorChanged();
        invalidate();
    }

    public void notifyColorChanged()
    {
        if (listener != null)
        {
            listener.onColorChanged(getColor());
        }
    }

    public static float clamp(float fraction)
    {
        // Keeps a fraction within 0..1: −0.2 gives 0 and 1.3 gives 1.
        return Math.max(0f, Math.min(1f, fraction));
    }

    //endregion
}
