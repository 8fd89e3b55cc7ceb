/*
 * Dialog fragment that shows an optional network icon, a title and a description. A Builder
 * collects the three values, and the private constructor copies them into final fields.
 * onCreateView inflates the layout and keeps it in rootView. onActivityCreated then fills in the
 * views, so it relies on rootView already being set, and it widens the dialog window. The
 * overridden lifecycle callbacks forward each event to the analytics FragmentInstrumentation after
 * calling super.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

public class BasicInfoDialogFragment extends DialogFragment {
    public final CharSequence description;
    public final String iconUrl;
    /**
     * Set in onCreateView and read in onActivityCreated. It is null before the view is created.
     */
    public View rootView;
    public final CharSequence title;

    private BasicInfoDialogFragment(Builder builder) {
        // The Builder's static getters read its fields, so values set after build() do not reach
        // this fragment.
        this.iconUrl = Builder.getIconUrl(builder);
        this.title = Builder.getTitle(builder);
        this.description = Builder.getDescription(builder);
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // isNetworkUrl accepts only http and https URLs. For a null, empty or other-scheme value
        // the icon view is left as the layout defines it. DiskCacheStrategy.DATA caches the
        // downloaded source data rather than decoded results.
        if (URLUtil.isNetworkUrl(this.iconUrl)) {
            WalletImageLoader.load(new WalletImageRequest("BasicInfoDialogFragment_onActivityCreated_ivIcon", getContext(), (ImageView) this.rootView.findViewById(R.id.iv_fbid_icon)).setUrl(this.iconUrl).setRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)));
        }
        // An empty or null title or description leaves the layout's own text in place.
        if (!TextUtils.isEmpty(this.title)) {
            ((TextView) this.rootView.findViewById(R.id.tv_fbid_title)).setText(this.title);
        }
        if (!TextUtils.isEmpty(this.description)) {
            ((TextView) this.rootView.findViewById(R.id.tv_fbid_description)).setText(this.description);
        }
        // Window styling is applied only when the fragment is attached to an activity and actually
        // has a dialog. Without this guard getDialog().getWindow() would throw.
        if (getActivity() != null && getDialog() != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawableResource(17170445);
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());
            WindowManager.LayoutParams attributes = window.getAttributes();
            // -1 and -2 are ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT, so the dialog
            // spans the full window width and is only as tall as its content.
            attributes.width = -1;
            attributes.height = -2;
            window.setAttributes(attributes);
        }
    }

    public Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        // Window features must be requested before the dialog's content is set, which is why this
        // happens here, before the view is attached.
        onCreateDialog.requestWindowFeature(1);
        return onCreateDialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_basic_info_dialog, viewGroup, false);
        return this.rootView;
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, bundle);
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    /**
     * Fluent builder: each setter returns this for chaining. Unset fields stay null, and the
     * fragment then skips the matching view.
     */
    public static class Builder {
        public CharSequence description;
        public String iconUrl;
        public CharSequence title;

        public static String getIconUrl(Builder builder) {
            return builder.iconUrl;
        }

        public static CharSequence getTitle(Builder builder) {
            return builder.title;
        }

        public static CharSequence getDescription(Builder builder) {
            return builder.description;
        }

        /**
         * Each call creates a new fragment from the builder's current values.
         */
        public BasicInfoDialogFragment build() {
            return new BasicInfoDialogFragment(this);
        }

        public Builder setDescription(CharSequence charSequence) {
            this.description = charSequence;
            return this;
        }

        public Builder setIconUrl(String str) {
            this.iconUrl = str;
            return this;
        }

        public Builder setTitle(CharSequence charSequence) {
            this.title = charSequence;
            return this;
        }
    }
}
