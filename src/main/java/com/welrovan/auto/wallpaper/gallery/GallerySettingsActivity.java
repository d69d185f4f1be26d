/*
 * Builds a multiple-choice ListView in code, then starts one background thread. That thread first
 * posts the stored album set and then the sorted folder names to the main thread through
 * ActionRunnable. onSetLoaded and onListLoaded both re-run checkSelected, so the checks end up
 * right whichever arrives last. Each tap rewrites the whole stored set.
 */
package com.welrovan.auto.wallpaper.gallery;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.listeners.ActionRunnable;
import prefs.CustomPrefs;

/**
 * Auto-wallpaper gallery settings: the albums (folders under the public Pictures folder) with the
 * ones the wallpaper rotates through checked. Both the chosen set and the album list are read off
 * the main thread; a tap toggles an album and stores the set.
 */
public class GallerySettingsActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Preference key of the chosen album names, used for both the read on the thread and the
     * writes in onItemClick.
     */
    static final String PREF_ALBUMS = "pref_auto_wallpaper_albums";
    public ListView mList;
    ArrayAdapter<String> mAdapter;
    /**
     * Starts empty and is replaced by the loaded set. It can hold names of albums whose folder no
     * longer exists; those stay stored but are never shown.
     */
    Set<String> mSelected = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList = new ListView(this);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
        setContentView(mList);
        // The preferences object and the Pictures path are obtained on the main thread; the reads
        // themselves happen on the new thread.
        SharedPreferences prefs = CustomPrefs.prefs(this);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        new Thread(() -> {
            // The set is copied because the set returned by getStringSet must not be modified, and
            // mSelected is changed by taps.
            runOnUiThread(new ActionRunnable(this, new HashSet<>(prefs.getStringSet(PREF_ALBUMS, Collections.emptySet())), 1));
            ArrayList<String> albums = new ArrayList<>();
            // listFiles returns null when the folder is missing or unreadable, which leaves the
            // album list empty.
            File[] dirs = pictures.listFiles(File::isDirectory);
            if (dirs != null) {
                for (File dir : dirs) {
                    albums.add(dir.getName());
                }
            }
            // Sorts in natural String order, so uppercase names come before lowercase ones.
            Collections.sort(albums);
            runOnUiThread(new ActionRunnable(this, albums, 2));
        }).start();
    }

    public static void onSetLoaded(GallerySettingsActivity activity, Set set) {
        activity.mSelected = set;
        activity.checkSelected();
    }

    public static void onListLoaded(GallerySettingsActivity activity, ArrayList list) {
        activity.mAdapter.clear();
        activity.mAdapter.addAll(list);
        activity.checkSelected();
    }

    /**
     * Sets each row's check from set membership; with an empty set, every row is unchecked.
     */
    private void checkSelected() {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            mList.setItemChecked(i, mSelected.contains(mAdapter.getItem(i)));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In CHOICE_MODE_MULTIPLE the ListView flips the row's check before calling this method,
        // so isItemChecked already reports the new state.
        if (mList.isItemChecked(position)) {
            mSelected.add(mAdapter.getItem(position));
        } else {
            mSelected.remove(mAdapter.getItem(position));
        }
        // Stores a fresh copy so later changes to mSelected do not touch the set handed to the
        // editor.
        CustomPrefs.prefs(this).edit().putStringSet(PREF_ALBUMS, new HashSet<>(mSelected)).apply();
    }
}
