/*
 * Collects one or more prepaid mobile cards (operator, face value, card number and secret) in a
 * dialog and starts a card payment with them. In onCreate the activity either inflates the input
 * view and shows it in an InputDialog, or, when myPayType.cardInfo is already filled, sets
 * presetCardInfo and calls submitCards at once without any UI. Each card row is inflated by
 * addCardItem and bound to a fresh MobileCardItem stored as the row's tag; the row's listeners and
 * text watchers are handed that item, and submitCards later reads the items back in row order.
 * submitCards validates the rows, joins them into one card string, checks the sum against the
 * order amount and calls startPayWithCode. Result codes 101018, 902 and 102417 lead to an auth
 * retry, a login or a resubmit through handleResultCode, onPayFinished and onPayAborted.
 */
package com.huawei.pay.ui.mobilecard;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.pay.ColorRes;
import com.huawei.pay.DrawableRes;
import com.huawei.pay.LayoutIds;
import com.huawei.pay.PayIdRes;
import com.huawei.pay.PayStringIds;
import com.huawei.pay.core.account.AccountManager;
import com.huawei.pay.core.task.callback.PayCallback;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.logic.request.event.PayEventListener;
import com.huawei.pay.model.MobileCardItem;
import com.huawei.pay.model.PayResponse;
import com.huawei.pay.util.AppEnvironment;
import com.huawei.pay.util.DensityUtils;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.pay.util.PayLog;
import com.huawei.pay.util.ResourceTextHelper;
import com.huawei.pay.ui.CloseListener;
import com.huawei.pay.ui.CommonBaseActivity;
import com.huawei.pay.ui.PayAlertDialogFragment;
import com.huawei.pay.ui.util.ActivityUtil;
import com.huawei.pay.ui.util.ToastUtils;
import com.huawei.wallet.model.account.AccountInfo;

import java.util.HashMap;

public class MobileCardInfoActivity extends CommonBaseActivity implements PayEventListener, ActivityEventListener, CloseListener {
    /**
     * Same value as the literal 902 that handleResultCode, onPayFinished and onPayAborted compare
     * against.
     */
    private final int payRequestCode = 902;
    /**
     * Root of the input dialog layout; it stays null in preset mode, so code that reads its
     * checkbox outside the interactive path checks for null first.
     */
    View inputView = null;
    /**
     * Set to true in onCreate only when myPayType.cardInfo is non-empty; it makes submitCards send
     * that string as is and lets the 101018 and 102417 callbacks finish the activity.
     */
    private boolean presetCardInfo = false;
    private final String TAG = MobileCardInfoActivity.class.getSimpleName();
    /**
     * Indices 0, 1 and 2 are positions in operatorButtonIds and the cases of setupAmountRow; index
     * 0 is also the fallback for any cardType other than UNICOM or TELECOM.
     */
    private final int operatorIndexSzx = 0;
    private final int operatorIndexUnicom = 1;
    private final int operatorIndexTelecom = 2;
    /**
     * Order must match the operator indices 0, 1, 2, because highlightOperator and bindCardItem
     * use the array position as the index.
     */
    int[] operatorButtonIds = new int[]{PayIdRes.hwpay_szx, PayIdRes.hwpay_unicom, PayIdRes.hwpay_telecom};
    /**
     * Eight buttons, enough for the longest value list (telecomAmountValues has eight); the seven
     * szx values leave the last button hidden and the six unicom values leave the last two hidden.
     */
    int[] amountButtonIds = new int[]{PayIdRes.rmb_no_1, PayIdRes.rmb_no_2, PayIdRes.rmb_no_3, PayIdRes.rmb_no_4, PayIdRes.rmb_no_5, PayIdRes.rmb_no_6, PayIdRes.rmb_no_7, PayIdRes.rmb_no_8};
    /**
     * String resources for each operator's face values; entry i is put on amountButtonIds[i] by
     * refreshAmountButtons.
     */
    int[] szxAmountValues = new int[]{PayStringIds.ten_yuan, PayStringIds.twenty_yuan, PayStringIds.thirty_yuan, PayStringIds.fifty_yuan, PayStringIds.one_hundred_yuan, PayStringIds.three_hundread_yuan, PayStringIds.five_hundred_yuan};
    int[] unicomAmountValues = new int[]{PayStringIds.twenty_yuan, PayStringIds.thirty_yuan, PayStringIds.fifty_yuan, PayStringIds.one_hundred_yuan, PayStringIds.three_hundread_yuan, PayStringIds.five_hundred_yuan};
    int[] telecomAmountValues = new int[]{PayStringIds.ten_yuan, PayStringIds.twenty_yuan, PayStringIds.thirty_yuan, PayStringIds.fifty_yuan, PayStringIds.one_hundred_yuan, PayStringIds.two_hundred_yuan, PayStringIds.three_hundread_yuan, PayStringIds.five_hundred_yuan};
    HashMap<Integer, String> stringsById = new ResourceMapper(this);
    /**
     * Created in onCreate and given inputView and the display height before it is shown.
     */
    InputDialog inputDialog = null;
    /**
     * Also used as the anchor view when submitCards hides the soft keyboard.
     */
    TextView addCardsLink = null;
    /**
     * Each child is one card row whose tag is its MobileCardItem; submitCards reads the children
     * from index 0 upward.
     */
    LinearLayout cardListLayout = null;
    /**
     * Passed to both startPayWithCode and startPayWithAuth, so one callback object serves the
     * first attempt and the auth retry.
     */
    PayCallback payHelper = new PayHelperCallback(this);

    /**
     * Picks the face value list for the operator and binds it; the third row of buttons is hidden
     * only for index 1, whose six values don't reach it, and an index outside 0 to 2 leaves the
     * buttons untouched.
     */
    void setupAmountRow(View convertView, MobileCardItem item, int operatorIndex) {
        switch (operatorIndex) {
            case 0:
                bindAmountButtons(convertView, item, szxAmountValues);
                convertView.findViewById(PayIdRes.hwpay_mobile_row3).setVisibility(View.VISIBLE);
                return;
            case 1:
                bindAmountButtons(convertView, item, unicomAmountValues);
                convertView.findViewById(PayIdRes.hwpay_mobile_row3).setVisibility(View.GONE);
                return;
            case 2:
                bindAmountButtons(convertView, item, telecomAmountValues);
                convertView.findViewById(PayIdRes.hwpay_mobile_row3).setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Maps item.cardType to an operator index by literal comparison, so a new item with no type
     * yet gets index 0; it then highlights that operator, installs one click listener per operator
     * button and binds the matching amounts and the two text watchers.
     */
    private void bindCardItem(View convertView, MobileCardItem item, boolean isFirstItem) {
        int operatorIndex = 0;
        if ("UNICOM".equals(item.cardType)) {
            operatorIndex = 1;
        } else if ("TELECOM".equals(item.cardType)) {
            operatorIndex = 2;
        }
        highlightOperator(operatorIndex, convertView);
        EditText cardNumEdit = (EditText) convertView.findViewById(PayIdRes.hwpay_mobile_cardnum_edit);
        EditText cardSecretEdit = (EditText) convertView.findViewById(PayIdRes.hwpay_mobile_cardsecret_edit);
        for (int i = 0; i < this.operatorButtonIds.length; i++) {
            Button operatorButton = (Button) convertView.findViewById(this.operatorButtonIds[i]);
            // The first row uses a smaller 12dip operator label, matching the tighter margins
            // addCardItem gives that row.
            if (isFirstItem) {
                operatorButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            }
            // Each listener gets its own index i and the row view, so a click can rebind that row
            // alone.
            operatorButton.setOnClickListener(new OperatorClickListener(this, item, i, convertView, isFirstItem));
        }
        setupAmountRow(convertView, item, operatorIndex);
        // The watchers are given the same item that submitCards later checks for cardNumber and
        // cardSecret.
        EditTextUtil.addTextChangedCallback(cardNumEdit, new CardNumWatcher(this, item, cardNumEdit));
        EditTextUtil.addTextChangedCallback(cardSecretEdit, new CardSecretWatcher(this, item, cardSecretEdit));
    }

    /**
     * Refreshes the labels first, then attaches a listener to all eight buttons, including ones
     * made invisible, each holding the current value list.
     */
    private void bindAmountButtons(View convertView, MobileCardItem item, int[] amountValues) {
        refreshAmountButtons(convertView, item, amountValues);
        for (int i = 0; i < this.amountButtonIds.length; i++) {
            Button amountButton = (Button) convertView.findViewById(this.amountButtonIds[i]);
            amountButton.setOnClickListener(new AmountClickListener(this, item, amountButton, convertView, amountValues));
        }
    }

    /**
     * Shows an alert with the note title, the given message, an empty negative label and a confirm
     * label.
     */
    private void showNoticeDialog(int dialogId, String message) {
        showFragmentTransactionDialog(PayAlertDialogFragment.newInstance(dialogId,
                getResources().getString(PayStringIds.huaweipay_note), message, "",
                getResources().getString(PayStringIds.confirm), false));
    }

    /**
     * Labels the first amountValues.length buttons and marks the one whose text, with the currency
     * unit string removed, equals item.amount; for example a label made of the unit followed by 50
     * strips to "50" and is focused when item.amount is "50", so item.amount holds bare digits.
     */
    void refreshAmountButtons(View convertView, MobileCardItem item, int[] amountValues) {
        for (int i = 0; i < this.amountButtonIds.length; i++) {
            Button amountButton = (Button) convertView.findViewById(this.amountButtonIds[i]);
            if (i < amountValues.length) {
                amountButton.setText(amountValues[i]);
                amountButton.setVisibility(View.VISIBLE);
                String amountText = amountButton.getText().toString().replace(amountButton.getContext().getResources().getString(PayStringIds.huaweipay_unit), "");
                if (amountText.equals(item.amount)) {
                    amountButton.setBackgroundResource(DrawableRes.hwpay_default_focus_btn);
                    amountButton.setTextColor(amountButton.getContext().getResources().getColor(ColorRes.hwpay_select_money_color));
                } else {
                    amountButton.setBackgroundResource(DrawableRes.hwpay_select_money_normal);
                    amountButton.setTextColor(amountButton.getContext().getResources().getColorStateList(ColorRes.hwpay_select_money));
                }
            } else {
                // INVISIBLE rather than GONE keeps the spare buttons' space, so the grid layout
                // doesn't shift between operators.
                amountButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Gives the focus style to the one button at operatorIndex and the normal style to the rest;
     * an index outside 0 to 2 leaves all three normal.
     */
    final void highlightOperator(int operatorIndex, View cardItemView) {
        for (int i = 0; i < this.operatorButtonIds.length; i++) {
            Button operatorButton = (Button) cardItemView.findViewById(this.operatorButtonIds[i]);
            if (i == operatorIndex) {
                operatorButton.setBackgroundResource(DrawableRes.hwpay_default_focus_btn);
                operatorButton.setTextColor(operatorButton.getContext().getResources().getColor(ColorRes.hwpay_select_money_color));
            } else {
                operatorButton.setBackgroundResource(DrawableRes.hwpay_select_money_normal);
                operatorButton.setTextColor(operatorButton.getContext().getResources().getColorStateList(ColorRes.hwpay_select_money));
            }
        }
    }

    /**
     * Builds the card string and starts payment only when it is non-empty; any failed check leaves
     * cards null, so the method just shows a toast and returns.
     */
    final void submitCards() {
        boolean isAllValid;
        String cards = null;
        String autoReserved;
        // Preset mode sends myPayType.cardInfo unchanged and skips all validation and total
        // checks, using Iffullydespose=0 when no reserved value is given.
        if (this.presetCardInfo) {
            cards = this.mInitParams.myPayType.cardInfo;
            if (TextUtils.isEmpty(this.mInitParams.myPayType.cardExtInfo)) {
                autoReserved = "Iffullydespose=0";
            } else {
                autoReserved = this.mInitParams.myPayType.cardExtInfo;
            }
        } else {
            // Rows are checked in order for type, amount, number and secret; the first missing
            // field stops the loop with a toast, and for number or secret focus moves to that
            // row's field.
            StringBuffer cardsBuilder = new StringBuffer();
            int cardCount = this.cardListLayout.getChildCount();
            PayLog.info("cardNum=" + cardCount, true);
            isAllValid = true;
            int totalAmount = 0;
            for (int i = 0; i < cardCount; i++) {
                PayLog.info("item index=" + i, false);
                View convertView = this.cardListLayout.getChildAt(i);
                MobileCardItem item = (MobileCardItem) convertView.getTag();
                PayLog.info("item index MobileCard=" + item, true);
                if (TextUtils.isEmpty(item.cardType)) {
                    ToastUtils.show(this, PayStringIds.hwpay_mbe_no_type, 0);
                    isAllValid = false;
                    break;
                } else if (TextUtils.isEmpty(item.amount)) {
                    ToastUtils.show(this, PayStringIds.hwpay_mbe_no_amount, 0);
                    isAllValid = false;
                    break;
                } else {
                    // The amount is added before number and secret are checked, and
                    // Integer.valueOf throws NumberFormatException if item.amount is not whole
                    // digits.
                    totalAmount += Integer.valueOf(item.amount).intValue();
                    if (TextUtils.isEmpty(item.cardNumber)) {
                        EditText cardNumEdit = (EditText) convertView.findViewById(PayIdRes.hwpay_mobile_cardnum_edit);
                        cardNumEdit.requestFocus();
                        ToastUtils.show(this, PayStringIds.hwpay_mbe_no_number, 0);
                        isAllValid = false;
                        break;
                    } else if (TextUtils.isEmpty(item.cardSecret)) {
                        EditText cardSecretEdit = (EditText) convertView.findViewById(PayIdRes.hwpay_mobile_cardsecret_edit);
                        cardSecretEdit.requestFocus();
                        ToastUtils.show(this, PayStringIds.hwpay_mbe_no_secret, 0);
                        isAllValid = false;
                        break;
                    } else {
                        // Each card: type|number|secret|amount00|reserved, cards separated by '^'
                        cardsBuilder.append(item.cardType).append("|").append(item.cardNumber).append("|").append(item.cardSecret).append("|").append(item.amount).append("00|reserved").append("^");
                    }
                }
            }
            // Compares the integer card total with the order amount parsed as a float; cards of 50
            // and 20 give 70, which is rejected against an amount of "75.5", while 100 would pass.
            if (isAllValid) {
                if (totalAmount < Float.valueOf(this.mInitParams.amount).floatValue()) {
                    ToastUtils.show(this, PayStringIds.hwpay_mbe_card_all_amount, 0);
                } else {
                    String tempCards = cardsBuilder.toString();
                    // Drops the trailing '^' left by the loop; the "00" appended per card means a
                    // 50 card is sent as 5000.
                    cards = tempCards.substring(0, tempCards.length() - 1);
                }
            }
            // The checkbox row is only made visible for a logged-in user, and the login check is
            // repeated here, so Iffullydespose=2 is only sent for a checked box and a logged-in
            // user.
            CheckBox fullyDespose = (CheckBox) this.inputView.findViewById(PayIdRes.hb_mbe_check_box);
            if (fullyDespose.isChecked() && AccountManager.isLoggedIn(this.mInitParams.userId)) {
                autoReserved = "Iffullydespose=2";
            } else {
                autoReserved = "Iffullydespose=0";
            }
        }
        // An empty cards value means validation or the total check failed, so nothing is sent;
        // otherwise channel and payType are set on mInitParams before the pay call reads them.
        if (!TextUtils.isEmpty(cards)) {
            PayLog.debug("hwpaysdk", " cardInfo length : " + cards.length(), true);
            this.mInitParams.channel = "SZF";
            this.mInitParams.payType = 2;
            startPayWithCode(this.payHelper, "2", cards, autoReserved);
            if (this.addCardsLink != null) {
                DensityUtils.hideSoftInput(this, this.addCardsLink);
            }
        }
    }

    /**
     * Inflates a row, gives it a new MobileCardItem and appends it; the delete button and top line
     * appear only when rows already exist, so the first row can never be removed.
     */
    final void addCardItem(boolean isFirstItem) {
        View convertView = LayoutInflater.from(this.cardListLayout.getContext()).inflate(LayoutIds.hwpay_mobilecard_item, null);
        MobileCardItem item = new MobileCardItem();
        TextView deleteButton = (TextView) convertView.findViewById(PayIdRes.hwpay_mobile_delete);
        PayLog.debug("JPP", "payLinearView.getChildCount() " + this.cardListLayout.getChildCount(), true);
        if (this.cardListLayout.getChildCount() > 0) {
            convertView.findViewById(PayIdRes.hb_mbe_item_top_line).setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams returnButtonParams = (LinearLayout.LayoutParams) deleteButton.getLayoutParams();
            if (isFirstItem) {
                returnButtonParams.height = DensityUtils.dip2px(this.cardListLayout.getContext(), 28.0f);
            } else {
                returnButtonParams.bottomMargin = DensityUtils.dip2px(this.cardListLayout.getContext(), 10.0f);
            }
            deleteButton.setLayoutParams(returnButtonParams);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new DeleteCardListener(this, convertView));
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        // Removes side margins and padding and resizes selected buttons and notes for a tighter
        // first-row layout.
        if (isFirstItem) {
            LinearLayout.LayoutParams typeLinearParams = (LinearLayout.LayoutParams) convertView.findViewById(PayIdRes.hb_mbe_type_linear).getLayoutParams();
            typeLinearParams.leftMargin = 0;
            typeLinearParams.rightMargin = 0;
            convertView.findViewById(PayIdRes.hb_mbe_type_linear).setLayoutParams(typeLinearParams);
            convertView.findViewById(PayIdRes.hwpay_mobile_money_table).setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams amountButtonParams = (LinearLayout.LayoutParams) convertView.findViewById(PayIdRes.hwpay_unicom).getLayoutParams();
            amountButtonParams.leftMargin = DensityUtils.dip2px(convertView.getContext(), 5.0f);
            amountButtonParams.rightMargin = DensityUtils.dip2px(convertView.getContext(), 5.0f);
            convertView.findViewById(PayIdRes.hwpay_unicom).setLayoutParams(amountButtonParams);
            LinearLayout.LayoutParams amountNoteParams = (LinearLayout.LayoutParams) convertView.findViewById(PayIdRes.hb_mbe_amount_note).getLayoutParams();
            amountNoteParams.leftMargin = 0;
            amountNoteParams.height = DensityUtils.dip2px(convertView.getContext(), 31.0f);
            convertView.findViewById(PayIdRes.hb_mbe_amount_note).setLayoutParams(amountNoteParams);
            amountButtonParams = (LinearLayout.LayoutParams) convertView.findViewById(PayIdRes.rmb_no_2).getLayoutParams();
            amountButtonParams.leftMargin = DensityUtils.dip2px(convertView.getContext(), 5.0f);
            amountButtonParams.rightMargin = DensityUtils.dip2px(convertView.getContext(), 5.0f);
            convertView.findViewById(PayIdRes.rmb_no_2).setLayoutParams(amountButtonParams);
            amountButtonParams = (LinearLayout.LayoutParams) convertView.findViewById(PayIdRes.rmb_no_5).getLayoutParams();
            amountButtonParams.leftMargin = DensityUtils.dip2px(convertView.getContext(), 5.0f);
            amountButtonParams.rightMargin = DensityUtils.dip2px(convertView.getContext(), 5.0f);
            convertView.findViewById(PayIdRes.rmb_no_5).setLayoutParams(amountButtonParams);
            amountButtonParams = (LinearLayout.LayoutParams) convertView.findViewById(PayIdRes.rmb_no_8).getLayoutParams();
            amountButtonParams.leftMargin = DensityUtils.dip2px(convertView.getContext(), 5.0f);
            amountButtonParams.rightMargin = DensityUtils.dip2px(convertView.getContext(), 5.0f);
            convertView.findViewById(PayIdRes.rmb_no_8).setLayoutParams(amountButtonParams);
            LinearLayout.LayoutParams inputLinearParams = (LinearLayout.LayoutParams) convertView.findViewById(PayIdRes.hb_mbe_input_linear).getLayoutParams();
            inputLinearParams.leftMargin = 0;
            inputLinearParams.bottomMargin = DensityUtils.dip2px(convertView.getContext(), 8.0f);
            convertView.findViewById(PayIdRes.hb_mbe_input_linear).setLayoutParams(inputLinearParams);
        }
        bindCardItem(convertView, item, isFirstItem);
        // Every row must carry its item as the tag, because submitCards casts the tag to
        // MobileCardItem and reads its fields.
        convertView.setTag(item);
        this.cardListLayout.addView(convertView);
    }

    /**
     * Base error handling runs first; 101018 retries with auth, and 902 and 102417 both start a
     * login, while any other code gets only the base handling.
     */
    @Override
    public final void handleResultCode(int resultCode) {
        super.onErrorCode(resultCode);
        if (resultCode == 101018) {
            startPayWithAuth(true, this.payHelper);
        } else if (resultCode == 902) {
            AccountManager.login(this, true, new LoginCallback(this));
        } else if (resultCode == 102417) {
            AccountManager.login(this, true, new LoginCallback(this));
        }
    }

    @Override
    public final void onPayEvent(PayEvent payEvent, PayResponse payRsp) {
        if (this.mInitParams.appId != null && this.mInitParams.appId.equals(payEvent.getPid())) {
            if (1 == payEvent.getPayTarget() || 2 == payEvent.getPayTarget()) {
                setResult(RESULT_OK);
                finish();
                return;
            }
            PayLog.info("error PayTarget", false);
            return;
        }
        PayLog.info("error appid", false);
    }

    /**
     * For 902 the full-use box is unchecked before resubmitting, so the retry sends
     * Iffullydespose=0; for 101018 and 102417 the activity closes only in preset mode, where no
     * dialog remains.
     */
    @Override
    public final void onPayFinished(int requestCode) {
        CheckBox fullyDespose;
        super.onPayFinish(requestCode);
        if (requestCode == 101018) {
            if (this.presetCardInfo) {
                finish();
            }
        } else if (requestCode == 902) {
            // inputView is null in preset mode, where submitCards ignores the checkbox anyway.
            if (this.inputView != null) {
                fullyDespose = (CheckBox) this.inputView.findViewById(PayIdRes.hb_mbe_check_box);
                fullyDespose.setChecked(false);
            }
            submitCards();
        } else if (requestCode == 102417 && this.presetCardInfo) {
            finish();
        }
    }

    /**
     * Handles a cancel with the same branches as onPayFinished: for 902 it unchecks the box and
     * resubmits, otherwise it closes only in preset mode.
     */
    @Override
    public final void onPayAborted(int requestCode) {
        CheckBox fullyDespose;
        super.onPayCancel(requestCode);
        if (requestCode == 101018) {
            if (this.presetCardInfo) {
                finish();
            }
        } else if (requestCode == 902) {
            if (this.inputView != null) {
                fullyDespose = (CheckBox) this.inputView.findViewById(PayIdRes.hb_mbe_check_box);
                fullyDespose.setChecked(false);
            }
            submitCards();
        } else if (requestCode == 102417 && this.presetCardInfo) {
            finish();
        }
    }

    @Override
    public final void onCloseRequested() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean bParamOk = false;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && !TextUtils.isEmpty(this.mInitParams.requestId)) {
            bParamOk = true;
        }
        if (bParamOk) {
            ActivityUtil.setupWindow(this, true);
            // The same TAG plus appId key is unregistered in onDestroy.
            AppEnvironment.closeListeners.register(this.TAG + this.mInitParams.appId, this);
            // No pay type or an empty cardInfo means the user must enter cards, so the interactive
            // dialog is built; otherwise the preset path below runs.
            if (this.mInitParams.myPayType == null || TextUtils.isEmpty(this.mInitParams.myPayType.cardInfo)) {
                this.inputView = LayoutInflater.from(this).inflate(LayoutIds.hwpay_mobile_inputinfo, null);
                this.inputDialog = InputDialog.newInstance(this.mInitParams);
                ViewStub titleViewStub = (ViewStub) this.inputView.findViewById(PayIdRes.viewstub_hwpay_title_view);
                titleViewStub.inflate();
                ((TextView) this.inputView.findViewById(PayIdRes.huaweipay_base_main_smalltitle)).setText(PayStringIds.hwpay_mobilecard_pay);
                TextView hwidView = (TextView) this.inputView.findViewById(PayIdRes.huaweipay_base_main_smallhwid);
                // The account line shows only for a logged-in user whose account name is
                // non-empty.
                if (AccountManager.isLoggedIn(this.mInitParams.userId)) {
                    AccountInfo account = AccountManager.getAccountInfo(this.mInitParams.userId);
                    if (account == null || TextUtils.isEmpty(account.getAccountName())) {
                        hwidView.setVisibility(View.GONE);
                    } else {
                        String login = account.getAccountName();
                        hwidView.setText(getResources().getString(PayStringIds.huaweipay_bindcardpay_hwid, new Object[]{login}));
                    }
                } else {
                    hwidView.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams returnButtonParams = (LinearLayout.LayoutParams) this.inputView.findViewById(PayIdRes.hb_mobile_product_info).getLayoutParams();
                returnButtonParams.leftMargin = 0;
                this.inputView.findViewById(PayIdRes.hb_mobile_product_info).setLayoutParams(returnButtonParams);
                returnButtonParams = (LinearLayout.LayoutParams) this.inputView.findViewById(PayIdRes.hb_mbe_btm_linear).getLayoutParams();
                returnButtonParams.leftMargin = DensityUtils.dip2px(this.inputView.getContext(), 5.0f);
                returnButtonParams.rightMargin = DensityUtils.dip2px(this.inputView.getContext(), 5.0f);
                this.inputView.findViewById(PayIdRes.hb_mbe_btm_linear).setLayoutParams(returnButtonParams);
                returnButtonParams = (LinearLayout.LayoutParams) this.inputView.findViewById(PayIdRes.hb_mbe_btm_btn_linear).getLayoutParams();
                returnButtonParams.leftMargin = 0;
                returnButtonParams.rightMargin = 0;
                returnButtonParams.bottomMargin = DensityUtils.dip2px(this.inputView.getContext(), 8.0f);
                this.inputView.findViewById(PayIdRes.hb_mbe_btm_btn_linear).setLayoutParams(returnButtonParams);
                ((TextView) this.inputView.findViewById(PayIdRes.mobile_product_name)).setText(getString(PayStringIds.huaweipay_product_name_static, new Object[]{this.mInitParams.productName}));
                ((TextView) this.inputView.findViewById(PayIdRes.mobile_mername)).setText(getString(PayStringIds.hwpay_company, new Object[]{this.mInitParams.userName}));
                ((TextView) this.inputView.findViewById(PayIdRes.mobile_amount)).setText(getResources().getString(PayStringIds.huaweipay_unit) + this.mInitParams.amount);
                // Kept so that an orderType of "2" can hide the row again after it was shown for a
                // logged-in user.
                View mobileFullyDespose = null;
                if (AccountManager.isLoggedIn(this.mInitParams.userId)) {
                    mobileFullyDespose = this.inputView.findViewById(PayIdRes.hb_mbe_check_linear);
                    mobileFullyDespose.setVisibility(View.VISIBLE);
                }
                // cardListLayout must be set before addCardItem, which inflates rows from its
                // context and counts its children.
                this.cardListLayout = (LinearLayout) this.inputView.findViewById(PayIdRes.hwpay_mobile_card_body);
                addCardItem(true);
                this.addCardsLink = (TextView) this.inputView.findViewById(PayIdRes.mobile_addcards);
                String addString = getString(PayStringIds.hwpay_mobilecard_addcard);
                String maxString = getString(PayStringIds.hwpay_mobilecard_maxnum);
                SpannableString contentSpan = new SpannableString(addString + maxString);
                // The span covers only the add text, not the max-count text, and 33 is
                // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; LinkMovementMethod is needed for the span to
                // receive clicks.
                contentSpan.setSpan(new AddCardLinkSpan(this, this), 0, addString.length(), 33);
                this.addCardsLink.setText(contentSpan);
                this.addCardsLink.setMovementMethod(LinkMovementMethod.getInstance());
                ((Button) this.inputView.findViewById(PayIdRes.hwpay_mobile_next)).setOnClickListener(new NextClickListener(this));
                // Order type "2" swaps in a different notice and hides the full-use option.
                if ("2".equals(this.mInitParams.orderType)) {
                    ((TextView) this.inputView.findViewById(PayIdRes.mobile_tips)).setText(ResourceTextHelper.getText(this, PayStringIds.hwpay_mobilecard_rhg_notice));
                    if (mobileFullyDespose != null) {
                        mobileFullyDespose.setVisibility(View.GONE);
                    }
                }
                ((Button) this.inputView.findViewById(PayIdRes.hwpay_mobile_last)).setOnClickListener(new LastClickListener(this));
                // Phones get 15dp side padding; tablets keep the layout's own padding.
                if (!AppEnvironment.isTablet()) {
                    this.inputView.setPadding(ActivityUtil.dip2px(this.mContext, 15.0f), 0, ActivityUtil.dip2px(this.mContext, 15.0f), 0);
                }
                // The dialog's height and content view are set before it is shown.
                InputDialog inputDialog = this.inputDialog;
                View view = this.inputView;
                Display display = getWindowManager().getDefaultDisplay();
                inputDialog.windowHeight = display.getHeight();
                inputDialog.mView = view;
                showFragmentTransactionDialog(this.inputDialog);
                return;
            }
            // Preset mode submits the given card string at once, with no view inflated.
            this.presetCardInfo = true;
            submitCards();
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Runs even when onCreate finished early without registering.
        AppEnvironment.closeListeners.unregister(this.TAG + this.mInitParams.appId);
        super.onDestroy();
    }
}
