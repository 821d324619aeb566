/*
 * Supplies the rows of a home-screen collection widget. The service gives each request a
 * QuoteViewsFactory, which reports a single row and fills it with the value of the static
 * QuotesWidget.currentQuote at the moment the host asks. The factory also stores a quoteText extra
 * and the quotes array, but the row it returns takes its text from currentQuote.
 */
package com.alvania.simplifylife;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The application context is passed rather than the service itself.
        return new QuoteViewsFactory(this.getApplicationContext(), intent);
    }
    public class QuoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
        public String quoteText;
        public Context context;
        public String[] quotes;

        public QuoteViewsFactory(Context context, Intent intent) {
            this.context = context;
            // This is null when the launching intent carries no quoteText extra.
            quoteText = intent.getStringExtra("quoteText");
            Resources resources = context.getResources();
            quotes = resources.getStringArray(R.array.quotes);
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_item);
            row.setTextViewText(R.id.quote_text, quoteText);
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public int getCount() {
            // There is one row, so the host only asks for position 0.
            return 1;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_item);
            // currentQuote is read on every call, so a new value shows once the host queries the
            // factory again.
            row.setTextViewText(R.id.quote_text, QuotesWidget.currentQuote);
            return row;
        }

        @Override
        public RemoteViews getLoadingView() {
            Log.e("WidgetService", "getLoadingView called");
            RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_item);
            row.setTextViewText(R.id.quote_text, QuotesWidget.currentQuote);
            return row;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // With one row and stable ids, id 0 always names the same row.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
