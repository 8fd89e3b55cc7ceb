/*
 * Lets the user create or edit a scanned membership card: a preview card mirrors the name and
 * number inputs, and the user picks a background style, an expiry date and a reminder lead time,
 * while the scanned content is drawn as a bar or QR code. onCreate chooses the add flow (extra
 * addCard) or the edit flow (card parsed from the passdata JSON extra), then calls initView,
 * initListener and initData in that order. Saving builds a new PassDataInfo and submits it on a
 * worker thread. Results return as handler messages: success runs SetCalendarRunnable, whose
 * calendar messages open the card detail screen; a duplicate shows a dialog.
 */
package com.huawei.wallet.pass.membership.common.scan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.ListViewAdaptWidth;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.scan.logic.MemberShipCallBack;
import com.huawei.wallet.pass.membership.common.scan.logic.MemberShipUpdateRunnable;
import com.huawei.wallet.pass.membership.common.scan.utils.PassDataInfoUtil;
import com.huawei.wallet.pass.membership.common.scan.utils.ScanMemberShipBackupUtil;
import com.huawei.wallet.pass.membership.common.util.MembershipCommonUtils;
import com.huawei.wallet.pass.membership.common.view.VipMoreActivity;
import com.huawei.wallet.pass.membership.common.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.passcommon.base.passcomponent.model.InvoiceResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.BarCodeInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.PassStatusInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.calendar.CalendarPermissionCallBack;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.util.CalendarUtil;
import com.huawei.wallet.ui.widget.HorizontalListView;
import com.huawei.wallet.util.GalleryUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * 编辑扫码会员卡
 */
public class EditScanMembershipCardActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener
{
    /**
     * Log tag, also passed as the task name to the thread pool and as the tag for feature-module
     * load failures.
     */
    public static final String TAG = "EditScanMembershipCardActivity";

    // 扫描图片请求
    public static final int REQUEST_SCAN = 100;

    // 保存按钮
    public Button confirmButton;

    // 会员卡布局
    public RelativeLayout cardLayout;

    // 会员卡背景图片
    public ImageView cardBgImageView;

    // 会员卡名称
    public TextView cardNameText;

    // 有效期
    public TextView expireDateText;

    // 有效期文本
    public String expireDateValue;

    // 卡号
    public TextView cardNoText;

    // 限制文本内容
    public TextView cardNameTip, cardNumberTip;

    /**
     * The name and number edits mirror into the preview through the two text watchers; the expiry
     * edit is not typed into but opens the date picker through onClick.
     */
    public HwEditText cardNameEdit, cardNoEdit, expireDateEdit;

    // 过期提醒
    public TextView remindView;

    // 过期提醒的容器
    public LinearLayout remindContainer;

    // 显示背景图片对应的风格
    public List<Integer> backgroundIconIds;

    // 背景图片选择的下标
    public int backgroundImgIndex;

    // 过期提醒选项
    public List<String> remindOptions;

    // 提醒下拉框弹出框
    public PopupWindow remindPopWindow;

    // bar code images
    public ImageView barCodeImageView;

    // qr code image
    public ImageView qrCodeImageView;

    // 编码格式
    public String barCodeType;

    // 扫码Intent
    public SafeIntent safeIntent;

    // 用于重新选择风格用的gridView
    public HorizontalListView funGridView;

    // 重新扫描
    public TextView retryScanView;

    // 风格图片用的adapter
    public MemberShipFunGridViewAdapter funGridAdapter;

    // 显示扫描结果的二维码
    public Bitmap currentBitmap;

    // 二维码RelativeLayout
    public RelativeLayout codeImageLayout;

    // 是否显示条码区域和重新扫描
    public boolean isEditMode;

    // 传入的卡片数据
    public String passDataString;

    /**
     * Card being edited, parsed from the passdata extra; null in the add flow until a save
     * succeeds, when the save callback replaces it with the saved pass so openMemberDetail can
     * fall back to its organization pass id.
     */
    public PassDataInfo passDataInfo;

    /**
     * True when the intent extra addCard is set; selects creating a new card (style 0, default
     * reminder, number from the scanResult extra) over editing the card parsed from passdata.
     */
    public boolean isAddCardFlow;

    // 保存已经设置到日历的卡号
    public String cardNumberForCalendar;

    /**
     * Built lazily on the first duplicate-card response and reused for any later one.
     */
    public HwDialogInterface sameCardDialog = null;

    /**
     * Server response from the last successful save; openMemberDetail prefers its pass id over the
     * one in passDataInfo.
     */
    public InvoiceResponseInfo invoiceResponse = null;

    /**
     * Handles taps on the style strip: it draws the tapped background on the preview, records the
     * index that buildPassFieldList later saves as backgroundImgIndex, moves the adapter selection
     * and announces the chosen face name for screen readers.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        @HAInstrumented
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
        {
            // 背景样式
            if (funGridAdapter != null)
            {
                LogC.info(TAG, "OnItemClickListener position" + position, false);
                // position indexes backgroundIconIds, the same list the adapter was built with in
                // refreshFunGrid.
                cardBgImageView.setImageDrawable(getResources().getDrawable(backgroundIconIds.get(position)));
                backgroundImgIndex = position;
                // 更新选中的idx
                funGridAdapter.setSelectedPosition(position);
                funGridAdapter.notifyDataSetChanged();

                TalkBackUtils.announceForAccessibility(ResourceUtil.getString("ac_accesscard_selected")
                        + PassDataInfoUtil.getCardFaceName(mContext, position));
            }

            // Reported outside the null check so the analytics hook sees every tap, even before
            // the adapter exists.
            ViewClickInstrumentation.clickOnListView(adapterView, view, position);
        }
    };

    /**
     * Copies the whole name field into the preview after every change, so the preview tracks the
     * input, including text set programmatically by fillWhiteCardFields.
     */
    public TextWatcher cardNameWatcher = new TextWatcher()
    {
        @Override
        public void afterTextChanged(Editable s)
        {
            cardNameText.setText(cardNameEdit.getText().toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

    };

    /**
     * Same mirroring for the number; the setText calls in the scan result methods also pass
     * through here.
     */
    public TextWatcher cardNoWatcher = new TextWatcher()
    {
        @Override
        public void afterTextChanged(Editable s)
        {
            cardNoText.setText(cardNoEdit.getText().toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

    };

    /**
     * Message codes posted to handler from worker threads; each of the three calendar codes ends
     * by opening the card detail screen.
     */
    public static final int MSG_CALENDAR_SUCCESS = 1010;

    public static final int MSG_CALENDAR_FAIL = 1011;

    public static final int MSG_CALENDAR_CANCEL = 1012;

    /**
     * The duplicate, create-success and create-fail codes are posted only by the
     * MemberShipCallBack in generatePass.
     */
    public static final int MSG_SHOW_SAME_CARD = 1208;

    public static final int MSG_CREATE_SUCCESS = 1209;

    public static final int MSG_CREATE_FAIL = 1210;

    /**
     * Created in a field initializer during construction on the main thread, so it runs on the
     * main looper; worker callbacks post here to dismiss the progress, show toasts and dialogs,
     * and start activities.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // On any calendar outcome the saving progress is dismissed, any open detail
                // screens are closed so the new one replaces them, and openMemberDetail then
                // finishes this screen.
                case MSG_CALENDAR_SUCCESS:
                    cancelProgress();
                    finishMemberDetailActivity();
                    LogC.info(TAG, "mHandler set calendar success", false);
                    openMemberDetail();
                    break;
                case MSG_CALENDAR_FAIL:
                    cancelProgress();
                    finishMemberDetailActivity();
                    // Only this case warns the user; the card itself was saved before the calendar
                    // step started.
                    ToastManager.showToastWithDuration(mContext, R.string.ps_membership_add_calendar_reminder_fail,
                            Toast.LENGTH_LONG);
                    LogC.info(TAG, "mHandler set calendar fail", false);
                    openMemberDetail();
                    break;
                case MSG_CALENDAR_CANCEL:
                    cancelProgress();
                    finishMemberDetailActivity();
                    openMemberDetail();
                    LogC.print(TAG, "mHandler set calendar cancel");
                    break;
                case MSG_SHOW_SAME_CARD:
                    cancelProgress();
                    showSameCardDialog();
                    break;
                case MSG_CREATE_SUCCESS:
                    LogC.info(TAG, "mHandler create success!", false);
                    // The progress shown in generatePass stays up here, because the calendar task
                    // still has to run; a calendar message dismisses it.
                    runSetCalendarTask();
                    break;
                case MSG_CREATE_FAIL:
                    // Any failure code other than the duplicate one lands here; the screen stays
                    // open so the user can try again.
                    cancelProgress();
                    ToastManager.showToastWithDuration(mContext, R.string.wb_pass_add_error, Toast.LENGTH_LONG);
                    LogC.info(TAG, "mHandler create fail", false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * onCreate
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Wrapped once and kept, because initData and showScanResult read more extras from it
        // later.
        safeIntent = new SafeIntent(getIntent());
        isAddCardFlow = safeIntent.getBooleanExtra("addCard", false);
        if (!isAddCardFlow)
        {
            // parsePassData returns true when passdata is missing or does not parse, so the edit
            // flow closes before any layout is set.
            if (parsePassData(safeIntent))
            {
                finish();
                return;
            }
            // Editing always shows the code area and rescan link; the current number is remembered
            // so deleteOldCalendar can remove the reminder created under it.
            isEditMode = true;
            cardNumberForCalendar = WhiteCardUtils.getCommonFieldByInfoKey(passDataInfo, "cardNumber");
        }
        else
        {
            // In the add flow the code area appears only when the caller passes showRetryScan as
            // true.
            isEditMode = safeIntent.getBooleanExtra("showRetryScan", false);
        }
        setContentView(R.layout.activity_add_scan_membership_card);
        // isEditMode must be decided before initView, which sets the code area visibility from it,
        // and initListener and initData use the views that initView looks up.
        initView();
        initListener();
        initData();
    }

    /**
     * onConfigurationChanged
     *
     * @param newConfig newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        LogC.info(TAG, "onConfigurationChanged will be onConfigurationChanged", false);
        // Resizes only the card and confirm button; the style strip keeps the width and compact
        // flag captured in initView.
        adjustCardLayoutSize(newConfig);
    }

    /**
     * onActivityResult
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed rescan leaves the current number and code image untouched.
        if (resultCode == RESULT_OK && REQUEST_SCAN == requestCode)
        {
            LogC.print(TAG, "Rescan membership card result");
            if (data != null)
            {
                SafeIntent safeIntent = new SafeIntent(data);
                // Stored before showing so showScanResultOnUi, checkCardNumber and
                // buildPassDataInfo all use the rescanned format.
                barCodeType = safeIntent.getStringExtra("barCodeType");
                showScanResultOnUi(safeIntent.getStringExtra("scanResult"));
            }
        }
    }

    /**
     * onClick
     *
     * @param view view
     */
    @Override
    @HAInstrumented
    public void onClick(View view)
    {
        // Dispatches by view id; any id not matched by the first three branches, in practice the
        // confirm button registered in initListener, is treated as a save request.
        int i = view.getId();
        if (R.id.hw_membership_card_expire_date_edit == i)
        {
            showExpireDatePicker();
            LogC.print(TAG, "onClick expire date");
        }
        else if (R.id.tv_membership_card_expire_remind == i)
        {
            toggleRemindPopWindow(view);
            LogC.print(TAG, "onClick date remind");
        }
        else if (R.id.hw_membership_retry_scan == i)
        {
            // The scanner lives in a feature module that has to be loaded before its activity can
            // be started by class name; onRetryScanResult receives the loader's result.
            BundleDFManager.getInstance().loadFeatureModule("DFBusiness", o -> onRetryScanResult(o));
        }
        else
        {
            LogC.print(TAG, "onClick submit btn");
            // Network is checked before any field validation, so offline no field errors or tips
            // are shown.
            if (!NetworkUtil.isNetworkConnected(this))
            {
                ToastManager.showToast(this, R.string.no_network);
                LogC.print(TAG, "click save membership card, no network.");
                // Reported here because this branch returns before the shared report at the end of
                // the method.
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // Without storage permission a request is made, and onPermissionResult repeats
            // saveMembershipCard only if every permission was granted.
            if (WalletPermissionsUtil.hasStoragePermission())
            {
                saveMembershipCard();
            }
            else
            {
                // 权限申请
                PermissionsManager.getInstance()
                        .requestPermissions(grantResults -> onPermissionResult(grantResults), this,
                                WalletPermissionsUtil.getStoragePermissions());
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * initView
     */
    private void initView()
    {
        showHead(getString(R.string.ps_member_edit_Title));

        cardLayout = findViewById(R.id.scan_member_ship_card);
        // An empty class name keeps accessibility services from announcing a widget type for the
        // card container.
        cardLayout.setAccessibilityDelegate(new View.AccessibilityDelegate()
        {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info)
            {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName("");
            }
        });

        cardBgImageView = findViewById(R.id.iv_member_card_bg);
        cardNameText = findViewById(R.id.tv_scan_member_card_name);
        expireDateText = findViewById(R.id.tv_member_card_expire_date);
        cardNoText = findViewById(R.id.tv_scan_member_card_no);
        codeImageLayout = findViewById(R.id.rl_scan_membership_code_img);
        barCodeImageView = findViewById(R.id.scan_result_bar_code_img);
        qrCodeImageView = findViewById(R.id.scan_result_qr_code_img);
        cardNoEdit = findViewById(R.id.hw_membership_card_no_edit);
        retryScanView = findViewById(R.id.hw_membership_retry_scan);
        cardNameEdit = findViewById(R.id.hw_membership_card_name_edit);
        cardNameTip = findViewById(R.id.cardName_tip);
        // The tips show the same limits the save checks enforce, 15 characters for the name and 50
        // for the number; Locale.ROOT keeps the formatted digits independent of the device
        // language.
        String cardNameTipContent = String.format(Locale.ROOT, getString(R.string.ps_membership_card_length_limit_tip),
                15);
        cardNameTip.setText(cardNameTipContent);

        cardNumberTip = findViewById(R.id.cardNumber_tip);
        String cardNumberTipContent = String.format(Locale.ROOT, getString(R.string.ps_membership_card_length_limit_tip),

                50);
        cardNumberTip.setText(cardNumberTipContent);

        expireDateEdit = findViewById(R.id.hw_membership_card_expire_date_edit);
        expireDateEdit.setAccessibilityDelegate(new View.AccessibilityDelegate()
        {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info)
            {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Same empty class name for the expiry field, which acts as a button rather than a
                // text input.
                info.setClassName("");
            }
        });

        remindView = findViewById(R.id.tv_membership_card_expire_remind);
        // The reminder starts disabled at half opacity; updateRemindEnabled or the date picker
        // callback enable it once a future expiry that is not long term is set.
        remindView.setEnabled(false);

        remindContainer = findViewById(R.id.hw_membership_card_expire_remind);
        remindContainer.setAlpha(0.5f);

        funGridView = findViewById(R.id.tv_horizontalListView);
        confirmButton = findViewById(R.id.membership_confirm_button);

        // Minimum width is half the screen width; adjustCardLayoutSize also sets the button width
        // to 180 dp.
        int minWidth = com.huawei.pay.ui.util.UiUtil.getScreenWidth(this) / 2;
        confirmButton.setMinWidth(minWidth);

        // Captured once here and reused by refreshFunGrid and adjustFunGridHeight;
        // isFunGridCompact is true when the screen status equals 1.
        isFunGridCompact = UiUtil.getScreenStatusByConfig2(mContext, null) == 1;
        screenWidth = ScreenUtil.getScreenWidth(mContext);
        // In the add flow without showRetryScan the code area is gone and the rescan link keeps
        // its layout default.
        if (isEditMode)
        {
            codeImageLayout.setVisibility(View.VISIBLE);
            retryScanView.setVisibility(View.VISIBLE);
        }
        else
        {
            codeImageLayout.setVisibility(View.GONE);
        }

        // First sizing passes no configuration; onConfigurationChanged calls it again with the new
        // one.
        adjustCardLayoutSize(null);
    }

    /**
     * Only an Integer 0 from the loader counts as loaded; anything else, null included, goes to
     * the loader's failure handling. The scanner is started by class name with extras marking an
     * edit, and its answer comes back in onActivityResult under REQUEST_SCAN.
     */
    private void onRetryScanResult(Object ret)
    {
        if (ret instanceof Integer && (Integer) ret == 0)
        {
            Intent intent = new Intent();
            intent.setClassName(this, "com.huawei.wallet.df.pass.membership.common.ui.ScanMembershipCardActivity");
            intent.putExtra("jumpType", "china_card_add");
            intent.putExtra("edit_flag", "edit");
            SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQUEST_SCAN);
        }
        else
        {
            BundleDFManager.getInstance()
                    .handleLoadFailure(TAG, "hw_membership_retry_scan");
        }
    }

    private void initListener()
    {
        // The style strip uses its own listener, while the reminder popup list later uses the
        // activity's onItemClick, so the two item handlers never mix.
        funGridView.setOnItemClickListener(itemClickListener);
        cardNameEdit.addTextChangedListener(cardNameWatcher);
        cardNoEdit.addTextChangedListener(cardNoWatcher);
        expireDateEdit.setOnClickListener(this);
        remindView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        retryScanView.setOnClickListener(this);
    }

    private void initData()
    {
        // The style list is loaded before layoutFunGrid, which indexes it, and the reminder
        // options are built before initRemindDefault picks one of them.
        backgroundIconIds = PassDataInfoUtil.getCardBgStyleResIds();
        layoutFunGrid();
        initRemindOptions();
        initRemindDefault();
        initFocusListeners();

        if (isEditMode)
        {
            // The starting number is the scan result in the add flow or the stored cardNumber
            // field when editing; showScanResult draws it only for the codabar and qrCode types.
            String cardNo = isAddCardFlow ? safeIntent.getStringExtra("scanResult")
                    : WhiteCardUtils.getCommonFieldByInfoKey(passDataInfo, "cardNumber");
            if (!isAddCardFlow)
            {
                // 填充查看模式下相关字段
                fillWhiteCardFields();
            }
            showScanResult(cardNo);
        }
        else
        {
            // When the code area is hidden its layout margins are zeroed as well.
            if (codeImageLayout.getLayoutParams() instanceof LinearLayout.LayoutParams)
            {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) codeImageLayout.getLayoutParams();
                lp.setMargins(0, 0, 0, 0);
            }
        }
    }

    public final void fillWhiteCardFields()
    {
        // Setting the edit texts also fires the watchers, so the preview and the edits end up with
        // the same stored values.
        cardNoText.setText(WhiteCardUtils.getCommonFieldByInfoKey(passDataInfo, "cardNumber"));
        cardNoEdit.setText(WhiteCardUtils.getCommonFieldByInfoKey(passDataInfo, "cardNumber"));
        cardNameText.setText(
                WhiteCardUtils.getCommonFieldByInfoKey(passDataInfo, "merchantName"));
        cardNameEdit.setText(
                WhiteCardUtils.getCommonFieldByInfoKey(passDataInfo, "merchantName"));
        String expireTime = getExpireTimeText();
        if (!TextUtils.isEmpty(expireTime))
        {
            // A stored value equal to the long-term label, or any value without a slash, is shown
            // as long term; values containing a slash go through TimeUtils.normalizeDate before
            // display.
            if (getString(R.string.ps_membership_period_long_term).equals(expireTime) || !expireTime.contains("/"))
            {
                expireTime = getString(R.string.ps_membership_period_long_term);
            }
            else
            {
                expireTime = TimeUtils.normalizeDate(expireTime);
            }
            expireDateEdit.setText(expireTime);
            expireDateText.setText(expireDateEdit.getText().toString());
            updateRemindEnabled();
        }
        // Redraws the stored style on the preview, the same index refreshFunGrid already drew from
        // this field.
        int styleIndex = PassDataInfoUtil.parseStyleIndex(
                WhiteCardUtils.getCommonFieldByInfoKey(passDataInfo, "backgroundImgIndex"),
                backgroundIconIds);
        cardBgImageView.setImageDrawable(getResources().getDrawable(backgroundIconIds.get(styleIndex)));
    }

    /**
     * 有效期不是长期且未过期时，允许设置过期提醒
     */
    public final void updateRemindEnabled()
    {
        String expireTime = expireDateEdit.getText().toString();
        // Only ever enables the reminder; disabling is left to the date picker callbacks.
        if (!getString(R.string.ps_membership_period_long_term).equals(expireTime)
                && !TimeUtils.isBeforeToday(expireTime))
        {
            remindView.setEnabled(true);
            remindContainer.setAlpha(1.0f);
        }
    }

    /**
     * Returns an empty string when there is no card or no fields, which fillWhiteCardFields treats
     * as no stored expiry.
     */
    public final String getExpireTimeText()
    {
        if (passDataInfo != null && passDataInfo.getFields() != null)
        {
            return passDataInfo.getFields().getStatus().getExpireTime();
        }
        return "";
    }

    public final void layoutFunGrid()
    {
        // The strip is filled first, then its height is set from the tile width computed in
        // adjustFunGridHeight.
        refreshFunGrid();
        adjustFunGridHeight(funGridView);
    }

    /**
     * Picks the starting style, draws it on the preview, and either reuses the adapter with the
     * new items or creates it once with the width and compact flag captured in initView.
     */
    public final void refreshFunGrid()
    {
        if (funGridView != null)
        {
            backgroundImgIndex = getBackgroundImgIndex();
            cardBgImageView.setImageDrawable(getResources().getDrawable(backgroundIconIds.get(backgroundImgIndex)));
            funGridView.setVisibility(View.VISIBLE);
            if (funGridAdapter != null)
            {
                funGridAdapter.setItems(backgroundIconIds, backgroundImgIndex);
            }
            else
            {
                funGridAdapter = new MemberShipFunGridViewAdapter(this, backgroundIconIds, backgroundImgIndex,
                        screenWidth, isFunGridCompact);
                funGridView.setAdapter(funGridAdapter);
            }
        }
    }

    /**
     * New cards start at style 0; edited cards pass the stored backgroundImgIndex text and the
     * style list to PassDataInfoUtil.parseStyleIndex.
     */
    public final int getBackgroundImgIndex()
    {
        if (isAddCardFlow)
        {
            return 0;
        }
        else
        {
            String str = WhiteCardUtils.getCommonFieldByInfoKey(passDataInfo,
                    "backgroundImgIndex");
            return PassDataInfoUtil.parseStyleIndex(str, backgroundIconIds);
        }
    }

    /**
     * Builds options for 7, 15 and 30 days from one plural resource, passing each count both to
     * pick the plural form and as the format argument. The option text itself is saved as
     * expireReminder and later reduced to its digits by SetCalendarRunnable.
     */
    public final void initRemindOptions()
    {
        remindOptions = new ArrayList<>();
        remindOptions.add(getResources()
                .getQuantityString(R.plurals.ps_membership_card_expire_remind_period, 7, 7));
        remindOptions.add(getResources()
                .getQuantityString(R.plurals.ps_membership_card_expire_remind_period, 15, 15));
        remindOptions.add(getResources()
                .getQuantityString(R.plurals.ps_membership_card_expire_remind_period, 30, 30));
    }

    /**
     * Defaults to the second option, 15 days; a stored reminder replaces it only if it equals one
     * of the current option strings exactly.
     */
    public final void initRemindDefault()
    {
        remindView.setText(remindOptions.get(1));
        if (isAddCardFlow)
        {
            return;
        }
        String remindDetailText = WhiteCardUtils.getCommonFieldByInfoKey(passDataInfo,
                "expireReminder");
        if (!TextUtils.isEmpty(remindDetailText) && remindOptions.contains(remindDetailText))
        {
            remindView.setText(remindDetailText);
        }
    }

    /**
     * Each edit gets its own listener bound to its own tip, so focusing one field shows only that
     * field's limit.
     */
    public final void initFocusListeners()
    {
        FocusChangeListener cardNameFocusListener = new FocusChangeListener();
        FocusChangeListener cardNumberFocusListener = new FocusChangeListener();
        cardNameFocusListener.setTargetView(cardNameTip);
        cardNumberFocusListener.setTargetView(cardNumberTip);
        cardNameEdit.setOnFocusChangeListener(cardNameFocusListener);
        cardNoEdit.setOnFocusChangeListener(cardNumberFocusListener);
    }

    /**
     * 保存会员卡
     */
    public final void saveMembershipCard()
    {
        // Validation sees the raw text while buildPassDataInfo trims, so surrounding spaces count
        // toward the length limits.
        String cardNo = cardNoEdit.getText().toString();
        String cardName = cardNameEdit.getText().toString();
        if (!checkCardNumber(cardNo) || !checkCardName(cardName))
        {
            return;
        }
        buildPassDataInfo();
    }

    /**
     * An empty number shows a toast; more than 50 characters turns the number tip red and shows it
     * without a toast; a codabar number must also pass matchesCodabarPattern. For example a
     * 51-character number fails at the second check.
     */
    public final boolean checkCardNumber(String cardNo)
    {
        if (TextUtils.isEmpty(cardNo))
        {
            LogC.print(TAG, "click save ,cardNo empty ");
            ToastManager.showToastText(mContext, getString(R.string.ps_member_tip_input_card_number));
            return false;
        }
        else if (cardNo.length() > 50)
        {
            cardNumberTip.setTextColor(getResources().getColor(R.color.pass_common_text_red));
            cardNumberTip.setVisibility(View.VISIBLE);
            return false;
        }
        else if ("codabar".equals(barCodeType) && !matchesCodabarPattern(cardNo))
        {
            LogC.print(TAG, "click save ,cardNo bar is not match numeric or abc.");
            ToastManager.showToastText(mContext, getString(R.string.ps_membership_card_number_require));
            return false;
        }
        return true;
    }

    /**
     * Same scheme for the name with a 15-character limit; a 16-character name turns the name tip
     * red.
     */
    public final boolean checkCardName(String cardName)
    {
        if (TextUtils.isEmpty(cardName))
        {
            LogC.print(TAG, "click save ,cardName is empty");
            ToastManager.showToastText(mContext, getString(R.string.ps_member_tip_input_card_name));
            return false;
        }
        else if (cardName.length() > 15)
        {
            cardNameTip.setTextColor(getResources().getColor(R.color.pass_common_text_red));
            cardNameTip.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    public final void buildPassDataInfo()
    {
        // A new pass is assembled from the inputs rather than changing the stored one; only the
        // organization pass id is carried over from the edited card when present.
        PassDataInfo passDataInfo = new PassDataInfo();

        passDataInfo.setOrganizationName(cardNameEdit.getText().toString().trim());
        passDataInfo.setPassTypeIdentifier("hwpass.com.huawei.pass.scan.membership");
        passDataInfo.setFormatVersion("1");
        passDataInfo.setPassStyleIdentifier("hwpass.com.huawei.pass.scan.membership");

        // 卡号内容
        BarCodeInfo barCodeInfo = new BarCodeInfo();
        String cardNo = cardNoEdit.getText().toString().trim();
        barCodeInfo.setText(cardNo);
        barCodeInfo.setEncoding("UTF-8");
        barCodeInfo.setValue(cardNo);
        if (TextUtils.isEmpty(barCodeType))
        {
            // With no known scan type, for example a number typed by hand in the add flow, the
            // code is saved as a QR code.
            barCodeInfo.setType("qrCode");
        }
        else
        {
            barCodeInfo.setType(barCodeType);
        }
        PassDataField passDataField = new PassDataField();

        passDataField.setBarCode(barCodeInfo);

        // 设置过期时间,不设置则是永久有效
        PassStatusInfo passStatusInfo = new PassStatusInfo();
        // An empty expiry field is saved as the long-term label text.
        if (expireDateEdit.getText() == null || TextUtils.isEmpty(expireDateEdit.getText().toString()))
        {
            passStatusInfo.setExpireTime(getString(R.string.ps_membership_period_long_term));
        }
        else
        {
            passStatusInfo.setExpireTime(expireDateEdit.getText().toString());
        }
        passStatusInfo.setState("ACTIVE");
        passDataField.setStatus(passStatusInfo);
        passDataField.setCommonFields(buildPassFieldList());

        passDataInfo.setFields(passDataField);

        // newCardId is the untrimmed number, while the pass fields hold the trimmed one.
        String newCardId = cardNoEdit.getText().toString();
        if (this.passDataInfo != null && !TextUtils.isEmpty(this.passDataInfo.getOrganizationPassId()))
        {
            passDataInfo.setOrganizationPassId(this.passDataInfo.getOrganizationPassId());
        }
        generatePass(passDataInfo, newCardId);
    }

    /**
     * Builds the common fields stored with the card: name, number, style index, a local modify
     * timestamp and the reminder label. fillWhiteCardFields, getBackgroundImgIndex and
     * initRemindDefault read these same keys back when the card is edited.
     */
    public final List<PassDataFieldInfo> buildPassFieldList()
    {
        List<PassDataFieldInfo> fieldInfoList = new ArrayList();
        PassDataFieldInfo cardNameInfo = new PassDataFieldInfo("merchantName",
                "merchantName", cardNameEdit.getText().toString().trim());
        fieldInfoList.add(cardNameInfo);
        PassDataFieldInfo cardNoInfo = new PassDataFieldInfo("cardNumber",
                "cardNumber", cardNoEdit.getText().toString().trim());
        fieldInfoList.add(cardNoInfo);
        PassDataFieldInfo bgFieldInfo = new PassDataFieldInfo("backgroundImgIndex",
                "backgroundImgIndex", String.valueOf(backgroundImgIndex));
        fieldInfoList.add(bgFieldInfo);
        // Formatted with the device's default locale and time zone.
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        PassDataFieldInfo modifyTimeFieldInfo = new PassDataFieldInfo("modifyTime",
                "modifyTime",
                simpleDateFormat.format(new Date(System.currentTimeMillis())));
        fieldInfoList.add(modifyTimeFieldInfo);

        // Unlike the other entries this one has only key and value set, through setters.
        PassDataFieldInfo expireReminderInfo = new PassDataFieldInfo();
        expireReminderInfo.setKey("expireReminder");
        expireReminderInfo.setValue(remindView.getText().toString().trim());
        fieldInfoList.add(expireReminderInfo);

        return fieldInfoList;
    }

    /**
     * 重新加载布局。适配各种尺寸
     */

    public final void adjustCardLayoutSize(Configuration newConfig)
    {
        // The available width is the screen width minus 24 dp on each side. When the screen status
        // is 1 the card takes half of that at a 3:2 ratio; for any other status it fills the
        // parent at the fixed 205 dp resource height. For example, with 1000 px available and
        // status 1 the card is 500 by 333 px.
        boolean phoneIsPad = UiUtil.isPad(mContext);
        LogC.info(TAG, "setPadCard phoneIsPad = " + phoneIsPad, false);
        LinearLayout.LayoutParams lp;
        int length = com.huawei.pay.ui.util.UiUtil.getScreenWidthByConfig(mContext,
                newConfig) - UiUtil.dpToPx(mContext, 24) * 2;
        // The cast requires the card layout to sit inside a LinearLayout.
        lp = (LinearLayout.LayoutParams) cardLayout.getLayoutParams();
        if (phoneIsPad)
        {
            lp.width = length / 2;
            lp.height = lp.width * 2 / 3;
            LogC.info(TAG, "setPadCard phoneIsPad cardWidth = " + length, false);
        }
        if (1 == UiUtil.getScreenStatusByConfig2(mContext, null))
        {
            lp.width = length / 2;
            lp.height = lp.width * 2 / 3;
            confirmButton.setWidth(UiUtil.dpToPx(this, 180));
        }
        else
        {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = getResources().getDimensionPixelOffset(R.dimen.card_common_205dp);
            confirmButton.setWidth(UiUtil.dpToPx(this, 180));
        }
        cardLayout.setLayoutParams(lp);
    }

    /**
     * 打开会员卡详情页
     */
    public final void openMemberDetail()
    {
        // Uses the pass id from the save response when a save succeeded, otherwise the stored
        // card's id. Open VipMoreActivity screens are finished before the detail screen starts,
        // and this screen finishes last.
        Intent intent = new Intent(mContext, MembershipCardDetailActivity.class);
        intent.putExtra("PassType", "hwpass.com.huawei.pass.scan.membership");
        intent.putExtra("PassId",
                invoiceResponse != null ? invoiceResponse.getPassId() : passDataInfo.getOrganizationPassId());
        WalletActivityManager.finishActivitiesByClassName(VipMoreActivity.class.getName());
        SafeStartActivityUtil.startActivity(mContext, intent);
        finish();
    }

    public final void showDatePicker(DatePickerDialog picker, final String longTermValue)
    {
        // Chooses the starting day: tomorrow for an empty field, February 1 of the picker's
        // maximum year for the long-term label, otherwise the date parsed from the field; a date
        // that does not parse leaves today. It then blocks outside-touch cancelling and passes
        // 1990 and the maximum year to setPickerPosition before showing.
        DatePicker datePicker = picker.getDatePicker();
        Calendar calendar = Calendar.getInstance();
        expireDateValue = expireDateEdit.getText() == null ? ""
                : expireDateEdit.getText().toString();

        if (TextUtils.isEmpty(expireDateValue))
        {
            // 设置默认明天
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        else if (TextUtils.equals(expireDateValue, longTermValue))
        {
            // 长期有效时默认为最大年份的二月一号
            calendar.set(Calendar.YEAR, datePicker.getMaxYearLimit());
            calendar.set(Calendar.MONTH, Calendar.FEBRUARY);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        else
        {
            final Date date = TimeUtils.parseSlashDate(expireDateValue);
            if (date != null)
            {
                calendar.setTime(date);
            }
        }
        datePicker.initialize(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        picker.setCanceledOnTouchOutside(false);
        picker.setIcon(0);
        picker.setPickerPosition(1990, datePicker.getMaxYearLimit());

        picker.show();

    }

    public final void showExpireDatePicker()
    {
        // Builds the dialog with its callbacks and leaves setup and showing to showDatePicker.
        // Long term disables the reminder; a picked date shows slash-formatted text, stores the
        // picker's string in expireDateValue, and enables the reminder only when that date is not
        // before today.
        LogC.info(TAG, "validDatePickerDialog begin", false);
        final String longTermValue = getResources().getString(R.string.ps_membership_period_long_term);
        final DatePickerDialog picker = new DatePickerDialog(this,
                new DatePickerDialog.OnButtonClickCallback()
                {
                    @Override
                    public void onPositiveWithoutDate()
                    {
                        // 长期选项，提醒时间不可设置
                        expireDateEdit.setText(longTermValue);
                        expireDateValue = longTermValue;
                        expireDateText.setText(expireDateEdit.getText().toString());
                        remindView.setEnabled(false);
                        remindContainer.setAlpha(0.5f);
                    }

                    @Override
                    public void onPositiveClick(DatePicker datePicker)
                    {
                        // The picker value goes from string to Date to display text; that display
                        // text is what SetCalendarRunnable later parses with the yyyy/MM/dd
                        // pattern.
                        String validDate = TimeUtils.getDateFromPicker(datePicker);
                        LogC.info(TAG, "validDatePickerDialog,validDate = " + validDate, false);

                        Date date = TimeUtils.parseCompactDate(validDate);
                        String formatedDateStr = TimeUtils.formatSlashDate(date);
                        expireDateEdit.setText(formatedDateStr);
                        expireDateEdit.setHint("");
                        expireDateValue = validDate;
                        expireDateText.setText(expireDateEdit.getText().toString());
                        if (!TimeUtils.isBeforeToday(formatedDateStr))
                        {
                            remindView.setEnabled(true);
                            remindContainer.setAlpha(1.0f);
                        }
                        else
                        {
                            remindView.setEnabled(false);
                            remindContainer.setAlpha(0.5f);
                        }
                    }

                    // Cancelling leaves the field, expireDateValue and the reminder state as they
                    // were.
                    @Override
                    public void onNegativeClick(DatePicker datePicker)
                    {
                    }
                });
        showDatePicker(picker, longTermValue);
    }

    private void toggleRemindPopWindow(View view)
    {
        // The popup is built once and reused; tapping the reminder while it is showing closes it.
        if (remindPopWindow != null && remindPopWindow.isShowing())
        {
            LogC.info(TAG, "showDatePopWindow dismiss", false);
            remindPopWindow.dismiss();
        }
        else
        {
            if (remindPopWindow == null)
            {
                LogC.info(TAG, "showDatePopWindow init", false);
                remindPopWindow = createRemindPopWindow();
            }
            LogC.info(TAG, "showDatePopWindow showAsDropDown", false);
            remindPopWindow.showAsDropDown(view, 0, 0);
        }
    }

    public final void dismissRemindPopWindow()
    {
        if ((remindPopWindow != null) && remindPopWindow.isShowing())
        {
            LogC.print(TAG, "dismissDatePopWindow dismiss");
            remindPopWindow.dismiss();
        }
    }

    public final PopupWindow createRemindPopWindow()
    {
        // Inflates the option list with a dark or light shadow background by theme and sends item
        // taps to this activity's onItemClick.
        View mdatePopView = LayoutInflater.from(this).inflate(R.layout.remind_date_filter_pop, null);
        if (ThemeUtil.isDarkTheme(this))
        {
            mdatePopView.setBackgroundResource(
                    com.huawei.wallet.customview.R.drawable.shape_common_shadow_dark);
        }
        else
        {
            mdatePopView.setBackgroundResource(
                    com.huawei.wallet.customview.R.drawable.shape_common_shadow_white);
        }
        MembershipRemindPopAdapter remindPopAdapter = new MembershipRemindPopAdapter(this, remindOptions);

        ListViewAdaptWidth listView = mdatePopView.findViewById(R.id.list_item);
        listView.setAdapter(remindPopAdapter);

        listView.setOnItemClickListener(this);

        final PopupWindow popWindow = new PopupWindow(mdatePopView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background drawable set, so a tap outside or the
        // back key dismisses the popup.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.update();
        return popWindow;
    }

    /**
     * onItemClick
     *
     * @param adapterView adapterView
     * @param view        view
     * @param i           i
     * @param l           l
     */
    @Override
    @HAInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // The tapped option becomes the reminder text that buildPassFieldList saves and
        // SetCalendarRunnable turns into a day count.
        if (remindOptions != null && !remindOptions.isEmpty() && i <= remindOptions.size())
        {
            remindView.setText(remindOptions.get(i));
            dismissRemindPopWindow();
        }
        else
        {
            LogC.print(TAG, "onItemClick error");
        }

        ViewClickInstrumentation.clickOnListView(adapterView, view, i);
    }

    /**
     * 显示二维码图片
     *
     * @param content 内容
     */

    private void showScanResult(String content)
    {
        // Runs once at startup in edit mode. The type is read from the launching intent, and other
        // non-empty types draw nothing and leave the fields untouched.
        if (!TextUtils.isEmpty(content))
        {
            // 没有网络则关闭页面
            if (!MemberShipUtils.checkNetworkAvailable(mContext))
            {
                LogC.print(TAG, "showQrCode No Network");
                finish();
                return;
            }
            // Cut to the 50-character number limit; a 60-character scan keeps its first 50
            // characters.
            if (content.length() > 50)
            {
                content = content.substring(0, 50);
            }
            barCodeType = safeIntent.getStringExtra("barCodeType");
            if ("codabar".equals(barCodeType))
            {
                // Bar codes are drawn at 224 by 58 dp and QR codes at 120 by 120 dp; the bitmap is
                // kept in currentBitmap.
                currentBitmap = QrCodeUtils.createBarCodeBitmap(content, UiUtil.dpToPx(mContext, 224),
                        UiUtil.dpToPx(mContext, 58));
                barCodeImageView.setImageBitmap(currentBitmap);
                barCodeImageView.setVisibility(View.VISIBLE);
                cardNoEdit.setText(content);
                cardNoEdit.setSelection(content.length());
                cardNoText.setText(content);
            }
            else if ("qrCode".equals(barCodeType))
            {
                // In the add flow a QR scan containing a web link is neither drawn nor copied into
                // the number field.
                if (isAddCardFlow && containsUrl(content))
                {
                    LogC.print(TAG, "scan result contains url.");
                    return;
                }
                currentBitmap = QrCodeUtils.createQrCodeBitmap(content, UiUtil.dpToPx(mContext, 120),
                        UiUtil.dpToPx(mContext, 120));
                qrCodeImageView.setImageBitmap(currentBitmap);
                qrCodeImageView.setVisibility(View.VISIBLE);
                cardNoEdit.setText(content);
                cardNoEdit.setSelection(content.length());
                cardNoText.setText(content);
            }
            else if (!TextUtils.isEmpty(barCodeType))
            {
                LogC.info(TAG, "showQrCode enter ,bar code type is " + barCodeType, false);
            }
        }
    }

    public final boolean containsUrl(String content)
    {
        // Matches when any of the four literal substrings occurs; the comparison is
        // case-sensitive.
        return content.indexOf("http://") > -1 || content.indexOf("https://") > -1
                || content.indexOf("HTTP:") > -1
                || content.indexOf("HTTPS://") > -1;
    }

    /**
     * 重新扫码显示到ui
     *
     * @param content 内容
     */
    public final void showScanResultOnUi(final String content)
    {
        // Handles a rescan result using the barCodeType just set by onActivityResult. It hides the
        // other code image and makes the code area visible, since in the add flow it may have
        // started gone. A QR result with a link clears the number field and preview; an unknown
        // non-empty type hides both images and leaves the area invisible.
        if (!TextUtils.isEmpty(content))
        {
            // 没有网络则关闭页面
            if (!MemberShipUtils.checkNetworkAvailable(mContext))
            {
                LogC.print(TAG, "showQrCode No Network");
                finish();
                return;
            }
            // Truncated to the 50-character number limit and kept final so the posted Runnable can
            // use it.
            String tempContent = content.length() > 50
                    ? content.substring(0, 50) : content;
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if ("codabar".equals(barCodeType))
                    {
                        qrCodeImageView.setVisibility(View.GONE);
                        codeImageLayout.setVisibility(View.VISIBLE);
                        currentBitmap = QrCodeUtils.createBarCodeBitmap(tempContent,
                                UiUtil.dpToPx(mContext, 224), UiUtil.dpToPx(mContext, 58));
                        barCodeImageView.setImageBitmap(currentBitmap);
                        barCodeImageView.setVisibility(View.VISIBLE);
                        cardNoEdit.setText(tempContent);
                        cardNoEdit.setSelection(tempContent.length());
                        cardNoText.setText(tempContent);
                    }
                    else if ("qrCode".equals(barCodeType))
                    {
                        barCodeImageView.setVisibility(View.GONE);
                        codeImageLayout.setVisibility(View.VISIBLE);
                        if (containsUrl(tempContent))
                        {
                            LogC.print(TAG, "scan result contains url.");
                            cardNoEdit.setText("");
                            cardNoEdit.setSelection(0);
                            cardNoText.setText("");
                            return;
                        }
                        currentBitmap = QrCodeUtils.createQrCodeBitmap(tempContent, UiUtil.dpToPx(mContext, 120),
                                UiUtil.dpToPx(mContext, 120));
                        qrCodeImageView.setImageBitmap(currentBitmap);
                        qrCodeImageView.setVisibility(View.VISIBLE);
                        cardNoEdit.setText(tempContent);
                        cardNoEdit.setSelection(tempContent.length());
                        cardNoText.setText(tempContent);
                    }
                    else if (!TextUtils.isEmpty(barCodeType))
                    {
                        qrCodeImageView.setVisibility(View.GONE);
                        barCodeImageView.setVisibility(View.GONE);
                        codeImageLayout.setVisibility(View.INVISIBLE);
                        LogC.info(TAG, "showQrCode enter ,bar code type is " + barCodeType, false);
                    }
                }
            });
        }
    }

    public final boolean parsePassData(SafeIntent intent)
    {
        // Returns true when the screen cannot continue: no passdata extra, or JSON that
        // StringUtil.fromJson returns as null. On false, passDataInfo holds the parsed card.
        passDataString = intent.getStringExtra("passdata");
        if (TextUtils.isEmpty(passDataString))
        {
            LogC.info(TAG, "passData is empty", false);
            return true;
        }

        passDataInfo = StringUtil.fromJson(passDataString, PassDataInfo.class);
        if (passDataInfo == null)
        {
            LogC.info(TAG, "passDataInfo is empty", false);
            return true;
        }
        return false;
    }

    public final void generatePass(final com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo passToAdd, String cardId)
    {
        // The progress stays up through the save and the calendar step; a handler message
        // dismisses it.
        showProgress(getString(R.string.saving));

        // Runs MemberShipUpdateRunnable on the thread pool with the new pass, its number and the
        // add-or-edit flag. The callback touches no views: it reports analytics, stores results
        // and posts to handler, which does the UI work.
        ThreadPoolFactory.executeByType(
                10010, TAG, "generateMemberShipPass",
                new MemberShipUpdateRunnable(mContext, passToAdd, cardId, "",
                        isAddCardFlow, new MemberShipCallBack()
                        {
                            /**
                             * onSuccess
                             * 请求接口，返回成功
                             * @param invoiceResp InvoiceResponseInfo
                             */
                            @Override
                            public void onSuccess(InvoiceResponseInfo invoiceResp)
                            {
                                LogC.print(TAG, "generateMemberShipPass success");
                                String passType = passToAdd.getPassTypeIdentifier();
                                // Pass ids are masked with PassUtil.maskMiddle before logging; the
                                // BI event carries only the screen class and pass type.
                                BaseHianalyticsUtil.reportLogImmediately("key_wallet_scan_membership_add_success",
                                        "PassType:" + passType + " ,PassId:" + PassUtil
                                                .maskMiddle(passToAdd.getOrganizationPassId()));
                                LinkedHashMap<String, String> clickReport = new LinkedHashMap();
                                clickReport.put("currentActivity", EditScanMembershipCardActivity.this.getClass().getName());
                                clickReport.put("passType", passType);
                                WalletReportUtil.reportBIEvent("event_wallet_scan_membership_add_success", clickReport);

                                // Both fields are set before the success message is posted, so
                                // openMemberDetail later finds the new pass id.
                                EditScanMembershipCardActivity.this.invoiceResponse = invoiceResp;
                                EditScanMembershipCardActivity.this.passDataInfo = passToAdd;

                                handler.sendEmptyMessage(MSG_CREATE_SUCCESS);
                                // Backs up the pass just stored in the passDataInfo field.
                                ScanMemberShipBackupUtil.backupPassTrustInfo(
                                        EditScanMembershipCardActivity.this, passDataInfo);
                            }

                            /**
                             * onFailure
                             *
                             * @param errorMsg 错误原因
                             */
                            @Override
                            public void onFailure(String errorMsg, int errorCode)
                            {
                                LogC.print(TAG, "generateMemberShipPass fail");
                                String passType = passToAdd.getPassTypeIdentifier();
                                BaseHianalyticsUtil.reportLogImmediately("key_wallet_scan_membership_add_fail",
                                        "PassType:" + passType + " ,PassId:" + PassUtil
                                                .maskMiddle(passToAdd.getOrganizationPassId()) + " ,errorCode:" + errorCode);
                                LinkedHashMap<String, String> clickReport = new LinkedHashMap();
                                clickReport.put("currentActivity", EditScanMembershipCardActivity.this.getClass().getName());
                                clickReport.put("passType", passType);
                                WalletReportUtil.reportBIEvent("event_wallet_scan_membership_add_fail", clickReport);

                                // 91013: 相同的卡已添加
                                if (errorCode == 91013)
                                {
                                    // The duplicate dialog finishes this screen once the user
                                    // acknowledges it.
                                    handler.sendEmptyMessage(MSG_SHOW_SAME_CARD);
                                }
                                else
                                {
                                    handler.sendEmptyMessage(MSG_CREATE_FAIL);
                                }
                            }
                        }));
    }

    public final void runSetCalendarTask()
    {
        // Each exit of SetCalendarRunnable posts one calendar message, which ends the saving flow
        // on the main thread.
        ThreadPoolFactory.executeByType(10010, TAG, "setCalendar",
                new SetCalendarRunnable());
    }

    public final void finishMemberDetailActivity()
    {
        // Closes any open detail screens so the one openMemberDetail starts is the only one left.
        WalletActivityManager.finishActivitiesByClassName(MembershipCardDetailActivity.class.getName());
    }

    /**
     * 设置日历过期提醒
     */
    public class SetCalendarRunnable implements Runnable
    {
        /**
         * Only this activity creates it, through runSetCalendarTask.
         */
        private SetCalendarRunnable()
        {
        }

        @Override
        public void run()
        {
            CalendarUtil.checkCalendarPermission(EditScanMembershipCardActivity.this, new CalendarPermissionCallBack()
            {
                @Override
                public void success()
                {
                    LogC.info(TAG, "SetCalendarRunnable success", false);
                    // The reminder made under the number the card had when editing began is
                    // removed first, so a changed number does not leave a stale event.
                    deleteOldCalendar();
                    DateFormat displayFormat = new SimpleDateFormat("yyyy/MM/dd");
                    DateFormat smartPassFormat = new SimpleDateFormat("yyyyMMdd");

                    String expireDateText = expireDateEdit.getText().toString();
                    // No event is made for an empty, long-term or past expiry; MSG_CALENDAR_CANCEL
                    // still opens the detail screen.
                    if (TextUtils.isEmpty(expireDateText) || getString(R.string.ps_membership_period_long_term)
                            .equals(expireDateText) || TimeUtils.isBeforeToday(expireDateText))
                    {
                        LogC.print(TAG, "SetCalendarRunnable cancel, date is expired or long term. " + expireDateText);
                        handler.sendEmptyMessage(MSG_CALENDAR_CANCEL);
                        return;
                    }

                    Calendar calendar = Calendar.getInstance();
                    String endDate = "";
                    try
                    {
                        // Display text is parsed as yyyy/MM/dd, written as the compact end date
                        // and parsed back with yyyyMMdd, so endDate and calendar name the same
                        // day; text that does not parse ends with MSG_CALENDAR_FAIL.
                        Date date = displayFormat.parse(expireDateText);
                        endDate = TimeUtils.formatCompactDate(date);
                        calendar.setTime(smartPassFormat.parse(endDate));
                        LogC.info(TAG, "SetCalendarRunnable date convert success", false);
                    }
                    catch (ParseException e)
                    {
                        LogC.info(TAG, "SetCalendarRunnable date convert failed", false);
                        handler.sendEmptyMessage(MSG_CALENDAR_FAIL);
                        return;
                    }
                    int days;
                    // The lead time is the digits of the chosen option, with 15 days when there
                    // are none or they do not parse; for the 30-day option the start date moves 30
                    // days before the expiry day.
                    String remindDate = MembershipCommonUtils.getDigits(remindView.getText().toString().trim());
                    try
                    {
                        days = TextUtils.isEmpty(remindDate) ? 15 : Integer.parseInt(remindDate);
                    }
                    catch (NumberFormatException e)
                    {
                        days = 15;
                        LogC.error(TAG, "SetCalendarRunnable NumberFormatException", false);
                    }
                    calendar.add(Calendar.DAY_OF_YEAR, -days);
                    String startDate = smartPassFormat.format(calendar.getTime());

                    // Events are titled by the last four characters of the number, the same key
                    // deleteOldCalendar builds to find them.
                    String cardNumber = CalendarUtil.getLastFourChars(cardNoEdit.getText().toString().trim());
                    Map<String, String> eventParams = buildCalendarEventParams(startDate, endDate, cardNumber, days);
                    CalendarUtil.insertCalendar(mContext, eventParams);
                    handler.sendEmptyMessage(MSG_CALENDAR_SUCCESS);
                }

                @Override
                public void onFailure()
                {
                    LogC.info(TAG, "SetCalendarRunnable permissions failed", false);
                    handler.sendEmptyMessage(MSG_CALENDAR_FAIL);
                }
            }
            );

        }

    }

    public final Map<String, String> buildCalendarEventParams(String startDate, String endDate, String cardNumber, int remindDays)
    {
        // Begin is dateToMillis(startDate) plus 12 hours and end is that base plus 721 minutes, so
        // each event lasts one minute; with a base of 0 the values are 43200000 and 43260000.
        long date = MembershipCommonUtils.dateToMillis(startDate);
        Map<String, String> params = new HashMap<>();
        params.put("calenderName", "membership");
        params.put("endDate", endDate);
        params.put("beginTimeMillis", String.valueOf(date + TimeUnit.HOURS.toMillis(12)));
        params.put("endTimeMillis", String.valueOf(date + TimeUnit.MINUTES.toMillis(721)));
        params.put("calendarTitle",
                String.format(Locale.ROOT, getString(R.string.ps_membership_expiration_reminder_title), cardNumber));
        params.put("description", String.format(Locale.ROOT,
                getString(R.string.pc_membership_calendar_expiration_reminder_content),
                cardNumber, expireDateEdit.getText().toString()));
        return params;
    }

    public final void deleteOldCalendar()
    {
        // Nothing is deleted when no number was remembered, as for a new card, or when no last
        // characters result; otherwise the title built as in buildCalendarEventParams selects the
        // events to remove.
        String oldCardNumber = CalendarUtil.getLastFourChars(cardNumberForCalendar);
        if (TextUtils.isEmpty(cardNumberForCalendar) || oldCardNumber.length() <= 0)
        {
            LogC.info(TAG, "deleteOldCalendar id number is null", false);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("calendarTitle",
                String.format(Locale.ROOT, getString(R.string.ps_membership_expiration_reminder_title), oldCardNumber));
        CalendarUtil.deleteCalendar(mContext, params);
    }

    public final boolean matchesCodabarPattern(String cardNo)
    {
        // Accepts only letters, digits and hyphens, the empty string included; "AB-12" passes and
        // "12 34" fails on the space.
        Pattern pattern = Pattern.compile("[A-Za-z0-9-]*");
        return pattern.matcher(cardNo).matches();
    }

    /**
     * 输入框获焦时显示长度限制提示
     */
    public class FocusChangeListener implements View.OnFocusChangeListener
    {
        // 文字点加载布局时是隐藏状态，获焦后显示
        public TextView targetView;

        /**
         * Created only by initFocusListeners; setTargetView must run before the first focus
         * change, since onFocusChange uses targetView directly.
         */
        private FocusChangeListener()
        {
        }

        public void setTargetView(TextView targetView)
        {
            this.targetView = targetView;
        }

        @Override
        @HAInstrumented
        public void onFocusChange(View view, boolean isFocus)
        {
            // 获焦
            if (isFocus)
            {
                // Gaining focus resets the tip to the secondary color, undoing the red a failed
                // save set; losing focus hides it again.
                targetView.setTextColor(EditScanMembershipCardActivity.this.getResources()
                        .getColor(com.huawei.base.R.color.attr_text_color_secondary,
                                EditScanMembershipCardActivity.this.getTheme()));
                targetView.setVisibility(View.VISIBLE);
            }
            else
            {
                // 失焦
                targetView.setVisibility(View.GONE);
            }
            ViewScrollInstrumentation.focusChangeOnView(view, isFocus);
        }
    }

    public final void showSameCardDialog()
    {
        // The dialog is reused; its only button dismisses it and finishes this screen, and neither
        // back nor an outside touch can close it.
        LogC.print(TAG, "showSameMemberShipDialog same license added");
        if (sameCardDialog == null)
        {
            sameCardDialog = WidgetBuilder.createDialog(this);
        }
        sameCardDialog.setMessage(getString(R.string.ps_membership_scan_same_card));
        sameCardDialog.setCancelable(false);
        sameCardDialog.setPositiveButton(getString(R.string.wb_pass_card_know),
                (dialog, which) ->
                {
                    LogC.print(TAG, "showSameMemberShipDialog dialog dismiss");
                    if (dialog != null)
                    {
                        dialog.dismiss();
                        finish();
                    }
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                });
        sameCardDialog.setCanceledOnTouchOutside(false);
        sameCardDialog.show();
    }

    public final void onPermissionResult(int[] grantResults)
    {
        // Repeats the save after the storage request; any denied permission ends here without a
        // message.
        if (GalleryUtil.isAllPermissionGranted(grantResults))
        {
            LogC.info(TAG, "DefaultPermissionsResultsCallback accept permission", false);
            saveMembershipCard();
        }
    }

    public final void adjustFunGridHeight(HorizontalListView gridView)
    {
        // Estimates one style tile's width, then its height at a 95:152 ratio, and sets the strip
        // height to that plus 8 dp with an 8 dp top margin. Compact screens fit four tiles after
        // 78 dp of spacing, or 80 dp with more than four styles; others fit two after 60 dp. With
        // 1080 px width, non-compact, at 3 px per dp: (1080-180)/2 = 450, 450*95/152 = 281, height
        // 305 px.
        int dimension;
        if (isFunGridCompact)
        {
            if (backgroundIconIds == null || backgroundIconIds.size() <= 4)
            {
                dimension = (screenWidth - UiUtil.dpToPx(this, 78)) / 4;
            }
            else
            {
                dimension = (screenWidth - UiUtil.dpToPx(this, 80)) / 4;
            }
        }
        else
        {
            dimension = (screenWidth - UiUtil.dpToPx(this, 60)) / 2;
        }
        dimension = dimension * 95 / 152;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        int adjustDp = UiUtil.dpToPx(this, 8);
        params.height = dimension + adjustDp;
        params.topMargin = adjustDp;
        gridView.setLayoutParams(params);
    }

    /**
     * Screen width in pixels captured once in initView; onConfigurationChanged does not refresh
     * it.
     */
    public int screenWidth;

    /**
     * True when UiUtil.getScreenStatusByConfig2 returned 1 in initView; selects the four-tile
     * sizing and is passed to the style adapter.
     */
    public boolean isFunGridCompact;
}
