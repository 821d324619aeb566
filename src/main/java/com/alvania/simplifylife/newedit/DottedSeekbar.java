package com.alvania.simplifylife.newedit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.alvania.simplifylife.R;

/**
 * SeekBar that draws a bitmap at each listed progress value. The dots and the bitmap come from the
 * DottedSeekBar attributes or the setters.
 */
public class DottedSeekbar extends SeekBar {
    public Bitmap dotBitmap = null;
    public int[] dots = null;

    public DottedSeekbar(Context context) {
        super(context);
        this.readAttributes(null);
    }

    public DottedSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(attrs);
    }

    public DottedSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = this.getContext().obtainStyledAttributes(attrs, R.styleable.DottedSeekBar, 0, 0);
        int res;
        //Res pointing to the dots in the res/values
        res = array.getResourceId(R.styleable.DottedSeekBar_dots, 0);
        if (res != 0) {
            this.dots = this.getResources().getIntArray(res);
        }
        //Res pointing to the dot drawable
        res = array.getResourceId(R.styleable.DottedSeekBar_dotDrawable, 0);
        if (res != 0) {
            this.dotBitmap = BitmapFactory.decodeResource(getResources(),res);
        }
        array.recycle();
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width 500 and max 100 give space 5, so dot 30 is drawn at x=150. The space is a float,
        // so a max larger than the width still spreads the dots along the bar.
        float space = (float) this.getMeasuredWidth() / this.getMax();
        if (this.dots != null && this.dots.length != 0 && this.dotBitmap != null) {
            for (int dot : this.dots) {
                // Each bitmap's top-left corner sits at the dot's x and at y 0.
                canvas.drawBitmap(this.dotBitmap, dot * space, 0, null);
            }
        }
    }

    /**
     * Replaces the dots and redraws. A null or empty array draws no dots.
     */
    public void setDots(int[] dots) {
        this.dots = dots;
        this.invalidate();
    }

    public void setDotsDrawable(int drawableId) {
        this.dotBitmap = BitmapFactory.decodeResource(getResources(), drawableId);
        this.invalidate();
    }
}
