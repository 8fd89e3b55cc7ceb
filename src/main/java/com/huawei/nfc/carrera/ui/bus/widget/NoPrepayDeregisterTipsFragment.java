/*
 * Shows a semi-modal confirm dialog before a non-prepaid transit card's service is deregistered.
 * The card name and issuer id come from the fragment arguments. onCreateDialog inflates the
 * binding and builds the dialog, then onCreateView fills in the texts and starts loading the card
 * image. The image is loaded on a pool thread and set back on the UI thread. The confirm button
 * calls the listener set through setLeftClickListener, and the close icon dismisses the dialog.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.ui.bus.BusBaseAppFragment;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.databinding.FragmentNoPrepayDeregisterBinding;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.UIUtil;

/**
 * 非预制卡注销提示页
 */
public class NoPrepayDeregisterTipsFragment extends BusBaseAppFragment {
    public static final String ISSUER_ID_KEY = "issuerIdKey";

    public static final String TAG = "NoPrepayDeregisterTipsFragment";

    public static final String CARD_NAME_KEY = "cardNameKey";

    /**
     * Created in onCreateDialog. onCreateView and the image callbacks use it, so they rely on the
     * dialog being built first.
     */
    public FragmentNoPrepayDeregisterBinding binding;

    public Context appContext;

    public String cardName;

    public String issuerId;

    /**
     * Called by the confirm button with a null view; the confirm handler itself does not dismiss
     * the dialog.
     */
    public View.OnClickListener leftClickListener;

    /**
     * The values are stored as arguments so onCreate can read them again when the fragment is
     * recreated.
     */
    public static NoPrepayDeregisterTipsFragment newInstance(String cardName, String issuerId) {
        NoPrepayDeregisterTipsFragment fragment = new NoPrepayDeregisterTipsFragment();
        Bundle args = new Bundle();
        args.putString(CARD_NAME_KEY, cardName);
        args.putString(ISSUER_ID_KEY, issuerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(true);
        appContext = BaseCommonContext.getContext();
        SafeBundle safeBundle = new SafeBundle(getArguments());
        cardName = safeBundle.getString(CARD_NAME_KEY);
        // Either value is null when its key is missing; the texts then show it as is, and no
        // issuer info is found for the image.
        issuerId = safeBundle.getString(ISSUER_ID_KEY);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        binding = DataBindingUtil
            .inflate(inflater, R.layout.fragment_no_prepay_deregister, null, false);
        TransportCashierDialogCustom transportCashierDialogCustom =
            new TransportCashierDialogCustom(getActivity(),
            "semi-modality", R.style.Cashier_CustomDialogTheme);
        setupTitleView(transportCashierDialogCustom);
        transportCashierDialogCustom.setCustomContentView(binding.getRoot());
        setupNegativeButton(transportCashierDialogCustom);
        // Back press and taps outside do not close the dialog; only the close icon and the confirm
        // button act on it.
        transportCashierDialogCustom.setCancelable(false);
        transportCashierDialogCustom.setCanceledOnTouchOutside(false);
        transportCashierDialogCustom.show();
        return transportCashierDialogCustom;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Dialog dialog = getDialog();
        if (dialog != null && dialog.isShowing()) {
            // Asks the showing dialog to lay out its content again after a rotation or size
            // change.
            dialog.onContentChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // Runs after onCreateDialog, so binding is already inflated; the content view is already
        // attached to the dialog.
        binding.ivContent3.setImageResource(
            ResourceUtil.getDrawableId(appContext, "ic_keys_delete"));
        binding.content.setText(
            getString(R.string.transportation_deregister_service_tips_title, cardName));
        binding.content1.setText(
            getString(R.string.transportation_deregister_service_tips_content1, cardName));
        binding.content3.setText(
            getString(R.string.transportation_deregister_service_tips_content3, cardName));
        // Starts the async image load only after the texts are set; the card image stays as laid
        // out until the load finishes.
        initImage();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public final void setupTitleView(TransportCashierDialogCustom transportCashierDialogCustom) {
        View dialogTitleLayout = LayoutInflater.from(
            getActivity()).inflate(R.layout.hwpay_channel_select_dialog_title, null);
        ImageView imageView = dialogTitleLayout.findViewById(R.id.close_dialog);
        imageView.setOnClickListener(view -> onCloseClicked(view));
        HwTextView textView = dialogTitleLayout.findViewById(R.id.title_dialog);
        // INVISIBLE hides the title but keeps its space, so the close icon stays in the same
        // place.
        textView.setVisibility(View.INVISIBLE);
        transportCashierDialogCustom.setCustomTitleView(dialogTitleLayout);
    }

    /**
     * Styles the dialog's negative button, then gives it the confirm label and the click handler.
     */
    public final void setupNegativeButton(TransportCashierDialogCustom transportCashierDialogCustom) {
        Button positiveButton =
            transportCashierDialogCustom.getButton(DialogInterface.BUTTON_NEGATIVE);
        positiveButton.setBackgroundResource(R.drawable.hwbutton_default_emui);
        positiveButton.setTextColor(appContext.getColor(R.color.wallet_revision_theme_color_style));
        transportCashierDialogCustom.setNegativeButton(
            R.string.transportation_confirm, (dialog, which) -> onConfirmClicked(dialog, which));
    }

    @HAInstrumented
    public final void onCloseClicked(View view) {
        dismiss();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onConfirmClicked(DialogInterface dialog, int which) {
        if (leftClickListener != null) {
            // A null view is passed because the click comes from a dialog button, not from a View.
            leftClickListener.onClick(null);
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    private void initImage() {
        // Moves the database read and bitmap load off the UI thread; loadCardImage posts any view
        // change back to the UI thread.
        ThreadPoolFactory.execute(10010, TAG, "initImage", () -> loadCardImage());
    }

    public final void showDefaultImage() {
        binding.cardImg.setImageResource(R.drawable.bus_card_default);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        leftClickListener = listener;
    }

    public final void showCardImage(Bitmap bitmap) {
        binding.cardImg.setImageBitmap(bitmap);
    }

    /**
     * If no issuer info is found, no image is set at all. If the picture bitmap is null, the
     * default card drawable is shown instead.
     */
    public final void loadCardImage() {
        IssuerInfoItem issuerInfoItem =
            WalletCardInfoDBManager.getInstance(getContext()).getIssuerInfo(issuerId);
        if (issuerInfoItem == null) {
            return;
        }
        CardPicRescManager cardPicRescManager = CardPicRescManager.getInstance(getContext());
        Bitmap bitmap = cardPicRescManager.getCardPicBitmap(issuerInfoItem.getCardPicUrl(), 2);
        if (bitmap == null) {
            UIUtil.runOnUiThread(() -> showDefaultImage());
            return;
        }
        UIUtil.runOnUiThread(() -> showCardImage(bitmap));
    }
}
