/*
 * Fragment that builds on the shared OCR upload screen for identity-card photos, with three extra
 * jobs. It keeps its scan type across recreation through the saved instance state. It can prefill
 * both card sides from a certificate: each base64 photo is decoded and sent to the OCR API, and
 * every successful result goes to onRecSuccess on the UI thread. Its click overrides add BI
 * reports when the host is a BaseMvpActivity, and submit also passes the recognised sides to a
 * host that implements IActiveStep.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.ui.certificate.CertificatePersonalInformation;
import com.huawei.nfc.carrera.ui.certificate.CertificateResponseInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;
import com.huawei.wallet.base.bundle.ocr.PhotoCallBack;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.business.paychange.base.util.BitMapUtils;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.ui.ocr.BaseOcrUploadFragment;

/**
 * 获取ocr的fragment
 */
public class EidOcrFragment extends BaseOcrUploadFragment {
    /**
     * The default constructor keeps SCAN_TYPE_DEFAULT. A fragment the system recreates goes
     * through the no-arg constructor, so the type is restored from the saved instance state in onCreate.
     */
    public static final String TAG = "EidOcrFragment";

    /**
     * Bundle key that onSaveInstanceState writes scanType under and onCreate reads it back from.
     */
    private static final String KEY_SCAN_TYPE = "scan_type";

    /**
     * Used both as the context for BI reports and as the source of the bank id they carry.
     */
    public BaseMvpActivity activity;

    /**
     * setUploadHintMain gives this type its own hint.
     */
    public static final int SCAN_TYPE_EID = 1;

    /**
     * setUploadHintMain has no branch for this type, so it logs and falls back to the base hint.
     */
    public static final int SCAN_TYPE_ALT = 2;

    /**
     * Also the value the no-arg constructor passes on.
     */
    public static final int SCAN_TYPE_DEFAULT = 0;

    /**
     * Starts from the constructor argument and is replaced in onCreate only when saved state holds
     * a value.
     */
    public int scanType;

    /**
     * Certificate chosen from the card package; its photos fill both sides once the view exists.
     */
    public CertificateResponseInfo certificateResponseInfo;

    public EidOcrFragment() {
        this(SCAN_TYPE_DEFAULT);
    }

    public EidOcrFragment(int type) {
        scanType = type;
    }

    /**
     * activity is set only when the host is a BaseMvpActivity, and stays null otherwise. Every click
     * handler below then skips its BI report.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseMvpActivity) {
            activity = (BaseMvpActivity) context;
        }
        LogHuaweiCard.info(TAG, "attach", false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current value is the fallback, so a bundle without the key keeps the
            // constructor's type.
            scanType = savedInstanceState.getInt(KEY_SCAN_TYPE, scanType);
        }
        LogHuaweiCard.info(TAG, "create", false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Needed because a recreated fragment goes through the no-arg constructor and would
        // otherwise lose the type.
        outState.putInt(KEY_SCAN_TYPE, scanType);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        LogHuaweiCard.info(TAG, "create view", false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the base class's views exist before any recognition result comes
        // back.
        fillFromCertificate();
    }

    /**
     * Within this file the value is read only in onViewCreated, so it must be set before the view
     * is created for the prefill to happen.
     */
    public void setCertificateResponseInfo(@Nullable CertificateResponseInfo info) {
        this.certificateResponseInfo = info;
    }

    /**
     * Only the first certificate of the pass id list is used; each side's photo is recognised as
     * a picked photo would be.
     */
    public final void fillFromCertificate() {
        // No certificate or an empty pass id list means nothing is prefilled and the user fills
        // both sides by hand.
        if (certificateResponseInfo == null || ListUtils.isEmpty(certificateResponseInfo.getPassIdList())) {
            return;
        }
        CertificatePersonalInformation info =
            certificateResponseInfo.getPassIdList().get(0);
        recognizeSide(EXIDCardResult.SIDE_FRONT, info.getFrontPhotoValue());
        recognizeSide(EXIDCardResult.SIDE_BACK, info.getBackPhotoValue());
    }

    public final void recognizeSide(int side, String photoBase64) {
        // A photo that does not decode is logged and skipped, so that side simply stays empty.
        Bitmap bitmap = BitMapUtils.base64ToBitmap(photoBase64);
        if (bitmap == null) {
            LogHuaweiCard.info(TAG, "card package photo parse fail", false);
            return;
        }
        Router.getOcrApi().recPhoto(bitmap, new PhotoCallBack() {
            @Override
            public void onPhotoRecSuccess(EXIDCardResult result) {
                // The source bitmap and side are put on the result before it goes to onRecSuccess.
                result.image = bitmap;
                result.side = side;
                Activity host = getActivity();
                // When the fragment is no longer attached, getActivity returns null and the result
                // is dropped.
                if (host != null) {
                    host.runOnUiThread(() -> onRecSuccess(side, result));
                }
            }

            @Override
            public void onPhotoRecFailed(Bitmap failed) {
                // A failed recognition is only logged; the side is left for the user to fill.
                LogHuaweiCard.info(TAG, "card package photo rec fail", false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        LogHuaweiCard.info(TAG, "destroy view", false);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogHuaweiCard.info(TAG, "detach", false);
    }

    public void applyScanType(boolean forceEnableUpload, boolean needClassify) {
        // Forwards unchanged to the base class's editScanType.
        editScanType(forceEnableUpload, needClassify);
    }

    public void applyScanTypeWithExtra(boolean forceEnableUpload, boolean needCoverClassify,
        boolean needPortraitClassify) {
        // Same as applyScanType, but passes separate cover and portrait classification flags.
        editScanType(forceEnableUpload, needCoverClassify, needPortraitClassify);
    }

    @Override
    public String setUploadHintMain() {
        // For example, scanType 2 (SCAN_TYPE_ALT) misses both checks, logs, and returns the base
        // hint.
        if (scanType == SCAN_TYPE_EID) {
            return getString(R.string.huaweicard_subcard_eid_main_hint);
        } else if (scanType == SCAN_TYPE_DEFAULT) {
            return super.setUploadHintMain();
        } else {
            LogHuaweiCard.info(TAG, "no this case,please check", false);
            return super.setUploadHintMain();
        }
    }

    /**
     * Click avatar add.
     */
    @Override
    public void clickAvatarAdd() {
        super.clickAvatarAdd();
        // With no BaseMvpActivity host there is nothing to report to, and the base action has
        // already run.
        if (null == activity) {
            return;
        }
        BusinessBiUtil.reportAction(activity, "action_click_avatar_add", activity.getIntentBankId(), null);
    }

    /**
     * Click avatar delete.
     */
    @Override
    public void clickAvatarDelete() {
        super.clickAvatarDelete();
        if (null == activity) {
            return;
        }
        BusinessBiUtil.reportAction(activity, "action_click_avatar_delete", activity.getIntentBankId(), null);
    }

    /**
     * Click emblem add.
     */
    @Override
    public void clickEmblemAdd() {
        super.clickEmblemAdd();
        if (null == activity) {
            return;
        }
        BusinessBiUtil.reportAction(activity, "action_click_emblem_add", activity.getIntentBankId(), null);
    }

    /**
     * Click emblem delete.
     */
    @Override
    public void clickEmblemDelete() {
        super.clickEmblemDelete();
        if (null == activity) {
            return;
        }
        BusinessBiUtil.reportAction(activity, "action_click_emblem_delete", activity.getIntentBankId(), null);
    }

    /**
     * Click submit btn.
     */
    @Override
    public void clickSubmitBtn() {
        super.clickSubmitBtn();
        // The comparison comes before the null check; instanceof is false for null, so a missing
        // host skips it without a crash.
        if (activity instanceof IActiveStep) {
            ((IActiveStep) activity).compareIdCards(resultFace, resultBack);
        }
        if (null == activity) {
            return;
        }
        BusinessBiUtil.reportAction(activity, "action_click_submit_btn", activity.getIntentBankId(), null);
    }

}
