/*
 * Chooses one quote per calendar day from the quotes string array and hands it, as an intent
 * extra, to the service behind the widget's list. onUpdate loads the array and the saved index and
 * date from the saved_values preferences into instance fields. getQuoteForDate then moves the
 * index on only when today's MMdd text differs from the saved date, and the new index and date are
 * written back for the next update. These fields are shared state, so getQuoteForDate and
 * getCurrentQuote work only after onUpdate has set them. renderQuoteBitmap separately draws a
 * given text, centered with a glow, above a quote icon in a fixed-size bitmap.
 */
package com.alvania.simplifylife;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;

public class QuotesWidget extends AppWidgetProvider {
    /**
     * The same preferences file name is used by SelectBackgroundActivity and SendMailTask, so all
     * three read and write one shared store.
     */
    public static final String PREFS_NAME = "saved_values";
    /**
     * Under this key the int index into quotes is stored, not the quote text.
     */
    public static final String currentQuoteKey = "current_quote";
    public String[] quotes;
    /**
     * Static, so the last value written by any instance is the one seen; onUpdate overwrites it
     * once per widget id.
     */
    public static String currentQuote;
    /**
     * Holds the MMdd text of the last day the index advanced; only month and day are compared,
     * never the year.
     */
    public static final String quoteDateKey = "quote_date";
    /**
     * An int raised by one on each new quote day and held at 30 once it gets there.
     */
    public static final String counterRateKey = "quote_counter_rate";
    public String lastDate;
    /**
     * Boxed and null until onUpdate assigns them, so unboxing in getQuoteForDate needs onUpdate to
     * run first.
     */
    public Integer quoteIndex,maxQuoteIndex,counterRate;
    public SharedPreferences prefs;

    /**
     * The result is truncated to int; at density 2.0, 250 dp gives 500 px and 0.3 dp gives 0.
     */
    public static int dpToPx(Context context, float dp)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Advances the quote only when dateText differs from lastDate, so repeated updates on one day
     * return the same quote. quoteIndex, maxQuoteIndex and lastDate must already be set.
     */
    private String getQuoteForDate(Boolean isCustomQuote, String dateText){
        if (!dateText.equals(lastDate)) {
            lastDate = dateText;
            // The index cycles 0..maxQuoteIndex. With 5 quotes, maxQuoteIndex is 4, and index 4
            // wraps to 0 on the next new day.
            if (quoteIndex < maxQuoteIndex) {
                quoteIndex = 1 + quoteIndex;
            } else {
                quoteIndex = 0;
            }
            updateCounterRate();
        }
        // Runs on every call, so an unchanged date returns the quote at the stored index again.
        return getCurrentQuote();
    }

    /**
     * Reads the stored value, defaulting to 1, and adds one while it is below 30: no stored value
     * writes 2, stored 29 writes 30, stored 30 stays 30.
     */
    private void updateCounterRate(){
        if (prefs.contains(counterRateKey))
            counterRate = prefs.getInt(counterRateKey, 1);
        else
            counterRate = 1;

        if(counterRate < 30)
            counterRate = 1 + counterRate;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(counterRateKey, counterRate);
        editor.apply();
    }

    private String getCurrentQuote(){
        // A negative index yields an empty string instead of an array lookup.
        if(quoteIndex >= 0)
            return quotes[quoteIndex];
        return "";
    }

    public Bitmap renderQuoteBitmap(Context ctx, String text) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // The bitmap is 250 by 280 dp; at density 3.0 that is 750 by 840 px.
        int w = dpToPx(ctx, 250);
        int h = dpToPx(ctx, 280);

        Bitmap blankBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = null;
        Bitmap quoteBitmap = null;

        Bitmap.Config config = blankBitmap.getConfig();
        if (config == null)
            config = Bitmap.Config.ARGB_8888;

        // The canvas draws into this copy, and the copy is what is returned.
        quoteBitmap = blankBitmap.copy(config, true);
        canvas = new Canvas(quoteBitmap);

        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        // 20 dp text: at density 2.0 the size is 40 px.
        textPaint.setTextSize((int) (20 * scale));
        int shadowWidth = 10;
        // Zero x and y offsets with radius 10 spread the black shadow evenly, giving a dark glow
        // around the white text.
        textPaint.setShadowLayer(shadowWidth, 0.0f, 0.0f, Color.BLACK);
        Typeface tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/quote_font.ttf");
        textPaint.setTypeface(tf);
        int textWidth = canvas.getWidth();
        StaticLayout backStaticLayout = new StaticLayout(text, textPaint, textWidth,
                Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        TextPaint textPaintBelow = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaintBelow.setColor(Color.WHITE);
        textPaintBelow.setTextSize((int) (22 * scale));
        shadowWidth = 5;
        // A y offset of +5 puts this shadow 5 px below the text; the next three blocks use the
        // same offset to the right, upward and to the left.
        textPaintBelow.setShadowLayer(shadowWidth, 0.0f, shadowWidth, Color.BLACK);
        textPaintBelow.setTypeface(tf);
        StaticLayout backStaticLayoutBelow = new StaticLayout(text, textPaintBelow, textWidth,
                Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        // Above is below shadow

        TextPaint textPaintRight = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaintRight.setColor(Color.WHITE);
        textPaintRight.setTextSize((int) (22 * scale));
        shadowWidth = 5;
        textPaintRight.setShadowLayer(shadowWidth, shadowWidth, 0.0f, Color.BLACK);
        textPaintRight.setTypeface(tf);
        StaticLayout backStaticLayoutRight = new StaticLayout(text, textPaintRight, textWidth,
                Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        // Above is right shadow

        TextPaint textPaintTop = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaintTop.setColor(Color.WHITE);
        textPaintTop.setTextSize((int) (22 * scale));
        shadowWidth = 5;
        textPaintTop.setShadowLayer(shadowWidth, 0.0f, -shadowWidth, Color.BLACK);
        textPaintTop.setTypeface(tf);
        StaticLayout backStaticLayoutTop = new StaticLayout(text, textPaintTop, textWidth,
                Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        // Above is top shadow

        TextPaint textPaintLeft = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaintLeft.setColor(Color.WHITE);
        textPaintLeft.setTextSize((int) (22 * scale));
        shadowWidth = 5;
        textPaintLeft.setShadowLayer(shadowWidth, -shadowWidth, 0.0f, Color.BLACK);
        textPaintLeft.setTypeface(tf);
        StaticLayout backStaticLayoutLeft = new StaticLayout(text, textPaintLeft, textWidth,
                Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        // Above is left shadow

        int textHeight = backStaticLayout.getHeight();
        // textWidth is the canvas width, so x is 0 and each line is centered by the layout's
        // ALIGN_CENTER instead.
        float x = (quoteBitmap.getWidth() - textWidth) / 2;
        float y = (quoteBitmap.getHeight() - textHeight) / 2;

        // Quote image
        Drawable drawable = ContextCompat.getDrawable(ctx,R.drawable.ic_quote_32);
        float iconX = quoteBitmap.getWidth()/2 - drawable.getIntrinsicWidth()/2;
        // The icon sits below the text with a gap of half its height; with y 100, text height 200
        // and a 32 px icon, imageY is 100 + 200 + 16 = 316.
        float imageY = y+ textHeight + drawable.getIntrinsicHeight()/2;

        drawable.setBounds((int) iconX, (int) imageY, (int) (iconX + drawable.getIntrinsicWidth()), (int) (imageY + drawable.getIntrinsicHeight()));
        // The icon is drawn before the text, so text that overlaps it is painted on top.
        drawable.draw(canvas);

        //original text
        canvas.save();
        // save, translate and restore move only this layout draw to (x, y) and leave the canvas
        // origin as it was.
        canvas.translate(x, y);
        backStaticLayout.draw(canvas);
        canvas.restore();

        return quoteBitmap;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

        // get current dimension
        int minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        for (int appWidgetId : appWidgetIds) {
            Intent activityIntent = new Intent(context, MainActivity.class);
            // Request code 0 and an identical intent for every widget give the same PendingIntent
            // each time round the loop.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,  0, activityIntent, PendingIntent.FLAG_IMMUTABLE);
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

            rv.setOnClickPendingIntent(R.id.quote_text, pendingIntent);
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            Intent intent = new Intent(context, WidgetService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Extras do not count when intents are compared, so encoding the intent, widget id
            // included, into its data URI makes each widget's adapter intent distinct.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            // initial quote set
            quotes = context.getResources().getStringArray(R.array.quotes);
            currentQuote = quotes[0];
            maxQuoteIndex = quotes.length - 1;
            if (prefs.contains(quoteDateKey))
                lastDate = prefs.getString(quoteDateKey, "0101");
            else
                lastDate = "0101";
            final long date = System.currentTimeMillis();
            // MMdd in the default time zone: March 5 formats as 0305.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMdd");
            String dateText = dateFormat.format(date);
            if (prefs.contains(currentQuoteKey))
                quoteIndex = prefs.getInt(currentQuoteKey,0);
            else
                quoteIndex = 0;
            currentQuote = getQuoteForDate(true, dateText);
            intent.putExtra("quoteText", currentQuote);
            SharedPreferences.Editor editor = prefs.edit();
            // apply updates the in-memory preferences at once, so later widget ids in the same
            // loop read this date and get the same quote instead of advancing again.
            editor.putInt(currentQuoteKey, quoteIndex);
            editor.putString(quoteDateKey, lastDate);
            editor.apply();
            Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            context.sendBroadcast(updateIntent);
            // Set the remote adapter of the listview of widget to our services
            rv.setRemoteAdapter(R.id.widget_list, intent);
            appWidgetManager.updateAppWidget(appWidgetId, rv);
            // Tells the list's factory to reload its data, so a new quote shows even when the
            // adapter intent is unchanged.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_list);
        }
    }

}
