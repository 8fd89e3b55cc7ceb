/*
 * Lets the user create or edit a membership card pass from a scanned code, with a live preview of
 * the card above the input fields. In add mode the scan result arrives in the intent; in edit mode
 * an existing pass arrives as JSON and its fields fill the form, and a failed parse closes the
 * screen. Confirming builds a new PassDataInfo from the form and hands it to
 * MemberShipUpdateRunnable on a pool thread. Results come back as messages to resultHandler: a
 * created pass leads to a calendar reminder step, which opens the detail screen whether it
 * succeeds or fails. Duplicate cards show a blocking dialog, and other errors show a toast.
 */
package com.huawei.wallet.pass.membership.scan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwEditText;
import com.huawei.wallet.base.pass.model.InvoiceResponseInfo;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.overseas.BarCodeInfo;
import com.huawei.wallet.base.pass.model.overseas.PassStatusInfo;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.widget.ListViewAdaptWidth;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipCommonUtils;
import com.huawei.wallet.pass.membership.scan.logic.CalendarPermissionCallBack;
import com.huawei.wallet.pass.membership.scan.logic.MemberShipCallBack;
import com.huawei.wallet.pass.membership.scan.logic.MemberShipUpdateRunnable;
import com.huawei.wallet.pass.membership.scan.utils.CalendarUtil;
import com.huawei.wallet.pass.membership.scan.utils.PassDataInfoUtil;
import com.huawei.wallet.pass.membership.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.pass.oversea.loyalty.ui.ScanMembershipCardActivity;
import com.huawei.wallet.pass.oversea.loyalty.util.CardAddUtils;
import com.huawei.wallet.ui.widget.HorizontalListView;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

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

import unnamed.SameCardDialogListener;

/**
 * Handles clicks on the expiry date, the reminder choice, the rescan link and the confirm button
 * through onClick. It also acts as the item listener for the reminder popup list; the background
 * strip uses its own listener, bgItemClickListener.
 */
public class EditScanMembershipCardActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Request code for the rescan screen; onActivityResult acts only on results that carry this
     * code and RESULT_OK.
     */
    public static final int RESCAN_MEMBERSHIP_CARD_REQUEST = 100;
    private static final String TAG = "EditScanMembershipCardActivity";

    private HorizontalListView bgImageList;

    private ImageView cardBgImage;

    private TextView cardNoView;

    private TextView expireDateView;

    private TextView cardNameView;

    private HwEditText cardNoEdit;

    private HwEditText cardNameEdit;

    private TextView expireDateEdit;

    private TextView expireRemindView;

    private ImageView barCodeImage;

    private ImageView qrCodeImage;

    /**
     * True in edit mode and, in add mode, when the caller sets the showRetryScan extra. It
     * controls both the rescan link and whether initData renders a code from the scan or the pass.
     */
    private boolean showRetryScan;

    private TextView retryScanView;

    private TextView cardTypeView;

    /**
     * Three localized reminder texts for 7, 15 and 30 days. The selected text is saved into the
     * pass as is, and later parsed back to a day count for the calendar event.
     */
    private List<String> remindPeriods;

    /**
     * Drawable ids for the selectable card backgrounds; a position in this list is what gets
     * stored as backgroundImgIndex.
     */
    private List<Integer> bgImageIds;

    /**
     * Position of the chosen background, written into the saved pass by buildFieldInfos.
     */
    private int selectedBgIndex;

    private PopupWindow remindPopWindow;

    /**
     * In edit mode, the pass parsed from the intent. After a successful save it is replaced by the
     * pass just sent, and jumpToDetail and deleteOldCalendar then read the new one.
     */
    private PassDataInfo passDataInfo;

    private String passDataJson;

    private Button confirmButton;

    /**
     * Bitmap of the code currently shown, replaced whenever a scan or rescan is rendered.
     */
    private Bitmap codeBitmap;

    private MemberShipFunGridViewAdapter funGridAdapter;

    /**
     * Code format from the intent or the last rescan. Only "codabar" and "qrCode" draw an image,
     * and saveCard falls back to "qrCode" when it is empty.
     */
    private String barCodeType;

    private int screenWidth;

    private boolean isLandscape;

    private SafeIntent safeIntent;

    /**
     * True when the screen creates a new card from a scan result, false when it edits a pass
     * passed as JSON.
     */
    private boolean isAddCard;

    /**
     * holds the selected expire date and shows its picker dialog
     */
    private ScanMemberCardDataManage dataManage;

    // background image selection
    private AdapterView.OnItemClickListener bgItemClickListener = new AdapterView.OnItemClickListener() {

        // Does nothing until the adapter exists. Otherwise it swaps the preview background,
        // remembers the position for saving, and moves the adapter's highlight to the tapped item.
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            if (null != funGridAdapter) {
                LogC.i(TAG, "OnItemClickListener position" + position, false);
                cardBgImage.setImageDrawable(getResources().getDrawable(
                        bgImageIds.get(position)));
                selectedBgIndex = position;
                funGridAdapter.setDefaultPosition(position);
                funGridAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Mirrors the name input into the card preview on every edit, including text set from code
     * such as fillWhiteCardFields.
     */
    private TextWatcher nameTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int rangeStart, int rangeEnd) {
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            cardNameView.setText(cardNameEdit.getText().toString());
        }
    };

    /**
     * Mirrors the card number input into the preview, so numbers set by a scan or typed by hand
     * show on the card at once.
     */
    private TextWatcher cardNoTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int rangeStart, int rangeEnd) {
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            cardNoView.setText(cardNoEdit.getText().toString());
        }
    };

    /**
     * Keeps the preview's expiry line equal to the expiry field, which is filled from the stored
     * pass date.
     */
    private TextWatcher expireDateTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int rangeStart, int rangeEnd) {
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            expireDateView.setText(expireDateEdit.getText().toString());
        }
    };

    /**
     * Created on first use and reused for later duplicate-card results.
     */
    private HwDialogInterface sameCardDialog = null;

    /**
     * Server response of the last successful save; its pass id is preferred when opening the
     * detail screen.
     */
    private InvoiceResponseInfo addedPassInfo = null;

    /**
     * Card number of the pass loaded before the last save, so the calendar entry named after the
     * previous number can be removed even when the user changed it.
     */
    private String oldCardNumber = null;

    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // calendar reminder set
                case 1010:
                    cancelProgress();
                    LogC.i(TAG, "mHandler set calendar success", false);
                    jumpToDetail();
                    break;
                // calendar reminder could not be set
                case 1011:
                    cancelProgress();
                    ToastManager.show(mContext, R.string.ps_membership_add_calendar_reminder_fail, Toast.LENGTH_LONG);
                    LogC.i(TAG, "mHandler set calendar fail", false);
                    jumpToDetail();
                    break;
                // pass created
                case 1209:
                    // The progress dialog stays up here because the calendar step still runs; only
                    // the calendar outcomes, failure and duplicate cases cancel it.
                    LogC.i(TAG, "mHandler create success!", false);
                    setCalendarReminder();
                    break;
                // pass creation failed
                case 1210:
                    cancelProgress();
                    ToastManager.show(mContext, R.string.wb_pass_add_error, Toast.LENGTH_LONG);
                    LogC.i(TAG, "mHandler create fail", false);
                    break;
                // same card already added
                case 1208:
                    cancelProgress();
                    showSameCardDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        safeIntent = new SafeIntent(getIntent());
        isAddCard = safeIntent.getBooleanExtra("addCard", false);
        if (!isAddCard) {
            if (parsePassData(safeIntent)) {
                finish();
                return;
            }
            showRetryScan = true;
        } else {
            showRetryScan = safeIntent.getBooleanExtra("showRetryScan", false);
        }
        setContentView(R.layout.activity_add_scan_membership_card);

        // Order matters: views must exist before listeners bind to them. dataManage must exist
        // before initData, because fillWhiteCardFields seeds the date picker only when dataManage
        // is non-null.
        initViews();
        dataManage = new ScanMemberCardDataManage(this);
        bindListeners();
        initData();
    }

    /**
     * Looks up every view once and caches screen facts. The confirm button gets a minimum width of
     * half the screen, and screenWidth and the landscape flag, set when getScreenStatus returns 1,
     * later size the background strip and its adapter.
     */
    private void initViews() {
        cardBgImage = (ImageView) findViewById(R.id.iv_member_card_bg);
        cardNameView = (TextView) findViewById(R.id.tv_scan_member_card_name);
        cardTypeView = (TextView) findViewById(R.id.tv_card_type);
        expireDateView = (TextView) findViewById(R.id.tv_member_card_expire_date);
        cardNoView = (TextView) findViewById(R.id.tv_scan_member_card_no);
        barCodeImage = (ImageView) findViewById(R.id.scan_result_bar_code_img);
        qrCodeImage = (ImageView) findViewById(R.id.scan_result_qr_code_img);

        cardNoEdit = (HwEditText) findViewById(R.id.hw_membership_card_no_edit);
        retryScanView = (TextView) findViewById(R.id.hw_membership_retry_scan);
        cardNameEdit = (HwEditText) findViewById(R.id.hw_membership_card_name_edit);
        expireDateEdit = (TextView) findViewById(R.id.hw_membership_card_expire_date_edit);
        expireRemindView = (TextView) findViewById(R.id.tv_membership_card_expire_remind);
        bgImageList = (HorizontalListView) findViewById(R.id.tv_horizontalListView);
        confirmButton = (Button) findViewById(R.id.membership_confirm_button);
        int width = UiUtil.getScreenWith(this) / 2;
        confirmButton.setMinWidth(width);
        isLandscape = UiUtil.getScreenStatus(this) == 1;
        screenWidth = ScreenUtil.getScreenWith(this);

        if (this.showRetryScan) {
            retryScanView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binding the text watchers before initData means text set on the inputs during setup is
     * mirrored straight into the preview.
     */
    private void bindListeners() {
        bgImageList.setOnItemClickListener(bgItemClickListener);
        cardNameEdit.addTextChangedListener(nameTextWatcher);
        cardNoEdit.addTextChangedListener(cardNoTextWatcher);
        expireDateEdit.addTextChangedListener(expireDateTextWatcher);
        expireDateEdit.setOnClickListener(this);
        expireRemindView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        retryScanView.setOnClickListener(this);
    }

    /**
     * Returns true when the screen cannot continue, meaning the extra is empty or Gson produced no
     * object, and false once passDataInfo holds the parsed pass.
     */
    private boolean parsePassData(SafeIntent intent) {
        passDataJson = intent.getStringExtra("passdata");
        if (TextUtils.isEmpty(this.passDataJson)) {
            LogC.i(TAG, "passData is empty", false);
            return true;
        }
        passDataInfo = new Gson().fromJson(this.passDataJson, PassDataInfo.class);
        if (null == passDataInfo) {
            LogC.i(TAG, "passDataInfo is empty", false);
            return true;
        }
        return false;
    }

    /**
     * Background list and reminder options are prepared before any code is shown. The code content
     * comes from the scan result in add mode, or from the stored card number in edit mode, where
     * the other stored fields are filled in too.
     */
    private void initData() {
        bgImageIds = PassDataInfoUtil.initBgImgList();
        setupBgList();
        initRemindPeriods();
        initRemindText();
        if (this.showRetryScan) {
            String qrCode;
            if (this.isAddCard) {
                qrCode = safeIntent.getStringExtra("scanResult");
            } else {
                qrCode = WhiteCardUtils.getCommonFields(passDataInfo, "cardNumber");
                fillWhiteCardFields();
            }
            showQrCode(qrCode);
        }
    }

    /**
     * Defaults to index 1, the 15-day option. In edit mode a stored expireReminder replaces it
     * only if it equals one of the three texts exactly, so a stored text that matches none of them
     * keeps the default.
     */
    private void initRemindText() {
        this.expireRemindView.setText(this.remindPeriods.get(1));
        if (!this.isAddCard) {
            String pickerStr = WhiteCardUtils.getCommonFields(passDataInfo, "expireReminder");
            if (!TextUtils.isEmpty(pickerStr) && this.remindPeriods.contains(pickerStr)) {
                this.expireRemindView.setText(pickerStr);
            }
        }
    }

    /**
     * Draws the code and copies its content into the card number. Content over 50 characters keeps
     * only the first 50: a 64-character scan shows and saves 50. With no network the activity
     * closes before anything is drawn. In edit mode the intent may carry no barCodeType, so no
     * image is drawn and the number comes from fillWhiteCardFields.
     */
    private void showQrCode(String scanResult) {
        if (!TextUtils.isEmpty(scanResult)) {
            if (!MemberShipUtils.checkNetworkAvailable(this.mContext)) {
                LogC.i(TAG, "showQrCode No Network");
                finish();
                return;
            }
            String content = scanResult;
            if (content.length() > 50) {
                content = content.substring(0, 50);
            }
            this.barCodeType = safeIntent.getStringExtra("barCodeType");
            if ("codabar".equals(barCodeType)) {
                // Codabar is only rendered for numeric content; anything else leaves the number
                // field untouched and shows a hint toast.
                if (CardAddUtils.isNumeric(content)) {
                    this.codeBitmap = QrCodeUtils.createOneDCode(content, UiUtil.dp2px(mContext, 224.0F),
                            UiUtil.dp2px(mContext, 58.0F));
                    this.barCodeImage.setImageBitmap(this.codeBitmap);
                    this.barCodeImage.setVisibility(View.VISIBLE);
                    this.cardNoEdit.setText(content);
                    this.cardNoEdit.setSelection(content.length());
                    this.cardNoView.setText(content);
                } else {
                    ToastManager.show(this.mContext, this.getString(R.string.ps_member_support_scan_coda_tip));
                }
            } else if ("qrCode".equals(barCodeType)) {
                this.codeBitmap = QrCodeUtils.createQRCode(content, UiUtil.dp2px(mContext, 120.0F),
                        UiUtil.dp2px(mContext, 120.0F));
                this.qrCodeImage.setImageBitmap(this.codeBitmap);
                this.qrCodeImage.setVisibility(View.VISIBLE);
                this.cardNoEdit.setText(content);
                this.cardNoEdit.setSelection(content.length());
                this.cardNoView.setText(content);
            } else if (!TextUtils.isEmpty(barCodeType)) {
                LogC.i(TAG, "showQrCode enter ,bar code type is " + barCodeType, false);
            }
        }
    }

    /**
     * Each entry uses the count both as the plural quantity and as the format argument, so the
     * text carries the day number that SetCalendarRunnable later extracts with getDigits.
     */
    private void initRemindPeriods() {
        remindPeriods = new ArrayList<String>();
        remindPeriods.add(getResources().getQuantityString(R.plurals.ps_membership_card_expire_remind_period, 7, 7));
        remindPeriods.add(getResources()
                .getQuantityString(R.plurals.ps_membership_card_expire_remind_period, 15, 15));
        remindPeriods.add(getResources()
                .getQuantityString(R.plurals.ps_membership_card_expire_remind_period, 30, 30));
    }

    /**
     * The adapter is set before the height is adjusted. Both depend on bgImageIds, which initData
     * loads first.
     */
    private void setupBgList() {
        refreshBgAdapter();
        adjustListHeight(bgImageList);
    }

    /**
     * Reuses the adapter when it already exists and only resets its items and selection, so the
     * strip keeps one adapter instance.
     */
    private void refreshBgAdapter() {
        if (bgImageList != null) {
            int selectIndex = getBgIndex();
            this.selectedBgIndex = selectIndex;
            // The index from getBgIndex is used unchecked, so a stored index must stay within
            // bgImageIds.
            cardBgImage.setImageDrawable(getResources().getDrawable(bgImageIds.get(selectIndex)));
            bgImageList.setVisibility(View.VISIBLE);
            if (funGridAdapter != null) {
                funGridAdapter.setItemList(bgImageIds, selectIndex);
            } else {
                funGridAdapter = new MemberShipFunGridViewAdapter(this, bgImageIds, selectIndex,
                        screenWidth, isLandscape);
                bgImageList.setAdapter(funGridAdapter);
            }
        }
    }

    /**
     * Add mode always starts on the first background. Edit mode reads the stored index, and a
     * missing or non-numeric value falls back to 0.
     */
    private int getBgIndex() {
        if (isAddCard) {
            return 0;
        }
        String bgIndexStr = WhiteCardUtils.getCommonFields(passDataInfo, "backgroundImgIndex");
        return StringUtil.parseInt(bgIndexStr, 0);
    }

    /**
     * Sizes the strip so one row of thumbnails fits: four across in landscape, with a 78 dp margin
     * for up to four items and 80 dp beyond that, and two across in portrait with 60 dp. Height
     * keeps a 152:95 width to height ratio plus 8 dp. For example, a portrait width of 1080 px at
     * 3 px per dp gives (1080 − 180) / 2 = 450, then 450 × 95 / 152 = 281, and a height of 281 +
     * 24 = 305 px.
     */
    private void adjustListHeight(HorizontalListView bgList) {
        int itemCount = 0;
        int imgH;
        if (isLandscape) {
            if (bgImageIds != null) {
                itemCount = bgImageIds.size();
            }
            if (itemCount <= 4) {
                imgH = (screenWidth - UiUtil.dp2px(this, 78.0F)) / 4;
            } else {
                imgH = (screenWidth - UiUtil.dp2px(this, 80.0F)) / 4;
            }
        } else {
            imgH = (screenWidth - UiUtil.dp2px(this, 60.0F)) / 2;
        }
        int imgV = imgH * 95 / 152;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgList.getLayoutParams();
        int space = UiUtil.dp2px(this, 8.0F);
        layoutParams.height = imgV + space;
        layoutParams.topMargin = space;
        bgList.setLayoutParams(layoutParams);
    }

    /**
     * Copies the stored pass into the form. Setting the inputs also triggers the mirroring
     * watchers, so preview and inputs end up equal.
     */
    private void fillWhiteCardFields() {
        this.cardNoView.setText(WhiteCardUtils.getCommonFields(passDataInfo, "cardNumber"));
        this.cardNoEdit.setText(WhiteCardUtils.getCommonFields(passDataInfo, "cardNumber"));
        this.cardNameView.setText(WhiteCardUtils.getCommonFields(passDataInfo, "merchantName"));
        this.cardNameEdit.setText(WhiteCardUtils.getCommonFields(passDataInfo, "merchantName"));
        String rawTime = getExpireTime2();
        if (!TextUtils.isEmpty(rawTime)) {
            // The converted short date time goes in full to dataManage, which getDateAndTime later
            // returns for validation and saving. Only the cut-off date part is shown in the two
            // text views.
            String formattedTime = CardAddUtils.utc2shortDateTime(rawTime);
            this.expireDateEdit.setText(CardAddUtils.cutOffDate(formattedTime));
            this.expireDateView.setText(CardAddUtils.cutOffDate(formattedTime));
            if (dataManage != null && !TextUtils.isEmpty(rawTime)) {
                dataManage.updateTimePickerDialog(rawTime);
                dataManage.setDateAndTime(formattedTime);
            }
        }
        String bgIndexStr = WhiteCardUtils.getCommonFields(passDataInfo, "backgroundImgIndex");
        // the stored value is an index into the background list
        int bgIndex = StringUtil.parseInt(bgIndexStr, 0);
        cardBgImage.setImageDrawable(getResources().getDrawable(bgImageIds.get(bgIndex)));
    }

    /**
     * Returns an empty string when there is no pass or it has no fields, which makes
     * fillWhiteCardFields skip the expiry part.
     */
    private String getExpireTime2() {
        if (passDataInfo != null && passDataInfo.getFields() != null) {
            return passDataInfo.getFields().getStatus().getExpireTime();
        }
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && RESCAN_MEMBERSHIP_CARD_REQUEST == requestCode) {
            LogC.i(TAG, "Rescan membership card result");
            if (data != null) {
                SafeIntent intent = new SafeIntent(data);
                this.barCodeType = intent.getStringExtra("barCodeType");
                String scanResult = intent.getStringExtra("scanResult");
                showRescanResult(scanResult);
            }
        }
    }

    /**
     * Same rendering and 50-character cut as showQrCode, except that it hides the other image so
     * only one code shows. For an unknown non-empty type it hides both. With no network the
     * activity finishes and discards the form. onActivityResult already runs on the main thread,
     * so runOnUiThread runs the block at once.
     */
    private void showRescanResult(String scanResult) {
        if (!TextUtils.isEmpty(scanResult)) {
            if (!MemberShipUtils.checkNetworkAvailable(this.mContext)) {
                LogC.i(TAG, "showQrCode No Network");
                finish();
                return;
            }
            String tempResult = scanResult;
            if (scanResult.length() > 50) {
                tempResult = scanResult.substring(0, 50);
            }
            final String content = tempResult;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("codabar".equals(barCodeType)) {
                        if (CardAddUtils.isNumeric(content)) {
                            qrCodeImage.setVisibility(View.GONE);
                            codeBitmap = QrCodeUtils.createOneDCode(content, UiUtil.dp2px(mContext, 224.0F),
                                    UiUtil.dp2px(mContext, 58.0F));
                            barCodeImage.setImageBitmap(codeBitmap);
                            barCodeImage.setVisibility(View.VISIBLE);
                            cardNoEdit.setText(content);
                            cardNoEdit.setSelection(content.length());
                            cardNoView.setText(content);
                        } else {
                            ToastManager.show(mContext, getString(R.string.ps_member_support_scan_coda_tip));
                        }
                    } else if ("qrCode".equals(barCodeType)) {
                        barCodeImage.setVisibility(View.GONE);
                        codeBitmap = QrCodeUtils.createQRCode(content, UiUtil.dp2px(mContext, 120.0F),
                                UiUtil.dp2px(mContext, 120.0F));
                        qrCodeImage.setImageBitmap(codeBitmap);
                        qrCodeImage.setVisibility(View.VISIBLE);
                        cardNoEdit.setText(content);
                        cardNoEdit.setSelection(content.length());
                        cardNoView.setText(content);
                    } else if (!TextUtils.isEmpty(barCodeType)) {
                        qrCodeImage.setVisibility(View.GONE);
                        barCodeImage.setVisibility(View.GONE);
                        LogC.i(TAG, "showQrCode enter ,bar code type is " + barCodeType, false);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (R.id.hw_membership_card_expire_date_edit == id) {
            this.dataManage.showTimePickerDialog();
        } else if (R.id.tv_membership_card_expire_remind == id) {
            showDatePopWindow(v);
        } else if (R.id.hw_membership_retry_scan == id) {
            // Opens the scanner in edit mode for a result; the answer comes back through
            // onActivityResult with RESCAN_MEMBERSHIP_CARD_REQUEST.
            Intent intent = new Intent(this, ScanMembershipCardActivity.class);
            intent.putExtra("jumpType", "china_card_add");
            intent.putExtra("edit_flag", "edit");
            SafeStartActivityUtil.startActivityForResult(this, intent, RESCAN_MEMBERSHIP_CARD_REQUEST);
        } else {
            LogC.i(TAG, "onClick submit btn");
            // Validation runs in a fixed order: card number, then name, then expiry. Only the
            // first failure shows a toast, and nothing is saved until all three pass.
            if (TextUtils.isEmpty(cardNoEdit.getText().toString())) {
                LogC.i(TAG, "click save ,cardNo empty ");
                ToastManager.show(mContext, getString(R.string.ps_member_tip_input_card_number));
                return;
            }
            if (TextUtils.isEmpty(cardNameEdit.getText().toString())) {
                LogC.i(TAG, "click save ,cardName is empty");
                ToastManager.show(mContext, getString(R.string.ps_member_tip_input_card_name));
                return;
            }
            final String dateAndTime = this.dataManage.getDateAndTime();
            if (!isDateValid(dateAndTime)) {
                ToastManager.show(mContext, R.string.hw_oversea_card_expires_date);
                return;
            }

            saveCard();
        }
    }

    /**
     * An empty date counts as valid, meaning no expiry was picked; otherwise the chosen time must
     * not be earlier than now.
     */
    private Boolean isDateValid(String selectDate) {
        return (TextUtils.isEmpty(selectDate)) || (CardAddUtils.shortDateTimeToStamp(selectDate) >= System
                .currentTimeMillis());
    }

    /**
     * Acts as a toggle: a tap while the popup shows closes it. Otherwise the popup is built once,
     * reused, and shown below the reminder text shifted 24 dp to the left.
     */
    private void showDatePopWindow(View view) {
        if (this.remindPopWindow != null && this.remindPopWindow.isShowing()) {
            LogC.i(TAG, "showDatePopWindow dismiss", false);
            this.remindPopWindow.dismiss();
        } else {
            if (this.remindPopWindow == null) {
                LogC.i(TAG, "showDatePopWindow init", false);
                this.remindPopWindow = createDatePopWindow();
            }
            LogC.i(TAG, "showDatePopWindow showAsDropDown", false);
            this.remindPopWindow.showAsDropDown(view, -Util.dip2px(this, 24.0F), 0);
        }
    }

    /**
     * The shadow background follows the dark or light theme. A background drawable together with
     * outside touch lets a tap outside the popup close it. Item taps go to this activity's
     * onItemClick.
     */
    private PopupWindow createDatePopWindow() {
        View popView = LayoutInflater.from(this).inflate(R.layout.remind_date_filter_pop, null);
        if (ThemeUtil.getDarkTheme(this)) {
            popView.setBackgroundResource(com.huawei.wallet.customview.R.drawable.shape_common_shadow_dark);
        } else {
            popView.setBackgroundResource(com.huawei.wallet.customview.R.drawable.shape_common_shadow_white);
        }
        MembershipRemindPopAdapter adapter = new MembershipRemindPopAdapter(this, remindPeriods);
        ListViewAdaptWidth listView = (ListViewAdaptWidth) popView.findViewById(R.id.list_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        return popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.remindPeriods == null || this.remindPeriods.isEmpty() || position > this.remindPeriods.size()) {
            LogC.i(TAG, "onItemClick error");
        } else {
            this.expireRemindView.setText(this.remindPeriods.get(position));
            dismissDatePopWindow();
        }
    }

    private void dismissDatePopWindow() {
        if (this.remindPopWindow != null && this.remindPopWindow.isShowing()) {
            LogC.i(TAG, "dismissDatePopWindow dismiss");
            this.remindPopWindow.dismiss();
        }
    }

    /**
     * Builds a fresh pass from the current inputs instead of editing the loaded one. Bar code text
     * and value are the trimmed card number, while cardNoKey passed on is the untrimmed input
     * text.
     */
    private void saveCard() {
        PassDataInfo passData = new PassDataInfo();
        passData.setOrganizationName(cardNameEdit.getText().toString().trim());
        passData.setPassTypeIdentifier("hwpass.com.huawei.pass.scan.membership");
        passData.setFormatVersion("1");
        passData.setPassStyleIdentifier("hwpass.com.huawei.pass.scan.membership");

        BarCodeInfo barCodeInfo = new BarCodeInfo();
        String cardNo = cardNoEdit.getText().toString().trim();
        barCodeInfo.setText(cardNo);
        barCodeInfo.setEncoding("UTF-8");
        barCodeInfo.setValue(cardNo);
        if (TextUtils.isEmpty(barCodeType)) {
            barCodeInfo.setType("qrCode");
        } else {
            barCodeInfo.setType(barCodeType);
        }

        PassDataField passDataField = new PassDataField();
        passDataField.setBarCode(barCodeInfo);

        PassStatusInfo status = new PassStatusInfo();
        // Effective time is set 100 000 ms, 100 seconds, before now.
        status.setEffectTime(CardAddUtils.dataToUTC(System.currentTimeMillis() - 100000L));
        status.setExpireTime(calcExpireTime());
        status.setState("ACTIVE");
        passDataField.setStatus(status);

        List<PassDataFieldInfo> commonFields = buildFieldInfos();
        passDataField.setCommonFields(commonFields);

        passData.setFields(passDataField);
        String cardNoKey = cardNoEdit.getText().toString();
        // Carries over the loaded pass's organization pass id when it has one, so the request
        // names the same pass; in add mode none is set.
        if (passDataInfo != null && !TextUtils.isEmpty(passDataInfo.getOrganizationPassId())) {
            passData.setOrganizationPassId(passDataInfo.getOrganizationPassId());
        }

        generatePass(passData, cardNoKey);
    }

    /**
     * Turns the chosen date into the UTC expiry string 50 seconds after it. With no date picked,
     * it uses now plus 50 seconds. SetCalendarRunnable calls this again, so it reflects the picker
     * value at that moment.
     */
    private String calcExpireTime() {
        String dateStr = this.dataManage.getDateAndTime();
        long selected = TextUtils.isEmpty(dateStr) ? System.currentTimeMillis() : CardAddUtils
                .shortDateTimeToStamp(dateStr);
        long expireTime = selected + 50000L;
        return CardAddUtils.dataToUTC(expireTime);
    }

    /**
     * Builds the four common fields read back by WhiteCardUtils.getCommonFields in edit mode:
     * name, card number, background index and reminder text. These keys must match the ones read
     * in initData, getBgIndex and initRemindText.
     */
    private List<PassDataFieldInfo> buildFieldInfos() {
        List<PassDataFieldInfo> commonFields = new ArrayList<PassDataFieldInfo>();

        PassDataFieldInfo fieldInfoName = new PassDataFieldInfo();
        fieldInfoName.setKey("merchantName");
        fieldInfoName.setValue(cardNameEdit.getText().toString().trim());
        commonFields.add(fieldInfoName);

        PassDataFieldInfo fieldInfoNo = new PassDataFieldInfo();
        fieldInfoNo.setKey("cardNumber");
        fieldInfoNo.setLabel("cardNumber");
        fieldInfoNo.setValue(cardNoEdit.getText().toString().trim());
        commonFields.add(fieldInfoNo);

        PassDataFieldInfo fieldInfoBgIndex = new PassDataFieldInfo();
        fieldInfoBgIndex.setKey("backgroundImgIndex");
        fieldInfoBgIndex.setLabel("backgroundImgIndex");
        fieldInfoBgIndex.setValue(String.valueOf(selectedBgIndex));
        commonFields.add(fieldInfoBgIndex);

        PassDataFieldInfo expireReminder = new PassDataFieldInfo();
        expireReminder.setKey("expireReminder");
        expireReminder.setValue(expireRemindView.getText().toString().trim());
        commonFields.add(expireReminder);

        return commonFields;
    }

    /**
     * Shows the saving progress and runs the update off the main thread. Both callback branches
     * report analytics with the pass type and id, then talk to the UI only through resultHandler
     * messages.
     */
    private void generatePass(final PassDataInfo passData, String cardNoKey) {
        showProgress(getString(R.string.saving));
        ThreadPoolManager.getInstance()
                .execute(new MemberShipUpdateRunnable(mContext, passData, cardNoKey, "", new MemberShipCallBack() {
                    @Override
                    public void fail(String msg, int errorCode) {
                        LogC.i(TAG, "generateMemberShipPass fail");
                        final String passType = passData.getPassTypeIdentifier();
                        final String passId = passData.getOrganizationPassId();
                        BaseHianalyticsUtil.reportLog("key_wallet_scan_membership_add_fail", "PassType:" + passType
                                + " ," + "PassId:" + passId + " ,errorCode:" + errorCode);
                        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                        map.put("currentActivity", EditScanMembershipCardActivity.this.getClass().getName());
                        map.put("passType", passType);
                        map.put("passId", passId);
                        WalletReportUtil.onBIEvent("event_wallet_scan_membership_add_fail", map);
                        // Error code 91013 is treated as a duplicate card and gets the dialog; any
                        // other code gets the generic failure toast.
                        if (errorCode == 91013) {
                            // same card add
                            resultHandler.sendEmptyMessage(1208);
                        } else {
                            resultHandler.sendEmptyMessage(1210);
                        }
                    }

                    @Override
                    public void success(InvoiceResponseInfo token) {
                        LogC.i(TAG, "generateMemberShipPass success");
                        final String passType = passData.getPassTypeIdentifier();
                        final String passId = passData.getOrganizationPassId();
                        BaseHianalyticsUtil
                                .reportLog("key_wallet_scan_membership_add_success", "PassType:" + passType + " ,"
                                        + "PassId:" + passId);
                        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                        map.put("currentActivity", EditScanMembershipCardActivity.this.getClass().getName());
                        map.put("passType", passType);
                        map.put("passId", passId);
                        WalletReportUtil.onBIEvent("event_wallet_scan_membership_add_success", map);

                        addedPassInfo = token;
                        if (passDataInfo != null) {
                            oldCardNumber = WhiteCardUtils.getCommonFields(passDataInfo, "cardNumber");
                        }
                        // From here on passDataInfo is the pass that was just sent.
                        // The fallback in jumpToDetail reads it; deleteOldCalendar prefers the
                        // card number kept from the previous pass.
                        passDataInfo = passData;
                        resultHandler.sendEmptyMessage(1209);
                    }
                }));
    }

    /**
     * Dialog cannot be dismissed by back or an outside touch, so the positive button, wired to
     * SameCardDialogListener, is the way out.
     */
    private void showSameCardDialog() {
        LogC.i(TAG, "showSameMemberShipDialog same license added");
        if (sameCardDialog == null) {
            sameCardDialog = WidgetBuilder.createDialog(this);
        }
        sameCardDialog.setMessage(getString(R.string.ps_membership_scan_same_card));
        sameCardDialog.setCancelable(false);
        sameCardDialog.setPositiveButton(getString(R.string.wb_pass_card_know), new SameCardDialogListener(this));
        sameCardDialog.setCanceledOnTouchOutside(false);
        sameCardDialog.show();
    }

    /**
     * Dismisses the dialog and finishes the activity, so the user leaves without the card being
     * saved. A null dialog does nothing.
     */
    private void onSameCardDialogClick(DialogInterface dialog, int which) {
        LogC.i(TAG, "showSameMemberShipDialog dialog dismiss");
        if (dialog != null) {
            dialog.dismiss();
            finish();
        }
    }

    /**
     * Runs the calendar step on a pool thread; its result arrives as message 1010 or 1011, and
     * both lead to jumpToDetail.
     */
    private void setCalendarReminder() {
        ThreadPoolManager.getInstance().execute(new SetCalendarRunnable());
    }

    private Map<String, String> buildCalendarEvent(String reminderDate, String expireDate, String specifiedTip,
                                                   int duration) {
        // Begin time comes from the reminder date as yyyyMMdd text. Title and description both
        // embed specifiedTip, and the description uses duration as plural quantity and as the day
        // count.
        long beginTime = MembershipCommonUtils.dateToMillis(reminderDate);
        // Moves the reminder 12 hours (43 200 000 ms, which still fits an int) past the time
        // dateToMillis returns for the reminder date. The event then lasts 60 000 ms, a one-minute
        // entry.
        beginTime += 1000 * 60 * 60 * 12;
        Map<String, String> event = new HashMap<String, String>();
        event.put("calenderName", "membership");
        event.put("endDate", expireDate);
        event.put("beginTimeMillis", String.valueOf(beginTime));
        event.put("endTimeMillis", String.valueOf(beginTime + 60000));
        event.put("calendarTitle", String.format(Locale.ROOT, getString(R.string.ps_membership_expiration_reminder_title),
                specifiedTip));
        event.put("description", getResources().getQuantityString(
                R.plurals.ps_membership_expiration_reminder_content, duration, specifiedTip, duration));
        return event;
    }

    /**
     * Removes the previous reminder by its title only, built from the old card number when one was
     * kept, or else from the current pass's number. It returns early when there is no number or
     * the tip is empty, so nothing is deleted.
     */
    private void deleteOldCalendar() {
        final String cardId = !TextUtils.isEmpty(oldCardNumber) ? oldCardNumber
                : WhiteCardUtils.getCommonFields(passDataInfo, "cardNumber");
        final String specifiedTip = CalendarUtil.getSpecifiedTip(cardId);
        if (TextUtils.isEmpty(cardId) || specifiedTip.length() <= 0) {
            LogC.i(TAG, "deleteOldCalendar id number is null", false);
            return;
        }
        Map<String, String> event = new HashMap<String, String>();
        event.put("calendarTitle", String.format(Locale.ROOT, getString(
                R.string.ps_membership_expiration_reminder_title), specifiedTip));
        CalendarUtil.deleteCalendar(mContext, event);
    }

    /**
     * Prefers the pass id returned by the server and falls back to the organization pass id of
     * passDataInfo, by now the pass just sent. Finishing right after starting the detail screen
     * keeps back navigation from returning to the editor.
     */
    private void jumpToDetail() {
        final Intent intent = new Intent(mContext, MembershipCardDetailActivity.class);
        intent.putExtra("PassType", "hwpass.com.huawei.pass.scan.membership");
        if (addedPassInfo != null) {
            intent.putExtra("PassId", addedPassInfo.getPassId());
        } else {
            intent.putExtra("PassId", passDataInfo.getOrganizationPassId());
        }
        SafeStartActivityUtil.startActivity(mContext, intent);
        finish();
    }

    /**
     * Static bridge that gives code outside this class access to the private dialog handler.
     */
    public static void handleSameCardDialogClick(EditScanMembershipCardActivity activity, DialogInterface dialog,
                                                 int which) {
        activity.onSameCardDialogClick(dialog, which);
    }

    /**
     * Calendar step run after a successful save. Without calendar permission it reports failure,
     * which still opens the detail screen after a toast.
     */
    class SetCalendarRunnable implements Runnable {
        @Override
        public void run() {
            CalendarUtil.getCalendarPermissoin(EditScanMembershipCardActivity.this, new CalendarPermissionCallBack() {
                @Override
                public void success() {
                    LogC.i(TAG, "SetCalendarRunnable success", false);
                    // The old entry is deleted before the new one is inserted, so a changed card
                    // number or date does not leave two reminders.
                    deleteOldCalendar();
                    SimpleDateFormat inFmt = new SimpleDateFormat("yyyyMMdd");
                    // Expiry is normalized to yyyyMMdd; an empty result or a parse failure ends
                    // the step with 1011 and no event is inserted.
                    String expireStr = MembershipCommonUtils.normalizeDate(calcExpireTime());
                    if (TextUtils.isEmpty(expireStr)) {
                        resultHandler.sendEmptyMessage(1011);
                        return;
                    }
                    Date expireDate;
                    Calendar calendarFmt = Calendar.getInstance();
                    try {
                        expireDate = inFmt.parse(expireStr);
                        calendarFmt.setTime(expireDate);
                        LogC.i(TAG, "SetCalendarRunnable date convert success", false);
                    } catch (ParseException e) {
                        LogC.i(TAG, "SetCalendarRunnable date convert failed", false);
                        resultHandler.sendEmptyMessage(1011);
                        return;
                    }

                    // Day count comes from the digits of the shown reminder text, for example 30
                    // from the 30-day option. It stays 15 when no digits are found or they do not
                    // parse.
                    final String daysStr = MembershipCommonUtils.getDigits(expireRemindView.getText().toString()
                            .trim());
                    int days = 15;
                    try {
                        if (!TextUtils.isEmpty(daysStr)) {
                            days = Integer.parseInt(daysStr);
                        }
                    } catch (NumberFormatException e) {
                        LogC.e(TAG, "SetCalendarRunnable NumberFormatException", false);
                    }

                    final int dayOffet = days;
                    // Steps back that many days, crossing month and year borders as needed, so the
                    // reminder lands the chosen number of days before expiry. With no date picked,
                    // the expiry is now plus 50 seconds, so the reminder falls in the past.
                    calendarFmt.add(Calendar.DAY_OF_YEAR, -dayOffet);
                    SimpleDateFormat outFmt = new SimpleDateFormat("yyyyMMdd");
                    final String reminderDate = outFmt.format(calendarFmt.getTime());
                    String cardNo = cardNoEdit.getText().toString().trim();
                    // New event is titled from the card number currently in the input, the same
                    // key deleteOldCalendar uses next time through oldCardNumber.
                    String specifiedTip = CalendarUtil.getSpecifiedTip(cardNo);
                    CalendarUtil.insertCalendar(mContext,
                            buildCalendarEvent(reminderDate, expireStr, specifiedTip, dayOffet));
                    resultHandler.sendEmptyMessage(1010);
                }

                @Override
                public void fail() {
                    LogC.i(TAG, "SetCalendarRunnable permissions failed", false);
                    resultHandler.sendEmptyMessage(1011);
                }
            });
        }
    }
}
