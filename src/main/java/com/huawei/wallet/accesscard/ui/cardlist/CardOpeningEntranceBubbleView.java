/*
 * Builds and refreshes a bubble panel that shows, for one key entrance type at a time, up to two
 * add-card entries, a "show all" link and a horizontal playbook row. Callers pass in entrance
 * beans, and each entrance type derived from them is fetched on a thread pool. Access cards come
 * through a data manager that signals the handler with message 5; other types come through
 * LocalServerCallBack. Processed cards are cached in two synchronized maps keyed by entrance type,
 * and displayData draws only the current type on the UI thread once both the language dictionary
 * and that type's list are present.
 */
package com.huawei.wallet.accesscard.ui.cardlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.adapter.AddKeyJsonObjectAdapter;
import com.huawei.wallet.accesscard.business.access.data.AcServiceCardDataManager;
import com.huawei.wallet.accesscard.business.access.data.AccessM1CardCallBack;
import com.huawei.wallet.accesscard.business.access.data.DoorCardServiceDataManager;
import com.huawei.wallet.accesscard.logic.KeyEntranceLogic;
import com.huawei.wallet.accesscard.ui.FeaturedVideoListActivity;
import com.huawei.wallet.accesscard.ui.cardlist.adapter.KeyEntranceAdapter;
import com.huawei.wallet.accesscard.ui.cardlist.adapter.KeyPlaybookAdapter;
import com.huawei.wallet.accesscard.ui.entity.AddKeyServiceCard;
import com.huawei.wallet.accesscard.ui.entity.CardOpenEntranceBean;
import com.huawei.wallet.accesscard.ui.entity.MarketingDialogInfo;
import com.huawei.wallet.accesscard.ui.optimization.IServiceCardClickCallback;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.Constants;
import com.huawei.wallet.accesscard.util.HotelCardUtils;
import com.huawei.wallet.accesscard.util.WhiteCardAddLogic;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.SpaceItemDecoration;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.usercenter.walletcard.accesscard.OpenAccessCardListActivity;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CardOpeningEntranceBubbleView implements IServiceCardClickCallback {
    /**
     * Cap on entries per bubble. dispatchServiceCardBeans stops at this many kept cards, and
     * addAccessCardGroup examines only this many source items.
     */
    public static final int MAX_ITEM_COUNT = 2;
    public static final String TAG = "CardOpeningEntranceBubbleView";
    /**
     * What the handler reacts to. queryMifareBlankCard sends the same value as the literal 5, and
     * AcServiceCardDataManager receives this constant so it can trigger addAccessCardGroup after
     * querying.
     */
    public static final int MSG_REFRESH_ACCESS_CARD_GROUP = 5;
    public WhiteCardAddLogic whiteCardAddLogic;
    public JumpOpenCardMnanager jumpOpenCardManager;
    public final Activity activity;
    public Context context;
    public View rootView;
    public HwRecyclerView entranceRecycler;
    public KeyEntranceAdapter entranceAdapter;
    public View showAllView;
    public View playbookTitleLayout;
    public TextView playbookTitleText;
    public HwRecyclerView playbookRecycler;
    public KeyPlaybookAdapter playbookAdapter;
    public KeyEntranceLogic keyEntranceLogic;
    /**
     * Flow id read from the intent. It is passed to both JumpOpenCardMnanager and KeyEntranceLogic
     * so that card opening and entrance logic share it.
     */
    public long accessCardRequestId;
    /**
     * Set by the language dictionary callback; until then displayData returns without drawing
     * anything.
     */
    public boolean isLanguageLoaded;
    public CardOpenEntranceBean cardOpenEntranceBean;
    public String keyEntranceType;
    public boolean isFromSmartLife;
    public String passTypeId;
    /**
     * While true, cancelLoadingProgress leaves the activity's progress indicator up;
     * autoAddWhiteCard sets it when it starts an automatic add.
     */
    public boolean isAddingCard = false;
    /**
     * One-shot trigger for automatically adding the card whose pass type id came in the intent;
     * autoAddWhiteCard clears it on the first match so the add starts only once.
     */
    public boolean autoEntranceFlag = false;

    /**
     * keyEntranceType
     *
     * @see KeyEntranceLogic
     */
    public Map<String, List<AddKeyServiceCard>> entranceCardMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * Parallel to entranceCardMap, keyed by entrance type: true when more eligible cards existed
     * than MAX_ITEM_COUNT, which makes the show-all view visible. Access cards always store false.
     */
    public Map<String, Boolean> entranceHasMoreMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * Full playbook list last passed to displayOnePagePlaybook. displayData re-filters it for the
     * current entrance type whenever it redraws.
     */
    public List<BaseServiceCardBean> playbookList = new ArrayList<>();
    public List<String> playbookVideoList = new ArrayList<>();

    public List<CardOpenEntranceBean> cardOpenEntranceBeanList = new ArrayList<>();

    /**
     * Recorded by the marketing click listener so that retryLastLoad can repeat a bike-card jump.
     */
    public String lastClickedPassTypeId = "";

    /**
     * Built without an explicit Looper, so messages run on the looper of the thread that
     * constructs this view. Returning false lets the message fall through to Handler's own
     * handling, which is empty here.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH_ACCESS_CARD_GROUP) {
                addAccessCardGroup();
            }
            return false;
        }

    });

    /**
     * When the activity or the application context is null, construction stops early and no views,
     * logic helpers or intent data are set up. Views are initialized before intent data, so
     * keyEntranceLogic is still null at that moment; this is why the adapter click callback checks
     * it.
     */
    public CardOpeningEntranceBubbleView(Activity activity, View rootView) {
        this.activity = activity;
        if (activity == null) {
            LogC.infoWithFlag(TAG, "mActivity is null.", false);
            return;
        }
        this.context = BaseCommonContext.getContext();
        if (this.context == null) {
            LogC.infoWithFlag(TAG, "mContext is null.", false);
            return;
        }
        this.rootView = rootView;
        initViews();
        initIntentData();
    }

    /**
     * Asks whether the device supports blank access cards. On support, message 5 makes
     * addAccessCardGroup run again, rebuilding the access-card group that was cut short; on no
     * support, it only logs.
     */
    private void queryMifareBlankCard() {
        LogC.infoWithFlag(TAG, "getMifareBlankCardControl Mifare Blank Card. ", false);
        AcServiceCardDataManager.getInstance().getMifareBlankCardData(this.activity, new AccessM1CardCallBack() {
            @Override
            public void onSupported() {
                LogC.infoWithFlag(TAG, "getMifareBlankCardControl This device support Mifare Blank Card. ", false);
                CardOpeningEntranceBubbleView.this.handler.sendEmptyMessage(5);
            }

            @Override
            public void onUnsupported() {
                LogC.infoWithFlag(TAG, "getMifareBlankCardControl This device does not support Mifare Blank Card. ", false);
            }
        });
    }

    /**
     * Two launch sources use different extras. From smart life, the pass type id is read from
     * "passTypeId", the auto-entrance flag is forced on, and the request id is read with a safe
     * long getter. Otherwise "auto_entrance_passTypeId" and "mAccessCardRequestId" are used, and
     * the flag comes from the extra, defaulting to false. Both missing ids default to 0.
     */
    private void initIntentData() {
        SafeIntent intent = new SafeIntent(this.activity.getIntent());
        this.isFromSmartLife = intent.getBooleanExtra("is_from_smart_life", false);
        Constants.setCloseFlag(this.isFromSmartLife);
        this.autoEntranceFlag = intent.getBooleanExtra("auto_entrance_flag", false);
        if (this.isFromSmartLife) {
            this.passTypeId = intent.getStringExtra("passTypeId");
            this.autoEntranceFlag = true;
            this.accessCardRequestId = SecureCommonUtil.getSafeLongExtra(intent, "access_card_issue_request_id", 0L);
        } else {
            this.passTypeId = intent.getStringExtra("auto_entrance_passTypeId");
            this.accessCardRequestId = intent.getLongExtra("mAccessCardRequestId", 0L);
        }
        // Helpers are created after the request id is known, because both the open-card manager
        // and the entrance logic are handed that id.
        this.jumpOpenCardManager = new JumpOpenCardMnanager(this.activity, this.accessCardRequestId);
        this.whiteCardAddLogic = new WhiteCardAddLogic(this.activity);
        this.keyEntranceLogic = new KeyEntranceLogic(this.activity);
        this.keyEntranceLogic.setServiceCardClickCallback(this);
        this.keyEntranceLogic.setFlowId(this.accessCardRequestId);
    }

    private void initViews() {
        this.entranceRecycler = (HwRecyclerView) this.rootView.findViewById(R.id.key_entrance_recycler);
        // Vertical scrolling is turned off, so the entrance list never scrolls by itself inside
        // the bubble.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL,
                false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        entranceRecycler.setLayoutManager(layoutManager);
        entranceAdapter = new KeyEntranceAdapter(this.activity, new ArrayList<>(), "");
        entranceRecycler.setAdapter(entranceAdapter);
        // Decoration is added only when none is attached yet, so repeated setup does not stack
        // extra spacing.
        if (entranceRecycler.getItemDecorationCount() == 0) {
            entranceRecycler.addItemDecoration(new KeyEntranceAdapter.KeyEntranceItemDecoration());
        }
        entranceAdapter.setItemClickCallback((addKeyServiceCard) -> {
            if (CardOpeningEntranceBubbleView.this.keyEntranceLogic != null) {
                CardOpeningEntranceBubbleView.this.keyEntranceLogic.onAddCardClick(addKeyServiceCard);
            }
        });

        // Display depends on localized strings: the flag is set and a redraw posted only after the
        // dictionary query calls back, and displayData ignores calls made before that.
        KeyEntranceLanguageUtil.queryLanguageDic(() -> {
            isLanguageLoaded = true;
            postDisplayData();
        });

        showAllView = rootView.findViewById(R.id.bubble_show_all);
        TextView showAllText = rootView.findViewById(R.id.show_all_text);
        showAllText.setText(ResourceUtil.getString17("huaweicard_consume_view"));
        // Opens the full card list for the current entrance only after ensureLoggedIn succeeds.
        // The title comes from cardOpenEntranceBean, which is set by setCardOpenEntranceBean.
        showAllView.setOnClickListener(v -> {
            if (keyEntranceLogic != null && keyEntranceLogic.ensureLoggedIn()) {
                Intent intent = new Intent(activity, OpenAccessCardListActivity.class);
                intent.putExtra("passGroupTitle", cardOpenEntranceBean.getTitle());
                intent.putExtra("passGroup", keyEntranceType);
                SafeStartActivityUtil.startActivityPlain(activity, intent);
            }
        });

        playbookTitleLayout = rootView.findViewById(R.id.key_playbook_title_layout);
        playbookTitleText = rootView.findViewById(R.id.tv_key_playbook_title);
        playbookRecycler = (HwRecyclerView) rootView.findViewById(R.id.key_playbook_recycler);
        LinearLayoutManager playbookLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        playbookRecycler.setLayoutManager(playbookLayoutManager);
        playbookAdapter = new KeyPlaybookAdapter(activity, new ArrayList<>());
        playbookAdapter.setPreloadEnabled(true);
        playbookRecycler.setAdapter(playbookAdapter);
        if (playbookRecycler.getItemDecorationCount() == 0) {
            // Spacing between playbook items is half of the padding_m dimension.
            playbookRecycler.addItemDecoration(new SpaceItemDecoration(
                    context.getResources().getDimensionPixelOffset(R.dimen.padding_m) / 2, 0, 0, 3));
        }
        // The playbook row starts hidden; displayOnePagePlaybook shows it only when cards match
        // the current entrance type.
        hidePlaybook();
        // 绑定"更多玩法"点击
        rootView.findViewById(R.id.key_playbook_more_layout).setOnClickListener(v -> {
            Intent intent = new Intent(activity, FeaturedVideoListActivity.class);
            intent.putExtra("title", playbookTitleText.getText());
            intent.putExtra("key_entrance_type", keyEntranceType);
            // putStringArrayListExtra needs an ArrayList. If setPlaybookData stored another List
            // type, the video list extra is simply left out.
            if (playbookVideoList instanceof ArrayList) {
                intent.putStringArrayListExtra("video_list_data", (ArrayList<String>) playbookVideoList);
            }
            SafeStartActivityUtil.startActivityPlain(activity, intent);
        });
    }

    private void cancelLoadingProgress() {
        // The progress indicator is dismissed only when no automatic card add is in progress and
        // the host is a BaseActivity.
        if (!this.isAddingCard && (this.activity instanceof BaseActivity)) {
            ((BaseActivity) this.activity).cancelProgress();
        }
    }
    /**
     * Fetches cards for one entrance type. If not forced and a non-empty list is already cached,
     * no request is made; the cache is redrawn only when that type is the current one. An empty
     * cached list counts as not loaded, so it is requested again.
     */
    private void loadData(String keyEntranceType, boolean isForceLoad) {

        if (!isForceLoad && hasLoadedEntranceData(keyEntranceType)) {
            LogC.infoWithFlag(TAG, "loadData :has been loaded. keyEntranceType = " + keyEntranceType,
                    false);
            if (TextUtils.equals(keyEntranceType, this.keyEntranceType)) {
                postDisplayData();
            }
            return;
        }
        LogC.infoWithFlag(TAG, "loadData keyEntranceType = " + keyEntranceType, false);
        WalletRunnable runnable = new WalletRunnable() {
            @Override
            public void run() {
                // Access cards report through the handler with MSG_REFRESH_ACCESS_CARD_GROUP,
                // which leads to addAccessCardGroup. "key_hwhousehold" is requested as
                // "key_household", but its callback still carries "key_hwhousehold", so results
                // are cached under the entrance type rather than under the request name. Every
                // other type is requested under its own name.
                switch (keyEntranceType) {
                    case "key_accesscard":
                        AcServiceCardDataManager.getInstance().queryAccessServiceCards(
                                CardOpeningEntranceBubbleView.this.context,
                                CardOpeningEntranceBubbleView.this.handler, MSG_REFRESH_ACCESS_CARD_GROUP);
                        break;
                    case "key_hwhousehold":
                        DoorCardServiceDataManager.getInstance().requestServiceCard(CardOpeningEntranceBubbleView.this.context,
                                "key_household",
                                new LocalServerCallBack(activity, keyEntranceType));
                        break;
                    default:
                        DoorCardServiceDataManager.getInstance().requestServiceCard(CardOpeningEntranceBubbleView.this.context,
                                keyEntranceType,
                                new LocalServerCallBack(activity, keyEntranceType));
                        break;
                }

            }
        };
        ThreadPoolFactory.executeByType(10010, TAG, "callSuccess", runnable);
    }

    /**
     * Overrides the button only for bike pass types with at least one stored pass, using the first
     * main or sub pass. Claimed and active shows "look up", claimed and inactive shows "write
     * card", and not claimed shows "add". In each of these cases the button is enabled.
     */
    private void setBikeCardButton(AddKeyServiceCard addKeyServiceCard, String passTypeId) {
        if (AccessCardUtil.isBikeCard(passTypeId) && this.activity != null && addKeyServiceCard != null) {
            List<IPassData> mainAndSubPassDataList = new IPassManagerImpl().getMainSubPassDataByType(passTypeId);
            if (!ListUtils.isEmpty(mainAndSubPassDataList)) {
                IPassData bikeCard = mainAndSubPassDataList.get(0);
                // Active only when the stored "isActive" extra is exactly the string "true"; a
                // missing value counts as inactive.
                boolean isBikeActive = TextUtils.equals("true", WhiteCardUtils.getPassExtraValue(
                        bikeCard.getPassType(), bikeCard.getPassId(), "isActive"));
                // Claimed means WalletTaManager returns a card for this pass id.
                boolean isBIkeClaimed = (WalletTaManager.getOrInitInstance(context).getCardByName(
                        bikeCard.getPassId()) != null);
                LogC.infoWithFlag(TAG, "[AccessCard] bike card isActive = " + isBikeActive
                        + ", isClaimed = " + isBIkeClaimed + ", passType = " + passTypeId, false);
                if (isBIkeClaimed) {
                    addKeyServiceCard.setButtonName(isBikeActive ? this.activity.getString(R.string.wc_look_up)
                            : this.activity.getString(R.string.bike_write_card));
                } else {
                    addKeyServiceCard.setButtonName(this.context.getString(R.string.add_title));
                }
                addKeyServiceCard.setButtonEnable(true);
            }
        }
    }

    /**
     * Rebuilds the cached access-card group from the data manager. Runs on the handler's thread
     * when message 5 arrives.
     */
    private void addAccessCardGroup() {
        LogC.infoWithFlag(TAG, "addAccessCardGroup ", false);
        String userId = AccountManager.getInstance().getAccountInfo2().getUserId();
        String tailStr = null;
        // Only ids longer than one character yield a tail. For example, userId "u1234" gives tail
        // "4"; a null or one-character id leaves tail null, which makes shouldFilterBlankCard drop
        // every blank card.
        if (userId != null && userId.length() > 1) {
            tailStr = userId.substring(userId.length() - 1);
            LogC.infoWithFlag(TAG, "addAccessCardGroup The tail is " + tailStr, false);
        }
        List<AddKeyServiceCard> addKeyServiceCardList = new ArrayList<>();
        // 出入卡
        List<BaseServiceCardBean> accessItemData = AcServiceCardDataManager.getInstance()
                .getAccessServiceCardListWithPicUrl(BaseCommonContext.getContext());
        LogC.infoWithFlag(TAG, "addAccessCardGroup accessItemData " + KeyEntranceLogic.describeList(accessItemData), false);
        // Only the first MAX_ITEM_COUNT source items are examined, so a skipped item is not
        // replaced by a later one. For example, if item 0 is a filtered blank card and items 1 and
        // 2 are valid, only item 1 is shown.
        for (int i = 0; i < accessItemData.size() && i < MAX_ITEM_COUNT; i++) {
            BaseServiceCardBean serviceCardBean = accessItemData.get(i);
            AddKeyServiceCard accessCardItem = null;
            if (serviceCardBean instanceof AddKeyServiceCard) {
                accessCardItem = (AddKeyServiceCard) serviceCardBean;
            } else {
                accessCardItem = new AddKeyServiceCard();
                LogC.errorWithFlagRaw(TAG, "addAccessCardGroupNext: serviceCardBean is not instanceof AddKeyServiceCard", false);
            }
            if (TextUtils.isEmpty(accessCardItem.getTitle())) {
                LogC.infoWithFlag(TAG, "addAccessCardGroupNext accessCardItem.getTitle() is null and index = " + i, false);
            }
            accessCardItem.setButtonEnable(true);
            String passTypeId = accessCardItem.getPassTypeId();
            // Marketing dialog and second content line are cleared, so access-card entries show
            // neither.
            accessCardItem.setMarketingDialogInfo(null);
            accessCardItem.setNewAccess(true);
            accessCardItem.setContent2(null);
            int supportBlankValue = AccessCardUtils.getSupportBlankValue(BaseCommonContext.getContext());
            // A support value of -2 triggers the device query and stops the loop; the partial list
            // is still stored below, and a supported reply reruns this method. For the blank card
            // type, any value other than 0, or a failed tail match, skips just that item.
            if (supportBlankValue == -2) {
                queryMifareBlankCard();
                break;
            } else if (TextUtils.equals("hwpass.ac.blankcard", passTypeId) && (supportBlankValue != 0
                    || shouldFilterBlankCard(accessCardItem, tailStr))) {
                LogC.info(TAG, "PassTypeID = " + passTypeId + ", Filter blankcard entrance, supportBlankFlag = " + supportBlankValue);
                continue;
            }
            addKeyServiceCardList.add(accessCardItem);
        }
        // Stored even when empty, so displayData can draw an empty group, while
        // hasLoadedEntranceData still reports it as not loaded.
        this.entranceHasMoreMap.put("key_accesscard", false);
        this.entranceCardMap.put("key_accesscard", addKeyServiceCardList);
        if (TextUtils.equals("key_accesscard", keyEntranceType)) {
            postDisplayData();
        }
    }

    /**
     * Cache writers call this from worker or handler threads; displayData touches views, so it is
     * always posted to the UI thread.
     */
    private void postDisplayData() {
        UIUtil.runOnUiThread(() -> displayData());
    }

    /**
     * Returns true to hide a blank card. That happens when there is no user tail, or when the card
     * lists tails and none contains the user's. For example, tail "7" keeps a card with "3,7" and
     * hides one with "3,5"; a card with no tail list is kept whenever a user tail exists.
     */
    public final boolean shouldFilterBlankCard(AddKeyServiceCard accessCardItem, String tail) {
        return tail == null || (accessCardItem.getUserIdTail() != null &&
                !accessCardItem.getUserIdTail().contains(tail));
    }

    /**
     * True only for a cached, non-empty list. loadData relies on this to skip refetching.
     */
    public final boolean hasLoadedEntranceData(String keyEntranceType) {
        return entranceCardMap != null && entranceCardMap.containsKey(keyEntranceType)
                && !ListUtils.isEmpty(entranceCardMap.get(keyEntranceType));
    }

    @Override
    public void onServiceCardClick(AddKeyServiceCard addKeyServiceCard) {
        LogC.infoWithFlag(TAG, "notifyServiceCardClick begin", false);
        if (this.activity == null || this.jumpOpenCardManager == null) {
            LogC.infoWithFlag(TAG, "notifyServiceCardClick begin mJumpOpenCardMnanager|mActivity is null", false);
            return;
        }
        if (WalletDoubleClickUtil.isDoubleClick(TAG, 1600L)) {
            LogC.infoWithFlag(TAG, "isDoubleClick", false);
            return;
        }
        this.jumpOpenCardManager.startAddAccessCard(addKeyServiceCard.getPassTypeId(),
                addKeyServiceCard.getAuthKey());
    }

    /**
     * Repeats the last jump only when the last marketing click was on a bike card; other pass
     * types do nothing.
     */
    public void retryLastLoad() {
        if (this.keyEntranceLogic == null) {
            return;
        }
        if (AccessCardUtil.isBikeCard(this.lastClickedPassTypeId) && this.keyEntranceLogic != null) {
            this.keyEntranceLogic.jumpToOpenBikeCard(this.lastClickedPassTypeId, "", false);
        }
    }

    /**
     * Draws the current entrance type from the cache. It needs the language dictionary and a cache
     * entry for that type; containsKey lets an empty stored list through and draw an empty bubble.
     */
    public final void displayData() {
        if (!this.isLanguageLoaded) {
            LogC.infoWithFlag(TAG, "displayData language not loaded. ", false);
            return;
        }
        if (!this.entranceCardMap.containsKey(this.keyEntranceType)) {
            LogC.infoWithFlag(TAG, "displayData key entrance data not loaded. ", false);
            return;
        }
        List<AddKeyServiceCard> keyEntranceData = this.entranceCardMap.get(keyEntranceType);
        entranceAdapter.refreshData(this.keyEntranceType, keyEntranceData);
        LogC.infoWithFlag(TAG, "displayData, keyEntranceType = " + this.keyEntranceType
                + ",display item " + KeyEntranceLogic.describeList(keyEntranceData), false);

        // 更多电子钥匙
        boolean hasMore = this.entranceHasMoreMap.getOrDefault(keyEntranceType, false);
        showAllView.setVisibility(hasMore ? View.VISIBLE : View.GONE);

        // Progress is cancelled only once the current type's fetched list is stored.
        cancelLoadingProgress();

        // 玩法
        String keyTitle = KeyEntranceLogic.getEntranceSubString(keyEntranceType);
        // The playbook title embeds a per-type substring from KeyEntranceLogic, so it changes with
        // the entrance type even when no playbook is shown.
        this.playbookTitleText.setText(this.context.getString(R.string.key_playbook_title, keyTitle));
        LogC.infoWithFlag(TAG, "displayData, keyEntranceType = " + this.keyEntranceType
                + ",playbook " + KeyEntranceLogic.describeList(playbookList), false);
        // Re-filters the stored playbook for the current type, so switching types also refreshes
        // the playbook row.
        if (!ListUtils.isEmpty(playbookList)) {
            displayOnePagePlaybook(playbookList);
        }
    }

    /**
     * 加载所有可能的入口信息
     */
    public final void loadAllEntranceData() {
        // Clearing the cache makes every type refetch, and forced loads below skip the cache check
        // anyway.
        entranceCardMap.clear();

        // Each bean that maps to a non-empty entrance type is fetched. The first such type becomes
        // current only when no current type is set yet, so a reload keeps the type already chosen.
        for (CardOpenEntranceBean entranceBean : cardOpenEntranceBeanList) {
            String keyEntranceType = KeyEntranceLogic.getKeyEntranceType(entranceBean, isFromSmartLife, passTypeId);
            if (TextUtils.isEmpty(keyEntranceType)) {
                continue;
            }
            loadData(keyEntranceType, true);
            if (TextUtils.isEmpty(this.keyEntranceType)) {
                LogC.infoWithFlag(TAG, "loadAllEntranceData, init key entrance type:" + keyEntranceType, false);
                setCardOpenEntranceBean(entranceBean);
            }
        }
    }

    public void notifyPlaybookChanged() {
        if (playbookAdapter != null) {
            playbookAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Public entry for a full refresh: the cache is cleared and every entrance type is fetched
     * again.
     */
    public void reloadAllEntranceData() {
        loadAllEntranceData();
    }

    /**
     * Wires click handling for a card's marketing dialog; cards without dialog info get no
     * listeners. One listener is shared by the card and the dialog's match button, so both behave
     * the same.
     */
    public final void bindMarketingDialog(String aid, AddKeyServiceCard card) {
        if (card == null) {
            return;
        }
        MarketingDialogInfo dialogInfo = card.getMarketingDialogInfo();
        if (dialogInfo == null) {
            return;
        }

        // Disabled buttons only log. Otherwise the user must be logged in; the pass type is then
        // recorded for retryLastLoad and the item click is forwarded with the entrance type
        // current at click time.
        View.OnClickListener clickListener = (v) -> {
            if (!v.isEnabled()) {
                LogC.errorWithFlag(TAG, "button can not click", false);
                return;
            }
            if (keyEntranceLogic != null && keyEntranceLogic.ensureLoggedIn()) {
                lastClickedPassTypeId = card.getPassTypeId();
                keyEntranceLogic.onItemClick(card, aid, keyEntranceType);
            }
        };
        card.setClickListener(clickListener);

        dialogInfo.setMatchButListener(clickListener);

        // The shopping-cart action is also gated on login.
        dialogInfo.setShoppingCartListener((v) -> {
            if (keyEntranceLogic != null && keyEntranceLogic.ensureLoggedIn()) {
                keyEntranceLogic.onShoppingCartClick(card);
            }
        });
    }

    /**
     * 输入入口的信息
     *
     * @param cardOpenEntranceBean CardOpenEntranceBean
     */
    public void setCardOpenEntranceBean(CardOpenEntranceBean cardOpenEntranceBean) {
        if (cardOpenEntranceBean == null) {
            return;
        }
        this.cardOpenEntranceBean = cardOpenEntranceBean;
        LogC.infoWithFlag(TAG, "setCardOpenEntranceBean PassTypeID = "
                + this.cardOpenEntranceBean.getPassType(), false);
        keyEntranceType = KeyEntranceLogic.getKeyEntranceType(cardOpenEntranceBean, isFromSmartLife, passTypeId);
        loadData(keyEntranceType, false);
    }

    /**
     * Empty or null lists are ignored and the previous list stays. Otherwise the list reference is
     * stored and every entrance is reloaded.
     */
    public void setCardOpenEntranceBeanList(List<CardOpenEntranceBean> cardOpenEntranceBean) {
        LogC.infoWithFlag(TAG, "setCardOpenEntranceBeanList:"
                + KeyEntranceLogic.describeList(cardOpenEntranceBean), false);
        if (ListUtils.isEmpty(cardOpenEntranceBean)) {
            return;
        }
        this.cardOpenEntranceBeanList = cardOpenEntranceBean;
        loadAllEntranceData();
    }

    /**
     * Both lists must be non-empty; otherwise the playbook row is hidden. The video ids go to the
     * adapter and to the "more" screen. Cards are shown only when a current entrance type exists.
     */
    public void setPlaybookData(List<String> videoList, List<BaseServiceCardBean> allPlaybook) {
        if (ListUtils.isEmpty(videoList) || ListUtils.isEmpty(allPlaybook)) {
            hidePlaybook();
            return;
        }
        this.playbookVideoList = videoList;
        LogC.infoWithFlag(TAG, "setKeyPlaybookData, all playbook " + KeyEntranceLogic.describeList(playbookVideoList), false);
        if (playbookAdapter != null) {
            playbookAdapter.setItemIds(videoList);
        }
        if (TextUtils.isEmpty(this.keyEntranceType)) {
            LogC.infoWithFlag(TAG, "setKeyPlaybookData, KeyEntranceType is empty, no need display playbook.", false);
            return;
        }
        displayOnePagePlaybook(allPlaybook);
    }

    /**
     * Keeps the full list for later redraws, then shows only the cards that KeyEntranceLogic
     * matches to the current type. The row is hidden when nothing matches or no type is set.
     */
    public final void displayOnePagePlaybook(List<BaseServiceCardBean> allPlaybook) {
        LogC.infoWithFlag(TAG, "displayOnePagePlaybook, keyEntranceType = " + keyEntranceType
                + ",playbook " + KeyEntranceLogic.describeList(allPlaybook), false);
        this.playbookList = allPlaybook;
        if (ListUtils.isEmpty(allPlaybook) || TextUtils.isEmpty(this.keyEntranceType)) {
            hidePlaybook();
            return;
        }

        List<BaseServiceCardBean> onePagePlayBookList = KeyEntranceLogic.filterServiceCardData(playbookList, keyEntranceType);
        if (ListUtils.isEmpty(onePagePlayBookList)) {
            hidePlaybook();
        } else {
            showPlaybook();
            playbookAdapter.updateData(this.keyEntranceType, onePagePlayBookList);
        }
    }

    public void hidePlaybook() {
        playbookTitleLayout.setVisibility(View.GONE);
        playbookRecycler.setVisibility(View.GONE);
    }

    public final void showPlaybook() {
        playbookTitleLayout.setVisibility(View.VISIBLE);
        playbookRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Starts an automatic white-card add at most once: only while the auto flag is set and only
     * for the pass type id from the intent. Clearing the flag first keeps later matching cards
     * from starting a second add, and isAddingCard keeps the progress indicator visible.
     */
    public final void autoAddWhiteCard(final String passTypeId, String keyEntranceType, String orgAid, String contractCardNo) {
        if (this.whiteCardAddLogic == null) {
            LogC.infoWithFlag(TAG, "whiteCardAddLogic is null", false);
            return;
        }
        if (this.autoEntranceFlag) {
            if (TextUtils.equals(this.passTypeId, passTypeId)) {
                this.autoEntranceFlag = false;
                this.isAddingCard = true;
                this.whiteCardAddLogic.setAutoOpenCard(true);
                this.whiteCardAddLogic.checkPermissionThenAddCard(passTypeId,
                        KeyEntranceLogic.getCardTypeByEntrance(keyEntranceType), orgAid, contractCardNo);
            }
        }
    }

    /**
     * Sets up the button for a non-BYD card. A card that still needs adding keeps its "add" label
     * and may be auto-added without an aid. An added card reads "added", is disabled when no
     * matching aid exists, and otherwise may be auto-added with that aid. Bike-card state then
     * overrides the label, and the final label and need-add state are copied into the marketing
     * dialog.
     */
    public final void dealOtherCard(AddKeyServiceCard addKeyServiceCard, String keyEntranceType) {
        // Organization (hotel) cards start enabled and get a default smart-lock tip when they have
        // no second content line.
        if (TextUtils.equals("key_organization", keyEntranceType)) {
            addKeyServiceCard.setButtonEnable(true);
            if (TextUtils.isEmpty(addKeyServiceCard.getContent2())) {
                addKeyServiceCard.setContent2(this.context.getString(R.string.hotel_smart_lock_tips));
            }
        }
        String cardPassTypeId = addKeyServiceCard.getPassTypeId();
        boolean isNeedAddCard = whiteCardAddLogic.isNeedAddCards(cardPassTypeId);
        String orgAid = null;
        LogC.infoWithFlag(TAG, "dealOtherCard_passTypeId:" + cardPassTypeId, false);
        LogC.infoWithFlag(TAG, "dealOtherCard_isNeedAddCard:" + isNeedAddCard, false);
        // The target URL is passed on as the contract card number for auto-add.
        String contractCardNo = addKeyServiceCard.getTargetUrl();
        if (!isNeedAddCard) {
            orgAid = whiteCardAddLogic.getOpenCardMatchAid(cardPassTypeId);
            LogC.infoWithFlag(TAG, "dealOtherCard_aid:" + orgAid, false);
            addKeyServiceCard.setButtonName(this.context.getString(R.string.nfc_bind_bus_card_status_added));
            if (StringUtil.isEmpty(orgAid, true)) {
                addKeyServiceCard.setButtonEnable(false);
            } else {
                autoAddWhiteCard(cardPassTypeId, keyEntranceType, orgAid, contractCardNo);
            }
            // Added organization cards always end disabled, even with an aid. Other types let
            // KeyEntranceLogic relabel the match button using the aid.
            if (TextUtils.equals("key_organization", keyEntranceType)) {
                // 已添加不可点击
                addKeyServiceCard.setButtonEnable(false);
            } else {
                if (this.keyEntranceLogic != null) {
                    this.keyEntranceLogic.updateMatchButtonName(addKeyServiceCard, orgAid);
                }
            }
            LogC.infoWithFlag(TAG, " getOpenCardMatchAid", false);
        } else {
            autoAddWhiteCard(cardPassTypeId, keyEntranceType, null, contractCardNo);
        }
        setBikeCardButton(addKeyServiceCard, cardPassTypeId);
        addKeyServiceCard.getMarketingDialogInfo().setMatchButNmae(addKeyServiceCard.getButtonName());
        addKeyServiceCard.getMarketingDialogInfo().setAddCard(isNeedAddCard);
        bindMarketingDialog(orgAid, addKeyServiceCard);
    }

    /**
     * Turns parsed service cards into the cached entries for one entrance type.
     * Non-AddKeyServiceCard items are skipped, and household cards are skipped when the
     * "is_support_hw_house_hold" preference is false (it defaults to true). For example, three
     * eligible cards keep the first two and set hasMore; exactly two keep both with hasMore false.
     */
    public final void dispatchServiceCardBeans(String keyEntranceType, List<BaseServiceCardBean> allServiceCardBeans) {
        // Iterates over a copy, so changes to the caller's list during the loop do not affect it.
        List<BaseServiceCardBean> serviceCardBeans = new CopyOnWriteArrayList<>(allServiceCardBeans);
        LogC.infoWithFlag(TAG, "dealServiceCardBeanList begin", false);
        // 服务卡进行处理
        List<AddKeyServiceCard> addKeyServiceCarList = new ArrayList<>();
        // 每个入口的小气泡最多展示2个
        boolean hasMore = false;
        for (BaseServiceCardBean serviceCardBean : serviceCardBeans) {
            if (!(serviceCardBean instanceof AddKeyServiceCard)) {
                continue;
            }
            AddKeyServiceCard addKeyServiceCard = (AddKeyServiceCard) serviceCardBean;
            boolean isHwHouseHold = AccessCardUtil.isHwHouseHold(addKeyServiceCard.getPassTypeId());
            if (isHwHouseHold && !UserCenterPreferences.getInstance(this.context)
                    .getBoolean("is_support_hw_house_hold", true)) {
                LogC.info(TAG, "hwHouseHold is not support");
                continue;
            }
            // The limit check runs before each add. hasMore becomes true only when a third
            // eligible card actually turns up.
            if (addKeyServiceCarList.size() >= MAX_ITEM_COUNT) {
                hasMore = true;
                break;
            }

            addKeyServiceCard.setButtonName(this.context.getResources().getString(R.string.hw_card_package_add_global));

            // BYD car entries get click listeners from KeyEntranceLogic and are kept only when
            // their rule result is 1 or -1. Dropped ones do not count toward the limit.
            if (TextUtils.equals("key_car_byd_open", keyEntranceType)) {
                this.keyEntranceLogic.initClickListener(addKeyServiceCard);
                if (addKeyServiceCard.getRuleResult() == 1 || addKeyServiceCard.getRuleResult() == -1) {
                    addKeyServiceCarList.add(addKeyServiceCard);
                }
            } else {
                dealOtherCard(addKeyServiceCard, keyEntranceType);
                addKeyServiceCarList.add(addKeyServiceCard);
            }
        }

        LogC.infoWithFlag(TAG, "displayCardBeanList end", false);
        // Results are cached under the type captured with the request, and the view redraws only
        // when that type is still current.
        this.entranceHasMoreMap.put(keyEntranceType, hasMore);
        this.entranceCardMap.put(keyEntranceType, addKeyServiceCarList);

        if (TextUtils.equals(keyEntranceType, this.keyEntranceType)) {
            postDisplayData();
        }
    }

    /**
     * Clearing pending messages stops a late message 5 from rebuilding the access-card group after
     * release.
     */
    public void releaseData() {
        this.entranceCardMap.clear();
        this.handler.removeCallbacksAndMessages(null);
        if (this.playbookAdapter != null) {
            this.playbookAdapter.releaseImages();
        }
    }

    /**
     * Receives service-card JSON for one entrance type. It holds the activity weakly so a pending
     * request does not keep it alive, and it captures the entrance type so results are stored
     * under the type that was requested.
     */
    public final class LocalServerCallBack implements IServiceCardCallBack<List<String>> {
        public WeakReference<Activity> activityRef;
        public String entranceType;

        public LocalServerCallBack(Activity activity, String keyEntranceType) {
            this.activityRef = new WeakReference<>(activity);
            this.entranceType = keyEntranceType;
        }

        @Override
        public void onError(String errCode) {
            // A failed request only dismisses the progress indicator, subject to isAddingCard; the
            // cache is left untouched, so that type has no entry and displayData will not draw it.
            CardOpeningEntranceBubbleView.this.cancelLoadingProgress();
        }

        @Override
        public void onSuccess(final List<String> resultList) {
            Activity activity = this.activityRef.get();
            // Results arriving after the activity is gone or finishing are dropped.
            if (activity != null && !activity.isFinishing()) {
                // Parsing and dispatch run on the thread pool, so cache writes happen off the UI
                // thread and rely on the synchronized maps; drawing is then posted back by
                // postDisplayData.
                WalletRunnable runnable = new WalletRunnable() {
                    @Override
                    public void run() {
                        List<BaseServiceCardBean> addKeyServiceCardBeans;
                        AddKeyJsonObjectAdapter addKeyJsonObjectAdapter = new AddKeyJsonObjectAdapter();
                        // serviceCard globalization
                        HashMap<String, Map> serviceCardIdToGlobalizationMap
                                = AcServiceCardDataManager.getInstance().getPassTypeIdToGlobalizationMap(
                                CardOpeningEntranceBubbleView.this.context, resultList);
                        addKeyJsonObjectAdapter.setGlobalizationMaps(serviceCardIdToGlobalizationMap);
                        addKeyServiceCardBeans = addKeyJsonObjectAdapter.getDataFromJson(resultList);

                        // 酒店垂类，去重处理
                        if (TextUtils.equals("key_organization", entranceType)) {
                            // The organization (hotel) entrance has duplicate cards removed before
                            // the limit and the "show all" flag are applied.
                            HotelCardUtils.removeDuplicateHotelCard(addKeyServiceCardBeans);
                        }

                        // Gives the white-card logic the pass type id from the launch intent
                        // before cards are processed.
                        whiteCardAddLogic.setAutoPassTypeId(passTypeId);
                        getOuterView().dispatchServiceCardBeans(entranceType, addKeyServiceCardBeans);
                    }
                };

                ThreadPoolFactory.executeByType(10010, TAG, "callSuccess", runnable);
            }
        }

        private CardOpeningEntranceBubbleView getOuterView() {
            return CardOpeningEntranceBubbleView.this;
        }
    }
}
