/*
 * Shows one bound bank card's details (bank name and logo, masked number, card type,
 * per-transaction and daily limits, sign state and a union-pay guide) and starts signing,
 * union-pay binding and deletion from this screen. The card comes from saved instance state, from
 * the bound-card cache for the cashier entrance, or from intent extras; init copies it into flat
 * fields and fills the views. Deletion runs through a confirm dialog, a password collect/verify
 * step and the presenter's unBindCard, and its outcome is posted to a weak-reference Handler that
 * opens result pages or dialogs. Results of child pages (sign, union-pay bind, unbind result)
 * re-query the card lists and refresh the views in onActivityResult.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bean.UnionPayCardInfo;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.BindCardReportInfo;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayGlideUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.bindcard.WithResultPageController;
import com.huawei.petalpay.userapp.function.cardmanager.bean.UnBindCardFailInfo;
import com.huawei.petalpay.userapp.function.cardmanager.callback.LoadBankCardCallback;
import com.huawei.petalpay.userapp.function.cardmanager.common.BankCardOpsBiUtil;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryBindCardListResponse;
import com.huawei.petalpay.userapp.function.cardmanager.manager.BankCardManager;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.CardDetailPresenterImp;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.QueryUnSignCardDetailPresenter;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.CardDetailView;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.bean.BankCardSampleInfo;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent;
import com.huawei.petalpay.usercommon.base.manager.BankCardSampleManager;
import com.huawei.petalpay.usercommon.base.manager.CardSampleCallback;
import com.huawei.petalpay.usercommon.base.util.AccountDetailUtil;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.petalpay.usercommon.base.util.SystemUtil;
import com.huawei.petalpay.usercommon.base.util.UiViewUtils;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.ui.widget.PetalPayMarqueeTextView;
import com.huawei.petalpay.usercommon.ui.widget.RoundRelativeLayout;
import com.huawei.petalpay.usercommon.ui.widget.RoundedImageView;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.popupwindow.CommonPopupWindow;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 卡详情页
 *
 */
public class PetalPayCardDetailActivity extends BaseUserAppActivity implements
        CommonPopupWindow.CommonPopupWinCallBack,
        CardDetailView,
        View.OnClickListener {
    /**
     * Log tag; the static LocalHandler logs with it too, and getPrefixTag returns it.
     */
    private static final String TAG = "PetalPayCardDetailActivity";

    /**
     * Card tag for a card bound through union pay: fillCardInfo shows only the union logo and
     * keeps the limits visible whatever the sign state, and deletion uses the signed-card dialog
     * text.
     */
    private static final String UNION_PAY_BIND_CARD_TAG = "UNION_PAY_BIND";

    /**
     * Card tag that makes onMenuItemClick pick the unsigned-card deletion text before the isSigned
     * check is reached.
     */
    private static final String UNION_PAY_UNBIND_CARD_TAG = "UNION_PAY_UNBIND";

    /**
     * Last four characters of the masked number, or the whole mask when it is shorter than four;
     * set in fillCardInfo and inserted into the deletion dialog texts.
     */
    private String maskedCardNum;

    /**
     * Read from the intent for the cashier cache lookup, then overwritten from cardData in
     * copyCardFields; this later value is what unBindCard receives.
     */
    private String bankNumHash;

    /**
     * Card being shown; null until restored from saved state, found in the cache or built from
     * extras. loadIntentData only fills it while it is still null, so an existing value is kept.
     */
    private AccountDetail cardData = null;

    /**
     * Starts as an empty bean that extras or saved state fill; on the cashier path it is replaced
     * by the cached card's bank info.
     */
    private SupportBankBean bankInfo = new SupportBankBean();

    /**
     * Entrance type from the intent; "iap_card_list" selects the cache lookup in loadIntentData
     * and makes the page finish after any unbind result page returns.
     */
    private String entranceType;

    /**
     * All intent extras, captured in findViews and read by loadIntentData and onCreate.
     */
    private Bundle intentExtras;

    private RelativeLayout cardBkgLayout;

    private RoundedImageView bankIconView;

    private PetalPayMarqueeTextView bankNameView;

    private TextView bankTypeView;

    private TextView notSignText;

    private RelativeLayout unsignGuideLayout;

    private TextView bankCardNumView;

    private LinearLayout limitLayout;

    private HwTextView limitTitle;

    private TextView timeLimitView;

    private TextView dayLimitView;

    private HwButton unsignedButton;

    private TextView bindCardSignTips;

    private LinearLayout unsignedLayout;

    private RoundedImageView unionLogo;

    private RoundRelativeLayout unionGuideInfo;

    private HwTextView unionGuideMessage;

    private HwTextView unionGuideTips;

    private HwImageView unionGuideIcon;

    /**
     * Second copy of the bank logo, tinted white at 6% alpha as a card watermark; hidden when no
     * logo URL exists or a Huawei card sample arrives.
     */
    private ImageView waterMarkView;

    /**
     * 卡是否签约
     */
    private boolean isSigned;

    /**
     * Flat copies of card fields, written only by copyCardFields so they follow cardData after
     * every refresh.
     */
    private String bankName;

    private String bankNumMask;

    private String bankType;

    private String bankLogoUrl;

    /**
     * Single-transaction limit in fen; -1 shows the "no limit" text in refreshLimitText.
     */
    private int limitSingleTrans;

    /**
     * Daily limit in fen, with the same -1 meaning as the single-transaction limit.
     */
    private int limitSumDay;

    /**
     * Taken from intent extras; a value of 1 makes the deletion dialog use the last-bound-card
     * warning text instead of any card-specific text.
     */
    private int supportSignCardCount;

    /**
     * Handler bound to this activity only through a weak reference; unbind success and failure are
     * posted to it and handled by handleUnBindMessage.
     */
    private final LocalHandler handler = new LocalHandler(this);

    /**
     * Sends the unbind request; created in addPresenters.
     */
    private CardDetailPresenterImp cardDetailPresenter;

    /**
     * Queries the detail of an unsigned card when the sign button is tapped.
     */
    private QueryUnSignCardDetailPresenter unSignCardPresenter;

    /**
     * Union-pay data of the card; its bind card type decides whether the union guide is shown and
     * clickable.
     */
    private UnionPayCardInfo unionPayCardInfo = null;

    /**
     * Static join point descriptors built once by the static initializer and used to report
     * onCreate and onClick executions to ReporterAspectJ.
     */
    private static JoinPoint.StaticPart jointPointOnCreate;

    private static JoinPoint.StaticPart jointPointOnClick;

    static {
        ajc$preClinit();
    }

    /**
     * Set to true only on unbind success; passed to the unbind result page and to
     * handleVerifyResult as the cancel flag.
     */
    private Boolean isUnBound = Boolean.FALSE;

    /**
     * Logs an unbind outcome code; in this class it is called only with 9, when the user dismisses
     * the delete dialog with its positive button.
     */
    private void logUnBindResult(int what) {
        String logString = "unBindResult,code:" + what;
        LogPetalPay.info(TAG, logString, false);
    }

    /**
     * 解绑银行卡失败处理
     *
     * @param info 解绑失败信息
     */
    @Override
    public void showUnBindFailure(UnBindCardFailInfo info) {
        // Packs the failure info under the "result" key with what = 2 and posts it, so
        // handleUnBindMessage reads the same key back on the handler's looper.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", info);
        message.obj = bundle;
        message.what = 2;
        handler.sendMessage(message);
    }

    /**
     * 处理解绑结果
     *
     * @param cancel true：取消
     */
    public void handleVerifyResult(boolean cancel) {
        // false restarts password collection, true ends the verify flow.
        if (!cancel) {
            collectPassAgain();
        } else {
            cancelVerifyFlow();
        }
    }

    /**
     * what 1 comes from showCardDeleted and means unbind success; what 2 comes from
     * showUnBindFailure and carries the failure info; any other value is only logged.
     */
    private void handleUnBindMessage(Message msg) {
        // 解绑卡成功
        if (msg.what == 1) {
            LogPetalPay.info(TAG, "unBindCardSuccess.", false);
            // The flag is set before use, so handleVerifyResult receives true and ends the verify
            // flow, and the result page is told the unbind succeeded.
            isUnBound = Boolean.TRUE;
            if (isShowingProgress()) {
                cancelProgress();
            }
            handleVerifyResult(isUnBound);
            // The list view is refreshed and the card removed from the cache by its hash before
            // opening the result page with request code 3001, whose return finishes this page when
            // unbind_result is true.
            BankCardManager.getInstance().refreshCardListView(this);
            BankCardManager.getInstance().removeBindCard(mContext, cardData.getAccountNoHash());
            JumpPageCommonUtil.jumpToUnbindResult(this, entranceType, bankType, isUnBound, "", 3001);
            // 解绑卡失败
        } else if (msg.what == 2) {
            // Failure path: a null bundle or missing "result" entry is not checked here, so
            // showUnBindFailure must be the only sender of what = 2.
            isUnBound = Boolean.FALSE;
            Bundle bundle = (Bundle) msg.obj;
            UnBindCardFailInfo result = (UnBindCardFailInfo) bundle.getSerializable("result");
            String code = result.getErrCode();
            String errMsg = result.getErrMsg();
            LogPetalPay.info(TAG, "unBindCardFail.errorCode:" + code, false);
            // An empty error message is replaced by the generic system error text, so every later
            // dialog or result page has text to show.
            if (TextUtils.isEmpty(errMsg)) {
                LogPetalPay.info(TAG, "errMsg is null", false);
                errMsg = getString(R.string.petalpay_common_system_error);
            }
            // With an error code, the outcome is chosen by code: CST320020 opens the not-allowed
            // page with business messages; CST340002 or CST340003 restarts password collection
            // (isUnBound is false here) and asks for re-login; CST340010 shows dialog 340000; any
            // other code opens the result page with errMsg.
            if (!TextUtils.isEmpty(code)) {
                if (isShowingProgress()) {
                    cancelProgress();
                }
                if (TextUtils.equals(code, "CST320020")) {
                    handleVerifyResult(true);
                    JumpPageCommonUtil.jumpToUnbindNotAllowed(this, result.getDisplayBusinessMsgList());
                    return;
                }
                if (TextUtils.equals(code, "CST340002")
                        || TextUtils.equals(code, "CST340003")) {
                    handleVerifyResult(isUnBound);
                    reLoginVerify2(code);
                    return;
                }
                // Computed before handleVerifyResult so the verify flow is closed in both the
                // limit and the generic branch.
                boolean isBindOrVerifyMaxLimit = TextUtils.equals(code, "CST340010");

                handleVerifyResult(true);

                if (isBindOrVerifyMaxLimit) {
                    String okBtn = getResources().getString(R.string.petalpay_dialog_go_replace);
                    String canceBtn = getResources().getString(R.string.cancel);
                    // Dialog id 340000; its positive click opens payment settings in
                    // onAlertDialogPositiveClick.
                    showDialogTip(340000, "", errMsg, okBtn, canceBtn, false);
                    return;
                }

                JumpPageCommonUtil.jumpToUnbindResult(this, entranceType, bankType, isUnBound, errMsg, 3001);
            } else {
                if (isShowingProgress()) {
                    cancelProgress();
                }
                handleVerifyResult(true);
                JumpPageCommonUtil.jumpToUnbindResult(this, entranceType, bankType, isUnBound, errMsg, 3001);
            }
            // 其他内容
        } else {
            LogPetalPay.info(TAG, "handleMessage other.", false);
        }
    }

    /**
     * Does nothing unless the card carries union-pay info; otherwise it builds a bind request from
     * the card with a channel report and scene 0, and the result returns as request code 9529.
     */
    private void startUnionBindCard(AccountDetail accountDetail) {
        if (accountDetail == null || accountDetail.getUnionPayCardInfo() == null) {
            return;
        }

        LogPetalPay.info(TAG, "The union pay card's info not null", false);

        BindCardReportInfo reportInfo = new BindCardReportInfo();
        reportInfo.setChannel("WALLET_APP");
        reportInfo.setChannelPageWhere("APP_201");

        BindCardParam param = new BindCardParam();
        param.setReportInfo(reportInfo);
        param.setScene(0);
        param.setBankCardInfo(BindCardHelper.convertFromAccountDetail(accountDetail));
        BindCardHelper.startBindForResult(this, 9529,
                param, new WithResultPageController());
    }

    /**
     * Example: (true, true) shows the guide, unclickable, with the "card not usable" message and
     * hides tips and icon; (true, false) shows a clickable guide with the bind message, tips and
     * icon; (false, x) hides the guide container and its message.
     */
    private void updateUnionGuide(boolean signWithoutUnionCard, boolean notSupportAll) {
        unionGuideInfo.setVisibility(signWithoutUnionCard ? View.VISIBLE : View.GONE);
        unionGuideInfo.setClickable(!notSupportAll);
        unionGuideMessage.setVisibility(signWithoutUnionCard ? View.VISIBLE : View.GONE);
        unionGuideMessage.setText(mContext.getString(
                signWithoutUnionCard && notSupportAll ? R.string.petalpay_union_pay_card_no_use_tips :
                        R.string.petalpay_guide_union_pay_card_bind_message));
        unionGuideTips.setVisibility(signWithoutUnionCard && notSupportAll ? View.GONE : View.VISIBLE);
        unionGuideIcon.setVisibility(signWithoutUnionCard && notSupportAll ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds the join point factory and the static parts describing the onCreate and onClick
     * signatures; it runs from the static initializer so both exist before any instance reports.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("PetalPayCardDetailActivity.java", PetalPayCardDetailActivity.class);
        jointPointOnCreate = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate",
                "com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPayCardDetailActivity", "android.os" +
                        ".Bundle", "savedInstanceState", "", "void"), 240);
        jointPointOnClick = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.huawei.petalpay.userapp.function.cardmanager.view.activity" +
                        ".PetalPayCardDetailActivity", "android.view.View", "v", "", "void"), 676);
    }

    /**
     * The guide appears only when union-pay info exists and has a non-empty bind card type; the
     * type "NOT_SUPPORT_ALL" shows it in its unclickable form.
     */
    private void updateUnionCardState() {
        if (unionPayCardInfo == null) {
            updateUnionGuide(false, false);
            return;
        }
        String cardType = unionPayCardInfo.getBindCardType();
        if (TextUtils.isEmpty(cardType)) {
            updateUnionGuide(false, false);
            return;
        }
        boolean notSupportAll = TextUtils.equals("NOT_SUPPORT_ALL", cardType);
        updateUnionGuide(true, notSupportAll);
    }

    /**
     * Returns whether a card is available, loading one only when cardData is still null.
     */
    private boolean loadIntentData() {
        if (TextUtils.equals(entranceType, "iap_card_list")) {
            LogPetalPay.info(TAG, "entranceSource is cashier", false);
            if (cardData == null) {
                // Cashier entrance: the card is looked up in the bound-card cache by the hash read
                // from the intent; a miss leaves cardData null and makes init show the unbound
                // dialog.
                AccountDetail accountDetail = BankCardManager.getInstance().findBindCardByAccountNoHash(bankNumHash);
                cardData = accountDetail;
                if (cardData != null) {
                    bankInfo = cardData.getBankInfo();
                    unionPayCardInfo = cardData.getUnionPayCardInfo();
                }
            }
        } else if (intentExtras != null && cardData == null) {
            cardData = new AccountDetail();
            cardData.setCardTag(intentExtras.getString("card_Tag"));
            cardData.setSign(intentExtras.getBoolean("card_IsSign"));
            cardData.setSupport(intentExtras.getBoolean("card_IsSupport"));
            bankInfo.setLogoUrl(intentExtras.getString("card_BankLogo"));
            bankInfo.setBankCode(intentExtras.getString("card_BankCode"));
            bankInfo.setBankName(intentExtras.getString("card_BankName"));
            cardData.setBankCode(intentExtras.getString("card_BankCode"));
            cardData.setBankName(intentExtras.getString("card_BankName"));
            cardData.setAccountType(intentExtras.getString("card_BankType"));
            cardData.setAccountNoMask(intentExtras.getString("card_BankNum"));
            cardData.setAccountNoHash(intentExtras.getString("card_BankNumHash"));
            cardData.setLimitSingleTrans(intentExtras.getInt("card_Timelimit"));
            cardData.setLimitSumDay(intentExtras.getInt("card_Daylimit"));
            cardData.setComplete(intentExtras.getBoolean("is_complete"));
            cardData.setExtInfo(intentExtras.getString("ext_info"));
            supportSignCardCount = intentExtras.getInt("supportSignCardCount");
            // bankInfo is attached after its fields are set, so cardData.getBankInfo() carries
            // logo, code and name.
            cardData.setBankInfo(bankInfo);
            unionPayCardInfo = intentExtras.getParcelable("union_pay_card_info");
            cardData.setUnionPayCardInfo(unionPayCardInfo);
        }
        // Example: cashier entrance with a hash missing from the cache returns false; any entrance
        // with extras or restored state returns true.
        boolean isValidate = cardData != null;
        LogPetalPay.info(TAG, "getIntentData isValidate is " + isValidate);
        return isValidate;
    }

    /**
     * Hides every unsigned-card element and shows only the union-pay logo.
     */
    private void showUnionLogoOnly() {
        unsignGuideLayout.setVisibility(View.GONE);
        notSignText.setVisibility(View.GONE);
        unsignedLayout.setVisibility(View.GONE);
        unionLogo.setVisibility(View.VISIBLE);
    }

    private void fillCardInfo() {
        // Example: mask "6222********1234" (length 16) gives "1234" and shows "****  1234"; a mask
        // "12" is shown as "****  12" and stored whole.
        if (bankNumMask != null && !TextUtils.isEmpty(bankNumMask)) {
            int length = bankNumMask.length();
            String lastFourNum;
            if (length >= 4) {
                lastFourNum = SafeString.substring(bankNumMask, length - 4);
                bankCardNumView.setText("****  " + lastFourNum);
            } else {
                bankCardNumView.setText("****  " + bankNumMask);
                lastFourNum = bankNumMask;
            }
            this.maskedCardNum = lastFourNum;
        }

        if (bankName != null && !TextUtils.isEmpty(bankName)) {
            // Huawei cards wrap the bank name in a format string before display.
            if (AccountDetailUtil.isHuaweiCard(cardData)) {
                bankName = mContext.getString(R.string.petalpay_huawei_card_style, bankName);
            }
            bankNameView.setText(bankName);
        } else {
            LogPetalPay.error(TAG, "bankName is null");
        }
        if (bankType != null && !TextUtils.isEmpty(bankType)) {
            // The account type is shown through its short card-type label.
            bankTypeView.setText(PetalPayCardUtil.getCardTypeLabelShort(mContext, bankType));
        }

        chooseCardLogoLoader();

        // Limits are shown for cards that are both supported and signed, or carry the union-pay
        // bind tag; every other card hides the limit title and block.
        boolean isUnionPayTag = TextUtils.equals(cardData.getCardTag(), UNION_PAY_BIND_CARD_TAG);
        if ((cardData.isSupport() && cardData.isSign()) || isUnionPayTag) {
            refreshLimitText();
        } else {
            limitTitle.setVisibility(View.GONE);
            limitLayout.setVisibility(View.GONE);
        }

        if (isUnionPayTag) {
            // 只展示银联logo，不显示签约引导浮窗
            showUnionLogoOnly();
        } else {  // 是否展示未签约银行卡标记和签约按钮
            // Unsigned cards show the not-signed mark and guide; unsupported ones also get the
            // not-support text and background and lose the sign button and tips, and the
            // background variant follows RTL layout.
            if (!cardData.isSign()) {
                unsignGuideLayout.setVisibility(View.VISIBLE);
                notSignText.setVisibility(View.VISIBLE);
                unsignedLayout.setVisibility(View.VISIBLE);
                if (!cardData.isSupport()) {
                    notSignText.setText(mContext.getResources().getString(
                            R.string.petalpay_addcard_query_not_support_banks_not_support_tip));
                    unsignGuideLayout.setBackgroundResource(UIUtil.isRtl() ?
                            R.drawable.shape_bind_card_notsupport_bg_rtl :
                            R.drawable.shape_bind_card_notsupport_bg);
                    bindCardSignTips.setVisibility(View.GONE);
                    unsignedButton.setVisibility(View.GONE);
                } else {
                    unsignGuideLayout.setBackgroundResource(UIUtil.isRtl() ?
                            R.drawable.shape_guide_bind_card_bg_rtl : R.drawable.shape_guide_bind_card_bg);
                }
                // Account type "DE" selects the new tips text; every other type, including null,
                // selects the other text.
                if (bankType != null && "DE".equals(bankType)) {
                    bindCardSignTips.setText(getString(R.string.petalpay_cardlist_unsigned_bindcard_tips_new));
                } else {
                    bindCardSignTips.setText(getString(R.string.petalpay_cardlist_unsigned_bindcard_tips_cr));
                }
            }
            unionLogo.setVisibility(View.GONE);
        }

        // Union guide state is applied last, after the sign-state views.
        updateUnionCardState();
    }

    /**
     * 绑定布局空间
     */
    private void findViews() {
        // Entrance type, hash and extras are read here, so findViews must run before
        // loadIntentData.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        entranceType = safeIntent.getStringExtra("entranceTypeKey");
        bankNumHash = safeIntent.getStringExtra("card_BankNumHash");
        intentExtras = safeIntent.getExtras();

        cardBkgLayout = findViewById(R.id.petalpay_card_bkg);
        bankIconView = findViewById(R.id.petalpay_bankicon);
        waterMarkView = findViewById(R.id.petalpay_img_water_mark);

        bankNameView = findViewById(R.id.petalpay_bankname);
        bankTypeView = findViewById(R.id.petalpay_bank_type);
        notSignText = findViewById(R.id.tv_petalpay_not_sign);
        unsignGuideLayout = findViewById(R.id.petal_unsign_guide_tips);
        bankCardNumView = findViewById(R.id.petalpay_bank_card_num);
        limitLayout = findViewById(R.id.layout_pay_limit);
        limitTitle = findViewById(R.id.tv_limit_title);
        timeLimitView = findViewById(R.id.tv_time_limit);
        dayLimitView = findViewById(R.id.tv_day_limit);
        bindCardSignTips = findViewById(R.id.bind_card_sign_tips);
        unsignedButton = findViewById(R.id.card_detail_unsigned_button);
        unsignedLayout = findViewById(R.id.card_detail_unsigned_layout);
        unionLogo = findViewById(R.id.petalpay_detail_union_logo);
        unionGuideInfo = findViewById(R.id.petal_union_guide_info);
        unionGuideMessage = findViewById(R.id.petalpay_union_guide_message);
        unionGuideTips = findViewById(R.id.petalpay_union_guide_tips);
        unionGuideIcon = findViewById(R.id.petalpay_union_guide);

        // Both listeners route to onClick, which tells the views apart by id.
        unsignedButton.setOnClickListener(this);
        unionGuideInfo.setOnClickListener(this);
    }

    /**
     * 系统异常
     */
    private void showSystemError() {
        // Dialog 12001 is shown when the union-pay bind returns the alternate result.
        showDialogTip(12001, "", getString(R.string.petalpay_error_system_error),
                getString(R.string.petalpay_common_known));
    }

    /**
     * Requires a non-null cardData; it runs in init and after each re-query so every flat field,
     * including bankNumHash, follows the current card.
     */
    private void copyCardFields() {
        isSigned = cardData.isSign();
        bankLogoUrl = bankInfo.getLogoUrl();
        bankName = cardData.getBankName();
        bankNumHash = cardData.getAccountNoHash();
        bankType = cardData.getAccountType();
        bankNumMask = cardData.getAccountNoMask();
        limitSingleTrans = cardData.getLimitSingleTrans();
        limitSumDay = cardData.getLimitSumDay();
    }

    private void applyDefaultBg() {
        // A mapping result of 0 means the "red" key has no background, so the default card
        // background is used.
        int imgRes = UiViewUtils.convertColorKey2Bkg("red");
        if (imgRes != 0) {
            cardBkgLayout.setBackgroundResource(imgRes);
        } else {
            cardBkgLayout.setBackgroundResource(R.drawable.petal_pay_cardlist_default_bkg);
        }
    }

    /**
     * 限额描述
     */
    private void refreshLimitText() {
        // Shows the limit block, then formats each limit; example: limitSumDay 500000 fen is
        // converted to 5000 yuan before unit formatting.
        limitTitle.setVisibility(View.VISIBLE);
        limitLayout.setVisibility(View.VISIBLE);
        // -1 selects the no-daily-limit text instead of an amount.
        if (TextUtils.isEmpty(limitSumDay + "") || limitSumDay == -1) {
            dayLimitView.setText(R.string.petalpay_limit_every_day_none);
        } else {
            String dayLimit = PetalPayMoneyUtil.getInstance().cashFen2Yuan(limitSumDay + "");
            String dayLimitFormat = PetalPayMoneyUtil.getInstance().formatCashWithUnit(dayLimit);
            dayLimitView.setText(dayLimitFormat);
            // Screen-reader text uses the amount without decimals and with the currency sign
            // removed.
            dayLimitView.setContentDescription(mContext.getResources()
                    .getString(R.string.petalpay_add_mode_pay_number, PetalPayMoneyUtil.getInstance()
                            .removeAmountSignal(PetalPayMoneyUtil.getInstance().formatCashWithOutDecimal(dayLimit))));
        }
        // Same rule for the single-transaction limit: -1 shows the no-limit text.
        if (TextUtils.isEmpty(limitSingleTrans + "") || limitSingleTrans == -1) {
            timeLimitView.setText(R.string.petalpay_limit_every_time_none);
        } else {
            String timeLimit = PetalPayMoneyUtil.getInstance().cashFen2Yuan(limitSingleTrans + "");
            timeLimitView.setText(PetalPayMoneyUtil.getInstance().formatCashWithUnit(timeLimit));
            timeLimitView.setContentDescription(mContext.getResources()
                    .getString(R.string.petalpay_add_mode_pay_number, PetalPayMoneyUtil.getInstance()
                            .removeAmountSignal(PetalPayMoneyUtil.getInstance().formatCashWithOutDecimal(timeLimit))));
        }
    }

    /**
     * Huawei cards use the remote card sample; other cards use the bank logo URL.
     */
    private void chooseCardLogoLoader() {
        if (AccountDetailUtil.isHuaweiCard(cardData)) {
            loadHuaweiCardSample();
        } else {
            loadBankLogo();
        }
    }

    /**
     * With a logo URL, the logo goes into the icon and its bitmap is turned into the card
     * background, falling back to the default background on load failure or a null bitmap; the
     * watermark reuses the same URL.
     */
    private void loadBankLogo() {
        if (!TextUtils.isEmpty(bankLogoUrl)) {
            PetalPayGlideUtil.loadImage(mContext, bankLogoUrl, bankIconView,
                    R.drawable.bank_default_logo, new PetalPayGlideUtil.PetalPayGlideCallback() {
                        @Override
                        public void onLoadFailed() {
                            applyDefaultBg();
                        }

                        @Override
                        public void onResourceReady(Drawable resource) {
                            Bitmap bitmap = PetalPayCardUtil.drawableToBitmap(resource);
                            if (bitmap != null) {
                                PetalPayCardUtil.setBackgroundFromBitmap(PetalPayCardDetailActivity.this.mContext, bitmap,
                                        cardBkgLayout);
                            } else {
                                applyDefaultBg();
                            }
                        }
                    });
            waterMarkView.setVisibility(View.VISIBLE);
            PetalPayGlideUtil.loadImage(getContext(), bankLogoUrl, waterMarkView, R.drawable.bank_default_logo);
            waterMarkView.setColorFilter(Color.WHITE);
            waterMarkView.setAlpha(0.06F);
        } else {
            // No logo URL: default logo, default background, and the watermark is hidden.
            bankIconView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bank_default_logo));
            applyDefaultBg();
            waterMarkView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 加载华为钱包卡样
     */
    private void loadHuaweiCardSample() {
        // 兜底加载bankLogoUrl
        BankCardSampleManager.getInstance().queryCardSample(mContext,
                "HUAWEI_CARD", new CardSampleCallback() {

                    /**
                     * 加载华为钱包银行logo
                     */
                    @Override
                    public void onResult(BankCardSampleInfo sampleInfo) {
                        // A non-null sample hides the watermark and loads its logo and banner; the
                        // Glide loads are posted through runOnUIThread.
                        if (sampleInfo != null) {
                            waterMarkView.setVisibility(View.INVISIBLE);
                            String backGroundUrl = sampleInfo.getCardLogo();
                            UIUtil.runOnUIThread(() -> loadBankLogoUrl(backGroundUrl));
                            String cardBackgroundUrl = sampleInfo.getCardNewBanner();
                            UIUtil.runOnUIThread(() -> loadCardBackgroundUrl(cardBackgroundUrl));
                        } else {
                            LogPetalPay.warn(TAG, "bankCardSampleInfo is null", false);
                            // A null sample or a failed query falls back to loadBankLogo with the
                            // card's own logo URL.
                            UIUtil.runOnUIThread(this::loadBankLogoUrlWhenFailed);
                        }
                    }

                    @Override
                    public void onFailed() {
                        LogPetalPay.warn(TAG, "queryCardSample failed", false);
                        UIUtil.runOnUIThread(this::loadBankLogoUrlWhenFailed);
                    }

                    private void loadBankLogoUrlWhenFailed() {
                        loadBankLogo();
                    }

                    private void loadBankLogoUrl(String backGroundUrl) {
                        PetalPayGlideUtil.loadImage(mContext, backGroundUrl,
                                bankIconView, R.drawable.bank_default_logo);
                    }

                    private void loadCardBackgroundUrl(String cardBackgroundUrl) {
                        PetalPayGlideUtil.loadImage(mContext, cardBackgroundUrl,
                                cardBkgLayout, R.drawable.petal_pay_cardlist_default_bkg, null);
                    }
                });
    }

    /**
     * Dialog id 8: its negative click starts password collection for the unbind, its positive
     * click only reports and logs the cancel.
     */
    private void showDeleteDialog(String content) {
        showDialogTip(8, getResources().getString(R.string.petalpay_common_tip_message),
                content,
                getResources().getString(R.string.petalpay_delete_card_cancel),
                getResources().getString(R.string.petalpay_delete_card_continue), false, true);
    }

    /**
     * 显示卡已删除
     */
    @Override
    public void showCardDeleted() {
        // Posts what = 1 so handleUnBindMessage runs its success path.
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    @Override
    public void addPresenters() {
        // Both presenters are registered with the base activity through addToPresenters.
        cardDetailPresenter = new CardDetailPresenterImp();
        addToPresenters(cardDetailPresenter);

        unSignCardPresenter = new QueryUnSignCardDetailPresenter();
        addToPresenters(unSignCardPresenter);
    }

    @Override
    public void cancelCollectOrVerify(@NonNull VerifyPassEvent event) {
        super.cancelCollectOrVerify(event);
        LogPetalPay.info(TAG, "cancelCollectOrVerify", false);
        cancelVerifyFlow();
    }

    @Override
    public void collectOrVerifySuccess(@NonNull VerifyPassEvent event) {
        LogPetalPay.info(TAG, "collectOrVerifySuccess", false);
        cardDetailPresenter.unBindCard(bankNumHash, event.getContent(), event.getVerifyType(), cardData.getCardTag(),
                bankInfo);
    }

    @Override
    public void forgetPassClickResult(boolean success) {
        LogPetalPay.info(TAG, "forgetPassClickResult success is " + success);
        if (success) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        if (UITool.isElderMode()) {
            return R.layout.activity_petalpay_bindcard_detail_elder;
        }
        return R.layout.activity_petalpay_bindcard_detail;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        setBizReportEvent("action_crad_detail_enter", "action_crad_detail_leave");
        setTitle(R.string.petalpay_title_card_detail);
        findViews();

        if (loadIntentData()) {
            copyCardFields();
            fillCardInfo();
        } else {
            LogPetalPay.warn(TAG, "The bank card data is empty", false);
            // Dialog 10 reports the card as unbound; its positive click sets result 1 and
            // finishes.
            showDialogTip(10, getResources().getString(R.string.petalpay_common_tip_message),
                    getResources().getString(R.string.petalpay_card_is_unbind),
                    getResources().getString(R.string.petalpay_common_sure), "", false);
        }
    }

    /**
     * 取消校验
     */
    public void cancelVerifyFlow() {
        cancelVerify();
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        String logInfo = "onActivityResult. requestCode : " + reqCode + ". resultCode : " + resultCode;
        LogPetalPay.info(TAG, logInfo, false);
        // Sign success (10000) re-queries bound cards and hides the unsigned views at once;
        // failure (10001) only shows a toast. isSigned also sets which deletion text is used.
        if (reqCode == 9528) {
            if (resultCode == 10000) {
                BankCardManager.getInstance().queryBindCards(this, new LoadBankCardCallback() {
                    @Override
                    public void onAccountsLoaded(List<AccountDetail> accountDetailList) {
                        AccountDetail item;
                        // The updated card is matched by masked number in the "mBindCardList"
                        // list; on a miss the old cardData stays and is copied again.
                        item = BankCardManager.getInstance().findAccountDetailByAccountNoMask(bankNumMask, "mBindCardList");
                        if (item != null) {
                            cardData = item;
                        }
                        copyCardFields();
                        UIUtil.runOnUIThread(this::refreshViews);
                    }

                    @Override
                    public void onDisabledAccountsLoaded(List<AccountDetail> accountDetailList) {
                    }

                    @Override
                    public void onBindCardListLoaded(QueryBindCardListResponse response) {
                        String logInfo = "getBindCardList|onFailed";
                        LogPetalPay.error(TAG, logInfo, false);
                    }

                    private void refreshViews() {
                        chooseCardLogoLoader();
                        refreshLimitText();
                    }
                });
                unsignGuideLayout.setVisibility(View.GONE);
                notSignText.setVisibility(View.GONE);
                unsignedLayout.setVisibility(View.GONE);
                showToast(getString(R.string.petalpay_cardlist_sign_successful));
                isSigned = true;
            } else if (resultCode == 10001) {
                showToast(getString(R.string.petalpay_cardlist_sign_failed));
                isSigned = false;
            }
        } else if (reqCode == 3001) {
            // The page finishes when the result page reports unbind_result true, or for the
            // cashier entrance whatever the result.
            boolean isCashier = "iap_card_list".equals(entranceType);
            boolean isResultOk = new SafeIntent(data).getBooleanExtra("unbind_result", false);
            if (isResultOk || isCashier) {
                finish();
            }
        } else if (reqCode == 9529) {
            // Checks run in order: result code 4 or an interrupted bind, then a failed bind,
            // return silently; an alternate result shows the system error dialog; only success
            // reloads the cards.
            if (resultCode == 4 || BindCardHelper.isBindInterrupted(resultCode, data)) {
                return;
            }

            if (BindCardHelper.isBindFailed(resultCode, data)) {
                return;
            }

            if (BindCardHelper.isAlternateBindResult(resultCode, data)) {
                UIUtil.runOnUIThread(this::showSystemError);
                return;
            }

            if (resultCode == 10000 || BindCardHelper.isBindSuccess(resultCode, data)) {
                BankCardManager.getInstance().queryCardsMergeHwpByUsage(this, false, BankCardManager.BankCardUsage.AL,
                        new LoadBankCardCallback() {
                    @Override
                    public void onAccountsLoaded(List<AccountDetail> accountDetailList) {
                        AccountDetail item = BankCardManager.getInstance()
                                .findAccountDetailByAccountNoMask(bankNumMask, "mBindCardListWithoutHwp");
                        if (item != null) {
                            cardData = item;
                        }
                        copyCardFields();
                        // Union-pay info is re-read from the updated card so updateUnionCardState
                        // reflects the new bind state.
                        unionPayCardInfo = cardData.getUnionPayCardInfo();
                        UIUtil.runOnUIThread(this::refreshViews);
                    }

                    @Override
                    public void onDisabledAccountsLoaded(List<AccountDetail> allCardList) {
                    }

                    @Override
                    public void onBindCardListLoaded(QueryBindCardListResponse response) {
                        String logInfo = "getAllBindCard|onFailed";
                        LogPetalPay.error(TAG, logInfo, false);
                    }

                    private void refreshViews() {
                        chooseCardLogoLoader();
                        refreshLimitText();
                        updateUnionCardState();
                    }
                });
            }
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int what) {
        // On the delete dialog (8) the negative button continues the deletion by opening password
        // collection.
        super.onAlertDialogNegativeClick(what);
        LogPetalPay.info(TAG, "onAlertDialogNegativeClick,what:" + what, false);
        reportClickForBiz("action_crad_detail_click_positive_btn");
        if (what == 8) {
            showCollectPassActivity(false);
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int what) {
        super.onAlertDialogPositiveClick(what);
        LogPetalPay.info(TAG, "onAlertDialogPositiveClick,what:" + what, false);
        // On the delete dialog the positive button cancels deletion, reporting it and logging code
        // 9.
        if (what == 8) {
            BankCardOpsBiUtil.reportSignCardCancel();
            reportClickForBiz("action_crad_detail_click_cancels_btn");
            logUnBindResult(9);
            return;
        }
        if (what == 10) {
            setResult(1);
            finish();
            return;
        }
        // Dialog 340000 opens payment settings.
        if (what == 340000) {
            JumpPageCommonUtil.jumpToPaymentSetting((Context) this, (Intent) null, 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving by back counts as a cancelled sign in the reports.
        BankCardOpsBiUtil.reportSignCardCancel();
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // The join point is built before the body so the finally block reports the click even
        // after an early return.
        JoinPoint point = Factory.makeJP(jointPointOnClick, this, this, view);
        try {
            int itemId = view.getId();
            // Repeated fast taps on the same id are only logged.
            if (PetalPayDoubleClickUtil.isDoubleClick(itemId)) {
                LogPetalPay.info(TAG, "click isFastDoubleClick", false);
            } else {
                if (itemId == R.id.card_detail_unsigned_button) {
                    // When the card count limit is reached, the max-card dialog is shown instead
                    // of querying the card detail.
                    if (PetalPayCardUtil.checkMaxCardCount()) {
                        LogPetalPay.info(TAG, "checkMaxCardCount, result is true.", false);
                        showMaxCardDialog();
                        return;
                    }

                    showProgress(getString(R.string.petalpay_bill_details_loading));
                    unSignCardPresenter.queryCardDetail(this, cardData);
                }

                // The union guide click starts binding unless the bind card type is
                // "NOT_SUPPORT_ALL".
                if (itemId == R.id.petal_union_guide_info && !TextUtils.equals("NOT_SUPPORT_ALL",
                        unionPayCardInfo.getBindCardType())) {
                    LogPetalPay.info(TAG, "click guide union pay card bind", false);
                    startUnionBindCard(cardData);
                }
            }

        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(point);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Creation is reported before the base onCreate runs.
        JoinPoint jp = Factory.makeJP(jointPointOnCreate, this, this, savedInstanceState);
        ReporterAspectJ.aspectOf().onActivityOnCreate(jp);
        super.onCreate(savedInstanceState);
        // A saved state rebuilds cardData from the keys written by onSaveInstanceState, so
        // loadIntentData later keeps it instead of reading extras.
        if (null != savedInstanceState) {
            cardData = new AccountDetail();
            cardData.setCardTag(savedInstanceState.getString("card_Tag"));
            cardData.setSign(savedInstanceState.getBoolean("card_IsSign"));
            cardData.setSupport(savedInstanceState.getBoolean("card_IsSupport"));
            bankInfo.setLogoUrl(savedInstanceState.getString("card_BankLogo"));
            bankInfo.setBankCode(savedInstanceState.getString("card_BankCode"));
            bankInfo.setBankName(savedInstanceState.getString("card_BankName"));
            cardData.setBankCode(savedInstanceState.getString("card_BankCode"));
            cardData.setBankName(savedInstanceState.getString("card_BankName"));
            cardData.setAccountType(savedInstanceState.getString("card_BankType"));
            cardData.setAccountNoMask(savedInstanceState.getString("card_BankNum"));
            cardData.setAccountNoHash(savedInstanceState.getString("card_BankNumHash"));
            cardData.setLimitSingleTrans(savedInstanceState.getInt("card_Timelimit"));
            cardData.setLimitSumDay(savedInstanceState.getInt("card_Daylimit"));
            cardData.setComplete(savedInstanceState.getBoolean("is_complete"));
            if (intentExtras != null) {
                supportSignCardCount = intentExtras.getInt("supportSignCardCount");
            }
            cardData.setBankInfo(bankInfo);
            unionPayCardInfo = savedInstanceState.getParcelable("union_pay_card_info");
            cardData.setUnionPayCardInfo(unionPayCardInfo);
        }
        // A last load time of 0 means the card cache was never loaded, so a bound-card query with
        // usage AL and no callback fills it.
        if (0L == BankCardManager.getInstance().getLastLoadTime()) {
            BankCardManager.getInstance().queryBindCardsByUsage(this, BankCardManager.BankCardUsage.AL, null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // HarmonyOS uses its own menu resource; both must define petalpay_card_delete for deletion
        // to work.
        if (SystemUtil.isHarmonyOS()) {
            getMenuInflater().inflate(R.menu.petalpay_card_detail_os_menu, menu);
        } else {
            getMenuInflater().inflate(R.menu.petalpay_card_detail_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onMenuItemClick(MenuItem item) {
        LogPetalPay.info(TAG, "onMenuItemClick");
        if (item.getItemId() == R.id.petalpay_card_delete) {
            reportClickForBiz("action_crad_detail_click_delete_btn");
            // A frozen account stops deletion after the click report.
            if (isHwAccountFreeze()) {
                LogPetalPay.warn(TAG, "onMenuItemClick isHwAccountFreeze true.", false);
                return;
            }
            BankCardOpsBiUtil.reportSignCardStartEnter();
            String bankCardType = PetalPayCardUtil.getCardTypeLabelShort(mContext, bankType);
            String displayStr = "";
            if (supportSignCardCount == 1) {
                displayStr = getString(R.string.petalpay_detele_last_bindcard);
                showDeleteDialog(displayStr);
                return;
            }

            if (cardData != null && TextUtils.equals(cardData.getCardTag(), UNION_PAY_BIND_CARD_TAG)) {
                displayStr = getString(R.string.petalpay_delete_card_tip_step8, bankName, bankCardType,
                        maskedCardNum);
            } else if (cardData != null && TextUtils.equals(cardData.getCardTag(), UNION_PAY_UNBIND_CARD_TAG)) {
                displayStr = getString(R.string.petalpay_delete_un_union_card, bankName, bankCardType, maskedCardNum);
            }
            // A non-empty text means a union-pay tag matched, so the generic sign-state texts are
            // skipped.
            if (!TextUtils.isEmpty(displayStr)) {
                LogPetalPay.info(TAG, "cardTag is " + cardData.getCardTag());
                showDeleteDialog(displayStr);
                return;
            }

            if (isSigned) {
                displayStr = getString(R.string.petalpay_delete_card_tip_step8, bankName, bankCardType,
                        maskedCardNum);
            } else {
                displayStr = getString(R.string.petalpay_delete_un_union_card, bankName, bankCardType, maskedCardNum);
                if (cardData != null && !cardData.isSupport()) {
                    displayStr = getString(R.string.petalpay_delete_not_signed_not_support_card_tip,
                            bankName, bankCardType, maskedCardNum);
                }
            }
            showDeleteDialog(displayStr);
        }
    }

    @HAInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The custom handling runs before the base class, and the menu click is instrumented after
        // it.
        onMenuItemClick(item);
        boolean result = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return result;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cardData == null) {
            LogPetalPay.info(TAG, "onSaveInstanceState|mCardData is null.", false);
        } else {
            SafeBundle bundleHelp = new SafeBundle(outState);
            bundleHelp.putString("card_Tag", cardData.getCardTag());
            bundleHelp.putBoolean("card_IsSign", cardData.isSign());
            bundleHelp.putBoolean("card_IsSupport", cardData.isSupport());

            if (cardData.getBankInfo() != null) {
                bundleHelp.putString("card_BankLogo", cardData.getBankInfo().getLogoUrl());
                bundleHelp.putString("card_BankCode", cardData.getBankInfo().getBankCode());
            }

            bundleHelp.putString("card_BankName", cardData.getBankName());
            bundleHelp.putString("card_BankType", cardData.getAccountType());
            bundleHelp.putString("card_BankNum", cardData.getAccountNoMask());
            bundleHelp.putString("card_BankNumHash", cardData.getAccountNoHash());
            bundleHelp.putInt("card_Timelimit", cardData.getLimitSingleTrans());
            bundleHelp.putInt("card_Daylimit", cardData.getLimitSumDay());
            bundleHelp.putInt("supportSignCardCount", supportSignCardCount);
            bundleHelp.putBoolean("is_complete", cardData.isComplete());
            bundleHelp.putParcelable("union_pay_card_info", cardData.getUnionPayCardInfo());
        }
    }

    /**
     * Dialog 1019 shows the max card count text with only a confirm button.
     */
    public void showMaxCardDialog() {
        String content = PetalPayCardUtil.getMaxCardCountDesc(mContext);
        showDialogTip(1019,
                "", content, "", getResources().getString(R.string.petalpay_common_known), false);
    }

    /**
     * Holds the activity only weakly, so a message arriving after the activity is collected is
     * logged and dropped instead of handled.
     */
    public static class LocalHandler extends Handler {
        private final WeakReference<PetalPayCardDetailActivity> activityRef;

        public LocalHandler(PetalPayCardDetailActivity activity) {
            activityRef = new WeakReference<PetalPayCardDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PetalPayCardDetailActivity activity = activityRef.get();
            if (activity == null) {
                LogPetalPay.error(TAG, "PetalPayCardDetailActivity is null.", false);
                return;
            }
            activity.handleUnBindMessage(msg);
        }
    }

    /**
     * Starts the account re-login check for the given result code and returns its result.
     */
    public boolean reLoginVerify2(String resCode) {
        return VerifyAccountServiceModel.getInstance().reLoginVerify(this, true, resCode);
    }
}
