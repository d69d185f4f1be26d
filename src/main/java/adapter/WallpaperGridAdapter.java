/*
 * Feeds wallpaper thumbnails to an AdapterView. It inflates a wallpaper_item view only when no
 * recycled view is passed in, then fills it through WallpaperListAdapter.bindItem, which the
 * RecyclerView list also uses. Each inflated image view is remembered so that release can cancel
 * its Glide loads.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import launcher.launcher.note.R;
import model.WallpaperData;

/** Wallpaper thumbnails for a GridView; each item view's tag is its WallpaperData. */
public class WallpaperGridAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * This is a raw list, so each element must be a WallpaperData or getView throws
     * ClassCastException.
     */
    private final ArrayList wallpapers;
    private final ArrayList<ImageView> images = new ArrayList<>();

    public WallpaperGridAdapter(Activity activity, ArrayList wallpapers) {
        this.activity = activity;
        this.wallpapers = wallpapers;
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    @Override
    public Object getItem(int position) {
        return wallpapers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.wallpaper_item, parent, false);
            // An image view is added only when a view is inflated, so the list holds one entry per
            // created item view, not one per position, and a recycled view is never added twice.
            images.add((ImageView) convertView.findViewById(R.id.wallpaper_item_image));
        }
        WallpaperListAdapter.bindItem(activity, convertView, (WallpaperData) wallpapers.get(position));
        return convertView;
    }

    /** Stops the thumbnail loads and frees their images. */
    public void release() {
        for (ImageView image : images) {
            Glide.with(activity.getApplicationContext()).clear(image);
        }
        images.clear();
    }
}
