/*
 * Lets a card holder choose new last four digits for the card account and carries that choice
 * through to a confirmed switch. The static startNumCustom fetches recommendations on a worker
 * thread, caches them encrypted per bank, and opens this page. init reads that cache back to fill
 * the featured and lucky grids four numbers at a time and to show thresholds, free-status labels
 * and expiry dates. One text watcher checks each four-digit entry, and the results go into shared
 * fields. Confirming then runs an address step, face detection, face verification and the switch
 * request, with callbacks posted back through runOnUiThread.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.common.LicenseBackListener;
import com.huawei.wallet.business.huaweicard.base.common.LicenseClickUtil;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.NumCustomInfo;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.model.RecommendNumGroup;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.model.RecommendNumInfo;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.presenter.CardCustomizationPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.request.AccountSwitchConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.request.AccountSwitchNumRecommendRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchApplyResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchNumCheckResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchNumRecommendResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.service.CardCustomizationService;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.service.CardCustomizationServiceImpl;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.NumberSelectManger;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter.FaceVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.FaceVerifyView;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.dialog.LostDialog;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.dialog.LostDialogHelper;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.dialog.LostHelperCallback;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.listview.ListBaseInfo;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.repay.ui.helper.HelpActivityHelper;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.funentry.FunGridView;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the view for two presenters: CardCustomizationPresenterImpl (number checks and the
 * switch) and FaceVerifyPresenter. It also receives the license-link callbacks, the face-detect
 * callbacks and the address dialog callbacks. Most state lives in public fields that one callback
 * writes and a later one reads, so the order of the flow matters.
 */
public class HuaweiCardNumCustomActivity extends BaseMvpActivity implements LicenseBackListener, CardCustomizationView, FaceDetectHelper.FaceDetectResultCallBack, FaceVerifyView, LostHelperCallback
{
    public static final int HIDDEN_VISIBILITY = 8;

    public static final String TAG = "HuaweiCardNumCustomActivity";

    public ImageView rotateIcon;

    public TextView manualTitleText;

    public HwTextView manualExpText;

    public TextView manualTileContext;

    public TextView manualRightStatusText;

    public TextView recommendTip1;

    public TextView recommendTip2;

    public TextView recommendTip3;

    public TextView manualNumText;

    public TextView manualCrashText;

    public TextView manualCrashDiscountText;

    public HwAdvancedCardView especiallyModeCard;

    public HwAdvancedCardView auspiciousModeCard;

    public HwAdvancedCardView manualModeCard;

    public TextView numResultText;

    public HwButton confirmButton;

    public CheckBox agreementCheckBox;

    public HwTextView especiallyExpText;

    public HwTextView auspiciousExpText;

    public TextView mainContextSecond;

    public TextView chargeAmountText;

    public TextView chargeAmountTitle;

    public ImageView selectNumberDelete;

    public HwEditText selectNumberEdit;

    public ImageView chargeImage;

    public RelativeLayout selectNumberLayout;

    public CardCustomizationPresenterImpl presenter;

    public FaceVerifyPresenter faceVerifyPresenter;

    public RecommendNumGroup featuredNumsGroup;

    public RecommendNumGroup luckyNumsGroup;

    public List<RecommendNumInfo> especiallyRecommendGroupList;

    public List<RecommendNumInfo> auspiciousRecommendGroupList;

    /**
     * Holds the page of featured numbers currently shown, at most maxPerGroup entries.
     * onEspeciallyNumSelected indexes this list by grid position, so it has to match what the grid
     * displays.
     */
    public final List<RecommendNumInfo> especiallyRecommendList = new ArrayList<>();

    public final List<RecommendNumInfo> auspiciousRecommendList = new ArrayList<>();

    public NumberSelectManger especiallySelector;

    public NumberSelectManger auspiciousSelector;

    /**
     * Starts as VISIBLE. setupNumberSelectors sets it to GONE when its group has no numbers to
     * show, and resetCustomState and showCustomResult restore the card's visibility from it.
     */
    public int especiallyVisibility = View.VISIBLE;

    public int auspiciousVisibility = View.VISIBLE;

    public String lastFourCardNum;

    public String addressType;

    public String newAccountNo;

    public String activityDetailUrl;

    public String displayNum;

    public String needEntityCard;

    public boolean isFree;

    /**
     * Set just before a grid tap writes the number into the edit field, so showCustomResult keeps
     * the recommendation cards instead of the manual card. showNumCheckResult and
     * showNumCheckFailed clear it. In BI reports it is sent as "0" when true.
     */
    public boolean isRecommendSelected = false;

    public Date especiallyExpiration = null;

    public Date auspiciousExpiration = null;

    public String crashValueText;

    /**
     * Holds the latest text from the watcher. showNumCheckResult shows the manual card only while
     * the checked displayNum still equals this value, so a result for an older entry does not
     * replace the view.
     */
    public String pendingNum;

    /**
     * Taken from the cached recommendation response, or from the transId intent extra when the
     * cache has none. The same id goes with every later number check and with the confirm request.
     */
    public String transactionId = "";

    /**
     * The confirm button is enabled only while both this flag and agreementChecked are true. Every
     * check result and every reset recomputes it.
     */
    public boolean numAvailable = false;

    public boolean agreementChecked = false;

    public AccountSwitchNumRecommendResponse recommendResponse;

    public int switchTimesLimit;

    public int switchedTimes;

    public int monthlyTotalAmount;

    public int annualTotalAmount;

    public int monthlyThreshold;

    public int annualThreshold;

    public int fees;

    public int numType;

    /**
     * Marks the next index of especiallyRecommendGroupList to show, so repeated fills page through
     * the full list. updateRecommendTips sets it back to zero once the lists run out or the cap is
     * reached.
     */
    public int especiallyShownCount = 0;

    public int auspiciousShownCount = 0;

    /**
     * Sets the page size for each fill. For example, a group of ten numbers shows indices 0-3,
     * then 4-7, then 8-9.
     */
    public final int maxPerGroup = 4;

    /**
     * Caps paging: once either counter reaches this value, updateRecommendTips restarts both lists
     * from the first entry even if more numbers remain.
     */
    public static final int MAX_RECOMMEND_COUNT = 12;

    public static final int SWITCH_FLAG_TWO = 2;

    public static final int DEFAULT_CODE_FIVE = 5;

    public static final int FACE_DETECT_MODE = 1;

    public static final int NUM_LENGTH = 4;

    public static final int PAGE_SIZE = 4;

    public static final int DATE_FORMAT_FLAGS = 24;

    public static final String FACE_BIZ_TYPE = "7";

    public static final String WARNING_TIP_DIC_KEY = "card_number_custom_waring_tip_new";

    public static final String TRANS_ID_EXTRA = "transId";

    public static final String AVAILABLE_FLAG = "1";

    public static final String RECOMMEND_FLAG = "1";

    public static final String VIP_FREE_REASON = "3";

    public static final String CARD_LAST_DIGITS = "4";

    /**
     * Queries the recommended numbers, caches the response and opens the customization page,
     * or the unreachable page when the user has no right.
     *
     * @param activity activity
     * @param bankId bankId
     * @return whether a page was opened
     */
    @WorkerThread
    public static boolean startNumCustom(Activity activity, String bankId)
    {
        // Does network I/O synchronously, which is why the method is marked for worker threads. It
        // returns false, opening no page, when the response is null, has a non-zero return code or
        // lacks a transaction id.
        CardCustomizationService service = new CardCustomizationServiceImpl(activity);
        // An empty bank id is replaced by a fixed default, so the request, the cache key and the
        // route intent all use the same id.
        if(TextUtils.isEmpty(bankId))
        { bankId = "CITIC"; }
        AccountSwitchNumRecommendResponse response =
            service.accountSwitchNumRecommend(new AccountSwitchNumRecommendRequest(bankId));
        if(response == null)
        {
            LogHuaweiCard.error(TAG, "the response is null", false);
            return false;
        }
        if(response.getReturnCode() != 0)
        {
            LogHuaweiCard.error(TAG, "the return code isn't 0", false);
            return false;
        }
        if(TextUtils.isEmpty(response.getTransactionId()))
        {
            LogHuaweiCard.error(TAG, "the transactionId is null", false);
            return false;
        }
        // Stores the whole response as JSON under a per-bank encrypted key. loadRecommendResponse
        // reads the same key back, so the key strings in both places must match.
        HuaweiCardSPUtil.getInstance(activity).putEncryptedStringMultiBank(
            "huawei_card_switch_num_recommend_response", new Gson().toJson(response), bankId);
        SafeIntent intent = BasicRouteUtil.buildRouteIntent(bankId, null);
        // Only users with the right reach this activity, and they also get the transaction id as
        // an extra. Everyone else goes to the unreachable page, which gets neither.
        if(response.isHasRight())
        {
            intent.setClass(activity, HuaweiCardNumCustomActivity.class);
            intent.putExtra(TRANS_ID_EXTRA, response.getTransactionId());
        }
        else
        { intent.setClass(activity, HuaweiCardNumCustomUnReachActivity.class); }
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        LinkedHashMap<String, String> paramLink = new LinkedHashMap<>();
        // Sends "1" to BI when the user has the right and "0" when not.
        paramLink.put("hasRight", response.isHasRight() ? "1" : "0");
        BusinessBiUtil.reportBiWithExtras(activity, "huaweicard_customnum_enter_click", bankId, paramLink);
        return true;
    }

    /**
     * onBackPressed
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_card_num_customization;
    }

    /**
     * onRestoreInstanceState
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState)
    {
        // Clears any number restored into the field after recreation, so the page starts without a
        // pending check or a leftover result.
        super.onRestoreInstanceState(savedInstanceState);
        if(selectNumberEdit != null)
        { selectNumberEdit.setText(""); }
    }

    /**
     * onCreate
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * onDestroy
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * getPrefixTag
     *
     * @return PrefixTag
     */
    @NonNull
    @Override
    public String getPrefixTag()
    {
        return TAG;
    }

    @Override
    public void addPresenters()
    {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        faceVerifyPresenter = new FaceVerifyPresenter();
        addPresenter(faceVerifyPresenter);
    }

    /**
     * initData must run before initView, because initView builds its texts and group labels from
     * the fields that the cached response fills. bindListeners runs last so that
     * setupNumberSelectors sees the filled recommendation pages.
     */
    @Override
    public void init()
    {
        setTitle(R.string.huaweicard_card_number_custom);
        initActionBar();
        initData();
        initView();
        // The result of this request arrives through the presenter. onViewError is the only
        // handler here that edits the main text, appending a bracketed message.
        presenter.recommendAccountNumber();
        selectNumberEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Returns early unless the edit field has RelativeLayout params. The width change
                // below is then applied to selectNumberLayout.
                if(!(selectNumberEdit.getLayoutParams() instanceof RelativeLayout.LayoutParams))
                { return; }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)selectNumberLayout.getLayoutParams();
                selectNumberEdit.setTextColor(
                    mContext.getResources().getColor(R.color.wallet_theme_color, getTheme()));
                String newFourCardNum = editable.toString();
                // Recorded before any check starts, so a result that arrives later can be compared
                // with what the user last typed.
                pendingNum = newFourCardNum;
                selectNumberEdit.setSelection(newFourCardNum.length());
                // Empty input resets the result area and selections and lets the layout fill the
                // width again. Non-empty input narrows it to a fixed dimension and shows the
                // delete icon.
                if(TextUtils.isEmpty(newFourCardNum))
                {
                    resetCustomState();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    selectNumberDelete.setVisibility(View.GONE);
                }
                else
                {
                    params.width = (int)getResources().getDimension(R.dimen.huaweicard_margin_70dp);
                    selectNumberDelete.setVisibility(View.VISIBLE);
                    // Only exactly four digits start a check; one to three digits just reset the
                    // state. A number equal to the current last four fails at once with the
                    // same-number message. A number found in the recommendation groups is checked
                    // locally. Any other number goes to presenter.applyAccountSwitch with the bank
                    // id and transactionId.
                    if(NUM_LENGTH == newFourCardNum.length())
                    {
                        if(newFourCardNum.equals(lastFourCardNum))
                        { showNumCheckFailed(true); }
                        else if(selectRecommendNum(newFourCardNum))
                        { LogHuaweiCard.info(TAG, "select recommend num", false); }
                        else
                        { presenter.applyAccountSwitch(getIntentBankId(), newFourCardNum, transactionId); }
                    }
                    else
                    { resetCustomState(); }
                }
            }
        });
        bindListeners();
    }

    public void initActionBar()
    {
        setHeadImgViewRight(R.drawable.ic_call_financial, R.drawable.ic_call_financial, this::onHelpClicked);
        BaseActionBarUtil.setIcon2ContentDescription(this, getResources().getString(R.string.nfc_transfer_help));
    }

    private void initData()
    {
        // Created here, before anything uses it, because the text watcher and the click handlers
        // call into it.
        presenter = new CardCustomizationPresenterImpl(this, this);
        recommendTip1 = findViewById(R.id.num_recommond);
        recommendTip2 = findViewById(R.id.num_recommond2);
        recommendTip3 = findViewById(R.id.num_recommond3);
        // Fills the groups, counters, thresholds, transactionId and expiry dates from the cache
        // written by startNumCustom.
        loadRecommendResponse();
        if(TextUtils.isEmpty(transactionId))
        {
            LogHuaweiCard.info(TAG, "transactionId is null use intent transId", false);
            transactionId = new SafeIntent(getIntent()).getStringExtra(TRANS_ID_EXTRA);
        }
        // Without a cached response there are no groups to show. The generic tip appears and is
        // hidden three seconds later through a Handler on the calling thread's looper.
        if(recommendResponse == null)
        {
            recommendTip1.setText(getString(R.string.huaweicard_card_num_recommond));
            recommendTip1.setVisibility(View.VISIBLE);
            recommendTip2.setVisibility(View.GONE);
            recommendTip3.setVisibility(View.GONE);
            new Handler().postDelayed(this::hideRecommendTip1, 3000);
        }
        else
        {
            fillEspeciallyRecommendList();
            fillAuspiciousRecommendList();
            updateRecommendTips();
        }
    }

    /**
     * Appends up to maxPerGroup numbers to the visible page, starting at auspiciousShownCount, and
     * gives that page to luckyNumsGroup. Callers that want a fresh page clear the list first, as
     * refreshRecommendList does.
     */
    public final void fillAuspiciousRecommendList()
    {
        if(auspiciousRecommendGroupList == null)
        { return; }
        for(int i = 0; auspiciousShownCount < auspiciousRecommendGroupList.size() && i < maxPerGroup; i++)
        {
            auspiciousRecommendList.add(auspiciousRecommendGroupList.get(auspiciousShownCount));
            auspiciousShownCount++;
        }
        luckyNumsGroup.setRecommendNums(auspiciousRecommendList);
    }

    public final void updateRecommendTips()
    {
        // Shows a temporary tip for the first group card that is hidden, checking featured first,
        // for three seconds. If neither card is hidden, all tips are cleared.
        if(especiallyVisibility == View.GONE)
        {
            recommendTip2.setText(getString(R.string.huaweicard_card_especially_num_recommond));
            recommendTip2.setVisibility(View.VISIBLE);
            recommendTip1.setVisibility(View.GONE);
            recommendTip3.setVisibility(View.GONE);
            new Handler().postDelayed(this::hideRecommendTip2, 3000);
        }
        else if(auspiciousVisibility == View.GONE)
        {
            recommendTip3.setText(getString(R.string.huaweicard_card_auspiciousr_num_recommond));
            recommendTip3.setVisibility(View.VISIBLE);
            recommendTip1.setVisibility(View.GONE);
            recommendTip2.setVisibility(View.GONE);
            new Handler().postDelayed(this::hideRecommendTip3, 3000);
        }
        else
        {
            recommendTip1.setVisibility(View.GONE);
            recommendTip2.setVisibility(View.GONE);
            recommendTip3.setVisibility(View.GONE);
        }
        // Resets both counters to zero when both lists are fully shown or either counter has
        // reached MAX_RECOMMEND_COUNT. For example, with ten featured and six lucky numbers, fills
        // give counts 4/4, then 8/6, then 10/6; both lists are then used up, so the next refresh
        // starts again at index 0.
        if(especiallyRecommendGroupList != null && auspiciousRecommendGroupList != null &&
            ((especiallyShownCount >= especiallyRecommendGroupList.size() &&
                auspiciousShownCount >= auspiciousRecommendGroupList.size()) ||
                especiallyShownCount >= MAX_RECOMMEND_COUNT || auspiciousShownCount >= MAX_RECOMMEND_COUNT))
        {
            especiallyShownCount = 0;
            auspiciousShownCount = 0;
        }
    }

    public final void hideRecommendTip1()
    {
        recommendTip1.setVisibility(View.GONE);
    }

    public final void hideRecommendTip2()
    {
        recommendTip2.setVisibility(View.GONE);
    }

    public final void hideRecommendTip3()
    {
        recommendTip3.setVisibility(View.GONE);
    }

    public final void fillEspeciallyRecommendList()
    {
        if(especiallyRecommendGroupList == null)
        { return; }
        // The same paging as fillAuspiciousRecommendList, applied to the featured group and its
        // counter.
        for(int i = 0; especiallyShownCount < especiallyRecommendGroupList.size() && i < maxPerGroup; i++)
        {
            especiallyRecommendList.add(especiallyRecommendGroupList.get(especiallyShownCount));
            especiallyShownCount++;
        }
        featuredNumsGroup.setRecommendNums(especiallyRecommendList);
    }

    private void initView()
    {
        rotateIcon = findViewById(R.id.tv_card_number_rotate_icon);
        manualTitleText = findViewById(R.id.number_manual_title);
        manualExpText = findViewById(R.id.number_manual_exp);
        manualTileContext = findViewById(R.id.number_manual_tile_context);
        manualRightStatusText = findViewById(R.id.number_manual_right_status);
        manualNumText = findViewById(R.id.custom_manual_number);
        manualCrashText = findViewById(R.id.custom_manual_crash);
        manualCrashDiscountText = findViewById(R.id.custom_manual_crash_discount);
        especiallyModeCard = findViewById(R.id.number_especially_mode);
        auspiciousModeCard = findViewById(R.id.number_auspicious_mode);
        manualModeCard = findViewById(R.id.number_manual_mode);
        manualModeCard.setVisibility(View.GONE);
        numResultText = findViewById(R.id.select_number_result);
        confirmButton = findViewById(R.id.huaweicard_custom_confirm);
        confirmButton.setEnabled(false);
        agreementCheckBox = findViewById(R.id.check_box);
        TextView agreementText = findViewById(R.id.num_consumption_setting_protocol);
        String serviceProjectName = getResources().getString(R.string.huaweicard_card_number_custom_activities_agreement);
        LicenseClickUtil.setProtocolClickText(this, agreementText, getResources().getString(
            R.string.huaweicard_repay_protocol_agreement_1, serviceProjectName), new String[] {serviceProjectName});
        TextView especiallyTileContext = findViewById(R.id.number_especially_tile_context);
        especiallyExpText = findViewById(R.id.number_especially_exp);
        TextView auspiciousTileContext = findViewById(R.id.number_auspicious_tile_context);
        auspiciousExpText = findViewById(R.id.number_auspicious_exp);
        TextView especiallyRightStatusText = findViewById(R.id.number_especially_right_status);
        TextView auspiciousRightStatusText = findViewById(R.id.number_auspicious_right_status);
        TextView mainContextFirst = findViewById(R.id.huaweicard_card_number_main_context_first);
        mainContextSecond = findViewById(R.id.huaweicard_card_number_main_context_second);
        TextView mainContextThree = findViewById(R.id.huaweicard_card_number_main_context_three);
        chargeImage = findViewById(R.id.huaweicard_charge_image);
        chargeAmountText = findViewById(R.id.huaweicard_charge_amount);
        chargeAmountTitle = findViewById(R.id.huaweicard_charge_amount_tile);
        chargeAmountTitle.setVisibility(View.GONE);
        chargeAmountTitle.setFocusable(true);
        chargeAmountTitle.setSelected(true);
        // Caps the charge title at a fraction of the screen width, for example 240 px on a 1080 px
        // wide screen.
        chargeAmountTitle.setMaxWidth((int)(HuaweiCardUiUtil.getScreenWidth(this) / 4.5));
        chargeAmountText.setVisibility(View.GONE);
        chargeImage.setVisibility(View.GONE);
        selectNumberLayout = findViewById(R.id.select_number_layout);
        selectNumberDelete = findViewById(R.id.select_number_delete);
        if(ThemeUtil.isDarkTheme(this))
        { selectNumberDelete.setColorFilter(Color.WHITE); }
        selectNumberEdit = findViewById(R.id.select_number);
        selectNumberEdit.setHint(getString(R.string.huaweicard_card_number_enter_hint_new, CARD_LAST_DIGITS));
        queryWarningTipAsync();
        Resources resources = getResources();
        // Builds the text from the number of switches left, limitless the used ones. With a limit
        // of 3 and 1 used, both the plural choice and the highlighted count are 2. The current
        // last four digits are highlighted as well.
        mainContextFirst.setText(HuaweiCardUiUtil.highlightKeywords(
            resources.getQuantityString(R.plurals.huaweicard_card_number_main_context_first_new,
                switchTimesLimit - switchedTimes, CARD_LAST_DIGITS, lastFourCardNum,
                switchTimesLimit - switchedTimes, String.valueOf(switchTimesLimit)), java.util.Arrays.asList(lastFourCardNum,
            String.valueOf(switchTimesLimit - switchedTimes)), resources.getColor(R.color.wallet_text_primary, getTheme())));
        String mainContextSecondStr = getString(R.string.huaweicard_card_number_main_context_second_new,
            HuaweiCardMoneyUtil.getInstance().formatAmount(String.valueOf(monthlyTotalAmount)),
            HuaweiCardMoneyUtil.getInstance().formatAmount(String.valueOf(annualTotalAmount)), String.valueOf(SWITCH_FLAG_TWO));
        // Keeps only the text before the first "(", so appendSuffixToMainText can later add a
        // bracketed note to this line.
        String[] mainContextSecondParts = mainContextSecondStr.split("\\(");
        mainContextSecond.setText(HuaweiCardUiUtil.highlightKeywords(
            mainContextSecondParts.length > 0 ? mainContextSecondParts[0] : "",
            java.util.Arrays.asList(HuaweiCardMoneyUtil.getInstance().formatAmount(String.valueOf(monthlyTotalAmount)),
                HuaweiCardMoneyUtil.getInstance().formatAmount(String.valueOf(annualTotalAmount))),
            getResources().getColor(R.color.wallet_text_primary, getTheme())));
        mainContextThree.setText(getString(R.string.huaweicard_card_number_main_context_three, 8, 4, 4));
        if(recommendResponse == null)
        {
            LogHuaweiCard.error(TAG, "recommendResponse is null", false);
            return;
        }
        // Labels each group by its free status. Free for the VIP reason shows the exclusive label
        // and hides the tile text and mainContextSecond. Free for any other reason shows "reach
        // standard" and the threshold as "≥ amount". Not free shows "not reach standard" on the
        // blue background. The lucky group below also lists its annual threshold.
        if(featuredNumsGroup != null)
        {
            if(featuredNumsGroup.isFree())
            {
                if(VIP_FREE_REASON.equals(featuredNumsGroup.getFreeReason()))
                {
                    especiallyRightStatusText.setText(getString(R.string.huaweicard_card_number_vip_exclusive));
                    especiallyTileContext.setVisibility(View.GONE);
                    mainContextSecond.setVisibility(View.GONE);
                }
                else
                {
                    especiallyRightStatusText.setText(getString(R.string.huaweicard_card_number_reach_standard));
                    especiallyRightStatusText.setVisibility(View.VISIBLE);
                    especiallyTileContext.setText(getString(R.string.huaweicard_card_number_special_card_des,
                        "\u2265" + HuaweiCardMoneyUtil.getInstance()
                            .formatAmount(String.valueOf(featuredNumsGroup.getMonthlyTotalThreshold()))));
                }
                especiallyRightStatusText.setBackgroundResource(R.drawable.detail_consumption_value_bg);
            }
            else
            {
                especiallyRightStatusText.setText(getString(R.string.huaweicard_card_number_not_reach_standard));
                especiallyRightStatusText.setBackgroundResource(R.drawable.custom_status_bule_bg);
                especiallyRightStatusText.setVisibility(View.VISIBLE);
                especiallyTileContext.setText(getString(R.string.huaweicard_card_number_special_card_des,
                    "\u2265" + HuaweiCardMoneyUtil.getInstance()
                        .formatAmount(String.valueOf(featuredNumsGroup.getMonthlyTotalThreshold()))));
            }
        }
        if(luckyNumsGroup != null)
        {
            if(luckyNumsGroup.isFree())
            {
                if(VIP_FREE_REASON.equals(luckyNumsGroup.getFreeReason()))
                {
                    auspiciousRightStatusText.setText(getString(R.string.huaweicard_card_number_vip_exclusive));
                    auspiciousTileContext.setVisibility(View.GONE);
                    mainContextSecond.setVisibility(View.GONE);
                }
                else
                {
                    auspiciousRightStatusText.setText(getString(R.string.huaweicard_card_number_reach_standard));
                    auspiciousTileContext.setVisibility(View.VISIBLE);
                    auspiciousTileContext.setText(getString(R.string.huaweicard_card_number_auspicious_card_des,
                        "\u2265" + HuaweiCardMoneyUtil.getInstance()
                            .formatAmount(String.valueOf(luckyNumsGroup.getMonthlyTotalThreshold())),
                        "\u2265" + HuaweiCardMoneyUtil.getInstance()
                            .formatAmount(String.valueOf(luckyNumsGroup.getAnnualTotalThreshold()))));
                }
                auspiciousRightStatusText.setBackgroundResource(R.drawable.detail_consumption_value_bg);
            }
            else
            {
                auspiciousRightStatusText.setText(getString(R.string.huaweicard_card_number_not_reach_standard));
                auspiciousRightStatusText.setBackgroundResource(R.drawable.custom_status_bule_bg);
                auspiciousTileContext.setVisibility(View.VISIBLE);
                auspiciousTileContext.setText(getString(R.string.huaweicard_card_number_auspicious_card_des,
                    "\u2265" + HuaweiCardMoneyUtil.getInstance()
                        .formatAmount(String.valueOf(luckyNumsGroup.getMonthlyTotalThreshold())),
                    "\u2265" + HuaweiCardMoneyUtil.getInstance()
                        .formatAmount(String.valueOf(luckyNumsGroup.getAnnualTotalThreshold()))));
            }
        }
        showExpirationDates();
    }

    /**
     * Returns an empty string when the stored card number is missing or shorter than 16
     * characters.
     */
    private String getMaskedCardNum()
    {
        String cardNum = CardManager.getCardNo(getContext(), getIntentBankId());
        if(cardNum == null || cardNum.length() < 16)
        {
            LogHuaweiCard.error(TAG, "cardNum is error", false);
            return "";
        }
        // Puts a space after every four characters, and the trim removes the trailing one. For
        // example, 16 digits become four groups joined by spaces, 19 characters long.
        String formatNum = cardNum.replaceAll("(.{4})", "$1 ").trim();
        // Drops the last group. For example, "1234 5678 1234 5678" becomes "1234 5678 1234".
        String head = formatNum.length() > 16 ? formatNum.substring(0,
            formatNum.length() - 4).trim() : formatNum.substring(0, formatNum.length() - 5).trim();
        // Replaces the last remaining group with asterisks and appends the new digits. For
        // example, "1234 5678 1234" with displayNum "9999" gives "1234 5678 **** 9999".
        return (head.substring(0, head.length() - 4) + "**** " + displayNum).trim();
    }

    public final void bindListeners()
    {
        agreementCheckBox.setOnCheckedChangeListener(this::onAgreementChecked);
        confirmButton.setOnClickListener(this::onCommitClicked);
        setupNumberSelectors();
        rotateIcon.setOnClickListener(this::onRefreshClicked);
        selectNumberDelete.setOnClickListener(this::onClearClicked);
    }

    public final void setupNumberSelectors()
    {
        FunGridView especiallyGrid = findViewById(R.id.number_select_list_especially);
        FunGridView auspiciousGrid = findViewById(R.id.number_select_list_auspicious);
        // Hides a group card when its group is missing or its visible page is empty. Otherwise it
        // builds a new selector over that group with nothing selected and routes taps to the
        // matching handler.
        if(featuredNumsGroup == null || especiallyRecommendList == null || especiallyRecommendList.isEmpty())
        { especiallyVisibility = View.GONE; }
        else
        {
            especiallyVisibility = View.VISIBLE;
            especiallySelector = new NumberSelectManger(this, especiallyGrid, featuredNumsGroup);
            especiallySelector.selectItem(-1);
            especiallySelector.setItemClickListener(this::onEspeciallyNumSelected);
        }
        especiallyModeCard.setVisibility(especiallyVisibility);
        if(luckyNumsGroup == null || auspiciousRecommendList == null || auspiciousRecommendList.isEmpty())
        { auspiciousVisibility = View.GONE; }
        else
        {
            auspiciousVisibility = View.VISIBLE;
            auspiciousSelector = new NumberSelectManger(this, auspiciousGrid, luckyNumsGroup);
            auspiciousSelector.selectItem(-1);
            auspiciousSelector.setItemClickListener(this::onAuspiciousNumSelected);
        }
        auspiciousModeCard.setVisibility(auspiciousVisibility);
    }

    public final void onEspeciallyNumSelected(int position)
    {
        // Without a network, only position 0 can be picked; any other tap shows the no-network
        // toast.
        if(!networkConnected && position != 0)
        {
            BaseLibUtil.showNoNetworkToast(this);
            return;
        }
        isRecommendSelected = true;
        // Writing the number into the field runs the text watcher right away, which checks the
        // number through selectRecommendNum. The other grid's selection is cleared so that only
        // one tile stays highlighted.
        selectNumberEdit.setText(especiallyRecommendList.get(position).getDisplayNum());
        if(auspiciousSelector != null)
        { auspiciousSelector.selectItem(-1); }
        // The tile is selected after setText because a text of any length other than four runs
        // resetCustomState, which clears both selectors.
        especiallySelector.selectItem(position);
    }

    public final void onAuspiciousNumSelected(int position)
    {
        if(!networkConnected && position != 0)
        {
            BaseLibUtil.showNoNetworkToast(this);
            return;
        }
        isRecommendSelected = true;
        selectNumberEdit.setText(auspiciousRecommendList.get(position).getDisplayNum());
        if(especiallySelector != null)
        { especiallySelector.selectItem(-1); }
        auspiciousSelector.selectItem(position);
    }

    @HAInstrumented
    public final void onRefreshClicked(View view)
    {
        if(NoDoubleClickUtils.isDoubleClick())
        {
            LogHuaweiCard.info(TAG, "menuRotateIconLayout isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Spins the refresh icon once around its own centre over one second, then loads the next
        // page of recommendations.
        Animation animation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        animation.setFillAfter(true);
        animation.setDuration(1000);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillAfter(true);
        view.startAnimation(animation);
        refreshRecommendList();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Both visible pages are cleared before the fills so each refresh shows the next slice. The
     * selectors are then rebuilt for the new pages, and the tips and the counter reset are
     * re-evaluated.
     */
    public final void refreshRecommendList()
    {
        auspiciousRecommendList.clear();
        especiallyRecommendList.clear();
        fillEspeciallyRecommendList();
        fillAuspiciousRecommendList();
        manualModeCard.setVisibility(View.GONE);
        recommendTip1.setVisibility(View.GONE);
        recommendTip2.setVisibility(View.GONE);
        recommendTip3.setVisibility(View.GONE);
        setupNumberSelectors();
        updateRecommendTips();
    }

    @HAInstrumented
    public final void onClearClicked(View view)
    {
        if(NoDoubleClickUtils.isDoubleClick())
        {
            LogHuaweiCard.info(TAG, "menuRotateIconLayout isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if(selectNumberEdit != null)
        { selectNumberEdit.setText(""); }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * type is 1 for the featured group and anything else for the lucky group; it picks which
     * group's free reason and which threshold text are shown.
     */
    public final void showCustomResult(int type)
    {
        if(isRecommendSelected)
        {
            especiallyModeCard.setVisibility(especiallyVisibility);
            auspiciousModeCard.setVisibility(auspiciousVisibility);
            manualModeCard.setVisibility(View.GONE);
        }
        else
        {
            especiallyModeCard.setVisibility(View.GONE);
            auspiciousModeCard.setVisibility(View.GONE);
            manualModeCard.setVisibility(View.VISIBLE);
            manualNumText.setText(displayNum);
            // For a free number, shows a zero price in the cashback color, with the normal fee
            // struck through beside it. The VIP free reason swaps the status label and hides the
            // tile text.
            if(isFree)
            {
                manualCrashText.setText(HuaweiCardMoneyUtil.getInstance().formatMoney(String.valueOf(0)));
                manualCrashText.setTextColor(
                    getResources().getColor(R.color.huaweicard_cashback_yellow, getTheme()));
                manualCrashDiscountText.setText(crashValueText);
                manualCrashDiscountText.setVisibility(View.VISIBLE);
                manualCrashDiscountText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                RecommendNumGroup freeGroup = 1 == type ? featuredNumsGroup : luckyNumsGroup;
                if(freeGroup != null && VIP_FREE_REASON.equals(freeGroup.getFreeReason()))
                {
                    manualRightStatusText.setText(getString(R.string.huaweicard_card_number_vip_exclusive));
                    manualTileContext.setVisibility(View.GONE);
                }
                else
                {
                    manualRightStatusText.setText(getString(R.string.huaweicard_card_number_reach_standard));
                    manualTileContext.setVisibility(View.VISIBLE);
                }
                manualRightStatusText.setBackgroundResource(R.drawable.detail_consumption_value_bg);
            }
            else
            {
                manualCrashText.setText(crashValueText);
                manualCrashText.setTextColor(
                    getResources().getColor(R.color.emui_color_text_secondary, getTheme()));
                manualCrashDiscountText.setVisibility(View.GONE);
                manualRightStatusText.setText(getString(R.string.huaweicard_card_number_not_reach_standard));
                manualRightStatusText.setBackgroundResource(R.drawable.custom_status_bule_bg);
            }
            // Type 1 shows only the monthly threshold. Other types show the monthly and the annual
            // thresholds.
            if(1 == type)
            {
                manualTileContext.setText(getString(
                    R.string.huaweicard_card_number_special_card_des,
                    "\u2265" + HuaweiCardMoneyUtil.getInstance().formatAmount(String.valueOf(monthlyThreshold))));
                manualTitleText.setText(getString(R.string.huaweicard_card_number_special_card));
            }
            else
            {
                manualTileContext.setText(getString(R.string.huaweicard_card_number_auspicious_card_des,
                    "\u2265" + HuaweiCardMoneyUtil.getInstance().formatAmount(String.valueOf(monthlyThreshold)),
                    "\u2265" + HuaweiCardMoneyUtil.getInstance().formatAmount(String.valueOf(annualThreshold))));
                manualTitleText.setText(getString(R.string.huaweicard_card_number_auspicious_card));
            }
        }
    }

    /**
     * Shows the failure icon and message, using the variant that names the old last four when
     * sameFourAsOld is true. It then marks the number unavailable, which disables confirm, and
     * clears isRecommendSelected.
     */
    public final void showNumCheckFailed(boolean sameFourAsOld)
    {
        chargeAmountText.setVisibility(View.GONE);
        chargeAmountTitle.setVisibility(View.GONE);
        chargeImage.setVisibility(View.VISIBLE);
        chargeImage.setImageResource(R.drawable.icon_withdraw_failed);
        numResultText.setVisibility(View.VISIBLE);
        if(sameFourAsOld)
        { numResultText.setText(getString(R.string.huaweicard_card_number_check_fail_for_same, lastFourCardNum)); }
        else
        { numResultText.setText(getString(R.string.huaweicard_card_number_check_fail)); }
        numResultText.setTextColor(mContext.getResources().getColor(R.color.huaweicard_cumstom_num_check_show_error, getTheme()));
        numAvailable = false;
        confirmButton.setEnabled(agreementChecked && numAvailable);
        isRecommendSelected = false;
    }

    /**
     * Returns the page to its state with no number chosen: the result and charge views are hidden,
     * the group cards get their saved visibility back, confirm is disabled and both selections are
     * cleared.
     */
    public final void resetCustomState()
    {
        chargeAmountText.setVisibility(View.GONE);
        chargeAmountTitle.setVisibility(View.GONE);
        chargeImage.setVisibility(View.GONE);
        especiallyModeCard.setVisibility(especiallyVisibility);
        auspiciousModeCard.setVisibility(auspiciousVisibility);
        manualModeCard.setVisibility(View.GONE);
        confirmButton.setEnabled(false);
        numResultText.setVisibility(View.GONE);
        numAvailable = false;
        if(auspiciousSelector != null)
        { auspiciousSelector.selectItem(-1); }
        if(especiallySelector != null)
        { especiallySelector.selectItem(-1); }
    }

    /**
     * Builds an available check response with no server call when the text matches a recommended
     * number. It returns true after passing that response to onNumCheckResult, and false when
     * neither group matches.
     */
    public final boolean selectRecommendNum(String newFourCardNum)
    {
        AccountSwitchNumCheckResponse response = new AccountSwitchNumCheckResponse();
        RecommendNumGroup recommendNumGroup = new RecommendNumGroup();
        response.setAvailable(AVAILABLE_FLAG);
        // Featured numbers are searched first, so a number in both groups is treated as featured
        // (type 1). The search covers each group's recommend numbers, which the fill methods set
        // to the visible page.
        if(featuredNumsGroup != null && featuredNumsGroup.getRecommendNums() != null && !featuredNumsGroup.getRecommendNums().isEmpty())
        {
            for(int i = 0; i < featuredNumsGroup.getRecommendNums().size(); i++)
            {
                if(newFourCardNum.equals(featuredNumsGroup.getRecommendNums().get(i).getDisplayNum()))
                {
                    recommendNumGroup.setFree(featuredNumsGroup.isFree());
                    recommendNumGroup.setFreeReason(featuredNumsGroup.getFreeReason());
                    recommendNumGroup.setMonthlyTotalThreshold(featuredNumsGroup.getMonthlyTotalThreshold());
                    recommendNumGroup.setAnnualTotalThreshold(featuredNumsGroup.getAnnualTotalThreshold());
                    List<RecommendNumInfo> list = new ArrayList<>();
                    list.add(featuredNumsGroup.getRecommendNums().get(i));
                    recommendNumGroup.setRecommendNums(list);
                    response.setRecommendNumGroup(recommendNumGroup);
                    response.setNumType(1);
                    onNumCheckResult(response);
                    return true;
                }
            }
        }
        // Lucky numbers are checked next, and a match is reported as type 2 with the lucky group's
        // free status and thresholds.
        if(luckyNumsGroup != null && luckyNumsGroup.getRecommendNums() != null && !luckyNumsGroup.getRecommendNums().isEmpty())
        {
            for(int i = 0; i < luckyNumsGroup.getRecommendNums().size(); i++)
            {
                if(newFourCardNum.equals(luckyNumsGroup.getRecommendNums().get(i).getDisplayNum()))
                {
                    recommendNumGroup.setFree(luckyNumsGroup.isFree());
                    recommendNumGroup.setFreeReason(luckyNumsGroup.getFreeReason());
                    recommendNumGroup.setMonthlyTotalThreshold(luckyNumsGroup.getMonthlyTotalThreshold());
                    recommendNumGroup.setAnnualTotalThreshold(luckyNumsGroup.getAnnualTotalThreshold());
                    List<RecommendNumInfo> list = new ArrayList<>();
                    list.add(luckyNumsGroup.getRecommendNums().get(i));
                    recommendNumGroup.setRecommendNums(list);
                    response.setRecommendNumGroup(recommendNumGroup);
                    response.setNumType(2);
                    onNumCheckResult(response);
                    return true;
                }
            }
        }
        return false;
    }

    @HAInstrumented
    public final void onAgreementChecked(CompoundButton button, boolean isChecked)
    {
        // Confirm is enabled only when the agreement is checked and the last check found the
        // number available.
        agreementChecked = isChecked;
        confirmButton.setEnabled(isChecked && numAvailable);
        LinkedHashMap<String, String> paramLink = new LinkedHashMap<>();
        // The BI value is "0" when the box is checked and "1" when it is unchecked.
        paramLink.put("isChecked", agreementChecked ? "0" : "1");
        BusinessBiUtil.reportBiWithExtras(this,
            "huaweicard_customnum_agreementBox_choose", getIntentBankId(), paramLink);
        ViewClickInstrumentation.clickOnView(button);
    }

    @HAInstrumented
    public final void onCommitClicked(View view)
    {
        if(NoDoubleClickUtils.isDoubleClick())
        {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Proceeds only when newAccountNo ends with the shown digits. Otherwise it shows an error
        // toast and clears the field, which resets the page through the watcher.
        if(TextUtils.isEmpty(newAccountNo) || (!newAccountNo.endsWith(displayNum)))
        {
            LogHuaweiCard.info(TAG, "newFourCardNum last four is wrong", false);
            showToast(R.string.bankcard_pos_server_error);
            if(selectNumberEdit != null)
            { selectNumberEdit.setText(""); }
        }
        else
        {
            showProgress(getString(R.string.huaweicard_card_number_commit_address_query));
            // Shows progress before the presenter call. The progress is cancelled in the
            // apply-result handlers, which show either the fail page or the address or confirm
            // step.
            presenter.checkAccountNumber(getIntentBankId(), transactionId);
            BusinessBiUtil.reportBiWithExtras(this,
                "huaweicard_customnum_addressButton_click", getIntentBankId(), null);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onHelpClicked(View view)
    {
        if(NoDoubleClickUtils.isDoubleClick())
        {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        LogHuaweiCard.info(TAG, "click huaweicard_custom_faq", false);
        HelpActivityHelper.getInstance().showCustomNumberFaq(this);
        BusinessBiUtil.reportBiWithExtras(this,
            "action_main_detail_online_customer", getIntentBankId(), null);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * onProtocolClick
     *
     * @param protocol protocol
     */
    @Override
    public void onProtocolClick(String protocol)
    {
        if(WalletDoubleClickUtil.isRepeatStringClick(protocol))
        { return; }
        HuaweiCardPageJumpUtil.getInstance().openWebPageWithOptions(this,
            activityDetailUrl, getString(R.string.huaweicard_card_number_custom_activities_agreement),
            false, getIntentBankId());
    }

    /**
     * Starts a single face detection in FACE_DETECT_MODE. The outcome comes back through
     * onFaceDetectSuccess, onFaceDetectFailed or onFaceDetectCanceled.
     */
    private void startFaceDetect()
    {
        FaceDetectHelper.getInstance().routeFaceDetectOnce(this,
            FACE_DETECT_MODE, false, this);
    }

    public final void loadRecommendResponse()
    {
        // Reads the per-bank encrypted JSON that startNumCustom stored. A parse error is logged
        // and leaves recommendResponse unchanged.
        String response = HuaweiCardSPUtil.getInstance(this).getDecryptedStringMultiBank(
            "huawei_card_switch_num_recommend_response", "", getIntentBankId());
        try
        {
            recommendResponse = new Gson().fromJson(response, AccountSwitchNumRecommendResponse.class);
        }
        catch(JsonSyntaxException e)
        {
            LogHuaweiCard.info(TAG, "recommendResponse JsonSyntaxException", false);
        }
        // Copies the fields that initView, the fills and the labels read. Each group's full number
        // list is kept apart from the page lists so that paging can move through all of it.
        if(recommendResponse != null)
        {
            transactionId = recommendResponse.getTransactionId();
            featuredNumsGroup = recommendResponse.getFeaturedNumsGroup();
            luckyNumsGroup = recommendResponse.getLuckyNumsGroup();
            switchTimesLimit = recommendResponse.getSwitchTimesLimit();
            switchedTimes = recommendResponse.getSwitchedTimes();
            lastFourCardNum = recommendResponse.getLastFourCardNum();
            monthlyTotalAmount = recommendResponse.getMonthlyTotalAmount();
            annualTotalAmount = recommendResponse.getAnnualTotalAmount();
            activityDetailUrl = recommendResponse.getActivityDetailUrl();
            if(featuredNumsGroup != null)
            { especiallyRecommendGroupList = featuredNumsGroup.getRecommendNums(); }
            if(luckyNumsGroup != null)
            { auspiciousRecommendGroupList = luckyNumsGroup.getRecommendNums(); }
            // An expiry is parsed only for a free group that has a date, and only when the user
            // has the right; in every other case it is set to null. The format is an eight-digit
            // year, month and day string, and a date that fails to parse is logged and treated as
            // absent.
            if(recommendResponse.isHasRight())
            {
                SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
                if(featuredNumsGroup != null && featuredNumsGroup.isFree() &&
                    !StringUtil.isNullOrEmpty(featuredNumsGroup.getExpirationDate()))
                {
                    try
                    { especiallyExpiration = fmt.parse(featuredNumsGroup.getExpirationDate()); }
                    catch(ParseException e)
                    {
                        LogHuaweiCard.error(TAG,
                            "Bad featuredNumsGroup expiration date:" + featuredNumsGroup.getExpirationDate(), false);
                        especiallyExpiration = null;
                    }
                }
                else
                { especiallyExpiration = null; }
                if(luckyNumsGroup != null && luckyNumsGroup.isFree() &&
                    !StringUtil.isNullOrEmpty(luckyNumsGroup.getExpirationDate()))
                {
                    try
                    { auspiciousExpiration = fmt.parse(luckyNumsGroup.getExpirationDate()); }
                    catch(ParseException e)
                    {
                        LogHuaweiCard.error(TAG,
                            "Bad featuredNumsGroup expiration date:" + luckyNumsGroup.getExpirationDate(), false);
                        auspiciousExpiration = null;
                    }
                }
                else
                { auspiciousExpiration = null; }
            }
            else
            {
                especiallyExpiration = null;
                auspiciousExpiration = null;
            }
        }
    }

    /**
     * Only non-null expiries are shown. The lucky group's date also goes into the manual card's
     * expiry text, and both share the one Calendar, which is reset before each use.
     */
    public final void showExpirationDates()
    {
        Calendar cal = Calendar.getInstance();
        if(especiallyExpiration != null)
        {
            cal.setTime(especiallyExpiration);
            especiallyExpText.setVisibility(View.VISIBLE);
            especiallyExpText.setText(getString(R.string.huaweicard_card_number_exp,
                DateUtils.formatDateTime(getApplicationContext(), cal.getTimeInMillis(), DATE_FORMAT_FLAGS)));
        }
        if(auspiciousExpiration != null)
        {
            cal.setTime(auspiciousExpiration);
            auspiciousExpText.setVisibility(View.VISIBLE);
            manualExpText.setVisibility(View.VISIBLE);
            auspiciousExpText.setText(getString(R.string.huaweicard_card_number_exp,
                DateUtils.formatDateTime(getApplicationContext(), cal.getTimeInMillis(), DATE_FORMAT_FLAGS)));
            manualExpText.setText(getString(R.string.huaweicard_card_number_exp,
                DateUtils.formatDateTime(getApplicationContext(), cal.getTimeInMillis(), DATE_FORMAT_FLAGS)));
        }
    }

    public final void showLostDialog(LostDialogHelper.HelperConfig config)
    {
        LostDialog.showAddressDialog(this, getIntentBankId(), config, this);
    }

    /**
     * The positive button retries face detection. Both cancel paths dismiss the dialog and report
     * the same cancel event.
     */
    private void showFaceRetryDialog(String title, String content, String key)
    {
        showDialogFragment(new CommonBaseDialogFragment(
            title, content, key, this::onFaceApplyConfirm,
            getString(R.string.cancel), this::onApplyCancel, this::onApplyCancelAlt, true));
    }

    public final void showFaceFailedDialog()
    {
        showFaceRetryDialog(getString(R.string.common_face_detect_failed_title),
            getString(R.string.huaweicard_entity_face_test_failed_content),
            getString(R.string.common_face_detect_failed_ok));
    }

    /**
     * Dismisses the dialog with state loss allowed, so dismissing works even after the state has
     * been saved, then starts a new face detection.
     */
    public final void onFaceApplyConfirm(CommonBaseDialogFragment dialog)
    {
        dialog.dismissAllowingStateLoss();
        BusinessBiUtil.reportBiWithExtras(this, "card_active_apply", getIntentBankId(), null);
        startFaceDetect();
    }

    public final void onApplyCancel(CommonBaseDialogFragment dialog)
    {
        dialog.dismissAllowingStateLoss();
        BusinessBiUtil.reportBiWithExtras(this, "card_active_cancel", getIntentBankId(), null);
    }

    public final void onApplyCancelAlt(CommonBaseDialogFragment dialog)
    {
        dialog.dismissAllowingStateLoss();
        BusinessBiUtil.reportBiWithExtras(this, "card_active_cancel", getIntentBankId(), null);
    }

    public final void showFaceLoading()
    {
        showProgress(getString(R.string.loading));
    }

    /**
     * onFaceDetectSuccess
     *
     * @param faceInfo faceInfo
     */
    @Override
    public void onFaceDetectSuccess(byte[] faceInfo)
    {
        // The face data goes to the verification presenter, and the progress dialog is posted to
        // the UI thread because this callback may arrive on another thread.
        LogHuaweiCard.info(TAG, "onFaceDetectSuccess", false);
        faceVerifyPresenter.verifyFaceWithUse(getIntentBankId(), faceInfo, FACE_BIZ_TYPE, "");
        runOnUiThread(this::showFaceLoading);
        faceVerifyPresenter.reportDevOpBi("HuaweiCard_018",
            "HuaweiCard_018005", "0", "onFaceDetectSuccess", "", "0", getIntentBankId(), null);
    }

    /**
     * onFaceDetectFailed
     *
     * @param message message
     */
    @Override
    public void onFaceDetectFailed(String message)
    {
        LogHuaweiCard.info(TAG, "onFaceDetectFailed", false);
        runOnUiThread(this::showFaceFailedDialog);
        faceVerifyPresenter.reportDevOpBi("HuaweiCard_018",
            "HuaweiCard_018005", "2", message, "", "-2", getIntentBankId(), null);
    }

    /**
     * onFaceDetectCanceled
     */
    @Override
    public void onFaceDetectCanceled()
    {
        LogHuaweiCard.info(TAG, "onFaceDetectCanceled", false);
        faceVerifyPresenter.reportDevOpBi("HuaweiCard_018",
            "HuaweiCard_018005", "2", "", "", "-2", getIntentBankId(), null);
    }

    /**
     * Called with a face id. It builds and sends the switch confirm request from the fields that
     * the number check and the address step filled.
     */
    @Override
    public void showFaceVerifyFailed(String faceId)
    {
        LogHuaweiCard.info(TAG, "verifyFaceSuccess", false);
        faceVerifyPresenter.reportDevOpBi("HuaweiCard_018",
            "HuaweiCard_018006", "0", "success", "", "0", getIntentBankId(), null);
        AccountSwitchConfirmRequest request = new AccountSwitchConfirmRequest(getIntentBankId());
        request.setFaceId(faceId);
        request.setNewAccountNo(newAccountNo);
        request.setDisplayNum(displayNum);
        request.setTransactionId(transactionId);
        // The address type is added only when a physical card is needed, which is when onConfirm
        // set needEntityCard to "1".
        if("1".equals(needEntityCard))
        { request.setAddressType(addressType); }
        request.setNeedEntityCard(needEntityCard);
        presenter.confirmAccountSwitch(request);
        LinkedHashMap<String, String> paramLink = new LinkedHashMap<>();
        paramLink.put("needEntityCard", needEntityCard);
        paramLink.put("numType", String.valueOf(numType));
        // In the BI flags, "0" means free and recommended, and "1" means the opposite.
        paramLink.put("free", isFree ? "0" : "1");
        paramLink.put("isRecommend", isRecommendSelected ? "0" : "1");
        BusinessBiUtil.reportBiWithExtras(this,
            "huaweicard_customnum_lastLeave_click", getIntentBankId(), paramLink);
    }

    /**
     * Cancels the progress on the UI thread and shows the message as a toast when it is not blank.
     */
    @Override
    public void showFaceVerifyResult(String message)
    {
        LogHuaweiCard.info(TAG, "verifyFaceFailed", false);
        runOnUiThread(this::cancelProgress);
        faceVerifyPresenter.reportDevOpBi("HuaweiCard_018",
            "HuaweiCard_018006", "-2", "", "", "-2", getIntentBankId(), null);
        if(!StringUtil.isEmpty(message, true))
        { showToast(message); }
    }

    /**
     * Runs the dictionary lookup on a pool thread because getDicDataSync blocks. loadWarningTip
     * then posts the result back to the UI thread.
     */
    public final void queryWarningTipAsync()
    {
        ThreadPoolFactory.executeByType(10010, TAG,
            "query_warning_tip", this::loadWarningTip);
    }

    public final void loadWarningTip()
    {
        String warringTip = GetDicUtil.getDicDataSync("huaweicard.dic", WARNING_TIP_DIC_KEY);
        runOnUiThread(() -> showWarningTip(warringTip));
    }

    public final void showWarningTip(String warningText)
    {
        LinearLayout layout = findViewById(R.id.ll_card_number_warning_tip);
        // An empty tip hides the whole warning block. Otherwise the tip text is shown with a close
        // icon that hides the block.
        if(TextUtils.isEmpty(warningText))
        {
            LogHuaweiCard.warn(TAG, "waring tip is empty, hide waring block...", false);
            layout.setVisibility(View.GONE);
        }
        else
        {
            TextView tipView = findViewById(R.id.tv_card_number_warning_tip);
            tipView.setSelected(true);
            tipView.setText(warningText);
            findViewById(R.id.iv_card_number_close_warning_tip)
                .setOnClickListener(view -> hideLayoutOnClick(layout, view));
            layout.setVisibility(View.VISIBLE);
        }
    }

    @HAInstrumented
    public static void hideLayoutOnClick(LinearLayout layout, View view)
    {
        layout.setVisibility(View.GONE);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * onNetworkDisconnected
     */
    @Override
    public void onNetworkDisconnected()
    {
        super.onNetworkDisconnected();
        LogHuaweiCard.info(TAG, "onNetworkDisconnected", false);
    }

    /**
     * onFaceRecordSuccess
     *
     * @param recordResult recordResult
     */
    @Override
    public void onFaceRecordSuccess(String recordResult)
    {
        LogHuaweiCard.info(TAG, "onFaceRecordSuccess", false);
    }

    /**
     * onFaceRecordFailed
     *
     * @param message message
     */
    @Override
    public void onFaceDetectStatus(String message)
    {
        LogHuaweiCard.info(TAG, "onFaceRecordFailed", false);
        if(!StringUtil.isEmpty(message, true))
        { showToast(message); }
    }

    /**
     * onFaceRecordCanceled
     */
    @Override
    public void onFaceRecordCanceled()
    {
        LogHuaweiCard.info(TAG, "onFaceRecordCanceled", false);
    }

    /**
     * Posts the response to showApplyFailDialog, which cancels progress and opens the failure
     * result page with the response's error message.
     */
    @Override
    public void onAccountSwitchApplied(AccountSwitchApplyResponse response)
    {
        LogHuaweiCard.info(TAG, "accountSwitchApplyFail", false);
        runOnUiThread(() -> showApplyFailDialog(response));
    }

    /**
     * Returns false, so the address dialog is used, when the bank lacks the given function code.
     * Otherwise it packs the checked number, fees, masked card number, addresses and flags into a
     * NumCustomInfo and opens NumCustomConfirmActivity with it.
     */
    public final boolean tryOpenNumConfirm(AccountSwitchApplyResponse response)
    {
        if(!BankFunctionsetUtil.getInstance(getContext()).hasBankFunction("1046",
            getIntentBankId()))
        { return false; }
        NumCustomInfo info = new NumCustomInfo();
        info.setCompanyAddress(response.getCompanyAddress());
        info.setHomeAddress(response.getHomeAddress());
        info.setFees(fees);
        info.setNewCrashValue(crashValueText);
        info.setCardNum(getMaskedCardNum());
        info.setIsFree(String.valueOf(isFree));
        info.setNewAccountNo(newAccountNo);
        info.setNewFourCardNum(displayNum);
        info.setTransactionId(transactionId);
        info.setNewNumType(numType);
        info.setIsRecommend(isRecommendSelected ? "0" : "1");
        SafeIntent intent = new SafeIntent(new Intent(this, NumCustomConfirmActivity.class));
        intent.putExtra("NumCustomInfo", info);
        SafeStartActivityUtil.startActivityPlain(this, intent);
        return true;
    }

    /**
     * Fills the dialog config with the price, whether to show it (only for free numbers), the
     * masked card preview and the titles. It then opens the address dialog on the UI thread, and
     * its choice comes back through onConfirm or onNegativeBtnClicked.
     */
    public final void showApplyConfirmDialog(LostDialogHelper.HelperConfig config)
    {
        config.setCashValue(crashValueText);
        config.setShowCashValue(isFree);
        config.setMCardNumTitle(getString(R.string.huaweicard_card_number_change_card_confirm));
        config.setCardNumPreview(getMaskedCardNum());
        config.setSubtitle(getString(
            R.string.huaweicard_card_number_submit_dialog_context_new));
        runOnUiThread(() -> showLostDialog(config));
    }

    public final void showApplyFailDialog(AccountSwitchApplyResponse response)
    {
        cancelProgress();
        HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, false,
            getString(R.string.huaweicard_card_number_custom),
            getString(R.string.huaweicard_card_number_custom_apply_fail),
            response.getErrorCodeMsg(""), "");
    }

    /**
     * Posts the response to handleApplySuccess on the UI thread, which opens the confirm page or
     * the address dialog.
     */
    @Override
    public void onAccountSwitchApplyFailed(AccountSwitchApplyResponse response)
    {
        LogHuaweiCard.info(TAG, "accountSwitchApplySuccess", false);
        runOnUiThread(() -> handleApplySuccess(response));
    }

    /**
     * Cancels the progress from onCommitClicked first. If the confirm page does not open, it
     * prefills the address dialog with the company and home addresses from the response.
     */
    public final void handleApplySuccess(AccountSwitchApplyResponse response)
    {
        cancelProgress();
        if(tryOpenNumConfirm(response))
        { return; }
        LostDialogHelper.HelperConfig config = new LostDialogHelper.HelperConfig();
        config.setCompanyAddressHint(response.getCompanyAddress());
        config.setHomeAddress(response.getHomeAddress());
        showApplyConfirmDialog(config);
    }

    @Override
    public void onConfirm(String type, ListBaseInfo status, boolean isHomeAddress)
    {
        LogHuaweiCard.info(TAG, "onPositiveBtnClicked " + isHomeAddress, false);
        // Choosing an address other than home sets needEntityCard to "1" and takes addressType
        // from the selected item. Choosing home sets "0". Face detection follows, and its success
        // leads to the confirm request.
        needEntityCard = String.valueOf(!isHomeAddress ? 1 : 0);
        if(status != null && !isHomeAddress)
        { addressType = status.getId(); }
        startFaceDetect();
        BusinessBiUtil.reportBiWithExtras(this,
            "huaweicard_customnum_addressSelectSureButton_click", getIntentBankId(), null);
    }

    @Override
    public void onNegativeBtnClicked()
    {
        LogHuaweiCard.info(TAG, "onNegativeBtnClicked ", false);
        BusinessBiUtil.reportBiWithExtras(this,
            "huaweicard_customnum_addressSelectCancelButton_click", getIntentBankId(), null);
    }

    public final void showCheckFailedDefault()
    {
        showNumCheckFailed(false);
    }

    @Override
    public void onNumCheckResult(AccountSwitchNumCheckResponse response)
    {
        LogHuaweiCard.info(TAG, "accountSwitchNumCheckSuccess", false);
        // Ignores the result when the field no longer holds four digits, because the user has
        // changed the entry since the check began.
        if(NUM_LENGTH != selectNumberEdit.getText().toString().length())
        {
            LogHuaweiCard.info(TAG, "accountSwitchNumCheckSuccess selectNumberTV is not four", false);
            return;
        }
        runOnUiThread(() -> showNumCheckResult(response));
    }

    /**
     * Available means the flag equals AVAILABLE_FLAG. The first recommended entry then supplies
     * newAccountNo, fees, displayNum and the thresholds that the confirm steps read.
     */
    public final void showNumCheckResult(AccountSwitchNumCheckResponse response)
    {
        if(response != null && AVAILABLE_FLAG.equals(response.getAvailable()))
        {
            numAvailable = true;
            chargeAmountText.setVisibility(View.VISIBLE);
            chargeAmountTitle.setVisibility(View.VISIBLE);
            chargeImage.setVisibility(View.VISIBLE);
            chargeImage.setImageResource(R.drawable.ic_success);
            if(response.getRecommendNumGroup() != null
                && response.getRecommendNumGroup().getRecommendNums() != null
                && !response.getRecommendNumGroup().getRecommendNums().isEmpty())
            {
                isFree = response.getRecommendNumGroup().isFree();
                monthlyThreshold = response.getRecommendNumGroup().getMonthlyTotalThreshold();
                annualThreshold = response.getRecommendNumGroup().getAnnualTotalThreshold();
                newAccountNo = response.getRecommendNumGroup().getRecommendNums().get(0).getNewAccountNo();
                fees = response.getRecommendNumGroup().getRecommendNums().get(0).getFees();
                // Formats the fee once and keeps the text in crashValueText for the manual card,
                // the confirm page and the dialog. A free number shows a zero charge here instead.
                crashValueText = HuaweiCardMoneyUtil.getInstance().formatMoney(String.valueOf(fees));
                if(isFree)
                { chargeAmountText.setText(HuaweiCardMoneyUtil.getInstance().formatMoney(String.valueOf(0))); }
                else
                { chargeAmountText.setText(crashValueText); }
                displayNum = response.getRecommendNumGroup().getRecommendNums().get(0).getDisplayNum();
                numType = response.getNumType();
                // Shows the manual card only if the checked number still equals the latest typed
                // text.
                if(!TextUtils.isEmpty(pendingNum) && pendingNum.equals(displayNum))
                { showCustomResult(numType); }
                LinkedHashMap<String, String> paramLink = new LinkedHashMap<>();
                paramLink.put("numType", String.valueOf(numType));
                paramLink.put("free", isFree ? "0" : "1");
                paramLink.put("isRecommend", isRecommendSelected ? "0" : "1");
                BusinessBiUtil.reportBiWithExtras(this,
                    "huaweicard_customnum_recommendSelect_click", getIntentBankId(), paramLink);
            }
            numResultText.setText(getString(R.string.huaweicard_card_number_check_success));
            numResultText.setVisibility(View.VISIBLE);
            numResultText.setTextColor(HuaweiCardUiUtil.getAttrColor(this, android.R.attr.textColorSecondary));
        }
        else
        { showNumCheckFailed(false); }
        confirmButton.setEnabled(agreementChecked && numAvailable);
        // Confirm enablement is recomputed on success and on failure. isRecommendSelected is
        // cleared so that a later typed number is treated as manual.
        isRecommendSelected = false;
    }

    /**
     * Like onNumCheckResult, skips a stale failure when the field no longer holds four digits,
     * then shows the general failure message on the UI thread.
     */
    @Override
    public void onNumCheckFailed(AccountSwitchNumCheckResponse response)
    {
        LogHuaweiCard.info(TAG, "accountSwitchNumCheckFail", false);
        if(NUM_LENGTH != selectNumberEdit.getText().toString().length())
        {
            LogHuaweiCard.info(TAG, "accountSwitchNumCheckFail selectNumberTV is not four", false);
            return;
        }
        runOnUiThread(this::showCheckFailedDefault);
    }

    @Override
    public void onViewError(String errMessage)
    {
        runOnUiThread(() -> appendSuffixToMainText(errMessage));
    }

    /**
     * Adds the message in brackets after the text; blank messages change nothing. Each call
     * appends again, so repeated errors add more brackets.
     */
    public final void appendSuffixToMainText(String suffix)
    {
        if(!TextUtils.isEmpty(suffix))
        {
            mainContextSecond.setText(mainContextSecond.getText().toString() + "(" + suffix + ")");
        }
    }

    /**
     * With a response, opens its redirect URL as a web page and closes this activity. With null,
     * it only logs, and the page stays open.
     */
    public final void handleConfirmSuccess(AccountSwitchConfirmResponse response)
    {
        cancelProgress();
        if(response != null)
        {
            HuaweiCardPageJumpUtil.getInstance().openWebPage(this,
                response.getRedirctUrl(), getString(R.string.huaweicard_card_number_custom),
                getIntentBankId());
            finish();
        }
        else
        { LogHuaweiCard.info(TAG, "accountSwitchConfirmSuccess response is null", false); }
    }

    /**
     * Posts the response to showConfirmFailDialog, which cancels progress and opens the failure
     * result page with its error message.
     */
    @Override
    public void onAccountSwitchConfirmed(AccountSwitchConfirmResponse response)
    {
        LogHuaweiCard.info(TAG, "accountSwitchConfirmFail", false);
        runOnUiThread(() -> showConfirmFailDialog(response));
    }

    public final void showConfirmFailDialog(AccountSwitchConfirmResponse response)
    {
        cancelProgress();
        HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, false,
            getString(R.string.huaweicard_card_number_custom),
            getString(R.string.huaweicard_card_number_custom_apply_fail),
            response.getErrorCodeMsg(""), "");
    }

    /**
     * Posts the response to handleConfirmSuccess on the UI thread, which opens the redirect page
     * and finishes this activity.
     */
    @Override
    public void onAccountSwitchConfirmFailed(AccountSwitchConfirmResponse response)
    {
        LogHuaweiCard.info(TAG, "accountSwitchConfirmSuccess", false);
        runOnUiThread(() -> handleConfirmSuccess(response));
    }
}
