package dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import launcher.launcher.note.R;

/** Asks whether to apply the chosen icon shape before leaving; cancel just closes it. */
public class ConfirmDialog extends AlertDialog {

    public ConfirmDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.theme_confirm_apply));
        setButton(BUTTON_NEGATIVE, context.getString(R.string.theme_cancel), (OnClickListener) null);
    }

    public void setOnConfirmListener(OnClickListener listener) {
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.theme_apply), listener);
    }
}
