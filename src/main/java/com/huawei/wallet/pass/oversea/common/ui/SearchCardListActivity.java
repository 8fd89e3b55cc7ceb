/*
 * Lets the user pick a card to add, either through the default entry or from the merchant list,
 * and sends the pick to a scan page or straight to a card page. The base activity builds the
 * layout and the list first; onCreate here then replaces the click handling on the default entry
 * and on the list items. Each click must pass the shared click check. It then goes to the card
 * page directly when QrCodeUtils.useScanKit is false, or to the scan page when camera permission
 * is already held. Otherwise it requests the permission, and PermissionsResultsCallback chooses
 * the scan page on grant or the direct page on refusal.
 */
package com.huawei.wallet.pass.oversea.common.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecardgroup.overseamembershipgroup.OversemListGroupView;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.common.EntryType;
import com.huawei.wallet.pass.oversea.common.SearchCardProps;
import com.huawei.wallet.pass.oversea.loyalty.util.QrCodeUtils;
import com.huawei.wallet.ui.ShakeCheck;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.Serializable;

/**
 * 搜索页面。
 */
public class SearchCardListActivity extends SearchCardListBaseActivity {
    private static final String TAG4 = SearchCardListActivity.class.getName();

    /**
     * One instance guards both the default entry and the list items, so a click on either counts
     * against the same check state; the constructor gets 2000 (1000 * 2).
     */
    private ShakeCheck shakeCheck = new ShakeCheck(1000 * 2);
    /**
     * Read from the launching intent's search_card_props extra; it stays null when that extra is
     * missing or of another type, and every jump method reads its card type group.
     */
    private SearchCardProps searchCardProps;
    private OversemListGroupView listGroupView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first: the base call sets the content view and its own listeners, and the
        // findViewById calls below depend on that layout; listeners set afterwards replace the
        // base ones on the same views.
        super.onCreate(savedInstanceState);
        parseSearchCardProps();
        loadServiceCards();
        subscribeSupportMerchants();
    }

    /**
     * 设置默认卡入口的点击监听事件
     */
    private void loadServiceCards() {
        LinearLayout addDefaultCardLayout = findViewById(R.id.add_default_card_rel);
        // Replaces the base class's empty listener on the same view.
        addDefaultCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks rejected by the shared ShakeCheck are dropped without logging or
                // navigation.
                if (!shakeCheck.whetherResponseClick()) {
                    return;
                }
                LogC.i(TAG4, "default enter", false);
                // Without the scan kit the camera path is skipped entirely, and the user goes
                // straight to the default card page.
                if (!QrCodeUtils.useScanKit(mContext)) {
                    LogC.i(TAG4, "setListeners not use ScanKit", false);
                    initViews();
                    return;
                }
                if (!BaseLibUtil.isGrantedPermission(mContext, Manifest.permission.CAMERA)) {
                    LogC.i(TAG4, "isGrantedPermission enter", false);
                    // The callback gets a null bean and fromDefault true, so its result leads to
                    // jumpToScanDefault on grant or to initViews on refusal.
                    PermissionsManager.getInstance().newRequestPermissions(new PermissionsResultsCallback(null, SearchCardListActivity.this, true), SearchCardListActivity.this, Manifest.permission.CAMERA);
                } else {
                    jumpToScanDefault();
                }
            }
        });
    }

    /**
     * 跳转到默认卡券页面
     */
    private void initViews() {
        // JumpUtils picks the target class from the card type group; when it returns null, the
        // click starts nothing.
        Class<?> defaultActivity = JumpUtils.getDefaultActivity(searchCardProps.getCardTypeGroup());
        if (defaultActivity != null) {
            Intent intent = new Intent(this, defaultActivity);
            // Copies every extra of this activity's intent, search_card_props included, and then
            // overwrites the three pass identifiers with empty strings, since the default entry
            // has no chosen merchant card.
            intent.putExtras(getIntent());
            intent.putExtra("pass_type_identifier", "");
            intent.putExtra("pass_style_identifier", "");
            intent.putExtra("issuer_id", "");
            SafeStartActivityUtil.startActivity(this, intent);
        }
    }

    /**
     * Opens ScanCardNumberActivity in FROM_DEFAULT mode with a title and placeholder image chosen
     * by card type group. For example, COUPON gets the coupon head title, barCodeType qrCode and
     * coupon_default, while any group not listed gets only card_type_group and entry_type.
     */
    private void jumpToScanDefault() {
        Intent intent = new Intent(this, ScanCardNumberActivity.class);
        intent.putExtra("card_type_group", searchCardProps.getCardTypeGroup());
        intent.putExtra("entry_type", EntryType.FROM_DEFAULT);
        switch (searchCardProps.getCardTypeGroup()) {
            case EVENT_TICKET:
                intent.putExtra("title", getResources().getString(R.string.ps_oversea_ticket_card_head));
                intent.putExtra("card_img_drawable", R.drawable.ticket_default);
                break;
            case COUPON:
                intent.putExtra("title", getResources().getString(R.string.ps_oversea_coupop_card_head));
                intent.putExtra("barCodeType", "qrCode");
                intent.putExtra("card_img_drawable", R.drawable.coupon_default);
                break;
            case AIRTICKET:
                intent.putExtra("title", getResources().getString(R.string.ps_oversea_airticket_card_head));
                intent.putExtra("card_img_drawable", R.drawable.ic_boarding_ticket_default);
                break;
            case LOYALTY:
                intent.putExtra("title", getResources().getString(R.string.membership_add_card));
                intent.putExtra("card_img_drawable", R.drawable.ic_membership_img);
                break;
            default:
                LogC.i(TAG4, "jumpToScanDefault default", false);
                break;
        }
        SafeStartActivityUtil.startActivity(this, intent);
        // Unlike the list path, this page finishes after starting the scan page, so going back
        // does not return to the list.
        SearchCardListActivity.this.finish();
    }

    private void parseSearchCardProps() {
        // Reads the same extra that the base class parses, into this class's own field.
        Serializable searchCardPropsSer = getIntent().getSerializableExtra("search_card_props");
        if (searchCardPropsSer instanceof SearchCardProps) {
            searchCardProps = (SearchCardProps) searchCardPropsSer;
        }
    }

    private void subscribeSupportMerchants() {
        listGroupView = findViewById(R.id.view_oversea_servicecard_list);
        // Each item click follows the same three-way route as the default entry, carrying the
        // clicked bean.
        listGroupView.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean bean) {
                //使用快捷点击规避
                if (!shakeCheck.whetherResponseClick()) {
                    return;
                }
                LogC.i(TAG4, "setListeners onItemClick", false);
                if (!QrCodeUtils.useScanKit(mContext)) {
                    LogC.i(TAG4, "setListeners not use ScanKit", false);
                    jumpToCardActivity(bean);
                    return;
                }
                if (!BaseLibUtil.isGrantedPermission(mContext, Manifest.permission.CAMERA)) {
                    LogC.i(TAG4, "isGrantedPermission enter", false);
                    // fromDefault is false and the clicked bean is passed, so the result leads to
                    // jumpToScanActivity or jumpToCardActivity for that bean.
                    PermissionsManager.getInstance().newRequestPermissions(new PermissionsResultsCallback(bean, SearchCardListActivity.this, false), SearchCardListActivity.this, Manifest.permission.CAMERA);
                } else {
                    jumpToScanActivity(bean);
                }
            }
        });
    }

    /**
     * Starts ScanCardNumberActivity in FROM_LIST mode with the bean's redirect URL, pass
     * identifiers, issuer and repeat-add flag. Title, image URL and description are added only
     * when the bean is a MainSubTitleBean, and this page stays open beneath the scan page.
     */
    private void jumpToScanActivity(BaseServiceCardBean bean) {
        LogC.i(TAG4, "jumpScanActivity enter", false);
        Intent intent = new Intent(this, ScanCardNumberActivity.class);
        intent.putExtra("card_type_group", searchCardProps.getCardTypeGroup());
        intent.putExtra("redirect_url", bean.getRedirectUrl());
        intent.putExtra("entry_type", EntryType.FROM_LIST);
        intent.putExtra("pass_type_identifier", bean.getPassTypeIdentifier());
        intent.putExtra("pass_style_identifier", bean.getStyleIdentifier());
        intent.putExtra("issuer_id", bean.getIssuerId());
        intent.putExtra("is_repeat_add", bean.getIsRepeatAdd());
        if (bean instanceof MainSubTitleBean) {
            MainSubTitleBean serviceCardBean = (MainSubTitleBean) bean;
            intent.putExtra("title", serviceCardBean.getCardTitle());
            intent.putExtra("card_img", serviceCardBean.getCardImgdUrl());
            intent.putExtra("card_content", serviceCardBean.getCardDesc());
        }
        SafeStartActivityUtil.startActivity(this, intent);
    }

    /**
     * Direct path, used without the scan kit or after camera refusal. It copies this intent's
     * extras and then writes the bean's display fields and identifiers over them, so bean values
     * win over same-named extras. Nothing starts when JumpUtils.getActivity returns null.
     */
    private void jumpToCardActivity(BaseServiceCardBean bean) {
        Class<?> activity = JumpUtils.getActivity(searchCardProps.getCardTypeGroup());
        if (activity != null) {
            Intent intent = new Intent(this, activity);
            intent.putExtras(getIntent());
            if (bean instanceof MainSubTitleBean) {
                MainSubTitleBean serviceCardBean = (MainSubTitleBean) bean;
                intent.putExtra("title", serviceCardBean.getCardTitle());
                intent.putExtra("card_img", serviceCardBean.getCardImgdUrl());
                intent.putExtra("card_content", serviceCardBean.getCardDesc());
            }
            intent.putExtra("pass_type_identifier", bean.getPassTypeIdentifier());
            intent.putExtra("pass_style_identifier", bean.getStyleIdentifier());
            intent.putExtra("issuer_id", bean.getIssuerId());
            SafeStartActivityUtil.startActivity(this, intent);
        }
    }

    /**
     * Static nested class that holds the activity explicitly. bean is null whenever fromDefault is
     * true, and fromDefault picks which pair of jump methods the result leads to.
     */
    static class PermissionsResultsCallback implements PermissionsManager.PermissionsResultsCallback {
        private BaseServiceCardBean bean;

        private SearchCardListActivity activity;

        private boolean fromDefault;//是否从Default跳转

        public PermissionsResultsCallback(BaseServiceCardBean bean, SearchCardListActivity activity, boolean fromDefault) {
            this.activity = activity;
            this.bean = bean;
            this.fromDefault = fromDefault;
        }

        @Override
        public void onRequestPermissionsResult(int[] grantResults) {
            // Only the first result is checked, since only CAMERA is requested; a null or empty
            // array counts as refused.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogC.i(TAG4, "permissionsResultsCallback accept permission", false);
                // 如果允许赋予权限，则跳转扫描页面
                if (fromDefault) {
                    activity.jumpToScanDefault();
                } else {
                    activity.jumpToScanActivity(bean);
                }
            } else {
                LogC.i(TAG4, "permissionsResultsCallback refuse permission", false);
                // Refusal does not block adding a card: it falls back to the same direct page used
                // when the scan kit is off.
                if (fromDefault) {
                    activity.initViews();
                } else {
                    activity.jumpToCardActivity(bean);
                }
            }
        }
    }
}
