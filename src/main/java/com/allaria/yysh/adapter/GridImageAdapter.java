/*
 * Feeds a RecyclerView with one ImageView per string in list, loaded by Glide, plus a trailing add
 * cell while the list holds fewer than selectMax entries. getItemCount and getItemViewType both
 * measure against list.size(), so when the add cell is present it is the last position. Add-cell
 * clicks go to addListener, and picture clicks go to itemListener. setList and setSelectMax do not
 * notify the RecyclerView, so a change shows only after the caller triggers a refresh.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked images (file paths or URLs) followed by an "add" cell while fewer than
 * selectMax are shown.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    /**
     * Called on add-cell clicks without a null check, so the listener given to the constructor
     * must not be null.
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;
    private final Context context;
    private final onAddPicClickListener addListener;
    private OnItemClickListener itemListener;
    private List<String> list = new ArrayList<>();
    private int selectMax = 9;

    public GridImageAdapter(Context context, onAddPicClickListener addListener) {
        this.context = context;
        this.addListener = addListener;
    }

    /**
     * Keeps the caller's list object itself, so later edits to it show on the next rebind; a null
     * list makes getItemCount throw.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemListener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: 3 paths with selectMax 9 give 4 items, the fourth being the add cell; 9 paths
        // give 9 items and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // The height is a quarter of the parent's width, e.g. 270 px for a 1080 px parent; before
        // the parent is measured its width is 0, so 80 dp is used instead.
        int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : (int) (80 * context.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
        int m = (int) (4 * context.getResources().getDisplayMetrics().density);
        lp.setMargins(m, m, m, m);
        image.setLayoutParams(lp);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        if (getItemViewType(position) == TYPE_ADD) {
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setBackgroundColor(Color.rgb(238, 238, 238));
            image.setImageResource(android.R.drawable.ic_input_add);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addListener.onAddPicClick();
                }
            });
        } else {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.TRANSPARENT);
            Glide.with(context).load(list.get(position)).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        // The position is read at click time rather than at bind time, so it
                        // follows later moves; it is RecyclerView.NO_POSITION (-1) while the item
                        // is being removed.
                        itemListener.onItemClick(holder.getAdapterPosition(), v);
                    }
                }
            });
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
