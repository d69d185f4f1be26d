package androidx.databinding;

import android.view.View;

import app.binding.MediumTemplateAdBinding;
import app.binding.NativeAdBinding;

import launcher.launcher.note.R;

/**
 * The app's layout-to-binding map, as the data-binding compiler writes it for this module: a layout
 * id and the root's "layout/<name>_0" tag pick the binding class; anything else gives null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return getDataBinder(component, new View[]{view}, layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        Object tag = views[0].getTag();
        if (layoutId == R.layout.gnt_medium_template_view && "layout/gnt_medium_template_view_0".equals(tag)) {
            return new NativeAdBinding(component, views);
        }
        if (layoutId == R.layout.medium_template_ad && "layout/medium_template_ad_0".equals(tag)) {
            return new MediumTemplateAdBinding(component, views);
        }
        return null;
    }
}
