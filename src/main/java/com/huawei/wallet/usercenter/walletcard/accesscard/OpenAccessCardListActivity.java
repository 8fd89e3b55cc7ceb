/*
 * Shows the cards a user can add for one pass group, along with a promotional banner and, for some
 * groups, a list of unsupported keys. onCreate reads the intent, sets the group's entrance type
 * and shows a progress dialog. It then observes two LiveData lists on the view model, starts
 * loadData on a worker thread and starts the banner load. The service-card callbacks turn JSON
 * into beans and post them to the view model. Rendering in displayData waits until both the
 * language dictionary has loaded and the card list is non-empty. The banner flow runs through
 * LocalHandler: message 4 picks a query, 3 delivers the result, 1 redraws and 2 hides the banner.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.adapter.AddKeyJsonObjectAdapter;
import com.huawei.wallet.accesscard.business.access.data.AcServiceCardDataManager;
import com.huawei.wallet.accesscard.business.access.data.DoorCardServiceDataManager;
import com.huawei.wallet.accesscard.logic.KeyEntranceLogic;
import com.huawei.wallet.accesscard.ui.AddKeyServiceCardGroup;
import com.huawei.wallet.accesscard.ui.cardlist.CardOpeningEntranceManager;
import com.huawei.wallet.accesscard.ui.cardlist.KeyEntranceLanguageUtil;
import com.huawei.wallet.accesscard.ui.cardlist.adapter.KeyEntranceAdapter;
import com.huawei.wallet.accesscard.ui.entity.AddKeyServiceCard;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.accesscard.util.Constants;
import com.huawei.wallet.accesscard.util.HotelCardUtils;
import com.huawei.wallet.accesscard.util.SpManager;
import com.huawei.wallet.accesscard.util.WhiteCardAddLogic;
import com.huawei.wallet.accesscard.util.WhiteCardUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;
import com.huawei.wallet.customview.util.SpaceItemDecoration;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.usercenter.walletcard.callback.MServiceCardCallBack;
import com.huawei.wallet.usercenter.walletcard.callback.MServiceCardTestIdCallBack;
import com.huawei.wallet.usercenter.walletcard.entity.BaseServeCardListVM;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OpenAccessCardListActivity extends BaseActivity {

    /**
     * Used as the tag for the worker-pool tasks; the log calls pass the same text as a literal.
     */
    public static final String TAG = "OpenAccessCardListActivity";

    /**
     * Corner size passed to the banner in initViews, together with the 328 by 140 image size
     * below.
     */
    public static final float BANNER_CORNER_SIZE = 16.0f;

    public static final int BANNER_IMG_WIDTH = 328;

    public static final int BANNER_IMG_HEIGHT = 140;

    /**
     * The codes 1 to 4 below match the cases that LocalHandler.handleMessage switches on as
     * literals.
     */
    public static final int MSG_DISPLAY_DATA = 1;

    public static final int MSG_HIDE_BANNER = 2;

    public static final int MSG_BANNER_RESULT = 3;

    public static final int MSG_TEST_ID_RESULT = 4;

    public static final String BANNER_ID_PREFIX = "keylist_banner";

    /**
     * A value of 1 in a banner result's arg2 means the result came from the test-id query, so an
     * empty result falls back to the plain query.
     */
    public static final int BANNER_FROM_TEST_ID = 1;

    public AddKeyServiceCardGroup accessCardGroup;

    /**
     * Supported cards built by initServiceCards; it is cleared and refilled on every initData
     * pass, then copied into accessCardGroup.
     */
    public ArrayList<AddKeyServiceCard> accessCards = new ArrayList<>();

    public ArrayList<AddKeyServiceCard> electricBikeCards = new ArrayList<>();

    public AddKeyServiceCardGroup electricBikeCardGroup;

    /**
     * Set from the "is_from_smart_life" extra; it changes where passTypeId and the request id are
     * read from, and turns on the title lookup in LocalServerCallBack.
     */
    public boolean fromSmartLife;

    /**
     * One-shot flag: autoAddWhiteCard clears it on the first matching card, so automatic adding
     * runs at most once per activity instance.
     */
    public boolean autoEntrance = false;

    /**
     * Once automatic adding starts, dismissProgress no longer cancels the progress dialog, so the
     * add flow keeps it on screen.
     */
    public boolean autoAddStarted = false;

    /**
     * Flow id handed to KeyEntranceLogic in onCreate; it defaults to 0 when the extra is absent.
     */
    public long accessCardRequestId;

    /**
     * Filled only through DealTitleHandler; LocalServerCallBack starts the title lookup only while
     * this is still empty.
     */
    public String titleText = "";

    public BaseServeCardListVM serveCardVM;

    public KeyEntranceLogic keyEntranceLogic;

    public String passGroup;

    public String passTypeId;

    public IServiceCard serviceCard;

    public List<BaseServiceCardBean> cardBannerData = new ArrayList();

    public CardBanner cardBanner;

    /**
     * Built as "keylist_banner_" plus the pass group, so each group has its own banner cache and
     * test-id key.
     */
    public String bannerCacheTestId;

    /**
     * Stops displayBanner from resetting the banner on every redraw; handleBannerResult clears it
     * when new banner data of a different size arrives.
     */
    public boolean bannerShown = false;

    /**
     * Raw language data from the intent, used by WhiteCardUtil.getTitle to build the title outside
     * the smart-life path.
     */
    public String passEntranceLanguage;

    /**
     * Pass type of the last card whose match button was pressed; onActivityResult reads it for
     * request 1007 to decide on opening a bike card.
     */
    public String pendingPassTypeId = "";

    /**
     * Created with the activity and held in a final field, so every banner request and result
     * message goes through this one handler.
     */
    public final LocalHandler localHandler = new LocalHandler(this);

    /**
     * Set once the language dictionary query succeeds; until then displayData returns without
     * drawing anything.
     */
    public boolean languageLoaded;

    /**
     * Latest list posted by the view model; it stays empty until loadData's callback posts a
     * result.
     */
    public List<BaseServiceCardBean> cardList = new ArrayList();

    public WhiteCardAddLogic whiteCardAddLogic;

    /**
     * Entry code chosen in setGroupActionInfo from the pass group; it stays 0 for unknown groups
     * and is passed to checkPermissionThenAddCard.
     */
    public int entranceType;

    public HwRecyclerView unsupportedKeyList;

    public KeyEntranceAdapter adapter;

    public View unsupportedTips;

    public String actionId;

    /**
     * Created only on the smart-life path of parseIntent, so it is null for other launches.
     */
    public DealTitleHandler handler;

    /**
     * Holds the activity through a WeakReference, so queued banner messages do not keep a finished
     * activity in memory; messages that arrive after the activity is collected are logged and
     * dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<OpenAccessCardListActivity> activityReference;

        public LocalHandler(OpenAccessCardListActivity openaccesscardlistactivity) {
            activityReference = new WeakReference<>(openaccesscardlistactivity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            OpenAccessCardListActivity openaccesscardlistactivity = activityReference.get();
            if (openaccesscardlistactivity == null) {
                LogC.error("OpenAccessCardListActivity", "activity is null", false);
                return;
            }
            Object obj = message.obj;
            switch (message.what) {
                case 1:
                    // Message 1 redraws through refreshDisplay; the banner is shown there only if
                    // cards and language are ready.
                    OpenAccessCardListActivity.onLanguageReady(openaccesscardlistactivity);
                    break;
                case 2:
                    // 8 is View.GONE, so message 2 hides the banner (setBannerVisibility still
                    // applies its own check).
                    OpenAccessCardListActivity.applyBannerVisibility(openaccesscardlistactivity,
                            OpenAccessCardListActivity.getCardBanner(openaccesscardlistactivity), 8);
                    break;
                case 3:
                    // arg1 carries the result status and arg2 the source of the result, where 1
                    // means the test-id query.
                    OpenAccessCardListActivity.handleBannerMessage(openaccesscardlistactivity,
                            message.arg1, message.arg2, obj);
                    break;
                case 4:
                    // a test id string means the banner is queried with it, otherwise the plain query is used
                    if (obj != null && obj instanceof String) {
                        OpenAccessCardListActivity.requestBannerByTestId(openaccesscardlistactivity, (String) obj);
                    } else {
                        OpenAccessCardListActivity.refreshBanner(openaccesscardlistactivity);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Forwards a tap on a card's shopping-cart control to KeyEntranceLogic for that card; it does
     * nothing when the logic object is missing.
     */
    public class ShoppingCartClick implements android.view.View.OnClickListener {

        public AddKeyServiceCard addKeyServiceCard;

        @Override
        @HAInstrumented
        public void onClick(View view) {
            if (getKeyEntranceLogic(OpenAccessCardListActivity.this) != null)
                getKeyEntranceLogic(OpenAccessCardListActivity.this)
                        .onShoppingCartClick(addKeyServiceCard);
            ViewClickInstrumentation.clickOnView(view);
        }

        public ShoppingCartClick(AddKeyServiceCard addkeyservicecard) {
            super();
            addKeyServiceCard = addkeyservicecard;
        }
    }

    /**
     * Match-button handler for a card. Disabled buttons only log. Otherwise it records the card's
     * pass type in pendingPassTypeId before calling onItemClick, so a later onActivityResult for
     * request 1007 knows which card started the flow.
     */
    public class DialogClick implements android.view.View.OnClickListener {

        @Override
        @HAInstrumented
        public void onClick(View view)
        {
            if (!view.isEnabled()) {
                LogC.warn("OpenAccessCardListActivity", "button can not click", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (getKeyEntranceLogic(OpenAccessCardListActivity.this) != null && addKeyServiceCard != null)
            {
                setPendingPassTypeId(OpenAccessCardListActivity.this,
                        addKeyServiceCard.getPassTypeId());
                // aid is the matched applet id found in dealOtherCard; it is null when the card
                // still needs adding or no match was found.
                getKeyEntranceLogic(OpenAccessCardListActivity.this).onItemClick(addKeyServiceCard, aid, getPassGroup(OpenAccessCardListActivity.this));
            }
            ViewClickInstrumentation.clickOnView(view);
        }

        public AddKeyServiceCard addKeyServiceCard;

        public String aid;

        public DialogClick(AddKeyServiceCard addkeyservicecard, String s1) {
            super();
            addKeyServiceCard = addkeyservicecard;
            aid = s1;
        }
    }

    /**
     * Click handler attached to every electric-bike card; repeated taps on the same view id are
     * ignored by the double-click check.
     */
    public class ElectricBikeDialogClick implements View.OnClickListener {

        public ElectricBikeDialogClick() {
            super();
        }

        @Override
        @HAInstrumented
        public void onClick(View view) {
            if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                LogC.debug("OpenAccessCardListActivity", "ElectricBikeDialogClick isDoubleClick is true", false);
                ViewClickInstrumentation.clickOnView(view);
            } else {
                LogC.debug("OpenAccessCardListActivity", "ElectricBikeDialogClick item", false);
                showToast("test");
                ViewClickInstrumentation.clickOnView(view);
            }
        }

    }

    /**
     * Receives the entrance-card list from CardOpeningEntranceManager as message 1023 and turns it
     * into the window title for the current pass group. It drops the message when the activity is
     * gone or finishing, or when the payload is null.
     */
    public class DealTitleHandler extends Handler {

        public WeakReference<OpenAccessCardListActivity> activityRef;

        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            Activity activity = (Activity)activityRef.get();
            if (activity == null || activity.isFinishing())
                return;
            switch (message.what)
            {
            case 1023:
                Object obj = message.obj;
                if (obj == null)
                    return;
                // The payload is cast without a check, so a 1023 message must carry a List.
                List list = (List)obj;
                setTitleText(OpenAccessCardListActivity.this,
                        WhiteCardUtil.getEntranceCardType(list, getPassGroup(OpenAccessCardListActivity.this)));
                setTitle(getTitleText(OpenAccessCardListActivity.this));
                break;
            default:
                break;
            }
        }

        public DealTitleHandler(OpenAccessCardListActivity openaccesscardlistactivity) {
            super();
            activityRef = new WeakReference<>(openaccesscardlistactivity);
        }
    }

    /**
     * Handles the electric-bike group: converts the returned JSON strings into beans on a worker
     * thread and posts them to the view model's other-card list, which onElectricBikeCardsChanged
     * observes. Errors only end the progress dialog.
     */
    public final class ElectricBikeLocalServerCallBack implements IServiceCardCallBack<List<String>> {

        @Override
        public void onError(String s1)
        {
            dismissProgressIfNeeded(OpenAccessCardListActivity.this);
        }

        @Override
        public void onSuccess(final List<String> callSuccess) {
            ThreadPoolFactory.execute(
                    10010,
                    OpenAccessCardListActivity.TAG,
                    "ElectricBikeLocalServerCallBackCallSuccess",
                    new WalletRunnable() {
                        @Override
                        public void run() {
                            AddKeyJsonObjectAdapter addkeyjsonobjectadapter = new AddKeyJsonObjectAdapter();
                            // The globalization map is built from the same strings, so titles and
                            // texts are localized before conversion.
                            addkeyjsonobjectadapter
                                    .setGlobalizationMaps(AcServiceCardDataManager
                                            .getInstance()
                                            .getPassTypeIdToGlobalizationMap(BaseCommonContext.getContext(),
                                                    callSuccess));
                            List<BaseServiceCardBean> list = addkeyjsonobjectadapter
                                    .getDataFromJson(callSuccess);
                            // postValue is used because this runs off the main thread; the
                            // observer then runs on the main thread.
                            getViewModel(OpenAccessCardListActivity.this).getOtherCardList()
                                    .postValue(list);
                        }

                    });
        }

        private ElectricBikeLocalServerCallBack() {
            super();
        }

    }

    /**
     * Handles every group except electric bikes. It returns early if the activity is gone or
     * finishing, then moves parsing onto a worker thread. There it converts the JSON strings to
     * beans, removes duplicate hotel cards for the organization group, sorts campus cards, and
     * posts the list to the serve-card LiveData that onCardListChanged observes.
     */
    public final class LocalServerCallBack implements IServiceCardCallBack<List<String>> {

        @Override
        public void onError(String s1)
        {
            dismissProgressIfNeeded(OpenAccessCardListActivity.this);
        }

        @Override
        public void onSuccess(final List<String> callSuccess) {
            Activity activity = (Activity) activityRef.get();
            if (activity == null || activity.isFinishing())
                return;
            ThreadPoolFactory.execute(
                    10010,
                    OpenAccessCardListActivity.TAG,
                    "LocalServerCallBackCallSuccess",
                    new WalletRunnable() {
                        @Override
                        public void run() {
                            // Smart-life launches set no title in parseIntent, so the title is
                            // fetched here and delivered to DealTitleHandler as message 1023.
                            if (isFromSmartLife(OpenAccessCardListActivity.this)
                                    && TextUtils.isEmpty(getTitleText(OpenAccessCardListActivity.this)))
                                (new CardOpeningEntranceManager(BaseCommonContext.getContext(),
                                        getDealTitleHandler(OpenAccessCardListActivity.this))).startLoading(1);
                            AddKeyJsonObjectAdapter addkeyjsonobjectadapter = new AddKeyJsonObjectAdapter();
                            addkeyjsonobjectadapter
                                    .setGlobalizationMaps(AcServiceCardDataManager
                                            .getInstance()
                                            .getPassTypeIdToGlobalizationMap(BaseCommonContext.getContext(),
                                                    callSuccess));
                            List<BaseServiceCardBean> list = addkeyjsonobjectadapter
                                    .getDataFromJson(callSuccess);
                            if (TextUtils.equals("key_organization", getPassGroup(OpenAccessCardListActivity.this)))
                                HotelCardUtils.removeDuplicateHotelCard(list);
                            // sortCards returns the list unchanged unless the group is
                            // "onecard_campuscard".
                            List list1 = sortCards(OpenAccessCardListActivity.this,
                                    list);
                            LogC.info("OpenAccessCardListActivity",
                                    (new StringBuilder())
                                            .append("LocalServerCallBack.callSuccess beans size is ")
                                            .append(list1.size()).toString());
                            getViewModel(OpenAccessCardListActivity.this).getServeCardList().postValue(list1);
                        }

                    });
        }

        /**
         * Weak reference so that a callback still pending after the activity is destroyed does not
         * keep it alive.
         */
        public WeakReference<OpenAccessCardListActivity> activityRef;

        public LocalServerCallBack(OpenAccessCardListActivity openaccesscardlistactivity) {
            super();
            activityRef = new WeakReference<>(openaccesscardlistactivity);
        }
    }

    public OpenAccessCardListActivity() {
    }

    /**
     * The static accessors below only read or write one field or forward to one instance method;
     * inner classes and callbacks reach the activity's state through them.
     */
    public static String setTitleText(OpenAccessCardListActivity openaccesscardlistactivity, String s1) {
        openaccesscardlistactivity.titleText = s1;
        return s1;
    }

    public static String getPassGroup(OpenAccessCardListActivity openaccesscardlistactivity) {
        return openaccesscardlistactivity.passGroup;
    }

    public static String setPendingPassTypeId(OpenAccessCardListActivity openaccesscardlistactivity, String s) {
        openaccesscardlistactivity.pendingPassTypeId = s;
        return s;
    }

    public static String setPassGroup(OpenAccessCardListActivity openaccesscardlistactivity, String s)
    {
        openaccesscardlistactivity.passGroup = s;
        return s;
    }

    public static DealTitleHandler getDealTitleHandler(OpenAccessCardListActivity openaccesscardlistactivity) {
        return openaccesscardlistactivity.handler;
    }

    public static List sortCards(OpenAccessCardListActivity openaccesscardlistactivity, List list) {
        return openaccesscardlistactivity.sortCampusCards(list);
    }

    public static BaseServeCardListVM getViewModel(OpenAccessCardListActivity openaccesscardlistactivity) {
        return openaccesscardlistactivity.serveCardVM;
    }

    public static void dismissProgressIfNeeded(OpenAccessCardListActivity openaccesscardlistactivity) {
        openaccesscardlistactivity.dismissProgress();
    }

    public static CardBanner getCardBanner(OpenAccessCardListActivity openaccesscardlistactivity) {
        return openaccesscardlistactivity.cardBanner;
    }

    public static void applyBannerVisibility(OpenAccessCardListActivity openaccesscardlistactivity, CardBanner cardbanner, int i1) {
        openaccesscardlistactivity.setBannerVisibility(cardbanner, i1);
    }

    public static void handleBannerMessage(OpenAccessCardListActivity openaccesscardlistactivity, int i1, int j1, Object obj) {
        openaccesscardlistactivity.handleBannerResult(i1, j1, obj);
    }

    public static void requestBannerByTestId(OpenAccessCardListActivity openaccesscardlistactivity, String s1) {
        openaccesscardlistactivity.requestTestIdBanner(s1);
    }

    public static void refreshBanner(OpenAccessCardListActivity openaccesscardlistactivity) {
        openaccesscardlistactivity.requestBannerRefresh();
    }

    public static boolean setLanguageLoaded(OpenAccessCardListActivity openaccesscardlistactivity, boolean flag) {
        openaccesscardlistactivity.languageLoaded = flag;
        return flag;
    }

    public static void onLanguageReady(OpenAccessCardListActivity openaccesscardlistactivity)
    {
        openaccesscardlistactivity.refreshDisplay();
    }

    public static boolean isFromSmartLife(OpenAccessCardListActivity openaccesscardlistactivity)
    {
        return openaccesscardlistactivity.fromSmartLife;
    }

    public static String getPassTypeId(OpenAccessCardListActivity openaccesscardlistactivity) {
        return openaccesscardlistactivity.passTypeId;
    }

    public static void updateActionInfo(OpenAccessCardListActivity openaccesscardlistactivity)
    {
        openaccesscardlistactivity.setGroupActionInfo();
    }

    public static void openWishlistUrl(OpenAccessCardListActivity openaccesscardlistactivity, String s1)
    {
        openaccesscardlistactivity.jumpToWishlist(s1);
    }

    public static KeyEntranceLogic getKeyEntranceLogic(OpenAccessCardListActivity openaccesscardlistactivity)
    {
        return openaccesscardlistactivity.keyEntranceLogic;
    }

    /**
     * Shows the banner only once per data set, and only when parsed banner cards exist. Visibility
     * goes through setBannerVisibility, so the extended-service check can still keep it hidden.
     */
    private void displayBanner() {
        LogC.debug("OpenAccessCardListActivity", "displayBanner begin=====", false);
        if (ListUtils.isEmpty(cardBannerData))
            LogC.debug("OpenAccessCardListActivity", "displayBanner cardBannerData is null ", false);
        else
        if (bannerShown) {
            LogC.debug("OpenAccessCardListActivity", "displayBanner : has Showed Banner", false);
        } else {
            setBannerVisibility(cardBanner, 0);
            bannerShown = true;
            cardBanner.setPageMargin(R.dimen.margin_m);
            // Each banner click is passed to onBannerClick, which matches the third string against
            // the service card ids.
            cardBanner.setCardsWithCallBack(cardBannerData, 3000, (s1, s2, s3) -> onBannerClick(s1, s2, s3));
        }
    }

    /**
     * Builds the supported list from the posted beans and fills accessCardGroup. For groups where
     * isBydEntrance is true, rule result 1 or -1 counts as supported and 0 as unsupported; any
     * other value is dropped. For example, results [1, 0, -1, 2] give two supported cards and one
     * unsupported card.
     */
    private void initData(List<BaseServiceCardBean> list) {
        // Starts loading the pass for the pass type from the intent, if the pass database is still
        // loading, before the cards' added state is checked in dealOtherCard.
        whiteCardAddLogic.loadPassIfDataBaseLoading(passTypeId);
        if (!KeyEntranceLogic.isBydEntrance(passGroup)) {
            // The list is copied, so initServiceCards works on a separate snapshot and cardList
            // itself is not iterated.
            initServiceCards(new CopyOnWriteArrayList(list));
        } else {
            ArrayList arraylist = new ArrayList();
            ArrayList arraylist2 = new ArrayList();
            BaseServiceCardBean baseservicecardbean;
            for (Iterator itr = list.iterator(); itr.hasNext(); ) {
                baseservicecardbean = (BaseServiceCardBean) itr.next();
                if (baseservicecardbean.getRuleResult() == 1 || baseservicecardbean.getRuleResult() == -1) {
                    arraylist.add(baseservicecardbean);
                } else if (baseservicecardbean.getRuleResult() == 0) {
                    arraylist2.add(baseservicecardbean);
                }
            }

            initServiceCards(new CopyOnWriteArrayList(arraylist));
            showUnsupportedKeys(arraylist2);
        }
        setupWishlistLink(passGroup);
        accessCardGroup.setKeyEntranceType(passGroup);
        // The group is cleared before cards are added, because displayData can run more than once
        // (for example after onRestart reloads).
        accessCardGroup.clearCards();
        accessCardGroup.setDisplayNum(accessCards.size());
        accessCardGroup.addAllCards(accessCards);
        LogC.info("OpenAccessCardListActivity", (new StringBuilder()).append("initData, supportlist size = ").append(accessCards.size()).toString());
    }

    /**
     * Reads the launch extras and sets the title. It returns false, which makes onCreate finish
     * the activity, when a launch outside smart life lacks either the pass group or the group
     * title. Smart-life launches always pass, turn on automatic adding and leave the title to
     * DealTitleHandler.
     */
    private boolean parseIntent() {
        SafeIntent safeintent = new SafeIntent(getIntent());
        passGroup = safeintent.getStringExtra("passGroup");
        passEntranceLanguage = safeintent.getStringExtra("passEntranceLanguage");
        fromSmartLife = safeintent.getBooleanExtra("is_from_smart_life", false);
        Constants.setFromSmartLife(fromSmartLife);
        autoEntrance = safeintent.getBooleanExtra("auto_entrance_flag", false);
        String group = safeintent.getStringExtra("passGroupTitle");
        if (fromSmartLife) {
            passTypeId = safeintent.getStringExtra("passTypeId");
            autoEntrance = true;
            handler = new DealTitleHandler(this);
            // The smart-life path reads the request id through SecureCommonUtil under a different
            // key from the other path.
            accessCardRequestId = SecureCommonUtil.getLongExtra(safeintent, "access_card_issue_request_id", 0L);
        } else {
            passTypeId = safeintent.getStringExtra("auto_entrance_passTypeId");
            accessCardRequestId = safeintent.getLongExtra("mAccessCardRequestId", 0L);
            if (TextUtils.isEmpty(passGroup) || TextUtils.isEmpty(group)) {
                if (!fromSmartLife)
                    return false;
            }
            // The campus-card group uses a fixed string resource; other groups build their title
            // from the language data, with the group title extra passed as the third argument.
            if (TextUtils.equals("onecard_campuscard", passGroup)) {
                setTitle(R.string.wallet_jump_to_open_campuscard_title);
            } else {
                setTitle(WhiteCardUtil.getTitle(passEntranceLanguage, "title", group));
            }
        }
        return true;
    }

    /**
     * Observer for the serve-card LiveData; it stores the list and asks for a redraw.
     */
    private void onCardListChanged(List list)
    {
        cardList = list;
        refreshDisplay();

    }

    /**
     * Asks for the group's service cards on a worker thread; the result arrives in one of the
     * callbacks above.
     */
    private void loadData()
    {
        ThreadPoolFactory.execute(10010, "OpenAccessCardListActivity", "callSuccess", new WalletRunnable() {

            @Override
            public void run()
            {
                // For smart-life launches the group can arrive empty; it is then derived from the
                // pass type, and setGroupActionInfo runs again because the call in onCreate saw no
                // group.
                if (isFromSmartLife(OpenAccessCardListActivity.this) && TextUtils.isEmpty(getPassGroup(OpenAccessCardListActivity.this)))
                {
                    setPassGroup(OpenAccessCardListActivity.this, BackupRecoveryUtil.getPassGroupByTypeId(
                            getPassTypeId(OpenAccessCardListActivity.this), BaseCommonContext.getContext()));
                    updateActionInfo(OpenAccessCardListActivity.this);
                }
                if (TextUtils.equals("Electricbike_Sunraev", getPassGroup(OpenAccessCardListActivity.this)))
                    DoorCardServiceDataManager.getInstance().requestServiceCard(BaseCommonContext.getContext(),
                            "Electricbike_Sunraev", new ElectricBikeLocalServerCallBack());
                else if (TextUtils.equals("key_hwhousehold", getPassGroup(OpenAccessCardListActivity.this)))
                    DoorCardServiceDataManager.getInstance().requestServiceCard(BaseCommonContext.getContext(),
                            "key_household",
                            new LocalServerCallBack(OpenAccessCardListActivity.this));
                else if (TextUtils.equals("onecard_campuscard", getPassGroup(OpenAccessCardListActivity.this)))
                    DoorCardServiceDataManager.getInstance().requestServiceCard(BaseCommonContext.getContext(),
                            "onecard_campuscard", new LocalServerCallBack(OpenAccessCardListActivity.this));
                else
                    DoorCardServiceDataManager.getInstance().requestServiceCard(BaseCommonContext.getContext(),
                            getPassGroup(OpenAccessCardListActivity.this),
                            new LocalServerCallBack(OpenAccessCardListActivity.this));
            }
        });
    }

    public static String getTitleText(OpenAccessCardListActivity openaccesscardlistactivity) {
        return openaccesscardlistactivity.titleText;
    }

    /**
     * Starts adding a card only while autoEntrance is set and the card's pass type equals the one
     * from the intent. It clears autoEntrance first so a redraw cannot start a second add, and
     * sets autoAddStarted so the progress dialog stays up.
     */
    public final void autoAddWhiteCard(String s, int j1, String s1, String s2)
    {
        if (whiteCardAddLogic == null) {
            LogC.debug("OpenAccessCardListActivity", "whiteCardAddLogic is null", false);
            return;
        }
        if (autoEntrance && TextUtils.equals(passTypeId, s)) {
            autoEntrance = false;
            autoAddStarted = true;
            whiteCardAddLogic.setAutoOpenCard(true);
            whiteCardAddLogic.checkPermissionThenAddCard(s, j1, s1, s2);
        }
    }

    /**
     * Sets the match button of a non-car card from its added state and attaches click listeners.
     * Cards already added show the added label; with no matched aid the button is disabled,
     * otherwise automatic adding may start with that aid. Cards not yet added may start automatic
     * adding without an aid. The bike-card state is applied last, so it overrides the earlier
     * label and enabled state.
     */
    public final void dealOtherCard(AddKeyServiceCard addkeyservicecard) {
        if (TextUtils.equals("key_organization", passGroup))
        {
            // Organization cards are enabled here and get default tips, but the organization check
            // below disables them again once the card is already added.
            addkeyservicecard.setButtonEnable(true);
            if (TextUtils.isEmpty(addkeyservicecard.getContent2()))
            {
                addkeyservicecard.setContent2(getResources().getString(R.string.hotel_smart_lock_tips));
            }
        }
        String passTypeId = addkeyservicecard.getPassTypeId();
        boolean isNeedAddCards = whiteCardAddLogic.isNeedAddCards(passTypeId);
        LogC.debug("OpenAccessCardListActivity", (new StringBuilder()).append("dealOtherCard_passTypeId:").append(passTypeId).toString(), false);
        LogC.debug("OpenAccessCardListActivity", (new StringBuilder()).append("dealOtherCard_isNeedAddCard:").append(isNeedAddCards).toString(), false);
        String targetUrl = addkeyservicecard.getTargetUrl();
        String openCardMatchAid = null;
        if (!isNeedAddCards) {
            openCardMatchAid = whiteCardAddLogic.getOpenCardMatchAid(passTypeId);
            LogC.debug("OpenAccessCardListActivity", (new StringBuilder()).append("dealOtherCard_aid:").append(openCardMatchAid).toString(), false);
            addkeyservicecard.setButtonName(getResources().getString(
                    R.string.nfc_bind_bus_card_status_added));
            // The second argument to StringUtil.isEmpty is true here; as a result the button is
            // disabled when no aid came back.
            if (StringUtil.isEmpty(openCardMatchAid, true))
                addkeyservicecard.setButtonEnable(false);
            else
                autoAddWhiteCard(passTypeId, entranceType, openCardMatchAid, targetUrl);
            if (TextUtils.equals("key_organization", passGroup))
            {
                addkeyservicecard.setButtonEnable(false);
            } else
            {
                if (keyEntranceLogic != null)
                    keyEntranceLogic.updateMatchButtonName(addkeyservicecard, openCardMatchAid);
            }
            LogC.debug("OpenAccessCardListActivity", " getOpenCardMatchAid", false);
        } else {
            autoAddWhiteCard(passTypeId, entranceType, null, targetUrl);
        }
        setBikeCardButtonState(addkeyservicecard, passTypeId);
        // Listeners are attached only while the activity is alive; the marketing dialog gets the
        // same button name, added state and handlers as the card itself.
        if (!isFinishing() && !isDestroyed()) {
            addkeyservicecard.setClickListener(new DialogClick(addkeyservicecard, openCardMatchAid));
            addkeyservicecard.getMarketingDialogInfo().setMatchButNmae(addkeyservicecard.getButtonName());
            addkeyservicecard.getMarketingDialogInfo().setAddCard(isNeedAddCards);
            addkeyservicecard.getMarketingDialogInfo().setMatchButListener(new DialogClick(addkeyservicecard, openCardMatchAid));
            addkeyservicecard.getMarketingDialogInfo().setShoppingCartListener(new ShoppingCartClick(addkeyservicecard));
        } else
        {
            LogC.debug("OpenAccessCardListActivity", "mActivity is isFinishing or isDestroyed", false);
        }
    }

    /**
     * Handles message 3. A nonzero status, a non-list payload or an empty list hides the banner;
     * an empty test-id result (source 1) also falls back to the plain query. A list the same size
     * as the one already shown is ignored. Otherwise the list is cached with a timestamp, parsed,
     * and a redraw is queued.
     */
    public final void handleBannerResult(int i1, int j1, Object obj)
    {
        if (i1 != 0)
        {
            LogC.debug("OpenAccessCardListActivity", "getBanner error", false);
            localHandler.sendEmptyMessage(2);
            return;
        }

        if(!(obj instanceof List))
        {
            LogC.debug("OpenAccessCardListActivity", "StoreBanner not list", false);
            localHandler.sendEmptyMessage(2);
            return;
        }
        List list = (List)obj;
        if(ListUtils.isEmpty(list))
        {
            LogC.debug("OpenAccessCardListActivity", "StoreBanner empty", false);
            localHandler.sendEmptyMessage(2);
            if(j1 == 1)
                requestBannerRefresh();
            return;
        }
        if(bannerShown && list.size() == cardBannerData.size())
        {
            LogC.debug("OpenAccessCardListActivity", "dealWithTestIdStoryBannerData has Showed Banner", false);
            return;
        }
        // Clearing the flag lets displayBanner reset the banner with the new cards on the redraw
        // queued below.
        bannerShown = false;
        LogC.debug("OpenAccessCardListActivity", (new StringBuilder()).append("getBanner success data.size() = ").append(list.size()).toString(), false);
        SpManager.saveListWithTime((new StringBuilder()).append("key_story_banner_sp_").append(passGroup).toString(),
                (new StringBuilder()).append("key_story_banner_cache_time_sp_").append(passGroup).toString(),
                list);
        setBannerCards(list);
        localHandler.sendEmptyMessage(1);
    }

    /**
     * Posts displayData to the UI thread, so callbacks arriving on other threads can call this.
     */
    public final void refreshDisplay()
    {
        UIUtil.runOnUiThread(() -> displayData());
    }


    /**
     * The test id from message 4 is passed along; the 3 given to the callback matches the
     * handler's banner-result case.
     */
    public final void requestTestIdBanner(String s)
    {
        serviceCard.queryTestIdServiceCards(BaseCommonContext.getContext(), bannerCacheTestId, null, s, new MServiceCardTestIdCallBack(3, localHandler));
    }

    /**
     * Deletes the cached banner list and its timestamp for this group before querying, so a stale
     * cache is not reused while the query runs. The device id is empty when no account is signed
     * in. The result arrives as message 4.
     */
    public final void requestBanner()
    {
        SpManager.removeKeys((new StringBuilder()).append("key_story_banner_sp_").append(passGroup).toString(),
                (new StringBuilder()).append("key_story_banner_cache_time_sp_").append(passGroup).toString());
        AccountInfo accountinfo = AccountManager.getInstance().getAccountInfo();
        String s;
        if(accountinfo != null)
            s = accountinfo.getDeviceId();
        else
            s = "";
        serviceCard.queryTestId(BaseCommonContext.getContext(), s, bannerCacheTestId, null, new MServiceCardCallBack(4, localHandler));
    }

    /**
     * A null list reloads the cached list for this group from SpManager; the strings are then
     * parsed into banner beans.
     */
    public final void setBannerCards(List<String> list) {
        if(list == null)
            list = SpManager.getStringList((new StringBuilder()).append("key_story_banner_sp_").append(passGroup).toString());
        cardBannerData = (new CardBannerJsonAdapter()).getDataFromJson(list);
    }

    /**
     * Gets the service-card component and sets up the banner view. It must run before any banner
     * request, because those requests use serviceCard and bannerCacheTestId.
     */
    public final void initViews(String s)
    {
        serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        cardBanner = (CardBanner)findViewById(R.id.key_list_card_banner);
        cardBanner.setUseCache(true);
        cardBanner.setTopMargins(0);
        cardBanner.setCornerImgWidthAndHeight(16F, 328, 140);
        bannerCacheTestId = (new StringBuilder()).append("keylist_banner_").append(s).toString();
        loadBannerFromCacheOrNetwork();
    }

    /**
     * Maps the pass group to an entrance code and a report action id: household 3, organization 5,
     * device 11, hwhousehold 13, campus card 15. Other groups only log, so both values keep their
     * earlier state.
     */
    public final void setGroupActionInfo()
    {
        if(TextUtils.equals("key_household", passGroup))
        {
            entranceType = 3;
            actionId = "action_id_household_whitecard_click_add_button";
        } else
        if(TextUtils.equals("key_organization", passGroup))
        {
            entranceType = 5;
            actionId = "action_id_hotel_whitecard_click_add_button";
        } else
        if(TextUtils.equals("key_device", passGroup))
        {
            entranceType = 11;
            actionId = "action_id_hotel_whitecard_click_add_button";
        } else
        if(TextUtils.equals("key_hwhousehold", passGroup))
        {
            entranceType = 13;
            actionId = "action_id_hwhousehold_whitecard_click_add_button";
        }
        else if(TextUtils.equals("onecard_campuscard", passGroup))
        {
            entranceType = 15;
            actionId = "action_id_onecard_campuscard_click_add_button";
        }
        else
        {
            LogC.info("OpenAccessCardListActivity", (new StringBuilder()).append("error pass group ").append(passGroup).toString());
        }
    }

    /**
     * Observer path for electric-bike cards; it rebuilds the list and refills the bike group,
     * which is redrawn from scratch each time.
     */
    public final void setElectricBikeCards(List<BaseServiceCardBean> list) {
        initElectricBikeCards(new CopyOnWriteArrayList(list));
        electricBikeCardGroup.clearCards();
        electricBikeCardGroup.setGroupTitleVisible(0);
        electricBikeCardGroup.setDisplayNum(electricBikeCards.size());
        electricBikeCardGroup.addAllCards(electricBikeCards);
    }

    /**
     * Gives each bike card the add label, the bike click handler and no marketing dialog. If the
     * activity is finishing, it stops and leaves the list partly filled.
     */
    public final void initElectricBikeCards(List<BaseServiceCardBean> list) {
        LogC.debug("OpenAccessCardListActivity", "initElectricBikeServiceCardData begin", false);
        electricBikeCards.clear();
        AddKeyServiceCard addkeyservicecard;
        for (BaseServiceCardBean baseservicecardbean : list) {
            if (baseservicecardbean instanceof BaseServiceCardBean) {
                // The check above only tests for BaseServiceCardBean, so every element is cast to
                // AddKeyServiceCard here.
                addkeyservicecard = (AddKeyServiceCard) baseservicecardbean;
                addkeyservicecard
                        .setButtonName(getResources().getString(
                                R.string.hw_card_package_add_global));
                if (!isFinishing() && !isDestroyed()) {
                    addkeyservicecard
                            .setClickListener(new ElectricBikeDialogClick());
                    addkeyservicecard.setMarketingDialogInfo(null);
                    electricBikeCards.add(addkeyservicecard);
                    continue;
                }
                LogC.debug("OpenAccessCardListActivity", "mActivity is isFinishing or isDestroyed", false);
                return;
            }
        }
        LogC.debug("OpenAccessCardListActivity", "initElectricBikeServiceCardData end", false);
    }

    /**
     * Keeps only AddKeyServiceCard entries. It skips hwhousehold cards when the
     * "is_support_hw_house_hold" preference is false (it defaults to true). Cards of the
     * "key_car_byd_open" group get their listener from KeyEntranceLogic; all other groups go
     * through dealOtherCard, which can also start automatic adding.
     */
    public final void initServiceCards(List<BaseServiceCardBean> list) {
        LogC.debug("OpenAccessCardListActivity", "initServiceCardData begin", false);
        accessCards.clear();
        AddKeyServiceCard addkeyservicecard;
        for (Iterator itr = list.iterator(); itr.hasNext(); ) {
            BaseServiceCardBean baseservicecardbean = (BaseServiceCardBean) itr.next();
            if ((baseservicecardbean instanceof AddKeyServiceCard)) {
                addkeyservicecard = (AddKeyServiceCard) baseservicecardbean;
                if (AccessCardUtil.isHwHouseHoldCard(addkeyservicecard.getPassTypeId())
                        && !UserCenterPreferences.getInstance(mContext).getBoolean("is_support_hw_house_hold", true)) {
                    LogC.info("OpenAccessCardListActivity", "hwHouseHold is not support");
                } else {
                    addkeyservicecard.setButtonName(getResources().getString(
                            R.string.hw_card_package_add_global));
                    if (TextUtils.equals("key_car_byd_open", passGroup)) {
                        if (keyEntranceLogic != null)
                            keyEntranceLogic.initClickListener(addkeyservicecard);
                    } else {
                        dealOtherCard(addkeyservicecard);
                    }
                    accessCards.add(addkeyservicecard);
                }
            }
        }

        LogC.debug("OpenAccessCardListActivity", "initServiceCardData end", false);
    }

    /**
     * Progress stays on screen once automatic adding has started; otherwise it is cancelled.
     */
    public final void dismissProgress()
    {
        if(!autoAddStarted)
            cancelProgress();
    }

    /**
     * Reports a wishlist jump event and opens the URL in the wallet web view with back navigation
     * enabled; an empty URL only logs.
     */
    public final void jumpToWishlist(String s)
    {
        LogC.debug("OpenAccessCardListActivity", "jumpToAddWishlist begin()", false);
        if(TextUtils.isEmpty(s))
        {
            LogC.debug("OpenAccessCardListActivity", "jumpToAddWishlist wishlistUrl is empty.", false);
            return;
        } else
        {
            LinkedHashMap linkedhashmap = new LinkedHashMap();
            linkedhashmap.put("result_info", "jump to wishlist h5.");
            WalletReportUtil.reportEvent("key_jump_to_wishlist", linkedhashmap);
            WalletWebViewIntentData walletwebviewintentdata = new WalletWebViewIntentData();
            walletwebviewintentdata.setCanGoBack(true);
            walletwebviewintentdata.setTitle(BaseCommonContext.getContext()
                    .getResources().getString(R.string.ac_community_wish));
            walletwebviewintentdata.setUrl(s);
            walletwebviewintentdata.setBizName("wallet_refuel");
            WalletWebViewActivity.launch(BaseCommonContext.getContext(), walletwebviewintentdata);
        }
    }

    /**
     * Ignores fast repeated taps, then opens the first banner card whose service card id equals s2
     * and reports the click with type "2". An unmatched id does nothing.
     */
    public final void onBannerClick(String s, String s1, String s2)
    {
        if(WalletDoubleClickUtil.isFastClick("OpenAccessCardListActivity"))
        {
            LogC.debug("OpenAccessCardListActivity", "isDoubleClick", false);
            return;
        }
        for(int j1 = 0; j1 < cardBannerData.size(); j1++)
            if(TextUtils.equals(s2, cardBannerData.get(j1).getServiceCardId()))
            {
                serviceCard.openServiceCard(this, cardBannerData.get(j1));
                reportBannerClick(cardBannerData.get(j1).getPassTypeIdentifier(), "2", "Car Key, click banner", "click car key banner");
                return;
            }

    }

    /**
     * Single point where cards are drawn: it needs both the language dictionary and a non-empty
     * card list, whichever arrives last triggers the draw. An empty list still ends the progress
     * dialog so loading does not hang.
     */
    public final void displayData()
    {
        if(!languageLoaded)
        {
            LogC.debug("OpenAccessCardListActivity", "displayData language not loaded. ", false);
            return;
        }
        if(ListUtils.isEmpty(cardList))
        {
            LogC.debug("OpenAccessCardListActivity", "displayData card data not loaded. ", false);
            dismissProgress();
            return;
        } else
        {
            initData(cardList);
            dismissProgress();
            displayBanner();
        }
    }

    @Override
    public void onActivityResult(int i1, int j1, Intent intent)
    {
        super.onActivityResult(i1, j1, intent);
        LogC.debug("OpenAccessCardListActivity", (new StringBuilder()).append("[AccessCard] onActivityResult requestCode: ").append(i1).append(" , resultCode: ").append(j1).toString(), false);
        // Request 1007 opens the bike card flow only when the returned exeResult is 0; a missing
        // extra defaults to 1 and is treated as failure.
        if(i1 == 1007)
        {
            if(intent != null && keyEntranceLogic != null && intent.getIntExtra("exeResult", 1) == 0 && AccessCardUtil.isBikeCard(pendingPassTypeId))
                keyEntranceLogic.jumpToOpenBikeCard(pendingPassTypeId, "", false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        LogC.debug("OpenAccessCardListActivity", "onConfigurationChanged", false);
        super.onConfigurationChanged(configuration);
        if(cardBanner != null)
            cardBanner.setConfiguration(configuration);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_open_access_card_list);
        // setContentView comes first because parseIntent may call setTitle and later steps look up
        // views.
        if(!parseIntent())
        {
            LogC.info("OpenAccessCardListActivity", "onCreate: finish---");
            finish();
            return;
        }
        // Both logic objects must exist before any card is processed, since dealOtherCard and
        // autoAddWhiteCard use them.
        whiteCardAddLogic = new WhiteCardAddLogic(this);
        keyEntranceLogic = new KeyEntranceLogic(this);
        keyEntranceLogic.setFlowId(accessCardRequestId);
        accessCardGroup = (AddKeyServiceCardGroup)findViewById(R.id.access_card_list);
        electricBikeCardGroup = (AddKeyServiceCardGroup)findViewById(R.id.electric_bike_card_list);
        unsupportedKeyList = (HwRecyclerView)findViewById(R.id.unsupported_key_list);
        unsupportedTips = findViewById(R.id.unsupported_key_tips);
        setGroupActionInfo();
        // Shown here and ended by dismissProgress once data, an error or an empty list arrives.
        showProgress(getResources().getString(R.string.hwpay_is_loading));
        serveCardVM = (new ViewModelProvider(this)).get(BaseServeCardListVM.class);
        serveCardVM.getServeCardList().observe(this, list -> onCardListChanged(list));
        serveCardVM.getOtherCardList().observe(this, list -> onElectricBikeCardsChanged(list));
        // loadData runs in the background; its result reaches onCardListChanged only through the
        // observers registered just above.
        loadData();
        initViews(passGroup);
        // The language callback sets languageLoaded and redraws; if cards came first, this is what
        // finally draws them.
        KeyEntranceLanguageUtil.queryLanguageDic(new com.huawei.wallet.accesscard.ui.cardlist.KeyEntranceLanguageUtil.KeyEntranceLanguageCallback() {

            @Override
            public void onQuerySuccess()
            {
                setLanguageLoaded(OpenAccessCardListActivity.this, true);
                onLanguageReady(OpenAccessCardListActivity.this);
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Only the "key_car_byd_open" group gets the help menu whose about item is handled in
        // onOptionsItemSelected.
        if(TextUtils.equals("key_car_byd_open", passGroup))
            getMenuInflater().inflate(R.menu.access_common_help, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(cardBanner != null)
        {
            // Auto-scroll is stopped and the adapter released so the banner does not keep running
            // after destruction.
            cardBanner.stopAutoScroll();
            cardBanner.recycleAdapter();
        }
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        // Double taps and the home item skip the about handling, but super still runs, so home
        // navigation is handled by the base class.
        if(!WalletDoubleClickUtil.isDoubleClick(menuitem.getItemId()) && android.R.id.home != menuitem.getItemId())
        {
            if(menuitem.getItemId() == R.id.about_card)
            {
                AccesscardManager.openUrl(CfgUrlManager.getInstance(this).getUrl("carkey.url.about"), this);
                KeyEntranceLogic.reportCarKeyInfoClick("check car key info.");
            }
        } else
        {
            LogC.debug("OpenAccessCardListActivity", "isDoubleClick is true", false);
        }
        boolean flag = super.onOptionsItemSelected(menuitem);
        ViewClickInstrumentation.clickOnMenuItem(this, menuitem);
        return flag;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Data is reloaded on return so added states stay current; the "key_car_byd_open" group is
        // excluded.
        if (!TextUtils.equals("key_car_byd_open", passGroup)) {
            LogC.info("OpenAccessCardListActivity", "[onRestart][loadData]");
            loadData();
        }
    }

    @Override
    public void onResume()
    {
        if(cardBanner != null)
            cardBanner.startAutoScroll();
        super.onResume();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if(cardBanner != null)
            cardBanner.stopAutoScroll();
    }


    public final void onElectricBikeCardsChanged(List list) {
        setElectricBikeCards(list);
        dismissProgress();
    }

    /**
     * Loads the cached banner list first. If the cached timestamp is still valid and the list is
     * non-empty, it only queues a redraw; otherwise it clears the cache and queries the network.
     */
    public final void loadBannerFromCacheOrNetwork()
    {
        setBannerCards(null);
        String s = (new StringBuilder()).append("key_story_banner_cache_time_sp_").append(passGroup).toString();
        if(SpManager.isCacheValid(s) && !ListUtils.isEmpty(cardBannerData))
            localHandler.sendEmptyMessage(1);
        else
            requestBanner();
    }

    /**
     * Plain banner query without a test id; its result comes back as message 3 with the
     * banner-result handling.
     */
    public final void requestBannerRefresh()
    {
        serviceCard.queryServiceCards(BaseCommonContext.getContext(), bannerCacheTestId, null, new MServiceCardCallBack(3, localHandler));
    }

    /**
     * Shows a wishlist link when KeyEntranceLogic allows it for the group, otherwise hides it. The
     * link text is the wishlist title resource with the wishlist substring marked as clickable.
     * The URL key is "carkey.url.wishlist" for "key_car_byd_open" and the group plus "_wish_list"
     * otherwise, for example "key_household_wish_list".
     */
    public final void setupWishlistLink(final String group)
    {
        final TextView jumpWishlistTv = (TextView)findViewById(R.id.jump_wishlist);
        if(KeyEntranceLogic.isShowWishlist(group))
        {
            jumpWishlistTv.setVisibility(View.VISIBLE);
            LocalLinkMovementMethod localLinkMovementMethod = LocalLinkMovementMethod.getInstance();
            localLinkMovementMethod.setLinkColor(getResources().getColor(R.color.wt_license_click_h5));
            jumpWishlistTv.setMovementMethod(localLinkMovementMethod);

            int wishlistJumpTitle = R.string.wishlist_jump_title;
            final String getWishlist = getString(R.string.substring_wishlist);
            String wishlistJumpTitle2 = getString(wishlistJumpTitle, getWishlist);
            SpannableString spannableString = new SpannableString(wishlistJumpTitle2);
            SpanUtil.markTexts(spannableString, new String[] { getWishlist });
            int themeColor = getApplication().getResources().getColor(R.color.wallet_revision_theme_color);

            final String wishlistUrl = CfgUrlManager.getInstance(this)
                    .getUrl(TextUtils.equals(group, "key_car_byd_open")
                            ? "carkey.url.wishlist" : group + "_wish_list");
            SpanUtil.setClickableText(spannableString, themeColor, new com.huawei.wallet.util.SpanUtil.TextClickListener()
            {
                @Override
                public void onClick(String time)
                    {
                    // Only a click on the marked wishlist substring opens the URL; other clicked
                    // text is logged.
                    if (TextUtils.equals(getWishlist, time))
                        openWishlistUrl(OpenAccessCardListActivity.this, wishlistUrl);
                    else
                        LogC.debug("OpenAccessCardListActivity",
                                "unlinked string click", false);
                }
            }, getWishlist);
            jumpWishlistTv.setText(spannableString);
        }
        else
        {
            jumpWishlistTv.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a heartbeat report for a banner click: the activity class name, the fixed value "14",
     * the pass type, the click type, the event name and action text, and "0" in field 9.
     */
    public final void reportBannerClick(String s, String s1, String s2, String s3)
    {
        WalletHeartReportBean walletheartreportbean = new WalletHeartReportBean();
        walletheartreportbean.setReportValue11(getClass().getName());
        walletheartreportbean.setReportValue1(String.valueOf(14));
        walletheartreportbean.setReportValue7(s);
        walletheartreportbean.setReportValue13(s1);
        walletheartreportbean.setReportValue14(s2);
        walletheartreportbean.setReportValue9("0");
        walletheartreportbean.setReportValue8(s3);
        NfcHianalyticsUtil.reportHeartBeat(BaseCommonContext.getContext(), walletheartreportbean, "carkey_banner");
    }

    /**
     * The extended-service switch has priority: when it is off the banner is always hidden,
     * whatever visibility was asked for.
     */
    public final void setBannerVisibility(CardBanner cardbanner, int j1)
    {
        if(cardbanner == null)
            return;
        if(!ExtendServiceUtil.getInstance(BaseCommonContext.getContext()).isEnabled())
        {
            cardbanner.setVisibility(View.GONE);
            return;
        } else
        {
            cardbanner.setVisibility(j1);
        }
    }

    /**
     * For bike cards with an existing pass, it sets the button from the first pass found. If the
     * card is claimed (card info is present) and the isActive attribute is "true", the label is
     * "look up"; claimed but not active gives "write card"; unclaimed gives "add". The button is
     * then enabled. Without a pass, the card is left unchanged.
     */
    public final void setBikeCardButtonState(AddKeyServiceCard addkeyservicecard, String s)
    {
        if(AccessCardUtil.isBikeCard(s) && addkeyservicecard != null)
        {
            List<IPassData> list = (new IPassManagerImpl()).queryPassesByTypeId(s);
            if(!ListUtils.isEmpty(list))
            {
                boolean flag = TextUtils.equals("true", WhiteCardUtils.getPassAttribute(list.get(0).getPassType(), list.get(0).getPassId(), "isActive"));
                boolean flag1;
                if(WalletTaManager.getInstance(mContext).getCardInfo(list.get(0).getPassId()) != null)
                    flag1 = true;
                else
                    flag1 = false;
                LogC.debug("OpenAccessCardListActivity", (new StringBuilder()).append("[AccessCard] bike card isActive = ").append(flag).append(", isClaimed = ").append(flag1).toString(), false);
                if(flag1)
                {
                    String s1;
                    if(flag)
                        s1 = mContext.getString(R.string.wc_look_up);
                    else
                        s1 = mContext.getString(R.string.bike_write_card);
                    addkeyservicecard.setButtonName(s1);
                } else
                {
                    addkeyservicecard.setButtonName(mContext.getString(R.string.add_title));
                }
                addkeyservicecard.setButtonEnable(true);
            }
        }
    }

    /**
     * Only groups where isBydEntrance is true show unsupported keys; other groups hide the tips.
     * Each unsupported card is marked to show its favor control and shown in a non-scrolling
     * vertical list, and the tips are hidden when none remain.
     */
    public final void showUnsupportedKeys(List<BaseServiceCardBean> list)
    {
        if(!KeyEntranceLogic.isBydEntrance(passGroup))
        {
            unsupportedTips.setVisibility(View.GONE);
            return;
        } else
        {
            ArrayList arraylist = new ArrayList();
            for(BaseServiceCardBean bean : list)
            {
                if(!(bean instanceof AddKeyServiceCard))
                    continue;
                AddKeyServiceCard card = (AddKeyServiceCard)bean;
                card.setShowFavor(true);
                arraylist.add(card);
            }

            if(ListUtils.isEmpty(arraylist))
            {
                unsupportedTips.setVisibility(View.GONE);
            } else
            {
                unsupportedTips.setVisibility(View.VISIBLE);
                LogC.info("OpenAccessCardListActivity", (new StringBuilder()).append("showUnsupportKeyList, unsupport size = ").append(arraylist.size()).toString());
                // Vertical scrolling is turned off so the list lays out at full height inside the
                // page's own scrolling container.
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, 1, false) {

                    @Override
                    public boolean canScrollVertically()
                    {
                        return false;
                    }
                };
                unsupportedKeyList.setLayoutManager(layoutManager);
                unsupportedKeyList.setNestedScrollingEnabled(false);
                unsupportedKeyList.setHasFixedSize(true);
                adapter = new KeyEntranceAdapter(this, arraylist, passGroup);
                adapter.setShowReadCardTag(false);
                adapter.setVerticalPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.padding_l));
                unsupportedKeyList.setAdapter(adapter);
                // The spacing decoration is added only once, because this method can run again on
                // each redraw and would otherwise stack spacing.
                if(unsupportedKeyList.getItemDecorationCount() == 0)
                {
                    int j1 = mContext.getResources().getDimensionPixelOffset(R.dimen.common_margin_12dp);
                    unsupportedKeyList.addItemDecoration(new SpaceItemDecoration(0, j1, 0, 2));
                }
            }
        }
    }

    /**
     * Sorts campus cards in place by ascending sort number, then by title. For example, sort
     * numbers 2 and 5 compare as -3, so the card numbered 2 comes first; two cards numbered 4 are
     * ordered by title. Other groups are returned as is.
     */
    public final List<BaseServiceCardBean> sortCampusCards(List<BaseServiceCardBean> list)
    {
        if(!TextUtils.equals("onecard_campuscard", passGroup))
            return list;
        list.sort(new Comparator<BaseServiceCardBean>() {
            @Override
            public int compare(BaseServiceCardBean baseservicecardbean, BaseServiceCardBean baseservicecardbean1) {
                if (!(baseservicecardbean instanceof AddKeyServiceCard)
                        || !(baseservicecardbean1 instanceof AddKeyServiceCard))
                    return 1;
                AddKeyServiceCard addkeyservicecard = (AddKeyServiceCard) baseservicecardbean;
                AddKeyServiceCard addkeyservicecard1 = (AddKeyServiceCard) baseservicecardbean1;
                int i1 = addkeyservicecard.getCampusDialogInfo().getSortNum();
                int j1 = addkeyservicecard1.getCampusDialogInfo().getSortNum();
                if (i1 != j1)
                    return i1 - j1;
                else
                    return addkeyservicecard.getTitle().compareTo(addkeyservicecard1.getTitle());
            }
        });
        return list;
    }

}
