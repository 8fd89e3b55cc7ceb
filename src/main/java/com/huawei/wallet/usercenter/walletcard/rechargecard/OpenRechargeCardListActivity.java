/*
 * Shows the service cards of one pass group as a list of cards with buttons, and closes at once
 * unless the intent carries both the "passGroup" and "passGroupTitle" extras. On each onResume it
 * shows a progress dialog and asks DoorCardServiceDataManager for the group's cards.
 * LocalServerCallBack parses the returned strings on a pool thread, swaps them into
 * serviceCardBeans and posts messageWhat to localHandler. The handler runs on the main thread: it
 * rebuilds cardList through initServiceCardData and dealOtherCard, then hands that list to
 * serviceCardGroup. dealOtherCard sets each button's label and enabled state from
 * WhiteCardAddLogic and, for cards already added, from the TA card data.
 */
package com.huawei.wallet.usercenter.walletcard.rechargecard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.adapter.AddKeyJsonObjectAdapter;
import com.huawei.wallet.accesscard.business.access.data.AcServiceCardDataManager;
import com.huawei.wallet.accesscard.business.access.data.DoorCardServiceDataManager;
import com.huawei.wallet.accesscard.ui.AddKeyServiceCardGroup;
import com.huawei.wallet.accesscard.ui.entity.AddKeyServiceCard;
import com.huawei.wallet.accesscard.util.HotelCardUtils;
import com.huawei.wallet.accesscard.util.WhiteCardAddLogic;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OpenRechargeCardListActivity extends BaseActivity {
    public static final String TAG = "OpenRechargeCardListActivity";

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so its
     * messages are handled there; this is how results parsed on a pool thread reach the views.
     */
    public final LocalHandler localHandler = new LocalHandler(this);
    /**
     * Cards currently given to serviceCardGroup; initServiceCardData clears it and dealOtherCard
     * appends to it on every refresh.
     */
    public ArrayList<AddKeyServiceCard> cardList = new ArrayList<>();
    /**
     * Beans from the last successful request; onSuccess replaces the whole reference instead of
     * adding to the list.
     */
    public List<BaseServiceCardBean> serviceCardBeans = new ArrayList<>();
    public AddKeyServiceCardGroup serviceCardGroup;
    /**
     * Group id read from the intent; the value "key_organization" switches on the hotel handling
     * in onSuccess and dealOtherCard.
     */
    public String passGroup;
    /**
     * what code of the refresh message; handleMessage does not read it, so any message triggers a
     * refresh.
     */
    public int messageWhat = 100;
    public WhiteCardAddLogic whiteCardAddLogic;


    /**
     * As an inner class it reads the outer activity's fields directly; the weak reference is only
     * used to check that the activity is still reachable.
     */
    public class LocalHandler extends Handler {
        public final WeakReference<OpenRechargeCardListActivity> activityRef;

        public LocalHandler(OpenRechargeCardListActivity openCardListActivity) {
            this.activityRef = new WeakReference<>(openCardListActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OpenRechargeCardListActivity openRechargeCardListActivity = this.activityRef.get();
            // Refreshes and hides the progress only when the activity is reachable and there are
            // beans; with an empty bean list it only logs and does not call cancelProgress here.
            if (openRechargeCardListActivity != null && !ListUtils.isEmpty(OpenRechargeCardListActivity.this.serviceCardBeans)) {
                OpenRechargeCardListActivity.this.refreshServiceCards(OpenRechargeCardListActivity.this.serviceCardBeans);
                cancelProgress();
                return;
            }
            LogC.error(OpenRechargeCardListActivity.TAG, "activity is null", false);
        }
    }

    /**
     * Receives the raw pass strings that requestServiceCard returns for passGroup.
     */
    public class LocalServerCallBack implements IServiceCardCallBack<List<String>> {
        private LocalServerCallBack() {
        }

        @Override
        public void onSuccess(List<String> passData) {
            // Parsing runs on the thread pool rather than the calling thread; the result goes back
            // to the views only through localHandler.
            ThreadPoolFactory.executeByType(10010, getClass().getSimpleName(), "callSuccess", new WalletRunnable() {
                @Override // com.huawei.wallet.commonbase.thread.WalletRunnable
                public void run() {
                    AddKeyJsonObjectAdapter addKeyJsonObjectAdapter = new AddKeyJsonObjectAdapter();
                    // The adapter is given the pass-type-to-globalization map for these strings
                    // before getDataFromJson parses them.
                    addKeyJsonObjectAdapter.setGlobalizationMaps(AcServiceCardDataManager.getInstance().getPassTypeIdToGlobalizationMap(OpenRechargeCardListActivity.this.mContext, passData));
                    List<BaseServiceCardBean> parseData = addKeyJsonObjectAdapter.getDataFromJson(passData);
                    if (TextUtils.equals("key_organization", OpenRechargeCardListActivity.this.passGroup)) {
                        HotelCardUtils.removeDuplicateHotelCard(OpenRechargeCardListActivity.this.serviceCardBeans);
                    }
                    OpenRechargeCardListActivity.this.serviceCardBeans.clear();
                    // The field now refers to the new list; the main thread reads it only after
                    // handling the message posted next.
                    OpenRechargeCardListActivity.this.serviceCardBeans = parseData;
                    OpenRechargeCardListActivity.this.localHandler.sendEmptyMessage(OpenRechargeCardListActivity.this.messageWhat);
                }
            });
        }

        @Override
        public void onError(String errorMsg) {
            // An error posts the same message, so if beans from an earlier load are still held,
            // handleMessage redraws those and closes the progress.
            OpenRechargeCardListActivity.this.localHandler.sendEmptyMessage(OpenRechargeCardListActivity.this.messageWhat);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_access_card_list);
        // Calling finish() inside onCreate makes Android skip onStart and onResume, so no request
        // is made with a missing group.
        if (!initPassGroupFromIntent()) {
            LogC.debug(TAG, "onCreate: finish---");
            finish();
            return;
        }
        this.whiteCardAddLogic = new WhiteCardAddLogic(this);
        this.serviceCardGroup = (AddKeyServiceCardGroup) findViewById(R.id.access_card_list);
        // 8 is View.GONE and hides the group's own title, since setTitle already shows
        // passGroupTitle.
        this.serviceCardGroup.setGroupTitleVisible(8);
    }

    private boolean initPassGroupFromIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.passGroup = safeIntent.getStringExtra("passGroup");
        String passGroupTitle = safeIntent.getStringExtra("passGroupTitle");
        if (TextUtils.isEmpty(this.passGroup) || TextUtils.isEmpty(passGroupTitle)) {
            return false;
        }
        setTitle(passGroupTitle);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back to the screen reloads the list; the handler
        // hides the progress again.
        showProgress(getResources().getString(R.string.wallet_main_loading));
        DoorCardServiceDataManager.getInstance().requestServiceCard(this.mContext, this.passGroup, new LocalServerCallBack());
    }

    private void refreshServiceCards(List<BaseServiceCardBean> serviceCardBeans) {
        // The loop iterates over a copy, independent of any later change to the list passed in.
        initServiceCardData(new CopyOnWriteArrayList(serviceCardBeans));
        // Old card views are removed before the display count is set to the new cardList size, so
        // the count matches what addAllCards receives.
        this.serviceCardGroup.clearCards();
        this.serviceCardGroup.setDisplayNum(this.cardList.size());
        this.serviceCardGroup.addAllCards(this.cardList);
    }

    private void initServiceCardData(List<BaseServiceCardBean> serviceCardBeans) {
        LogC.info(TAG, "initServiceCardData begin", false);
        this.cardList.clear();
        for (BaseServiceCardBean bean : serviceCardBeans) {
            if (bean instanceof BaseServiceCardBean) {
                AddKeyServiceCard card = (AddKeyServiceCard) bean;
                AddKeyServiceCard whiteCard = card;
                // Every card starts with the add label; dealOtherCard may replace it with the
                // added, pairing or matching label.
                whiteCard.setButtonName(getResources().getString(R.string.hw_card_package_add_global));
                dealOtherCard(whiteCard);
            }
        }
        LogC.info(TAG, "initServiceCardData end", false);
    }

    /**
     * Listener attached to every card. A disabled button only logs, and clickOnView is called on
     * both paths so the analytics hook sees each click.
     */
    public class DialogClick implements View.OnClickListener {
        @HAInstrumented
        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            if (!view.isEnabled()) {
                LogC.warn(OpenRechargeCardListActivity.TAG, "button can not click", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            OpenRechargeCardListActivity.this.onCardItemClick(view);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    public final void onCardItemClick(View view) {
        // A repeated click on the same view id is dropped, as decided by WalletDoubleClickUtil.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(TAG, "isDoubleClick is true", false);
            return;
        }
        LogC.info(TAG, "Click item", false);
        showToast("test");
    }

    /**
     * Sets one card's button. Hotel-group cards start enabled and get a fallback second line.
     * Cards that need no adding get the added label, and are then disabled or relabelled. Example:
     * in "key_organization" an already-added card always ends disabled, whatever its aid. In
     * another group, an added card with a matched aid and one lock-info entry ends enabled with
     * the add_pair label.
     */
    public final void dealOtherCard(AddKeyServiceCard whiteCard) {
        if (TextUtils.equals("key_organization", this.passGroup)) {
            whiteCard.setButtonEnable(true);
            if (TextUtils.isEmpty(whiteCard.getContent2())) {
                whiteCard.setContent2(getResources().getString(R.string.hotel_smart_lock_tips));
            }
        }
        String passTypeId = whiteCard.getPassTypeId();
        boolean isNeedAddCard = this.whiteCardAddLogic.isNeedAddCards(passTypeId);
        LogC.info(TAG, "dealOtherCard_passTypeId:" + passTypeId, false);
        LogC.info(TAG, "dealOtherCard_isNeedAddCard:" + isNeedAddCard, false);
        // Cards that still need adding keep the add label set in initServiceCardData and the
        // enabled state set above.
        if (!isNeedAddCard) {
            String openCardMatchAid = this.whiteCardAddLogic.getOpenCardMatchAid(passTypeId);
            LogC.info(TAG, "dealOtherCard_aid:" + openCardMatchAid, false);
            whiteCard.setButtonName(getResources().getString(R.string.nfc_bind_bus_card_status_added));
            if (StringUtil.isEmpty(openCardMatchAid, true)) {
                whiteCard.setButtonEnable(false);
            }
            // For hotel cards this overrides the setButtonEnable(true) above, even when an aid
            // matched.
            if (TextUtils.equals("key_organization", this.passGroup)) {
                whiteCard.setButtonEnable(false);
            } else {
                updateMatchButtonName(whiteCard, openCardMatchAid);
            }
            LogC.info(TAG, " getOpenCardMatchAid", false);
        }
        // A new listener is created for each card before the card joins cardList.
        whiteCard.setClickListener(new DialogClick());
        whiteCard.setMarketingDialogInfo(null);
        this.cardList.add(whiteCard);
    }

    /**
     * Relabels an added card by counting lock-info matches for the TA card behind aid: one per
     * stored white-card lock string, plus one for the TA's own lock info. Example: no stored
     * strings and TA lock info "a|b|c" give one match, so the add_pair label; "a|b" gives zero and
     * the ac_to_match label. If there is no TA card for aid, the label stays as it was.
     */
    public final void updateMatchButtonName(AddKeyServiceCard whiteCard, String aid) {
        WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(this.mContext);
        TACardInfo taCardInfo = walletTaManager.getCardInfoByAid(aid);
        if (taCardInfo == null) {
            return;
        }
        List<String> whiteCardLockInfoStringList = WhiteCardUtils.getWhiteCardLockInfoStringList(taCardInfo.getPassTypeId(), taCardInfo.getPassId(), taCardInfo.getPassTypeGroup());
        if (whiteCardLockInfoStringList == null) {
            // A null result becomes an empty list so the TA entry can still be added and the size
            // read.
            whiteCardLockInfoStringList = new ArrayList<>();
        }
        LogC.info(TAG, "[WhiteCard]whiteCardLockInfoStringList.size = " + whiteCardLockInfoStringList.size(), false);
        // lock info stored in the TA counts as one more match when it has at least three "|"-separated parts
        if (!(StringUtil.isEmpty(taCardInfo.getLockInfo(), true) || taCardInfo.getLockInfo().split("\\|").length < 3)) {
            whiteCardLockInfoStringList.add("TA|" + taCardInfo.getLockInfo());
        }
        int matchTimes = whiteCardLockInfoStringList.size();
        LogC.info(TAG, "[WhiteCard]matchTimes = " + matchTimes, false);
        if (matchTimes > 0) {
            whiteCard.setButtonName(getResources().getString(R.string.add_pair));
        } else {
            whiteCard.setButtonName(getResources().getString(R.string.ac_to_match));
        }
    }
}
