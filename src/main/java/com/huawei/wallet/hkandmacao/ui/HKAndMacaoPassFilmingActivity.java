/*
 * Runs a camera screen that photographs the two sides of a pass, a main picture and a minor
 * picture, and builds a pass data object from the recognized fields and both bitmaps. It then
 * queries stored passes on a background thread for one with the same id, and finally opens the
 * edit screen. Intent extras pick which side is shot first and whether an existing pass is being
 * refreshed. One Handler puts capture, focus, retake and query outcomes onto the main thread by
 * message code. The surface callbacks and lifecycle methods open and release the camera through
 * the shared CameraUtil, while isPreviewing, isAutoFocusing and currentState gate which steps may
 * run.
 */
package com.huawei.wallet.hkandmacao.ui;

import android.content.Context;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.electroniccard.ui.ElectronicCardOverlayView;
import com.huawei.wallet.electroniccard.util.CameraUtil;
import com.huawei.wallet.hkandmacao.Utils;
import com.huawei.wallet.hkandmacao.logic.HKAndMacaoQueryRunnable;
import com.huawei.wallet.hkandmacao.model.HKAndMacaoPassResult;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataField;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.ui.OCRBaseActivity;
import com.huawei.wallet.passport.pass.util.ButtonLightCheckChangedListener;
import com.huawei.wallet.passport.pass.util.OverlayViewEventListener;
import com.huawei.wallet.passport.pass.util.SurfaceViewPreDrawListener;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HKAndMacaoPassFilmingActivity extends OCRBaseActivity implements View.OnClickListener, SurfaceHolder.Callback {
   private ElectronicCardOverlayView overlayView;
   private TextView tipsText;
   private SurfaceView previewView;
   private CheckBox lightCheckBox;
   private RelativeLayout takingPhotoLayout;
   private LinearLayout takePhotoBtnLayout;
   private RelativeLayout takingPhotoFinishLayout;
   private RelativeLayout nextPageLayout;
   /**
    * Cropped bitmap of the main side, set by the picture callback, written into pass fields by
    * buildPassData and updatePictures, and recycled in onDestroy.
    */
   private Bitmap mainPicture;
   private Bitmap minorPicture;
   /**
    * Recognized pass data; handleHiAiData builds nothing while it is null, and the next-page click
    * needs it to be non-null before forwarding.
    */
   private HKAndMacaoPassResult passResult;
   /**
    * True while a focus request that replies with code 4 is outstanding; autoFocus issues no new
    * request until that reply clears it.
    */
   private boolean isAutoFocusing;
   /**
    * Set by the first surfaceCreated and cleared in surfaceDestroyed; onResume uses it to choose
    * between waiting for the surface callback and opening the camera at once.
    */
   private boolean surfaceReady;
   /**
    * True from initViews or onResume until onStop or onDestroy releases the camera, so each active
    * period releases it only once.
    */
   private boolean isCameraActive;
   /**
    * True only while the camera preview runs; takePicture2 refuses to shoot when it is false.
    */
   private boolean isPreviewing;
   /**
    * Which side the next capture fills: true for main, false for minor. It also selects the
    * analytics child id.
    */
   private boolean isMainPicture=false;
   private boolean isNeedFinish;
   /**
    * True for intent flags 5 and 6; a duplicate id then refreshes the stored pictures instead of
    * being refused.
    */
   private boolean isExistingPass=false;
   /**
    * Set once a minor-side picture exists; the next-page click forwards to editing only after
    * this.
    */
   private boolean hasMinorPicture=false;
   /**
    * Pass number compared with each "id" field in query results; stays empty until buildPassData
    * runs.
    */
   private String orgPassId="";
   /**
    * Kept so onDestroy can cancel a query still in flight.
    */
   private HKAndMacaoQueryRunnable queryRunnable;
   private OCRPassDataInfo passDataInfo;
   private Context mContext;

   @SuppressLint("HandlerLeak")
   private final Handler handler = new Handler() {
      @Override
      public void handleMessage(@NonNull Message msg) {
         super.handleMessage(msg);
         // Codes 1 and 2 come from the picture callback, 3 from the focus chain, 4 from
         // autoFocus's request, 1009 from checkPassExists, and 1010 and 1011 from delayed clicks.
         // The overlay listener and CameraUtil are also given this handler.
         switch (msg.what) {
            case 1:
               showCaptureSuccess();
               break;
            case 2:
               showCaptureFailure();
               break;
            case 3:
               autoFocus();
               break;
            case 4:
               // A focus reply clears the busy flag and schedules another attempt 3 s later,
               // keeping a focus loop running for as long as the state stays PREVIEW.
               isAutoFocusing = false;
               tryAutoFocus();
               break;
            case 1003:
               handleHiAiData();
               break;
            case 1004:
               ToastManager.show(mContext, R.string.add_hk_and_macao_pass_no_support_tips, 1);
               break;
            case 1007:
               setNextPageVisible(false);
               ToastManager.show(mContext, R.string.passport_HiAi_err_P200, 1);
               break;
            case 1008:
               ToastManager.show(mContext, R.string.passport_HiAi_err_P602, 1);
               break;
            case 1009:
               handleSamePassResult();
               break;
            case 1010:
               retakePhoto();
               break;
            case 1011:
               takePicture2();
               break;
            default:
               break;
         }
      }
   };

   @Override
   public void onCreate(Bundle savedInstanceState) {
      LogC.i("IDCard:" + HKAndMacaoPassFilmingActivity.class.getSimpleName(), "onCreate", false);
      WalletActivityManager.addActivity(this);
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_hk_and_macao_pass_filming);
      // isInMultiWindowMode exists only from API 24. finish() only requests closing, so the rest
      // of onCreate still runs and the views are still set up.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
         ToastManager.show(this, R.string.id_passport_toast_capture_split, 1);
         finish();
      }
      // Must run before initListeners, because the side shown in the first hint depends on the
      // isMainPicture value it sets.
      parseIntentData();
      // Set before initViews, because applyDarkTheme, which runs inside initViews, reads mContext.
      mContext = this.getApplicationContext();
      // CameraUtil has to be initialized before any CameraUtil.get() call made by the surface and
      // lifecycle callbacks.
      CameraUtil.init(getApplication());
      initViews();
      initListeners();
   }

   /**
    * Reached through message 1009 when a queried pass carries the same id. For a new pass the
    * duplicate is refused: a tip is shown, next is hidden and the event is reported with code 0.
    * For an existing pass both current pictures are written into the pass fields and next is
    * enabled.
    */
   private void handleSamePassResult() {
      if (!isExistingPass) {
         LogC.i("IDCard:" + HKAndMacaoPassFilmingActivity.class.getSimpleName(), "same driver added", true);
         showSameLicenseTip();
         setNextPageVisible(false);
         reportHiAnalytics(0, "HkAndMacao open success, credentials have been added");
      }else{
         updatePictures();
         setNextPageVisible(true);
      }
   }
   /**
    * Overwrites, in place, the picture fields of passDataInfo that match the two picture keys with
    * the current bitmaps; other keys are only logged. Returns without change when passDataInfo is
    * still null, for example before buildPassData has run.
    */
   private void updatePictures(){
      if(passDataInfo == null){
         return;
      }
      List<OCRPassDataFieldInfo> temp = passDataInfo.getFields().getCommonFields();
      for (OCRPassDataFieldInfo info : temp) {
         if ("hkAndMacaoMainPhoto".equals(info.getKey())) {
            BitmapUtils.setPicValueDefault(this, info, mainPicture);
            reportHiAnalytics(0, "HkAndMacao open update main pic success");
         } else if ("hkAndMacaoMinorPhoto".equals(info.getKey())) {
            BitmapUtils.setPicValueDefault(this, info, minorPicture);
            reportHiAnalytics(0, "HkAndMacao open update minor pic success");
         } else {
            LogC.i("IDCard:" + HKAndMacaoPassFilmingActivity.class.getSimpleName(), "updatePicture other pass info", false);
         }
      }
   }
   
   /**
    * Runs on message 1003; a null result hides next and reports failure code -1 instead of
    * building pass data.
    */
   private void handleHiAiData() {
      if (passResult != null) {
         buildPassData();
         reportHiAnalytics(0, "HkAndMacao open get hiai data Info success");
      } else {
         setNextPageVisible(false);
         reportHiAnalytics(-1, "HkAndMacao open failed, get hiai info is null");
      }
   }

   /**
    * Builds the pass object with six text fields followed by two picture fields, stores it in
    * passDataInfo, then starts the server query. orgPassId is assigned first because
    * checkPassExists compares against it: if getNumber() returns "X", both the organization pass
    * id and the "id" field become "X", and any queried pass whose id is "X" leads to message 1009.
    */
   private void buildPassData() {
      orgPassId = passResult.getNumber();
      OCRPassDataInfo mPassDataInfo = new OCRPassDataInfo();
      mPassDataInfo.setFormatVersion("1");
      mPassDataInfo.setPassTypeIdentifier("hwpass.com.huawei.pass.hkandmacao");
      mPassDataInfo.setPassStyleIdentifier("hwpass.com.huawei.pass.hkandmacao");
      mPassDataInfo.setOrganizationName("");
      mPassDataInfo.setOrganizationPassId(orgPassId);

      List<OCRPassDataFieldInfo> list = new ArrayList<>();

      OCRPassDataFieldInfo dataFieldInfo = DealPassUtil.createFieldInfo("title",
              getString(R.string.id_electronic_card_hkandmacao));
      list.add(dataFieldInfo);

      OCRPassDataFieldInfo dataFieldInfo2 = DealPassUtil.createFieldInfo("id", orgPassId);
      list.add(dataFieldInfo2);

      OCRPassDataFieldInfo dataFieldInfo3 = DealPassUtil.createFieldInfo("name", passResult.getName());
      list.add(dataFieldInfo3);

      OCRPassDataFieldInfo dataFieldInfo4 = DealPassUtil.createFieldInfo("sex", passResult.getGender());
      list.add(dataFieldInfo4);

      OCRPassDataFieldInfo dataFieldInfo5 = DealPassUtil.createFieldInfo("birthDate", passResult.getBirthdate());
      list.add(dataFieldInfo5);

      OCRPassDataFieldInfo dataFieldInfo6 = DealPassUtil.createFieldInfo("validDate", Utils.splitValidData(passResult.getValid()));
      list.add(dataFieldInfo6);

      OCRPassDataFieldInfo dataFieldInfo7 = BitmapUtils.setOcrPicture(this, "hkAndMacaoMainPhoto", mainPicture);
      list.add(dataFieldInfo7);

      OCRPassDataFieldInfo dataFieldInfo8 = BitmapUtils.setOcrPicture(this, "hkAndMacaoMinorPhoto", minorPicture);
      list.add(dataFieldInfo8);

      OCRPassDataField fields = new OCRPassDataField();
      fields.setCommonFields(list);
      mPassDataInfo.setFields(fields);
      passDataInfo = mPassDataInfo;
      // Query whether the ID is obtained from the server
      queryPassData();
   }

   /**
    * The runnable runs on the thread pool, so every UI change in these callbacks goes through
    * setNextPageVisible, which posts to the UI thread, or through the handler.
    */
   private void queryPassData() {
      queryRunnable = new HKAndMacaoQueryRunnable(new OCRCallBack() {
         @Override
         public void fail(String value) {
            LogC.e("IDCard:" + HKAndMacaoPassFilmingActivity.class.getSimpleName(), "queryHKAndMacao fail", false);
            setNextPageVisible(false);
            reportHiAnalytics(-1, "HkAndMacao open fail, from server query hkandmacao fail");
         }

         @Override
         public void querySuccess(List<OCRPassDataInfo> value) {
            // A null or empty list ends here; otherwise the ids are compared against orgPassId.
            if (handleEmptyQuery(value)) {
               return;
            }
            checkPassExists(value);
         }

         @Override
         public void success() {
            LogC.i("IDCard:" + HKAndMacaoPassFilmingActivity.class.getSimpleName(),
                    "queryHKAndMacaoPass success", false);
         }
      });
      ThreadPoolManager.getInstance().execute(queryRunnable);
   }

   /**
    * Null or empty results mean no pass is stored. In existing-pass mode the pictures are
    * refreshed into passDataInfo, next is enabled, and true tells querySuccess to stop.
    */
   private boolean handleEmptyQuery(List<OCRPassDataInfo> value) {
      if (value == null || value.size() == 0) {
         if(isExistingPass){
            updatePictures();
         }
         setNextPageVisible(true);
         LogC.i("IDCard:" + HKAndMacaoPassFilmingActivity.class.getSimpleName(),
            "query hkandmacao query list is null", false);
         return true;
      }
      return false;
   }

   /**
    * Scans every common field of every returned pass. The first "id" field equal to orgPassId
    * posts 1009 and returns without touching next. For example, if the second of two passes
    * matches, only the handler decides visibility. With no match, next is shown.
    */
   private void checkPassExists(List<OCRPassDataInfo> queryList) {
      for (OCRPassDataInfo info : queryList) {
         List<OCRPassDataFieldInfo> temp = info.getFields().getCommonFields();
         for (OCRPassDataFieldInfo mode : temp) {
            String type = mode.getKey();
            String value = mode.getValue();
            if ("id".equals(type) && orgPassId.equals(value)) {
               handler.sendEmptyMessage(1009);
               return;
            }
         }
      }
      setNextPageVisible(true);
      LogC.i("IDCard:" + HKAndMacaoPassFilmingActivity.class.getSimpleName(), "the hkandmacao is not exists", false);
   }

   /**
    * Can be called from any thread because the work is posted with runOnUiThread. It always
    * dismisses the progress dialog; INVISIBLE hides the button but keeps its layout space.
    */
   private void setNextPageVisible(final boolean flag) {
      runOnUiThread(new Runnable() {
         @Override
         public void run() {
            cancelProgress();
            if (flag) {
               nextPageLayout.setVisibility(View.VISIBLE);
            } else {
               nextPageLayout.setVisibility(View.INVISIBLE);
            }
         }
      });
   }

   class HKAndMacaoPictureCallBacKImpl implements Camera.PictureCallback {
      private HKAndMacaoPictureCallBacKImpl() {
      }

      @Override
      public void onPictureTaken(byte[] data, Camera camera) {
         // Empty picture data reports failure through message 2 after a 1 s delay.
         if (data == null || data.length == 0) {
            LogC.i("IDCard:" + HKAndMacaoPassFilmingActivity.class.getSimpleName(), "take picture data is null", false);
            handler.sendEmptyMessageDelayed(2, 1000);
            return;
         }
         Bitmap decodeByteBitmap = UiUtil.encapDecodeByteArray(mContext, data, 0, data.length);
         // Keeps a region from the top-left corner with the full height and a width chosen by
         // BitmapUtils.returnBmpWidth from the decoded width.
         Bitmap pic = Bitmap.createBitmap(decodeByteBitmap, 0, 0,
                 BitmapUtils.returnBmpWidth(HKAndMacaoPassFilmingActivity.this, decodeByteBitmap.getWidth()), decodeByteBitmap.getHeight());
         // A main-side shot is only stored. A minor-side shot also sets hasMinorPicture and
         // refreshes passDataInfo, which does nothing if it has not been built yet.
         if (isMainPicture) {
            mainPicture = pic;
         } else {
            minorPicture = pic;
            hasMinorPicture = true;
            updatePictures();
         }
         LogC.i("IDCard:" + HKAndMacaoPassFilmingActivity.class.getSimpleName(),
                 "savepic TAKE_PICTURE_SUCCESS mIsMainPicture = " + isMainPicture, false);
         reportHiAnalytics(0, "HkAndMacao savepic TAKE_PICTURE_SUCCESS");
         // UI changes wait for message 1 so they run on the main thread.
         handler.sendEmptyMessage(1);
      }
   }

   /**
    * Stops the preview, swaps in the finish layout and enables next. SUCCESS is the state
    * requestFocusIfReady needs before it re-arms focusing.
    */
   private void showCaptureSuccess() {
      currentState = State.SUCCESS;
      isPreviewing = false;
      CameraUtil.get().stopPreview();
      takingPhotoLayout.setVisibility(View.GONE);
      takingPhotoFinishLayout.setVisibility(View.VISIBLE);
      setNextPageVisible(true);
   }

   /**
    * Reverses a capture: PREVIEW state, restarted preview and a focus attempt scheduled 3 s later.
    * The busy flag is cleared first so that attempt is not blocked by an earlier request.
    */
   private void retakePhoto() {
      currentState = State.PREVIEW;
      isAutoFocusing = false;
      takingPhotoLayout.setVisibility(View.VISIBLE);
      takingPhotoFinishLayout.setVisibility(View.GONE);
      CameraUtil.get().startPreview();
      tryAutoFocus();
      isPreviewing = true;
      cancelProgress();
      LogC.i("IDCard:" + HKAndMacaoPassFilmingActivity.class.getSimpleName(), "dealReTakePhoto photo", false);
   }

   /**
    * Shows the same finish layout as a success, but hides next, shows an error toast and reports
    * code -1.
    */
   private void showCaptureFailure() {
      currentState = State.SUCCESS;
      isPreviewing = false;
      CameraUtil.get().stopPreview();
      takingPhotoLayout.setVisibility(View.GONE);
      takingPhotoFinishLayout.setVisibility(View.VISIBLE);
      nextPageLayout.setVisibility(View.INVISIBLE);
      LogC.e("IDCard:" + HKAndMacaoPassFilmingActivity.class.getSimpleName(), "takepicture & save faile", false);
      cancelProgress();
      ToastManager.show(this, R.string.id_electronic_card_camera_save_pic_error, 1);
      reportHiAnalytics(-1, "HkAndMacao open fail, take picture and save fail");

   }

   /**
    * Runs from message 1011, 500 ms after the shutter click. Shoots only while previewing and
    * removes pending code 4 focus replies so that none restart focusing mid-shot. The progress
    * dialog stays up until a later callback path calls cancelProgress or setNextPageVisible.
    */
   private void takePicture2() {
      if (isPreviewing) {
         try {
            handler.removeMessages(4);
            showProgress(getString(R.string.id_electronic_card_taking_picture));
            CameraUtil.get().getCamera().takePicture(null, null, new HKAndMacaoPictureCallBacKImpl());
            LogC.i("IDCard:" + HKAndMacaoPassFilmingActivity.class.getSimpleName(),
                    "dealTakePhone remove FOCUS_RESULT", false);
            reportHiAnalytics(0, "HkAndMacao open take phone success");
         } catch (RuntimeException e) {
            cancelProgress();
            LogC.e("IDCard:" + HKAndMacaoPassFilmingActivity.class.getSimpleName(),
                    " dealTakePhone is no ok, runtime exception", false);
            reportHiAnalytics(-1, "HkAndMacao open take phone open fail, runtime exception");
         } catch (Exception e) {
            LogC.e("IDCard:" + HKAndMacaoPassFilmingActivity.class.getSimpleName(),
                    " dealTakePhone is no ok, deal exception", false);
            reportHiAnalytics(-1, "HkAndMacao open take phone open fail, deal exception");
         }
      } else {
         cancelProgress();
         LogC.i("IDCard:" + HKAndMacaoPassFilmingActivity.class.getSimpleName(),
                 "dealTakePhone not prepare to take picture", false);
         reportHiAnalytics(-1, "HkAndMacao take phone open fail, not prepare to take picture");
      }

   }

   private void initViews() {
      isCameraActive = true;
      ((RelativeLayout) findViewById(R.id.rl_overlayview)).getLayoutParams().height = UiUtil.getScreenHeight(this) / 2;
      overlayView = findViewById(R.id.overlayview);
      tipsText = findViewById(R.id.tv_take_photo_tips);
      previewView = findViewById(R.id.preview_view);
      lightCheckBox = findViewById(R.id.cb_light);
      takingPhotoLayout = findViewById(R.id.rl_taking_photo);
      takePhotoBtnLayout = findViewById(R.id.ll_take_photo_btn);
      takingPhotoFinishLayout = findViewById(R.id.rl_taking_photo_finish);
      // Hidden until a capture finishes, so the shutter controls show first.
      takingPhotoFinishLayout.setVisibility(View.GONE);
      nextPageLayout = findViewById(R.id.rl_next_page);
      adjustTitlePadding();
      applyDarkTheme();
   }

   private void initListeners() {
      // The first hint follows the side chosen by the intent flag.
      if(isMainPicture) {
         updateTakePhotoHint(true);
      } else {
         updateTakePhotoHint(false);
      }

      overlayView.addEventListener(new OverlayViewEventListener(handler));
      previewView.getViewTreeObserver()
              .addOnPreDrawListener(new SurfaceViewPreDrawListener(previewView));
      // Devices without a camera flash hide the light toggle; it always starts unchecked.
      if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
         lightCheckBox.setVisibility(View.GONE);
      }

      lightCheckBox.setChecked(false);
      lightCheckBox.setOnCheckedChangeListener(new ButtonLightCheckChangedListener());

      findViewById(R.id.btn_take_photo).setOnClickListener(this);
      findViewById(R.id.btn_retake).setOnClickListener(this);
      nextPageLayout.setOnClickListener(this);
   }

   /**
    * Switches the header text, the tips text and the overlay frame style between the main side and
    * the minor side; postInvalidate redraws the overlay.
    */
   private void updateTakePhotoHint(boolean current) {
      if (current) {
         showHead(getString(R.string.add_hk_and_macao_pass_main_take_photo));
         tipsText.setText(getString(R.string.add_hk_and_macao_pass_main_take_photo_tips));
         overlayView.setCardOverlayViewStyle(4);
      } else {
         showHead(getString(R.string.add_hk_and_macao_pass_minor_take_photo));
         tipsText.setText(getString(R.string.add_hk_and_macao_pass_minor_take_photo_tips));
         overlayView.setCardOverlayViewStyle(3);
      }
      overlayView.postInvalidate();
   }

   /**
    * Only when the dark theme is on are the three capture layouts painted with the black colour
    * resource.
    */
   private void applyDarkTheme() {
      if (!BaseActionBarUtil.getDarkTheme(mContext)) {
         return;
      }
      if (mContext != null) {
         takingPhotoLayout.setBackgroundColor(mContext.getResources().getColor(R.color.black_color));
         takePhotoBtnLayout.setBackgroundColor(mContext.getResources().getColor(R.color.black_color));
         takingPhotoFinishLayout.setBackgroundColor(mContext.getResources().getColor(R.color.black_color));
      } else {
         LogC.e("IDCard:" + HKAndMacaoPassFilmingActivity.class.getSimpleName(), "setDarkTheme mContext is null", false);
      }
   }

   /**
    * Flag 3 gives main side and new pass, 4 minor side and new pass, 5 main side and existing
    * pass, 6 minor side and existing pass. Any other value, including the default 0, logs an error
    * and keeps the field defaults: minor side, new pass.
    */
   private void parseIntentData() {
      int flag = new SafeIntent(getIntent()).getIntExtra("flag", 0);
      isNeedFinish = new SafeIntent(getIntent()).getBooleanExtra("is_add_activity_finish", false);
      if (flag == 3) {
         isMainPicture = true;
         isExistingPass=false;
      } else if (flag == 4) {
         isMainPicture = false;
         isExistingPass=false;
      }else if (flag == 5) {
         isMainPicture = true;
         isExistingPass=true;
      } else if (flag == 6) {
         isMainPicture = false;
         isExistingPass=true;
      }
      else {
         LogC.e("IDCard:" + HKAndMacaoPassFilmingActivity.class.getSimpleName(), "getIntentData error", false);
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      // On the first resume the surface callback is registered and initCamera waits for
      // surfaceCreated; later resumes with a ready surface open the camera directly.
      if (previewView != null) {
         final SurfaceHolder surfaceHolder = previewView.getHolder();
         if (!surfaceReady) {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
         } else {
            initCamera(surfaceHolder);
         }
      }
      isCameraActive = true;
   }

   /**
    * If resumeCapture fails, a dialog is shown and isPreviewing stays false, so the shutter does
    * nothing. Setting SUCCESS before requestFocusIfReady lets it pass its check and move to
    * PREVIEW.
    */
   public void initCamera(SurfaceHolder surfaceHolder){
      if (!CameraUtil.get().resumeCapture(surfaceHolder, this, false)) {
         showConfirmDialog(getString(R.string.wallet_camera_disable_tips));
         return;
      }
      currentState = State.SUCCESS;
      isAutoFocusing = false;
      CameraUtil.get().startPreview();
      requestFocusIfReady();
      updateGuideFrame();
      isPreviewing = true;
   }

   /**
    * Starts the focus chain: reply 3 runs autoFocus, which requests reply 4, which clears the busy
    * flag and posts 3 again after 3 s. The chain repeats while the state stays PREVIEW.
    */
   private void requestFocusIfReady() {
      if (currentState == State.SUCCESS) {
         currentState = State.PREVIEW;
         CameraUtil.get().requestAutoFocus(handler, 3);
      }
   }

   @Override
   public void onStop() {
      super.onStop();
      // Entering DONE stops autoFocus from issuing further requests even if a delayed code 3 still
      // arrives. Pending code 4 replies are removed, and the flash is switched off before the
      // camera is paused.
      if (isCameraActive) {
         if (lightCheckBox != null) {
            lightCheckBox.setChecked(false);
         }

         currentState = State.DONE;
         isPreviewing = false;
         handler.removeMessages(4);

         CameraUtil.get().stopPreview();
         CameraUtil.get().pauseCapture();
         isCameraActive = false;
      }

   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // After onStop has paused the camera, isCameraActive is already false, so endCapture is
      // skipped here.
      if (isCameraActive) {
         CameraUtil.get().endCapture();
         isCameraActive = false;
      }
      if (queryRunnable != null) {
         queryRunnable.cancel();
      }
      // Bitmaps are recycled and cleared only here, after any query has been cancelled.
      if (mainPicture != null) {
         mainPicture.recycle();
         mainPicture = null;
      }
      if (minorPicture != null) {
         minorPicture.recycle();
         minorPicture = null;
      }
   }

   private void autoFocus() {
      // Requests focus only in PREVIEW state with no request outstanding; otherwise just logs.
      if (currentState == State.PREVIEW && !isAutoFocusing) {
         isAutoFocusing = true;
         LogC.i("IDCard:" + HKAndMacaoPassFilmingActivity.class.getSimpleName(),
                 "autoFocus request auto focus message", false);
         CameraUtil.get().requestAutoFocus(handler, 4);
      } else {
         LogC.i("IDCard:" + HKAndMacaoPassFilmingActivity.class.getSimpleName(),
                 "autoFocus isAutoFocus = " + isAutoFocusing, false);
      }
   }

   private void tryAutoFocus() {
      LogC.i("IDCard:" + HKAndMacaoPassFilmingActivity.class.getSimpleName(), "tryAutoFocus auto focus", false);
      // Posts code 3, so focusing resumes through autoFocus after a 3000 ms delay.
      handler.sendEmptyMessageDelayed(3, 3000);
   }

   @Override
   public void onClick(View v) {
      int id = v.getId();
      // Shutter and retake show a progress dialog and act after 500 ms and 1000 ms delays through
      // codes 1011 and 1010.
      if (id == R.id.btn_take_photo) {
         showProgress(getString(R.string.eid_add_loading));
         handler.sendEmptyMessageDelayed(1011, 500);
      } else if (id == R.id.btn_retake) {
         showProgress(getString(R.string.eid_add_loading));
         handler.sendEmptyMessageDelayed(1010, 1000);
      } else if (id == R.id.rl_next_page) {
         // Forwards the pass data with flag 7 and then closes only when a result exists and the
         // minor side is captured; otherwise the other side is shot next.
         if(passResult != null && hasMinorPicture ){
            Intent intent = new Intent(this, HkAndMacaoPassEditActivity.class);
            SafeIntent safeIntent = new SafeIntent(intent);
            safeIntent.putExtra("flag", 7);
            safeIntent.putExtra("PASSDATA_FLAG", passDataInfo);
            SafeStartActivityUtil.startActivity(this,safeIntent);
            finish();
         }else{
            switchPictureSide();
         }
      } else {
         LogC.e("IDCard:" + HKAndMacaoPassFilmingActivity.class.getSimpleName(), "onClick error", false);
      }
   }

   /**
    * Flips the side, updates the hint, and retakes through code 1010 after 500 ms, so the preview
    * restarts for the new side.
    */
   private void switchPictureSide() {
      isMainPicture = !isMainPicture;
      LogC.i("IDCard:" + HKAndMacaoPassFilmingActivity.class.getSimpleName(),
              "setRePhoto mIsMainPicture = " + isMainPicture, false);
      showProgress(getString(R.string.eid_add_loading));
      if (isMainPicture){
         updateTakePhotoHint(true);
      }else{
         updateTakePhotoHint(false);
      }
      handler.sendEmptyMessageDelayed(1010, 500);
   }

   private void adjustTitlePadding() {
      View titleView = findViewById(R.id.tv_take_photo_tips);
      PaddingUtil.adapterRingPadding(titleView, 0, 0, 0, 0);
   }

   /**
    * Opens the camera only on the first creation after the surface was ready or destroyed.
    */
   @Override
   public void surfaceCreated(SurfaceHolder surfaceHolder) {
      if (!surfaceReady) {
         surfaceReady = true;
         initCamera(surfaceHolder);
      }

   }

   @Override
   public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
      updateGuideFrame();
   }

   @Override
   public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
      // Clearing the flag makes the next onResume wait for a new surfaceCreated before it opens
      // the camera.
      surfaceReady = false;
      CameraUtil.get().endCapture();
   }

   private void updateGuideFrame() {
      if (overlayView != null) {
         // Resolution x is passed as the height and y as the width, with the overlay's width and
         // height as the two margin arguments.
         int topMagin = overlayView.getWidth();
         int mBottomMagin = overlayView.getHeight();
         int mCameraHeight = CameraUtil.get().getCameraConfigManager().getCameraResolution().x;
         int mCameraWidth = CameraUtil.get().getCameraConfigManager().getCameraResolution().y;
         overlayView.setGuideFrame(mCameraHeight, mCameraWidth, topMagin, mBottomMagin,
                 0);
      }

   }

   @Override
   public void onHomeRetrunArrowClick() {
      enterAddActivity();
      super.onHomeRetrunArrowClick();
   }

   @Override
   public void onBackPressed() {
      enterAddActivity();
      super.onBackPressed();
   }
   private void enterAddActivity(){
      // For an existing pass nothing is started and only the default back handling runs. For a new
      // pass the add screen receives isNeedFinish and this screen finishes.
      if(!isExistingPass){
         Intent intent = new Intent(this, HKAndMacaoPassAddActivity.class);
         LogC.i("IDCard:" + HKAndMacaoPassFilmingActivity.class.getSimpleName(),
                 "enterAddActivity isNeedFinish: " + isNeedFinish, false);
         intent.putExtra("is_add_activity_finish", isNeedFinish);
         SafeStartActivityUtil.startActivity(this,intent);
         finish();
      }
   }

   private void reportHiAnalytics(int return_code, String description) {
      // The child id follows the current side. A failure uses the child id with "001" appended,
      // for example "IDCard_051001001" on the main side, while return code 0 reports "0".
      String childID = (isMainPicture ? "IDCard_051001" : "IDCard_051002");
      HianalyticsSceneInfo info = EidHiAnalyticsUtil.buildEvent(childID, "license_hkandmacao", 10);
      EidHiAnalyticsUtil.startStamp(info);
      String failId = childID + "001";
      String errId = return_code == 0 ? "0" : failId;
      EidHiAnalyticsUtil.reportEventInfo(info, errId, return_code, null, description, null);
   }
}
