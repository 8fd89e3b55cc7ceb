/*
 * Shows the access-card guide screen: a guide image, an add button, and a list of cards that have
 * not been added yet. initData starts two independent support queries, one for the support key and
 * one for the support business. Each sets its own ready flag and calls loadNotActivatedCards,
 * which does nothing until both flags are set, so whichever query finishes last triggers the load.
 * A load shows the cached list at once, then asks dataLoadManager for fresh data. That data
 * returns through onAccessAndWhiteCardData, is converted on a worker thread, cached, and drawn on
 * the UI thread. onDestroy nulls the shared fields, and the async paths check those fields before
 * using them.
 */
package com.huawei.wallet.accesscard.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.cardlist.CardOpeningEntranceActivity;
import com.huawei.wallet.accesscard.util.AccessCardBaseUtil;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.ui.cardpackage.view.CardPackageCommonLayout;
import com.huawei.wallet.usercenter.walletcard.accesscard.listener.ToAddCardItemClick;
import com.huawei.wallet.usercenter.walletcard.accesscard.listener.ToCardManagerItemClick;
import com.huawei.wallet.usercenter.walletcard.accesscard.manager.AccessDataLoadManager;
import com.huawei.wallet.usercenter.walletcard.accesscard.manager.PassDataWithDeviceDataManager;
import com.huawei.wallet.usercenter.walletcard.callback.AccessAndWhiteCardDataCallBack;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardAddedDataUtil;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardBeanUtil;
import com.huawei.wallet.util.ChildAccountAuthBiUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.util.ArrayList;
import java.util.List;

public class AccessAndKeyGuideActivity extends BaseActivity implements View.OnClickListener, AccessAndWhiteCardDataCallBack {
    public static final String TAG = "AccessAndKeyGuideActivity";

    /**
     * Preferences key for the cached raw support-business result. An empty value means no result
     * has been cached yet.
     */
    public static final String SUPPORT_CONDITION_BUSINESS_KEY = "support_condition_business";

    /**
     * Request code for the child-account check started from the add button. onActivityResult
     * continues the add flow on success.
     */
    public static final int REQUEST_CODE_CHILD_AUTH = 10101;

    /**
     * Started by class name, not by class literal, when the account is outside the region checked
     * by isChina2.
     */
    public static final String ADD_ACCESS_ACTIVITY_CLASS_NAME = "com.huawei.wallet.accesscard.ui.AccessAddActivity";

    public HwImageView guideImage;

    public HwButton addButton;

    public Context appContext;

    public AccessCardBeanUtil cardBeanUtil;

    public AccessDataLoadManager dataLoadManager;

    public ToAddCardItemClick addCardItemClick;

    public ToCardManagerItemClick cardManagerItemClick;

    /**
     * 999 here and -1 in accessInteractiveFlag are the preference defaults. queryAccessSupport
     * treats either value as missing and fetches again.
     */
    public int carEntranceFlag = 999;

    public int accessInteractiveFlag = -1;

    public List<CardViewBeanEx> cardViewBeans = new ArrayList<>();

    public CardPackageCommonLayout notAddLayout;

    public HwTextView otherCardText;

    /**
     * Volatile, so a write to it from one thread is visible to another thread that later reads it
     * in loadNotActivatedCards.
     */
    public volatile boolean isSupportKeyReady;

    public boolean notAddFlag = false;

    /**
     * Paired with isSupportKeyReady. Both must be true before the not-added list is loaded.
     */
    public volatile boolean isSupportBusinessReady;

    public boolean supportBusiness;

    public boolean getNotAddFlag() {
        return this.notAddFlag;
    }

    /**
     * Returns early once onDestroy has nulled cardBeanUtil. Otherwise the white-card list is
     * converted on a pool thread rather than on the calling thread. The access-card list is not
     * used here.
     */
    @Override
    public void onAccessAndWhiteCardData(List<CardBean> allAccessCardList, List<CardBean> allWhiteCardList) {
        if (this.cardBeanUtil == null) {
            return;
        }
        ThreadPoolFactory.executeByType(10010, "AccessAndKeyGuideActivity", "call", () -> AccessAndKeyGuideActivity.this.onCardsLoaded(allWhiteCardList));
    }

    @Override
    public boolean isNeedInitVerHorSwitchByParent() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK. A successful 1001 result reloads the list, and a successful
        // 1006 result opens a card with true.
        if (requestCode == 1001 && resultCode == -1) {
            LogC.info(TAG, "onActivityResult refresh activate list");
            loadNotActivatedCards();
        } else if (requestCode == 1006 && resultCode == -1) {
            LogC.info(TAG, "onActivityResult addAccessCard");
            this.addCardItemClick.openCard(true);
        } else if (requestCode == REQUEST_CODE_CHILD_AUTH) {
            // The report is sent for both outcomes, but the add flow only continues when the child
            // check succeeded.
            boolean authSuccess = resultCode == -1;
            LogC.info(TAG, "onActivityResult child authSuccess: " + authSuccess);
            if (authSuccess) {
                startAddCardFlow();
            }
            String action = authSuccess ? "SUCCESS" : "FAIL";
            ChildAccountAuthBiUtil.reportChildAccountAuthDialog(action, getClass().getName(), null, "child_add_access");
        }
        // These two checks are separate ifs rather than branches of the chain above. Both skip the
        // call if the activity is finishing or the listener was already cleared in onDestroy.
        if (requestCode == 10105 && resultCode == -1) {
            LogC.info(TAG, "onActivityResult child success  CHILD_ACCOUNT_AUTH_CLICK_BUTTON");
            if (!isFinishing() && this.addCardItemClick != null) {
                this.addCardItemClick.openCard(false);
            }
        }
        if (requestCode == 10104 && resultCode == -1) {
            LogC.info(TAG, "onActivityResult child success  CHILD_ACCOUNT_AUTH_CLICK_ITEM");
            if (!isFinishing() && this.cardManagerItemClick != null) {
                this.cardManagerItemClick.jumpToCardManager(false);
            }
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Every return path still calls clickOnView, so repeated clicks are also reported to the
        // instrumentation.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (view.getId() == R.id.btn_add) {
            // A child account must pass verification first. The add flow then resumes from
            // onActivityResult under REQUEST_CODE_CHILD_AUTH instead of here.
            if (AccountComonUtil.isChildAccount()) {
                LogC.infoWithFlag(TAG, "is child account", false);
                AccountComonUtil.startVerifyChildAuthDialog(this, null, REQUEST_CODE_CHILD_AUTH);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            startAddCardFlow();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation handling runs only outside the foldable full display mode. The list
        // layout and the square guide image are refreshed on every change.
        if (!UiUtil.isFoldableDisplayModeFull()) {
            dealDXDCloseOrientation();
        }
        LogC.infoWithFlag("AccessAndKeyGuideActivity", "onConfigurationChanged", false);
        if (this.notAddLayout != null) {
            this.notAddLayout.refreshOnConfigChange();
        }
        AccessCardBaseUtil.resizeImageSquare(this.guideImage, this.appContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Removing this key before super.onCreate keeps the support library from restoring
        // fragments saved in the bundle.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.access_and_key_guide);
        this.appContext = getApplicationContext();
        setTitle(R.string.wallet_access_title);
        initData();
    }

    @Override
    public void onDestroy() {
        // Listeners and async tasks are stopped before the fields are nulled, because
        // cancelAsyncTasks needs appContext. Late callbacks then find null fields and return early
        // in onAccessAndWhiteCardData, onCardsLoaded, and loadNotActivatedCards. A null
        // cardViewBeans also makes updateCardViews skip setData.
        if (this.dataLoadManager != null) {
            LogC.info(TAG, "unregisterListener");
            this.dataLoadManager.release();
        }
        if (this.appContext != null) {
            PassDataWithDeviceDataManager.getInstance(this.appContext).cancelAsyncTasks();
        }
        this.appContext = null;
        this.cardBeanUtil = null;
        this.dataLoadManager = null;
        this.addCardItemClick = null;
        this.cardManagerItemClick = null;
        this.cardViewBeans = null;
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // An empty image view means an earlier load produced no drawable. The card list is
        // reloaded on every restart so that changes made elsewhere appear.
        if (this.guideImage.getDrawable() == null) {
            loadGuideGif();
        }
        loadNotActivatedCards();
    }

    /**
     * cardBeanUtil and dataLoadManager are created before the two queries run. A cached
     * support-business value makes querySupportBusiness call loadNotActivatedCards synchronously,
     * and that call uses dataLoadManager.
     */
    private void initData() {
        this.guideImage = (HwImageView) findViewById(R.id.img_guide);
        this.notAddLayout = (CardPackageCommonLayout) findViewById(R.id.not_add_layout);
        this.notAddLayout.initAdapter();
        this.addCardItemClick = new ToAddCardItemClick(this.appContext, this);
        this.notAddLayout.setOnAddCardClickListener(this.addCardItemClick);
        this.cardManagerItemClick = new ToCardManagerItemClick(this);
        this.notAddLayout.setOnItemClickListener(this.cardManagerItemClick);
        this.otherCardText = (HwTextView) findViewById(R.id.tv_other_card);
        this.addButton = (HwButton) findViewById(R.id.btn_add);
        this.otherCardText.setText(R.string.pass_card_have_added);
        AccessCardBaseUtil.resizeImageSquare(this.guideImage, this.appContext);
        this.addButton.setOnClickListener(this);
        loadGuideImage();
        this.cardBeanUtil = new AccessCardBeanUtil(this.appContext);
        this.dataLoadManager = new AccessDataLoadManager(this, this);
        queryAccessSupport();
        querySupportBusiness();
    }

    /**
     * When the server base URL is still empty, the default dictionary is fetched on a pool thread
     * first. The gif load is then posted back to the UI thread, because it touches guideImage.
     */
    public final void loadGuideImage() {
        if (!TextUtils.isEmpty(ServerConstant.getBaseUrl())) {
            loadGuideGif();
        } else {
            ThreadPoolFactory.executeByType(10010, "AccessAndKeyGuideActivity", "loadGif", () -> AccessAndKeyGuideActivity.this.prepareGuideResources());
        }
    }

    public final void prepareGuideResources() {
        CfgUrlManager.getInstance(BaseCommonContext.getContext()).queryDicDefault();
        LogC.info(TAG, "loadUrl end");
        UIUtil.runOnUiThread(() -> AccessAndKeyGuideActivity.this.loadGuideGif());
    }

    public final void loadGuideGif() {
        LogC.info(TAG, "start load gif");
        // The guide URL follows the current theme, dark or light. onRestart reloads the image only
        // when the view has no drawable.
        String url = ThemeUtil.isDarkTheme(this) ? AccessCardResConstant.getWalletAddAccessGuideDarkUrl() : AccessCardResConstant.getWalletAddAccessGuideUrl();
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_add_key_guide_default);
        requestOptions.error(R.drawable.ic_add_key_guide_default);
        requestOptions.fallback(R.drawable.ic_add_key_guide_default);
        WalletImageRequest walletImageRequest = new WalletImageRequest(false, "AccessAndKeyGuideActivity_loadGif_img_guide", this, this.guideImage);
        walletImageRequest.setUrl(url);
        WalletImageLoader.loadImage(walletImageRequest);
    }

    public final void queryAccessSupport() {
        // The cached preference values are used directly when both are present, and the key side
        // is marked ready at once. For example, values 1 and 0 skip the network fetch.
        this.accessInteractiveFlag = UserCenterPreferences.getInstance(this).getInt("is_support_access_user_interactive", -1);
        this.carEntranceFlag = UserCenterPreferences.getInstance(this).getInt("is_support_carkey", 999);
        LogC.info(TAG, "carEntranceFlag = " + this.carEntranceFlag + ", accessInteractiveFlag = " + this.accessInteractiveFlag);
        if (this.carEntranceFlag == 999 || this.accessInteractiveFlag == -1) {
            AccessCardBaseUtil.getSupportData(this.appContext, this.carEntranceFlag, this.accessInteractiveFlag, new BaseCallback() {
                @Override
                public void onStateChanged(int taskId) {
                    if (AccessAndKeyGuideActivity.this.isFinishing()) {
                        LogC.info(AccessAndKeyGuideActivity.TAG, "querySupportAccessKey finish");
                        return;
                    }
                    AccessAndKeyGuideActivity.this.isSupportKeyReady = true;
                    // The flags are re-read from preferences after the fetch, so getSupportData is
                    // expected to have stored them there. On error isSupportKeyReady stays false,
                    // so loadNotActivatedCards keeps returning without loading.
                    AccessAndKeyGuideActivity.this.accessInteractiveFlag = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getInt("is_support_access_user_interactive", -1);
                    AccessAndKeyGuideActivity.this.carEntranceFlag = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getInt("is_support_carkey", 999);
                    AccessAndKeyGuideActivity.this.loadNotActivatedCards();
                }

                @Override
                public void onError(int errorCode, ErrorInfo errorInfo) {
                }
            });
        } else {
            this.isSupportKeyReady = true;
        }
    }

    public final void querySupportBusiness() {
        // Outside the region checked by isChina2, the business side is marked ready but
        // unsupported. No load is triggered, and loadNotActivatedCards would return early anyway.
        if (!AccountComonUtil.isChina2()) {
            LogC.info(TAG, "querySupportBusiness not internal");
            this.isSupportBusinessReady = true;
            this.supportBusiness = false;
            return;
        }
        String cachedValue = OverSeasPreferences.getInstance(this.appContext).getStringValue(SUPPORT_CONDITION_BUSINESS_KEY, "");
        if (!TextUtils.isEmpty(cachedValue)) {
            this.isSupportBusinessReady = true;
            // "Access_Card_New" is checked against the cached raw result. This avoids a query, and
            // the load runs immediately.
            this.supportBusiness = SupportBusinessManager.getInstance(this).isSupportBusinessFor("Access_Card_New", cachedValue);
            loadNotActivatedCards();
            return;
        }
        SupportBusinessManager.getInstance(this).querySupportBusiness(new IOverSeasCallBack() {
            @Override
            public void success(String result) {
                AccessAndKeyGuideActivity.this.isSupportBusinessReady = true;
                LogC.infoWithFlag(AccessAndKeyGuideActivity.TAG, "querySupportBusiness success,supportBusiness is " + result, false);
                // The raw result is cached before it is evaluated, so the next open takes the
                // cached branch above.
                OverSeasPreferences.getInstance(AccessAndKeyGuideActivity.this.appContext).setStringValue(AccessAndKeyGuideActivity.SUPPORT_CONDITION_BUSINESS_KEY, result);
                AccessAndKeyGuideActivity.this.supportBusiness = SupportBusinessManager.getInstance(BaseCommonContext.getContext()).isSupportBusinessFor("Access_Card_New", result);
                AccessAndKeyGuideActivity.this.loadNotActivatedCards();
            }

            @Override
            public void fail(String errCode) {
                LogC.infoWithFlag(AccessAndKeyGuideActivity.TAG, "querySupportBusiness failed,errCode is " + errCode, false);
                // On failure the business is treated as unsupported. No load is attempted and
                // nothing is cached, so the next open queries again.
                AccessAndKeyGuideActivity.this.isSupportBusinessReady = true;
                AccessAndKeyGuideActivity.this.supportBusiness = false;
            }
        });
    }

    /**
     * Called from both support queries, onRestart, and activity results. For example, if the key
     * query finishes first, its call returns here because isSupportBusinessReady is still false.
     * The business query's later call then passes. The "is_support_keys" preference must be
     * exactly 0, so its default of -1 also blocks the load.
     */
    public final void loadNotActivatedCards() {
        if (this.isSupportBusinessReady && this.isSupportKeyReady) {
            LogC.info(TAG, "loadNotActivateCard supportBusiness: " + this.supportBusiness);
            if (!this.supportBusiness) {
                return;
            }
            if (UserCenterPreferences.getInstance(this).getInt("is_support_keys", -1) != 0) {
                LogC.info(TAG, "loadNotActivateCard supportKey false");
                return;
            }
            // The cached list is shown first so the screen is not empty while loadCard fetches
            // fresh data. That data returns through onAccessAndWhiteCardData.
            showCards(AccessCardAddedDataUtil.getNotAddBeanExList());
            if (this.dataLoadManager == null) {
                return;
            }
            this.dataLoadManager.loadCard();
        }
    }

    /**
     * Caching the list in AccessCardAddedDataUtil lets the next loadNotActivatedCards show it
     * immediately.
     */
    public final void saveAndShowCards(List<CardViewBeanEx> cardViewBeans2) {
        AccessCardAddedDataUtil.setNotAddBeanExList(cardViewBeans2);
        showCards(cardViewBeans2);
    }

    /**
     * Runs on the pool thread started in onAccessAndWhiteCardData. The null check covers a destroy
     * that happens after the task was queued. The second argument passed to convertCardBeans is
     * always true here.
     */
    public final void onCardsLoaded(List<CardBean> allWhiteCardList) {
        AccessCardBeanUtil beanUtil = this.cardBeanUtil;
        if (beanUtil == null) {
            return;
        }
        saveAndShowCards(beanUtil.convertCardBeans(allWhiteCardList, true));
    }

    /**
     * Posted to the UI thread, because callers such as onCardsLoaded run on pool threads and the
     * update touches views.
     */
    public final void showCards(List<CardViewBeanEx> cardViewBeans2) {
        UIUtil.runOnUiThread(() -> AccessAndKeyGuideActivity.this.updateCardViews(cardViewBeans2));
    }

    public final void updateCardViews(List<CardViewBeanEx> list) {
        // When hidden is true the list is shown. It becomes false only for an empty list. An empty
        // list hides both the label and the layout, and a non-empty list shows both.
        boolean hidden = true;
        if (isFinishing()) {
            return;
        }
        // The list is updated in place rather than replaced, so the layout keeps the same list
        // object across updates.
        if (this.cardViewBeans != null) {
            this.cardViewBeans.clear();
            this.cardViewBeans.addAll(list);
            this.notAddLayout.setData(this.cardViewBeans);
        }
        boolean isEmpty = ListUtils.isEmpty(this.cardViewBeans);
        this.otherCardText.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        CardPackageCommonLayout cardPackageCommonLayout = this.notAddLayout;
        if (isEmpty) {
            hidden = false;
        }
        cardPackageCommonLayout.setVisibility(hidden ? View.VISIBLE : View.GONE);
    }

    public final void startAddCardFlow() {
        // Inside the region checked by isChina2 the entrance activity opens. Elsewhere the add
        // activity is started by name. The click report is sent before the new screen starts.
        Intent intent = new SafeIntent(new Intent());
        if (!AccountComonUtil.isChina2()) {
            intent.setClassName(this, ADD_ACCESS_ACTIVITY_CLASS_NAME);
        } else {
            intent.setClass(this, CardOpeningEntranceActivity.class);
        }
        AccessNfcHianalyticsUtil.reportAddAccessCard(this, getClass().getName(), "4", "AccessAndKeyGuideActivity click add button");
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }
}
