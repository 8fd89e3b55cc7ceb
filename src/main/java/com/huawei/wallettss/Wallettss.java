/*
 * Declares static native entry points and pairs each one with a public static wrapper. Each
 * wrapper takes the class-wide TA_LOCK monitor, forwards its arguments unchanged, and returns the
 * native long as is. Because every wrapper uses the same monitor, wrapped calls from different
 * threads in this process run one after another and never overlap. loadLibrary must succeed before
 * any native method is reached; otherwise the first native call throws UnsatisfiedLinkError.
 * Results come back through the long value and through OutputParam objects passed in, whose public
 * fields are open for the native side to write.
 */
package com.huawei.wallettss;

import android.util.Log;

public class Wallettss {
    /**
     * Shared log tag; only loadLibrary and checkUserAccountImpl write to the log.
     */
    private static final String TAG = "Wallettss";

    /**
     * Single monitor behind every wrapper. It is private and static, so no outside code can
     * synchronize on it, and wrappers contend only with each other. It is held for the whole
     * native call, so one slow call holds up every other wrapped call until it returns.
     */
    private static final Object TA_LOCK = new Object();

    /**
     * Each call returns a distinct holder with null arrays, false and 0. Giving each out-argument
     * its own holder keeps one result from landing on top of another.
     */
    public static OutputParam newOutputParam() {
        return new OutputParam();
    }

    /**
     * Mutable holder with public fields, used where a native call must hand back more than its
     * single long result. No field is initialized, so bytes, aObjects and intArray stay null
     * unless something sets them, and readers should check them for null.
     */
    public static class OutputParam {
        public byte[] bytes;
        public Object[] aObjects;

        public boolean boolValue;
        public int intValue;
        public int[] intArray;
    }

    /**
     * 加载本地库
     *
     * @return 加载成功与否
     */
    public static boolean loadLibrary(String libPath) {
        // Catches Throwable rather than Exception because a failed load raises
        // UnsatisfiedLinkError, which is an Error. The failure is logged with its stack trace and
        // turned into false instead of propagating.
        try {
            // System.loadLibrary takes a bare library name, not a file path: the platform adds the
            // lib prefix and .so suffix and searches the app's native library directories. A
            // second call with the same name in the same class loader is ignored.
            System.loadLibrary(libPath);
            Log.i(TAG, "load huawei_wallet_ca success");
            return true;
        } catch (Throwable t) {
            Log.e(TAG, "load huawei_wallet_ca error", t);
        }
        // Reached only from the catch block, so false always means the load threw.
        return false;
    }

    /**
     * TA初始化
     *
     * @return 调用是否成功
     */
    public static native long walletTaInitImpl(int userId, byte[] filePath);

    /**
     * The userId and filePath bytes pass through untouched. The long result is not inspected here,
     * so the caller decides which values count as success.
     */
    public static long walletTaInit(int userId, byte[] filePath) {
        // Same lock as every other wrapper, so initialization cannot interleave with any other
        // wrapped call made from this process.
        synchronized (TA_LOCK) {
            return Wallettss.walletTaInitImpl(userId, filePath);
        }
    }

    /**
     * TA去初始化
     *
     * @return 调用是否成功
     */
    public static native long walletTaUnInitImpl();

    /**
     * Takes the same lock as walletTaInit. An uninit started while another wrapped call is running
     * waits until that call returns.
     */
    public static long walletTaUnInit() {
        synchronized (TA_LOCK) {
            return Wallettss.walletTaUnInitImpl();
        }
    }

    /**
     * set user account.
     *
     * @param account account info
     * @return TEE execute result
     */
    private static native long setUserAccount(byte[] account);

    /**
     * Here the native method is private, so outside code reaches it only through this locked
     * wrapper. In the init pair it is the other way round: the native method carries the Impl
     * suffix and is public.
     */
    public static long setUserAccountImpl(byte[] account) {
        synchronized (TA_LOCK) {
            return Wallettss.setUserAccount(account);
        }
    }

    /**
     * remove user account.
     *
     * @return TEE execute result
     */
    private static native long removeUserAccount();

    /**
     * No arguments are needed; the result is the raw native status, returned unchanged.
     */
    public static long removeUserAccountImpl() {
        synchronized (TA_LOCK) {
            return Wallettss.removeUserAccount();
        }
    }

    /**
     * check user account.
     *
     * @param account account
     * @return TEE execute result
     */
    public static native long checkUserAccount(byte[] account);

    /**
     * The only card or account wrapper that logs. Every other wrapper returns silently.
     */
    public static long checkUserAccountImpl(byte[] account) {
        synchronized (TA_LOCK) {
            // The result is kept in a local so it can be logged before returning. Logging happens
            // while the lock is still held, which adds to the time other callers wait.
            long result = Wallettss.checkUserAccount(account);
            Log.i(TAG, "checkUserAccountImpl result = " + result);
            return result;
        }
    }

    /**
     * update the data of card
     *
     * @param cardType card type
     * @param cardData card data
     * @param cardId   card id digest
     * @return TEE execute result
     */
    private static native long updateCard(int cardType, byte[] cardId, byte[] cardData);

    /**
     * Argument order is cardType, cardId, cardData, even though the doc above lists cardData
     * first. Both are byte arrays, so swapping them still compiles and only the native side would
     * see the mix-up.
     */
    public static long updateCardImpl(int cardType, byte[] cardId, byte[] cardData) {
        synchronized (TA_LOCK) {
            return Wallettss.updateCard(cardType, cardId, cardData);
        }
    }

    /**
     * 支持公交卡的更新接口
     *
     * @param cardType  card type
     * @param cardData  card data
     * @param cardId    card id digest
     * @param snEidHash sn cardid eid hash
     * @return TEE execute result
     */
    private static native long updateCardForTransit(int cardType, byte[] cardId, byte[] cardData,
                                                    byte[] snEidHash);

    /**
     * Same order as updateCardImpl, with snEidHash appended as a fourth argument. Passing it in
     * another slot compiles silently because the three arrays share a type.
     */
    public static long updateCardForTransitImpl(int cardType, byte[] cardId, byte[] cardData,
                                                byte[] snEidHash) {
        synchronized (TA_LOCK) {
            return Wallettss.updateCardForTransit(cardType, cardId, cardData, snEidHash);
        }
    }

    /**
     * 添加卡片
     *
     * @param cardType 卡片类型
     * @param cardData 添加卡所需数据
     * @param cardId   卡ID摘要
     * @return long 调用是否成功
     */
    private static native long addCard(int cardType, byte[] cardId, byte[] cardData);

    /**
     * cardId comes before cardData here as well, matching updateCardImpl. Keep that order when
     * calling both.
     */
    public static long addCardImpl(int cardType, byte[] cardId, byte[] cardData) {
        synchronized (TA_LOCK) {
            return Wallettss.addCard(cardType, cardId, cardData);
        }
    }

    /**
     * 删除卡片
     *
     * @param cardType 卡片类型
     * @param cardId   卡ID摘要
     * @return long 调用是否成功
     */
    private static native long removeCard(int cardType, byte[] cardId);

    /**
     * Takes only the type and id. cardId is forwarded as given, with no null or length check on
     * this side.
     */
    public static long removeCardImpl(int cardType, byte[] cardId) {
        synchronized (TA_LOCK) {
            return Wallettss.removeCard(cardType, cardId);
        }
    }

    /**
     * 获取默认卡
     *
     * @param cardType 卡类型
     * @param outParam 输出默认卡信息
     * @return long 调用是否成功
     */
    private static native long getDefaultCard(int cardType, OutputParam outParam);

    /**
     * outParam must be a holder the caller created, for example with newOutputParam. No null check
     * is made here, so a null holder reaches the native side unchanged.
     */
    public static long getDefaultCardImpl(int cardType, OutputParam outParam) {
        synchronized (TA_LOCK) {
            return Wallettss.getDefaultCard(cardType, outParam);
        }
    }

    /**
     * set default card id information
     *
     * @param cardType 卡片类型
     * @param cardId   卡片摘要
     * @return 调用是否成功
     */
    private static native long setDefaultCard(int cardType, byte[] cardId);

    /**
     * Uses the same cardType and cardId shape as removeDefaultCardImpl, so both calls can be built
     * from the same values.
     */
    public static long setDefaultCardImpl(int cardType, byte[] cardId) {
        synchronized (TA_LOCK) {
            return Wallettss.setDefaultCard(cardType, cardId);
        }
    }

    /**
     * remove default card id information
     *
     * @param cardType card type
     * @param cardId   card id
     * @return TEE execute result
     */
    private static native long removeDefaultCard(int cardType, byte[] cardId);

    /**
     * The card id is forwarded without validation; an empty array goes through just like a full
     * one.
     */
    public static long removeDefaultCardImpl(int cardType, byte[] cardId) {
        synchronized (TA_LOCK) {
            return Wallettss.removeDefaultCard(cardType, cardId);
        }
    }

    /**
     * power state notify to wallet ta.
     *
     * @param pwrState 屏幕状态
     * @param pwrData  附加数据
     * @param outParam 输出结果
     * @return TEE execute result
     * */
    private static native long notifyPowerState(int pwrState, byte[] pwrData, OutputParam outParam);

    /**
     * pwrState and pwrData go in, and outParam comes along for output. The holder is passed by
     * reference, so whatever the native side writes into it is visible to the caller after this
     * returns.
     */
    public static long notifyPowerStateImpl(int pwrState, byte[] pwrData, OutputParam outParam) {
        synchronized (TA_LOCK) {
            return Wallettss.notifyPowerState(pwrState, pwrData, outParam);
        }
    }

    /**
     * set the security card information
     *
     * @param value 卡片信息
     * @return TEE execute result
     */
    private static native long setHuaweiCardInfo(byte[] value);

    /**
     * Forwards one opaque byte array. Its layout is not checked anywhere in this class.
     */
    public static long setHuaweiCardInfoImpl(byte[] value) {
        synchronized (TA_LOCK) {
            return Wallettss.setHuaweiCardInfo(value);
        }
    }

    /**
     * get card information.
     *
     * @param outParam 输出卡片信息
     * @return TEE execute result
     */
    private static native long getHuaweiCardInfo(OutputParam outParam);

    /**
     * The only argument is a holder; the caller reads the wanted fields from it after a call it
     * considers successful.
     */
    public static long getHuaweiCardInfoImpl(OutputParam outParam) {
        synchronized (TA_LOCK) {
            return Wallettss.getHuaweiCardInfo(outParam);
        }
    }

    /**
     * get card num.
     *
     * @param outParam 输出卡片数量
     * @return TEE execute result
     */
    private static native long getCardNum(OutputParam outParam);

    /**
     * A caller would read the count from the holder's fields, but which field is set is decided on
     * the native side, not here.
     */
    public static long getCardNumImpl(OutputParam outParam) {
        synchronized (TA_LOCK) {
            return Wallettss.getCardNum(outParam);
        }
    }

    /**
     * 按索引获取卡片
     *
     * @param cardIndex  索引
     * @param index      传出参数，序号
     * @param cardType   传出参数，卡片类型
     * @param outParam2  传出参数，卡片内容
     * @return TEE execute result
     */
    private static native long getCardByIndex(int cardIndex, OutputParam index, OutputParam cardType, OutputParam[] outParam2);

    /**
     * Takes two single holders plus an array of holders. The array and its elements are forwarded
     * as the caller built them, so any sizing or filling of the array must happen before this
     * call. cardIndex is not range-checked, so a value such as -1 is forwarded as is.
     */
    public static long getCardByIndexImpl(int cardIndex, OutputParam index, OutputParam cardType, OutputParam[] outParam2) {
        synchronized (TA_LOCK) {
            return Wallettss.getCardByIndex(cardIndex, index, cardType, outParam2);
        }
    }

    /**
     * get the ta version
     *
     * @param outParam 输出TA版本
     * */
    private static native long getTaVersion(OutputParam outParam);

    /**
     * The version is reported only through the holder; the long result is the call status.
     */
    public static long getTaVersionImpl(OutputParam outParam) {
        synchronized (TA_LOCK) {
            return Wallettss.getTaVersion(outParam);
        }
    }

    /**
     * TA升级
     *
     * @param type 类型
     * */
    private static native long upgradeTa(int type);

    /**
     * type is forwarded unchecked. The lock keeps other wrapped calls from running while this call
     * is in progress.
     */
    public static long upgradeTaImpl(int type) {
        synchronized (TA_LOCK) {
            return Wallettss.upgradeTa(type);
        }
    }

    /**
     * 保存备份密钥
     *
     * @param backup 备份密钥数据
     * @param sn2CardId sn cardid eid
     * @return TEE execute result
     * */
    private static native long savePassBackupKey(int type, byte[] backup, byte[] sn2CardId);

    /**
     * type, backup and sn2CardId are forwarded in this order. The two byte arrays can be swapped
     * without a compile error.
     */
    public static long savePassBackupKeyImpl(int type, byte[] backup, byte[] sn2CardId) {
        synchronized (TA_LOCK) {
            return Wallettss.savePassBackupKey(type, backup, sn2CardId);
        }
    }

    /**
     * 安全卡更新同步
     *
     * @param cardInfo 安全卡信息
     */
    private static native long syncSmartCardList(byte[] cardInfo);

    /**
     * Forwards one array of card information and returns the native status.
     */
    public static long syncSmartCardListImpl(byte[] cardInfo) {
        synchronized (TA_LOCK) {
            return Wallettss.syncSmartCardList(cardInfo);
        }
    }

    /**
     * 获取快捷卡
     *
     * @param cardType  卡类型
     * @param outParam  输出快捷卡信息
     */
    private static native long getExpressCard(int cardType, OutputParam outParam);

    /**
     * Same shape as getDefaultCardImpl: an int selector plus one output holder.
     */
    public static long getExpressCardImpl(int cardType, OutputParam outParam) {
        synchronized (TA_LOCK) {
            return Wallettss.getExpressCard(cardType, outParam);
        }
    }

    /**
     * change the active status of the card
     * @param cardId card id digest
     * @return TEE execute result
     */
    private static native long setCardActiveStatus(int cardActiveStatus, byte[] cardId);

    /**
     * The status int comes before the card id, the reverse of most card calls here, where the id
     * follows an int type.
     */
    public static long setCardActiveStatusImpl(int cardActiveStatus, byte[] cardId) {
        synchronized (TA_LOCK) {
            return Wallettss.setCardActiveStatus(cardActiveStatus, cardId);
        }
    }

    /**
     * 申请启用或停用卡片
     */
    private static native long applyEnableAndDisableCard(int type, int operation, int flag, byte[] cardId, byte[] data,
                                                         byte[] signData, byte[] extraData, OutputParam outParam, OutputParam errorCount);

    /**
     * Nine positional arguments: three ints, then four byte arrays, then two holders. The arrays
     * and the holders each share a type, so keep their order exactly as declared.
     */
    public static long applyEnableAndDisableCardImpl(int type, int operation, int flag, byte[] cardId, byte[] data,
                                                     byte[] signData, byte[] extraData, OutputParam outParam, OutputParam errorCount) {
        synchronized (TA_LOCK) {
            return Wallettss.applyEnableAndDisableCard(type, operation, flag, cardId, data, signData, extraData, outParam, errorCount);
        }
    }

    /**
     * 判断快捷卡功能是否启用
     * @param outParam 输出结果
     * @return TEE execute result
     */
    private static native long getExpressCardEnable(OutputParam outParam);

    /**
     * The answer is read from the holder afterwards; the wrapper itself adds nothing.
     */
    public static long getExpressCardEnableImpl(OutputParam outParam) {
        synchronized (TA_LOCK) {
            return Wallettss.getExpressCardEnable(outParam);
        }
    }

    /**
     * 清除TA保存的EID数据
     * */
    private static native long clearEIDData();

    /**
     * Takes no input and returns only the status.
     */
    public static long clearEIDDataImpl() {
        synchronized (TA_LOCK) {
            return Wallettss.clearEIDData();
        }
    }

    /**
     * 初始化快捷卡
     *
     * @param cardType  card type
     * @return TEE execute result
     */
    private static native long initExpressCard(int cardType);

    /**
     * cardType alone is forwarded, with no range check.
     */
    public static long initExpressCardImpl(int cardType) {
        synchronized (TA_LOCK) {
            return Wallettss.initExpressCard(cardType);
        }
    }

    /**
     * 生成EID非对称密钥
     */
    private static native long generateEIDAsyncKey(OutputParam outParam, OutputParam eid);

    /**
     * Two separate holders are needed because two distinct results are expected back. Passing one
     * object for both would leave both results in the same fields.
     */
    public static long generateEIDAsyncKeyImpl(OutputParam outParam, OutputParam eid) {
        synchronized (TA_LOCK) {
            return Wallettss.generateEIDAsyncKey(outParam, eid);
        }
    }

    /**
     * 获取公交卡随机数
     * @param cardType 卡类型
     * @param encData 输出随机数
     */
    private static native long getRandomForTransit(int cardType, OutputParam encData);

    /**
     * The output holder is named encData; it is passed by reference like every other holder.
     */
    public static long getRandomForTransitImpl(int cardType, OutputParam encData) {
        synchronized (TA_LOCK) {
            return Wallettss.getRandomForTransit(cardType, encData);
        }
    }

    /**
     * 删除随机数
     */
    private static native long delRandom();

    /**
     * No arguments and no output holder, only a status.
     */
    public static long delRandomImpl() {
        synchronized (TA_LOCK) {
            return Wallettss.delRandom();
        }
    }

    /**
     * auth by identify info
     *
     * @param bizType      business type
     * @param idType       identify type
     * @param cardId       card id
     * @param identifyData identification information
     * @param authInfo     auth info
     * @return TEE execute result
     */
    private static native long authByIdentify(int bizType, int idType, int flag, byte[] cardId, byte[] identifyData, byte[] authInfo, int credentialType, OutputParam errorCount);

    /**
     * flag and credentialType are not in the doc above, but they are required in their positions:
     * flag third and credentialType seventh, both ints between arrays. errorCount is an output
     * holder.
     */
    public static long authByIdentifyImpl(int bizType, int idType, int flag, byte[] cardId, byte[] identifyData, byte[] authInfo, int credentialType, OutputParam errorCount) {
        synchronized (TA_LOCK) {
            return Wallettss.authByIdentify(bizType, idType, flag, cardId, identifyData, authInfo, credentialType, errorCount);
        }
    }

    /**
     * verify swipe card
     *
     * @param bizType           business type
     * @param idType            identify type
     * @param cardId            card id
     * @param toSignData        待校验数据
     * @param outParam          输出结果
     * @return TEE execute result
     */
    private static native long verifySwipeCard(int bizType, int idType, byte[] cardId, byte[] toSignData, OutputParam outParam);

    /**
     * bizType and idType lead, as in verifyBankcardActiveStateImpl, followed by cardId, the data
     * to check, and one output holder.
     */
    public static long verifySwipeCardImpl(int bizType, int idType, byte[] cardId, byte[] toSignData, OutputParam outParam) {
        synchronized (TA_LOCK) {
            return Wallettss.verifySwipeCard(bizType, idType, cardId, toSignData, outParam);
        }
    }

    /**
     * activate card by biometrics or password
     *
     * @return TEE execute result
     */
    private static native long activateCardByBiometricsPwd(int type, int paramType, byte[] subDevice, byte[] idData, byte[] signData, int cardType, OutputParam modelData, OutputParam errorCount);

    /**
     * Mixes input arrays, a cardType int and two holders. subDevice, idData and signData are all
     * byte arrays, so their order must follow the declaration.
     */
    public static long activateCardByBiometricsPwdImpl(int type, int paramType, byte[] subDevice, byte[] idData, byte[] signData, int cardType, OutputParam modelData, OutputParam errorCount) {
        synchronized (TA_LOCK) {
            return Wallettss.activateCardByBiometricsPwd(type, paramType, subDevice, idData, signData, cardType, modelData, errorCount);
        }
    }

    /**
     * set biometrics data information
     *
     * @param bioId 生物id
     * @param bioTemplate 生物模型
     * @param signData 签名数据
     * @return TEE execute result
     */
    private static native long setBiometricsId(int bioId, int errorCount, int[] bioTemplate, byte[] signData, byte[] data);

    /**
     * errorCount here is an int input, not an output holder as in the auth calls. bioTemplate is
     * an int array forwarded unchanged.
     */
    public static long setBiometricsIdImpl(int bioId, int errorCount, int[] bioTemplate, byte[] signData, byte[] data) {
        synchronized (TA_LOCK) {
            return Wallettss.setBiometricsId(bioId, errorCount, bioTemplate, signData, data);
        }
    }

    /**
     * get biometrics key ID information
     *
     * @param bizType      business type
     * @param outParam     输出生物特征ID
     * @return TEE execute result
     */
    private static native long getBiometricsIds(int bizType, OutputParam outParam);

    /**
     * bizType is forwarded unchecked, and the result arrives in the holder.
     */
    public static long getBiometricsIdsImpl(int bizType, OutputParam outParam) {
        synchronized (TA_LOCK) {
            return Wallettss.getBiometricsIds(bizType, outParam);
        }
    }

    /**
     * delete biometrics key ID information
     *
     * @param modelId 生物模型id
     * @return TEE execute result
     */
    private static native long delBiometricsId(int modelId);

    /**
     * modelId is an int key; values are passed straight through.
     */
    public static long delBiometricsIdImpl(int modelId) {
        synchronized (TA_LOCK) {
            return Wallettss.delBiometricsId(modelId);
        }
    }

    /**
     * 关闭POS交易
     * */
    private static native long disablePosTrade(byte[] uuid, int type);

    /**
     * The native method is called without the class qualifier. In a static context this is the
     * same call.
     */
    public static long disablePosTradeImpl(byte[] uuid, int type) {
        synchronized (TA_LOCK) {
            return disablePosTrade(uuid, type);
        }
    }

    /**
     * 设置快捷卡
     */
    private static native long setExpressCard(int subDevice, byte[] sn, int cardType, int signData);

    /**
     * signData is an int here, unlike the byte-array signData used elsewhere.
     */
    public static long setExpressCardImpl(int subDevice, byte[] sn, int cardType, int signData) {
        synchronized (TA_LOCK) {
            return setExpressCard(subDevice, sn, cardType, signData);
        }
    }

    /**
     * 校验银行卡激活状态
     */
    private static native long verifyBankcardActiveState(int bizType, int idType, byte[] cardId, byte[] toSignData, int switchStatus, int reserved, OutputParam credential);

    /**
     * switchStatus and reserved are ints inserted between toSignData and the credential holder.
     */
    public static long verifyBankcardActiveStateImpl(int bizType, int idType, byte[] cardId, byte[] toSignData, int switchStatus, int reserved, OutputParam credential) {
        synchronized (TA_LOCK) {
            return verifyBankcardActiveState(bizType, idType, cardId, toSignData, switchStatus, reserved, credential);
        }
    }

    /**
     * 生成离线付款码种子参数
     */
    private static native long genOffPayCodeSeedParam(byte[] seedInfo, byte[] authInfo, int seedType, int keyType,
                                                      OutputParam seedParam, OutputParam keyParam, OutputParam signParam);

    /**
     * Two input arrays and two ints, then three holders for separate outputs. Each holder should
     * be its own object.
     */
    public static long genOffPayCodeSeedParamImpl(byte[] seedInfo, byte[] authInfo, int seedType, int keyType,
                                                  OutputParam seedParam, OutputParam keyParam, OutputParam signParam) {
        synchronized (TA_LOCK) {
            return genOffPayCodeSeedParam(seedInfo, authInfo, seedType, keyType, seedParam, keyParam, signParam);
        }
    }

    /**
     * 保存离线付款码种子
     */
    private static native long saveOffPayCodeSeed(byte[] seId, byte[] seTipsInfo, int seVerifyData, int extraInfo, long seType, byte[] switchFlag, byte[] serviceflag, byte[] validTime, long cT2CiphertextWithEncKId);

    /**
     * seType and cT2CiphertextWithEncKId are long, while seVerifyData and extraInfo are int.
     * Passing an int where a long is declared widens silently, for example 5 becomes 5L.
     */
    public static long saveOffPayCodeSeedImpl(byte[] seId, byte[] seTipsInfo, int seVerifyData, int extraInfo, long seType, byte[] switchFlag, byte[] serviceflag, byte[] validTime, long cT2CiphertextWithEncKId) {
        synchronized (TA_LOCK) {
            return saveOffPayCodeSeed(seId, seTipsInfo, seVerifyData, extraInfo, seType, switchFlag, serviceflag, validTime, cT2CiphertextWithEncKId);
        }
    }

    /**
     * 校验离线付款码种子是否有效
     */
    private static native long checkOffPayCodeSeedValid(byte[] seID, byte[] sSEType, int resultBytes, OutputParam outParam);

    /**
     * resultBytes is an int input; the result is delivered through outParam.
     */
    public static long checkOffPayCodeSeedValidImpl(byte[] seID, byte[] sSEType, int resultBytes, OutputParam outParam) {
        synchronized (TA_LOCK) {
            return checkOffPayCodeSeedValid(seID, sSEType, resultBytes, outParam);
        }
    }

    /**
     * 清除离线付款码种子
     */
    private static native long clearOffPayCodeSeed(byte[] seedInfo, byte[] authInfo);

    /**
     * seedInfo and authInfo are both byte arrays; keep them in this order.
     */
    public static long clearOffPayCodeSeedImpl(byte[] seedInfo, byte[] authInfo) {
        synchronized (TA_LOCK) {
            return clearOffPayCodeSeed(seedInfo, authInfo);
        }
    }

    /**
     * 设置重要信息
     * */
    private static native long setImportantInfo(byte[] dest);

    /**
     * The wrapper parameter is named source while the native one is named dest. It is the same
     * array, forwarded unchanged.
     */
    public static long setImportantInfoImpl(byte[] source) {
        synchronized (TA_LOCK) {
            return Wallettss.setImportantInfo(source);
        }
    }

    /**
     * 获取付款码种子的系统时间
     */
    private static native long getPayCodeSeedSystime(byte[] oDataList, byte[] dest, int source, OutputParam outParam);

    /**
     * Two arrays and an int go in, and outParam carries the answer back.
     */
    public static long getPayCodeSeedSystimeImpl(byte[] oDataList, byte[] dest, int source, OutputParam outParam) {
        synchronized (TA_LOCK) {
            return getPayCodeSeedSystime(oDataList, dest, source, outParam);
        }
    }

    /**
     * 获取重要信息
     * */
    private static native long getImportantInfo(OutputParam outParam);

    /**
     * Counterpart in shape to setImportantInfoImpl: one holder out, nothing in.
     */
    public static long getImportantInfoImpl(OutputParam outParam) {
        synchronized (TA_LOCK) {
            return Wallettss.getImportantInfo(outParam);
        }
    }

    /**
     * 获取随机数
     * */
    private static native long getRandom(OutputParam outParam);

    /**
     * Output only; each call gets whatever the native side puts in the holder.
     */
    public static long getRandomImpl(OutputParam outParam) {
        synchronized (TA_LOCK) {
            return Wallettss.getRandom(outParam);
        }
    }

    /**
     * 获取金融离线付款码
     */
    private static native long getFinanceOffPayCode(byte[] cmd, byte[] srcData, byte[] authInfo, int tradeSign, int dataLen, long keyData, OutputParam easy, OutputParam serviceFlag, OutputParam seId, OutputParam payload, OutputParam errorCount);

    /**
     * Eleven positional arguments: three arrays, two ints, one long keyData, then five holders.
     * Reusing one holder for two slots would mix their results.
     */
    public static long getFinanceOffPayCodeImpl(byte[] cmd, byte[] srcData, byte[] authInfo, int tradeSign, int dataLen, long keyData, OutputParam easy, OutputParam serviceFlag, OutputParam seId, OutputParam payload, OutputParam errorCount) {
        synchronized (TA_LOCK) {
            return getFinanceOffPayCode(cmd, srcData, authInfo, tradeSign, dataLen, keyData, easy, serviceFlag, seId, payload, errorCount);
        }
    }

    /**
     * 设置离线付款码鉴权信息
     */
    private static native long setOffPayCodeAuthInfo(byte[] authInfo, int authType, int flag, byte[] signData, byte[] extraData);

    /**
     * authType and flag are ints placed between authInfo and signData.
     */
    public static long setOffPayCodeAuthInfoImpl(byte[] authInfo, int authType, int flag, byte[] signData, byte[] extraData) {
        synchronized (TA_LOCK) {
            return setOffPayCodeAuthInfo(authInfo, authType, flag, signData, extraData);
        }
    }

    /**
     * 校验离线付款码鉴权信息
     */
    private static native long verifyOffPayCodeAuthInfo(byte[] authInfo, int keySize, byte[] sePayload, byte[] seId, OutputParam valid);

    /**
     * valid is the output holder. keySize is an int forwarded without a range check.
     */
    public static long verifyOffPayCodeAuthInfoImpl(byte[] authInfo, int keySize, byte[] sePayload, byte[] seId, OutputParam valid) {
        synchronized (TA_LOCK) {
            return verifyOffPayCodeAuthInfo(authInfo, keySize, sePayload, seId, valid);
        }
    }

    /**
     * 获取MAC
     * */
    private static native long getPassMAC(byte[] source, byte[] dest, OutputParam mac);

    /**
     * source and dest are both inputs, and the result comes back through the mac holder.
     */
    public static long getPassMACImpl(byte[] source, byte[] dest, OutputParam mac) {
        synchronized (TA_LOCK) {
            return getPassMAC(source, dest, mac);
        }
    }

    /**
     * 解密传输内容
     * */
    private static native long decPassTransContent(byte[] encdata, OutputParam result);

    /**
     * encdata goes in, and result is the holder for the output.
     */
    public static long decPassTransContentImpl(byte[] encdata, OutputParam result) {
        synchronized (TA_LOCK) {
            return decPassTransContent(encdata, result);
        }
    }

    /**
     * 清除分散因子
     * */
    private static native long clearPassDisperFactor();

    /**
     * No input and no holder; only the status comes back.
     */
    public static long clearPassDisperFactorImpl() {
        synchronized (TA_LOCK) {
            return clearPassDisperFactor();
        }
    }

    /**
     * 导出EID数据
     * */
    private static native long exportEIDData(OutputParam result);

    /**
     * Result goes into the holder and the status into the long.
     */
    public static long exportEIDDataImpl(OutputParam result) {
        synchronized (TA_LOCK) {
            return exportEIDData(result);
        }
    }

    /**
     * 保存EID数据
     * */
    private static native long saveEIDData(byte[] data, byte[] key);

    /**
     * data precedes key; swapping the two arrays compiles silently.
     */
    public static long saveEIDDataImpl(byte[] data, byte[] key) {
        synchronized (TA_LOCK) {
            return saveEIDData(data, key);
        }
    }

    /**
     * 生成公钥
     * */
    private static native long genPassPublicKey(int taUpgradeType, OutputParam pubMod, OutputParam pubExp, OutputParam seq);

    /**
     * Three holders receive separate outputs, so each should be a distinct object.
     */
    public static long genPassPublicKeyImpl(int taUpgradeType, OutputParam pubMod, OutputParam pubExp, OutputParam seq) {
        synchronized (TA_LOCK) {
            return genPassPublicKey(taUpgradeType, pubMod, pubExp, seq);
        }
    }

    /**
     * 给安全存储写数据
     * */
    private static native long setTrustedStorageInfo(byte[] data);

    /**
     * The public parameter is named source and the native one data; the same array is forwarded.
     */
    public static long setTrustedStorageInfoImpl(byte[] source) {
        synchronized (TA_LOCK) {
            return setTrustedStorageInfo(source);
        }
    }

    /**
     * 安全存储查询
     * */
    private static native long getTrustedStorageInfo(OutputParam dest);

    /**
     * The holder is named dest; it is filled in place, not returned.
     */
    public static long getTrustedStorageInfoImpl(OutputParam dest) {
        synchronized (TA_LOCK) {
            return getTrustedStorageInfo(dest);
        }
    }

    /**
     * 解密
     */
    private static native long decryptPass(byte[] isNeedSign, byte[] ekpApduResp, byte[] loadKpApduCommand, int size, int mac, OutputParam isPass);

    /**
     * Three arrays, two ints and a holder. The ints size and mac sit between the arrays and
     * isPass.
     */
    public static long decryptPassImpl(byte[] isNeedSign, byte[] ekpApduResp, byte[] loadKpApduCommand, int size, int mac, OutputParam isPass) {
        synchronized (TA_LOCK) {
            return decryptPass(isNeedSign, ekpApduResp, loadKpApduCommand, size, mac, isPass);
        }
    }

    /**
     * 加密
     */
    private static native long encryptPass(byte[] loadKpApduCommand, byte[] isNeedSign, byte[] ePubKey, int eCertSize, int mac, OutputParam uukSignWithSeid);

    /**
     * Same argument layout as decryptPassImpl, with its first two arrays in reverse order. Take
     * care when moving code between the two calls.
     */
    public static long encryptPassImpl(byte[] loadKpApduCommand, byte[] isNeedSign, byte[] ePubKey, int eCertSize, int mac, OutputParam uukSignWithSeid) {
        synchronized (TA_LOCK) {
            return encryptPass(loadKpApduCommand, isNeedSign, ePubKey, eCertSize, mac, uukSignWithSeid);
        }
    }

    /**
     * Private native method reached only through clearFileInfoImpl, and so always under the lock.
     */
    private static native long clearFileInfo(byte[] fileName);

    /**
     * The file name is a byte array; any text encoding is chosen by the caller before this call.
     */
    public static long clearFileInfoImpl(byte[] fileName) {
        synchronized (TA_LOCK) {
            return clearFileInfo(fileName);
        }
    }

    /**
     * 初始化认证
     * */
    private static native long initCertification(byte[] secSr);

    /**
     * secSr is forwarded as is, and the status is returned.
     */
    public static long initCertificationImpl(byte[] secSr) {
        synchronized (TA_LOCK) {
            return initCertification(secSr);
        }
    }

    /**
     * 查询认证信息
     * */
    private static native long queryCertification(OutputParam certData, OutputParam certInfo, OutputParam certSize);

    /**
     * Three holders come back filled, one each for certData, certInfo and certSize.
     */
    public static long queryCertificationImpl(OutputParam certData, OutputParam certInfo, OutputParam certSize) {
        synchronized (TA_LOCK) {
            return queryCertification(certData, certInfo, certSize);
        }
    }

    /**
     * Private native method reached only through writeFileInfoImpl.
     */
    private static native long writeFileInfo(byte[] fileName, byte[] data);

    /**
     * fileName comes before data, the same order as readFileInfoImpl, where the holder takes the
     * place of data.
     */
    public static long writeFileInfoImpl(byte[] fileName, byte[] data) {
        synchronized (TA_LOCK) {
            return writeFileInfo(fileName, data);
        }
    }

    private static native long readFileInfo(byte[] fileName, OutputParam data);

    /**
     * Uses the same fileName bytes as writeFileInfoImpl and returns the content through the
     * holder.
     */
    public static long readFileInfoImpl(byte[] fileName, OutputParam data) {
        synchronized (TA_LOCK) {
            return readFileInfo(fileName, data);
        }
    }

    private static native long getSignature(byte[] data, OutputParam sig);

    /**
     * data goes in and sig is the holder for the output, under the same lock as every other
     * wrapper.
     */
    public static long getSignatureImpl(byte[] data, OutputParam sig) {
        synchronized (TA_LOCK) {
            return getSignature(data, sig);
        }
    }
}
