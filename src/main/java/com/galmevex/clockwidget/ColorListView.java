/*
 * Draws a square swatch, sized by default to 40 by 40 density-independent pixels. In picker mode
 * it draws a filled circle over a checkerboard; in menu mode it draws a gray disc with three light
 * dots. The checkerboard BitmapShader is static and set from outside, so all instances share it,
 * and density is also static and is overwritten by each constructor. The fill color starts fully
 * transparent, so the checkerboard shows through until setFillColor is called.
 */
package com.galmevex.clockwidget;

import android.content.Context;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ColorListView extends ImageView
{
    /**
     * These are in density-independent pixels; onMeasure converts them using the display density.
     */
    public static int defaultWidth = 40;
    public static int defaultHeight = 40;
    private static float density = 1.0f;
    /**
     * Stays null until setCheckerShader runs; with no shader the picker background is drawn plain
     * gray.
     */
    private static BitmapShader checkerShader = null;

    private Paint paint;
    private ColorKind colorMode = ColorKind.COLOR_PICKER;
    private int fillColor;


    //=========================================================

    public ColorListView(Context context)
    {
        this(context, null);
    }


    public ColorListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }


    public ColorListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        density = context.getResources().getDisplayMetrics().density;

        // Set up the Paint for the object we're drawing upon.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);

        // Clear the background.
        fillColor = Color.parseColor("#00FFFFFF");
        paint.setColor(fillColor);

    } // constructor


    //=========================================================

    public static void setCheckerShader(BitmapShader checkerShader)
    {
        // This is static, so it affects every swatch, including ones already created;
        // ConfigureWidget.onCreate sets it before it creates the settings fragment.
        ColorListView.checkerShader = checkerShader;
    }

    //=========================================================

    private void drawPicker(Canvas canvas)
    {
        // The three passes share one Paint. The checkerboard is drawn first, then the fill color
        // on top, so a translucent fill lets the pattern show through, and last a gray outline.
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(ColorListView.checkerShader);
        paint.setColor(Color.GRAY);
        // The radius is half the width, so the circle touches the left and right edges; a view
        // taller than it is wide leaves space above and below.
        canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2, paint);

        // Clear the interior color.
        paint.setShader(null);
        // The shader must be cleared first, or the fill would be painted with the checkerboard
        // again.
        paint.setColor(fillColor);
        canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2, paint);

        // Stroke the outline around the perimeter.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2, paint);

    } // drawPicker()


    //=========================================================

    private void drawMenu(Canvas canvas)
    {
        // Sizes come from integer division. At a width of 120 the disc radius is 120/12*5 = 50,
        // each dot's radius is 120/14 = 8, and the side dots sit 120/11*2 = 20 pixels from the
        // center.
        paint.setColor(Color.parseColor("#FF707070"));
        canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth() / 12 * 5, paint);
        paint.setColor(Color.parseColor("#FFE0E0E0"));
        canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth() / 14, paint);
        canvas.drawCircle(getWidth()/2 + getWidth() / 11 * 2, getHeight()/2, getWidth() / 14, paint);
        canvas.drawCircle(getWidth()/2 - getWidth() / 11 * 2, getHeight()/2, getWidth() / 14, paint);
    }


    //=========================================================

    public int getFillColor()
    {
        return fillColor;
    }


    //=========================================================

    public void setFillColor(int color)
    {
        // This does not invalidate the view; the new color appears on the next redraw.
        fillColor = color;
    }


    //=========================================================

    public void setColorMode(ColorKind mode)
    {
        this.colorMode = mode;
    }


    //=========================================================

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Any other ColorKind value draws nothing beyond what the ImageView draws itself.
        switch (colorMode)
        {
        case COLOR_PICKER:
            drawPicker(canvas);
            break;

        case COLOR_MENU:
            drawMenu(canvas);
            break;
        }

    } // onDraw()


    //=========================================================

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // At density 2.0 the 40 dp default becomes 80 pixels.
        int desiredWidth = Utils.toPixels(density, defaultWidth);
        int desiredHeight = Utils.toPixels(density, defaultHeight);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        // With a desired width of 80, AT_MOST 60 gives 60 and AT_MOST 100 gives 80; UNSPECIFIED
        // gives 80.
        if (widthMode == MeasureSpec.EXACTLY)
        {
            // Must be this size.
            width = widthSize;
        }
        else if (widthMode == MeasureSpec.AT_MOST)
        {
            // Can't be bigger than...
            width = Math.min(desiredWidth, widthSize);
        }
        else
        {
            // Be whatever you want.
            width = desiredWidth;
        }

        // Height follows the same three cases as width, independently.
        if (heightMode == MeasureSpec.EXACTLY)
        {
            // Must be this size.
            height = heightSize;
        }
        else if (heightMode == MeasureSpec.AT_MOST)
        {
            // Can't be bigger than...
            height = Math.min(desiredHeight, heightSize);
        }
        else
        {
            // Be whatever you want.
            height = desiredHeight;
        }

        // MUST call this to save your own sizes.
        setMeasuredDimension(width, height);
    }


} // class ColorListView
