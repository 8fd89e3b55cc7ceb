/*
 * Runs a transparent entry screen with no layout that carries out the cashier card operation named
 * by the busiType extra, such as adding a card, unbinding, listing cards, setting a password or a
 * union-pay step. Every outcome is posted as a CashierCardEvent on the default EventBus, and the
 * same call finishes the activity. onCreate reads the intent in initData and starts an environment
 * check. The check's code either ends the flow at once or leads to doBusinessAfterCheck, where
 * addCard and unBind first go through presenter.checkAuth, whose answer returns via showCardStatus
 * to returnAuthResult and then doBusiness. Sub-screens are started for a result, and
 * onActivityResult turns their request and result codes into the posted event, while the extras
 * bundle, busiType, the channel fields and isRegister are shared across these asynchronous steps.
 */
package com.huawei.petalpay.userapp.function.cashier.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.eventbus.CashierCardEvent;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.cardmanager.callback.LoadBankCardCallback;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.UnBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryBindCardListResponse;
import com.huawei.petalpay.userapp.function.cardmanager.manager.BankCardManager;
import com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPayAddCardActivity;
import com.huawei.petalpay.userapp.function.cashier.PetalPayCardManager;
import com.huawei.petalpay.userapp.function.cashier.model.bean.ExistCardInfo;
import com.huawei.petalpay.userapp.function.cashier.model.bean.IAPCardBean;
import com.huawei.petalpay.userapp.function.cashier.ui.presenter.CashierCardEntrancePresenterImpl;
import com.huawei.petalpay.userapp.function.cashier.ui.view.CashierCardEntranceView;
import com.huawei.petalpay.userapp.function.register.util.BusinessSourceManager;
import com.huawei.petalpay.userapp.function.unionpay.common.PetalUnionPayUtil;
import com.huawei.petalpay.userapp.function.unionpay.view.activity.PetalPayAssignUinonPayActivity;
import com.huawei.petalpay.userapp.function.unionpay.view.activity.PetalPayUnionSupportBankActivity;
import com.huawei.petalpay.userapp.function.withhold.been.WithholdInfo;
import com.huawei.petalpay.userapp.function.withhold.manager.WithholdManager;
import com.huawei.petalpay.userapp.function.withhold.view.inter.WithholdView;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.control.FeatureSupportListener;
import com.huawei.petalpay.usercommon.base.control.PetalFeaturesSwitchManager;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpActivity;
import com.huawei.petalpay.usercommon.function.account.EnvInspector;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalPayDialog;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.SafeString;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 收银台绑卡、解绑卡、查询卡列表等业务的入口 activity
 */
public class CashierCardEntranceActivity extends BaseMvpActivity implements CashierCardEntranceView {
    /**
     * Intent extras captured once in initData, and possibly null. Several launches copy the whole
     * bundle into the next intent, while the unbind request and the union-pay paths read single
     * keys from it.
     */
    private Bundle extras;

    /**
     * Created in addPresenters. Used for the auth check before addCard or unBind and for sending
     * the unbind request.
     */
    private CashierCardEntrancePresenterImpl presenter;

    /**
     * Operation selector taken from the "busiType" extra. initData replaces null or empty with "",
     * so the string switches never see null (a switch on a null String throws). eventCallBack also
     * echoes it back as the event data.
     */
    private String busiType;

    /**
     * Reporting channel from the extras. It is set as the business source before the add-card
     * pages open, and the union-pay and more-bank launches fall back to "APP_CASHIER" when it is
     * empty.
     */
    private String channel;

    /**
     * Channel page from the extras. It is passed to the old add-card page even when empty, and the
     * union-pay paths substitute a default when it is empty.
     */
    private String channelPage;

    /**
     * When equal to "event_cardlist", the card-detail bind path reports the fixed PAYMENTBILL
     * channel instead of channel.
     */
    private String eventType;

    /**
     * Set true only by auth result 1. Set false by auth result 2 and by environment code 3 for
     * addCard. Forwarded to the old add-card page as "isRegister".
     */
    private boolean isRegister = false;

    /**
     * Masked card text built in checkWithholdList from the first withhold card. It is embedded in
     * withholdTip.
     */
    private String cardMask;

    /**
     * Message of the 2222 confirmation dialog shown before unbinding the last card when withhold
     * signings exist.
     */
    private String withholdTip;

    /**
     * Starts the environment inspection. Only checkCode from the callback is used; status, prompt
     * and featureJson are ignored, and onCheckEnvResult decides the next step.
     */
    private void checkEnv() {
        EnvInspector inspector = new EnvInspector();
        inspector.setFlags(78, 26);
        inspector.start(this, new EnvInspector.Callback() {
            @Override
            public void onResult(int checkCode, int status, String prompt, String featureJson) {
                onCheckEnvResult(checkCode);
            }
        });
    }

    /**
     * Maps the check code. 1 continues to doBusinessAfterCheck on the UI thread, and 3 is handled
     * per busiType. 4 reports result 4 after a license-refusal report, -1 reports -1, and any
     * other code reports 2. Each report finishes the activity.
     */
    private void onCheckEnvResult(int result) {
        switch (result) {
            case 1:
                runOnUiThread(this::doBusinessAfterCheck);
                break;
            case 3:
                // With code 3, addCard skips the auth step and opens the add-card flow with
                // isRegister false. pwdSet continues as if the check passed, and every other
                // busiType reports result 3.
                if (TextUtils.equals(busiType, "addCard")) {
                    isRegister = false;
                    jumpAddCardActivity();
                } else if (TextUtils.equals(busiType, "pwdSet")) {
                    runOnUiThread(this::doBusinessAfterCheck);
                } else {
                    eventCallBack(3, (Bundle) null);
                }
                break;
            case 4:
                LogPetalPay.info("CashierCardEntranceActivity", "checkEnv result: cancel");
                reportProcess("not agree wallet license.");
                eventCallBack(4, (Bundle) null);
                break;
            case -1:
                LogPetalPay.info("CashierCardEntranceActivity", "Not support petal pay", false);
                eventCallBack(-1, (Bundle) null);
                break;
            default:
                eventCallBack(2, (Bundle) null);
                break;
        }
    }

    /**
     * Runs once the environment is accepted. addCard and unBind must pass presenter.checkAuth
     * first, while getCardList goes straight to doBusiness. An unknown or empty busiType finishes
     * without posting any event.
     */
    private void doBusinessAfterCheck() {
        switch (busiType) {
            case "addCard":
            case "unBind":
                presenter.checkAuth(this);
                break;
            case "getCardList":
                doBusiness();
                break;
            case "assignUnionPay":
                doAssignUnionPay();
                break;
            case "bindUnionPay":
                doBindUnionPay();
                break;
            case "pwdSet":
                // Extras are added after entrance_type, so an extras entry with the same key
                // replaces "cashier". flag_is_need_guide is added last, so it always ends as 0.
                Intent pwdSetIntent = new Intent();
                pwdSetIntent.putExtra("entrance_type", "cashier");
                if (extras != null) {
                    pwdSetIntent.putExtras(extras);
                }
                pwdSetIntent.putExtra("flag_is_need_guide", 0);
                // Request code 100 is handled in onActivityResult, which decrypts tempToken and
                // passes the result code through unchanged.
                JumpPageCommonUtil.jumpToGuidePassSettingFromContext(this, pwdSetIntent, 100);
                break;
            case "jumpUnionMoreBank":
                jumpUnionMoreBankActivity();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Reached from getCardList directly and, for addCard and unBind, after auth result 1.
     */
    private void doBusiness() {
        switch (busiType) {
            case "unBind":
                // A bind-card count of exactly 1 needs the withhold check, and 0 or two or more go
                // straight to verification. The loading progress shown first stays up until a
                // withhold or card-list callback cancels it.
                int unionPayCardNum = BankCardManager.getInstance().getBindCardCount();
                // 仅剩一张卡时先查询代扣签约
                if (unionPayCardNum == 1) {
                    UIUtil.runOnUIThread(this::showLoadingProgress);
                    queryWithholdList();
                } else {
                    showUnBindVerify();
                }

                break;
            case "getCardList":
                loadCardList();
                break;
            case "addCard":
                jumpAddCardActivity();
                break;
            // Other busiType values need no second step here; nothing is posted or finished.
            default:
                break;
        }
    }

    /**
     * Chooses how to bind. With null extras nothing is launched and no event is posted. Otherwise
     * the selected card from the bundle picks one of three routes: decrypting bind, card-detail
     * bind, or a plain add-card page by type.
     */
    private void jumpAddCardActivity() {
        LogPetalPay.info("CashierCardEntranceActivity", "jumpAddCardActivity start");
        if (extras != null) {
            // getInt yields 0 when "bindCardType" is absent, and jumpAddCardByType sends 0 to the
            // old add-card page.
            int addCardType = extras.getInt("bindCardType");
            LogPetalPay.info("CashierCardEntranceActivity", "jumpAddCardActivity addCardType: " + addCardType, false);
            ExistCardInfo existCardInfo = PetalPayCardUtil.getSelectCardFromBundle(extras);
            if (existCardInfo != null) {
                String sessionKey = extras.getString("sessionKey");
                // 优先解密
                if (!TextUtils.isEmpty(sessionKey)
                        && !TextUtils.isEmpty(existCardInfo.getEncryptCardNum())) {
                    LogPetalPay.info("CashierCardEntranceActivity", "decryptCardInfo.", false);
                    reportProcess("decrypt card info from iap");
                    BindCardParam bindCardRequest = new BindCardParam();
                    bindCardRequest.getReportInfo().setChannel("PAYMENTBILL");
                    bindCardRequest.getReportInfo().setChannelPageWhere("PAYMENTBILL_201");
                    bindCardRequest.getReportInfo().setEntranceType("bind_and_register");
                    bindCardRequest.setBankCardInfo(buildBankCard(existCardInfo, sessionKey));
                    // Request code 1569 results are mapped to 1, 2 or 4 in onActivityResult.
                    BindCardHelper.startDefaultBindForResult(this, 1569, bindCardRequest);
                } else {
                    String cardTag = existCardInfo.getCardTag();
                    LogPetalPay.info("CashierCardEntranceActivity", "cardTag is " + cardTag, false);
                    // An unbound union-pay or other tag, or any plain card number, is enough to go
                    // through card-detail binding.
                    if (TextUtils.equals(cardTag, "UNION_PAY_UNBIND")
                            ||
                            TextUtils.equals(cardTag, "OTHER_UNBIND")
                            ||
                            !TextUtils.isEmpty(existCardInfo.getCardNum())) {
                        reportProcess("query Card Detail");
                        BindCardParam bindCardRequest = new BindCardParam();
                        // The card-list entry always reports the fixed PAYMENTBILL channel and
                        // page. Other entries report only the channel field and set no channel
                        // page.
                        if (TextUtils.equals(eventType, "event_cardlist")) {
                            bindCardRequest.getReportInfo().setChannel("PAYMENTBILL");
                            bindCardRequest.getReportInfo().setChannelPageWhere("PAYMENTBILL_201");
                        } else {
                            bindCardRequest.getReportInfo().setChannel(channel);
                        }
                        bindCardRequest.getReportInfo().setEntranceType("bind_and_register");
                        // sessionKey may be null or empty on this route, and buildBankCard passes
                        // it along as is.
                        bindCardRequest.setBankCardInfo(buildBankCard(existCardInfo, sessionKey));
                        BindCardHelper.startDefaultBindForResult(this, 1569, bindCardRequest);
                    } else {
                        jumpAddCardByType(addCardType);
                    }
                }
            } else {
                LogPetalPay.info("CashierCardEntranceActivity", "existCardInfo is null.", false);
                jumpAddCardByType(addCardType);
            }
        }
    }

    /**
     * Copies the selected card into the bind request. Both the encrypted and the plain card number
     * are set, so whichever the source card carries reaches the bind flow.
     */
    private PetalBankCard buildBankCard(ExistCardInfo existCardInfo, String sessionKey) {
        PetalBankCard petalBankCard = new PetalBankCard();
        petalBankCard.setEncryptCardNo(existCardInfo.getEncryptCardNum());
        petalBankCard.setSessionKey(sessionKey);
        petalBankCard.setBankCode(existCardInfo.getBankCode());
        petalBankCard.setBankName(existCardInfo.getBankName());
        petalBankCard.setMobileNo(existCardInfo.getPhone());
        petalBankCard.setCardType(existCardInfo.getCardType());
        petalBankCard.setCardTag(existCardInfo.getCardTag());
        petalBankCard.setCardNo(existCardInfo.getCardNum());
        return petalBankCard;
    }

    /**
     * @param addCardType 2：新绑卡流程；其他：老绑卡页面
     */
    private void jumpAddCardByType(int addCardType) {
        // Only 2 selects the new flow. Any other value, including the 0 default, opens the old
        // page.
        if (2 == addCardType) {
            jumpPetalBindCardActivity();
        } else {
            jumpOldAddCardActivity();
        }
    }

    private void jumpPetalBindCardActivity() {
        LogPetalPay.info("CashierCardEntranceActivity", "jump PetalBindCardActivity", false);
        // A non-empty "bind_card_request_key" in the launching intent means a cached bind request
        // already exists. It is renewed, the bind activity is started, and this activity finishes
        // at once without posting a CashierCardEvent.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String requestKey = safeIntent.getStringExtra("bind_card_request_key");
        if (!TextUtils.isEmpty(requestKey)) {
            LogPetalPay.info("CashierCardEntranceActivity", "has key, come from bindCardHelper");
            BindCardHelper.startBindCardActivity(this, BindCardHelper.renewCacheKey(requestKey), 20304, false);
            finish();
        } else {
            LogPetalPay.info("CashierCardEntranceActivity", "has no key, come frome outside");
            // The source is set before the merged add-card page opens, and its result comes back
            // under 1569.
            BusinessSourceManager.getInstance().setSource(channel);
            JumpPageCommonUtil.jumpToMergeAddCard(this, channel, 1569);
        }
    }

    private void jumpOldAddCardActivity() {
        LogPetalPay.info("CashierCardEntranceActivity", "jump Old Add Card Activity", false);
        reportProcess("jumpOldAddCardActivity");
        BusinessSourceManager.getInstance().setSource(channel);
        SafeIntent intent = new SafeIntent(new Intent());
        if (extras != null) {
            // Extras are copied first so that the explicit values below replace any same-named
            // keys from the caller.
            intent.putExtras(extras);
        }
        if (TextUtils.isEmpty(channelPage)) {
            LogPetalPay.warn("CashierCardEntranceActivity", "jumpOldAddCardActivity -> channelPage isEmpty", false);
        }
        // An empty channelPage is still passed; the warning above is the only effect.
        intent.putExtra("channelPage", channelPage);
        intent.putExtra("channel", channel);
        intent.putExtra("isRegister", isRegister);
        // Payment-password presence, masked name and age-group flag come from the account manager
        // at launch time, not from the extras.
        intent.putExtra("hasPDBundleKey",
                PetalPayAccountManager.getInstance(this).isHasPayPwd());
        intent.putExtra("nameBundleKey",
                PetalPayAccountManager.getInstance(this).getCustNameMask());
        intent.putExtra("entranceTypeKey", "bind_and_register");
        intent.putExtra("ageGroupBundleKey",
                PetalPayAccountManager.getInstance(this).getAgeGroupFlag());
        intent.setClass(this, PetalPayAddCardActivity.class);
        SafeStartActivityUtil.startActivityForResult(this, intent, 1569);
    }

    private void jumpUnionMoreBankActivity() {
        // Copies the extras, forces entranceTypeKey to "cashier" and opens the supported-bank
        // list. Its result code under 5692 is passed through unchanged.
        SafeIntent intent = new SafeIntent(null);
        LogPetalPay.info("CashierCardEntranceActivity", "jumpUnionMoreBankActivity -> channel is " + channel, false);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("channel", TextUtils.isEmpty(channel) ? "APP_CASHIER" : channel);
        intent.putExtra("entranceTypeKey", "cashier");
        intent.setClass(this, PetalPayUnionSupportBankActivity.class);
        SafeStartActivityUtil.startActivityForResult(this, intent, 5692);
    }

    /**
     * Every result is reported with its code. Only code 0 also writes a log entry. A 0 can arrive
     * only through the onActivityResult branches that pass a sub-screen's resultCode through, for
     * example RESULT_CANCELED, which is 0.
     */
    private void reportEventResult(int resultCode) {
        String message =
                "eventCallBack resultCode is " + resultCode + ",busiType:" + busiType;
        DevOpsBiUtil.report("Wallet_PetalPay_039", "Wallet_PetalPay_039001",
                String.valueOf(resultCode), message, true);
        if (resultCode != 0) {
            return;
        }
        DevOpsBiUtil.reportLog("Wallet_PetalPay_039", message);
    }

    private void loadCardList() {
        // appendInfo is "" when extras is null and null when the key is missing.
        String appendInfo = getAppendInfo();
        BankCardManager.getInstance().queryBindCardsWithAppendInfo(mContext, appendInfo, new LoadBankCardCallback() {
            @Override
            public void onBindCardListLoaded(QueryBindCardListResponse queryBindCardListResponse) {
                // As used here, this callback is the failure path. Its result code and display
                // message become an error bundle with result 2.
                String code = queryBindCardListResponse.getResultCode();
                LogPetalPay.info("CashierCardEntranceActivity", "load bank card failed." + code, false);
                getCardListFailed(code, queryBindCardListResponse.getDisplayMsg());
            }

            @Override
            public void onAccountsLoaded(List<AccountDetail> accountDetails) {
                LogPetalPay.info("CashierCardEntranceActivity", "getBindCardList:onSuccess", false);
                List<IAPCardBean> cardInfoList = new ArrayList<>();
                for (AccountDetail accountDetail : accountDetails) {
                    IAPCardBean cardBean = new IAPCardBean();
                    cardBean.setCardNum(accountDetail.getAccountNoMask());
                    cardBean.setCardHash(accountDetail.getAccountNoHash());
                    cardBean.setCardType(accountDetail.getAccountType());
                    if (accountDetail.getBankInfo() != null) {
                        cardBean.setLogoUrl(accountDetail.getBankInfo().getLogoUrl());
                        cardBean.setCardName(accountDetail.getBankInfo().getBankName());
                    }
                    cardBean.setBankCode(accountDetail.getBankCode());
                    cardBean.setCardTag(accountDetail.getCardTag());
                    cardBean.setBrand(accountDetail.getBrand());
                    cardBean.setExtInfo(accountDetail.getExtInfo());
                    cardInfoList.add(cardBean);
                }
                getCardListSuccess(cardInfoList);
            }

            @Override
            public void onDisabledAccountsLoaded(List<AccountDetail> accountDetails) {
                LogPetalPay.info("CashierCardEntranceActivity", "getBindCardList:onLocal", false);
            }
        });
    }

    /**
     * One entry into unbind verification, used from three places: directly when the card count is
     * not 1, after a null or empty withhold list, and after the 2222 dialog is confirmed.
     */
    private void showUnBindVerify() {
        showVerifyActivity(false, true, "APP_UNBIND_CARD");
    }

    private void queryWithholdList() {
        // The withhold query decides whether unbinding the last card needs a warning. The error
        // branch cancels the loading progress and shows the error dialog, whose confirm reports
        // result 2.
        WithholdManager.getInstance().queryWithholdAsync(this, new WithholdView() {
            @Override
            public void showNoWithholdInfo() {
                LogPetalPay.info("CashierCardEntranceActivity", "unBindCard-> querySuucess", false);
            }

            @Override
            public void showWithholdError(String errorCode, String errorMsg) {
                LogPetalPay.info("CashierCardEntranceActivity",
                        "unBindCard-> withhold query failed errorCode is : " + errorCode, false);
                cancelProgressOnUiThread();
                showErrorDialog(errorCode, errorMsg);
            }

            @Override
            public Context getContext() {
                // The withhold manager receives this activity as its context.
                return CashierCardEntranceActivity.this;
            }

            @Override
            public void showWithholdList(List<WithholdInfo> withholdSignListInfo) {
                // A null list means no withhold signings, so unbinding goes straight to
                // verification.
                if (withholdSignListInfo == null) {
                    LogPetalPay.warn("CashierCardEntranceActivity", "signListInfo is null", false);
                    cancelProgressOnUiThread();
                    showUnBindVerify();
                    return;
                }
                LogPetalPay.info("CashierCardEntranceActivity",
                        "signListInfo.size is : " + withholdSignListInfo.size(), false);
                // A non-empty list keeps the loading progress up until checkWithholdList's card
                // query returns.
                checkWithholdList(withholdSignListInfo);
            }
        });
    }

    /**
     * 存在代扣签约时提示用户，否则直接进入解绑验证
     */
    private void checkWithholdList(List<WithholdInfo> withholdSignListInfo) {
        // An empty list is treated like a null list: no signings, so verification starts directly.
        if (withholdSignListInfo.size() <= 0) {
            cancelProgressOnUiThread();
            showUnBindVerify();
            return;
        }
        // With signings present, the withhold-usage cards are loaded so the warning can name the
        // bank, card type and masked number of the first card.
        BankCardManager.getInstance().queryBindCardsByUsage(this, BankCardManager.BankCardUsage.WITHHOLD,
                new LoadBankCardCallback() {
                    @Override
                    public void onBindCardListLoaded(QueryBindCardListResponse queryBindCardListResponse) {
                        LogPetalPay.warn("CashierCardEntranceActivity", "load bank card failed", false);
                        cancelProgressOnUiThread();
                        showErrorDialog(queryBindCardListResponse.getResultCode(),
                                queryBindCardListResponse.getDisplayMsg());
                    }

                    @Override
                    public void onAccountsLoaded(List<AccountDetail> accountDetails) {
                        cancelProgressOnUiThread();
                        // Keeps only the last four characters when the mask has at least four. For
                        // example "AB****1234" has length 10, substring from 6 gives "1234", and
                        // cardMask is "****  1234". A shorter mask is appended whole.
                        int length = accountDetails.get(0).getAccountNoMask().length();
                        if (length >= 4) {
                            String lastDigits = SafeString.substring(accountDetails.get(0).getAccountNoMask(),
                                    length - 4);
                            cardMask = "****  " + lastDigits;
                        } else {
                            cardMask = "****  " + accountDetails.get(0).getAccountNoMask();
                        }
                        // The warning dialog is shown only when the account type is non-empty. Its
                        // positive button leads to showUnBindVerify and its negative button
                        // reports result 4.
                        if (!TextUtils.isEmpty(accountDetails.get(0).getAccountType())) {
                            String cardTypeName = PetalPayCardUtil.getCardTypeLabel(
                                    CashierCardEntranceActivity.this.mContext, accountDetails.get(0).getAccountType());
                            withholdTip = CashierCardEntranceActivity.this.getString(
                                    R.string.petalpay_delete_last_card_about_withhold_tip,
                                    accountDetails.get(0).getBankName(), cardTypeName, cardMask);
                            CashierCardEntranceActivity.this.showDialogTip(2222,
                                    CashierCardEntranceActivity.this.getResources()
                                            .getString(R.string.petalpay_common_tip_message),
                                    withholdTip,
                                    CashierCardEntranceActivity.this.getResources()
                                            .getString(R.string.petalpay_common_sure),
                                    CashierCardEntranceActivity.this.getResources()
                                            .getString(R.string.petalpay_common_cancle),
                                    false);
                        }
                    }

                    @Override
                    public void onDisabledAccountsLoaded(List<AccountDetail> accountDetails) {
                        LogPetalPay.info("CashierCardEntranceActivity", "getBindCardList:onLocal", false);
                    }
                });
    }

    /**
     * Turns a failed card-list query into result 2 with an error bundle.
     */
    public void getCardListFailed(String errorCode, String errorMsg) {
        eventCallBack(2, PetalPayCardManager.buildErrorBundle(errorCode, errorMsg));
    }

    /**
     * An empty message is replaced with the generic system-error text. Gravity 17 is
     * Gravity.CENTER. The dialog cannot be cancelled or dismissed by touching outside, so only its
     * button closes it.
     */
    private void showErrorDialog(String errorCode, String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = getString(R.string.petalpay_common_system_error);
        }
        PetalPayDialog dialog = new PetalPayDialog(this, "PetalPayDialog");
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_credit_info, null);
        TextView bodyText = (TextView) contentView.findViewById(R.id.credit_info_body_txt);
        bodyText.setText(errorMsg);
        bodyText.setGravity(17);
        // errorMsg is reassigned above and is therefore not effectively final, so the lambda needs
        // this final copy.
        final String message = errorMsg;
        dialog.setNegativeButton(getString(R.string.petalpay_dialog_confirm),
                (dialogInterface, which) -> onErrorDialogConfirm(errorCode, message, dialogInterface, which));
        dialog.setCustomContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Confirming the error dialog closes it and reports result 2 with the same code and message.
     */
    private void onErrorDialogConfirm(String errorCode, String errorMsg, DialogInterface dialogInterface,
            int which) {
        dialogInterface.dismiss();
        eventCallBack(2, PetalPayCardManager.buildErrorBundle(errorCode, errorMsg));
        finish();
    }

    /**
     * Checks the "isSupportAssignUnionPay" switch. If supported, it opens the assign page under
     * request code 5688, with default channel page and channel when those are empty. If
     * unsupported it reports -1, and on a query error it reports 4.
     */
    @Deprecated
    private void doAssignUnionPay() {
        LogPetalPay.info("CashierCardEntranceActivity", "doAssignUnionPay", false);
        PetalFeaturesSwitchManager.getInstance(this).queryFeaturesByName("isSupportAssignUnionPay",
                new FeatureSupportListener() {
                    @Override
                    public void onSupport(boolean isSupport) {
                        LogPetalPay.info("CashierCardEntranceActivity", "isSupportUnionPay " + isSupport);
                        if (isSupport) {
                            SafeIntent safeIntent = new SafeIntent(null);
                            safeIntent.putExtras(extras);
                            safeIntent.setClass(CashierCardEntranceActivity.this, PetalPayAssignUinonPayActivity.class);
                            safeIntent.putExtra("entranceTypeKey", "cashier");
                            LogPetalPay.info("CashierCardEntranceActivity", "doAssignUnionPay -> channelPage is "
                                    + channelPage + ", channel is " + channel, false);
                            safeIntent.putExtra("channelPage",
                                    TextUtils.isEmpty(channelPage) ? "APP_CASHIER_201_02" : channelPage);
                            safeIntent.putExtra("channel",
                                    TextUtils.isEmpty(channel) ? "APP_CASHIER" : channel);
                            SafeStartActivityUtil.startActivityForResult(CashierCardEntranceActivity.this, safeIntent,
                                    5688);
                        } else {
                            eventCallBack(-1, (Bundle) null);
                        }
                    }

                    @Override
                    public void queryError() {
                        LogPetalPay.error("CashierCardEntranceActivity", "queryError");
                        eventCallBack(4, (Bundle) null);
                    }
                });
    }

    /**
     * Checks the "isSupportBindUnionPay" switch. If supported, it opens card-type selection; an
     * empty channelPage is replaced by a value derived from the "channelCode" extra. If
     * unsupported it reports -1, and on a query error it reports 4.
     */
    @Deprecated
    private void doBindUnionPay() {
        LogPetalPay.info("CashierCardEntranceActivity", "doBindUnionPay", false);
        PetalFeaturesSwitchManager.getInstance(this).queryFeaturesByName("isSupportBindUnionPay",
                new FeatureSupportListener() {
                    @Override
                    public void onSupport(boolean isSupport) {
                        LogPetalPay.info("CashierCardEntranceActivity", "isSupportUnionPayBind " + isSupport);
                        if (isSupport) {
                            Intent intent = new Intent();
                            intent.putExtras(extras);
                            intent.putExtra("entranceTypeKey", "cashier");
                            LogPetalPay.info("CashierCardEntranceActivity", "doBindUnionPay -> channelPage is "
                                    + channelPage + ", channel is " + channel, false);
                            String channelCode = extras.getString("channelCode");
                            intent.putExtra("channelPage",
                                    TextUtils.isEmpty(channelPage) ? PetalUnionPayUtil.getUnionPayCashierChannel(channelCode) : channelPage);
                            intent.putExtra("channel",
                                    TextUtils.isEmpty(channel) ? "APP_CASHIER" : channel);
                            JumpPageCommonUtil.jumpToSelectCardType(CashierCardEntranceActivity.this, intent);
                        } else {
                            eventCallBack(-1, (Bundle) null);
                        }
                    }

                    @Override
                    public void queryError() {
                        LogPetalPay.error("CashierCardEntranceActivity", "queryError");
                        eventCallBack(4, (Bundle) null);
                    }
                });
    }

    @Override
    public void addPresenters() {
        // Creates the presenter and registers it with the base activity's presenter list.
        presenter = new CashierCardEntrancePresenterImpl();
        addToPresenters(presenter);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void init() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getPrefixTag() {
        return null;
    }

    /**
     * Returns "" when there are no extras, and null when extras exist without "appendInfo".
     */
    private String getAppendInfo() {
        if (extras == null) {
            return "";
        }
        return extras.getString("appendInfo");
    }

    /**
     * All fields must be filled before checkEnv runs, because the check's result handling reads
     * busiType, channel and extras.
     */
    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        eventType = safeIntent.getStringExtra("eventType");
        busiType = safeIntent.getStringExtra("busiType");
        extras = safeIntent.getExtras();
        if (extras != null) {
            channelPage = extras.getString("channelPage");
            channel = extras.getString("channel");
        }
        if (TextUtils.isEmpty(busiType)) {
            busiType = "";
            LogPetalPay.info("CashierCardEntranceActivity", "busiType is null", false);
        }
        LogPetalPay.info("CashierCardEntranceActivity", "busiType : " + busiType, false);
        checkEnv();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Set before super.onCreate runs, so the value is already in place during base creation.
        isNeedTransparent = true;
        super.onCreate(bundle);
        setTitle("");
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the BindCardHelper cache when the activity goes away, including after the early
        // finish in jumpPetalBindCardActivity.
        BindCardHelper.clearCache(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info("CashierCardEntranceActivity",
                "onActivityResult requestCode is " + requestCode + " and resultCode is " + resultCode);
        reportProcess("onActivityResult requestCode is " + requestCode + " and resultCode is " + resultCode);
        // For 1569, codes 1 or 10000 give 1, and codes 2 or 10001 give 2. Any other code, such as
        // a cancel with 0, gives 4. For example, resultCode 10001 posts result 2.
        if (requestCode == 1569) {
            Bundle bundle = null;
            if (data != null) {
                bundle = data.getExtras();
            }
            int returnCode;
            switch (resultCode) {
                case 1:
                case 10000:
                    // The encrypted tempToken is replaced in the same bundle with its decrypted
                    // value, so the event subscriber receives it already decrypted.
                    if (bundle != null && !TextUtils.isEmpty(bundle.getString("tempToken"))) {
                        String tempToken =
                                PetalPayAegisAESUtil.descryptAegisPersistent(bundle.getString("tempToken"));
                        bundle.putString("tempToken", tempToken);
                    }
                    returnCode = 1;
                    break;
                case 2:
                case 10001:
                    returnCode = 2;
                    break;
                default:
                    returnCode = 4;
                    break;
            }
            eventCallBack(returnCode, bundle);
        } else if (100 == requestCode) {
            Bundle bundle = null;
            if (data != null) {
                bundle = data.getExtras();
            }
            if (bundle != null
                    && !TextUtils.isEmpty(bundle.getString("tempToken"))) {
                String tempToken = PetalPayAegisAESUtil.descryptAegisPersistent(bundle.getString("tempToken"));
                bundle.putString("tempToken", tempToken);
            }
            // For the password-setting result the sub-screen's code is forwarded unchanged.
            eventCallBack(resultCode, bundle);
        } else if (5688 == requestCode) {
            LogPetalPay.info("CashierCardEntranceActivity",
                    "AssignUnionActivtyResult code is " + resultCode, false);
            eventCallBack(resultCode, data);
        } else if (5689 == requestCode) {
            LogPetalPay.info("CashierCardEntranceActivity",
                    "BindUnionActivtyResult code is " + resultCode, false);
            eventCallBack(resultCode, data);
        } else if (5692 == requestCode) {
            LogPetalPay.info("CashierCardEntranceActivity",
                    "UnionMoreBankActivty Result code is " + resultCode, false);
            eventCallBack(resultCode, data);
        }
    }

    @Override
    public void onAlertDialogKeyBack(int what) {
        super.onAlertDialogKeyBack(what);
        LogPetalPay.info("CashierCardEntranceActivity", "onAlertDialogKeyBack,what:" + what, false);
        // Backing out of dialog 1122 counts as a cancel, result 4.
        if (what == 1122) {
            eventCallBack(4, (Bundle) null);
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int what) {
        super.onAlertDialogNegativeClick(what);
        LogPetalPay.info("CashierCardEntranceActivity", "onAlertDialogNegativeClick,what:" + what, false);
        if (what == 2222) {
            eventCallBack(4, (Bundle) null);
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int what) {
        super.onAlertDialogPositiveClick(what);
        LogPetalPay.info("CashierCardEntranceActivity", "onAlertDialogPositiveClick,what:" + what, false);
        if (what == 1122) {
            eventCallBack(4, (Bundle) null);
            return;
        }
        reportClickForBiz("action_crad_detail_click_positive_btn");
        if (what == 2222) {
            showUnBindVerify();
        }
    }

    /**
     * A cancelled verification ends the flow with result 4.
     */
    @Override
    public void cancelCollectOrVerify(@NonNull VerifyPassEvent event) {
        super.cancelCollectOrVerify(event);
        eventCallBack(4, (Bundle) null);
    }

    @Override
    public void collectOrVerifySuccess(@NonNull VerifyPassEvent event) {
        LogPetalPay.info("CashierCardEntranceActivity", "collectOrVerifySuccess", false);
        UIUtil.runOnUIThread(this::showDeleteProgress);
        UnBindCardRequest request = new UnBindCardRequest();
        request.setAccountNoHash(extras.getString("cardHash"));
        request.setTemporaryToken(event.getContent());
        request.setCardTag(extras.getString("cardTag"));
        request.setChannelType(extras.getString("channelType"));
        request.setReserve(extras.getString("reserve"));
        presenter.unBindCard(this, request);
    }

    /**
     * Process steps are always reported with code "0" and the current busiType.
     */
    private void reportProcess(String message) {
        DevOpsBiUtil.report("Wallet_PetalPay_039",
                "Wallet_PetalPay_039001", "0",
                "proccess msg: " + message + "; busiType: " + busiType);
    }

    private void showDeleteProgress() {
        showProgress(getString(R.string.petalpay_more_union_bank_delete_tip));
    }

    private void showLoadingProgress() {
        showProgress(getString(R.string.petalpay_bill_details_loading));
    }

    private void cancelUnBindProgress() {
        cancelLoadingProgress();
    }

    private void cancelLoadingProgress() {
        cancelProgress();
    }

    /**
     * Query callbacks call this so that the progress is cancelled on the UI thread whatever thread
     * they run on.
     */
    private void cancelProgressOnUiThread() {
        UIUtil.runOnUIThread(this::cancelLoadingProgress);
    }

    /**
     * Cancels the delete progress before showing the error dialog. The dialog's confirm then
     * reports result 2.
     */
    private void showUnBindFailed(String errorCode, String errorMsg) {
        cancelProgress();
        showErrorDialog(errorCode, errorMsg);
    }

    /**
     * Single exit point. Each call reports the code, posts an event carrying the code, the bundle
     * and busiType, and finishes the activity.
     */
    private void eventCallBack(int result, Bundle message) {
        LogPetalPay.info("CashierCardEntranceActivity", "eventCallBack resultCode is " + result);
        reportEventResult(result);
        CashierCardEvent event = new CashierCardEvent();
        event.setCode(result);
        event.setExtras(message);
        event.setData(busiType);
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * A null Intent gives a null bundle in the posted event.
     */
    private void eventCallBack(int result, Intent data) {
        Bundle message = null;
        if (data != null) {
            message = data.getExtras();
        }
        eventCallBack(result, message);
    }

    /**
     * Auth result 1 marks isRegister and continues in doBusiness. Result 2 still opens add-card
     * for addCard, but other busiTypes report 3. Result 3 reports -1, and anything else reports 2.
     * For example, busiType "unBind" with result 2 posts code 3.
     */
    public void returnAuthResult(int result) {
        LogPetalPay.info("CashierCardEntranceActivity", "returnAuthResult " + result, false);
        reportProcess("returnAuthResult is " + result);
        switch (result) {
            case 1:
                isRegister = true;
                doBusiness();
                break;
            case 2:
                isRegister = false;
                if (TextUtils.equals(busiType, "addCard")) {
                    jumpAddCardActivity();
                    break;
                }
                eventCallBack(3, (Bundle) null);
                break;
            case 3:
                eventCallBack(-1, (Bundle) null);
                break;
            default:
                eventCallBack(2, (Bundle) null);
                break;
        }
    }

    /**
     * If serialization throws, cardList stays "" but result 1 is still posted, with
     * isSupportUnBindCard always true.
     */
    public void getCardListSuccess(List<IAPCardBean> cardInfoList) {
        LogPetalPay.info("CashierCardEntranceActivity", "getCardListSuccess ", false);
        Bundle extra = new Bundle();
        String infoList = "";
        try {
            infoList = new Gson().toJson(cardInfoList);
        } catch(JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogPetalPay.info("CashierCardEntranceActivity", "cardList Exception", false);
        }
        extra.putString("cardList", infoList);
        extra.putBoolean("isSupportUnBindCard", true);
        eventCallBack(1, extra);
    }

    /**
     * 解绑卡成功
     */
    public void unBindSuccess() {
        LogPetalPay.info("CashierCardEntranceActivity", "unBindSuccess", false);
        // The progress cancel is queued on the UI thread while the event is posted and the
        // activity finishes straight away.
        UIUtil.runOnUIThread(this::cancelUnBindProgress);
        eventCallBack(1, (Bundle) null);
    }

    public void unBindFailed(String errorCode, String errorMsg) {
        LogPetalPay.info("CashierCardEntranceActivity", "unBindFailed. errorCode is " + errorCode, false);
        // The failure dialog must be built on the UI thread, so both the progress cancel and the
        // dialog run in one posted task.
        UIUtil.runOnUIThread(() -> showUnBindFailed(errorCode, errorMsg));
    }

    @Override
    public void hideCardLoading() {
        // In this class the view's hideCardLoading callback means the unbind succeeded.
        unBindSuccess();
    }

    @Override
    public void showCardInfo(String bankNo, String bankImg) {
        // The two strings of showCardInfo are passed on as the unbind error code and error
        // message.
        unBindFailed(bankNo, bankImg);
    }

    @Override
    public void showCardStatus(int status) {
        // The status from the view callback is the auth result consumed by returnAuthResult.
        returnAuthResult(status);
    }
}
