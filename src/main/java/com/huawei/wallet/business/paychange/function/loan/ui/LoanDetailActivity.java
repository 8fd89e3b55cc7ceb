/*
 * Shows the details of one loan and lets the user open its contract, view the repayment plan,
 * start a repayment, and upload a usage certificate image from the camera or gallery. onCreate
 * builds the views and a LoanDetailPresenter. getIntentData then either binds the launching extras
 * directly through bindLoanInfo or, when a loanNo extra is present, asks the presenter to query
 * the loan; handleLoanRecords binds the first returned record. View-interface callbacks are posted
 * with runOnUiThread so that view updates run on the main thread. Upload progress is shown through
 * updateUploadState, driven by isUploadUsage after binding and later by the upload result code.
 */
package com.huawei.wallet.business.paychange.function.loan.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangePrivacyUtil;
import com.huawei.wallet.business.paychange.base.view.BaseFriendPermissionActivity;
import com.huawei.wallet.business.paychange.function.loan.common.LoanUtil;
import com.huawei.wallet.business.paychange.function.loan.model.LoanRecord;
import com.huawei.wallet.business.paychange.function.loan.presenter.LoanDetailPresenterInterface;
import com.huawei.wallet.business.paychange.function.loan.presenter.impl.LoanDetailPresenter;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.view.LoanDetailViewInterface;
import com.huawei.wallet.business.paychange.function.util.PayChangeMessageEvent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.widget.popupwindow.CommonPopupWindow;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoanDetailActivity extends BaseFriendPermissionActivity implements View.OnClickListener, LoanDetailViewInterface, CommonPopupWindow.CommonPopupWinCallBack {

   public static final String TAG = "LoanDetailActivity";

   /**
    * Request code for the gallery pick started from the chooser dialog; onActivityResult resolves
    * the returned content Uri to a file path before uploading.
    */
   public static final int REQUEST_PICK_IMAGE = 1;

   /**
    * Request code for the camera capture; the photo is written to photoFile and uploaded from
    * cameraPhotoPath.
    */
   public static final int REQUEST_CAPTURE_IMAGE = 2;

   /**
    * Upload states read only by updateUploadState: IDLE shows the add label, UPLOADING the
    * in-progress label, and SUCCESS and FAILED the re-upload label plus a coloured status text.
    */
   public static final int UPLOAD_STATE_IDLE = 1000;

   public static final int UPLOAD_STATE_UPLOADING = 1001;

   public static final int UPLOAD_STATE_SUCCESS = 10002;

   public static final int UPLOAD_STATE_FAILED = 10003;

   /**
    * Dialog id whose positive button finishes the activity; a positive click on any other dialog
    * id opens the camera or gallery chooser instead.
    */
   public static final int DIALOG_ID_EXIT = 10004;

   /**
    * Request code for the repayment screen; a result code of 10001 from it is passed on through
    * setResult and closes this screen too.
    */
   public static final int REQUEST_LOAN_REPAY = 2002;

   /**
    * Boolean extra set to true when the repayment screen is opened from this one.
    */
   public static final String REPAY_FROM_DETAIL_KEY = "loan_repay_from_detail";

   public TextView tvRate;

   public TextView tvStartTime;

   public TextView tvRepayTerm;

   public TextView tvRepayDay;

   public TextView tvRepayType;

   public TextView tvRepayAccount;

   public TextView tvUsage;

   public TextView tvUsageCertificate;

   public TextView tvLoanButtonTips;

   public TextView tvUsageCertificateDone;

   public HwButton btnLoan;

   public PopupMenu popupMenu;

   public LinearLayout layoutNetworkFail;

   public HwButton btnSetNetwork;

   public LinearLayout layoutContent;

   public String contractUrl;

   public String repaymentType;

   /**
    * Loan number taken from the bound data; it stays empty until bindLoanDetail runs, and is sent
    * with uploads and to the plan and repay screens.
    */
   public String loanNo = "";

   /**
    * Status code from the bound data; "2" hides the repay button and "3" shows the title tips.
    */
   public String repayStatus = "";

   public LinearLayout layoutTitleTips;

   /**
    * Created in onCreate before getIntentData, which may already call queryLoanDetail on it.
    */
   public LoanDetailPresenterInterface presenter = null;

   /**
    * Canonical path of the last camera photo; set in openCamera, empty when the path could not be
    * resolved, and uploaded only when non-empty.
    */
   public String cameraPhotoPath = null;

   /**
    * Upload flag from the bound data; refreshUsageCertificate treats only "0" as already uploaded.
    */
   public String isUploadUsage;

   /**
    * Camera output file, deleted once an upload result arrives in showErrorMessage.
    */
   public File photoFile = null;

   public String bankId;

   public TextView tvRepaymentPlan;

   public TextView tvLoanAmount;

   public TextView tvRepayAmount;

   public TextView tvLoanNumber;

   public TextView tvBottomTips;

   /**
    * Chooser dialog built on first use in onAlertDialogPositiveClick and reused after that.
    */
   public AlertDialog uploadDialog;

   /**
    * loanNo extra from the launching intent; when it is non-empty the detail is queried instead of
    * bound from extras, both at start and on each reconnect.
    */
   public String requestLoanNo;

   /**
    * Set once the launching extras have been bound, so that onNetworkConnected binds them at most
    * once.
    */
   private boolean isExtrasBound = false;

   /**
    * Reads bankId and loanNo from the launch extras and picks the loading path. With no network
    * the content is hidden and nothing is loaded; onNetworkConnected retries later. A non-empty
    * loanNo starts a query whose result handleLoanRecords binds, and that method also refreshes
    * the certificate row, so this one returns early. Otherwise the extras are bound at once. With
    * no extras at all, isUploadUsage stays null and the certificate row falls to the idle state.
    */
   private void getIntentData() {
      SafeIntent safeIntent = new SafeIntent(getIntent());
      if (safeIntent.getExtras() != null) {
         Bundle bundle = safeIntent.getExtras();
         bankId = safeIntent.getStringExtra("bankId");
         requestLoanNo = safeIntent.getStringExtra("loanNo");
         if (!NetworkUtil.isNetworkConnected(mContext)) {
            switchContentVisibility(false);
            return;
         }
         if (!TextUtils.isEmpty(requestLoanNo)) {
            showProgress(getResources().getString(R.string.paychange_loadding));
            presenter.queryLoanDetail(requestLoanNo);
            return;
         } else {
            bindLoanInfo(bundle);
            isExtrasBound = true;
         }
      }
      refreshUsageCertificate();
   }

   /**
    * Looks up every view and wires the click handlers; this must run before any binding or
    * switchContentVisibility, which dereference these fields.
    */
   private void initView() {
      tvLoanAmount = (TextView) findViewById(R.id.paychange_loan_amount_tv);
      tvRepayAmount = (TextView) findViewById(R.id.paychange_loan_repay_amount_tv);
      tvLoanNumber = (TextView) findViewById(R.id.loan_borrow_number);
      tvRate = (TextView) findViewById(R.id.loan_detail_rate);
      tvStartTime = (TextView) findViewById(R.id.loan_detail_start_time);
      tvRepayTerm = (TextView) findViewById(R.id.loan_detail_repay_amount);
      tvRepayDay = (TextView) findViewById(R.id.loan_detail_repay_day);
      tvRepayType = (TextView) findViewById(R.id.loan_detail_repay_type);
      tvRepayAccount = (TextView) findViewById(R.id.loan_detail_repay_account);
      tvUsage = (TextView) findViewById(R.id.loan_detail_usage);
      tvUsageCertificate = (TextView) findViewById(R.id.loan_detail_usage_certificate);
      tvRepaymentPlan = (TextView) findViewById(R.id.loan_detail_repayment_plan);
      tvBottomTips = (TextView) findViewById(R.id.loan_detail_bottom_tips);
      tvUsageCertificateDone = (TextView) findViewById(R.id.loan_detail_usage_certificatedone);
      btnLoan = (HwButton) findViewById(R.id.loan_detail_loan_button);
      layoutTitleTips = findViewById(R.id.loan_detail_title_tips);
      tvLoanButtonTips = findViewById(R.id.loan_detail_loan_button_tips);
      layoutContent = findViewById(R.id.loan_detail_content_layout);
      layoutNetworkFail = findViewById(R.id.network_fail_layout);
      layoutNetworkFail.setVisibility(View.GONE);
      btnSetNetwork = findViewById(R.id.set_network_button);
      btnSetNetwork.setOnClickListener(LoanDetailActivity.this);
      btnLoan.setOnClickListener(this);
      tvRepaymentPlan.setOnClickListener(this);
      tvUsageCertificate.setOnClickListener(this);
      // bankId is read here, ahead of getIntentData, because the bottom service text needs the
      // bank name straight away.
      bankId = new SafeIntent(getIntent()).getStringExtra("bankId");
      Object[] bankNames = new Object[]{PayChangeCommonUtil.returnBankName(this, bankId)};
      tvBottomTips.setText(getResources().getString(R.string.paychange_bottom_service_desc, bankNames));
   }

   /**
    * Inflates the loan detail menu and hands it to showPopupMenu with this activity as the
    * callback; onMenuItemClick receives the selection.
    */
   private void initPopupMenu() {
      popupMenu = new PopupMenu(this, null);
      popupMenu.getMenuInflater().inflate(R.menu.paychange_loandetail_menu, popupMenu.getMenu());
      showPopupMenu(popupMenu, R.drawable.ic_action_bar_overflow_btn, this, "");
   }

   @Override
   public Context getViewContext() {
      return this;
   }

   @Override
   public void onCreate(Bundle savedInstance) {
      super.onCreate(savedInstance);
      setContentView(R.layout.activity_loan_detail);
      showHead(R.string.paychange_loan_detail_title);
      presenter = new LoanDetailPresenter(this, this);
      initView();
      initPopupMenu();
      getIntentData();
   }

   /**
    * Maps isUploadUsage to the upload row: "0" gives the success state, and anything else,
    * including null, gives the idle state.
    */
   public final void refreshUsageCertificate() {
      if (TextUtils.equals("0", isUploadUsage)) {
         updateUploadState(UPLOAD_STATE_SUCCESS);
      } else {
         updateUploadState(UPLOAD_STATE_IDLE);
      }
   }

   @Override
   public void onMenuItemClick(MenuItem item) {
      int id = item.getItemId();
      if (id == R.id.message_loandetail_record) {
         openLoanContract();
      }
   }

   /**
    * Starts the contract screen from the launching intent, with contract_url set to the value
    * bound in bindLoanDetail and key_isborrorprocess set to false; contractUrl is null if nothing
    * has been bound yet.
    */
   public final void openLoanContract() {
      Intent intent = new SafeIntent(getIntent());
      Bundle constractRecordsBundle = new Bundle();
      constractRecordsBundle.putString("contract_url", contractUrl);
      constractRecordsBundle.putBoolean("key_isborrorprocess", false);
      intent.putExtras(constractRecordsBundle);
      intent.setClass(LoanDetailActivity.this, CoinLoanContractActivity.class);
      SafeStartActivityUtil.startActivity(this, intent);
   }

   /**
    * Clears the progress and shows a server error dialog with id DIALOG_ID_EXIT, so confirming it
    * closes the screen.
    */
   public final void showLoanQueryError() {
      cancelProgress();
      showDialogTip(DIALOG_ID_EXIT, "", getContext().getResources().getString(PayChangeConstant.SERVER_ERROR_RES_ID),
            getContext().getResources().getString(R.string.wb_ok), "", false);
   }

   /**
    * Binds the loan number, rate, outstanding amount, status and contract link from the bundle,
    * and sets isUploadUsage, which refreshUsageCertificate reads afterwards.
    */
   public final void bindLoanDetail(SafeBundle bundle) {
      String rate = bundle.i0("mLoanRate");
      loanNo = bundle.i0("mLoanNo");
      if (!TextUtils.isEmpty(loanNo)) {
         tvLoanNumber.setText(loanNo);
      }
      // The rate key only decides whether this line is filled; the text itself shows the rlv and
      // nlv values stored for bankId, each followed by a percent sign.
      if (!TextUtils.isEmpty(rate)) {
         String rateRlv = MutilPayChangeSPUtil.getInstance(this).getDecryptedString(bankId,
               "paychange_loan_rlv", "");
         String rateNlv = MutilPayChangeSPUtil.getInstance(this).getDecryptedString(bankId,
               "paychange_loan_nlv", "");
         tvRate.setText(getResources().getString(R.string.paychange_loan_applay_interest_rate_context, rateRlv + "%",
               rateNlv + "%"));
      }
      // The outstanding amount is formatted to two decimals, then grouped by thousands, and shown
      // after the no-repay label and a yuan sign.
      String toPayAmount = bundle.j0("mToPayAmount", "0.00");
      tvRepayAmount.setText(getResources().getString(R.string.paychange_loan_repayment_no_repay) + " ¥"
            + PaychangeMoneyUtil.getInstance().formatThousands(PaychangeMoneyUtil.getInstance().formatTwoDecimals(toPayAmount)));
      repayStatus = bundle.i0("mRepayStatus");
      contractUrl = bundle.j0("mContractUrl", "");
      if (TextUtils.equals(repayStatus, "2")) {
         // INVISIBLE keeps the button's space in the layout.
         btnLoan.setVisibility(View.INVISIBLE);
      }
      // When AssessRepay is false, the button stays visible but disabled, and the tips text under
      // it is shown.
      boolean assessRepay = bundle.f("AssessRepay", true);
      if (!assessRepay) {
         btnLoan.setEnabled(false);
         tvLoanButtonTips.setVisibility(View.VISIBLE);
      }
      isUploadUsage = bundle.j0("mIsUploadUsage", "1");
      if (TextUtils.equals(repayStatus, "3")) {
         layoutTitleTips.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      LogPayChange.info(TAG, "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode, false);
      if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_IMAGE) {
         if (data == null) {
            LogPayChange.info(TAG, "onActivityResult data is null", false);
            return;
         }
         try {
            Uri uriImg = data.getData();
            if (uriImg == null) {
               LogPayChange.debug(TAG, "onActivityResult getData is null", false);
               return;
            }
            // Asks the media provider for the file path column of the picked image, because the
            // upload takes file paths rather than content Uris.
            final String[] fileName = {MediaStore.Images.Media.DATA};
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
               LogPayChange.debug(TAG, "onActivityResult resolver is null", false);
               return;
            }
            Cursor cursor = resolver.query(uriImg, fileName, null, null, null);
            if (cursor == null) {
               LogPayChange.debug(TAG, "onActivityResult cursor is null", false);
               return;
            }
            // The finally block closes the cursor even on the early return below; the loop copies
            // only the single requested column, so path ends with exactly one entry.
            List<String> path = new ArrayList<>();
            try {
               //移动到第一行
               if (!cursor.moveToFirst() || cursor.getColumnIndex(fileName[0]) < 0) {
                  LogPayChange.debug(TAG, "onActivityResult cursor has no data", false);
                  return;
               }
               for (int i = 0; i < 1; i++) {
                  path.add(i, cursor.getString(cursor.getColumnIndex(fileName[i])));
               }
            } finally {
               cursor.close();
            }
            // Reached only when a path was read; the state is set before the call so the row shows
            // progress until showErrorMessage reports back.
            updateUploadState(UPLOAD_STATE_UPLOADING);
            presenter.uploadImages(path, loanNo);
         } catch (SecurityException e) {
            LogPayChange.info(TAG, "onActivityResult SecurityException", false);
         }
      } else if (requestCode == REQUEST_CAPTURE_IMAGE && resultCode == RESULT_OK) {
         LogPayChange.info(TAG, "onActivityResult mCameraPhotoPath", false);
         // The path is empty or null when openCamera never set it or getCanonicalPath failed, and
         // then nothing is uploaded.
         if (!TextUtils.isEmpty(cameraPhotoPath)) {
            List<String> path = new ArrayList<>();
            path.add(cameraPhotoPath);
            updateUploadState(UPLOAD_STATE_UPLOADING);
            presenter.uploadImages(path, loanNo);
         } else {
            LogPayChange.info(TAG, "onActivityResult mCameraPhotoPath is null", false);
         }
      } else if (requestCode == REQUEST_LOAN_REPAY && resultCode == 10001) {
         setResult(resultCode);
         finish();
      } else {
         LogPayChange.info(TAG, "onActivityResult other", false);
      }
   }

   @Override
   public void onAlertDialogPositiveClick(int what) {
      super.onAlertDialogPositiveClick(what);
      LogPayChange.info(TAG, "click what " + what, false);
      if (what == DIALOG_ID_EXIT) {
         finish();
      } else {
         // Dialog letting the user choose between camera and gallery for the usage certificate
         if (uploadDialog == null) {
            uploadDialog = new AlertDialog.Builder(this).create();
            View view = View.inflate(this, R.layout.dialog_eid_choose, null);
            uploadDialog.setView(view);
            TextView tvTakePhoto = (TextView) view.findViewById(R.id.tv_take_photo);
            TextView tvTakeGallery = (TextView) view.findViewById(R.id.tv_gallery);
            tvTakePhoto.setOnClickListener(new View.OnClickListener() {
               @Override
               @HAInstrumented
               public void onClick(View v) {
                  // Permission request code 10 is matched again in onPermissionGrantSuccess, which
                  // opens the camera; when the call returns false, only the chooser is closed
                  // here.
                  if (!LoanDetailActivity.this.requestSinglePermission(Manifest.permission.CAMERA, 10)) {
                     if (uploadDialog != null && uploadDialog.isShowing()) {
                        uploadDialog.cancel();
                     }
                  } else {
                     openCamera();
                     if (uploadDialog != null && uploadDialog.isShowing()) {
                        uploadDialog.cancel();
                     }
                  }
                  ViewClickInstrumentation.clickOnView(v);
               }
            });
            tvTakeGallery.setOnClickListener(new View.OnClickListener() {
               @Override
               @HAInstrumented
               public void onClick(View v) {
                  // The gallery pick comes back through onActivityResult with REQUEST_PICK_IMAGE.
                  Intent intentPick = new SafeIntent(
                        new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
                  SafeStartActivityUtil.startActivityForResultPlain(LoanDetailActivity.this, intentPick, REQUEST_PICK_IMAGE);
                  if (uploadDialog != null && uploadDialog.isShowing()) {
                     uploadDialog.cancel();
                  }
                  ViewClickInstrumentation.clickOnView(v);
               }
            });
         }
         uploadDialog.show();
      }
   }

   @Override
   public void onPermissionGrantSuccess(int requestCode) {
      super.onPermissionGrantSuccess(requestCode);
      if (requestCode == 10) {
         openCamera();
         if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.cancel();
         }
      }
   }

   @Override
   @HAInstrumented
   public void onClick(View v) {
      // The plan screen gets the currently bound loan number, repayment method, status and bankId;
      // before any binding, these are empty or null.
      if (R.id.loan_detail_repayment_plan == v.getId()) {
         Intent intentPlan = new SafeIntent(new Intent());
         intentPlan.setClass(LoanDetailActivity.this, LoanRepayPlanQueryActivity.class);
         Bundle bundle = new Bundle();
         bundle.putString("loan_repay_loanNo", loanNo);
         bundle.putString("repaymentMethod", repaymentType);
         bundle.putString("repaymentStatus", repayStatus);
         bundle.putString("bankId", bankId);
         intentPlan.putExtras(bundle);
         SafeStartActivityUtil.startActivity(this, intentPlan);
      } else if (R.id.loan_detail_usage_certificate == v.getId()) {
         // Id 3 is not DIALOG_ID_EXIT, so the positive button of this dialog opens the upload
         // chooser in onAlertDialogPositiveClick.
         showDialogTip(3, getResources().getString(R.string.paychange_loan_detail_upload_tips_title),
               getResources().getString(R.string.paychange_loan_detail_upload_tips_message),
               getResources().getString(R.string.paychange_loan_detail_start_upload),
               getResources().getString(R.string.hwpay_cancel), false);
      } else if (R.id.loan_detail_loan_button == v.getId()) {
         // Opened for a result so that onActivityResult can catch REQUEST_LOAN_REPAY and close
         // this screen as well.
         Intent intent = new SafeIntent(new Intent());
         intent.putExtra("loan_repay_status", repayStatus);
         intent.putExtra("loan_repay_loanNo", loanNo);
         intent.putExtra(REPAY_FROM_DETAIL_KEY, true);
         intent.putExtra("bankId", bankId);
         intent.setClass(LoanDetailActivity.this, LoanRepayApplyActivity.class);
         SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQUEST_LOAN_REPAY);
      } else if (R.id.set_network_button == v.getId()) {
         BaseLibUtil.openNetworkSettings(this);
      } else {
         LogPayChange.info(TAG, "other onClick", false);
      }
      // Runs for every click, including the unmatched else branch.
      ViewClickInstrumentation.clickOnView(v);
   }

   /**
    * Creates a temporary JPEG in the public pictures directory, named from a yyyyMMdd_HHmmss
    * timestamp, and starts the camera with a FileProvider Uri to it as the output. The camera
    * starts only when an app resolves the capture intent and photoFile is non-null; the result
    * returns through onActivityResult with REQUEST_CAPTURE_IMAGE.
    */
   public void openCamera() {
      SafeIntent cameraIntent = new SafeIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
      cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
      String timeStamp = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date());
      File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
      try {
         // createTempFile inserts a generated part between the prefix and the .jpg suffix, so two
         // captures within the same second still get distinct names.
         photoFile = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
      } catch (IOException ex) {
         LogPayChange.debug(TAG, "enterTakePicture IOException", false);
      }
      if (cameraIntent.resolveActivity(this.getPackageManager()) != null) {
         if (photoFile != null) {
            try {
               cameraPhotoPath = photoFile.getCanonicalPath();
            } catch (IOException ioException) {
               LogPayChange.debug(TAG, "getCanonicalPath IOException", false);
               cameraPhotoPath = "";
            }
            cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // A content Uri from FileProvider is passed instead of a file path, so the camera app
            // can be granted access to write the photo.
            Uri uri = FileProvider.getUriForFile(LoanDetailActivity.this, "com.huawei.wallet.fileprovider",
                  photoFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            SafeStartActivityUtil.startActivityForResultPlain(LoanDetailActivity.this, cameraIntent, REQUEST_CAPTURE_IMAGE);
         }
      } else {
         LogPayChange.debug(TAG, " photoFile == null", false);
      }
   }

   @Override
   public Context getContext() {
      return BaseCommonContext.a().getApplicationContext();
   }

   @Override
   public void showLoanDetailRefresh(CoinLoanQueryResponse response) {
      runOnUiThread(() -> handleLoanRecords(response));
   }

   @Override
   public void showLoanDetail(CoinLoanQueryResponse response) {
      runOnUiThread(() -> showLoanQueryError());
   }

   /**
    * Maps repayment type codes "1", "2" and "3" to the three method labels; empty, null or other
    * codes give an empty string. For example, "2" yields the method_1 label.
    */
   public final String getRepaymentTypeText() {
      String tempStr = "";
      if (!TextUtils.isEmpty(repaymentType)) {
         if (TextUtils.equals(repaymentType, "1")) {
            tempStr = getResources().getString(R.string.paychange_loan_repayment_payment_method_0);
         } else if (TextUtils.equals(repaymentType, "2")) {
            tempStr = getResources().getString(R.string.paychange_loan_repayment_payment_method_1);
         } else if (TextUtils.equals(repaymentType, "3")) {
            tempStr = getResources().getString(R.string.paychange_loan_repayment_payment_method_2);
         }
      }
      return tempStr;
   }

   /**
    * Fills the loan fields from the bundle, then calls bindLoanDetail for the rest. Callers
    * refresh the upload row afterwards with refreshUsageCertificate, since isUploadUsage is only
    * set inside bindLoanDetail.
    */
   public final void bindLoanInfo(Bundle bundle) {
      SafeBundle safeBundle = new SafeBundle(bundle);
      String loanAmount = safeBundle.i0("mLoanAmount");
      tvLoanAmount.setText(PaychangeMoneyUtil.getInstance().formatThousands(loanAmount));
      String loanTime = safeBundle.i0("mLoanTime");
      // The start time is set only when both the amount and the time are present.
      if (!TextUtils.isEmpty(loanAmount) && !TextUtils.isEmpty(loanTime)) {
         tvStartTime.setText(loanTime);
      }
      String repayDate = safeBundle.i0("mLoanRepayAmount");
      // The repay term value is used both to pick the plural form and as the inserted number. An
      // empty value becomes 0, "12" selects the form for 12 and shows 12, and a non-numeric value
      // is logged and leaves the text unchanged.
      String realDate = TextUtils.isEmpty(repayDate) ? "0" : repayDate;
      try {
         int realDateInt = Integer.parseInt(realDate);
         tvRepayTerm.setText(getResources().getQuantityString(R.plurals.paychange_loan_detail_repay_time_detail,
               realDateInt, realDateInt));
      } catch (NumberFormatException e) {
         LogPayChange.info(TAG, "repay date parse error", false);
      }
      repaymentType = safeBundle.i0("mLoanRepayType");
      tvRepayType.setText(getRepaymentTypeText());

      String repaymentDate = safeBundle.i0("mLoanRepayDay");
      if (!TextUtils.isEmpty(repaymentDate)) {
         tvRepayDay.setText(getResources().getString(R.string.paychange_loan_applay_repayment_date_context,
               repaymentDate));
      }

      String accountNo = safeBundle.i0("mLoanRepayAccount");
      // Without an account in the bundle, the account stored for bankId is used instead; either
      // way, only the masked form is shown.
      if (TextUtils.isEmpty(accountNo)) {
         accountNo = MultiPayChangeAccountManage.getInstance().getAccountNo(bankId);
         LogPayChange.info(TAG, "accountNo sp get", false);
      }
      tvRepayAccount.setText(
            getResources().getString(R.string.paychange_bank_account_loan_repayment_repay_account, PaychangePrivacyUtil.maskAccount(accountNo)));
      String loanUsage = safeBundle.i0("mLoanUsage");
      if (!TextUtils.isEmpty(loanUsage)) {
         tvUsage.setText(loanUsage);
      }
      bindLoanDetail(safeBundle);
   }

   /**
    * Binds only the first record of a query response and then refreshes the upload row. Otherwise
    * it logs and shows the server error dialog, whose confirmation closes the screen.
    */
   public final void handleLoanRecords(CoinLoanQueryResponse response) {
      cancelProgress();
      final List<LoanRecord> loanRecords = response.getLoanRecords();
      if (!ListUtils.b(loanRecords)) {
         // getBankId6 returns bankId, so the record bundle is built for the same bank that this
         // screen shows.
         bindLoanInfo(LoanUtil.buildRepayDetailBundle(this, loanRecords.get(0), getBankId6()));
         refreshUsageCertificate();
      } else {
         LogPayChange.info(TAG, "no loan records ", false);
         showDialogTip(DIALOG_ID_EXIT, "", getContext().getResources().getString(PayChangeConstant.SERVER_ERROR_RES_ID),
               getContext().getResources().getString(R.string.wb_ok), "", false);
      }
   }

   /**
    * State values outside the four constants fall to the empty default and leave the row
    * unchanged.
    */
   public final void updateUploadState(int state) {
      switch (state) {
         case UPLOAD_STATE_IDLE:
            tvUsageCertificateDone.setVisibility(View.INVISIBLE);
            tvUsageCertificate.setText(getString(R.string.paychange_loan_detail_loan_usage_cert_add));
            break;

         case UPLOAD_STATE_UPLOADING:
            tvUsageCertificate.setText(getResources().getString(R.string.loan_repay_record_detail_upload_ing));
            tvUsageCertificateDone.setVisibility(View.INVISIBLE);
            break;

         // Success and failure share the re-upload label and differ only in the status text and
         // its colour.
         case UPLOAD_STATE_SUCCESS:
            tvUsageCertificate.setText(getString(R.string.paychange_open_account_upload_again));
            tvUsageCertificateDone.setVisibility(View.VISIBLE);
            tvUsageCertificateDone.setTextColor(getResources().getColor(R.color.emui_color_secondary));
            tvUsageCertificateDone.setText(getResources().getString(R.string.paychange_manage_idcard_image_ok));
            break;

         case UPLOAD_STATE_FAILED:
            tvUsageCertificate.setText(getString(R.string.paychange_open_account_upload_again));
            tvUsageCertificateDone.setVisibility(View.VISIBLE);
            tvUsageCertificateDone.setTextColor(getResources().getColor(R.color.wallet_color_handup));
            tvUsageCertificateDone.setText(getResources().getString(R.string.loan_repay_record_detail_upload_fail));

            break;
         default:
      }
   }

   @Override
   public void onNetworkConnected() {
      // The content is shown again before either reload step runs.
      super.onNetworkConnected();
      switchContentVisibility(true);
      // On reconnect, the query by loan number is repeated, or extras not yet bound are bound.
      if (!TextUtils.isEmpty(requestLoanNo)) {
         showProgress(getResources().getString(R.string.paychange_loadding));
         presenter.queryLoanDetail(requestLoanNo);
      } else if (!isExtrasBound) {
         Bundle extras = new SafeIntent(getIntent()).getExtras();
         if (extras != null) {
            bindLoanInfo(extras);
            isExtrasBound = true;
            refreshUsageCertificate();
         }
      }
   }

   @Override
   public void showErrorMessage(final String code) {
      runOnUiThread(new Runnable() {
         @Override
         public void run() {
            if (TextUtils.equals("0", code)) {
               updateUploadState(UPLOAD_STATE_SUCCESS);
               EventBus.getDefault().post(new PayChangeMessageEvent("PAYCHANGE_LOAN_RECORDS_REFLESH"));
               LogPayChange.info(TAG, "reflesh loan records by eventbus", false);
            } else {
               updateUploadState(UPLOAD_STATE_FAILED);
            }
            // The camera file is removed after any result, success or failure.
            if (photoFile != null && photoFile.exists()) {
               boolean deleteResult = photoFile.delete();
               LogPayChange.info(TAG, "upLoadResult delete phone result: " + deleteResult, false);
            }
         }
      });
   }

   @Override
   public String getBankId6() {
      return bankId;
   }

   @Override
   public void onNetworkDisconnected() {
      super.onNetworkDisconnected();
      // Hides the content and shows the network failure layout with its settings button.
      switchContentVisibility(false);
   }

   /**
    * true shows the content and hides the network failure layout; false does the reverse, so
    * exactly one of the two is visible.
    */
   public final void switchContentVisibility(boolean visibility) {
      layoutNetworkFail.setVisibility(visibility ? View.GONE : View.VISIBLE);
      layoutContent.setVisibility(visibility ? View.VISIBLE : View.GONE);
   }
}
