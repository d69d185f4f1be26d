package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding base of the medium_template_ad layout: its ImageView and the included template. */
public abstract class AdTemplateBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final GntMediumTemplateViewBinding templateView;

    protected AdTemplateBindingBase(@Nullable DataBindingComponent component, View root, ImageView imageView, GntMediumTemplateViewBinding templateView) {
        // One observed field: the included template binding.
        super(component, root, 1);
        this.imageView = imageView;
        this.templateView = templateView;
    }
}
