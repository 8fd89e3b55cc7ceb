/*
 * Lists the user's electronic cards and routes taps to their detail screens. Each onResume first
 * rebuilds the eID rows from TA storage into taCardList and appends them to cardList, then starts
 * a worker query for passport, driver and driving pass data. notifyResult later rebuilds cardList
 * on the UI thread from taCardList plus the converted passes. refreshCardList then hands the list
 * to the adapter and switches between the list and the empty view. The add button forwards the
 * flags received in the launching intent to ElectronicCardAddActivity and closes this screen.
 */
package com.huawei.wallet.electroniccard.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.buttonnavigationbar.ButtonBarLayout;
import com.huawei.wallet.driver.contant.DriverContant;
import com.huawei.wallet.driver.ui.DriverShowActivity;
import com.huawei.wallet.driving.contant.DrivingContant;
import com.huawei.wallet.driving.ui.DrivingShowActivity;
import com.huawei.wallet.eidcard.model.EidPassBean;
import com.huawei.wallet.eidcard.ui.EIDDetailActivity;
import com.huawei.wallet.electroniccard.ElectronicCardListAdapter;
import com.huawei.wallet.electroniccard.logic.QueryOCRPassDataRunnable;
import com.huawei.wallet.electroniccard.model.ElectronicCardListBean;
import com.huawei.wallet.electroniccard.util.ElectronicCardDateExchangeUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.storage.CtidTaManager;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passport.pass.contant.PassportPassContant;
import com.huawei.wallet.passport.pass.ui.PassportShowActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class ElectronicCardListActivity extends IDBaseActivity implements ButtonBarLayout.OnItemClickListener, IPassDataCallback {
    private View dangerousLayout;

    private TextView messageView;

    private View emptyView;

    private View loadingView;

    private ListView cardListView;

    private ButtonBarLayout buttonBar;

    private ElectronicCardListAdapter adapter;

    /**
     * The adapter holds this same list object, so each change here shows up once the adapter is
     * notified through setElectronicCardList.
     */
    private List<ElectronicCardListBean> cardList = new ArrayList<>();

    /**
     * Holds the header and eID rows from the last loadEidCard; notifyResult re-seeds cardList from
     * it before appending pass rows.
     */
    private List<ElectronicCardListBean> taCardList = new ArrayList<>();

    private EidPassBean eidPassBean;

    private boolean supportsHuaweiPay = false;

    private boolean supportsPassport;

    private boolean supportsDriver;

    private boolean supportsDriving;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronic_card_list);
        initViews();
        initDangerousViews();
        showHead(R.string.eid_card);

        SafeIntent intent = new SafeIntent(getIntent());
        // The support flags are only read back in onItemClick(int), which forwards them to the add
        // screen.
        supportsHuaweiPay = intent.getBooleanExtra("eID_is_support_huaweipay", false);

        // The eID bean is kept only if the extra has the expected type; otherwise it stays null
        // and is forwarded as null.
        Parcelable parcelableEid = intent.getParcelableExtra("EidPassBean");
        if (null != parcelableEid && parcelableEid instanceof EidPassBean) {
            eidPassBean = (EidPassBean) parcelableEid;
        }

        supportsPassport = intent.getBooleanExtra("is_support_passport", false);
        supportsDriver = intent.getBooleanExtra("is_support_driver", false);
        supportsDriving = intent.getBooleanExtra("is_support_driving", false);
        // The progress indicator stays up until refreshCardList, reached only from notifyResult,
        // cancels it.
        showProgress(getString(R.string.eid_add_loading));
        adapter = new ElectronicCardListAdapter(this, cardList);
        cardListView.setAdapter(adapter);
        cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A false result is treated as a repeated tap, and the click is dropped.
                if (!CtidUtil.whetherResponseClick()) {
                    LogC.i("IDCard:ElectronicCardListActivity", " onItemClick : click twice", false);
                    return;
                }
                // The adapter tags card rows with their bean and headers with null, so a tap on a
                // header ends here.
                ElectronicCardListBean electronicCard = (ElectronicCardListBean) view.getTag();
                if (electronicCard != null) {
                    // Card type 3 is set only on the eID row built in loadEidCard; it opens the
                    // eID detail screen with the bean from the launching intent.
                    if (3 == electronicCard.getCardType()) {
                        Intent showDetailIntent = new Intent(ElectronicCardListActivity.this, EIDDetailActivity.class);
                        showDetailIntent.putExtra("EidPassBean", eidPassBean);
                        SafeStartActivityUtil.startActivity(ElectronicCardListActivity.this, showDetailIntent);
                    } else {
                        LogC.i("IDCard:ElectronicCardListActivity", "goto show detail electronicCard.getStatus() = " + electronicCard.getStatus(),
                                false);
                        // Other rows are routed by status: 1 to the passport screen, 3 to the
                        // driver screen and 4 to the driving screen. The row's OCR data is handed
                        // over through a static setter, and the intent itself carries only the
                        // flag 1.
                        if (1 == electronicCard.getStatus()) {
                            PassportPassContant
                                    .setPassDataInfo(cardList.get(position).getOcrData());
                            Intent showDetailIntent = new Intent(ElectronicCardListActivity.this, PassportShowActivity.class);
                            showDetailIntent.putExtra("flag", 1);
                            SafeStartActivityUtil.startActivity(ElectronicCardListActivity.this, showDetailIntent);
                        } else if (3 == electronicCard.getStatus()) {
                            DriverContant.setCurDriverDataInfo(cardList.get(position).getOcrData());
                            Intent showDetailIntent = new Intent(ElectronicCardListActivity.this, DriverShowActivity.class);
                            showDetailIntent.putExtra("flag", 1);
                            SafeStartActivityUtil.startActivity(ElectronicCardListActivity.this, showDetailIntent);
                        } else if (4 == electronicCard.getStatus()) {
                            DrivingContant.setCurDrivingDataInfo(cardList.get(position).getOcrData());
                            Intent showDetailIntent = new Intent(ElectronicCardListActivity.this, DrivingShowActivity.class);
                            showDetailIntent.putExtra("flag", 1);
                            SafeStartActivityUtil.startActivity(ElectronicCardListActivity.this, showDetailIntent);
                        } else {
                            LogC.e("IDCard:ElectronicCardListActivity", "onItemClick error", false);
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadEidCard runs first, synchronously on the UI thread, so taCardList is filled before
        // notifyResult can rebuild the list from it.
        loadEidCard();
        queryPassData();
    }

    private void initViews() {
        cardListView = (ListView) findViewById(R.id.card_listview);
        emptyView = findViewById(R.id.empty_card);
        loadingView = findViewById(R.id.loading);
        buttonBar = (ButtonBarLayout) findViewById(R.id.bt_card_add);
        // The two card-list buttons stay invisible but keep their space, while the more button is
        // removed from the layout.
        buttonBar.findViewById(R.id.wallet_card_list).setVisibility(View.INVISIBLE);
        buttonBar.findViewById(R.id.wallet_card_list1).setVisibility(View.INVISIBLE);
        buttonBar.findViewById(R.id.wallet_card_list_more).setVisibility(View.GONE);
        buttonBar.setListener(this);
        setNavigationBarColor4(R.color.home_bottom_bg_color);
    }

    private void setNavigationBarColor4(int colorId) {
        // Window.setNavigationBarColor exists only from API level 21, so older versions keep the
        // default color.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        getWindow().setNavigationBarColor(getResources().getColor(colorId));
    }

    private void initDangerousViews() {
        dangerousLayout = findViewById(R.id.root_dangerous_layout);
        messageView = (TextView) findViewById(R.id.card_list_message);
    }

    /**
     * Hides the loading view, the message view and dangerousLayout, then shows the empty view;
     * each view is null-checked.
     */
    private void showEmptyState() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        if (messageView != null) {
            messageView.setVisibility(View.GONE);
        }

        if (dangerousLayout != null) {
            dangerousLayout.setVisibility(View.GONE);
        }

        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void loadEidCard() {
        String userId = AccountManager.getInstance().getUid(this);
        // taCardList is emptied on every call, so eID rows from an earlier resume do not remain
        // when TA no longer has the eID.
        if (taCardList != null && taCardList.size() > 0) {
            taCardList.clear();
        }
        // Rows are added only when the existence check for this user passes and the read from TA
        // returns a value.
        if (CtidTaManager.getInstance(this).isEidCardInfoExist(userId)
                && CtidTaManager.getInstance(this).getEidCardInfoFromTA() != null) {
            LogC.i("IDCard:ElectronicCardListActivity", "TA is exit eID", false);
            // Adds a header row (type 1) followed by the eID card row (type 0, card type 3). The
            // logo resource is set, so the item view shows it instead of loading the URL.
            ElectronicCardListBean cardTypeEid = new ElectronicCardListBean(null);
            cardTypeEid.setType(1);
            cardTypeEid.setCardName(getString(R.string.id_electronic_card_type_organization));
            taCardList.add(cardTypeEid);
            ElectronicCardListBean eidCard = new ElectronicCardListBean(null);
            eidCard.setLogo(R.drawable.img_eid_info_with_card);
            eidCard.setUrl("");
            eidCard.setCardType(3);
            eidCard.setType(0);
            eidCard.setCardName(getString(R.string.id_electronic_card_eid));
            taCardList.add(1, eidCard);
            // cardList is not cleared here; notifyResult resets it from taCardList when it runs.
            cardList.addAll(taCardList);
        } else {
            LogC.e("IDCard:ElectronicCardListActivity", "TA is not exit eID", false);
        }
    }

    private void queryPassData() {
        List<String> passTypeIdList = new ArrayList<>();
        // Passport, driver and driving pass type ids, each resolved to its pass type group on the
        // worker thread.
        passTypeIdList.add("hwpass.com.huawei.pass.passport");
        passTypeIdList.add("hwpass.com.huawei.pass.driver");
        passTypeIdList.add("hwpass.com.huawei.pass.driving");
        ThreadPoolManager.getInstance().execute(new QueryOCRPassDataRunnable(this, passTypeIdList, this));
    }

    @Override
    public void notifyResult(final List<IPassData> iPassDatas) {
        // The shared list is changed on the UI thread, where the adapter and onResume also use it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When cardList has rows, it is reset to the TA rows, which drops pass rows and TA
                // rows repeated by earlier resumes. For example, header, eID, passes, header, eID
                // becomes header, eID.
                if (cardList != null && cardList.size() > 0) {
                    cardList.clear();
                    cardList.addAll(taCardList);
                }
                if (iPassDatas != null && iPassDatas.size() > 0) {
                    LogC.i("IDCard:ElectronicCardListActivity", "getElectronicCardList iPassDataList.size : " + iPassDatas.size(), false);
                    List<ElectronicCardListBean> electronicCards = ElectronicCardDateExchangeUtil
                            .changeIPassToElectronicCard(ElectronicCardListActivity.this, iPassDatas);
                    cardList.addAll(electronicCards);
                    // Without TA rows, the first row of the combined list, which is then the first
                    // converted pass row, is removed.
                    if (taCardList == null || taCardList.size() == 0) {
                        cardList.remove(0);
                    }
                    refreshCardList();
                } else {
                    LogC.e("IDCard:ElectronicCardListActivity", "getElectronicCardList iPassDataList == null ", false);
                    // With no pass data the first row is removed. When TA rows exist that row is
                    // the eID header, so header, eID becomes eID alone.
                    if (cardList != null && cardList.size() > 0) {
                        cardList.remove(0);
                    }
                    refreshCardList();
                }
            }
        });
    }

    private void refreshCardList() {
        // runOnUiThread runs the body at once when already on the UI thread, as it is when called
        // from notifyResult.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                if (adapter != null) {
                    adapter.setElectronicCardList(cardList);
                }
                // An empty list shows the empty view and leaves the list view's visibility as it
                // was.
                if (cardList == null || cardList.size() == 0) {
                    showEmptyState();
                    LogC.i("IDCard:ElectronicCardListActivity", "ElectronicCards is null ", false);
                    return;
                }
                LogC.i("IDCard:ElectronicCardListActivity", "ElectronicCards is not null, size = " + cardList.size(), false);
                if (cardListView != null) {
                    cardListView.setVisibility(View.VISIBLE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onItemClick(int id) {
        // Only the add button reacts, and only when the tap passes the repeat check. With no
        // network a toast is shown instead of navigating.
        if (id == R.id.electronic_card_list_add && CtidUtil.whetherResponseClick()) {
            if (Util.isNetworkAvailable(this)) {
                Intent intent = new Intent(this, ElectronicCardAddActivity.class);
                intent.putExtra("eID_is_support_huaweipay", supportsHuaweiPay);
                intent.putExtra("is_support_passport", supportsPassport);
                intent.putExtra("is_support_driver", supportsDriver);
                intent.putExtra("is_support_driving", supportsDriving);
                intent.putExtra("EidPassBean", eidPassBean);
                SafeStartActivityUtil.startActivity(ElectronicCardListActivity.this, intent);
                // This list screen finishes once the add screen has been started.
                finish();
            } else {
                ToastManager.show(this, R.string.no_network);
            }
        }
    }
}
