/*
 * Lets the user crop an image to wallpaper proportions and apply it as the home wallpaper, the
 * lock wallpaper, or both. The image comes from the intent's Uri, decoded from a file path, or
 * from the "wallpaper_data" extra, loaded by Glide from its url. onCreate fills the ScreenInfo
 * screen size before anything else. It then picks a crop mode from the image's shape: static
 * (screen width), static scroll (1.1 times the width) or scroll (twice the width). The set button
 * starts SetWallpaperTask, which crops on the UI thread, scales and applies in the background, and
 * reports back through ResultHandler messages 1001 (failure) and 1002 (success).
 */
package com.welrovan.theme.store;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.welrovan.cropper.CropImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import device.ScreenInfo;
import launcher.launcher.note.R;
import model.WallpaperData;
import target.ImageTarget;
import com.bumptech.glide.request.transition.Transition;
import utils.AppConfig;
import util.ToastUtil;
import utils.UriResolver;
import utils.WallpaperApplier;

public class WallpaperCropperActivity extends Activity {
    /**
     * Taken from the intent data. When it is non-null the image is decoded from its resolved path,
     * and after applying it is cached through WallpaperSetActivity.cacheWallpaper.
     */
    private Uri dataUri;
    /**
     * Bitmap decoded from dataUri. It stays null for wallpapers loaded by Glide and is recycled in
     * onDestroy.
     */
    private Bitmap sourceBitmap = null;
    /**
     * Uncropped image currently shown in the cropper: either sourceBitmap or the bitmap Glide
     * delivered. The refresh button, the resolution toast and the save step after applying all
     * read it.
     */
    private Bitmap originalBitmap;

    private WallpaperManager wallpaperManager;
    private RadioGroup cropperTypeGroup;
    private RadioButton scrollStaticButton;
    private RadioButton scrollButton;
    /**
     * Recomputes the crop frame whenever the mode changes. If ScreenInfo has no positive size, it
     * is initialised once more; if the size is still not positive, the ratio is left unchanged.
     * For a 1080x1920 screen the ratios are static 1080:1920, static scroll 1188:1920 and scroll
     * 2160:1920.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            boolean validWindowSize = true;
            if (ScreenInfo.screenWidth <= 0 || ScreenInfo.screenHeight <= 0) {
                ScreenInfo.init(WallpaperCropperActivity.this);
                if (ScreenInfo.screenWidth <= 0 || ScreenInfo.screenHeight <= 0) {
                    validWindowSize = false;
                }
            }
            if (validWindowSize) {
                if (checkedId == R.id.static_type) {
                    cropImageView.setAspectRatio(ScreenInfo.screenWidth, ScreenInfo.screenHeight);
                } else if (checkedId == R.id.static_scroll_type) {
                    cropImageView.setAspectRatio((int) (ScreenInfo.screenWidth * 1.1f), ScreenInfo.screenHeight);
                } else if (checkedId == R.id.scroll_type) {
                    cropImageView.setAspectRatio(ScreenInfo.screenWidth * 2, ScreenInfo.screenHeight);
                }
            }
        }
    };
    /**
     * When lock wallpapers are supported, a dialog asks which wallpaper to set. Otherwise type 1
     * (home only) is applied straight away. The task runs on the thread-pool executor, so it does
     * not wait behind other AsyncTasks on the serial executor.
     */
    private View.OnClickListener wallpaperSetClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (AppConfig.supportsLockWallpaper()) {
                new AlertDialog.Builder(WallpaperCropperActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(R.string.wallpaper_instructions)
                        .setItems(R.array.which_wallpaper_options, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                int type;
                                // Maps the dialog's item index to a task type: item 0 gives 1
                                // (home), item 1 gives 2 (lock), and any other index gives 3
                                // (both).
                                switch (which) {
                                    case 0:
                                        type = 1;
                                        break;
                                    case 1:
                                        type = 2;
                                        break;
                                    default:
                                        type = 3;
                                        break;
                                }
                                new SetWallpaperTask(WallpaperCropperActivity.this, type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            }
                        }).show();
                return;
            }
            new SetWallpaperTask(WallpaperCropperActivity.this, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    };
    private View.OnClickListener finishClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            finish();
        }
    };
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            // Reloads the uncropped bitmap, decoded from the Uri or loaded by Glide, into the
            // cropper.
            cropImageView.setImageBitmap(originalBitmap);
        }
    };
    private CropImageView cropImageView;
    private String imagePath;
    private ResultHandler handler;
    private WallpaperData wallpaperData;
    private boolean isWinnerLauncher;
    private View wallpaperInfoView;

    /**
     * ScreenInfo must hold a usable size before the decode below, because both sample-size
     * selection and every aspect ratio divide or multiply by it.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_wallpaper_cropper_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ScreenInfo.init(this);
        // Falls back to the default display's metrics when ScreenInfo reports a zero dimension.
        // Only positive values are copied, so a zero can remain and is caught by the check after
        // initCropSettings.
        if (ScreenInfo.screenWidth == 0 || ScreenInfo.screenHeight == 0) {
            WindowManager wm = getWindowManager();
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                DisplayMetrics metricsDisplay = new DisplayMetrics();
                display.getMetrics(metricsDisplay);
                if (metricsDisplay.widthPixels > 0) {
                    ScreenInfo.screenWidth = metricsDisplay.widthPixels;
                }
                if (metricsDisplay.heightPixels > 0) {
                    ScreenInfo.screenHeight = metricsDisplay.heightPixels;
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        wallpaperManager = WallpaperManager.getInstance(this);
        cropImageView = findViewById(R.id.CropImageView);
        ImageView finishIconBack = findViewById(R.id.back);
        ImageView refreshButton = findViewById(R.id.fresh);
        TextView tvSetWallpagerBack = findViewById(R.id.tv_set_wallpager_back);
        wallpaperInfoView = findViewById(R.id.wallpaper_info);
        // Shows the pixel size of sourceBitmap if it exists, otherwise of originalBitmap. It does
        // nothing while neither is loaded, for example before Glide finishes.
        wallpaperInfoView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int bitmapW;
                int bitmapH;
                if (sourceBitmap != null) {
                    bitmapW = sourceBitmap.getWidth();
                    bitmapH = sourceBitmap.getHeight();
                } else if (originalBitmap != null) {
                    bitmapW = originalBitmap.getWidth();
                    bitmapH = originalBitmap.getHeight();
                } else {
                    return;
                }
                ToastUtil.makeText(WallpaperCropperActivity.this, Toast.LENGTH_SHORT, "Wallpaper resolution: " + bitmapW + " x " + bitmapH).show();
            }
        });
        handler = new ResultHandler();
        // Both sources can be present at once. In that case the Uri bitmap is shown first and the
        // Glide result then replaces it.
        this.dataUri = getIntent().getData();
        this.wallpaperData = (WallpaperData) getIntent().getSerializableExtra("wallpaper_data");
        if (this.dataUri != null) {
            boolean error = false;
            try {
                String brand = Build.BRAND;
                if (TextUtils.equals("Xiaomi", brand)) {
                    imagePath = UriResolver.getPath(this, dataUri);
                } else {
                    imagePath = UriResolver.getPath(this, dataUri);
                }
                // On low ScreenInfo.totalMemory a two-pass decode is used. The first pass reads
                // only the bounds, and the second decodes with a sample size from integer
                // division. Example: a 4000x3000 file on a 1080x1920 screen gives max(4000/1080,
                // 3000/1920) = max(3, 1) = 3, which BitmapFactory may round down to a power of
                // two. An image within the screen keeps a sample size of 1.
                if (ScreenInfo.totalMemory < 1000000) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, options);

                    int h = options.outHeight;
                    int w = options.outWidth;

                    int inSampleSize = 1;
                    if (h > ScreenInfo.screenHeight || w > ScreenInfo.screenWidth) {
                        if (w > h) {
                            inSampleSize = Math.max(w / ScreenInfo.screenWidth, h / ScreenInfo.screenHeight);
                        } else {
                            inSampleSize = Math.max(h / ScreenInfo.screenHeight, w / ScreenInfo.screenWidth);
                        }
                    }

                    options.inSampleSize = inSampleSize;
                    options.inJustDecodeBounds = false;
                    sourceBitmap = BitmapFactory.decodeFile(imagePath, options);
                } else {
                    sourceBitmap = BitmapFactory.decodeFile(imagePath);
                }
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
                System.gc();
                error = true;
            } catch (Exception e) {
                e.printStackTrace();
                error = true;
            }
            if (error) {
                finish();
            }
            if (sourceBitmap == null) {
                ToastUtil.makeText(getApplicationContext(), R.string.error_can_t_load_photo, Toast.LENGTH_SHORT).show();
            }
            originalBitmap = sourceBitmap;
            cropImageView.setImageBitmap(sourceBitmap);
        }
        // True only when this app's package name equals the fixed value. It gates the Glide
        // preload and the branch in scaleBitmap. It is a separate flag from
        // WallpaperTabActivity.isWinnerLauncher.
        isWinnerLauncher = "com.winner.launcher".equals(getPackageName());
        cropImageView.initCropSettings();
        // A zero screen size would make every aspect ratio meaningless, so the error is reported
        // to analytics and the screen is closed. The setup below still runs because finish() does
        // not return.
        if (ScreenInfo.screenWidth == 0 || ScreenInfo.screenHeight == 0) {
            MobclickAgent.reportError(this, "WallpaperCropper_width_height == 0 " + ScreenInfo.screenWidth + " " + ScreenInfo.screenHeight);
            finish();
            ToastUtil.makeText(getApplicationContext(), R.string.error_can_t_load_photo, Toast.LENGTH_SHORT).show();
        }
        // Scroll mode (twice the screen width) is the default frame until the image's shape is
        // known.
        cropImageView.setAspectRatio(ScreenInfo.screenWidth * 2, ScreenInfo.screenHeight);
        cropImageView.applyCropSettings();
        this.cropperTypeGroup = findViewById(R.id.croppertype);
        scrollButton = findViewById(R.id.scroll_type);
        scrollStaticButton = findViewById(R.id.static_scroll_type);
        // Picks the default mode from the image's width-to-height ratio. Below 0.667 (taller than
        // about 2:3) it uses static scroll, otherwise scroll. Example: 1080x1920 gives 0.5625, so
        // static scroll; 1920x1080 gives 1.78, so scroll. The ratio is set by hand here because
        // the change listener is only attached at the registration call below.
        if (sourceBitmap != null) {
            float scale = ((float) sourceBitmap.getWidth()) / ((float) sourceBitmap.getHeight());
            if (scale < 0.667f) {
                scrollStaticButton.setChecked(true);
                cropImageView.setAspectRatio((int) (ScreenInfo.screenWidth * 1.1f), ScreenInfo.screenHeight);
            } else {
                scrollButton.setChecked(true);
                cropImageView.setAspectRatio(ScreenInfo.screenWidth * 2, ScreenInfo.screenHeight);
            }
        }
        // From here on, every setChecked call, including the one in the Glide callback, updates
        // the crop ratio through checkedChangeListener.
        cropperTypeGroup.setOnCheckedChangeListener(this.checkedChangeListener);
        findViewById(R.id.wallpaperset).setOnClickListener(this.wallpaperSetClickListener);
        finishIconBack.setOnClickListener(this.finishClickListener);
        tvSetWallpagerBack.setOnClickListener(this.finishClickListener);
        refreshButton.setOnClickListener(refreshClickListener);
        if (wallpaperData != null) {
            if (isWinnerLauncher) {
                // For this package the url is also preloaded into Glide's cache, in addition to
                // the sized load below.
                Glide.with(this).load(wallpaperData.url).preload();
            }
            // The image is loaded at its original size, without downscaling. The progress bar stays
            // visible until a bitmap arrives.
            findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
            // Only a BitmapDrawable result is used. Any other drawable type is ignored, and the
            // progress bar then stays visible. The mode choice matches the 0.667 rule above;
            // setChecked now also resets the frame through the listener.
            Glide.with(this).load(wallpaperData.url).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(new ImageTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                    Drawable original = (Drawable) resource;
                    if (original instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) original).getBitmap();
                        if (bitmap != null) {
                            float scale = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
                            if (scale < 0.667f) {
                                scrollStaticButton.setChecked(true);
                            } else {
                                scrollButton.setChecked(true);
                            }
                            // Kept uncropped so it can be saved under wallpaperData.name after
                            // applying.
                            originalBitmap = bitmap;
                            cropImageView.setImageBitmap(bitmap);
                            WallpaperCropperActivity.this.hideProgressBar();
                        } else {
                            finish();
                            ToastUtil.makeText(WallpaperCropperActivity.this, Toast.LENGTH_LONG, "Ooops! Time Out,try agian please!").show();
                        }
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable d) {

                }
            });
        }
    }

    /**
     * Turns the action-bar icon into an up arrow, which onOptionsItemSelected handles as a back
     * press.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getActionBar() != null) {
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    protected void hideProgressBar() {
        findViewById(R.id.progressBar1).setVisibility(View.GONE);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Applies the cropped image in the background. type is 1 for home, 2 for lock and 3 for both.
     * bitmap and checkedId are read in onPreExecute because views must be touched on the UI
     * thread. If cropping throws there, bitmap stays null and checkedId stays -1.
     */
    final class SetWallpaperTask extends AsyncTask<Void, Void, Boolean> {
        public int type;
        public Context context;
        Bitmap bitmap = null;
        ProgressBar progressBar;
        int checkedId = -1;

        public SetWallpaperTask(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            this.progressBar = findViewById(R.id.progressBar1);
            this.progressBar.setVisibility(View.VISIBLE);
            try {
                this.bitmap = cropImageView.getCroppedImage();
                this.checkedId = cropperTypeGroup.getCheckedRadioButtonId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Hides the progress bar whatever the result. Failure feedback arrives separately through
         * ResultHandler.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.INVISIBLE);
        }

        /**
         * For a known mode, the wallpaper's desired size is suggested to WallpaperManager and
         * WallpaperApplier.updateDesiredSize is called. A hot point with the same dimensions is
         * also built for WallpaperApplier. When checkedId matches no mode, hotPoint stays null and
         * no size is suggested. Returns true only after applying, posting 1002 and saving the
         * source.
         */
        protected Boolean doInBackground(Void... params) {
            try {
                PointF hotPoint = null;
                if (checkedId == R.id.static_type) {
                    hotPoint = new PointF(ScreenInfo.screenWidth, ScreenInfo.screenHeight);
                    wallpaperManager.suggestDesiredDimensions(ScreenInfo.screenWidth, ScreenInfo.screenHeight);
                    WallpaperApplier.updateDesiredSize(getApplicationContext());
                } else if (checkedId == R.id.scroll_type) {
                    hotPoint = new PointF(ScreenInfo.screenWidth * 2, ScreenInfo.screenHeight);
                    wallpaperManager.suggestDesiredDimensions(ScreenInfo.screenWidth * 2, ScreenInfo.screenHeight);
                    WallpaperApplier.updateDesiredSize(getApplicationContext());
                } else if (checkedId == R.id.static_scroll_type) {
                    hotPoint = new PointF(ScreenInfo.screenWidth * 1.1f, ScreenInfo.screenHeight);
                    wallpaperManager.suggestDesiredDimensions((int) (ScreenInfo.screenWidth * 1.1f), ScreenInfo.screenHeight);
                    WallpaperApplier.updateDesiredSize(getApplicationContext());
                }

                // Rescales the crop so its height equals the screen height before it is applied.
                bitmap = scaleBitmap(bitmap);
                // Type 1 sets only the home wallpaper. Type 3 sets home and lock through
                // WallpaperManager and the lock again through WallpaperApplier with 2. Type 2
                // sets only the lock wallpaper, through WallpaperApplier.
                if (type == 3) {
                    wallpaperManager.setBitmap(bitmap);
                    WallpaperApplier.setWallpaper(WallpaperCropperActivity.this, bitmap, hotPoint, 2);
                } else if (type == 1) {
                    wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                } else {
                    WallpaperApplier.setWallpaper(WallpaperCropperActivity.this, bitmap, hotPoint, type);
                }

                if (handler != null) {
                    handler.sendEmptyMessage(1002);
                }
                // The source is kept for reuse. A Uri image is cached, while a remote image is
                // saved uncropped under its name. dataUri takes priority when both are set.
                if (dataUri != null) {
                    WallpaperSetActivity.cacheWallpaper(WallpaperCropperActivity.this, dataUri);
                } else if (wallpaperData != null) {
                    WallpaperSetActivity.saveBitmap(originalBitmap, wallpaperData.name);
                }
                return true;
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
                System.gc();
                handler.sendEmptyMessage(1001);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(1001);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(1001);
                return false;
            }
            return false;
        }
    }

    /**
     * Created in onCreate on the main thread, so messages posted from doInBackground are handled
     * on the UI thread, where toasts and view changes are allowed. 1001 hides the progress bar and
     * reports failure; 1002 reports success.
     */
    final class ResultHandler extends Handler {
        ResultHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                findViewById(R.id.progressBar1).setVisibility(View.INVISIBLE);
                ToastUtil.makeText(getApplicationContext(), R.string.error_set_wallpaper_fail, Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 1002) {
                ToastUtil.makeText(getApplicationContext(), R.string.set_wallpaper_success, Toast.LENGTH_LONG).show();
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Scales uniformly so the height matches ScreenInfo.screenHeight. ratio = originalHeight /
     * screenHeight, the width is rounded and the height is truncated. Example: a 2160x3840 crop on
     * a 1920-pixel-high screen gives ratio 2.0 and a 1080x1920 result. A null input returns null.
     */
    public Bitmap scaleBitmap(Bitmap originBmp) {
        Bitmap resizeBmp = null;
        if (originBmp == null) {
            return resizeBmp;
        }

        int originalWidth = originBmp.getWidth();
        int originalHeight = originBmp.getHeight();
        float ratio = (float) originalHeight / ScreenInfo.screenHeight;

        String brand = Build.BRAND;
        if (isWinnerLauncher && (brand.equalsIgnoreCase("huawei") || brand.equalsIgnoreCase("honor"))) {
            resizeBmp = Bitmap.createScaledBitmap(originBmp, ScreenInfo.screenWidth, (int) (originalHeight / ratio), false);
        }
        resizeBmp = Bitmap.createScaledBitmap(originBmp, Math.round(originalWidth / ratio), (int) (originalHeight / ratio), false);

        return resizeBmp;
    }

    /**
     * Frees the Uri-decoded bitmap if it has not already been recycled, then requests a garbage
     * collection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }

        System.gc();
    }

    /**
     * The action-bar home item behaves like the back key. The call still falls through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
