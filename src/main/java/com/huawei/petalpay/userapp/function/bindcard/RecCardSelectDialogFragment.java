/*
 * Shows a dialog that lists the promotion card details passed in through fragment arguments, and
 * reports either the user's pick or a cancel back to the host activity. onAttach keeps the context
 * as the PaySelectListener when it implements that interface. onCreateDialog reads the list and
 * scene key, builds the list view through initRecyclerView, and sends both the back button and the
 * back key to onCancelSelect. Taps on list items come back through onItemClick, which passes the
 * position to onCardSelected after debounce and bounds checks. onDetach drops the listener.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.bindcard.promotion.BaseRecyclerAdapter;
import com.huawei.petalpay.userapp.function.cardmanager.bean.PromotionCardDetail;
import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwDialogInterface;
import com.huawei.petalpay.usercommon.walletapi.PetalPayDialogFragment;

import java.util.List;

/**
 * promotion rec card select dialog.
 */
public class RecCardSelectDialogFragment extends PetalPayDialogFragment
        implements DialogInterface.OnKeyListener, BaseRecyclerAdapter.OnItemClickListener {
    private static final String TAG = "RecCardSelectDialogFragment";

    /**
     * Read from the "promotion_card_details" argument and stays null when there are no arguments;
     * onItemClick also checks tapped positions against it.
     */
    private List<PromotionCardDetail> cardDetails;

    private View contentView;

    /**
     * Created once and reused, so a second initRecyclerView call on the same fragment attaches the
     * existing adapter again.
     */
    private RecCardAdapter adapter;

    /**
     * The same object as the HwDialogInterface built in onCreateDialog, cast to Dialog so the back
     * button and back key handlers can dismiss it.
     */
    private Dialog dialog;

    /**
     * Set only when the attached context implements PaySelectListener, and cleared in onDetach.
     */
    private PaySelectListener listener;

    /**
     * Create instance of RecCardSelectDialogFragment.
     *
     * @param args arguments
     * @return RecCardSelectDialogFragment instance
     */
    public static RecCardSelectDialogFragment newInstance(Bundle args) {
        RecCardSelectDialogFragment fragment = new RecCardSelectDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof PaySelectListener) {
            listener = (PaySelectListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LogPetalPay.info(TAG, "onCreateDialog", false);
        FragmentActivity activity = getActivity();
        // With no activity there is nothing to build on, so the fragment dismisses itself and
        // returns the base dialog so that a non-null Dialog is still returned.
        if (activity == null) {
            LogPetalPay.error(TAG, "onCreateDialog context is null");
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        // Defaults to 0 when there are no arguments; only a value of 1 picks the pay-type title,
        // and any other value picks the rec-card title.
        int sceneKey = 0;
        if (getArguments() != null) {
            LogPetalPay.info(TAG, "getArguments is not null", false);
            cardDetails = getArguments().getParcelableArrayList("promotion_card_details");
            sceneKey = getArguments().getInt("scene_key");
        }
        // Must run before setCustomContentView because it inflates contentView.
        initRecyclerView();
        HwDialogInterface dialogInterface = WidgetBuilder.createDialog(activity, TAG);
        dialogInterface.setCustomContentView(contentView);
        dialog = (Dialog) dialogInterface;
        int titleRes = sceneKey == 1 ? R.string.petalpay_select_pay_type : R.string.petalpay_select_rec_card;
        dialogInterface.setTitle(titleRes);
        // The button gets no listener here; its real handler is attached after show() below.
        dialogInterface.setPositiveButton(R.string.petalpay_common_back, null);
        // With cancel and outside-touch disabled, the only ways out are the back button and the
        // back key, and both call onCancelSelect before dismissing.
        dialogInterface.setCancelable(false);
        dialogInterface.setCanceledOnTouchOutside(false);
        dialogInterface.setOnKeyListener(this);
        dialogInterface.show();
        // button listener.
        dialogInterface.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this::onBackButtonClick);
        return dialog;
    }

    private void initRecyclerView() {
        // Inflated even when the list is empty, so the dialog then shows the bare layout with no
        // adapter attached.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.rec_card_select_dialog, null);
        if (CollectionUtil.isEmpty(cardDetails)) {
            LogPetalPay.error(TAG, "CardDetailList is empty", false);
            return;
        }
        if (contentView != null) {
            RecyclerView recyclerView = contentView.findViewById(R.id.rec_card_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            LogPetalPay.info(TAG, "promotionList size is " + cardDetails.size(), false);
            if (adapter == null) {
                adapter = new RecCardAdapter(recyclerView.getContext(), cardDetails);
            }
            recyclerView.setAdapter(adapter);
            // Called on every setup so that a reused adapter redraws its rows.
            adapter.notifyDataSetChanged();
            adapter.setOnItemClickListener(this);
        }
    }

    private void onBackButtonClick(View view) {
        LogPetalPay.info(TAG, "click back button", false);
        listener.onCancelSelect();
        dialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the key-down half of a back press is handled, so one press cancels once; the
            // key-up falls through and returns false.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                listener.onCancelSelect();
                dialog.dismiss();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(final View view, final int position) {
        // Debounced by the tapped view's id, so a quick second tap is dropped before any bounds
        // check.
        if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
            LogPetalPay.info(TAG, "isFastDoubleClick", false);
            return;
        }
        if (cardDetails == null || adapter == null) {
            LogPetalPay.info(TAG, "onItemClick, list or adapter is null", false);
            return;
        }
        // Out-of-range positions and null entries are ignored; with 3 cards, position 3 fails the
        // size check and nothing is reported.
        if (cardDetails.size() > position && cardDetails.get(position) != null) {
            listener.onCardSelected(position);
        }
    }

    /**
     * Select rec card listener.
     */
    public interface PaySelectListener {
        /**
         * Call when select a card.
         *
         * @param position clicked position
         */
        public void onCardSelected(int position);

        /**
         * Call when user cancel the select.
         */
        public void onCancelSelect();
    }
}
