/*
 * Runs a photo editor screen in which a background image sits under a StickerView holding text and
 * drawable stickers. The background comes first from the launching intent's "imageUri" extra and
 * later from a gallery pick routed through a UCrop crop. Most bottom tool buttons route to
 * onClick, which slides panels up or down and sets editMode. The palette, opacity and shadow
 * controls then pass through applyColorToSticker, which uses editMode to decide what a chosen
 * color changes on the current sticker, while edits to textInput flow into the current TextSticker
 * through onTextChanged. Confirming done snapshots screenCard, writes it as a PNG to external
 * storage and hands the file to ActivityOutput through EditorSession; onCreate must find every
 * view before setupListeners runs, since the listeners and the initial state read those fields.
 */
package com.alvania.simplifylife.newedit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvania.simplifylife.ContextHelper;
import com.alvania.simplifylife.R;
import com.alvania.simplifylife.editor.ColorAdapter;
import com.alvania.simplifylife.editor.FontAdapter;
import com.alvania.simplifylife.editor.data.EditorAssets;
import com.alvania.simplifylife.editor.state.EditorSession;
import com.alvania.simplifylife.newedit.view.CustomTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import com.mlsdev.rximagepicker.RxImagePicker;
import com.mlsdev.rximagepicker.Sources;
import com.yalantis.ucrop.UCrop;

import app.core.helpers.SharedQuoteHolder;

import colorpicker.ColorPickerListener;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

/**
 * Serves as its own click, font, palette-color, text-change and color-picker listener, so the
 * adapters and views created here call back into the methods below. The two inner adapters reach
 * the activity's fields directly through ActivityImageEditor.this.
 */
@SuppressLint("ResourceType")
public class ActivityImageEditor extends Activity implements View.OnClickListener, FontAdapter.FontListener,
        ColorAdapter.ColorListener, TextWatcher, ColorPickerListener {
    public String sharedQuote;
    /**
     * Two stops of the colorSeekBar gradient drawn by updateSeekBarColors. onPaletteColorSelected
     * replaces index 0 with the chosen palette color while index 1 stays white, so the bar is
     * drawn from that color toward white.
     */
    public int[] gradientColors = new int[]{Color.BLACK, Color.WHITE};
    public HorizontalScrollView scrollView;
    public LinearLayout addTextButton;
    public LinearLayout backButton;
    public SeekBar borderSeekBar;
    public LinearLayout borderButton;
    public CardView screenCard;
    /**
     * Stroke width given to text stickers. The border seek bar sets it to progress / 10, so
     * progress 15 gives 1.5, the starting value.
     */
    public float borderWidth = 1.5f;
    /**
     * Last palette color chosen. setOpacity rebuilds a color from its red, green and blue with a
     * new alpha, and the shadow seek bar reapplies it. The border seek bar and the T_shadowcolor
     * and T_bcolor picker modes use it in place of any color passed in.
     */
    public int currentColor = Color.BLACK;
    public LinearLayout cakeButton;
    public LinearLayout changeTextButton;
    public LinearLayout colorPanel;
    public SeekBar colorSeekBar;
    public RecyclerView colorList;
    /**
     * Text shown in textView and textInput at start. A quote returned for request code 33 replaces
     * it, and the llremovetext button writes it back into textView.
     */
    public String defaultText = "Type here";
    public LinearLayout textColorButton;
    /**
     * Selects what a chosen color changes: "T_color", "T_bgcolor", "T_shadowcolor", "T_bcolor" or
     * "layer", each set by its tool button in onClick. The starting value "action" matches none of
     * them, so until a tool is picked applyColorToSticker changes nothing on an existing sticker
     * and only shows the toast when there is none.
     */
    public String editMode = "action";
    public RecyclerView emojiList;
    public LinearLayout emojiButton;
    public RecyclerView fontList;
    public LinearLayout textStyleButton;
    public LinearLayout fullscreenButton;
    public LinearLayout galleryButton;
    public ImageView backgroundImage;
    /**
     * Shadow offset used together with shadowRadius. The shadow seek bar recomputes both axes from
     * its position; position 0 gives -10 on each.
     */
    public int shadowDx = 2;
    public int shadowDy = 2;
    public ImageView doneButton;
    public boolean imagePicked;
    /**
     * Drawing cache of backgroundImage taken by setBackgroundImage once the card and image have
     * been resized to the measured size.
     */
    public Bitmap editedBitmap;
    public CustomTextView textView;
    /**
     * Alignment that llTextalign applied last: 0 normal, 1 centre, 2 opposite. It starts at 1 to
     * match the centred text stickers, so the first tap moves to opposite.
     */
    public int alignMode = 1;
    public LinearLayout textAlignButton;
    public ImageView textDoneButton;
    public LinearLayout textEditorButton;
    public AutoCompleteTextView textInput;
    public LinearLayout textShadowButton;
    public LinearLayout textScrollView;
    public CardView textCard;
    public LinearLayout textBackgroundButton;
    /**
     * Bitmap shader built by ShapeAdapter in its mode 3 and painted onto textView's text.
     */
    public Shader textShader;
    public LinearLayout textureButton;
    public Toast toast;
    public SeekBar paddingSeekBar;
    public SeekBar textSizeSeekBar;
    public SeekBar textSpaceSeekBar;
    /**
     * Dotted seek bar with dots at 9, 19 and 29, set in setupListeners. Its position is turned
     * into shadowDx and shadowDy.
     */
    public DottedSeekbar shadowSeekBar;
    public StickerView stickerView;
    public LinearLayout removeTextButton;
    public RecyclerView stickerList;
    public RelativeLayout mainScreen;
    public RelativeLayout textLayout;
    public LinearLayout stickerLayerButton;
    public ImageView layerView;
    public Uri imageUri;
    /**
     * One-element arrays, so the anonymous pre-draw listener in setBackgroundImage can store the
     * measured image size through final references.
     */
    public final int[] measuredHeight = new int[1];
    public final int[] measuredWidth = new int[1];
    public int shadowRadius = 3;
    /**
     * Font file names read from EditorAssets when the activity object is built. Each entry is
     * resolved under assets/fonts. The add-sticker methods all index entry 2, so the array needs
     * at least three entries.
     */
    public String[] fontNames = EditorAssets.getInstance().fontNames;
    public boolean isFullScreen = true;
    public ImageView downButton;
    public FrameLayout adContainer;
    public TextView adTextView;
    /**
     * Path of the last JPEG written by saveBitmapAsImage.
     */
    public String savedImagePath;


    private void initApplication() {
        getApplication();
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE for the calling process or this app. The done flow calls it
     * before writing to external storage.
     */
    private boolean hasStoragePermission() {
        return checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Layer 0 of the seek bar's progress drawable must be a GradientDrawable, as the layout's
     * drawable supplies. setColors repaints it with gradientColors, and setting the drawable back
     * on the bar refreshes it.
     */
    private void updateSeekBarColors() {
        LayerDrawable progressDrawable = (LayerDrawable) colorSeekBar.getProgressDrawable();
        ((GradientDrawable) progressDrawable.getDrawable(0)).setColors(gradientColors);
        colorSeekBar.setProgressDrawable(progressDrawable);
    }

    /**
     * Returns a value in [from, to] with both ends included: nextInt(to - from + 1) gives 0 to to
     * - from, which is then shifted by from. For 1000000 to 5000000 the bound is 4000001. If to is
     * below from, the bound is zero or negative and nextInt throws IllegalArgumentException.
     */
    private int randomInRange(int from, int to) {
        return new Random().nextInt(to - from + 1) + from;
    }

    /**
     * Fits bm inside maxWidth by maxHeight, keeping its aspect ratio; the tighter side keeps its
     * bound and the other is recomputed. Example: 4000x3000 (ratio 1.333) into 1080x1920 (ratio
     * 0.5625): ratioMax is not larger, so width stays 1080 and height becomes (int)(1080 / 1.333)
     * = 810. Because both sides come from the bounds, a smaller bitmap is enlarged to fit. A zero
     * or negative bound returns bm unchanged.
     */
    private Bitmap scaleBitmap(Bitmap bm, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width = bm.getWidth();
            int height = bm.getHeight();
            float ratioBitmap = (float)width / (float)height;
            float ratioMax = (float)maxWidth / (float)maxHeight;
            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            if (ratioMax > ratioBitmap) {
                finalWidth = (int)((float)maxHeight * ratioBitmap);
            } else {
                finalHeight = (int)((float)maxWidth / ratioBitmap);
            }

            bm = Bitmap.createScaledBitmap(bm, finalWidth, finalHeight, true);
            return bm;
        } else {
            return bm;
        }
    }

    public void onEditorHidden() {
    }

    /**
     * Gives the image one second to load. On the next pre-draw it copies backgroundImage's
     * measured size onto screenCard's layout params, so the card, and the save capture taken from
     * it, match the shown image. requestLayout and the param changes run in the same callback, so
     * the pending layout pass sees the new size. The listener removes itself, so each call resizes
     * once, and returning true lets that frame draw.
     */
    public void syncCardToImage() {
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                final int[] height = new int[1];
                final int[] width = new int[1];
                backgroundImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        backgroundImage.getViewTreeObserver().removeOnPreDrawListener(this);
                        height[0] = backgroundImage.getMeasuredHeight();
                        width[0] = backgroundImage.getMeasuredWidth();
                        screenCard.requestLayout();
                        screenCard.getLayoutParams().width = width[0];
                        screenCard.getLayoutParams().height = height[0];
                        return true;
                    }
                });
            }
        }, 1000L);
    }

    /**
     * Hides the color, shadow, border and padding seek bars; the text size and letter spacing bars
     * are left as they are. onClick runs this first, so each tool shows only the bar it turns back
     * on.
     */
    public void hideSeekBars() {
        colorSeekBar.setVisibility(View.GONE);
        shadowSeekBar.setVisibility(View.GONE);
        borderSeekBar.setVisibility(View.GONE);
        paddingSeekBar.setVisibility(View.GONE);
    }

    /**
     * Gives stickers delete, zoom and horizontal flip handles. The int passed with each drawable
     * is the position code the sticker library uses to place that icon.
     */
    public void setupStickerIcons() {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon scaleIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        scaleIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon));
        // A transparent background keeps the image underneath visible. Unlocking lets stickers be
        // touched and dragged.
        stickerView.setBackgroundColor(Color.parseColor("#00000000"));
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
    }

    /**
     * Snapshots textView into a new sticker. createBitmap copies the drawing cache, so the copy
     * stays valid when the cache is switched off a second later. If the capture throws, bitmap
     * stays null and is still wrapped and passed to stickerView.addSticker.
     */
    public void captureTextOverlay() {
        Bitmap bitmap = null;

        try {
            textView.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(textView.getDrawingCache());

            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    textView.setDrawingCacheEnabled(false);
                }
            }, 1000L);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        stickerView.addSticker(new DrawableSticker(new BitmapDrawable(this.getResources(), bitmap)));
    }

    /**
     * Shows the single Toast built in onCreate, so repeated calls reuse one message object. An
     * exception from the isShown probe is swallowed before show() runs.
     */
    public void showNoStickerToast() {
        try {
            toast.getView().isShown();
        } catch (Exception e) {
            ;
        }

        toast.show();
    }

    /**
     * Applies the editor's crop look to a UCrop request: free-style aspect ratio, bottom controls
     * shown, and toolbar, status bar and active widgets in colorPrimaryDark with white toolbar
     * widgets. It returns the request with the options attached, so callers chain start() onto it.
     */
    public UCrop configureCrop(@io.reactivex.annotations.NonNull UCrop result) {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(true);
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.white));
        return result.withOptions(options);
    }

    /**
     * Resolves a content URI to a file path through its "_data" column. A null URI gives null, and
     * a null cursor falls back to uri.getPath(). A missing column or an empty result throws out of
     * this method, and the finally block closes the cursor either way.
     */
    public String getPathFromUri(final Uri uri) {
        if (uri == null) {
            return null;
        } else {
            final Cursor cursor = this.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (cursor == null) {
                return uri.getPath();
            } else {
                try {
                    final int columnIndex = cursor.getColumnIndexOrThrow("_data");
                    cursor.moveToFirst();
                    return cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Handles a color from the color picker, keyed by the mode string the picker passes rather
     * than by editMode. T_color recolors the current TextSticker. T_bgcolor and the shadow and
     * border modes act on textView, not on a sticker, and layer tints the full-size layerView. Any
     * exception is printed and dropped.
     */
    @Override
    public void onColorPicked(int color, String mode) {
        try {
            if (mode.equals("T_color")) {
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
                    sticker.setTextColor(color, color);
                    sticker.resizeText();
                    stickerView.invalidate();
                }
            } else if (mode.equals("T_bgcolor")) {
                if (color == Color.TRANSPARENT) {
                    textView.setBackgroundColor(Color.parseColor("#00000000"));
                    return;
                }
                // Keeps the low 24 RGB bits and forces alpha to 0x66. Example: 0xFF2196F3 masks to
                // 0x2196F3, formats as "#662196F3" and parses back as that blue, semi-transparent.
                // TRANSPARENT is caught above because its RGB bits are zero and would otherwise
                // format as translucent black.
                textView.setBackgroundColor(Color.parseColor(String.format("#66%06X", color & 0xffffff)));
            } else if (mode.equals("layer")) {
                layerView.setVisibility(View.VISIBLE);
                // Resets layerView to match-parent FrameLayout params, so the tint covers its
                // parent before it is colored.
                layerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                if (color == Color.TRANSPARENT) {
                    layerView.setBackgroundColor(Color.parseColor("#00000000"));
                    return;
                }
                // Same masking as the background branch but with alpha 0x44, so the layer tint is
                // fainter than the text background: 0xFFFF0000 becomes "#44FF0000".
                layerView.setBackgroundColor(Color.parseColor(String.format("#44%06X", color & 0xffffff)));
            } else if (mode.equals("T_shadowcolor")) {
                // The color passed in is not used here. After textInput is copied into textView,
                // the shadow is rebuilt from the stored radius, the offsets and currentColor.
                textView.setText(textInput.getText().toString());
                textView.resetShadow();
                textView.setShadow(shadowRadius, shadowDx, shadowDy, currentColor);
            } else if (mode.equals("T_bcolor")) {
                textView.setText(textInput.getText().toString());
                textView.setStroke(borderWidth, currentColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onValueChanged(int value) {
    }

    /**
     * Rebuilds currentColor with a new alpha, dropping whatever alpha it had, and applies it
     * through editMode. Example: alpha 128 with currentColor 0xFF112233 gives 0x80112233.
     */
    public void setOpacity(int alpha) {
        this.applyColorToSticker(Color.argb(alpha, Color.red(this.currentColor), Color.green(this.currentColor), Color.blue(this.currentColor)));
    }

    /**
     * Applies color according to editMode. With no current sticker only "layer" still acts, since
     * it paints layerView and needs no sticker; every other mode shows the no-sticker toast. The
     * sticker modes ignore stickers that are not TextSticker.
     */
    public void applyColorToSticker(int color) {
        try {
            if (stickerView.getCurrentSticker() == null) {
                if (editMode.equals("layer")) {
                    layerView.setVisibility(View.VISIBLE);
                    layerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    layerView.setBackgroundColor(color);
                } else {
                    showNoStickerToast();
                    return;
                }
                return;
            }

            if (editMode.equals("T_color")) {
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    TextSticker sticker = (TextSticker) this.stickerView.getCurrentSticker();
                    sticker.setTextColor(color, color);
                    sticker.resizeText();
                    this.stickerView.invalidate();
                }
            } else {
                if (editMode.equals("T_bgcolor")) {
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setShape(GradientDrawable.RECTANGLE);
                        drawable.setColor(color);
                        // The background drawable is sized to the sticker's current width and
                        // height, so it covers the text box.
                        drawable.setSize(sticker.getWidth(), sticker.getHeight());
                        sticker.setBackgroundDrawable(drawable, color);
                        stickerView.invalidate();
                    }
                } else if (editMode.equals("layer")) {
                    layerView.setVisibility(View.VISIBLE);
                    layerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    layerView.setBackgroundColor(color);
                } else {
                    if (editMode.equals("T_shadowcolor")) {
                        if (stickerView.getCurrentSticker() instanceof TextSticker) {
                            TextSticker sticker = (TextSticker) this.stickerView.getCurrentSticker();
                            // Uses the offsets last set by the shadow seek bar and the stored
                            // shadowRadius, then re-measures the sticker so the shadow fits.
                            sticker.setShadowLayer(shadowRadius, shadowDx, shadowDy, color);
                            sticker.resizeText();
                            this.stickerView.invalidate();
                        }

                        return;
                    }

                    if (editMode.equals("T_bcolor")) {
                        if (stickerView.getCurrentSticker() instanceof TextSticker) {
                            TextSticker sticker = (TextSticker) this.stickerView.getCurrentSticker();
                            sticker.setStrokeColor(color);
                            sticker.setStrokeWidth(borderWidth);
                            sticker.resizeText();
                            stickerView.invalidate();
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles two results. Request code 33 returns a quote in the "quotes" extra, and
     * UCrop.REQUEST_CROP returns the cropped image to show as the background. Both checks run for
     * every result.
     */
    @Override
    @SuppressLint({"MissingSuperCall"})
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.onEditorHidden();
        // Setting textInput fires onTextChanged, which also copies the quote into the current
        // sticker.
        if (requestCode == 33 && resultCode == RESULT_OK) {
            String quote = data.getStringExtra("quotes");
            this.textView.setText(quote);
            this.defaultText = quote;
            this.textInput.setText(quote);
            this.textView.setVisibility(View.VISIBLE);
        }

        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // Crops land in fixed cache files (destination1.jpg or destination.jpg), so the output
            // URI can repeat. ImageView skips setImageURI for an unchanged URI, and
            // setImageResource(0) clears the stored one so the new crop is loaded.
            this.backgroundImage.setImageResource(0);
            Uri croppedUri = UCrop.getOutput(data);
            this.backgroundImage.setImageURI(croppedUri);
            // The card is resized to the new image's measured size a second later.
            this.syncCardToImage();
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                }
            }, 1000L);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
        }

    }

    /**
     * Closes one open panel per press, checking colorPanel, emojiList, textCard, fontList, the
     * text tool strip and stickerList in that order. Only when none is open does it ask whether to
     * leave, and Yes finishes the activity. The keyboard and the down arrow are hidden first in
     * every case.
     */
    @Override
    public void onBackPressed() {
        this.onEditorHidden();
        this.downButton.setVisibility(View.GONE);
        this.hideKeyboard();
        if (this.colorPanel.getVisibility() == View.VISIBLE) {
            this.slideDown(this.colorPanel);
        } else if (this.emojiList.getVisibility() == View.VISIBLE) {
            this.slideDown(this.emojiList);
        } else if (this.textCard.getVisibility() == View.VISIBLE) {
            this.slideDown(this.textCard);
        } else if (this.fontList.getVisibility() == View.VISIBLE) {
            this.slideDown(this.fontList);
        } else if (this.textScrollView.getVisibility() == View.VISIBLE) {
            // Leaving the text strip brings back the main tool strip, hides the text layer and
            // shows the done button again, undoing what the add-text methods set.
            this.switchViews(this.textScrollView, this.scrollView);
            this.textLayout.setVisibility(View.GONE);
            this.doneButton.setVisibility(View.VISIBLE);
        } else if (this.stickerList.getVisibility() == View.VISIBLE) {
            this.slideDown(this.stickerList);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(this.getResources().getString(R.string.leavethispage));
            builder.setPositiveButton(this.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    finish();
                }
            });
            builder.setNegativeButton(this.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.textInput.getText().toString().equals("");
    }

    @Override
    public void onPaletteColorSelected(int colorIndex) {
        // currentColor is set before the seek bar is reset, so that if setProgress(0) moves the
        // bar and fires its listener, setOpacity(255) rebuilds this new color at full alpha. The
        // color is then applied directly as well, which covers a bar already at 0 that fires
        // nothing.
        this.currentColor = EditorAssets.colors[colorIndex];
        this.gradientColors[0] = EditorAssets.colors[colorIndex];
        this.colorSeekBar.setProgress(0);
        this.applyColorToSticker(this.gradientColors[0]);
        this.updateSeekBarColors();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reverses the stickerView.setLocked(true) made just before the save capture.
        this.stickerView.setLocked(false);
    }

    /**
     * Wraps the base context with ContextHelper before the activity uses it, so resources and
     * strings are resolved through the wrapped context.
     */
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(ContextHelper.wrap(context));
    }

    /**
     * Shared handler for the tool buttons. Before dispatching, it hides the seek bars and closes
     * the font list and text card if they are open. The color panel slides down for non-color
     * tools but is hidden at once for the color tools, whose cases below then find it closed and
     * slide it up again. Switching between color tools therefore replays the panel's entrance
     * under the new editMode.
     */
    @Override
    @SuppressLint("NewApi")
    public void onClick(View view) {
        this.hideSeekBars();
        if (view.getId() != R.id.llTextColor && view.getId() != R.id.llTextbackground && view.getId() != R.id.llTextshadow && view.getId() != R.id.llborder && view.getId() != R.id.lltextureshader && this.colorPanel.getVisibility() == View.VISIBLE) {
            this.slideDown(this.colorPanel);
        } else if (this.colorPanel.getVisibility() == View.VISIBLE) {
            this.colorPanel.setVisibility(View.GONE);
        }

        if (this.fontList.getVisibility() == View.VISIBLE) {
            this.slideDown(this.fontList);
        }

        if (this.textCard.getVisibility() == View.VISIBLE) {
            this.slideDown(this.textCard);
        }

        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.0F);
        int viewId = view.getId();

        // The nested switches act as one dispatch over view ids. Every branch in the inner
        // defaults returns, so control does not fall from them into the textfullscreen case.
        switch(viewId) {
            // Restores the main strip and then snapshots textView into a DrawableSticker; the text
            // sticker being edited is left as it is.
            case R.id.imgtextdone:
                this.switchViews(this.textScrollView, this.scrollView);
                this.textLayout.setVisibility(View.GONE);
                this.doneButton.setVisibility(View.VISIBLE);
                this.captureTextOverlay();
                return;

            case R.id.imgdown:
                this.onBackPressed();
                return;

            // Asks for confirmation. Yes locks the stickers, snapshots screenCard into
            // EditorSession.outputBitmap and, when storage permission is held, writes a second
            // snapshot to disk.
            case R.id.imgdone:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setMessage(this.getResources().getString(R.string.areyousure));
                builder.setPositiveButton(this.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        try {
                            // Cleared first, so a save that fails or is blocked by permission
                            // leaves no earlier file in the session.
                            EditorSession.getInstance().savedFile = null;
                            stickerView.setLocked(true);
                            screenCard.setDrawingCacheEnabled(true);
                            EditorSession.getInstance().outputBitmap = Bitmap.createBitmap(screenCard.getDrawingCache());

                            // Check storage permission before saving
                            if (!hasStoragePermission()) {
                                // Without permission only outputBitmap is kept. The grant path in
                                // onRequestPermissionsResult returns without saving, so the user
                                // taps done again to write the file.
                                requestStoragePermission();
                            } else {
                                // A timestamp with one-second resolution names the file, so two
                                // saves within the same second target the same name and the later
                                // write replaces the first.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                                String currentDateandTime = sdf.format(new Date());
                                try {
                                    // createBitmap copies the cache before it is switched off on
                                    // the next line, so the bitmap stays valid afterwards.
                                    screenCard.setDrawingCacheEnabled(true);
                                    Bitmap bitmap = Bitmap.createBitmap(screenCard.getDrawingCache());
                                    screenCard.setDrawingCacheEnabled(false);

                                    // Save into the "Quotes Editor" folder of external storage
                                    String directory_path = Environment.getExternalStorageDirectory().toString() + "/Quotes Editor/";
                                    File root = new File(directory_path);
                                    // If the folder cannot be created, opening the stream below
                                    // throws and the catch shows the error-saving toast.
                                    root.mkdirs();
                                    File imgfile = new File(root, "SimplifyLift" + currentDateandTime + ".png");
                                    // try-with-resources closes the stream even if compress or
                                    // flush throws. PNG is lossless, so the quality argument of
                                    // 100 does not change the output.
                                    try (FileOutputStream fos = new FileOutputStream(imgfile)) {
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                        fos.flush();
                                    }

                                    // Scan file so it appears in gallery
                                    MediaScannerConnection.scanFile(
                                            ActivityImageEditor.this,
                                            new String[]{imgfile.toString()},
                                            null,
                                            new MediaScannerConnection.OnScanCompletedListener() {
                                                @Override
                                                public void onScanCompleted(String path, Uri uri) {
                                                }
                                            });

                                    String message = "Download Completed at " + directory_path;

                                    // savedFile is set before ActivityOutput starts, so it is in
                                    // place when that activity opens.
                                    EditorSession.getInstance().savedFile = imgfile;
                                    startActivity(new Intent(ActivityImageEditor.this, ActivityOutput.class));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(ActivityImageEditor.this, getResources().getString(R.string.error_saving_file), Toast.LENGTH_SHORT).show();
                                }
                            }
                            dialog.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.setNegativeButton(this.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();
                return;
            case R.id.llCahngeText:
                this.onEditorHidden();

                return;
            // Each color tool follows one pattern: mark its tab, show its own seek bar, toggle the
            // color panel, then set editMode so the next palette or opacity color goes to this
            // property.
            case R.id.llTextColor:
                this.settab(this.textColorButton);
                this.colorSeekBar.setVisibility(View.VISIBLE);
                if (this.colorPanel.getVisibility() != View.VISIBLE) {
                    this.slideUp(this.colorPanel);
                } else {
                    this.slideDown(this.colorPanel);
                }

                this.editMode = "T_color";
                return;
            case R.id.llTextalign:
                try {
                    if (this.stickerView.getCurrentSticker() == null) {
                        this.showNoStickerToast();
                        return;
                    }

                    this.onEditorHidden();
                    // Cycles centre, opposite, normal; alignMode records the alignment just
                    // applied. The current sticker is cast to TextSticker unchecked, and any failure is
                    // caught and printed.
                    if (this.alignMode == 0) {
                        this.alignMode = 1;
                        ((TextSticker)this.stickerView.getCurrentSticker()).setTextAlign(android.text.Layout.Alignment.ALIGN_CENTER);
                        ((TextSticker)this.stickerView.getCurrentSticker()).resizeText();
                        this.stickerView.invalidate();
                    } else if (this.alignMode == 1) {
                        this.alignMode = 2;
                        ((TextSticker)this.stickerView.getCurrentSticker()).setTextAlign(android.text.Layout.Alignment.ALIGN_OPPOSITE);
                        ((TextSticker)this.stickerView.getCurrentSticker()).resizeText();
                        this.stickerView.invalidate();
                    } else if (this.alignMode == 2) {
                        this.alignMode = 0;
                        ((TextSticker)this.stickerView.getCurrentSticker()).setTextAlign(android.text.Layout.Alignment.ALIGN_NORMAL);
                        ((TextSticker)this.stickerView.getCurrentSticker()).resizeText();
                        this.stickerView.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            case R.id.llTextbackground:
                this.settab(this.textBackgroundButton);
                // The padding bar is hidden and the opacity bar shown. Colors then become a sized
                // rectangle behind the current TextSticker.
                this.paddingSeekBar.setVisibility(View.GONE);
                this.colorSeekBar.setVisibility(View.VISIBLE);
                if (this.colorPanel.getVisibility() != View.VISIBLE) {
                    this.slideUp(this.colorPanel);
                } else {
                    this.slideDown(this.colorPanel);
                }

                this.editMode = "T_bgcolor";
                return;
            case R.id.llTextshadow:
                this.settab(this.textShadowButton);
                this.shadowSeekBar.setVisibility(View.VISIBLE);
                if (this.colorPanel.getVisibility() != View.VISIBLE) {
                    this.slideUp(this.colorPanel);
                } else {
                    this.slideDown(this.colorPanel);
                }

                this.editMode = "T_shadowcolor";
                return;
            // Toggles the font grid; a tapped font reaches the current sticker through
            // onFontSelected.
            case R.id.llTextstyle:
                this.settab(this.textStyleButton);
                if (this.fontList.getVisibility() != View.VISIBLE) {
                    this.slideUp(this.fontList);
                } else {
                    this.slideDown(this.fontList);
                }
                return;
            default:
                switch(viewId) {
                    // If the input still holds the placeholder, the "hello" string resource
                    // replaces it. Setting textInput fires onTextChanged, which writes that text
                    // into the current TextSticker, and the sticker's background is then reset to
                    // a transparent rectangle of its own size.
                    case R.id.llAddText:
                        this.settab(this.addTextButton);
                        this.textView.setVisibility(View.VISIBLE);
                        if (this.textInput.getText().toString().equals("Double tap To add text !")) {
                            this.textInput.setText(this.getResources().getString(R.string.hello));
                            if (this.stickerView.getCurrentSticker() instanceof TextSticker) {
                                TextSticker newSticker = (TextSticker)this.stickerView.getCurrentSticker();
                                GradientDrawable gradientDrawable = new GradientDrawable();
                                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                                gradientDrawable.setColor(Color.parseColor("#00000000"));
                                gradientDrawable.setSize(newSticker.getWidth(), newSticker.getHeight());
                                newSticker.setBackgroundDrawable(gradientDrawable, Color.parseColor("#00000000"));
                                this.stickerView.invalidate();
                            }
                        } else if (this.stickerView.getCurrentSticker() instanceof TextSticker) {
                            // Otherwise the input is loaded from the current TextSticker. That
                            // setText also fires onTextChanged, which writes the same text back.
                            this.textInput.setText(((TextSticker)this.stickerView.getCurrentSticker()).getText());
                        }

                        this.textInput.setFocusable(true);
                        if (this.textCard.getVisibility() != View.VISIBLE) {
                            this.slideUp(this.textCard);
                        } else {
                            this.slideDown(this.textCard);
                        }

                        return;
                    default:
                        switch(viewId) {
                            case R.id.llborder:
                                this.settab(this.borderButton);
                                this.borderSeekBar.setVisibility(View.VISIBLE);
                                if (this.colorPanel.getVisibility() != View.VISIBLE) {
                                    this.slideUp(this.colorPanel);
                                } else {
                                    this.slideDown(this.colorPanel);
                                }

                                this.editMode = "T_bcolor";
                                return;
                            case R.id.llemoji:
                                this.settab(this.emojiButton);
                                // The cake list is closed first, so only one sticker strip is open
                                // at a time.
                                this.slideDown(this.stickerList);
                                if (this.emojiList.getVisibility() != View.VISIBLE) {
                                    this.slideUp(this.emojiList);
                                } else {
                                    this.slideDown(this.emojiList);
                                }
                                return;
                            default:
                                switch(viewId) {
                                    case R.id.llremovetext:
                                        // Puts defaultText back into textView and hides it; text
                                        // stickers on the canvas are left alone.
                                        this.textView.setText(this.defaultText);
                                        this.textView.setVisibility(View.GONE);
                                        return;
                                    case R.id.llstickerlayer:
                                        this.settab(this.stickerLayerButton);
                                        this.colorSeekBar.setVisibility(View.VISIBLE);
                                        if (this.colorPanel.getVisibility() != View.VISIBLE) {
                                            this.slideUp(this.colorPanel);
                                        } else {
                                            this.slideDown(this.colorPanel);
                                        }

                                        this.editMode = "layer";
                                        return;
                                    case R.id.lltexteditor:
                                        try {
                                            // If the current sticker is missing or not a TextSticker, the
                                            // cast or the call throws, and the catch adds a
                                            // sticker. So a new sticker is added in every case
                                            // except when the current sticker still shows the
                                            // placeholder.
                                            if (!((TextSticker)this.stickerView.getCurrentSticker()).getText().equals("Double tap To add text !")) {
                                                this.addTextSticker();
                                            }
                                        } catch (Exception e) {
                                            this.addTextSticker();
                                            e.printStackTrace();
                                        }
                                        return;
                                    case R.id.llback:
                                        this.onBackPressed();
                                        return;
                                    default:
                                        return;
                                }
                        }
                }
            case R.id.textfullscreen:
                this.onEditorHidden();
                // Each click flips isFullScreen. A click that finds it true gives textView
                // match-parent params, and one that finds it false gives wrap-content params.
                if (this.isFullScreen) {
                    this.isFullScreen = !this.isFullScreen;
                    this.textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                } else {
                    this.isFullScreen = !this.isFullScreen;
                    // The wrapped text sits centred in textLayout.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    this.textLayout.setGravity(Gravity.CENTER);
                    this.textView.setLayoutParams(params);
                }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_createimage);
        toast = Toast.makeText(this, R.string.no_sticker_selected, Toast.LENGTH_SHORT);

        adContainer = this.findViewById(R.id.adView);
        adTextView = this.findViewById(R.id.adtext);

        // Requests one native ad with the unit id from resources. Either an app-install ad or a
        // content ad is inflated into adContainer, replacing its contents and hiding adTextView. A
        // failed load leaves the placeholder text in place.
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.NativeAdActivityImageEditor));

        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        adTextView.setVisibility(View.GONE);
                        adContainer = findViewById(R.id.adView);
                        NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                                .inflate(R.layout.ad_app_install_banner, null);
                        bindAppInstallAd(ad, adView);
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        adTextView.setVisibility(View.GONE);
                        adContainer = findViewById(R.id.adView);
                        NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                                .inflate(R.layout.ad_content_banner, null);
                        bindContentAd(ad, adView);
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                    }
                }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());

        // Views are looked up before setupListeners, which reads them straight away.
        layerView = this.findViewById(R.id.imgSticker);
        this.findViewById(R.id.Imgback).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ActivityImageEditor.this.onBackPressed();
            }
        });
        cakeButton = this.findViewById(R.id.llCake);
        emojiButton = this.findViewById(R.id.llemoji);
        galleryButton = this.findViewById(R.id.llGallery);
        screenCard = this.findViewById(R.id.cardScreen);
        backgroundImage = this.findViewById(R.id.imgBg);
        emojiList = this.findViewById(R.id.Rvsticker_list);
        stickerList = this.findViewById(R.id.Rvsticker);
        textView = this.findViewById(R.id.tvText);
        doneButton = this.findViewById(R.id.imgdone);
        textColorButton = this.findViewById(R.id.llTextColor);
        textStyleButton = this.findViewById(R.id.llTextstyle);
        textAlignButton = this.findViewById(R.id.llTextalign);
        textShadowButton = this.findViewById(R.id.llTextshadow);
        fullscreenButton = this.findViewById(R.id.textfullscreen);
        textEditorButton = this.findViewById(R.id.lltexteditor);
        stickerLayerButton = this.findViewById(R.id.llstickerlayer);
        textBackgroundButton = this.findViewById(R.id.llTextbackground);
        changeTextButton = this.findViewById(R.id.llCahngeText);
        borderButton = this.findViewById(R.id.llborder);
        textureButton = this.findViewById(R.id.lltextureshader);
        addTextButton = this.findViewById(R.id.llAddText);
        backButton = this.findViewById(R.id.llback);
        colorPanel = this.findViewById(R.id.Llcolor);
        removeTextButton = this.findViewById(R.id.llremovetext);
        mainScreen = this.findViewById(R.id.rlmainscreen);
        scrollView = this.findViewById(R.id.scrollView);
        textScrollView = this.findViewById(R.id.txtscrollView);
        fontList = this.findViewById(R.id.RvFontlist);
        textLayout = this.findViewById(R.id.Rltextview);
        textCard = this.findViewById(R.id.Cardtext);
        textInput = this.findViewById(R.id.edttext);
        stickerView = this.findViewById(R.id.sticker_view);
        colorList = this.findViewById(R.id.Rvcolorlist);
        colorSeekBar = this.findViewById(R.id.seekBarColorPicker);
        shadowSeekBar = this.findViewById(R.id.seekBarshadowcolor);
        borderSeekBar = this.findViewById(R.id.borderSeekbar);
        textSizeSeekBar = this.findViewById(R.id.seekbartextsize);
        paddingSeekBar = this.findViewById(R.id.seekbartextpadding);
        textSpaceSeekBar = this.findViewById(R.id.seekbartextspace);
        textDoneButton = this.findViewById(R.id.imgtextdone);
        downButton = this.findViewById(R.id.imgdown);

        Fresco.initialize(this.getApplication());

        // setupListeners also sets the background from the intent, builds the font, shape and
        // color lists and attaches the text watcher, so these steps finish before the cake list
        // and the first sticker below are set up.
        this.setupListeners();

        galleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Open the gallery image picker
                RxImagePicker.with(ActivityImageEditor.this)
                        .requestImage(Sources.GALLERY)
                        .subscribe(new Consumer<Uri>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Uri uri) {
                                imagePicked = true;
                                try {
                                    imagePicked = true;
                                    // The crop is written to destination1.jpg in the cache dir.
                                    // Its result returns through onActivityResult with
                                    // UCrop.REQUEST_CROP, which shows it in backgroundImage. A
                                    // failure to start the crop is printed and nothing changes.
                                    configureCrop(UCrop.of(uri,
                                            Uri.fromFile(new File(getCacheDir(), "destination1.jpg"))))
                                            .start(ActivityImageEditor.this);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        });
            }
        });

        try {
            // The cake list is built from EditorAssets.drawables as it stands after loadCakes,
            // which runs after setupListeners has already built the shape list from loadShapes.
            // Each adapter keeps the array it was given when it was constructed.
            EditorAssets.getInstance().loadCakes(this);
            if (EditorAssets.getInstance().drawables.length > 0) {
                this.stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                this.stickerList.setHasFixedSize(true);
                this.stickerList.setAdapter(new CakeImageAdapter(this, EditorAssets.getInstance().drawables, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cake button closes the shape list, then toggles the cake list.
        this.cakeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ActivityImageEditor.this.slideDown(ActivityImageEditor.this.emojiList);
                if (ActivityImageEditor.this.stickerList.getVisibility() != View.VISIBLE) {
                    ActivityImageEditor.this.slideUp(ActivityImageEditor.this.stickerList);
                } else {
                    ActivityImageEditor.this.slideDown(ActivityImageEditor.this.stickerList);
                }

            }
        });

        // At creation the StickerView has no current sticker, so the cast yields null and
        // getText() throws a NullPointerException, after which the catch adds the default quote
        // sticker. The same call also runs when a current sticker exists but shows text other than
        // the placeholder.
        try {
            if (!((TextSticker)this.stickerView.getCurrentSticker()).getText().equals("Double tap To add text !")) {
                this.addDefaultTextSticker();
            }
        } catch (Exception e) {
            this.addDefaultTextSticker();
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches requestStoragePermission. A grant returns with no further action. An
        // empty grantResults, as after a cancelled request, throws and is caught, so no dialog
        // appears. A denial, or any other request code, shows the explanation dialog, whose
        // positive button asks again.
        if (requestCode == 1) {
            try {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        AlertDialog.Builder builder;
        // Uses the Material alert theme on API 21 and above, and the default dialog theme below
        // that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }

        builder.setTitle(this.getResources().getString(R.string.permissionalert)).setMessage(this.getResources().getString(R.string.permissioncan)).setPositiveButton(this.getString(R.string.givepermission), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                requestStoragePermission();
            }
        }).setNegativeButton(this.getResources().getString(R.string.notnow), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Decodes the full image, rotates it upright by its EXIF orientation, then scales it to fit
     * the screen. Out-of-memory and every other exception return null, which setBackgroundImage
     * passes on to setImageBitmap.
     */
    private Bitmap loadBitmapFromUri(Uri uri) {
        try {
            Bitmap selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            if (selectedBitmap == null) return null;

            // Handle orientation
            String path = getPathFromUri(uri);
            // The path comes from getPathFromUri. If that yields null or a file that cannot be
            // read, the exception lands in the catch below and the whole load returns null rather
            // than the unrotated bitmap.
            ExifInterface ei = new ExifInterface(path);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            int rotateAngle = 0;
            // Only the three plain rotations are mapped, for example ORIENTATION_ROTATE_90 to 90
            // degrees. Flipped or transposed orientations fall to the default and are treated as
            // 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: rotateAngle = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: rotateAngle = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: rotateAngle = 270; break;
                default: rotateAngle = 0;
            }

            Matrix matrix = new Matrix();
            matrix.postRotate(rotateAngle);
            selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0,
                    selectedBitmap.getWidth(), selectedBitmap.getHeight(),
                    matrix, true);

            // Scale if image is larger than screen
            DisplayMetrics dimensions = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dimensions);
            int height = dimensions.heightPixels;
            int width = dimensions.widthPixels;

            // Example on a 1080x1920 screen: a 1500x1000 image is only too wide, so it is fitted
            // into 1080x1000. scaleBitmap keeps the width at 1080 and gives a height of (int)(1080
            // / 1.5) = 720. An image within the screen on both sides is returned as it is.
            if (selectedBitmap.getWidth() > width && selectedBitmap.getHeight() > height) {
                selectedBitmap = scaleBitmap(selectedBitmap, width, height);
            } else if (selectedBitmap.getHeight() > height) {
                selectedBitmap = scaleBitmap(selectedBitmap, selectedBitmap.getWidth(), height);
            } else if (selectedBitmap.getWidth() > width) {
                selectedBitmap = scaleBitmap(selectedBitmap, width, selectedBitmap.getHeight());
            }

            return selectedBitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE with request code 1, which onRequestPermissionsResult
     * checks. Below API 23 nothing is requested, since permissions there are granted at install.
     */
    public void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);
        }
    }

    /**
     * Hides the down arrow at once, plays the bottom_down animation and sets the view GONE when it
     * ends, so the view stays laid out during the slide. The listener is attached right after
     * starting, but the animation runs on later frames, so its end is still reported.
     */
    public void slideDown(final View view) {
        downButton.setVisibility(View.GONE);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        view.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation anim) {
                view.setVisibility(View.GONE);
            }
        });
        this.onEditorHidden();

    }

    /**
     * Adds a size-27 centred sticker showing SharedQuoteHolder.quote, which is kept in
     * sharedQuote, and opens the text strip. performClick runs the llAddText case, which loads
     * textInput from the current TextSticker. The placeholder check afterwards then sets "hello" or
     * sharedQuote.
     */
    public void addDefaultTextSticker() {
        this.sharedQuote = SharedQuoteHolder.quote;

        TextSticker textSticker = new TextSticker(this);
        textSticker.setText(this.sharedQuote);
        textSticker.setTextColor(Color.WHITE, Color.WHITE);
        textSticker.setTextAlign(android.text.Layout.Alignment.ALIGN_CENTER);
        textSticker.setMaxTextSize(27.0F);
        textSticker.resizeText();
        this.textView.setText("");
        Typeface.createFromAsset(this.getAssets(), "fonts/" + this.fontNames[2]);
        this.stickerView.addSticker(textSticker);
        this.textLayout.setVisibility(View.VISIBLE);
        this.doneButton.setVisibility(View.GONE);
        this.switchViews(this.scrollView, this.textScrollView);
        this.addTextButton.performClick();
        if (this.textInput.getText().toString().equals("Double tap To add text !")) {
            this.textInput.setText("hello");
        } else {
            this.textInput.setText(this.sharedQuote);
        }

    }

    /**
     * Adds a centred white placeholder sticker at size 20, then opens the text strip and, through
     * addTextButton, the text card. A placeholder left in the input becomes "hello", which
     * onTextChanged writes into the current TextSticker.
     */
    public void addTextSticker() {
        TextSticker textSticker = new TextSticker(this);
        textSticker.setText("Double tap To add text !");
        textSticker.setTextColor(Color.WHITE, Color.WHITE);
        textSticker.setTextAlign(android.text.Layout.Alignment.ALIGN_CENTER);
        textSticker.setMaxTextSize(20.0F);
        textSticker.resizeText();
        Typeface.createFromAsset(this.getAssets(), "fonts/" + this.fontNames[2]);
        this.textView.setText("");
        this.stickerView.addSticker(textSticker);
        this.textLayout.setVisibility(View.VISIBLE);
        this.doneButton.setVisibility(View.GONE);
        this.switchViews(this.scrollView, this.textScrollView);
        this.addTextButton.performClick();
        if (this.textInput.getText().toString().equals("Double tap To add text !")) {
            this.textInput.setText("hello");
        }

    }

    /**
     * Same steps as addTextSticker, except that the sticker also gets the font at fontNames[2]
     * before it is added.
     */
    public void addTextStickerWithFont() {
        TextSticker textSticker = new TextSticker(this);
        textSticker.setText("Double tap To add text !");
        textSticker.setTextColor(Color.WHITE, Color.WHITE);
        textSticker.setTextAlign(android.text.Layout.Alignment.ALIGN_CENTER);
        textSticker.setMaxTextSize(20.0F);
        textSticker.resizeText();
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/" + this.fontNames[2]);
        textSticker.setTypeface(typeface);
        this.textView.setText("");
        this.stickerView.addSticker(textSticker);
        this.textLayout.setVisibility(View.VISIBLE);
        this.doneButton.setVisibility(View.GONE);
        this.switchViews(this.scrollView, this.textScrollView);
        this.addTextButton.performClick();
        if (this.textInput.getText().toString().equals("Double tap To add text !")) {
            this.textInput.setText("hello");
        }

    }

    public void goBack() {
        this.onBackPressed();
    }

    /**
     * Hides the soft keyboard using textInput's window token; any exception is printed and
     * ignored.
     */
    public void hideKeyboard() {
        try {
            ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.textInput.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setupLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setInitialPrefetchItemCount(0);
        this.initApplication();
    }

    /**
     * Connects the tool buttons to onClick and the seek bars to their handlers, loads the
     * background from the "imageUri" intent extra, fills the font, shape and color lists, and
     * hooks up textInput and the sticker view. textInput gets defaultText before the watcher is
     * added, so that first setText does not reach onTextChanged or show the no-sticker toast.
     */
    public void setupListeners() {
        this.textView.setText(this.defaultText);
        this.downButton.setOnClickListener(this);
        this.textColorButton.setOnClickListener(this);
        this.textStyleButton.setOnClickListener(this);
        this.textAlignButton.setOnClickListener(this);
        this.textShadowButton.setOnClickListener(this);
        this.fullscreenButton.setOnClickListener(this);
        this.textEditorButton.setOnClickListener(this);
        this.stickerLayerButton.setOnClickListener(this);
        this.textBackgroundButton.setOnClickListener(this);
        this.emojiButton.setOnClickListener(this);
        this.doneButton.setOnClickListener(this);
        this.addTextButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.changeTextButton.setOnClickListener(this);
        this.removeTextButton.setOnClickListener(this);
        this.textureButton.setOnClickListener(this);
        this.borderButton.setOnClickListener(this);
        this.textDoneButton.setOnClickListener(this);
        // captureTextOverlay reads textView's drawing cache, so it is enabled here from the start.
        this.textView.setDrawingCacheEnabled(true);
        // Tapping the text view behaves like tapping the add-text button.
        this.textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ActivityImageEditor.this.addTextButton.performClick();
            }
        });
        this.shadowSeekBar.setDots(new int[]{9, 19, 29});
        this.shadowSeekBar.setDotsDrawable(R.drawable.seekbar_dot);
        this.paddingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Uses the progress as pixel padding on all four sides of textView, not of a
                // sticker.
                ActivityImageEditor.this.textView.setPadding(progress, progress, progress, progress);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.textSpaceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (ActivityImageEditor.this.stickerView.getCurrentSticker() == null) {
                        ActivityImageEditor.this.showNoStickerToast();
                        return;
                    }

                    if (ActivityImageEditor.this.stickerView.getCurrentSticker() instanceof TextSticker) {
                        // Divides progress by 100, so position 25 gives a letter spacing of 0.25.
                        float spacing = (float)progress / 100.0F;
                        ((TextSticker)ActivityImageEditor.this.stickerView.getCurrentSticker()).setLetterSpacing(spacing);
                        ((TextSticker)ActivityImageEditor.this.stickerView.getCurrentSticker()).resizeText();
                        ActivityImageEditor.this.stickerView.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (ActivityImageEditor.this.stickerView.getCurrentSticker() == null) {
                        ActivityImageEditor.this.showNoStickerToast();
                        return;
                    }

                    // The bar position becomes the sticker's maximum text size directly, so
                    // position 30 means 30, and resizeText then fits the text to it.
                    if (ActivityImageEditor.this.stickerView.getCurrentSticker() instanceof TextSticker) {
                        ((TextSticker)ActivityImageEditor.this.stickerView.getCurrentSticker()).setMaxTextSize((float)progress);
                        ((TextSticker)ActivityImageEditor.this.stickerView.getCurrentSticker()).resizeText();
                        ActivityImageEditor.this.stickerView.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Maps the dotted seek bar position to a shadow offset
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Traced positions: 5 gives (-5, -5); 10, 20 and 30 give (0, 0); 15 gives (-5, 5);
                // 25 gives (5, -5); positions above 30 give (p - 30, p - 30), so 33 gives (3, 3).
                // The result is applied through applyColorToSticker with currentColor, which
                // changes the shadow only while editMode is "T_shadowcolor".
                if (progress >= 10) {
                    if (progress != 10 && progress != 20 && progress != 30) {
                        if (progress < 20 && progress > 10) {
                            ActivityImageEditor.this.shadowDx = 10 - progress;
                            ActivityImageEditor.this.shadowDy = progress - 10;
                        } else if (progress < 30 && progress > 20) {
                            ActivityImageEditor.this.shadowDx = progress - 20;
                            ActivityImageEditor.this.shadowDy = 20 - progress;
                        } else {
                            ActivityImageEditor.this.shadowDx = progress - 30;
                            ActivityImageEditor.this.shadowDy = progress - 30;
                        }
                    } else {
                        ActivityImageEditor.this.shadowDx = 0;
                        ActivityImageEditor.this.shadowDy = 0;
                    }
                } else {
                    ActivityImageEditor.this.shadowDx = progress - 10;
                    ActivityImageEditor.this.shadowDy = progress - 10;
                }

                ActivityImageEditor.this.applyColorToSticker(ActivityImageEditor.this.currentColor);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.borderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (ActivityImageEditor.this.stickerView.getCurrentSticker() != null) {
                        // Border width is progress / 10, so 25 gives 2.5, and the stroke takes
                        // currentColor. The cast to TextSticker is unchecked, so a drawable
                        // sticker throws ClassCastException, which the catch prints.
                        ActivityImageEditor.this.borderWidth = (float)progress / 10.0F;
                        ((TextSticker)ActivityImageEditor.this.stickerView.getCurrentSticker()).setStrokeColor(ActivityImageEditor.this.currentColor);
                        ((TextSticker)ActivityImageEditor.this.stickerView.getCurrentSticker()).setStrokeWidth(ActivityImageEditor.this.borderWidth);
                        ((TextSticker)ActivityImageEditor.this.stickerView.getCurrentSticker()).resizeText();
                        ActivityImageEditor.this.stickerView.invalidate();
                    } else {
                        ActivityImageEditor.this.showNoStickerToast();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.colorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps position to alpha in reverse: 0 is opaque (255), 100 is fully transparent
                // (0), and positions in between give 255 minus the scaled position, so 50 gives
                // 255 - (int)127.5 = 128.
                if (progress == 100) {
                    ActivityImageEditor.this.setOpacity(0);
                } else if (progress == 0) {
                    ActivityImageEditor.this.setOpacity(255);
                } else {
                    ActivityImageEditor.this.setOpacity(255 - (int)((float)progress / 100.0F * 255.0F));
                }

            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The launching intent must carry an "imageUri" string; if the extra is missing, Uri.parse
        // throws a NullPointerException here and onCreate stops.
        this.imageUri = Uri.parse(this.getIntent().getStringExtra("imageUri"));
        backgroundImage.setImageURI(imageUri);
        // syncCardToImage fits the card to this image a second later.
        syncCardToImage();

        try {
            // The font, shape and color lists are built separately, and the fonts and shapes each
            // sit in their own try, so a failing asset load leaves only that list empty.
            EditorAssets.getInstance().loadFonts(this);
            this.fontList.setLayoutManager(new GridLayoutManager(this, 4));
            this.fontList.setHasFixedSize(true);
            // FontAdapter reports taps back through onFontSelected.
            this.fontList.setAdapter(new FontAdapter(this, this.fontNames));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            EditorAssets.getInstance().loadShapes(this);
            if (EditorAssets.getInstance().drawables.length > 0) {
                this.emojiList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                this.emojiList.setHasFixedSize(true);
                this.emojiList.setAdapter(new ShapeAdapter(this, EditorAssets.getInstance().drawables, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.colorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.colorList.setHasFixedSize(true);
        // ColorAdapter reports taps back through onPaletteColorSelected, with an index into
        // EditorAssets.colors.
        this.colorList.setAdapter(new ColorAdapter(this, EditorAssets.colors));


        this.setupStickerIcons();
        this.textInput.setText(this.defaultText);
        this.textInput.addTextChangedListener(this);
        // Both onStickerClicked and onStickerDoubleTapped open the text strip for a TextSticker.
        // They load its text into textInput and open the text card through addTextButton.
        this.stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            public void a() {
                ActivityImageEditor.this.stickerView.invalidate();
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d(ActivityImageEditor.this.editMode, "onStickerDragFinished");
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Log.d(ActivityImageEditor.this.editMode, "onDoubleTapped: double tap will be with two click");
                // Drawable stickers fall through with no action. The text is loaded into textInput
                // before addTextButton is clicked, and that setText also reaches onTextChanged,
                // which writes the same text back into the current sticker.
                if (sticker instanceof TextSticker) {
                    ActivityImageEditor.this.onEditorHidden();
                    ActivityImageEditor.this.textLayout.setVisibility(View.VISIBLE);
                    ActivityImageEditor.this.doneButton.setVisibility(View.GONE);
                    ActivityImageEditor.this.switchViews(ActivityImageEditor.this.scrollView, textScrollView);
                    ActivityImageEditor.this.textInput.setText(((TextSticker)sticker).getText());
                    ActivityImageEditor.this.addTextButton.performClick();
                }

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d(ActivityImageEditor.this.editMode, "onStickerFlipped");
            }

            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d(ActivityImageEditor.this.editMode, "onStickerAdded");
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d(ActivityImageEditor.this.editMode, "onStickerDeleted");
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d(ActivityImageEditor.this.editMode, "onStickerZoomFinished");
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                Log.d(ActivityImageEditor.this.editMode, "onStickerClicked");
                Log.d(ActivityImageEditor.this.editMode, "onDoubleTapped: double tap will be with two click");
                if (sticker instanceof TextSticker) {
                    ActivityImageEditor.this.onEditorHidden();
                    ActivityImageEditor.this.textLayout.setVisibility(View.VISIBLE);
                    ActivityImageEditor.this.doneButton.setVisibility(View.GONE);
                    ActivityImageEditor.this.switchViews(ActivityImageEditor.this.scrollView, textScrollView);
                    ActivityImageEditor.this.textInput.setText(((TextSticker)sticker).getText());
                    ActivityImageEditor.this.addTextButton.performClick();
                }

            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                Log.d(ActivityImageEditor.this.editMode, "onStickerTouchedDown");
            }
        });
    }

    public void settab(View selectedView) {

    }


    /**
     * Applies the font at fontNames[fontIndex], loaded from assets/fonts, to the current
     * TextSticker and re-measures it. With no current sticker it shows the toast, and a drawable
     * sticker is left unchanged.
     */
    @Override
    public void onFontSelected(int fontIndex) {
        try {
            if (this.stickerView.getCurrentSticker() == null) {
                this.showNoStickerToast();
                return;
            }

            if (this.stickerView.getCurrentSticker() instanceof TextSticker) {
                Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/" + this.fontNames[fontIndex]);
                TextSticker sticker = (TextSticker)this.stickerView.getCurrentSticker();
                sticker.setTypeface(typeface);
                sticker.resizeText();
                this.stickerView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads through Glide when EditorSession.useGlide is set, otherwise through loadBitmapFromUri,
     * whose null result leaves the image empty. After 2 s and the next pre-draw, the card, image
     * and stickerView are all resized to the image's measured size. The drawn image is then cached
     * in editedBitmap; the listener removes itself so this runs once.
     */
    public void setBackgroundImage(Uri imageUri) {
        if (EditorSession.getInstance().useGlide) {
            // Both Glide caches are skipped, so a reused URI whose file has been rewritten loads
            // the fresh content.
            Glide.with(this).load(imageUri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(this.backgroundImage);
        } else {
            backgroundImage.setImageBitmap(loadBitmapFromUri(imageUri));
        }

        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                backgroundImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        backgroundImage.getViewTreeObserver().removeOnPreDrawListener(this);
                        measuredHeight[0] = backgroundImage.getMeasuredHeight();
                        measuredWidth[0] = backgroundImage.getMeasuredWidth();
                        screenCard.requestLayout();
                        screenCard.getLayoutParams().width = measuredWidth[0];
                        screenCard.getLayoutParams().height = measuredHeight[0];
                        backgroundImage.getLayoutParams().width = measuredWidth[0];
                        backgroundImage.getLayoutParams().height = measuredHeight[0];
                        stickerView.getLayoutParams().width = measuredWidth[0];
                        stickerView.getLayoutParams().height = measuredHeight[0];
                        backgroundImage.buildDrawingCache();
                        editedBitmap = backgroundImage.getDrawingCache();
                        setupLayoutManager();
                        return true;
                    }
                });
            }
        }, 2000L);
    }

    /**
     * Makes the view VISIBLE before animating so the bottom_up slide is seen, and shows the down
     * arrow once the slide ends; slideDown hides that arrow again.
     */
    public void slideUp(final View view) {
        view.setVisibility(View.VISIBLE);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        view.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                downButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Runs the two slides one after the other: gone slides down and is hidden when its slide ends,
     * and only then does visible slide up, so the two strips do not animate together.
     */
    public void switchViews(final View gone, final View visible) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        gone.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                gone.setVisibility(View.GONE);
                visible.startAnimation(AnimationUtils.loadAnimation(ActivityImageEditor.this, R.anim.bottom_up));
                visible.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Writes bitmap into a folder named after app_name. Once scanning completes, the scanned URI
     * goes to UCrop.of with destination.jpg in the cache dir. Failing to open the stream throws
     * that IOException directly; failures after that are rethrown as a new IOException without the
     * cause.
     */
    public void saveBitmapAsImage(String name, Bitmap bitmap) throws IOException {
        File strDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + this.getString(R.string.app_name) + File.separator);
        strDirectory.mkdirs();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentDateandTime = dateFormat.format(new Date());
        // Example: name "photo_1234567" gives a file called "IMG", the yyyyMMdd_HHmmss timestamp,
        // then "photo_1234567.jpg", separated by spaces, inside the app-name folder.
        File imageFile = new File(strDirectory, "IMG " + currentDateandTime + " " + name + ".jpg");
        FileOutputStream stream = new FileOutputStream(imageFile);

        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            ActivityImageEditor.this.savedImagePath = imageFile.getPath();
            Log.e("ExternalStorage", "Scanned " + ActivityImageEditor.this.savedImagePath);
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{imageFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "destination.jpg"))).start(ActivityImageEditor.this);
                    }
                });
        } catch (Exception e) {
            throw new IOException();
        } finally {
            stream.close();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * Every change to textInput, including setText calls made from code, copies the whole text
     * into the current TextSticker. With no current sticker, each change shows the no-sticker toast.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        try {
            if (this.stickerView.getCurrentSticker() == null) {
                this.showNoStickerToast();
                return;
            }

            if (this.stickerView.getCurrentSticker() instanceof TextSticker) {
                TextSticker sticker = (TextSticker) this.stickerView.getCurrentSticker();
                sticker.setText(String.valueOf(charSequence));
                sticker.resizeText();
                this.stickerView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void afterTextChanged(Editable editable) {
    }




    /**
     * Registers the icon, headline and call-to-action views before setNativeAd and fills in their
     * text. A missing icon is made INVISIBLE rather than GONE, so it keeps its space and the
     * banner layout does not shift.
     */
    private void bindAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        if (nativeAppInstallAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            adView.getIconView().setVisibility(View.VISIBLE);
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        }

        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Same binding for a content ad, with a logo in place of the icon. A missing logo is made
     * INVISIBLE, which keeps its space in the layout.
     */
    private void bindContentAd(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        nativeContentAd.getImages();
        NativeAd.Image logoImage = nativeContentAd.getLogo();
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Horizontal list of cake drawables. A tap saves the drawable's bitmap as a JPEG in external
     * storage, and once scanning finishes the saved image goes to UCrop, whose result comes back
     * in onActivityResult and replaces the background.
     */
    public class CakeImageAdapter extends RecyclerView.Adapter<CakeImageAdapter.ImageViewHolder> {
        public int[] resIds;
        public LayoutInflater inflater;
        public int itemCount = 0;
        public int TYPE = 1;
        public Drawable[] drawables;

        public CakeImageAdapter(ActivityImageEditor ctx, Drawable[] drawables, int TYPE) {
            this.inflater = LayoutInflater.from(ctx);
            // The item count is fixed from the array length at construction.
            this.itemCount = drawables.length;
            this.drawables = drawables;
            this.TYPE = TYPE;
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = this.inflater.inflate(R.layout.listitem_cakeimg, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, final int position) {
            // Mode 1, the one onCreate uses, binds from the drawables array; any other mode binds
            // from resIds.
            if (this.TYPE == 1) {
                holder.imageView.setImageDrawable(this.drawables[position]);
            } else {
                holder.imageView.setImageResource(this.resIds[position]);
            }

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The drawable at this position must be a BitmapDrawable. Its bitmap is saved
                    // with a random suffix between 1000000 and 5000000 next to the timestamp,
                    // which makes repeated file names unlikely.
                    Bitmap bitmap = ((BitmapDrawable)CakeImageAdapter.this.drawables[position]).getBitmap();

                    try {
                        ActivityImageEditor.this.saveBitmapAsImage("photo_" + ActivityImageEditor.this.randomInRange(1000000, 5000000), bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return this.itemCount;
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public ImageViewHolder(View itemView) {
                super(itemView);
                this.imageView = itemView.findViewById(R.id.img);
            }
        }
    }

    /**
     * Adapter for the shape list, built with drawables for mode 1 or with resource ids through the
     * int[] constructor. A mode 1 tap adds a DrawableSticker; a mode 3 tap paints textView's text
     * with a bitmap shader, and position 0 clears it back to plain white.
     */
    public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder> {
        public int TYPE = 1;
        public Drawable[] drawables;
        public LayoutInflater inflater;
        public int itemCount = 0;
        public int[] resIds;

        /**
         * Builds a resource-id adapter whose item count comes from imageResIds.length.
         */
        public ShapeAdapter(Context context, int[] imageResIds, int type) {
            this.inflater = LayoutInflater.from(context);
            this.resIds = imageResIds;
            this.TYPE = type;
            this.itemCount = imageResIds.length;
        }

        public ShapeAdapter(ActivityImageEditor imageEditor, Drawable[] drawables, int type) {
            this.inflater = LayoutInflater.from(imageEditor);
            this.itemCount = drawables.length;
            this.drawables = drawables;
            this.TYPE = type;
        }





        @Override
        public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = this.inflater.inflate(R.layout.shapetlistitem, parent, false);
            return new ShapeViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return this.itemCount;
        }

        @Override
        public void onBindViewHolder(ShapeViewHolder holder, final int position) {
            if (this.TYPE == 1) {
                holder.imageView.setImageDrawable(this.drawables[position]);
            } else {
                holder.imageView.setImageResource(this.resIds[position]);
            }
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Mode 3: position 0 removes the shader and restores white text. Other
                    // positions decode that resource into a BitmapShader mirrored on both axes, so
                    // the texture repeats across the text without visible seams.
                    if (ShapeAdapter.this.TYPE == 3) {
                        if (position == 0) {
                            ActivityImageEditor.this.textView.invalidate();
                            ActivityImageEditor.this.textView.getPaint().setShader(null);
                            ActivityImageEditor.this.textView.setTextColor(Color.WHITE);
                            return;
                        }
                        Bitmap bitmap = BitmapFactory.decodeResource(ActivityImageEditor.this.getResources(), ShapeAdapter.this.resIds[position]);
                        ActivityImageEditor.this.textShader = new BitmapShader(bitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                        ActivityImageEditor.this.textView.getPaint().setShader(ActivityImageEditor.this.textShader);
                        ActivityImageEditor.this.textView.invalidate();
                    } else if (ShapeAdapter.this.TYPE == 1) {
                        // Mode 1 adds the drawable as a sticker, then runs onBackPressed, which
                        // closes the first open panel in its order; when the color panel is
                        // closed, that is this emoji list.
                        ActivityImageEditor.this.stickerView.addSticker(new DrawableSticker(ShapeAdapter.this.drawables[position]));
                        ActivityImageEditor.this.onBackPressed();
                    }
                }
            });
        }

        public class ShapeViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public ShapeViewHolder(View itemView) {
                super(itemView);
                this.imageView = itemView.findViewById(R.id.imgShape);
            }
        }
    }

}
