/*
 * Screen that lists card-opening entrances and routes the user to the matching card-list or
 * key-adding page. onCreate builds the views, reads the auto-entrance extras from the intent, then
 * has CardOpeningEntranceManager load entries that come back to LocalHandler as a message. On a
 * load result the handler hides the spinner, fills the adapter and runs handleAutoEntrance, which
 * may skip the list and open OpenAccessCardListActivity directly, driven by a scanned AID, an
 * explicit pass-type group, or the shared close flag set while parsing the intent. Manual taps go
 * through the adapter listener; the tapped view is kept so focus feedback can be sent when the
 * screen resumes.
 */
package com.huawei.wallet.accesscard.ui.cardlist;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.cardlist.adapter.CardOpenEntranceAdapter;
import com.huawei.wallet.accesscard.ui.entity.CardOpenEntranceBean;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.accesscard.util.Constants;
import com.huawei.wallet.accesscard.util.WhiteCardUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.usercenter.walletcard.accesscard.AddKeyActivity;
import com.huawei.wallet.usercenter.walletcard.accesscard.OpenAccessCardListActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CardOpeningEntranceActivity extends BaseActivity implements CardOpenEntranceAdapter.OnOpenEntranceListener {
    public static final String TAG = "CardOpeningEntranceActivity";

    public HwRecyclerView recyclerView;

    public CardOpeningEntranceManager manager;

    public View loadingView;

    public LocalHandler handler;

    public String aid;

    public String autoEntrancePassTypeId;

    public String autoEntrancePassTypeGroup;

    public String autoEntranceType;
    /**
     * Set from the intent and also switched to true by the close-flag path before it is forwarded
     * to the next page.
     */
    public boolean autoEntranceFlag = false;

    public long accessCardRequestId;

    public CardOpenEntranceAdapter adapter;

    public View pendingFocusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Dropping the saved fragment state keeps the support library from restoring fragments
        // when the activity is recreated.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_opening_entrance);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadingView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != recyclerView) {
            // The 500 ms delay lets the screen settle after returning before the event is sent on
            // the previously tapped entry.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pendingFocusView != null) {
                        pendingFocusView.sendAccessibilityEvent(8);
                        // Cleared so the event is sent only once per tap.
                        pendingFocusView = null;
                    }
                }
            }, 500);
        }
    }

    private void initData() {
        // Must follow initView, because the handler passed here is only created there; the manager
        // posts its results to that handler.
        manager = new CardOpeningEntranceManager(CardOpeningEntranceActivity.this, handler);
        manager.startLoading(1);
        // The spinner stays visible until the handler gets its first message.
        showLoading();
    }

    private void initView() {
        setTitle(R.string.wallet_access_title_add_key);
        recyclerView = (HwRecyclerView) findViewById(R.id.recyclerview);
        loadingView = findViewById(R.id.loading_view);
        // Runs before the handler and adapter exist; it only fills fields and the shared close
        // flag.
        parseIntent();

        int defVerticalMargin = getResources().getDimensionPixelOffset(R.dimen.dim_margin_8);
        int defHorizontalMargin = getResources().getDimensionPixelOffset(R.dimen.dim_margin_16);
        // Tablets in portrait get a wider horizontal margin than the default; the bottom margin is
        // always 0.
        if (UiUtil.isPad(this) && UiUtil.getPadOrientation(this) == Configuration.ORIENTATION_PORTRAIT) {
            defHorizontalMargin = getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_max_start);
        }

        // The cast assumes the list sits inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.setMargins(defHorizontalMargin, defVerticalMargin, defHorizontalMargin, 0);
        recyclerView.setLayoutParams(layoutParams);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        if (null == handler) {
            handler = new LocalHandler(CardOpeningEntranceActivity.this);
        }
        adapter = new CardOpenEntranceAdapter(CardOpeningEntranceActivity.this, new ArrayList<CardOpenEntranceBean>());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every row, including the first, gets the same top gap.
                outRect.top = mContext.getResources().getDimensionPixelOffset(R.dimen.trans_12_dp);
            }
        });
        adapter.setOnOpenEntranceListener(this);
    }

    private void parseIntent() {
        SafeIntent intent = new SafeIntent(getIntent());
        aid = intent.getStringExtra("AID");
        autoEntrancePassTypeId = intent.getStringExtra("auto_entrance_passTypeId");
        autoEntrancePassTypeGroup = intent.getStringExtra("auto_entrance_passTypeGroup");
        autoEntranceType = intent.getStringExtra("auto_entrance_type");
        autoEntranceFlag = intent.getBooleanExtra("auto_entrance_flag", false);
        boolean fromSmartLife = intent.getBooleanExtra("is_from_smart_life", false);
        // Stored globally through Constants, and read later in handleAutoEntrance to decide on the
        // close-flag path.
        Constants.setCloseFlag(fromSmartLife);
        // Defaults to 0 when the extra is absent and is forwarded as "mAccessCardRequestId".
        accessCardRequestId = SecureCommonUtil.getLongExtra(intent, "access_card_issue_request_id", 0L);
        LogC.infoWithFlag(TAG, "auto_entrance_aid = " + aid, false);
        LogC.infoWithFlag(TAG, "auto_entrance_passTypeId = " + autoEntrancePassTypeId, false);
        LogC.infoWithFlag(TAG, "auto_entrance_passTypeGroup = " + autoEntrancePassTypeGroup, false);
        LogC.infoWithFlag(TAG, "auto_entrance_type = " + autoEntranceType, false);
        LogC.infoWithFlag(TAG, "auto_entrance_flag = " + autoEntranceFlag, false);
        LogC.infoWithFlag(TAG, "fromSmartLife = " + fromSmartLife, false);
    }

    private void showLoading() {
        if (null == loadingView) {
            return;
        }

        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        if (null == loadingView) {
            return;
        }

        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClickTitleSpan(CardOpenEntranceBean card) {
        if (null == card) {
            return;
        }
        // A repeated tap reported by the double-click check is ignored and only logged.
        if (WalletDoubleClickUtil.isRepeatStringClick(TAG)) {
            LogC.infoWithFlag(TAG, "whetherResponseClick is false", false);
            return;
        }
        // The help page title is the card title with a help suffix; the URL is passed together
        // with two white-list key names to the jump helper.
        AccesscardManager.checkUrlThenJumpToWebActivity(this, card.getTitle() + getString(R.string.wallet_custom_card_help), card.getClickUrl(),
                true, "acUrlWhiteList", "opening_entrance_white_list", null);
    }

    @Override
    public void onEntryClick(CardOpenEntranceBean card, View clickedView) {
        if (null == card) {
            return;
        }
        if (WalletDoubleClickUtil.isRepeatStringClick(TAG)) {
            LogC.infoWithFlag(TAG, "whetherResponseClick is false", false);
            return;
        }
        // Kept so onResume can send the accessibility event on this view after the next page
        // closes.
        pendingFocusView = clickedView;

        // 判断是否为钥匙卡
        if (TextUtils.equals(card.getPassType(), "key_accesscard")) {
            SafeStartActivityUtil.startContextActivity(mContext, new Intent(mContext, AddKeyActivity.class));
            return;
        }
        Intent intent = new Intent(CardOpeningEntranceActivity.this, OpenAccessCardListActivity.class);
        intent.putExtra("passGroupTitle", card.getTitle());
        if (card.getLanguageObj() != null) {
            intent.putExtra("passEntranceLanguage", card.getLanguageObj().toString());
        }
        // The "key_car" type is sent as the group "key_car_byd_open"; every other type is sent
        // unchanged.
        if (TextUtils.equals(card.getPassType(), "key_car")) {
            intent.putExtra("passGroup", "key_car_byd_open");
        } else {
            intent.putExtra("passGroup", card.getPassType());
        }
        SafeStartActivityUtil.startContextActivity(mContext, intent);
    }

    /**
     * Inner class, so it also reaches the outer activity's adapter and loading view directly; the
     * weak reference is only used for the finishing check.
     */
    public class LocalHandler extends Handler {
        public WeakReference<CardOpeningEntranceActivity> activityRef;

        public LocalHandler(CardOpeningEntranceActivity cardOpenEntranceActivity) {
            super();
            activityRef = new WeakReference<>(cardOpenEntranceActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            final CardOpeningEntranceActivity activity = activityRef.get();
            // Messages that arrive after the activity is gone or finishing are dropped.
            if (null == activity || activity.isFinishing()) {
                return;
            }
            // The spinner is hidden for every message, not only for a load result.
            hideLoading();
            switch (msg.what) {
                // Only message 1023 carries the loaded entrance list; other codes just end the
                // loading state.
                case 1023:
                    handleLoadSucess(msg);
                    break;
                default:
                    break;

            }
        }

        private void handleLoadSucess(Message msg) {
            // A result with no list leaves the adapter as it is and skips auto entrance.
            if (null == msg.obj) {
                return;
            }
            List<CardOpenEntranceBean> entrances = (List<CardOpenEntranceBean>) msg.obj;
            adapter.setEntrances(entrances);
            handleAutoEntrance(entrances);
        }
    }

    public final void handleAutoEntrance(final List<CardOpenEntranceBean> entrances) {
        WalletRunnable runnable = new WalletRunnable() {
            @Override
            public void run() {
                // Checked in order: a scanned QR code with an AID wins, then an explicit group
                // with the flag set, then the close-flag lookup, and otherwise nothing happens.
                if ("auto_entrance_type_scan_qrcode".equals(autoEntranceType) && !TextUtils.isEmpty(aid)) {
                    navigateToPassGroup(aid, entrances);
                } else if (autoEntranceFlag && !TextUtils.isEmpty(autoEntrancePassTypeGroup)) {
                    // Here the page opens even if no matching card name is found, unlike the
                    // close-flag path below.
                    String cardName = WhiteCardUtil.getEntranceCardType(entrances, autoEntrancePassTypeGroup);
                    startOpenCardListActivity(cardName);
                } else {
                    if (Constants.getCloseFlag()) {
                        // The group is looked up from the pass type id and written back into the
                        // field, so startOpenCardListActivity forwards the looked-up group.
                        autoEntrancePassTypeGroup = BackupRecoveryUtil.getPassTypeGroupById(autoEntrancePassTypeId, mContext);
                        String cardName = WhiteCardUtil.getEntranceCardType(entrances, autoEntrancePassTypeGroup);
                        // Set before the check so the started page receives the flag as true.
                        autoEntranceFlag = true;
                        // Both the group and the card name must be non-empty, otherwise no page is
                        // opened.
                        if (!TextUtils.isEmpty(autoEntrancePassTypeGroup) && !TextUtils.isEmpty(cardName)) {
                            startOpenCardListActivity(cardName);
                        }
                    } else {
                        LogC.infoWithFlag(TAG, "not need auto entrance", false);
                    }
                }
            }
        };
        // The runnable is handed to the thread pool instead of running inside handleMessage.
        ThreadPoolFactory.executeByType(10010, TAG, "jumpToOpenWhiteCardActivity", runnable);
    }

    public final void startOpenCardListActivity(String cardName) {
        Intent intent = new Intent(CardOpeningEntranceActivity.this, OpenAccessCardListActivity.class);
        intent.putExtra("passGroupTitle", cardName);
        // Same "key_car" to "key_car_byd_open" mapping as for manual taps, applied to the stored
        // group.
        if (TextUtils.equals(autoEntrancePassTypeGroup, "key_car")) {
            intent.putExtra("passGroup", "key_car_byd_open");
        } else {
            intent.putExtra("passGroup", autoEntrancePassTypeGroup);
        }
        // All auto-entrance fields are forwarded, so the next page can continue the automatic
        // flow.
        intent.putExtra("AID", aid);
        intent.putExtra("auto_entrance_passTypeId", autoEntrancePassTypeId);
        intent.putExtra("auto_entrance_type", autoEntranceType);
        intent.putExtra("auto_entrance_flag", autoEntranceFlag);
        intent.putExtra("mAccessCardRequestId", accessCardRequestId);
        SafeStartActivityUtil.startContextActivity(mContext, intent);
    }

    public final void navigateToPassGroup(String aid, List<CardOpenEntranceBean> entrances) {
        FetchPassTypeIdManager ptidManager = new FetchPassTypeIdManager(mContext);
        // Resolves AID to pass type id, then to its stored row; this local id hides the field of
        // the same name.
        final String autoEntrancePassTypeId = WhiteCardUtils.getPassTypeIdByAid(mContext, aid);
        PassTableExpandDBInfo passTableExpand = ptidManager.getPassTypeIdInfo(autoEntrancePassTypeId);
        if (passTableExpand != null) {
            final String passTypeGroup = passTableExpand.getPassTypeGroup();
            // No matching row or an empty group ends the flow silently, and the list stays on
            // screen.
            if (TextUtils.isEmpty(passTypeGroup)) {
                return;
            }
            // The intent is built and started through UIUtil.runOnUiThread rather than from the
            // calling thread.
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mContext, OpenAccessCardListActivity.class);
                    intent.putExtra("passGroupTitle", AccessCardUtils.getEntranceTitle(passTypeGroup, entrances));
                    if ("key_car".equals(passTypeGroup)) {
                        intent.putExtra("passGroup", "key_car_byd_open");
                    } else {
                        intent.putExtra("passGroup", passTypeGroup);
                    }
                    intent.putExtra("auto_entrance_passTypeId", autoEntrancePassTypeId);
                    // This path sends the AID as "auto_entrance_aid" and always sets the flag to
                    // true, whereas startOpenCardListActivity uses the key "AID".
                    intent.putExtra("auto_entrance_aid", aid);
                    intent.putExtra("auto_entrance_flag", true);
                    SafeStartActivityUtil.startContextActivity(mContext, intent);
                }
            });
        }
    }
}
