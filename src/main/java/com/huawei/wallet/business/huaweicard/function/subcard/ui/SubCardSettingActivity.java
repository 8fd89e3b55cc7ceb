/*
 * Hosts the supplementary card management page. It combines a list of view helpers stacked into
 * one layout (a payment setting item and an agreement item), a card selection dialog and a
 * customer hotline button. Each helper supplies its own presenters; the activity attaches them,
 * keeps them in attachedPresenters and detaches them in onDestroy. Lifecycle calls and activity
 * results are forwarded to the helpers in list order. The page stays registered on EventBus for
 * its whole lifetime and closes itself on the main thread when an open-card process event or an
 * open-card result event arrives.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardProcessEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardResultEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.PhoneNumberUtils;
import com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management.HcardPaymentSettingViewHelper;
import com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management.IHcardManagementViewHelper;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BanksSupportedQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;
import com.huawei.wallet.business.huaweicard.function.subcard.manager.HcardAgreementViewHelper;
import com.huawei.wallet.business.huaweicard.function.subcard.manager.SubCardSelectManager;
import com.huawei.wallet.business.huaweicard.function.subcard.view.SubCardSelectCallBack;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;
import com.huawei.wallet.commonbase.collections.ListUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubCardSettingActivity extends BaseMvpActivity implements SubCardSelectCallBack {
    public static final String TAG = "SubCardSettingActivity";

    /**
     * Used only by the hotline button, to query bank data when no hotline number is cached.
     */
    public BanksSupportedQueryPresenter banksQueryPresenter;

    /**
     * Owns the card selection dialog; it is created in initData and shown from the card list row.
     */
    public SubCardSelectManager selectManager;

    public RelativeLayout cardListLayout;

    public LinearLayout managementListLayout;

    /**
     * Helpers kept in insertion order. That order decides both where their views sit in
     * managementListLayout and the order in which lifecycle calls reach them.
     */
    public final List<IHcardManagementViewHelper> viewHelpers = new LinkedList<>();

    /**
     * Every presenter returned by a helper is gathered here so onDestroy can detach it.
     * banksQueryPresenter is not in this list; it goes through addPresenter instead.
     */
    public final List<IBasePresenter<?>> attachedPresenters = new ArrayList<>();

    @Override
    public void addPresenters() {
        // Created only when absent, so repeated calls reuse one instance.
        if (banksQueryPresenter == null) {
            banksQueryPresenter = new BanksSupportedQueryPresenter();
        }
        addPresenter(banksQueryPresenter);
    }

    /**
     * Selection, item click and positive button callbacks from the dialog are accepted but do
     * nothing here; only the negative button has an effect.
     */
    @Override
    public void onItemSelected(int selectIndex) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subcard_setting;
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        // The order matters. Helpers and their presenters must exist before their views are added
        // in initView. Helpers get onPause before their views are added and onResume after. The
        // click listener comes last because cardListLayout is only looked up in initView.
        setupViewHelpers();
        initData();
        prepareViewHelpers();
        initView();
        notifyViewHelpers();
        initListener();
    }

    @Override
    public void onCardItemClicked(int position, SupplementCardInfo supplementCardInfo) {

    }

    @Override
    public void onPositiveBtnClicked() {

    }

    @Override
    public void onNegativeBtnClicked() {
        // Cancelling just dismisses the dialog; the null check covers a call made before initData
        // has created the manager.
        if (selectManager != null) {
            selectManager.dismissDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every helper sees each result before the base class does, so a helper that started an
        // activity for a result can handle it.
        for (IHcardManagementViewHelper viewHelper : viewHelpers) {
            viewHelper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // Base click handling runs first. The card list row then opens the selection dialog only
        // when the manager holds at least one entry.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.rl_card_list) {
            if (selectManager != null && selectManager.getCount() != 0) {
                selectManager.show();
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy, so the two subscribers
        // below can close the page at any point in between.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports the back action to analytics with the bank id, after the base class has handled
        // back.
        BusinessBiUtil.reportBiSimple(this, "action_manage_back", getIntentBankId());
    }

    @Override
    public void onDestroy() {
        // Helper presenters are detached here because setupViewHelpers attached them directly
        // rather than through addPresenter.
        if (attachedPresenters != null && !attachedPresenters.isEmpty()) {
            for (IBasePresenter<?> presenter : attachedPresenters) {
                presenter.onDetach();
            }
        }

        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The finish report is sent on every destroy, including destroys caused by the two events
        // below.
        BusinessBiUtil.reportBiSimple(this, "action_manage_finish", getIntentBankId());
    }

    /**
     * Any OpenCardProcessEvent closes this page; the event's content is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenCardProcessEvent(OpenCardProcessEvent event) {
        LogHuaweiCard.info(TAG, "close open card process", false);
        finish();
    }

    /**
     * An OpenCardResultEvent also closes the page, whatever its content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveOpenCardResult(OpenCardResultEvent event) {
        LogHuaweiCard.info(TAG, "OpenCardResult Close page before", false);
        finish();
    }

    @Override
    public void onResume() {
        LogHuaweiCard.info(TAG, "onResume", false);
        // Helpers refresh before the base onResume; each helper's own visibility check decides
        // whether it actually reloads.
        for (IHcardManagementViewHelper viewHelper : this.viewHelpers) {
            viewHelper.refreshIfVisible();
        }
        super.onResume();
    }


    private void setupViewHelpers() {
        // Both helpers get the intent's bank id and the same "2" argument that is also given to
        // the select manager.
        viewHelpers.add(new HcardPaymentSettingViewHelper(this, getIntentBankId(), "2"));
        viewHelpers.add(new HcardAgreementViewHelper(this, getIntentBankId(), "2"));

        for (IHcardManagementViewHelper viewHelper : viewHelpers) {
            // createPresenters returns a raw list, which is cast to IBasePresenter. An empty list
            // skips attachment, and onBindActivity runs for every helper either way.
            List presenters = viewHelper.createPresenters();
            if (!ListUtils.isEmpty(presenters)) {
                for (IBasePresenter presenter : (List<IBasePresenter>) presenters) {
                    this.attachedPresenters.add(presenter);
                    // Each presenter is recorded for detaching in onDestroy and attached to both
                    // its helper and this activity.
                    presenter.attach(viewHelper, this);
                }
            }
            viewHelper.onBindActivity(this);
        }
    }

    private void initData() {
        // The manager is created with the bank id and then configured with the selection prompt, a
        // cancel title and an empty initial card list. The callback is set before the dialog, so
        // button presses reach this activity.
        selectManager = new SubCardSelectManager(this, getIntentBankId(), "2");
        SubCardSelectManager.DialogConfig dialogConfig = new SubCardSelectManager.DialogConfig();
        dialogConfig.setPrimaryText(getString(R.string.huaweicard_apply_select_subcard));
        dialogConfig.setTitle(getString(R.string.alert_cancel_button));
        selectManager.setCallBack(this);
        selectManager.showSelectDialog(this, dialogConfig, new ArrayList<>());
    }

    private void notifyViewHelpers() {
        for (IHcardManagementViewHelper viewHelper : viewHelpers) {
            viewHelper.onResume();
        }
    }

    private void initListener() {
        cardListLayout.setOnClickListener(this);
    }

    private void initView() {
        setTitle(R.string.huaweicard_detail_card_namage);
        cardListLayout = findViewById(R.id.rl_card_list);
        managementListLayout = findViewById(R.id.lv_hcard_management);
        // Helper views are added only after managementListLayout has been found, since they need
        // it as their parent.
        addHelperViews();

        HwButton callphone = findViewById(R.id.btn_call_hotline);
        callphone.setOnClickListener(new DoubleClickListener(){
            @Override
            public void onSingleClick() {
                // The hotline number is stored encrypted per bank and read back decrypted, with an
                // empty default.
                String hotline = HuaweiCardSPUtil.getInstance(SubCardSettingActivity.this)
                                        .getDecryptedStringMultiBank("huawei_custom_hot_line", "",
                                                getIntentBankId());
                // With no cached number, the tap dials nothing and instead asks
                // banksQueryPresenter to query bank data for this bank id.
                if (TextUtils.isEmpty(hotline)) {
                    banksQueryPresenter.queryBanksByCard(getIntentBankId());
                    return;
                }
                PhoneNumberUtils.callPhone(SubCardSettingActivity.this.getContext(), hotline);
            }
        });
    }

    public final void addHelperViews() {
        for (IHcardManagementViewHelper viewHelper : viewHelpers) {
            // Each helper inflates its view with the list layout as parent, and the view is
            // appended, so the layout follows the order of viewHelpers.
            View cardItemView = viewHelper.createView(this.managementListLayout);
            this.managementListLayout.addView(cardItemView);
        }
    }

    private void prepareViewHelpers() {
        for (IHcardManagementViewHelper viewHelper: viewHelpers) {
            // Helpers receive onPause once during init, before their views exist;
            // notifyViewHelpers later sends the matching onResume.
            viewHelper.onPause();
        }
    }
}
