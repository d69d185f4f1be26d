// Stand-in for Google Mobile Ads' MediaView (play-services-ads is not served here): a plain
// FrameLayout, so the ad template layouts inflate and bind.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
