/*
 * Drives a two-step card screen, apply then activate, for the bank id carried in the intent. On
 * start it shows a progress layout, reads a stored status string for that bank (default "0"), and
 * either asks the apply presenter to apply with cache (status "0") or asks the status presenter
 * for card details. Presenter callbacks arrive through the two MVP view interfaces and are moved
 * onto the UI thread. There handleActiveStatusSuccess picks titles, descriptions, button states,
 * the hotline row and the delivery row from the card status and the resolved active status.
 * EventBus events either reload the data or mark a successful apply, which resolveActiveStatus
 * consumes on the next detail result.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.event.EntityCardApplySuccessEvent;
import com.huawei.wallet.business.huaweicard.base.event.EntityCardEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.PhoneNumberUtils;
import com.huawei.wallet.business.huaweicard.function.detail.entity.HcardEntityInfo;
import com.huawei.wallet.business.huaweicard.function.detail.response.CardDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.presenter.HCardEntityActiveStatusPresenter;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.presenter.HCardEntityApplyPresenter;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view.HCardEntityActiveStatusView;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view.HCardEntityApplyView;
import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityApplyResponse;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passed as click listener to four views; the click handling shown is in onClickView.
 */
public class HCardEntityManagementActivity extends BaseMvpActivity implements HCardEntityActiveStatusView, HCardEntityApplyView, View.OnClickListener {
    public static final String TAG = "HCardEntityManagementActivity";
    /**
     * Views are bound once in initView; every later method dereferences them, so initView must run
     * before initData or any presenter callback.
     */
    public TextView applyTitle,activateTitle,applyDesc,activateDesc,deliveryCompany;
    public TextView deliveryNumber;
    public TextView applyNextButton,activateNextButton;
    public LinearLayout bankPhoneLayout,deliveryLayout;
    public ImageView applyImage,activateImage;
    /**
     * Created in addPresenters; initData calls methods on both presenters, so addPresenters has to
     * run before init.
     */
    public HCardEntityActiveStatusPresenter activeStatusPresenter;
    public HCardEntityApplyPresenter applyPresenter;
    /**
     * Starts as "", is loaded from storage in initData and is replaced in
     * handleActiveStatusSuccess; clicks and layout choices branch on "0", "1" and "2".
     */
    public String activeStatus = "";
    public TextView bankPhone;
    /**
     * Set by the apply-success event and consumed in resolveActiveStatus; reset to false at the
     * end of init, after initData has already started a request.
     */
    public boolean applySucceeded;
    public LinearLayout progressBarLayout;
    public LinearLayout contentLayout;

    @Override
    public void init() {
        setTitle(R.string.huaweicard_entity_card_management);
        initView();
        initData();
        initEvent();
        applySucceeded = false;
    }

    /**
     * Runs on the main thread and repeats the stored-status read, the request and both image
     * loads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainThread(EntityCardEvent event) {
        initData();
    }

    /**
     * Only records the flag; the screen changes on the next detail result through
     * resolveActiveStatus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainThread(EntityCardApplySuccessEvent event) {
        applySucceeded = true;
    }

    private void initView() {
        this.applyTitle = (TextView) findViewById(R.id.tv_card_apply);
        this.applyDesc = (TextView) findViewById(R.id.tv_card_apply_desc);
        this.applyNextButton = (TextView) findViewById(R.id.tv_card_apply_next);
        this.activateTitle = (TextView) findViewById(R.id.tv_card_activate);
        this.activateDesc = (TextView) findViewById(R.id.tv_card_activate_desc);
        this.activateNextButton = (TextView) findViewById(R.id.tv_card_activate_next);
        this.progressBarLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
        this.contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        this.deliveryCompany = (TextView) findViewById(R.id.tv_delivery_company);
        this.deliveryNumber =  (TextView) findViewById(R.id.tv_delivery_number);
        this.bankPhoneLayout = (LinearLayout) findViewById(R.id.ll_bank_phone);
        this.bankPhone = (TextView) findViewById(R.id.tv_bank_phone);
        this.deliveryLayout = (LinearLayout) findViewById(R.id.layout_delivery);
        this.applyImage = (ImageView) findViewById(R.id.iv_card_apply);
        this.activateImage = (ImageView) findViewById(R.id.iv_card_activate_img);
        // Only these two rows get listeners here; the two buttons get theirs in initEvent.
        this.deliveryNumber.setOnClickListener(this);
        this.bankPhone.setOnClickListener(this);
        // Content stays hidden behind the progress layout until a detail result or a failure
        // callback arrives.
        setContentVisibility(false);
    }

    /**
     * The two layouts are always toggled opposite each other, so one of progress and content is
     * visible at a time.
     */
    private void setContentVisibility(boolean isShow) {
        if(isShow) {
            this.progressBarLayout.setVisibility(View.GONE);
            this.contentLayout.setVisibility(View.VISIBLE);
        } else {
            this.progressBarLayout.setVisibility(View.VISIBLE);
            this.contentLayout.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // The button text is looked up by resource name at runtime; showReapplyButton may later
        // overwrite it, and a new initData call restores it.
        this.applyNextButton.setText(ResourceUtil.getStringByName("paychange_loan_sign_introduce_bt_text", this.mContext));

        // Stored per bank id with default "0", so a bank with nothing stored starts on the apply
        // path.
        activeStatus  = HuaweiCardSPUtil.getInstance(this.getContext()).getStringValue("huawei_card_entity_active_status","0", this.getIntentBankId());
        // Status "0" goes through the apply presenter, whose success and most failures lead on to
        // a detail query; any other stored status queries details directly.
        if("0".equals(activeStatus)){
            this.applyPresenter.applyEntityCardWithCache(this.getIntentBankId());
        }else{
            this.activeStatusPresenter.queryCardDetail(this.getIntentBankId());
        }
        // Glide options cache the source data on disk and show a transparent placeholder while the
        // icon URL loads; each request carries its own tag string.
        WalletImageLoader.loadImage(new WalletImageRequest("HCardEntityManagementActivity_initView_imgCardApply",this.getContext(),this.applyImage).setUrl(HuaweiCardCloudRes.applyCardIcon).setRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.color.transpaent)));
        WalletImageLoader.loadImage(new WalletImageRequest("HCardEntityManagementActivity_initView_imgCardActive",this.getContext(),this.activateImage).setUrl(HuaweiCardCloudRes.activeCardIcon).setRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.color.transpaent)));
    }

    private void initEvent() {
        // Unregistered in onDestroy; EventBus throws if the same subscriber registers twice, so
        // initEvent must run only once per instance.
        EventBus.getDefault().register(this);
        this.applyNextButton.setOnClickListener(this);
        this.activateNextButton.setOnClickListener(this);
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        // Null checks keep an existing presenter if addPresenters runs again, but addPresenter is
        // still called each time.
        if(this.activeStatusPresenter == null) {
            this.activeStatusPresenter = new HCardEntityActiveStatusPresenter();
        }
        addPresenter(this.activeStatusPresenter);

        if(this.applyPresenter == null){
            this.applyPresenter = new HCardEntityApplyPresenter();
        }
        addPresenter(applyPresenter);
    }

    @Override
    public void onClickView(View view) {
        if (view.getId() == R.id.tv_card_apply_next) {
            // Function code 1015 for this bank together with the lost-card check sends the user to
            // the lost-card page before any apply action.
            boolean isHaveFunction = BankFunctionsetUtil.getInstance(this).hasBankFunction("1015", this.getIntentBankId());
            if (isHaveFunction && CardManager.isCardLost(this, this.getIntentBankId())) {
                HuaweiCardPageJumpUtil.getInstance().jumpToCardLost(this);
                return;
            } else if("0".equals(this.activeStatus)){
                HuaweiCardPageJumpUtil.getInstance().jumpToEntityApply(this,this.getIntentBankId());
                BusinessBiUtil.reportAction(this, "action_entity_card_management_now_apply",this.getIntentBankId(),null);
            }else if("1".equals(this.activeStatus)){
                HuaweiCardPageJumpUtil.getInstance().jumpToEntityApplySubmitSuccess(this,Boolean.FALSE);
                BusinessBiUtil.reportAction(this, "action_entity_card_management_already_apply",this.getIntentBankId(),null);
            }else{
                LogHuaweiCard.debug(TAG, "click other", false);
            }
        } else if (view.getId() == R.id.tv_card_activate_next) {
            // Opens the activate page with two empty strings and reports the click.
            HuaweiCardPageJumpUtil.getInstance().jumpToEntityActivateDefault(this,"","");
            BusinessBiUtil.reportAction(this, "action_entity_card_management_now_activate",this.getIntentBankId(),null);
        } else if (view.getId() == R.id.tv_delivery_number) {
            // getSystemService is called twice; the instanceof check keeps the cast from failing,
            // and with no clipboard the copy and the toast are both skipped.
            ClipboardManager clipboardManager=null;
            if(getSystemService(Context.CLIPBOARD_SERVICE) instanceof ClipboardManager){
                clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            }
            // Copies whatever the delivery number view currently shows, labelled with TAG.
            ClipData clip = ClipData.newPlainText(TAG,this.deliveryNumber.getText().toString());
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(clip);
                showToast(getString(R.string.common_copy_data_success_tips));
            }
        }else if (view.getId() == R.id.tv_bank_phone) {
            LogHuaweiCard.debug(TAG, "click tv bank phone", false);
            PhoneNumberUtils.callBankPhone(this,this.getIntentBankId());
            BusinessBiUtil.reportAction(this, "action_entity_card_activate_click_bank_hotline",this.getIntentBankId(),null);
        }
        else{
            LogHuaweiCard.debug(TAG, "other  click", false);
        }
    }

    /**
     * Only error code 1022002 with a non-blank message shows a dialog; any other code, or that
     * code with a blank message, falls back to a detail query, so the screen still leaves the
     * progress state. Example: code 1022002 with an empty message takes the query path.
     */
    public final void handleApplyFailure(HCardEntityApplyResponse applyResponse){
        String errorCodeMsg = applyResponse.getErrorCodeMsg("");
        if(!"1022002".equals(applyResponse.getErrorCode())||StringUtil.isEmpty(errorCodeMsg,true)){
            activeStatusPresenter.queryCardDetail(this.getIntentBankId());
            return;
        }
        // Both the positive button and back on this dialog finish the activity through the dialog
        // callbacks further down.
        showDialogTip(0,"",errorCodeMsg,getString(R.string.huaweicard_common_know),"",false);
    }

    @Override
    public void onApplyFailed(HCardEntityApplyResponse e) {
        LogHuaweiCard.info(TAG, "queryEntityCardApplyFailed:returnCode "+e.getReturnCode(), false);
        // Posting through runOnUiThread keeps the view work on the UI thread whichever thread
        // delivers this callback.
        runOnUiThread(() -> handleApplyFailure(e));
    }

    @Override
    public void onApplySuccess(HCardEntityApplyResponse obj) {
        // A successful apply is followed straight by a detail query; no thread switch is made here
        // since no view is touched.
        this.activeStatusPresenter.queryCardDetail(this.getIntentBankId());
        LogHuaweiCard.info(TAG, "queryEntityCardApplySuccess", false);
    }

    /**
     * Static wrapper used from the anonymous Runnable in showActiveStatusDetail.
     */
    public static void updateContentVisibility(HCardEntityManagementActivity hcardEntityManagementActivity, boolean isShow) {
        hcardEntityManagementActivity.setContentVisibility(isShow);
    }

    /**
     * Only non-empty values overwrite the stored ones, so a later response without express data
     * keeps the earlier delivery info available to showDeliveryInfo.
     */
    public final void cacheExpressInfo(HcardEntityInfo hcardEntityInfo){
        if(!TextUtils.isEmpty(hcardEntityInfo.getExpressNo())){
            HuaweiCardSPUtil.getInstance(this.getContext()).putString("huawei_card_entity_card_expressno",hcardEntityInfo.getExpressNo(), this.getIntentBankId());
        }
        if(!TextUtils.isEmpty(hcardEntityInfo.getExpressCompanyName())){
            HuaweiCardSPUtil.getInstance(this.getContext()).putString("huawei_card_entity_card_expresscompanyname",hcardEntityInfo.getExpressCompanyName(), this.getIntentBankId());
        }
    }

    /**
     * Decides from the previous activeStatus field, not the returned value. Example: previous "0"
     * with applySucceeded true gives "1" whatever the server returned; previous "1" returns the
     * server value and clears the flag; any other previous value returns the server value
     * unchanged.
     */
    public final String resolveActiveStatus(String returnActiveStatus){
        String activeStatusResultKey = returnActiveStatus;
        // A received apply-success event turns a not-applied status into applied.
        if("0".equals(this.activeStatus)){
            if(this.applySucceeded){
                activeStatusResultKey = "1";
            }
        }else if("1".equals(this.activeStatus)){
            this.applySucceeded = false;
        }else{
            LogHuaweiCard.debug(TAG, "nothing", false);
        }
        return activeStatusResultKey;
    }

    /**
     * Called on the UI thread with a response whose entity info the caller checked as non-null.
     * The card status picks the outer branch (ACTIVE or LOCKED) and the resolved activeStatus the
     * inner one; any other card status only reveals the content.
     */
    public final void handleActiveStatusSuccess(String huaweiCardStatus,CardDetailQueryResponse cardDetailQueryResponse){
        LogHuaweiCard.info(TAG, "hcardEntityActiveStatusSuccess  status:" + huaweiCardStatus, false);
        setContentVisibility(true);
        // Must come before the branches, which read the updated field, and before later clicks,
        // which read it too.
        activeStatus = resolveActiveStatus(cardDetailQueryResponse.getHcardEntityInfo().getActiveStatus());
        // Caching before the branches lets showDeliveryInfo fall back to values stored just now.
        cacheExpressInfo(cardDetailQueryResponse.getHcardEntityInfo());
        if("ACTIVE".equals(huaweiCardStatus)){
            LogHuaweiCard.info(TAG, "hcardEntityActiveStatusSuccess  activeStatus:" + activeStatus, false);
            // Both buttons are made visible first, so the inner branches only need to hide or
            // disable them.
            this.applyNextButton.setVisibility(View.VISIBLE);
            this.activateNextButton.setVisibility(View.VISIBLE);
            if("0".equals(activeStatus)){
                this.applyTitle.setText(getString(R.string.huaweicard_entity_card_apply_title));
                this.activateTitle.setText(getString(R.string.huaweicard_entity_activate_card));
                this.applyDesc.setText(this.getResources().getString(R.string.huaweicard_entity_no_apply_desc));
                this.activateDesc.setText(this.getResources().getString(R.string.huaweicard_entity_no_activate_card_desc));
                hideBankPhoneLayout();
                setButtonEnabled(applyNextButton,true);
                setButtonEnabled(activateNextButton,false);
                showDeliveryInfo(false,cardDetailQueryResponse.getHcardEntityInfo());
            }else if("1".equals(activeStatus)){
                applyTitle.setText(getString(R.string.huaweicard_entity_card_already_apply_title));
                this.activateTitle.setText(getString(R.string.huaweicard_entity_activate_card));
                this.applyDesc.setText(this.getResources().getString(R.string.huaweicard_entity_no_apply_desc));
                // The plural form is chosen for quantity 5, and the same 5 is passed as the first
                // format argument, followed by the bank hotline.
                String activateDescString = this.getResources().getQuantityString(R.plurals.huaweicard_entity_already_activate_address_desc,5,new Object[]{5,PhoneNumberUtils.getHotLine(this,this.getIntentBankId())});
                this.activateDesc.setText(activateDescString);
                this.applyNextButton.setVisibility(View.GONE);
                // Only this state shows the hotline row, and the other two ACTIVE states hide it;
                // the enabled activate button leads to the activate case in onClickView.
                showBankPhone();
                setButtonEnabled(activateNextButton,true);
                showDeliveryInfo(true,cardDetailQueryResponse.getHcardEntityInfo());
            }else if("2".equals(activeStatus)){
                applyTitle.setText(getString(R.string.huaweicard_entity_card_already_apply_title));
                this.activateTitle.setText(getString(R.string.huaweicard_entity_already_activate_card));
                this.applyDesc.setText(this.getResources().getString(R.string.huaweicard_entity_no_apply_desc));
                showActivateTime(cardDetailQueryResponse.getHcardEntityInfo());
                hideBankPhoneLayout();
                this.applyNextButton.setVisibility(View.GONE);
                this.activateNextButton.setVisibility(View.GONE);
                this.showDeliveryInfo(false,cardDetailQueryResponse.getHcardEntityInfo());
            }else{
                LogHuaweiCard.debug(TAG, "click other", false);
            }
        }else if("LOCKED".equals(huaweiCardStatus)){
            // In LOCKED state both buttons start hidden; status "1" brings the apply button back
            // disabled, and showReapplyButton may reveal it again for a lost card.
            this.activateNextButton.setVisibility(View.GONE);
            this.applyNextButton.setVisibility(View.GONE);
            if("0".equals(activeStatus)){
                this.applyDesc.setText(this.getResources().getString(R.string.huaweicard_entity_freeze_desc));
                this.activateDesc.setText(this.getResources().getString(R.string.huaweicard_entity_no_activate_card_desc));
                showDeliveryInfo(false,cardDetailQueryResponse.getHcardEntityInfo());
            }else if("1".equals(activeStatus)){
                this.applyNextButton.setVisibility(View.VISIBLE);
                setButtonEnabled(applyNextButton,false);
                this.applyDesc.setText(this.getResources().getString(R.string.huaweicard_entity_no_apply_desc));
                this.activateDesc.setText(this.getResources().getString(R.string.huaweicard_entity_freeze_no_activate_desc));
                showDeliveryInfo(false,cardDetailQueryResponse.getHcardEntityInfo());
            }else if("2".equals(activeStatus)){
                this.applyTitle.setText(this.getString(R.string.huaweicard_entity_card_already_apply_title));
                this.activateTitle.setText(this.getString(R.string.huaweicard_entity_already_activate_card));
                this.applyDesc.setText(this.getResources().getString(R.string.huaweicard_entity_no_apply_desc));
                showActivateTime(cardDetailQueryResponse.getHcardEntityInfo());
                showDeliveryInfo(false,cardDetailQueryResponse.getHcardEntityInfo());
            }else{
                applyDesc.setText(this.getResources().getString(R.string.huaweicard_entity_already_activate_no_apply_card_desc));
                activateDesc.setText(this.getResources().getString(R.string.huaweicard_entity_already_activate_desc));
                showDeliveryInfo(false,cardDetailQueryResponse.getHcardEntityInfo());
            }
            // Runs after the inner branch, so for a lost card it overrides that branch's
            // visibility and relabels the apply button.
            showReapplyButton();
        }else{
            LogHuaweiCard.info(TAG, "other", false);
        }
    }

    @Override
    public void showActiveStatusDetailForNewAccount(CardDetailQueryResponse cardDetailQueryResponse) {
        LogHuaweiCard.info(TAG, "hcardEntityActiveStatusSuccess", false);
        // Both card info and entity info must be non-null; otherwise only a log line is written
        // and the progress layout stays visible.
        if(cardDetailQueryResponse.getHcardInfo() != null && cardDetailQueryResponse.getHcardEntityInfo() != null){
            String huaweiCardStatus = cardDetailQueryResponse.getHcardInfo().getStatus();
            runOnUiThread(() -> handleActiveStatusSuccess(huaweiCardStatus, cardDetailQueryResponse));
            // Return code 0 is reported as result "0" and any other as "-1"; the report is sent
            // from the calling thread while the UI update is queued.
            DevOpsBiUtil.report("HuaweiCard_005","HuaweiCard_005001","" + cardDetailQueryResponse.getReturnCode(),cardDetailQueryResponse.getErrorCodeMsg(""),cardDetailQueryResponse.getErrorCode(),cardDetailQueryResponse.getReturnCode() == 0 ? "0" : "-1",new BiExtendData(this.getIntentBankId(),null));
            return;
        }
        LogHuaweiCard.info(TAG, "hCardInfo or hCardEntityInfo is null", false);
    }

    @Override
    public void showActiveStatusDetail(CardDetailQueryResponse cardDetailQueryResponse) {
        LogHuaweiCard.info(TAG, "hcardEntityActiveStatusFailed", false);
        this.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                HCardEntityManagementActivity.updateContentVisibility(HCardEntityManagementActivity.this, true);
                String errorCodeMsg = cardDetailQueryResponse.getErrorCodeMsg("");
                if(!StringUtil.isEmpty(errorCodeMsg,true)){
                    HCardEntityManagementActivity.this.showToast(errorCodeMsg);
                }
            }
        });
        DevOpsBiUtil.report("HuaweiCard_005","HuaweiCard_005001","2",cardDetailQueryResponse.getErrorCodeMsg(""),cardDetailQueryResponse.getErrorCode(),"-2",new BiExtendData(this.getIntentBankId(),null));
    }


    /**
     * Acts only for a lost card; otherwise the apply button keeps the visibility and text its
     * branch gave it.
     */
    public final void showReapplyButton() {
        if (CardManager.isCardLost(this, this.getIntentBankId())) {
            applyNextButton.setVisibility(View.VISIBLE);
            applyNextButton.setText(getString(R.string.huaweicard_entity_reapply_card));
        }
    }

    public final void showActivateTime(HcardEntityInfo hcardEntityInfo){
        String activateTime = hcardEntityInfo.getActiveTime();
        // An empty or unparsable time falls back to the plain description without a date.
        if(TextUtils.isEmpty(activateTime)){
            activateDesc.setText(this.getResources().getString(R.string.huaweicard_entity_already_activate_desc));
            return;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        try {
            Date activateTimeDate =  simpleDateFormat.parse(activateTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(activateTimeDate);
            String year = ""+calendar.get(Calendar.YEAR);
            // Calendar months are zero-based, so a MONTH of 0 is shown as "1"; year and day are
            // used as they are, with no zero padding.
            String month = "" + (calendar.get(Calendar.MONTH) + 1);
            String day = ""+calendar.get(Calendar.DAY_OF_MONTH);
            // Both the year-month-day template and the outer description are formatted with
            // Locale.ROOT, so the digits do not depend on the device locale.
            String datetime = String.format(Locale.ROOT, getString(R.string.huaweicard_year_month_day),year,month,day);
            String activateTimeDesc = String.format(Locale.ROOT,getString(R.string.huaweicard_entity_already_activate_desc_with_date),
                    datetime);
            activateDesc.setText(activateTimeDesc);
        }catch (ParseException exception){
            LogHuaweiCard.info(TAG, "the activeTime parse failed", false);
            activateDesc.setText(this.getResources().getString(R.string.huaweicard_entity_already_activate_desc));
        }
    }

    public final void showBankPhone(){
        this.bankPhone.setText(PhoneNumberUtils.getHotLine(this,this.getIntentBankId()));
        this.bankPhoneLayout.setVisibility(View.VISIBLE);
    }

    public final void hideBankPhoneLayout(){
        this.bankPhoneLayout.setVisibility(View.GONE);
    }

    /**
     * Disabled buttons are dimmed to 0.6 alpha and get the talkback hint appended to their text as
     * content description; the description is taken from the text at call time, so later text
     * changes leave it stale.
     */
    public final void setButtonEnabled(TextView textView,boolean enable){
        if(enable){
            textView.setAlpha(1.0f);
            textView.setEnabled(true);
            textView.setClickable(true);
            textView.setContentDescription(textView.getText().toString());
        } else{
            textView.setAlpha(0.6f);
            textView.setEnabled(false);
            textView.setClickable(false);
            textView.setContentDescription(textView.getText().toString() + this.getString(R.string.huaweicard_talkback_btn_disable_hint));
        }
    }

    /**
     * Shows the delivery row only when asked and when a company name and a number are both
     * available, each taken from the response or, when empty there, from the per-bank value stored
     * by cacheExpressInfo. Example: a number in the response, an empty company and no stored
     * company hide the row.
     */
    public final void showDeliveryInfo(boolean isShow,HcardEntityInfo hcardEntityInfo){
        this.deliveryLayout.setVisibility(isShow?View.VISIBLE:View.GONE);
        if(!isShow||hcardEntityInfo==null){
            LogHuaweiCard.info(TAG, "data not legal,force set visible gone", false);
            this.deliveryLayout.setVisibility(View.GONE);
            return;
        }
        String expressCompanyName;
        if(TextUtils.isEmpty(hcardEntityInfo.getExpressCompanyName())){
            expressCompanyName = HuaweiCardSPUtil.getInstance(this.getContext()).getString(
                    "huawei_card_entity_card_expresscompanyname","",this.getIntentBankId());
        }else{
            expressCompanyName = hcardEntityInfo.getExpressCompanyName();
        }
        String expressNo;
        if(TextUtils.isEmpty(hcardEntityInfo.getExpressNo())){
            expressNo = HuaweiCardSPUtil.getInstance(this.getContext()).getString(
                    "huawei_card_entity_card_expressno","",this.getIntentBankId());
        }else{
            expressNo =hcardEntityInfo.getExpressNo();
        }
        // With either piece missing the row is hidden, while the views keep their earlier texts.
        if(TextUtils.isEmpty(expressCompanyName)||TextUtils.isEmpty(expressNo)){
            this.deliveryLayout.setVisibility(View.GONE);
            LogHuaweiCard.warn(TAG, "delivery cache also empty!", false);
        }else{
            this.deliveryCompany.setText(expressCompanyName);
            this.deliveryNumber.setText(expressNo);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_entity_card_management;
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        BusinessBiUtil.reportAction(this, "action_entity_card_management_back",this.getIntentBankId(),null);
    }

    @Override
    public void onAlertDialogKeyBack(int type) {
        super.onAlertDialogKeyBack(type);
        LogHuaweiCard.info(TAG, "onAlertDialogKeyBack:finish", false);
        this.finish();
    }

    @Override
    public void onAlertDialogPositiveClick(int type) {
        super.onAlertDialogPositiveClick(type);
        LogHuaweiCard.info(TAG, "onAlertDialogPositiveClick:finish", false);
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

@Override
    public void onBackPressed() {
        super.onBackPressed();
    BusinessBiUtil.reportAction(this, "action_entity_card_management_back",this.getIntentBankId(),null);
}

    @Override
    public void onDestroy() {
        // Pairs with the registration in initEvent; without it EventBus would keep the destroyed
        // activity and keep delivering events to it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        BusinessBiUtil.reportAction(this, "action_entity_card_management_finish",this.getIntentBankId(),null);
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }
}
