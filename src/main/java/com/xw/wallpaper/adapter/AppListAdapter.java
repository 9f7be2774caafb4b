/*
 * Shows recommended apps as rows, each with an icon loaded through Universal Image Loader and a
 * name. Tapping a row opens the app if it is installed, or its Google Play page if not. The layout
 * and view ids are looked up by name through DynamicLoader, so the row layout has to provide views
 * named app_item_icon and app_item_name.
 */
package com.xw.wallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xw.wallpaper.model.AppInfoItem;
import com.xw.wallpaper.utils.CommUtils;
import com.xw.wallpaper.utils.DynamicLoader;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppHolder> {
    private final Context context;
    private final DynamicLoader dl;
    /**
     * May be null, in which case getItemCount reports 0 rows.
     */
    private ArrayList<AppInfoItem> appList;

    public AppListAdapter(Context context, ArrayList<AppInfoItem> appList) {
        this.context = context;
        this.appList = appList;
        dl = DynamicLoader.getInstance(context);
    }

    /**
     * Only swaps the reference; the caller still has to notify the adapter before the list
     * redraws.
     */
    public void setAppList(ArrayList<AppInfoItem> appList) {
        this.appList = appList;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes false so that the RecyclerView, not the inflater, attaches the row to parent.
        return new AppHolder(LayoutInflater.from(context).inflate(dl.getLayout("app_list_item"), parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        // Captured as final for the click listener; binding sets a new listener every time, so a
        // recycled row opens its current app, not an earlier one.
        final AppInfoItem app = appList.get(position);
        holder.name.setText(app.app_name);
        // Universal Image Loader has to be initialised with a configuration before this call, or
        // displayImage throws.
        ImageLoader.getInstance().displayImage(app.icon_url, holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已安装则打开, 否则去商店页
                if (CommUtils.existApp(context, app.package_name)) {
                    CommUtils.startApp(context, app.package_name);
                } else {
                    CommUtils.go2GooglePlay(context, app.package_name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList == null ? 0 : appList.size();
    }

    class AppHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        AppHolder(View itemView) {
            super(itemView);
            // Runs once per holder, so the name lookups are not repeated on every bind.
            icon = (ImageView) itemView.findViewById(dl.getId("app_item_icon"));
            name = (TextView) itemView.findViewById(dl.getId("app_item_name"));
        }
    }
}
