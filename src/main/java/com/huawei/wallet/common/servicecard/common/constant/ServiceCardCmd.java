package com.huawei.wallet.common.servicecard.common.constant;

/**
 * 智能卡相关常量
 */
public class ServiceCardCmd {

    /**
     * 智能卡文件保存的后缀
     */
    public static final String SERVICE_CARD_SUFFIX = ".servicecard";

    /**
     * 智能卡unzip接口请求成功
     */
    public static final int SUCCESS_CODE = 0;

    /**
     * 智能卡解压目录错误码
     */
    public static final int UNZIP_ERROR_CODE_DIR = 91002;

    /**
     * 智能卡解压文件错误码
     */
    public static final int UNZIP_ERROR_CODE_FILE = 91012;

    /**
     * 智能卡解压条目错误码
     */
    public static final int UNZIP_ERROR_CODE_ENTRY = 91003;

    /**
     * 智能卡解压文件失败
     */
    public static final String WALLET_ERROR_CODE_UNZIP_FILE = "Wallet_071005";

    /**
     * 智能卡解压文件失败code
     */
    public static final int ERROR_CODE_UNZIP_FILE = 3005;

    /**
     * 智能卡解压文件失败打点
     */
    public static final String UNZIP_FILE_FAILED_MSG = "Unzip zip file failed";

    /**
     * 智能卡文件rename
     */
    public static final String WALLET_ERROR_CODE_RENAME = "Wallet_071009";

    /**
     * 智能卡文件重命名失败code
     */
    public static final int ERROR_CODE_RENAME = 3009;

    /**
     * 智能卡文件重命名失败打点
     */
    public static final String HWPASS_RENAME_FAILED_MSG = "Hwpass rename failed";

    /**
     * 解压运行时异常
     **/
    public static final String WALLET_ERROR_CODE_RUNTIME = "Wallet_071010";

    /**
     * 解压运行时异常code
     */
    public static final int ERROR_CODE_RUNTIME = 3010;

    /**
     * 解压运行时异常打点
     */
    public static final String UNZIP_RUNTIME_FAILED_MSG = "Unzip runtime exception";

    /**
     * 解压异常
     **/
    public static final String WALLET_ERROR_CODE_EXCEPTION = "Wallet_071011";

    /**
     * 解压异常code
     */
    public static final int ERROR_CODE_EXCEPTION = 3011;

    /**
     * 解压异常打点
     **/
    public static final String UNZIP_EXCEPTION_MSG = "Unzip exception";

}
