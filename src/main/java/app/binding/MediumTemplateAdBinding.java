/*
 * Binds a card-style ad layout that includes a separate medium template layout, keeping its own
 * dirty flags while forwarding invalidation, lifecycle and execution to the included binding. The
 * static include table tells mapBindings where the template sits, and the constructor passes the
 * ImageView and template binding to the base class. Pending state combines this class's flags with
 * the template's, so a rebind scheduled here also makes the template execute.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import launcher.launcher.note.R;

public final class MediumTemplateAdBinding extends AdTemplateBindingBase {
    /**
     * Sized for the three binding slots that mapBindings fills in the constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(3);
    // Bit 0 tracks the included template binding, bit 1 a full rebind
    private long mDirtyFlags = -1L;

    static {
        INCLUDES.setIncludes(1, new String[]{"gnt_medium_template_view"}, new int[]{2}, new int[]{R.layout.gnt_medium_template_view});
    }

    public MediumTemplateAdBinding(@Nullable DataBindingComponent component, @NonNull View[] views) {
        // Slot 0 is the ImageView, slot 1 the CardView and slot 2 the included template binding,
        // as laid out by INCLUDES.
        Object[] bindings = ViewDataBinding.mapBindings(component, views, 3, INCLUDES, null);
        super(component, views[0], (ImageView) bindings[0], (GntMediumTemplateViewBinding) bindings[2]);
        // Tags that mapBindings used to locate these views are cleared once the views are mapped.
        imageView.setTag(null);
        ((CardView) bindings[1]).setTag(null);
        // Registers the template as a child binding so its rebinds follow this one.
        setContainedBinding(templateView);
        setRootTag(views);
        invalidateAll();
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            // No expressions of its own are bound, so clearing the flags is the only work before
            // the template's bindings are executed.
            mDirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(templateView);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (templateView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Sets only bit 1, so bit 0 stays clear until onFieldChange sees a template change.
            mDirtyFlags = 2L;
        }
        templateView.invalidateAll();
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int index, Object value, int fieldId) {
        boolean changed = false;
        // Only slot 0 with field id 0 marks bit 0 dirty; any other slot or field returns false, so
        // no rebind is scheduled.
        if (index != 0) {
            return false;
        }
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        templateView.setLifecycleOwner(owner);
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object value) {
        return true;
    }
}
