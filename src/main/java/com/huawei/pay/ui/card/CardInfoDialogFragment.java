/*
 * Shows a one-button tip dialog whose picture, text and title depend on an integer type passed in
 * the arguments under "what". onCreateDialog reads that type before calling createNoteView,
 * because createNoteView both fills the content and sets dialogTitle from it. If the hosting
 * activity implements CardInfoDialogListener, it is told about the button press and the dismissal,
 * both with the type. The other overrides forward lifecycle changes to the analytics
 * instrumentation.
 */
package com.huawei.pay.ui.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.BaseBundle;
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
import com.huawei.pay.logic.common.InitParams;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * 显示 cvv和过期日期的提示界面
 */
public class CardInfoDialogFragment extends DialogFragment {

    public static final String TAG = "CardInfoDialogFragment";

    public CardInfoDialogListener listener;

    /**
     * Read from the arguments in onCreateDialog; types 1, 2 and 3 have content, and any other
     * value keeps the layout defaults and gives no title.
     */
    public int type;

    /**
     * Set only by createNoteView; it stays null for an unknown type, and onCreateDialog then skips
     * setTitle.
     */
    public String dialogTitle;

    @SuppressLint("InflateParams")
    public final View createNoteView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.huaweipay_cardinfo_note_layout, null);

        ImageView noteImageView = (ImageView) view
                .findViewById(R.id.huaweipay_cardinfo_note_imageview);
        TextView noteTextView = (TextView) view
                .findViewById(R.id.huaweipay_cardinfo_note_textview);

        if (type == 1) {
            noteImageView.setImageResource(R.drawable.dead_date_tip);
            noteTextView.setText(getResources().getString(R.string.huaweipay_tips_date));
            dialogTitle = getResources().getString(R.string.huaweipay_tips_date_title);
        } else if (type == 2) {
            noteImageView.setImageResource(R.drawable.cvv2_tip);
            // The CVV text is formatted with the fixed argument 3.
            noteTextView.setText(getResources().getString(R.string.huaweipay_tips_cvv2,
                    new Object[] { Integer.valueOf(3) }));
            dialogTitle = getResources().getString(R.string.huaweipay_tips_cvv2_title);
        } else if (type == 3) {
            // Type 3 hides the picture and shows text only.
            noteImageView.setVisibility(View.GONE);
            noteTextView.setText(getResources().getString(R.string.hwpay_phone_img_tips));
            dialogTitle = getResources().getString(R.string.hwpay_phone_img_tips_title);
        }
        return view;
    }

    /**
     * dialog中获取know按钮
     */
    public interface CardInfoDialogListener {

        /**
         * Called after the button has dismissed the dialog, with the dialog's type.
         */
        void onKnowButtonClicked(int type);

        /**
         * Called from onDismiss with the type, however the dialog was dismissed.
         */
        void onDialogDismissed(int type);
    }

    /**
     * 传递参数的统一方式
     * 
     * @param what 类型
     * @param initParams 不被用到的参数
     * @return not null
     */
    public static CardInfoDialogFragment newInstance(int what, InitParams initParams) {
        CardInfoDialogFragment fragment = new CardInfoDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("what", what);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement the listener, the cast fails and is logged, and
            // listener stays null, so both callbacks are skipped.
            listener = (CardInfoDialogListener) activity;
        } catch (ClassCastException e) {
            LogC.e(TAG, "Hit ClassCastException while onAttach", false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BaseBundle bundle = getArguments();
        // Without arguments, type keeps its default 0, which matches no case in createNoteView.
        if (bundle != null) {
            type = bundle.getInt("what");
        }

        View view = createNoteView(LayoutInflater.from(getActivity()));
        HwDialogInterface dialogInterface = WidgetBuilder.createDialog(getActivity());
        if (!TextUtils.isEmpty(dialogTitle)) {
            dialogInterface.setTitle(dialogTitle);
        }
        // The only button dismisses and then notifies the listener, so one press can reach the
        // listener through both onKnowButtonClicked and onDismiss.
        dialogInterface.setNegativeButton(getActivity().getString(R.string.know_the_policy),
                new DialogInterface.OnClickListener() {

                    @HAInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                        if (listener != null) {
                            listener.onKnowButtonClicked(CardInfoDialogFragment.this.type);
                        }
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    }
                });
        dialogInterface.setCustomContentView(view);
        // Touches outside the dialog do not cancel it.
        dialogInterface.setCanceledOnTouchOutside(false);
        return (Dialog) dialogInterface;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDialogDismissed(type);
        }
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Calls super first and then reports to analytics; the lifecycle overrides below follow
        // the same order.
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
