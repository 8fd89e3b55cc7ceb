/*
 * Lets a host screen check whether an ID card pass is stored on the device, have the user pick a
 * stored card from a chooser dialog and get its fields back, or save a new card from JSON. The
 * request methods first check preconditions and record a request token in the static
 * currentCallBackString. They then run a query or save task on the thread pool. Query results are
 * dropped unless the token still matches, so a newer request or clean() silences an older one.
 * Answers reach the caller as CertificateResponseInfo through an IDCardCallBack, and dialogs are
 * shown on the UI thread via LocalHandler messages. onDestroy dismisses dialogs and clears the
 * shared static state.
 */
package com.huawei.wallet.df.idcard.certificate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.card.MLCardAnalyzerFactory;
import com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzer;
import com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzerSetting;
import com.huawei.hms.mlsdk.card.icr.MLIdCard;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.nfc.carrera.ui.certificate.CertificatePersonalInformation;
import com.huawei.nfc.carrera.ui.certificate.CertificateResponseInfo;
import com.huawei.nfc.carrera.ui.certificate.IDCardCallBack;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.account.RealNameCallBack;
import com.huawei.pay.util.account.RealNameManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.df.idcard.certificate.utils.CertificateCommonUtils;
import com.huawei.wallet.eidcard.util.DataDictionaryUtil;
import com.huawei.wallet.electroniccard.model.ElectronicCardBIData;
import com.huawei.wallet.electroniccard.util.ElectCardBackRecoverUtil;
import com.huawei.wallet.hkandmacao.Utils;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.common.PassServerUtil;
import com.huawei.wallet.idcard.pass.bean.IDCardDataBean;
import com.huawei.wallet.idcard.util.AgreeLicenseHelper;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassReportExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataField;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificateManager {
    /**
     * Business-type label sent with analytics for every businessCode except 1; see getMsgByCode.
     */
    private static final String BUSINESS_TYPE_OTHER = "Other";
    /**
     * Named values for the dataType argument; certificateQueryResultNext compares against the
     * literals 1, 2 and 3 directly.
     */
    private static final int DATATYPE_ONE = 1;
    private static final int DATATYPE_THREE = 3;
    private static final int DATATYPE_TWO = 2;
    /**
     * Token that both CertificateQuerySupportIDCardByType and MyCertificateByTypeCallBack require
     * in currentCallBackString before they report, so callers of
     * inquireIsExistIDCardByTypeCallBack must pass it as str.
     */
    public static final String IDCARD_BY_BORROW = "idcard_by_borrow";
    /**
     * Handler message codes: handleMessages clears mIsQueryIdCard on IDCARD_UPDATE_SUCCESS and
     * MESSAGE_SAME_IDCARD, shows the chooser on MESSAGE_SHOW_DIALOG and only logs
     * MESSAGE_MAKE_IDCARD_FAIL.
     */
    private static final int IDCARD_UPDATE_SUCCESS = 1214;
    /**
     * Returned in place of an expiry date when the text after the dash in a validity range is not
     * accepted as a date.
     */
    private static final String LONG_TERM_EFFECTIVE = "99999999";
    private static final int MESSAGE_MAKE_IDCARD_FAIL = 1211;
    private static final int MESSAGE_SAME_IDCARD = 1212;
    private static final int MESSAGE_SHOW_DIALOG = 1215;
    /**
     * Static, so the chooser's selection can be delivered through getCertificatePageCallBack
     * without a reference to this instance; replaced on each getIDCardCertificateInfoCallBack and
     * set to null in onDestroy.
     */
    private static CertificatePageCallBack certificatePageCallBack = null;
    /**
     * Request token shared by all instances. Each request method stores its caller-supplied string
     * here, and the asynchronous callbacks compare it with the name they expect, so a later
     * request or clean() causes earlier results to be ignored.
     */
    private static String currentCallBackString = "";
    /**
     * Matches only the digit shape yyyy/MM/dd, e.g. 2030/01/01; month and day ranges are not
     * checked.
     */
    private static Pattern pattern = Pattern.compile("\\d{4}/\\d{2}/\\d{2}");
    /**
     * Cards offered in the chooser; rebuilt by certificateQueryResultNext or idCardByType, and
     * indexed by the position that certificatePageCallBack receives.
     */
    private List<CertificatePersonalInformation> certificateList = new ArrayList(16);
    /**
     * Single-item list holding the card the user picked, handed to the caller as the response's
     * passIdList.
     */
    private List<CertificatePersonalInformation> certificateItemList;
    /**
     * Chooser dialog, created once and reused by showDialogNext, and dismissed on selection or in
     * onDestroy.
     */
    private HwDialogInterface cerDialog;
    /**
     * Host activity used for resources, dialogs and runOnUiThread. onDestroy sets it to null once
     * the activity is finishing, after which the precondition checks fail.
     */
    private Activity mContext;
    private IDCardSaveRunnable mIDCardSaveRunnable;
    /**
     * Posts the LocalHandler messages; bound to the looper of the thread that constructs this
     * manager.
     */
    private Handler mIDCardHandler;
    /**
     * Pass being saved: built in saveIdCardData, handed to IDCardSaveRunnable and backed up in
     * nextSuccess.
     */
    private OCRPassDataInfo mIdCardDataInfo;
    /**
     * Caller callback kept for the chooser dialog's cancel paths, which have no callback parameter
     * of their own.
     */
    private IDCardCallBack mIdCardCallBack = null;
    /**
     * Consent dialog from dialogAgreeShow, kept so onDestroy can dismiss it.
     */
    private HwDialogInterface mAlertDialog = null;
    /**
     * Set true when a save starts after permission success, and cleared by the handler messages.
     * The save failure path reports to the caller only when the value captured at start was true.
     */
    private boolean mIsQueryIdCard = false;
    /**
     * ID number of the card being saved, passed to the save task under the key idCardNumber.
     */
    private String idCardNumber;
    /**
     * Holds the last existence query submitted by inquireIsExistIDCardCallBack.
     */
    private CertificateQuerySupportIDCard querySupportIDCard;

    /**
     * Background check that decides whether the ID card type is supported and, if so, loads the
     * stored ID card passes and hands only the complete ones to the callback.
     */
    public static class CertificateQuerySupportIDCard implements WalletRunnable {
        private static final String TAG = "certificate_CertificateQuerySupport";
        /**
         * Weak so a queued task does not keep the activity alive; get() may return null once the
         * context is collected.
         */
        private WeakReference<Context> mContext = null;
        private IDCardCallBack idCardCallBack;
        private CertificateQuerySupportIDCardCallBack mCallback = null;

        public CertificateQuerySupportIDCard(Context context, CertificateQuerySupportIDCardCallBack callBack, IDCardCallBack idCardCallBack) {
            this.mContext = new WeakReference(context);
            this.mCallback = callBack;
            this.idCardCallBack = idCardCallBack;
        }

        public void run() {
            boolean isSupport;
            if (mContext != null) {
                // The wallet-support dictionary value gates everything. Only an empty value or "0"
                // lets the device-support query run; any other value reports unsupported with an
                // empty list.
                String idCardLimitIsCanAdd = DataDictionaryUtil.queryWalletSupport(mContext.get());
                LogC.info(TAG, "CertificateQuerySupportIDCard: query wallet Support ");
                if (TextUtils.isEmpty(idCardLimitIsCanAdd) || "0".equals(idCardLimitIsCanAdd)) {
                    IPassManagerImpl PassManager = new IPassManagerImpl();
                    // Asks the pass manager for the support info of the license_idcard card type
                    // and lets CertificateCommonUtils turn it into a yes or no.
                    isSupport = CertificateCommonUtils.judgeIDCardIsSupport(PassManager.queryCardSupportInfo(mContext.get(), "license_idcard"));
                    LogC.info(TAG, "CertificateQuerySupportIDCard: isSupport=" + isSupport);
                    if (isSupport) {
                        List<IPassData> licenseIdCard = PassManager.queryPassListByTypeIdentifier("hwpass.license.idcard");
                        // In the supported case the result is delivered only while the token names
                        // one of the two requests that use this task. A token changed by a newer
                        // request or cleared by clean() ends the run with no callback, while the
                        // unsupported branches below report regardless of the token.
                        if (TextUtils.isEmpty(CertificateManager.getCurrentString()) || !("inquireIsExistIDCardCallBack".equals(CertificateManager.getCurrentString()) || "getIDCardCertificateInfoCallBack".equals(CertificateManager.getCurrentString()))) {
                            return;
                        }
                        if (licenseIdCard != null) {
                            LogC.info(TAG, "CertificateQuerySupportIDCard: size=" + licenseIdCard.size());
                        } else {
                            LogC.info(TAG, "CertificateQuerySupportIDCard: licenseIdCard is null  ");
                        }
                        if (this.mCallback != null) {
                            // Incomplete passes are filtered out here, so callers see only cards
                            // that DealPassUtil.isCompleteIdCard accepts.
                            List<IPassData> newList = CertificateManager.removeUncompleteIDCard(licenseIdCard);
                            this.mCallback.onQueryFinish(isSupport, newList, this.idCardCallBack);
                            return;
                        }
                        return;
                    } else if (this.mCallback != null) {
                        this.mCallback.onQueryFinish(isSupport, new ArrayList(), this.idCardCallBack);
                        return;
                    } else {
                        return;
                    }
                } else {
                    LogC.info(TAG, "CertificateQuerySupportIDCard: not support " + idCardLimitIsCanAdd);
                    if (this.mCallback != null) {
                        this.mCallback.onQueryFinish(false, new ArrayList(), this.idCardCallBack);
                        return;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Same support check as CertificateQuerySupportIDCard, but in the supported case it reports
     * only while the token equals IDCARD_BY_BORROW; otherwise it ends silently.
     */
    public static class CertificateQuerySupportIDCardByType implements WalletRunnable {
        private static final String TAG = "certificate_CertificateQuerySupport";
        private WeakReference<Context> mContext = null;
        private IDCardCallBack idCardCallBack;
        private CertificateQuerySupportIDCardCallBack mCallback = null;

        public CertificateQuerySupportIDCardByType(Context context, CertificateQuerySupportIDCardCallBack callBack, IDCardCallBack idCardCallBack) {
            this.mContext = new WeakReference(context);
            this.mCallback = callBack;
            this.idCardCallBack = idCardCallBack;
        }

        public void run() {
            if (this.mContext != null) {
                String idCardLimitIsCanAdd = DataDictionaryUtil.queryWalletSupport(this.mContext.get());
                LogC.info(TAG, "CertificateQuerySupportIDCardByType: query wallet Support ");
                if (TextUtils.isEmpty(idCardLimitIsCanAdd) || "0".equals(idCardLimitIsCanAdd)) {
                    IPassManagerImpl PassManager = new IPassManagerImpl();
                    boolean isSupport = CertificateCommonUtils.judgeIDCardIsSupport(PassManager.queryCardSupportInfo(this.mContext.get(), "license_idcard"));
                    LogC.info(TAG, "CertificateQuerySupportIDCardByType: isSupport=" + isSupport);
                    if (isSupport) {
                        List<IPassData> licenseIdCard = PassManager.queryPassListByTypeIdentifier("hwpass.license.idcard");
                        if (!TextUtils.isEmpty(CertificateManager.getCurrentString()) && "idcard_by_borrow".equals(CertificateManager.getCurrentString())) {
                            LogC.info(TAG, "CertificateQuerySupportIDCardByType: inquire");
                            if (licenseIdCard != null) {
                                LogC.info(TAG, "CertificateQuerySupportIDCardByType: size=" + licenseIdCard.size());
                            } else {
                                LogC.info(TAG, "CertificateQuerySupportIDCardByType: licenseIdCard is null  ");
                            }
                            if (this.mCallback != null) {
                                this.mCallback.onQueryFinish(isSupport, CertificateManager.removeUncompleteIDCard(licenseIdCard), this.idCardCallBack);
                                return;
                            }
                            return;
                        }
                        return;
                    } else if (this.mCallback != null) {
                        this.mCallback.onQueryFinish(isSupport, new ArrayList(), this.idCardCallBack);
                        return;
                    } else {
                        return;
                    }
                }
                // Reached when the dictionary value is neither empty nor "0": reports unsupported
                // with an empty list, whatever the token.
                LogC.info(TAG, "CertificateQuerySupportIDCardByType: not support " + idCardLimitIsCanAdd);
                if (this.mCallback != null) {
                    this.mCallback.onQueryFinish(false, new ArrayList(), this.idCardCallBack);
                }
            }
        }
    }

    /**
     * Non-static inner handler that forwards messages to handleMessages only while the weakly held
     * context still exists, so messages arriving after the context is collected are dropped.
     */
    public class LocalHandler extends Handler {
        private final WeakReference<Context> mWeakActivity;

        public LocalHandler(Context activity) {
            this.mWeakActivity = new WeakReference(activity);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.mWeakActivity.get() != null) {
                CertificateManager.this.handleMessages(msg);
            }
        }
    }

    /**
     * Never returns null: a null token reads as empty, which every token check treats as no active
     * request.
     */
    public static String getCurrentString() {
        if (currentCallBackString == null) {
            return "";
        }
        return currentCallBackString;
    }

    // Oversized data: shrink both photos to two thirds of their size
    private static void checkOrUpdateByPassSize(IDCardDataBean dataBean, int dataLength) {
        // Called with the length of the raw JSON, not of the photos; at 500000 characters or fewer
        // nothing changes. Above that, each photo that decodes is scaled to two thirds per side
        // with integer division and re-encoded, e.g. 1001x600 becomes 667x400. A photo that fails
        // to decode or re-encode keeps its old value.
        Bitmap oldBitmap;
        String newFront;
        if (dataLength <= 500000) {
            LogC.info("certificate_CertificateManager", "checkOrUpdateByPassSize, no need update, size:" + dataLength);
            return;
        }
        String frontPhotoValue = dataBean.getFrontPhotoValue();
        oldBitmap = BitMapUtils.base64ToBitmap(frontPhotoValue);
        if (oldBitmap != null) {
            newFront = BitMapUtils.bitmapToBase64(BitmapUtils.scaleBitmap(oldBitmap, (oldBitmap.getWidth() * 2) / 3, (oldBitmap.getHeight() * 2) / 3));
            if (newFront != null) {
                LogC.info("certificate_CertificateManager", "checkOrUpdateByPassSize, old size:" + frontPhotoValue.length() + ", new size:" + newFront.length());
                dataBean.setFrontPhotoValue(newFront);
            }
        }
        // The back photo goes through the same steps independently, so one side may shrink while
        // the other stays as it was.
        String backPhotoValue = dataBean.getBackPhotoValue();
        oldBitmap = BitMapUtils.base64ToBitmap(backPhotoValue);
        if (oldBitmap != null) {
            newFront = BitMapUtils.bitmapToBase64(BitmapUtils.scaleBitmap(oldBitmap, (oldBitmap.getWidth() * 2) / 3, (oldBitmap.getHeight() * 2) / 3));
            if (newFront != null) {
                LogC.info("certificate_CertificateManager", "checkOrUpdateByPassSize, old size:" + backPhotoValue.length() + ", new size:" + newFront.length());
                dataBean.setBackPhotoValue(newFront);
            }
        }
    }

    /**
     * Overwrites the shared request token for every instance; setCurrentCallBackString and clean()
     * both go through this.
     */
    public static void setCurrentValue(String currentString) {
        currentCallBackString = currentString;
    }

    /**
     * Support needs both the extend service and the is_id_card_show preference. The preference
     * defaults to false, so an unset flag means unsupported.
     */
    private boolean isIdCardSupport() {
        if (ExtendServiceUtil.getInstance(this.mContext).hasExtendService()) {
            boolean support = UserCenterCommonBasePreferences.getInstance(this.mContext).getBoolean("is_id_card_show", false);
            LogC.info("certificate_CertificateManager", "isIdCardSupport:" + support);
            return support;
        }
        LogC.info("certificate_CertificateManager", "isIdCardSupport, no extend service");
        return false;
    }

    /**
     * Runs after judgmentData has checked for emptiness. Each failure shows a toast, sends code
     * 93009 with its own description and returns false. Every name character must pass
     * Utils.isValidNameChar or be the middle dot, and the ID must be exactly 18 characters;
     * birthData only has to be non-empty here.
     */
    private boolean judgmentCertificate(String name, String id, String birthData, IDCardCallBack callBack, CertificateResponseInfo responseInfo) {
        if (name.length() <= 0 || id.length() <= 0 || birthData.length() <= 0) {
            LogC.info("certificate_CertificateManager", "saveIdCardData: size is incompatible");
            SecureKeyboardUtil.showToast(this.mContext, this.mContext.getResources().getString(R.string.id_passport_edit_check));
            responseInfo.setReturnCode(93009);
            responseInfo.setDescribe("size is incompatible");
            callBack.onResult(responseInfo);
            return false;
        }
        char[] arrName = name.toCharArray();
        for (char j : arrName) {
            if (!(Utils.isValidNameChar(j) || String.valueOf(j).equals("·"))) {
                LogC.info("certificate_CertificateManager", "saveIdCardData: name is incompatible");
                SecureKeyboardUtil.showToast(this.mContext, this.mContext.getResources().getString(R.string.id_passport_name_error));
                responseInfo.setReturnCode(93009);
                responseInfo.setDescribe("certificate name is incompatible");
                callBack.onResult(responseInfo);
                return false;
            }
        }
        // Only the length is tested: a 15-character number is rejected, while any 18-character
        // string passes this method.
        if (id.length() != 18) {
            SecureKeyboardUtil.showToast(this.mContext, this.mContext.getResources().getQuantityString(com.huawei.wallet.df.idcard.R.plurals.id_idcard_license_id_number_tips_global, 18, Integer.valueOf(18)));
            LogC.info("certificate_CertificateManager", "saveIdCardData: certificate id is incompatible");
            responseInfo.setReturnCode(93009);
            responseInfo.setDescribe("certificate id is incompatible");
            callBack.onResult(responseInfo);
            return false;
        }
        return true;
    }

    /**
     * Null or empty input is rejected before the regex runs.
     */
    private static boolean isValidateDateFormat(String validateDate) {
        if (StringUtil.isEmpty(validateDate)) {
            return false;
        }
        return pattern.matcher(validateDate).matches();
    }

    /**
     * Turns an ID card validity range into its end date. For "2010.01.01-2030.01.01" it keeps the
     * part after the first dash, "2030.01.01", and swaps dots for slashes to give "2030/01/01",
     * which the pattern accepts. If the end part passes neither PassServerUtil.isValidDate nor the
     * pattern, LONG_TERM_EFFECTIVE comes back. Without a dash the input is kept only if
     * PassServerUtil.isValidDate accepts it; the pattern is not consulted on that path.
     */
    public static String switchValidIDDate(String validateDate) {
        if (validateDate == null) {
            LogC.info("certificate_CertificateManager", "switchValidIDDate: mlIdCard==null");
            return "";
        } else if (TextUtils.isEmpty(validateDate)) {
            LogC.info("certificate_CertificateManager", "switchValidIDDate: ValidDate null");
            return "";
        } else if (validateDate.contains("-")) {
            try {
                String result = validateDate.substring(validateDate.indexOf("-") + 1).replace(".", "/");
                if (!(PassServerUtil.isValidDate(result) || isValidateDateFormat(result))) {
                    return LONG_TERM_EFFECTIVE;
                }
                return result;
            } catch (Exception e) {
                return "";
            }
        } else if (PassServerUtil.isValidDate(validateDate)) {
            return validateDate;
        } else {
            return "";
        }
    }

    public static CertificatePageCallBack getCertificatePageCallBack() {
        return certificatePageCallBack;
    }

    public IDCardCallBack getmIdCardCallBack() {
        return this.mIdCardCallBack;
    }

    public void setmIdCardCallBack(IDCardCallBack idCardCallBack) {
        this.mIdCardCallBack = idCardCallBack;
    }

    /**
     * Reads the real-name ID number cached on the account info. An empty value makes idCardByType
     * and MyCertificateByTypeCallBack query the real-name service first.
     */
    private static String getLocalIdNumber() {
        return AccountManager.getInstance().getAccountInfo().getRealIdNo();
    }

    /**
     * Must run on a thread with a Looper, usually the main thread, because LocalHandler uses the
     * no-argument Handler constructor.
     */
    public CertificateManager(Activity activity) {
        this.mContext = activity;
        this.mIDCardHandler = new LocalHandler(this.mContext);
    }

    /**
     * Borrow-type path that compares stored passes with the account's real ID number. With no
     * cached number it queries the real-name service asynchronously, adds the matching card, and
     * only then caches the returned number for later calls.
     */
    private void idCardByType(final List<IPassData> list) {
        if (TextUtils.isEmpty(getLocalIdNumber())) {
            LogC.info("certificate_CertificateManager", "certificateQueryResultNext: enter query");
            RealNameManager.queryRealName(this.mContext, new RealNameCallBack() {
                public void realNameInfo(int i, String s, String s1, String idnumber) {
                    LogC.info("certificate_CertificateManager", "realNameInfo: enter");
                    CertificateManager.this.addCertificateInfo(list, idnumber);
                    AccountManager.getInstance().getAccountInfo().setRealIdNo(idnumber);
                }
            });
            return;
        }
        LogC.info("certificate_CertificateManager", "certificateQueryResultNext: have data");
        addCertificateInfo(list, getLocalIdNumber());
    }

    /**
     * Takes the first pass whose ID number equals the account's number, adds a card with name, ID,
     * address and both photos to certificateList, and asks the handler to show the chooser. If
     * nothing matches, or the number or list is missing, no message is sent and the caller's
     * callback is not called from here.
     */
    private void addCertificateInfo(List<IPassData> list, String idCardLocal) {
        if (TextUtils.isEmpty(idCardLocal)) {
            LogC.info("certificate_CertificateManager", "addCertificateInfo: idCardNumber is null");
        } else if (list == null) {
            LogC.info("certificate_CertificateManager", "addCertificateInfo: filterList is null");
        } else {
            LogC.info("certificate_CertificateManager", "addCertificateInfo: enter");
            for (IPassData iPassData : list) {
                OCRPassDataInfo ocrIdCard = PassDataExchangeUtil.toOcrPassDataInfo(iPassData);
                if (ocrIdCard != null) {
                    IDCardDataBean idCardData = PassDataExchangeUtil.toIdCardDataBean(ocrIdCard);
                    CertificatePersonalInformation certificatePersonalInformation = new CertificatePersonalInformation();
                    certificatePersonalInformation.setNameValue(idCardData.getNameValue());
                    certificatePersonalInformation.setIdNumberValue(idCardData.getIdNumberValue());
                    certificatePersonalInformation.setAddressValue(idCardData.getAddressValue());
                    certificatePersonalInformation.setFrontPhotoValue(idCardData.getFrontPhotoValue());
                    certificatePersonalInformation.setBackPhotoValue(idCardData.getBackPhotoValue());
                    // Exact string equality, so the stored ID and the account number must match
                    // character for character.
                    if (idCardLocal.equals(idCardData.getIdNumberValue())) {
                        this.certificateList.add(certificatePersonalInformation);
                        LogC.info("certificate_CertificateManager", "idCardByType: size = " + this.certificateList.size());
                        if (this.mIDCardHandler != null) {
                            this.mIDCardHandler.sendEmptyMessage(1215);
                            return;
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Maps businessCode to the analytics business-type label: 1 gets its own label and every other
     * code reports BUSINESS_TYPE_OTHER.
     */
    private String getMsgByCode(int businessCode) {
        if (businessCode == 1) {
            return "Petal loan";
        }
        return BUSINESS_TYPE_OTHER;
    }

    /**
     * Existence check. After checkNecessaryConditionFirst passes, the token is set to str and the
     * support query runs on the thread pool. MyCertificateCallBack answers only if str was
     * "inquireIsExistIDCardCallBack". A failed check has already called back wherever that check
     * calls back at all.
     */
    public void inquireIsExistIDCardCallBack(int typeNumber, String str, IDCardCallBack idCardCallBack) {
        if (checkNecessaryConditionFirst(typeNumber, idCardCallBack, new CertificateResponseInfo())) {
            setCurrentCallBackString(str);
            LogC.info("certificate_CertificateManager", "inquireIsExistIDCardCallBack: enter");
            ThreadPoolFactory.submit(10010, "certificate_CertificateManager", "inquireIsExistIDCardCallBack", this.querySupportIDCard = new CertificateQuerySupportIDCard(this.mContext, new MyCertificateCallBack(), idCardCallBack));
            return;
        }
        LogC.info("certificate_CertificateManager", "inquireIsExistIDCardCallBack: conditionFirst is false");
    }

    /**
     * Borrow-type existence check. It only produces an answer when str equals IDCARD_BY_BORROW,
     * because both the task and MyCertificateByTypeCallBack require that token, and only
     * businessCode 1 is answered.
     */
    public void inquireIsExistIDCardByTypeCallBack(int typeRequest, int businessCode, String str, IDCardCallBack idCardCallBack) {
        if (checkNecessaryConditionFirst(typeRequest, idCardCallBack, new CertificateResponseInfo())) {
            setCurrentCallBackString(str);
            LogC.info("certificate_CertificateManager", "inquireIsExistIDCardByTypeCallBack: enter");
            ThreadPoolFactory.submit(10010, "certificate_CertificateManager", "inquireIsExistIDCardCallBack", new CertificateQuerySupportIDCardByType(this.mContext, new MyCertificateByTypeCallBack(businessCode, this.mContext), idCardCallBack));
            return;
        }
        LogC.info("certificate_CertificateManager", "inquireIsExistIDCardByTypeCallBack: conditionFirst is false");
    }

    /**
     * Precondition chain for saving. userData must be non-empty and contain nameValue; then
     * context, callback, ID card support (93010), network, double click and login (93002) are
     * checked in that order. Only the support and login failures call the callback; the rest just
     * log and return false.
     */
    private boolean checkNecessaryCondition(String userData, IDCardCallBack idCardCallBack) {
        if (TextUtils.isEmpty(userData)) {
            LogC.info("certificate_CertificateManager", "checkNecessaryCondition: idCardData is null");
            return false;
        } else if (!userData.contains("nameValue")) {
            LogC.info("certificate_CertificateManager", "checkNecessaryCondition: is not idCard");
            return false;
        } else if (this.mContext == null) {
            LogC.info("certificate_CertificateManager", "checkNecessaryCondition: mContext is null");
            return false;
        } else if (idCardCallBack == null) {
            LogC.info("certificate_CertificateManager", "checkNecessaryCondition: idCardCallBack==null");
            return false;
        } else {
            CertificateResponseInfo responseInfo = new CertificateResponseInfo();
            if (!isIdCardSupport()) {
                responseInfo.setReturnCode(93010);
                idCardCallBack.onResult(responseInfo);
                return false;
            } else if (!Util.isNetworkAvailable(this.mContext)) {
                LogC.info("certificate_CertificateManager", "checkNecessaryCondition: is not network");
                return false;
            } else if (WalletDoubleClickUtil.isDoubleClick("certificate_CertificateManager")) {
                LogC.info("certificate_CertificateManager", "checkNecessaryCondition: is double click");
                return false;
            } else if (AccountManager.getInstance().isAccountLogin(this.mContext)) {
                return true;
            } else {
                LogC.info("certificate_CertificateManager", "checkNecessaryCondition: not login");
                responseInfo.setReturnCode(93002);
                responseInfo.setDescribe(this.mContext.getResources().getString(R.string.oto_login_account));
                idCardCallBack.onResult(responseInfo);
                return false;
            }
        }
    }

    /**
     * Precondition chain for the query requests, checked in this order: context, callback, network
     * (93006), double click, license agreement (93001), login (93002), then typeRequest must be 1
     * (93003). A missing context or callback, or a double click, returns false without calling
     * back. On the other failures the given responseInfo is filled and sent.
     */
    private boolean checkNecessaryConditionFirst(int typeRequest, IDCardCallBack idCardCallBack, CertificateResponseInfo responseInfo) {
        if (this.mContext == null) {
            LogC.info("certificate_CertificateManager", "checkNecessaryConditionFirst: mContext is null");
            return false;
        } else if (idCardCallBack == null) {
            LogC.info("certificate_CertificateManager", "checkNecessaryConditionFirst: idCardCallBack==null");
            return false;
        } else if (!Util.isNetworkAvailable(this.mContext)) {
            LogC.info("certificate_CertificateManager", "checkNecessaryConditionFirst: is not network");
            responseInfo.setReturnCode(93006);
            responseInfo.setDescribe(this.mContext.getResources().getString(R.string.no_network));
            idCardCallBack.onResult(responseInfo);
            return false;
        } else if (WalletDoubleClickUtil.isDoubleClick("certificate_CertificateManager")) {
            LogC.info("certificate_CertificateManager", "checkNecessaryConditionFirst: is double click");
            return false;
        } else if (!AgreeLicenseHelper.getInstance().isAgreeLicense(this.mContext)) {
            LogC.info("certificate_CertificateManager", "checkNecessaryConditionFirst: not agree");
            responseInfo.setReturnCode(93001);
            responseInfo.setDescribe(this.mContext.getResources().getString(R.string.eid_agree));
            idCardCallBack.onResult(responseInfo);
            return false;
        } else if (AccountManager.getInstance().isAccountLogin(this.mContext)) {
            if (typeRequest == 1) {
                return true;
            }
            LogC.info("certificate_CertificateManager", "checkNecessaryConditionFirst: not same type");
            responseInfo.setReturnCode(93003);
            responseInfo.setDescribe(this.mContext.getResources().getString(R.string.eid_read_card_fail_wrong_type));
            idCardCallBack.onResult(responseInfo);
            return false;
        } else {
            LogC.info("certificate_CertificateManager", "checkNecessaryConditionFirst: not login");
            responseInfo.setReturnCode(93002);
            responseInfo.setDescribe(this.mContext.getResources().getString(R.string.oto_login_account));
            idCardCallBack.onResult(responseInfo);
            return false;
        }
    }

    /**
     * When the JSON had no validity date but has a back photo, the back image is read by the card
     * recognition analyzer set to the back side so the date can be filled in. Each missing piece
     * along the way (bitmap, setting, analyzer or task) skips recognition, so every path ends in
     * saveIdCardDataNextStep.
     */
    private void saveIdCardDataNext(IDCardDataBean idCardDataBean, final String cerName, final String cerIdNum, final IDCardCallBack idCardCallBack) {
        if (TextUtils.isEmpty(idCardDataBean.getValidDateValue()) && !TextUtils.isEmpty(idCardDataBean.getBackPhotoValue())) {
            LogC.info("certificate_CertificateManager", "saveIdCardData: getValidDateValue is null");
            Bitmap backPicBitmap = BitmapUtils.decodeBase64Bitmap(idCardDataBean.getBackPhotoValue());
            if (backPicBitmap == null) {
                LogC.info("certificate_CertificateManager", "saveIdCardData: bitmap==null");
                saveIdCardDataNextStep(cerName, cerIdNum, idCardCallBack);
            } else {
                LogC.info("certificate_CertificateManager", "saveIdCardData: bitmap is");
                MLFrame frame = MLFrame.fromBitmap(backPicBitmap);
                MLIcrAnalyzerSetting setting = new MLIcrAnalyzerSetting.Factory().setSideType("BACK").create();
                if (setting == null) {
                    LogC.info("certificate_CertificateManager", "saveIdCardData: setting==null");
                    saveIdCardDataNextStep(cerName, cerIdNum, idCardCallBack);
                    return;
                }
                MLIcrAnalyzer analyzer = MLCardAnalyzerFactory.getInstance().getIcrAnalyzer(setting);
                if (analyzer == null) {
                    LogC.info("certificate_CertificateManager", "saveIdCardData: analyzer==null");
                    saveIdCardDataNextStep(cerName, cerIdNum, idCardCallBack);
                    return;
                }
                Task<MLIdCard> backTask = analyzer.asyncAnalyseFrame(frame);
                if (backTask == null) {
                    LogC.info("certificate_CertificateManager", "saveIdCardData: backTask==null");
                    saveIdCardDataNextStep(cerName, cerIdNum, idCardCallBack);
                    return;
                }
                saveIdCardStep(idCardDataBean, cerName, cerIdNum, idCardCallBack, backTask);
            }
        } else {
            LogC.info("certificate_CertificateManager", "saveIdCardData: getValidDateValue");
            saveIdCardDataNextStep(cerName, cerIdNum, idCardCallBack);
        }
    }

    /**
     * Last step before saving: requests the needed permissions. On success it marks a save in
     * flight, packs the ID number, name and ID into the map the save task reads, and starts
     * queryAndSaveIdCard with mIdCardDataInfo. Refusal reports code 93009 with the description
     * onRequestPermissionsFail.
     */
    private void saveIdCardDataNextStep(final String cerName, final String cerIdNum, final IDCardCallBack idCardCallBack) {
        LogC.info("certificate_CertificateManager", "saveIdCardData: permission enter");
        PermissionsManager.getInstance().checkPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            public void onRequestPermissionsSucess() {
                LogC.printInfo("certificate_CertificateManager", "saveIdCardCheckPermission onRequestPermissionsSuccess", false);
                CertificateManager.this.mIsQueryIdCard = true;
                Map<String, String> tempMap = new HashMap();
                tempMap.put("idCardNumber", CertificateManager.this.idCardNumber);
                tempMap.put("cerName", cerName);
                tempMap.put("cerIdNum", cerIdNum);
                // Drops the reference to any earlier save task before the new one is created.
                CertificateManager.this.mIDCardSaveRunnable = null;
                CertificateManager.this.queryAndSaveIdCard(CertificateManager.this.mContext, CertificateManager.this.mIdCardDataInfo, CertificateManager.this.mIsQueryIdCard, tempMap, idCardCallBack);
            }

            public void onRequestPermissionsFail() {
                LogC.printError("certificate_CertificateManager", "saveIdCardCheckPermission onRequestPermissionsFail", false);
                CertificateManager.this.resultCallBack(idCardCallBack, "onRequestPermissionsFail", 93009, null);
            }
        }, null);
    }

    /**
     * Runs once per save: reports code 0 with the localized success text, sends analytics and the
     * pass report, posts IDCARD_UPDATE_SUCCESS to clear mIsQueryIdCard, then backs up
     * mIdCardDataInfo.
     */
    private void nextSuccess(IDCardCallBack idCardCallBack, Context context, String organizationPassId) {
        LogC.printInfo("certificate_CertificateManager", "updateIdCardData success!", false);
        resultCallBack(idCardCallBack, context.getResources().getString(R.string.id_rename_tax_deduction_success_tip), 0, null);
        ElectronicCardBIData biData = new ElectronicCardBIData(System.currentTimeMillis());
        biData.setEventName("OCR_idcard_save");
        biData.setResultDesc("IdCard Save success");
        biData.setResultCode(0);
        ElectronicCardHiAnalyticsUtil.reportPassportRequestWithAccount(context, biData);
        saveReportByPass(context, "hwpass.license.idcard", organizationPassId, 0);
        if (this.mIDCardHandler != null) {
            this.mIDCardHandler.sendEmptyMessage(1214);
        }
        EidHiAnalyticsUtil.reportIdCardSave(true, 0, "IdCard save success", "0");
        ElectCardBackRecoverUtil.backupCardData(context, this.mIdCardDataInfo);
    }

    /**
     * Starts the save task on the thread pool. isFirstToast is reset here so that only the first
     * success callback runs nextSuccess; repeated successes are ignored until the next save or
     * onDestroy.
     */
    private void queryAndSaveIdCard(final Context mContext, OCRPassDataInfo idCardDataInfo, final boolean mIsQueryIdCard, final Map<String, String> tempMap, final IDCardCallBack idCardCallBack) {
        LogC.info("certificate_CertificateManager", "saveIdCardData: mIsQueryIdCard=" + mIsQueryIdCard);
        this.isFirstToast = true;
        this.mIDCardSaveRunnable = new IDCardSaveRunnable(mContext, idCardDataInfo, tempMap, new CertificateOCRCallBack() {
            public void fail(String idCardNumber, String passInfo) {
                // The failure's first string is both logged as the error and sent to the caller as
                // the description.
                LogC.printError("certificate_CertificateManager", "queryIdCard fail mIsQueryIdCard = " + mIsQueryIdCard + "   ,errorInfo=" + idCardNumber, false);
                // Only saves started from the permission-success path, which passes true, post
                // MESSAGE_SAME_IDCARD and tell the caller; the failure analytics below are sent
                // either way.
                if (mIsQueryIdCard) {
                    if (CertificateManager.this.mIDCardHandler != null) {
                        CertificateManager.this.mIDCardHandler.sendEmptyMessage(CertificateManager.MESSAGE_SAME_IDCARD);
                    }
                    CertificateManager.this.resultCallBack(idCardCallBack, idCardNumber, 93009, null);
                }
                CertificateCommonUtils.passReportInfoByPass(mContext, passInfo, 4, 1);
                ElectronicCardBIData biData = new ElectronicCardBIData(System.currentTimeMillis());
                biData.setEventName("OCR_idcard_save");
                biData.setResultDesc("IdCard save fail");
                biData.setResultCode(93009);
                ElectronicCardHiAnalyticsUtil.reportPassportRequestWithAccount(mContext, biData);
                EidHiAnalyticsUtil.reportIdCardSave(false, 93009, "IdCard save fail", "93009");
            }

            public void success(String organizationPassId) {
                if (CertificateManager.this.isFirstToast) {
                    CertificateManager.this.isFirstToast = false;
                    LogC.info("certificate_CertificateManager", "success: enter");
                    CertificateManager.this.nextSuccess(idCardCallBack, mContext, organizationPassId);
                }
            }

            public void querySuccess(List<OCRPassDataInfo> list) {
            }
        });
        ThreadPoolFactory.submit(10010, "certificate_CertificateManager", "queryIdCard", this.mIDCardSaveRunnable);
    }

    /**
     * Keeps, in their original order, the passes that convert to OCRPassDataInfo and pass
     * DealPassUtil.isCompleteIdCard. Null or empty input gives a new empty list rather than null.
     */
    private static List<IPassData> removeUncompleteIDCard(List<IPassData> list) {
        if (ListUtils.isEmpty(list)) {
            return new ArrayList(16);
        }
        List<IPassData> newList = new ArrayList(16);
        for (IPassData data : list) {
            OCRPassDataInfo ocrPassDataInfo = PassDataExchangeUtil.toOcrPassDataInfo(data);
            if (ocrPassDataInfo != null && DealPassUtil.isCompleteIdCard(ocrPassDataInfo)) {
                newList.add(data);
            }
        }
        return newList;
    }

    /**
     * Duplicate check before adding a card. Invalid arguments report 93009 (nothing is sent if the
     * callback itself is null), and an unsupported device reports 93010. Otherwise the token is
     * set and CertificateQueryData loads all passes. The answer is 93007 when a pass holds
     * cerIdNum, 0 when none does, and 93004 with an empty list when the query reports no support.
     */
    public void getQueryListData(final Activity activity, final String cerIdNum, String str, final IDCardCallBack idCardCallBack) {
        if (activity == null || TextUtils.isEmpty(cerIdNum) || idCardCallBack == null) {
            LogC.info("certificate_CertificateManager", "getQueryListData: is null");
            resultCallBack(idCardCallBack, "param is invalid", 93009, null);
        } else if (isIdCardSupport()) {
            setCurrentCallBackString(str);
            ThreadPoolFactory.submit(10010, "certificate_CertificateManager", "getQueryListData", new CertificateQueryData(activity, new CertificateQueryDataCallBack() {
                public void onQueryDataFinish(List<IPassData> queryAllData, IDCardCallBack callBack, boolean isSupport) {
                    // Answers only while the token is "getQueryListData" and then clears it, so a
                    // second delivery or a result arriving after a newer request is ignored.
                    if (!TextUtils.isEmpty(CertificateManager.getCurrentString()) && "getQueryListData".equals(CertificateManager.getCurrentString())) {
                        LogC.info("certificate_CertificateManager", "onQueryDataFinish: enter " + isSupport);
                        CertificateManager.setCurrentValue("");
                        if (isSupport) {
                            boolean isSame = CertificateManager.judgmentIsSameDate(queryAllData, cerIdNum);
                            LogC.info("certificate_CertificateManager", "onQueryDataFinish: ==" + isSame);
                            if (isSame) {
                                LogC.info("certificate_CertificateManager", "getQueryListData: query data2");
                                CertificateManager.this.resultCallBack(callBack, "have same certificate", 93007, null);
                                return;
                            }
                            LogC.info("certificate_CertificateManager", "getQueryListData: query data3");
                            CertificateManager.this.resultCallBack(callBack, "can add certificate ", 0, null);
                            return;
                        }
                        LogC.info("certificate_CertificateManager", "getQueryListData: query data4");
                        CertificateManager.this.resultCallBack(callBack, "The phone is not support idCard", 93004, new ArrayList(16));
                    }
                }
            }, idCardCallBack));
        } else {
            resultCallBack(idCardCallBack, "", 93010, null);
        }
    }

    /**
     * A pass counts as the same card when, tried in order, its Gson JSON contains the number as a
     * substring, its converted OCRPassDataInfo JSON contains it, or its IDCardDataBean ID number
     * equals it exactly. Because of the substring tests, the number appearing in any field is
     * enough. Null entries are skipped; an empty number, null list or empty list gives false.
     */
    private static boolean judgmentIsSameDate(List<IPassData> list, String idCardNumber) {
        if (TextUtils.isEmpty(idCardNumber)) {
            LogC.e("certificate_CertificateManager", "judgmentIsSameDate: cerIdNum is null");
            return false;
        } else if (list != null && list.size() > 0) {
            for (IPassData data : list) {
                if (data == null) {
                    LogC.info("certificate_CertificateManager", "judgmentIsSameDate: iPassData == null");
                } else {
                    String isSame = new Gson().toJson(data);
                    if (TextUtils.isEmpty(isSame) || !isSame.contains(idCardNumber)) {
                        OCRPassDataInfo ocrIdCard = PassDataExchangeUtil.toOcrPassDataInfo(data);
                        if (ocrIdCard != null) {
                            isSame = new Gson().toJson(ocrIdCard);
                            if (!TextUtils.isEmpty(isSame) && isSame.contains(idCardNumber)) {
                                LogC.info("certificate_CertificateManager", "judgmentIsSameDate: enter idcard");
                                return true;
                            }
                        }
                        if (!(ocrIdCard == null || PassDataExchangeUtil.toIdCardDataBean(ocrIdCard) == null || TextUtils.isEmpty(PassDataExchangeUtil.toIdCardDataBean(ocrIdCard).getIdNumberValue()) || !idCardNumber.equals(PassDataExchangeUtil.toIdCardDataBean(ocrIdCard).getIdNumberValue()))) {
                            LogC.info("certificate_CertificateManager", "judgmentIsSameDate: enter");
                            return true;
                        }
                    } else {
                        LogC.info("certificate_CertificateManager", "judgmentIsSameDate: have idcard");
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Checks that name and ID are non-empty and that the bean's birth date is non-empty after
     * trimming. Each failure sends 93009 with its own description; otherwise judgmentCertificate
     * applies the format checks.
     */
    private boolean judgmentData(String cerName, String cerIdNum, IDCardDataBean idCardDataBean, IDCardCallBack idCardCallBack) {
        CertificateResponseInfo idCardCardInformation = new CertificateResponseInfo();
        if (TextUtils.isEmpty(cerName)) {
            LogC.info("certificate_CertificateManager", "saveIdCardData: cerName is null");
            idCardCardInformation.setReturnCode(93009);
            idCardCardInformation.setDescribe("cerName is null");
            idCardCallBack.onResult(idCardCardInformation);
            return false;
        } else if (TextUtils.isEmpty(cerIdNum)) {
            LogC.info("certificate_CertificateManager", "saveIdCardData: cerIdNum is null");
            idCardCardInformation.setReturnCode(93009);
            idCardCardInformation.setDescribe("cerIdNum is null");
            idCardCallBack.onResult(idCardCardInformation);
            return false;
        } else {
            String birthData = idCardDataBean.getBirthDateValue().trim();
            if (!TextUtils.isEmpty(birthData)) {
                return judgmentCertificate(cerName, cerIdNum, birthData, idCardCallBack, idCardCardInformation);
            }
            LogC.info("certificate_CertificateManager", "saveIdCardData: birthData is null");
            idCardCardInformation.setReturnCode(93009);
            idCardCardInformation.setDescribe("birthData is null");
            idCardCallBack.onResult(idCardCardInformation);
            return false;
        }
    }

    /**
     * Common way results are sent: does nothing when the callback is null, otherwise sends one
     * response carrying the code, description and optional card list.
     */
    private void resultCallBack(IDCardCallBack idCardCallBack, String describe, int code, List<CertificatePersonalInformation> passIdList) {
        if (idCardCallBack != null) {
            LogC.info("certificate_CertificateManager", "resultCallBack: code=" + code);
            CertificateResponseInfo responseInfo = new CertificateResponseInfo();
            responseInfo.setDescribe(describe);
            responseInfo.setReturnCode(code);
            responseInfo.setPassIdList(passIdList);
            idCardCallBack.onResult(responseInfo);
        }
    }

    /**
     * Any null input or a dataType of 0 ends silently. The empty-list test comes before isSupport,
     * so an unsupported result, which CertificateQuerySupportIDCard delivers with an empty list,
     * reports 93004 "the phone is not exists certificate". A non-empty supported result goes on to
     * build the chooser list.
     */
    private void certificateQueryResult(boolean isSupport, List<IPassData> filterList, int dataType, CertificateResponseInfo responseInfo, IDCardCallBack idCardCallBack, int businessCode) {
        if (filterList == null || dataType == 0 || responseInfo == null || idCardCallBack == null) {
            LogC.info("certificate_CertificateManager", "certificateQueryResult: is null");
            return;
        }
        if (filterList.size() == 0) {
            LogC.info("certificate_CertificateManager", "certificateQueryResult: the phone is not exists certificate");
            responseInfo.setReturnCode(93004);
            responseInfo.setDescribe("the phone is not exists certificate");
            idCardCallBack.onResult(responseInfo);
            return;
        }
        LogC.info("certificate_CertificateManager", "certificateQueryResult: isSupport=" + isSupport);
        if (isSupport) {
            certificateQueryResultNext(dataType, filterList, businessCode);
        } else {
            resultCallBack(idCardCallBack, "The phone is not support idCard", 93004, new ArrayList(16));
        }
    }

    /**
     * Guards nextSuccess so each save reports success once; reset by queryAndSaveIdCard and
     * onDestroy.
     */
    private boolean isFirstToast = true;


    /**
     * Rebuilds certificateList from scratch so entries from an earlier request never mix in.
     * businessCode 1 hands off to idCardByType. Otherwise each complete pass becomes one entry
     * whose fields depend on dataType: 1 gives name and ID; 2 adds update time, photo add types,
     * address and both photos; 3 gives only the photos; any other value adds an empty entry. The
     * chooser is then requested even if no pass qualified.
     */
    private void certificateQueryResultNext(int dataType, List<IPassData> filterList, int businessCode) {
        if (this.certificateList != null && this.certificateList.size() > 0) {
            this.certificateList.clear();
        }
        if (this.certificateList == null) {
            this.certificateList = new ArrayList(16);
        }
        if (businessCode == 1) {
            idCardByType(filterList);
            return;
        }
        for (IPassData iPassData : filterList) {
            CertificatePersonalInformation certificatePersonalInformation;
            OCRPassDataInfo ocrIdCard = PassDataExchangeUtil.toOcrPassDataInfo(iPassData);
            if (!(ocrIdCard == null || !DealPassUtil.isCompleteIdCard(ocrIdCard))) {
                IDCardDataBean idCardData = PassDataExchangeUtil.toIdCardDataBean(ocrIdCard);
                CertificatePersonalInformation certificatePersonalInformation2 = new CertificatePersonalInformation();
                if (dataType == 1) {
                    certificatePersonalInformation2.setNameValue(idCardData.getNameValue());
                    certificatePersonalInformation2.setIdNumberValue(idCardData.getIdNumberValue());
                    certificatePersonalInformation = certificatePersonalInformation2;
                } else if (dataType == 2) {
                    certificatePersonalInformation2.setNameValue(idCardData.getNameValue());
                    certificatePersonalInformation2.setIdNumberValue(idCardData.getIdNumberValue());
                    certificatePersonalInformation2.setUpdateTime(idCardData.getUpdateTimeValue());
                    certificatePersonalInformation2.setPhotoAddType(idCardData.getPhotoAddType());
                    certificatePersonalInformation2.setPhotoAddTypeSec(idCardData.getPhotoAddTypeSec());
                    certificatePersonalInformation2.setAddressValue(idCardData.getAddressValue());
                    certificatePersonalInformation2.setFrontPhotoValue(idCardData.getFrontPhotoValue());
                    certificatePersonalInformation2.setBackPhotoValue(idCardData.getBackPhotoValue());
                    certificatePersonalInformation = certificatePersonalInformation2;
                } else if (dataType == 3) {
                    certificatePersonalInformation2.setFrontPhotoValue(idCardData.getFrontPhotoValue());
                    certificatePersonalInformation2.setBackPhotoValue(idCardData.getBackPhotoValue());
                    certificatePersonalInformation = certificatePersonalInformation2;
                } else {
                    LogC.info("certificate_CertificateManager", "onQueryFinish: nothing");
                    certificatePersonalInformation = certificatePersonalInformation2;
                }
                this.certificateList.add(certificatePersonalInformation);
            }
        }
        LogC.info("certificate_CertificateManager", "certificateQueryResultNext: size =" + this.certificateList.size());
        if (this.mIDCardHandler != null) {
            this.mIDCardHandler.sendEmptyMessage(1215);
        }
    }

    /**
     * Same end-date extraction as switchValidIDDate but for the recognised back side; here a date
     * without a dash gives an empty string instead of being kept.
     */
    private String getValidDateValueString(MLIdCard mlIdCard) {
        if (mlIdCard == null) {
            LogC.info("certificate_CertificateManager", "getValidDateValueString: mlIdCard==null");
            return "";
        } else if (TextUtils.isEmpty(mlIdCard.getValidDate())) {
            LogC.info("certificate_CertificateManager", "getValidDateValueString: ValidDate null");
            return "";
        } else {
            String value = mlIdCard.getValidDate();
            if (value.contains("-")) {
                try {
                    value = value.substring(value.indexOf("-") + 1).replace(".", "/");
                    if (PassServerUtil.isValidDate(value) || isValidateDateFormat(value)) {
                        return value;
                    }
                    return LONG_TERM_EFFECTIVE;
                } catch (Exception e) {
                    return "";
                }
            }
            return "";
        }
    }

    /**
     * Waits for the back-side recognition. Success stores the extracted end date, which may be
     * empty or LONG_TERM_EFFECTIVE, on the bean; failure leaves the date unset. Both outcomes
     * continue to the permission step.
     */
    private void saveIdCardStep(final IDCardDataBean idCardDataBean, final String cerName, final String cerIdNum, final IDCardCallBack idCardCallBack, Task<MLIdCard> mTaskId) {
        mTaskId.addOnSuccessListener(new OnSuccessListener<MLIdCard>() {
            public void onSuccess(MLIdCard mlIdCard) {
                LogC.info("certificate_CertificateManager", "onSuccess: enter");
                String backDate = CertificateManager.this.getValidDateValueString(mlIdCard);
                idCardDataBean.setValidDateValue(backDate);
                CertificateManager.this.saveIdCardDataNextStep(cerName, cerIdNum, idCardCallBack);
            }
        }).addOnFailureListener(new OnFailureListener() {
            public void onFailure(Exception e) {
                LogC.info("certificate_CertificateManager", "onFailure: enter");
                CertificateManager.this.saveIdCardDataNextStep(cerName, cerIdNum, idCardCallBack);
            }
        });
    }

    /**
     * Save entry point taking the card as JSON. After the preconditions pass, the token is set,
     * the JSON is parsed, large photos are shrunk, and mIdCardDataInfo is built as an ID card pass
     * with format version 1 and an empty organization name. Name and ID are trimmed for
     * validation, but idCardNumber keeps the untrimmed ID.
     */
    public void saveIdCardData(String userData, String currentString, IDCardCallBack idCardCallBack) {
        if (checkNecessaryCondition(userData, idCardCallBack)) {
            setCurrentCallBackString(currentString);
            LogC.info("certificate_CertificateManager", "saveIdCardData: enter");
            IDCardDataBean bean = getDataBean(userData);
            checkOrUpdateByPassSize(bean, userData.length());
            this.mIdCardDataInfo = new OCRPassDataInfo();
            // Only the common fields of the pass created from the bean are copied into the new
            // pass object.
            List<OCRPassDataFieldInfo> commonFields = DealPassUtil.createIdCardPassData(bean, this.mContext.getResources().getString(R.string.hwpay_cardinfo_id_card_id)).getFields().getCommonFields();
            OCRPassDataField commonField = new OCRPassDataField();
            commonField.setCommonFields(commonFields);
            this.mIdCardDataInfo.setFields(commonField);
            this.mIdCardDataInfo.setFormatVersion("1");
            this.mIdCardDataInfo.setPassTypeIdentifier("hwpass.license.idcard");
            this.mIdCardDataInfo.setPassStyleIdentifier("hwpass.license.idcard");
            this.mIdCardDataInfo.setOrganizationName("");
            String cerName = bean.getNameValue().trim();
            String cerIdNum = bean.getIdNumberValue().trim();
            if (judgmentData(cerName, cerIdNum, bean, idCardCallBack)) {
                this.idCardNumber = bean.getIdNumberValue() != null ? bean.getIdNumberValue() : "";
                saveIdCardDataNext(bean, cerName, cerIdNum, idCardCallBack);
                return;
            }
            LogC.info("certificate_CertificateManager", "saveIdCardData: judgmentData false");
        } else {
            LogC.info("certificate_CertificateManager", "saveIdCardData: false");
        }
    }

    /**
     * Each key is looked up by substring in the raw text before getString. The first getString
     * that throws ends parsing, leaving earlier fields set and later ones at their defaults. The
     * title comes from resources, not from the JSON.
     */
    private IDCardDataBean getDataBean(String idCardData) {
        IDCardDataBean bean = new IDCardDataBean(0);
        try {
            JSONObject obj = new JSONObject(idCardData);
            if (idCardData.contains("nameValue")) {
                bean.setNameValue(obj.getString("nameValue"));
            }
            if (idCardData.contains("sexValue")) {
                bean.setSexValue(obj.getString("sexValue"));
            }
            bean.setTitle(this.mContext.getResources().getString(R.string.hwpay_cardinfo_id_card_id));
            if (idCardData.contains("birthDateValue")) {
                bean.setBirthDateValue(obj.getString("birthDateValue"));
            }
            if (idCardData.contains("validDateValue")) {
                bean.setValidDateValue(switchValidIDDate(obj.getString("validDateValue")));
            }
            if (idCardData.contains("idNumberValue")) {
                bean.setIdNumberValue(obj.getString("idNumberValue"));
            }
            if (idCardData.contains("updateTime")) {
                bean.setUpdateTimeValue(obj.getString("updateTime"));
            }
            // The quoted key is needed because photoAddType is a prefix of photoAddTypeSec.
            // Without the quotes, JSON holding only photoAddTypeSec would match, getString would
            // throw, and the address and photos parsed after it would be lost.
            if (idCardData.contains("\"photoAddType\"")) {
                bean.setPhotoAddType(obj.getString("photoAddType"));
            }
            if (idCardData.contains("photoAddTypeSec")) {
                bean.setPhotoAddTypeSec(obj.getString("photoAddTypeSec"));
            }
            if (idCardData.contains("addressValue")) {
                bean.setAddressValue(obj.getString("addressValue"));
            }
            if (idCardData.contains("frontPhotoValue")) {
                bean.setFrontPhotoValue(obj.getString("frontPhotoValue"));
            }
            if (idCardData.contains("backPhotoValue")) {
                bean.setBackPhotoValue(obj.getString("backPhotoValue"));
            }
        } catch (JSONException e) {
            LogC.info("certificate_CertificateManager", "saveIdCardData: JSONException");
        }
        return bean;
    }

    /**
     * Card fetch entry point. After the query preconditions pass, it stores the callback and token
     * and installs the selection handler. It then either shows the consent dialog first (when
     * isShow is set) or queries directly via getIDCard. The token must be
     * "getIDCardCertificateInfoCallBack" for the result to reach the chooser.
     */
    public void getIDCardCertificateInfoCallBack(final int requestType, String callBackString, final int businessCode, final int dataType, final IDCardCallBack idCardCallBack, boolean isShow) {
        LogC.info("certificate_CertificateManager", "getIDCardCertificateInfoCallBack: " + requestType + " ," + businessCode + " ," + dataType);
        setmIdCardCallBack(idCardCallBack);
        final CertificateResponseInfo responseInfo = new CertificateResponseInfo();
        boolean conditionFirst = checkNecessaryConditionFirst(requestType, idCardCallBack, responseInfo);
        if (!conditionFirst) {
            LogC.info("certificate_CertificateManager", "getIDCardCertificateInfoCallBack: conditionFirst=" + conditionFirst);
            return;
        }
        setCurrentCallBackString(callBackString);
        LogC.info("certificate_CertificateManager", "getIDCardCertificateInfoCallBack: enter");
        // Selection handler for the chooser: dismisses it, then, if the list is not empty, returns
        // the card at position with code 0 when isRight, or 93008 user cancel otherwise. Analytics
        // with the business-type label are reported either way. position must be a valid index
        // into certificateList.
        certificatePageCallBack = new CertificatePageCallBack() {
            public void certificateResultCallBack(boolean isRight, int position) {
                LogC.e("certificate_CertificateManager", "certificateResultCallBack: isRight==" + isRight + "   " + position);
                if (CertificateManager.this.cerDialog != null) {
                    LogC.info("certificate_CertificateManager", "certificateResultCallBack: dismiss");
                    CertificateManager.this.cerDialog.dismiss();
                }
                if (CertificateManager.this.certificateList.size() == 0) {
                    LogC.info("certificate_CertificateManager", "certificateResultCallBack: size=0");
                } else if (idCardCallBack == null) {
                    LogC.info("certificate_CertificateManager", "certificateResultCallBack: idCardCallBack=null");
                } else {
                    CertificateManager.this.certificateItemList = new ArrayList(16);
                    if (isRight) {
                        LogC.info("certificate_CertificateManager", "certificateResultCallBack: ok");
                        CertificateManager.this.certificateItemList.add(CertificateManager.this.certificateList.get(position));
                        CertificateManager.this.resultCallBack(idCardCallBack, "Exists and is available", 0, CertificateManager.this.certificateItemList);
                        ElectronicCardBIData biData = new ElectronicCardBIData(System.currentTimeMillis());
                        biData.setEventName("OCR_idcard_get");
                        biData.setBusinessType(CertificateManager.this.getMsgByCode(businessCode));
                        biData.setResultDesc("IdCard get info success");
                        biData.setResultCode(0);
                        ElectronicCardHiAnalyticsUtil.reportPassportRequestWithAccount(CertificateManager.this.mContext, biData);
                        EidHiAnalyticsUtil.reportIdCardGet(true, 0, "IdCard GET SUCCESS", "0");
                        return;
                    }
                    LogC.info("certificate_CertificateManager", "certificateResultCallBack: cancel");
                    CertificateManager.this.resultCallBack(idCardCallBack, "user cancel", 93008, null);
                    ElectronicCardBIData biData2 = new ElectronicCardBIData(System.currentTimeMillis());
                    biData2.setEventName("OCR_idcard_get");
                    biData2.setBusinessType(CertificateManager.this.getMsgByCode(businessCode));
                    biData2.setResultDesc("IdCard get info fail is cancel");
                    biData2.setResultCode(93008);
                    ElectronicCardHiAnalyticsUtil.reportPassportRequestWithAccount(CertificateManager.this.mContext, biData2);
                    EidHiAnalyticsUtil.reportIdCardGet(false, 93008, "IdCard GET FAIL", "93008");
                }
            }
        };
        if (isShow) {
            // Dialogs need the main thread, so a call from another thread posts the consent dialog
            // through runOnUiThread.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                LogC.info("certificate_CertificateManager", "getIDCardCertificateInfoCallBack: currentThread");
                dialogAgreeShow(callBackString, dataType, responseInfo, businessCode, idCardCallBack, this.mContext);
                return;
            }
            LogC.info("certificate_CertificateManager", "getIDCardCertificateInfoCallBack: itemThread");
            final String str = callBackString;
            final int i = dataType;
            final CertificateResponseInfo certificateResponseInfo = responseInfo;
            final int i2 = businessCode;
            final IDCardCallBack iDCardCallBack = idCardCallBack;
            this.mContext.runOnUiThread(new Runnable() {
                public void run() {
                    CertificateManager.this.dialogAgreeShow(str, i, certificateResponseInfo, i2, iDCardCallBack, CertificateManager.this.mContext);
                }
            });
            return;
        }
        getIDCard(callBackString, dataType, responseInfo, businessCode, idCardCallBack);
    }

    /**
     * Consent dialog shown before reading cards. Agree starts getIDCard, while cancel and the back
     * key report 93008 user cancel; touches outside do not dismiss it.
     */
    private void dialogAgreeShow(String finalCurrentString, int typeNumberFinal, CertificateResponseInfo responseInfoFinal, int businessCodeFinal, IDCardCallBack idCardCallBackFinal, Context context) {
        LogC.printInfo("certificate_CertificateManager", "dialogAgreeShow start", false);
        HwDialogInterface alertDialog = WidgetBuilder.createDialog(context);
        this.mAlertDialog = alertDialog;
        alertDialog.setTitle(context.getResources().getString(com.huawei.wallet.old.R.string.huaweipay_nice_suggest));
        alertDialog.setHideLine(true);
        alertDialog.setMessage(new StringBuilder(context.getResources().getString(R.string.id_card_get_info_dialog_agree_agreement)).toString());
        // getButton(-1) is DialogInterface.BUTTON_POSITIVE, styled here with the save background
        // and white text.
        alertDialog.getButton(-1).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_bg_save_shape));
        alertDialog.getButton(-1).setTextColor(context.getResources().getColor(R.color.white));
        final String str = finalCurrentString;
        final int i = typeNumberFinal;
        final CertificateResponseInfo certificateResponseInfo = responseInfoFinal;
        final int i2 = businessCodeFinal;
        final IDCardCallBack iDCardCallBack = idCardCallBackFinal;
        alertDialog.setPositiveButton(context.getResources().getString(R.string.eid_agree), new DialogInterface.OnClickListener() {
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                LogC.info("certificate_CertificateManager", "dialogAgreeShow");
                CertificateManager.this.getIDCard(str, i, certificateResponseInfo, i2, iDCardCallBack);
                dialog.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        final IDCardCallBack iDCardCallBack2 = idCardCallBackFinal;
        alertDialog.setNegativeButton(context.getResources().getString(R.string.eid_cancel), new DialogInterface.OnClickListener() {
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                CertificateManager.this.resultCallBack(iDCardCallBack2, "user cancel", 93008, null);
                dialog.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        final IDCardCallBack iDCardCallBack3 = idCardCallBackFinal;
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    CertificateManager.this.resultCallBack(iDCardCallBack3, "user cancel", 93008, new ArrayList(16));
                    dialogInterface.dismiss();
                }
                // Returning false leaves the key to the dialog's own handling as well.
                return false;
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * The int typeRequest is forwarded as the dataType of certificateQueryResult;
     * getIDCardCertificateInfoCallBack passes its dataType here. The query shares
     * CertificateQuerySupportIDCard with the existence check, and its result is used only while
     * the token is "getIDCardCertificateInfoCallBack".
     */
    private void getIDCard(String currentString, int typeRequest, CertificateResponseInfo responseInfo, final int businessCode, final IDCardCallBack idCardCallBack) {
        final int i = typeRequest;
        final CertificateResponseInfo certificateResponseInfo = responseInfo;
        ThreadPoolFactory.submit(10010, "certificate_CertificateManager", "getIDCardCertificateInfoCallBack", new CertificateQuerySupportIDCard(this.mContext, new CertificateQuerySupportIDCardCallBack() {
            public void onQueryFinish(boolean isSupport, List<IPassData> filterList, IDCardCallBack callBack) {
                if (!TextUtils.isEmpty(CertificateManager.getCurrentString()) && "getIDCardCertificateInfoCallBack".equals(CertificateManager.getCurrentString())) {
                    LogC.info("certificate_CertificateManager", "inquireIsExistIDCardCallBack: isSupport " + isSupport);
                    CertificateManager.this.certificateQueryResult(isSupport, filterList, i, certificateResponseInfo, callBack, businessCode);
                }
            }
        }, idCardCallBack));
    }

    /**
     * Runs on the handler's looper. MESSAGE_SAME_IDCARD and IDCARD_UPDATE_SUCCESS end the
     * in-flight save flag. MESSAGE_SHOW_DIALOG shows the chooser, moving to the UI thread if this
     * looper is not the main one.
     */
    private void handleMessages(Message message) {
        switch (message.what) {
            case MESSAGE_MAKE_IDCARD_FAIL:
                LogC.info("certificate_CertificateManager", "handleMessages: enter FAIL");
                break;
            case MESSAGE_SAME_IDCARD:
                LogC.info("certificate_CertificateManager", "handleMessages: enter SAME ID CARD");
                this.mIsQueryIdCard = false;
                break;
            case IDCARD_UPDATE_SUCCESS:
                LogC.info("certificate_CertificateManager", "handleMessages: save SUCCESS");
                this.mIsQueryIdCard = false;
                break;
            case MESSAGE_SHOW_DIALOG:
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    showDialogNext();
                    break;
                }
                this.mContext.runOnUiThread(new Runnable() {
                    public void run() {
                        CertificateManager.this.showDialogNext();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Builds the chooser over certificateList: more than five cards use the _five layout,
     * otherwise the normal one. The cancel text and the released back key report 93008 through the
     * stored callback. The list adapter receives both the cards and the dialog, and the content
     * area gets a 2dp end margin.
     */
    private void showDialogNext() {
        LogC.info("certificate_CertificateManager", "handleMessages: show dialog");
        if (this.certificateList == null) {
            LogC.info("certificate_CertificateManager", "showDialogNext: certificateList==null");
        } else if (this.mContext == null) {
            LogC.info("certificate_CertificateManager", "showDialogNext: mContext==null");
        } else {
            View view;
            if (this.cerDialog == null) {
                this.cerDialog = WidgetBuilder.createDialog(this.mContext);
            }
            LogC.info("certificate_CertificateManager", "showDialogNext: size=" + this.certificateList.size());
            if (this.certificateList.size() > 5) {
                view = LayoutInflater.from(this.mContext).inflate(com.huawei.wallet.df.idcard.R.layout.dialog_choose_id_layout_five, null);
            } else {
                view = LayoutInflater.from(this.mContext).inflate(com.huawei.wallet.df.idcard.R.layout.dialog_choose_id_layout, null);
            }
            this.cerDialog.setCustomContentView(view);
            TextView textView = (TextView) view.findViewById(com.huawei.wallet.df.idcard.R.id.tv_cancel);
            if (textView != null) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @HAInstrumented
                    public void onClick(View view) {
                        CertificateManager.this.resultCallBack(CertificateManager.this.getmIdCardCallBack(), "user cancel", 93008, null);
                        if (CertificateManager.this.cerDialog != null) {
                            CertificateManager.this.cerDialog.dismiss();
                        }
                        ViewClickInstrumentation.clickOnView(view);
                    }
                });
            }
            ListView certificateListView = (ListView) view.findViewById(com.huawei.wallet.df.idcard.R.id.certificate_list);
            if (certificateListView != null) {
                certificateListView.setAdapter(new CertificateAdapter(this.mContext, this.certificateList, this.cerDialog));
            }
            // The cast relies on WidgetBuilder returning an HwDialogCustom for this context.
            LinearLayout contentLayout = (LinearLayout) ((HwDialogCustom) this.cerDialog).findViewById(com.huawei.wallet.df.idcard.R.id.content);
            if (contentLayout != null) {
                ((LinearLayout.LayoutParams) contentLayout.getLayoutParams()).setMarginEnd(UiUtil.dp2px(this.mContext, 2.0f));
            }
            this.cerDialog.setCanceledOnTouchOutside(false);
            this.cerDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Checking ACTION_UP makes one back press report once rather than on both key
                    // down and key up.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        CertificateManager.this.resultCallBack(CertificateManager.this.getmIdCardCallBack(), "user cancel", 93008, null);
                    }
                    return false;
                }
            });
            this.cerDialog.setCancelable(true);
            this.cerDialog.show();
        }
    }

    /**
     * Teardown: closes both dialogs, resets the save flags, clears the static selection handler
     * and the token so pending results are ignored, and empties the walletCertificateSupport
     * preference. mContext is dropped only when the activity is destroyed or finishing, after
     * which later calls on this instance fail their context check.
     */
    public void onDestroy() {
        if (this.mAlertDialog != null && this.mAlertDialog.isShowing()) {
            this.mAlertDialog.dismiss();
        }
        if (this.cerDialog != null && this.cerDialog.isShowing()) {
            this.cerDialog.dismiss();
        }
        this.mIsQueryIdCard = false;
        this.isFirstToast = true;
        certificatePageCallBack = null;
        setCurrentCallBackString("");
        UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getApplicationContext()).putString("walletCertificateSupport", "");
        if (this.mContext != null && (this.mContext.isDestroyed() || this.mContext.isFinishing())) {
            LogC.info("certificate_CertificateManager", "onDestroy:  is finish ");
            this.mContext = null;
        }
        LogC.info("certificate_CertificateManager", "onDestroy: come here");
    }

    /**
     * Clearing the token makes every pending query result be ignored.
     */
    public void clean() {
        setCurrentCallBackString("");
    }

    /**
     * Reports a single pass, identified by type and organization pass ID, to PassReportManager
     * with the given result and an empty extra list.
     */
    public void saveReportByPass(Context context, String passTypeIdentifier, String organizationPassId, int result) {
        LogC.printInfo("certificate_CertificateManager", "saveReportByPass enter IM ", false);
        List<PassDBInfo> passList = new ArrayList<>();
        PassDBInfo passDBInfo = new PassDBInfo();
        passDBInfo.setPassTypeIdentifier(passTypeIdentifier);
        passDBInfo.setOrganizationPassId(organizationPassId);
        passList.add(passDBInfo);
        new PassReportManager(context).reportPassList(passList, 4, result, new PassReportExtraParams(new ArrayList<>()));
    }

    /**
     * Instance wrapper over the static token, so setting it from any instance affects all of them.
     */
    public void setCurrentCallBackString(String currentCallBackString) {
        setCurrentValue(currentCallBackString);
    }


    /**
     * Answers inquireIsExistIDCardCallBack only while the token is still
     * "inquireIsExistIDCardCallBack". It sends code 0 when a complete card exists; otherwise it
     * sends 93004 with a description that tells apart no card and no support.
     */
    public static class MyCertificateCallBack implements CertificateQuerySupportIDCardCallBack {
        private MyCertificateCallBack() {
        }

        public void onQueryFinish(boolean isSupport, List<IPassData> filterList, IDCardCallBack idCardCallBack) {
            if (TextUtils.isEmpty(CertificateManager.getCurrentString()) || !"inquireIsExistIDCardCallBack".equals(CertificateManager.getCurrentString())) {
                return;
            }
            CertificateResponseInfo responseInfo = new CertificateResponseInfo();
            if (isSupport) {
                if (filterList == null || filterList.size() <= 0) {
                    LogC.info("certificate_CertificateManager", "MyCertificateCallBack: The phone is not certificate");
                    responseInfo.setReturnCode(93004);
                    responseInfo.setDescribe("The phone is not certificate");
                    idCardCallBack.onResult(responseInfo);
                    return;
                }
                responseInfo.setReturnCode(0);
                responseInfo.setDescribe("Exists certificate");
                idCardCallBack.onResult(responseInfo);
                return;
            }
            LogC.info("certificate_CertificateManager", "MyCertificateCallBack: The phone is not support");
            responseInfo.setReturnCode(93004);
            responseInfo.setDescribe("The phone is not support");
            idCardCallBack.onResult(responseInfo);
        }
    }


    /**
     * Answers the borrow-type existence check only while the token is IDCARD_BY_BORROW and
     * businessCode is 1; other codes get no answer. A stored card counts only if it matches the
     * account's real ID number, which is fetched from the real-name service when not cached.
     */
    public static class MyCertificateByTypeCallBack implements CertificateQuerySupportIDCardCallBack {
        private int businessCode;
        /**
         * Weak so the pending query does not keep the activity alive; get() may return null by the
         * time the result arrives.
         */
        private WeakReference<Context> context;

        public MyCertificateByTypeCallBack(int businessCode, Context context) {
            this.businessCode = businessCode;
            this.context = new WeakReference(context);
        }

        public void onQueryFinish(boolean isSupport, final List<IPassData> filterList, final IDCardCallBack idCardCallBack) {
            if (!TextUtils.isEmpty(CertificateManager.getCurrentString()) && CertificateManager.IDCARD_BY_BORROW.equals(CertificateManager.getCurrentString())) {
                if (this.businessCode == 1) {
                    LogC.info("certificate_CertificateManager", "MyCertificateByTypeCallBack enter");
                    final CertificateResponseInfo certificateRes = new CertificateResponseInfo();
                    if (isSupport) {
                        if (filterList == null || filterList.size() <= 0) {
                            LogC.info("certificate_CertificateManager", "MyCertificateByTypeCallBack: The phone is not certificate");
                            certificateRes.setReturnCode(93004);
                            certificateRes.setDescribe("The phone is not certificate");
                            idCardCallBack.onResult(certificateRes);
                            return;
                        } else if (TextUtils.isEmpty(CertificateManager.getLocalIdNumber())) {
                            // The real-name answer is cached on the account before comparing, so
                            // later checks skip this query.
                            RealNameManager.queryRealName(this.context.get(), new RealNameCallBack() {
                                public void realNameInfo(int i, String s, String s1, String idnumber) {
                                    LogC.info("certificate_CertificateManager", "realNameInfo: enter");
                                    AccountManager.getInstance().getAccountInfo().setRealIdNo(idnumber);
                                    CertificateManager.idCardNextStep(filterList, idnumber, certificateRes, idCardCallBack);
                                }
                            });
                            return;
                        } else {
                            LogC.info("certificate_CertificateManager", "onQueryFinish: idCardNextStep");
                            CertificateManager.idCardNextStep(filterList, CertificateManager.getLocalIdNumber(), certificateRes, idCardCallBack);
                            return;
                        }
                    }
                    certificateRes.setReturnCode(93004);
                    certificateRes.setDescribe("The phone is not support");
                    idCardCallBack.onResult(certificateRes);
                }
            }
        }
    }

    /**
     * Sends code 0 "Exists certificate" when judgmentIsSameDate finds a pass matching idCard,
     * otherwise 93004 "The phone is not certificate".
     */
    private static void idCardNextStep(List<IPassData> filterList, String idCard, CertificateResponseInfo certificateRes, IDCardCallBack idCardCallBack) {
        if (judgmentIsSameDate(filterList, idCard)) {
            certificateRes.setReturnCode(0);
            certificateRes.setDescribe("Exists certificate");
            idCardCallBack.onResult(certificateRes);
            return;
        }
        certificateRes.setReturnCode(93004);
        certificateRes.setDescribe("The phone is not certificate");
        idCardCallBack.onResult(certificateRes);
    }
}
