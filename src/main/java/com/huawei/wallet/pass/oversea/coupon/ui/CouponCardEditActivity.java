/*
 * Edit screen for an existing coupon card, built on the shared add-card form. initView parses the
 * pass JSON from the "pass_data" extra and fills the card number, company, title, provider and
 * expiry date from it. It then resolves the header and issuer data through ServiceCardUtils,
 * falling back to DefaultCardUtil's "offer" defaults when no service card is found. Submitting
 * asks for storage permission, checks network and input, and sends the edited data through
 * PassCardAddManager.edit, opening the card's details on success. The inherited issuerId,
 * passStyle and passType are shared between the loading callbacks and the submit check.
 */
package com.huawei.wallet.pass.oversea.coupon.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.logic.OverseaPassCardReportManager;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.overseas.BarCodeInfo;
import com.huawei.wallet.base.pass.model.overseas.PassStatusInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.oversea.common.CardTypeGroup;
import com.huawei.wallet.pass.oversea.common.ui.FormUtils;
import com.huawei.wallet.pass.oversea.common.ui.JumpUtils;
import com.huawei.wallet.pass.oversea.common.ui.ServiceCardUtils;
import com.huawei.wallet.pass.oversea.common.ui.ShowCodeUtils;
import com.huawei.wallet.pass.oversea.loyalty.util.CardAddUtils;
import com.huawei.wallet.pass.oversea.loyalty.util.DefaultCardUtil;
import com.huawei.wallet.pass.oversea.operator.AddCallback;
import com.huawei.wallet.pass.oversea.operator.PassCardAddManager;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Coupon 卡片编辑界面
 */
public class CouponCardEditActivity extends CouponCardFormActivity
{
    private static final String TAG = CouponCardEditActivity.class.getSimpleName();

    /**
     * Pass as parsed at start-up; its type identifier and organization pass id, not the edited
     * form values, identify the card in the edit request.
     */
    private PassDataInfo passDataInfo;

    /**
     * Header image URL, set only by setHead and read by showLogo.
     */
    private String imgUrl;
    private String passDataJson;

    @Override
    protected void initView()
    {
        setContentView(R.layout.activity_card_add_template);
        super.initView();
        initData();
        showHead(R.string.ps_oversea_card_menu_item_edit);
    }

    private void initData()
    {
        // Order matters: initDatePicker reads passDataInfo and the passType that parsePassData
        // sets there.
        parsePassData();
        initDatePicker();
    }

    private void showCode(BarCodeInfo codeInfo, boolean isShow)
    {
        // With isShow false, the code area is made INVISIBLE, so it keeps its space in the layout,
        // and codeInfo is ignored.
        if (!isShow)
        {
            LogC.e(TAG, "showCode not show code img");
            RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl_oversea_card_code_contains);
            if (rl != null)
            {
                rl.setVisibility(View.INVISIBLE);
            }
            return;
        }

        if (codeInfo != null)
        {
            ShowCodeUtils.showCode(this, codeInfo.getType(), codeInfo.getValue());
        }
        else
        {
            LogC.e(TAG, "showCode codeInfo is null");
        }
    }

    private void initDatePicker()
    {
        hideHeadIfDefault();
        // parsePassData calls finish() on bad input, but initView still continues into here. This
        // check is what stops the lookup when passDataInfo was never set.
        if (passDataInfo == null || passDataInfo.getFields() == null)
        {
            LogC.e(TAG, "passDataInfo or fields is null");
            return;
        }

        String styleId = passDataInfo.getFields().getSrcClassId();

        // The card's srcClassId is used as the style id for the search, together with the
        // "coupon_offers" key.
        ServiceCardUtils utils = new ServiceCardUtils(this, "coupon_offers");
        utils.find(styleId, new ServiceCardUtils.Callback()
        {
            @Override
            public void onFind(final MainSubTitleBean bean)
            {
                LogC.i(TAG, "initFromServiceCard onFind");
                // View updates are posted to the UI thread because the callback's thread is not
                // fixed here. issuerId and passStyle are then taken from the found card; submit
                // later requires both to be non-empty.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setHead(bean);
                    }
                });
                issuerId = bean.getIssuerId();
                passStyle = bean.getStyleIdentifier();
            }

            @Override
            public void onFailed()
            {
                LogC.e(TAG, "initFromServiceCard onFailed");
                // Without a matching service card, issuer and style fall back to the stored
                // "offer" defaults so validateParams can still pass.
                issuerId = DefaultCardUtil.getDefaultCardData(CouponCardEditActivity.this,
                        "offer", "issuerId");
                passStyle = DefaultCardUtil.getDefaultCardData(CouponCardEditActivity.this,
                        "offer", "classId");
                // For the default pass type the logo is not shown, matching hideHeadIfDefault,
                // which hides the head in that case.
                final boolean isDefault = isDefaultPassType();

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!isDefault)
                        {
                            showLogo();
                        }
                    }
                });
            }
        });
        // Runs right after find is called and uses whatever imgUrl holds at that moment. If
        // setHead has not run yet, imgUrl is null and the default drawable is shown.
        showLogo();
    }

    /**
     * Shows the merchant head with the image from imgUrl, or coupon_default when imgUrl is empty,
     * and hides the head's title block so only the logo remains. The head is made visible only
     * when its card_img view exists.
     */
    private void showLogo()
    {
        LogC.i(TAG, "initFromServiceCard showLogo start");
        View head = findViewById(R.id.card_head_with_merchants);
        if (head != null)
        {
            ImageView headIconView = (ImageView)head.findViewById(R.id.card_img);
            if (headIconView != null)
            {
                if (!TextUtils.isEmpty(imgUrl))
                {
                    LogC.i(TAG, "initFromServiceCard showLogo from imgUrl");
                    Glide.with(this).load(imgUrl).into(headIconView);
                }
                else
                {
                    LogC.i(TAG, "initFromServiceCard showLogo from default");
                    headIconView.setImageResource(R.drawable.coupon_default);
                }
                head.setVisibility(View.VISIBLE);
            }

            LinearLayout headTitleView = (LinearLayout)head
                    .findViewById(R.id.ll_title_content_contains);
            if (headTitleView != null)
            {
                headTitleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks the default pass type off the UI thread. Only when it matches is the merchant head
     * hidden, on the UI thread; otherwise the head is left as it is.
     */
    private void hideHeadIfDefault()
    {
        ThreadPoolManager.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                boolean isDefault = isDefaultPassType();
                if (isDefault)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            findViewById(R.id.card_head_with_merchants).setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * True only when the stored "offer" passType default is non-null and equals the passType
     * field; a null passType therefore gives false.
     */
    private boolean isDefaultPassType()
    {
        String defaultType = DefaultCardUtil.getDefaultCardData(this, "offer",
                "passType");
        if (defaultType != null && defaultType.equals(passType))
        {
            return true;
        }

        return false;
    }

    /**
     * Fills the form header from a found service card and runs on the UI thread. It also stores
     * the image URL in imgUrl so later showLogo calls show the same image.
     */
    private void setHead(MainSubTitleBean bean)
    {
        LogC.i(TAG, "initFromServiceCard setHead start");
        ImageView imgView = (ImageView)findViewById(R.id.card_img);
        imgUrl = bean.getCardImgdUrl();
        if (!TextUtils.isEmpty(imgUrl))
        {
            Glide.with(this).load(imgUrl).into(imgView);
        }
        else
        {
            imgView.setImageResource(R.drawable.coupon_default);
        }

        TextView title = (TextView)findViewById(R.id.card_title);
        title.setText(bean.getCardTitle());

        TextView cardContent = (TextView)findViewById(R.id.card_content);
        cardContent.setText(bean.getCardDesc());
    }

    private void parsePassData()
    {
        SafeIntent intent = new SafeIntent(getIntent());
        passDataJson = intent.getStringExtra("pass_data");
        if (TextUtils.isEmpty(passDataJson))
        {
            LogC.i(TAG, "passData is empty", false);
            finish();
            return;
        }

        passDataInfo = new Gson().fromJson(passDataJson, PassDataInfo.class);
        if (passDataInfo == null)
        {
            LogC.i(TAG, "passDataInfo is empty", false);
            finish();
            return;
        }

        PassDataField fields = passDataInfo.getFields();

        //卡号
        setCardNumber();

        if (fields != null)
        {
            List<PassDataFieldInfo> commonFields = fields.getCommonFields();
            setCommonFields(commonFields);

            PassStatusInfo statusInfo = fields.getStatus();
            setExpiryDate(statusInfo);

            //编辑界面不显示条形码
            showCode(fields.getBarCode(), false);

            // passType holds the fields' srcClassId, the same id used as the service card style
            // id; isDefaultPassType compares the default against it.
            passType = fields.getSrcClassId();
        }
    }

    /**
     * The card number shown in the form is the barcode value. Without fields or a barcode, the
     * field is left unchanged.
     */
    private void setCardNumber()
    {
        if (passDataInfo == null || passDataInfo.getFields() == null)
        {
            return;
        }
        BarCodeInfo barCode = passDataInfo.getFields().getBarCode();
        if (barCode != null)
        {
            String cardNumber = barCode.getValue();
            mCardNumber.setText(cardNumber);
        }
    }

    private void setExpiryDate(PassStatusInfo statusInfo)
    {
        if (statusInfo != null)
        {
            String expireTime = statusInfo.getExpireTime();
            Calendar expiresCalendar = FormUtils.parseUTCtoLocal(expireTime);
            // expiresDate is overwritten even when parsing yields null, which clears any earlier
            // value. On success, formatDate replaces it again with a new Calendar.
            expiresDate = expiresCalendar;
            if (expiresCalendar == null)
            {
                return;
            }
            int year = expiresCalendar.get(Calendar.YEAR);
            int month = expiresCalendar.get(Calendar.MONTH);
            int day = expiresCalendar.get(Calendar.DATE);
            // Calendar.MONTH is zero-based, so a March expiry gives 2. The same value goes to both
            // the dialog and formatDate.
            mHwDatePickerDialog.updateDate(year, month, day);
            String dateWithTime = formatDate(year, month, day);
            String dateString = CardAddUtils.cutOffDate(dateWithTime);
            mExpiresDate.setText(dateString);
        }
    }

    /**
     * Every common field is checked against all three keys: merchantName for the company, name for
     * the coupon title and providerName for the source.
     */
    private void setCommonFields(List<PassDataFieldInfo> commonFields)
    {
        if (commonFields != null)
        {
            for (PassDataFieldInfo commonField : commonFields)
            {
                FormUtils.setEditTextIfMatchKey("merchantName", mCompany, commonField);
                FormUtils.setEditTextIfMatchKey("name", mCouponTitle, commonField);
                FormUtils.setEditTextIfMatchKey("providerName", mFrom, commonField);
            }
        }
    }

    /**
     * Builds a Calendar for the current moment and sets only the year, month and day, so the
     * current hour and minute remain; this Calendar also becomes expiresDate. The text uses the
     * default locale's SHORT date and time styles, and setExpiryDate passes it through
     * CardAddUtils.cutOffDate before display.
     */
    private String formatDate(int year, int month, int day)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        expiresDate = calendar;
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                .format(calendar.getTime());
    }

    @Override
    public void submitWithPermission(View view)
    {
        // The network and validation checks run before any progress UI, so returning here leaves
        // nothing to cancel.
        if (!MemberShipUtils.checkNetworkAvailable(this))
        {
            LogC.i(TAG, "onClick loadData No Network", false);
            return;
        }

        if (!validate())
        {
            return;
        }

        showProgress(getResources().getString(R.string.wallet_main_loading));

        // The edited content comes from the form via createPassDataInfo. The card being edited is
        // still identified by the originally parsed passDataInfo.
        PassDataInfo pdi = createPassDataInfo();

        AddCallback callback = new AddCallback()
        {
            @Override
            public void success(PassDataInfo pdifo)
            {
                // On success, the details page is opened with identifiers from the returned pass,
                // a success event is reported, and the edit screen closes.
                cancelProgress();
                JumpUtils.jumpToDetails(CouponCardEditActivity.this, CardTypeGroup.COUPON,
                        pdifo.getPassTypeIdentifier(), pdifo.getOrganizationPassId());
                OverseaPassCardReportManager.getInstance(CouponCardEditActivity.this)
                        .reportOverseaPassCardBi(
                                CouponCardEditActivity.class.getName(),
                                "hwpass.type.offer.hmspublic",
                                "EDIT", "SUCCESS",
                                                "App");
                finish();
            }

            @Override
            public void failed(int errorcode)
            {
                cancelProgress();
                // On failure, the user sees a toast and the screen stays open for another attempt;
                // the error code is not used.
                showToast(getString(R.string.returnCode30099des));

                OverseaPassCardReportManager.getInstance(CouponCardEditActivity.this)
                        .reportOverseaPassCardBi(CouponCardEditActivity.class.getName(),
                                "hwpass.type.offer.hmspublic",
                                "EDIT", "FAIL",
                                "App");
            }

        };
        PassCardAddManager manager = new PassCardAddManager(this);

        String cardType = passDataInfo.getPassTypeIdentifier();
        String serialNumber = passDataInfo.getOrganizationPassId();
        // The progress dialog is already showing, so this early return must call cancelProgress.
        // All four ids must be non-empty, including issuerId and passStyle from the service-card
        // lookup or its defaults.
        if (!validateParams(cardType, serialNumber))
        {
            cancelProgress();
            showToast(getString(R.string.returnCode30099des));
            return;
        }

        manager.edit(cardType, serialNumber, issuerId, pdi, callback);
    }

    @Override
    public void submit(final View view)
    {
        // Editing requires storage permission. Only a granted request reaches
        // submitWithPermission, a refusal is just logged, and the raw results callback does
        // nothing.
        PermissionsManager.PermissionsResultsCallbackEx callback = new PermissionsManager
                .PermissionsResultsCallbackEx()
        {
            @Override
            public void onRequestPermissionsSucess()
            {
                submitWithPermission(view);
            }

            @Override
            public void onRequestPermissionsFail()
            {
                LogC.i(TAG, "eidt card onRequestPermissionsFail", false);
            }

            @Override
            public void onRequestPermissionsResult(int[] grantResults)
            {

            }
        };

        PermissionsManager.getInstance().requestStoragePermissions(callback,null);
    }

    /**
     * Returns true only when type, serial number, issuerId and passStyle are all non-null and
     * non-empty. For example, an empty passStyle alone makes it false, and no edit request is
     * sent.
     */
    private boolean validateParams(String type, String serialNumber)
    {
        if (!(TextUtils.isEmpty(type) || TextUtils.isEmpty(serialNumber) || TextUtils
                .isEmpty(issuerId) || TextUtils.isEmpty(passStyle)))
        {
            return true;
        }
        LogC.i(TAG, "validateMustParam return false.", false);
        return false;
    }

    @Override
    protected boolean needCompany()
    {
        return true;
    }
}
