/*
 * Gathers the agreements a user must accept when binding a card, and shows them as bold, clickable
 * names in one text view. queryProtocols starts up to three loads: a QR bind query through the
 * router's action call, a union agreement query on a thread pool, and a default authorization
 * agreement built locally. Each load marks its own bit as done in conditionGate, on success or
 * failure. When every requested bit is done, checkAndShowProtocols runs on the UI thread, then
 * hides or fills the view and reports through the callback. Results are cached per card type in
 * the two maps, so a card type with a non-empty cached list completes its bit without a request.
 */
package com.huawei.wallet.bankcard.token2onecard.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.util.Util;
import com.huawei.protocol.listener.PetalPayResultCallBack;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.server.response.BankAgreementQueryResponse;
import com.huawei.wallet.bankcard.server.response.model.BankAgreement;
import com.huawei.wallet.bankcard.server.response.model.BankAgreementDetail;
import com.huawei.wallet.bankcard.server.task.QueryIssuerAgreementTask;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.utils.ProtocolUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.model.PetalPayUnionAgreement;
import com.huawei.wallet.business.financialcommon.api.model.PetalUnionBankAgreement;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PetalPayProtocolsViewManager implements PetalPayResultCallBack {
    public static final String TAG = "PetalPayProtocolsViewManager";

    public static final String AUTHORIZE_PROTOCOL_KEY = "authorize_protocol";

    // Bits of the conditions that must complete before the protocols are shown
    public static final int CONDITION_QR_BIND = 1;
    /**
     * The bits are distinct powers of two so queryProtocols can OR them into one mask; for
     * example, all three give 1|2|4 = 7.
     */
    public static final int CONDITION_UNION_PROTOCOL = 1 << 1;
    public static final int CONDITION_AUTHORIZE = 1 << 2;

    public static final String REGISTER_PROTOCOL_KEY = "register_protocol";
    public static final String BIND_PROTOCOL_KEY = "bind_protocol";

    /**
     * Keyed by card type and written by handleResult, including empty lists after a failed query;
     * an empty entry makes queryQrBindProtocol request again.
     */
    public Map<String, List<BankAgreementDetail>> qrBindAgreements = new HashMap<>();
    /**
     * Keyed by card type and written only after a successful, non-empty union query, taken from
     * the first returned bank agreement.
     */
    public Map<String, List<BankAgreementDetail>> unionProtocolAgreements = new HashMap<>();
    /**
     * Replaced by loadAuthorizeAgreement with the default agreement; read by collectAgreements and
     * bindProtocolView only when skipAuthQuery is false.
     */
    public PetalUnionBankAgreement unionAuthAgreement = new PetalUnionBankAgreement();
    /**
     * Taken from the authorize_protocol entry of the QR bind result; bindProtocolView lists it
     * only for issuers where isSupportPetal is true.
     */
    public PetalUnionBankAgreement authorizeProtocolAgreement = new PetalUnionBankAgreement();

    /**
     * Text of the first union bank agreement; it is also the highlighted, clickable name that
     * onProtocolClicked compares clicks against.
     */
    public String unionAgreementText;
    public String unionAuthName;
    public String authorizeProtocolName;
    /**
     * Card type that the next handleResult stores under; queryProtocols sets it, and the QR bind
     * callback sets it again right before handleResult.
     */
    public String cardType;
    /**
     * Created anew by each queryProtocols call; the load methods call completeTask on it, so they
     * depend on queryProtocols having created it first.
     */
    public MultiCondition conditionGate;

    /**
     * When true, queryProtocols waits only on the authorize bit and starts neither the QR bind
     * query nor the union query.
     */
    public boolean skipQrBindQuery;
    /**
     * When true, the default authorization agreement is not loaded, collected or shown.
     */
    public boolean skipAuthQuery;

    public final Activity activity;
    public final View rootView;
    public final CardBiInfo cardBiInfo;

    /**
     * Two or more register agreements in the latest result. The value recorded per card type
     * switches the QR bind title in bindProtocolView to the UnionPay quick payment title.
     */
    public boolean hasMultipleRegisterAgreements = false;

    /**
     * Copy of hasMultipleRegisterAgreements per card type, written by handleResult and read by
     * bindProtocolView to pick the QR bind title.
     */
    private final Map<String, Boolean> multipleRegisterAgreements = new HashMap<>();

    public PetalPayProtocolsViewManager(Activity activity, CardBiInfo cardBiInfo, boolean skipAuthQuery,
        boolean skipQrBindQuery, View view) {
        this.activity = activity;
        this.cardBiInfo = cardBiInfo;
        this.skipAuthQuery = skipAuthQuery;
        this.skipQrBindQuery = skipQrBindQuery;
        this.rootView = view;
    }

    /**
     * Merges the cached QR bind and union lists for the issuer's card type with the authorization
     * list; checkAndShowProtocols only tests whether the result is empty. A card type missing from
     * a map adds nothing, and a null issuer adds only the authorization list.
     */
    public final List<BankAgreementDetail> collectAgreements(QuickBindIssuerInfo issuerInfo) {
        List<BankAgreementDetail> result = new ArrayList<>();
        if (issuerInfo != null) {
            List<BankAgreementDetail> qrBindResult =
                qrBindAgreements.getOrDefault(issuerInfo.getCardType(), new ArrayList<>());
            List<BankAgreementDetail> unionPayResult =
                unionProtocolAgreements.getOrDefault(issuerInfo.getCardType(), new ArrayList<>());
            result.addAll(qrBindResult);
            result.addAll(unionPayResult);
        }

        if (!skipAuthQuery) {
            List<BankAgreementDetail> authorizeResult = new ArrayList<>();
            result.addAll(toBankAgreementDetails(unionAuthAgreement.getAgreementList()));
        }
        return result;
    }

    public final void loadAuthorizeAgreement() {
        // Built locally rather than fetched, so the authorize bit completes synchronously inside
        // queryProtocols.
        unionAuthAgreement = UnionPayQuickPassAuthUtil.createDefaultAgreement();
        unionAuthName = unionAuthAgreement.getAgreementName();
        conditionGate.completeTask(CONDITION_AUTHORIZE);
    }

    /**
     * Requests only when the issuer supports the service and no non-empty list is cached for its
     * card type; otherwise the bit completes at once.
     */
    public final void queryQrBindProtocol(QuickBindIssuerInfo issuerInfo) {
        List<BankAgreementDetail> agreementList =
            qrBindAgreements.getOrDefault(issuerInfo.getCardType(), new ArrayList<>());
        if (!issuerInfo.isSupportPetal() || !ListUtils.isEmpty(agreementList)) {
            conditionGate.completeTask(CONDITION_QR_BIND);
            return;
        }

        // The request carries the card type and bank code; handleResult parses the reply.
        Bundle protocolBundle = new Bundle();
        protocolBundle.putString("cardType", issuerInfo.getCardType());
        protocolBundle.putString("bankCode", issuerInfo.getBankCode());
        ConvergenceBindCardReportUtils.reportWithInfo(cardBiInfo, TAG, "qrTokenBindProtocol", issuerInfo.getBankName(),
            issuerInfo.getBankInsId(), 1, issuerInfo.getCardTypeInt());
        // Captured now because the reply may arrive after another queryProtocols call has changed
        // cardType; restoring it before handleResult stores the reply under the requested card
        // type.
        String requestCardType = issuerInfo.getCardType();
        Router.getRouterPetalPayManager(activity).executePetalPayAction(activity, protocolBundle, // the service's queryPetalPayData
            "qrTokenBindProtocol", new PetalPayResultCallBack() {
                @Override
                public void onResult(int resultCode, Bundle resultData) {
                    LogC.info(TAG, "getProtocols onResult: " + resultCode);
                    // The cardType write and handleResult run together in one UI-thread task, so
                    // no other UI-thread work runs between them.
                    activity.runOnUiThread(() -> {
                        cardType = requestCardType;
                        handleResult(resultCode, resultData);
                    });
                }
            });
    }

    /**
     * Converts each agreement of the set into a detail that holds only its name and URL, and
     * appends it to detailList in source order.
     */
    public final void appendAgreements(List<BankAgreementDetail> detailList,
        PetalUnionBankAgreement petalUnionBankAgreement) {
        List<PetalPayUnionAgreement> agreementDetail = petalUnionBankAgreement.getAgreementList();
        for (PetalPayUnionAgreement item : agreementDetail) {
            BankAgreementDetail detail = new BankAgreementDetail();
            detail.setName(item.getAgreementName());
            detail.setUrl(item.getAgreementUrl());
            detailList.add(detail);
        }
    }

    /**
     * Does the same name and URL conversion as appendAgreements but into a new list; an input that
     * ListUtils treats as empty gives an empty list.
     */
    public final List<BankAgreementDetail> toBankAgreementDetails(List<PetalPayUnionAgreement> agreementList) {
        List<BankAgreementDetail> agreementDetails = new ArrayList<>();
        if (ListUtils.isEmpty(agreementList)) {
            return agreementDetails;
        }
        for (PetalPayUnionAgreement agreement : agreementList) {
            BankAgreementDetail detail = new BankAgreementDetail();
            detail.setName(agreement.getAgreementName());
            detail.setUrl(agreement.getAgreementUrl());
            agreementDetails.add(detail);
        }
        return agreementDetails;
    }

    /**
     * Parses the JSON stored under key and returns true only when it holds at least one agreement.
     * Register and bind agreements are appended to detailList, while the authorize entry is kept
     * in authorizeProtocolAgreement and is not appended. A null bundle, malformed JSON or an empty
     * set returns false and leaves detailList unchanged.
     */
    public final boolean parseProtocolBundle(Bundle protocolBundle, String key, List<BankAgreementDetail> detailList) {
        if (protocolBundle == null) {
            LogC.error(TAG, "getProtocol Bundle resultData is null." + key);
            return false;
        }
        try {
            PetalUnionBankAgreement agreement = PetalUnionBankAgreement.fromJson(protocolBundle.getString(key));
            if (agreement != null && !Util.isListEmpty(agreement.getAgreementList())) {
                LogC.info(TAG, key + ": " + agreement.getAgreementName());
                switch (key) {
                    case REGISTER_PROTOCOL_KEY: {
                        // Example: a register set with 2 agreements sets the flag to true, and one
                        // with 1 sets it to false; handleResult clears it first, so a missing
                        // register entry also leaves it false.
                        hasMultipleRegisterAgreements = agreement.getAgreementList().size() >= 2;
                        appendAgreements(detailList, agreement);
                        return true;
                    }
                    case AUTHORIZE_PROTOCOL_KEY: {
                        this.authorizeProtocolName = agreement.getAgreementName();
                        authorizeProtocolAgreement = agreement;
                        return true;
                    }
                    default:
                        appendAgreements(detailList, agreement);
                        return true;
                }
            }
        } catch (JsonSyntaxException e) {
            LogC.error(TAG, "getProtocol JsonSyntaxException key: " + key);
        }
        return false;
    }

    /**
     * Chooses the condition mask, creates the gate with onAllConditionsReady as its final action,
     * and then starts the loads. The gate must exist before the loads start, because cached and
     * local loads complete their bits synchronously.
     */
    public void queryProtocols(QuickBindIssuerInfo quickBindIssuerInfo, CommOneCallback<Integer> resultCallback) {
        if (quickBindIssuerInfo != null) {
            cardType = quickBindIssuerInfo.getCardType();
        }
        int conditionTasks;
        // Example masks: skipQrBindQuery gives 4 and takes precedence over skipAuthQuery;
        // skipAuthQuery alone gives 1|2 = 3; neither flag gives 7.
        if (skipQrBindQuery) {
            conditionTasks = CONDITION_AUTHORIZE;
        } else if (skipAuthQuery) {
            conditionTasks = CONDITION_QR_BIND | CONDITION_UNION_PROTOCOL;
        } else {
            conditionTasks = CONDITION_QR_BIND | CONDITION_UNION_PROTOCOL | CONDITION_AUTHORIZE;
        }

        conditionGate = new MultiCondition(conditionTasks, () -> onAllConditionsReady(quickBindIssuerInfo, resultCallback));

        if (!skipQrBindQuery) {
            queryQrBindProtocol(quickBindIssuerInfo);
            queryUnionProtocol(quickBindIssuerInfo);
        }

        if (!skipAuthQuery) {
            loadAuthorizeAgreement();
        }
    }

    /**
     * Uses the cached union list for the card type when it is non-empty; otherwise it runs a
     * QueryIssuerAgreementTask on the thread pool for this single issuer.
     */
    public final void queryUnionProtocol(QuickBindIssuerInfo quickBindIssuerInfo) {
        List<BankAgreementDetail> agreementDetailList =
            unionProtocolAgreements.getOrDefault(quickBindIssuerInfo.getCardType(), new ArrayList<>());
        if (!ListUtils.isEmpty(agreementDetailList)) {
            conditionGate.completeTask(CONDITION_UNION_PROTOCOL);
            return;
        }
        List<QuickBindIssuerInfo> issuerInfoList = new ArrayList<>();
        issuerInfoList.add(quickBindIssuerInfo);
        ThreadPoolFactory.executeByType(10010, TAG, "getUnionProtocol",
            new QueryIssuerAgreementTask(issuerInfoList, new CommOneCallback<BankAgreementQueryResponse>() {
                @Override
                public void callback(BankAgreementQueryResponse response) {
                    LogC.info(TAG, "getUnionProtocol callback , returnCode = " + response.getReturnCode());
                    List<BankAgreement> agreementList = response.getBankAgreements();
                    // A non-zero return code or an empty result completes the bit without caching
                    // anything, so the next query for this card type asks again.
                    if (response.getReturnCode() != 0 || ListUtils.isEmpty(agreementList)) {
                        conditionGate.completeTask(CONDITION_UNION_PROTOCOL);
                        return;
                    }

                    // Only the first bank agreement is read: its details are cached by card type,
                    // its text becomes the clickable name, and the whole list is stored on the
                    // issuer.
                    List<BankAgreementDetail> agreementDetails = agreementList.get(0).getAgreements();
                    unionProtocolAgreements.put(quickBindIssuerInfo.getCardType(), agreementDetails);
                    unionAgreementText = agreementList.get(0).getText();
                    quickBindIssuerInfo.setCardlessAgreementList(agreementList);
                    // Completed after the cache writes, so checkAndShowProtocols sees them.
                    conditionGate.completeTask(CONDITION_UNION_PROTOCOL);
                }
            }));
    }

    /**
     * Also leads to handleResult, but without restoring cardType, so the result is stored under
     * whatever cardType holds when it runs.
     */
    @Override
    public void onResult(int resultCode, Bundle resultData) {
        LogC.info(TAG, "getProtocols onResult: " + resultCode);
        activity.runOnUiThread(() -> handleResult(resultCode, resultData));
    }

    /**
     * Parses the three known keys only when resultCode is 1. Any other code, or a null bundle,
     * stores an empty list for cardType, which lets the next queryQrBindProtocol try again.
     */
    public final void handleResult(int resultCode, Bundle resultData) {
        List<BankAgreementDetail> agreements = new ArrayList<>();
        // Cleared so that a result without a register entry does not keep the flag from an earlier
        // result.
        hasMultipleRegisterAgreements = false;
        if (resultCode == 1) {
            if (resultData == null) {
                LogC.error(TAG, "onResult bundle is null");
            } else {
                parseProtocolBundle(resultData, REGISTER_PROTOCOL_KEY, agreements);
                parseProtocolBundle(resultData, BIND_PROTOCOL_KEY, agreements);
                parseProtocolBundle(resultData, AUTHORIZE_PROTOCOL_KEY, agreements);
            }
        }

        qrBindAgreements.put(cardType, agreements);
        multipleRegisterAgreements.put(cardType, hasMultipleRegisterAgreements);
        // Completed after both per-card-type writes, so the view binding reads this result.
        conditionGate.completeTask(CONDITION_QR_BIND);

        LogC.info(TAG, "onResult agreementList size: " + agreements.size());
    }

    /**
     * Builds the notice from up to four names in a fixed order: QR bind title, authorize name,
     * union text and union authorization name. It bolds each name and makes it a click span that
     * opens that name's agreements.
     */
    public final void bindProtocolView(QuickBindIssuerInfo issuerInfo) {
        final Context appCtx = BaseCommonContext.getContext();
        HwTextView tvPetalPayProtocol = rootView.findViewById(R.id.tv_petal_protocols);
        List<BankAgreementDetail> qrBindAgreements = new ArrayList<>();
        List<BankAgreementDetail> unionProtocolAgreements = new ArrayList<>();
        List<BankAgreementDetail> authorizeProtocolList = new ArrayList<>();

        if (issuerInfo != null) {
            qrBindAgreements = this.qrBindAgreements.get(issuerInfo.getCardType());
            unionProtocolAgreements = this.unionProtocolAgreements.get(issuerInfo.getCardType());

            if (!issuerInfo.isSupportPetal()) {
                authorizeProtocolList = new ArrayList<>();
            } else {
                authorizeProtocolList = toBankAgreementDetails(authorizeProtocolAgreement.getAgreementList());
            }
        }

        List<BankAgreementDetail> unionAuthList = new ArrayList<>();
        if (!skipAuthQuery) {
            unionAuthList = toBankAgreementDetails(unionAuthAgreement.getAgreementList());
        }

        List<String> agreementNames = new ArrayList<>();
        String petalPayProtocolName = "";
        if (!ListUtils.isEmpty(qrBindAgreements)) {
            // Reached only with a non-null issuerInfo, because otherwise qrBindAgreements is still
            // the empty list created above. If the last register set had two or more agreements,
            // this uses the quick payment title from
            // bankcard_unionpay_quick_payment_protocol_title.
            if (Boolean.TRUE.equals(multipleRegisterAgreements.get(issuerInfo.getCardType()))) {
                petalPayProtocolName = appCtx.getString(R.string.bankcard_unionpay_quick_payment_protocol_title);
            } else {
                petalPayProtocolName = appCtx.getString(R.string.quick_payment_protocol_title);
            }

            agreementNames.add(petalPayProtocolName);
        }

        if (!ListUtils.isEmpty(authorizeProtocolList)) {
            agreementNames.add(authorizeProtocolName);
        }

        if (!ListUtils.isEmpty(unionProtocolAgreements)) {
            agreementNames.add(unionAgreementText);
        }

        if (!ListUtils.isEmpty(unionAuthList)) {
            agreementNames.add(unionAuthName);
        }

        // The names are also the highlight targets, so each must appear word for word in the
        // formatted text.
        String[] protocolHighlights = agreementNames.toArray(new String[agreementNames.size()]);
        String formatPattern = "";
        // Example: a QR bind title plus a union text gives size 2, which uses the two-slot
        // template in that order. No names, or more than four, leave formatPattern empty.
        if (agreementNames.size() == 1) {
            formatPattern = protocolHighlights[0];
        } else if (agreementNames.size() == 2) {
            formatPattern = appCtx.getString(R.string.bankcard_unionpay_auth_read_agreement_2, protocolHighlights[0],
                protocolHighlights[1]);
        } else if (agreementNames.size() == 3) {
            formatPattern = appCtx.getString(R.string.bankcard_unionpay_auth_read_agreement_3, protocolHighlights[0],
                protocolHighlights[1], protocolHighlights[2]);
        } else if (agreementNames.size() == 4) {
            formatPattern = appCtx.getString(R.string.bankcard_unionpay_auth_read_agreement_4, protocolHighlights[0],
                protocolHighlights[1], protocolHighlights[2], protocolHighlights[3]);
        }

        // Wraps the joined names in the read notice string, which is looked up by resource name.
        String result = appCtx.getString(ResourceUtil.getStringId(appCtx, "m_ac_blank_card_read_notice"), formatPattern);

        SpannableString agreementNameSpanString = new SpannableString(result);
        SpanUtil.setBoldSpans(agreementNameSpanString, protocolHighlights);
        // Separate copies are needed because the lambda below must capture effectively final
        // variables, and the originals are reassigned above.
        String finalPetalPayProtocolName = petalPayProtocolName;
        List<BankAgreementDetail> finalQrBindAgreements = qrBindAgreements;
        List<BankAgreementDetail> finalUnionProtocolAgreements = unionProtocolAgreements;
        List<BankAgreementDetail> finalUnionAuthList = unionAuthList;
        List<BankAgreementDetail> finalAuthorizeProtocolList = authorizeProtocolList;
        SpanUtil.TextClickListener listener = selectedText -> onProtocolClicked(finalPetalPayProtocolName,
            finalQrBindAgreements, finalUnionProtocolAgreements, finalUnionAuthList, finalAuthorizeProtocolList,
            selectedText);

        SpanUtil.setClickSpans(agreementNameSpanString, appCtx.getResources().getColor(R.color.wallet_revision_theme_color), listener,
            protocolHighlights);

        // Without a link movement method the click spans would not receive touches.
        tvPetalPayProtocol.setMovementMethod(LocalLinkMovementMethod.getInstance());
        tvPetalPayProtocol.setText(agreementNameSpanString);
    }

    /**
     * Maps the clicked text back to its list by checking, in order, the captured QR bind title and
     * then the current union text, union authorization name and authorize name. Text that matches
     * none of them does nothing, and a click that NoDoubleClickUtils counts as a double click is
     * ignored.
     */
    public final void onProtocolClicked(String petalPayProtocolName, List<BankAgreementDetail> qrBindAgreements,
        List<BankAgreementDetail> unionProtocolAgreements, List<BankAgreementDetail> unionAuthList,
        List<BankAgreementDetail> authorizeProtocolList,
        String selectedText) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }

        List<BankAgreementDetail> finalProtocolList = new ArrayList<>();
        if (TextUtils.equals(petalPayProtocolName, selectedText)) {
            finalProtocolList = qrBindAgreements;
        } else if (TextUtils.equals(unionAgreementText, selectedText)) {
            finalProtocolList = unionProtocolAgreements;
        } else if (TextUtils.equals(unionAuthName, selectedText)) {
            finalProtocolList = unionAuthList;
        } else if (TextUtils.equals(authorizeProtocolName, selectedText)) {
            finalProtocolList = authorizeProtocolList;
        } else {
            return;
        }

        ProtocolUtil.showAgreementDialogOnUi(activity, finalProtocolList);
    }

    /**
     * Called by the gate once all bits are done, possibly on a callback thread, so the view work
     * is posted to the UI thread.
     */
    public final void onAllConditionsReady(QuickBindIssuerInfo quickBindIssuerInfo,
        CommOneCallback<Integer> resultCallback) {
        LogC.info(TAG, "getProtocols all condition callback");
        UIUtil.runOnUiThread(() -> checkAndShowProtocols(quickBindIssuerInfo, resultCallback));
    }

    /**
     * Reports -1 with the view hidden when nothing was collected; otherwise it shows and binds the
     * view and then reports 0.
     */
    public final void checkAndShowProtocols(QuickBindIssuerInfo quickBindIssuerInfo,
        CommOneCallback<Integer> resultCallback) {
        List<BankAgreementDetail> agreementDetailList = collectAgreements(quickBindIssuerInfo);
        if (ListUtils.isEmpty(agreementDetailList)) {
            rootView.setVisibility(View.GONE);
            resultCallback.callback(-1);
            return;
        }

        rootView.setVisibility(View.VISIBLE);
        bindProtocolView(quickBindIssuerInfo);
        resultCallback.callback(0);
    }
}
