package com.huawei.petalpay.userapi.api.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bindcard.BindCardController;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.pwd.VerifyPwdController;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 暴露的方法
 */
public interface IUserServiceApi {
    /**
     * grs，便于RKMS获取Domains
     *
     * @param serviceName serviceName
     * @param isQuery     isQuery
     * @return Map
     */
    Map<String, String> getGrsUrls(String serviceName, boolean isQuery);

    /**
     * 系统安全检测信息
     *
     * @param zh 参数
     * @return 内容
     */
    String sysSafetyDetectInfo(String zh);

    /**
     * 校验密码
     *
     * @param activity        参数1
     * @param verifyPwdParams 参数
     * @param callBack        结果回调
     */
    void verifyPassword(@NonNull Activity activity, Intent verifyPwdParams,
                        @NonNull VerifyPwdController callBack);

    /**
     * 生成短信接收器
     *
     * @param activity    参数1
     * @param smsListener 参数2
     * @return 内容
     */
    SmsReceiver genSmsReceiver(@NonNull Activity activity,
                               SmsReceiver.SmsListener smsListener);

    /**
     * 开始绑卡
     *
     * @param activity       参数1
     * @param bindCardParams 参数
     * @param callBack       结果回调
     */
    void startBindCard(@NonNull Activity activity,
                       @NonNull BindCardParam bindCardParams, @NonNull BindCardController callBack);

    /**
     * 跳转设置密码
     *
     * @param activity       参数1
     * @param bindPswParams  参数
     * @param requestCode    请求码
     */
    void jumpNewBindSetPassword(@NonNull Activity activity,
                         Bundle bindPswParams, int requestCode);


    /**
     * 跳转上传身份证
     *
     * @param activity           参数1
     * @param requestCode    参数requestCode
     */
    void jumpToUploadIdCard(@NonNull Activity activity,
                          Intent bindIdCardInfoParams, int requestCode);



    /**
     * 跳转添加卡页面
     *
     * @param activity activity    activity
     * @param requestCode  参数requestCode
     */
    void jumpAddCardActivity(@NonNull Activity activity, @NonNull Intent addCardParams, int requestCode);

    /**
     * addLiveCheckHMSBind
     *
     * @param activity       activity activity
     * @param liveFaceParams 业务参数
     * @param resultCallBack resultCallBack
     */
    void jumpStartFaceLive(@NonNull Activity activity,
                           @NonNull Bundle liveFaceParams, ResultCallBack resultCallBack);

    /**
     * 获取卡列表
     *
     * @param context           参数1
     * @param params            业务参数
     * @param bankCardsCallBack 结果回调
     */
    void getCardList(Context context, String serviceName,
                     Bundle params, ResultCallBack bankCardsCallBack);

    /**
     * 查询卡bin信息
     *
     * @param context          上下文
     * @param queryCardBinInfo 获取参数
     * @param callback         返回结果
     */
    void queryCardBinInfo(Context context, Bundle queryCardBinInfo,
                          ResultCallBack callback);

    /**
     * 银行卡解绑
     *
     * @param context        上下文
     * @param params         参数
     * @param resultCallBack 返回结果
     */
    void unBindBankCard(Context context, Bundle params,
                        ResultCallBack resultCallBack);


    /**
     * 上报VOC数据
     *
     * @param context            上下文
     * @param eventId            事件Id
     * @param errorCodeVOC       错误码
     * @param errorDescriptVOC： 描述
     * @param funcIdVoc:         功能id-
     * @param valueVOC:          内容
     * @param blIscs             表示
     * @param linkedHashMap      内容
     */
    void reportDataVOC(Context context, String eventId, String errorCodeVOC,
                       String errorDescriptVOC, String funcIdVoc,
                       String valueVOC, boolean blIscs, LinkedHashMap<String, String> linkedHashMap);

    /**
     * 上报BI数据
     *
     * @param context                  上下文
     * @param eventId                  事件Id
     * @param deviceStatus             参数
     * @param dataCollectionSDKVersion 参数
     * @param linkedHashMap            内容
     */
    void reportDataBI(Context context, String eventId, String deviceStatus,
                      String dataCollectionSDKVersion, LinkedHashMap<String, String> linkedHashMap);

    /**
     * Has no doc comment of its own, but its parameters match getCardList, including the callback
     * name bankCardsCallBack. The outcome arrives through ResultCallBack.onResult with a
     * ResultCodeKey code: RESULT_SUCCESS, RESULT_FAILED, RESULT_CANCEL or RESULT_NO_SUPPORT. Per
     * ResultCallBack, any other code means a calling error. A failure bundle must carry
     * ErrBundleKey.ERROR_CODE, while ERROR_MSG is optional. The bundle is delivered
     * asynchronously, so read its values inside the callback rather than keeping the bundle for
     * later.
     */
    void getHuaweiPayStatus(Context context, String serviceName,
                            Bundle params, ResultCallBack bankCardsCallBack);

    /**
     * 启动华为支付
     *
     * @param activity       内容参数
     * @param serviceName    内容
     * @param requestCode 内容
     */
    void startHuaweiPay(Activity activity, String serviceName,
                        int requestCode);

    /**
     * 查询用户状态信息
     *
     * @param context        内容
     * @param params         内容
     * @param resultCallback         内容
     */
    void queryUserStatusInfo(Context context, Bundle params,
                             ResultCallBack resultCallback);

    /**
     * 查询银联支持的银行列表
     *
     * @param context        内容
     * @param params         内容
     * @param resultCallback         内容
     */
    void queryUnionSupportBankList(Context context, Bundle params,
                                   ResultCallBack resultCallback);

    /**
     * 绑定银联卡
     *
     * @param context        内容
     * @param serviceName    内容
     * @param bankCardParams 内容
     * @param resultCallback         内容
     */
    void bindUnionPayCard(Context context, String serviceName,
                          Bundle bankCardParams, ResultCallBack resultCallback);

    /**
     * 银联授权
     *
     * @param context        方法
     * @param serviceName    方法
     * @param bankCardParams 方法
     * @param resultCallback 方法
     */
    void authAssignUnionPay(Context context, String serviceName,
                            Bundle bankCardParams, ResultCallBack resultCallback);

    /**
     * 绑卡
     *
     * @param context        内容
     * @param serviceName    内容
     * @param bankCardParams 内容
     * @param resultCallback 内容
     */
    void bindCard(Context context, String serviceName,
                  Bundle bankCardParams, ResultCallBack resultCallback);

    /**
     * 密码设置
     *
     * @param context        内容
     * @param serviceName    内容
     * @param params         内容
     * @param resultCallback 内容
     */
    void passWordSetting(Context context, String serviceName,
                         Bundle params, ResultCallBack resultCallback);

    /**
     * 打印日志
     *
     * @param context    内容
     * @param loggerInfo 内容
     */
    void petalPayLog(Context context, int level, String tag,
                           String loggerInfo);


    /**
     * 同步petalPayment短卡列表
     *
     * @param context  内容
     * @param params         内容
     * @param callback 内容
     */
    void getPaymentList(Context context, String serviceName,
                        Bundle params, ResultCallBack callback);

    /**
     * 调用支付环境检测CFCA
     *
     * @param context        内容
     * @param bankCardParams 内容
     * @param resultCallback 内容
     */
    void startCheckCFCA(Context context, Bundle bankCardParams,
                        ResultCallBack resultCallback);

    /**
     * 检查petalPay与pay关键数据
     *
     * @param activity 入参activity
     * @param params   保留
     * @param callBack   内容
     */
    void checkPaymentAccountStatus(@NonNull Activity activity, Bundle params,
                                   ResultCallBack callBack);


    /* ------------------------------petalPay对外公用接口-------------------------------------*/

    /**
     * 获取unionHuaweiAccount信息，具备2个核心功能<br />
     * 1.校验是否在huawei侧登入 2.提供AT信息
     *
     * @param context        上下文
     * @param param          入参，保留
     * @param resultCallback : 返回参数
     */
    void getHwAccountInfo(@NonNull Context context, Bundle param,
                          @NonNull ResultCallBack resultCallback);


    /**
     * getPetalPayUserInfo 三合一入库，支持unionPayment，huaweiAT,cardInfo 。
     *
     * @param activity             入参activity
     * @param bizType              调用的业务，eg：huawei opay
     * @param petalPayInfoCallBack
     */
    void getPetalPayUserInfo(Activity activity,
                             @NonNull Bundle bizType, PetalPayInfoCallBack petalPayInfoCallBack);


    /**
     * 调用家长授权
     *
     * @param activity activity
     * @param params   保留
     * @param callBack 内容
     */
    void requestParentAuthorize(@NonNull Activity activity, Bundle params,
                                ResultCallBack callBack);


    /**
     * 请求petal。petalPay三合一入
     *
     * @param activity 当前对象
     * @param params   保留字段
     * @param callBack 结果
     */
    void showDialog(@NonNull Activity activity, String url, Bundle params,
                    ResultCallBack callBack);

    /**
     * 登录系统华为账号
     *
     * @param activity activity
     * @param callback 回调
     */
    void loginSystemHwAccount(Context activity, ResultCallBack callback);
}
