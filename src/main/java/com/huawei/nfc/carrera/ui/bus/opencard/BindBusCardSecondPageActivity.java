/*
 * Shows the second-level list of transit cards passed in the launching intent, lets the user pick
 * one, and opens the card-adding page for it. onCreate calls parseIntent, which reads the extras
 * and either finishes at once when the card list is missing or calls init to build the views. init
 * also asks for location permission; once granted and with GPS on, a location result comes back
 * through locationHandler, and findCityCard looks for a card whose area range matches the city so
 * a dialog can offer to preselect it. The selection lives in the adapter's selectedPosition, which
 * item taps and the dialog both set and the next button reads.
 */
package com.huawei.nfc.carrera.ui.bus.opencard;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.BusSimpleBaseActivity;
import com.huawei.nfc.carrera.ui.bus.adapter.CityCardAdapter;
import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BindBusCardSecondPageActivity extends BusBaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    /**
     * TAG
     */
    private static final String logTag = BindBusCardSecondPageActivity.class.getSimpleName();

    /**
     * 公交建应用产品组描述
     */
    private String productGroupDesc;

    /**
     * Request id from the launching intent, 0 when absent, passed on unchanged as the
     * traffic_card_request_id extra in onClick.
     */
    private long requestId;

    /**
     * 公交建绑卡的二级页面
     */
    private ArrayList<SupportedTrafficCardListItem> trafficCardItems = new java.util.ArrayList<>();

    private ListView cityCardListView;

    private TextView nextButton;

    private TextView descView;

    private CityCardAdapter cityCardAdapter;

    /**
     * Index in trafficCardItems of the card findCityCard last matched; the dialog's confirm
     * callback reads it when tapped, not when the dialog opens.
     */
    private int matchedCityIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Views are built by init, which parseIntent reaches only when the intent carried a card
        // list.
        parseIntent();
    }

    @Override
    public void init() {
        showHead(R.string.nfc_buscard_select_service_area);
        setContentView(com.huawei.wallet.transportationcard.R.layout.nfc_bind_bus_card_second_page_activity);
        super.init();
        cityCardListView = (ListView) findViewById(com.huawei.wallet.transportationcard.R.id.lv_city_card);
        nextButton = (TextView) findViewById(com.huawei.wallet.transportationcard.R.id.tv_next);
        descView = (TextView) findViewById(com.huawei.wallet.transportationcard.R.id.tv_desc);
        descView.setText(productGroupDesc);
        nextButton.setOnClickListener(this);
        // The adapter and item listener are set only for a non-null list; parseIntent calls init
        // only in that case.
        if (trafficCardItems != null) {
            cityCardAdapter = new CityCardAdapter(this, trafficCardItems);
            cityCardListView.setAdapter(cityCardAdapter);
            cityCardListView.setOnItemClickListener(this);
        }

        // Fine location is requested first, and the callback checks only the first grant result,
        // so coarse location alone does not start a location lookup.
        PermissionsManager.getInstance().newRequestPermissions(locationPermissionCallback,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        applyViewPadding();
    }

    private void applyViewPadding() {
        // On EMUI SDK levels below 21 the layout's own padding stays and only an error is logged.
        if (BaseEnvironmentUtil.getEmuiSdkInt() < 21) {
            LogC.e(logTag, "EMUI Lower Than Need SDK");
            return;
        }
        UiUtil.adapterViewPadding(findViewById(com.huawei.wallet.transportationcard.R.id.tv_desc), 0, 0, 0, 0);
        // Both views lose all padding except the next button's bottom padding, which comes from
        // the fixed-bottom dimension.
        UiUtil.adapterViewPadding(findViewById(com.huawei.wallet.transportationcard.R.id.tv_next), 0, 0, 0,
            getResources().getDimensionPixelOffset(
                com.huawei.wallet.transportationcard.R.dimen.emui_dimens_default_bottom_fixed));
    }

    private void parseIntent() {
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        // SafeIntent wraps the raw intent; extras are read only when getIntent returned one, and
        // requestId falls back to 0.
        if (intent != null) {
            trafficCardItems = safeIntent.getParcelableArrayListExtra("twoLevelData");
            productGroupDesc = safeIntent.getStringExtra("productGroupDesc");
            requestId = safeIntent.getLongExtra("requestId", 0);
        }
        // Without a card list the page has nothing to show, so it closes before any view is built.
        if (null == trafficCardItems) {
            finish();
            return;
        }
        init();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (trafficCardItems != null) {
            if (trafficCardItems.get(position) != null) {
                int flag = trafficCardItems.get(position).getIssueEntranceState();
                // Items whose issue entrance state is 1 cannot be selected: tapping one leaves the
                // current selection and the next button as they were.
                if (1 != flag) {
                    nextButton.setClickable(true);
                    nextButton.setAlpha(1.0f);
                    // The adapter's selectedPosition holds the current selection. onClick reads it, and -1
                    // there means nothing is selected yet.
                    cityCardAdapter.selectedPosition = position;
                    cityCardAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A position of -1 means no item was tapped or confirmed yet, so the button does nothing.
        int position = cityCardAdapter.selectedPosition;
        if (position != -1) {
            final SupportedTrafficCardListItem cardItem = trafficCardItems.get(position);
            // The extras carry the chosen card's issuer id and name, the request id, an entrance
            // value of 12 and a from-wallet flag; this page then finishes so back does not return
            // to it.
            Intent intent = new Intent(this, BindBusCardAddActivity.class);
            intent.setPackage(this.getPackageName());
            intent.putExtra("traffic_card_issuerId", cardItem.getIssuerId());
            intent.putExtra("traffic_card_name", cardItem.getCardName());
            intent.putExtra("traffic_card_request_id", requestId);
            intent.putExtra("key_enterance", 12);
            intent.putExtra("start_from_wallet", true);
            SafeStartActivityUtil.startActivity(this, intent);
            finish();
        }

    }

    private PermissionsManager.PermissionsResultsCallback locationPermissionCallback =
            new PermissionsManager.PermissionsResultsCallback() {
                @Override
                public void onRequestPermissionsResult(int[] grantResult) {
                    // Location is fetched only when the first result was granted and GPS is on;
                    // otherwise nothing happens and no dialog appears.
                    if ((grantResult != null && grantResult.length > 0)
                            && (grantResult[0] == PackageManager.PERMISSION_GRANTED)) {
                        if (WalletLocationManager.isGpsLocationOpened(BindBusCardSecondPageActivity.this)) {
                            WalletLocationManager.getInstance().dealWithLocation(BindBusCardSecondPageActivity.this,
                                    locationHandler, 5000L, true);
                        }
                    }
                }
            };

    private Handler locationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // City and province are read from the shared location manager, not from the message,
            // so msg itself is not used.
            String mCity = WalletLocationManager.getInstance().getmCity();
            String mProvince = WalletLocationManager.getInstance().getmProvince();
            LogC.i(logTag, "city:" + mCity + ",province:" + mProvince, true);
            // Both values must be non-empty, though only the city is used for matching.
            if (!TextUtils.isEmpty(mCity) && !TextUtils.isEmpty(mProvince)) {
                try {
                    showCitySwitchDialog(mCity);
                } catch (JSONException e) {
                    LogC.e(logTag, "change city json analysis exception", false);
                }
            } else {
                LogC.i(logTag, "get Location fail ", false);
            }
        }
    };

    /**
     * 匹配成功城市弹框
     */
    private void showCitySwitchDialog(String city) throws JSONException {
        SupportedTrafficCardListItem cardItem = findCityCard(city);
        // No dialog appears when no card matches or the matched card's entrance state is 1, the
        // same state onItemClick refuses.
        if (cardItem != null && 1 != cardItem.getIssueEntranceState()) {
            String officerTitle = null;
            String toast = getString(com.huawei.wallet.transportationcard.R.string.transportation_switch_message,
                    city, cardItem.getCardName());
            String confimBtnText = getString(com.huawei.wallet.transportationcard.R.string.transportation_switch);
            String canceTxt = getString(com.huawei.wallet.transportationcard.R.string.nfc_cancel);
            // The dialog has no title; confirming selects the matched card and enables the next
            // button just as tapping that row would.
            showConfirmDialog(officerTitle, toast, confimBtnText, canceTxt,
                    new BusSimpleBaseActivity.PositiveBtnCallBack() {
                @Override
                public void onPositiveClick() {
                    cityCardAdapter.selectedPosition = matchedCityIndex;
                    nextButton.setClickable(true);
                    nextButton.setAlpha(1.0f);
                    cityCardAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Returns the first card, in list order, whose area JSON has a non-empty range whose first
     * |-separated part occurs in cityName, and records its index in matchedCityIndex. For example
     * range "Foo|Bar" matches city "Foo City" but not "Bar City", since only the first part is
     * compared. Items with an empty or malformed area or no range are skipped; null means no match
     * and leaves matchedCityIndex unchanged.
     */
    private SupportedTrafficCardListItem findCityCard(String cityName) {
        for (int i = 0; i < trafficCardItems.size(); i++) {
            SupportedTrafficCardListItem item = trafficCardItems.get(i);
            String area = item.getArea();
            if (TextUtils.isEmpty(area)) {
                continue;
            }
            try {
                JSONObject jsonObj = new JSONObject(area);
                String autoSwitch = "";
                if (jsonObj.has("range")) {
                    autoSwitch = jsonObj.getString("range");
                }
                if (TextUtils.isEmpty(autoSwitch)) {
                    continue;
                }
                // A range of just "|" splits into an empty array because trailing empty strings
                // are dropped, and the length check skips it.
                String[] switchList = autoSwitch.split("\\|");
                if (switchList.length > 0 && (cityName.contains(switchList[0]))) {
                    matchedCityIndex = i;
                    return item;
                }
            } catch (JSONException e) {
                // A malformed area only logs and the loop moves on to the next item.
                LogC.e(logTag, "queryMatchCityCard2, change city json analysis exception", false);
            }
        }
        return null;
    }
}
