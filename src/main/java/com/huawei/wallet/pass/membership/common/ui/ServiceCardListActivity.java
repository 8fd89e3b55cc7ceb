/*
 * Handles taps on a list of service cards and on an add-default-card button, and sends the user
 * either to a camera scan flow or to a manual add-card screen, then closes itself 500 ms later.
 * Both entry points make the same choice. Without QR support they take the add-card path. Without
 * camera permission they defer the choice to a permission callback. Otherwise they take the scan
 * path. List items are opened through the service card component, while the button builds an
 * Intent on a pool thread using cached classId and issuerId values. The card type group in
 * searchCardProps3, set in onCreate, selects the redirect rewrite, the target activity and the
 * cache key.
 */
package com.huawei.wallet.pass.membership.common.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecardgroup.overseamembershipgroup.OversemListGroupView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.CardTypeGroup;
import com.huawei.wallet.pass.common.model.SearchCardProps;
import com.huawei.wallet.pass.common.ui.SearchCardListBaseActivity;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.common.util.JumpUtils;
import com.huawei.wallet.pass.giftcard.ui.GiftCardAddCardActivity;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.util.DefaultCardUtil;
import com.huawei.wallet.pass.membership.common.util.QrCodeUtils;
import com.huawei.wallet.pass.ticket.common.ui.activity.TicketAddCardActivity;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * onClick only acts on the add_default_card_rel view id; list items use the separate item listener
 * attached in setListeners.
 */
public class ServiceCardListActivity extends SearchCardListBaseActivity implements View.OnClickListener {
    /**
     * Also used as the log tag by the nested static callbacks.
     */
    public static final String logTag = "oversea_ServiceCardListActivity";

    public OversemListGroupView listGroupView;

    /**
     * Assigned from getSearchCardProps in onCreate; its card type group is read on every jump, so
     * it must be set before any click is handled.
     */
    public SearchCardProps searchCardProps3;

    /**
     * Debounces onClick; created in onCreate before any listener is attached.
     */
    public ClickListenerUtil clickListenerUtil;

    /**
     * Jump-type tokens compared with equals; jumpScan leads to the scan screen and leaves the
     * bean's redirect unchanged, jumpAddCard leads to manual entry.
     */
    public final static String jumpScan = "jump_scan";

    public final static String jumpAddCard = "jump_add_card";

    /**
     * Message code that makes handler finish the activity; any other code is ignored.
     */
    public final static int finishMessageWhat = 100;

    // key: 卡类型分组 value: 默认卡缓存中对应的类型键
    public static Map<CardTypeGroup, String> cardTypeKeys = new HashMap<>();

    static {
        // Fills the map once at class load; the map field is declared above this block, so it
        // already exists when initCardTypeKeys runs.
        initCardTypeKeys();
    }

    /**
     * Keeps the tapped bean and the activity so the list-item flow can resume after the camera
     * prompt; only the first result is read because a single permission is requested.
     */
    public static class PermissionsResultsCallback implements PermissionsManager.PermissionsResultsCallback {
        public BaseServiceCardBean serviceCardBean = null;

        public ServiceCardListActivity activity;

        public PermissionsResultsCallback(BaseServiceCardBean bean,
            ServiceCardListActivity activity) {
            this.activity = activity;
            this.serviceCardBean = bean;
        }

        @Override
        public void onRequestPermissionsResult(int[] grantResults) {
            // Null or empty results count as a refusal, so the user still reaches the manual
            // add-card path.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogC.infoWithFlag(logTag, "permissionsResultsCallback accept permission", false);
                callJumpScanActivity(this.activity, serviceCardBean, ServiceCardListActivity.jumpScan);
            } else {
                LogC.infoWithFlag(logTag, "permissionsResultsCallback refuse permission", false);
                callJumpScanActivity(this.activity, serviceCardBean, ServiceCardListActivity.jumpAddCard);
            }
        }
    }

    /**
     * Static forwarder so the static callbacks and the anonymous listener reach the final instance
     * method.
     */
    public static void callJumpScanActivity(
        ServiceCardListActivity activity, BaseServiceCardBean bean, String jumpType) {
        activity.jumpScanActivity(bean, jumpType);
    }

    // 初始化cardTypeKeys对象
    public static void initCardTypeKeys() {
        // Only these three groups have a key; any other group gets null from cardTypeKeys.get in
        // startCardActivityByType.
        cardTypeKeys.put(CardTypeGroup.LOYALTY, "loyalty");
        cardTypeKeys.put(CardTypeGroup.GIFT, "gift");
        cardTypeKeys.put(CardTypeGroup.TICKET, "transit");
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * activity, so the finish runs there even when startCardActivityByType posts the message from
     * a pool thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == ServiceCardListActivity.finishMessageWhat) {
                ServiceCardListActivity.this.finish();
            }
        }
    };

    /**
     * Called from onCreate after searchCardProps3 is set; each tapped bean ends in one of three
     * outcomes.
     */
    private void setListeners() {
        listGroupView = findViewById(R.id.view_oversea_servicecard_list);

        listGroupView.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean bean) {
                LogC.infoWithFlag(logTag, "setListeners onItemClick", false);
                // Without QR scanning support the camera is skipped entirely and the user goes
                // straight to manual entry.
                if (!QrCodeUtils.isQrCodeSupported(mContext)) {
                    LogC.infoWithFlag(logTag, "setListeners not use ScanKit", false);
                    callJumpScanActivity(ServiceCardListActivity.this, bean, jumpAddCard);
                    return;
                }

                boolean isGrantedPermission = BaseLibUtil.isPermissionGranted(
                    mContext, Manifest.permission.CAMERA);

                // Nothing more happens here; PermissionsResultsCallback later chooses scan or
                // add-card from the user's answer.
                if (!isGrantedPermission) {
                    LogC.infoWithFlag(logTag, "isGrantedPermission enter", false);
                    PermissionsManager.getInstance().requestPermissions(
                        new PermissionsResultsCallback(bean, ServiceCardListActivity.this),
                        ServiceCardListActivity.this, Manifest.permission.CAMERA);
                    return;
                }

                callJumpScanActivity(ServiceCardListActivity.this, bean, jumpScan);
            }
        });
    }

    /**
     * 跳转至服务卡界面
     * @param bean 卡类型封装类
     * @param jumpType 跳转类型
     */
    public final void jumpScanActivity(BaseServiceCardBean bean, String jumpType) {
        LogC.infoWithFlag(logTag, "jumpSacnActivity enter", false);
        // url only feeds the replacement below; after the switch, the service card component
        // looked up under "ServiceCard" opens the bean and a finish is scheduled.
        String url;
        // Only the add-card path rewrites the redirect; on the scan path the bean is passed on
        // unchanged.
        if (jumpType.equals(jumpAddCard)) {
            // For each group, the scan activity's class name inside subRedirectUrl is swapped for
            // the manual-entry activity. For example, a LOYALTY bean whose URL contains
            // ScanMembershipCardActivity's full name gets ScanResultActivity's full name instead.
            // The bean is changed in place. A null group would make this switch throw.
            switch (searchCardProps3.getCardTypeGroup()) {
                case LOYALTY:
                    url = ScanResultActivity.class.getName();
                    if (!TextUtils.isEmpty(bean.getSubRedirectUrl()) && bean.getSubRedirectUrl()
                        .contains("com.huawei.wallet.pass.membership.common.ui.ScanMembershipCardActivity")) {
                        bean.setSubRedirectUrl(bean.getSubRedirectUrl()
                            .replace("com.huawei.wallet.pass.membership.common.ui.ScanMembershipCardActivity",
                                url));
                    }
                    break;
                case GIFT:
                    url = GiftCardAddCardActivity.class.getName();
                    if (!TextUtils.isEmpty(bean.getSubRedirectUrl()) && bean.getSubRedirectUrl()
                        .contains("com.huawei.wallet.pass.giftcard.ui.GiftCardScanMembershipCardActivity")) {
                        bean.setSubRedirectUrl(bean.getSubRedirectUrl()
                            .replace(
                                "com.huawei.wallet.pass.giftcard.ui.GiftCardScanMembershipCardActivity", url));
                    }
                    break;
                case TICKET:
                    url = TicketAddCardActivity.class.getName();
                    if (!TextUtils.isEmpty(bean.getSubRedirectUrl()) && bean.getSubRedirectUrl()
                        .contains("com.huawei.wallet.pass.ticket.common.ui.activity.ScanTicketCardActivity")) {
                        bean.setSubRedirectUrl(bean.getSubRedirectUrl()
                            .replace(
                                "com.huawei.wallet.pass.ticket.common.ui.activity.ScanTicketCardActivity", url));
                    }
                    break;
                // Other groups keep the redirect as it is and still open the service card.
                default:
                    LogC.infoWithFlag(logTag, "jumpSacnActivity default", false);
                    break;
            }
        }
        // 跳转至服务卡对应界面
        ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class)
            .openServiceCard(this, bean);

        // 延迟500ms关闭当前页面
        handler.sendEmptyMessageDelayed(finishMessageWhat, 500L);
    }

    /**
     * Checks run in order: debounce, then network, then view id; a click rejected by either check
     * does nothing further.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (!clickListenerUtil.isAllowedClick()) {
            LogC.infoWithFlag(logTag, "double click", false);
            return;
        }
        if (!MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.infoWithFlag(logTag, "loadData No Network", false);
            return;
        }
        // Makes the same three-way choice as the list items, but the scan path first loads the
        // DFBusiness dynamic feature and opens the scanner only if that load succeeds.
        if (R.id.add_default_card_rel == id) {
            if (!QrCodeUtils.isQrCodeSupported(mContext)) {
                LogC.infoWithFlag(logTag, "setListeners not use ScanKit", false);
                jumpDefaultCardActivity(jumpAddCard);
                return;
            }
            boolean isGranted = BaseLibUtil.isPermissionGranted(mContext, Manifest.permission.CAMERA);
            if (!isGranted) {
                LogC.infoWithFlag(logTag, "isGrantedPermission enter", false);
                PermissionsManager.getInstance().requestPermissions(
                    new DefaultPermissionsResultsCallback(this), this, Manifest.permission.CAMERA);
                return;
            }
            // The load result arrives asynchronously in handleDefaultCardResult.
            BundleDFManager.getInstance().loadDynamicFeature(this, "DFBusiness",
                result -> handleDefaultCardResult(result));
        } else {
            // Other ids are only logged.
            LogC.infoWithFlag(logTag, "onClick view id " + id, false);
        }
    }

    /**
     * Success means exactly an Integer equal to 0. Null, other numbers and other types all go to
     * handleLoadFailure. For example, Integer 0 opens the scanner and Integer 1 does not.
     */
    public final void handleDefaultCardResult(Object result) {
        boolean isSuccess = (result instanceof Integer && ((Integer) result).intValue() == 0);
        if (isSuccess) {
            jumpDefaultCardActivity(jumpScan);
            return;
        }
        BundleDFManager.getInstance().handleLoadFailure(logTag, "jumpDefaultCardActivity");
    }

    /**
     * Permission callback for the default-card button. Unlike the list-item callback, a grant must
     * still load DFBusiness before scanning, while a refusal goes to add-card without loading it.
     */
    public static class DefaultPermissionsResultsCallback implements PermissionsManager.PermissionsResultsCallback {
        public ServiceCardListActivity activity;

        public DefaultPermissionsResultsCallback(ServiceCardListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRequestPermissionsResult(int[] grantResults) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogC.infoWithFlag(logTag, "DefaultPermissionsResultsCallback accept permission", false);
                BundleDFManager.getInstance().loadDynamicFeature(
                    activity, "DFBusiness", result -> onDfResult(result));
            } else {
                LogC.infoWithFlag(logTag, "DefaultPermissionsResultsCallback refuse permission", false);
                callJumpDefaultCard(activity, jumpAddCard);
            }
        }

        /**
         * Uses the same success rule as handleDefaultCardResult.
         */
        private void onDfResult(Object result) {
            boolean isSuccess = (result instanceof Integer && ((Integer) result).intValue() == 0);
            if (isSuccess) {
                callJumpDefaultCard(activity, jumpScan);
            } else {
                BundleDFManager.getInstance().handleLoadFailure(logTag, "jumpDefaultCardActivity");
            }
        }
    }

    /**
     * Static forwarder used by DefaultPermissionsResultsCallback.
     */
    public static void callJumpDefaultCard(ServiceCardListActivity activity, String jumpType) {
        activity.jumpDefaultCardActivity(jumpType);
    }

    /**
     * Hands Intent building and the start to the thread pool, so the cache reads and the start
     * happen off the calling thread.
     */
    public final void jumpDefaultCardActivity(String jumpType) {
        LogC.infoWithFlag(logTag, "jumpDefaultCardActivity enter", false);
        ThreadPoolFactory.executeByType(10010, logTag, "jumpDefaultCardActivity", () ->
            startCardActivityByType(jumpType));
    }

    /**
     * Runs on a pool thread. jumpScan resolves the scan activity by class name and jumpAddCard by
     * class; any other token is logged and returns without starting anything or scheduling the
     * finish.
     */
    public final void startCardActivityByType(String jumpType) {
        Intent intent;
        if (jumpType.equals(jumpScan)) {
            intent = new Intent();
            intent.setClassName(ServiceCardListActivity.this, JumpUtils.getScanActivityName(
                searchCardProps3.getCardTypeGroup()));
        } else if (jumpType.equals(jumpAddCard)) {
            intent = new Intent(ServiceCardListActivity.this, JumpUtils.getAddActivity(
                searchCardProps3.getCardTypeGroup()));
        } else {
            LogC.infoWithFlag(logTag, "jumpDefaultCardActivity jumpType is error", false);
            return;
        }
        // classId and issuerId come from the default-card cache under the group's key from
        // cardTypeKeys; for example, TICKET reads the "transit" entry.
        intent.putExtra("classId", DefaultCardUtil.getCachedValue(mContext,
            cardTypeKeys.get(searchCardProps3.getCardTypeGroup()), "classId"));
        intent.putExtra("issuerId", DefaultCardUtil.getCachedValue(mContext,
            cardTypeKeys.get(searchCardProps3.getCardTypeGroup()), "issuerId"));
        intent.putExtra("barCodeType", "qrCode");
        // Both targets receive jumpType "addActivity" and the same search props, whichever screen
        // is opened.
        intent.putExtra("jumpType", "addActivity");
        intent.putExtra("search_card_props", searchCardProps3);
        SafeStartActivityUtil.startActivityPlain(this, intent);
        // 延迟500ms关闭当前页面
        handler.sendEmptyMessageDelayed(finishMessageWhat, 500L);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 可折叠屏在该状态下允许用户自由旋转
        if (UiUtil.isScreenFoldable() && UiUtil.getScreenStatus(this) == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    /**
     * Order matters: searchCardProps3 and clickListenerUtil must exist before setListeners
     * attaches handlers that read them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.searchCardProps3 = getSearchCardProps();
        clickListenerUtil = new ClickListenerUtil();
        setListeners();
    }
}
