/*
 * Shows a stored passport read-only, with a portrait that can be tapped to fill the screen. On a
 * fresh start it takes the pass held in PassportPassContant, converts it to a PassportDataBean and
 * writes the bean's values into the fields built by the layout factory. After recreation it
 * restores the bean from the saved Bundle and rebuilds the pass info from it, so
 * onSaveInstanceState must keep writing the bean under the key read back in setPassportData. The
 * edit menu item puts passDataInfo back into PassportPassContant before starting the editor. Image
 * taps and Back switch between detailLayout and imageLayout and set the screen orientation to
 * match.
 */
package com.huawei.wallet.passport.pass.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.common.TimeUtils;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.license.ui.LicenseMessageTextView;
import com.huawei.wallet.license.ui.PassportEditorAndDetailLayoutFactory;
import com.huawei.wallet.license.view.GenderSelectView;
import com.huawei.wallet.passport.pass.contant.PassportPassContant;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.model.PassportDataBean;
import com.huawei.wallet.passport.pass.util.PassportDataExchangeUtil;
import com.huawei.wallet.passport.pass.util.PassportPassUtil;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.Serializable;

public class PassportDetailActivity extends IDBaseActivity {
 public static final String TAG = "IDCard:PassportDetail";

 /**
  * The pass record for this screen, handed on to the editor; stays null on a fresh start when
  * PassportPassContant holds nothing.
  */
 public OCRPassDataInfo passDataInfo;

 /**
  * Replaced in setPassportData; if no pass data is found on a fresh start, this initial bean is
  * what gets displayed and saved.
  */
 public PassportDataBean passportDataBean = new PassportDataBean(null);

 /**
  * Assigned in initDetailViews; onKeyDown and the click listeners toggle this with imageLayout.
  */
 public View detailLayout;

 public View imageLayout;

 @Override
 @HAInstrumented
 public boolean onOptionsItemSelected(MenuItem item) {
  // The editor is started only with a network connection; otherwise a toast is shown and nothing
  // starts.
  if (item.getItemId() == R.id.passport_detail) {
   if (NetworkUtil.isNetworkConnected(this)) {
    PassportPassContant.setPassDataInfo(this.passDataInfo);
    Intent intent = new SafeIntent(new Intent());
    intent.setClass(this, PassportEditorActivity.class);
    SafeStartActivityUtil.startActivityPlain(this, intent);
   } else {
    ToastManager.showToast(this, R.string.eid_no_network);
   }
  }
  // super.onOptionsItemSelected runs for every item, including passport_detail, and its result is
  // returned after the click is recorded.
  boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
  ViewClickInstrumentation.clickOnMenuItem(this, item);
  return onOptionsItemSelected;
 }

 @Override
 public void onCreate(Bundle savedInstanceState) {
  // Registered before super.onCreate and removed again in onDestroy.
  WalletActivityManager.addActivity(this);
  super.onCreate(savedInstanceState);
  LogC.info(TAG, "onCreate", false);
  setContentView(R.layout.layout_license_detail_common);
  // The factory must build the fields before setPassportData, because initDetailViews looks them
  // up by keys such as "name" and "passportNo".
  this.layoutFactory = new PassportEditorAndDetailLayoutFactory();
  this.layoutFactory.buildLayout(this, (ViewGroup) findViewById(R.id.license_message_content_layout));
  setTitle(R.string.passport_detail);
  setPassportData(savedInstanceState);
  hideSubmitLayout();
 }

 @Override
 public void onDestroy() {
  super.onDestroy();
  WalletActivityManager.removeActivity(this);
 }

 @Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {
  if (keyCode == KeyEvent.KEYCODE_BACK) {
   // Back leaves the full-size photo view first, otherwise closes the screen
   if (this.imageLayout.getVisibility() == View.GONE || this.imageLayout.getVisibility() == View.INVISIBLE) {
    finish();
   } else {
    // 1 is the Android portrait orientation, restoring the fixed layout the detail view uses.
    setRequestedOrientation(1);
    this.detailLayout.setVisibility(View.VISIBLE);
    this.imageLayout.setVisibility(View.GONE);
   }
   return true;
  }
  // Back is consumed here, and every other key goes to super.onKeyDown.
  return super.onKeyDown(keyCode, event);
 }

 @Override
 public boolean onCreateOptionsMenu(Menu menu) {
  getMenuInflater().inflate(R.menu.passport_detail_menu, menu);
  return super.onCreateOptionsMenu(menu);
 }

 @Override
 public void onSaveInstanceState(@NonNull Bundle outState) {
  // The key must match the one read in setPassportData, or every recreation ends in finish().
  outState.putSerializable("saveInstanceState_passport_detail", this.passportDataBean);
  super.onSaveInstanceState(outState);
 }

 public final void setPassportData(Bundle savedInstanceState) {
  // A null Bundle means a fresh start, so the data comes from the shared holder instead of saved
  // state.
  if (savedInstanceState == null) {
   LogC.info(TAG, "setPassportData passport first", false);
   this.passDataInfo = PassportPassContant.getPassDataInfo();
   if (this.passDataInfo != null) {
    this.passportDataBean = PassportDataExchangeUtil.toPassportDataBean(this.passDataInfo);
    updateOperationTime(this.passDataInfo.getPassTypeIdentifier(), this.passDataInfo.getOrganizationPassId());
   } else {
    LogC.error(TAG, "setPassportData is null", false);
   }
  } else {
   Serializable passportDataBeanSerializable = null;
   try {
    passportDataBeanSerializable = savedInstanceState.getSerializable("saveInstanceState_passport_detail");
    LogC.info(TAG, "setPassportData passport rebuild", false);
   } catch (ClassCastException e) {
    LogC.error(TAG, "setPassportData ClassCastException", false);
   }
   // Also covers a missing key or a caught ClassCastException, since instanceof is false for null;
   // the screen closes before any view is filled or reported.
   if (!(passportDataBeanSerializable instanceof PassportDataBean)) {
    LogC.error(TAG, "setPassportData serializable not instanceof PassportDataBean", false);
    finish();
    return;
   }
   this.passportDataBean = (PassportDataBean) passportDataBeanSerializable;
   // Rebuilds passDataInfo from the restored bean and the passport title string, so the edit menu
   // still has a pass to hand over.
   this.passDataInfo = PassportDataExchangeUtil.saveDataInfo(this.passportDataBean, getString(R.string.passport_title));
  }
  initDetailViews();
  // Reported on both creation paths, even when no pass data was found.
  ElectronicCardHiAnalyticsUtil.reportDeletePassport(this, "OCR_passport_see_details");
 }

 private void initDetailViews() {
  final View detailLayout2 = findViewById(R.id.detail_layout);
  final View imgLayout2 = findViewById(R.id.image_layout);
  this.detailLayout = detailLayout2;
  this.imageLayout = imgLayout2;
  ImageView mainImageView = (ImageView) imgLayout2.findViewById(R.id.main_img_detail);
  TextView tvName = ((LicenseMessageTextView) this.layoutFactory.getView("name")).getContentEditText();
  HwEditText tvPinYin = ((LicenseMessageTextView) this.layoutFactory.getView("pinyin")).getContentEditText();
  HwEditText tvNumber = ((LicenseMessageTextView) this.layoutFactory.getView("passportNo")).getContentEditText();
  TextView tvBirthday = ((LicenseMessageTextView) this.layoutFactory.getView("birth")).getContentEditText();
  TextView tvSex = ((GenderSelectView) this.layoutFactory.getView("genderSelectView")).getTvGender();
  TextView tvValidate = ((LicenseMessageTextView) this.layoutFactory.getView("validdate")).getContentEditText();
  ImageView imgViewFront = (ImageView) detailLayout2.findViewById(R.id.img_front);
  // INVISIBLE rather than GONE keeps the empty back-photo slot taking up its space in the layout.
  detailLayout2.findViewById(R.id.img_back).setVisibility(View.INVISIBLE);
  if (this.passportDataBean != null) {
   // The portrait is stored as a Base64 string in the bean and decoded here.
   Bitmap portraitBitmap = BitmapUtils.base64ToBitmap(this.passportDataBean.getPassportphotoValue());
   // The full-size view is only given a picture when setIdCardBitmap reports success; it is scaled
   // to the screen width.
   if (PictureProcessUtil.setIdCardBitmap(imgViewFront, portraitBitmap)) {
    mainImageView.setImageBitmap(PictureProcessUtil.scaleBitmap(portraitBitmap, UiUtil.getScreenWidth(this)));
    mainImageView.setVisibility(View.VISIBLE);
   }
   imgViewFront.setOnClickListener(new View.OnClickListener() {
    @Override
    @HAInstrumented
    public void onClick(View view) {
     // 4 is the Android sensor orientation, letting the enlarged photo rotate with the device.
     PassportDetailActivity.this.setRequestedOrientation(4);
     detailLayout2.setVisibility(View.GONE);
     imgLayout2.setVisibility(View.VISIBLE);
     ViewClickInstrumentation.clickOnView(view);
    }
   });
   imgViewFront.setContentDescription(getString(R.string.id_hkandmacao_detail_see));
   mainImageView.setOnClickListener(new View.OnClickListener() {
    @Override
    @HAInstrumented
    public void onClick(View view) {
     // Tapping the enlarged photo returns to the portrait-locked detail view, the same as Back.
     PassportDetailActivity.this.setRequestedOrientation(1);
     detailLayout2.setVisibility(View.VISIBLE);
     imgLayout2.setVisibility(View.GONE);
     ViewClickInstrumentation.clickOnView(view);
    }
   });
   mainImageView.setContentDescription(getString(R.string.id_other_license_photo));
   tvName.setText(this.passportDataBean.getNameValue());
   tvPinYin.setText(this.passportDataBean.getPinyinValue());
   tvPinYin.setContentDescription(PassportPassUtil.insertSpaces(this.passportDataBean.getPinyinValue()));
   tvNumber.setText(this.passportDataBean.getIdValue());
   tvNumber.setContentDescription(PassportPassUtil.insertSpaces(this.passportDataBean.getIdValue()));
   // Both dates go through TimeUtils.formatDate before display, rather than showing the stored
   // value directly.
   tvBirthday.setText(TimeUtils.formatDate(this.passportDataBean.getBirthDateValue()));
   tvSex.setText(this.passportDataBean.getSexValue());
   tvValidate.setText(TimeUtils.formatDate(this.passportDataBean.getValidDateValue()));
   // Success reports code 0, which reportDetailResult maps to event code "0".
   reportDetailResult(0, "PassPort detail success", "0");
  } else {
   LogC.error(TAG, "initview passport data bean is null", false);
   // Failure reports -1 with no API name, which maps to the error event code "IDCard_003001001".
   reportDetailResult(-1, "PassPort detail failed, passport data bean is null", null);
  }
  // Runs on both branches, after the fields are filled, along with the base layout adjustment.
  resetDetailLayoutPadding();
  adjustLicenseLayout();
 }

 private void resetDetailLayoutPadding() {
  PaddingUtil.setPadding(findViewById(R.id.detail_layout_parent), 0, 0, 0, 0);
 }

 /**
  * Each call builds a fresh scene for "IDCard_003001" and stamps its time before reporting. A
  * resultCode of 0 sends "0" as the event code, and any other value, such as -1, sends
  * "IDCard_003001001".
  */
 public final void reportDetailResult(int resultCode, String StatusDesc, String ApiName) {
  HianalyticsSceneInfo hianalyticsSceneInfo = EidHiAnalyticsUtil.createSceneInfo("IDCard_003001", "license_passport", 10);
  EidHiAnalyticsUtil.setSceneTime(hianalyticsSceneInfo);
  EidHiAnalyticsUtil.reportEventInfo(hianalyticsSceneInfo, resultCode == 0 ? "0" : "IDCard_003001001", resultCode, null, StatusDesc, ApiName);
 }
}
