/*
 * Shows wallpapers in a RecyclerView through a plain holder. Each bind fills the item with the
 * shared bindItem and sets a click listener that starts one of two activities with the wallpaper
 * as an extra. bindItem is package-visible so the grid adapter fills its items the same way.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welrovan.theme.store.WallpaperCropperActivity;
import com.welrovan.theme.store.WallpaperSetActivity;
import com.welrovan.theme.store.WallpaperTabActivity;

import java.util.ArrayList;

import launcher.launcher.note.R;
import model.WallpaperData;

/** Wallpaper thumbnails; a tap opens the wallpaper for setting. */
public class WallpaperListAdapter extends RecyclerView.Adapter<WallpaperListAdapter.Holder> {
    private final Activity activity;
    /**
     * This is a raw list, so each element must be a WallpaperData or the cast in onBindViewHolder
     * throws.
     */
    private final ArrayList wallpapers;

    public WallpaperListAdapter(Activity activity, ArrayList wallpapers) {
        this.activity = activity;
        this.wallpapers = wallpapers;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.wallpaper_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        WallpaperData data = (WallpaperData) wallpapers.get(position);
        bindItem(activity, holder.itemView, data);
        // A new listener is set on every bind, so a recycled item view opens the wallpaper now at
        // this position, not the one it showed before.
        holder.itemView.setOnClickListener(v -> {
            // A static flag picks the target: WallpaperCropperActivity when isWinnerLauncher is
            // true, otherwise WallpaperSetActivity.
            Intent intent = new Intent(activity, WallpaperTabActivity.isWinnerLauncher ? WallpaperCropperActivity.class : WallpaperSetActivity.class);
            intent.putExtra("wallpaper_data", data);
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    /** Fills a wallpaper_item view: name, thumbnail, and the data as its tag. */
    static void bindItem(Activity activity, View item, WallpaperData data) {
        // The tag lets code that holds only the item view read its WallpaperData back.
        item.setTag(data);
        ((TextView) item.findViewById(R.id.wallpaper_item_name)).setText(data.name);
        // Glide.with(activity) ties the load to the activity's lifecycle, and centerCrop fills the
        // image view by cutting off the overflow.
        Glide.with(activity).load(data.thumbnailUrl).centerCrop().into((ImageView) item.findViewById(R.id.wallpaper_item_image));
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
