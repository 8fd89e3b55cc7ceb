/*
 * Runs the ID-card package check for a pair of scanned card sides and asks the user whether to
 * save or update the entry. startEidCheck stores the front and back results and registers this
 * object as the listener of the CardPackageGuide singleton. It then asks whether matching data
 * exists, and the answer comes back through onHasEidChecked or onEidNotFound. onHasEidChecked
 * leads to showAgreeDialog, whose positive button builds a CertificatePersonalInformation from the
 * stored results and hands it to CardPackageGuide for saving. The host activity and the result
 * listener are held only weakly, and checkActivityGone reports an error to the listener once the
 * activity has been collected.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.content.DialogInterface;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.ui.certificate.CertificatePersonalInformation;
import com.huawei.nfc.carrera.ui.certificate.CertificateResponseInfo;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.ui.ocr.CardPackageGuide;
import com.huawei.wallet.util.BitMapUtils;

import java.lang.ref.WeakReference;

/**
 * 业务流程封装，包含判断是否有身份证卡包数据的流程
 */

public class CardGuideOpUtil implements CardPackageGuide.EidCardChooseListener {
    public static final String TAG = "CardGuideOpUtil";

    /**
     * Weak references keep this helper from holding the activity or its listener alive, so each
     * get() may return null.
     */
    public WeakReference<SyncFlowResultListener> listenerRef;
    public WeakReference<BaseActivity> activityRef;

    /**
     * Set by startEidCheck and read later by showPersonalInfo when the user agrees. The front side
     * supplies the personal fields and the back side the validity period.
     */
    public EXIDCardResult faceResult;

    public EXIDCardResult backResult;

    /**
     * When true, showAgreeDialog does not show the dialog and reports a refusal instead.
     */
    public boolean skipDialog;

    public static final int ID_NUMBER_LENGTH = 18;

    /**
     * Offsets count back from the end of the ID number. For an 18-character number, substring(18 -
     * 12, 18 - 4) takes the eight characters at indices 6 to 13.
     */
    public static final int BIRTH_START_OFFSET = 12;

    public static final int BIRTH_END_OFFSET = 4;

    /**
     * getValidDate takes the second half only when splitting on "-" yields exactly this many
     * parts.
     */
    public static final int EXPECTED_PART_COUNT = 2;

    public interface SyncFlowResultListener {
        void onFlowResult(boolean isAgreed, boolean isUpdate);

        void onFlowError(String errorMsg);
    }

    public CardGuideOpUtil(BaseActivity host, SyncFlowResultListener resultListener) {
        listenerRef = new WeakReference<>(resultListener);
        activityRef = new WeakReference<>(host);
    }

    @Override
    public void onNoCardFound() {

    }

    /**
     * Ends the progress shown by startEidCheck and reports the flow as failed.
     */
    @Override
    public void onEidNotFound() {
        LogHuaweiCard.info(TAG, "no support id card", false);
        BaseActivity activity = activityRef.get();
        if (activity != null) {
            activity.cancelProgress();
        }
        SyncFlowResultListener listener = listenerRef.get();
        if (listener != null) {
            listener.onFlowError("no support id card");
        }
    }

    @Override
    public void onEidFetchFailed() {

    }

    /**
     * 是否是对同一个人的证件信息进行扫描，true-同一个人，false-不是同一个人
     *
     * @param isHasFlag flag
     */
    @Override
    public void onHasEidChecked(boolean isHasFlag) {
        // isHasFlag true means matching data already exists, so the dialog offers an update
        // instead of a first save. The progress started by startEidCheck is cancelled first.
        LogHuaweiCard.info(TAG, "has same id info? " + isHasFlag, false);
        BaseActivity activity = activityRef.get();
        if (activity != null) {
            activity.cancelProgress();
        }
        showAgreeDialog(isHasFlag);
    }

    /**
     * find one eid cards status resp
     *
     * @param certificateResponseInfo certificate rsp info
     */
    @Override
    public void onEidCardsFound(CertificateResponseInfo certificateResponseInfo) {

    }

    /**
     * save eid info result
     *
     * @param isHasFlag flag
     */
    @Override
    public void onEidInfoSaved(boolean isHasFlag) {

    }

    /**
     * Returns true and reports onFlowError when the activity has been collected; callers return at
     * once in that case.
     */
    public final boolean checkActivityGone() {
        if (!isReferenceAlive(activityRef)) {
            SyncFlowResultListener listener = listenerRef.get();
            if (listener != null) {
                listener.onFlowError("activity weak is gc now!");
            }
            return true;
        }
        return false;
    }

    public final boolean isReferenceAlive(WeakReference weakReference) {
        return weakReference.get() != null;
    }

    public final void notifyFlowResult(boolean isAgreed, boolean isUpdate) {
        SyncFlowResultListener listener = listenerRef.get();
        if (listener != null) {
            listener.onFlowResult(isAgreed, isUpdate);
        }
    }

    /**
     * build eid personal information
     *
     * @param exIdCardResultF front
     * @param exIdCardResultB back
     * @return CertificatePersonalInformation
     */
    public CertificatePersonalInformation buildPersonalInformation(EXIDCardResult exIdCardResultF,
        EXIDCardResult exIdCardResultB) {
        CertificatePersonalInformation certificatePersonalInformation = new CertificatePersonalInformation();
        // Identity fields come from the front result. Both photos are sent as Base64 strings and
        // both are marked as taken by camera.
        certificatePersonalInformation.setIdNumberValue(exIdCardResultF.idNumber);
        certificatePersonalInformation.setNameValue(exIdCardResultF.name);
        certificatePersonalInformation.setSexValue(exIdCardResultF.sex);
        // The OCR birth date is checked against the digits inside the ID number; see getBirthDate.
        certificatePersonalInformation.setBirthDateValue(getBirthDate(exIdCardResultF.idNumber, exIdCardResultF.birthday));
        certificatePersonalInformation.setAddressValue(exIdCardResultF.address);
        // Only the validity period comes from the back side, reduced by getValidDate.
        certificatePersonalInformation.setValidDateValue(getValidDate(exIdCardResultB.validDate));
        certificatePersonalInformation.setPhotoAddType("camera");
        certificatePersonalInformation.setFrontPhotoValue(BitMapUtils.convertBmpToBase64String(exIdCardResultF.image));
        certificatePersonalInformation.setPhotoAddTypeSec("camera");
        certificatePersonalInformation.setBackPhotoValue(BitMapUtils.convertBmpToBase64String(exIdCardResultB.image));
        return certificatePersonalInformation;
    }

    /**
     * get eid birth date
     *
     * @param cardNum number
     * @param beSearchDate data
     * @return String
     */
    public String getBirthDate(String cardNum, String beSearchDate) {
        // The substring is taken before the length check, so cardNum needs at least 12 characters
        // or this throws StringIndexOutOfBoundsException. With 18 characters it yields the eight
        // characters at indices 6 to 13.
        String birthDate = cardNum.substring(cardNum.length() - BIRTH_START_OFFSET, cardNum.length() - BIRTH_END_OFFSET);
        // The OCR date loses its dashes, e.g. "1990-01-02" becomes "19900102", so it can be
        // compared with the digits from the number.
        String beSearchDateVar = beSearchDate.replace("-", "");
        // For a number of any other length, the OCR date without dashes is returned unchecked.
        if (ID_NUMBER_LENGTH != cardNum.length()) {
            return beSearchDateVar;
        }
        if (beSearchDateVar.equals(birthDate)) {
            return beSearchDateVar;
        }
        // On a mismatch, the digits from the ID number win over the OCR date.
        return birthDate;
    }

    /**
     * get eid validate data
     *
     * @param validData data
     * @return String
     */
    public String getValidDate(String validData) {
        String partSeparator = "-";
        if (!validData.contains(partSeparator)) {
            return validData;
        }
        // "A-B" gives ["A", "B"] and returns "B". "A-B-C" has three parts and comes back
        // unchanged. "A-" also comes back unchanged, because String.split drops trailing empty
        // strings and leaves only one part.
        String[] splitData = validData.split(partSeparator);
        if (EXPECTED_PART_COUNT != splitData.length) {
            return validData;
        }
        return splitData[1];
    }

    public final void showPersonalInfo() {
        if (checkActivityGone()) {
            return;
        }
        // Both sides must have been stored by startEidCheck; otherwise the error goes to the
        // listener and nothing is saved.
        if (faceResult == null || backResult == null) {
            SyncFlowResultListener listener = listenerRef.get();
            if (listener != null) {
                listener.onFlowError("face or back exidcardresult is null!");
            }
            return;
        }
        // The save result is not awaited here; showAgreeDialog reports agreement right after this
        // call returns.
        CardPackageGuide.getInstance().saveEidCardInfo(activityRef.get(), buildPersonalInformation(faceResult, backResult));
    }

    public void showAgreeDialog(boolean isUpdate) {
        if (checkActivityGone()) {
            return;
        }
        LogC.infoWithFlag(TAG, "dialogAgreeShow start", false);
        final HwDialogInterface builder = WidgetBuilder.createDialog(activityRef.get());
        String serviceTitle = (BaseCommonContext.getContext().getString(R.string.basic_service_title));
        String tips;
        String positiveText;
        String nagetiveText;
        // isUpdate selects the update wording when matching data already exists, and the
        // first-save wording otherwise.
        if (!isUpdate) {
            tips = BaseCommonContext.getContext().getString(R.string.huaweicard_eid_package_save_content);
            positiveText = BaseCommonContext.getContext().getString(R.string.huaweicard_eid_package_save_yes);
            nagetiveText = BaseCommonContext.getContext().getString(R.string.huaweicard_eid_package_save_no);
        } else {
            tips = BaseCommonContext.getContext().getString(R.string.huaweicard_eid_package_update_content);
            positiveText = BaseCommonContext.getContext().getString(R.string.huaweicard_eid_package_update_yes);
            nagetiveText = BaseCommonContext.getContext().getString(R.string.huaweicard_eid_package_update_no);
        }
        builder.setTitle(serviceTitle);
        builder.setHideLine(true);
        builder.setMessage(tips);
        // The positive button is styled as an emphasised red button before its text and click
        // handler are set.
        builder.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextAppearance(activityRef.get(), R.style.Widget_Emui_HwButton_Emphasize_Red_Enable);
        builder.getButton(DialogInterface.BUTTON_POSITIVE).setBackground(BaseCommonContext.getContext().
                getResources().getDrawable(R.drawable.revision_hwbutton_emphasize_emui_enable));
        // Agreeing saves first, then reports (true, isUpdate), and dismisses the dialog last.
        builder.setPositiveButton(positiveText, (dialog, which) -> {
            showPersonalInfo();
            notifyFlowResult(true, isUpdate);
            dialog.dismiss();
        });

        builder.setNegativeButton(nagetiveText, (dialog, which) -> {
            notifyFlowResult(false, isUpdate);
            dialog.dismiss();
        });
        builder.setCanceledOnTouchOutside(true);
        // With skipDialog set, the dialog is built but never shown, and the flow ends as if the
        // user had declined.
        if (!skipDialog) {
            builder.show();
        } else {
            notifyFlowResult(false, isUpdate);
        }
    }

    /**
     * face must not be null, since its idNumber is read below. back may be null here, but then
     * showPersonalInfo later reports an error.
     */
    public void startEidCheck(EXIDCardResult face, EXIDCardResult back, boolean autoSkip) {
        if(checkActivityGone()){
            return;
        }
        BaseActivity activity = activityRef.get();
        if (activity!= null) {
            // The progress stays up until onEidNotFound or onHasEidChecked cancels it.
            activity.showProgress(BaseCommonContext.getContext().getString(R.string.huaweicard_get_entity_card_loading));
        }

        faceResult = face;
        backResult = back;
        skipDialog = autoSkip;
        //check flow
        CardPackageGuide.getInstance().setListener(this);
        // The listener is set on the shared singleton just before the check, so the answer is
        // routed to this instance. A later startEidCheck on another instance takes the callbacks
        // over.
        CardPackageGuide.getInstance().checkHasEid(activityRef.get(), face.idNumber);
        LogHuaweiCard.info(TAG, "start check has eid same data", false);
    }
}
