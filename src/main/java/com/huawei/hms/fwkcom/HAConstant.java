/*
 * Holds the codes shared by the silent-install flow: int check statuses in the 200s, int skip and
 * trigger codes from 301 to 352 with bounds that separate trigger codes from confirm codes,
 * trigger sources and origins, and switch and install-type values. It also holds string install
 * and validation result codes, some paired with Chinese messages. The HSF module messages form a
 * list that is read by a code's offset from INSTALL_FAIL_MODULE_BASE. Apart from that list, a
 * mutable ArrayList built when the class loads, every member is a final primitive or String.
 */
package com.huawei.hms.fwkcom;

import java.util.ArrayList;
import java.util.Arrays;

/***********************************
 * 静默安装检查、触发与安装结果相关的常量定义
 *
 */
public class HAConstant
{

  //****************************************************************************//
  //  安装前置检查返回的状态定义                                                           //
  //****************************************************************************//

  /** 检查成功 */
  public static final int CHECK_SUCCESS = 200;

  /** 没有需要检查的kit*/
  public static final int NO_CHECK_PKG = 202;

  /** 云端无更新版本*/
  public static final int NO_NEW_VERSION = 203;

  /** 检查过程中存在异常 */
  public static final int CHECK_EXCEPTION = 206;

  /**网络异常*/
  public static final int CHECK_NETWORK_EXCEPTION = 210;

  //****************************************************************************//
  //  定义不执行安装流程的Code                                                    //
  //****************************************************************************//
  /**手机电量低于阈值*/
  public static final int CODE_LOW_BATTERY = 301;

  /**等待wifi*/
  public static final int CODE_WAIT_FOR_WIFI = 302;

  /**处于免打扰时段*/
  public static final int CODE_NOT_SILENCE_TIME = 305;

  /**NeverTriggerTask执行异常*/
  public static final int CODE_NEVER_TRIGGER_TASK = 306;

  /**屏幕点亮*/
  public static final int CODE_SCREEN_ON = 307;

  /**需要等待*/
  public static final int CODE_NEED_WAIT = 308;

  /**不需要安装检查*/
  public static final int CODE_NO_NEED_CHECK = 309;

  /**没有升级*/
  public static final int CODE_NO_UPDATES = 310;

  /**今天已经触发过，不再触发*/
  public static final int CODE_TRIGGERED_TODAY = 311;

  /**KPMS未就绪*/
  public static final int CODE_KPMS_NOT_READY = 312;

  /**静默触发异常*/
  public static final int CODE_TRIGGER_EXCEPTION = 313;

  /**触发任务仍在运行*/
  public static final int CODE_TASK_STILL_RUNNING = 314;

  /**现在没有网络*/
  public static final int CODE_NO_NET = 315;

  /**
   * Value 316 lies between CODE_TRIGGER_MIN (301) and CODE_TRIGGER_MAX (359), so it falls in the
   * trigger range those bounds define and not in the confirm range that starts at 360.
   */
  public static final int CODE_TRIGGER_TASK_EXCEPTION = 316;

  /**
   * 317 also sits inside the 301–359 trigger range and differs from CODE_SCREEN_ON (307), so the
   * two screen-related outcomes can be told apart by value.
   */
  public static final int CODE_CANCEL_FOR_SCREEN_ON = 317;

  /**CPU占用超过阈值*/
  public static final int CODE_MORE_THAN_CPU_THRESHOLD = 318;

  /**处于排除时段内*/
  public static final int CODE_MORE_EXCLUDE_PERIOD = 319;

  /**省电模式*/
  public static final int CODE_BATTERY_SAVE_MODE = 320;

  /**电池休眠*/
  public static final int CODE_BATTERY_SLEEP_MODE = 321;

  /** 正在校验kit */
  public static final int CODE_IS_VALIDATING_KIT = 322;

  /** 触发任务创建成功*/
  public static final int CODE_CREATE_JOB_SUCCESS = 323;


  /**强制触发*/
  public static final int CODE_FORCE_TRIGGER = 350;

  /**wifi开启时触发*/
  public static final int CODE_TRIGGER_WITH_WIFI_ON = 351;

  /**wifi关闭时触发*/
  public static final int CODE_TRIGGER_WITH_WIFI_OFF = 352;

  /**执行触发任务的最小值*/
  public static final int CODE_TRIGGER_MIN = CODE_LOW_BATTERY;

  /**执行触发任务的最大值*/
  public static final int CODE_TRIGGER_MAX = 359;

  /**确认继续触发的最小值*/
  public static final int CODE_CONFIRM_MIN = 360;

  /** 确认继续触发的最大值 */
  public static final int CODE_CONFIRM_MAX = 420;

  //****************************************************************************//
  //  触发来源定义                                                                //
  //****************************************************************************//
  /** UI触发立即静默触发*/
  public static final int SRC_ACTIVE = 1;
  /**
   * Source 0 is the lowest source value and SRC_MAX equals SRC_FEATURE_INSTALL (9), so the sources
   * cover 0 to 9; a new source above 9 leaves SRC_MAX below it unless SRC_MAX is raised too.
   */
  public static final int SRC_PRE_INSTALL = 0;
  /** 静默触发 */
  public static final int SRC_SILENCE = 2;
  /** 升级状态检查 */
  public static final int SRC_UPGRADE_STATUS = 3;
  /** 安全审核*/
  public static final int SRC_AUDIT_ERROR = 4;
  /** Deployer错误*/
  public static final int SRC_DEPLOYER_ERROR = 5;
  /** kmds下载*/
  public static final int SRC_KMDS_DOWNLOAD = 6;
  /** 无效kit检查*/
  public static final int SRC_KMDS_INVALID_KIT = 7;
  /** 数据收集模块触发*/
  public static final int SRC_DATA_COLLECTOR = 8;
  /** 安装时触发 */
  public static final int SRC_FEATURE_INSTALL = 9;
  /**最大值*/
  public static final int SRC_MAX = 9;

  /**检查发起自定时器*/
  public static final int TRIGGER_FROM_ALARM = 1;
  /**检查发起自Job任务*/
  public static final int TRIGGER_FROM_JOB = 2;
  /**网络检查发起自网络变化*/
  public static final int TRIGGER_FROM_NET_CHANGE = 3;
  /**检查发起自屏幕关闭*/
  public static final int TRIGGER_FROM_SCREENOFF = 4;
  /**检查发起自充电检查*/
  public static final int TRIGGER_FROM_POWERCONNECT = 5;
  /**默认触发来源*/
  public static final int TRIGGER_FROM_DEFAULT = 0;

  //****************************************************************************//
  //  开关与安装类型                                                               //
  //****************************************************************************//
  public static final int SWITCH_OFF = 0;
  /**
   * SWITCH_ON also gives INSTALL_TYPE_CP its value, so changing it from 1 changes that install
   * type and could make it equal INSTALL_TYPE_ASSETS (0) or INSTALL_TYPE_SILENCE (2).
   */
  public static final int SWITCH_ON = 1;

  /**
   * The real install types run from 0 to 2, and -1 lies outside that range, so an unknown type
   * never equals any of them.
   */
  public static final int INSTALL_TYPE_UNKNOWN = -1;
  public static final int INSTALL_TYPE_ASSETS = 0;
  public static final int INSTALL_TYPE_CP = SWITCH_ON;
  public static final int INSTALL_TYPE_SILENCE = 2;

  //****************************************************************************//
  //  安装结果状态                                                                //
  //****************************************************************************//
  public static final String INSTALL_SUCCESS = "0";
  /**
   * A _MSG constant shares its prefix with the code it describes, and codes without one, such as
   * DOWNLOAD_FAIL, carry no text here.
   */
  public static final String INSTALL_SUCCESS_MSG = "安装成功";

  /**
   * Result codes are decimal strings, not ints, so "101" matches no int constant such as
   * CHECK_SUCCESS without conversion, and it must be compared with equals.
   */
  public static final String DOWNLOAD_FAIL = "101";

  /**
   * Install failure codes run from "251" to "267" and from "273" to "275", around the validation
   * codes "270" to "272", so a new code needs a value that neither group already uses.
   */
  public static final String INSTALL_FAIL_COMMON = "251";
  public static final String INSTALL_FAIL_MOVEFILE = "252";
  public static final String INSTALL_FAIL_MOVEFILE_MSG = "文件操作失败";

  public static final String INSTALL_FAIL_PARSE = "253";
  /**
   * "253" is a parse failure after installation, while "261" below is a failure to parse the apk
   * before installation.
   */
  public static final String INSTALL_FAIL_PARSE_MSG = "安装后解析失败";

  public static final String INSTALL_FAIL_DB = "254";

  public static final String INSTALL_FAIL_VALIDATE = "255";

  public static final String INSTALL_FAIL_SIGN = "256";
  public static final String INSTALL_FAIL_NOFREESPACE = "257";
  public static final String INSTALL_FAIL_NOFREESPACE_MSG = "磁盘空间不足";

  public static final String INSTALL_FAIL_APK_PATH_NULL = "258";

  public static final String INSTALL_FAIL_KIT_PATH_EMPTY = "259";

  public static final String INSTALL_FAIL_NOT_LOCK_STATE = "260";

  public static final String INSTALL_FAIL_ARCHIVE_INFO_NULL = "261";
  public static final String INSTALL_FAIL_ARCHIVE_INFO_NULL_MSG = "安装前解析apk信息失败";

  public static final String INSTALL_FAIL_PARSE_ARCHIVE_INFO_NULL = "262";

  public static final String INSTALL_FAIL_ARCHIVE_APPLICATION_NULL = "263";

  public static final String INSTALL_FAIL_ARCHIVE_META_NULL = "264";

  public static final String INSTALL_FAIL_NO_INSTALL_KITS = "265";

  public static final String INSTALL_FAIL_INIT_PARAM_ERROR = "266";
  public static final String INSTALL_FAIL_INIT_PARAM_ERROR_MSG = "安装参数异常,路径不存在";

  //数据库更新错误
  public static final String INSTALL_FAIL_UPDATE_DB_ERROR = "267";
  /**
   * The validation stage has its own database failure, "272", so an install-time sync failure
   * ("267") and a validation-time one stay distinct.
   */
  public static final String INSTALL_FAIL_UPDATE_DB_ERROR_MSG = "安装完成后，数据库同步失败";

  /**
   * The only non-numeric result code, so Integer.parseInt would throw NumberFormatException on it.
   */
  public static final String INSTALL_FAIL_UNKNOWN_PACKAGE = "unknown";

  public static final String INSTALL_FAIL_INTERRUPTED_EXCEPTION = "273";

  public static final String INSTALL_FAIL_TIMEOUT = "274";

  public static final String INSTALL_NONEED_ERROR = "275";

  //****************************************************************************//
  //    生效阶段错误码                                                              //
  //****************************************************************************//
  //依赖链不完整
  public static final String VALID_FAIL_CHAIN_ERROR = "270";
  public static final String VALID_FAIL_CHAIN_ERROR_MSG = "生效-依赖链不完整";
  // rename 物理文件操作失败
  public static final String VALID_FAIL_RENAME_ERROR = "271";
  public static final String VALID_FAIL_RENAME_ERROR_MSG = "生效-rename物理文件操作失败";
  // 生效更新DB失败
  public static final String VALID_FAIL_UPDATE_DB_ERROR = "272";
  public static final String VALID_FAIL_UPDATE_DB_ERROR_MSG = "生效-生效更新DB失败";

  //****************************************************************************//
  //  HSF-生效阶段错误码                                                            //
  //****************************************************************************//
  public static final ArrayList<String> INSTALL_FAIL_MODULE_MSG = new ArrayList<String>(
      Arrays.asList("", "生效-HSF安装失败(拷贝失败)", "生效-HSF安装失败(uri列表为空)", "生效-HSF安装失败(apkUri的路径不对)", "生效-HSF安装失败(dst目录创建失败)", "生效-HSF安装失败(src文件打开失败)", "生效-HSF安装失败(SP保存失败)", "生效-HSF安装失败(文件未发现异常)", "生效-HSF安装失败(IO异常)", "生效-HSF安装失败(Apk完整性校验失败)", "生效-HSF安装失败(释放so失败)", "生效-HSF安装失败(hsf被禁用)", "生效-HSF安装失败(超时)"));
  /**
   * A module code minus 200 is an index into INSTALL_FAIL_MODULE_MSG, whose entries 1 to 12 match
   * codes 201 to 212. For example, INSTALL_FAIL_MODULE_TIMEOUT is 200 + 12 = 212, and 212 − 200 =
   * 12 picks the last entry, the timeout message. These ints overlap CHECK_SUCCESS (200) and
   * NO_REMOTE_PKGINFO (201), so a value alone does not show which group it belongs to.
   */
  public static final int INSTALL_FAIL_MODULE_BASE = 200;
  /**
   * 211 − 200 = 11 picks the disabled-HSF message. Inserting a list entry would shift every later
   * message away from its code.
   */
  public static final int INSTALL_FAIL_MODULE_FORBID_HSF = INSTALL_FAIL_MODULE_BASE + 11;
  public static final int INSTALL_FAIL_MODULE_TIMEOUT = INSTALL_FAIL_MODULE_BASE + 12;

  //****************************************************************************//
  // 状态和异常常量定义                                                                   //
  //****************************************************************************//
  // 存储空间最小阀值
  public static final int MINIMUM_SPACE = 500 * 1024 * 1024;

  //存储空间最小百分比阀值
  public static final float MINIMUM_SPACE_RATE = 0.05f;

  // 无远程升级包信息
  public static final int NO_REMOTE_PKGINFO = 201;
}
