/*
 * Runs the living-payment home screen: a banner, a list of the user's payment groups and a
 * four-column grid of payment card types. PaymentHomePresenter loads the data and calls back
 * through the view methods, which post numbered messages to LocalHandler. handleLocalMessage then
 * updates the banner and adapters on the looper the handler was built on. A card tap goes through
 * ItemClick, which may first require authorization (request 100). It then either binds the card
 * straight into the selected group or asks for a group (request 101). onActivityResult resumes
 * whichever path was pending.
 */
package com.huawei.wallet.pass.livingpayment.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.payment.PaymentBanner;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.storage.sp.PassPreferences;
import com.huawei.wallet.pass.livingpayment.BindPaymentCardWebviewActivity;
import com.huawei.wallet.pass.livingpayment.PaymentCardUtil;
import com.huawei.wallet.pass.livingpayment.adapter.MinePaymentAdapter;
import com.huawei.wallet.pass.livingpayment.adapter.NewPaymentAdapter;
import com.huawei.wallet.pass.livingpayment.bean.MinePaymentItemBean;
import com.huawei.wallet.pass.livingpayment.util.PaymentDialogUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PaymentHomeActivity extends BaseWalletActivity
    implements IPaymentHomeView, View.OnClickListener, MinePaymentAdapter.OnMenuClickListener {
    /**
     * Matches ItemClick(1), the listener given to the new-payment dialog opened from a group's
     * menu; the code passes the literal rather than this constant.
     */
    public static final int ON_ITEM_CLICK_IN_GROUP = 1;
    /**
     * Matches ItemClick(2), the listener on the grid, which sends the user to pick a group before
     * binding.
     */
    public static final int ON_ITEM_CLICK_OUT_GROUP = 2;
    /**
     * onActivityResult compares against the literal 100, so changing this value alone does not
     * change the handling.
     */
    public static final int REQUEST_CODE_AUTHORIZATION = 100;
    public static final int REQUEST_CODE_CHOSE = 101;
    public static final String TAG = "PaymentHomeActivity";
    private String bindUrl;
    /**
     * Copied from the tapped ItemClick before any authorization round trip, so onCardSelected
     * still knows which path to take when the result comes back.
     */
    private int clickType;
    private HwDialogInterface deleteGroupDialog;
    private PopupWindow menuPopup;
    private HwDialogInterface newPaymentDialog;
    private String phoneNumber;
    private RecyclerView minePaymentRecyclerView;
    private MinePaymentAdapter minePaymentAdapter;
    private NewPaymentAdapter newPaymentAdapter;
    /**
     * The adapter and the new-payment dialog hold this same list object, so grid data refills it
     * in place with clear/addAll rather than replacing it.
     */
    private List<BaseServiceCardBean> gridData = new ArrayList(16);
    private List<BaseServiceCardBean> bannerData;
    private List<MinePaymentItemBean> minePaymentData = new ArrayList(16);
    /**
     * Set by a row's menu button and read later by both the delete confirmation and the in-group
     * bind path, so it always refers to the most recently opened menu.
     */
    private String selectedGroupName;
    private PaymentHomePresenter presenter;
    private PaymentBanner bannerView;
    /**
     * Set to empty when location is unavailable and passed as-is to the bind web page.
     */
    private String locationCity;
    /**
     * Built as a field initializer, so it uses the looper of the thread that constructs the
     * activity.
     */
    private LocalHandler handler = new LocalHandler(this);

    /**
     * initView must run before the presenter starts loading, because the handler messages that
     * carry results touch the adapters and banner view it creates.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_payment_home);
        showHead(R.string.ps_payment_living_payment);
        initView();
        this.presenter = new PaymentHomePresenter(this, this);
        this.presenter.queryBindUrlByDic(this);
        this.presenter.loadData();
        this.presenter.subscribeData();
    }

    private void initView() {
        this.bannerView = ((PaymentBanner)findViewById(R.id.payment_banner));
        adjustBannerSize(this.bannerView);
        ((TextView)findViewById(R.id.title_left)).setText(R.string.ps_payment_mine_payment);
        TextView actionView = (TextView)findViewById(R.id.action_right);
        actionView.setText(R.string.ps_payment_new_group);
        actionView.setOnClickListener(this);
        this.minePaymentRecyclerView = ((RecyclerView)findViewById(R.id.rv_mine_payment));
        this.minePaymentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.minePaymentRecyclerView.setHasFixedSize(true);
        this.minePaymentRecyclerView.setNestedScrollingEnabled(false);
        this.minePaymentAdapter = new MinePaymentAdapter(this, this.minePaymentData);
        this.minePaymentAdapter.setOnMenuClickListener(this);
        this.minePaymentRecyclerView.setAdapter(this.minePaymentAdapter);
        ((TextView)findViewById(R.id.tv_new_payment)).setText(R.string.ps_payment_new_payment);
        RecyclerView gridRecyclerView = (RecyclerView)findViewById(R.id.rv_new_payment);
        // Four cards per row.
        gridRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        gridRecyclerView.setHasFixedSize(true);
        gridRecyclerView.setNestedScrollingEnabled(false);
        this.newPaymentAdapter = new NewPaymentAdapter(this, this.gridData);
        this.newPaymentAdapter.setOnItemClickListener(new ItemClick(2));
        gridRecyclerView.setAdapter(this.newPaymentAdapter);
        // Runs after the adapters are set up, because its first branch immediately posts message
        // 1001 to the handler.
        getLocationInfo();
    }

    /**
     * Three outcomes. If both permissions are held, a city and city code are already cached and
     * location is on, it posts 1001 so updateLocationCity reads the city. Otherwise, with
     * permissions and GPS on, it hands the handler to the location manager with a 5000 ms value.
     * Otherwise the city is empty.
     */
    private void getLocationInfo() {
        if (PermissionsUtil.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")
            && PermissionsUtil.hasPermission(this, "android.permission.ACCESS_COARSE_LOCATION")
            && !TextUtils.isEmpty(WalletLocationManager.getInstance().getmCity())
            && !TextUtils.isEmpty(WalletLocationManager.getInstance().getmCityCode()) && isLocationEnabled(this)) {
            this.handler.sendEmptyMessage(1001);
            LogC.i("PaymentHomeActivity", "getLocationInfo location success", false);
        } else if (PermissionsUtil.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")
            && PermissionsUtil.hasPermission(this, "android.permission.ACCESS_COARSE_LOCATION")
            && WalletLocationManager.isGpsLocationOpened(this)) {
            WalletLocationManager.getInstance().dealWithLocation(this, this.handler, 5000L, true);
            LogC.i("PaymentHomeActivity", "getLocationInfo deal with location", false);
        } else {
            this.locationCity = "";
            LogC.i("PaymentHomeActivity", "getLocationInfo no permission", false);
        }
    }

    /**
     * The header action opens the group screen with group_type 0. Any other id is treated as an
     * entry of the row menu popup. Those branches read menuPopup, which is only created by
     * showMenuDialog.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.action_right) {
            Intent intent = new Intent(this, PaymentGroupActivity.class);
            intent.putExtra("group_type", 0);
            SafeStartActivityUtil.startActivity(this, intent);
        } else if (view.getId() == R.id.tv_delete_group) {
            showDeleteGroupDialog();
            if (this.menuPopup.isShowing()) {
                this.menuPopup.dismiss();
            }
        } else {
            showNewPaymentDialog();
            if (this.menuPopup.isShowing()) {
                this.menuPopup.dismiss();
            }
        }
    }

    /**
     * Width is the screen width minus the start margin on both sides, and height keeps a 312:182
     * ratio. For example, 1080 px wide with a 24 px margin gives 1032 x 602. The size is only
     * applied when the view sits in a LinearLayout.
     */
    private void adjustBannerSize(View view) {
        int imageWidth = this.mContext.getResources().getDisplayMetrics().widthPixels;
        int imageMargin = (int)this.mContext.getResources().getDimension(R.dimen.emui_dimens_max_start);
        int imageWidth2 = imageWidth - imageMargin - imageMargin;
        int imageHeight = imageWidth2 * 182 / 312;
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
            params.width = imageWidth2;
            params.height = imageHeight;
            view.setLayoutParams(params);
        }
    }

    /**
     * The popup is built once and reused; each call toggles it between shown and dismissed.
     */
    private void showMenuDialog(View view) {
        if (this.menuPopup == null) {
            this.menuPopup = PaymentDialogUtil.getMenuClickDialog(this, this);
        }
        if (this.menuPopup.isShowing()) {
            this.menuPopup.dismiss();
        } else {
            this.menuPopup.showAsDropDown(view, 0, 0);
        }
    }

    /**
     * The confirm listener reads selectedGroupName when the button is pressed, not when the dialog
     * is built. This lets the single cached dialog delete whichever group's menu was opened last.
     */
    private void showDeleteGroupDialog() {
        if (this.deleteGroupDialog == null) {
            this.deleteGroupDialog = PaymentDialogUtil.getDeleteGroupDialog(this, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (!TextUtils.isEmpty(PaymentHomeActivity.this.selectedGroupName)) {
                        if (PaymentHomeActivity.this.presenter != null) {
                            PaymentHomeActivity.this.presenter.deleteGroupData(PaymentHomeActivity.this.selectedGroupName);
                        }
                    } else {
                        LogC.i("PaymentHomeActivity", "groupName is empty", false);
                    }
                }
            });
        }
        if (!this.deleteGroupDialog.isShowing()) {
            this.deleteGroupDialog.show();
        }
    }

    /**
     * Built once with ItemClick(1), so picks made in this dialog follow the in-group bind path.
     */
    private void showNewPaymentDialog() {
        if (this.newPaymentDialog == null) {
            this.newPaymentDialog = PaymentDialogUtil.getNewPaymentDialog(this, this.gridData, new ItemClick(1));
        }
        if (!this.newPaymentDialog.isShowing()) {
            this.newPaymentDialog.show();
        }
    }

    /**
     * Only stores the list; message 1002 later reads the field and applies it to the banner on the
     * handler's thread.
     */
    public void setBannerData(List<BaseServiceCardBean> list) {
        this.bannerData = list;
        this.handler.sendMessage(this.handler.obtainMessage(1002));
    }

    public void setGridData(List<BaseServiceCardBean> list) {
        // The list is copied into the message, so the handler refills gridData from a snapshot
        // that later changes to the caller's list cannot affect.
        this.handler.sendMessage(this.handler.obtainMessage(1003, new ArrayList<>(list)));
    }

    public void deleteGroupSuccess() {
        // Message 1004 reaches handleLocalMessage but has no action there.
        this.handler.sendMessage(this.handler.obtainMessage(1004));
    }

    public void setMinePaymentData(List<MinePaymentItemBean> list) {
        // Copied like the grid data; message 1005 refills minePaymentData and rebuilds the list
        // adapter.
        this.handler.sendMessage(this.handler.obtainMessage(1005, new ArrayList<>(list)));
    }

    /**
     * Stays null until the dictionary query in the presenter succeeds, and openBindCardWebview
     * passes whatever value is present.
     */
    public void setBindUrl(String bindUrl) {
        this.bindUrl = bindUrl;
    }

    /**
     * Row menu callback from MinePaymentAdapter: records the row's group before showing the popup
     * anchored to the tapped view.
     */
    public void onClick(View view, String str) {
        this.selectedGroupName = str;
        showMenuDialog(view);
    }

    /**
     * For type 1 (picked inside a group), it binds into selectedGroupName and closes the
     * new-payment dialog. Any other type opens the group chooser, whose result arrives as request
     * 101.
     */
    private void onCardSelected(String str) {
        if (this.clickType == 1) {
            if (!TextUtils.isEmpty(this.selectedGroupName)) {
                openBindCardWebview(str, this.selectedGroupName);
            } else {
                LogC.i("PaymentHomeActivity", "groupName is empty", false);
            }
            if (this.newPaymentDialog.isShowing()) {
                this.newPaymentDialog.dismiss();
            }
        } else {
            openPaymentGroupActivity(str);
        }
    }

    /**
     * Packs the dictionary bind URL, the chosen group and card type, and the phone number and city
     * for the web page. phoneNumber is only set by a successful authorization result, so it can be
     * null when no authorization was needed.
     */
    private void openBindCardWebview(String str, String str2) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_bundle_url", this.bindUrl);
        bundle.putBoolean("intent_bundle_can_go_back", true);
        bundle.putBoolean("intent_bundle_load_by_webview", true);
        bundle.putBoolean("intent_bundle_is_support_share", false);
        bundle.putBoolean("need_ban_js_by_url", true);
        bundle.putString("group_name", str2);
        bundle.putString("card_type", str);
        bundle.putString("phone_number", this.phoneNumber);
        bundle.putString("location_city", this.locationCity);
        Intent intent = new Intent(this, BindPaymentCardWebviewActivity.class);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivity(this, intent);
    }

    private void openPaymentGroupActivity(String str) {
        Intent intent = new Intent(this, PaymentGroupActivity.class);
        // group_type 1 opens the group screen as a chooser for this card type; 0 in onClick opens
        // it for creating a group.
        intent.putExtra("group_type", 1);
        intent.putExtra("card_type", str);
        SafeStartActivityUtil.startActivityForResult(this, intent, 101);
    }

    /**
     * Only RESULT_OK results with data are handled. Request 100 returns the card type and phone
     * number from authorization and resumes onCardSelected with the stored clickType. Request 101
     * returns the chosen group and goes straight to the bind page.
     */
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i2 == Activity.RESULT_OK) {
            if (i == 100) {
                if (intent != null) {
                    SafeIntent safeIntent = new SafeIntent(intent);
                    String cardType = safeIntent.getStringExtra("card_type");
                    this.phoneNumber = safeIntent.getStringExtra("phone_number");
                    onCardSelected(cardType);
                }
            } else if (i == 101 && intent != null) {
                SafeIntent safeIntent2 = new SafeIntent(intent);
                openBindCardWebview(safeIntent2.getStringExtra("card_type"), safeIntent2.getStringExtra("group_name"));
            }
        }
    }

    /**
     * Message codes are 1001 for the location city, 1002 for the banner, 1003 for the grid refill,
     * 1004 with no action, and 1005 for the group list. Other codes are ignored.
     */
    private void handleLocalMessage(PaymentHomeActivity paymentHomeActivity, Message message) {
        switch (message.what) {
            case 1001:
                updateLocationCity(paymentHomeActivity);
                return;
            case 1002:
                this.bannerView.initBanner(this.bannerData);
                return;
            case 1003:
                // Refilled in place so the list object shared with the adapter and dialog stays
                // the same.
                this.gridData.clear();
                this.gridData.addAll((List<BaseServiceCardBean>)message.obj);
                this.newPaymentAdapter.notifyDataSetChanged();
                return;
            case 1004:
            default:
                return;
            case 1005:
                this.minePaymentData.clear();
                this.minePaymentData.addAll((List<MinePaymentItemBean>)message.obj);
                // The list is refilled and then given to a newly created adapter with the menu
                // listener attached again, instead of notifying the existing one.
                this.minePaymentAdapter = new MinePaymentAdapter(this, this.minePaymentData);
                this.minePaymentAdapter.setOnMenuClickListener(this);
                this.minePaymentRecyclerView.setAdapter(this.minePaymentAdapter);
                return;
        }
    }

    /**
     * A fresh city is read only when permissions are held, location is on and the network is
     * available. An empty result falls back to the last city saved under "location_city", and a
     * non-empty one overwrites it. A RuntimeException is logged and leaves locationCity unchanged.
     */
    private void updateLocationCity(PaymentHomeActivity paymentHomeActivity) {
        try {
            if (PermissionsUtil.hasPermission(paymentHomeActivity, "android.permission.ACCESS_FINE_LOCATION")
                && PermissionsUtil.hasPermission(paymentHomeActivity, "android.permission.ACCESS_COARSE_LOCATION")
                && isLocationEnabled(paymentHomeActivity) && Util.isNetworkAvailable(this.mContext)) {
                WalletLocationManager walletLocationManager = WalletLocationManager.getInstance();
                walletLocationManager.refereshLocation(this);
                this.locationCity = walletLocationManager.getmCity();
                LogC.i("PaymentHomeActivity", "getLocationCity get location", false);
            } else {
                this.locationCity = "";
                LogC.i("PaymentHomeActivity", "getLocationCity get city none", false);
            }
            if (TextUtils.isEmpty(this.locationCity)) {
                this.locationCity = PassPreferences.getInstance(this.mContext).getString("location_city", "");
                LogC.i("PaymentHomeActivity", "getLocationCity mCityName is null", false);
            } else {
                PassPreferences.getInstance(this.mContext).putString("location_city", this.locationCity);
            }
            LogC.i("PaymentHomeActivity", "getLocationCity", false);
        } catch (RuntimeException e) {
            LogC.e("PaymentHomeActivity", "getLocationCity RuntimeException", false);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            // Stops pass-data callbacks for this screen's presenter.
            this.presenter.unSubscribeData();
        }
    }

    /**
     * From API 19 it reads location_mode, where any non-zero mode counts as enabled and a missing
     * setting as disabled. Older versions count location as enabled when the allowed-providers
     * string is non-empty.
     */
    static boolean isLocationEnabled(Activity activity) {
        boolean modeResult = false;
        LogC.i("PaymentHomeActivity", "isLocationEnabled start", false);
        if (activity == null) {
            LogC.e("PaymentHomeActivity", "isLocationEnabled context is null", false);
            return false;
        } else if (Build.VERSION.SDK_INT >= 19) {
            try {
                if (Settings.Secure.getInt(activity.getContentResolver(), "location_mode") != 0) {
                    modeResult = true;
                }
                return modeResult;
            } catch (Settings.SettingNotFoundException e) {
                return modeResult;
            }
        } else {
            return !TextUtils.isEmpty(Settings.Secure.getString(activity.getContentResolver(), "location_providers_allowed"));
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive; messages arriving after
     * it is collected are dropped.
     */
    public static class LocalHandler extends Handler {
        WeakReference<PaymentHomeActivity> activityReference;

        public LocalHandler(PaymentHomeActivity paymentHomeActivity) {
            this.activityReference = new WeakReference<>(paymentHomeActivity);
        }

        public void handleMessage(Message message) {
            super.handleMessage(message);
            PaymentHomeActivity paymentHomeActivity = this.activityReference.get();
            if (paymentHomeActivity != null) {
                paymentHomeActivity.handleLocalMessage(paymentHomeActivity, message);
            }
        }
    }

    /**
     * Each instance carries its own click type, so the grid and the dialog can share this class
     * but follow different paths.
     */
    public class ItemClick implements NewPaymentAdapter.OnItemClickListener {
        private int clickType;

        public ItemClick(int clickType) {
            this.clickType = clickType;
        }

        public void onItemClick(String str) {
            PaymentHomeActivity.this.clickType = this.clickType;
            // With no local login credential, authorization comes first and the flow resumes in
            // onActivityResult under request 100. Otherwise the card is handled at once.
            if (TextUtils.isEmpty(PaymentCardUtil.getLocalLoginCredential())) {
                Intent intent = new Intent(PaymentHomeActivity.this, PaymentAuthorizationActivity.class);
                intent.putExtra("card_type", str);
                SafeStartActivityUtil.startActivityForResult(PaymentHomeActivity.this, intent, 100);
                return;
            }
            PaymentHomeActivity.this.onCardSelected(str);
        }
    }
}
