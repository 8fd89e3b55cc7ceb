/*
 * Shows a form for editing an existing coupon pass and sends the changes to the server. It reads
 * the pass JSON from the "pass_data" intent extra and fills the form from it: barcode value,
 * merchant, title and provider names, and expiry date. It then looks up the matching service card
 * by source class id to get the header image, issuer id and style id, and falls back to cached
 * default offer values if the lookup fails. Submitting asks for permissions, checks the network,
 * the input and whether the barcode already exists, then calls editCardAsync. Success opens the
 * detail page and closes this screen, and both success and failure are reported as EDIT events.
 */
package com.huawei.wallet.pass.ticket.coupon.ui;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.CardTypeGroup;
import com.huawei.wallet.pass.common.operator.AddCallback;
import com.huawei.wallet.pass.common.operator.PassCardAddManager;
import com.huawei.wallet.pass.common.util.FormUtils;
import com.huawei.wallet.pass.common.util.JumpUtils;
import com.huawei.wallet.pass.common.util.PassUiUtils;
import com.huawei.wallet.pass.common.util.ServiceCardUtils;
import com.huawei.wallet.pass.common.util.ShowCodeUtils;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.util.CardAddUtils;
import com.huawei.wallet.pass.membership.common.util.DefaultCardUtil;
import com.huawei.wallet.passcommon.base.passcomponent.logic.OverseaPassCardReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.BarCodeInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.PassStatusInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.StopServiceDialog;
import com.huawei.wallet.utils.StringUtil;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

public class CouponCardEditActivity extends CouponCardFormActivity
{
  public static final String TAG = "CouponCardEditActivity";

  /**
   * Header image URL, set only by setHead; showLogo falls back to the default coupon drawable
   * while it is empty.
   */
  public String imgUrl;

  /**
   * Pass parsed from passDataJson; submitWithPermission reads its pass type identifier and
   * organization pass id to address the edit request.
   */
  public PassDataInfo passDataInfo;

  public String passDataJson;

  /**
   * Looked up in initView before adjustButtonWidth runs, because adjustButtonWidth and
   * onConfigurationChanged both use it directly.
   */
  public Button confirmButton;

  /**
   * Runs on the UI thread from the service card lookup; storing the URL in imgUrl lets a later
   * showLogo call load the same image instead of the default.
   */
  private void setHead(MainSubTitleBean paramMainSubTitleBean)
  {
    LogC.info(TAG, "initFromServiceCard setHead start");
    ImageView localImageView = (ImageView)findViewById(R.id.card_img);
    this.imgUrl = paramMainSubTitleBean.getImageUrl();
    if (!TextUtils.isEmpty(this.imgUrl))
      WalletImageLoader.loadImage(new WalletImageRequest("CouponCardEditActivity_setHead_card_img", this, localImageView).setUrl(this.imgUrl));
    else
      localImageView.setImageResource(R.drawable.coupon_default);
    ((TextView)findViewById(R.id.card_title)).setText(paramMainSubTitleBean.getCardTitle());
    ((TextView)findViewById(R.id.card_content)).setText(paramMainSubTitleBean.getCardDesc());
  }

  /**
   * Parsing must come first because initFromServiceCard reads the source class id from
   * passDataInfo.
   */
  private void initData()
  {
    parsePassData();
    initFromServiceCard();
  }

  /**
   * finish() only schedules closing, so initView still goes on to initFromServiceCard; that method
   * checks passDataInfo and its fields for null itself.
   */
  private void parsePassData()
  {
    this.passDataJson = new SafeIntent(getIntent()).getStringExtra("pass_data");
    if (TextUtils.isEmpty(this.passDataJson))
    {
      LogC.warn(TAG, "passData is empty", false);
      finish();
      return;
    }
    this.passDataInfo = StringUtil.fromJson(this.passDataJson, PassDataInfo.class);
    if (this.passDataInfo == null)
    {
      LogC.warn(TAG, "passDataInfo is empty", false);
      finish();
      return;
    }
    PassDataField localPassDataField = this.passDataInfo.getFields();
    // Called before the fields null check because setBarCodeText does its own null checks.
    setBarCodeText();
    if (localPassDataField != null)
    {
      fillCommonFields(localPassDataField.getCommonFields());
      setExpireTime(localPassDataField.getStatus());
      // the edit page does not show the code image
      showCode(localPassDataField.getBarCode(), false);
      // Stores the source class id in the inherited passTypeId field.
      this.passTypeId = localPassDataField.getSrcClassId();
    }
  }

  /**
   * Prefills the code input with the existing barcode value so the user edits it rather than
   * retypes it.
   */
  private void setBarCodeText()
  {
    if ((this.passDataInfo != null) && (this.passDataInfo.getFields() != null))
    {
      BarCodeInfo localBarCodeInfo = this.passDataInfo.getFields().getBarCode();
      if (localBarCodeInfo != null)
      {
        String value = localBarCodeInfo.getValue();
        this.inputLayout.setText(value);
      }
    }
  }

  /**
   * Called right after the lookup starts, while imgUrl is usually still empty, so the default logo
   * shows at once; the failure path calls it again. The title/content block inside the header is
   * hidden either way.
   */
  public final void showLogo()
  {
    LogC.info(TAG, "initFromServiceCard showLogo start");
    View headView = findViewById(R.id.card_head_with_merchants);
    if (headView != null)
    {
      ImageView localImageView = (ImageView)headView.findViewById(R.id.card_img);
      if (localImageView != null)
      {
        if (!TextUtils.isEmpty(this.imgUrl))
        {
          LogC.info(TAG, "initFromServiceCard showLogo from imgUrl");
          WalletImageLoader.loadImage(new WalletImageRequest("CouponCardEditActivity_showLogo_card_img", this, localImageView).setUrl(this.imgUrl));
        }
        else
        {
          LogC.info(TAG, "initFromServiceCard showLogo from default");
          localImageView.setImageResource(R.drawable.coupon_default);
        }
        headView.setVisibility(View.VISIBLE);
      }
      View titleContentView = (LinearLayout)headView.findViewById(R.id.ll_title_content_contains);
      if (titleContentView != null)
        titleContentView.setVisibility(View.GONE);
    }
  }

  /**
   * All four values must be non-empty. issuerId and styleId are set only by the service card
   * callbacks, so a submit made before either callback has run fails here.
   */
  public final boolean validateMustParam(String passTypeIdentifier, String organizationPassId)
  {
    boolean bool = true;
    if ((TextUtils.isEmpty(passTypeIdentifier)) || (TextUtils.isEmpty(organizationPassId)) || (TextUtils.isEmpty(this.issuerId)) || (TextUtils.isEmpty(this.styleId)))
    {
      LogC.warn(TAG, "validateMustParam return false.", false);
      bool = false;
    }
    return bool;
  }

  /**
   * The layout must be set before super.initView so the base class finds its views, and the button
   * must be found before adjustButtonWidth uses it.
   */
  @Override
  public void initView()
  {
    setContentView(R.layout.activity_card_add_template);
    super.initView();
    this.confirmButton = ((Button)findViewById(R.id.confirm));
    adjustButtonWidth();
    initData();
    showHead(R.string.ps_oversea_card_menu_item_edit);
  }

  /**
   * Tells the base form that the company name is required on this screen.
   */
  @Override
  public boolean isCompanyNameRequired()
  {
    return true;
  }

  /**
   * The screen width can change on rotation or folding, so the button width is worked out again;
   * orientation value 2 is ActivityInfo.SCREEN_ORIENTATION_USER.
   */
  @Override
  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
    adjustButtonWidth();
    if ((UiUtil.isScreenFoldable()) && (UiUtil.getScreenStatus(this) == 1))
      setRequestedOrientation(2);
  }

  /**
   * The edit goes ahead only from the success callback; a denied request is just logged and
   * nothing is sent.
   */
  @Override
  public void submit(final View paramView)
  {
    PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx()
    {
      @Override
      public void onRequestPermissionsFail()
      {
        LogC.warn(CouponCardEditActivity.TAG, "eidt card onRequestPermissionsFail", false);
      }

      @Override
      public void onRequestPermissionsSucess()
      {
        CouponCardEditActivity.this.submitWithPermission(paramView);
      }
    }
    , null);
  }

  /**
   * The checks run in order: network, form input, then duplicate barcode, each returning early.
   * The progress dialog is shown before validateMustParam, so that failure path must cancel it
   * itself.
   */
  @Override
  public void submitWithPermission(View paramView)
  {
    if (!MemberShipUtils.checkNetworkAvailable(this))
    {
      LogC.warn(TAG, "onClick loadData No Network", false);
      return;
    }
    if (!validateInput())
      return;
    String codeValue = this.inputLayout.getText().toString();
    // Rejects the edit if another offer card already uses this barcode value; the current pass's
    // organization id is passed, presumably so its own barcode does not count.
    if (CardAddUtils.isExistCouponBarcode(this.passDataInfo.getOrganizationPassId(), codeValue, "coupon_offers_oversea"))
    {
      ToastManager.show(this.mContext, getString(R.string.ps_oversea_card_exist_tip));
      return;
    }
    LogC.debug(TAG, "submit, issuerId = " + this.issuerId);
    showProgress(getResources().getString(R.string.wallet_main_loading));
    PassDataInfo localPassDataInfo = buildPassDataInfo();
    AddCallback addCallback = new AddCallback()
    {
      @Override
      public void onError(int paramInt)
      {
        CouponCardEditActivity.this.cancelProgress();
        // Error code 1006 shows the stop-service dialog; any other code gets the generic error
        // toast. Both paths report a FAIL event.
        if (paramInt == 1006)
          new StopServiceDialog().show(CouponCardEditActivity.this);
        else
          CouponCardEditActivity.this.showToast(CouponCardEditActivity.this.getString(R.string.returnCode30099des));
        OverseaPassCardReportManager.getInstance(CouponCardEditActivity.this).reportOperateEvent(CouponCardEditActivity.class.getName(), "hwpass.type.offer.hmspublic", "EDIT", "FAIL", "App");
      }

      @Override
      public void onSuccess(PassDataInfo paramPassDataInfo)
      {
        CouponCardEditActivity.this.cancelProgress();
        // The detail page is opened with the identifiers from the returned pass, not the ones
        // sent.
        JumpUtils.startDetailActivity(CouponCardEditActivity.this, CardTypeGroup.COUPON, paramPassDataInfo.getPassTypeIdentifier(), paramPassDataInfo.getOrganizationPassId());
        OverseaPassCardReportManager.getInstance(CouponCardEditActivity.this).reportOperateEvent(CouponCardEditActivity.class.getName(), "hwpass.type.offer.hmspublic", "EDIT", "SUCCESS", "App");
        CouponCardEditActivity.this.finish();
      }
    };
    PassCardAddManager localPassCardAddManager = new PassCardAddManager(this);
    String passTypeIdentifier = this.passDataInfo.getPassTypeIdentifier();
    String organizationPassId = this.passDataInfo.getOrganizationPassId();
    if (!validateMustParam(passTypeIdentifier, organizationPassId))
    {
      cancelProgress();
      showToast(getString(R.string.returnCode30099des));
      return;
    }
    localPassCardAddManager.editCardAsync(passTypeIdentifier, organizationPassId, this.issuerId, localPassDataInfo, addCallback);
  }

  /**
   * Each field entry is offered to all three inputs, and FormUtils picks the input whose key
   * matches; a null list leaves the inputs unchanged.
   */
  private void fillCommonFields(List<PassDataFieldInfo> paramList)
  {
    if (paramList != null)
    {
      for (PassDataFieldInfo localPassDataFieldInfo : paramList)
      {
        FormUtils.setTextIfKeyMatches("merchantName", this.companyEdit, localPassDataFieldInfo);
        FormUtils.setTextIfKeyMatches("name", this.titleEdit, localPassDataFieldInfo);
        FormUtils.setTextIfKeyMatches("providerName", this.providerEdit, localPassDataFieldInfo);
      }
    }
  }

  /**
   * The lookup callbacks can arrive off the UI thread, so view changes are posted with
   * runOnUiThread while the ids are assigned straight away.
   */
  private void initFromServiceCard()
  {
    if ((this.passDataInfo != null) && (this.passDataInfo.getFields() != null))
    {
      new ServiceCardUtils(this, "coupon_offers").findServiceCard(this.passDataInfo.getFields().getSrcClassId(), new ServiceCardUtils.Callback()
      {
        @Override
        public void onFound(final MainSubTitleBean bean)
        {
          LogC.info(CouponCardEditActivity.TAG, "initFromServiceCard onFind");
          CouponCardEditActivity.this.runOnUiThread(new Runnable()
          {
            @Override
            public void run()
            {
              CouponCardEditActivity.this.setHead(bean);
            }
          });
          // These ids are what validateMustParam and editCardAsync need when the user submits.
          CouponCardEditActivity.this.issuerId = bean.getIssuerId();
          CouponCardEditActivity.this.styleId = bean.getStyleIdentifier();
        }

        @Override
        public void onFailed()
        {
          LogC.error(CouponCardEditActivity.TAG, "initFromServiceCard onFailed");
          // fall back to the cached default offer card
          CouponCardEditActivity.this.issuerId = DefaultCardUtil.getCachedValue(CouponCardEditActivity.this, "offer", "issuerId");
          CouponCardEditActivity.this.styleId = DefaultCardUtil.getCachedValue(CouponCardEditActivity.this, "offer", "classId");
          CouponCardEditActivity.this.runOnUiThread(new Runnable()
          {
            @Override
            public void run()
            {
              CouponCardEditActivity.this.showLogo();
            }
          });
        }
      });
      showLogo();
      return;
    }
    LogC.error(TAG, "passDataInfo or fields is null");
  }

  /**
   * expiresCalendar is overwritten even when parsing gives null, so a missing expiry clears any
   * earlier value. The date is shown in the short format from formatDate and then converted by
   * utcToLocalDate.
   */
  public final void setExpireTime(PassStatusInfo paramPassStatusInfo)
  {
    if (paramPassStatusInfo == null)
      return;
    Calendar localCalendar = FormUtils.parseUtcToLocal(paramPassStatusInfo.getExpireTime());
    this.expiresCalendar = localCalendar;
    if (localCalendar == null)
      return;
    int year = 0;
    if (localCalendar != null)
      year = localCalendar.get(1);
    int month = 0;
    if (localCalendar != null)
      month = localCalendar.get(2);
    int day = 0;
    if (localCalendar != null)
      day = localCalendar.get(5);
    // year, month and day hold Calendar YEAR, MONTH (0-based) and DAY_OF_MONTH, matching what
    // the dialog's e0 and formatDate expect.
    this.datePickerDialog.e0(year, month, day);
    String dateText = formatDate(year, month, day);
    this.expiresLayout.setText(CardAddUtils.utcToLocalDate(dateText));
  }

  /**
   * When paramBoolean is false, the code container is hidden and paramBarCodeInfo is ignored
   * entirely.
   */
  public final void showCode(BarCodeInfo paramBarCodeInfo, boolean paramBoolean)
  {
    if (!paramBoolean)
    {
      LogC.error(TAG, "showCode not show code img");
      RelativeLayout localRelativeLayout = (RelativeLayout)findViewById(R.id.rl_oversea_card_code_contains);
      if (localRelativeLayout != null)
        localRelativeLayout.setVisibility(View.GONE);
      return;
    }
    if (paramBarCodeInfo != null)
    {
      ShowCodeUtils.showCode(this, paramBarCodeInfo.getType(), paramBarCodeInfo.getValue());
      return;
    }
    LogC.error(TAG, "showCode codeInfo is null");
  }

  /**
   * Calendar.set changes only the date and keeps the current time of day; style 3 is
   * DateFormat.SHORT for both date and time. This also replaces expiresCalendar as a side effect.
   */
  public final String formatDate(int year, int month, int day)
  {
    Calendar localCalendar = Calendar.getInstance();
    localCalendar.set(year, month, day);
    this.expiresCalendar = localCalendar;
    return DateFormat.getDateTimeInstance(3, 3).format(localCalendar.getTime());
  }

  /**
   * In full foldable mode PassUiUtils sizes the button; otherwise the minimum width is half the
   * screen, so a 1080-pixel-wide screen gives 540.
   */
  public final void adjustButtonWidth()
  {
    if (UiUtil.isFoldableDisplayModeFull())
    {
      PassUiUtils.setButtonSize(this, this.confirmButton);
      return;
    }
    int i = ScreenUtil.getScreenWidth(this) / 2;
    this.confirmButton.setMinWidth(i);
  }
}
