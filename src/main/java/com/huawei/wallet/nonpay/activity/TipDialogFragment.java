/*
 * Shows one of three fixed tip dialogs, chosen by an integer type passed in the fragment
 * arguments. newInstance stores the type, and onCreateDialog reads it into tipType and calls
 * createContentView. createContentView fills the shared fields tipDrawable and title, which
 * onCreateDialog and onDestroy later use. The single button and any dismissal report tipType to an
 * optional listener. The remaining lifecycle overrides forward events to analytics instrumentation
 * after the superclass runs.
 */
package com.huawei.wallet.nonpay.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.R;
import com.huawei.wallet.utils.bitmap.BpDecodeUtil;

public class TipDialogFragment extends DialogFragment {
    public static final String ARG_WHAT_KEY = "tip_dialog_data_what_key";
    /**
     * Optional: every callback checks it for null first. It is not kept in the arguments, so a
     * fragment that the system re-creates starts with no listener until setListener is called
     * again.
     */
    public CardInfoDialogListener listener;
    public ImageView imageView;
    /**
     * Values 1, 2 and 3 pick the branches of createContentView. Any other value, including the
     * default 0, leaves the image empty and title null, so the dialog has no title.
     */
    public int tipType;
    /**
     * Set only for types 1 and 2, and only ever to a BitmapDrawable, which the casts in onDestroy
     * rely on.
     */
    public Drawable tipDrawable;
    public String title;

    public interface CardInfoDialogListener {
        void onButtonClicked(int i);

        void onDismissed(int i);
    }

    /**
     * Bundle arguments are restored when the system re-creates the fragment, so the type is read
     * back from them in onCreateDialog rather than kept only in the field.
     */
    public static TipDialogFragment newInstance(int param1) {
        TipDialogFragment fragment = new TipDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_WHAT_KEY, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(CardInfoDialogListener listener) {
        this.listener = listener;
    }

    @SuppressLint({"InflateParams"})
    private View createContentView(LayoutInflater mInflater) {
        // The parent is null because the view is handed to the dialog as custom content, not
        // attached to a container.
        View cardinfoView = mInflater.inflate(R.layout.huaweipay_cardinfo_note_layout, null);
        this.imageView = (ImageView) cardinfoView.findViewById(R.id.huaweipay_cardinfo_note_imageview);
        // Clears any source image so that only the background drawable set below is drawn.
        this.imageView.setImageResource(0);
        TextView textView = (TextView) cardinfoView.findViewById(R.id.huaweipay_cardinfo_note_textview);
        if (this.tipType == 1) {
            this.tipDrawable = new BitmapDrawable(BpDecodeUtil.decodeResource(getResources(), R.drawable.dead_date_tip));
            this.imageView.setBackgroundDrawable(this.tipDrawable);
            textView.setText(getResources().getString(R.string.huaweipay_tips_date));
            this.title = getResources().getString(R.string.huaweipay_tips_date_title);
        } else if (this.tipType == 2) {
            this.tipDrawable = new BitmapDrawable(BpDecodeUtil.decodeResource(getResources(), R.drawable.cvv2_tip));
            this.imageView.setBackgroundDrawable(this.tipDrawable);
            // The CVV2 text is formatted with the digit count 3.
            textView.setText(getResources().getString(R.string.huaweipay_tips_cvv2, new Object[]{Integer.valueOf(3)}));
            this.title = getResources().getString(R.string.huaweipay_tips_cvv2_title);
        } else if (this.tipType == 3) {
            // Type 3 has no picture, so the image view is removed from the layout and tipDrawable
            // stays null.
            this.imageView.setVisibility(View.GONE);
            textView.setText(getResources().getString(R.string.hwpay_phone_img_tips));
            this.title = getResources().getString(R.string.hwpay_phone_img_tips_title);
        }
        return cardinfoView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle params = getArguments();
        if (params != null) {
            // Without arguments, tipType keeps its current value, which is 0 on a fresh instance.
            this.tipType = params.getInt(ARG_WHAT_KEY);
        }
        // This must run before the title check below, because createContentView is what sets
        // title.
        View contentView = createContentView(LayoutInflater.from(getActivity()));
        HwDialogInterface dialog = WidgetBuilder.createDialog(getActivity());
        if (!TextUtils.isEmpty(this.title)) {
            dialog.setTitle(this.title);
        }
        dialog.setNegativeButton(getActivity().getString(R.string.know_the_policy), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing the fragment also runs onDismiss, so one press reaches the listener
                // through both onButtonClicked and onDismissed.
                TipDialogFragment.this.dismiss();
                if (TipDialogFragment.this.listener != null) {
                    TipDialogFragment.this.listener.onButtonClicked(TipDialogFragment.this.tipType);
                }
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        dialog.setCustomContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        // The object returned by WidgetBuilder.createDialog must itself be a Dialog, or this cast
        // throws ClassCastException.
        return (Dialog) dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the bitmap only when it exists and is not yet recycled, then detaches it from
        // the view so that nothing draws a recycled bitmap. Type 3 skips this step because
        // tipDrawable is null.
        if (this.tipDrawable != null && ((BitmapDrawable) this.tipDrawable).getBitmap() != null && !((BitmapDrawable) this.tipDrawable).getBitmap().isRecycled()) {
            ((BitmapDrawable) this.tipDrawable).getBitmap().recycle();
            if (this.imageView != null) {
                this.imageView.setBackground(null);
            }
            this.tipDrawable = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.listener != null) {
            this.listener.onDismissed(this.tipType);
        }
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each of these overrides runs the superclass first and then reports the event to
        // FragmentInstrumentation.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }
}
