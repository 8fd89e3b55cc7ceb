/*
 * Adds the open-card behaviour on top of the base search list. On creation it reads the search
 * props from the launch intent, then wires the default-add button and the list item clicks. Each
 * accepted click either loads the "DFBusiness" dynamic feature and, on a zero result, checks
 * camera permission before opening the scan screen, or, when QR codes are not supported, opens the
 * add activity that JumpUtils picks for the card type group. A PermissionsResultsCallback carries
 * the bean and a default-add flag, so a granted permission leads to scanning and a refusal falls
 * back to the add activity. Both click paths share one shakeCheck, and every open method reads
 * searchCardProps2.
 */
package com.huawei.wallet.pass.common.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecardgroup.overseamembershipgroup.OversemListGroupView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.EntryType;
import com.huawei.wallet.pass.common.model.SearchCardProps;
import com.huawei.wallet.pass.common.util.JumpUtils;
import com.huawei.wallet.pass.membership.common.util.QrCodeUtils;
import com.huawei.wallet.ui.ShakeCheck;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 卡和凭证搜索卡列表界面
 *
 */

public class SearchCardListActivity extends SearchCardListBaseActivity {
    /**
     * Hides the base class TAG, so logs from this class and from the nested
     * PermissionsResultsCallback use this class name.
     */
    public static final String TAG = SearchCardListActivity.class.getName();

    /**
     * Bound to the same layout id as the base class list view, so the item listener set here acts
     * on the list the base class fills.
     */
    public OversemListGroupView oversemListGroupView2;

    // 防抖
    public ShakeCheck shakeCheck = new ShakeCheck(2000);

    /**
     * Kept apart from the base class searchCardProps, although it is filled from the same
     * "search_card_props" extra.
     */
    public SearchCardProps searchCardProps2;

    public final void initSearchProps() {
        // If the extra is missing or is not a SearchCardProps, searchCardProps2 keeps its previous
        // value, which is null on first creation.
        Intent intent = new SafeIntent(getIntent());
        Object object = intent.getSerializableExtra("search_card_props");
        if (object instanceof SearchCardProps) {
            searchCardProps2 = (SearchCardProps) object;
        }
    }

    /**
     * Runs after super.onCreate, so this listener replaces the one the base class set on the same
     * view, because a View holds only one click listener.
     */
    public final void initDefaultCardButton() {
        LinearLayout defaultCardBtn = findViewById(R.id.add_default_card_rel);
        defaultCardBtn.setOnClickListener(new View.OnClickListener() {
            // A loader result of Integer 0 counts as success. Any other value, including null or a
            // non-Integer, goes to handleLoadFailure. On success, missing camera permission leads
            // to a request whose callback has a null bean and isDefaultAdd true. Otherwise the
            // default scan screen opens at once.
            public final void onDefaultAddResult(Object result) {
                if (result instanceof Integer && ((Integer) result).intValue() == 0) {
                    if (!BaseLibUtil.isGrantedPermission(SearchCardListActivity.this.mContext, "android.permission.CAMERA")) {
                        LogC.info(TAG, "isGrantedPermission enter", false);
                        PermissionsResultsCallback mCallback = new PermissionsResultsCallback(null, SearchCardListActivity.this, true);
                        PermissionsManager.getInstance().requestPermissions(mCallback, SearchCardListActivity.this, "android.permission.CAMERA");
                    } else {
                        openScanCardNumberDefault();
                    }
                } else {
                    BundleDFManager.getInstance().handleLoadFailure(TAG, "defaultAddTemplate onClick");
                }
            }

            @Override
            @HAInstrumented
            public void onClick(View view) {
                // A click rejected by shakeCheck still reaches the analytics report below but
                // triggers nothing else.
                if (shakeCheck.isValidClick()) {
                    LogC.info(TAG, "default enter", false);
                    if (QrCodeUtils.isQrCodeSupported(SearchCardListActivity.this.mContext)) {
                        // 加载扫码模块后处理结果
                        BundleDFManager.getInstance().loadDynamicFeature(SearchCardListActivity.this, "DFBusiness",
                                result -> onDefaultAddResult(result));
                        // Each branch reports the click itself and then returns early, so an
                        // accepted click is reported once.
                        ViewClickInstrumentation.clickOnView(view);
                    } else {
                        LogC.info(TAG, "setListeners not use ScanKit", false);
                        openCardDetailWithoutBean();
                        ViewClickInstrumentation.clickOnView(view);
                    }
                    return;
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    /**
     * JumpUtils.getAddActivity maps the card type group to a target class, and a null class means
     * nothing opens. All launch extras are copied first, then the bean's ids are added. A
     * MainSubTitleBean also adds its title, image and description.
     */
    public final void openCardDetail(BaseServiceCardBean cardBean) {
        Class<?> jump = JumpUtils.getAddActivity(searchCardProps2.getCardTypeGroup());
        if (jump != null) {
            Intent intent = new Intent(this, jump);
            intent.putExtras(getIntent());
            if (cardBean instanceof MainSubTitleBean) {
                MainSubTitleBean bean = (MainSubTitleBean) cardBean;
                intent.putExtra("title", bean.getCardTitle());
                intent.putExtra("card_img", bean.getCardImage());
                intent.putExtra("card_content", bean.getCardDesc());
            }
            intent.putExtra("pass_type_identifier", cardBean.getPassTypeIdentifier());
            intent.putExtra("pass_style_identifier", cardBean.getStyleIdentifier());
            intent.putExtra("issuer_id", cardBean.getIssuerId());
            SafeStartActivityUtil.startActivity(this, intent);
        }
    }

    /**
     * Used when there is no bean. The three id extras are set to empty strings, so the target
     * screen still finds the keys.
     */
    public final void openCardDetailWithoutBean() {
        Class<?> jump = JumpUtils.getDefaultAddActivity(searchCardProps2.getCardTypeGroup());
        if (jump != null) {
            Intent intent = new Intent(this, jump);
            intent.putExtras(getIntent());
            intent.putExtra("pass_type_identifier", "");
            intent.putExtra("pass_style_identifier", "");
            intent.putExtra("issuer_id", "");
            SafeStartActivityUtil.startActivity(this, intent);
        }
    }

    /**
     * The scan screen is addressed by class name inside this app's package. It is tagged FROM_LIST
     * and gets the bean's redirect URL, ids and repeat-add flag, plus the display fields for a
     * MainSubTitleBean.
     */
    public final void openScanCardNumber(BaseServiceCardBean cardBean) {
        LogC.info(TAG, "jumpScanActivity enter", false);
        Intent intent = new Intent();
        intent.setClassName(this, "com.huawei.wallet.df.pass.common.ui.qrcode.ScanCardNumberActivity");
        intent.putExtra("card_type_group", searchCardProps2.getCardTypeGroup());
        intent.putExtra("redirect_url", cardBean.getRedirectUrl());
        intent.putExtra("entry_type", EntryType.FROM_LIST);
        intent.putExtra("pass_type_identifier", cardBean.getPassTypeIdentifier());
        intent.putExtra("pass_style_identifier", cardBean.getStyleIdentifier());
        intent.putExtra("issuer_id", cardBean.getIssuerId());
        // 是否可以重复添加
        intent.putExtra("is_repeat_add", cardBean.getIsRepeatAdd());
        if (cardBean instanceof MainSubTitleBean) {
            MainSubTitleBean bean = (MainSubTitleBean) cardBean;
            intent.putExtra("title", bean.getCardTitle());
            intent.putExtra("card_img", bean.getCardImage());
            intent.putExtra("card_content", bean.getCardDesc());
        }
        SafeStartActivityUtil.startActivity(this, intent);
    }

    /**
     * Unlike openScanCardNumber, this path calls finish() after launching, so the list screen
     * closes. The switch supplies a title and a drawable id for four groups, and COUPON also sets
     * barCodeType to "qrCode". Any other group opens the scan screen with only the group and the
     * entry type.
     */
    public final void openScanCardNumberDefault() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.huawei.wallet.df.pass.common.ui.qrcode.ScanCardNumberActivity");
        intent.putExtra("card_type_group", searchCardProps2.getCardTypeGroup());
        intent.putExtra("entry_type", EntryType.FROM_DEFAULT);
        switch (searchCardProps2.getCardTypeGroup()) {
            case EVENT_TICKET:
                intent.putExtra("title", getResources().getString(R.string.ps_oversea_ticket_card_head));
                intent.putExtra("card_img_drawable", R.drawable.ticket_default);
                break;
            case AIRTICKET:
                intent.putExtra("title", getResources().getString(R.string.ps_oversea_airticket_card_head));
                intent.putExtra("card_img_drawable", R.drawable.ic_boarding_ticket_default);
                break;
            case COUPON:
                intent.putExtra("title", getResources().getString(R.string.ps_oversea_coupop_card_head));

                intent.putExtra("barCodeType", "qrCode");
                intent.putExtra("card_img_drawable", R.drawable.coupon_default);
                break;
            case LOYALTY:
                intent.putExtra("title", getResources().getString(R.string.membership_add_card));
                intent.putExtra("card_img_drawable", R.drawable.ic_membership_img);
                break;
            default:
                LogC.info(TAG, "jumpToScanDefault default", false);
                break;
        }
        SafeStartActivityUtil.startActivity(this, intent);
        finish();
    }

    /**
     * Mirrors the default button flow, but the clicked bean travels through dynamic loading, the
     * permission request and the chosen screen.
     */
    public final void initServiceCardList() {
        oversemListGroupView2 = findViewById(R.id.view_oversea_servicecard_list);
        oversemListGroupView2.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean cardBean) {
                // Clicks rejected by shakeCheck are dropped without logging.
                if (shakeCheck.isValidClick()) {
                    LogC.info(TAG, "setListeners onItemClick", false);
                    if (QrCodeUtils.isQrCodeSupported(SearchCardListActivity.this.mContext)) {
                        // 加载扫码模块后处理结果
                        BundleDFManager.getInstance().loadDynamicFeature(SearchCardListActivity.this, "DFBusiness",
                                result -> onItemAddResult(cardBean, result));
                    } else {
                        LogC.info(TAG, "setListeners not use ScanKit", false);
                        openCardDetail(cardBean);
                    }
                }
            }

            // Same success test as the default button (Integer 0). Here the permission callback
            // keeps the clicked bean and has isDefaultAdd false.
            public final void onItemAddResult(BaseServiceCardBean cardBean, Object result) {
                if (result instanceof Integer && ((Integer) result).intValue() == 0) {
                    if (!BaseLibUtil.isGrantedPermission(SearchCardListActivity.this.mContext, "android.permission.CAMERA")) {
                        LogC.info(TAG, "isGrantedPermission enter", false);
                        PermissionsResultsCallback mCallback = new PermissionsResultsCallback(cardBean, SearchCardListActivity.this, false);
                        PermissionsManager.getInstance().requestPermissions(mCallback, SearchCardListActivity.this, "android.permission.CAMERA");
                    } else {
                        openScanCardNumber(cardBean);
                    }
                } else {
                    BundleDFManager.getInstance().handleLoadFailure(TAG, "oversemListGroupView onClick");
                }
            }
        });
    }


    /**
     * Static nested class, so it reaches the activity only through the explicit field passed in.
     */
    public static class PermissionsResultsCallback implements PermissionsManager.PermissionsResultsCallback {
        public SearchCardListActivity activity;
        public BaseServiceCardBean bean;
        public boolean isDefaultAdd;

        public PermissionsResultsCallback(BaseServiceCardBean bean, SearchCardListActivity activity, boolean isDefaultAdd) {
            this.activity = activity;
            this.bean = bean;
            this.isDefaultAdd = isDefaultAdd;
        }

        @Override
        public void onRequestPermissionsResult(int[] grantResults) {
            // Only one permission is requested, so only the first result is read. A null or empty
            // array counts as a refusal and takes the fallback path.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogC.info(TAG, "permissionsResultsCallback accept permission", false);
                if (isDefaultAdd) {
                    this.activity.openScanCardNumberDefault();
                } else {
                    this.activity.openScanCardNumber(this.bean);
                }
            } else {
                LogC.info(TAG, "permissionsResultsCallback refuse permission", false);
                if (isDefaultAdd) {
                    this.activity.openCardDetailWithoutBean();
                } else {
                    this.activity.openCardDetail(this.bean);
                }
            }
        }
    }

    /**
     * 在折叠屏上切换窗口横竖屏
     *
     * @param newConfig 新配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On a foldable screen whose status reads 1, the requested orientation becomes
        // SCREEN_ORIENTATION_USER. Any other status, or a non-foldable screen, leaves the current
        // request unchanged.
        if (UiUtil.isScreenFoldable()) {
            int status = UiUtil.getScreenStatus(this);
            if (status == 1) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Props are read before the listeners are attached, because every click path reads
        // searchCardProps2.
        initSearchProps();
        initDefaultCardButton();
        initServiceCardList();
    }


}
