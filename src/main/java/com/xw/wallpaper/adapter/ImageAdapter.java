/*
 * Shows wallpapers as fixed-size, center-cropped ImageViews built in code, one per item.
 * bindWallpaper loads each wallpaper's promote image and makes a tap open
 * WallpaperDetailPreviewActivity with the WallpaperInfoItem as an extra. RelatedWallpaperAdapter
 * calls the same static bindWallpaper, so both lists open the same detail screen.
 */
package com.xw.wallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xw.wallpaper.free.WallpaperDetailPreviewActivity;
import com.xw.wallpaper.model.WallpaperInfoItem;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final int width;
    private final int height;
    private ArrayList<WallpaperInfoItem> appList;

    public ImageAdapter(Context context, ArrayList<WallpaperInfoItem> appList, int width, int height) {
        this.context = context;
        this.appList = appList;
        this.width = width;
        this.height = height;
    }

    public void setAppList(ArrayList<WallpaperInfoItem> appList) {
        this.appList = appList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // width and height are the pixel sizes given to the constructor, so every cell has the
        // same size.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always builds the holder around an ImageView.
        bindWallpaper(context, (ImageView) holder.itemView, appList.get(position));
    }

    @Override
    public int getItemCount() {
        return appList == null ? 0 : appList.size();
    }

    /** 显示壁纸图片, 点击打开壁纸详情 */
    static void bindWallpaper(final Context context, ImageView imageView, final WallpaperInfoItem wallpaper) {
        // Sets a new click listener on each call, so a recycled view always opens the wallpaper it
        // currently shows.
        ImageLoader.getInstance().displayImage(wallpaper.promote_big_img_url, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WallpaperDetailPreviewActivity.class);
                // The receiving activity has to read the item under this same key.
                intent.putExtra("wallpaper_detail_app", wallpaper);
                context.startActivity(intent);
            }
        });
    }
}
