// Stand-in for androidx.databinding.ViewStubProxy (data-binding runtime): stands for a ViewStub of
// a binding layout and binds the layout that the stub inflates.
package androidx.databinding;

import android.view.View;
import android.view.ViewStub;

public class ViewStubProxy {
    private ViewStub viewStub;

    private ViewDataBinding binding;

    private ViewDataBinding containingBinding;

    public ViewStubProxy(ViewStub viewStub) {
        this.viewStub = viewStub;
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                ViewStubProxy.this.viewStub = null;
                DataBindingComponent component = containingBinding == null ? null : containingBinding.bindingComponent;
                binding = DataBindingUtil.bind(component, inflated, stub.getLayoutResource());
            }
        });
    }

    public void setContainingBinding(ViewDataBinding containingBinding) {
        this.containingBinding = containingBinding;
    }

    /** The stub, or null once it has been inflated. */
    public ViewStub getViewStub() {
        return viewStub;
    }

    /** The binding of the inflated layout, or null if it is not inflated or not a binding layout. */
    public ViewDataBinding getBinding() {
        return binding;
    }
}
