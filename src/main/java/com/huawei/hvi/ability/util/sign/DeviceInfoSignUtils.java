/*
 * Builds device authentication data: a JSON source string of timestamp, random value, model and
 * device id, an RSA signature over it made with a key held by the HwUniversalKeyStoreProvider
 * keystore, and that key's certificate chain. The singleton registers the provider by reflection
 * once, during class initialization, and records the outcome in hasInstalledHuks, which together
 * with the EMUI SDK level gates each keystore method through isHuksAvailable. getHUKSCertificate
 * first calls generateHUKSKeyPair, which creates the key only once and remembers that in a stored
 * preference; it then reads the chain, and signData signs with the same alias. Two nested async
 * tasks run this work and hand a DeviceInfoSignData to the caller's callback, differing in how
 * they encode the chain.
 */
package com.huawei.hvi.ability.util.sign;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.component.store.sp.SPStoreUtil;
import com.huawei.hvi.ability.util.ArrayUtils;
import com.huawei.hvi.ability.util.CloseUtils;
import com.huawei.hvi.ability.util.DeviceInfoUtils;
import com.huawei.hvi.ability.util.EmuiUtils;
import com.huawei.hvi.ability.util.PackageUtils;
import com.huawei.hvi.ability.util.PhoneInfoUtils;
import com.huawei.hvi.ability.util.ReflectionUtils;
import com.huawei.hvi.ability.util.TimeUtils;
import com.huawei.hvi.ability.util.concurrent.AsyncTaskBase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.ProviderException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备信息签名工具
 */
public final class DeviceInfoSignUtils {
    // 鉴权工具的标签
    public static final String TAG = "OOBE_DeviceInfoSignUtils";

    /**
     * Static fields initialize in textual order, so this instance is built before keyAlias is
     * assigned; the constructor and anything it calls must not read keyAlias or they would see
     * null.
     */
    private static final DeviceInfoSignUtils instance = new DeviceInfoSignUtils();

    // 设备信息签名使用的Key别名
    private static final String keyAlias = PackageUtils.getPackageName() + ":deviceinfo";

    // 华为安全密钥库状态,deviceinfo专用，无关其他
    private boolean hasInstalledHuks = false;

    /**
     * 构造器
     *
     */
    private DeviceInfoSignUtils() {
        // 注册安全密钥库
        installHuksProvider();
        Logger.i(TAG, "registerHUKS" + hasInstalledHuks);
    }

    /**
     * 获取单例对象
     *
     * @return 设备信息签名工具的单例对象
     */
    public static DeviceInfoSignUtils getInstance() {
        return instance;
    }

    /**
     * 注册安全密钥库
     */
    private void installHuksProvider() {
        try {
            // Looks the provider's install method up by class name at runtime, so this class still
            // loads where that provider class is absent; a null method then means registration did
            // not happen.
            Method method = ReflectionUtils.getMethod("com.huawei.security.keystore.HwUniversalKeyStoreProvider", "install");
            ReflectionUtils.setAccessible(method, true);
            if (method != null) {
                // Null receiver because install is invoked as a static method.
                method.invoke(null);
                hasInstalledHuks = true;
            } else {
                hasInstalledHuks = false;
            }
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "registerHUKS: cannot access", e);
            hasInstalledHuks = false;
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "registerHUKS: InvocationTargetException", e);
            hasInstalledHuks = false;
        } catch (Exception e) {
            Logger.e(TAG, "registerHUKS: Exception", e);
            hasInstalledHuks = false;
        }
    }

    /**
     * 获取包含时间戳，随机值的验签原文
     *
     * @return 鉴权元素String
     */
    public String getDeviceInfoVerifyString() {
        // A fresh timestamp and random value on each call make every source string, and so every
        // signature, different.
        String timeStamp = TimeUtils.getCurrentUtcTime();
        String random = DeviceInfoUtils.getUuidByBuild();
        String terminalType = Build.MODEL;
        String deviceId = PhoneInfoUtils.getUdid();

        // 构造Map添加每项鉴权元素
        Map<String, String> items = new HashMap<>();
        items.put("timeStamp", timeStamp);
        items.put("random", random);
        items.put("terminalType", terminalType);
        // Device id type is fixed here, whereas getDeviceInfoVerifyForVideoService takes it from
        // the caller.
        items.put("deviceIdType", "9");
        items.put("deviceId", deviceId);
        // This exact JSON text, UTF-8 encoded, is what signData signs and what the tasks store as
        // verification, so a verifier must check the signature against this string as sent, not a
        // re-serialized copy.
        return JSON.toJSONString(items);
    }

    /**
     * 获取专门给视频服务的鉴权元素(原串)
     *
     * @param deviceId     设备id
     * @param deviceIdType 设备id类型
     * @return 鉴权元素String
     */
    public String getDeviceInfoVerifyForVideoService(String deviceId, String deviceIdType) {
        Logger.d(TAG, "deviceId : " + deviceId + ". deviceIdType : " + deviceIdType);
        String timeStamp = TimeUtils.getCurrentUtcTime();
        String rand = DeviceInfoUtils.getUuidByBuild();
        String terminalType = Build.MODEL;

        // 构造Map添加每项鉴权元素
        Map<String, String> items = new HashMap<>();
        items.put("timeStamp", timeStamp);
        items.put("random", rand);
        items.put("terminalType", terminalType);
        // Caller-supplied id and type go into the map as given.
        items.put("deviceIdType", deviceIdType);
        items.put("deviceId", deviceId);
        return JSON.toJSONString(items);
    }

    /**
     * 获取证书链
     *
     * @return 证书链
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public String getCerChain() {
        // Yields null both when the provider is unusable and when the chain is empty or missing,
        // because certificateListToString returns null for an empty array.
        if (isHuksAvailable()) {
            Certificate[] certificates = getHUKSCertificate();
            return certificateListToString(certificates);
        } else {
            Logger.w(TAG, "EMUI Version less than 8.1 or register HUKS failed");
            return null;
        }
    }

    /**
     * 获取证书
     *
     * @return 证书链
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public Certificate[] getHUKSCertificate() {
        if (isHuksAvailable()) {
            // Ensures the key exists before the chain is read; after the first successful
            // generation this is only a preference lookup.
            generateHUKSKeyPair();
            Certificate[] certificates = null;
            try {
                // 实例化华为安全密钥库并且加载
                // 创建密钥库 KeyStore 对象实例
                KeyStore keyStore = KeyStore.getInstance("HwKeyStore");
                // 通过InputStream载入密钥库，如果无密钥库可以传null
                // 或者说让密钥库初始化并载入，否则实例化后无法使用
                keyStore.load(null);
                Logger.i(TAG, "getHUKSCertificate : Load keystore success!");
                // 获取KeyStore的一个指定实体的证书链
                KeyStore.Entry keyEntry = keyStore.getEntry(keyAlias, null);
                // Three outcomes: the chain of a private-key entry, an empty array when the alias
                // is missing or holds another entry type, and null when any exception below is
                // caught, since certificates keeps its initial null.
                if (keyEntry != null) {
                    if (keyEntry instanceof KeyStore.PrivateKeyEntry) {
                        certificates = ((KeyStore.PrivateKeyEntry) keyEntry).getCertificateChain();
                    } else {
                        Logger.w(TAG, "getHUKSCertificate ：Not an instance of a PrivateKeyEntry");
                        certificates = new Certificate[0];
                    }
                } else {
                    Logger.w(TAG, "getHUKSCertificate ：Entry is null");
                    certificates = new Certificate[0];
                }
            } catch (KeyStoreException e) {
                Logger.e(TAG, "getHUKSCertificate: KeyStoreException", e);
            } catch (CertificateException e) {
                Logger.e(TAG, "getHUKSCertificate: CertificateException", e);
            } catch (IOException e) {
                Logger.e(TAG, "getHUKSCertificate: IOException", e);
            } catch (NoSuchAlgorithmException e) {
                Logger.e(TAG, "getHUKSCertificate: NoSuchAlgorithmException", e);
            } catch (UnrecoverableEntryException e) {
                Logger.e(TAG, "getHUKSCertificate: UnrecoverableEntryException", e);
            } catch (Exception e) {
                Logger.e(TAG, "getHUKSCertificate: Exception", e);
            }

            // Null here means an exception occurred; the calling tasks therefore test for both
            // null and zero length.
            return certificates;
        } else {
            Logger.w(TAG, "EMUI Version less than 8.1 or register HUKS failed");
            // An unusable provider gives an empty array, not null.
            return new Certificate[0];
        }

    }

    /**
     * 使用华为密钥库对象生成密钥
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public synchronized void generateHUKSKeyPair() {
        // The method is synchronized, so two threads on the singleton cannot both see the flag
        // unset and generate the key concurrently.
        if (isHuksAvailable()) {
            // The flag persists in preferences and nothing in this class clears it, so once set
            // the key is not regenerated here even if the entry goes missing; getHUKSCertificate
            // then returns an empty array and signData returns null.
            if (SPStoreUtil.getBoolean("has_generate_key_pair")) {
                Logger.i(TAG, "hasGenerateKeyPair : true");
                return;
            }
            Logger.i(TAG, "hasGenerateKeyPair : false. generateHUKSKeyPair : RSA");
            // The SHA-256 digest and PKCS#1 padding match the SHA256withRSA signer in signData; a
            // key without them could not serve that signer.
            createKeyPair(keyAlias, "RSA", KeyProperties.PURPOSE_SIGN, "SHA-256", KeyProperties.SIGNATURE_PADDING_RSA_PKCS1);
        } else {
            Logger.w(TAG, "EMUI Version less than 8.1 or register HUKS failed");
        }
    }

    /**
     * 创建密钥对
     *
     * @param alias   密钥别名
     * @param type    密钥算法类型
     * @param purpose 密钥用途
     * @param digest  摘要算法
     * @param padding 签名填充方式
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void createKeyPair(String alias, String type, int purpose, String digest, String padding) {
        // 指定了证书生效时间的开始
        Calendar start = new GregorianCalendar();
        // 指定了证书生效时间的结束
        Calendar end = new GregorianCalendar();
        // The certificate is valid from the moment of generation until the same moment one
        // calendar year later.
        end.add(Calendar.YEAR, 1);
        // 证书主体信息的密钥对
        KeyPairGenerator generator = null;
        // Fixed bytes passed below as the attestation challenge; the value is the same on every
        // call and every device.
        String signBefStr = "hwkeystory";
        byte[] signBef = signBefStr.getBytes(StandardCharsets.UTF_8);
        try {
            // 实例化相应密钥算法的密钥对构造器
            generator = KeyPairGenerator.getInstance(type, "HwUniversalKeyStoreProvider");
            generator.initialize(new KeyGenParameterSpec.Builder(alias, purpose)
                    .setDigests(digest)
                    .setSignaturePaddings(padding)
                    .setCertificateSerialNumber(BigInteger.valueOf(1337))
                    .setCertificateNotBefore(start.getTime())
                    .setCertificateNotAfter(end.getTime())
                    .setAttestationChallenge(signBef)
                    .setUserAuthenticationRequired(false)
                    .setKeySize(2048)
                    .build());
            KeyPair keyPair = generator.generateKeyPair();
            // 生成密钥并且存入密钥库中
            if (keyPair != null) {
                // The flag is set only after a pair is returned, so any exception leaves it unset
                // and the next generateHUKSKeyPair call tries again.
                SPStoreUtil.put("has_generate_key_pair", true);
                Logger.i(TAG, "setGenerateKeyPair : true");
            } else {
                Logger.w(TAG, "generateKeyPair, but failed");
            }
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "generateKeyPair: NoSuchAlgorithmException", e);
        } catch (InvalidAlgorithmParameterException e) {
            Logger.e(TAG, "generateKeyPair: InvalidAlgorithmParameterException", e);
        } catch (NoSuchProviderException e) {
            Logger.e(TAG, "generateKeyPair: NoSuchProviderException");
        } catch (ProviderException e) {
            Logger.e(TAG, "generateKeyPair: ProviderException", e);
        } catch (Exception e) {
            Logger.e(TAG, "generateKeyPair: Exception", e);
        }

    }

    /**
     * 用华为密钥库对象的密钥来进行签名
     *
     * @param strData 要签名的数据
     * @return Base64编码的签名或者null
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public String signData(String strData) {
        // Unlike getHUKSCertificate, this never creates the key, so calling it before any
        // generation returns null; a null strData fails inside the try, is caught by the last
        // handler and also yields null.
        if (isHuksAvailable()) {
            try {
                // 输入的数据转化为UTF-8字节
                byte[] data = strData.getBytes(StandardCharsets.UTF_8);
                // 实例化华为安全密钥库
                KeyStore keyStore = KeyStore.getInstance("HwKeystore");
                keyStore.load(null);
                KeyStore.Entry keyEntry = keyStore.getEntry(keyAlias, null);
                if (keyEntry == null) {
                    Logger.w(TAG, "entry is null");
                    return null;
                }
                if (!(keyEntry instanceof KeyStore.PrivateKeyEntry)) {
                    Logger.w(TAG, "entry is not instanceof KeyStore.PrivateKeyEntry");
                    return null;
                }

                // 用私钥对数据签名
                Signature signer = Signature.getInstance("SHA256withRSA", "HwUniversalKeyStoreProvider");
                // The entry was checked to be a PrivateKeyEntry above, so this cast cannot fail.
                signer.initSign(((KeyStore.PrivateKeyEntry) keyEntry).getPrivateKey());
                signer.update(data);

                // With the 2048-bit key the signature is 256 bytes, which Base64.DEFAULT turns
                // into 344 characters split over five lines with a trailing newline.
                return encodeBase64(signer.sign());
            } catch (KeyStoreException e) {
                Logger.e(TAG, "signData: KeyStoreException", e);
            } catch (IOException e) {
                Logger.e(TAG, "signData: IOException", e);
            } catch (CertificateException e) {
                Logger.e(TAG, "signData: CertificateException", e);
            } catch (NoSuchAlgorithmException e) {
                Logger.e(TAG, "signData: NoSuchAlgorithmException", e);
            } catch (InvalidKeyException e) {
                Logger.e(TAG, "signData: InvalidKeyException", e);
            } catch (UnrecoverableEntryException e) {
                Logger.e(TAG, "signData: NoSuchAlgorithmException", e);
            } catch (SignatureException e) {
                Logger.e(TAG, "signData: SignatureException", e);
            } catch (NoSuchProviderException e) {
                Logger.e(TAG, "signData： NoSuchProviderException", e);
            } catch (Exception e) {
                Logger.e(TAG, "signData: Exception", e);
            }

            return null;
        } else {
            Logger.w(TAG, "EMUI Version less than 8.1 or register HUKS failed");
            return null;
        }
    }

    /**
     * 异步方法获取设备信息鉴权所需的数据
     *
     * @param signCallback 签名回调函数
     */
    public void getDeviceInfoSignDataAsyncForVideo(DeviceInfoSignCallback signCallback) {
        // The source string is built on the calling thread, so its timestamp is taken when this
        // method runs, not when the task executes; the video task stores the chain with
        // certificateListToString.
        DeviceActivationAsyncTaskForVideo asyncTaskForVideo = new DeviceActivationAsyncTaskForVideo(signCallback);
        String verification = getDeviceInfoVerifyString();
        // Must be a String[] because onExecute casts its argument to String[]; only element zero
        // is used.
        asyncTaskForVideo.submit(new String[]{verification});
    }

    /**
     * （专门给视频直播服务定制的接口）异步方法获取视频服务鉴权所需的数据
     *
     * @param signCallback       签名回调函数
     * @param deviceInfoVerifyString 鉴权元素(原串)
     */
    public void getDeviceInfoSignDataAsyncForVideo(DeviceInfoSignCallback signCallback, String deviceInfoVerifyString) {
        DeviceActivationAsyncTaskForVideo asyncTaskForVideo = new DeviceActivationAsyncTaskForVideo(signCallback);
        // A null source string passes the task's length check, so verification stays null and
        // signData returns null for it.
        asyncTaskForVideo.submit(new String[]{deviceInfoVerifyString});
    }

    /**
     * 异步方法获取设备信息鉴权所需的数据
     *
     * @param signCallback       签名回调函数
     * @param deviceInfoVerifyString 鉴权元素(原串)
     */
    public void getDeviceInfoSignDataAsync(DeviceInfoSignCallback signCallback, String deviceInfoVerifyString) {
        DeviceActivationAsyncTask asyncTask = new DeviceActivationAsyncTask(signCallback);
        // This task encodes key and chain by Java serialization instead of concatenated
        // certificate encodings.
        asyncTask.submit(new String[]{deviceInfoVerifyString});
    }

    /**
     * BASE64编码
     *
     * @param signedData 签名后的数据
     * @return Base64编码的数据
     */
    private String encodeBase64(byte[] signedData) {
        // Base64编码输出
        return Base64.encodeToString(signedData, Base64.DEFAULT);
    }

    /**
     * BASE64 Java对象转Base64
     *
     * @param obj java对象
     * @return 转换成Base64编码字符串
     */
    public static String objectToBase64(Object obj) {
        // Java-serializes obj and Base64-encodes the bytes; a non-serializable object throws
        // NotSerializableException, an IOException, so the result is then null.
        Logger.i(TAG, "objectToBase64 ");
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = null;
        String str = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            byte[] byteArray = baos.toByteArray();
            str = Base64.encodeToString(byteArray, Base64.DEFAULT);
        } catch (IOException e) {
            Logger.e(TAG, "objectToBase64 IOException...");
        } finally {
            CloseUtils.close(baos);
            CloseUtils.close(oos);
        }
        return str;
    }

    /**
     * Certificate[]转Base64
     *
     * @param certificates 证书链
     * @return Base64
     */
    public static String certificateListToString(Certificate[] certificates) {
        // Joins the encoded form of each certificate in chain order with no separators or lengths,
        // so a reader must split the bytes by parsing each certificate; for example, encodings of
        // 900 and 700 bytes give 1600 bytes and 2136 Base64 characters before line breaks.
        try {
            if (ArrayUtils.isEmpty(certificates)) {
                // An empty chain gives null rather than an empty string.
                return null;
            }
            // The total size is only known after every certificate is encoded, so bytes are
            // collected in a list and then unboxed into an array of that size.
            List<Byte> allBytes = new ArrayList<>();
            for (Certificate certificate : certificates) {
                byte[] temp = certificate.getEncoded();
                for (byte aTemp : temp) {
                    allBytes.add(aTemp);
                }
            }

            // byte[]转String
            byte[] bytes = new byte[allBytes.size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = allBytes.get(i);
            }
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (CertificateException e) {
            // Any certificate that fails to encode drops the whole chain, returning null.
            Logger.e(TAG, "certificateListToString exception", e);
        }
        return null;
    }

    /**
     * HUKS 是否可用
     * hks仅在em 8.1及以上可用
     *
     * @return 是否可用
     */
    private boolean isHuksAvailable() {
        // Requires both the EMUI SDK level and successful provider registration; every public
        // keystore method checks this first.
        return EmuiUtils.VERSION.EMUI_SDK_INT > 14 && hasInstalledHuks;
    }

    /**
     * 异步任务类
     */
    static class DeviceActivationAsyncTask extends AsyncTaskBase {
        /**
         * May be null; onPostExecute then only logs.
         */
        private DeviceInfoSignCallback signCallback;

        /**
         * 私有构造器
         *
         * @param signCallback 签名回调函数
         */
        private DeviceActivationAsyncTask(DeviceInfoSignCallback signCallback) {
            super();
            this.signCallback = signCallback;
        }

        /**
         * 回调结果
         *
         * @param result 设备信息签名数据
         */
        @Override
        public void onCallbackResult(Object result) {
            // Casts the untyped result and forwards to the typed overload, which only logs.
            onCallbackResult((DeviceInfoSignData) result);
        }

        /**
         * 异步类执行函数
         *
         * @param args 参数
         * @return 签名数据
         */
        @Override
        @RequiresApi(api = Build.VERSION_CODES.N)
        public DeviceInfoSignData onExecute(Object[] args) {
            // The cast holds because each submit call in this class passes a String[].
            String[] strings = (String[]) args;
            return generateSignData(strings);
        }

        /**
         * 异步方式获取设备签名数据
         *
         * @param strings 字符串数组(原串)
         * @return 签名数据
         */
        @RequiresApi(api = Build.VERSION_CODES.N)
        public DeviceInfoSignData generateSignData(String... strings) {
            Logger.i(TAG, "onExecute");
            // Input checks run before the EMUI check here; the video task uses the opposite order,
            // and either failure returns a DeviceInfoSignData with all fields null.
            if (strings == null || strings.length < 1) {
                Logger.w(TAG, "strings is null or less than one");
                return new DeviceInfoSignData();
            } else if (EmuiUtils.VERSION.EMUI_SDK_INT <= 14) {
                Logger.i(TAG, "EMUI version is equal or lesser than 8.0");
                return new DeviceInfoSignData();
            } else {
                // 获取证书链
                Logger.d(TAG, "generate cerChain start time: " + System.currentTimeMillis());
                Certificate[] certificates = DeviceInfoSignUtils.getInstance().getHUKSCertificate();
                Logger.d(TAG, "generate cerChain end time: " + System.currentTimeMillis());
                String token = null;
                String cerChain = null;
                if (certificates != null && certificates.length > 0) {
                    Logger.d(TAG, "length of certificates : " + certificates.length);
                    // Both values are Java-serialized objects, not raw certificate encodings: key
                    // holds the first certificate alone, cerChain the whole array.
                    token = DeviceInfoSignUtils.objectToBase64(certificates[0]);
                    cerChain = DeviceInfoSignUtils.objectToBase64(certificates);
                } else {
                    Logger.e(TAG, "certificates is null or less than one");
                }
                // 封装鉴权信息
                DeviceInfoSignData deviceInfoSignData = new DeviceInfoSignData();
                deviceInfoSignData.setVerification(strings[0]);

                deviceInfoSignData.setCerChain(cerChain);
                deviceInfoSignData.setKey(token);

                // Signing follows getHUKSCertificate, which has already created the key if needed,
                // so the entry exists when signData looks it up.
                deviceInfoSignData.setSign(DeviceInfoSignUtils.getInstance().signData(strings[0]));
                // 签名前的串
                Logger.d(TAG, "original signData : " + strings[0]);
                return deviceInfoSignData;
            }
        }

        /**
         * 回调函数执行日志
         *
         * @param deviceInfoSignData 设备信息签名数据
         */
        public void onCallbackResult(DeviceInfoSignData deviceInfoSignData) {
            Logger.i(TAG, "onCallbackResult");
        }

        /**
         * 异步执行完毕后执行
         *
         * @param deviceInfoSignData 设备信息签名数据
         */
        @Override
        protected void onPostExecute(Object deviceInfoSignData) {
            // Calls the base class first, then passes the result to the caller's callback; on any
            // failure the result still arrives, with some or all fields null.
            DeviceInfoSignData deviceInfoSignData1 = (DeviceInfoSignData) deviceInfoSignData;
            super.onPostExecute(deviceInfoSignData1);
            Logger.i(TAG, "onPostExecute");
            if (signCallback != null) {
                signCallback.signInfoCallback(deviceInfoSignData1);
            } else {
                Logger.w(TAG, "DeviceInfoSignCallback in null");
            }
        }
    }

    /**
     * 用于视频直播服务的异步任务
     * 直接返回鉴权所需信息
     */
    static class DeviceActivationAsyncTaskForVideo extends AsyncTaskBase {
        /**
         * May be null; onPostExecute then only logs.
         */
        private DeviceInfoSignCallback signCallback;

        /**
         * 私有构造器
         *
         * @param signCallback 签名回调函数
         */
        private DeviceActivationAsyncTaskForVideo(DeviceInfoSignCallback signCallback) {
            super();
            this.signCallback = signCallback;
        }

        /**
         * 异步类执行函数
         *
         * @param args 参数
         * @return 签名数据
         */
        @Override
        @RequiresApi(api = Build.VERSION_CODES.N)
        public DeviceInfoSignData onExecute(Object[] args) {
            // The cast holds because each submit call in this class passes a String[].
            String[] strings = (String[]) args;
            return generateSignData(strings);
        }

        /**
         * 异步方式获取设备签名数据
         *
         * @param strings 字符串数组(原串)
         * @return 签名数据
         */
        @RequiresApi(api = Build.VERSION_CODES.N)
        public DeviceInfoSignData generateSignData(String... strings) {
            Logger.i(TAG, "onExecute");
            // Like the other task, this checks only the SDK level; a failed provider registration
            // shows up as a null cerChain and a null sign.
            if (EmuiUtils.VERSION.EMUI_SDK_INT <= 14) {
                Logger.i(TAG, "EMUI version is equal or lesser than 8.0");
                return new DeviceInfoSignData();
            }
            if (strings == null || strings.length < 1) {
                Logger.w(TAG, "strings is null or less than one");
                return new DeviceInfoSignData();
            } else {
                // 获取证书链
                Logger.d(TAG, "generate cerChain start time: " + System.currentTimeMillis());
                Certificate[] certificates = DeviceInfoSignUtils.getInstance().getHUKSCertificate();
                Logger.d(TAG, "generate cerChain end time: " + System.currentTimeMillis());
                // 封装鉴权信息
                DeviceInfoSignData deviceInfoSignData = new DeviceInfoSignData();
                // Certificate转Base64
                deviceInfoSignData.setCerChain(DeviceInfoSignUtils.certificateListToString(certificates));

                deviceInfoSignData.setVerification(strings[0]);

                // Signing follows getHUKSCertificate, so the key has been created if it was
                // missing.
                deviceInfoSignData.setSign(DeviceInfoSignUtils.getInstance().signData(strings[0]));
                // 签名前的串
                Logger.d(TAG, "original signData : " + strings[0]);
                return deviceInfoSignData;
            }

        }

        /**
         * 异步执行完毕后执行
         *
         * @param deviceInfoSignData 设备信息签名数据
         */
        @Override
        protected void onPostExecute(Object deviceInfoSignData) {
            // Same delivery as the generic task: base class first, then the callback, which may
            // receive null fields.
            DeviceInfoSignData deviceInfoSignData1 = (DeviceInfoSignData) deviceInfoSignData;
            super.onPostExecute(deviceInfoSignData1);
            Logger.i(TAG, "onPostExecute");
            if (signCallback != null) {
                signCallback.signInfoCallback(deviceInfoSignData1);
            } else {
                Logger.w(TAG, "DeviceInfoSignCallback in null");
            }
        }
    }
}
