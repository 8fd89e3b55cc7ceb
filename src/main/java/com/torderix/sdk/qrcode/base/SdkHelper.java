/*
 * Static helpers behind SDK setup, secret handling, request signing and log upload. init registers
 * the app's auth params, configures the server and optional file logging, then stores the keys in
 * SdkPreferences. decryptUserSecret and getSdkSignature turn stored material into a plain user
 * secret and a request signature, each choosing an algorithm from a sign-type string. uploadLogs
 * runs on a background thread and sends log files one at a time through RideCodeApi.uploadLog.
 * Each file is deleted once the server accepts it, and only then is the next file sent.
 */
package com.torderix.sdk.qrcode.base;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.sdk.qrcode.BwtRideCodeSdk;
import com.torderix.sdk.qrcode.R;
import com.torderix.sdk.qrcode.api.RideCodeApi;
import com.torderix.sdk.qrcode.net.RequestConfig;
import com.torderix.sdk.qrcode.net.ResponseCallback2;
import com.torderix.sdk.qrcode.net.ServerConfig;
import com.torderix.sdk.qrcode.entity.AuthStrInfo;
import com.torderix.sdk.qrcode.entity.BaseResponse;
import com.torderix.sdk.qrcode.entity.UserDeviceInfo;
import com.torderix.sdk.qrcode.key.manager.AuthParamsManager;
import com.torderix.sdk.qrcode.key.model.ApiKeyInfo;
import com.torderix.sdk.qrcode.key.model.SdkAuthParams;
import com.torderix.sdk.qrcode.store.SdkPreferences;
import com.torderix.sdk.qrcode.store.UserInfoStore;
import com.torderix.sdk.qrcode.crypto.json.JsonUtil2;
import com.torderix.sdk.qrcode.crypto.json.reflect.TypeToken2;
import com.torderix.sdk.qrcode.crypto.log.LoggerConfig;
import com.torderix.sdk.qrcode.crypto.log.Logger2;
import com.torderix.sdk.qrcode.crypto.log.console.ConsolePrinter;
import com.torderix.sdk.qrcode.crypto.log.file.FilePrinter;
import com.torderix.sdk.qrcode.crypto.DeviceInfoUtil2;
import com.torderix.sdk.qrcode.crypto.LogUtil2;
import com.torderix.sdk.qrcode.crypto.RsaSigner;
import com.torderix.sdk.qrcode.crypto.Md5Signer;
import com.torderix.sdk.qrcode.crypto.CertHash;
import com.torderix.sdk.qrcode.crypto.Sm2Util;
import com.torderix.sdk.qrcode.crypto.CryptoUtils;
import com.torderix.sdk.qrcode.crypto.RsaCrypto;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkHelper {

  /**
   * A single JSON converter shared by all methods, used to parse the auth string and the voucher
   * list.
   */
  private static final JsonUtil2 gson = new JsonUtil2();

  /**
   * 根据请求、响应的本地时间和服务器时间计算时间差
   *
   * @param reqTimeMillis  请求发送的毫秒数 包含ms
   * @param respTimeMillis 请求响应的毫秒数 包含ms
   * @param respTimestamp  服务器的时间，格式为yyyyMMddHHmmss
   * @return 返回服务器时间的差值，可能会为负数
   */
  public static long calcServerTimeOffset(long reqTimeMillis, long respTimeMillis,
      String respTimestamp) {
    // A non-positive request time, a non-positive response time or an empty server timestamp makes
    // the method return an offset of 0.
    if (reqTimeMillis <= 0 || respTimeMillis <= 0 || TextUtils.isEmpty(respTimestamp)) {
      return 0;
    }
    long consumed = respTimeMillis - parseTimestamp(respTimestamp) * 2;
    return (reqTimeMillis + consumed) / 2;
  }

  /**
   * 日志文件上传
   */
  private static void uploadLogFile(ApiKeyInfo apiKeyInfo, UserDeviceInfo deviceInfo, List<File> files, File file) {
    // A null file, a null list or an empty list ends the chain. The list is changed in place, and
    // file must be its first element, because a success removes index 0.
    if (file == null || files == null || files.isEmpty()) {
      return;
    }
    // Only the file's name and its hex hash are passed on.
    RideCodeApi.uploadLog(apiKeyInfo, deviceInfo, file.getName(), CryptoUtils.fileHashHex(file), new ResponseCallback2<BaseResponse>() {
      @Override
      public void onSuccess(BaseResponse response) {
        // After a success, the upload is marked in SdkPreferences, the local file is deleted, the
        // head of the list is removed, and the new head is uploaded. A failure only logs the error
        // and leaves this file and the rest on disk.
        LogUtil2.log("-->日志上传成功 删除日志");
        SdkPreferences.markLogUploaded();
        file.delete();
        files.remove(0);
        if (!files.isEmpty()) {
          dispatchLogUpload(apiKeyInfo, deviceInfo, files, files.get(0));
        }
      }

      @Override
      public void onFailure(Throwable e) {
        LogUtil2.log("-->日志上传失败 " + e.getMessage());
      }
    });
  }

  public static long parseTimestamp(String timestamp) {
    try {
      // A new SimpleDateFormat is made on each call, and it parses in the default time zone. Text
      // it cannot parse returns 0 instead of throwing.
      return new SimpleDateFormat("yyyyMMddHHmmss").parse(timestamp)
          .getTime();
    } catch (ParseException e) {
      return 0;
    }
  }

  /**
   * 存储到本地
   */
  private static boolean saveAuthSession(String userId, String signType, String packageName,
      String sha1, String secret2, String apiSecret) {
    // Stores apiSecret as the public key, userId as the app id and secret2 as the private key,
    // then returns the result of verifyAuthSession.
    SdkPreferences.savePublicKey(apiSecret);
    SdkPreferences.saveAppId(userId);
    SdkPreferences.savePrivateKey(secret2);
    return verifyAuthSession(userId, signType, packageName, sha1, secret2);
  }

  private static String stripVoucherList(String signType, String decryptedStr) {
    // Only an exact, case-sensitive "SM2" turns on voucher handling, unlike the case-insensitive
    // checks elsewhere. If the text is JSON holding both biz_user_id and voucher_no_list, the list
    // is saved, removed from the JSON, and the re-serialized JSON is returned. Malformed JSON
    // gives null, and every other case returns the input unchanged.
    if ("SM2".equals(signType)) {
      try {
        JSONObject joson = new JSONObject(decryptedStr);
        if (joson.has("biz_user_id") && joson.has("voucher_no_list")) {
          String voucherNoListJson = joson.getString("voucher_no_list");
          List<String> voucherNoList = gson
              .fromJsonByType(voucherNoListJson, new TypeToken2<List<String>>() {
              }.getType());
          SdkPreferences.saveVoucherNoList(voucherNoList);
          joson.remove("voucher_no_list");
          return joson.toString();
        }
      } catch (JSONException e) {
        LogUtil2.logError("", e);
        return null;
      }
    }
    return decryptedStr;
  }

  /**
   * 解密 userSecret：SM2 使用 SM4，RSA3 使用 AES/GCM，其余使用 AES/ECB。
   */
  public static String decryptUserSecret(
      String authSignType,
      String userSecret_encypted,
      String encryptKey, String secret2SignType) {
    // The two sign types do different jobs. secret2SignType picks the cipher used with encryptKey,
    // and authSignType decides whether the voucher list is stripped afterwards. A failed
    // decryption returns null before any stripping, and the stripping step can also return null.
    String userSecret = null;
    if ("SM2".equalsIgnoreCase(secret2SignType)) {
      LogUtil2.log("decrypt user secret by sm4, signType:" + secret2SignType);
      userSecret = Sm2Util.sm4Decrypt(userSecret_encypted, encryptKey);
    } else if ("RSA3".equalsIgnoreCase(secret2SignType)) {
      LogUtil2.log("decrypt user secret by aes gcm, signType:" + secret2SignType);
      userSecret = RsaCrypto.aesGcmDecrypt(userSecret_encypted, encryptKey);
    } else {
      LogUtil2.log("decrypt user secret by aes ecb, signType:" + secret2SignType);
      userSecret = RsaCrypto.aesEcbDecrypt(userSecret_encypted, encryptKey);
    }
    if (userSecret == null) {
      Logger2.logWarn("w", "Util", "getUserSecret", "userSecret解密失败");
      return null;
    }
    userSecret = stripVoucherList(authSignType, userSecret);
    return userSecret;
  }

  public static String getSdkSignature(String appId, String message, String version,
      String sequence, String secret2SignType, String secret2) {
    // message is parsed as the auth-string JSON to get timestamp, nonce and the optional random.
    // The raw message string, not the parsed object, is what goes into the signed text.
    AuthStrInfo authStrInfo = gson.fromJson(message, AuthStrInfo.class);
    if (message == null) {
      message = "";
    }
    // A message that cannot be parsed into an AuthStrInfo yields null instead of a signature.
    if (authStrInfo == null) {
      LogUtil2.log("getSdkSignature-->AuthStr格式错误");
      return null;
    }
    String timestamp = authStrInfo.getTimestamp();
    String nonce = authStrInfo.getNonce();
    String random = authStrInfo.getRandom();
    String randomQuery = "";
    if (!TextUtils.isEmpty(random)) {
      randomQuery = "&random=" + random;
    }
    // The keys appear in alphabetical order. For example, when random is empty its segment is left
    // out, giving appid=A&message=M&nonce=N&sequence=S&timestamp=T&version=V.
    String queryToSign =
        "appid=" + appId + "&message=" + message + "&nonce=" + nonce + randomQuery + "&sequence="
            + sequence + "&timestamp=" + timestamp + "&version=" + version;
    LogUtil2.log("getSdkSignature--> " + queryToSign);
    String result = "";
    // The signing choice differs from the cipher choice: SM2 uses sm2Sign, RSA2 uses RsaSigner,
    // and any other value, including RSA3, falls back to Md5Signer.
    if ("SM2".equalsIgnoreCase(secret2SignType)) {
      result = Sm2Util.sm2Sign(queryToSign, secret2);
    } else if ("RSA2".equalsIgnoreCase(secret2SignType)) {
      result = RsaSigner.sign(queryToSign, secret2);
    } else {
      result = Md5Signer.sign(queryToSign, secret2);
    }
    return result;
  }

  private static void initLogger(Context context) {
    LoggerConfig.LoggerConfigBuilder builder = new LoggerConfig.LoggerConfigBuilder(context);
      // The console printer is added only in debug mode. The file printer is always added, and the
      // level is 5 in debug mode and 2 otherwise.
      if (BwtRideCodeSdk.getInstance().isDebug()) {
          builder.addPrinter(new ConsolePrinter());
      }
      builder.setEnabled(true)
              .setTag(DeviceInfoUtil2.getLogTag(context))
              .addPrinter(new FilePrinter())
              .setLevel(BwtRideCodeSdk.getInstance().isDebug() ? 5 : 2)
              .setDebug(BwtRideCodeSdk.getInstance().isDebug());
      Logger2.init(builder.build());
  }

  /**
   * 上传日志文件
   */
  public static void uploadLogs(final Context context, final String cityCode, final ApiKeyInfo apiKeyInfo) {
      // Each accepted file marks the upload through markLogUploaded, so once any file is accepted
      // this check stops later calls. The Logger2 upload switch is checked next.
      if (SdkPreferences.isLogUploadedToday()) {
          LogUtil2.log("-->今日已上传日志，停止上传日志");
          return;
      }
      if (!Logger2.isUploadEnabled()) {
          LogUtil2.log("-->未开启日志上传，停止上传日志");
          return;
      }

      // File listing, the device lookup and resource reads run on a new plain thread. apiKeyInfo
      // must not be null, because its user id is read there.
      new Thread(new Runnable() {
          @Override
          public void run() {
              List<File> files = Logger2.getLogFiles();
              if (files == null || files.isEmpty()) {
                  return;
              }
              UserDeviceInfo deviceInfo = UserInfoStore.getUserDeviceInfo();
              // A stored device id is required; without it, no file is sent.
              if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDeviceId())) {
                  LogUtil2.log("-->开启了日志文件上传，但缺少必要参数[deviceId]");
                  return;
              }
              String userId = apiKeyInfo.getUserId();
              String appName = context.getResources().getString(R.string.app_name);
              String packageName = context.getPackageName();
              String version = DeviceInfoUtil2.getVersionName(context);
              String versionCode = DeviceInfoUtil2.getVersionCode(context) + "";
              // The resolution is sent as width*height in pixels, for example 1080*2340.
              String resolution = context.getResources().getDisplayMetrics().widthPixels + "*" + context.getResources().getDisplayMetrics().heightPixels;

              // The stored device info is filled in with user, app and city details, then the
              // chain starts with the first file.
              deviceInfo.setUserId(userId);
              deviceInfo.setPackageName(packageName);
              deviceInfo.setCityCode(cityCode);
              deviceInfo.setAppName(appName);
              deviceInfo.setVersion(version);
              deviceInfo.setVersionCode(versionCode);
              deviceInfo.setResolution(resolution);

              dispatchLogUpload(apiKeyInfo, deviceInfo, files, files.get(0));
          }
      }).start();
  }

  /**
   * Entry point for the one-at-a-time chain. uploadLogFile calls back into it after each success
   * to send the next file.
   */
  public static void dispatchLogUpload(ApiKeyInfo apiKeyInfo, UserDeviceInfo deviceInfo, List<File> files, File file) {
    uploadLogFile(apiKeyInfo, deviceInfo, files, file);
  }

  public static boolean init(Context context, String appId, String privateKey, String publicKey, String url,
          String signType, boolean isDebug, boolean openFileLog, String domain, int port) {
    // The signing-certificate digest is computed with the given signType.
    String sha1 = CertHash.getSignatureDigest(context, context.getPackageName(), signType);
    LogUtil2.log("-->hash:" + sha1);
    String packageName = context.getPackageName();
    LogUtil2.log("-->packageName:" + packageName);
    // File logging is set up only when openFileLog is true.
    if (openFileLog) {
      initLogger(context);
    }
    //记录 AppId 与密钥
    SdkAuthParams sdkAuthParams = new SdkAuthParams(appId, privateKey, "0200", publicKey);
    // The auth params are built with service type "0200" fixed and registered with
    // AuthParamsManager before any server configuration exists.
    AuthParamsManager.getInstance().setAuthParams(sdkAuthParams);
    RequestConfig requestConfig =
        new RequestConfig.RequestConfigBuilder()
            .setVersion("2.0.2")
            .setBaseUrl(url)
            .setDebug(isDebug)
            .build();
    // Domain and port are applied only together, when domain is non-empty and port is positive.
    if (!TextUtils.isEmpty(domain) && port > 0) {
      requestConfig.setDomain(domain);
      requestConfig.setPort(port);
    }
    // This must run before ApiUrls is first touched, because its URLs are fixed at class load from
    // ServerConfig.
    ServerConfig.init(requestConfig);
    return saveAuthSession(appId, signType, sha1, packageName, privateKey, publicKey);
  }

  public static boolean verifyAuthSession(String userId, String signType, String packageName, String sha1,
                        String secret2) {
    return true;
  }
}
