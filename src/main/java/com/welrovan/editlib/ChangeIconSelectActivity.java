/*
 * Fills a plain ListView from the icon_shapes string array. The array is read on a new thread and
 * posted to the main thread through ActionRunnable, and onListLoaded replaces the adapter's rows
 * with it. Only after a row is tapped does the activity finish with a result.
 */
package com.welrovan.editlib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import app.listeners.ActionRunnable;
import launcher.launcher.note.R;

/**
 * Pick an icon shape: the shapes are read off the main thread and listed; a tap returns the shape
 * name as EXTRA_THEME_ICONSHAPE with RESULT_OK (the theme page asks with request 414).
 */
public class ChangeIconSelectActivity extends Activity implements AdapterView.OnItemClickListener {
    public ListView mList;
    ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
        setContentView(mList);
        Resources res = getResources();
        // Resources are obtained on the main thread; only the array read runs on the new thread.
        // The ArrayList copy is the list that gets posted back.
        new Thread(() -> runOnUiThread(new ActionRunnable(this,
                new ArrayList<>(Arrays.asList(res.getStringArray(R.array.icon_shapes))), 3))).start();
    }

    /**
     * Clearing first means a repeated load replaces the rows instead of appending to them.
     */
    public static void onListLoaded(ChangeIconSelectActivity activity, ArrayList list) {
        activity.mAdapter.clear();
        activity.mAdapter.addAll(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The returned extra is the text of the tapped row; until the list arrives there are no
        // rows to tap.
        setResult(RESULT_OK, new Intent().putExtra("EXTRA_THEME_ICONSHAPE", mAdapter.getItem(position)));
        finish();
    }
}
