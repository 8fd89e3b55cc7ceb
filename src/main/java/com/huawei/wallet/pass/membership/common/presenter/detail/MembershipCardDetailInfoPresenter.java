/*
 * Runs the membership card detail screen. It loads membership cards, gift-card passes and service
 * cards off the main thread, filters them, and hands the results to the view. It also deletes
 * cards, choosing the path by card type. start() begins the membership load, the gift-card pass
 * load and the help-URL lookup. Deleting a mall card with gift cards is a chain: a confirm dialog,
 * then one balance query per gift card driven by queryIndex and the query callback, collecting
 * deletable beans in deletedGiftBeans, then a hand-off to the activity. The shared deleting flag
 * keeps the progress indicator up while that chain runs.
 */
package com.huawei.wallet.pass.membership.common.presenter.detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.logic.marketing.MarketPaymentInfoUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.scanqrcodesdk.JSONHelper;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;
import com.huawei.wallet.pass.giftcard.view.util.GiftCardUtil;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.airline.ui.detail.DeleteMembershipCardUtil;
import com.huawei.wallet.pass.membership.airline.util.AirlinePassInfoUtil;
import com.huawei.wallet.pass.membership.common.model.FeatureMemberCardJsonAdapter;
import com.huawei.wallet.pass.membership.common.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.membership.common.presenter.IMembershipDataCallBack;
import com.huawei.wallet.pass.membership.common.presenter.MembershipDataManager;
import com.huawei.wallet.pass.membership.common.scan.control.ScanMembershipCardControl;
import com.huawei.wallet.pass.membership.common.scan.logic.ScanMembershipDeleteRunnable;
import com.huawei.wallet.pass.membership.common.util.MembershipCommonUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.membership.common.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiModelControl;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.DeleteTrusteeshipPassManager;
import com.huawei.wallet.passcommon.base.passtrusteeship.TrusteeshipUiOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.util.PassTrusteeshipUtil;
import com.huawei.wallet.passcommon.business.swipemarketpayment.PassDynamicBean;
import com.huawei.wallet.passcommon.business.swipemarketpayment.PassDynamicUpdateCallBack;
import com.huawei.wallet.passcommon.business.swipemarketpayment.PassDynamicUpdateManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter behind the membership detail view; the view receives it through showData in the
 * constructor and calls the interface methods below.
 */
public class MembershipCardDetailInfoPresenter implements FeaturedProductsContract.MembershipCardDetailPresenter {
    /**
     * Used as the log tag and also prefixed to every detail string sent by reportActionInfo.
     */
    public static final String TAG = "MembershipCardDetailInfoPresenter";

    public static final int DEFAULT_FLAG = 1;

    /**
     * Static, so one lock is shared by every presenter instance; checkAndDeleteGiftCards holds it
     * only while resetting deletedGiftBeans and starting the first balance query, and the later
     * chain steps run outside it.
     */
    public static final Object SYNC_LOCK = new Object();

    public Activity activity;

    /**
     * Looked up once in the constructor; loadAdServiceCards and loadGiftServiceCards use it
     * without a null check, while onServiceCardClick checks for null.
     */
    public IServiceCard serviceCard;

    /**
     * Stays true until fetchCurrentGiftCardData runs with a filter set and a non-empty
     * giftCardList; that call starts a download for each gift card and then clears the flag, so
     * later calls start none.
     */
    public boolean needDownLoad = true;

    /**
     * Replaced, not merged, by handlePassDataLoaded; read by deleteMalCardByType and
     * fetchCurrentGiftCardData, which both see an empty list until the first gift-card pass load
     * returns.
     */
    public List<GiftCardDetailFunBean> giftCardList = new ArrayList<GiftCardDetailFunBean>();

    /**
     * Position of the gift card whose balance is queried next; onSuccess increments it and each
     * end of the chain resets it to 0, so a new chain expects it at 0 when it starts.
     */
    public AtomicInteger queryIndex = new AtomicInteger(0);

    /**
     * Card type chosen by queryGiftCard or removeCard; gift beans are matched on desc and service
     * cards on actionUrl against it, and an empty value matches nothing.
     */
    public String passTypeFilter;
    public IPassManagerImpl passManager;

    /**
     * Assigned only in checkAndDeleteGiftCards, so deleteOnQueryEnd and deleteMalCardPass rely on
     * that call having happened first in the same delete flow.
     */
    public List<GiftCardDetailFunBean> deletedGiftBeans;
    public PassDynamicUpdateManager dynamicUpdateManager;
    public TrusteeshipUiOperator trusteeshipUiOperator;
    public FeaturedProductsContract.MembershipCardDetailView view;
    public HwDialogInterface dialog;
    /**
     * May stay null if the constructing thread could not back a Handler; loadPassData and
     * onDestroyView check for null before using it.
     */
    public Handler handler;
    /**
     * Created by fetchMemberShipCardData; deleteSinglePass and deleteHotelCard use it without a
     * null check, so start() must have run before any delete.
     */
    public MembershipDataManager membershipDataManager;
    /**
     * Set in confirmDelete and cleared on the failure paths of the chain and at the end of
     * deleteMalCardPass; while it is true, dismissProgressIfNotDeleting leaves the delete progress
     * on screen.
     */
    public boolean deleting;
    public IServiceCardCallBack giftServiceCardCallBack;
    public IServiceCardCallBack adServiceCardCallBack;
    /**
     * Holds this presenter only through a weak reference, so the callback handed to the pass
     * manager does not keep the presenter reachable; onDestroyView nulls the field.
     */
    public IPassDataCallback passDataCallback = new PassDataCallback(this);

    /**
     * The managers and both service-card callbacks are set up before view.showData(this) gives the
     * presenter to the view, so any load the view starts from there finds them ready.
     */
    public MembershipCardDetailInfoPresenter(Activity activity, FeaturedProductsContract.MembershipCardDetailView view) {
        this.activity = activity;
        this.view = view;
        passManager = new IPassManagerImpl();
        dynamicUpdateManager = new PassDynamicUpdateManager();
        // Resolves the service card component by name from the shared component repository.
        serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        try {
            // A Handler built with no arguments binds to the current thread's Looper and throws a
            // RuntimeException if there is none; the catch leaves handler null rather than failing
            // construction.
            handler = new Handler();
        } catch (RuntimeException e) {
            LogC.debug(TAG, "new handler err", false);
        }
        initServiceCardCallbacks();
        this.view.showData(this);
    }

    /**
     * Runs on the shared worker pool; the bean is mapped to a PassDataInfo by buildPassDataInfo
     * and passed to GiftCardUtil.downLoadAndTrusteeship for download.
     */
    private void startDownLoadSubCard(final GiftCardDetailFunBean bean) {
        ThreadPoolFactory.executeByType(10010, TAG, "startDownLoadSubCard", new Runnable() {
            @Override
            public void run() {
                GiftCardUtil.downLoadAndTrusteeship(MembershipCardDetailInfoPresenter.this.activity, MembershipCardDetailInfoPresenter.this.buildPassDataInfo(bean));
            }
        });
    }

    /**
     * Deletes two passes for each bean in deletedGiftBeans, in list order, then the membership
     * pass itself. Both calls use tips as the card type and logoUrl as the card number: the first
     * deletes the white card keyed by phone, the second the one keyed by cardNumber. With 2 beans
     * that is 4 deleteSinglePass calls and then deleteMembershipPass. The first failure stops
     * everything, reports it and clears deleting, so the membership pass survives. An empty list
     * goes straight to the membership delete.
     */
    private void deleteMalCardPass(PassInfo newPassInfo) {
        int deleteBeanSize = this.deletedGiftBeans.size();
        LogC.info(TAG, "deleteMalCardPass begin deletedGiftBeans.size=" + deleteBeanSize);
        int i = 0;
        while (true) {
            if (i >= deleteBeanSize) {
                break;
            }
            LogC.info(TAG, "deleteMalCardPass deletedGiftBeans index=" + i);
            GiftCardDetailFunBean detailFunDataBean = this.deletedGiftBeans.get(i);
            // Passing false means success shows nothing here; only a failure reaches the view, as
            // the status code from deleteSinglePass.
            if (!deleteSinglePass(detailFunDataBean.getTips(), detailFunDataBean.getLogoUrl(), detailFunDataBean.getPhone(), false)) {
                LogC.error(TAG, "deleteMalCardPass deleteSinglePass mainPass fail");
                reportActionInfo("deleteMalCardPass deleteSinglePass mainPass fail");
                this.deleting = false;
                return;
            } else if (!deleteSinglePass(detailFunDataBean.getTips(), detailFunDataBean.getLogoUrl(), detailFunDataBean.getCardNumber(), false)) {
                LogC.error(TAG, "deleteMalCardPass deleteSinglePass attachPass fail");
                reportActionInfo("deleteMalCardPass deleteSinglePass attachPass fail");
                this.deleting = false;
                return;
            } else {
                i++;
            }
        }
        LogC.info(TAG, "deleteMalCardPass performToDeleteMembership");
        // This call passes isMembershipPass true, so its own success or failure is what the user
        // finally sees.
        deleteMembershipPass(newPassInfo);
        this.deleting = false;
    }

    /**
     * number is the count of gift cards that were queried. The delete goes ahead only if every one
     * of them ended up in deletedGiftBeans. For example, with 3 queried and 2 deletable, 2 != 3,
     * so the view gets status 1001 and deleting is cleared. With all 3 deletable, the activity's
     * deleteCard(true, true) runs instead and deleting stays set.
     */
    private void deleteOnQueryEnd(int number) {
        int deleteBeanSize = this.deletedGiftBeans.size();
        LogC.info(TAG, "deleteOnQueryEnd begin, number=" + number + ", deleteBeanSize=" + deleteBeanSize);
        if (number == deleteBeanSize) {
            Activity activity2 = this.activity;
            if (activity2 instanceof MembershipCardDetailActivity) {
                final MembershipCardDetailActivity activity3 = (MembershipCardDetailActivity) activity2;
                LogC.info(TAG, "deleteOnQueryEnd activity deleteCard");
                // The chain ends inside a balance-query callback, which may arrive off the UI
                // thread, so the activity call is posted to the UI thread.
                activity3.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity3.deleteCard(true, true);
                    }
                });
            } else {
                LogC.error(TAG, "deleteOnQueryEnd not MembershipCardDetailActivity");
            }
        } else {
            LogC.info(TAG, "deleteOnQueryEnd onDeleteFail");
            this.deleting = false;
            this.view.showCardStatus(1001);
        }
    }

    /**
     * Deletes in two steps: the remote pass delete under "sp-card", then the local white card, but
     * only if the remote step returned 0. The result is the remote code when that is non-zero,
     * otherwise the local code. Any non-zero result goes to showCardStatus. Zero with
     * isMembershipPass reports the delete and shows success. The method returns true only for
     * zero.
     */
    private boolean deleteSinglePass(String cardType, String cardNo, String deleteCardId, boolean isMembershipPass) {
        LogC.info(TAG, "deleteSinglePass begin");
        // cardType is sent as the pass type and cardNo as the serial; the two trailing strings are
        // passed empty.
        PassResponseInfo passResponseInfo = new DeleteTrusteeshipPassManager().deleteTrusteeshipPass(this.activity, "sp-card", cardType, cardNo, 0, "", "");
        int i;
        if (passResponseInfo.getPassReturnCode() == 0) {
            LogC.debug(TAG, "deleteTrusteeshipPass success", false);
            i = this.membershipDataManager.deleteWhiteCard(cardType, deleteCardId);
        } else {
            i = passResponseInfo.getPassReturnCode();
        }
        LogC.debug(TAG, "deletePass Code is:: " + i + ",,,,isMembershipPass:: " + isMembershipPass, false);
        if (i != 0) {
            this.view.showCardStatus(i);
        } else if (isMembershipPass) {
            MembershipHiAnalyticsUtil.reportMembershipDelete(cardType);
            this.view.showDeleteSuccess();
        }
        if (i == 0) {
            return true;
        }
        return false;
    }

    /**
     * Maps bean fields onto the pass identity that the download step needs: extraString becomes
     * the web service URL, tips the pass type and cardNumber the serial, with GiftCardUtil.cfgUrl
     * as the authorization token.
     */
    private PassDataInfo buildPassDataInfo(GiftCardDetailFunBean detailFunBean) {
        PassDataInfo passDataInfo = new PassDataInfo();
        passDataInfo.setAuthorizationToken(GiftCardUtil.cfgUrl);
        passDataInfo.setWebServiceURL(detailFunBean.getExtraString());
        passDataInfo.setPassTypeIdentifier(detailFunBean.getTips());
        passDataInfo.setSerialNumber(detailFunBean.getCardNumber());
        return passDataInfo;
    }

    /**
     * Static so the dialog listener needs no presenter; it only dismisses the dialog and records
     * the click, leaving deleting and queryIndex untouched because neither is set before
     * confirmation.
     */
    @HAInstrumented
    public static void onDeleteDialogCancel(DialogInterface dialog2, int n) {
        LogC.info(TAG, "showDeleteDialogAndQueryDelete cancel dismiss");
        dialog2.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog2, n);
    }

    /**
     * Unparsable or missing pass data ends with status 0 and no delete attempt; otherwise the
     * membership pass is deleted by type, serial and organization pass id, with the success
     * message enabled.
     */
    private void deleteMembershipPass(PassInfo passInfo) {
        PassDataInfo passDataInfo = StringUtil.fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.warn(TAG, "deleteMembershipPass passDataInfo is empty", false);
            this.view.showCardStatus(0);
            return;
        }
        deleteSinglePass(passDataInfo.getPassTypeIdentifier(), passDataInfo.getSerialNumber(), passDataInfo.getOrganizationPassId(), true);
    }

    /**
     * Sends the detail at once under a single analytics key, prefixed with TAG so the source can
     * be told apart.
     */
    private static void reportActionInfo(String detailInfo) {
        BaseHianalyticsUtil.reportLogImmediately("key_report_membership_detail_action_info", TAG + " : " + detailInfo);
    }

    /**
     * Static nested class, so it has no implicit link to the presenter and holds it only through
     * the weak reference; once the presenter is collected, loaded data is logged and dropped.
     */
    public static class PassDataCallback implements IPassDataCallback {
        public WeakReference<MembershipCardDetailInfoPresenter> presenterRef;

        public PassDataCallback(MembershipCardDetailInfoPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onPassDataLoaded(List<IPassData> passDatas) {
            MembershipCardDetailInfoPresenter presenter = this.presenterRef.get();
            if (presenter != null) {
                presenter.handlePassDataLoaded(passDatas);
            } else {
                LogC.error(MembershipCardDetailInfoPresenter.TAG, "PassDataCallback,presenter == null");
            }
        }
    }

    /**
     * Converts loaded passes to gift beans. The stored list is replaced, and progress hidden, only
     * when it was empty or the new count differs. With 3 stored and 3 loaded, giftCardList and the
     * progress state stay as they were, but the 3 new beans are still shown. A null list or a null
     * view changes nothing.
     */
    public void handlePassDataLoaded(List<IPassData> passDatas) {
        if (passDatas == null) {
            LogC.error(TAG, "fetchGiftCardData iPassDataCallback list == null, return");
            return;
        }
        List<GiftCardDetailFunBean> newData = MembershipPassUtils.changeBeanToGiftList(passDatas, this.activity);
        LogC.info(TAG, "fetchGiftCardData iPassDataCallback allSize=" + passDatas.size() + ", newDataSize=" + newData.size() + ", funListSize=" + this.giftCardList.size());
        FeaturedProductsContract.MembershipCardDetailView membershipCardDetailView = this.view;
        if (membershipCardDetailView != null) {
            if (this.giftCardList.size() == 0 || newData.size() != this.giftCardList.size()) {
                this.giftCardList = newData;
                LogC.info(TAG, "fetchGiftCardData iPassDataCallback onGiftsFetchSuccess");
                this.view.hideProgress();
                // Placed after hideProgress so an activity-level progress dialog opened for a
                // delete in flight is not closed by this reload.
                dismissProgressIfNotDeleting();
            }
            this.view.showGiftCardDetails(newData);
            return;
        }
        LogC.error(TAG, "fetchGiftCardData iPassDataCallback mView == null");
    }

    /**
     * Runs on the worker pool from scheduleMalCardDelete. It gathers the gift beans whose desc
     * equals desc; an empty desc gathers none. With none, the view's favorite state is set to
     * false and no dialog is shown. Otherwise the balance check decides whether deletion may
     * proceed.
     */
    public final void deleteMalCardByType(String desc, PassInfo newPassInfo) {
        List<GiftCardDetailFunBean> beans = new ArrayList<>();
        Iterator<GiftCardDetailFunBean> it = this.giftCardList.iterator();
        while (it.hasNext()) {
            GiftCardDetailFunBean funBean = it.next();
            if (!TextUtils.isEmpty(desc) && desc.equals(funBean.getDesc())) {
                beans.add(funBean);
            }
        }
        int size = beans.size();
        LogC.debug(TAG, "this membership card has gift card size::  " + size, false);
        if (size == 0) {
            LogC.debug(TAG, "this membership card has no gift card and delete directly", false);
            this.view.setFavoriteState(false);
            return;
        }
        queryGiftCardBalanceAndDelete(beans, newPassInfo);
    }

    /**
     * A single normal gift card blocks the whole delete with status 1001 before any dialog
     * appears; only a list with no normal card reaches the confirmation dialog.
     */
    public final void queryGiftCardBalanceAndDelete(List<GiftCardDetailFunBean> beans, PassInfo newPassInfo) {
        LogC.info(TAG, "queryGiftCardBalanceAndDelete begin");
        boolean normalGiftCard = isNormalGiftCard(beans);
        LogC.info(TAG, "queryGiftCardBalanceAndDelete normalGiftCard=" + normalGiftCard);
        if (normalGiftCard) {
            LogC.info(TAG, "queryGiftCardBalanceAndDelete isNormalGiftCard & return");
            this.view.showCardStatus(1001);
            return;
        }
        LogC.info(TAG, "queryGiftCardBalanceAndDelete not NormalGiftCard & check and delete");
        runShowDeleteDialog(beans, newPassInfo);
    }

    /**
     * Returns true as soon as one non-null bean counts as normal: either it is enabled with a
     * non-zero amount, or it carries the giving tag. For example, bean A is enabled with a zero
     * amount and is not normal. Bean B is disabled but giving, so it is normal and the result is
     * true. A null list or a list of only null beans yields false.
     */
    public final boolean isNormalGiftCard(List<GiftCardDetailFunBean> list) {
        boolean isNormalTime;
        List<GiftCardDetailFunBean> list2 = list;
        if (list2 == null) {
            LogC.error(TAG, " queryGiftCardBalanceAndDelete isNormalGiftCard & beans == null return false");
            return false;
        }
        for (int index = 0; index < list.size(); index++) {
            GiftCardDetailFunBean bean2 = list2.get(index);
            if (bean2 == null) {
                LogC.error(TAG, " queryGiftCardBalanceAndDelete isNormalGiftCard for bean == null ,continue, index=" + index);
            } else {
                // The amount checked here is the value kept in the bean's backgroundUrl field, not
                // the live balance queried later.
                boolean isZeroAmount = MarketPaymentInfoUtil.isZeroAmount(bean2.getBackgroundUrl());
                boolean isGiving = MembershipCommonUtils.isGivingFlag(bean2.getTag());
                // Enabled state stands in for the card being within its valid time, as the log
                // names it.
                if (bean2.isEnabled()) {
                    isNormalTime = true;
                } else {
                    isNormalTime = false;
                }
                boolean isNormalGiftCard2 = false;
                if ((!isZeroAmount && isNormalTime) || isGiving) {
                    isNormalGiftCard2 = true;
                }
                LogC.info(TAG, " queryGiftCardBalanceAndDelete isNormalGiftCard index=" + index + ", isAmountZero=" + isZeroAmount + ", isGiving=" + isGiving + ", isNormalResult=" + isNormalGiftCard2 + ", isNormalTime=" + isNormalTime);
                if (isNormalGiftCard2) {
                    return true;
                }
            }
        }
        LogC.info(TAG, " queryGiftCardBalanceAndDelete isNormalGiftCard add is not normal query for net");
        return false;
    }

    /**
     * Starts a fresh deletedGiftBeans list under the lock and then the first balance query;
     * queryIndex is not reset here, so it relies on the previous chain having left it at 0.
     */
    public final void checkAndDeleteGiftCards(List<GiftCardDetailFunBean> beans, PassInfo newPassInfo) {
        LogC.info(TAG, " queryGiftCardBalanceAndDelete checkAndIsDeleteGiftCard start");
        synchronized (SYNC_LOCK) {
            this.deletedGiftBeans = new ArrayList<>();
            this.deletedGiftBeans.clear();
            queryBalanceInfoAndDelete(beans, newPassInfo);
        }
    }

    /**
     * Runs one step of the balance chain for the card at queryIndex. It looks up stored pass data
     * by tips and phone, parses it, builds the balance request, and submits the request on the
     * worker pool. The callback either continues at the next index or ends the chain. Empty or
     * unparsable pass data ends the chain through endBalanceQueryOnError. An index already past
     * the list only clears deleting.
     */
    public final void queryBalanceInfoAndDelete(List<GiftCardDetailFunBean> beans, PassInfo newPassInfo) {
        int beansSize = beans.size();
        int index = this.queryIndex.get();
        LogC.info(TAG, " queryBalanceInfoAnDelete start beansSize=" + beansSize + ", queryIndex : " + index);
        if (index < beansSize) {
            final GiftCardDetailFunBean giftBean = beans.get(index);
            String passData = this.passManager.findPassData(giftBean.getTips(), giftBean.getPhone()).getPassData();
            if (TextUtils.isEmpty(passData)) {
                LogC.warn(TAG, "queryBalanceInfoAnDelete passData isEmpty", false);
                endBalanceQueryOnError();
                return;
            }
            PassDataInfo passDataInfo = StringUtil.fromJson(passData, PassDataInfo.class);
            if (passDataInfo == null) {
                LogC.warn(TAG, "queryBalanceInfoAnDelete passDataInfo == null", false);
                endBalanceQueryOnError();
                return;
            }
            // The final copies let the pooled task use the request JSON, list and pass info after
            // this method returns.
            final String balanceJson = MembershipPassUtils.buildBalanceInfo(passDataInfo);
            final List<GiftCardDetailFunBean> list = beans;
            final PassInfo passInfo = newPassInfo;
            ThreadPoolFactory.executeByType(10010, TAG, "queryBalanceInfoAnDelete", new Runnable() {
                @Override
                public void run() {
                    MembershipDetailDeleteGiftCallBack callBack = new MembershipDetailDeleteGiftCallBack(giftBean, list, passInfo);
                    // Asks only for the "balance" and "msg" fields; the same callback is given to
                    // both the bean builder and the update call.
                    PassDynamicBean dynamicBean = MembershipCardDetailInfoPresenter.this.dynamicUpdateManager.getPassDynamicBean(MembershipCardDetailInfoPresenter.this.activity, balanceJson, "[\"balance\",\"msg\"]", false, callBack);
                    MembershipCardDetailInfoPresenter.this.dynamicUpdateManager.dynamicUpdatePass(MembershipCardDetailInfoPresenter.this.activity, dynamicBean, callBack);
                }
            });
            return;
        }
        LogC.error(TAG, " queryBalanceInfoAnDelete index >= beansSize , return");
        this.deleting = false;
    }

    /**
     * Leaves the screen ready for another attempt: index back to 0, deleting cleared, status 0
     * shown, and the activity's progress cancelled on the UI thread.
     */
    private void endBalanceQueryOnError() {
        this.queryIndex.set(0);
        this.deleting = false;
        if (this.view != null) {
            this.view.showCardStatus(0);
        }
        final Activity activity2 = this.activity;
        if (activity2 instanceof MembershipCardDetailActivity) {
            activity2.runOnUiThread(() -> ((MembershipCardDetailActivity) activity2).cancelProgress());
        }
    }

    /**
     * Looks up the upgrade dictionary, a JSON array of objects with "key" and "value", where value
     * is a URI. It returns the key of the first entry whose URI passType query parameter equals
     * the pass fields' srcClassId. With srcClassId "abc" and an entry whose value carries passType
     * abc and key "X", the result is "X". With no match, no fields or no dictionary, the result is
     * "".
     */
    public String getAirlineName(CardViewBean cardViewBeans) {
        LogC.debug(TAG, "getArilineName enter", false);
        String companyName = "";
        PassDataInfo passDataInfo = getPassDataInfoFromBean(cardViewBeans);
        PassDataField dataField = null;
        if (passDataInfo != null) {
            dataField = passDataInfo.getFields();
        }
        // companyName is still "" here, so a missing dictionary entry yields an empty string and
        // the early return below.
        String airlineList = GetDicUtil.getDicDataOrDefault("airline_upgrade_dicname", "airline_upgrade_itemname", companyName);
        if (dataField == null || TextUtils.isEmpty(airlineList)) {
            return companyName;
        }
        try {
            JSONArray mainJsonArray = new JSONArray(airlineList);
            int index = 0;
            while (true) {
                if (index >= mainJsonArray.length()) {
                    break;
                }
                JSONObject mainJsonObj = mainJsonArray.optJSONObject(index);
                String value = mainJsonObj.getString("value");
                if (!TextUtils.isEmpty(value)) {
                    String passType = getPassTypeFromUri(value);
                    if (!TextUtils.isEmpty(passType) && passType.equals(dataField.getSrcClassId())) {
                        // getString throws JSONException if an entry lacks "key" or "value"; the
                        // catch then returns whatever name was found so far, which is "" because a
                        // match breaks out at once.
                        companyName = mainJsonObj.getString("key");
                        break;
                    }
                }
                index++;
            }
        } catch (JSONException e) {
            LogC.warn(TAG, "airlineList data JSONException", false);
        }
        return companyName;
    }

    /**
     * Returns the passType query parameter, or null when there is none or the URI cannot be read.
     * Android's getQueryParameter throws UnsupportedOperationException for opaque URIs, that is,
     * ones without a "//" hierarchy; that case also ends as null.
     */
    public final String getPassTypeFromUri(String strUri) {
        Uri uri = Uri.parse(strUri);
        String str = null;
        if (uri != null) {
            try {
                str = uri.getQueryParameter("passType");
            } catch (UnsupportedOperationException e) {
                LogC.warn(TAG, "getQueryParameter UnsupportedOperationException.", false);
            } catch (RuntimeException e2) {
                LogC.warn(TAG, "getQueryParameter PARAMS_NAME_IN_SCHEME fail runtimeexception ", false);
            } catch (Exception e3) {
                LogC.warn(TAG, "getQueryParameter PARAMS_NAME_IN_SCHEME fail ", false);
            }
        }
        return str;
    }

    /**
     * Dialogs must be built on the UI thread, and this is reached from deleteMalCardByType on a
     * worker thread, so the build is posted there.
     */
    public final void runShowDeleteDialog(final List<GiftCardDetailFunBean> beans, final PassInfo newPassInfo) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MembershipCardDetailInfoPresenter.this.showDeleteDialog(beans, newPassInfo);
            }
        });
    }

    /**
     * The dialog cannot be dismissed by back or outside touch, so the user must pick cancel or
     * delete. It is kept in the dialog field so onDestroyView can cancel it. isShowing is checked
     * on the new instance before showing.
     */
    public final void showDeleteDialog(final List<GiftCardDetailFunBean> beans, final PassInfo newPassInfo) {
        this.dialog = WidgetBuilder.createDialog(this.activity);
        this.dialog.setMessage(this.activity.getString(R.string.wb_menu_dialog_delete_card_sure));
        this.dialog.setCancelable(false);
        this.dialog.setNegativeButton(R.string.nfc_cancel, new DialogInterface.OnClickListener() {
            @HAInstrumented
            public final void onClick(DialogInterface dialog, int i) {
                MembershipCardDetailInfoPresenter.onDeleteDialogCancel(dialog, i);
            }
        });
        this.dialog.setPositiveButton(R.string.receipt_delete, new DialogInterface.OnClickListener() {
            @HAInstrumented
            public final void onClick(DialogInterface dialog, int i) {
                MembershipCardDetailInfoPresenter.this.confirmDelete(beans, newPassInfo, dialog, i);
            }
        });
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    /**
     * Shows the "nullifying" progress and sets deleting before the chain starts, so a gift-card
     * reload arriving meanwhile does not close that progress; the list is raw because it comes
     * straight from the dialog listener.
     */
    @HAInstrumented
    public final void confirmDelete(List beans, PassInfo newPassInfo, DialogInterface dialog2, int n) {
        LogC.info(TAG, "showDeleteDialogAndQueryDelete show progress and checkAndIsDeleteGiftCard");
        Activity activity2 = this.activity;
        if (activity2 instanceof MembershipCardDetailActivity) {
            ((MembershipCardDetailActivity) activity2).showProgress(activity2.getResources().getString(R.string.nfc_card_instruction_nullifying));
        }
        this.deleting = true;
        checkAndDeleteGiftCards(beans, newPassInfo);
        ViewClickInstrumentation.clickOnDialog(dialog2, n);
    }

    /**
     * Inner, not static, class so each step can read and update the presenter's queryIndex,
     * deleting and deletedGiftBeans; it carries the card being queried plus the whole list and
     * pass info so the chain can continue.
     */
    public class MembershipDetailDeleteGiftCallBack implements PassDynamicUpdateCallBack {
        public final GiftCardDetailFunBean giftBean;
        public final List<GiftCardDetailFunBean> gifts;
        public final PassInfo info;

        public MembershipDetailDeleteGiftCallBack(GiftCardDetailFunBean giftBean2, List<GiftCardDetailFunBean> gifts2, PassInfo info2) {
            this.giftBean = giftBean2;
            this.gifts = gifts2;
            this.info = info2;
        }

        @Override
        public void onError(String hag, String extras) {
            MembershipCardDetailInfoPresenter.this.queryIndex.set(0);
            MembershipCardDetailInfoPresenter.this.deleting = false;
            LogC.error(MembershipCardDetailInfoPresenter.TAG, "queryBalanceInfo callError errorCode=" + hag);
            MembershipCardDetailInfoPresenter.reportActionInfo("queryBalanceInfo callError errorCode=" + hag);
            if (!MemberShipUtils.isActivityFinished(MembershipCardDetailInfoPresenter.this.activity) && MembershipCardDetailInfoPresenter.this.view != null) {
                MembershipCardDetailInfoPresenter.this.view.showCardStatus(0);
            }
            if (MembershipCardDetailInfoPresenter.this.activity instanceof MembershipCardDetailActivity) {
                MembershipCardDetailInfoPresenter.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MembershipDetailDeleteGiftCallBack.this.cancelActivityProgress();
                    }
                });
            }
        }

        /**
         * Performs an unchecked cast; its only caller posts it after an instanceof check on the
         * activity.
         */
        public final void cancelActivityProgress() {
            ((MembershipCardDetailActivity) MembershipCardDetailInfoPresenter.this.activity).cancelProgress();
        }

        @Override
        public void onSuccess(String balanceInfo) {
            String balance = getBalanceFromJson(balanceInfo);
            MembershipCardDetailInfoPresenter.this.queryIndex.incrementAndGet();
            // An empty balance, which is also what a parse failure returns, is never counted as
            // zero, so such a card can be deleted only if it is disabled.
            boolean isZero = !TextUtils.isEmpty(balance) && MarketPaymentInfoUtil.isZeroAmount(balance);
            boolean isNotNormal = !this.giftBean.isEnabled();
            boolean isCanDelete = isZero || isNotNormal;
            LogC.info(MembershipCardDetailInfoPresenter.TAG, " queryBalanceInfoAnDelete callSuccess isZero=" + isZero + ", isNotNormal=" + isNotNormal + ", isCanDelete=" + isCanDelete);
            if (isCanDelete) {
                MembershipCardDetailInfoPresenter.this.deletedGiftBeans.add(this.giftBean);
            }
            LogC.info(MembershipCardDetailInfoPresenter.TAG, " queryBalanceInfoAnDelete callSuccess queryIndex=" + MembershipCardDetailInfoPresenter.this.queryIndex.get() + ", bean.size" + this.gifts.size());
            if (MembershipCardDetailInfoPresenter.this.queryIndex.get() < this.gifts.size()) {
                LogC.info(MembershipCardDetailInfoPresenter.TAG, "queryBalanceInfoAnDelete callSuccess queryBalanceInfoAnDelete");
                MembershipCardDetailInfoPresenter.this.queryBalanceInfoAndDelete(this.gifts, this.info);
            } else {
                MembershipCardDetailInfoPresenter.this.queryIndex.set(0);
                LogC.info(MembershipCardDetailInfoPresenter.TAG, "queryBalanceInfoAnDelete callSuccess deleteOnQueryEnd");
                MembershipCardDetailInfoPresenter.this.deleteOnQueryEnd(this.gifts.size());
            }
            LogC.info(MembershipCardDetailInfoPresenter.TAG, "queryBalanceInfoAnDelete callSuccess deletedGiftBeans size == " + MembershipCardDetailInfoPresenter.this.deletedGiftBeans.size());
        }

        /**
         * Reads "balance" from the callback JSON; malformed JSON or any other exception is logged
         * and reported and yields "", which onSuccess treats as not zero.
         */
        public final String getBalanceFromJson(String json) {
            try {
                return JSONHelper.getString(new JSONObject(json), "balance");
            } catch (JSONException e) {
                LogC.error(MembershipCardDetailInfoPresenter.TAG, "queryBalanceInfoAnDelete getBalanceFromJson JSONException");
                MembershipCardDetailInfoPresenter.reportActionInfo("queryBalanceInfoAnDelete getBalanceFromJson JSONException");
            } catch (Exception e2) {
                LogC.error(MembershipCardDetailInfoPresenter.TAG, "queryBalanceInfoAnDelete getBalanceFromJson Exception");
                MembershipCardDetailInfoPresenter.reportActionInfo("queryBalanceInfoAnDelete getBalanceFromJson Exception");
            }
            return "";
        }
    }

    /**
     * Deletes an airline card remotely through the URL stored in its pass info, with the scheme
     * switched to https. With no URL it reports and stops without telling the view.
     * isOldAirlineDelete is 1 when dealOldAirline removes a superseded card in the background, and
     * then neither success nor error reaches the view. openPass passes 0, so the user sees the
     * outcome.
     */
    public final void dealAirlineCardDelete(Activity activity2, PassInfo newPassInfo, final int isOldAirlineDelete) {
        String deleteUrl = AirlinePassInfoUtil.getDeleteUrl(newPassInfo);
        if (TextUtils.isEmpty(deleteUrl)) {
            LogC.warn(TAG, "dealAirlineCardDelete deleteUrl is empty", false);
            reportActionInfo("dealAirlineCardDelete deleteUrl is empty");
            return;
        }
        final PassInfo passInfo = newPassInfo;
        new DeleteMembershipCardUtil(activity2, newPassInfo).deleteMemberCard(AirlinePassInfoUtil.changeHttpToHttps(deleteUrl), new PassCallBack<PassInfo>() {
            @Override
            public void onSuccess(List<PassInfo> list) {
                LogC.debug(MembershipCardDetailInfoPresenter.TAG, "dealAirlineCardDelete success ", false);
                // dealOldAirline can pass null here when a bean's data is not a PassInfo, hence
                // the check before removing the recent-use record.
                if (passInfo != null) {
                    // The recent-use record is removed under the airplane pass type, keyed by the
                    // card's source-system pass id.
                    PassOperateManager.getInstance(MembershipCardDetailInfoPresenter.this.activity).deletePassRecentlyUser("pass.type.membership.airplane", passInfo.getSrcSystemPassId());
                }
                if (isOldAirlineDelete != 1) {
                    MembershipCardDetailInfoPresenter.this.view.showDeleteSuccess();
                }
            }

            @Override
            public void onError(int code) {
                LogC.warn(MembershipCardDetailInfoPresenter.TAG, "dealAirlineCardDelete fail errorCode is " + code, false);
                MembershipCardDetailInfoPresenter.reportActionInfo("dealAirlineCardDelete fail errorCode is " + code);
                if (isOldAirlineDelete != 1) {
                    MembershipCardDetailInfoPresenter.this.view.showCardStatus(code);
                }
            }
        });
    }

    /**
     * Parses the pass data and runs the scan-card delete on the worker pool; the callback reports
     * success or the error code to the view.
     */
    public final void deleteScanMembershipCard(Activity activity2, PassInfo passInfo) {
        PassDataInfo passDataInfo = StringUtil.fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
        ThreadPoolFactory.executeByType(10010, TAG, "deleteScanMembershipCard", new ScanMembershipDeleteRunnable(activity2, passDataInfo, new ScanMembershipDeleteRunnable.ScanMembershipDeleteCallBack() {
            @Override
            public void success() {
                MembershipCardDetailInfoPresenter.this.view.showDeleteSuccess();
            }

            @Override
            public void onError(int errorCode) {
                LogC.error(MembershipCardDetailInfoPresenter.TAG, "deleteScanMembershipCard failed, errorCode " + errorCode);
                MembershipCardDetailInfoPresenter.this.view.showCardStatus(errorCode);
            }
        }));
    }

    /**
     * Returns true if any card in list has an organization name equal to the new card's
     * dictionary-derived airline name and an organization pass id equal to its airline card
     * number. Empty names or ids never match. onDataLoaded passes the list that also holds
     * newAirlineCard, so that card is compared as well.
     */
    public boolean isExistOldAirline(List<CardViewBean> list, CardViewBean newAirlineCard) {
        LogC.debug(TAG, "isExistOldAirline enter", false);
        boolean isExist = false;
        String newAirlineName = getAirlineName(newAirlineCard);
        Iterator<CardViewBean> it = list.iterator();
        while (true) {
            if (it.hasNext()) {
                PassDataInfo passDataInfo = getPassDataInfoFromBean(it.next());
                if (passDataInfo != null) {
                    boolean isSameName = false;
                    boolean isSameCardNo = false;
                    if (!TextUtils.isEmpty(passDataInfo.getOrganizationName()) && passDataInfo.getOrganizationName().equals(newAirlineName)) {
                        isSameName = true;
                    }
                    if (!TextUtils.isEmpty(passDataInfo.getOrganizationPassId()) && passDataInfo.getOrganizationPassId().equals(newAirlineCard.getAirlineCardNumber())) {
                        isSameCardNo = true;
                    }
                    if (isSameName && isSameCardNo) {
                        isExist = true;
                        break;
                    }
                }
            } else {
                break;
            }
        }
        return isExist;
    }

    /**
     * Removes from list every card that matches both companyName and cardNo, and starts a silent
     * remote delete for each one (flag 1). Iterator.remove keeps the loop valid while removing. A
     * card whose data is not a PassInfo is deleted with null pass info.
     */
    public final void dealOldAirline(List<CardViewBean> list, String companyName, String cardNo) {
        LogC.debug(TAG, "dealOldAirline enter", false);
        Iterator<CardViewBean> it = list.iterator();
        while (it.hasNext()) {
            CardViewBean cardViewBeans = it.next();
            PassDataInfo passDataInfo = getPassDataInfoFromBean(cardViewBeans);
            if (passDataInfo != null) {
                boolean isSameName = false;
                boolean isSameCardNo = false;
                if (!TextUtils.isEmpty(passDataInfo.getOrganizationName()) && passDataInfo.getOrganizationName().equals(companyName)) {
                    isSameName = true;
                }
                if (!TextUtils.isEmpty(passDataInfo.getOrganizationPassId()) && passDataInfo.getOrganizationPassId().equals(cardNo)) {
                    isSameCardNo = true;
                }
                if (isSameName && isSameCardNo) {
                    PassInfo passInfo = null;
                    if (cardViewBeans.getOrgData() instanceof PassInfo) {
                        passInfo = (PassInfo) cardViewBeans.getOrgData();
                    }
                    dealAirlineCardDelete(this.activity, passInfo, 1);
                    it.remove();
                }
            }
        }
    }

    /**
     * Uses the same dictionary lookup as getAirlineName but only reports whether the card's
     * srcClassId appears in it; a missing dictionary, missing fields or a malformed entry gives
     * false.
     */
    public final boolean isExistNewAirline(CardViewBean beans) {
        LogC.debug(TAG, "isExistNewAirline enter", false);
        boolean isExist = false;
        PassDataInfo passDataInfo = getPassDataInfoFromBean(beans);
        PassDataField dataField = null;
        if (passDataInfo != null) {
            dataField = passDataInfo.getFields();
        }
        String airlineList = GetDicUtil.getDicDataOrDefault("airline_upgrade_dicname", "airline_upgrade_itemname", "");
        if (dataField == null || TextUtils.isEmpty(airlineList)) {
            return false;
        }
        try {
            JSONArray mainJsonArray = new JSONArray(airlineList);
            int i = 0;
            while (true) {
                if (i < mainJsonArray.length()) {
                    String value = mainJsonArray.optJSONObject(i).getString("value");
                    if (!TextUtils.isEmpty(value)) {
                        String passType = getPassTypeFromUri(value);
                        if (!TextUtils.isEmpty(passType) && passType.equals(dataField.getSrcClassId())) {
                            isExist = true;
                            break;
                        }
                    }
                    i++;
                } else {
                    break;
                }
            }
        } catch (JSONException e) {
            LogC.warn(TAG, "airlineList data JSONException", false);
        }
        return isExist;
    }

    /**
     * Returns null when the bean's data is not a PassInfo or its JSON is malformed; Gson also
     * returns null for null JSON, so callers must check.
     */
    public PassDataInfo getPassDataInfoFromBean(CardViewBean beans) {
        PassDataInfo passDataInfo = null;
        PassInfo passInfo = null;
        if (beans.getOrgData() instanceof PassInfo) {
            passInfo = (PassInfo) beans.getOrgData();
        }
        if (passInfo != null) {
            try {
                passDataInfo = new Gson().fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
            } catch (JsonSyntaxException e) {
                LogC.warn(TAG, "getPassDataInfo, JsonSyntaxException ", false);
            }
        }
        return passDataInfo;
    }

    @Override
    public void loadDetail() {
        String url = CfgUrlManager.getInstance(this.activity).queryDicItemFromSp("wallet.url.contentcenter.h5");
        if (!TextUtils.isEmpty(url)) {
            this.view.showErrorMessage(url);
        } else {
            ThreadPoolFactory.executeByType(10020, TAG, "queryHelpUrl", (WalletRunnable) () -> queryHelpUrl());
        }
    }

    @Override
    public void loadPassData(PassDataInfo passData) {
        if (TextUtils.isEmpty(passData.getSerialNumber())) {
            LogC.warn(TAG, "asyncUpLoadTrusteeshipPass passId isEmpty", false);
            reportActionInfo("asyncUpLoadTrusteeshipPass passId isEmpty");
            return;
        }
        if (this.trusteeshipUiOperator == null) {
            this.trusteeshipUiOperator = new TrusteeshipUiOperator(this.activity);
        }
        Handler handler2 = this.handler;
        if (handler2 != null) {
            this.trusteeshipUiOperator.asyncUpLoadTrusteeshipIfNotExist(passData, PassTrusteeshipUtil.buildTrusteeshipInfo(passData), "sp-card", handler2, 4105);
        }
    }

    @Override
    public void start() {
        LogC.debug(TAG, "fetch membership and gift start", false);
        BaseHianalyticsUtil.reportLogImmediately("key_report_membership_info", "fetch membership and gift start");
        fetchMemberShipCardData();
        fetchGiftCardData();
        loadDetail();
    }

    /**
     * The result goes to adServiceCardCallBack, which filters by passTypeFilter; after
     * onDestroyView that callback is null.
     */
    public final void loadAdServiceCards() {
        this.serviceCard.requestServiceCard(this.activity, "key_membership_detail_ad", null, this.adServiceCardCallBack);
    }

    /**
     * The result goes to giftServiceCardCallBack, which keeps only cards whose actionUrl equals
     * passTypeFilter.
     */
    public final void loadGiftServiceCards() {
        this.serviceCard.requestServiceCard(this.activity, "key_featured_membership_gift_card", null, this.giftServiceCardCallBack);
    }

    @Override
    public void onServiceCardClick(BaseServiceCardBean serviceCardBean) {
        IServiceCard iServiceCard = this.serviceCard;
        if (iServiceCard != null) {
            iServiceCard.removeServiceCard(this.activity, "servicecard_click_key", serviceCardBean.getServiceCardId());
        }
    }

    /**
     * Loads passes of just this one type; the result arrives through passDataCallback and then
     * handlePassDataLoaded.
     */
    public final void queryGiftCardPassData() {
        List<String> passTypeList = new ArrayList<>();
        passTypeList.add("card_supermktShoppingcard");
        this.passManager.loadPassDataByIds(passTypeList, this.passDataCallback);
    }

    public void fetchGiftCardData() {
        ThreadPoolFactory.executeByType(10010, TAG, "fetchGiftCardData", new Runnable() {
            @Override
            public void run() {
                MembershipCardDetailInfoPresenter.this.queryGiftCardPassData();
            }
        });
    }

    /**
     * Fills the default dictionary data; loadDetail reads the help URL from there on its next
     * call.
     */
    public final void queryHelpUrl() {
        CfgUrlManager.getInstance(this.activity).queryDicDefault();
    }

    /**
     * Creates a new data manager on each call. The callback turns each load into the list the view
     * shows: it drops hidden card types and removes older airline cards superseded by a newer
     * upgraded one.
     */
    public final void fetchMemberShipCardData() {
        this.membershipDataManager = new MembershipDataManager(this.activity, new IMembershipDataCallBack() {
            // Lives in the anonymous callback, so it is per manager; starting at 0 means the first
            // load is always handled, and Math.abs above also lets a backwards clock step pass.
            public long lastRefreshTime = 0;

            @Override
            public void onDataLoaded(final List<CardViewBean> cardViewBeans) {
                long currentRefreshTime = System.currentTimeMillis();
                long refreshTime = Math.abs(currentRefreshTime - this.lastRefreshTime);
                LogC.debug(MembershipCardDetailInfoPresenter.TAG, "list size = " + ((ListUtils.isEmpty(cardViewBeans) ? 0 : cardViewBeans.size()) + "Refresh time is " + refreshTime), false);
                // Refreshes arriving within 800 ms of the last handled one are ignored
                if (refreshTime >= 800) {
                    LogC.debug(MembershipCardDetailInfoPresenter.TAG, "fetchMemberShipCardData success", false);
                    this.lastRefreshTime = currentRefreshTime;
                    // A copy, so the removals below never touch the list owned by the data
                    // manager.
                    List<CardViewBean> beanList = new ArrayList<>(cardViewBeans);
                    int isZhouJiControlOn = ZhouJiModelControl.getZhoujiControlStatus(MembershipCardDetailInfoPresenter.this.activity);
                    int isScanControlOff = ScanMembershipCardControl.getScanMemberCardControlStatus(MembershipCardDetailInfoPresenter.this.activity);
                    boolean isConflictAirline = false;
                    String oldAirLineName = "";
                    String oldAirlineCardNo = "";
                    if (beanList.size() > 0) {
                        Iterator<CardViewBean> iterator = beanList.iterator();
                        while (iterator.hasNext()) {
                            CardViewBean cardViewBean = iterator.next();
                            if (cardViewBean != null) {
                                // 505 cards are hidden while the ZhouJi control status is
                                // non-zero, 507 cards while the scan control status is non-zero,
                                // and 1003 cards always; a card has one type, so at most one
                                // removal happens per card.
                                if (505 == cardViewBean.getCardType() && isZhouJiControlOn != 0) {
                                    iterator.remove();
                                }
                                if (507 == cardViewBean.getCardType() && isScanControlOff != 0) {
                                    iterator.remove();
                                }
                                if (1003 == cardViewBean.getCardType()) {
                                    iterator.remove();
                                }
                                // Marks a conflict when a card's class is in the upgrade
                                // dictionary and another card with the same name and number
                                // exists; with several such cards, the last one decides the name
                                // and number used below.
                                if (MembershipCardDetailInfoPresenter.this.isExistNewAirline(cardViewBean) && MembershipCardDetailInfoPresenter.this.isExistOldAirline(beanList, cardViewBean)) {
                                    isConflictAirline = true;
                                    oldAirLineName = MembershipCardDetailInfoPresenter.this.getAirlineName(cardViewBean);
                                    oldAirlineCardNo = cardViewBean.getAirlineCardNumber();
                                }
                            }
                        }
                        LogC.debug(MembershipCardDetailInfoPresenter.TAG, "fetchMemberShipCardData all membership pass success::  " + beanList.size(), false);
                    }
                    if (isConflictAirline) {
                        // Old matching cards are removed before showCardList, so the view never
                        // lists both cards of a conflicting pair.
                        MembershipCardDetailInfoPresenter.this.dealOldAirline(beanList, oldAirLineName, oldAirlineCardNo);
                    }
                    if (MembershipCardDetailInfoPresenter.this.view != null) {
                        MembershipCardDetailInfoPresenter.this.view.showCardList(beanList);
                    }
                }
            }

            @Override
            public void onLoadFailed(int resultCode) {
                LogC.warn(MembershipCardDetailInfoPresenter.TAG, "fetchMemberShipCardData fail::  " + resultCode, false);
                BaseHianalyticsUtil.reportLogImmediately("key_report_membership_info", "fetchMemberShipCardData fail::" + resultCode);
            }
        });
        // The load sets up the condition that the receipt title list's answer notifies, so it
        // comes first (an answer that came before it was dropped and the card never showed).
        this.membershipDataManager.loadData();
        this.membershipDataManager.refreshReceiptTitleList();
    }

    @Override
    public void queryGiftCard(String cardType) {
        this.passTypeFilter = cardType;
        ThreadPoolFactory.executeByType(10010, TAG, "loadBottomAdServiceCards", (WalletRunnable) () -> loadAdServiceCards());
    }

    @Override
    public void removeCard(String cardType) {
        LogC.debug(TAG, "fetchGiftCardsList start", false);
        BaseHianalyticsUtil.reportLogImmediately("key_report_membership_info", "fetchGiftCardsList start");
        this.passTypeFilter = cardType;
        loadGiftServiceCard();
        fetchCurrentGiftCardData();
    }

    public final void loadGiftServiceCard() {
        ThreadPoolFactory.executeByType(10010, TAG, "loadGiftServiceCard", (WalletRunnable) () -> loadGiftServiceCards());
    }

    /**
     * Shows the gift cards whose desc equals passTypeFilter; with no filter nothing is shown. On
     * the first call with cards, a download starts for every gift card, not just the matching
     * ones. With 3 cards of which 1 matches, 1 is shown, 3 downloads start and needDownLoad
     * becomes false.
     */
    public final void fetchCurrentGiftCardData() {
        LogC.info(TAG, "fetchCurrentGiftCardData funListSize | downLoadFlag : " + this.giftCardList.size() + " | " + this.needDownLoad);
        List<GiftCardDetailFunBean> singleList = new ArrayList<>();
        if (!TextUtils.isEmpty(this.passTypeFilter)) {
            for (int i = 0; i < this.giftCardList.size(); i++) {
                GiftCardDetailFunBean detailFunDataBean = this.giftCardList.get(i);
                if (this.passTypeFilter.equals(detailFunDataBean.getDesc())) {
                    singleList.add(detailFunDataBean);
                }
                if (this.needDownLoad && this.giftCardList.size() > 0) {
                    startDownLoadSubCard(detailFunDataBean);
                }
            }
            if (this.giftCardList.size() > 0) {
                this.needDownLoad = false;
            }
            LogC.debug(TAG, "fetchCurrentGiftCardData singleList::  " + singleList.size(), false);
            FeaturedProductsContract.MembershipCardDetailView membershipCardDetailView = this.view;
            if (membershipCardDetailView != null) {
                membershipCardDetailView.showGiftCardList(singleList);
            }
        }
    }

    @Override
    public void openPass(Activity passDetail, PassInfo newPassInfo, int cardType, String cardSrcSysId) {
        if (newPassInfo == null) {
            LogC.info(TAG, "deleteCard newPassInfo = null");
            reportActionInfo("deleteCard newPassInfo = null");
            return;
        }
        LogC.info(TAG, "deleteCard cardType : " + cardType);
        if (cardType == 501) {
            LogC.debug(TAG, "deleteCard airlineCard", false);
            dealAirlineCardDelete(passDetail, newPassInfo, 0);
        } else if (cardType == 503) {
            LogC.debug(TAG, "deleteCard hotelCard", false);
            scheduleHotelCardDelete(newPassInfo);
        } else if (cardType == 504 || cardType == 505 || cardType == 506) {
            if (cardType == 506) {
                LogC.debug(TAG, "key_report_delete_silver_card", false);
                BaseHianalyticsUtil.reportLogImmediately("key_report_delete_silver_card", "MembershipCardDetailInfoPresenter cardBusinessType: " + cardSrcSysId);
            }
            scheduleMembershipCardDelete(newPassInfo);
        } else if (cardType == 507) {
            deleteScanMembershipCard(passDetail, newPassInfo);
        } else {
            LogC.error(TAG, "deleteCard other Card");
        }
    }

    /**
     * Moves the membership delete off the calling thread, since it waits on remote and local
     * deletes.
     */
    public final void scheduleMembershipCardDelete(final PassInfo newPassInfo) {
        ThreadPoolFactory.executeByType(10010, TAG, "deleteMembershipCard", new Runnable() {
            @Override
            public void run() {
                MembershipCardDetailInfoPresenter.this.deleteMembershipCard(newPassInfo);
            }
        });
    }

    public final void deleteMembershipCard(PassInfo newPassInfo) {
        LogC.debug(TAG, "call deleteMembershipCard()", false);
        deleteMembershipPass(newPassInfo);
    }

    private void scheduleHotelCardDelete(final PassInfo newPassInfo) {
        ThreadPoolFactory.executeByType(10010, TAG, "deleteHotelCardDelete", new Runnable() {
            @Override
            public void run() {
                MembershipCardDetailInfoPresenter.this.deleteHotelCard(newPassInfo);
            }
        });
    }

    /**
     * A trusteeship pass is first deleted remotely; return codes 0 and 5 count as fine, and any
     * other code is shown. The local white card delete runs either way, so the view can get an
     * error status followed by success. Unparsable pass data returns with no view update.
     */
    public final void deleteHotelCard(PassInfo newPassInfo) {
        PassDataInfo passDataInfo = StringUtil.fromJson(newPassInfo.getPassDataInfo(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.debug(TAG, "deletePass passDataInfo is empty", false);
            return;
        }
        if (BackupRecoveryUtil.isTrusteeshipPass(this.activity, passDataInfo)) {
            PassResponseInfo responseInfo = new DeleteTrusteeshipPassManager().deleteTrusteeshipPass(this.activity, "sp-card", passDataInfo.getPassTypeIdentifier(), passDataInfo.getSerialNumber(), 0, "", "");
            LogC.debug(TAG, "deleteHotelCardDelete responseInfo =" + responseInfo.getPassReturnCode(), false);
            if (!(responseInfo.getPassReturnCode() == 0 || responseInfo.getPassReturnCode() == 5)) {
                this.view.showCardStatus(responseInfo.getPassReturnCode());
            }
        }
        int deleteResult = this.membershipDataManager.deleteWhiteCard(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId());
        LogC.debug(TAG, "deletePass Code is " + deleteResult, false);
        if (deleteResult == 0) {
            MembershipHiAnalyticsUtil.reportMembershipDelete(passDataInfo.getPassTypeIdentifier());
            this.view.showDeleteSuccess();
            return;
        }
        BaseHianalyticsUtil.reportLogImmediately("deletePass_fail_eventId", "passType = " + passDataInfo.getPassTypeIdentifier() + ", deleteResult = " + deleteResult);
        this.view.showCardStatus(deleteResult);
    }

    /**
     * Cancels the activity's progress only when no delete is running, so data reloads cannot close
     * the delete progress.
     */
    public final void dismissProgressIfNotDeleting() {
        if (!this.deleting) {
            Activity activity2 = this.activity;
            if (activity2 instanceof MembershipCardDetailActivity) {
                ((MembershipCardDetailActivity) activity2).cancelProgress();
            }
        }
    }

    @Override
    public void updateFavorite(PassInfo newPassInfo, boolean needDelGifts) {
        final PassInfo passInfo = newPassInfo;
        final boolean z = needDelGifts;
        ThreadPoolFactory.executeByType(10010, TAG, "deleteMallCard", new Runnable() {
            @Override
            public void run() {
                MembershipCardDetailInfoPresenter.this.deleteMallCardInternal(z, passInfo);
            }
        });
    }

    /**
     * Without gifts, only the membership pass is deleted; with gifts, deleteMalCardPass removes
     * the passes collected in deletedGiftBeans first.
     */
    public final void deleteMallCardInternal(boolean needDelGifts, PassInfo newPassInfo) {
        if (!needDelGifts) {
            LogC.info(TAG, "deleteMallCard performToDeleteMembership");
            deleteMembershipPass(newPassInfo);
            return;
        }
        LogC.info(TAG, "deleteMallCard deleteMalCardPass");
        deleteMalCardPass(newPassInfo);
    }

    @Override
    public void onDestroyView() {
        MembershipDataManager membershipDataManager2 = this.membershipDataManager;
        if (membershipDataManager2 != null) {
            membershipDataManager2.release();
        }
        IPassManagerImpl iPassManagerImpl = this.passManager;
        if (iPassManagerImpl != null) {
            iPassManagerImpl.loadPassList(this.passDataCallback);
        }
        HwDialogInterface hwDialogInterface = this.dialog;
        if (hwDialogInterface != null) {
            hwDialogInterface.cancel();
        }
        Handler handler2 = this.handler;
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages((Object) null);
        }
        if (this.giftServiceCardCallBack != null) {
            this.giftServiceCardCallBack = null;
        }
        if (this.adServiceCardCallBack != null) {
            this.adServiceCardCallBack = null;
        }
        if (this.passDataCallback != null) {
            this.passDataCallback = null;
        }
    }

    @Override
    public void shareCard(PassInfo newPassInfo, String cardSrcSysId) {
        LogC.debug(TAG, "dealMalCardDelete", false);
        scheduleMalCardDelete(newPassInfo, cardSrcSysId);
    }

    /**
     * Builds both service-card callbacks. The gift callback casts each parsed card to
     * MainSubTitleBean and keeps those whose actionUrl equals passTypeFilter. The ad callback
     * parses the same list with two adapters and pairs the results by index. It keeps the banner
     * whose main-subtitle twin matches the filter, so it assumes the banner list is at least as
     * long. An empty filter keeps nothing in either callback.
     */
    public final void initServiceCardCallbacks() {
        this.giftServiceCardCallBack = new IServiceCardCallBack() {
            @Override
            public void onSuccess(Object o) {
                LogC.debug(MembershipCardDetailInfoPresenter.TAG, "loadGiftServiceCard callSuccess", false);
                List<BaseServiceCardBean> cardBeans = new FeatureMemberCardJsonAdapter().getDataFromJson((List) o);
                List<BaseServiceCardBean> giftLists = new ArrayList<>();
                for (int i = 0; i < cardBeans.size(); i++) {
                    MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) cardBeans.get(i);
                    if (!TextUtils.isEmpty(MembershipCardDetailInfoPresenter.this.passTypeFilter) && !TextUtils.isEmpty(mainSubTitleBean.getActionUrl()) && mainSubTitleBean.getActionUrl().equals(MembershipCardDetailInfoPresenter.this.passTypeFilter)) {
                        giftLists.add(cardBeans.get(i));
                    }
                }
                LogC.debug(MembershipCardDetailInfoPresenter.TAG, "loadGiftServiceCard callSuccess giftLists size : " + giftLists.size(), false);
                MembershipCardDetailInfoPresenter.this.view.showRecommendCards(giftLists);
            }

            @Override
            public void onError(String s) {
                LogC.warn(MembershipCardDetailInfoPresenter.TAG, "loadGiftServiceCard callError", false);
                MembershipCardDetailInfoPresenter.reportActionInfo("loadGiftServiceCard callError");
            }
        };
        this.adServiceCardCallBack = new IServiceCardCallBack() {
            @Override
            public void onSuccess(Object o) {
                List<String> hwCharacteristicMap = (List<String>) o;
                ServiceCardJsonBaseAdapter bannerJsonAdapter = new CardBannerJsonAdapter();
                List<BaseServiceCardBean> mainSubList = new FeatureMemberCardJsonAdapter().getDataFromJson(hwCharacteristicMap);
                List<BaseServiceCardBean> cardBannerList = bannerJsonAdapter.getDataFromJson(hwCharacteristicMap);
                List<BaseServiceCardBean> list = new ArrayList<>();
                for (int i = 0; i < mainSubList.size(); i++) {
                    MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) mainSubList.get(i);
                    CardBannerBean cardBannerBean = (CardBannerBean) cardBannerList.get(i);
                    if (!TextUtils.isEmpty(MembershipCardDetailInfoPresenter.this.passTypeFilter) && !TextUtils.isEmpty(mainSubTitleBean.getActionUrl()) && mainSubTitleBean.getActionUrl().equals(MembershipCardDetailInfoPresenter.this.passTypeFilter)) {
                        list.add(cardBannerBean);
                    }
                }
                MembershipCardDetailInfoPresenter.this.view.showServiceCards(list);
            }

            @Override
            public void onError(String s) {
                LogC.debug(MembershipCardDetailInfoPresenter.TAG, "membershipDataManager loadData callError", false);
                MembershipCardDetailInfoPresenter.reportActionInfo("membershipDataManager loadData callError");
            }
        };
    }

    /**
     * Runs deleteMalCardByType on the worker pool, which then shows the dialog on the UI thread if
     * deletion may proceed.
     */
    private void scheduleMalCardDelete(final PassInfo newPassInfo, final String cardSrcSysId) {
        ThreadPoolFactory.executeByType(10010, TAG, "dealMalCardDelete", new Runnable() {
            @Override
            public void run() {
                MembershipCardDetailInfoPresenter.this.deleteMalCardByType(cardSrcSysId, newPassInfo);
            }
        });
    }
}
