package app.editor.common.model.wallpaper;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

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
        AssetManager assets = context.getAssets();
        String[] names = assets.list("wallpapers");
        Arrays.sort(names);
        this.drawables = new Drawable[names.length];
        for (int i = 0; i < names.length; i++) {
            try (InputStream in = assets.open("wallpapers/" + names[i])) {
                this.drawables[i] = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
            }
        }
    }
}
