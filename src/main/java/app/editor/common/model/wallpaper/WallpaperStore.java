/*
 * Eagerly created singleton whose drawables stay null until load runs, and are replaced as a whole
 * on each later load.
 */
package app.editor.common.model.wallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alvania.simplifylife.editor.data.EditorAssets;

import java.io.IOException;

/**
 * The built-in pictures: every file in assets/wallpapers, sorted by name, as a BitmapDrawable.
 */
public class WallpaperStore {
    private static final WallpaperStore instance = new WallpaperStore();

    public Drawable[] drawables;

    private WallpaperStore() {
    }

    public static WallpaperStore getInstance() {
        return instance;
    }

    public void load(Context context) throws IOException {
        // If listing or opening an asset throws, the assignment never happens and the earlier
        // array stays.
        this.drawables = EditorAssets.loadImages(context, "wallpapers");
    }
}
