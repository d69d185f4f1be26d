/*
 * Shows a wallpaper preview and applies it, taking the image either from a local URI in the intent
 * data or from a WallpaperData extra that is downloaded while progress is shown. The local URI is
 * decoded at once with downsampling, while the remote entry loads its thumbnail first and then the
 * full-size image into the same view. Tapping set runs WallpaperSetTask, which takes the bitmap
 * currently shown, scales it, applies it through WallpaperApplier and caches a copy with a
 * thumbnail, reporting the outcome to the UI thread through ActivityHandler. onSlideProgress and
 * onImageScroll keep the slide button and the image's scroll ratio in step, and the edit button
 * hands exactly one of the two sources to WallpaperCropperActivity.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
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
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.welrovan.theme.store.progress.MyProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import download.ProgressCallback;
import download.ResourceDownloader;
import io.IoUtils;
import launcher.launcher.note.R;
import listener.LoadListener;
import device.ScreenInfo;
import model.WallpaperData;
import screen.ScreenSize;
import utils.AppConfig;
import utils.AppInitializer;
import util.ToastUtil;
import utils.UriResolver;
import utils.WallpaperApplier;

public class WallpaperSetActivity extends Activity
        implements SlideButton.SlideListener,
        ViewTreeObserver.OnGlobalLayoutListener,
        View.OnClickListener, TransformSetImageView.OnScrollListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Created in onCreate on the main thread, so the 1001 and 1002 messages sent from
     * WallpaperSetTask's background thread are handled on the UI thread.
     */
    private ActivityHandler handler;
    private TransformSetImageView imageView;
    private SlideButton slideButton;
    /**
     * Resolved from dataUri in onCreate and used only for the preview decode there.
     */
    private String imagePath;
    /**
     * Local image source from the intent; it is cleared when the edit button passes wallpaperData
     * to the cropper, after which a set task saves through saveBitmap instead of cacheWallpaper.
     */
    private Uri dataUri;
    private FrameLayout rootLayout;
    private WallpaperData wallpaperData;
    MyProgressBar progressBar;

    /**
     * Writes the bitmap as strFileName plus ".jpg" at JPEG quality 100 in
     * AppInitializer.wallpaperDir, then decodes that file back and stores a PNG thumbnail named
     * strFileName plus ".png". mkdir creates only the last directory level, so the parent of
     * wallpaperDir has to exist already.
     */
    public static void saveBitmap(Bitmap bitmap, String strFileName) throws IOException {
        FileOutputStream fileOutputStream = null;
        File file = new File(AppInitializer.wallpaperDir);
        if (!file.exists()) {
            file.mkdir();
        }
        String fileName = strFileName + ".jpg";
        File jpgFile = new File(file, fileName);
        try {
            try {
                fileOutputStream = new FileOutputStream(jpgFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // The stream is flushed and closed even when compress throws; an IOException from
            // flush or close propagates to the caller.
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        }
        // The thumbnail is built from the JPEG just written rather than the in-memory bitmap, and
        // is saved with true as its last argument, unlike the false passed by cacheWallpaper.
        AppInitializer.saveThumbnail(AppInitializer.decodeBitmap(jpgFile.getPath()), strFileName + ".png", true);
    }

    /**
     * Copies the image behind dataUri byte for byte into wallpaperDir under its original file name
     * and saves a PNG thumbnail decoded from the resolved path. It returns early, with no copy and
     * no thumbnail, when the URI or resolved path is null, when a file of that name is already
     * cached, or when a file URI points inside the app's own data directory.
     */
    public static void cacheWallpaper(Activity activity, Uri dataUri) {
        if (dataUri == null) {
            return;
        }
        String filePath = "";
        if (TextUtils.equals("Xiaomi", Build.BRAND)) {
            filePath = UriResolver.getPath(activity, dataUri);
        } else {
            filePath = UriResolver.getPath(activity, dataUri);
        }
        if (filePath == null) {
            return;
        }
        // For example, "/sdcard/Pictures/sea.jpg" gives fileName "sea" and lastSegment "/sea.jpg".
        int startIndex = filePath.lastIndexOf("/");
        int endIndex = filePath.lastIndexOf(".");
        // When there is no dot, or the last dot comes before the last slash, the whole final
        // segment is kept: "/sdcard/dir.v2/sea" gives fileName "sea", because the dot in "dir.v2"
        // lies before the last slash.
        if (endIndex <= startIndex) {
            endIndex = filePath.length();
        }
        String fileName = filePath.substring(startIndex + 1, endIndex);
        String lastSegment = filePath.substring(startIndex);
        // This name-based check lets a repeat call skip both the decode and the copy; the same
        // existence test is made again just before writing.
        if (new File(AppInitializer.wallpaperDir + lastSegment).exists()) {
            return;
        }
        // Decoded from the resolved path before any copying, so the thumbnail does not depend on
        // the copy succeeding.
        Bitmap bitmapCache = AppInitializer.decodeBitmap(filePath);
        // Open the source by scheme: content, file (including android_asset) or http
        String scheme = dataUri.getScheme();
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        if ("content".equals(scheme)) {
            try {
                inputStream = activity.getContentResolver().openInputStream(dataUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("file".equals(scheme)) {
            List<String> pathSegments = dataUri.getPathSegments();
            if (pathSegments != null && pathSegments.size() > 1
                    && "android_asset".equals(pathSegments.get(0))) {
                AssetManager assets = activity.getAssets();
                StringBuilder assetPath = new StringBuilder();
                for (int i = 1; i < pathSegments.size(); i++) {
                    if (i > 1) {
                        assetPath.append("/");
                    }
                    assetPath.append(pathSegments.get(i));
                }
                try {
                    inputStream = assets.open(assetPath.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                File sourceFile = new File(dataUri.getPath());
                // A file URI whose canonical path lies in the app's data directory is not copied,
                // and the method returns before the thumbnail step.
                if (isInsideAppDataDir(activity, sourceFile)) {
                    return;
                }
                try {
                    inputStream = new FileInputStream(sourceFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if ("http".equals(scheme)) {
            try {
                connection = (HttpURLConnection) new URL(dataUri.toString()).openConnection();
                connection.setDoInput(true);
                // Only the connect timeout is set, to 6000 ms; reads keep the connection's default
                // timeout.
                connection.setConnectTimeout(6000);
                connection.connect();
                inputStream = connection.getInputStream();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        OutputStream out = null;
        try {
            // lastSegment keeps its leading "/", so it is appended to wallpaperDir directly.
            File destFile = new File(AppInitializer.wallpaperDir + lastSegment);
            // A null inputStream, from an unmatched scheme or a failed open, skips the copy but
            // still reaches the thumbnail step.
            if (!destFile.exists() && inputStream != null) {
                out = new FileOutputStream(destFile);
                byte[] buf = new byte[2048];
                // Copies in 2048-byte chunks until read returns -1; a read of 0 also ends the
                // loop.
                while (true) {
                    int read = inputStream.read(buf);
                    if (read <= 0) {
                        break;
                    } else {
                        out.write(buf, 0, read);
                    }
                }
                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally so an interrupted copy leaves neither open, and
            // the HTTP connection is disconnected only after its stream is closed.
            IoUtils.closeOutputStream(out);
            IoUtils.closeInputStream(inputStream);
        }
        if (connection != null) {
            connection.disconnect();
        }
        // The thumbnail takes fileName without its extension, so "sea.jpg" yields "sea.png".
        AppInitializer.saveThumbnail(bitmapCache, fileName + ".png", false);
    }

    /**
     * Compares canonical paths, so symlinks and ".." segments are resolved before the prefix test.
     * Appending the separator stops a sibling such as "/data/data/appX" from matching
     * "/data/data/app". If canonicalisation fails it answers true, which makes the caller skip the
     * copy.
     */
    private static boolean isInsideAppDataDir(Context context, File file) {
        try {
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is made fullscreen with translucent bars, and the layout flags below let
        // content extend under the status and navigation bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When AppConfig.adjustLayoutAttributes is set, content may also extend into the display
        // cutout along the short edges.
        if (AppConfig.adjustLayoutAttributes) {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(layoutParams);
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // From Lollipop on, the translucent flags are swapped for fully transparent bars drawn by
        // the window itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // One specific device model gets the translucent flags added back after the Lollipop
        // branch cleared them.
        if (TextUtils.equals("HUAWEI TAG-AL00", Build.MODEL)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.set_wallpaper_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ScreenInfo.init(this);
        WallpaperManager.getInstance(this);
        imageView = findViewById(R.id.set_wallpaper_largeImageview);
        ImageView backButton = findViewById(R.id.back);
        ImageView editButton = findViewById(R.id.edit);
        progressBar = findViewById(R.id.progressBar1);
        slideButton = findViewById(R.id.slide_button);
        View actionBar = findViewById(R.id.action_bar);
        // The action bar's top margin is set to the status bar height so it sits below the status
        // bar, which the fullscreen layout flags let content overlap.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) actionBar.getLayoutParams();
        params.topMargin = AppConfig.getStatusBarHeight(this);
        handler = new ActivityHandler();
        dataUri = getIntent().getData();
        wallpaperData = (WallpaperData) getIntent().getSerializableExtra("wallpaper_data");
        // Local source: decoded here on the main thread, with the progress bar hidden because
        // nothing is downloaded.
        if (dataUri != null) {
            try {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                if (TextUtils.equals("Xiaomi", Build.BRAND)) {
                    imagePath = UriResolver.getPath(this, dataUri);
                } else {
                    imagePath = UriResolver.getPath(this, dataUri);
                }
                // A bounds-only decode reads the image size without allocating pixels, so a sample
                // size can be chosen first.
                BitmapFactory.Options bop = new BitmapFactory.Options();
                bop.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, bop);
                int hRatio = bop.outWidth;
                int vRatio = bop.outHeight;
                // The limit is twice the screen width by one screen height, and integer division
                // rounds each ratio down. With a 1080x1920 screen the limit is 2160x1920, so a
                // 4400x2000 image gives max(4400/2160, 2000/1920) = max(2, 1) = 2, halving each
                // side.
                int maxWidth = ScreenInfo.screenWidth * 2;
                if (hRatio > maxWidth || vRatio > ScreenInfo.screenHeight) {
                    hRatio /= maxWidth;
                    vRatio /= ScreenInfo.screenHeight;
                    bop.inSampleSize = Math.max(hRatio, vRatio);
                } else {
                    bop.inSampleSize = 1;
                }
                bop.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath, bop);
                // When the path decode yields nothing, the URI is opened as a file descriptor and
                // decoded at full size without the sample size; try-with-resources closes the
                // descriptor, and any failure leaves the view without an image.
                if (bitmap == null) {
                    try (ParcelFileDescriptor fd = getContentResolver().openFileDescriptor(dataUri, "r")) {
                        bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, null);
                    } catch (Exception e) {
                    }
                }
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
        // Remote source: the progress bar stays visible while the thumbnail, if any, is shown and
        // the full image downloads.
        if (wallpaperData != null) {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(wallpaperData.thumbnailUrl)) {
                Glide.with(this).load(wallpaperData.thumbnailUrl).into(imageView);
            }
            // Progress is registered under wallpaperData.url, and each percent is posted to the UI
            // thread as a ProgressRunnable; onDestroy removes the listener by the same URL.
            ResourceDownloader.addProgressListener(wallpaperData.url, new ProgressCallback(){

                @Override
                public void onProgress(int percent) {
                    ProgressRunnable runnable = new ProgressRunnable(WallpaperSetActivity.this, percent);
                    runOnUiThread(runnable);
                }
            });
            // SIZE_ORIGINAL keeps Glide from scaling to the view size, so the bitmap
            // WallpaperSetTask later takes is at full resolution, and loading into the same
            // imageView replaces the thumbnail. Only success hides the progress bar; on failure it
            // stays visible.
            Glide.with(this).load(wallpaperData.url).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).listener(
                    new LoadListener<Drawable>(){

                        @Override
                        public void onLoaded(Object obj) {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailed() {
                        }
                    }).into(imageView);
        }
        findViewById(R.id.wallpaperset).setOnClickListener(this);
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        imageView.setOnScrollListener(this);
        slideButton.setSlideListener(this);
        rootLayout = findViewById(android.R.id.content);
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public final void onGlobalLayout() {
    }

    public final void onSlideProgress(float progress) {
        slideButton.setProgress(progress);
    }

    /**
     * Turns progress into a scroll ratio: progress 25 with a maxProgress of 100 gives 0.25. The
     * 1.0f factor makes the division floating point, since 25 / 100 in ints would be 0.
     */
    public final void onImageScroll(int progress) {
        if (imageView != null) {
            imageView.setScrollRatio(progress * 1.0f / slideButton.maxProgress);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other results go to super, and an OK result with no data returns without calling super.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (data == null) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // With lock-screen support, the dialog's choice maps 0 to mode 1, 1 to mode 2 and anything
        // else to mode 3, which WallpaperSetTask applies as both 1 and 2; without it, mode 1 is
        // used directly.
        if (id == R.id.wallpaperset) {
            if (AppConfig.supportsLockWallpaper()) {
                new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(R.string.wallpaper_instructions).setItems(R.array.which_wallpaper_options, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        int targetWhich;
                        if (which == 0) {
                            targetWhich = 1;
                        } else if (which == 1) {
                            targetWhich = 2;
                        } else {
                            targetWhich = 3;
                        }
                        // Running on the thread pool executor means the task does not wait behind
                        // other AsyncTasks on the default serial executor.
                        new WallpaperSetTask(WallpaperSetActivity.this, targetWhich).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    }
                }).show();
            } else {
                new WallpaperSetTask(this, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        } else if (id == R.id.back) {
            finish();
        } else if (id == R.id.edit) {
            Intent intent = new Intent(this, WallpaperCropperActivity.class);
            // Exactly one source goes to the cropper, preferring wallpaperData; clearing the other
            // field also changes which caching path a later WallpaperSetTask takes.
            if (wallpaperData != null) {
                intent.putExtra("wallpaper_data", wallpaperData);
                dataUri = null;
            }
            if (dataUri != null) {
                intent.setData(dataUri);
                wallpaperData = null;
            }
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // The global layout listener and the download progress listener added in onCreate are
        // removed here.
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (wallpaperData != null) {
            ResourceDownloader.removeProgressListener(wallpaperData.url);
        }
        ScreenSize.release(this);
        System.gc();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Analytics session reporting is paired between onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Applies the shown image as wallpaper: onPreExecute takes the bitmap on the UI thread,
     * doInBackground scales, applies and caches it, and onPostExecute hides the waiting view. The
     * user learns the outcome from handler messages, not from the Boolean result.
     */
    final class WallpaperSetTask extends AsyncTask<Void, Void, Boolean> {
        Bitmap croppedBitmap = null;
        public Context context;
        public int targetMode;

        public WallpaperSetTask(Context context, int targetMode) {
            this.context = context;
            this.targetMode = targetMode;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            findViewById(R.id.watting).setVisibility(View.VISIBLE);
            try {
                // The view's drawable must be a BitmapDrawable; otherwise the cast fails, the
                // exception is logged and croppedBitmap stays null for doInBackground.
                croppedBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected final Boolean doInBackground(Void... params) {
            Throwable e;
            try {
                // The target size matches the preview's decode limit: twice the screen width by
                // one screen height.
                PointF size = new PointF(ScreenInfo.screenWidth * 2, ScreenInfo.screenHeight);
                Bitmap scaledBitmap = WallpaperApplier.scaleToSize(croppedBitmap, size);
                WallpaperApplier.prepare(WallpaperSetActivity.this);
                // Mode 3 applies the same scaled bitmap twice, first as mode 1 and then as mode 2.
                if (targetMode == 3) {
                    WallpaperApplier.setWallpaper(WallpaperSetActivity.this, scaledBitmap, size, 1);
                    WallpaperApplier.setWallpaper(WallpaperSetActivity.this, scaledBitmap, size, 2);
                } else {
                    WallpaperApplier.setWallpaper(WallpaperSetActivity.this, scaledBitmap, size, targetMode);
                }
                // The success message is sent before caching; cacheWallpaper handles its own
                // errors, while an IOException from saveBitmap reaches the catch below and also
                // sends 1001.
                if (handler != null) {
                    handler.sendEmptyMessage(1002);
                }
                if (dataUri != null) {
                    cacheWallpaper(WallpaperSetActivity.this, dataUri);
                } else if (wallpaperData != null) {
                    saveBitmap(scaledBitmap, wallpaperData.name);
                }
                return true;
            } catch (OutOfMemoryError e2) {
                e = e2;
                System.gc();
            } catch (IOException e3) {
                e = e3;
            } catch (Exception e4) {
                e4.printStackTrace();
                handler.sendEmptyMessage(1001);
                return false;
            }
            e.printStackTrace();
            handler.sendEmptyMessage(1001);
            return false;
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Hidden whatever the result; on failure the handler's 1001 branch hides it as well.
            findViewById(R.id.watting).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turns task results into toasts on the UI thread: 1001 hides the waiting view and shows the
     * failure message, and 1002 shows the success message. The two checks are independent ifs, and
     * every message is then passed on to the base handler.
     */
    final class ActivityHandler extends Handler {
        @Override
        public final void handleMessage(Message message) {
            if (message.what == 1001) {
                findViewById(R.id.watting).setVisibility(View.INVISIBLE);
                ToastUtil.makeText(getApplicationContext(), R.string.error_set_wallpaper_fail, Toast.LENGTH_SHORT).show();
            }
            if (message.what == 1002) {
                ToastUtil.makeText(getApplicationContext(), R.string.set_wallpaper_success, Toast.LENGTH_LONG).show();
            }
            super.handleMessage(message);
        }
    }
}
