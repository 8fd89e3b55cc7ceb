/*
 * Shows the outcome of a card clone. It loads result entities from an intent extra, or else from
 * encrypted rows in the background clone result store, and sorts them by group type into a success
 * list and a failure list. It then builds one row per card in two card-view sections. Row actions
 * (activate, move across devices, retry a bank card, open the details screen) record an index or
 * entity in a field before leaving the screen. onResume, onActivityResult and the retry callbacks
 * later read that field, re-check the card, move the entity between lists, persist the change and
 * rebuild both sections. The pending-activation list is the same object as the success list.
 */
package com.huawei.wallet.clone.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.CardInfoManager;
import com.huawei.nfc.carrera.logic.cloneoobe.CloneOObeImMessageManager;
import com.huawei.nfc.carrera.logic.dbmanager.BackgroundCloneResultOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.util.CardPackageDataUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.business.access.click.AccessCardClickManager;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.HotelCardUtils;
import com.huawei.wallet.accesscard.util.OneCardClickListenerUtil;
import com.huawei.wallet.bankcard.batchbindcard.util.BatchCardUtil;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.checker.BindCardCheckManager;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.router.BankCardManager;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.business.financialcommon.api.bean.WalletCloneCardsBaseEntity;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefresher;
import com.huawei.wallet.business.financialcommon.api.refresh.inter.BankCardListInfoListener;
import com.huawei.wallet.clone.presenter.WalletCloneBankCardRetryPresenter;
import com.huawei.wallet.clone.utils.WalletCloneAddCardsUtils;
import com.huawei.wallet.clone.utils.WalletCloneCommonUtils;
import com.huawei.wallet.clone.utils.WalletCloneConstants;
import com.huawei.wallet.clone.utils.WalletCloneDefaultCardUtils;
import com.huawei.wallet.clone.utils.WalletCloneReportUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.widget.WithIconTextView;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.quickpass.util.OpenQuickPassCardUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.oobe.data.WalletCloneCardsResultEntity;
import com.huawei.wallet.oobe.domain.OOBEQueryDataManager;
import com.huawei.wallet.oobe.ui.OOBEEntranceActivity;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileManager;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.transportationcard.carrera.cardmanager.CardManagerUtils;
import com.huawei.wallet.usercenter.main.mine.cardmanager.manager.DeviceCardManager;
import com.huawei.wallet.usercenter.main.mine.cardmanager.operator.CrossDeviceOperator;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardBeanUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.walletmain.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Activity used for cards add result
 */
public class WalletCloneAddCardsResultActivity extends BasePayActivity
        implements PopupMenu.OnMenuItemClickListener, ICloneRetryResultView {

    /**
     * Tag for every log line in this class. Anonymous classes read it through getLogTag.
     */
    public static final String logTag = "CLONE_" + WalletCloneAddCardsResultActivity.class.getSimpleName();

    /**
     * Event key passed to WalletCloneReportUtil.reportEvent by most reporting calls here.
     * keyCloneResultInfo is the key for reportLog and for one reportEvent call in initData.
     */
    public static final String eventCloneResultInfo = "event_clone_add_result_info";

    public static final String keyCloneResultInfo = "key_clone_add_result_info";

    public static final String keyAccessCard = "key_accesscard";

    public static final String acCommonPackage = "hwpass.ac.common";

    public static final String cardServiceId = "1001101";

    /**
     * Request code compared in onActivityResult. A RESULT_OK under it carries the boolean extra
     * "clone_token2_otp_result". It is static but not final.
     */
    private static int TOKEN_OT_REQUEST_CODE = 1020;

    /**
     * This and the view fields below are bound in initViews. onCreate calls initViews before
     * initData, so the list-building code that initData starts can assume they are non-null.
     */
    public CardView successCardView;

    public CardView failCardView;

    public HwTextView titleTextView;

    public LinearLayout successContainer;

    public LinearLayout failContainer;

    public HwButton completeButton;

    public HwTextView completeTextView;

    /**
     * 解密后的entity列表
     */
    public ArrayList<WalletCloneCardsEntity> resultCardList = new ArrayList<WalletCloneCardsEntity>();

    /**
     * Entities with group type 5, plus, through the alias below, the entities waiting for
     * activation. Row positions in the success section index into this list.
     */
    public final List<WalletCloneCardsEntity> successList = new ArrayList<WalletCloneCardsEntity>();

    /**
     * Refers to the very same list object as successList. clear, add and remove through either
     * name change both, and get(index) on this list reads the success-section row at that
     * position. This is why activateCard indexes stored from success rows can be used here.
     */
    public final List<WalletCloneCardsEntity> pendingActiveList = successList;

    /**
     * Entities with group types 2, 6 and 7. The list is sorted before drawing, and row positions
     * in the fail section index into it for retryIndex and trafficCrossMoveIndex.
     */
    public final List<WalletCloneCardsEntity> failList = new ArrayList<WalletCloneCardsEntity>();

    /**
     * Entrance value read from CardBiInfo in initData. It selects the batch row layout, the
     * complete-button text and the back behaviour. It is also sent as the report channel and
     * triggers the password prompt when it equals 18.
     */
    public int entranceType;

    /**
     * Held in decrypted form while the activity lives. It comes from the intent extra, from a
     * sticky type-10 bus event or from onPayPassVerifySuccess. It is encrypted again whenever it
     * is put into an intent or bundle.
     */
    public String sourcePassWd;

    /**
     * Set only when the intent has the extra, by a type-10 bus event or by a password
     * verification. Otherwise it keeps Java's default of 0.
     */
    public int sourcePassType;

    // card ta active index
    public int taCardIndex = -1;

    // card bankcard active index
    public int bankCardIndex = -1;

    // card jdpay active index
    public int jdCardIndex = -1;

    // card traffic cross device move index
    public int trafficCrossMoveIndex = -1;

    /**
     * Progress view created hidden in initViews. While it is visible, onKeyDown swallows the back
     * key. showRetryCancelled shows it and showRetryLoading hides it.
     */
    public WalletCloneAddCardsProcessView processView;

    /**
     * Created lazily by retryToCloneBankCard or getRetryPresenter, with this activity as both
     * context and result view.
     */
    public WalletCloneBankCardRetryPresenter retryPresenter;

    /**
     * The entity of the current bank-card retry. It starts as an empty entity so its getters can
     * be read before any retry. It is replaced on a retry click, when the details screen opens and
     * by the entity returned from that screen. Its group type decides where
     * changeEntityGroupForRetry puts the row.
     */
    public WalletCloneCardsEntity retryCardEntity = new WalletCloneCardsEntity();

    /**
     * Registered in initData and removed in onDestroy, both under the key "bankcard_combination".
     */
    public BankCardListInfoListener bankCardListListener;

    /**
     * Computed once in initData. It gates the retry/add button on bank-card rows in the fail
     * section.
     */
    public boolean isTokenOneCard = false;

    /**
     * Position in failList of the row being retried, or -1. It is reset only after
     * changeEntityGroupForRetry succeeds. showRetryFailure and the details-screen result use it as
     * a failList index without a range check.
     */
    public int retryIndex = -1;

    /**
     * Set true by a positive personalized result or an OTP success, and reset by
     * registerRetryEventListener. A RESULT_OK under request code 1001 skips showing progress again
     * when it is true.
     */
    public boolean isPersonalizedSuccess = false;

    public boolean isRetryInProgress = false;

    /**
     * 当前是否WalletCloneAddCardsFailedActivity显示
     */
    public boolean isFailedActivityShowing = false;

    /**
     * When set, receives each activity result after this class has handled it.
     */
    public BindCardCheckManager checkManager;

    /**
     * Marks the clone process as active, then builds views before data because initData fills the
     * containers. Both card refresh flags are raised. The EventBus registration is guarded because
     * registering a subscriber twice throws. Registering also delivers any sticky BusEvent already
     * posted, so a type-10 password event can arrive here at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.logInfo(logTag, "onCreate", false);
        super.onCreate(savedInstanceState);

        CloneOObeImMessageManager.getInstance()
                .setInCloneProcess(true);
        SafeIntent intent = new SafeIntent(getIntent());

        initViews(intent);

        initData(intent);
        CardPackageDataUtil.setNeedRefresh(true);
        DeviceCardManager.getInstance()
                .setNeedRefresh(true);
        if (!EventBus.getDefault()
                .isRegistered(this)) {
            EventBus.getDefault()
                    .register(this);
        }
    }

    /**
     * Reverses what onCreate, initData and registerRetryEventListener set up. The
     * personalized-result key is checked first because the retry listener may never have been
     * registered. The clone install callback is also cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventDispatchManager.getInstance().isRegistered("BindCardActivity.IEvent")) {
            EventDispatchManager.getInstance().unregister("BindCardActivity.IEvent");
        }
        CloneOObeImMessageManager.getInstance()
                .setInCloneProcess(false);
        EventBus.getDefault()
                .unregister(this);
        BankCardManager.getInstance(BaseCommonContext.getContext())
                .setCloneInstallCallback(null);
        BankCardRefresher.getInstance()
                .unregisterListener(bankCardListListener, "bankcard_combination");
    }

    /**
     * Ignores a second tap on the same view id within the double-click window. When
     * handleBatchBack has already started the batch page, only this screen closes. Otherwise the
     * clone flag is cleared and the OOBE entrance and clone process screens are closed along with
     * this one.
     */
    private void handleCompleteClick(View view) {
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogC.logInfo(logTag, "onClickComplete double click", false);
            return;
        }
        LogC.logInfo(logTag, "click finish button & finish", false);
        WalletCloneReportUtil.reportLog(keyCloneResultInfo, logTag, "click finish button & finish");
        WalletCloneReportUtil.reportEvent(eventCloneResultInfo, "click_finish_button");
        if (!handleBatchBack()) {
            CloneOObeImMessageManager.getInstance()
                    .setInCloneProcess(false);
            finish();
            WalletActivityManager.finishActivity(OOBEEntranceActivity.class.getName());
            WalletActivityManager.finishActivity(WalletCloneAddCardsProcessActivity.class.getName());
        } else {
            finish();
        }
    }

    /**
     * Callers must set retryIndex and retryCardEntity first. onCardRetryClick and the fail-row
     * retry listener do so, while onPayPassVerifySuccess reuses the values left by the last retry.
     * The presenter reports back through the retry view callbacks.
     */
    private void retryToCloneBankCard() {
        LogC.info(logTag, "retryToCloneBankCard");
        if (retryPresenter == null) {
            retryPresenter = new WalletCloneBankCardRetryPresenter(this, this);
        }
        retryPresenter.retryCloneCard(this, retryCardEntity);
    }

    /**
     * This and the static methods below forward to instance members. Listeners and anonymous
     * classes in this file call them with the activity as the first argument, and the setters
     * return the value they store.
     */
    public static boolean isFailedActivityShowing(WalletCloneAddCardsResultActivity obj) {
        return obj.isFailedActivityShowing;
    }

    public static WalletCloneCardsEntity getRetryEntity(WalletCloneAddCardsResultActivity entityObj) {
        return entityObj.retryCardEntity;
    }

    public static WalletCloneCardsEntity setRetryEntity(
            WalletCloneAddCardsResultActivity paramWalletCloneAddCardsResultActivity,
            WalletCloneCardsEntity paramWalletCloneCardsEntity) {
        paramWalletCloneAddCardsResultActivity.retryCardEntity = paramWalletCloneCardsEntity;
        return paramWalletCloneCardsEntity;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Because pendingActiveList is successList, both checks test the same list. Any success or
     * pending row gives the "added" title, and none gives the failure title.
     */
    private void updateTopTitle() {
        LogC.info(logTag, "setTopTitleInfo enter");
        if (successList.size() > 0 || pendingActiveList.size() > 0) {
            updateAddedTitleView();
        } else {
            updateNoCardsTitleView();
        }
    }

    public static void onCompleteButtonClick(
            WalletCloneAddCardsResultActivity paramWalletCloneAddCardsResultActivity, View paramView) {
        paramWalletCloneAddCardsResultActivity.handleCompleteClick(paramView);
    }

    public static void onFailedCardClick(
            WalletCloneAddCardsResultActivity paramWalletCloneAddCardsResultActivity,
            WalletCloneCardsEntity paramWalletCloneCardsEntity, int paramInt) {
        paramWalletCloneAddCardsResultActivity.startFailedActivity(paramWalletCloneCardsEntity, paramInt);
    }

    public static void onMoveCardClick(
            WalletCloneAddCardsResultActivity paramWalletCloneAddCardsResultActivity,
            WalletCloneCardsEntity paramWalletCloneCardsEntity, int paramInt) {
        paramWalletCloneAddCardsResultActivity.moveCard(paramWalletCloneCardsEntity, paramInt);
    }

    public static void onActiveCardClick(
            WalletCloneAddCardsResultActivity paramWalletCloneAddCardsResultActivity,
            WalletCloneCardsEntity paramWalletCloneCardsEntity, int paramInt) {
        paramWalletCloneAddCardsResultActivity.activateCard(paramWalletCloneCardsEntity, paramInt);
    }

    public static int setRetryIndex(WalletCloneAddCardsResultActivity paramWalletCloneAddCardsResultActivity, int paramInt) {
        paramWalletCloneAddCardsResultActivity.retryIndex = paramInt;
        return paramInt;
    }

    public static void onRetryButtonClick(WalletCloneAddCardsResultActivity paramWalletCloneAddCardsResultActivity) {
        paramWalletCloneAddCardsResultActivity.retryToCloneBankCard();
    }

    /**
     * Builds one row in the batch layout, or in the elder-mode variant. Rows other than the first
     * show a divider. Success rows (group type 5) show only image, name and number. Other rows dim
     * the image to 40% and show a cloud label, a retry button and an error sentence whose retry
     * word is tappable.
     */
    private void addBatchCardItem(LinearLayout container, final WalletCloneCardsEntity entity, final int position) {
        if (container == null || entity == null) {
            LogC.logInfo(logTag, "addCardItem cardGroup or entity null", false);
            return;
        }
        View view = ElderModeUtil.isElderMode() ? View.inflate(mContext, R.layout.layout_eld_batch_card_item, null)
                : View.inflate(mContext, R.layout.layout_batch_card_item, null);
        ImageView cardIcon = view.findViewById(R.id.card_img);
        HwTextView cloudTypeTextview = view.findViewById(R.id.tv_cloud_type);
        HwTextView cardName = view.findViewById(R.id.tv_title);
        HwTextView cardDesc = view.findViewById(R.id.tv_sub_title);
        HwButton btnRetry = view.findViewById(R.id.btn_add);
        HwTextView reservedDesc = view.findViewById(R.id.tv_sub_des);
        // 组装卡片
        if (position != 0) {
            // 非首张卡片添加分割线
            View divider = view.findViewById(R.id.v_batch_card_item_divider);
            divider.setVisibility(View.VISIBLE);
        }
        container.addView(view);
        // 卡图片
        cardIcon.setVisibility(View.VISIBLE);
        WalletCloneDefaultCardUtils.loadCardImage(mContext, cardIcon, entity);
        // 卡名称
        cardName.setText(entity.getCardName());

        String cardNum = "";
        // Example: "****1234" loses the mask and becomes "(1234)", then gets the credit label for
        // card type 3 or the debit label otherwise. An empty number leaves the description empty.
        if (!TextUtils.isEmpty(entity.getCardNumber())) {
            cardNum =
                    "(" + entity.getCardNumber()
                            .replace("****", "")
                            .trim() + ")";
            if (entity.getCardType() == 3) {
                cardNum = this.getResources()
                        .getString(R.string.nfc_card_type_credit) + cardNum;
            } else {
                cardNum = this.getResources()
                        .getString(R.string.nfc_card_type_debit) + cardNum;
            }
        }
        cardDesc.setText(cardNum);
        // 底部描述文本
        if (5 == entity.getGroupTitleType()) {
            // 成功卡片隐藏描述、添加按钮
            reservedDesc.setVisibility(View.GONE);
            btnRetry.setVisibility(View.GONE);
            cloudTypeTextview.setVisibility(View.GONE);
            cardIcon.setAlpha(1.0F);
        } else {
            reservedDesc.setVisibility(View.VISIBLE);
            btnRetry.setVisibility(View.VISIBLE);
            cloudTypeTextview.setVisibility(View.VISIBLE);
            cardIcon.setAlpha(0.4F);

            // 底部描述文本
            String description = getResources().getString(R.string.hwpay_pay_result_errmsg, getString(R.string.transportation_xlistview_footer_hint_normal));
            String retryBtnText = getString(R.string.transportation_xlistview_footer_hint_normal);

            // The retry word is formatted into the error sentence, so the span below covers its
            // first occurrence. This relies on the formatted sentence containing retryBtnText;
            // indexOf returns -1 when it does not.
            SpannableString span = new SpannableString(description);

            // 给description添加点击事件
            int startIndex = description.indexOf(retryBtnText);
            span.setSpan(new ClickableSpan() {

                @Override
                @HAInstrumented
                public void onClick(@NonNull View widget) {
                    // Tapping the retry word opens the failed-card details screen for this row,
                    // like the "more" link in the standard layout.
                    onFailedCardClick(WalletCloneAddCardsResultActivity.this, entity, position);
                    ViewClickInstrumentation.clickOnView(widget);
                }

                // Keeps the link look but drops the underline and uses the theme colour.
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // 去除下划线
                    ds.setUnderlineText(false);
                    // 设置字体颜色
                    ds.setColor(getResources().getColor(com.huawei.wallet.bankcard.R.color.wallet_revision_theme_color));
                }
            }, startIndex, startIndex + retryBtnText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            reservedDesc.setText(span);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps.
            reservedDesc.setMovementMethod(LinkMovementMethod.getInstance());
            // 云端type
            cloudTypeTextview.setText(R.string.transportation_on_cloud_card);
            // 添加btn
            String retry = getString(R.string.hw_card_manage_retry);
            btnRetry.setText(retry);
            // The button retries in place through onCardRetryClick, with this row's position as
            // the failList index.
            btnRetry.setOnClickListener(buttonView -> onCardRetryClick(position, entity, buttonView));
        }
    }

    /**
     * Registers the bank-card list listener, then picks the data source. A list extra in the
     * intent wins; otherwise the encrypted rows in the result store are decrypted and parsed. It
     * then reads entrance, password and token-one-card support, builds the sections and sets the
     * title.
     */
    private void initData(SafeIntent intent) {
        LogC.logInfo(logTag, "initData", false);
        CloneOObeImMessageManager.getInstance()
                .setInCloneProcess(true);
        // Runs on the UI thread. It skips when the details screen is showing, because that screen
        // reports through onActivityResult. Otherwise it treats the load as a retry success when
        // isOpenSuccessByRetryForBank accepts the current retry entity.
        bankCardListListener = new BankCardListInfoListener() {
            @Override
            public void onBankCardListLoaded(final String paramString, List<UniCardInfo> paramList) {
                UIUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!WalletCloneAddCardsResultActivity.isFailedActivityShowing(
                                WalletCloneAddCardsResultActivity.this)
                                && WalletCloneDefaultCardUtils.isOpenSuccessByRetryForBank(
                                WalletCloneAddCardsResultActivity.getRetryEntity(WalletCloneAddCardsResultActivity.this))) {
                            LogC.info(WalletCloneAddCardsResultActivity.getLogTag(),
                                    "isOpenSuccessByRetryForBank. refreshBankCardList callback:" + paramString);
                            WalletCloneAddCardsResultActivity.this.showRetrySuccess();
                        }
                    }
                });
            }
        };

        BankCardRefresher.getInstance()
                .registerListener(bankCardListListener, "bankcard_combination");
        // Callers coming from card pages ask for a card info refresh first.
        if (intent.getBooleanExtra("from_card_pages_flag", false)) {
            CardInfoManager.getInstance(mContext)
                    .refreshCardInfo();
        }

        // Any ArrayList is accepted and cast without checking its elements. A missing or
        // differently typed extra falls through to the store.
        Serializable serializableExtra = intent.getSerializableExtra("frag_result_card_list");
        if (serializableExtra instanceof ArrayList) {
            LogC.logWarn(logTag, "initData serializableExtra != null", false);
            WalletCloneReportUtil.reportLog(keyCloneResultInfo, logTag, "initData serializableExtra != null");
            this.resultCardList = (ArrayList<WalletCloneCardsEntity>) serializableExtra;
        } else {
            // 获取数据库加密数据
            BackgroundCloneResultOperator operator = new BackgroundCloneResultOperator(getContentResolver());
            // Each stored row is an encrypted JSON string. An empty store returns before entrance,
            // password, title and selected cards are handled, so the screen keeps its layout
            // defaults.
            List<String> list = operator.queryAllResults();
            if (ListUtils.isEmpty(list)) {
                LogC.logWarn(logTag, "initData serializableExtra == null", false);
                WalletCloneReportUtil.reportLog(keyCloneResultInfo, logTag, "initData serializableExtra == null");
                return;
            }
            ArrayList<WalletCloneCardsEntity> cardList = new ArrayList<>(list.size());
            // Empty rows are skipped and rows that parse to null are logged and dropped. A single
            // JsonSyntaxException discards every row and returns early, leaving resultCardList as
            // it was.
            try {
                Gson gson = new Gson();
                for (String s : list) {
                    if (TextUtils.isEmpty(s)) {
                        continue;
                    }
                    // 解密已迁移卡片的信息
                    String decryptStr = CommonAegisAESManager.getInstance()
                            .decrypt(s);
                    WalletCloneCardsResultEntity resultEntity = gson.fromJson(decryptStr, WalletCloneCardsResultEntity.class);
                    if (resultEntity == null) {
                        LogC.info(logTag, "handleDecode, entity is null");
                    } else {
                        cardList.add(resultEntity.toWalletCloneCardsEntity());
                    }
                }
                this.resultCardList = cardList;
            } catch (JsonSyntaxException e) {
                LogC.logWarn(logTag, "cloneCardsEntities JsonSyntaxException", false);
                return;
            }
        }

        CardBiInfo biInfo = CardBiInfo.getCardBiInfo(intent);
        this.entranceType = biInfo.getEntranceType();

        if (intent.hasExtra("sourcePassType")) {
            this.sourcePassType = intent.getIntExtra("sourcePassType", -1);
        }

        // Decrypted once here and kept in plain form until it is encrypted again for the details
        // screen.
        if (intent.hasExtra("sourcePassWd")) {
            this.sourcePassWd = CommonAegisAESManager.getInstance()
                    .decrypt(intent.getStringExtra("sourcePassWd"));
        }

        this.isTokenOneCard = Token2OneCardUtils.isToken2OneCardSupported(this);

        // With no entities the sections are not built, and updateTopTitle then shows the no-card
        // title.
        if (resultCardList == null || resultCardList.isEmpty()) {
            LogC.info(logTag, "initData resultCardList is null or empty");

        } else {
            int resultSize = this.resultCardList.size();
            LogC.logInfo(logTag, "initData result size = " + resultSize, false);
            WalletCloneReportUtil.reportLog(keyCloneResultInfo, logTag, "initData result size = " + resultSize);
            WalletCloneReportUtil.reportEvent(keyCloneResultInfo, "result_all_size=" + resultSize);
            this.initCardsItemList(this.resultCardList);
        }
        this.updateTopTitle();

        // Clears the selected-cards state held by UnionAccountInfoUtil.
        UnionAccountInfoUtil.setSelectedCards(null);
    }

    /**
     * Hides the fail section when empty. Otherwise it sorts the list, reports it, sets the plural
     * title with the row count as both quantity and argument, and rebuilds the rows.
     * showRetryFailure and the details-screen result call it after changing a fail reason.
     */
    private void initFailGroupView() {
        LogC.logInfo(logTag, "initFailGroupView", false);
        if (failList.isEmpty()) {
            failCardView.setVisibility(View.GONE);
            return;
        }
        failCardView.setVisibility(View.VISIBLE);
        sortFailListByTraffic();

        HwTextView topTitle = (HwTextView) findViewById(R.id.tv_fail_top_title);
        int actualNum = failList.size();

        reportGroupResult("fail", failList);

        topTitle.setText((getResources().getQuantityString(R.plurals.wallet_clone_result_fail_title_global_new,
                actualNum,
                actualNum)));
        addGroupItemViews(failContainer, this.failList);
    }

    /**
     * Rebuilds both sections from the lists. Any list change must be followed by this call or by
     * initFailGroupView, because the rows are not updated otherwise.
     */
    private void refreshAllGroups() {
        initSuccessGroupView();
        initFailGroupView();
    }

    /**
     * Mirrors initFailGroupView for the success list, without sorting. The count includes
     * pending-activation entities, since both names refer to one list.
     */
    private void initSuccessGroupView() {
        if (this.successList.isEmpty()) {
            this.successCardView.setVisibility(View.GONE);
            return;
        } else {
            this.successCardView.setVisibility(View.VISIBLE);
        }
        HwTextView topTitle = (HwTextView) this.findViewById(R.id.tv_success_top_title);
        int actualNum = this.successList.size();
        this.reportGroupResult("success", this.successList);
        String title =
                this.getResources().getQuantityString(R.plurals.wallet_clone_result_success_title_global, actualNum, actualNum);
        topTitle.setText(title);
        this.addGroupItemViews(this.successContainer, this.successList);
    }

    /**
     * Hides the progress view and clears its handler. Each retry outcome path ends with this call.
     */
    @Override
    public void showRetryLoading() {
        this.processView.setVisibility(View.GONE);
        this.processView.clearHandler();
    }

    /**
     * Builds one "index, carType" line per non-null entity. Null entries are reported as separate
     * lines and skipped. The combined text goes to the debug log, the report log and the report
     * event.
     */
    public final void reportGroupResult(String groupType, List<WalletCloneCardsEntity> groupCardList) {
        StringBuilder resultBuilder = new StringBuilder();
        LogC.logInfo(logTag, "reportGroupResult group is " + groupType + " & size=" + groupCardList.size(), false);

        for (int i = 0; i < groupCardList.size(); ++i) {
            WalletCloneCardsBaseEntity entity = groupCardList.get(i);
            if (entity == null) {
                String tempString = "reportGroupResult group is " + groupType + " & entity == null continue";
                LogC.logInfo(logTag, tempString, false);
                WalletCloneReportUtil.reportLog(keyCloneResultInfo, logTag, tempString);
            } else {
                int cardtype = entity.getCardType();
                resultBuilder.append("index =")
                        .append(i)
                        .append(", carType=")
                        .append(cardtype)
                        .append(System.lineSeparator());
            }
        }

        String tempStr = "reportGroupResult " + groupType + ", result:" + resultBuilder.toString();
        LogC.logDebug(logTag, tempStr, false);
        WalletCloneReportUtil.reportLog(keyCloneResultInfo, logTag, tempStr);
        WalletCloneReportUtil.reportEvent(eventCloneResultInfo, tempStr);
    }

    /**
     * Cards that isGlCard accepts by name are drawn in the GL view from product id, issuer id and
     * number. When the product id is empty it is read from the "productId" key of the reserved
     * JSON; optString yields "" when the key is absent, and a parse error leaves it unset. Other
     * cards load a bitmap, and ID cards use a fixed drawable and return before visibility is set.
     */
    public final void setCardImageView(ImageView imageView, CardGlView glView, final WalletCloneCardsEntity entity) {
        if (CardGlUtil.isGlCard(entity.getCardName())) {
            imageView.setVisibility(View.GONE);
            glView.setVisibility(View.VISIBLE);
            CardRounter cardRounter = new CardRounter<>();
            NFCCardsInfoEntity NFCCardsInfoEntity = entity.getNFCCardsInfoEntity();
            if (NFCCardsInfoEntity != null) {
                if (TextUtils.isEmpty(NFCCardsInfoEntity.getProductId()) && NFCCardsInfoEntity.getReserved() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(NFCCardsInfoEntity.getReserved());
                        cardRounter.setProductId(jsonObject.optString("productId"));
                    } catch (JSONException e) {
                        LogC.logInfo(logTag, "setCardViewValue JSONException", false);
                    }

                } else {
                    cardRounter.setProductId(NFCCardsInfoEntity.getProductId());
                }
                cardRounter.setIssuerId(NFCCardsInfoEntity.getIssuerId());
                cardRounter.setCardNum(NFCCardsInfoEntity.getCardNumber());
            }
            glView.setCornerRadius(8F);
            glView.setCardRounter(cardRounter);
            HuaweiCardUtil.queryHuaweiCardInfo(this.mContext, glView, null);
        } else {
            if (entity.getNFCCardsInfoEntity() != null && entity.getNFCCardsInfoEntity()
                    .isIDCard()) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.img_eid_info_with_card));
                return;
            }
            imageView.setVisibility(View.VISIBLE);
            glView.setVisibility(View.GONE);
            WalletCloneDefaultCardUtils.loadCardImage(this.mContext, imageView, entity);
        }
    }

    /**
     * Convergence and batch entrances label the button as "complete", while other entrances label
     * it "back".
     */
    public final void updateAddedTitleView() {
        LogC.info(logTag, "setCardsAddTitleView enter");
        WalletCloneReportUtil.reportLog(keyCloneResultInfo, logTag, "setCardsAddTitleView enter");
        WalletCloneReportUtil.reportEvent(eventCloneResultInfo, "card_added_show_tip");
        this.titleTextView.setText(this.getResources()
                .getString(R.string.wallet_clone_result_top_title_global));
        if (BatchCardUtil.isConvergenceEntrance(entranceType) || BatchCardUtil.isBatchEntrance(entranceType)) {
            this.completeButton.setText(R.string.pb_complete_text);
        } else {
            this.completeButton.setText(this.getResources()
                    .getString(R.string.hw_back));
        }
    }

    public final void updateNoCardsTitleView() {
        LogC.info(logTag, "setNoCardsAddTitleView enter");
        WalletCloneReportUtil.reportLog(keyCloneResultInfo, logTag, "setNoCardsAddTitleView enter");
        WalletCloneReportUtil.reportEvent(eventCloneResultInfo, "no_card_show_empty_tip");
        titleTextView.setText(getResources().getString(R.string.access_bind_fail_title));
        this.completeButton.setText(this.getResources()
                .getString(R.string.hw_back));
    }

    /**
     * Loads the header image from a fixed URL with 8 dp rounded corners. The local drawable serves
     * as placeholder, error and fallback image, so the icon appears even when the load fails or
     * the URL is null.
     */
    public final void setTopCompleteImage() {
        LogC.debug(logTag, "setTopCompleteImg begin");
        ImageView imageView = (HwImageView) this.findViewById(R.id.iv_icon);
        int radios = UiUtil.dp2px(this.mContext, 8.0F);
        RoundedCorners corners = new RoundedCorners(radios);
        int icon = R.drawable.wallet_clone_result_complete;
        RequestOptions requestOptions = RequestOptions.bitmapTransform(corners)
                .placeholder(icon)
                .error(icon)
                .fallback(icon);
        WalletImageLoader.load(new WalletImageRequest("WalletCloneAddCardsResultActivity_setTopCompleteImg_iv_icon",
                this.mContext,
                imageView).setUrl(WalletCloneConstants.RESULT_COMPLETE_PNG_URL)
                .setRequestOptions(requestOptions));
        LogC.debug(logTag, "setTopCompleteImg finish");
    }

    /**
     * Returns 0 unless both entities have NFC info marked as traffic; in that case it orders them
     * by ascending group type. Example: traffic rows of types 7 and 2 give 7 − 2 = 5, so the
     * type-2 row moves first. Collections.sort is stable, so rows compared as equal keep their
     * order.
     */
    public final void sortFailListByTraffic() {
        Comparator<WalletCloneCardsEntity> comparator = new Comparator<WalletCloneCardsEntity>() {
            @Override
            public int compare(WalletCloneCardsEntity paramWalletCloneCardsEntity1,
                    WalletCloneCardsEntity paramWalletCloneCardsEntity2) {
                NFCCardsInfoEntity NFCCardsInfoEntity1 = paramWalletCloneCardsEntity1.getNFCCardsInfoEntity();
                NFCCardsInfoEntity NFCCardsInfoEntity2 = paramWalletCloneCardsEntity2.getNFCCardsInfoEntity();
                if (NFCCardsInfoEntity1 == null
                        || NFCCardsInfoEntity2 == null
                        || !NFCCardsInfoEntity1.isTraffic()
                        || !NFCCardsInfoEntity2.isTraffic()) {
                    return 0;
                }
                return paramWalletCloneCardsEntity1.getGroupTitleType() - paramWalletCloneCardsEntity2.getGroupTitleType();
            }
        };
        Collections.sort(failList, comparator);
    }

    /**
     * Sets the clone-process flag, then dispatches on card type. The index stored in a field is
     * read by the matching deal method in the next onResume. The bank-card branch dereferences the
     * NFC info to read the issuer.
     */
    public final void activateCard(final WalletCloneCardsEntity entity, final int index) {
        LogC.logInfo(logTag, "toActive begin, bean's issuer = " + entity.getIssuerId() + "index = " + index, false);
        CloneOObeImMessageManager.getInstance()
                .setInCloneProcess(true);
        // Issuers that isJdCardIssuer accepts take the quick-pass path. Other bank cards go to
        // toActive with 102, and dealBankCardActive handles the result under request code 2001.
        if (WalletCloneCommonUtils.isBankCard(entity.getCardType())) {
            boolean result = UnionPayUtil.isJdCardIssuer(entity.getNFCCardsInfoEntity()
                    .getIssuerId());
            if (result) {
                this.jdCardIndex = index;
                activateJdCard(entity);
            } else {
                this.bankCardIndex = index;
                WalletCloneDefaultCardUtils.toActive(this, entity, 102);
            }
            return;
        }

        // Card type 14 maps the issuer key to a fromFlag value. The four known keys give 3, 5, 11
        // and 13, a fixed AID also gives 5, and an unknown issuer keeps 3 with a warning.
        if (entity.getCardType() == 14) {
            int fromFlag = 3;
            if ("key_household".equals(entity.getIssuerId())) {
                fromFlag = 3;
            } else if ("key_organization".equals(entity.getIssuerId())
                    || "A0000003330101020063485750415014".equals(entity.getAid())) {
                fromFlag = 5;
            } else if ("key_device".equals(entity.getIssuerId())) {
                fromFlag = 11;
            } else if ("key_hwhousehold".equals(entity.getIssuerId())) {
                fromFlag = 13;
            } else {
                LogC.logWarn(logTag, "toActive IssuerId = " + entity.getIssuerId(), false);
            }

            // Hotel cards open the access-card pair write (fromFlag 5, as for amber cards) when an
            // AID is found, first from the entity, then from a TA card with the same number.
            // Without an AID they fall through to the white-card flow.
            if (HotelCardUtils.isHotelCard(entity.getIssuerId())) {
                String hotelAid = getAidForActive(entity);
                if (TextUtils.isEmpty(hotelAid)) {
                    hotelAid = this.findTaCardAid(entity);
                }
                LogC.logInfo(logTag, "isHotel  aid=" + hotelAid, false);
                if (!TextUtils.isEmpty(hotelAid)) {
                    new AccessCardClickManager(mContext).startNfcAddCard(5, hotelAid);
                    return;
                }
            }
            // Non-hotel type-14 cards, and hotel cards without an AID, go to the white-card add
            // flow.
            activateWhiteCard(entity, index, fromFlag);
            return;
        }
        // All other non-bank card types are matched against the TA card list by number.
        activateBlankCard(entity, index);
    }

    /**
     * The presenter may call this off the UI thread, so the failure update is posted.
     */
    @Override
    public void showRetryError(String message) {
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRetryFailure(message);
            }
        });
    }

    /**
     * Sends the NFC add-card intent to this app's own package with add type 9, the AID, the
     * fromFlag, the clone index and a re-match flag. dealTaCardActive later reads an index stored
     * under the same key name in user-center preferences.
     */
    public final void activateWhiteCard(final WalletCloneCardsEntity entity, final int index, final int fromFlag) {
        String logString = "toActiveWhiteCard begin";
        LogC.logInfo(logTag, logString, false);
        WalletCloneReportUtil.reportLog(keyCloneResultInfo, logTag, logString);
        Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        ActivityUtil.setIntentPackage(intent, this.mContext.getPackageName());
        intent.putExtra("key_nfc_add_card_type", 9);
        intent.putExtra("AID", getAidForActive(entity));
        intent.putExtra("fromFlag", fromFlag);
        intent.putExtra("clone_index", index);
        intent.putExtra("match_again_flag", true);
        SafeStartActivityUtil.startActivity(this, intent);
    }

    /**
     * Stores the failList position for dealTrafficCrossMove. With no cached devices, the list is
     * refreshed on a pool thread (task id 10010) and the transfer then runs on the UI thread.
     * Otherwise the transfer starts at once from the card's host device to the current one.
     */
    public final void moveCard(final WalletCloneCardsEntity entity, final int index) {
        CrossDeviceOperator moveCrs = new CrossDeviceOperator();
        this.trafficCrossMoveIndex = index;

        if (ListUtils.isEmpty(CrossDeviceUtil.getDevices())) {
            LogC.info(logTag, "getDevices is empty");
            ThreadPoolFactory.submit(10010, logTag, "toMove", () -> moveCardAfterDeviceCheck(moveCrs, entity));
        } else {
            moveCrs.transferCards(this, entity.getNFCCardsInfoEntity()
                    .getHostDevice(), WalletCloneAddCardsUtils.getCurrentDevice(), entity.getNFCCardsInfoEntity(), null);
        }
    }

    /**
     * Calls checkNfcSetDefaultPay for every TA card whose number matches the entity's, passing the
     * row index. A missing NFC info or TA list only logs.
     */
    public final void activateBlankCard(final WalletCloneCardsEntity entity, int index) {
        if (entity.getNFCCardsInfoEntity() == null) {
            LogC.logWarn(logTag, "toActive BlankCard NFCCardsInfoEntity is null", false);
            return;
        }
        ArrayList<TACardInfo> taList = WalletTaManager.getInstance(this.mContext)
                .getCardList();
        if (taList == null) {
            LogC.logWarn(logTag, "toActive Blankcard taList is null", false);
            return;
        }
        Iterator iterator = taList.iterator();
        while (iterator.hasNext()) {
            TACardInfo info = (TACardInfo) iterator.next();
            String cardNumber = PassFileManager.getCardNumber(info);
            if (TextUtils.equals(entity.getNFCCardsInfoEntity()
                    .getCardNumber(), cardNumber)) {
                AccessCardUtils.checkNfcSetDefaultPay(this, info.getAid(), -1, false, index);
            }
        }
    }

    /**
     * Opens the card through OpenQuickPassCardUtil without a callback; the entity is not read.
     * dealJDCardActive checks the outcome on resume.
     */
    public final void activateJdCard(WalletCloneCardsEntity entity) {
        LogC.info(logTag, "toactiveJDCard");
        OpenQuickPassCardUtil.openJdCard(this, null);
    }

    /**
     * Only a successful group change rebuilds the sections and clears retryIndex. When the index
     * is out of range nothing is redrawn and retryIndex keeps its value.
     */
    public final void onRetrySuccess() {
        LogC.logInfo(logTag, "updateViewRetrySuccess", false);
        if (this.changeEntityGroupForRetry()) {
            this.refreshAllGroups();
            this.updateTopTitle();
            this.retryIndex = -1;
        }
    }

    /**
     * 添加确认的items
     *
     * @param container container
     * @param entity    entity
     * @param position  position
     */
    public final void addCardItem(LinearLayout container, WalletCloneCardsEntity entity, final int position) {
        // Builds a standard row: image, name, description, then the action buttons and a divider
        // on rows after the first. Null container or entity only logs.
        if (container == null || entity == null) {
            LogC.logInfo(logTag, "addCardItem cardGroup or entity null", false);
            return;
        }
        View view = LayoutInflater.from(WalletCloneAddCardsResultActivity.this)
                .inflate(R.layout.wallet_clone_add_cards_result, null, false);
        container.addView(view);
        LogC.debug(logTag,
                "addCardItem cardName=" + entity.getCardName() + ", cardDesc=" + entity.getCardDesc() + ", failReason="
                        + entity.getCardFailReason());
        // 卡信息初始化
        final ImageView cardIcon = view.findViewById(R.id.iv_card_img);
        final CardGlView cardGlView = view.findViewById(R.id.iv_hcard_img);
        setCardImageView(cardIcon, cardGlView, entity);
        HwTextView cardName = view.findViewById(R.id.tv_card_name);
        cardName.setGravity(RtlUtil.isRtl() ? Gravity.END : Gravity.START);
        // When isHuaweiCard accepts the product id, the card number from the router's card manager
        // is inserted into the name by appendCardSuffix with a space. Without a number the plain
        // name is shown.
        if (entity.getNFCCardsInfoEntity() != null && HuaweiCardUtil.isHuaweiCard(entity.getNFCCardsInfoEntity()
                .getProductId())) {
            String cardNumber = Router.getBaseHuaweiCardManager(mContext)
                    .getCardNumber(BaseCommonContext.getContext(),
                            entity.getNFCCardsInfoEntity()
                                    .getProductId(),
                            String.valueOf(entity.getCardType()));
            if (!TextUtils.isEmpty(cardNumber)) {
                String cardNameTemp = appendCardSuffix(false, entity.getCardName(), cardNumber);
                cardName.setText(cardNameTemp);
            } else {
                cardName.setText(entity.getCardName());
            }
        } else if (entity.getNFCCardsInfoEntity() != null && UnionPayUtil.isUnionPayProduct(entity.getNFCCardsInfoEntity()
                .getProductId())) {
            // For products that isUnionPayProduct accepts, the issuer name from the card-info
            // database is inserted with a dash.
            IssuerInfoItem infoItem = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext())
                    .queryIssuerInfo(entity.getNFCCardsInfoEntity()
                            .getIssuerId());
            if (infoItem != null && !TextUtils.isEmpty(infoItem.getName())) {
                String cardNameTemp = appendCardSuffix(true, entity.getCardName(), infoItem.getName());
                cardName.setText(cardNameTemp);
            } else {
                cardName.setText(entity.getCardName());
            }
        } else {
            cardName.setText(entity.getCardName());
        }
        final HwTextView cardDesc = view.findViewById(R.id.tv_card_desc);
        cardDesc.setText(entity.getCardDesc());
        // Pending-activation rows (group type 4) show their description in the theme colour.
        if (entity.getGroupTitleType() == GROUP_TYPE_BLANK_TO_ACTIVIATE) {
            cardDesc.setTextColor(mContext.getResources()
                    .getColor(R.color.wallet_revision_theme_color));
        }
        // Order matters: initFailCardView runs last, so for group types 6 and 7 its choice of
        // active-button text and visibility replaces the one from initActiveButton.
        initActiveButton(view, entity, position);
        initMoveButton(view, entity, position);
        initFailCardView(view, entity, cardDesc, position);
        View divider = view.findViewById(R.id.v_divider);
        // Only the first row in a container has no divider.
        if (position > 0) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * register listener for the personalized result of a retry
     */
    public final void registerRetryEventListener() {
        // Resets the flag so an earlier personalized success cannot skip the handling of a later
        // result. The key matches the one onDestroy unregisters, and the callback is re-posted to
        // the UI thread by onRetryEvent.
        this.isPersonalizedSuccess = false;
        LogC.logInfo(logTag, "addEventListenerForRetry", false);

        EventDispatchManager.getInstance().register("BindCardActivity.IEvent", (paramIEventType, paramObject) -> onRetryEvent(paramIEventType, paramObject));
    }

    /**
     * The container tag holds the expanded state. When expanded the toggle reads "pack up" with an
     * up arrow, otherwise "check more" with a down arrow. A click flips the state and rebuilds
     * both sections.
     */
    public final void addShrinkToggle(final LinearLayout container, boolean containerHasTag) {
        if (container == null) {
            return;
        }
        View toggleView = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_batch_card_type_shrink, null);
        TextView textView = toggleView.findViewById(R.id.text_shrink);
        ImageView imageView = toggleView.findViewById(R.id.image_shrink);
        container.addView(toggleView);

        if (containerHasTag) {
            textView.setText(R.string.wb_card_manage_pack_up);
            imageView.setImageResource(R.drawable.ic_public_up);
        } else {
            textView.setText(R.string.hw_home_check_more);
            imageView.setImageResource(R.drawable.ic_public_down);
        }
        toggleView.setOnClickListener(view -> toggleShrink(container, view));
    }

    /**
     * Clears and rebuilds a container. Batch entrances use the compact rows and may collapse a
     * group to 2 rows. Example: 5 success and 3 fail rows, collapsed, show 2 rows plus a toggle in
     * each section; with no fail rows all 5 success rows show and no toggle appears.
     */
    public final void addGroupItemViews(LinearLayout container, List<WalletCloneCardsEntity> groupCardList) {
        if (container == null || groupCardList.isEmpty()) {
            LogC.logInfo(logTag, "addGroupItemView group or groupCardsList null", false);
            return;
        }
        container.removeAllViews();
        if (BatchCardUtil.isBatchEntrance(entranceType)) {
            // The tag is set to false on first use, so toggleShrink can always cast it to boolean.
            if (container.getTag() == null) {
                container.setTag(false);
            }
            boolean containerHasTag = (boolean) container.getTag();
            // When either section is empty, the other is shown in full and never collapses.
            boolean isLastGroup = successList.isEmpty() || failList.isEmpty();
            int limit = groupCardList.size();
            if (isLastGroup || containerHasTag) {
                limit = groupCardList.size();
            } else {
                limit = Math.min(limit, 2);
            }
            for (int i = 0; i < limit; i++) {
                addBatchCardItem(container, groupCardList.get(i), i);
            }
            // The toggle appears only when rows could be hidden, that is when the group has more
            // than 2 rows and both sections have rows.
            if (!isLastGroup && groupCardList.size() > 2) {
                addShrinkToggle(container, containerHasTag);
            }
        } else {
            for (int i = 0; i < groupCardList.size(); i++) {
                addCardItem(container, groupCardList.get(i), i);
            }
        }
    }

    /**
     * update description for foretoken/white/other card
     *
     * @param entity record card info
     */
    public final void updateCardDescription(WalletCloneCardsEntity entity) {
        // Fills the button text and description of a pending entity. Card types 13 and 14 with a
        // key function type other than -99 take both texts from AccessCardBeanUtil. Mifare blank
        // cards get the write-card texts, and all others get the generic activate texts.
        String addCard = getResources().getString(R.string.ac_go_to_write_blank_card);
        String done = getResources().getString(R.string.wallet_clone_result_btn_active_global);
        String notSupport = getResources().getString(R.string.wallet_clone_result_item_use_after_active_global);
        boolean isHouse = false;
        int keyFunctionType = entity.getKeyFunctionType();
        if (entity.getCardType() == 14 || entity.getCardType() == 13) {
            isHouse = true;
        }
        if (isHouse && !(keyFunctionType == -99)) {
            AccessCardBeanUtil util = new AccessCardBeanUtil(this);
            String subDesc = util.getActiveButtonText(keyFunctionType);
            String desc = util.getActiveDesc(keyFunctionType, entity.getIssuerId());
            entity.setCardDescSub(subDesc);
            entity.setCardDesc(desc);
            return;
        }
        if (entity.getNFCCardsInfoEntity() != null && entity.getNFCCardsInfoEntity()
                .isMifareBlankCard()) {
            entity.setCardDescSub(addCard);

            String proDesc = getResources().getString(R.string.property_write_card_des);
            entity.setCardDesc(proDesc);
        } else {
            entity.setCardDescSub(done);
            entity.setCardDesc(notSupport);
        }
    }

    /**
     * move the pending card at index to the success group
     *
     * @param index index in the pending list
     * @return if moved, return true
     */
    public final boolean moveWhiteCardToSuccess(int index) {
        // An index at or beyond the list size returns false. Because pendingActiveList and
        // successList are one list, the removed entity is appended to that same list with group
        // type 5 and the "added" description. The row therefore moves to the end of the success
        // section.
        WalletCloneCardsEntity removeEntity = null;
        if (index < pendingActiveList.size()) {
            removeEntity = pendingActiveList.get(index);
            pendingActiveList.remove(index);
        }
        if (removeEntity != null) {
            LogC.logInfo(logTag, "dealWhiteActive entity not null", false);
            removeEntity.setGroupTitleType(GROUP_TYPE_SUCCESS);
            removeEntity.setCardDesc(getResources().getString(R.string.quick_pay_card_added));
            successList.add(removeEntity);
            return true;
        }
        return false;
    }

    /**
     * delete item and change list for fail which rebind
     *
     * @return is rebinded
     */
    public final boolean changeEntityGroupForRetry() {
        // Needs retryIndex inside both failList and the fail container's child views. The row view
        // at the same index is removed, which assumes view order matches list order. The entity
        // then takes group type 4 with the retry entity's texts and refId, or group type 5 with
        // "added", and the change is written to the background result store.
        WalletCloneCardsEntity clickEntity = null;
        LogC.logInfo(logTag, "changeEntityGroupForRetry", false);
        // remove card and change card to corresponding group list
        if (retryIndex > -1 && retryIndex < failList.size() && retryIndex < failContainer.getChildCount()) {
            clickEntity = failList.get(retryIndex);
            failList.remove(retryIndex);
            failContainer.removeViewAt(retryIndex);
        } else {
            LogC.error(logTag, "retryBankCardIndex out of list index");
            return false;
        }
        if (clickEntity != null) {
            if (GROUP_TYPE_FINISH_UNPERSONALIZED == retryCardEntity.getGroupTitleType()) {
                clickEntity.setGroupTitleType(GROUP_TYPE_FINISH_UNPERSONALIZED);
                clickEntity.setCardDesc(retryCardEntity.getCardDesc());
                clickEntity.setRefId(retryCardEntity.getRefId());
                clickEntity.setCardDescSub(retryCardEntity.getCardDescSub());
                pendingActiveList.add(clickEntity);
            } else {
                clickEntity.setGroupTitleType(GROUP_TYPE_SUCCESS);
                clickEntity.setCardDesc(getResources().getString(R.string.quick_pay_card_added));
                successList.add(clickEntity);
            }
            OOBEQueryDataManager.getInstance()
                    .changeBackgroundCloneResult(this, clickEntity);
            return true;
        }
        return false;
    }

    /**
     * True only for batch entrances with at least one success row. In that case the batch page is
     * started and the caller must not close the clone screens.
     */
    public final boolean handleBatchBack() {
        if (BatchCardUtil.isBatchEntrance(entranceType) && !Util.isEmpty(successList)) {
            BatchCardUtil.returnToBatchPage(this, entranceType);
            return true;
        }
        return false;
    }

    /**
     * Clicks that CtidUtil.whetherResponseClick rejects are dropped. Otherwise the card type is
     * reported and activateCard runs with the row's entity and position.
     */
    public final void bindActiveButton(HwButton activeButton, final WalletCloneCardsEntity entity, final int index) {
        activeButton.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View view) {
                LogC.logInfo(logTag, "addCardItem acrdActive onClick", false);
                if (!CtidUtil.whetherResponseClick()) {
                    LogC.logInfo(logTag, "onClick whetherResponseClick false.", false);
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                int type = entity.getCardType();

                WalletCloneReportUtil.reportLog(keyCloneResultInfo, logTag, "toActive, type=" + type);
                WalletCloneReportUtil.reportEvent(eventCloneResultInfo, "toActive, type=" + type);
                onActiveCardClick(WalletCloneAddCardsResultActivity.this, entity, index);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    /**
     * Entities with issuer "card_allpowerful" get a confirm dialog whose positive action calls
     * jumpToWeLink instead of a device move. Other cards start moveCard with the row position.
     */
    public final void bindMoveButton(HwButton moveButton, final WalletCloneCardsEntity entity, final int index) {
        moveButton.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            private void onConfirmDialogClick(DialogInterface paramDialogInterface, int paramInt) {
                AccessCardUtils.jumpToWeLink(WalletCloneAddCardsResultActivity.this);
                ViewClickInstrumentation.clickOnDialog(paramDialogInterface, paramInt);
            }

            @HAInstrumented
            @Override
            public void onClick(View view) {
                LogC.logInfo(logTag, "addCardItem move onClick", false);
                if (!CtidUtil.whetherResponseClick()) {
                    LogC.logInfo(logTag, "onClick whetherResponseClick false.", false);
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                int type = entity.getCardType();

                WalletCloneReportUtil.reportLog(keyCloneResultInfo, logTag, "toMove, type= " + type);
                WalletCloneReportUtil.reportEvent(eventCloneResultInfo, "toMove, type= " + type);
                if ("card_allpowerful".equals(entity.getIssuerId())) {
                    OneCardClickListenerUtil.showJumpToWeLinkDialog(WalletCloneAddCardsResultActivity.this, (dialog, which) -> onConfirmDialogClick(dialog, which));
                } else {
                    onMoveCardClick(WalletCloneAddCardsResultActivity.this, entity, index);
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    /**
     * check whether the bank card has been bound after activation
     */
    public final void dealBankCardActive() {
        // Runs on resume after a bank-card activation. The entity at bankCardIndex is looked up by
        // refId, and a TA card with status 2 moves the row to success. After a move, the entity is
        // given the success texts again and persisted. bankCardIndex is reset on every path.
        boolean rebind = false;
        if (this.bankCardIndex != -1) {
            int index = this.bankCardIndex;
            WalletCloneCardsEntity cloneCardsEntity = pendingActiveList.get(index);
            if (cloneCardsEntity != null) {
                // check if already bind
                BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getInstance(mContext)
                        .getCardByRefId(cloneCardsEntity.getRefId());
                TACardInfo taCardInfo = null;
                if (cardInfo instanceof TACardInfo) {
                    taCardInfo = (TACardInfo) cardInfo;
                }
                if (taCardInfo != null && taCardInfo.getCardStatus() == STATE_BIND) {
                    rebind = moveWhiteCardToSuccess(this.bankCardIndex);
                }
            }
            if (rebind) {
                this.refreshAllGroups();
                cloneCardsEntity.setGroupTitleType(GROUP_TYPE_SUCCESS);
                cloneCardsEntity.setCardDesc(getResources().getString(R.string.quick_pay_card_added));
                OOBEQueryDataManager.getInstance()
                        .changeBackgroundCloneResult(this, cloneCardsEntity);
            }
        }
        LogC.info(logTag, "dealBankCardActive:" + rebind + " bankCardIndex:" + this.bankCardIndex);
        this.bankCardIndex = -1;
    }

    /**
     * check whether the JD card has been bound after activation
     */
    public final void dealJDCardActive() {
        // After an activation through isJdCardIssuer, a card from such an issuer in the card list
        // moves the row at jdCardIndex to success at most once. Example: two matching cards move
        // it on the first and only keep rebind true on the second.
        boolean rebind = false;
        if (this.jdCardIndex != -1) {
            int index = this.jdCardIndex;
            WalletCloneCardsEntity cloneCardsEntity = pendingActiveList.get(index);
            if (cloneCardsEntity == null) {
                LogC.info(logTag, "entity is null");
                jdCardIndex = -1;
                return;
            }
            List<BaseCardInfo> mbaseList = WalletCardInfoManagerUtil.getInstance(mContext)
                    .getCardList();
            // An empty card list returns without resetting jdCardIndex, so the next onResume
            // checks again.
            if (mbaseList.isEmpty()) {
                LogC.logInfo(logTag, "dealJDCardActive checkData end, size:" + mbaseList.size(), false);
                return;
            }

            for (BaseCardInfo info : mbaseList) {
                if (UnionPayUtil.isJdCardIssuer(info.getIssuerId())) {
                    if (!rebind) {
                        rebind = moveWhiteCardToSuccess(this.jdCardIndex);
                        if (!rebind) {
                            continue;
                        }
                    }
                    rebind = true;
                }
            }
        }
        LogC.info(logTag, "dealBankCardActive:" + rebind + " jdCardIndex:" + this.jdCardIndex);
        if (rebind) {
            this.refreshAllGroups();
        }
        this.jdCardIndex = -1;
    }

    /**
     * Reads the failList row stored by moveCard and resolves its TA card. A missing TA card
     * returns without resetting the index, so the check repeats on the next resume. Status 2 moves
     * the row to success with a balance description; otherwise the row stays with the failure
     * text. Either way the sections are rebuilt and the entity is persisted.
     */
    public final void dealTrafficCrossMove() {
        if (this.trafficCrossMoveIndex != -1) {
            int index = this.trafficCrossMoveIndex;
            WalletCloneCardsEntity cloneCardsEntity = failList.get(index);
            if (cloneCardsEntity == null) {
                LogC.info(logTag, "entity is null");
                trafficCrossMoveIndex = -1;
                return;
            }
            BaseCardInfo info = resolveTaCardInfo(cloneCardsEntity);
            if (info == null) {
                return;
            }
            if (info.getCardStatus() == STATE_BIND) {
                cloneCardsEntity.setGroupTitleType(GROUP_TYPE_SUCCESS);
                cloneCardsEntity.setCardDesc(CardManagerUtils.getBalanceDesc(true,
                        cloneCardsEntity.getIssuerId(),
                        cloneCardsEntity.getNFCCardsInfoEntity()
                                .getBalance()));
                successList.add(cloneCardsEntity);
                failList.remove(this.trafficCrossMoveIndex);
            } else {
                cloneCardsEntity.setCardDesc(getString(R.string.access_bind_fail_title));
            }

            this.refreshAllGroups();
            OOBEQueryDataManager.getInstance()
                    .changeBackgroundCloneResult(this, cloneCardsEntity);
        }
        LogC.info(logTag, "dealTrafficCrossMove: trafficCrossMoveIndex:" + this.trafficCrossMoveIndex);
        this.trafficCrossMoveIndex = -1;
    }

    /**
     * First checks the row at taCardIndex by AID and status 2. Then it consumes an index stored
     * under "clone_index" in user-center preferences, removing the key before using it. A refresh
     * follows a successful move; when the stored index does not move a row, the method returns
     * with no refresh.
     */
    public final void dealTaCardActive() {
        boolean rebind = false;
        if (this.taCardIndex != -1) {
            int index = this.taCardIndex;
            WalletCloneCardsEntity cloneCardsEntity = pendingActiveList.get(index);
            if (cloneCardsEntity != null) {
                // check if already bind
                WalletTaManager ta = WalletTaManager.getInstance(mContext);
                BaseCardInfo cardInfo = ta.getCardByAid(cloneCardsEntity.getAid());
                // check if already bind
                if (cardInfo != null && cardInfo.getCardStatus() == 2) {
                    rebind = moveWhiteCardToSuccess(this.taCardIndex);
                }
            }
        }
        int cloneIndex = UserCenterPreferences.getInstance(this.mContext)
                .getInt("clone_index", -1);
        if (cloneIndex != -1) {
            UserCenterPreferences.getInstance(this.mContext)
                    .remove("clone_index");
            if (!rebind) {
                rebind = moveWhiteCardToSuccess(cloneIndex);
                if (!rebind) {
                    return;
                }
            }
            this.refreshAllGroups();
        } else if (rebind) {
            this.refreshAllGroups();
        }
    }

    /**
     * Prefers the entity's own AID and falls back to the AID in its NFC info. The result can still
     * be null or empty, and hotel activation then searches the TA list instead.
     */
    public final String getAidForActive(WalletCloneCardsEntity entity) {
        String aid = entity.getAid();
        if (TextUtils.isEmpty(aid) && entity.getNFCCardsInfoEntity() != null) {
            aid = entity.getNFCCardsInfoEntity()
                    .getAid();
        }
        LogC.logInfo(logTag, "toActiveWhiteCard getAid, aid = " + aid, false);
        return aid;
    }

    /**
     * 在卡名称末尾6位之前插入名称
     *
     * @param isBankCard    是否银行卡，决定连接符
     * @param suffix        卡名称
     * @param cardBrandName 插入的名称
     * @return 拼接好的卡名称
     */
    public final String appendCardSuffix(boolean isBankCard, String suffix, String cardBrandName) {
        // Inserts the brand just before the last 6 characters of the name, joined by a dash for
        // bank cards or a space otherwise. Example: "MyCard123456" with brand "X" and isBankCard
        // true gives "MyCard-X123456". An empty name returns the brand alone. The name must be at
        // least 6 characters long, or the insert index is negative.
        if (TextUtils.isEmpty(suffix)) {
            return cardBrandName;
        }
        StringBuffer cardName = new StringBuffer(suffix);
        if (isBankCard) {
            cardName.insert(cardName.length() - 6, "-" + cardBrandName);
        } else {
            cardName.insert(cardName.length() - 6, " " + cardBrandName);
        }
        return cardName.toString();
    }

    /**
     * resolve TA
     *
     * @param cardsEntity clone card entity
     * @return TA card info, or null if not found
     */
    @Nullable
    public final TACardInfo resolveTaCardInfo(WalletCloneCardsEntity cardsEntity) {
        // 获取正确issuerId
        String newIssuerId = BusCardCommonUtil.convertIssuerId(cardsEntity.getIssuerId());
        // Converts the issuer id and, only when the conversion changed it, takes the AID from the
        // converted issuer's database entry. The TA card is then looked up by that AID. The
        // entity's AID, issuer, name and product id are updated only when both the entry and the
        // TA card exist.
        LogC.info(logTag, "origin issuerId" + cardsEntity.getIssuerId() + " new issuerId " + newIssuerId);
        IssuerInfoItem item = null;
        if (!TextUtils.equals(newIssuerId, cardsEntity.getIssuerId())) {
            // 更正交通卡数据
            item = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext())
                    .queryIssuerInfo(newIssuerId);
        }
        String aid = cardsEntity.getAid();
        if (item != null) {
            aid = item.getAid();
        }
        // 从TA获取底层数据
        TACardInfo taCardInfo = WalletTaManager.getInstance(BaseCommonContext.getContext())
                .getCardByAid(aid);
        if (taCardInfo == null) {
            LogC.info(logTag, "ta is empty.");
            return null;
        }
        if (item != null) {
            // 更新aid以及issuerId
            cardsEntity.setAid(aid);
            cardsEntity.setIssuerId(newIssuerId);
            cardsEntity.setCardName(item.getName());
            cardsEntity.setProductId(item.getProductId());
        }
        return taCardInfo;
    }

    /**
     * Same lazy creation as retryToCloneBankCard, so result handling can dismiss progress even
     * when no retry started here.
     */
    public final WalletCloneBankCardRetryPresenter getRetryPresenter() {
        if (this.retryPresenter == null) {
            this.retryPresenter = new WalletCloneBankCardRetryPresenter(this, this);
        }
        return this.retryPresenter;
    }

    /**
     * Returns the AID of the first TA card whose number equals the entity's NFC card number. It
     * returns "" when NFC info or the TA list is missing, or when nothing matches.
     */
    public final String findTaCardAid(WalletCloneCardsEntity entity) {
        if (entity.getNFCCardsInfoEntity() == null) {
            LogC.logWarn(logTag, "toActive BlankCard NFCCardsInfoEntity is null", false);
            return "";
        } else {
            ArrayList<TACardInfo> taList = WalletTaManager.getInstance(this.mContext)
                    .getCardList();
            if (taList == null) {
                LogC.logWarn(logTag, "toActive Blankcard taList is null", false);
                return "";
            }
            Iterator iterator = taList.iterator();
            while (iterator.hasNext()) {
                TACardInfo taCardInfo = (TACardInfo) iterator.next();
                String cardNumber = PassFileManager.getCardNumber(taCardInfo);
                if (TextUtils.equals(entity.getNFCCardsInfoEntity()
                        .getCardNumber(), cardNumber)) {
                    return taCardInfo.getAid();
                }
            }
            return "";
        }
    }

    /**
     * Resets the progress view to 0 of 100 and 0 added cards, then shows it and starts its page
     * switch. This view is shown when a bank-card flow returns but the final result is still
     * awaited.
     */
    @Override
    public void showRetryCancelled() {
        this.processView.setProgress(0);
        this.processView.setMax(100);
        this.processView.setVisibility(View.VISIBLE);
        this.processView.startPageSwitch();
        this.processView.setCurrentAddCardNum(0);
    }

    /**
     * Only pending-activation rows (group type 4) show the active button, labelled with their sub
     * description.
     */
    public final void initActiveButton(View view, WalletCloneCardsEntity entity, int index) {
        HwButton activeButton = view.findViewById(R.id.btn_active);
        if (entity.getGroupTitleType() == GROUP_TYPE_BLANK_TO_ACTIVIATE) {
            activeButton.setVisibility(View.VISIBLE);
            activeButton.setText(entity.getCardDescSub());
            bindActiveButton(activeButton, entity, index);
        } else {
            activeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Fail rows of types 6 and 7 get a formatted reason and, for bank cards with token-one-card
     * support, a retry/add button that retries in place. Type-2 rows show their reason in the tip
     * view with a notice bubble, except "card_allpowerful" cards, which keep it in the
     * description. Other types show the plain description.
     */
    public final void initFailCardView(View view, final WalletCloneCardsEntity entity, HwTextView cardDesc,
            final int index) {
        HwTextView failReasonMore = view.findViewById(R.id.tv_card_fail_reason_more);
        HwButton activeButton = view.findViewById(R.id.btn_active);
        WithIconTextView tipTextView = view.findViewById(R.id.tipTv);
        if (6 != entity.getGroupTitleType() && 7 != entity.getGroupTitleType()) {
            if (entity.getGroupTitleType() == 2) {
                if ("card_allpowerful".equals(entity.getIssuerId())) {
                    cardDesc.setText(entity.getCardFailReason());
                } else {
                    cardDesc.setVisibility(View.GONE);
                    tipTextView.setNeedIcon(true);
                    tipTextView.setText(entity.getCardFailReason());
                    tipTextView.setBubbleText(getString(
                            com.huawei.wallet.transportationcard.R.string.transportation_cross_move_notice_global));
                    tipTextView.setVisibility(View.VISIBLE);
                }
                failReasonMore.setVisibility(View.GONE);
            } else {
                cardDesc.setVisibility(View.VISIBLE);
                failReasonMore.setVisibility(View.GONE);
                tipTextView.setVisibility(View.GONE);
            }
            return;
        }
        boolean isBankCard = WalletCloneCommonUtils.isBankCard(entity.getCardType());
        cardDesc.setVisibility(View.VISIBLE);
        String cardFailReason;
        // Type 7 shows the raw reason and hides the "more" link. Bank cards with no reason show
        // the analysis text. Other cards wrap the reason in the error template.
        if (7 == entity.getGroupTitleType()) {
            cardFailReason = entity.getCardFailReason();
            failReasonMore.setVisibility(View.GONE);
        } else if (isBankCard && TextUtils.isEmpty(entity.getCardFailReason())) {
            cardFailReason = getResources().getString(R.string.bancard_oobe_result_analysis);
        } else {
            cardFailReason = getResources().getString(R.string.hwpay_pay_result_errmsg, entity.getCardFailReason());
        }
        cardDesc.setText(cardFailReason);
        // The "more" link opens the failed-card details screen for this row.
        failReasonMore.setOnClickListener(moreView -> onFailReasonMoreClick(entity, index, moreView));
        LogC.debug(logTag,
                "initCardFail cardType=" + entity.getCardType() + ", isBankCard=" + isBankCard + ", failReason="
                        + cardFailReason);
        // Non-bank cards, or devices without token-one-card support, get no button.
        if (!isBankCard || !isTokenOneCard) {
            activeButton.setVisibility(View.GONE);
            return;
        }
        activeButton.setVisibility(View.VISIBLE);
        // An empty reason labels the button "add card", otherwise "retry".
        if (isBankCard && TextUtils.isEmpty(entity.getCardFailReason())) {
            activeButton.setText(getString(R.string.swipe_shortcut_setting_add_card));
        } else {
            activeButton.setText(getString(R.string.hw_card_manage_retry));
        }
        activeButton.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View retryView) {
                // Applies the same guards as onCardRetryClick: double tap, no network, and a bank
                // card write already running. Each guard shows a toast where relevant and stops.
                if (WalletDoubleClickUtil.isDoubleClick(retryView.getId())) {
                    LogC.info(WalletCloneAddCardsResultActivity.getLogTag(), "onCardRetry double click");
                    ViewClickInstrumentation.clickOnView(retryView);
                    return;
                }
                LogC.logInfo(WalletCloneAddCardsResultActivity.getLogTag(), "failed retry", false);
                if (!NetworkUtil.isNetworkAvailable(WalletCloneAddCardsResultActivity.this.mContext)) {
                    ToastManager.showToast(WalletCloneAddCardsResultActivity.this.mContext, R.string.no_network);
                    ViewClickInstrumentation.clickOnView(retryView);
                    return;
                }
                if (Router.getBankCardApi(WalletCloneAddCardsResultActivity.this.mContext).isCardWriting()) {
                    WalletCloneAddCardsResultActivity activity = WalletCloneAddCardsResultActivity.this;
                    ToastManager.showTextToast(activity.mContext,
                            activity.getResources().getString(R.string.bankcard_check_bank_card_is_writing));
                    LogC.info(WalletCloneAddCardsResultActivity.getLogTag(), "bank card is writing.");
                    ViewClickInstrumentation.clickOnView(retryView);
                    return;
                }
                // The index and entity must be stored before the retry starts, because the
                // presenter's callbacks read them.
                setRetryIndex(WalletCloneAddCardsResultActivity.this, index);
                setRetryEntity(WalletCloneAddCardsResultActivity.this, entity);
                onRetryButtonClick(WalletCloneAddCardsResultActivity.this);
                ViewClickInstrumentation.clickOnView(retryView);
            }
        });
        tipTextView.setVisibility(View.GONE);
    }

    /**
     * Splits entities by group type. Type 5 goes to success with the "added" text, except card
     * type 11, which keeps its own text. Type 4 gets its texts and goes to the pending (same)
     * list. Types 2, 6 and 7 go to failList, and other types are logged and dropped. Example:
     * types [5, 4, 7, 3] give two success rows and one fail row.
     */
    public final void initCardsItemList(ArrayList<WalletCloneCardsEntity> cardList) {
        LogC.logInfo(logTag, "initCardsItemList", false);
        if (cardList == null || cardList.isEmpty()) {
            return;
        }
        successList.clear();
        failList.clear();
        pendingActiveList.clear();
        for (int i = 0; i < cardList.size(); i++) {
            WalletCloneCardsEntity entity = cardList.get(i);
            if (entity == null) {
                continue;
            }
            if (entity.getGroupTitleType() == GROUP_TYPE_SUCCESS) {
                if (entity.getCardType() != 11) {
                    entity.setCardDesc(getResources().getString(R.string.quick_pay_card_added));
                }
                successList.add(entity);
            } else if (entity.getGroupTitleType() != 6 && entity.getGroupTitleType() != 7) {
                if (entity.getGroupTitleType() == GROUP_TYPE_BLANK_TO_ACTIVIATE) {
                    updateCardDescription(entity);
                    pendingActiveList.add(entity);
                } else if (entity.getGroupTitleType() == 2) {
                    failList.add(entity);
                } else {
                    LogC.logInfo(logTag, "initCardsItemList other group", false);
                }
            } else {
                failList.add(entity);
            }
        }
        refreshAllGroups();
    }

    /**
     * The clone install callback is cleared before the row is moved, then progress is hidden.
     */
    @Override
    public void showRetrySuccess() {
        // The clone install callback is cleared before the row is moved.
        BankCardManager.getInstance(BaseCommonContext.getContext())
                .setCloneInstallCallback(null);
        this.onRetrySuccess();
        this.showRetryLoading();
    }

    /**
     * start failed activity
     */
    public final void startFailedActivity(WalletCloneCardsEntity entity, int index) {
        // Rejected clicks do nothing. Otherwise the row's position and entity become the retry
        // state, and the flag stops the bank-card list listener from acting while the details
        // screen is open. The password is encrypted again for the extra, and the result arrives
        // under request code 7.
        if (!CtidUtil.whetherResponseClick()) {
            return;
        }
        this.retryIndex = index;
        this.retryCardEntity = entity;
        isFailedActivityShowing = true;
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, WalletCloneAddCardsFailedActivity.class);
        intent.putExtra("frag_result_card", entity);
        intent.putExtra("key_enterance", entranceType);
        intent.putExtra("sourcePassType", sourcePassType);
        intent.putExtra("sourcePassWd", CommonAegisAESManager.getInstance()
                .encrypt(sourcePassWd));
        SafeStartActivityUtil.startActivityForResult(this, intent, 7);
        WalletCloneReportUtil.reportLog(keyCloneResultInfo, logTag, "toFailedActivity, type=" + entity.getCardType());
        WalletCloneReportUtil.reportEvent(eventCloneResultInfo, "toFailedActivity, type=" + entity.getCardType());
    }

    /**
     * Dispatches on request code. Code 7 is the details screen. Codes 1001 and
     * TOKEN_OT_REQUEST_CODE dismiss progress and finish a bank-card retry, and 2001 with result
     * 2000 checks a bank-card activation. The check manager then sees every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.info(logTag, "onActivityResult requestCode is " + requestCode + ", resultCode is " + resultCode);
        SafeIntent intent = new SafeIntent(data);
        // The showing flag is cleared for every result code, cancel included.
        if (requestCode == 7) {
            isFailedActivityShowing = false;
        }
        // The returned entity replaces the retry state. With a successful retry the row moves;
        // otherwise a non-empty new reason is copied to the row at retryIndex and the fail section
        // is rebuilt.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            // 卡片详情返回
            Serializable temp = intent.getSerializableExtra("frag_result_card");
            if (temp instanceof WalletCloneCardsEntity) {
                this.retryCardEntity = (WalletCloneCardsEntity) temp;
            }
            boolean retryBankCardResult = intent.getBooleanExtra("frag_failed_retry", false);
            if (retryBankCardResult) {
                LogC.info(logTag, "onActivityResult from WalletCloneAddCardsFailedActivity retry success");
                this.onRetrySuccess();
            } else {
                LogC.info(logTag, "onActivityResult from WalletCloneAddCardsFailedActivity retry fail");
                if (!TextUtils.isEmpty(this.retryCardEntity.getCardFailReason())) {
                    this.failList.get(this.retryIndex)
                            .setCardFailReason(this.retryCardEntity.getCardFailReason());
                    this.initFailGroupView();
                }
            }
            this.showRetryLoading();
        } else if (requestCode == 1001) {
            LogC.info(logTag, "onActivityResult from CloneCupBindCardInputActivity bankCardPersonalResult :" + this.isPersonalizedSuccess);
            this.getRetryPresenter()
                    .dismissProgress();
            // The returned card status is copied into the retry entity. If a personalized success
            // already updated the rows, nothing more happens; otherwise progress is shown while
            // the final result is awaited.
            if (RESULT_OK == resultCode) {
                WalletCloneDefaultCardUtils.fillCloneCardStatus(intent, this.retryCardEntity);
                if (this.isPersonalizedSuccess) {
                    return;
                }
                this.showRetryCancelled();
            } else if (resultCode == RESULT_CANCELED) {
                WalletCloneCardsEntity entity = new WalletCloneCardsEntity();
                WalletCloneDefaultCardUtils.fillCloneCardStatus(intent, entity);
                // A cancelled result still counts as a retry success when the returned status has
                // group type 4. The row then moves to the pending list.
                if (entity.getGroupTitleType() == WalletCloneAddCardsResultActivity.GROUP_TYPE_FINISH_UNPERSONALIZED) {
                    WalletCloneDefaultCardUtils.fillCloneCardStatus(intent, this.retryCardEntity);
                    this.onRetrySuccess();
                }
            }
        } else if (requestCode == TOKEN_OT_REQUEST_CODE && resultCode == RESULT_OK) {
            this.getRetryPresenter()
                    .dismissProgress();
            boolean retryOtResult = intent.getBooleanExtra("clone_token2_otp_result", false);
            if (retryOtResult) {
                // An OTP success still waiting for the personalized result only shows progress.
                // handlePersonalizedResult finishes the update later.
                if (CommonUtil.isWaitingPersonalizedResult()) {
                    LogC.logInfo(logTag, "onActivityResult retry success but waiting for PERSONALIZED_RESULT ", false);
                    this.showRetryCancelled();
                    return;
                }
                LogC.info(logTag, "onActivityResult retry otp success");
                this.isPersonalizedSuccess = true;
                this.retryCardEntity.setGroupTitleType(WalletCloneAddCardsResultActivity.GROUP_TYPE_SUCCESS);
                this.retryCardEntity.setCardDesc(this.getResources()
                        .getString(R.string.quick_pay_card_added));
                this.onRetrySuccess();
                this.showRetryLoading();
            } else {
                LogC.logWarn(logTag, "onActivityResult retry fail", false);
                ToastManager.showTextToast(this, this.getString(R.string.bankcard_card_add_pay_fail));
                this.showRetryLoading();
            }
        } else if (requestCode == 2001 && resultCode == 2000) {
            this.getRetryPresenter()
                    .dismissProgress();
            this.dealBankCardActive();
        }
        // Forwarded with the original intent, not the wrapper.
        if (this.checkManager != null) {
            this.checkManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * handleBatchBack runs before super, so the batch page is started before this screen finishes.
     * The clone process screen is closed only when no batch page was started.
     */
    @Override
    public void onBackPressed() {
        boolean isBatchFlag = handleBatchBack();
        super.onBackPressed();
        if (!isBatchFlag) {
            WalletActivityManager.finishActivity(WalletCloneAddCardsProcessActivity.class.getName());
        }
    }

    /**
     * Only logs; the activity keeps its views and lists on configuration changes it handles
     * itself.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.logInfo(logTag, "onConfigurationChanged begin", false);
    }

    /**
     * Receives sticky bus events on the main thread. Type 10 carries the encrypted password and
     * its type. Type 11 carries a rebind result: when it succeeds and its refId matches a fail
     * row, the retry entity becomes type 5 and onRetrySuccess moves the row at retryIndex. The
     * matched position is used only to confirm the refId is present.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        if (event == null) {
            LogC.info(logTag, "onEvent event is null");
            return;
        }
        LogC.logInfo(logTag, "onEvent " + event.getType(), false);
        if (10 == event.getType() && event.getData() instanceof Bundle) {
            Bundle sensitiveBundle = (Bundle) event.getData();
            if (sensitiveBundle == null) {
                return;
            }
            // getInt yields 0 when the bundle has no type.
            this.sourcePassType = sensitiveBundle.getInt("sourcePassType");
            this.sourcePassWd = CommonAegisAESManager.getInstance()
                    .decrypt(sensitiveBundle.getString("sourcePassWd"));
            LogC.logInfo(logTag, "onEvent TYPE_SEND_SENSITIVE_INFO", false);
        } else if (11 == event.getType() && event.getData() instanceof Bundle) {
            // Progress is hidden before the bundle is inspected, so it hides even when the event
            // carries no usable data.
            this.showRetryLoading();
            Bundle rebindBundle = (Bundle) event.getData();
            if (rebindBundle == null) {
                return;
            }
            String refId = rebindBundle.getString("refId");
            boolean result = rebindBundle.getBoolean("result", false);
            if (result && !TextUtils.isEmpty(refId)) {
                for (int i = 0; i < failList.size(); i++) {
                    if (TextUtils.equals(failList.get(i).getRefId(), refId)) {
                        LogC.logInfo(logTag, "onEvent rebind success, update view", false);
                        this.retryCardEntity.setGroupTitleType(GROUP_TYPE_SUCCESS);
                        this.onRetrySuccess();
                        return;
                    }
                }
                return;
            }
            LogC.error(logTag, "rebind fail return " + result);
        } else {
            LogC.info(logTag, "onEvent type else is " + event.getType());
        }
    }

    /**
     * The header back arrow follows the same path as the back key.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        this.onBackPressed();
    }

    /**
     * Back is swallowed while the progress view is visible. Otherwise the screen finishes before
     * super handles the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.processView != null && this.processView.getVisibility() == View.VISIBLE) {
                return true;
            }
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only logs and reports the click. Returning false leaves the item unhandled.
     */
    @HAInstrumented
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        LogC.logInfo(logTag, "onMenuItemClick begin", false);
        ViewClickInstrumentation.clickOnMenuItem(item);
        return false;
    }

    @Override
    public void onPayPassVerifyFail(String paramString, VerifyPwdOrQuizResponse paramVerifyPwdOrQuizResponse) {
        super.onPayPassVerifyFail(paramString, paramVerifyPwdOrQuizResponse);
        LogC.info(logTag, "onPayPassVerifyFail");
    }

    /**
     * Acts only when the retry entity is a bank card. An empty password stops it. The password is
     * posted as a sticky type-10 event, which this registered activity also receives and decrypts
     * back into the same fields, and the bank-card retry then starts again.
     */
    @Override
    public void onPayPassVerifySuccess(String psw, int type) {
        super.onPayPassVerifySuccess(psw, type);
        if (WalletCloneCommonUtils.isBankCard(retryCardEntity.getCardType())) {
            this.sourcePassWd = psw;
            this.sourcePassType = type;

            if (TextUtils.isEmpty(sourcePassWd)) {
                LogC.error(logTag, "onPayPassVerifySuccess sourcePassWd is empty.");
                return;
            }

            Bundle emvCardInfo = new Bundle();
            emvCardInfo.putInt("sourcePassType", sourcePassType);
            emvCardInfo.putString("sourcePassWd", CommonAegisAESManager.getInstance()
                    .encrypt(sourcePassWd));

            BusEvent event =
                    new BusEvent<Bundle>(10, emvCardInfo);
            EventBus.getDefault()
                    .postSticky(event);
            this.retryToCloneBankCard();
        }
    }

    /**
     * Each deal method checks one kind of pending action started from a row and clears its index
     * when done. The order matters because all four read and change the same lists.
     */
    @Override
    public void onResume() {
        super.onResume();
        dealBankCardActive();
        dealJDCardActive();
        dealTaCardActive();
        dealTrafficCrossMove();
    }

    /**
     * Only group type 2 rows show the move button, labelled with their sub description.
     */
    public final void initMoveButton(View view, WalletCloneCardsEntity entity, int index) {
        HwButton moveButton = view.findViewById(R.id.btn_move);
        if (entity.getGroupTitleType() == 2) {
            moveButton.setVisibility(View.VISIBLE);
            moveButton.setText(entity.getCardDescSub());
            bindMoveButton(moveButton, entity, index);
        } else {
            moveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Drops double taps, tells the user when there is no network or a bank card write is running,
     * and otherwise stores the row as the retry state before retrying.
     */
    @HAInstrumented
    public final void onCardRetryClick(final int index, final WalletCloneCardsEntity entity, View view) {
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogC.logInfo(logTag, "cardRetry double click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        LogC.logInfo(logTag, "failed retry", false);

        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastManager.showToast(mContext, R.string.no_network);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (Router.getBankCardApi(mContext)
                .isCardWriting()) {
            ToastManager.showTextToast(mContext, getResources().getString(R.string.bankcard_check_bank_card_is_writing));
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        this.retryIndex = index;
        this.retryCardEntity = entity;

        this.retryToCloneBankCard();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * For entrance 18 with no password received yet, the pay-password dialog or the set-password
     * flow is shown. Its success path continues in onPayPassVerifySuccess.
     */
    @Override
    public void onWalletInfoQuerySuccess() {
        super.onWalletInfoQuerySuccess();
        if (18 == entranceType && TextUtils.isEmpty(sourcePassWd)) {
            showVerifyPayDialogOrGotoSetPasswd();
        }
    }

    /**
     * Adds the entrance type as "channel" to the map filled by the base class, then the
     * convergence parameters.
     */
    @Override
    public void setReportData(Map<String, String> map) {
        super.setReportData(map);
        map.put("channel", String.valueOf(this.entranceType));
        ConvergenceBindCardReportUtils.addReportParams(map);
    }

    /**
     * A bundle with "personalized_result" true marks the retry entity as success with the "added"
     * text and moves the row. Any other payload shows the add-failed toast. Progress is hidden on
     * every path.
     */
    public final void handlePersonalizedResult(Object object) {
        if (object instanceof Bundle) {
            Bundle payResultBundle = (Bundle) object;
            if (payResultBundle != null && payResultBundle.getBoolean("personalized_result")) {
                this.isPersonalizedSuccess = true;
                this.retryCardEntity.setGroupTitleType(WalletCloneAddCardsResultActivity.GROUP_TYPE_SUCCESS);
                this.retryCardEntity.setCardDesc(this.getResources()
                        .getString(R.string.quick_pay_card_added));
                LogC.info(logTag, "PERSONALIZED_RESULT success to updateView ");
                this.onRetrySuccess();
            } else {
                this.isPersonalizedSuccess = false;
                LogC.info(logTag, "PERSONALIZED_RESULT fail");
                ToastManager.showTextToast(this, this.getString(R.string.bankcard_card_add_pay_fail));
            }
        } else {
            LogC.info(logTag, "PERSONALIZED_RESULT instanceof other");
            ToastManager.showTextToast(this, this.getString(R.string.bankcard_card_add_pay_fail));
        }
        this.showRetryLoading();
    }

    /**
     * 个性化结果事件回调，切换到主线程处理
     *
     * @param eventType 事件类型
     * @param object    事件数据
     */
    public final void onRetryEvent(IEventType eventType, Object object) {
        // Personalized results may arrive on another thread, so handling is posted to the UI
        // thread.
        UIUtil.runOnUiThread(() -> handlePersonalizedResult(object));
    }

    @HAInstrumented
    public final void toggleShrink(final LinearLayout container, View paramView) {
        // Relies on the Boolean tag set by addGroupItemViews. Both sections are rebuilt because
        // collapsing depends on both lists.
        container.setTag(!(boolean) container.getTag());
        refreshAllGroups();
        ViewClickInstrumentation.clickOnView(paramView);
    }

    @HAInstrumented
    public final void onFailReasonMoreClick(final WalletCloneCardsEntity entity, final int index, View view) {
        // Opens the details screen for the row and then reports the click.
        startFailedActivity(entity, index);
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void doCrossDeviceMove(CrossDeviceOperator moveCrs, final WalletCloneCardsEntity entity) {
        // Transfers the card from its host device to the current device with no callback. The
        // result is checked in dealTrafficCrossMove on resume.
        moveCrs.transferCards(WalletCloneAddCardsResultActivity.this, entity.getNFCCardsInfoEntity()
                        .getHostDevice(), WalletCloneAddCardsUtils.getCurrentDevice(), entity.getNFCCardsInfoEntity(),
                null);
    }

    public final void moveCardAfterDeviceCheck(CrossDeviceOperator moveCrs, final WalletCloneCardsEntity entity) {
        // Runs on a pool thread because the device refresh is blocking work. The transfer itself
        // runs back on the UI thread.
        CrossDeviceUtil.refreshDevices(BaseCommonContext.getContext());
        UIUtil.runOnUiThread(() -> doCrossDeviceMove(moveCrs, entity));
    }

    public final void showRetryFailure(String msg) {
        // An empty message keeps the retry entity's own reason and shows the generic failure
        // toast. Otherwise the message becomes the row's reason and is shown as the toast. Both
        // paths use retryIndex as a failList index, then rebuild the fail section and hide
        // progress.
        if (TextUtils.isEmpty(msg)) {
            this.failList.get(this.retryIndex)
                    .setCardFailReason(this.retryCardEntity.getCardFailReason());
            ToastManager.showTextToast(this, this.getString(R.string.bankcard_card_add_pay_fail));
        } else {
            this.failList.get(this.retryIndex)
                    .setCardFailReason(msg);
            ToastManager.showTextToast(this, msg);
        }

        this.initFailGroupView();
        this.showRetryLoading();
    }

    public final void initViews(SafeIntent intent) {
        // Inflates the layout, hides the base header and builds the progress view hidden. The
        // button and the text view share one handler, and the header image starts loading last.
        View layout = LayoutInflater.from(WalletCloneAddCardsResultActivity.this)
                .inflate(R.layout.activity_wallet_clone_addcards_result, null);
        setContentView(layout);
        hideHead();
        View processContainerView = layout.findViewById(R.id.retry_process_view);
        this.processView = new WalletCloneAddCardsProcessView(this, processContainerView, false);
        this.processView.setVisibility(View.GONE);
        this.titleTextView = this.findViewById(R.id.tv_clone_title);
        this.successCardView = this.findViewById(R.id.cv_success);
        this.failCardView = this.findViewById(R.id.cv_fail);
        this.successContainer = this.findViewById(R.id.ll_success_content);
        this.failContainer = this.findViewById(R.id.ll_fail_content);

        this.completeButton = layout.findViewById(R.id.btn_complete);
        this.completeButton.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View paramView) {
                onCompleteButtonClick(WalletCloneAddCardsResultActivity.this, paramView);
                ViewClickInstrumentation.clickOnView(paramView);
            }
        });
        this.completeTextView = layout.findViewById(R.id.txt_complete);
        this.completeTextView.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View paramView) {
                onCompleteButtonClick(WalletCloneAddCardsResultActivity.this, paramView);
                ViewClickInstrumentation.clickOnView(paramView);
            }
        });

        setTopCompleteImage();
    }

    /**
     * Group type of rows shown as added. Rows are moved into the success list with this value.
     */
    private static final int GROUP_TYPE_SUCCESS = 5;

    /**
     * Pending-activation group type. It has the same value as GROUP_TYPE_FINISH_UNPERSONALIZED, so
     * the two constants can be used in place of each other.
     */
    private static final int GROUP_TYPE_BLANK_TO_ACTIVIATE = 4;

    private static final int GROUP_TYPE_FINISH_UNPERSONALIZED = 4;

    /**
     * Card status treated as bound when checking TA card info after an activation or move.
     */
    private static final int STATE_BIND = 2;

}
