// Stand-in for the sticker library's zoom icon event, written from this app's callers.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Scales and rotates the current sticker around its centre while the icon is dragged. */
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        view.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.zoomFinished();
    }
}
