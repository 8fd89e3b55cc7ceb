/*
 * Drives the amount picker of a transport-card recharge or card-opening screen: six preset buttons
 * found in the container, an optional custom-amount field, and recommendation tiles that fill
 * leftover slots. attachMoneyInfo tags buttons with IssueMoney amounts, refreshButtons shows the
 * tagged ones and layoutButtons sizes the grid. updateButtonSelection and the custom field's focus
 * handling keep mSelectedMoney pointing at either a button's amount or the shared mCustMoney,
 * which LocalTextWatcher rewrites on every edit. Host screens hear of changes through the click
 * listener and two custom-amount listeners, and pass in touch events so a tap that ends custom
 * input reaches the button it landed on. Only the constructor given a container binds the views,
 * and dealRechargePage returns early until attachMoneyInfo has set mMoneySize, so custom input
 * must be configured after the amounts for the banner request to run.
 */
package com.huawei.wallet.transportationcard.function.base.manage;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.commonview.TwoColumnLinearLayout;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.DensityUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.recommendgoods.RecommendGoodsManager;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.listener.SoftKeyBoardListener;
import com.huawei.wallet.transportationcard.base.util.BarrierfreeUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.RechargeOperation;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.DynamicEncryptionManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WeakHandler;
import com.huawei.wallet.transportationcard.carrera.traffictravel.widget.FontEditText;
import com.huawei.wallet.ui.carddisplay.DcepSwipeCardViewUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RechargeBtnManage extends BaseManage
{
    public static final String LOG_TAG = "RechargeBtnManage";

    public static final int DEFAULT_COLUMN_COUNT = 1;

    /**
     * Scene id sent in the recommendation query and passed back to
     * RecommendGoodsUtil.parseOperations when the reply is handled.
     */
    public static final String BANNER_SCENE_ID = "TRANS_RECHARGE_LEVEL_BANNER";

    /**
     * Shown after the prefix on every button by initViews, before any amounts are attached.
     */
    public static final String EMPTY_AMOUNT_PLACEHOLDER = "_._";

    /**
     * Number of preset button slots, and the total of amount buttons, custom input and
     * recommendation tiles that dealRechargePage fills up to.
     */
    public static final int MAX_BUTTON_COUNT = 6;

    /**
     * Used as the number one: the smallest count that counts as present, the single slot given up
     * to custom input, and the single result item parsed in ServiceCardHandler.
     */
    public static final int DEFAULT_SIZE_FLAG = 1;

    public static final int GONE_VISIBILITY = 8;

    /**
     * The six amount buttons in id order; index 0 is the default selection. updateCustAmtConfig
     * drops the sixth when custom input is enabled, so later loops see five.
     */
    public List<Button> mButtonList;

    public String mBizType;

    public Context mContext;

    public TwoColumnLinearLayout mRechargeBtnsLayout;

    public LinearLayout mContainer;

    public FontEditText mCustAmtEditText;

    /**
     * One object for the whole lifetime, rewritten in place by LocalTextWatcher; it is also the
     * edit text's tag, and isCustMoneySelected compares against it by identity.
     */
    public IssueMoney mCustMoney = new IssueMoney();

    /**
     * Either the tag of the highlighted button or mCustMoney; set by updateButtonSelection,
     * handleCustAmtFocus, dismissFocus and attachMoneyInfo.
     */
    public IssueMoney mSelectedMoney;

    /**
     * First attached amount, kept only for "OpenCard"; it is the fallback tier in
     * findMoneyByAmount and seeds mCustMoney's issue fee in handleCustAmtFocus.
     */
    public IssueMoney mOpenCardIssueMoney;

    /**
     * Range hint shown while the field has focus, built as min + "~" + max, so limits "10" and
     * "500" give "10~500".
     */
    public String mCustAmtHint;

    /**
     * When true, attachMoneyInfo does not fire the first button's click; refreshButtons still
     * highlights the first button and selects its amount.
     */
    public boolean skipAutoSelect = false;

    public String mMinAmount;

    public String mMaxAmount;

    public boolean mCanCustAmt;

    /**
     * The custom amount, in whole units, must divide by this; 0 and 1 both turn the check off in
     * isMultipleOfCustAmt.
     */
    public int mCustAmtMultiple;

    /**
     * Character count of mMaxAmount, so "500" gives 3; setEditTxtInputLength and
     * updateInputLengthFilter compare typed text against it.
     */
    public int mMaxInputLength;

    public String mAmountPrefix;

    /**
     * True when the custom field lost focus because the recorded touch landed on a preset button;
     * then showPromptView reports no range error.
     */
    public boolean mIsClickOtherRechargeBtn = false;

    /**
     * Count of attached amounts, cut from six to five when custom input is enabled;
     * dealRechargePage uses it to work out free slots.
     */
    public int mMoneySize;

    public View.OnClickListener mClickListener;

    /**
     * Last touch handed in by the host; isOtherRechargeBtnClicked hit-tests it against the buttons
     * when the custom field loses focus.
     */
    public MotionEvent mTouchEvent;

    /**
     * Keys are recharge amounts; the comparator sorts them from largest to smallest so
     * findMoneyByAmount can stop at the first key not above the typed amount.
     */
    public Map<Integer, IssueMoney> mOpenCardMoneyMap = new TreeMap<>(new IssueMoneyComparator());

    public String mProductCode;

    public String mServiceNo;

    /**
     * Set once attachMoneyInfo has tagged buttons; applyCoupons only stores coupons until then.
     */
    public boolean mMoneyInfoLoaded;

    /**
     * Cleared by attachMoneyInfo and set when applyCoupons counts coupons against the current
     * buttons.
     */
    public boolean mCouponApplied;

    /**
     * Last coupon list passed in, kept so attachMoneyInfo can count it against a new money list.
     */
    public List<ServiceCouponInfo> mCouponInfos;

    /**
     * Slots left for recommendation tiles after amounts and custom input; computed in
     * dealRechargePage and copied into the handler at request time.
     */
    public int mRemainingPosition = 0;

    public OnCustAmtFocusChangedListener mCustAmtFocusChangedListener;

    public OnCustAmtTextChangeListener mCustAmtTextChangedListener;

    /**
     * Binds no views: mContainer and mButtonList stay null, so the view-driven methods need the
     * other constructor.
     */
    public RechargeBtnManage(Context context, String amountPrefix, String bizType, String productCode)
    {
        mContext = context;
        mBizType = bizType;
        mAmountPrefix = amountPrefix;
        mProductCode = productCode;
    }

    /**
     * Binds all views at once through initViews, so the container must already hold the six button
     * ids, the custom field and the button wrapper.
     */
    public RechargeBtnManage(Context context, LinearLayout container, String amountPrefix, String bizType,
        String productCode)
    {
        mContext = context;
        mBizType = bizType;
        mContainer = container;
        mAmountPrefix = amountPrefix;
        mProductCode = productCode;

        initViews();
    }

    public void setCustAmtMultiple(int custAmtMultiple)
    {
        mCustAmtMultiple = custAmtMultiple;
    }

    public void setNormalBackground()
    {
        if (mCustAmtEditText != null)
        {
            mCustAmtEditText.setBackgroundResource(R.drawable.nfc_add_card_recharge_amount_bg);
        }
    }

    public void setErrorBackground()
    {
        if (mCustAmtEditText != null)
        {
            mCustAmtEditText.setBackgroundResource(R.drawable.nfc_add_card_recharge_amount_error_bg);
        }
    }

    public void setSkipAutoSelect(boolean isSkip)
    {
        skipAutoSelect = isSkip;
    }

    public void setProductCode(String mProductCode)
    {
        this.mProductCode = mProductCode;
    }

    public void setTouchEvent(MotionEvent event)
    {
        mTouchEvent = event;
    }

    /**
     * Offers or hides the custom-amount input, keeping the prefix and limits already configured.
     */
    public void setCustomAmountVisible(boolean visible)
    {
        updateCustAmtConfig(mAmountPrefix, visible, mMinAmount, mMaxAmount);
    }

    /**
     * Stores the custom-input settings and, if enabled, shows the field with the "custom" hint.
     * The sixth button is removed only when the list still has six, so repeated calls remove at
     * most one. For "Recharge" it then checks whether a recommendation banner may fill free slots.
     */
    public void updateCustAmtConfig(String prefix, boolean canCustAmt, String minAmount, String maxAmount)
    {
        mAmountPrefix = prefix;
        mCanCustAmt = canCustAmt;
        mMinAmount = minAmount;
        mMaxAmount = maxAmount;

        if (mCanCustAmt)
        {
            if (mCustAmtEditText == null)
            {
                // Looks up the field when it was never bound; this uses mContainer, so it relies
                // on the container constructor.
                mCustAmtEditText = mContainer.findViewById(R.id.buscard_recharge_cust_amount);
                mCustAmtEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            mCustAmtEditText.setVisibility(View.VISIBLE);
            setHintWithAccessibility(mContext.getString(R.string.transportation_custom));
            mCustAmtEditText.setHintTextColor(mContext.getResources().getColor(R.color.wallet_text_primary));

            mCustAmtHint = mMinAmount + "~" + mMaxAmount;

            // A null or empty maximum leaves the earlier input length in place.
            if (!TextUtils.isEmpty(mMaxAmount))
            {
                mMaxInputLength = mMaxAmount.length();
            }

            // 自定义金额最大6个, 如果有自定义就减一个按钮
            if (mButtonList != null && mButtonList.size() == MAX_BUTTON_COUNT)
            {
                LogC.info(LOG_TAG, "buttonList size is modified 5");
                // Hidden as well as removed, since refreshButtons and updateButtonSelection only
                // touch buttons still in the list.
                mButtonList.get(mButtonList.size() - 1).setVisibility(View.GONE);
                mButtonList.remove(mButtonList.size() - 1);
            }
        }
        if ("Recharge".equals(mBizType))
        {
            dealRechargePage();
        }
    }

    public void setContainerVisibility(int visibility)
    {
        if (mContainer != null)
        {
            mContainer.setVisibility(visibility);
        }
    }

    public void setServiceNo(String serviceNo)
    {
        mServiceNo = serviceNo;
    }

    public String getServiceNo()
    {
        return mServiceNo;
    }

    /**
     * The handler is made per request and takes mRemainingPosition as it is now; the async query
     * posts its result to it through sendServiceCardResult.
     */
    public final void requestRecommendBanner()
    {
        ServiceCardHandler mHandler = new ServiceCardHandler(RechargeBtnManage.this);
        mHandler.setRemaining(mRemainingPosition);
        RecommendGoodsManager recommendGoodsManager = new RecommendGoodsManager(BaseCommonContext.getContext());
        recommendGoodsManager.setProductCode(mProductCode);

        List<String> sceneIds = new ArrayList<>();
        sceneIds.add(BANNER_SCENE_ID);

        recommendGoodsManager.queryGoodsListAsync(sceneIds, map -> sendServiceCardResult(mHandler, map));
    }

    /**
     * Wraps the query result in a message; ServiceCardHandler checks only that obj is a list, not
     * the what code.
     */
    public static void sendServiceCardResult(ServiceCardHandler mHandler, List map)
    {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = map;
        mHandler.sendMessage(msg);
    }

    /**
     * Requests tiles only when slots are free and every gate passes. The whole body is skipped
     * when custom input is on and five amounts fill the other five slots. Example: three amounts
     * plus custom input use four slots, so mRemainingPosition = 6 - 4 = 2. Seven amounts without
     * custom input give -1 and return.
     */
    public void dealRechargePage()
    {
        LogC.info(LOG_TAG, "dealRechargePage, moneySize is " + mMoneySize + " mCanCustAmt " + mCanCustAmt);

        if (!mCanCustAmt || mMoneySize != 5)
        {
            if (mMoneySize < DEFAULT_SIZE_FLAG)
            {
                LogC.info(LOG_TAG, "dealRechargePage, moneySize is modified");
                return;
            }

            int usedSlots = mMoneySize;
            if (mCanCustAmt)
            {
                // The custom input takes a slot. This increments a local copy, not the field
                // itself.
                ++usedSlots;
            }

            mRemainingPosition = MAX_BUTTON_COUNT - usedSlots;
            LogC.info(LOG_TAG, "dealRechargePage, remaining = " + mRemainingPosition);

            if (mRemainingPosition < DEFAULT_SIZE_FLAG)
            {
                LogC.info(LOG_TAG, "dealRechargePage, no remaining position");
                return;
            }

            if (!ExtendServiceUtil.getInstance(mContext).isOpen())
            {
                LogC.info(LOG_TAG, "dealRechargePage,  extend service is closed");
                return;
            }

            if ("t_hg_bj_yjk".equals(mProductCode) || "t_tsh_ocl02004".equals(mProductCode))
            {
                LogC.info(LOG_TAG, "dealRechargePage, is bj yj card or hk ocl card");
                return;
            }

            // 判断儿童账号
            if (AccountComonUtil.isChildAccount())
            {
                LogC.info(LOG_TAG, "dealRechargePage, is childAccount");
                return;
            }
            // 请求智能投放Banner
            requestRecommendBanner();
        }
        else
        {
            LogC.info(LOG_TAG, "dealRechargePage, moneySize is modified");
        }
    }

    /**
     * Same button setup as initViews, each call attaching a fresh LocalClickListener in place of
     * the old one, then shows the tagged buttons.
     */
    public void initButtons()
    {
        if (mButtonList == null)
        {
            LogC.error(LOG_TAG, "buttonList is null");
            return;
        }

        for (int i = 0; i < mButtonList.size(); ++i)
        {
            Button btn = mButtonList.get(i);
            btn.setVisibility(View.GONE);
            btn.setOnClickListener(new LocalClickListener());
            btn.setPadding(UiUtil.convertDpToPx(mContext, 4.0F), btn.getPaddingTop(),
                UiUtil.convertDpToPx(mContext, 4.0F), btn.getPaddingBottom());
        }
        refreshButtons();
    }

    /**
     * Shows each button whose tag is an IssueMoney with its amount text and hides the rest. It
     * then re-highlights the first button, which also resets mSelectedMoney to that button's
     * amount, and lays out the grid.
     */
    public final void refreshButtons()
    {
        if (mButtonList == null)
        {
            return;
        }

        for (int i = 0; i < mButtonList.size(); ++i)
        {
            if (mButtonList.get(i).getTag() == null || !(mButtonList.get(i).getTag() instanceof IssueMoney))
            {
                mButtonList.get(i).setVisibility(View.GONE);
                continue;
            }
            IssueMoney issueMoney = (IssueMoney) mButtonList.get(i).getTag();
            // Product "t_sh_01" shows the formatted whole-unit amount; other products show the
            // amount string as it comes.
            if ("t_sh_01".equals(mProductCode))
            {
                mButtonList.get(i).setText(formatIssueMoneyText(issueMoney));
            }
            else
            {
                mButtonList.get(i).setText(buildPrefixedText(issueMoney.getRechargeMoneyStr()));
            }
            mButtonList.get(i).setVisibility(View.VISIBLE);
        }

        updateButtonSelection(R.id.buscard_recharge_amount_1);

        layoutButtons();
        // Runs after layoutButtons and replaces the wrapper's layout params again, so its width
        // and height are the ones that stay.
        layoutCustAmtInput();
    }

    /**
     * Integer division drops the cents: 5050 becomes 50 before MoneyUtils.formatMoney formats it.
     */
    public final String formatIssueMoneyText(IssueMoney issueMoney)
    {
        return mAmountPrefix + MoneyUtils.formatMoney(issueMoney.getRechargeMoney() / 100 + "");
    }

    public final String buildPrefixedText(String amountText)
    {
        return mAmountPrefix + amountText;
    }

    /**
     * Finds the six buttons, hides them with placeholder text, wires the custom field to
     * mCustMoney, the focus handler and the text watcher, then lays out the grid and listens for
     * the soft keyboard.
     */
    public final void initViews()
    {
        mButtonList = new ArrayList<>();
        mButtonList.add(mContainer.findViewById(R.id.buscard_recharge_amount_1));
        mButtonList.add(mContainer.findViewById(R.id.buscard_recharge_amount_2));
        mButtonList.add(mContainer.findViewById(R.id.buscard_recharge_amount_3));
        mButtonList.add(mContainer.findViewById(R.id.buscard_recharge_amount_4));
        mButtonList.add(mContainer.findViewById(R.id.buscard_recharge_amount_5));
        mButtonList.add(mContainer.findViewById(R.id.buscard_recharge_amount_6));

        for (int i = 0; i < mButtonList.size(); ++i)
        {
            Button btn = mButtonList.get(i);
            btn.setVisibility(View.GONE);
            btn.setOnClickListener(new LocalClickListener());
            btn.setPadding(UiUtil.convertDpToPx(mContext, 4.0F), btn.getPaddingTop(),
                UiUtil.convertDpToPx(mContext, 4.0F), btn.getPaddingBottom());
        }

        for (int i = 0; i < mButtonList.size(); ++i)
        {
            String buttonText = mAmountPrefix + EMPTY_AMOUNT_PLACEHOLDER;
            mButtonList.get(i).setText(buttonText);
        }
        mCustAmtEditText = mContainer.findViewById(R.id.buscard_recharge_cust_amount);
        mCustAmtEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mCustAmtEditText.setTag(mCustMoney);
        mCustAmtEditText.setOnFocusChangeListener(this::onCustAmtFocusChanged);
        mCustAmtEditText.addTextChangedListener(new LocalTextWatcher());
        EditTextUtil.initEditText(mCustAmtEditText);

        mRechargeBtnsLayout = mContainer.findViewById(R.id.recharge_btns_warraper);

        layoutButtons();

        initSoftKeyBoardListener();
    }

    /**
     * Needs an Activity context. A hidden keyboard clears the custom field's focus, which runs
     * dismissFocus through the focus listener; a shown keyboard clicks the field and moves
     * accessibility focus to it.
     */
    public final void initSoftKeyBoardListener()
    {
        if (!(mContext instanceof Activity))
        {
            LogC.info(LOG_TAG, "mContext is not activity");
            return;
        }
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener((Activity) mContext);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener()
        {
            @Override
            public void onKeyBoardHide(int height)
            {
                clearCustAmtFocus();
            }

            @Override
            public void onKeyBoardShow(int height)
            {
                getCustAmtInputView().performClick();
                BarrierfreeUtils.sendFocusEventDelayed(getCustAmtInputView());
            }
        });
    }

    public FontEditText getCustAmtInputView()
    {
        return mCustAmtEditText;
    }

    public void clearCustAmtFocus()
    {
        if (mCustAmtEditText != null)
        {
            View view = mCustAmtEditText;
            view.clearFocus();
        }
    }

    /**
     * Lets the user type one more character only while the number is short and not above the
     * maximum. With max "500": "50" gives limit 3; "600" gives limit 3, so no more digits; "5000"
     * gives 4. Empty or decimal text, or a null maximum, throws NumberFormatException and leaves
     * the filter as it was.
     */
    public final void setEditTxtInputLength(String text)
    {
        try
        {
            if (text.length() > mMaxInputLength)
            {
                setInputLength(text.length());
            }
            else if (Integer.parseInt(text) > Integer.parseInt(mMaxAmount))
            {
                setInputLength(text.length());
            }
            else
            {
                setInputLength(text.length() + 1);
            }
        }
        catch (NumberFormatException e)
        {
            LogC.error(LOG_TAG, "setEditTxtInputLength, RuntimeException.");
        }
    }

    /**
     * Walks the buttons in order and stops at the first one the recorded touch falls in,
     * highlights it and fires its click, which runs LocalClickListener. Returns false if no button
     * was hit.
     */
    public final boolean isOtherRechargeBtnClicked()
    {
        boolean isClicked = false;
        for (int i = 0; i < mButtonList.size(); ++i)
        {
            Button btn = mButtonList.get(i);
            isClicked = OpenCardAndRechargeUtils.isTouchInView(mButtonList.get(i), mTouchEvent);
            if (isClicked)
            {
                LogC.info(LOG_TAG, "isClickOtherRechargeBtn, isClickOtherRechargeBtn is true, index is " + i);

                updateButtonSelection(btn.getId());
                mButtonList.get(i).callOnClick();
                break;
            }
        }

        return isClicked;
    }

    /**
     * Works in whole units: amount in cents divided by 100. With multiple 10, 5000 gives 50 and
     * passes, 5500 gives 55 and fails, and 5050 also passes because the cents are dropped.
     */
    public final boolean isMultipleOfCustAmt(int custRechargeMoney)
    {
        if (mCustAmtMultiple == 0 || mCustAmtMultiple == 1 || ( (custRechargeMoney / 100) % mCustAmtMultiple == 0))
        {
            return true;
        }

        return false;
    }

    /**
     * Empty text never counts as out of range. Otherwise it checks the cents that LocalTextWatcher
     * stored in mCustMoney, not the raw text, against the limits converted with parseToCent, in
     * the order max, min, then multiple.
     */
    public final boolean isCustAmtOutOfRange()
    {
        String inputMoney = mCustAmtEditText.getText().toString();
        if (StringUtil.isEmpty(inputMoney, true))
        {
            return false;
        }

        int custRechargeMoney = mCustMoney.getRechargeMoney();
        int minVal;
        int maxVal;
        minVal = TransportMoneyUtil.getInstance().parseToCent(mMinAmount);
        maxVal = TransportMoneyUtil.getInstance().parseToCent(mMaxAmount);
        if (custRechargeMoney > maxVal)
        {
            LogC.info(LOG_TAG, "isOutCustAmtRange, custRechargeMoney is big");
            return true;
        }
        else if (custRechargeMoney < minVal)
        {
            LogC.info(LOG_TAG, "isOutCustAmtRange, custRechargeMoney is small");
            return true;
        }
        else if (!isMultipleOfCustAmt(custRechargeMoney))
        {
            LogC.info(LOG_TAG, "isOutCustAmtRange, custRechargeMoney is  not a multiple of 10");
            return true;
        }
        return false;
    }

    public List<Button> getButtonList()
    {
        return mButtonList;
    }

    public IssueMoney getSelectedMoney()
    {
        return mSelectedMoney;
    }

    /**
     * The map runs from largest key to smallest, so the first key not above the amount is the
     * largest tier it reaches. With keys 10000, 5000 and 2000, 6000 gets the 5000 tier and 1000
     * gets none, falling back to the first attached amount.
     */
    public final IssueMoney findMoneyByAmount(int payMoneyAmount)
    {
        for (Map.Entry<Integer, IssueMoney> entry : mOpenCardMoneyMap.entrySet())
        {
            Integer key = entry.getKey();
            IssueMoney val = entry.getValue();
            if (payMoneyAmount >= key)
            {
                return val;
            }
        }
        return mOpenCardIssueMoney;
    }

    public boolean isCustMoneySelected()
    {
        return mSelectedMoney == mCustMoney;
    }

    /**
     * handleCustAmtFocus runs first so the listener sees the updated flag and selection.
     */
    @HAInstrumented
    public final void onCustAmtFocusChanged(View v, boolean hasFocus)
    {
        handleCustAmtFocus(hasFocus);

        if (mCustAmtFocusChangedListener != null)
        {
            mCustAmtFocusChangedListener.onCustAmtFocusChanged(hasFocus, mIsClickOtherRechargeBtn, isCustAmtOutOfRange());
        }
        ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
    }

    /**
     * Skips rapid repeat clicks on the same view id and operations without a jump URI; otherwise
     * opens the link through DynamicEncryptionManager with the service number and product code,
     * then reports the click.
     */
    public final void onClickOperation(View v, final RechargeOperation operation)
    {
        if (WalletDoubleClickUtil.isDoubleClick(v.getId()))
        {
            return;
        }
        if (operation == null || StringUtil.isEmpty(operation.getJumpUri(), true))
        {
            return;
        }

        DynamicEncryptionManager dynamicEncryptionManager = new DynamicEncryptionManager(mContext, mServiceNo, mProductCode, "");
        dynamicEncryptionManager.jumpWithDynamicParams(operation.getJumpUri());
        RecommendGoodsReportUtil.reportEvent("RECOM_CLICK", operation);
    }

    /**
     * Static helpers through which the inner listeners, text watcher and handler reach this
     * manager's members.
     */
    public static void callCheckServiceCardList(RechargeBtnManage manage, List list, int remaining)
    {
        manage.checkServiceCardList(list, remaining);
    }

    public static void callSetEditTxtInputLength(RechargeBtnManage manage, String text)
    {
        manage.setEditTxtInputLength(text);
    }

    public static IssueMoney getCustMoney(RechargeBtnManage manage)
    {
        return manage.mCustMoney;
    }

    public static Context getHostContext(RechargeBtnManage manage)
    {
        return manage.mContext;
    }

    public static IssueMoney getMoneyForAmount(RechargeBtnManage manage, int payMoney)
    {
        return manage.findMoneyByAmount(payMoney);
    }

    public static void notifyCustAmtChanged(RechargeBtnManage manage)
    {
        manage.showPromptView();
    }

    public static void selectButtonById(RechargeBtnManage manage, int id)
    {
        manage.updateButtonSelection(id);
    }

    public static void handleOperationClick(RechargeBtnManage manage, View view, RechargeOperation operation)
    {
        manage.onClickOperation(view, operation);
    }

    public static FontEditText getCustAmtEditText(RechargeBtnManage manage)
    {
        return manage.mCustAmtEditText;
    }

    public static String getBizType(RechargeBtnManage manage)
    {
        return manage.mBizType;
    }

    public static String getProductCode(RechargeBtnManage manage)
    {
        return manage.mProductCode;
    }

    public static String getAmountPrefix(RechargeBtnManage manage)
    {
        return manage.mAmountPrefix;
    }

    public static void notifyClickListener(RechargeBtnManage manage, View view)
    {
        manage.notifyClick(view);
    }

    /**
     * Fills no more tiles than there are free slots: two slots and one operation give one tile.
     */
    public final void checkServiceCardList(List<RechargeOperation> list, int remaining)
    {
        int count = Math.min(remaining, list.size());
        LogC.info(LOG_TAG, "checkServiceCardList, finally Number of buttons to be filled is: " + count);
        createOperationButtons(count, list);
    }

    /**
     * Highlights the button with this id and sets mSelectedMoney to its tag, and restores every
     * other tagged button to normal. Given the custom field's id, no button matches, so all are
     * deselected. Untagged buttons are not touched.
     */
    public final void updateButtonSelection(int buttonId)
    {
        if (mContext == null)
        {
            return;
        }
        for (int buttomIndex = 0; buttomIndex < mButtonList.size(); ++buttomIndex)
        {
            Button button = mButtonList.get(buttomIndex);
            if (buttonId == button.getId())
            {
                if (button.getTag() instanceof IssueMoney)
                {
                    LogC.error(LOG_TAG, "buttonList[" + buttomIndex + "] is selected");
                    mSelectedMoney = (IssueMoney) button.getTag();
                    button.setBackgroundResource(R.drawable.nfc_add_card_recharge_amount_bg);
                    button.setTextColor(mContext.getResources().getColor(R.color.wallet_revision_theme_color));
                    if ("t_sh_01".equals(mProductCode))
                    {
                        button.setContentDescription(formatIssueMoneyText(mSelectedMoney));
                    }
                    else
                    {
                        button.setContentDescription(buildPrefixedText(mSelectedMoney.getRechargeMoneyStr()));
                    }
                    // Marks the node as selected for screen readers; other buttons are marked not
                    // selected through BarrierfreeUtils.
                    button.setAccessibilityDelegate(new View.AccessibilityDelegate()
                    {
                        @Override
                        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info)
                        {
                            super.onInitializeAccessibilityNodeInfo(host, info);
                            info.setSelected(true);
                        }
                    });
                    // A preset button now holds the selection, so the custom field returns to its
                    // normal style and the listener hears that no range error applies.
                    if (mCanCustAmt)
                    {
                        mCustAmtEditText.setBackgroundResource(R.drawable.nfc_add_card_recharge_amount_normal_bg);
                        mCustAmtEditText.setTextColor(mContext.getResources().getColor(R.color.wallet_text_primary));
                        if (mCustAmtTextChangedListener != null)
                        {
                            mCustAmtTextChangedListener.onCustAmtTextChanged(false);
                        }
                    }
                }
            }
            else if (button.getTag() instanceof IssueMoney)
            {
                IssueMoney issueMoney = (IssueMoney) button.getTag();
                button.setBackgroundResource(R.drawable.nfc_add_card_recharge_amount_normal_bg);
                button.setTextColor(mContext.getResources().getColor(R.color.wallet_text_primary));
                if ("t_sh_01".equals(mProductCode))
                {
                    button.setContentDescription(formatIssueMoneyText(issueMoney));
                }
                else
                {
                    button.setContentDescription(buildPrefixedText(issueMoney.getRechargeMoneyStr()));
                }
                BarrierfreeUtils.setAccessibilitySelected(button, false);
            }
        }
    }

    /**
     * Gaining focus selects mCustMoney, shows the range hint and deselects all buttons; losing
     * focus goes to dismissFocus with the text as it stood.
     */
    public final void handleCustAmtFocus(boolean hasFocus)
    {
        String custAmtText = mCustAmtEditText.getText().toString();
        if (hasFocus)
        {
            mIsClickOtherRechargeBtn = false;
            setHintWithAccessibility(mCustAmtHint);
            mCustAmtEditText.setHintTextColor(mContext.getResources().getColor(R.color.nfc_bind_card_amount_hint_color));
            mCustAmtEditText.setBackgroundResource(R.drawable.nfc_add_card_recharge_amount_bg);
            mCustAmtEditText.setTextColor(mContext.getResources().getColor(R.color.wallet_revision_theme_color));
            mSelectedMoney = mCustMoney;
            updateButtonSelection(R.id.buscard_recharge_cust_amount);
            // dismissFocus leaves the value as prefix plus number; the prefix is stripped for
            // editing, so "¥50" becomes "50". The filter is widened first because TextView applies
            // its filters to setText as well.
            if (!TextUtils.isEmpty(custAmtText) && custAmtText.contains(mAmountPrefix))
            {
                String original = custAmtText.substring(mAmountPrefix.length());
                int maxLength = original.length() + 1;
                setInputLength(maxLength);
                mCustAmtEditText.setText(original);
                mCustAmtEditText.setContentDescription(original);
            }

            // Before anything is typed in "OpenCard", the custom amount takes the first tier's
            // issue fee so its pay money already includes it.
            if ("OpenCard".equals(mBizType) && mCustMoney.getPayMoney() == 0 && mOpenCardIssueMoney != null)
            {
                mCustMoney.setIssueMoney(mOpenCardIssueMoney.getIssueMoney());
                mCustMoney.setIssueStdMoney(mOpenCardIssueMoney.getIssueStdMoney());
                mCustMoney.setPayMoney(mOpenCardIssueMoney.getIssueMoney());
            }

            if (!StringUtil.isNullOrEmpty(mCustAmtEditText.getText().toString())
                && isCustAmtOutOfRange() && mCustAmtTextChangedListener != null)
            {
                mCustAmtTextChangedListener.onCustAmtTextChanged(true);
            }
            BarrierfreeUtils.sendFocusEventDelayed(mCustAmtEditText);
        }
        else
        {
            dismissFocus(custAmtText);
        }
    }

    /**
     * Empty text restores the "custom" hint and, unless the touch hit another button, clicks the
     * first one so a preset stays selected. Otherwise the text is parsed as a whole number, "050"
     * giving "50" and non-numeric text giving "0", and shown again as prefix plus number. The
     * watcher strips the prefix, so the stored amount is unchanged. The keyboard is then hidden.
     */
    public final void dismissFocus(String custAmtText)
    {
        if (TextUtils.isEmpty(custAmtText))
        {
            setHintWithAccessibility(mContext.getString(R.string.transportation_custom));
            mCustAmtEditText.setHintTextColor(mContext.getResources().getColor(R.color.wallet_text_primary));
            mCustAmtEditText.setBackgroundResource(R.drawable.nfc_add_card_recharge_amount_normal_bg);
            if (!isOtherRechargeBtnClicked())
            {
                mButtonList.get(0).callOnClick();
            }
        }
        else
        {
            mIsClickOtherRechargeBtn = isOtherRechargeBtnClicked();
            int originalText = 0;
            try
            {
                originalText = Integer.parseInt(mCustAmtEditText.getText().toString());
            }
            catch (NumberFormatException e)
            {
                LogC.info(LOG_TAG, "dismissFocus input error format");
            }
            String original = String.valueOf(originalText);
            LogC.info(LOG_TAG, "dismissFocus isClickOtherRechargeBtn is " + mIsClickOtherRechargeBtn);
            // When the touch hit a preset, that button already holds the selection; otherwise
            // custom input stays selected.
            if (!mIsClickOtherRechargeBtn)
            {
                mSelectedMoney = mCustMoney;
            }
            else
            {
                mCustAmtEditText.setBackgroundResource(R.drawable.nfc_add_card_recharge_amount_normal_bg);
            }
            updateInputLengthFilter(original);

            int maxLength = original.length() + mAmountPrefix.length();
            setInputLength(maxLength);
            mCustAmtEditText.setText(mAmountPrefix + String.valueOf(original));
            setHintWithAccessibility(String.valueOf(original));

        }
        if (!(mContext.getSystemService("input_method") instanceof InputMethodManager))
        {
            return;
        }
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService("input_method");
        if (imm != null)
        {
            imm.hideSoftInputFromWindow(mCustAmtEditText.getWindowToken(), 0);
        }
    }

    /**
     * Replaces the field's accessibility delegate each time. When the hint equals the "custom"
     * label, screen readers get the separate edit-text label string instead.
     */
    public final void setHintWithAccessibility(final String hint)
    {
        mCustAmtEditText.setHint(hint);
        View.AccessibilityDelegate accessibilityDelegate = new View.AccessibilityDelegate()
        {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info)
            {
                super.onInitializeAccessibilityNodeInfo(host, info);
                String customLab = getHostContext(RechargeBtnManage.this).getString(R.string.transportation_custom);
                if (TextUtils.equals(customLab, hint))
                {
                    info.setText(getHostContext(RechargeBtnManage.this).getString(R.string.transportation_custom_edittext));
                }
            }
        };
        mCustAmtEditText.setAccessibilityDelegate(accessibilityDelegate);
    }

    /**
     * Clearing the text runs the watcher, then dismissFocus("") restores the hint and falls back
     * to the first button unless the touch hit another.
     */
    public void clearCustAmt()
    {
        mCustAmtEditText.setText("");
        mCustAmtEditText.setContentDescription("");
        dismissFocus("");
    }

    public void setClickListener(View.OnClickListener listener)
    {
        mClickListener = listener;
    }

    public final void notifyClick(View clickBtn)
    {
        if (mClickListener != null)
        {
            mClickListener.onClick(clickBtn);
        }
    }

    /**
     * Fires the first button's click, so the host listener and analytics run as for a tap.
     */
    public void selectFirstButton()
    {
        if (mButtonList != null)
        {
            mButtonList.get(0).callOnClick();
        }
    }

    /**
     * Width per child is screen width minus 8 dp per gap minus 60 dp, split evenly. Example at 3
     * px per dp on a 1080 px screen with three children: (1080 - 2 * 24 - 180) / 3 = 284 px. Zero
     * children returns before the division.
     */
    public final void setChildWidth(TwoColumnLinearLayout linearLayout, int childCount)
    {
        if (childCount == 0)
        {
            return;
        }

        linearLayout.setChildWSize((UiUtil.getScreenWidth(mContext)
            - UiUtil.convertDpToPx(mContext, 8.0F) * (childCount - 1) - UiUtil.convertDpToPx(mContext, 60.0F))
            / childCount);
    }

    /**
     * Sets the wrapper to screen width minus 32 dp. When getScreenStatus returns 1, every visible
     * button goes in one row, and one column is used when none are visible; otherwise the grid has
     * three columns.
     */
    public void layoutButtons()
    {
        int columnCount = 1;
        mRechargeBtnsLayout.setGridEnabled(true);
        ViewGroup.LayoutParams params = mRechargeBtnsLayout.getLayoutParams();
        params.width = UiUtil.getScreenWidth(mContext) - UiUtil.convertDpToPx(mContext, 32.0F);
        mRechargeBtnsLayout.setLayoutParams(params);

        if (com.huawei.wallet.customview.util.UiUtil.getScreenStatus(mContext) == 1)
        {
            int visibleBtnCount = 0;
            for (int i = 0; i < mButtonList.size(); ++i)
            {
                if (mButtonList.get(i).getVisibility() == View.VISIBLE)
                {
                    ++visibleBtnCount;
                }
            }

            setChildWidth(mRechargeBtnsLayout, visibleBtnCount);

            mRechargeBtnsLayout.setChildHSize(UiUtil.convertDpToPx(mContext, 43.0F));
            mRechargeBtnsLayout.setHorizontalMargin(UiUtil.convertDpToPx(mContext, 8.0F));
            mRechargeBtnsLayout.setVeticalMargin(UiUtil.convertDpToPx(mContext, 12.0F));

            mRechargeBtnsLayout.setColumn(
                visibleBtnCount != 0 ? visibleBtnCount : columnCount);
        }
        else
        {
            setChildWidth(mRechargeBtnsLayout, 3);
            mRechargeBtnsLayout.setChildHSize(UiUtil.convertDpToPx(mContext, 43.0F));
            mRechargeBtnsLayout.setHorizontalMargin(UiUtil.convertDpToPx(mContext, 8.0F));
            mRechargeBtnsLayout.setVeticalMargin(UiUtil.convertDpToPx(mContext, 12.0F));
            mRechargeBtnsLayout.setColumn(3);
        }
        mRechargeBtnsLayout.requestLayout();
    }

    /**
     * The margin comes from getHorizontalMargin, replacing the dimension read just before; the
     * wrapper gets new params of screen width minus 60 dp by 55 dp.
     */
    public void layoutCustAmtInput()
    {
        if (mRechargeBtnsLayout == null)
        {
            return;
        }

        int leftRightMargin = mContext.getResources()
            .getDimensionPixelOffset(R.dimen.wallet_dimens_element_horizontal_large);
        leftRightMargin = com.huawei.wallet.customview.util.UiUtil.getHorizontalMargin();
        int height = com.huawei.wallet.customview.util.UiUtil.dipToPx(mContext, 55.0F);
        int width = UiUtil.getScreenWidth(mContext) - UiUtil.convertDpToPx(mContext, 60.0F);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.setMargins(leftRightMargin, 0, leftRightMargin, 0);
        mRechargeBtnsLayout.setLayoutParams(layoutParams);
    }

    /**
     * Before amounts are loaded, or with a null or empty list, the coupons are only stored and
     * existing counts stay. Otherwise each tagged button counts coupons whose minimum payment,
     * after toCent, is at most its pay money: pay 5000 with thresholds 3000 and 10000 gives 1.
     */
    public void applyCoupons(List<ServiceCouponInfo> coupons)
    {
        if (!mMoneyInfoLoaded || coupons == null || coupons.isEmpty())
        {
            mCouponInfos = coupons;
            return;
        }

        mCouponApplied = true;
        mCouponInfos = coupons;

        for (Button button : mButtonList)
        {
            if (!(button.getTag() instanceof IssueMoney))
            {
                continue;
            }

            IssueMoney money = (IssueMoney) button.getTag();
            int applicableCount = 0;
            for (ServiceCouponInfo coupon : coupons)
            {
                if (money.getPayMoney() >= TransportMoneyUtil.getInstance().toCent(coupon.getMinPayment()))
                {
                    ++applicableCount;
                }
            }
            money.setCouponCount(applicableCount);
        }
    }

    /**
     * Runs from the text watcher while the field has focus. If the touch went to another button,
     * no error is reported; otherwise the listener gets the range result and the background
     * returns to normal when the amount is valid.
     */
    public final void showPromptView()
    {
        if (mIsClickOtherRechargeBtn)
        {
            LogC.info(LOG_TAG, "showPromptView, click other recharge btn.");
            if (mCustAmtTextChangedListener != null)
            {
                mCustAmtTextChangedListener.onCustAmtTextChanged(false);
            }
            return;
        }

        // 当选中自定义输入框时，自定义金额改变时，需判断自定义金额是否超出上限或低于下限
        if (mCustAmtTextChangedListener != null)
        {
            mCustAmtTextChangedListener.onCustAmtTextChanged(isCustAmtOutOfRange());
        }

        if (!isCustAmtOutOfRange())
        {
            setNormalBackground();
        }
    }

    /**
     * Once the number is as long as the maximum, the limit grows by the prefix length so prefix
     * plus number fits.
     */
    public final void updateInputLengthFilter(String original)
    {
        if (original.length() >= mMaxInputLength)
        {
            int maxLength = original.length() + mAmountPrefix.length();
            setInputLength(maxLength);
        }
    }

    /**
     * Replaces the whole filter array with this one length filter.
     */
    public final void setInputLength(int maxLength)
    {
        if (mCustAmtEditText != null)
        {
            InputFilter fArray[] = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(maxLength);
            mCustAmtEditText.setFilters(fArray);
        }
    }

    public void setOnCustAmtFocusChangeListener(OnCustAmtFocusChangedListener listener)
    {
        mCustAmtFocusChangedListener = listener;
    }

    public void setOnCustAmtTextChangeListener(OnCustAmtTextChangeListener listener)
    {
        mCustAmtTextChangedListener = listener;
    }

    /**
     * An empty list changes nothing. Otherwise amounts are tagged onto the first buttons in order,
     * at most five with custom input on, and in "OpenCard" they also fill the tier map. The first
     * amount is selected either way; the click fires only without skipAutoSelect and runs while
     * the buttons are still hidden, before refreshButtons shows them.
     */
    public void attachMoneyInfo(List<IssueMoney> issueMoneyList)
    {
        if (ListUtils.isEmpty(issueMoneyList))
        {
            return;
        }
        mMoneyInfoLoaded = true;
        mCouponApplied = false;
        mOpenCardMoneyMap.clear();
        mMoneySize = issueMoneyList.size();
        if (mCanCustAmt && MAX_BUTTON_COUNT == mMoneySize)
        {
            LogC.info(LOG_TAG, "attachMoneyInfo, moneySize is modified");
            mMoneySize = MAX_BUTTON_COUNT - DEFAULT_SIZE_FLAG;
        }

        int buttonCount = Math.min(mMoneySize, mButtonList.size());
        for (int i = 0; i < mButtonList.size(); ++i)
        {
            mButtonList.get(i).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            mButtonList.get(i).setVisibility(View.GONE);
            if (i < buttonCount)
            {
                IssueMoney money = issueMoneyList.get(i);
                // -1 marks the coupon count as not yet worked out for this list.
                money.setCouponCount(-1);
                mButtonList.get(i).setTag(money);
                if ("OpenCard".equals(mBizType))
                {
                    mOpenCardMoneyMap.put(money.getRechargeMoney(), money);
                }
            }
        }
        mSelectedMoney = issueMoneyList.get(0);
        if ("OpenCard".equals(mBizType))
        {
            mOpenCardIssueMoney = issueMoneyList.get(0);
        }
        if (!skipAutoSelect)
        {
            mButtonList.get(0).callOnClick();
        }
        layoutButtons();
        refreshButtons();

        // Coupons that arrived before the amounts were stored by applyCoupons and are counted now.
        // Each new money list is counted again with the stored ones.
        if (!mCouponApplied)
        {
            applyCoupons(mCouponInfos);
        }
    }

    /**
     * Checks against all six ids, including a button removed from mButtonList.
     */
    public boolean isRechargeButtonId(int id)
    {
        List<Integer> buttonIds = Arrays.asList(R.id.buscard_recharge_amount_1, R.id.buscard_recharge_amount_2,
            R.id.buscard_recharge_amount_3, R.id.buscard_recharge_amount_4, R.id.buscard_recharge_amount_5,
            R.id.buscard_recharge_amount_6);

        return buttonIds.contains(id);
    }

    /**
     * Each tap selects the button, passes the click to the host listener and reports an analytics
     * event with the business type as source.
     */
    public class LocalClickListener implements View.OnClickListener
    {
        private LocalClickListener()
        {
        }

        @Override
        @HAInstrumented
        public void onClick(View v)
        {
            LogC.info(LOG_TAG, "LocalClickListener, onClick.");
            selectButtonById(RechargeBtnManage.this, v.getId());
            notifyClickListener(RechargeBtnManage.this, v);

            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("userOperType", "Recharge Buttons ViewClick");
            map.put("source", getBizType(RechargeBtnManage.this));
            NfcHianalyticsUtil.reportEventWithCommonFields(getHostContext(RechargeBtnManage.this),
                "Transportation_Function_Recharge_TransportationCardDetail_Recharge",
                mProductCode, map);

            ViewClickInstrumentation.clickOnView(v);
        }
    }

    public class LocalTextWatcher implements TextWatcher
    {
        private LocalTextWatcher()
        {
        }

        /**
         * Strips the prefix, updates the length limit and stores the amount in cents on
         * mCustMoney. In "OpenCard" the pay money adds the tier's issue fee: 6000 cents in a tier
         * with fee 2000 pays 8000. Other types pay the recharge amount. The prompt runs only while
         * focused, so dismissFocus rewriting the text after focus loss triggers none.
         */
        @Override
        public void afterTextChanged(Editable editable)
        {
            String custAmtText = editable.toString();
            if (!TextUtils.isEmpty(custAmtText) && custAmtText.contains(getAmountPrefix(RechargeBtnManage.this)))
            {
                custAmtText = custAmtText.substring(getAmountPrefix(RechargeBtnManage.this).length());
            }
            callSetEditTxtInputLength(RechargeBtnManage.this, custAmtText);

            int custRechargeMoney = TransportMoneyUtil.getInstance().parseToCent(custAmtText);
            getCustMoney(RechargeBtnManage.this).setRechargeMoney(custRechargeMoney);

            if ("OpenCard".equals(getBizType(RechargeBtnManage.this)))
            {
                IssueMoney money = getMoneyForAmount(RechargeBtnManage.this, custRechargeMoney);
                if (money != null)
                {
                    int issueMoney = money.getIssueMoney();
                    int issueStdMoney = money.getIssueStdMoney();

                    getCustMoney(RechargeBtnManage.this).setIssueMoney(issueMoney);
                    getCustMoney(RechargeBtnManage.this).setIssueStdMoney(issueStdMoney);
                    getCustMoney(RechargeBtnManage.this).setPayMoney(custRechargeMoney + issueMoney);
                }
            }
            else
            {
                getCustMoney(RechargeBtnManage.this).setPayMoney(custRechargeMoney);
            }

            if (getCustAmtEditText(RechargeBtnManage.this).isFocused())
            {
                notifyCustAmtChanged(RechargeBtnManage.this);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {}
    }

    /**
     * Told of each focus change with whether the touch went to a preset button and whether the
     * custom amount is out of range.
     */
    public interface OnCustAmtFocusChangedListener
    {
        void onCustAmtFocusChanged(boolean hasFocus, boolean isClickOtherRecharge, boolean isCustAmtOutOfRange);
    }

    /**
     * Told whether the custom amount should be shown as an error; false whenever a preset button
     * takes the selection.
     */
    public interface OnCustAmtTextChangeListener
    {
        void onCustAmtTextChanged(boolean isCustAmtOutOfRange);
    }

    /**
     * Receives the recommendation reply for the manager passed in. Only the first result item is
     * parsed, and only the first non-empty reply is used, because later ones find operations
     * already filled.
     */
    public static class ServiceCardHandler extends WeakHandler<RechargeBtnManage>
    {
        /**
         * Free slot count copied from the manager when the request was made.
         */
        public int remaining;
        public List<RechargeOperation> operations = new ArrayList<>();

        public ServiceCardHandler(RechargeBtnManage cardManage)
        {
            super(cardManage);
        }

        @Override
        public void onMessage(RechargeBtnManage cardManage, @NonNull Message msg)
        {
            LogC.debug(LOG_TAG, "dealHandleMessage = " + msg.what);
            if (!(msg.obj instanceof List))
            {
                return;
            }
            List result = (List) msg.obj;
            if (ListUtils.isEmpty(result))
            {
                return;
            }

            List<RechargeOperation> operationList = RecommendGoodsUtil.parseOperations(
                BANNER_SCENE_ID, result.subList(0, DEFAULT_SIZE_FLAG), RechargeOperation.class);
            if (ListUtils.isEmpty(operationList))
            {
                LogC.warn(LOG_TAG, "dealHandleMessage, requestRechargeBusiness Success, but result is null or is empty", false);
                return;
            }

            if (operations != null && operations.isEmpty())
            {
                operations.addAll(operationList);
                callCheckServiceCardList(cardManage, operations, remaining);
            }
        }

        public void setRemaining(int remainingPosition)
        {
            remaining = remainingPosition;
        }
    }

    /**
     * Orders keys from largest to smallest: compare(5000, 2000) gives -3000, so 5000 comes first.
     */
    public static class IssueMoneyComparator implements Comparator<Integer>, Serializable
    {
        private static final long serialVersionUID = 1L;

        private IssueMoneyComparator()
        {
        }

        @Override
        public int compare(Integer p1, Integer p2)
        {
            return p2 - p1;
        }
    }

    /**
     * Returns true, so no tile is added, when there is no wrapper, no code, or the free slot count
     * is outside 1 to 5. Otherwise it looks for a child whose String tag equals the code; amount
     * buttons carry IssueMoney tags and never match.
     */
    public boolean isOperationShown(String operationHashCode)
    {
        if (mRechargeBtnsLayout == null || operationHashCode == null
            || mRemainingPosition < DEFAULT_SIZE_FLAG || mRemainingPosition >= MAX_BUTTON_COUNT)
        {
            return true;
        }
        int childCount = mRechargeBtnsLayout.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            Object tagObj = mRechargeBtnsLayout.getChildAt(i).getTag();
            if (tagObj instanceof String && TextUtils.equals(operationHashCode, (String) tagObj))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The slot check does not change inside the loop, so it either stops before any tile or never.
     * Each operation is tagged with its hash code so it is not added twice, gets an exposure
     * report, three images and a click handler.
     */
    public final void createOperationButtons(int count, List<RechargeOperation> operations)
    {
        for (int i = 0; i < count; i++)
        {
            if (mRemainingPosition < DEFAULT_SIZE_FLAG || mRemainingPosition == MAX_BUTTON_COUNT)
            {
                LogC.info(LOG_TAG, "createRechargeOperationButtons, no remaining position");
                return;
            }

            final RechargeOperation operation = operations.get(i);
            if (isOperationShown(String.valueOf(operation.hashCode())))
            {
                continue;
            }

            View recommendItemView = LayoutInflater.from(mContext).inflate(R.layout.item_recharge_level, null);
            RecommendGoodsReportUtil.bindExposure(recommendItemView, operation);
            recommendItemView.setTag(String.valueOf(operation.hashCode()));
            RoundCornersImageView ivHeader = recommendItemView.findViewById(R.id.img_recharge_level_bg);
            RoundCornersImageView ivDetails = recommendItemView.findViewById(R.id.img_recharge_level_title);
            RoundCornersImageView ivOperation = recommendItemView.findViewById(R.id.img_recharge_level_right);

            recommendItemView.setContentDescription(operation.getJumpTitle());

            // 背景图
            String bgPicUrl = ThemeUtil.isDarkMode(mContext)
                ? operation.getDarkBgPicUrl() : operation.getBgPicUrl();
            if (TextUtils.isEmpty(bgPicUrl))
            {
                bgPicUrl = operation.getBgPicUrl();
            }
            loadImage(ivHeader, bgPicUrl);

            // 标题
            String titlePicUrl = ThemeUtil.isDarkMode(mContext)
                ? operation.getDarkTitlePicUrl() : operation.getTitlePicUrl();
            if (TextUtils.isEmpty(titlePicUrl))
            {
                titlePicUrl = operation.getTitlePicUrl();
            }
            loadImage(ivDetails, titlePicUrl);

            // 右侧图
            String picUrl = ThemeUtil.isDarkMode(mContext)
                ? operation.getDarkPicUrl() : operation.getPicUrl();
            if (TextUtils.isEmpty(picUrl))
            {
                picUrl = operation.getPicUrl();
            }
            loadImage(ivOperation, picUrl);

            mRechargeBtnsLayout.addView(recommendItemView);
            recommendItemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @HAInstrumented
                public void onClick(View view)
                {
                    handleOperationClick(RechargeBtnManage.this, view, operation);
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    /**
     * Empty URLs are logged and skipped. URLs containing ".gif" go to Glide as animated images;
     * others go to WalletImageLoader. Both use 8 dp rounded corners and full disk caching.
     */
    public final void loadImage(ImageView imageView, String url)
    {
        if (TextUtils.isEmpty(url))
        {
            LogC.error(LOG_TAG, "loadImage url is null");
            return;
        }

        int radius = DensityUtil.dp2px(mContext, 8.0F);
        RoundedCorners roundedCorners = new RoundedCorners(radius);
        RequestOptions requestOptionsPH = new RequestOptions().placeholder(
            DcepSwipeCardViewUtil.getPlaceholder());
        RequestOptions requestOptionsRadius = RequestOptions.bitmapTransform(roundedCorners)
            .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (url.contains(".gif"))
        {
            Glide.with(mContext)
                .asGif()
                .load(url)
                .apply(requestOptionsRadius)
                .into(imageView);
        }
        else
        {
            WalletImageLoader.load(new WalletImageRequest(LOG_TAG,
                mContext, imageView).setUrl(url).setRequestOptions(requestOptionsRadius));
        }
    }

    // Other names the recharge screens call the members above by.

    public IssueMoney getCurrentMoney()
    {
        return getSelectedMoney();
    }

    /**
     * Returns whatever is selected, which is the custom amount only while isCustMoneySelected is
     * true.
     */
    public IssueMoney getCustomIssueMoney()
    {
        return getSelectedMoney();
    }

    /**
     * Same as updateCustAmtConfig, including the removed sixth button and the banner check for
     * "Recharge".
     */
    public void setParam(String prefix, boolean canCustAmt, String minAmount, String maxAmount)
    {
        updateCustAmtConfig(prefix, canCustAmt, minAmount, maxAmount);
    }

    public void setCustAmt(String prefix, boolean canCustAmt, String minAmount, String maxAmount)
    {
        updateCustAmtConfig(prefix, canCustAmt, minAmount, maxAmount);
    }

    /**
     * Recomputes grid sizes only; it does not change which buttons are visible.
     */
    public void refreshLayout()
    {
        layoutButtons();
    }

    public void adapteRechargeBtnLayout()
    {
        layoutButtons();
    }

    public FontEditText getCustAmtInput()
    {
        return getCustAmtInputView();
    }

    public FontEditText getCustomAmountView()
    {
        return getCustAmtInputView();
    }

    public List<Button> getAmountButtons()
    {
        return getButtonList();
    }

    public List<Button> getRechargeButtons()
    {
        return getButtonList();
    }

    /**
     * Same as applyCoupons: stored only, if amounts are not attached yet.
     */
    public void attachCouponInfo(List<ServiceCouponInfo> coupons)
    {
        applyCoupons(coupons);
    }

    public void setOnAmountClickListener(View.OnClickListener listener)
    {
        setClickListener(listener);
    }

    public boolean isSelectCustomAmount()
    {
        return isCustMoneySelected();
    }

    public boolean isSelectCustAmt()
    {
        return isCustMoneySelected();
    }

    public boolean isCustomAmountSelected()
    {
        return isCustMoneySelected();
    }

    public boolean isMoneyButton(int id)
    {
        return isRechargeButtonId(id);
    }

    public boolean isAmountButton(int id)
    {
        return isRechargeButtonId(id);
    }

    /**
     * Must be called with each touch before the custom field loses focus, or the hit test uses an
     * older event.
     */
    public void handleTouchEvent(MotionEvent event)
    {
        setTouchEvent(event);
    }

    public void showCustAmtError()
    {
        setErrorBackground();
    }
}
