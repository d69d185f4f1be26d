package graphics;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import launcher.launcher.note.R;

/** The flat grey shown while a theme preview loads, or when none can be found. */
public class PlaceholderDrawable extends ColorDrawable {

    public PlaceholderDrawable(Context context) {
        super(context.getResources().getColor(R.color.theme_placeholder));
    }
}
