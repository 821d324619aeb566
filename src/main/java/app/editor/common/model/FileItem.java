/*
 * Plain holder pairing a File with a selection flag, changed either through its setters or through
 * the public fields directly.
 */
package app.editor.common.model;

import java.io.File;

/**
 * One image in the My files grid and whether it is ticked in selection mode.
 */
public class FileItem {
    public File file;
    /**
     * Defaults to false, so a new item starts unticked.
     */
    public boolean selected;

    public File getFile() {
        return this.file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
