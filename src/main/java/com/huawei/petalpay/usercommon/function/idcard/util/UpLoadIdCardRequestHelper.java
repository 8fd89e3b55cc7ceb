/*
 * Prepares the data sent during ID card upload. beanToJson reads the encrypted name, card number,
 * gender and address from UploadIDCardCache, decrypts them and serializes them with the given
 * dates and image name into IDCradInfo JSON. getRequest encrypts the portrait and emblem image
 * bytes with SM4 under printSHA, describes each encrypted image by hash and size, and stores the
 * ciphertext back in the cache. getResultsRequest copies a confirm request and SM4-encrypts its
 * personal fields with the same key.
 */
package com.huawei.petalpay.usercommon.function.idcard.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.UploadIDCardCache;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.function.idcard.helper.AddressInfo;
import com.huawei.petalpay.usercommon.function.idcard.helper.IDCradInfo;
import com.huawei.petalpay.usercommon.function.idcard.http.request.FileMetaInfo;
import com.huawei.petalpay.usercommon.function.idcard.http.request.UploadIdCardRequest;
import com.huawei.petalpay.usercommon.function.idcard.http.request.UploadIdCardResultsRequest;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.secure.android.common.encrypt.hash.FileSHA256;
import com.huawei.secure.android.common.util.SafeString;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传证件请求辅助类
 */

public class UpLoadIdCardRequestHelper {

    /**
     * 性别
     */
    public static final String GENDER_KEY = "男";
    /**
     * Log tag shared by both beanToJson overloads and the address parsing.
     */
    private static final String TAG = "BeanToJsonUtils";

    /**
     * Object to json
     *
     * @param startDate start date
     * @param endDate end date
     * @param paths path
     * @return IDCradInfo info
     */
    public static String beanToJson(String startDate, String endDate, String paths) {
        IDCradInfo idCradInfo = new IDCradInfo();
        // Cached values are stored encrypted; each value is decrypted only when present, and it is
        // set only if decryption gives a non-empty value, so missing data leaves the field unset
        // instead of empty.
        if (!TextUtils.isEmpty(UploadIDCardCache.getInstance().getName())) {
            String name = PetalPayAegisAESUtil.decryptByWallet(UploadIDCardCache.getInstance().getName());
            if (!TextUtils.isEmpty(name)) {
                idCradInfo.setName(name);
            }
        }
        if (!TextUtils.isEmpty(UploadIDCardCache.getInstance().getCardNum())) {
            String cardNum = PetalPayAegisAESUtil.decryptByWallet(UploadIDCardCache.getInstance().getCardNum());
            if (!TextUtils.isEmpty(cardNum)) {
                idCradInfo.setCertifId(cardNum);
            }
        }
        if (!TextUtils.isEmpty(startDate)) {
            idCradInfo.setCertValidStartDate(startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            idCradInfo.setCertValidEndDate(endDate);
        }
        // Sex is coded "1" only when the decrypted gender equals GENDER_KEY; any other value,
        // including a missing or undecryptable gender, becomes "2".
        String codeSex = "1";
        String sex = PetalPayAegisAESUtil.decryptByWallet(UploadIDCardCache.getInstance().getGender());
        if (!TextUtils.equals(sex, GENDER_KEY)) {
            codeSex = "2";
        }
        idCradInfo.setSex(codeSex);
        // The image number is the text after the last "/"; for example, "dir/sub/face01.jpg" gives
        // "face01.jpg". A path with no "/" leaves the image number unset.
        if (!TextUtils.isEmpty(paths) && paths.lastIndexOf("/") != -1) {
            idCradInfo.setImageNo(SafeString.substring(paths, paths.lastIndexOf("/") + 1));
        }
        return beanToJson(idCradInfo);
    }

    /**
     * Adds the cached address, then serializes; if serialization throws, the result is an empty
     * string, not null.
     */
    private static String beanToJson(IDCradInfo idCradInfo) {

        if (!TextUtils.isEmpty(UploadIDCardCache.getInstance().getAddressInfo())) {
            AddressInfo addressInfo = null;
            String jsonData = PetalPayAegisAESUtil.decryptByWallet(UploadIDCardCache.getInstance().getAddressInfo());
            try {
                // Malformed address JSON is only logged; addressInfo stays null, so the card info
                // is still serialized, just without address fields.
                addressInfo = new Gson().fromJson(jsonData, AddressInfo.class);
            } catch (JsonSyntaxException exception) {
                LogPetalPay.error(TAG, "beanToJson JsonSyntaxException", false);
            }
            if (addressInfo != null) {
                // Each address part is copied into its flat field only when non-empty, and the
                // whole AddressInfo object is attached as well.
                if (!TextUtils.isEmpty(addressInfo.getProvince())) {
                    idCradInfo.setProvince(addressInfo.getProvince());
                }
                if (!TextUtils.isEmpty(addressInfo.getCity())) {
                    idCradInfo.setCity(addressInfo.getCity());
                }
                if (!TextUtils.isEmpty(addressInfo.getArea())) {
                    idCradInfo.setDistrict(addressInfo.getArea());
                }
                if (!TextUtils.isEmpty(addressInfo.getAddress())) {
                    idCradInfo.setAddress(addressInfo.getAddress());
                }

                idCradInfo.setAddressInfo(addressInfo);
            }
        }

        try {
            Gson gson = new Gson();
            return gson.toJson(idCradInfo);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException exception) {
            LogPetalPay.info(TAG, "beanToJson Exception", false);
        }
        return "";
    }

    /**
     * 获取身份证图片
     *
     * @param bytesFace 人像面
     * @param bytesBack 国徽面
     * @param printSHA 加密密钥
     * @param nameFace 人像面
     * @param nameBack 国徽面
     * @return UploadIdCardRequest
     */
    public static UploadIdCardRequest getRequest(byte[] bytesFace, byte[] bytesBack, String printSHA,
        String nameFace, String nameBack) {
        // The portrait side is built first and added first, so the list order is always portrait
        // then emblem, with types 1 and 2.
        FileMetaInfo fileMetaInfoFace = getRequestBean(bytesFace, true, printSHA, nameFace);
        FileMetaInfo fileMetaInfoBack = getRequestBean(bytesBack, false, printSHA, nameBack);
        List<FileMetaInfo> requestList = new ArrayList<>();
        requestList.add(fileMetaInfoFace);
        requestList.add(fileMetaInfoBack);
        UploadIdCardRequest uploadIdCardRequest = new UploadIdCardRequest();
        uploadIdCardRequest.setFileMetaInfoList(requestList);
        return uploadIdCardRequest;
    }

    /**
     * Encrypts one image and describes the encrypted form: fileSize and fileSha256 are taken from
     * the UTF-8 bytes of the ciphertext string, while fileOriginalSize is the plain byte count.
     * For example, a 1000-byte image gives fileOriginalSize "1000" and a larger fileSize for the
     * encoded ciphertext.
     */
    private static FileMetaInfo getRequestBean(byte[] originBytes, boolean isFace, String printSHA,
        String fileNameInfo) {
        String cipherText = SmCryptoUtil.encryptWithSm4(printSHA, originBytes);
        byte[] bytes = cipherText.getBytes(Charset.forName("UTF-8"));
        String hash = FileSHA256.e(new ByteArrayInputStream(bytes));
        long size = bytes.length;
        FileMetaInfo fileMetaInfo = new FileMetaInfo();
        fileMetaInfo.setFileName(fileNameInfo);
        fileMetaInfo.setFileSha256(hash);
        fileMetaInfo.setFileSize("" + size);
        fileMetaInfo.setFileOriginalSize("" + originBytes.length);
        int idCardType;
        if (isFace) {
            // The ciphertext is kept in UploadIDCardCache as the face or back entry, so the cached
            // content matches the hash and size just reported.
            UploadIDCardCache.getInstance().setFaceByte(cipherText);
            idCardType = 1;
        } else {
            UploadIDCardCache.getInstance().setBackByte(cipherText);
            idCardType = 2;
        }
        fileMetaInfo.setType(idCardType);
        return fileMetaInfo;
    }

    /**
     * 获取结果请求
     *
     * @param request 参数
     * @param printSHA 加密密钥
     * @return UploadIdCardResultsRequest
     */
    public static UploadIdCardResultsRequest getResultsRequest(UploadIdCardResultsRequest request,
        String printSHA) {
        // Builds a new request instead of changing the caller's object; request must not be null,
        // because it is dereferenced at once.
        UploadIdCardResultsRequest requestNew = new UploadIdCardResultsRequest();
        // The upload number is copied in plain form so it can be matched; each personal field is
        // encrypted only when non-empty and otherwise left unset.
        if (!TextUtils.isEmpty(request.getUploadNo())) {
            requestNew.setUploadNo(request.getUploadNo());
        }
        if (!TextUtils.isEmpty(request.getIdNo())) {
            requestNew.setIdNo(SmCryptoUtil.encryptWithSm4(printSHA, request.getIdNo()));
        }
        if (!TextUtils.isEmpty(request.getStartTime())) {
            requestNew.setStartTime(SmCryptoUtil.encryptWithSm4(printSHA, request.getStartTime()));
        }
        if (!TextUtils.isEmpty(request.getExpireTime())) {
            requestNew.setExpireTime(SmCryptoUtil.encryptWithSm4(printSHA, request.getExpireTime()));
        }
        if (!TextUtils.isEmpty(request.getAccountName())) {
            requestNew.setAccountName(SmCryptoUtil.encryptWithSm4(printSHA, request.getAccountName()));
        }
        if (!TextUtils.isEmpty(request.getAddress())) {
            requestNew.setAddress(SmCryptoUtil.encryptWithSm4(printSHA, request.getAddress()));
        }
        if (!TextUtils.isEmpty(request.getGender())) {
            requestNew.setGender(SmCryptoUtil.encryptWithSm4(printSHA, request.getGender()));
        }
        if (!TextUtils.isEmpty(request.getContactAddress())) {
            requestNew.setContactAddress(SmCryptoUtil.encryptWithSm4(printSHA, request.getContactAddress()));
        }
        // Occupation, city and channel fields are copied unencrypted and unconditionally,
        // including null values.
        requestNew.setOccupationCode(request.getOccupationCode());
        requestNew.setCityCode(request.getCityCode());
        requestNew.setChannel(request.getChannel());
        requestNew.setChannelPage(request.getChannelPage());
        return requestNew;
    }

}
