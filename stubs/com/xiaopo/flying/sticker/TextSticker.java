// Stand-in for the sticker library's text sticker, written from this app's callers.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * A sticker showing text. Setters only store values; resizeText() lays the text out again with a
 * StaticLayout, so callers call it after changing the text, size, typeface or spacing. The
 * sticker is as wide as its longest line (at most the screen width, wrapping beyond that) plus
 * padding, and as high as the laid-out text plus padding, so the text always gets its full size.
 */
public class TextSticker extends Sticker {
    private final Context context;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private float maxTextSizeSp = 20f;
    private int textColor = Color.BLACK;
    private float shadowRadius;
    private int shadowDx;
    private int shadowDy;
    private int shadowColor;
    private int strokeColor = Color.BLACK;
    private float strokeWidth;
    private Drawable background;
    private StaticLayout layout;
    private int width;
    private int height;

    public TextSticker(Context context) {
        this.context = context;
        this.padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        resizeText();
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Sets the text colour. The callers always pass the text colour twice, so the second colour
     * is not used.
     */
    public void setTextColor(int textColor, int secondColor) {
        this.textColor = textColor;
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void setMaxTextSize(float maxTextSizeSp) {
        this.maxTextSizeSp = maxTextSizeSp;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setLetterSpacing(float letterSpacing) {
        paint.setLetterSpacing(letterSpacing);
    }

    /** Shadow of the filled text. A radius of 0 means no shadow. */
    public void setShadowLayer(int radius, int dx, int dy, int color) {
        shadowRadius = radius;
        shadowDx = dx;
        shadowDy = dy;
        shadowColor = color;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    /** Stroke width in pixels. A width of 0 means no stroke. */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * Sets the drawable drawn behind the text over the whole sticker. The colour is the one the
     * callers already gave the drawable, so it is not used.
     */
    public void setBackgroundDrawable(Drawable background, int color) {
        this.background = background;
    }

    /** Lays the text out again and updates the sticker's size. */
    public void resizeText() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Always the full maximum size here, whereas the library's resizeText shrinks the text
        // toward a minimum size until it fits.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, maxTextSizeSp, metrics));
        int maxWidth = Math.max(1, metrics.widthPixels - 2 * padding);
        int textWidth = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        textWidth = Math.max(1, Math.min(maxWidth, textWidth));
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, textWidth)
                .setAlignment(alignment)
                .build();
        // The sticker's size follows the text here, whereas the library's keeps the size of its
        // drawable and fits the text inside it.
        width = textWidth + 2 * padding;
        height = layout.getHeight() + 2 * padding;
    }

    @Override
    public void draw(Canvas canvas) {
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        canvas.save();
        canvas.translate(padding, padding);
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            paint.clearShadowLayer();
            layout.draw(canvas);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
