/*
 * Shows up to two bank payment options for a transit-card payment, filled from a payment list that
 * a HuaweiPayViewManager delivers through the QueryHwPayPaymentTypeCallback methods. Each delivery
 * is moved to the UI thread and filtered to available BankFastPayment and NewBankCard entries. It
 * is then optionally reordered so payments matching the current service coupon come first,
 * rendered into the first and second slots, and handed on to the callback set by setData. View
 * tags carry the shared state: slot views hold their SupportPaymentType, coupon containers hold
 * whether a coupon matched, and promotion labels hold link URLs. setData must be called before
 * results arrive, and the view must be registered with a manager through setHwPayManagerNListener
 * or setHwPayManagerCallback.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryHwPayPaymentTypeCallback;
import com.huawei.nfc.carrera.server.card.model.PayChannelInfo;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.petalpayprepaysdk.entity.SupportPaymentType;
import com.huawei.petalpayprepaysdk.entity.promotion.CouponInfo;
import com.huawei.petalpayprepaysdk.entity.promotion.RecMktInfo;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.multilang.MultiLangOperate;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RedPoint;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.SwitchLabel;
import com.huawei.wallet.transportationcard.function.sp.TransportPreferences;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华为支付的UI控件
 */
public class HuaweiPayView extends HwAdvancedCardView implements View.OnClickListener,
                                                       QueryHwPayPaymentTypeCallback {

    public static final String LOG_TAG = "HuaweiPayView";

    /**
     * Card tag value for which setUnionPayIcon shows the cloud-flash icon on a slot.
     */
    public static final String UNION_PAY_BIND_TAG = "UNION_PAY_BIND";

    public static final String HUAWEI_CARD_TYPE = "HUAWEI_CARD";

    /**
     * Upper bound on how many leading payments applyRecMktInfo looks at, matching the two slots
     * this view can show.
     */
    public static final int DEFAULT_PAYMENT_COUNT = 2;

    /**
     * 点击事件
     */
    public View.OnClickListener clickListener;
    /**
     * Receives clicks on the switch-card entry after the red point is cleared and a default
     * selection is made; set by setHwPayManagerNListener.
     */
    public View.OnClickListener cutCardListener;

    /**
     * 回调接口
     */
    public QueryHwPayPaymentTypeCallback payCallback;
    public Context context;
    /**
     * Source of payment results; this view registers itself as its callback and reads its benefit
     * map in applyRecMktInfo.
     */
    public HuaweiPayViewManager payViewManager;
    /**
     * Supplies the title tag used by updateTitle; when null, the title tag view is left as it is.
     */
    public PayChannelInfo payChannelInfo;
    /**
     * 优惠信息
     */
    public ServiceCouponInfo couponInfo;
    public View paymentView;
    public TextView titleTagView;
    /**
     * First slot; its tag holds the SupportPaymentType shown there, or null after
     * setDefaultPaymentView, and selectPaymentView only acts on a tagged slot.
     */
    public View defaultView;
    /**
     * 标题
     */
    public TextView defaultTitle;
    /**
     * 云闪付标志
     */
    public ImageView cloudFlash;
    /**
     * 营销活动view
     */
    public View couponView;
    /**
     * 促销信息
     */
    public TextView couponLabel;
    /**
     * 促销优惠详情
     */
    public TextView couponContent;
    /**
     * 第一个支付方式选项
     */
    public RadioButton defaultRadio;
    public ImageView itemDivider;
    /**
     * Second slot, tagged like defaultView and hidden when only one payment or none is shown.
     */
    public View bankcardView;
    public TextView bankcardTitle;
    public ImageView cloudFlash2;
    /**
     * Second slot's benefit container; its tag, like couponView's, is Boolean true when the slot's
     * payment matched the service coupon, false when it did not, and null when no coupon was set,
     * and isSecondPaymentSelected reads both tags.
     */
    public View couponView2;
    public TextView couponLabel2;
    public TextView couponContent2;
    /**
     * 卡片选项
     */
    public RadioButton bankcardRadio;
    /**
     * 切卡入口
     */
    public LinearLayout cutCardLayout;
    public TextView cutCardMessage;
    /**
     * Red-point badge on the switch-card entry, shown by setRedPoint and hidden once the entry is
     * clicked.
     */
    public TextView redPointText;

    /**
     * 是否营销值变更，默认未更新
     */
    public boolean couponChanged = false;
    /**
     * 第一、第二个支付方式对应的权益
     */
    public HashMap<String, List<RecMktInfo>> recMktInfoMap = new HashMap<String, List<RecMktInfo>>();

    /**
     * Set by selectPaymentView when it attached a synthesized coupon benefit to the selected
     * payment, and cleared by applyRecMktInfo on the next load, which then copies the manager's
     * benefits onto the first two payments.
     */
    public boolean recMktInfoPending = false;

    /**
     * Payment behind the last selected slot; null after an empty or failed load.
     */
    public SupportPaymentType selectedPayment;

    /**
     * 子view-根据服务端配置和权益信息进行展示和隐藏
     *
     * @param context context
     */
    public HuaweiPayView(Context context) {
        super(context);
        this.context = context;
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflates the layout into this card so initViews can find its children; the other two
        // constructors repeat the same steps.
        layoutInflater.inflate(R.layout.view_pay_huawei, this);
        initViews();
    }

    public HuaweiPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.view_pay_huawei, this);
        initViews();
    }

    public HuaweiPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.view_pay_huawei, this);
        initViews();
    }

    private void initViews() {
        // Turns off the card's press animation and sets top padding and corner radius from
        // dimension resources before the children are looked up.
        setClickAnimationEnable(false);
        int paddingTop = context.getResources().getDimensionPixelOffset(R.dimen.margin_s);
        setContentPadding(0, paddingTop, 0, 0);
        setRadius(context.getResources().getDimensionPixelOffset(R.dimen.common_margin_16dp));
        paymentView = findViewById(R.id.hwpay_view);
        titleTagView = (TextView) findViewById(R.id.hwpay_title_tag);
        // 第一个支付方式
        defaultView = findViewById(R.id.hwpay_default_view);
        defaultTitle = (TextView) findViewById(R.id.hwpay_default_title);
        cloudFlash = (ImageView) findViewById(R.id.hwpay_cloud_flash);
        couponView = findViewById(R.id.hwpay_coupon_view);
        couponLabel = (TextView) findViewById(R.id.hwpay_coupon_label);
        couponContent = (TextView) findViewById(R.id.hwpay_coupon_content);
        defaultRadio = (RadioButton) findViewById(R.id.button_huawei1);
        // 第二个支付方式
        itemDivider = (ImageView) findViewById(R.id.hwpay_item_divider);
        bankcardView = findViewById(R.id.hwpay_bankcard_view);
        bankcardTitle = (TextView) findViewById(R.id.hwpay_bankcard_title);
        cloudFlash2 = (ImageView) findViewById(R.id.hwpay_cloud_flash2);
        couponView2 = findViewById(R.id.hwpay_coupon_view2);
        couponLabel2 = (TextView) findViewById(R.id.hwpay_coupon_label2);
        couponContent2 = (TextView) findViewById(R.id.hwpay_coupon_content2);

        bankcardRadio = (RadioButton) findViewById(R.id.button_huawei2);
        cutCardLayout = findViewById(R.id.cut_card_view);
        cutCardMessage = findViewById(R.id.cut_card_message);
        redPointText = (TextView) findViewById(R.id.text_message_red_point);

        // Listeners are bound only after the views above are found, since bindClickListeners uses
        // them.
        bindClickListeners();
    }

    /**
     * @param isChecked isChecked
     */
    public void setChecked(boolean isChecked) {
        // A hidden view ignores the call, so its radios keep their state.
        if (getVisibility() != VISIBLE) {
            return;
        }
        // 关闭两个选项
        if (!isChecked) {
            defaultRadio.setChecked(false);
            bankcardRadio.setChecked(false);
            return;
        }

        // 打开其中一个选项
        if (isSecondPaymentSelected()) {
            defaultRadio.setChecked(false);
            bankcardRadio.setChecked(true);
            selectPaymentView(bankcardView, false);
        }
        else {
            defaultRadio.setChecked(true);
            bankcardRadio.setChecked(false);
            selectPaymentView(defaultView, true);
        }
    }

    /**
     * @param isChecked isChecked
     * @param bankCardCheck bankCardCheck
     */
    public void setChecked(boolean isChecked, boolean bankCardCheck) {
        // Unlike the one-argument form, this only sets the radios and leaves selectedPayment
        // unchanged; isChecked wins over bankCardCheck, and both false clears both radios.
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (isChecked) {
            defaultRadio.setChecked(true);
            bankcardRadio.setChecked(false);
            return;
        }
        if (bankCardCheck) {
            defaultRadio.setChecked(false);
            bankcardRadio.setChecked(true);
            return;
        }
        defaultRadio.setChecked(false);
        bankcardRadio.setChecked(false);
        return;
    }

    /**
     * @return boolean
     */
    public boolean isChecked() {
        // A hidden view reports unchecked whatever its radio states are.
        if (getVisibility() != VISIBLE) {
            return false;
        }
        if (defaultRadio.isChecked() || bankcardRadio.isChecked()) {
            return true;
        }
        return false;
    }

    /**
     * @param onClickListener onClickListener
     * @param callback callback
     * @param payChannelInfo payChannelInfo
     */
    public void setData(View.OnClickListener onClickListener,
        QueryHwPayPaymentTypeCallback callback, PayChannelInfo payChannelInfo) {
        // Only stores the references; payCallback must be set before a result arrives, because
        // handlePaymentResult drops results while it is null.
        clickListener = onClickListener;
        payCallback = callback;
        this.payChannelInfo = payChannelInfo;
    }

    /**
     * @param couponInfo couponInfo
     */
    public void setHwPayCouponInfo(ServiceCouponInfo couponInfo) {
        // couponChanged becomes true when a coupon appears or disappears, or when both old and new
        // are set and their coupon ids differ; for example old id A and new id A gives false, old
        // A and new null gives true, and old null and new null gives false.
        if (this.couponInfo == null) {
            couponChanged = couponInfo == null ? false : true;
        }
        else {
            if (couponInfo == null) {
                couponChanged = true;
            }
            else {
                couponChanged =
                    TextUtils.equals(this.couponInfo.getCouponId(), couponInfo.getCouponId())
                    ? false : true;
            }
        }
        this.couponInfo = couponInfo;
    }

    /**
     * 优惠信息变更时重新查询支付方式
     *
     * @param payViewManager payViewManager
     */
    public void setHwPayManagerCallback(HuaweiPayViewManager payViewManager) {
        // Without a coupon change nothing is re-registered, so the previous registration stays.
        if (!couponChanged) {
            return;
        }
        // An already set manager is kept and the argument is then not used; only the stored
        // manager gets this view as its callback.
        if (this.payViewManager == null) {
            this.payViewManager = payViewManager;
        }
        this.payViewManager.setCallback(this);
    }

    /**
     * @param payViewManager payViewManager
     * @param listener listener
     */
    public void setHwPayManagerNListener(HuaweiPayViewManager payViewManager,
        View.OnClickListener listener) {
        // Both arguments are required; with either missing nothing is stored and the view stays
        // unregistered.
        if (payViewManager == null || listener == null) {
            LogC.e(LOG_TAG, "init failed,params error");
            return;
        }
        cutCardListener = listener;
        this.payViewManager = payViewManager;
        payViewManager.setCallback(this);
    }

    /**
     * @return SupportPaymentType
     */
    public SupportPaymentType getSelectedPayment() {
        return selectedPayment;
    }

    @Override
    public void onPaymentTypeError(final int errorCode, final String errorMsg) {
        // Results may arrive off the UI thread, so view updates and callback forwarding are posted
        // to it.
        UIUtil.runOnUiThread(() -> {
            notifyError(errorCode, errorMsg);
        });
    }

    @Override
    public void onPaymentTypesLoaded(final int errorCode,
        final List<SupportPaymentType> paymentList, final SwitchLabel switchLabel) {
        UIUtil.runOnUiThread(() -> handlePaymentResult(paymentList, errorCode, switchLabel));
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id for the card, the two slots and the switch-card entry, and by
        // identity for the two promotion labels, whose tags carry link URLs set in
        // setPromotionView.
        int vID = v.getId();
        if (vID == R.id.hwpay_view) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
            return;
        }
        if (vID == R.id.hwpay_default_view) {
            // A slot click records the slot's payment as selected before the outer listener runs,
            // so the listener can read getSelectedPayment; the radios are not changed here.
            selectPaymentView(v, true);
            if (clickListener != null) {
                clickListener.onClick(v);
            }
            return;
        }
        if (vID == R.id.hwpay_bankcard_view) {
            selectPaymentView(v, false);
            if (clickListener != null) {
                clickListener.onClick(v);
            }
            return;
        }
        // 点击了切卡入口：清除红点，未选中时选中第一个支付方式
        if (vID == R.id.cut_card_view) {
            // The click time is stored in the same pattern setRedPoint compares, so setRedPoint no
            // longer shows the badge for a window that contains this click time.
            if (redPointText.getVisibility() == VISIBLE) {
                String time = TransportDateUtil.formatTime(System.currentTimeMillis(),
                        "yyyy-MM-dd'T'HH:mm:ss");
                TransportPreferences.getInstance(context)
                        .putString("hwpayment_red_point_click_time", time);
                redPointText.setVisibility(GONE);
            }
            // If neither radio is checked and the first slot has a payment, it becomes the
            // selected payment before the switch-card listener runs.
            if (!isChecked() && defaultView.getTag() instanceof SupportPaymentType) {
                selectPaymentView(defaultView, true);
            }
            if (cutCardListener != null) {
                cutCardListener.onClick(v);
            }

            return;
        }

        if (vID == R.id.hwpay_coupon_content) {
            // Only a String tag is treated as a URL to open; any other tag is ignored.
            if (couponContent.getTag() instanceof String) {
                TransportJumpUtil.jumpToUrl(context, (String) couponContent.getTag(), "");
            }
            return;
        }
        // Promotion labels are matched by identity; setPromotionView gives them this listener and
        // a link tag only when a detail link exists.
        if (v == couponLabel || v == couponLabel2) {
            if (v.getTag() instanceof String) {
                TransportJumpUtil.jumpToUrl(context, (String) v.getTag(), "");
            }
            return;
        }
        if (vID == R.id.hwpay_coupon_content2) {
            if (couponContent2.getTag() instanceof String) {
                TransportJumpUtil.jumpToUrl(context, (String) couponContent2.getTag(), "");
            }
            return;

        }

    }

    public final void notifyError(int errorCode, String errorMsg) {
        // Errors only pass through to payCallback; the slots keep whatever they last showed.
        if (payCallback != null) {
            payCallback.onPaymentTypeError(errorCode, errorMsg);
        }
    }

    public final void handlePaymentResult(List<SupportPaymentType> paymentList,
        int errorCode, SwitchLabel switchLabel) {
        // With no callback the result is dropped and the slots are not redrawn.
        if (payCallback == null) {
            LogC.info("HuaweiPayView", "resultCallback is null");
            return;
        }
        // Filtering and reordering change the received list in place, so the list passed to
        // payCallback is the filtered, reordered one.
        removeUnavailablePayments(paymentList);

        // An empty list after filtering shows the no-card state and reports null instead of the
        // list.
        if (ListUtils.isEmpty(paymentList)) {
            LogC.info("HuaweiPayView", "get paymentList failed errorCode = " + errorCode);
            setDefaultPaymentView(switchLabel);
            payCallback.onPaymentTypesLoaded(errorCode, null, switchLabel);
            return;
        }

        reorderCouponPayments(paymentList);
        LogC.info("HuaweiPayView", "get paymentList success " + paymentList.size());

        // A JSONException from promotion parsing in setPromotionView falls back to the no-card
        // state and reports null, like an empty list.
        try {
            updatePaymentViews(paymentList, switchLabel);
            payCallback.onPaymentTypesLoaded(errorCode, paymentList, switchLabel);
        }
        catch (JSONException e) {
            LogC.info("HuaweiPayView", "initHwPayInfo JSONException");
            setDefaultPaymentView(switchLabel);
            payCallback.onPaymentTypesLoaded(errorCode, null, switchLabel);
        }
    }

    private void setDefaultPaymentView(SwitchLabel switchLabel) {
        // Clears both slot tags and selectedPayment so selectPaymentView and slot clicks select
        // nothing until new payments are rendered.
        setCutCardView(switchLabel);
        defaultTitle.setText(context.getString(R.string.transportation_hwpay_nocard_text));
        itemDivider.setVisibility(GONE);
        bankcardView.setVisibility(GONE);
        cloudFlash.setVisibility(GONE);
        defaultView.setTag(null);
        bankcardView.setTag(null);
        selectedPayment = null;
        couponView.setVisibility(GONE);
    }

    public final void updatePaymentViews(List<SupportPaymentType> paymentList,
        SwitchLabel switchLabel) throws JSONException {
        // Order is title, then switch-card entry, then slots; a JSONException from the slots
        // leaves the first two steps already applied.
        updateTitle();
        setCutCardView(switchLabel);
        setPaymentView(paymentList);
    }

    /**
     * 单个支付方式只显示第一项，否则显示前两项并选中其中一项
     *
     * @param paymentList 支付方式列表
     * @throws JSONException JSONException
     */
    private void setPaymentView(List<SupportPaymentType> paymentList) throws JSONException {
        // Coupon entries from the previous render are dropped first, and manager benefits are
        // applied before rendering so setRecMktView sees them.
        recMktInfoMap.clear();
        applyRecMktInfo(paymentList);
        // A single payment fills only the first slot and is selected.
        if (paymentList.size() == 1) {
            setFirstPaymentView(paymentList.get(0), true);
            selectPaymentView(defaultView, true);
            return;
        }
        setFirstPaymentView(paymentList.get(0), false);
        setSecondPaymentView(paymentList.get(1));
        // With two or more payments only the first two are shown; the second is selected only when
        // it alone matched the coupon.
        if (isSecondPaymentSelected()) {
            selectPaymentView(bankcardView, false);
            return;
        }
        selectPaymentView(defaultView, true);
    }

    public final void reorderCouponPayments(List<SupportPaymentType> paymentList) {
        // Reordering applies only with a service coupon and at least three payments, and only when
        // neither of the first two already matches it.
        if (couponInfo == null) {
            return;
        }

        if (paymentList.size() < 3) {
            return;
        }

        CouponInfo first = findMatchingCoupon(paymentList.get(0).getCouponInfo());
        CouponInfo second = findMatchingCoupon(paymentList.get(1).getCouponInfo());
        if (first != null || second != null) {
            return;
        }

        // Moves up to two matching payments, kept in their order, to the front; for example [A, B,
        // C, D] with C and D matching becomes [C, D, A, B], and with only D matching becomes [D,
        // A, B, C].
        List<SupportPaymentType> couponPayments = new ArrayList<>();
        for (Iterator<SupportPaymentType> iterator = paymentList.iterator();
            iterator.hasNext();) {
            SupportPaymentType payment = iterator.next();
            CouponInfo match = findMatchingCoupon(payment.getCouponInfo());
            if (match != null) {
                couponPayments.add(payment);
                iterator.remove();
            }
            // Checked after each element, so scanning stops once two matches are collected.
            if (couponPayments.size() >= 2) {
                break;
            }
        }
        paymentList.addAll(0, couponPayments);
    }

    public final void removeUnavailablePayments(List<SupportPaymentType> paymentList) {
        if (ListUtils.isEmpty(paymentList)) {
            return;
        }

        // Keeps only available payments whose customer pay type is BankFastPayment or NewBankCard;
        // every other entry is removed from the list.
        for (Iterator<SupportPaymentType> iterator = paymentList.iterator(); iterator.hasNext();) {
            SupportPaymentType payment = iterator.next();
            boolean isSupportedType =
                "BankFastPayment".equals(payment.getCustPayType())
                    || "NewBankCard".equals(payment.getCustPayType());
            if (!isSupportedType || !payment.isAvailable()) {
                iterator.remove();
            }
        }
    }

    public final void applyRecMktInfo(List<SupportPaymentType> paymentList) {
        // Runs only while the pending flag is on and a manager is known; otherwise payments keep
        // the benefits they arrived with.
        if (!recMktInfoPending || payViewManager == null) {
            return;
        }

        int supportCount = Math.min(paymentList.size(), DEFAULT_PAYMENT_COUNT);
        for (int i = 0; i < supportCount; i++) {
            SupportPaymentType payment = paymentList.get(i);
            // The manager's map is looked up with the payment object as key; a missing or empty
            // entry leaves that payment's benefits as they are.
            List<RecMktInfo> recInfo = payViewManager.getRecMktInfoMap().get(payment);
            if (!ListUtils.isEmpty(recInfo)) {
                payment.setRecMktInfo(recInfo);
            }
        }
        // Cleared even when no entry was found, so the manager's benefits are applied once per
        // pending selection.
        recMktInfoPending = false;
    }

    public final CouponInfo findMatchingCoupon(List<CouponInfo> couponInfos) {
        // Compares the service coupon's id with each candidate's coupon number and returns the
        // first match; null when either side is missing or nothing matches.
        if (ListUtils.isEmpty(couponInfos) || couponInfo == null) {
            return null;
        }
        for (CouponInfo couponInfo : couponInfos) {
            // The loop variable shadows the field, so the service coupon is reached through this.
            if (TextUtils.equals(this.couponInfo.getCouponId(), couponInfo.getCouponNo())) {
                return couponInfo;
            }
        }
        return null;
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {

        // Promotion labels get their listener later in setPromotionView, only when they carry a
        // link.
        paymentView.setOnClickListener(this);
        defaultView.setOnClickListener(this);
        bankcardView.setOnClickListener(this);
        cutCardLayout.setOnClickListener(this);

    }

    /**
     * 设置第一个支付方式，单卡时隐藏分隔线和第二个支付方式
     *
     * @param payment 默认的卡
     * @param singleCard 是否单卡
     * @throws JSONException JSONException
     */
    public final void setFirstPaymentView(SupportPaymentType payment, boolean singleCard)
        throws JSONException {
        // The tag makes this slot selectable by selectPaymentView and readable by the switch-card
        // click handler.
        defaultView.setVisibility(VISIBLE);
        defaultView.setTag(payment);
        if (singleCard) {
            // 单卡场景不显示中间的横条，也不显示第二个卡
            itemDivider.setVisibility(GONE);
            bankcardView.setVisibility(GONE);
        }
        // 设置标题&云闪付标志
        defaultTitle.setText(payment.getShowMsg());
        setUnionPayIcon(payment, cloudFlash);

        // With a service coupon, the slot shows the matched coupon, or setCouponPaymentView falls
        // back to the payment's benefits.
        if (couponInfo != null) {
            setCouponPaymentView(true, payment, couponView, couponLabel, couponContent);
            return;
        }
        // 设置下权益
        couponView.setTag(null);
        // Together with the line above, clearing both coupon tags makes isSecondPaymentSelected
        // false when no coupon is set.
        couponView2.setTag(null);
        setRecMktView(payment, couponView, couponLabel, couponContent);
        return;
    }

    /**
     * 设置第二个支付方式
     *
     * @param payment 第二个支付方式
     * @throws JSONException JSONException
     */
    private void setSecondPaymentView(SupportPaymentType payment) throws JSONException {
        // Showing the divider and slot here undoes the hiding done for a single payment on an
        // earlier render.
        itemDivider.setVisibility(VISIBLE);
        bankcardView.setVisibility(VISIBLE);
        bankcardView.setTag(payment);
        bankcardTitle.setText(payment.getShowMsg());
        setUnionPayIcon(payment, cloudFlash2);
        // Same choice as for the first slot, but a matched coupon entry is recorded under the
        // second key.
        if (couponInfo != null) {
            setCouponPaymentView(false, payment, couponView2, couponLabel2, couponContent2);
        }
        else {
            setRecMktView(payment, couponView2, couponLabel2, couponContent2);
        }
    }

    /**
     * 支付方式有匹配的优惠券时显示优惠券并记录对应权益，否则显示支付方式的权益
     *
     * @param isFirst 是否第一个支付方式
     * @param payment 支付类型
     * @param couponView 营销活动view
     * @param couponLabel 促销
     * @param couponContent 详情
     * @throws JSONException JSONException
     */
    public final void setCouponPaymentView(boolean isFirst,
                                      SupportPaymentType payment,
                                      View couponView,
                                      TextView couponLabel,
                                      TextView couponContent) throws JSONException {
        // The label is hidden because a matched coupon shows only content text; the fallback to
        // setRecMktView sets visibility itself.
        couponView.setVisibility(VISIBLE);
        couponLabel.setVisibility(GONE);
        CouponInfo couponInfo = findMatchingCoupon(payment.getCouponInfo());
        if (couponInfo != null) {
            // Marks this slot as coupon-matched for isSecondPaymentSelected.
            couponView.setTag(true);
            couponContent.setText(couponInfo.getShowMsg());
            List<RecMktInfo> listCoupon = new ArrayList<>();
            // Builds a COUPON benefit carrying the service coupon id and the matched coupon's
            // message; selectPaymentView later attaches it to the selected payment.
            RecMktInfo recMktInfo = new RecMktInfo();
            recMktInfo.setMktId(this.couponInfo.getCouponId());
            recMktInfo.setMktType("COUPON");
            recMktInfo.setShowMsg(couponInfo.getShowMsg());
            couponContent.setText(couponInfo.getShowMsg());
            listCoupon.add(recMktInfo);
            if (isFirst) {
                recMktInfoMap.put("first", listCoupon);
            }
            else {
                recMktInfoMap.put("second", listCoupon);
            }
            return;
        }
        // With no match the tag records false and the payment's own benefits are shown.
        couponView.setTag(false);
        setRecMktView(payment, couponView, couponLabel, couponContent);
        return;
    }

    /**
     * @param payment model
     * @param couponView couponView
     * @param couponLabel couponLabel
     * @param couponContent couponContent
     * @throws JSONException JSONException
     */
    public final void setRecMktView(SupportPaymentType payment,
        View couponView, TextView couponLabel, TextView couponContent) throws JSONException {
        List<RecMktInfo> recMktInfos = payment.getRecMktInfo();
        // No benefits hides the whole container.
        if (ListUtils.isEmpty(recMktInfos)) {
            couponView.setVisibility(GONE);
            return;
        }
        couponView.setVisibility(VISIBLE);
        // Only the first benefit is shown; its type picks the layout, and any type other than
        // COUPON or PROMOTION hides the container.
        RecMktInfo recMktInfo = recMktInfos.get(0);
        if (TextUtils.equals(recMktInfo.getMktType(), "COUPON")) {
            couponContent.setText(recMktInfo.getShowMsg());
            couponContent.setVisibility(VISIBLE);
            couponLabel.setVisibility(GONE);
        }
        else if (TextUtils.equals(recMktInfo.getMktType(), "PROMOTION")) {
            setPromotionView(recMktInfo, couponLabel, couponContent);
        }
        else {
            couponView.setVisibility(GONE);
        }
    }

    /**
     * 解析促销信息并显示
     *
     * @param recMktInfo recMktInfo
     * @param couponLabel couponLabel
     * @param couponContent couponContent
     * @throws JSONException e
     */
    public final void setPromotionView(RecMktInfo recMktInfo, TextView couponLabel,
        TextView couponContent) throws JSONException {
        String promotionMsg = recMktInfo.getShowMsg();
        // The promotion message must be a JSON object; otherwise the constructor throws a
        // JSONException that handlePaymentResult turns into the no-card state.
        JSONObject object = new JSONObject(promotionMsg);
        // optString returns an empty string for a missing key, so a missing cashierInfo just hides
        // the label.
        String cashierInfo = object.optString("cashierInfo");
        if (TextUtils.isEmpty(cashierInfo)) {
            couponLabel.setVisibility(GONE);
        }
        else {
            couponLabel.setVisibility(VISIBLE);
            couponLabel.setText(cashierInfo);
            // getString throws a JSONException when detailLink is missing, so a label without a
            // link field fails the whole render.
            String linkStr = object.getString("detailLink");
            if (!TextUtils.isEmpty(linkStr)) {
                couponLabel.setTag(linkStr);
                couponLabel.setOnClickListener(this);
            }
        }
        // cornerText fills the content view, which is hidden when the key is missing or empty.
        if (TextUtils.isEmpty(object.optString("cornerText"))) {
            couponContent.setVisibility(GONE);
        }
        else {
            couponContent.setVisibility(VISIBLE);
            couponContent.setText(object.optString("cornerText"));
        }
    }

    /**
     * 根据SwitchLabel显示或隐藏切卡入口
     *
     * @param switchLabel switchLabel
     */
    private void setCutCardView(SwitchLabel switchLabel) {
        // The entry needs a label with a non-empty message; otherwise it is hidden and the red
        // point is not evaluated.
        if (switchLabel == null) {
            cutCardLayout.setVisibility(GONE);
            return;
        }
        String cutMessage = switchLabel.getMessage();
        if (StringUtil.isEmpty(cutMessage)) {
            cutCardLayout.setVisibility(GONE);
            LogC.info("HuaweiPayView", "setCutCardView, msg is empty");
            return;
        }
        cutCardLayout.setVisibility(VISIBLE);
        cutCardMessage.setText(cutMessage);
        setRedPoint(switchLabel);
    }

    /**
     * 服务端设置红点角标， 如果在时间范围内用户没有点击，则显示
     * @param switchLabel switchLabel
     */
    private void setRedPoint(SwitchLabel switchLabel) {
        ArrayList<RedPoint> redPoints = switchLabel.getRedPoints();
        if (ListUtils.isEmpty(redPoints)) {
            redPointText.setVisibility(GONE);
            return;
        }

        TransportPreferences transportPreferences = TransportPreferences.getInstance(context);
        // Last click time saved by onClick, in the same pattern as timeNow so both can be compared
        // against the red-point windows.
        String clickTime = transportPreferences.getString("hwpayment_red_point_click_time", "");
        LogC.info(LOG_TAG, clickTime);

        String timeNow = TransportDateUtil.formatTime(System.currentTimeMillis(),
                "yyyy-MM-dd'T'HH:mm:ss");
        LogC.info(LOG_TAG, clickTime);

        for (RedPoint redPoint : redPoints) {
            String startTime = redPoint.getStartTime();
            String endTime = redPoint.getEndTime();

            boolean isClickTimeInRedPoint = isInTimeRange(clickTime, startTime, endTime);
            boolean isTimeNowInRedPoint = isInTimeRange(timeNow, startTime, endTime);

            // The badge shows when some window contains now but not the last click; for example a
            // window from 10:00 to 12:00 with a click at 09:00 and now 11:00 shows it, while a
            // click at 11:30 in that window keeps it hidden.
            if (!isClickTimeInRedPoint && isTimeNowInRedPoint) {
                redPointText.setVisibility(VISIBLE);
                return;
            }
        }
        // No window qualifies, so the badge is hidden.
        redPointText.setVisibility(GONE);
    }

    public final boolean isInTimeRange(String time, String starTime, String endTime) {
        // True when start is before time and time is before end, all parsed with one pattern; how
        // equal or unparsable values compare depends on TransportDateUtil.isBefore.
        return TransportDateUtil.isBefore(starTime, "yyyy-MM-dd'T'HH:mm:ss",
                time, "yyyy-MM-dd'T'HH:mm:ss")
                && TransportDateUtil.isBefore(time, "yyyy-MM-dd'T'HH:mm:ss",
                endTime, "yyyy-MM-dd'T'HH:mm:ss");
    }

    public final void setUnionPayIcon(SupportPaymentType payment, ImageView imageView) {
        // Only the UNION_PAY_BIND card tag shows the icon; any other tag hides it.
        if (TextUtils.equals(payment.getCardTag(), UNION_PAY_BIND_TAG)) {
            imageView.setVisibility(VISIBLE);
        }
        else {
            imageView.setVisibility(GONE);
        }
    }

    /**
     * 渠道信息的标题不为空时，设置标题标签
     *
     */
    public final void updateTitle() {
        // The title tag is used as a key into MultiLangOperate; with no tag the view is left
        // unchanged, not hidden.
        if (payChannelInfo != null && !StringUtil.isEmpty(payChannelInfo.getTitleTag())) {
            String title = MultiLangOperate.getInstance(context)
                    .getString(payChannelInfo.getTitleTag());
            titleTagView.setText(title);
            titleTagView.setVisibility(VISIBLE);
        }
    }

    public final boolean isSecondPaymentSelected() {
        // True only when the second slot matched the coupon and the first did not; for example
        // tags first=false and second=true give true, first=true and second=true give false, and
        // null tags give false.
        return couponView2.getTag() instanceof Boolean && (Boolean) couponView2.getTag()
            && (!(couponView.getTag() instanceof Boolean)
            || !(Boolean) couponView.getTag());
    }

    public final void selectPaymentView(View view, boolean isFirst) {
        // Slots without a payment tag, as after setDefaultPaymentView, select nothing.
        if (!(view.getTag() instanceof SupportPaymentType)) {
            return;
        }
        selectedPayment = (SupportPaymentType) view.getTag();
        // With a coupon and recorded coupon entries, the selected payment's benefits are replaced
        // by the synthesized COUPON entry for its slot, and the pending flag makes the next load
        // apply the manager's benefits first.
        if (recMktInfoMap.size() != 0 && couponInfo != null) {
            recMktInfoPending = true;
            if (isFirst && recMktInfoMap.containsKey("first")) {
                selectedPayment.setRecMktInfo(recMktInfoMap.get("first"));
            }
            else if (!isFirst && recMktInfoMap.containsKey("second")) {
                selectedPayment.setRecMktInfo(recMktInfoMap.get("second"));
            }
        }
    }

}
