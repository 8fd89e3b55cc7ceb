// Stand-in for at.privatra.sdk.ui.web.databinding.BcuiwebFragmentWebviewBinding (the Privatra UI-Web
// SDK's view binding, which its own build generates from layout bcuiweb_fragment_webview).
package at.privatra.sdk.ui.web.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import at.privatra.sdk.ui.web.R;
import at.privatra.sdk.ui.web.features.webview.WebView;

public final class BcuiwebFragmentWebviewBinding {
    private final View rootView;
    public final WebView webView;
    public final ProgressBar progress;

    private BcuiwebFragmentWebviewBinding(View rootView) {
        this.rootView = rootView;
        this.webView = rootView.findViewById(R.id.webView);
        this.progress = rootView.findViewById(R.id.progress);
    }

    public View getRoot() {
        return rootView;
    }

    public static BcuiwebFragmentWebviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bcuiweb_fragment_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new BcuiwebFragmentWebviewBinding(root);
    }
}
