/*
 * Checks through Robolectric that the medium ad template's data binding puts its views straight
 * into the parent. It also checks that one executePendingBindings flushes both that binding and
 * the binding of the included ad layout.
 */
package app.binding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import launcher.launcher.note.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediumTemplateAdBindingTest {

    @Test
    public void inflatingMediumTemplateBindsImageAndIncludedAdView() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        // Attaching to parent adds the layout's top views to it: the image view first, then the
        // container of the included template.
        MediumTemplateAdBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.medium_template_ad, parent, true);

        assertSame(parent.getChildAt(0), binding.imageView);
        NativeAdBinding template = (NativeAdBinding) binding.templateView;
        assertSame(((ViewGroup) parent.getChildAt(1)).getChildAt(0), template.nativeAdView);
        assertTrue(binding.hasPendingBindings());
        // Bindings are pending right after inflation; once the outer binding has executed, the
        // included binding has none pending either.
        binding.executePendingBindings();
        assertFalse(binding.hasPendingBindings());
        assertFalse(template.hasPendingBindings());
    }
}
