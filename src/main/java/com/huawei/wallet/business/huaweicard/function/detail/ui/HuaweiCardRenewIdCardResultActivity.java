/*
 * Shows the outcome of an ID card renewal upload and sends the user's choice back to the calling
 * screen as a result code. initData reads the success flag and failure hint from the launching
 * intent. initView then binds the views and, on success, splits the cached certified-validity
 * responses into done and unfinished banks. It then shows one of three states: a failure view, a
 * single success view, or a two-list view. Each button, and each unfinished-list item, sets a
 * result code and finishes; an item click also returns the chosen bank in an extra.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.HcardAccountCertifiedValidityResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.service.HcardAccountCertifiedValidityManager;
import com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.RenewIdCardDoneResultAdapter;
import com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.RenewIdCardUnfinishedResultAdapter;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HuaweiCardRenewIdCardResultActivity extends BaseMvpActivity {
    /**
     * 日志TAG
     */
    public static final String LOG_TAG = "HuaweiCardRenewIdCardResultActivity";
    /**
     * 是否续证成功
     */
    public static final String KEY_IS_RENEW_SUCCESS = "key_is_renew_success";
    /**
     * 续证失败提示语
     */
    public static final String KEY_RENEW_FAIL_HINT = "key_renew_fail_hint";
    /**
     * 继续更新卡片
     */
    public static final String KEY_CONTINUE_UPDATE_BANK = "key_continue_update_bank";
    /**
     * 取消
     */
    public static final int RESULT_CANCEL = 11000;
    /**
     * 重新上传
     */
    public static final int RESULT_RE_UPLOAD = 11001;
    /**
     * 完成，待更新列表为空
     */
    public static final int RESULT_FINISH_NOT_ALL = 11002;
    /**
     * 完成，待更新列表不为空
     */
    public static final int RESULT_FINISH_ALL = 11003;
    /**
     * 继续更新所选卡片
     */
    public static final int RESULT_CONTINUE_BANK = 11004;

    /**
     * Set only from the launching intent; a missing extra defaults to false, which leads straight
     * to the failure view.
     */
    public boolean renewSuccess;

    /**
     * May be null; the failure view shows it only when it is non-empty.
     */
    public String renewFailHint;

    /**
     * Keys of cached responses not flagged as about to expire; filled by sortCertifiedBanks and
     * handed by reference to the done-list adapter.
     */
    public final List<String> doneList = new ArrayList<>();

    /**
     * Keys of cached responses flagged as about to expire; shown as the clickable list, and its
     * emptiness picks the finish result code.
     */
    public final List<String> unfinishedList = new ArrayList<>();

    public ConstraintLayout singleBankLayout;

    public ImageView singleResIcon;
    public TextView singleResTitle;
    public TextView singleResHint;

    public ConstraintLayout multiBankTopLayout;
    public ImageView multiResIcon;
    public TextView multiResTitle;
    public TextView multiResHint;
    public ListView doneBankList;
    public ConstraintLayout multiBankBottomLayout;
    public TextView multiBankBottomHint;
    public ListView unfinishedBankList;

    public HwButton reUploadButton;
    public HwButton cancelButton;
    public HwButton finishButton;

    /**
     * Created lazily in showDoneView, so it stays null in the other two views.
     */
    public RenewIdCardDoneResultAdapter doneAdapter;

    /**
     * Null unless showDoneView ran; onUnfinishedItemClick treats null as "ignore the click".
     */
    public RenewIdCardUnfinishedResultAdapter unfinishedAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_renew_id_card_result;
    }

    @Override
    public String getPrefixTag() {
        return LOG_TAG;
    }

    @Override
    public void addPresenters() {
        // 不需要
    }

    @Override
    public void init() {
        setTitle("");
        // initData must run first because initView branches on renewSuccess.
        initData();
        initView();
    }

    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        renewSuccess = safeIntent.getBooleanExtra(KEY_IS_RENEW_SUCCESS, false);
        renewFailHint = safeIntent.getStringExtra(KEY_RENEW_FAIL_HINT);
    }

    private void initView() {
        singleBankLayout = findViewById(R.id.single_bank_res);
        singleResIcon = findViewById(R.id.single_res_icon);
        singleResTitle = findViewById(R.id.single_res_title);
        singleResHint = findViewById(R.id.single_res_hint);

        multiBankTopLayout = findViewById(R.id.multi_bank_res_top);
        multiResIcon = findViewById(R.id.multi_res_icon);
        multiResTitle = findViewById(R.id.multi_res_title);
        multiResHint = findViewById(R.id.multi_res_hint);
        doneBankList = findViewById(R.id.multi_res_bank_done_list);

        multiBankBottomLayout = findViewById(R.id.multi_bank_res_bottom);
        multiBankBottomHint = findViewById(R.id.multi_bank_res_bottom_hint);
        unfinishedBankList = findViewById(R.id.multi_bank_unfinished_list);

        reUploadButton = findViewById(R.id.re_upload_button);
        reUploadButton.setOnClickListener(this::onReUploadClick);
        cancelButton = findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this::onCancelClick);
        finishButton = findViewById(R.id.finish_button);
        finishButton.setOnClickListener(this::onFinishClick);
        unfinishedBankList.setOnItemClickListener(this::onUnfinishedItemClick);

        // On failure the cache is never sorted, so both lists stay empty for the life of this
        // screen.
        if (!renewSuccess) {
            showRenewFailView();
            return;
        }

        sortCertifiedBanks();

        // A success with nothing renewed is still shown as a failure, with re-upload and cancel
        // buttons.
        if (HuaweiCardCommonUtil.isCollectionEmpty(doneList)) {
            LogHuaweiCard.warn(LOG_TAG, "doneList is empty", false);
            showRenewFailView();
            return;
        }

        // Some banks still pending gives the two-list view; none pending gives the plain success
        // view.
        if (HuaweiCardCommonUtil.isCollectionNotEmpty(unfinishedList)) {
            showDoneView();
        } else {
            showSuccessView();
        }
    }

    /**
     * Appends rather than replaces, so a second call would duplicate every key; it is only called
     * once from initView.
     */
    public final void sortCertifiedBanks() {
        Map<String, HcardAccountCertifiedValidityResponse> responseHashMap =
                HcardAccountCertifiedValidityManager.getInstance().getResponseCache();
        for (Map.Entry<String, HcardAccountCertifiedValidityResponse> entry : responseHashMap.entrySet()) {
            HcardAccountCertifiedValidityResponse response = entry.getValue();
            // TextUtils.equals is null-safe, so only the exact string "true" counts; for a cache
            // {A: "true", B: "false", C: null} this gives unfinished [A] and done [B, C].
            if (TextUtils.equals(response.getIsAboutToExpire(), "true")) {
                unfinishedList.add(entry.getKey());
            } else {
                doneList.add(entry.getKey());
            }
        }
    }

    @HAInstrumented
    public final void onReUploadClick(View view) {
        LogHuaweiCard.info(LOG_TAG, "re_upload button is clicked", false);
        setResult(RESULT_RE_UPLOAD);
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onCancelClick(View view) {
        LogHuaweiCard.info(LOG_TAG, "cancel button is clicked", false);
        setResult(RESULT_CANCEL);
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onFinishClick(View view) {
        LogHuaweiCard.info(LOG_TAG, "finish button is clicked", false);
        // With unfinished [A] this returns RESULT_FINISH_ALL (11003); with an empty unfinished
        // list it returns RESULT_FINISH_NOT_ALL (11002).
        if (HuaweiCardCommonUtil.isCollectionNotEmpty(unfinishedList)) {
            setResult(RESULT_FINISH_ALL);
        } else {
            setResult(RESULT_FINISH_NOT_ALL);
        }
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onUnfinishedItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter only exists in the two-list view, so clicks are ignored in the other states
        // and for negative positions.
        if (unfinishedAdapter == null || position < 0) {
            ViewClickInstrumentation.clickOnListView(parent, view, position);
            return;
        }
        String selectedBank = null;
        // Bounds and type are checked before the cast, so an out-of-range position or a non-String
        // item leaves selectedBank null and the click is dropped.
        if (unfinishedAdapter.getCount() > position
                && unfinishedAdapter.getItem(position) instanceof String) {
            selectedBank = (String) unfinishedAdapter.getItem(position);
        }
        if (TextUtils.isEmpty(selectedBank)) {
            LogHuaweiCard.debug(LOG_TAG, "selected bank is empty", false);
            ViewClickInstrumentation.clickOnListView(parent, view, position);
            return;
        }

        // The bank key goes back under KEY_CONTINUE_UPDATE_BANK together with
        // RESULT_CONTINUE_BANK, so the caller can continue with that one card.
        Intent intent = new SafeIntent(new Intent()).putExtra(KEY_CONTINUE_UPDATE_BANK, selectedBank);
        setResult(RESULT_CONTINUE_BANK, intent);
        finish();
        ViewClickInstrumentation.clickOnListView(parent, view, position);
    }

    /**
     * Used both when the upload failed and when no bank was renewed; the finish button is hidden,
     * so only re-upload or cancel can close the screen from here.
     */
    public final void showRenewFailView() {
        singleBankLayout.setVisibility(View.VISIBLE);
        multiBankTopLayout.setVisibility(View.GONE);
        multiBankBottomLayout.setVisibility(View.GONE);
        singleResIcon.setImageResource(R.drawable.ic_card_cancellation);
        singleResTitle.setText(R.string.huaweicard_manager_info_id_uploading_fail);
        // With an empty hint the hint view's visibility is left as the layout set it.
        if (!TextUtils.isEmpty(renewFailHint)) {
            singleResHint.setText(renewFailHint);
            singleResHint.setVisibility(View.VISIBLE);
        }
        reUploadButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.GONE);
    }

    /**
     * Shown only when every cached bank is done; only the finish button remains.
     */
    public final void showSuccessView() {
        singleBankLayout.setVisibility(View.VISIBLE);
        multiBankTopLayout.setVisibility(View.GONE);
        multiBankBottomLayout.setVisibility(View.GONE);
        singleResIcon.setImageResource(R.drawable.ic_success);
        singleResTitle.setText(R.string.huaweicard_manager_info_id_uploading_done);
        singleResHint.setVisibility(View.GONE);

        reUploadButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        finishButton.setVisibility(View.VISIBLE);
        finishButton.setText(R.string.nfc_bind_success);
    }

    /**
     * Both adapters wrap the activity's own lists, so they show what sortCertifiedBanks produced,
     * and re-entry reuses the existing adapters.
     */
    public final void showDoneView() {
        singleBankLayout.setVisibility(View.GONE);
        multiBankTopLayout.setVisibility(View.VISIBLE);
        multiBankBottomLayout.setVisibility(View.VISIBLE);

        multiResIcon.setImageResource(R.drawable.ic_success);
        multiResTitle.setText(R.string.huaweicard_manager_info_id_uploading_done3);
        multiResHint.setVisibility(View.GONE);

        multiBankBottomHint.setText(R.string.huaweicard_manager_info_id_uploading_done_hint);

        doneBankList.setVisibility(View.VISIBLE);
        if (doneAdapter == null) {
            doneAdapter = new RenewIdCardDoneResultAdapter(this, doneList);
        }
        doneBankList.setAdapter(doneAdapter);

        unfinishedBankList.setVisibility(View.VISIBLE);
        if (unfinishedAdapter == null) {
            unfinishedAdapter = new RenewIdCardUnfinishedResultAdapter(this, unfinishedList);
        }
        unfinishedBankList.setAdapter(unfinishedAdapter);

        reUploadButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        finishButton.setVisibility(View.VISIBLE);
        finishButton.setText(getText(R.string.hwpay_account_info_init_cancel_quit));
    }
}
