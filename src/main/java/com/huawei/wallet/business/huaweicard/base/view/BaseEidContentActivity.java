/*
 * Base for ID-card capture screens. init reads an auto-fill flag and two encrypted comparison
 * values from the launching intent and decrypts them. createOcrFragment and buildConfirmFragment
 * seed new fragments from that state, and updateScanTypes records the offered capture sources so
 * applyScanTypes can reapply them later. fillResultAndSync merges optional fields into a result
 * and starts a check through CardGuideOpUtil, using both card sides supplied by the subclass. This
 * class is the flow listener, and both its error and result callbacks end by confirming on the
 * confirm fragment.
 */
package com.huawei.wallet.business.huaweicard.base.view;

import android.text.TextUtils;

import com.huawei.nfc.carrera.ui.certificate.CertificateResponseInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;
import com.huawei.wallet.business.huaweicard.base.util.CardGuideOpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.EidInfoConfirmFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.EidOcrFragment;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.ui.ocr.CardPackageGuide;
import com.huawei.wallet.utils.CommonAegisAESManager;

public abstract class BaseEidContentActivity extends BaseMvpActivity
        implements CardGuideOpUtil.SyncFlowResultListener {
    /**
     * The intent values under these keys are decrypted in init with CommonAegisAESManager, so
     * senders must pass them in that encrypted form.
     */
    public static final String KEY_WAIT_COMPARE_NAME = "key_wait_compare_name";
    public static final String KEY_WAIT_COMPARE_IDNUMBER = "key_wait_compare_idnumber";

    /**
     * 是否自动填充证件包中已存在的证件信息
     */
    public static final String KEY_NEED_AUTO_FILL_CARD_PACKAGE = "key_need_auto_fill_card_package";

    public static final String TAG = "BaseEidContentActivity";

    /**
     * Together with the next two flags, this holds the capture sources from the last
     * updateScanTypes call. All three are false until then, so applyScanTypes called earlier
     * passes all false.
     */
    public boolean cameraSupported;

    public boolean photoSupported;

    public boolean cardPackageSupported;

    /**
     * intent传入，是否需要自动填充证件信息
     */
    public boolean needAutoFillCardPackage;

    /**
     * 待比对的姓名
     */
    public String waitCompareName;

    /**
     * 待比对的身份证号
     */
    public String waitCompareIdNumber;



    /**
     * Certificate info from CardPackageGuide is attached only when the intent asked for auto-fill
     * and info exists; otherwise the fragment gets none.
     */
    public EidOcrFragment createOcrFragment(int ocrType) {
        EidOcrFragment eidOcrFragment = new EidOcrFragment(ocrType);

        // 自动填充
        CertificateResponseInfo responseInfo = CardPackageGuide.getInstance().getCertificateInfo();
        if (needAutoFillCardPackage && responseInfo != null) {
            eidOcrFragment.setCertificateResponseInfo(responseInfo);
        }
        return eidOcrFragment;
    }

    /**
     * The auto-filled certificate is cleared first, then the remembered capture sources are
     * reapplied to the same fragment.
     */
    public void applyScanTypes(EidOcrFragment eidOcrFragment) {
        // 关闭证件包自动填充
        eidOcrFragment.setCertificateResponseInfo(null);
        eidOcrFragment.applyScanTypeWithExtra(cameraSupported, photoSupported, cardPackageSupported);
    }

    public abstract EXIDCardResult getSecondSideResult();

    public abstract EXIDCardResult getFirstSideResult();

    public abstract EidInfoConfirmFragment getConfirmFragment();

    public void updateScanTypes(EidOcrFragment eidOcrFragment, boolean isSupportCamera, boolean isSupportPhoto,
            boolean isSupportCardPackage) {
        eidOcrFragment.applyScanTypeWithExtra(isSupportCamera, isSupportPhoto, isSupportCardPackage);
        cameraSupported = isSupportCamera;
        photoSupported = isSupportPhoto;
        cardPackageSupported = isSupportCardPackage;
        LogHuaweiCard.info(TAG,
                "scan type support,camera:" + isSupportCamera + ",photo:" + isSupportPhoto + ",cardPackage:" +
                        isSupportCardPackage, false);
    }

    /**
     * The passed result is changed in place, and only with non-empty values; an empty gender, for
     * example, keeps the value already there. The check sends getFirstSideResult and
     * getSecondSideResult, so edits reach it only if the passed object is one of those two.
     */
    public void fillResultAndSync(EXIDCardResult exChinaIdCardResult, String gender, String validPeriod,
            String address) {
        if (!TextUtils.isEmpty(gender)) {
            exChinaIdCardResult.gender = gender;
        }
        if (!TextUtils.isEmpty(validPeriod)) {
            exChinaIdCardResult.validPeriod = validPeriod;
        }
        if (!TextUtils.isEmpty(address)) {
            exChinaIdCardResult.address = address;
        }

        // A new CardGuideOpUtil is made per call, with this activity as both its context and its
        // listener.
        new CardGuideOpUtil(this, this).startEidCheck(getFirstSideResult(), getSecondSideResult(), isSyncRequired());
    }

    /**
     * 是否需要立即同步
     *
     * @return 是否需要立即同步
     */
    public abstract boolean isSyncRequired();

    @Override
    public void onFlowError(String errorCode) {
        LogHuaweiCard.error(TAG, "sync local failed:" + errorCode, false);
        // The error is logged and the flow still confirms, exactly as on success; a null confirm
        // fragment skips the confirm step.
        if (getConfirmFragment() != null) {
            getConfirmFragment().onConfirmOk();
        }
    }

    @Override
    public void onFlowResult(boolean isSuccess, boolean isUpdate) {
        LogHuaweiCard.info(TAG, "sync result:" + isSuccess + ", isUpdate? " + isUpdate, false);

        if (getConfirmFragment() != null) {
            getConfirmFragment().onConfirmOk();
        }
    }

    @Override
    public void init() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        needAutoFillCardPackage = safeIntent.getBooleanExtra(KEY_NEED_AUTO_FILL_CARD_PACKAGE, false);

        String compareName = safeIntent.getStringExtra(KEY_WAIT_COMPARE_NAME);
        String compareIdNumber = safeIntent.getStringExtra(KEY_WAIT_COMPARE_IDNUMBER);

        // A missing or empty extra leaves its field null, and buildConfirmFragment then sets no
        // last values.
        if (!TextUtils.isEmpty(compareName)) {
            waitCompareName = CommonAegisAESManager.getInstance().decryptAegisPersistentString(compareName);
        }
        if (!TextUtils.isEmpty(compareIdNumber)) {
            waitCompareIdNumber = CommonAegisAESManager.getInstance().decryptAegisPersistentString(compareIdNumber);
        }
    }

    public EidInfoConfirmFragment buildConfirmFragment() {
        EidInfoConfirmFragment eidInfoConfirmFragment = new EidInfoConfirmFragment();

        // Both values are required; if only one is present, the fragment receives neither.
        if (!TextUtils.isEmpty(waitCompareName) && !TextUtils.isEmpty(waitCompareIdNumber)) {
            eidInfoConfirmFragment.setLastValues(waitCompareName, waitCompareIdNumber);
        }
        return eidInfoConfirmFragment;
    }
}
