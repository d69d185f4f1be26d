/*
 * Binds the medium native ad template layout, whose root is a NativeAdView, and has no variables
 * or observable fields. The static id table gives each named child view its slot in the 15-entry
 * array from mapBindings, and only slot 0, the root, is passed to the base class. Dirty tracking
 * is a single flag: invalidateAll sets it and schedules a rebind, and executeBindings clears it
 * without binding anything else.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.nativead.NativeAdView;

import launcher.launcher.note.R;

public final class NativeAdBinding extends GntMediumTemplateViewBinding {
    @Nullable
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    private long mDirtyFlags = -1L;

    static {
        VIEW_IDS.put(R.id.background, 1);
        VIEW_IDS.put(R.id.media_view, 2);
        VIEW_IDS.put(R.id.middle, 3);
        VIEW_IDS.put(R.id.icon, 4);
        VIEW_IDS.put(R.id.content, 5);
        VIEW_IDS.put(R.id.headline, 6);
        VIEW_IDS.put(R.id.primary, 7);
        VIEW_IDS.put(R.id.row_two, 8);
        VIEW_IDS.put(R.id.ad_notification_view, 9);
        VIEW_IDS.put(R.id.rating_bar, 10);
        VIEW_IDS.put(R.id.secondary, 11);
        VIEW_IDS.put(R.id.body, 12);
        VIEW_IDS.put(R.id.cta_layout, 13);
        VIEW_IDS.put(R.id.cta, 14);
    }

    public NativeAdBinding(@Nullable DataBindingComponent component, @NonNull View[] views) {
        // Slot 0 is the root and the ids in VIEW_IDS fill slots 1 to 14, giving 15 in total with
        // no included layouts.
        Object[] bindings = ViewDataBinding.mapBindings(component, views, 15, null, VIEW_IDS);
        super(component, views[0], (NativeAdView) bindings[0]);
        nativeAdView.setTag(null);
        setRootTag(views);
        invalidateAll();
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings true until the next executeBindings.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int index, Object value, int fieldId) {
        // No fields are observed, so a change never triggers a rebind.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object value) {
        return true;
    }
}
