/*
 * Sends the SDK's ride-code requests: the QR code, code rules, log upload, region list, QR-code
 * auth and SDK auth. Every method starts the same way: it checks connectivity and, if offline,
 * reports a NetworkUnavailableException to a non-null callback and returns. It then validates
 * arguments where needed, builds a parameter map (and, for SDK auth, a query string), serializes
 * it to JSON and passes it to the inherited post with a callback wrapped to parse the typed
 * response. Both auth methods encrypt terminal info, choosing the cipher by sign type: SM4 for
 * SM2, AES-GCM for RSA3, and AES-ECB for anything else.
 */
package com.torderix.sdk.qrcode.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.torderix.sdk.qrcode.BwtRideCodeSdk;
import com.torderix.sdk.qrcode.net.BaseApi;
import com.torderix.sdk.qrcode.net.ResponseCallback2;
import com.torderix.sdk.qrcode.net.exception.ErrorResponseException;
import com.torderix.sdk.qrcode.net.exception.NetworkUnavailableException;
import com.torderix.sdk.qrcode.net.util.Base64Util2;
import com.torderix.sdk.qrcode.net.util.NetworkChecker2;
import com.torderix.sdk.qrcode.entity.BaseResponse;
import com.torderix.sdk.qrcode.entity.CityListResponse;
import com.torderix.sdk.qrcode.entity.QrCodeAuthResponse;
import com.torderix.sdk.qrcode.entity.QrCodeResponse;
import com.torderix.sdk.qrcode.entity.QrCodeRuleResponse;
import com.torderix.sdk.qrcode.entity.SdkAuthResponse;
import com.torderix.sdk.qrcode.entity.TerminalInfo;
import com.torderix.sdk.qrcode.entity.UserDeviceInfo;
import com.torderix.sdk.qrcode.key.model.ApiKeyInfo;
import com.torderix.sdk.qrcode.key.model.SdkAuthParams;
import com.torderix.sdk.qrcode.store.SdkPreferences;
import com.torderix.sdk.qrcode.store.UserInfoStore;
import com.torderix.sdk.qrcode.crypto.HashUtil;
import com.torderix.sdk.qrcode.crypto.CertHash;
import com.torderix.sdk.qrcode.crypto.RsaCrypto;
import com.torderix.sdk.qrcode.crypto.Sm2Util;
import com.torderix.sdk.qrcode.crypto.log.Logger2;

import java.util.HashMap;
import java.util.Map;

public class RideCodeApi extends BaseApi {

  /**
   * Every request gets its Context from the SDK singleton, so the SDK's context must be set before
   * any call here.
   */
  private static Context getAppContext() {
    return BwtRideCodeSdk.getInstance().getContext();
  }

  /**
   * 获取乘车码
   *
   * @param userId         用户id
   * @param cityCode       城市代码
   * @param serviceId      指定乘车码类型：0100、0200
   * @param callback       网络回调
   */
  public static void fetchQrCode(ApiKeyInfo apiKeyInfo, String userId,
      String cityCode, String serviceId,
      String longitude, String latitude, final ResponseCallback2<QrCodeResponse> callback) {
    // The offline check runs before any parameter work. If the callback is null, the failure is
    // not reported anywhere.
    if (!NetworkChecker2.isConnected(getAppContext())) {
      if (callback != null) {
        callback.onFailure(new NetworkUnavailableException("请连接网络后重试"));
      }
      return;
    }

    // Values go in exactly as given, including null or empty ones. The map is serialized once, and
    // the same JSON is both wrapped into the request body by buildBody and passed to post on its
    // own.
    Map<String, Object> params = new HashMap<>();
    params.put("user_id", userId);
    params.put("city_id", cityCode);
    params.put("service_scope", serviceId);
    // Longitude and latitude are sent as the caller's strings under the short keys lng and lat.
    params.put("lng", longitude);
    params.put("lat", latitude);

    String json = toJson(params);
    post(getAppContext(), ApiUrls.rideCodeUrl, buildBody(json, apiKeyInfo), json,
        wrapCallback(callback, QrCodeResponse.class, apiKeyInfo));
  }

  /**
   * 获取乘车码规则
   *
   * @param userId    用户id
   * @param cityCode  城市代码
   * @param serviceId 指定乘车码类型：0100、0200
   * @param callback  网络回调
   */
  public static void fetchQrCodeRule(ApiKeyInfo apiKeyInfo, String userId, String cityCode, String serviceId, final ResponseCallback2<QrCodeRuleResponse> callback) {
    if (!NetworkChecker2.isConnected(getAppContext())) {
      if (callback != null) {
        callback.onFailure(new NetworkUnavailableException("请连接网络后重试"));
      }
      return;
    }

    Map<String, String> params = new HashMap<>();
    params.put("user_id", userId);
    params.put("city_id", cityCode);
    // Only the two known service types are sent, cut to their first two characters: "0100" becomes
    // "01" and "0200" becomes "02". Any other value, or an empty one, leaves service_id out.
    if (!TextUtils.isEmpty(serviceId) && ("0100".equals(serviceId) || "0200".equals(serviceId))) {
      params.put("service_id", serviceId.substring(0, 2));
    }

    String json = toJsonString(params);
    post(getAppContext(), ApiUrls.ruleUrl, buildBody(json, apiKeyInfo), json,
        wrapCallback(callback, QrCodeRuleResponse.class, apiKeyInfo));
  }
  /**
   * 上传日志文件
   */
  public static void uploadLog(ApiKeyInfo apiKeyInfo, UserDeviceInfo deviceInfo, String fileName, String fileHash, final ResponseCallback2<BaseResponse> callback) {
    if (!NetworkChecker2.isConnected(getAppContext())) {
      if (callback != null) {
        callback.onFailure(new NetworkUnavailableException("请连接网络后重试"));
      }
      return;
    }
    // Optional device fields are added only when non-empty, so missing data leaves out the key
    // rather than sending an empty string. The remaining keys, from device_type through file, are
    // put unconditionally, even when their getter returns null.
    Map params = new HashMap<>();
    // deviceInfo must not be null, because it is dereferenced right away.
    if (!TextUtils.isEmpty(deviceInfo.getUserId())) {
      params.put("user_id", deviceInfo.getUserId());
    }
    if (!TextUtils.isEmpty(deviceInfo.getPhone())) {
      params.put("phone", deviceInfo.getPhone());
    }
    params.put("device_type", "Android");
    // SDK_INT is sent as a decimal string; for example, API level 30 becomes "30".
    params.put("system_version", Build.VERSION.SDK_INT + "");
    params.put("mobile_brand", Build.BRAND);
    if (!TextUtils.isEmpty(deviceInfo.getDeviceId())) {
      params.put("device_id", deviceInfo.getDeviceId());
    }
    if (!TextUtils.isEmpty(deviceInfo.getImei())) {
      params.put("imei", deviceInfo.getImei());
    }
    if (!TextUtils.isEmpty(deviceInfo.getImsi())) {
      params.put("imsi", deviceInfo.getImsi());
    }
    if (!TextUtils.isEmpty(deviceInfo.getMacAddress())) {
      params.put("mac_address", deviceInfo.getMacAddress());
    }
    if (!TextUtils.isEmpty(deviceInfo.getTotalDisk())) {
      params.put("total_disk", deviceInfo.getTotalDisk());
    }
    if (!TextUtils.isEmpty(deviceInfo.getUsedDisk())) {
      params.put("used_disk", deviceInfo.getUsedDisk());
    }
    params.put("network_type", deviceInfo.getNetworkType());
    if (!TextUtils.isEmpty(deviceInfo.getLng())) {
      params.put("longitude", deviceInfo.getLng());
    }
    if (!TextUtils.isEmpty(deviceInfo.getLat())) {
      params.put("latitude", deviceInfo.getLat());
    }
    if (!TextUtils.isEmpty(deviceInfo.getCityCode())) {
      params.put("city_id", deviceInfo.getCityCode());
    }
    params.put("app_name", deviceInfo.getAppName());
    params.put("bundle_id", deviceInfo.getPackageName());
    params.put("app_version", deviceInfo.getVersion());
    params.put("app_version_code", deviceInfo.getVersionCode());
    if (!TextUtils.isEmpty(deviceInfo.getJailbreaking())) {
      params.put("jailbreaking", deviceInfo.getJailbreaking());
    }
    params.put("resolution", deviceInfo.getResolution());
    params.put("file_name", fileName);
    // The file key carries the hash string supplied by the caller, not the file contents.
    params.put("file", fileHash);

    String json = toJsonString(params);
    post(getAppContext(),
        ApiUrls.logUploadUrl,
        buildBody(json, apiKeyInfo),
        json,
        wrapCallback(callback, BaseResponse.class, apiKeyInfo));
  }

  /**
   * 获取地区列表
   * @param userId 用户唯一标识，没有传""
   */
  public static void fetchRegionList(final ApiKeyInfo apiKeyInfo, String userId, ResponseCallback2<CityListResponse> callback) {
    if (!NetworkChecker2.isConnected(getAppContext())) {
      if (callback != null) {
        callback.onFailure(new NetworkUnavailableException("请连接网络后重试"));
      }
      return;
    }

    Map<String, String> params = new HashMap<>();
    // userId is put even when it is empty. The doc comment asks callers to pass "" rather than
    // null when there is no user.
    params.put("user_id", userId);

    String json = toJsonString(params);
    post(getAppContext(),
        ApiUrls.regionListUrl,
        buildBody(json, apiKeyInfo),
        json,
        wrapCallback(callback, CityListResponse.class, apiKeyInfo));
  }

  /**
   * 乘车码鉴权申请
   *
   * @param userId   用户id
   * @param cityCode 城市id
   * @param callback 回调
   */
  public static void applyQrCodeAuth(ApiKeyInfo apiKeyInfo, String userId, String cityCode,
                                     String serviceId, String secret, String authInfo,
                                     final ResponseCallback2<QrCodeAuthResponse> callback) {
    if (!NetworkChecker2.isConnected(getAppContext())) {
      if (callback != null) {
        callback.onFailure(new NetworkUnavailableException("请连接网络后重试"));
      }
      return;
    }

    // Parameter checks run after the connectivity check, so an offline failure takes precedence. A
    // missing userId, cityCode or secret yields error code 10004 and sends nothing. serviceId and
    // authInfo are not checked here.
    if (TextUtils.isEmpty(userId)
        || TextUtils.isEmpty(cityCode)
        || TextUtils.isEmpty(secret)) {
      if (callback != null) {
        callback.onFailure(new ErrorResponseException("10004", "参数错误"));
      }
      return;
    }

    Map<String, Object> params = new HashMap<>();
    params.put("user_id", userId);
    params.put("city_id", cityCode);
    if (!TextUtils.isEmpty(serviceId) && ("0100".equals(serviceId) || "0200".equals(serviceId))) {
      params.put("service_id", serviceId.substring(0, 2));
    }

    // The terminal info is serialized with the inherited gson instance. The cipher is picked from
    // the sign type stored in SdkPreferences, compared case-insensitively, and the caller's secret
    // is used as the key.
    TerminalInfo info = UserInfoStore.getTerminalInfo();
    String tStr = gson.toJson(info);
    if (!TextUtils.isEmpty(tStr)) {
      String signType = SdkPreferences.getSignType();
      String encryptedTStr;
      if ("SM2".equalsIgnoreCase(signType)) {
        encryptedTStr = Sm2Util.sm4Encrypt(tStr, secret);
      } else if ("RSA3".equalsIgnoreCase(signType)) {
        encryptedTStr = RsaCrypto.aesGcmEncrypt(tStr, secret);
      } else {
        encryptedTStr = RsaCrypto.aesEcbEncrypt(tStr, secret);
      }
      // If encryption returns null or empty, terminal_info is left out and the request still goes
      // out.
      if (!TextUtils.isEmpty(encryptedTStr)) {
        params.put("terminal_info", encryptedTStr);
      }
    }
    String json = toJson(params);
    // Unlike the other requests, the body is built with buildAuthBody, which also receives
    // authInfo.
    post(getAppContext(), ApiUrls.authApplyUrl, buildAuthBody(json, authInfo, apiKeyInfo), json,
        wrapCallback(callback, QrCodeAuthResponse.class, apiKeyInfo));
  }

  /**
   * SDK鉴权申请
   *
   * @param params    鉴权参数
   * @param callback  回调
   */
  public static void sdkAuthApply(SdkAuthParams params, String userId, String cityCode,
      String signType, String encryptKey, String certKey, String serviceId,
      String userSecret, final ResponseCallback2<SdkAuthResponse> callback) {

    if (!NetworkChecker2.isConnected(getAppContext())) {
      if (callback != null) {
        callback.onFailure(new NetworkUnavailableException("请连接网络后重试"));
      }
      return;
    }
    // This method requires userId, cityCode, encryptKey and userSecret. signType, certKey and
    // serviceId may be empty.
    if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(cityCode) ||
        TextUtils.isEmpty(encryptKey) || TextUtils.isEmpty(userSecret)) {
      if (callback != null) {
        callback.onFailure(new ErrorResponseException("10004","参数错误"));
      }
      return;
    }

    String packageName = getAppContext().getPackageName();
    // The certificate digest is computed with the signType argument. This differs from
    // applyQrCodeAuth, which reads the sign type from SdkPreferences.
    String sha1 = CertHash.getSignatureDigest(getAppContext(), packageName, signType);

    String bid = null, appid = null, urlEncodedApiKey = null;
    // bid is a hash of the certificate digest concatenated with the package name: SM3 hex for SM2,
    // HashUtil.strongDigest for RSA3, and HashUtil.digest otherwise. In every branch the API key
    // is encrypted with userSecret and then encoded by Base64Util2 to become the ak value.
    if ("SM2".equalsIgnoreCase(signType)) {
      bid = Sm2Util.sm3Hex(sha1 + packageName);
      appid = params.getApiKey();
      appid = Sm2Util.sm4Encrypt(appid, userSecret);
      urlEncodedApiKey = Base64Util2.encode(appid);
    } else if ("RSA3".equalsIgnoreCase(signType)) {
      bid = HashUtil.strongDigest(sha1 + packageName);
      appid = RsaCrypto.aesGcmEncrypt(params.getApiKey(), userSecret);
      urlEncodedApiKey = Base64Util2.encode(appid);
    } else {
      bid = HashUtil.digest(sha1 + packageName);
      appid = RsaCrypto.aesEcbEncrypt(params.getApiKey(), userSecret);
      urlEncodedApiKey = Base64Util2.encode(appid);
    }
    // cid is appended only when certKey is non-empty. For example, with no certKey and serviceId
    // "0100", the query reads bid=…&ak=…&os=android&sid=01, followed by tif if terminal info was
    // encrypted.
    String url = ApiUrls.getBaseUrl() + "qrcode/sdk_auth?" +
        "bid=" + bid +
        "&ak=" + urlEncodedApiKey +
        (TextUtils.isEmpty(certKey) ? "" : "&cid=" + certKey) +
        "&os=android";
    if (!TextUtils.isEmpty(serviceId) && ("0100".equals(serviceId) || "0200".equals(serviceId))) {
      url += "&sid=" + serviceId.substring(0, 2);
    }
    // Terminal info travels as the tif query parameter. It is encrypted with userSecret by the
    // same sign-type rule, then encoded by Base64Util2, and it is dropped if encryption comes back
    // empty.
    TerminalInfo info = UserInfoStore.getTerminalInfo();
    String tStr = gson.toJson(info);
    if (!TextUtils.isEmpty(tStr)) {
      String encryptedTStr;
      if ("SM2".equalsIgnoreCase(signType)) {
        encryptedTStr = Sm2Util.sm4Encrypt(tStr, userSecret);
      } else if ("RSA3".equalsIgnoreCase(signType)) {
        encryptedTStr = RsaCrypto.aesGcmEncrypt(tStr, userSecret);
      } else {
        encryptedTStr = RsaCrypto.aesEcbEncrypt(tStr, userSecret);
      }
      if (!TextUtils.isEmpty(encryptedTStr)) {
        url += "&tif=" + Base64Util2.encode(encryptedTStr);
      }
    }

    Logger2.logInfo("i", "RideCodeApi", "sdkAuthApply", "sha1:" + sha1 + ","
        + "packageName:" + packageName + ",bundleId(en):" + bid + ","
        + "apikey(en):" + urlEncodedApiKey + ",url:" + url);

    // The body is built from the auth params, userId, cityCode and encryptKey. userId is passed
    // where the other requests pass their JSON, and the callback wrapper receives the
    // SdkAuthParams instead of an ApiKeyInfo.
    post(getAppContext(), url, buildSdkAuthBody(params, userId, cityCode, encryptKey), userId,
        wrapCallback(callback, SdkAuthResponse.class, params));
  }
}
