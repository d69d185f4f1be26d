/*
 * Shows one theme in a preview screen and lets the user like, delete or apply it. onCreate reads a
 * serialized ThemeData, a list position and a background colour from the launching intent, sizes
 * the preview from the screen height, and bindPreview fills it from another package's resources,
 * the app icon, a Glide download or this app's own drawables. Applying sends an ACTION_APPLY_THEME
 * broadcast and shows an ApplyingDialog. The dialog stays until a broadcast ending in
 * _THEME_APPLY_FINISH_ACTION reaches the receiver, which calls onThemeApplied. Icon-shape choices
 * arrive through onActivityResult, and back or the finish icon may ask for confirmation before
 * leaving when the choice differs from the applied shape.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;

import device.ScreenInfo;
import data.ThemeLikeStore;
import dialog.ConfirmDialog;
import graphics.PlaceholderDrawable;
import launcher.launcher.note.R;
import model.ThemeData;
import prefs.PrefsUtils;
import task.AsyncTasks;
import util.ApplyingDialog;
import util.BitmapUtils;
import util.BlurUtils;
import util.ToastUtil;
import util.Utilities;
import utils.AppInitializer;
import utils.WallpaperApplier;
import widget.WeatherWidgetUtils;

/**
 * The activity is its own click listener for the finish, apply and delete views, and its own
 * global-layout listener, which keeps the preview size in step with the screen.
 */
public class ThemeApplyActivity extends AppCompatActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener{

    /**
     * Decoded previews keyed by theme package name. Each value is a one-element array, so an entry
     * can be stored before its bitmap has been decoded.
     */
    private HashMap<String, Bitmap[]> bitmapCache;
    /**
     * Packages whose cached bitmap in bitmapCache is the app icon rather than a real preview.
     * bindPreview uses this to centre the icon instead of stretching it.
     */
    private ArrayList<String> loadedPackages;
    private PackageManager packageManager;
    private TextView categoryTitleText;
    private LinearLayout picContainer;
    private ImageView previewImage;
    private TextView themeNameView;
    private RelativeLayout downloadRoot;
    /**
     * Width of the preview image before padding, set to 0.52 of contentWidth in onCreate and again
     * in onGlobalLayout.
     */
    private int previewWidth;
    private BroadcastReceiver themeReceiver;
    private FrameLayout contentFrame;
    private ImageView deleteButton;
    private View pictureItemView;
    private View finishIcon;
    private Button downloadButton;
    /**
     * Solid colour used to build the blurred background behind icon previews; taken from the
     * theme_icon_bg_color extra.
     */
    private int iconBgColor;
    /**
     * Computed from ScreenInfo.screenHeight minus 74dp, 48dp and, where present, the navigation
     * bar height. It is also passed to the bitmap decoder as the second size bound.
     */
    private int contentWidth;
    private Button iconShapeButton;
    /**
     * Icon shape chosen on the shape screen. It starts as "", is replaced in onActivityResult, and
     * is set to null once an apply has been sent.
     */
    private String selectedIconShape = "";
    /**
     * Boxed so it stays null until a shape result arrives; it goes out with
     * EXTRA_THEME_ICONSHAPE_FILL_ALL only when a shape is pending.
     */
    private Boolean fillAllIconShape;
    /**
     * Drawable names tried in this order when a theme package has no theme_preview1 string naming
     * its preview.
     */
    public static final String[] PREVIEW_NAMES = {"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};
    /**
     * Set by the delayed apply runnable after a wallpaper has been set, so the following run skips
     * the wallpaper and sends the broadcast instead.
     */
    private boolean wallpaperReady=false;
    ThemeData themeData;
    /**
     * onGlobalLayout does nothing until this is true; markLayoutReady sets it.
     */
    boolean layoutReady=false;
    /**
     * Set once an apply or a confirm prompt has happened, so the back and finish handlers show the
     * prompt at most once.
     */
    boolean applyRequested=false;
    /**
     * Must be true for the confirm prompt to appear; each prompt clears it.
     */
    boolean canApply=false;
    /**
     * Icon shape currently applied, read from preferences in onResume only when the theme is
     * marked applied, and compared with selectedIconShape.
     */
    String currentIconShape="";
    /**
     * List position from the launching intent, sent back in the apply and uninstall broadcasts.
     */
    int position;
    LinearLayout likeButton;
    /**
     * Non-null while an apply is in progress: back presses are ignored, and onThemeApplied only
     * reacts while it is set.
     */
    private ApplyingDialog applyingDialog;
    TextView likeNumView;
    ImageView loveIcon;
    int likeNum;
    boolean isLiked;
    private PlaceholderDrawable placeholderDrawable;
    /**
     * Set from extra_color_wallpaper; when true the colour wallpaper container is shown and the
     * picture container is hidden.
     */
    public boolean colorWallpaper=false;

    /**
     * Static setter for layoutReady, which gates the resizing in onGlobalLayout.
     */
    static void markLayoutReady(ThemeApplyActivity activity) {
        activity.layoutReady = true;
    }

    /**
     * Inflates the picture item and sizes its image before inserting it as the first child of
     * picContainer. previewWidth must already be set, as onCreate does before calling this.
     * Example: previewWidth 913 at density 2.0 gives width 913 + 28 = 941 and height 80 +
     * (int)(913 × 1.7778) = 80 + 1623 = 1703.
     */
    private void addPreviewView() {
        pictureItemView = View.inflate(this, R.layout.theme_download_theme_pic_item, null);
        previewImage = pictureItemView.findViewById(R.id.theme_pic);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
        layoutParams.width = previewWidth + Utilities.dpToPx(this, 14.0F);
        layoutParams.height = Utilities.dpToPx(this, 40.0F) + (int) (previewWidth * 1.7778);
        previewImage.setLayoutParams(layoutParams);
        picContainer.addView(pictureItemView, 0);
    }
    /**
     * Returns the preview bitmap of another theme package, decoding it at most once per package.
     * Lookup order: a string resource named theme_preview1 whose value names a drawable, then each
     * name in PREVIEW_NAMES. The result is stored in bitmapCache, so later calls return the same
     * bitmap.
     */
    private Bitmap loadPreviewBitmap(String pkgName) {
        Bitmap[] bitmaps = bitmapCache.get(pkgName);
        Context themeContext;
        if (bitmaps == null) {
            try {
                // CONTEXT_IGNORE_SECURITY lets this app read the other package's resources. If the
                // package is not installed, this activity's own context is used, so the lookups
                // below search this app's resources.
                themeContext = this.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException ex) {
                themeContext = this;
            }

            if (themeContext == null) {
                return null;
            }

            // The empty slot is cached before decoding, so the next call for this package skips
            // context creation.
            bitmaps = new Bitmap[1];
            bitmapCache.put(pkgName, bitmaps);
        } else {
            themeContext = null;
        }

        if (bitmaps[0] == null) {
            Resources resources = themeContext.getResources();
            // Two-step lookup: the string's value is itself a drawable name. If theme_preview1
            // holds "x", the drawable "x" is resolved in the theme package.
            int previewId = resources.getIdentifier("theme_preview1", "string", themeContext.getPackageName());
            if (previewId > 0) {
                previewId = resources.getIdentifier(resources.getString(previewId), "drawable", themeContext.getPackageName());
            } else {
                previewId = 0;
            }

            if (previewId == 0) {
                // The first name in PREVIEW_NAMES that resolves to a positive id wins; if none
                // resolves, previewId stays 0.
                for (int index = 0; index < PREVIEW_NAMES.length; ++index) {
                    previewId = resources.getIdentifier(PREVIEW_NAMES[index], "drawable", themeContext.getPackageName());
                    if (previewId > 0) {
                        break;
                    }
                }
            }


            // previewWidth and contentWidth are passed as the target size so a large preview is
            // decoded at reduced resolution.
            bitmaps[0] = BitmapUtils.decodeSampledBitmap(resources, previewId, previewWidth, contentWidth);
        }

        return bitmaps[0];
    }

    /**
     * Chooses the preview source by theme kind. External packages use their own preview, or their
     * app icon when no preview decodes. Internal themes with a URL load through Glide. Other
     * internal themes map a known package name to a drawable in this app. Every path that shows an
     * image also blurs a bitmap into downloadRoot.
     */
    private void bindPreview() {
        if (!themeData.isInternalTheme) {
            Bitmap preview = loadPreviewBitmap(themeData.packageName);
            previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (preview != null) {
                // A package in loadedPackages had its app icon cached earlier, so the icon is
                // centred again over a flat colour background rather than stretched to fill.
                if (loadedPackages.contains(themeData.packageName)) {
                    previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    previewImage.setImageBitmap(preview);
                    // A 200×800 bitmap filled with iconBgColor is blurred as the background,
                    // giving a plain coloured backdrop behind the icon.
                    Bitmap background = Bitmap.createBitmap(200, 800, Bitmap.Config.ARGB_8888);
                    background.eraseColor(iconBgColor);
                    setBlurredBackground(background);


                } else {
                    // A real preview is stretched to the image bounds, and the preview itself
                    // supplies the blurred background.
                    previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    this.previewImage.setImageBitmap(preview);
                    BlurUtils.setBlurBackground(preview, downloadRoot);

                }
            } else {
                PackageManager pm = this.packageManager;
                if (pm != null) {
                    try {
                        // No preview could be decoded, so the installed app's icon is loaded
                        // instead.
                        PackageItemInfo appInfo = pm.getPackageInfo(themeData.packageName, 0).applicationInfo;
                        if (appInfo != null) {
                            Drawable icon = appInfo.loadIcon(this.packageManager);
                            if (icon != null) {
                               previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                Bitmap background = Bitmap.createBitmap(200, 800, Bitmap.Config.ARGB_8888);
                                background.eraseColor(iconBgColor);
                                setBlurredBackground(background);
                               this.previewImage.setImageDrawable(icon);
                                // Only bitmap-backed icons can go into bitmapCache. Adding the
                                // package to loadedPackages makes the next bindPreview take the
                                // centred-icon branch at once.
                                if (icon instanceof BitmapDrawable) {
                                    bitmapCache.put(themeData.packageName, new Bitmap[]{((BitmapDrawable) icon).getBitmap()});
                                    loadedPackages.add(themeData.packageName);
                                }
                            } else
                               this.previewImage.setImageDrawable(placeholderDrawable);
                        }
                    } catch (PackageManager.NameNotFoundException ex) {
                        // An unknown package leaves the image as it was.
                        ex.printStackTrace();
                    }
                } else
                   this.previewImage.setImageDrawable(placeholderDrawable);
            }
        } else if (themeData.previewUrl != null) {
            // Glide shows placeholderDrawable while loading at high priority. onResourceReady sets
            // the image through the superclass, then blurs the same bitmap into the background.
            Glide.with(this).asBitmap().load(themeData.previewUrl).placeholder(placeholderDrawable).priority(Priority.HIGH).into(new BitmapImageViewTarget(previewImage) {
                @Override
                public final void onResourceReady(@NonNull Bitmap resource, @Nullable Transition transition) {
                        super.onResourceReady(resource, transition);
                        setBlurredBackground(resource);
                }
            });
        } else {
            // Only the package names listed here get a built-in preview. Any other name either
            // returns here, when it is null or contains "launcher", or reaches the lookup below
            // with themeIndex -1, so it shows no image.
            if (!TextUtils.equals("com.oro.launcher.Native",themeData.packageName) && !TextUtils.equals("com.oro.launcher.o",themeData.packageName) && !TextUtils.equals("com.oro.launcher.o.round",themeData.packageName) && !TextUtils.equals("com.oro.launcher.o.teardrop",themeData.packageName) && !TextUtils.equals("com.oro.launcher.o.s8",themeData.packageName) && !TextUtils.equals("com.oro.launcher.o.s8_no_unity",themeData.packageName) && !TextUtils.equals("com.oro.launcher.o.ios",themeData.packageName) && !TextUtils.equals("com.oro.launcher.o.square",themeData.packageName) && !TextUtils.equals("com.oro.launcher.color_theme",themeData.packageName) && !TextUtils.equals("launcher.pie.launcher.AndroidP",themeData.packageName) && !TextUtils.equals("launcher.pie.launcher.Native",themeData.packageName) && !TextUtils.equals("launcher.pie.launcher.Android_ROUND",themeData.packageName) && !TextUtils.equals("launcher.mi.launcher.v2.AndroidP",themeData.packageName) && !TextUtils.equals("launcher.mi.launcher.v2.Native",themeData.packageName) && !TextUtils.equals("launcher.mi.launcher.v2.Android_ROUND",themeData.packageName) && !TextUtils.equals("launcher.mi.launcher.v2.Mi10",themeData.packageName) && !TextUtils.equals("launcher.mi.launcher.v2.Mi10_UNBOUNDED",themeData.packageName) && !TextUtils.equals(this.getPackageName() + ".love_biz",themeData.packageName) && !TextUtils.equals(this.getPackageName() + ".love_simple",themeData.packageName) && !TextUtils.equals(this.getPackageName() + ".love_color",themeData.packageName) && !TextUtils.equals(this.getPackageName() + ".love_lux",themeData.packageName) && !TextUtils.equals(this.getPackageName() + ".galaxy_star",themeData.packageName) && !TextUtils.equals(this.getPackageName() + ".xz_aries",themeData.packageName) && !TextUtils.equals(themeData.packageName,this.getPackageName() + ".galaxy") && !TextUtils.equals(themeData.packageName,"launcher.mi.launcher.v2.Mi10_UNBOUNDED") && !TextUtils.equals(themeData.packageName,"launcher.note10.launcher.Android_ROUND") && !TextUtils.equals(themeData.packageName,"launcher.note10.launcher.Native") && !TextUtils.equals(themeData.packageName,"launcher.note10.launcher.galaxy") && !TextUtils.equals(themeData.packageName,"launcher.d3d.launcher.3dLive") && !TextUtils.equals(themeData.packageName,"launcher.d3d.launcher.Native") && !TextUtils.equals(themeData.packageName,"launcher.d3d.effect.launcher.3dLive") && !TextUtils.equals(themeData.packageName,"launcher.d3d.effect.launcher.Native") && !TextUtils.equals(themeData.packageName,this.getPackageName() + ".sy") && !TextUtils.equals(themeData.packageName,this.getPackageName() + ".n4d") && !TextUtils.equals(themeData.packageName,this.getPackageName() + ".gn8") && !TextUtils.equals(themeData.packageName,this.getPackageName() + ".Native") && !TextUtils.equals(themeData.packageName, "theme_winner") && !TextUtils.equals(themeData.packageName, "com.oro.launcher.o.emui")
                    && !TextUtils.equals(themeData.packageName, "com.oro.launcher.wallpaper_adapter_native") && !TextUtils.equals(themeData.packageName, "com.oro.launcher.wallpaper_adapter_circle") && !TextUtils.equals(themeData.packageName, "com.oro.launcher.wallpaper_adapter_ios") && !TextUtils.equals(themeData.packageName, "com.oro.launcher.wallpaper_adapter_samsung") && !TextUtils.equals(themeData.packageName, "com.welrovan.theme.internal_13")) {
                    // The null check also matters because a switch on a null String throws
                    // NullPointerException.
                    if (themeData.packageName==null)
                        return;
                    else
                    {
                        if(themeData.packageName.contains("launcher"))
                        {
                            return;
                        }
                    }}
            try {
                previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                String resPackage;
                int previewId;
                String previewName;
                Resources resources;
                int themeIndex;
                // The labelled block lets the default case jump past getIdentifier with previewId
                // set to -1.
                resolveId: {
                    // Two switches: the first turns a package name into an index, the second
                    // groups indices that share one drawable. Example:
                    // "launcher.pie.launcher.Android_ROUND" becomes 9, which selects
                    // theme_preview_android_o_round.
                    switch (themeData.packageName) {
                        case "com.oro.launcher.Native":
                            themeIndex = 0;
                            break;
                        case "launcher.pie.launcher.Native":
                            themeIndex = 1;
                            break;
                        case "launcher.mi.launcher.v2.Native":
                            themeIndex = 2;
                            break;
                        case "launcher.note10.launcher.Native":
                            themeIndex = 3;
                            break;
                        case "launcher.d3d.launcher.Native":
                            themeIndex = 4;
                            break;
                        case "launcher.d3d.effect.launcher.Native":
                            themeIndex = 5;
                            break;
                        case "theme_winner":
                            themeIndex = 6;
                            break;
                        case "com.oro.launcher.o":
                            themeIndex = 7;
                            break;
                        case "com.oro.launcher.o.round":
                            themeIndex = 8;
                            break;
                        case "launcher.pie.launcher.Android_ROUND":
                            themeIndex = 9;
                            break;
                        case "launcher.mi.launcher.v2.Android_ROUND":
                            themeIndex = 10;
                            break;
                        case "launcher.note10.launcher.Android_ROUND":
                            themeIndex = 11;
                            break;
                        case "com.oro.launcher.o.teardrop":
                            themeIndex = 12;
                            break;
                        case "com.oro.launcher.o.square":
                            themeIndex = 13;
                            break;
                        case "com.oro.launcher.o.s8":
                            themeIndex = 14;
                            break;
                        case "com.oro.launcher.o.s8_no_unity":
                            themeIndex = 15;
                            break;
                        case "com.oro.launcher.o.ios":
                            themeIndex = 16;
                            break;
                        case "launcher.pie.launcher.AndroidP":
                            themeIndex = 17;
                            break;
                        case "launcher.mi.launcher.v2.AndroidP":
                            themeIndex = 18;
                            break;
                        case "launcher.mi.launcher.v2.Mi10":
                            themeIndex = 19;
                            break;
                        case "launcher.mi.launcher.v2.Mi10_UNBOUNDED":
                            themeIndex = 20;
                            break;
                        case "launcher.note10.launcher.galaxy":
                            themeIndex = 21;
                            break;
                        case "launcher.d3d.launcher.3dLive":
                            themeIndex = 22;
                            break;
                        case "launcher.d3d.effect.launcher.3dLive":
                            themeIndex = 23;
                            break;
                        case "com.oro.launcher.wallpaper_adapter_samsung":
                            themeIndex = 24;
                            break;
                        case "com.oro.launcher.wallpaper_adapter_ios":
                            themeIndex = 25;
                            break;
                        case "com.oro.launcher.wallpaper_adapter_circle":
                            themeIndex = 26;
                            break;
                        case "com.oro.launcher.wallpaper_adapter_native":
                            themeIndex = 27;
                            break;
                        case "com.welrovan.theme.internal_13":
                            themeIndex = 28;
                            break;
                        default:
                            themeIndex = -1;
                    }

                    switch (themeIndex) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            resources = this.getResources();
                            previewName = "theme_preview_native";
                            resPackage = this.getPackageName();
                            break;
                        case 6:
                            resources = this.getResources();
                            previewName = "theme_preview_winner";
                            resPackage = this.getPackageName();
                            break;
                        case 7:
                            resources = this.getResources();
                            previewName = "theme_preview_android_o";
                            resPackage = this.getPackageName();
                            break;
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                            resources = this.getResources();
                            previewName = "theme_preview_android_o_round";
                            resPackage = this.getPackageName();
                            break;
                        case 12:
                            resources = this.getResources();
                            previewName = "theme_preview_android_o_teardrop";
                            resPackage = this.getPackageName();
                            break;
                        case 13:
                            resources = this.getResources();
                            previewName = "theme_preview_android_square";
                            resPackage = this.getPackageName();
                            break;
                        case 14:
                            resources = this.getResources();
                            previewName = "theme_preview_android_s8";
                            resPackage = this.getPackageName();
                            break;
                        case 15:
                            resources = this.getResources();
                            previewName = "theme_preview_android_s8_no_unity";
                            resPackage = this.getPackageName();
                            break;
                        case 16:
                            resources = this.getResources();
                            previewName = "theme_preview_android_ios";
                            resPackage = this.getPackageName();
                            break;
                        case 17:
                        case 18:
                            resources = this.getResources();
                            previewName = "theme_preview_android_p";
                            resPackage = this.getPackageName();
                            break;
                        case 19:
                            resources = this.getResources();
                            previewName = "theme_preview_mi10";
                            resPackage = this.getPackageName();
                            break;
                        case 20:
                            resources = this.getResources();
                            previewName = "theme_preview_mi10_unbounded";
                            resPackage = this.getPackageName();
                            break;
                        case 21:
                            resources = this.getResources();
                            previewName = "theme_preview_galaxy";
                            resPackage = this.getPackageName();
                            break;
                        case 22:
                        case 23:
                            resources = this.getResources();
                            previewName = "theme_preview_3d";
                            resPackage = this.getPackageName();
                            break;
                        case 24:
                            resources = this.getResources();
                            previewName = "theme_preview_android_wp_samsung_large";
                            resPackage = this.getPackageName();
                            break;
                        case 25:
                            resources = this.getResources();
                            previewName = "theme_preview_android_wp_ios_large";
                            resPackage = this.getPackageName();
                            break;
                        case 26:
                            resources = this.getResources();
                            previewName = "theme_preview_android_wp_circle_large";
                            resPackage = this.getPackageName();
                            break;
                        case 27:
                            resources = this.getResources();
                            previewName = "theme_preview_android_wp_native_large";
                            resPackage = this.getPackageName();
                            break;
                        case 28:
                            resources = this.getResources();
                            previewName = "theme_preview_internal_13_large";
                            resPackage = this.getPackageName();
                            break;
                        default:
                            previewId = -1;
                            break resolveId;
                    }

                    // getIdentifier returns 0 when no drawable of that name exists.
                    previewId = resources.getIdentifier(previewName, "drawable", resPackage);
                }

                // Themes bundled with this app override the preview found above
                if (TextUtils.equals("com.oro.launcher.o.emui", themeData.packageName)) {
                    previewId = this.getResources().getIdentifier("theme_preview_android_emui", "drawable", this.getPackageName());
                } else if (TextUtils.equals(this.getPackageName() + ".Native", themeData.packageName)) {
                    previewId = this.getResources().getIdentifier("theme_preview_native", "drawable", this.getPackageName());
                } else if (TextUtils.equals(this.getPackageName() + ".sy", themeData.packageName)) {
                    previewId = this.getResources().getIdentifier("theme_preview_sy", "drawable", this.getPackageName());
                } else if (TextUtils.equals(this.getPackageName() + ".n4d", themeData.packageName)) {
                    previewId = this.getResources().getIdentifier("theme_preview_4d", "drawable", this.getPackageName());
                } else if (TextUtils.equals(this.getPackageName() + ".gn8", themeData.packageName)) {
                    previewId = this.getResources().getIdentifier("theme_preview_gn8", "drawable", this.getPackageName());
                } else if (TextUtils.equals(this.getPackageName() + ".love_biz", themeData.packageName)) {
                    previewId = this.getResources().getIdentifier("theme_preview_love_biz", "drawable", this.getPackageName());
                } else if (TextUtils.equals(this.getPackageName() + ".love_simple", themeData.packageName)) {
                    previewId = this.getResources().getIdentifier("theme_preview_love_simple", "drawable", this.getPackageName());
                } else if (TextUtils.equals(this.getPackageName() + ".love_color", themeData.packageName)) {
                    previewId = this.getResources().getIdentifier("theme_preview_love_color", "drawable", this.getPackageName());
                } else if (TextUtils.equals(this.getPackageName() + ".love_lux", themeData.packageName)) {
                    previewId = this.getResources().getIdentifier("theme_preview_love_lux", "drawable", this.getPackageName());
                } else if (TextUtils.equals(this.getPackageName() + ".galaxy_star", themeData.packageName)) {
                    previewId = this.getResources().getIdentifier("theme_preview_galaxy_star", "drawable", this.getPackageName());
                } else if (TextUtils.equals(this.getPackageName() + ".xz_aries", themeData.packageName)) {
                    previewId = this.getResources().getIdentifier("theme_preview_xz_baiyang", "drawable", this.getPackageName());
                } else if (TextUtils.equals(themeData.packageName, this.getPackageName() + ".galaxy")) {
                    previewId = this.getResources().getIdentifier("theme_preview_galaxy", "drawable", this.getPackageName());
                }

                // -1 means no name matched. A 0 from a failed getIdentifier makes getDrawable
                // throw Resources.NotFoundException, and a drawable that is not a BitmapDrawable
                // fails the cast. The catch below logs both.
                if (previewId != -1) {
                    Drawable previewDrawable = this.getResources().getDrawable(previewId);
                    previewImage.setImageDrawable(previewDrawable);
                    this.setBlurredBackground(((BitmapDrawable)previewDrawable).getBitmap());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }
    /**
     * Accepts only request code 414 with RESULT_OK and a data intent. Missing extras leave the
     * previous selection in place.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 414 && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                this.selectedIconShape = extras.getString("EXTRA_THEME_ICONSHAPE", "");
                // The flag is read from the same extras as the shape; it defaults to false when
                // absent.
                this.fillAllIconShape = data.getBooleanExtra("EXTRA_THEME_ICONSHAPE_FILL_ALL", false);
            }
        }

    }

    /**
     * Back is ignored while applying. Otherwise, when a new icon shape differs from the applied
     * one, it shows a ConfirmDialog once instead of leaving. applyRequested and canApply are
     * updated so the next back press closes the screen.
     */
    @Override
    public final void onBackPressed() {
        if (this.applyingDialog != null) {
            return;
        }
        if (!TextUtils.equals(this.currentIconShape, this.selectedIconShape) && !applyRequested && this.canApply) {
            this.canApply = false;
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setOnConfirmListener(new ConfirmApplyListener(this, dialog));
            dialog.show();
            applyRequested=true;
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Handles three views. The apply button starts applyTheme and stays open. The delete view
     * broadcasts an uninstall request and then finishes. The finish icon may show the shape
     * confirmation before finishing. Clicks from any other view do nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.finish_icon) {
            if (view.getId() == R.id.theme_download_button) {
                applyTheme(position);
                applyRequested=true;
                return;
            }

            if (view.getId() != R.id.delete) {
                return;
            }

            String pkgName = themeData.packageName;
            String themeName = themeData.name;
            // The theme bundled in this app's own package cannot be deleted; the click returns
            // without finishing.
            if (TextUtils.equals(this.getPackageName(), pkgName)) {
                return;
            }
            // setPackage limits the uninstall_theme broadcast to receivers inside this app.
            // Position, package and name tell the receiver which list entry to remove.
            Intent uninstallIntent = new Intent("uninstall_theme");
            uninstallIntent.putExtra("uninstall_position", this.position);
            uninstallIntent.putExtra("uninstall_pkg", pkgName);
            uninstallIntent.putExtra("uninstall_name", themeName);
            uninstallIntent.setPackage(this.getPackageName());
            this.sendBroadcast(uninstallIntent);
        } else {
            if (!TextUtils.equals(this.currentIconShape, this.selectedIconShape) && !applyRequested && canApply) {
                this.canApply = false;
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setOnConfirmListener(new ConfirmApplyListener(this, dialog));
                dialog.show();
                applyRequested=true;
                return;
            }

        }
        // Reached after the uninstall broadcast and when the finish icon needs no confirmation.
        finish();
    }
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // contentWidth below is derived from ScreenInfo.screenHeight, so ScreenInfo must be
        // initialised before that value is read.
        if (ScreenInfo.screenHeight == 0) {
            // ScreenInfo.screenHeight of 0 means ScreenInfo has not been filled yet, so it is
            // filled from the application context.
            ScreenInfo.init(this.getApplicationContext());
        }

        placeholderDrawable= new PlaceholderDrawable(this);
        AppInitializer.init();
        super.onCreate(savedInstanceState);
        // From API 21 the layout extends under a transparent status bar; the window draws the
        // system bar backgrounds itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        this.setContentView(R.layout.theme_apply_activity);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        colorWallpaper = getIntent().getBooleanExtra("extra_color_wallpaper",false);
        categoryTitleText = findViewById(R.id.wallpaper_each_category_title_text);
        picContainer = findViewById(R.id.theme_pic_container);
        themeNameView = findViewById(R.id.theme_name);
        loveIcon = findViewById(R.id.ic_love);
        likeNumView = findViewById(R.id.theme_like_num);
        this.downloadButton = this.findViewById(R.id.theme_download_button);
        finishIcon = findViewById(R.id.finish_icon);
        likeButton = findViewById(R.id.theme_like);
        downloadRoot = findViewById(R.id.download_root);
        deleteButton = findViewById(R.id.delete);
        iconShapeButton = findViewById(R.id.theme_change_iconshape);


        View colorWallpaperContainer = findViewById(R.id.color_wallpaper_container);
        if(colorWallpaper)
        {
            colorWallpaperContainer.setVisibility(View.VISIBLE);
            picContainer.setVisibility(View.GONE);
        }

        // The icon-shape button is hidden, and the apply button takes weight 3 and text size 15 in
        // the row. The shape click listener is still attached.
        if (this.iconShapeButton != null){
            iconShapeButton.setVisibility(View.GONE);
            downloadButton.setTextSize(15);
            ((LinearLayout.LayoutParams) downloadButton.getLayoutParams()).weight = 3.0f;
            downloadButton.requestLayout();

            iconShapeButton.setOnClickListener(new IconShapeClickListener(this));
        }
        bitmapCache = new HashMap<String, Bitmap[]>();
        loadedPackages = new ArrayList<String>();

        packageManager = this.getPackageManager();
        Intent intent = this.getIntent();
        // themeData is read before any view is filled, and every later step depends on it.
        themeData = (ThemeData) intent.getSerializableExtra("theme_data");
        position = intent.getIntExtra("position", 0);
        // The fallback colour applies when the caller sends no theme_icon_bg_color extra.
        iconBgColor = intent.getIntExtra("theme_icon_bg_color", -9122305);
        categoryTitleText.setText(themeData.name);


        themeNameView.setText(themeData.name);

        // Delete shows for any package other than this app's own; the long check below then hides
        // it for the built-in theme names.
        if (!TextUtils.equals(this.getPackageName(), themeData.packageName)) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
        }
        if((TextUtils.equals(themeData.packageName, "com.oro.launcher.Native") || TextUtils.equals(themeData.packageName, "com.oro.launcher.o") || TextUtils.equals(themeData.packageName, "com.oro.launcher.o.round") || TextUtils.equals(themeData.packageName, "com.oro.launcher.o.teardrop") || TextUtils.equals(themeData.packageName, "com.oro.launcher.o.square") || TextUtils.equals(themeData.packageName, "com.oro.launcher.o.s8") || TextUtils.equals(themeData.packageName, "com.oro.launcher.o.s8_no_unity") || TextUtils.equals(themeData.packageName, "com.oro.launcher.o.ios") || TextUtils.equals(themeData.packageName, "launcher.pie.launcher.AndroidP") || TextUtils.equals(themeData.packageName, "launcher.pie.launcher.Android_ROUND") || TextUtils.equals(themeData.packageName, "launcher.pie.launcher.Native") || TextUtils.equals(themeData.packageName, "launcher.mi.launcher.v2.AndroidP") || TextUtils.equals(themeData.packageName, "launcher.mi.launcher.v2.Android_ROUND") || TextUtils.equals(themeData.packageName, "launcher.mi.launcher.v2.Native") || TextUtils.equals(themeData.packageName, "launcher.mi.launcher.v2.Mi10") || TextUtils.equals(themeData.packageName,this.getPackageName() + ".galaxy") || TextUtils.equals(themeData.packageName, "launcher.mi.launcher.v2.Mi10_UNBOUNDED") || TextUtils.equals(themeData.packageName, "launcher.note10.launcher.Android_ROUND") || TextUtils.equals(themeData.packageName, "launcher.note10.launcher.Native") || TextUtils.equals(themeData.packageName, "launcher.note10.launcher.galaxy") || TextUtils.equals(themeData.packageName, "launcher.d3d.launcher.3dLive") || TextUtils.equals(themeData.packageName, "launcher.d3d.launcher.Native") || TextUtils.equals(themeData.packageName, "launcher.d3d.effect.launcher.3dLive") || TextUtils.equals(themeData.packageName, "launcher.d3d.effect.launcher.Native")|| TextUtils.equals(themeData.packageName, this.getPackageName() + ".sy")|| TextUtils.equals(themeData.packageName, this.getPackageName() + ".n4d")|| TextUtils.equals(themeData.packageName, "theme_winner")|| TextUtils.equals(themeData.packageName, this.getPackageName() + ".gn8")|| TextUtils.equals(themeData.packageName, "com.oro.launcher.o.emui") || TextUtils.equals(themeData.packageName,"com.oro.launcher.wallpaper_adapter_native")|| TextUtils.equals(themeData.packageName,"com.oro.launcher.wallpaper_adapter_circle")|| TextUtils.equals(themeData.packageName,"com.oro.launcher.wallpaper_adapter_ios")|| TextUtils.equals(themeData.packageName,"com.oro.launcher.wallpaper_adapter_samsung") || TextUtils.equals(themeData.packageName,this.getPackageName() + ".Native")))
            deleteButton.setVisibility(View.GONE);
        // Online themes (themeId set) keep their like state under the theme name, based on
        // onlineLikeNum. Local themes key it by package name and use localLikeNum.
        if (themeData.themeId != null) {
        likeNum = ThemeLikeStore.getThemeLikeNum(this, themeData.onlineLikeNum, themeData.name);
        isLiked = ThemeLikeStore.getThemeIsLike(this, themeData.name);
        // Reset the stored count when it drifted away from the theme's own count
        if (likeNum - themeData.onlineLikeNum > 1 || likeNum - themeData.onlineLikeNum < 0) {
        likeNum=themeData.onlineLikeNum;
        ThemeLikeStore.setThemeLikeNum(this, themeData.onlineLikeNum, themeData.name);
        }
        } else {
            // Same drift check as above, keyed by package name against localLikeNum.
            likeNum = ThemeLikeStore.getThemeLikeNum(this, themeData.localLikeNum, themeData.packageName);
            isLiked = ThemeLikeStore.getThemeIsLike(this, themeData.packageName);
            if (likeNum - themeData.localLikeNum > 1 || likeNum - themeData.localLikeNum < 0) {
            likeNum=themeData.localLikeNum;
            ThemeLikeStore.setThemeLikeNum(this, themeData.localLikeNum, themeData.packageName);
            }
        }

        this.likeNumView.setText("" + likeNum);

        // Online themes always show the count, and local themes show it only when localLikeNum is
        // not negative.
        if (themeData.themeId != null || themeData.localLikeNum >= 0) {
            likeNumView.setVisibility(View.VISIBLE);
        } else {
            likeNumView.setVisibility(View.GONE);
        }

        // Copying the like state into themeData lets it travel with the theme_data extra in the
        // apply broadcasts.
        themeData.isLiked=isLiked;

        loveIcon.setImageResource(isLiked ? R.drawable.ic_love_selected : R.drawable.ic_love);

        likeButton.setOnClickListener(new LikeClickListener(this));

        // contentWidth example without a navigation bar: screenHeight 2000 at density 2.0 gives
        // 2000 − 148 − 96 = 1756, and previewWidth becomes (int)(1756 × 0.52) = 913.
        if (Utilities.hasNavigationBar(this.getWindowManager())) {
            this.contentWidth = ScreenInfo.screenHeight - Utilities.dpToPx(this, 74.0F) - Utilities.dpToPx(this, 48.0F) - Utilities.getNavigationBarHeight(this.getResources());
        } else {
            this.contentWidth = ScreenInfo.screenHeight - Utilities.dpToPx(this, 74.0F) - Utilities.dpToPx(this, 48.0F);
        }
        this.previewWidth = (int) (contentWidth * 0.52);
        // A failure while building or binding the preview is logged, and the rest of the screen is
        // still set up.
        try {
            addPreviewView();
            bindPreview();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        this.finishIcon.setOnClickListener(this);
        this.downloadButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        contentFrame = findViewById(android.R.id.content);
        // The runnable runs after the current layout pass. onGlobalLayout does nothing until
        // layoutReady is true.
        contentFrame.post(new LayoutReadyRunnable(this));
        contentFrame.getViewTreeObserver().addOnGlobalLayoutListener(this);
        themeReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // Only intents whose package is set to this app trigger onThemeApplied; a matching
                // action without that package is ignored.
                if (TextUtils.equals(intent.getPackage(), getPackageName())) {
                    onThemeApplied();
                }
            }
        };

        // Completion signal for an apply: the action name is this package name followed by
        // _THEME_APPLY_FINISH_ACTION.
        this.registerReceiver(this.themeReceiver, new IntentFilter(this.getPackageName() + "_THEME_APPLY_FINISH_ACTION"));
    }

    /**
     * Removes the layout listener registered in onCreate. Errors from unregistering the receiver
     * are swallowed, so teardown always completes.
     */
    @Override
    protected final void onDestroy() {
        super.onDestroy();
        contentFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        try {
            this.unregisterReceiver(this.themeReceiver);
        } catch (Exception ex) {
            // ignored
        }
    }

    /**
     * Repeats the contentWidth and preview-size formulas from onCreate and addPreviewView, so the
     * preview follows changes such as the navigation bar appearing or disappearing.
     */
    @Override
    public final void onGlobalLayout() {
        if (!layoutReady){
            return;
        }
        if (previewImage != null)
        {
            if (Utilities.hasNavigationBar(this.getWindowManager())) {
                this.contentWidth = ScreenInfo.screenHeight - Utilities.dpToPx(this, 74.0F) - Utilities.dpToPx(this, 48.0F) - Utilities.getNavigationBarHeight(this.getResources());
            } else {
               this.contentWidth = ScreenInfo.screenHeight - Utilities.dpToPx(this, 74.0F) - Utilities.dpToPx(this, 48.0F);
            }
            this.previewWidth = (int) (contentWidth * 0.52);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.previewImage.getLayoutParams();
            int oldWidth = layoutParams.width, oldHeight = layoutParams.height;
            layoutParams.width = previewWidth + Utilities.dpToPx(this, 14.0F);
            layoutParams.height = Utilities.dpToPx(this, 40.0F) + (int) (previewWidth * 1.7778);
            // Set only when changed: setLayoutParams lays out again, which calls back here.
            if (layoutParams.width != oldWidth || layoutParams.height != oldHeight) {
                this.previewImage.setLayoutParams(layoutParams);
            }
        }

    }
   /**
    * Sets the wallpaper named by the package's theme_wallpaper string, which holds a drawable name
    * resolved in that package. Returns true only when a wallpaper was set during this call. It
    * returns false when wallpaperReady is already true, when either lookup fails, or when any
    * exception occurs.
    */
   protected final boolean tryLoadWallpaper(String pkg) {
        try {
            Context context = this.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
            Resources resources = context.getResources();
            int wallpaperId = resources.getIdentifier("theme_wallpaper", "string", pkg);
            if (wallpaperId > 0) {
                wallpaperId = resources.getIdentifier(resources.getString(wallpaperId), "drawable", pkg);
                if (wallpaperId > 0) {
                    if (!wallpaperReady) {
                       WallpaperApplier.setWallpaper(this, resources, wallpaperId);

                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }
    /**
     * The applied shape is read only for an applied theme; otherwise currentIconShape keeps its
     * last value, which starts as "".
     */
    @Override
    protected final void onResume() {
        super.onResume();
        if (themeData.isApplied) {
            currentIconShape = PrefsUtils.getInstance(this).getString(PrefsUtils.getPrefName(this),"internal_icon_shape", "");
        }
    }
    /**
     * Ends an apply: dismisses the dialog and shows a toast. When no dialog is pending, a finish
     * broadcast has no effect here.
     */
    public final void onThemeApplied() {
        if (applyingDialog != null) {
            try {
                applyingDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            applyingDialog = null;
            ToastUtil.makeText(ThemeApplyActivity.this, Toast.LENGTH_SHORT, "Theme applied, go back to desktop to use").show();
        }
    }
    /**
     * Shows the ApplyingDialog, then applies an internal theme at once or an external one after a
     * delay. The dialog stays until onThemeApplied dismisses it.
     */
    public final void applyTheme(int position) {
        if (!themeData.isApplied || selectedIconShape != null) {
            applyingDialog = new ApplyingDialog(this, R.style.ThemeApplyDialog, R.layout.theme_applying_dialog);
            applyingDialog.setMessage(getString(R.string.applying_theme));
            applyingDialog.show();
            applyingDialog.setCanceledOnTouchOutside(false);
            // Internal themes are marked applied and stored as the current theme before two
            // broadcasts, an apply and an accent update, each limited to this app.
            if (themeData.isInternalTheme) {
                themeData.isApplied = true;
                ThemeLikeStore.setThemePackageName(this, themeData.packageName);
                ThemeLikeStore.setPrefHadChangeTheme(this);
                Intent applyTheme = new Intent(this.getPackageName() + ".ACTION_APPLY_THEME");
                applyTheme.putExtra("EXTRA_THEME_FILE_NAME", themeData.name);
                applyTheme.putExtra("EXTRA_THEME_PKG", themeData.packageName);
                applyTheme.putExtra("EXTRA_THEME_NAME", themeData.name);
                applyTheme.putExtra("theme_data", themeData);
                applyTheme.putExtra("position", position);
                applyTheme.setPackage(this.getPackageName());
                this.sendBroadcast(applyTheme);
                Intent update = new Intent(this.getPackageName() + ".ACTION_UPDATE_ACCENT");
                update.putExtra("EXTRA_THEME_PKG", themeData.packageName);
                update.setPackage(this.getPackageName());
                this.sendBroadcast(update);
                // The trimmed theme name is the folder. Example: name " Ocean " gives
                // cachedFontPath + "Ocean/wallpaper.jpg", and the .ThemePlay folder on external
                // storage is checked only when that file is missing.
                String path = themeData.name.trim();
                final String wallpaperPath = WeatherWidgetUtils.cachedFontPath + path + "/wallpaper.jpg";
                if (WeatherWidgetUtils.fileExists(wallpaperPath)) {
                    AsyncTasks.execute(new WallpaperLoadTask(ThemeApplyActivity.this, wallpaperPath), new WallpaperLoadCallback());
                } else {
                    try {
                        // Any exception while building or checking the external path is caught,
                        // and the theme applies without a wallpaper.
                        String externalPath = Environment.getExternalStorageDirectory().getPath() + "/.ThemePlay/" + path + "/wallpaper.jpg";
                        if (WeatherWidgetUtils.fileExists(externalPath)) {
                            AsyncTasks.execute(new WallpaperLoadTask(ThemeApplyActivity.this, externalPath), new WallpaperLoadCallback());
                        }
                    } catch (Exception ex) {
                        // no wallpaper to apply
                    }
                }

                // Clearing the shape marks the pending selection as consumed.
                selectedIconShape = null;
            } else {
                // Wait until the theme's wallpaper has been set before broadcasting the apply request
                this.getWindow().getDecorView().getHandler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (tryLoadWallpaper(themeData.packageName)) {
                            wallpaperReady = true;
                            getWindow().getDecorView().getHandler().postDelayed(this, 500L);
                        } else {
                            wallpaperReady = false;
                            try {
                                // An already applied theme is broadcast again only while an icon
                                // shape is pending, which is cleared below as for internal themes.
                                if (!themeData.isApplied || selectedIconShape != null) {
                                    Intent intent = new Intent(getPackageName() + ".ACTION_APPLY_THEME");
                                    intent.putExtra("EXTRA_THEME_PKG", themeData.packageName);
                                    intent.putExtra("EXTRA_THEME_NAME", themeData.name);
                                    // Shape extras are added only when a shape is pending;
                                    // fillAllIconShape is sent as it stands and may still be null.
                                    if (selectedIconShape != null) {
                                        intent.putExtra("EXTRA_THEME_ICONSHAPE", selectedIconShape);
                                        intent.putExtra("EXTRA_THEME_ICONSHAPE_FILL_ALL", fillAllIconShape);
                                    }
                                    intent.setPackage(getPackageName());
                                    intent.putExtra("theme_data", themeData);
                                    intent.putExtra("position", position);
                                    sendBroadcast(intent);
                                }

                                // The theme is marked applied even when no broadcast was needed,
                                // so onResume will read the applied shape from preferences.
                                themeData.isApplied = true;
                                selectedIconShape = null;
                                return;
                            } catch (Exception ex) {
                                // ignored
                            }
                        }
                    }
                }, 100);
            }
        }

    }

    /**
     * Every blurred background goes into downloadRoot, the root view of the screen.
     */
    public final void setBlurredBackground(Bitmap bitmap) {
        BlurUtils.setBlurBackground(bitmap, downloadRoot);
    }
}
