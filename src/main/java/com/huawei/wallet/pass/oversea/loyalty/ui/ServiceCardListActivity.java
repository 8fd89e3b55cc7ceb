/*
 * Lists service cards for one card-type group and sends the user to either a camera scan screen or
 * a manual add-card screen, then closes itself. There are two entry points: a click on the
 * add-default-card view and a click on a list item. Both follow the same choice. Without ScanKit
 * the add-card path is taken. Without camera permission a request is made and its callback picks
 * the path. Otherwise the scan path is taken. Only the default-card click checks the network
 * first. Item clicks hand a possibly rewritten bean to the ServiceCard component, while the
 * default-card click builds an Intent on a pool thread. Each jump posts a delayed message that
 * finishes the activity.
 */
package com.huawei.wallet.pass.oversea.loyalty.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecardgroup.overseamembershipgroup.OversemListGroupView;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.oversea.common.CardTypeGroup;
import com.huawei.wallet.pass.oversea.common.SearchCardProps;
import com.huawei.wallet.pass.oversea.common.ui.JumpUtils;
import com.huawei.wallet.pass.oversea.common.ui.SearchCardListBaseActivity;
import com.huawei.wallet.pass.oversea.giftcards.ui.GiftCardAddCardActivity;
import com.huawei.wallet.pass.oversea.giftcards.ui.GiftCardScanMembershipCardActivity;
import com.huawei.wallet.pass.oversea.loyalty.util.DefaultCardUtil;
import com.huawei.wallet.pass.oversea.loyalty.util.QrCodeUtils;
import com.huawei.wallet.pass.oversea.ticket.ui.ScanTicketCardActivity;
import com.huawei.wallet.pass.oversea.ticket.ui.TicketAddCardActivity;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务卡片列表界面
 *
 */
public class ServiceCardListActivity extends SearchCardListBaseActivity implements View.OnClickListener {
    private static final String TAG = "oversea_ServiceCardListActivity";

    private OversemListGroupView listGroupView;

    /**
     * SearchCardProps
     */
    private SearchCardProps searchCardProps;

    /**
     * Maps a card-type group to the key under which DefaultCardUtil stores default class and
     * issuer IDs; a group missing here passes null as that key.
     */
    private static Map<CardTypeGroup, String> cardTypeNames = new HashMap<>();

    /**
     * Message code the handler treats as a finish request; every jump posts it with a 500 ms
     * delay, so the next screen starts before this one closes.
     */
    private int finishMessageWhat = 100;

    /**
     * Created with no Looper argument while the activity is built, so it binds to that thread's
     * Looper; this is why jumpDefaultCardActivity can post to it from a pool thread and finish()
     * still runs on the creating thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == finishMessageWhat) {
                finish();
            }
        }
    };

    static {
        // Filled once when the class loads, before any instance can read it in
        // jumpDefaultCardActivity.
        initCardTypeNames();
    }

    private static void initCardTypeNames() {
        cardTypeNames.put(CardTypeGroup.LOYALTY, "loyalty");
        cardTypeNames.put(CardTypeGroup.GIFT, "gift");
        cardTypeNames.put(CardTypeGroup.TICKET, "transit");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must be set before any click, because both jump methods read the card-type group from
        // it.
        searchCardProps = getProps();
        parseProps();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();

        // Checked before the view id, so with no network no click on this listener does anything.
        if (!MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.i(TAG, "loadData No Network", false);
            return;
        }
        if (R.id.add_default_card_rel == i) {
            // Without ScanKit the scan path is never offered, and the manual add-card screen opens
            // straight away.
            if (!QrCodeUtils.useScanKit(this.mContext)) {
                LogC.i(TAG, "setListeners not use ScanKit", false);
                jumpDefaultCardActivity("jump_add_card");
                return;
            }

            if (!BaseLibUtil.isGrantedPermission(this.mContext, Manifest.permission.CAMERA)) {
                LogC.i(TAG, "isGrantedPermission enter", false);
                // The choice is deferred: the callback opens the scan screen if the camera is
                // granted and the add-card screen if not.
                PermissionsManager.getInstance().newRequestPermissions(new DefaultPermissionsResultsCallback(this), this, Manifest.permission.CAMERA);
            } else {
                jumpDefaultCardActivity("jump_scan");
            }
        } else {
            LogC.i(TAG, "onClick view id " + i, false);
        }
    }

    /**
     * 控件初始化
     */
    private void parseProps() {
        listGroupView = ((OversemListGroupView)findViewById(R.id.view_oversea_servicecard_list));
        // Same three-way choice as onClick for the default card, but made per list item and
        // without the network check; every outcome ends in jumpScanActivity with the clicked bean.
        BaseServiceCardAdapter.OnItemClickListener listener = new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean bean) {
                LogC.i(TAG, "setListeners onItemClick", false);
                if (!QrCodeUtils.useScanKit(mContext)) {
                    LogC.i(TAG, "setListeners not use ScanKit", false);
                    jumpScanActivity(bean, "jump_add_card");
                    return;
                }

                if (!BaseLibUtil.isGrantedPermission(mContext, Manifest.permission.CAMERA)) {
                    LogC.i(TAG, "isGrantedPermission enter", false);
                    // The bean travels inside the callback, so the later jump still knows which
                    // item was clicked; returning below leaves the jump to that callback.
                    PermissionsManager.getInstance().newRequestPermissions(
                            new PermissionsResultsCallback(bean, ServiceCardListActivity.this),
                            ServiceCardListActivity.this, Manifest.permission.CAMERA);
                    return;
                }
                jumpScanActivity(bean, "jump_scan");
            }
        };
        listGroupView.setOnItemClickListener(listener);
    }

    /**
     * 当权限弹框回调的时候调用该方法
     *
     */
    static class PermissionsResultsCallback implements PermissionsManager.PermissionsResultsCallback {
        private ServiceCardListActivity activity;
        private BaseServiceCardBean bean;

        /**
         * Keeps the clicked bean and the activity so the permission result can resume the
         * item-click jump.
         */
        public PermissionsResultsCallback(BaseServiceCardBean bean, ServiceCardListActivity activity) {
            this.activity = activity;
            this.bean = bean;
        }

        @Override
        public void onRequestPermissionsResult(int[] grantResults) {
            // A first result of 0 equals PackageManager.PERMISSION_GRANTED; a null or empty array
            // counts as refusal and falls back to the add-card path.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
                LogC.i(TAG, "permissionsResultsCallback accept permission", false);
                activity.jumpScanActivity(bean, "jump_scan");
            } else {
                LogC.i(TAG, "permissionsResultsCallback refuse permission", false);
                activity.jumpScanActivity(bean, "jump_add_card");
            }
        }
    }

    /**
     * 扫描界面跳转
     *
     */
    private void jumpScanActivity(BaseServiceCardBean bean, String jumpType) {
        // For the add-card path, the bean's sub redirect URL is rewritten in place, swapping the
        // group's scan activity class name for its manual-entry one. For example, a LOYALTY bean
        // whose URL holds ScanMembershipCardActivity's full name gets ScanResultActivity's name
        // instead. The scan path passes the URL unchanged.
        LogC.i(TAG, "jumpSacnActivity enter", false);
        if (jumpType.equals("jump_add_card")) {
            // Any group other than these three leaves the URL as it is.
            switch (searchCardProps.getCardTypeGroup()) {
                case LOYALTY:
                    // The URL is touched only when it names this group's scan activity, so URLs
                    // pointing elsewhere pass through.
                    if (!TextUtils.isEmpty(bean.getSubRedirectUrl()) && bean.getSubRedirectUrl().contains(ScanMembershipCardActivity.class.getName())) {
                        bean.setSubRedirectUrl(bean.getSubRedirectUrl().replace(ScanMembershipCardActivity.class.getName(),
                                ScanResultActivity.class.getName()));
                    }
                    break;
                case GIFT:
                    if (!TextUtils.isEmpty(bean.getSubRedirectUrl()) && bean.getSubRedirectUrl().contains(GiftCardScanMembershipCardActivity.class.getName())) {
                        bean.setSubRedirectUrl(bean.getSubRedirectUrl().replace(GiftCardScanMembershipCardActivity.class.getName(),
                                GiftCardAddCardActivity.class.getName()));
                    }
                    break;
                case TICKET:
                    if (!TextUtils.isEmpty(bean.getSubRedirectUrl()) && bean.getSubRedirectUrl().contains(ScanTicketCardActivity.class.getName())) {
                        bean.setSubRedirectUrl(bean.getSubRedirectUrl().replace(ScanTicketCardActivity.class.getName(),
                                TicketAddCardActivity.class.getName()));
                    }
                    break;
                default:
                    LogC.i(TAG, "jumpSacnActivity default", false);
                    break;
            }
        }

        // The component is looked up by name on each click, and setServicecardClick receives the
        // bean with any rewrite already applied.
        ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class).setServicecardClick(this, bean);
        handler.sendEmptyMessageDelayed(finishMessageWhat, 500);
    }

    /**
     * 当权限弹框成功后跳转扫描卡片或者新建卡片activity
     *
     */
    static class DefaultPermissionsResultsCallback implements PermissionsManager.PermissionsResultsCallback {
        /**
         * Holds only the activity, because the target screen is derived from the props rather than
         * from a bean.
         */
        private ServiceCardListActivity activity;

        public DefaultPermissionsResultsCallback(ServiceCardListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRequestPermissionsResult(int[] grantResults) {
            // Same grant test as PermissionsResultsCallback: only a first result of 0 opens the
            // scan screen.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
                LogC.i(TAG, "DefaultPermissionsResultsCallback accept permission", false);
                activity.jumpDefaultCardActivity("jump_scan");
            } else {
                LogC.i(TAG, "DefaultPermissionsResultsCallback refuse permission", false);
                activity.jumpDefaultCardActivity("jump_add_card");
            }
        }
    }

    /**
     * 扫描界面跳转
     *
     */
    private void jumpDefaultCardActivity(final String jumpType) {
        // The Intent is built and started on a ThreadPoolManager thread, where DefaultCardUtil
        // reads the group's default class and issuer IDs.
        LogC.i(TAG, "jumpDefaultCardActivity enter", false);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                // jump_scan targets the group's scan activity and jump_add_card its add activity,
                // both resolved by JumpUtils.
                if (jumpType.equals("jump_scan")) {
                    intent = new Intent(ServiceCardListActivity.this,
                            JumpUtils.getScanActivity(searchCardProps.getCardTypeGroup()));
                } else if (jumpType.equals("jump_add_card")) {
                    intent = new Intent(ServiceCardListActivity.this,
                            JumpUtils.getActivity(searchCardProps.getCardTypeGroup()));
                } else {
                    // An unknown type starts nothing and schedules no finish, so the screen stays
                    // open.
                    LogC.i(TAG, "jumpDefaultCardActivity jumpType is error", false);
                    return;
                }

                intent.putExtra("classId", DefaultCardUtil.getDefaultCardData(mContext, cardTypeNames.get(searchCardProps.getCardTypeGroup()), "classId"));
                intent.putExtra("issuerId", DefaultCardUtil.getDefaultCardData(mContext, cardTypeNames.get(searchCardProps.getCardTypeGroup()), "issuerId"));
                // Fixed extras tell the target that a QR code is expected and that it was opened
                // to add a card; the props pass on the card-type group.
                intent.putExtra("barCodeType", "qrCode");
                intent.putExtra("jumpType", "addActivity");
                intent.putExtra("search_card_props", searchCardProps);
                SafeStartActivityUtil.startActivity(ServiceCardListActivity.this, intent);
                handler.sendEmptyMessageDelayed(finishMessageWhat, 500);
            }
        });
    }
}
