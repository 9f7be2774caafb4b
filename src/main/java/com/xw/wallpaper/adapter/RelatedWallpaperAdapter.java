/*
 * Places wallpapers two to a row. Each row is a horizontal LinearLayout with two equal-weight
 * ImageViews, and the item count is the number of rows. Binding maps a row position to two list
 * indexes and hides the second image when the list has an odd length. Each image is bound through
 * ImageAdapter.bindWallpaper, so a tap opens the same detail screen.
 */
package com.xw.wallpaper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.xw.wallpaper.model.WallpaperInfoItem;

import java.util.ArrayList;

/**
 * 相关壁纸列表, 每行两张
 */
public class RelatedWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final int width;
    private final String wallpaperName;
    private ArrayList<WallpaperInfoItem> appList;

    public RelatedWallpaperAdapter(Context context, ArrayList<WallpaperInfoItem> appList, int width, String wallpaperName) {
        this.context = context;
        this.appList = appList;
        this.width = width;
        this.wallpaperName = wallpaperName;
    }

    public void setAppList(ArrayList<WallpaperInfoItem> appList) {
        this.appList = appList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        // The row height is 1.5 times the width, so a width of 300 px gives 450 px rows.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (1.5 * width)));
        for (int i = 0; i < 2; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setContentDescription(wallpaperName);
            // A weight of 1 on both images lets them share the row width equally.
            row.addView(imageView, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout row = (LinearLayout) holder.itemView;
        for (int i = 0; i < 2; i++) {
            ImageView imageView = (ImageView) row.getChildAt(i);
            // Row position 2 covers list indexes 4 and 5.
            int index = position * 2 + i;
            // INVISIBLE rather than GONE keeps the empty slot, so a lone last image stays
            // half-width. It also clears an image a recycled row showed before. With 5 items,
            // index 5 in row 2 is hidden.
            imageView.setVisibility(index < appList.size() ? View.VISIBLE : View.INVISIBLE);
            if (index < appList.size()) {
                ImageAdapter.bindWallpaper(context, imageView, appList.get(index));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Rounds up: 5 items give 3 rows, 4 give 2, and an empty or null list gives 0.
        return appList == null ? 0 : (appList.size() + 1) / 2;
    }
}
