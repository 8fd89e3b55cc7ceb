/*
 * Shows the coupon groups a user can add, plus an optional code-redemption bar. The presenter is
 * whatever was passed to showData, and initData starts it. showCouponGroups stores the groups and
 * renders them on the UI thread; setPassManager renders them again once a pass manager arrives.
 * Tapping an entry with order 31 opens CouponsListActivity with the city code received from an
 * EventBus Bundle. Every other entry is handled by CouponsCardJumpUtils. onDestroy unsubscribes
 * from EventBus and destroys both presenters.
 */
package com.huawei.wallet.pass.ticket.coupon.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.servicecard.ServiceCardGroupBean;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.base.BasePresenter;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.common.util.PassAndTicketBIReportUtil;
import com.huawei.wallet.pass.ticket.coupon.presenter.AddCouponsProductsPresenter;
import com.huawei.wallet.pass.ticket.coupon.presenter.CouponsProductsContract;
import com.huawei.wallet.pass.ticket.coupon.util.CouponsCardHandUtils;
import com.huawei.wallet.pass.ticket.coupon.util.CouponsCardJumpUtils;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.ui.cardpackage.adapter.CardPackageAdapter;
import com.huawei.wallet.ui.cardpackage.view.CardPackageCommonLayout;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddCouponsActivity extends BaseActivity implements CouponsProductsContract.CouponsAddView {
    public static final String ACTION_CODE_REDEMPTION_CLICK = "action_card_code_redemption_click";
    public static final String TAG = "AddCouponsActivity";
    public Activity activity;
    public AddCouponsProductsPresenter addCouponsPresenter;
    public LinearLayout bottomLayout;
    public CardPackageCommonLayout cardPackageLayout;
    public List<CardViewBeanEx> cardViewBeans = new ArrayList();
    /**
     * Set only by onEvent; it stays null until a Bundle event arrives and is forwarded to
     * CouponsListActivity.
     */
    public String cityCode;
    public ClickListenerUtil clickListenerUtil = new ClickListenerUtil();
    public HwImageView noResultsImage;
    public LinearLayout noResultsLayout;
    public HwTextView noResultsText;
    public CouponsProductsContract.CouponsPresenter presenter;
    public HwTextView redeemText;
    /**
     * The last groups passed to showCouponGroups. setPassManager renders again only when this is
     * non-empty.
     */
    public List<ServiceCardGroupBean> serviceCardGroups;

    private void setListeners() {
        this.bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // Clicks that isAllowedClick rejects are dropped, but they are still passed to the
                // analytics instrumentation, just as on the normal path.
                if (!AddCouponsActivity.this.clickListenerUtil.isAllowedClick()) {
                    LogC.e(AddCouponsActivity.TAG, "onClick is to fast");
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                LogC.info(AddCouponsActivity.TAG, "code redemption isClick");
                Intent intent = new Intent();
                try {
                    // Restricts the intent to this app's own package; if getPackageName throws,
                    // the intent is still sent without a package.
                    if (AddCouponsActivity.this.getPackageName() != null) {
                        intent.setPackage(AddCouponsActivity.this.getPackageName());
                    }
                } catch (IllegalArgumentException e) {
                    LogC.e(AddCouponsActivity.TAG, "setListeners error getPackageName ");
                }
                intent.setClassName(AddCouponsActivity.this.activity, "com.huawei.wallet.transportationcard.function.coupon.view.CouponRedeemActivity");
                intent.putExtra("jumpToCouponRedeem", 2);
                SafeStartActivityUtil.startActivityPlain(AddCouponsActivity.this.activity, intent);
                PassAndTicketBIReportUtil.reportViewEvent(AddCouponsActivity.this.mContext, AddCouponsActivity.TAG, AddCouponsActivity.ACTION_CODE_REDEMPTION_CLICK);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    /**
     * Starts the presenter that showData supplied, if any. It runs after initView, where
     * AddCouponsProductsPresenter is built, so a presenter handed over during that construction is
     * already in place.
     */
    private void initData() {
        BasePresenter basePresenter = this.presenter;
        if (basePresenter != null) {
            basePresenter.start();
        }
    }

    private void initView() {
        LogC.infoWithFlag(TAG, "initView", false);
        showHead(R.string.ps_oversea_coupop_card_head);
        this.cardPackageLayout = (CardPackageCommonLayout) findViewById(R.id.cardPackageCommonLayout);
        this.bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        this.noResultsLayout = (LinearLayout) findViewById(R.id.no_results);
        this.noResultsImage = (HwImageView) findViewById(R.id.iv_no_results);
        this.noResultsText = (HwTextView) findViewById(R.id.tv_no_results);
        this.noResultsImage.setImageResource(ResourceUtil.getDrawableId(this.mContext, "no_search_result"));
        this.noResultsText.setText(R.string.no_coupons);
        this.redeemText = (HwTextView) findViewById(R.id.tv_coupon_redeem);
        this.redeemText.setText(ResourceUtil.getStringId(this, "transportation_coupon_redeem"));
        // The redemption bar is made visible only when isDeviceUnsupported returns true. Under a
        // right-to-left language the arrow drawable is also set to auto-mirror.
        if (CommonUtil.isDeviceUnsupported()) {
            if (RtlUtil.isRtlLanguage()) {
                Drawable drawable = this.mContext.getResources().getDrawable(R.drawable.cs_arrow_right_red);
                if (drawable != null) {
                    drawable.setAutoMirrored(true);
                }
            }
            this.bottomLayout.setVisibility(View.VISIBLE);
        }
        this.cardPackageLayout.initAdapter();
        this.cardPackageLayout.setOnItemClickListener(new CardPackageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                if (!AddCouponsActivity.this.clickListenerUtil.isAllowedClick()) {
                    LogC.e(AddCouponsActivity.TAG, "onClick is to fast");
                    return;
                }
                // Position i indexes getShowList(), the list the layout is displaying, not
                // cardViewBeans.
                CardViewBeanEx cardViewBeanEx = AddCouponsActivity.this.cardPackageLayout.getShowList().get(i);
                // Order 31 entries open CouponsListActivity, passing the entry's title as dicname,
                // its subtitle as title and the city code from onEvent. All other entries go to
                // CouponsCardJumpUtils along with the presenter.
                if (cardViewBeanEx.getOrder() == 31) {
                    Intent intent = new Intent(AddCouponsActivity.this.activity, CouponsListActivity.class);
                    intent.putExtra("dicname", cardViewBeanEx.getTitle());
                    intent.putExtra("title", cardViewBeanEx.getSubtitle());
                    intent.putExtra("cardType", "membership_card");
                    intent.putExtra("city_code", AddCouponsActivity.this.cityCode);
                    SafeStartActivityUtil.startActivityPlain(AddCouponsActivity.this.activity, intent);
                    PassAndTicketBIReportUtil.reportMoreClickEvent(AddCouponsActivity.this.activity, AddCouponsActivity.TAG, cardViewBeanEx.getSubtitle());
                    return;
                }
                CouponsCardJumpUtils.clickCouponsItem(cardViewBeanEx, AddCouponsActivity.this.activity, AddCouponsActivity.this.presenter);
            }
        });
        this.addCouponsPresenter = new AddCouponsProductsPresenter(this.activity, this);
        this.clickListenerUtil = new ClickListenerUtil();
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * If there are no groups, or the groups build into no cards, the empty state is shown;
     * otherwise the card list is shown and the empty state is hidden. The work is posted to the UI
     * thread because callers can be on worker threads, and nothing is done while the activity is
     * finishing.
     */
    public final void showGroupServiceCard(final IPassManager iPassManager) {
        if (isFinishing()) {
            LogC.infoWithFlag(TAG, "showGroupServiceCard getActivity is null ", false);
        } else {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!ListUtils.isEmpty(AddCouponsActivity.this.serviceCardGroups)) {
                        // Cleared before refilling so that repeated renders replace the cards
                        // instead of appending to them.
                        AddCouponsActivity.this.cardViewBeans.clear();
                        AddCouponsActivity.this.cardViewBeans.addAll(CouponsCardHandUtils.buildGroupCardList(AddCouponsActivity.this.serviceCardGroups, AddCouponsActivity.this.activity, true, iPassManager));
                        if (ListUtils.isEmpty(AddCouponsActivity.this.cardViewBeans)) {
                            AddCouponsActivity.this.cardPackageLayout.setVisibility(View.GONE);
                            AddCouponsActivity.this.noResultsLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        AddCouponsActivity.this.cardPackageLayout.setData(AddCouponsActivity.this.cardViewBeans);
                        AddCouponsActivity.this.cardPackageLayout.setVisibility(View.VISIBLE);
                        AddCouponsActivity.this.noResultsLayout.setVisibility(View.GONE);
                        return;
                    }
                    AddCouponsActivity.this.cardPackageLayout.setVisibility(View.GONE);
                    AddCouponsActivity.this.noResultsLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void showData(CouponsProductsContract.CouponsPresenter couponsPresenter) {
        this.presenter = couponsPresenter;
    }

    @Override
    public void setPassManager(IPassManager iPassManager) {
        // With no groups yet there is nothing to rebuild; showCouponGroups will render them when
        // they arrive.
        if (!ListUtils.isEmpty(this.serviceCardGroups)) {
            showGroupServiceCard(iPassManager);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.info(TAG, "onConfigurationChanged start");
        CardPackageCommonLayout cardPackageCommonLayout = this.cardPackageLayout;
        if (cardPackageCommonLayout != null) {
            // Lets the card layout redo its layout for the new configuration before the default
            // display density is reapplied.
            cardPackageCommonLayout.refreshOnConfigChange();
        }
        DisplayUtil.applyDefaultDensity(this.mContext);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = this;
        LogC.infoWithFlag(TAG, "onCreate", false);
        setContentView(R.layout.activity_add_coupons);
        initView();
        initData();
        setListeners();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Each presenter is null-checked, since showData may never have supplied one.
        AddCouponsProductsPresenter addCouponsProductsPresenter = this.addCouponsPresenter;
        if (addCouponsProductsPresenter != null) {
            addCouponsProductsPresenter.onDestroy();
        }
        CouponsProductsContract.CouponsPresenter couponsPresenter = this.presenter;
        if (couponsPresenter != null) {
            couponsPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(Bundle bundle) {
        if (bundle != null) {
            this.cityCode = bundle.getString("cityCode");
        }
    }

    @Override
    public void showCouponGroups(List<ServiceCardGroupBean> list, IPassManager iPassManager) {
        // list must be non-null because its size is logged first; the groups are stored so that
        // setPassManager can render them again later.
        LogC.info(TAG, "showGroupServiceCard size " + list.size());
        this.serviceCardGroups = list;
        showGroupServiceCard(iPassManager);
    }
}
