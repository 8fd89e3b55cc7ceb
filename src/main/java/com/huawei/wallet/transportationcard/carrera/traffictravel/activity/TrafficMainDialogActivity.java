/*
 * Shows a full-screen guide of up to six image pages taken from a TrafficCardGuideBean passed in
 * the intent, and can offer a recharge step for the card named by the issue id. onCreate records
 * the start time, sets the guide flag in NFCPreferences and starts an offline card query whose
 * callback fills mBalanceYuan. It then binds the views and builds one page list that all click
 * listeners share. The Next button's label acts as the state: updateBottomView moves index forward
 * and picks the next label, the done text restarts at the first page, and closing reports frame
 * count and seconds spent before finishing.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardGuideBean;
import com.huawei.wallet.transportationcard.function.recharge.china.view.TransportationCardRechargeActivity;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TrafficMainDialogActivity extends BusBaseActivity {
    public static final String EXTRA_BALANCE_YUAN = "mBalanceYuan";

    /**
     * Intent key for the serialized guide bean; onCreate keeps the value only when it is a
     * BaseServiceCardBean.
     */
    public static final String EXTRA_DATA_LIST = "dataList";

    /**
     * Intent key for the card id that filters the query result and is handed to the recharge
     * screen.
     */
    public static final String EXTRA_ISSUE_ID = "issueId";

    /**
     * Used as an NFCPreferences key, set to true in onCreate, not read from the intent.
     */
    public static final String EXTRA_IS_USER_GUIDE = "isUserGuide";

    /**
     * Keys of the parameter map sent by reportGuideEvent; KEY_RIDE_NAME is sent as the value of
     * the "name" entry, not as a key.
     */
    public static final String KEY_FRAMES = "frames";

    public static final String KEY_NAME = "name";

    public static final String KEY_RIDE_NAME = "rideName";

    public static final String KEY_TIME = "time";

    public static final String TAG = "TrafficMainDialogActivity";

    public BaseServiceCardBean mBaseServiceCardBean;

    public Context mContext;

    public Long mEndTime;

    public RelativeLayout mGuideLayout;

    public HwImageView mImgClose;

    public HwImageView mImgGuide;

    public String mIssueId;

    public HwButton mNextButton;

    /**
     * Card-type argument passed unchanged to queryOfflineTrafficCardInfo.
     */
    public int mQueryCardType = 7;

    public HwButton mRechargeButton;

    public Long mStartTime;

    public HwTextView mTvDone;

    public String mfifthPageUrl;

    public String mfourthPageUrl;

    public String mfirstPageUrl;

    public String msecondPageUrl;

    public String msixthPageUrl;

    public String mthirdPageUrl;

    public String mBottomText;

    public String mBottomUrl;

    public List<BaseServiceCardBean> beanList;

    /**
     * Position in the page list of the image currently shown; updateBottomView increments it on
     * every step except the one that reaches the last page, and the done text resets it to 0.
     */
    public int index = 0;

    /**
     * Stays empty until the card query succeeds; the recharge offer needs TransportMoneyUtil to
     * accept this value as a valid amount, and removeUnavailablePages drops a page when it does
     * not.
     */
    public String mBalanceYuan = "";

    /**
     * Gate for removeUnavailablePages: true until that method actually removes a page, so at most
     * one page is ever removed.
     */
    public Boolean isRideCodeBusCard = Boolean.TRUE;

    /**
     * One-based position, as text, of the page tied to the recharge offer; parsed with
     * TransportNumberUtil.parseInt on each use.
     */
    public String bottomNum;

    /**
     * Accepts a result only when its applet version equals mIssueId; code 0 stores the info's
     * getBankCardName value as the balance, any other code clears it. Results for another card or
     * with null id fields leave the balance unchanged.
     */
    public QueryOfflineTrafficCardInfoCallback queryOfflineTrafficCardInfoCallback = new QueryOfflineTrafficCardInfoCallback() {
        @Override
        public void onOfflineCardInfoResult(int i, OfflineTrafficCardInfo offlineTrafficCardInfo) {
            if (!(TrafficMainDialogActivity.this.mIssueId == null || offlineTrafficCardInfo == null || offlineTrafficCardInfo.getAppletVersion() == null || !TrafficMainDialogActivity.this.mIssueId.equals(offlineTrafficCardInfo.getAppletVersion()))) {
                if (i == 0) {
                    TrafficMainDialogActivity.this.mBalanceYuan = offlineTrafficCardInfo.getBankCardName();
                } else {
                    TrafficMainDialogActivity.this.mBalanceYuan = "";
                }
            }
        }
    };

    /**
     * Sends frames as index + 1 and time as whole seconds since onCreate set mStartTime, using
     * integer division, so 4500 ms is sent as 4.
     */
    public final void reportGuideEvent() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        this.mEndTime = Long.valueOf(System.currentTimeMillis());
        linkedHashMap.put("name", KEY_RIDE_NAME);
        linkedHashMap.put(KEY_FRAMES, String.valueOf(this.index + 1));
        linkedHashMap.put(KEY_TIME, String.valueOf((this.mEndTime.longValue() - this.mStartTime.longValue()) / 1000));
        NfcHianalyticsUtil.reportEventWithCommonFields(this, "Transportation_Function_New_Guide", this.mIssueId, linkedHashMap);
    }

    /**
     * Opens the recharge screen for the given card, limited to this app's package, with the id
     * under the "issuerId" key, then finishes the guide.
     */
    public final void startRechargeActivity(String str) {
        Intent intent = new Intent(this.mContext, TransportationCardRechargeActivity.class);
        ActivityUtil.setIntentPackage(intent, getPackageName());
        intent.putExtra("issuerId", str);
        SafeStartTransActivityUtil.startActivity(this.mContext, intent);
        finish();
    }

    /**
     * Shows the guide views, builds the page list from the bean and wires the four click
     * listeners. The list is a local captured by those listeners, so removals made on one click
     * are seen by every later click.
     */
    public void setupGuideContent() {
        if (this.mBaseServiceCardBean == null) {
            finish();
        }
        this.mGuideLayout.setVisibility(View.VISIBLE);
        this.mImgClose.setVisibility(View.VISIBLE);
        this.mImgGuide.setVisibility(View.VISIBLE);
        this.mNextButton.setVisibility(View.VISIBLE);
        ArrayList arrayList = new ArrayList();
        if (this.mBaseServiceCardBean instanceof TrafficCardGuideBean) {
            arrayList.clear();
            TrafficCardGuideBean trafficCardGuideBean = (TrafficCardGuideBean) this.mBaseServiceCardBean;
            collectPageImages(arrayList, trafficCardGuideBean);
            readBottomFields(trafficCardGuideBean);
        }
        for (int i = 0; i < arrayList.size(); i++) {
            Glide.with(this.mContext).load((String) arrayList.get(i));
        }
        // With no second page the guide has a single page, so Next starts out as the completion
        // button.
        if (TextUtils.isEmpty(this.msecondPageUrl)) {
            this.mNextButton.setText(getString(R.string.nfc_remove_card_complete));
        } else {
            this.mNextButton.setText(getString(R.string.nfc_next_step));
        }
        // Close reports the event and finishes from any page of the guide.
        this.mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                TrafficMainDialogActivity.this.reportGuideEvent();
                TrafficMainDialogActivity.this.finish();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        this.mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // The button's current label is the state. The completion label closes the guide.
                // The recharge label opens recharge. Any other label advances a page.
                if (TextUtils.equals(TrafficMainDialogActivity.this.mNextButton.getText(), TrafficMainDialogActivity.this.getString(R.string.nfc_remove_card_complete))) {
                    TrafficMainDialogActivity.this.reportGuideEvent();
                    TrafficMainDialogActivity.this.finish();
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                if (TextUtils.equals(TrafficMainDialogActivity.this.mNextButton.getText(), TrafficMainDialogActivity.this.getString(R.string.transportation_recharge))) {
                    TrafficMainDialogActivity trafficMainDialogActivity = TrafficMainDialogActivity.this;
                    trafficMainDialogActivity.startRechargeActivity(trafficMainDialogActivity.mIssueId);
                } else {
                    // Runs before updateBottomView so the position it reads already reflects a
                    // removed page.
                    if (TrafficMainDialogActivity.this.isRideCodeBusCard.booleanValue()) {
                        TrafficMainDialogActivity.this.removeUnavailablePages(arrayList);
                    }
                    TrafficMainDialogActivity.this.updateBottomView(arrayList);
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        // This button is shown, labeled as next step, only while Next offers recharge; clicking it
        // declines the offer and advances without trying removeUnavailablePages.
        this.mRechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                TrafficMainDialogActivity.this.updateBottomView(arrayList);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        // The done text, shown only on the last page, restarts the guide at the first page with
        // index 0; the recharge button stays hidden from the last step.
        this.mTvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                WalletImageRequest walletImageRequest = new WalletImageRequest(false, "TrafficMainDialogActivity_setGuideImg_imageview_guide", TrafficMainDialogActivity.this.mContext, TrafficMainDialogActivity.this.mImgGuide);
                WalletImageLoader.load(walletImageRequest.setUrl(TrafficMainDialogActivity.this.mfirstPageUrl));
                TrafficMainDialogActivity.this.mNextButton.setText(R.string.nfc_next_step);
                TrafficMainDialogActivity.this.index = 0;
                TrafficMainDialogActivity.this.mTvDone.setVisibility(View.GONE);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    /**
     * Loads the page after index, or an empty URL when index + 1 is past the end, then sets the
     * buttons for that page. Recharge is offered only when bottomNum is set, index equals
     * bottomNum - 2, bottom text exists and the balance is valid. Example with four pages and
     * bottomNum "3": the click at index 0 advances normally; the click at index 1 turns Next into
     * recharge and shows the third page with index 2; advancing again from index 2, which is size
     * - 2, loads the fourth page.
     */
    public final void updateBottomView(ArrayList<String> arrayList) {
        String str = "";
        if (this.index + 1 < arrayList.size() && (arrayList.get(this.index + 1) instanceof String)) {
            str = arrayList.get(this.index + 1);
        }
        WalletImageRequest walletImageRequest = new WalletImageRequest(false, "TrafficMainDialogActivity_updateBottomView_imageview_guide", this.mContext, this.mImgGuide);
        WalletImageLoader.load(walletImageRequest.setUrl(str));
        // The next page is the last one: choose completion or recharge, show the done text, and
        // return without incrementing, so index stays at size - 2 while the last page shows.
        if (this.index == arrayList.size() - 2) {
            if (TextUtils.isEmpty(this.bottomNum) || this.index != TransportNumberUtil.parseInt(this.bottomNum) - 2 || TextUtils.isEmpty(this.mBottomText) || !TransportMoneyUtil.getInstance().isValidAmount(this.mBalanceYuan)) {
                this.mNextButton.setText(R.string.nfc_remove_card_complete);
            } else {
                this.mNextButton.setText(getString(R.string.transportation_recharge));
            }
            this.mTvDone.setVisibility(View.VISIBLE);
            this.mRechargeButton.setVisibility(View.GONE);
            return;
        }
        // Middle page: when the offer applies, Next becomes recharge and the second button takes
        // over plain advancing.
        if (TextUtils.isEmpty(this.bottomNum) || this.index != TransportNumberUtil.parseInt(this.bottomNum) - 2 || TextUtils.isEmpty(this.mBottomText) || !TransportMoneyUtil.getInstance().isValidAmount(this.mBalanceYuan)) {
            this.mNextButton.setText(R.string.nfc_next_step);
            this.mRechargeButton.setVisibility(View.GONE);
        } else {
            this.mNextButton.setText(getString(R.string.transportation_recharge));
            this.mRechargeButton.setVisibility(View.VISIBLE);
            this.mRechargeButton.setText(R.string.nfc_next_step);
        }
        this.mTvDone.setVisibility(View.GONE);
        this.index++;
    }

    /**
     * Appends each non-empty page URL in order first to sixth, so empty pages are skipped and
     * later ones shift down; pictures for pages 1, 2 and 4 give a three-item list with page 4 at
     * position 2. The first picture is also loaded into the guide image right away. URL fields are
     * only assigned when the bean's value is non-empty.
     */
    public final void collectPageImages(ArrayList<String> arrayList, TrafficCardGuideBean trafficCardGuideBean) {
        if (!TextUtils.isEmpty(trafficCardGuideBean.getFirstPagePic())) {
            this.mfirstPageUrl = trafficCardGuideBean.getFirstPagePic();
            arrayList.add(this.mfirstPageUrl);
            WalletImageRequest walletImageRequest = new WalletImageRequest(false, "TrafficMainDialogActivity_updateImgView_imageview_guide", this.mContext, this.mImgGuide);
            WalletImageLoader.load(walletImageRequest.setUrl(this.mfirstPageUrl));
        }
        if (!TextUtils.isEmpty(trafficCardGuideBean.getSecondPagePic())) {
            this.msecondPageUrl = trafficCardGuideBean.getSecondPagePic();
            arrayList.add(this.msecondPageUrl);
        }
        if (!TextUtils.isEmpty(trafficCardGuideBean.getThirdPagePic())) {
            this.mthirdPageUrl = trafficCardGuideBean.getThirdPagePic();
            arrayList.add(this.mthirdPageUrl);
        }
        if (!TextUtils.isEmpty(trafficCardGuideBean.getFourthPagePic())) {
            this.mfourthPageUrl = trafficCardGuideBean.getFourthPagePic();
            arrayList.add(this.mfourthPageUrl);
        }
        if (!TextUtils.isEmpty(trafficCardGuideBean.getFifthPagePic())) {
            this.mfifthPageUrl = trafficCardGuideBean.getFifthPagePic();
            arrayList.add(this.mfifthPageUrl);
        }
        if (!TextUtils.isEmpty(trafficCardGuideBean.getSixthPagePic())) {
            this.msixthPageUrl = trafficCardGuideBean.getSixthPagePic();
            arrayList.add(this.msixthPageUrl);
        }
    }

    /**
     * Copies bottom text, URL and number only when non-empty; an empty text or number leaves the
     * field null, which keeps the recharge offer off.
     */
    public final void readBottomFields(TrafficCardGuideBean trafficCardGuideBean) {
        if (!TextUtils.isEmpty(trafficCardGuideBean.getBottomText())) {
            this.mBottomText = trafficCardGuideBean.getBottomText();
        }
        if (!TextUtils.isEmpty(trafficCardGuideBean.getBottomUrl())) {
            this.mBottomUrl = trafficCardGuideBean.getBottomUrl();
        }
        if (!TextUtils.isEmpty(trafficCardGuideBean.getBottomNum())) {
            this.bottomNum = trafficCardGuideBean.getBottomNum();
        }
    }

    // Drops the page at position bottomNum when the card balance is not a valid amount.
    public final void removeUnavailablePages(ArrayList<String> arrayList) {
        // Only position bottomNum - 1 can match, so one call removes at most one item; with
        // bottomNum "3" it removes position 2, and the item that shifts into that slot is not
        // tested again because i moves on.
        for (int i = 0; i < arrayList.size(); i++) {
            if (!TextUtils.isEmpty(this.bottomNum) && TransportNumberUtil.parseInt(this.bottomNum) - 1 == i && !TransportMoneyUtil.getInstance().isValidAmount(this.mBalanceYuan)) {
                arrayList.remove(i);
                this.isRideCodeBusCard = Boolean.FALSE;
            }
        }
    }

    /**
     * Must run after setContentView and before setupGuideContent, which uses every view found
     * here.
     */
    public void initView() {
        this.mGuideLayout = (RelativeLayout) findViewById(R.id.rl_guide);
        this.mImgClose = (HwImageView) findViewById(R.id.imageview_guide_close);
        this.mImgGuide = (HwImageView) findViewById(R.id.imageview_guide);
        this.mNextButton = (HwButton) findViewById(R.id.button_guide_next);
        this.mRechargeButton = (HwButton) findViewById(R.id.button_guide_rechage);
        this.mTvDone = (HwTextView) findViewById(R.id.tv_guide_done);
        this.mImgClose.setContentDescription(getString(R.string.transportation_entrust_recharge_close));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mContext = this;
        this.mStartTime = Long.valueOf(System.currentTimeMillis());
        // The flag is set as soon as the guide opens, before any page has been viewed.
        NFCPreferences.getInstance(this.mContext).putBoolean(EXTRA_IS_USER_GUIDE, true);
        setContentView(R.layout.traffic_card_travel_dialog);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Anything other than a BaseServiceCardBean leaves the bean null, and setupGuideContent
        // then calls finish.
        if (safeIntent.getSerializableExtra(EXTRA_DATA_LIST) instanceof BaseServiceCardBean) {
            this.mBaseServiceCardBean = (BaseServiceCardBean) safeIntent.getSerializableExtra(EXTRA_DATA_LIST);
        }
        this.mIssueId = safeIntent.getStringExtra(EXTRA_ISSUE_ID);
        // The callback only writes mBalanceYuan, not any view; until it stores a valid amount the
        // recharge offer stays off.
        LogicApiFactory.createCardOperateLogicApi(this.mContext).queryOfflineTrafficCardInfo(this.mIssueId, this.mQueryCardType, this.queryOfflineTrafficCardInfoCallback);
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.traffic_card_guide_bg)));
        initView();
        setupGuideContent();
    }
}
