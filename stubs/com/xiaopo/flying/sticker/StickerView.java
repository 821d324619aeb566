// Stand-in for the sticker library's StickerView, written from this app's callers.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws stickers over its children and lets the user select, move, delete, zoom, rotate and flip
 * them. The last added or last touched sticker is the current one; it gets a border and the icons
 * at its corners. A new sticker is centred, and shrunk to fit when it is larger than the view.
 * Stickers added before the view has a size (width and height above 0) are centred when it gets one.
 */
public class StickerView extends FrameLayout {
    /** Sticker callbacks. */
    public interface OnStickerOperationListener {
        /** Drag finished. */
        void onStickerDragFinished(Sticker sticker);

        /** Double tapped. */
        void onStickerDoubleTapped(Sticker sticker);

        /** Flipped. */
        void onStickerFlipped(Sticker sticker);

        /** Added. */
        void onStickerAdded(Sticker sticker);

        /** Deleted. */
        void onStickerDeleted(Sticker sticker);

        /** Zoom finished. */
        void onStickerZoomFinished(Sticker sticker);

        /** Clicked. */
        void onStickerClicked(Sticker sticker);

        /** Touched down. */
        void onStickerTouchedDown(Sticker sticker);
    }

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ICON = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final int touchSlop;
    private Sticker current;
    private OnStickerOperationListener listener;
    private boolean locked;
    private boolean constrained;
    private int mode = NONE;
    private BitmapStickerIcon touchedIcon;
    private float downX;
    private float downY;
    private float midX;
    private float midY;
    private float downDistance;
    private float downAngle;
    private Sticker lastTapped;
    private long lastTapTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Adds a sticker and makes it the current one. */
    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        current = sticker;
        if (getWidth() > 0 && getHeight() > 0) {
            place(sticker);
        }
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /** Locked: no border, no icons and no touch handling. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** Constrained: a dragged sticker's centre stays inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    /**
     * Returns nothing here and reports onStickerDeleted even with no current sticker, whereas the
     * library's returns false and reports nothing then.
     */
    public void removeCurrentSticker() {
        Sticker removed = current;
        stickers.remove(removed);
        current = null;
        if (listener != null) {
            listener.onStickerDeleted(removed);
        }
        invalidate();
    }

    public void flipCurrentSticker() {
        // Here it takes no direction and throws with no current sticker, whereas the library's
        // flipCurrentSticker(int) takes a direction and skips a missing sticker.
        current.flipped = !current.flipped;
        if (listener != null) {
            listener.onStickerFlipped(current);
        }
        invalidate();
    }

    /**
     * Scales the current sticker by how far the touch is from its centre compared with the touch
     * down, and rotates it by the angle the touch has turned around the centre.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        float scale = distance(event.getX(), event.getY()) / downDistance;
        current.matrix.set(downMatrix);
        current.matrix.postScale(scale, scale, midX, midY);
        current.matrix.postRotate(angle(event.getX(), event.getY()) - downAngle, midX, midY);
        invalidate();
    }

    public void zoomFinished() {
        if (listener != null) {
            listener.onStickerZoomFinished(current);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw == 0 || oldh == 0) {
            for (Sticker sticker : stickers) {
                place(sticker);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.drawInView(canvas);
        }
        if (locked || current == null) {
            return;
        }
        float[] c = current.corners();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.argb(200, 255, 255, 255));
        canvas.drawLines(new float[]{
                c[0], c[1], c[2], c[3],
                c[2], c[3], c[6], c[7],
                c[6], c[7], c[4], c[5],
                c[4], c[5], c[0], c[1]}, paint);
        placeIcons();
        for (BitmapStickerIcon icon : icons) {
            icon.draw(canvas, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(event);
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    current.matrix.set(downMatrix);
                    current.matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    if (constrained) {
                        keepInside(current);
                    }
                    invalidate();
                } else if (mode == ICON) {
                    touchedIcon.event.onActionMove(this, event);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == DRAG) {
                    onDragUp(event);
                } else if (mode == ICON) {
                    touchedIcon.event.onActionUp(this, event);
                }
                mode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            // Extra pointers are ignored here, whereas the library zooms and rotates with a
            // two-finger gesture.
            default:
                return true;
        }
    }

    /** Touching nothing clears the current sticker and ignores the rest of the gesture. */
    private boolean onDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        touchedIcon = findIcon(downX, downY);
        Sticker touched = touchedIcon != null ? current : findSticker(downX, downY);
        if (touched == null) {
            current = null;
            mode = NONE;
            invalidate();
            return false;
        }
        current = touched;
        downMatrix.set(current.matrix);
        float[] mid = current.center();
        midX = mid[0];
        midY = mid[1];
        downDistance = distance(downX, downY);
        downAngle = angle(downX, downY);
        if (touchedIcon != null) {
            mode = ICON;
        } else {
            mode = DRAG;
            if (listener != null) {
                listener.onStickerTouchedDown(current);
            }
        }
        invalidate();
        return true;
    }

    /**
     * A gesture that moved more than the touch slop is a drag. Otherwise it is a tap; a second tap
     * on the same sticker within the double tap timeout is a double tap instead of a click.
     */
    private void onDragUp(MotionEvent event) {
        if (listener == null) {
            return;
        }
        if (Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
            listener.onStickerDragFinished(current);
        } else if (current == lastTapped
                && event.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
            lastTapped = null;
            listener.onStickerDoubleTapped(current);
        } else {
            lastTapped = current;
            lastTapTime = event.getEventTime();
            listener.onStickerClicked(current);
        }
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (current == null) {
            return null;
        }
        placeIcons();
        for (BitmapStickerIcon icon : icons) {
            if (icon.contains(x, y)) {
                return icon;
            }
        }
        return null;
    }

    /** The topmost sticker under (x, y), or null. */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private void placeIcons() {
        float[] c = current.corners();
        for (BitmapStickerIcon icon : icons) {
            icon.x = c[icon.gravity * 2];
            icon.y = c[icon.gravity * 2 + 1];
        }
    }

    private void place(Sticker sticker) {
        float scale = Math.min(1f, Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()));
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
    }

    private void keepInside(Sticker sticker) {
        float[] mid = sticker.center();
        float dx = Math.max(0, Math.min(getWidth(), mid[0])) - mid[0];
        float dy = Math.max(0, Math.min(getHeight(), mid[1])) - mid[1];
        sticker.matrix.postTranslate(dx, dy);
    }

    private float distance(float x, float y) {
        return (float) Math.hypot(x - midX, y - midY);
    }

    private float angle(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - midY, x - midX));
    }
}
