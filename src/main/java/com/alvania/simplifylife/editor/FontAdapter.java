/*
 * RecyclerView adapter over an array of font file names. Each bound row draws its text in the
 * typeface loaded from "fonts/" plus that name, and a tap reports the row index to the listener.
 */
package com.alvania.simplifylife.editor;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvania.simplifylife.R;

/**
 * Grid of "Abc" samples, one per font file in assets/fonts. Tapping one passes its position to
 * the context, which must implement FontListener.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    public Context ctx;
    public LayoutInflater inflater;
    public FontListener listener;
    public String[] fontNames;

    public FontAdapter(Context ctx, String[] fontNames) {
        this.ctx = ctx;
        this.inflater = LayoutInflater.from(ctx);
        // Throws ClassCastException at construction if the context does not implement
        // FontListener.
        this.listener = (FontListener) ctx;
        this.fontNames = fontNames;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.item_font, parent, false);
        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, final int position) {
        // The typeface is read from assets again on every bind, with no cache; a name missing from
        // assets/fonts makes createFromAsset throw.
        holder.fontText.setTypeface(Typeface.createFromAsset(this.ctx.getAssets(), "fonts/" + this.fontNames[position]));
        holder.fontText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports an index into fontNames, so the listener needs the same array order to
                // map it back to a file.
                listener.onFontSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.fontNames.length;
    }

    public interface FontListener {
        void onFontSelected(int fontIndex);
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView fontText;

        public FontViewHolder(View itemView) {
            super(itemView);
            this.fontText = itemView.findViewById(R.id.fontText);
        }
    }
}
