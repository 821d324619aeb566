// Stand-in for the sticker library's icon event, written from this app's callers.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** What an icon does while it is touched. StickerView calls these for the touched icon. */
public interface StickerIconEvent {
    /** Only the zoom icon acts while it is dragged. */
    default void onActionMove(StickerView view, MotionEvent event) {
    }

    /**
     * The library's interface also has onActionDown.
     */
    void onActionUp(StickerView view, MotionEvent event);
}
