package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.nativead.NativeAdView;

/** Binding base of the gnt_medium_template_view layout: its root NativeAdView. */
public abstract class GntMediumTemplateViewBinding extends ViewDataBinding {
    @NonNull
    public final NativeAdView nativeAdView;

    protected GntMediumTemplateViewBinding(@Nullable DataBindingComponent component, View root, NativeAdView nativeAdView) {
        // The layout binds no expressions, so it observes no fields.
        super(component, root, 0);
        this.nativeAdView = nativeAdView;
    }
}
