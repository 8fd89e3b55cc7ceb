// Stand-in for at.privatra.sdk.ui.web.databinding.BcuiwebFragmentVasWebviewBinding (the Privatra
// UI-Web SDK's view binding, which its own build generates from layout bcuiweb_fragment_vas_webview).
package at.privatra.sdk.ui.web.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.privatra.sdk.ui.web.R;
import at.privatra.sdk.ui.web.features.vas.VasWebView;

public final class BcuiwebFragmentVasWebviewBinding {
    private final View rootView;
    public final VasWebView webView;

    private BcuiwebFragmentVasWebviewBinding(View rootView) {
        this.rootView = rootView;
        this.webView = rootView.findViewById(R.id.webView);
    }

    public View getRoot() {
        return rootView;
    }

    public static BcuiwebFragmentVasWebviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bcuiweb_fragment_vas_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new BcuiwebFragmentVasWebviewBinding(root);
    }
}
