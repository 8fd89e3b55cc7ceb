/*
 * Reads ID cards from several sources and hands them to wallet callbacks. identifyIdCardByCamera
 * opens the HMS ML capture plugin, identifyIdCardByPhoto runs an HMS ML analyzer on a given
 * bitmap, and recPhoto uses the dalravex IDCardManager, which confIdManager or
 * defaultConfScanSetting configure beforehand. Each source's result is copied field by field into
 * EXIDCardResult by changeModel, changeModelByMLIdCard or convertCardResult. recognizeWithSide
 * instead starts WalletCaptureActivity and keeps the caller's callback in idCallback;
 * getIdCallback exposes it, and setIDCallBackNull or finishEngine clear it. The HMS paths give
 * their callbacks straight to their listeners and never touch idCallback.
 */
package com.huawei.wallet.df.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCapture;
import com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCaptureConfig;
import com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCaptureFactory;
import com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCaptureResult;
import com.huawei.hms.mlsdk.card.MLCardAnalyzerFactory;
import com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzer;
import com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzerSetting;
import com.huawei.hms.mlsdk.card.icr.MLIdCard;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;
import com.huawei.wallet.base.bundle.ocr.IDCallBack;
import com.huawei.wallet.base.bundle.ocr.OcrManagerApi;
import com.huawei.wallet.base.bundle.ocr.PhotoCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.df.ocr.business.WalletCaptureActivity;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import dalravex.bankcard.EXBankCardReco;
import dalravex.exocrengine.EngineManager;
import dalravex.idcard.IDCardManager;

import java.io.IOException;

/**
 * Singleton that recognizes ID cards through the HMS ML card capture plugin, the HMS ML analyzer
 * or the dalravex engine. Every path converts its result into EXIDCardResult.
 */
public class OcrManager implements OcrManagerApi {
    /**
     * identifyIdCardByCamera reports a cancel with -1 and a success with 0, the values of these
     * two constants.
     */
    private static final int FAIL_CODE = -1;
    private static final int SUCCESS_CODE = 0;
    private static final String TAG = OcrManager.class.getSimpleName();
    private static final byte[] SYNC_LOCK = new byte[0];
    /**
     * Volatile so that a thread seeing a non-null instance in getInstance's unlocked check also
     * sees it fully constructed.
     */
    private static volatile OcrManager instance;
    /**
     * Callback of the latest recognizeWithSide call. This class only stores, exposes and clears
     * it; it never invokes it.
     */
    private IDCallBack idCallback;

    /**
     * Copies the capture plugin's fields one to one, except that every dot is removed from
     * validDate: "2015.06.01-2025.06.01" becomes "20150601-20250601", and a null validDate stays
     * null. confidence is not set.
     */
    private EXIDCardResult changeModel(MLCnIcrCaptureResult captureResult) {
        EXIDCardResult cardResult = new EXIDCardResult();
        cardResult.sideType = captureResult.sideType;
        cardResult.idNum = captureResult.idNum;
        cardResult.birthday = captureResult.birthday;
        cardResult.name = captureResult.name;
        cardResult.sex = captureResult.sex;
        cardResult.address = captureResult.address;
        cardResult.nation = captureResult.nation;
        cardResult.authority = captureResult.authority;
        cardResult.validDate = captureResult.validDate;
        String validDate = cardResult.validDate;
        if (validDate != null && validDate.contains(".")) {
            cardResult.validDate = captureResult.validDate.replace(".", "");
        }
        cardResult.cardBitmap = captureResult.cardBitmap;
        return cardResult;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from building two instances.
     */
    public static OcrManager getInstance() {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new OcrManager();
                }
            }
        }
        return instance;
    }

    @Override // com.huawei.wallet.base.bundle.ocr.OcrManagerApi
    public int checkSignature(Context context) {
        return EXBankCardReco.a(context);
    }

    @Override // com.huawei.wallet.base.bundle.ocr.OcrManagerApi
    public void confIdManager(Activity activity, int scanValue) {
        IDCardManager.getInstance().setExtractModeAndMax(2, scanValue);
        IDCardManager.getInstance().setFrameVisible(false);
        IDCardManager.getInstance().setSoundEnabled(false);
        IDCardManager.getInstance().setBeepEnabled(false);
        IDCardManager.getInstance().setAppPackage("com.huawei.wallet");
        IDCardManager.getInstance().setAutoCapture(true);
        IDCardManager.getInstance().setCustomView(null);
        IDCardManager.getInstance().setTipPlaceFront(activity.getString(com.huawei.base.R.string.common_eid_ocr_front_hint));
        IDCardManager.getInstance().setTipPlaceBack(activity.getString(com.huawei.base.R.string.common_eid_ocr_back_hint));
        IDCardManager.getInstance().setTextColor(activity.getResources().getColor(com.huawei.cp3.R.color.wallet_functional_blue));
        IDCardManager.getInstance().setBorderColor(activity.getResources().getColor(com.huawei.cp3.R.color.wallet_functional_blue));
        IDCardManager.getInstance().setTipDetectedBack(activity.getString(com.huawei.base.R.string.common_eid_ocr_front_side_error_hint));
        IDCardManager.getInstance().setTipDetectedFront(activity.getString(com.huawei.base.R.string.common_eid_ocr_back_side_error_hint));
    }

    @Override // com.huawei.wallet.base.bundle.ocr.OcrManagerApi
    public void defaultConfScanSetting() {
        IDCardManager.getInstance().setExtractModeAndMax(2, 24);
        IDCardManager.getInstance().setFrameVisible(false);
        IDCardManager.getInstance().setSoundEnabled(false);
        IDCardManager.getInstance().setBeepEnabled(false);
        IDCardManager.getInstance().setAppPackage("com.huawei.wallet");
        IDCardManager.getInstance().setAutoCapture(true);
        IDCardManager.getInstance().setCustomView(null);
        IDCardManager.getInstance().setTipPlaceFront(BaseCommonContext.getContext().getString(com.huawei.base.R.string.common_eid_ocr_front_hint));
        IDCardManager.getInstance().setTipPlaceBack(BaseCommonContext.getContext().getString(com.huawei.base.R.string.common_eid_ocr_back_hint));
        IDCardManager.getInstance().setTipDetectedBack(BaseCommonContext.getContext().getString(com.huawei.base.R.string.common_eid_ocr_front_side_error_hint));
        IDCardManager.getInstance().setTipDetectedFront(BaseCommonContext.getContext().getString(com.huawei.base.R.string.common_eid_ocr_back_side_error_hint));
    }

    @Override // com.huawei.wallet.base.bundle.ocr.OcrManagerApi
    public void finishEngine() {
        EngineManager.c().a();
        setIDCallBackNull();
    }

    public IDCallBack getIdCallback() {
        return this.idCallback;
    }

    @Override // com.huawei.wallet.base.bundle.ocr.OcrManagerApi
    public void identifyIdCardByCamera(final IDCallBack idCallBack, Context context, boolean isFront) {
        MLCnIcrCapture icrCapture = MLCnIcrCaptureFactory.getInstance().getIcrCapture(new MLCnIcrCaptureConfig.Factory().setFront(isFront).create());
        icrCapture.capture(new MLCnIcrCapture.CallBack() {
            @Override // com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCapture.CallBack
            public void onCanceled() {
                LogC.info(OcrManager.TAG, "idCardIdentifyByCamera onCanceled", false);
                IDCallBack back = idCallBack;
                if (back != null) {
                    back.onRecCanceled(-1);
                }
            }

            @Override // com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCapture.CallBack
            public void onSuccess(MLCnIcrCaptureResult captureResult) {
                LogC.info(OcrManager.TAG, "idCardIdentifyByCamera onSuccess", false);
                IDCallBack back = idCallBack;
                if (back != null) {
                    back.onRecSuccess(0, OcrManager.this.changeModel(captureResult));
                }
            }

            @Override // com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCapture.CallBack
            public void onFailure(int errorCode, Bitmap bitmap) {
                LogC.info(OcrManager.TAG, "idCardIdentifyByCamera onFailure:" + errorCode, false);
                IDCallBack back = idCallBack;
                if (back != null) {
                    back.onRecFailed(errorCode, bitmap);
                }
            }

            @Override // com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCapture.CallBack
            public void onDenied() {
                LogC.info(OcrManager.TAG, "idCardIdentifyByCamera onDenied", false);
                IDCallBack back = idCallBack;
                if (back != null) {
                    back.onCameraDenied();
                }
            }
        }, context);
    }

    @Override // com.huawei.wallet.base.bundle.ocr.OcrManagerApi
    public void identifyIdCardByPhoto(final Bitmap bitmap, final PhotoCallBack photoCallBack, boolean isFront) {
        final MLIcrAnalyzer icrAnalyzer = MLCardAnalyzerFactory.getInstance().getIcrAnalyzer(new MLIcrAnalyzerSetting.Factory().setSideType(isFront ? "FRONT" : "BACK").create());
        icrAnalyzer.asyncAnalyseFrame(MLFrame.fromBitmap(bitmap)).addOnSuccessListener(new OnSuccessListener<MLIdCard>() {
            @Override
            public void onSuccess(MLIdCard idCard) {
                LogC.info(OcrManager.TAG, "idCardIdentifyByPhoto onSuccess", false);
                PhotoCallBack back = photoCallBack;
                if (back != null) {
                    back.onPhotoRecSuccess(OcrManager.this.changeModelByMLIdCard(idCard));
                }
                // stop runs after the callback on both paths, so each per-call analyzer is stopped
                // once it has reported. An IOException from stop is logged and otherwise ignored.
                try {
                    icrAnalyzer.stop();
                } catch (IOException e) {
                    LogC.info(OcrManager.TAG, "idCardIdentifyByPhoto stop IOException", false);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override // com.huawei.hmf.tasks.OnFailureListener
            public void onFailure(Exception exception) {
                // Only an MLException carries an error code to log. Any other exception goes
                // straight to the failure callback, which receives the original input bitmap.
                if (exception instanceof MLException) {
                    LogC.error(OcrManager.TAG, "idCardIdentifyByPhoto onFailure:" + ((MLException) exception).getErrCode(), false);
                }
                PhotoCallBack back = photoCallBack;
                if (back != null) {
                    back.onPhotoRecFailed(bitmap);
                }
                try {
                    icrAnalyzer.stop();
                } catch (IOException e) {
                    LogC.info(OcrManager.TAG, "idCardIdentifyByPhoto stop IOException", false);
                }
            }
        });
    }

    @Override // com.huawei.wallet.base.bundle.ocr.OcrManagerApi
    public Boolean initEngine(Activity activity) {
        return EngineManager.c().f(activity);
    }

    @Override // com.huawei.wallet.base.bundle.ocr.OcrManagerApi
    public void recPhoto(Bitmap bitmap, final PhotoCallBack photoCallBack) {
        IDCardManager.getInstance().recognizePhoto(bitmap, new IDCardManager.PhotoCallBack() {
            @Override // dalravex.idcard.IDCardManager.PhotoCallBack
            public void onPhotoRecFailed(Bitmap bitmap) {
                photoCallBack.onPhotoRecFailed(bitmap);
            }

            @Override // dalravex.idcard.IDCardManager.PhotoCallBack
            public void onPhotoRecSuccess(dalravex.exocrengine.EXIDCardResult engineResult) {
                photoCallBack.onPhotoRecSuccess(OcrManager.this.convertCardResult(engineResult));
            }
        });
    }

    @Override // com.huawei.wallet.base.bundle.ocr.OcrManagerApi
    public void resetProcessPrefix() {
    }

    public void setIDCallBackNull() {
        this.idCallback = null;
    }

    @Override // com.huawei.wallet.base.bundle.ocr.OcrManagerApi
    public void setProcessPrefix(String prefix, String processName) {
    }

    /**
     * Copies the engine result into the wallet type. Unlike the two HMS mappers, it also sets
     * confidence and leaves validDate unchanged, dots included.
     */
    public EXIDCardResult convertCardResult(dalravex.exocrengine.EXIDCardResult engineResult) {
        EXIDCardResult cardResult = new EXIDCardResult();
        cardResult.sideType = engineResult.g;
        cardResult.idNum = engineResult.h;
        cardResult.birthday = engineResult.n;
        cardResult.name = engineResult.i;
        cardResult.sex = engineResult.j;
        cardResult.address = engineResult.l;
        cardResult.nation = engineResult.m;
        cardResult.authority = engineResult.o;
        cardResult.validDate = engineResult.p;
        cardResult.confidence = engineResult.q;
        cardResult.cardBitmap = engineResult.s;
        return cardResult;
    }

    /**
     * Analyzer counterpart of changeModel: the same fields, the same dot stripping from validDate,
     * and no confidence.
     */
    private EXIDCardResult changeModelByMLIdCard(MLIdCard idCard) {
        EXIDCardResult cardResult = new EXIDCardResult();
        cardResult.sideType = idCard.sideType;
        cardResult.idNum = idCard.idNum;
        cardResult.birthday = idCard.birthday;
        cardResult.name = idCard.name;
        cardResult.sex = idCard.sex;
        cardResult.address = idCard.address;
        cardResult.nation = idCard.nation;
        cardResult.authority = idCard.authority;
        cardResult.validDate = idCard.validDate;
        String validDate = cardResult.validDate;
        if (validDate != null && validDate.contains(".")) {
            cardResult.validDate = idCard.validDate.replace(".", "");
        }
        cardResult.cardBitmap = idCard.cardBitmap;
        return cardResult;
    }

    @Override // com.huawei.wallet.base.bundle.ocr.OcrManagerApi
    public void recognizeWithSide(IDCallBack idCallback, Context context, boolean isFront) {
        this.idCallback = idCallback;
        Intent intent = new SafeIntent(new Intent());
        intent.putExtra("IS_FRONT", isFront);
        intent.setClass(context, WalletCaptureActivity.class);
        SafeStartActivityUtil.startActivity(context, intent);
    }
}
