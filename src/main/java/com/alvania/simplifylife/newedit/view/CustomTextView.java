/*
 * Extends TextView with shadow helpers that wrap setShadowLayer and with an outline drawn in
 * onDraw. setStroke stores the width and colour and requests a redraw; onDraw then runs TextView's
 * own drawing once or twice, and the invalidate override keeps the colour swap inside onDraw from
 * scheduling another frame.
 */
package com.alvania.simplifylife.newedit.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with a settable shadow and an outline. With a stroke set, each draw paints the text
 * twice: first as an outline in the stroke colour, then filled in the normal text colour.
 */
public class CustomTextView extends TextView {
    public float strokeWidth = 0;
    public int strokeColor;
    /**
     * True while onDraw swaps the text colour. setTextColor calls invalidate, which would
     * otherwise schedule another draw on every draw.
     */
    private boolean drawingStroke;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShadow(float radius, int dx, int dy, int color) {
        // dx and dy are whole pixels, passed on as floats.
        this.setShadowLayer(radius, dx, dy, color);
    }

    /**
     * A radius of 0 removes the shadow layer.
     */
    public void resetShadow() {
        this.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
    }

    /**
     * width is in pixels; 0 removes the outline.
     */
    public void setStroke(float width, int color) {
        this.strokeWidth = width;
        this.strokeColor = color;
        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A width of 0 or less skips the outline pass, leaving a single normal draw.
        if (this.strokeWidth > 0) {
            // TextView.onDraw paints with the current text colour, so the colour is swapped for
            // the outline pass and put back for the fill pass.
            ColorStateList textColors = this.getTextColors();
            Paint paint = this.getPaint();
            this.drawingStroke = true;
            this.setTextColor(this.strokeColor);
            // Stroke style makes the same glyph drawing produce only outlines, strokeWidth pixels
            // wide.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(this.strokeWidth);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            // Restores the full ColorStateList, not just the current colour, so pressed or
            // disabled colours survive the swap.
            this.setTextColor(textColors);
            this.drawingStroke = false;
        }
        // Fill pass, drawn last so the fill covers the inner half of the outline.
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        if (!this.drawingStroke) {
            super.invalidate();
        }
    }
}
