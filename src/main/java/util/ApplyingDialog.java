package util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import launcher.launcher.note.R;

/** A small progress dialog shown while a theme is being applied. */
public class ApplyingDialog extends Dialog {

    public ApplyingDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
        setCancelable(false);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.applying_message)).setText(message);
    }
}
