// Stand-in for at.privatra.sdk.ui.web.databinding.BcuiwebFragmentBottomSheetBinding (the Privatra
// UI-Web SDK's view binding, which its own build generates from layout bcuiweb_fragment_bottom_sheet).
package at.privatra.sdk.ui.web.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import at.privatra.sdk.ui.web.R;

public final class BcuiwebFragmentBottomSheetBinding {
    private final View rootView;
    public final TextView title;
    public final ImageButton backButton;
    public final ImageButton closeButton;
    public final FrameLayout content;

    private BcuiwebFragmentBottomSheetBinding(View rootView) {
        this.rootView = rootView;
        this.title = rootView.findViewById(R.id.title);
        this.backButton = rootView.findViewById(R.id.backButton);
        this.closeButton = rootView.findViewById(R.id.closeButton);
        this.content = rootView.findViewById(R.id.content);
    }

    public View getRoot() {
        return rootView;
    }

    public static BcuiwebFragmentBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bcuiweb_fragment_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new BcuiwebFragmentBottomSheetBinding(root);
    }
}
