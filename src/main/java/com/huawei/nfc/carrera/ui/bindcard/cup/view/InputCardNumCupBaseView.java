/*
 * Drives the card-number entry screen from the view side. A card number arrives in one of two
 * ways: camera identification through onCardIdentified, or a read through
 * getBankCardNumAndValidDate. Each path writes the number into cardNumInput, reveals the content
 * layout and records a card status ("1" or "2") that onNextClicked later reports. A card image can
 * also arrive as a bus event, and refreshCardImage shows or hides the image view from the current
 * cardBitmap. The constructor fetches the activity-scoped InputCardNumViewModel and passes resume,
 * configuration and activity-result callbacks on to it. The widget fields are not assigned in this
 * class, so they must be set before any callback that uses them runs.
 */
package com.huawei.nfc.carrera.ui.bindcard.cup.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.huawei.nfc.carrera.logic.spi.unionpay.impl.CUPAssociationStartUpManager;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.server.card.model.CaptureMethod;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivityUtil;
import com.huawei.nfc.carrera.ui.bindcard.cup.viewmodel.InputCardNumViewModel;
import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.nfc.carrera.ui.bindcard.view.InputCardNumView;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.business.financialcommon.api.widget.BankCardNumInputEditTextWithErrorHint;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.widget.SlideBackScrollView;
import com.huawei.wallet.logic.cardidentify.CardIdentifyInfo;
import com.huawei.wallet.logic.cardidentify.ICardIdentifyCallBack;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.TalkBackUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InputCardNumCupBaseView implements InputCardNumView, ICardIdentifyCallBack {

    public static final String LOG_TAG = "InputCardNumCupBaseView";

    /**
     * Prefix put in front of log messages; it comes from the variable's CardBiInfo in the
     * constructor.
     */
    public String processPrefix = "";

    public NFCBaseActivity activity;

    public Context context;

    public InputCardNumViewModel mViewModel;

    public ImageView cardImageView;

    public BankCardNumInputEditTextWithErrorHint cardNumInput;

    public TextView contentTipsView;

    public LinearLayout contentLayout;

    public SlideBackScrollView scrollView;

    public HwPayKeyBoardView keyboardView;

    public int processType;

    public InputCardNumVariable variable;

    public String cardNumber;

    /**
     * Card image from camera identification or from a bus event with code 9; refreshCardImage
     * shows the image view only while this is non-null.
     */
    public Bitmap cardBitmap;

    public InputCardNumCupBaseView(NFCBaseActivity activity, InputCardNumVariable variable) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        // ViewModelProvider scoped to the activity returns the same view model for that activity,
        // so init runs on every construction to point it at the current activity and variable.
        mViewModel = new ViewModelProvider(activity).get(InputCardNumViewModel.class);
        mViewModel.init(activity, variable);
        this.variable = variable;
        // variable.getCardBiInfo() must be non-null here, or construction fails.
        processPrefix = variable.getCardBiInfo().getProcessPrefix();
        processType = variable.getCardBiInfo().getEntranceType();
    }

    public <T extends View> T findViewById(int resId) {
        return activity.findViewById(resId);
    }

    public final String getStringById(int id) {
        return activity.getString(id);
    }

    /**
     * 识别结束回调
     */
    @Override
    public void onIdentifyChangeToInput() {
        LogC.info(LOG_TAG, processPrefix + "Identify card by camera end, change to input card number.", false);
    }

    /**
     * 识别结束回调 返回键
     */
    @Override
    public void onCardBackPressed() {
        LogC.info(LOG_TAG, processPrefix + "Identify card by camera end, CardBack pressed.", false);

        // The check runs 500 ms later. Outside OOBE the image is always hidden after a back press;
        // inside OOBE it is hidden only when the held bitmap has been recycled.
        cardImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ((cardBitmap != null && cardBitmap.isRecycled()) || !CommonUtil.isOobe()) {
                    LogC.info(getLogTag(), processPrefix + "Identify card by camera end, CardBack pressed"
                        + "|mCardBitmap is recycled", false);
                    cardImageView.setVisibility(View.GONE);
                }
            }
        }, 500L);
    }

    /**
     * Fixed order: the pre-step hook runs, then the input mode is reported using the status set by
     * the identify or read path, then the post-check hook runs, and finally action_next_step is
     * sent.
     */
    public void onNextClicked() {
        onBeforeNextStep();
        InputCardNumActivityUtil.reportCardNumInputMode(variable.getCardStatus());
        onCardNumChecked();
        LogC.debug(LOG_TAG, "onClickEvent , checkCardNum()", false);
        InputCardNumActivityUtil.sendAction("action_next_step", variable);
    }

    /**
     * 在进行下一步操作前的行为
     */
    public void onBeforeNextStep() {
        // empty
    }

    /**
     * 在检查完卡号后的行为
     */
    public void onCardNumChecked() {
        // empty
    }

    @Override
    public BankCardNumInputEditTextWithErrorHint getCardNumInputView() {
        return cardNumInput;
    }

    public BankCardNumInputEditTextWithErrorHint getInputEditText() {
        return getCardNumInputView();
    }

    @Override
    public void onCardIdentified(CardIdentifyInfo info) {
        LogC.info(LOG_TAG, processPrefix + "Identify card by camera end.", false);
        // A null result changes nothing, not even the card status.
        if (info == null) {
            return;
        }
        cardBitmap = info.getCardBitmap();
        cardNumInput.setInputText(info.getCardNumber());
        // The layout opens only for a non-empty number, but the image is refreshed in either case,
        // so a bitmap can show with an empty number.
        if (!TextUtils.isEmpty(info.getCardNumber())) {
            showCardLayout();
        }
        refreshCardImage();
        TalkBackUtils.speak(getResources().getString(R.string.wb_identify_success) + info.getCardNumber());
        Editable editable = cardNumInput.getInputText();
        // The cursor goes to the end so further typing appends to the identified number.
        if (editable instanceof Spannable) {
            Selection.setSelection(editable, editable.length());
        }
        // Status "1" marks a camera-identified number; onNextClicked reports it.
        variable.setCardStatus("1");
    }

    public void setCardNumber(String cardNum) {
        // A null or empty number leaves the field as it was, but the image is still refreshed.
        if (!TextUtils.isEmpty(cardNum)) {
            cardNumInput.setInputText(cardNum);
            Editable editable = cardNumInput.getInputText();
            if (editable instanceof Spannable) {
                Selection.setSelection(editable, editable.length());
            }
        }
        refreshCardImage();
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public void getBankCardNumAndValidDate(String cardNumber, String validDate) {
        cardNumInput.setInputText("");
        // The valid date is stored in the extra params under the card number itself as the key.
        variable.getExtraParams().put(cardNumber, validDate);
        CaptureMethod.reset();
        cardNumInput.setInputText(cardNumber);

        if (!TextUtils.isEmpty(cardNumber)) {
            showCardLayout();
        }

        // The length is read back from the field after the set; for an empty number the cursor is
        // left alone.
        int selection = cardNumInput.getInputText().toString().length();
        if (selection > 0) {
            cardNumInput.setSelection(selection);
        }

        // The image is hidden on this path even if an earlier camera bitmap is still held in
        // cardBitmap.
        cardImageView.setVisibility(View.GONE);

        HiReportServerUtil.reportEvent(context, "InputCardNumActivity", "nfc_readCardNumber", null,
            null, null, null, variable.getReportValue());
        // Status "2" marks a number obtained by this read path, in place of the camera's "1".
        variable.setCardStatus("2");

        // The number is spoken only when TalkBack is on and the input does not have focus.
        if (TalkBackUtils.isTalkBackOpen(context) && !cardNumInput.isInputFocused()) {
            TalkBackUtils.speak(TalkBackUtils.toSpeakText(cardNumber));
        }
    }

    public Resources getResources() {
        return activity.getResources();
    }

    @Override
    public void onResume() {
        HiReportServerUtil.reportEvent(context, "InputCardNumActivity", "inputCardNumActivity_start",
            null, null, null, null, variable.getReportValue());
        // The image layout is recomputed on every resume, and again on configuration changes.
        InputCardNumActivityUtil.updateCardImageLayout(cardImageView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogC.info(LOG_TAG, processPrefix + "onActivityResult requestCode " + requestCode + " resultCode " + resultCode, false);
        mViewModel.onActivityResult(requestCode, resultCode, data);
    }

    public void refreshCardImage() {
        if (cardBitmap != null) {
            cardImageView.setVisibility(View.VISIBLE);
            cardImageView.setImageBitmap(cardBitmap);
        } else {
            cardImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogC.print(LOG_TAG, "onConfigurationChanged CupBaseView");
        InputCardNumActivityUtil.updateCardImageLayout(cardImageView);
        // The tip text depends on the screen type, so it is set again after a configuration
        // change.
        refreshContentTips();
        mViewModel.onConfigChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Turns association detection off and removes this object from the default EventBus, so
        // onEvent stops receiving events.
        CUPAssociationStartUpManager.getInstance().setAssociationDetectionOn(false);
        EventBus.getDefault().unregister(this);
    }

    public void refreshContentTips() {
        // Screen type 1 selects the alternate tip string; any other value gets the default one.
        if (UiUtil.getScreenType(context) == 1) {
            ((TextView) findViewById(R.id.content_tips)).setText(getResources().getString(R.string.input_cardnum_by_nfc_tip_matex_new));
        } else {
            ((TextView) findViewById(R.id.content_tips)).setText(getResources().getString(R.string.input_cardnum_by_nfc_tip_new));
        }
    }

    /**
     * Delivered on the main thread, so the image view can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object o) {
        if ((o != null) && (o instanceof BusEvent)) {
            BusEvent event = (BusEvent) o;
            // 9: card bitmap created
            if (9 == event.getCode() && event.getData() instanceof Bitmap) {
                cardBitmap = (Bitmap) event.getData();
                refreshCardImage();
            }
        }
    }

    public void clearInput() {
        cardNumInput.setInputText("");
        cardNumInput.setError("");
        // Focus is requested only when the field does not already hold it.
        if (!cardNumInput.isInputFocused()) {
            cardNumInput.requestInputFocus();
        }
    }

    public final void showHead(int type) {
        activity.showHead(type);
    }

    public final void showCardLayout() {
        // The null check lets screens without a content layout call this without failing.
        if (contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }
}
