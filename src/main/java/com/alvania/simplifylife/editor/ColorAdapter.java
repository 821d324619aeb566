/*
 * RecyclerView adapter over a fixed int array of colours. Each row's view takes its colour as
 * background, and a tap reports the row's index, not the colour, so the listener has to look the
 * colour up itself.
 */
package com.alvania.simplifylife.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvania.simplifylife.R;

/**
 * Row of colour squares. Tapping one passes its position to the context, which must implement
 * ColorListener.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    public LayoutInflater inflater;
    public ColorListener listener;
    public int[] colors;

    public ColorAdapter(Context ctx, int[] colors) {
        this.inflater = LayoutInflater.from(ctx);
        // Throws ClassCastException at construction if the context does not implement
        // ColorListener.
        this.listener = (ColorListener) ctx;
        this.colors = colors;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.item_color, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, final int position) {
        holder.colorView.setBackgroundColor(this.colors[position]);
        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time and stays valid as long as the colors array is
                // not replaced.
                listener.onPaletteColorSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the array length, so an empty array shows nothing.
        return this.colors.length;
    }

    public interface ColorListener {
        void onPaletteColorSelected(int colorIndex);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public View colorView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            this.colorView = itemView.findViewById(R.id.colorView);
        }
    }
}
