package com.welrovan.theme.store;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import launcher.launcher.note.R;
import model.ThemeData;

/**
 * The download page of an online theme (the "theme_data" extra). Its background is blurred from
 * the theme's preview once Glide has loaded it.
 */
public class ThemeDownloadActivity extends AppCompatActivity {
    View blurTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_download_activity);
        blurTarget = findViewById(R.id.theme_download_root);
        ThemeData themeData = (ThemeData) getIntent().getSerializableExtra("theme_data");
        ((TextView) findViewById(R.id.theme_download_name)).setText(themeData.name);
        ((RequestBuilder) Glide.with(this).load(themeData.previewUrl)).into(new ThemeDownloadTarget(this));
    }
}
