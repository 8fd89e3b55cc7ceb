// Stand-in for androidx.databinding.DataBindingComponent (data-binding runtime, not served by a
// registry). The app's layouts use only static binding adapters, so the component declares none.
package androidx.databinding;

public interface DataBindingComponent {
}
