/*
 * A singleton holding the editor's assets: a static twelve-entry palette, a font name list that
 * starts with three defaults, and a drawables array. The static loadImages does the decoding for
 * both this class and WallpaperStore, and each loader replaces its array only after reading
 * succeeds.
 */
package com.alvania.simplifylife.editor.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The editor's fonts, palette and sticker images, all read from assets. drawables holds whichever
 * of loadCakes and loadShapes ran last, so read it right after the load.
 */
public class EditorAssets {
    private static final EditorAssets instance = new EditorAssets();

    /**
     * Shared by all callers and fixed at twelve entries, indices 0 to 11.
     */
    public static int[] colors = new int[]{
            Color.BLACK, Color.WHITE, Color.GRAY, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA, 0xFF795548};

    /**
     * Set before loadFonts runs, because the editor copies this array in a field initializer and
     * reads index 2 of it.
     */
    public String[] fontNames = new String[]{"DejaVuSans.ttf", "DejaVuSerif.ttf", "DejaVuSansMono.ttf"};
    public Drawable[] drawables;

    private EditorAssets() {
    }

    public static EditorAssets getInstance() {
        return instance;
    }

    /**
     * Replaces fontNames with the .ttf and .otf files in assets/fonts, sorted by name. An empty
     * listing keeps the current names.
     */
    public void loadFonts(Context context) throws IOException {
        List<String> names = new ArrayList<>();
        for (String name : context.getAssets().list("fonts")) {
            // The suffix test is case-sensitive, so a file named with .TTF is left out.
            if (name.endsWith(".ttf") || name.endsWith(".otf")) {
                names.add(name);
            }
        }
        if (!names.isEmpty()) {
            // Sorted so that an index stays tied to the same file across loads; for example
            // "B.ttf" sorts before "a.ttf", because String order goes by character code.
            Collections.sort(names);
            this.fontNames = names.toArray(new String[0]);
        }
    }

    public void loadCakes(Context context) throws IOException {
        this.drawables = loadImages(context, "cakes");
    }

    public void loadShapes(Context context) throws IOException {
        this.drawables = loadImages(context, "shapes");
    }

    /**
     * Decodes every file in the assets folder, sorted by name, into a BitmapDrawable. WallpaperStore
     * loads the built-in pictures with it too.
     */
    public static Drawable[] loadImages(Context context, String folder) throws IOException {
        AssetManager assets = context.getAssets();
        // Names are sorted so the drawable at each index stays the same between runs, whatever
        // order the listing returns.
        String[] names = assets.list(folder);
        Arrays.sort(names);
        Drawable[] images = new Drawable[names.length];
        for (int i = 0; i < names.length; i++) {
            // try-with-resources closes each stream even when decoding throws; an IOException here
            // stops the whole load.
            try (InputStream in = assets.open(folder + "/" + names[i])) {
                // decodeStream returns null for a file it cannot read as an image, so such an
                // entry still exists but wraps no bitmap.
                images[i] = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
            }
        }
        return images;
    }
}
