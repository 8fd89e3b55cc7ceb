/*
 * Handles ID certificate requests from the loan page through CertificateManagerUtil. execute reads
 * certificateType and chooses one of four actions: check saved certificates of a card type, fetch
 * certificate details, save the photo info kept by LoansTaskUtils, or check whether that photo's
 * ID number is already stored. The actions answer asynchronously through an IDCardCallBack or a
 * method reference. Fetch, compare and save turn return code 0 into replySuccess and any other
 * code into replyError with code 1. Certificate data is converted to ICertificateExtendBean and
 * sent to the page as Gson JSON.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.task;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.ui.certificate.CertificateManagerUtil;
import com.huawei.nfc.carrera.ui.certificate.CertificatePersonalInformation;
import com.huawei.nfc.carrera.ui.certificate.CertificateResponseInfo;
import com.huawei.nfc.carrera.ui.certificate.IDCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.petalloan.bean.ICertificateExtendBean;
import com.huawei.wallet.nfc.bankcard.petalloan.callback.PetalLoansJsCallBack;
import com.huawei.wallet.nfc.bankcard.petalloan.util.LoansTaskUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 证件相关业务能力
 */
public class ICertificateTask extends LoansBaseTask {
    public static final String TAG = "ICertificateTask";

    public ICertificateTask(PetalLoansJsCallBack callBack, Activity activity) {
        super(callBack, activity);
    }

    /**
     * Static entry used from the anonymous callback in fetchIdCardInfo to forward a converted bean
     * to sendCertificateJson.
     */
    public static void deliverCertificate(ICertificateTask task, CertificateResponseInfo info) {
        // 成功回调
        task.sendCertificateJson(info);
    }

    @Override
    public void execute(String jsondata) {
        if (!checkParams(jsondata, new String[]{})) {
            return;
        }
        // A searchType of -1 is outside the handled cases, so a request without certificateType
        // gets error 1; cardInfoFrom 1 and cardDataType 2 are used when their keys are absent.
        int searchType = -1;
        int cardType = -1;
        int cardInfoFrom = 1;
        int cardDataType = 2;
        // A parse error keeps the values read before the bad key. With a bad cardType, searchType
        // is set, but cardInfoFrom and cardDataType keep their defaults.
        if (!TextUtils.isEmpty(jsondata)) {
            try {
                JSONObject json = new JSONObject(jsondata);
                if (json.has("certificateType")) {
                    searchType = json.getInt("certificateType");
                }
                if (json.has("cardType")) {
                    cardType = json.getInt("cardType");
                }
                if (json.has("certificateInfoFrom")) {
                    cardInfoFrom = json.getInt("certificateInfoFrom");
                }
                if (json.has("cardDataType")) {
                    cardDataType = json.getInt("cardDataType");
                }
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, "JSONException", false);
            }
        }
        switch (searchType) {
            case 0:
                inquireIsExistIdCard(cardType);
                break;
            case 1:
                fetchIdCardInfo(cardType,cardInfoFrom,cardDataType);
                break;
            case 2:
                saveIdCardData();
                break;
            case 3:
                judgeSameCardInfo();
                break;
            default:
                replyError(1, "searchType :-1 please set searchType value");
                break;
        }
    }

    /**
     * No action here waits on a permission, so runAction has no work.
     */
    @Override
    public void runAction() {
    }

    public final void sendCertificateJson(CertificateResponseInfo info) {
        String json = "";
        try {
            // If Gson throws, json stays empty and the page still receives a success with an empty
            // string.
            json = new Gson().toJson(info);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogC.errorWithFlagRaw(TAG, "beanToJson Exception", false);
        }
        replySuccess(json);
    }

    /**
     * 查询已保存证件列表
     * @param cardType  cardType
     */
    private void inquireIsExistIdCard(int cardType){
        // The method reference sends the converted result as a success without checking its return
        // code, unlike the other three actions.
        CertificateManagerUtil.inquireIsExistIdCardByType(activityRef.get(), cardType, this::handleCertificateInfo);
    }

    /**
     * 获取证件信息
     * @param cardType cardType
     * @param cardInfoFrom cardInfoFrom
     * @param cardDataType cardDataType
     */
    public final void fetchIdCardInfo(int cardType, int cardInfoFrom, int cardDataType) {
        CertificateManagerUtil.queryIdCardCertificateInfo(activityRef.get(), cardType,
                cardInfoFrom, cardDataType, new IDCardCallBack() {
                    @Override
                    public void onResult(CertificateResponseInfo certificateResponseInfo) {
                        if (certificateResponseInfo != null) {
                            LogC.infoWithFlag(TAG, "getIDCardCertificateInfo return code"
                                    + certificateResponseInfo.getReturnCode(), false);
                            // Return code 0 sends the converted bean; any other code becomes the
                            // error text, so code 5 gives replyError(1, "5").
                            if (certificateResponseInfo.getReturnCode() == 0) {
                                ICertificateExtendBean iCertificateExtendBean = new ICertificateExtendBean();
                                iCertificateExtendBean.converted(certificateResponseInfo);
                                ICertificateTask.deliverCertificate(ICertificateTask.this, iCertificateExtendBean);
                            } else {
                                replyError(1, String.valueOf(certificateResponseInfo.getReturnCode()));
                            }
                        } else {
                            replyError(1, " getIDCardCertificateInfo CertificateResponseInfo is null");
                        }
                    }
                });
    }

    /**
     * 判断相同的身份证
     */
    public final void judgeSameCardInfo() {
        // Needs photo info stored earlier through LoansTaskUtils, for example by ChooseImageTask
        // after a gallery pick; without it the task fails with "cardInfo is null".
        CertificatePersonalInformation idCardPhotoInfo = LoansTaskUtils.getPhotoInfo();
        if (idCardPhotoInfo == null) {
            replyError(1, "cardInfo is null");
            return;
        }
        CertificateManagerUtil.judgeIsHaveSameData2(activityRef.get(), idCardPhotoInfo.getIdNumberValue(),
                new IDCardCallBack() {
                    @Override
                    public void onResult(CertificateResponseInfo certificateResponseInfo) {
                        if (certificateResponseInfo != null) {
                            LogC.infoWithFlag(TAG, "judgeIsHaveSameData " + certificateResponseInfo.getReturnCode(), false);
                            // Return code 0 is answered with "need save"; any other code is
                            // answered as a duplicate with "already has same cardInfo".
                            if (certificateResponseInfo.getReturnCode() == 0) {
                                replySuccess("need save");
                            } else {
                                replyError(1, " already has same cardInfo");
                            }
                        } else {
                            replyError(1, "judgeIsHaveSameData CertificateResponseInfo is null");
                        }
                    }
                });
    }

    /**
     * 转换证件信息并回调
     * @param info info
     */
    public final void handleCertificateInfo(CertificateResponseInfo info) {
        // Passing the bean to sendCertificateJson, which takes a CertificateResponseInfo, means
        // ICertificateExtendBean is a CertificateResponseInfo; the page receives the converted
        // form, not the raw response.
        ICertificateExtendBean iCertificateExtendBean = new ICertificateExtendBean();
        iCertificateExtendBean.converted(info);
        sendCertificateJson(iCertificateExtendBean);
    }


    /**
     *保存证件
     */
    public final void saveIdCardData() {
        CertificatePersonalInformation idCardPhotoInfo = LoansTaskUtils.getPhotoInfo();
        if (idCardPhotoInfo == null) {
            replyError(1, "cardInfo is null");
            return;
        }
        // Stamps the update time as year, month and day separated by slashes, using
        // SimpleDateFormat with the default locale and time zone.
        String formatPattern = "yyyy/MM/dd";
        String updateTime = new SimpleDateFormat(formatPattern).format(
                Long.valueOf(Calendar.getInstance().getTimeInMillis()));
        idCardPhotoInfo.setUpdateTime(updateTime);
        String beanToJson;
        try {
            beanToJson = new Gson().toJson(idCardPhotoInfo);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogC.errorWithFlagRaw(TAG, "beanToJson Exception", false);
            // A serialization failure replies with an error before any save call, so nothing is
            // written.
            replyError(1, "nextSave no success");
            return;
        }
        CertificateManagerUtil.saveIdCardData2(activityRef.get(), beanToJson,
                new IDCardCallBack() {
                    @Override
                    public void onResult(CertificateResponseInfo certificateResponseInfo) {
                        if (certificateResponseInfo != null) {
                            LogC.infoWithFlag(TAG, "saveIdCardData return code"
                                    + certificateResponseInfo.getReturnCode(), false);
                            if (certificateResponseInfo.getReturnCode() == 0) {
                                replySuccess("save success");
                                // Stored photo info is cleared only after a successful save, so a
                                // failed save leaves it for another attempt; error replies carry
                                // the describe text from the response.
                                LoansTaskUtils.clearPhotoInfo();
                            } else {
                                replyError(1, certificateResponseInfo.getDescribe());
                            }
                        } else {
                            replyError(1, " saveIdCardData CertificateResponseInfo is null");
                        }
                    }
                });
    }
}
