/*
 * Lists the other cards in the same issuer group as the card named by the launching intent, so the
 * user can pick one and go on to the bind-card screen. init shows a progress dialog, checks the
 * intent, starts the supported-card query through the presenter and asks for location permission.
 * If permission is granted, a location lookup may set recommendIssuer. When the card list arrives
 * it is narrowed to the group, stripped of the current issuer and of reader-mode cards, ordered,
 * and shown if at least two remain; otherwise an error dialog appears. A successful bind result
 * closes this screen with the same result code.
 */
package com.huawei.wallet.transportationcard.function.opencard.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.response.RecommandIssuerInfo;
import com.huawei.nfc.carrera.ui.bus.adapter.BusCardSwitchAdapter;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardAddActivity;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvp.TransportBaseMvpActivity;
import com.huawei.wallet.transportationcard.function.opencard.OpenCardView;
import com.huawei.wallet.transportationcard.function.opencard.present.IssuerGroupOpenCardPresenter;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.bitmap.BitmapLruCacheForLocal;

import java.util.ArrayList;
import java.util.List;

public class IssuerGroupActivity extends TransportBaseMvpActivity implements OpenCardView {
    private static final String TAG = IssuerGroupActivity.class.getSimpleName();

    private IssuerGroupOpenCardPresenter presenter;

    private HwProgressDialogInterface progressDialog;

    private ListView cityCardListView;

    private BusCardSwitchAdapter cardSwitchAdapter;

    private String cardAid;

    //当前发卡机构
    private String issuerId;

    private String cardName;

    /**
     * Stays empty until the card list arrives; it is then read from the issuer cache for issuerId
     * and passed on to the bind screen.
     */
    private String issuerGroup = "";

    private int operateType;

    private int enteranceKey;

    private long cardRequestId;

    //卡列表
    private ArrayList<SupportedTrafficCardListItem> trafficCardList = new ArrayList<>();

    private String cityCode;

    /**
     * Read only once, when the card list arrives, so a location result that comes later has no
     * effect on the ordering.
     */
    private String recommendIssuer;

    private String h5Channel;

    private String activityCode;

    @Override
    public int getLayoutId() {
        return R.layout.nfc_bind_buscard_issuergroup_activity;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void addPresenters() {
        if (presenter == null) {
            presenter = new IssuerGroupOpenCardPresenter();
        }
        addPresenter(presenter);
    }

    /**
     * Ignores the message content and reads the latest location from the WalletLocationManager
     * singleton.
     */
    private Handler locationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String cityName = WalletLocationManager.getInstance().getmCity();
            String provinceName = WalletLocationManager.getInstance().getmProvince();
            cityCode = WalletLocationManager.getInstance().getmCityCode();
            LogC.i(TAG, "mCityCode:" + cityCode + ",province:" + provinceName, true);
            if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(provinceName)) {
                // 查询城市对应的推荐发卡机构
                WalletCardInfoDBManager db = WalletCardInfoDBManager.getInstance(IssuerGroupActivity.this);
                List<RecommandIssuerInfo> recommandIssuerInfos = db.queryRecommandIssuers(cityCode);
                if (!ListUtils.isEmpty(recommandIssuerInfos)) {
                    // Only the first recommended issuer of the first record is used.
                    recommendIssuer = recommandIssuerInfos.get(0).getRecommendIssuer1();
                }
            } else {
                LogC.i(TAG, "get Location fail ", false);

            }
        }
    };

    private PermissionsManager.PermissionsResultsCallback permissionsCallback =
            new PermissionsManager.PermissionsResultsCallback() {
        @Override
        public void onRequestPermissionsResult(final int[] grantResults) {
            // Only the first grant result, for fine location, is checked, and GPS must be on;
            // otherwise no lookup runs and recommendIssuer stays unset.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && WalletLocationManager.isGpsLocationOpened(IssuerGroupActivity.this)) {
                WalletLocationManager.getInstance().dealWithLocation(IssuerGroupActivity.this, locationHandler, 5000L,
                        true);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        progressDialog = WidgetBuilder.createProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        showProgress(progressDialog, this.getString(R.string.nfc_loading), false, null);
        // Only issuerId is required; the other extras fall back to null or to the defaults given
        // below.
        if (!parseIntentParams()) {
            LogC.i(TAG, " the params is invalid", false);
            finish();
            return;
        }
        initViews();
        loadTrafficCardList();
        PermissionsManager.getInstance().newRequestPermissions(permissionsCallback,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void loadTrafficCardList() {
        presenter.querySupportedTrafficCardList(cardInfoManager);
    }

    private boolean parseIntentParams() {
        SafeIntent intent = new SafeIntent(getIntent());
        cardAid = intent.getStringExtra("card_aid");
        issuerId = intent.getStringExtra("issuerId");
        cardName = intent.getStringExtra("card_name");
        operateType = intent.getIntExtra("operateType", 1);
        enteranceKey = intent.getIntExtra("key_enterance", 1);
        cardRequestId = intent.getLongExtra("card_request_id", 0L);
        h5Channel = intent.getStringExtra("h5Channel");
        activityCode = intent.getStringExtra("activityCode");
        if (TextUtils.isEmpty(issuerId)) {
            LogC.i(TAG, " initParams false as issuerId  or issuerGroupListOFLnt is null");
            return false;
        }
        return true;
    }

    private void initViews() {
        setTitle(cardName);
        cityCardListView = (ListView) findViewById(R.id.issuer_group_city_card);
    }

    /**
     * Request code 3 is the one matched in onActivityResult; key_enterance is always sent as 5,
     * whatever value was received.
     */
    private void startBindBusCardAddActivity() {
        Intent intent = new SafeIntent(new Intent(this, BindBusCardAddActivity.class));
        intent.putExtra("traffic_card_issuerId", issuerId);
        intent.putExtra("traffic_card_name", cardName);
        intent.putExtra("issuergroup", issuerGroup);
        intent.putExtra("traffic_card_request_id", cardRequestId);
        intent.putExtra("key_enterance", 5);
        intent.putExtra("start_from_wallet", true);

        // The channel extras are forwarded only when h5Channel is non-empty, and activityCode
        // always travels with it.
        if (!StringUtil.isEmpty(h5Channel, true)) {
            intent.putExtra("h5Channel", h5Channel);
            intent.putExtra("activityCode", activityCode);
        }
        SafeStartActivityUtil.startActivityForResult(this, intent, 3);
        LogC.i(TAG, " JumpToBindBusCardAddActivity");
    }

    public void showCardViewData(ArrayList<SupportedTrafficCardListItem> list) {
        cardSwitchAdapter = new BusCardSwitchAdapter(this, list);
        cardSwitchAdapter.setImageSizeType("BusCardSwitch");
        cityCardListView.setAdapter(cardSwitchAdapter);
        cityCardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (trafficCardList.size() <= 0) {
                    return;
                }
                if (trafficCardList.get(position) == null) {
                    return;
                }
                // Overwrites this screen's issuerId and cardName with the chosen card before the
                // intent is built.
                issuerId = trafficCardList.get(position).getIssuerId();
                cardName = trafficCardList.get(position).getCardName();
                LogC.i(TAG, " onItemClick");
                startBindBusCardAddActivity();
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter exists only if the list was shown, so its bitmaps are released only in that
        // case.
        if (cardSwitchAdapter != null) {
            BitmapLruCacheForLocal.getInstance()
                    .releaseBitmapList(cardSwitchAdapter.getProductIdBitmapPaths(), cardSwitchAdapter.getImageSizeType());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void queryCardNoticeFinished(List<CardNotice> list) {
        //此处无需处理

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the bind screen closes this screen and passes the result up; a
        // cancel leaves the list open.
        if (3 == requestCode && Activity.RESULT_OK == resultCode) {
            setResult(resultCode);
            LogC.i(TAG, "onActivityResult");
            finish();
        }
    }

    @Override
    public void queryTrafficCardInfoFinished(int result, TrafficCardInfo trafficCardInfo) {
        //此处无需处理

    }

    @Override
    public void queryTrafficCardListFinished(ArrayList<SupportedTrafficCardListItem> trafficCardListOfLnt) {
        LogC.i(TAG, "queryTrafficCardListFinished");
        // Looks up the group of the starting issuer before filtering; items with an empty group
        // never match it.
        issuerGroup = Router.getCardAndIssuerInfoCacheApi(this).cacheIssuerInfoItem(issuerId).getIssuerGroup();
        //失败时不展示其它的卡（其它的卡为空）
        if (trafficCardListOfLnt != null && trafficCardListOfLnt.size() > 0) {
            for (SupportedTrafficCardListItem trafficCardListItem : trafficCardListOfLnt) {
                if (!TextUtils.isEmpty(trafficCardListItem.getIssuerGroup())
                        && trafficCardListItem.getIssuerGroup().equals(issuerGroup)) {
                    trafficCardList.add(trafficCardListItem);
                }
            }
            // Removing issuerId drops the starting card, so only the other cards of the group are
            // offered.
            presenter.filterVirtualIssuerCard(trafficCardList, issuerId);
            presenter.sortTrafficCardListItem(trafficCardList, recommendIssuer);
            // UI work is posted with runOnUiThread because the callback may arrive off the main
            // thread.
            runOnUiThread(() -> onCardListReady());
        } else {
            runOnUiThread(() -> showQueryFailedDialog());
            LogC.e(TAG, "queryTrafficCardListFinished query failed");
        }

    }

    private void onCardListReady() {
        LogC.i(TAG, "runOnUiThread");
        dismissProgress(progressDialog);
        // Fewer than two remaining cards shows the same error as a failed query; for example, a
        // group holding only the current card and one reader-mode card leaves none.
        if (trafficCardList.size() >= 2) {
            showCardViewData(trafficCardList);
        } else {
            showErrorDialog(getString(R.string.nfc_card_list_dialog_title), getString(R.string.nfc_virtual_server_exception));
        }
    }

    private void showQueryFailedDialog() {
        dismissProgress(progressDialog);
        String dialogTitle = this.getString(R.string.nfc_card_list_dialog_title);
        String dialogMessage = this.getString(R.string.nfc_virtual_server_exception);
        showErrorDialog(dialogTitle, dialogMessage);
    }
}
