/*
 * Holds the UWB constants, grouped into nested interfaces whose fields Java makes implicitly
 * public, static and final. RangeTemplate caps ranging time at MAX_RANGE_DURATION_MS (3 * 60 *
 * 1000 = 180000) and falls back to the app URSK when opening returns Open.RETRY_OPEN_CODE.
 * FastRange and Range fill their PersistableBundles under PersistableBundleKey names with
 * RangeParam and StsConfig values. The StsConfig codes 0xe0 (224) and 0xe1 (225) are int because
 * they exceed the byte range of -128 to 127. The byte constants, such as DEFAULT_BLOCK_COUNT 80
 * and DEFAULT_RANGING_INTERVAL 0x78 (120), fit in a byte.
 */
package com.huawei.wallet.passcommon.business.uwb.constant;

/**
 * uwb常量类
 */
public interface UwbConstant {
    /**
     * The L suffix makes this a long constant; MAX_RANGE_DURATION_MS likewise uses 1000L so its
     * product is computed in long arithmetic.
     */
    long DEFAULT_SESSION_GAP = 35L;

    /**
     * 默认地址长度
     */
    int DEFAULT_ADDRESS_LENGTH = 4;

    /**
     * 3分钟测距时长
     */
    long MAX_RANGE_DURATION_MS = 3 * 60 * 1000L;

    /**
     * session状态
     */
    interface SessionState {
        /**
         * 空闲
         */
        int STATE_IDLE = 0;

        /**
         * 打开
         */
        int STATE_OPENED = 1;

        /**
         * 开始
         */
        int STATE_STARTED = 2;

        /**
         * 暂停
         */
        int STATE_PAUSED = 3;
    }

    /**
     * 操作码
     */
    interface SessionOperateCode {

        /**
         * 未发起
         */
        int OPERATE_CODE_INIT = 0;

        /**
         * 打开
         */
        int OPERATE_CODE_OPEN = 1;

        /**
         * 关闭
         */
        int OPERATE_CODE_CLOSE = 2;

        /**
         * 控制
         */
        int OPERATE_CODE_CONTROL = 3;

        /**
         * types of open ranging
         */
        interface Open {
            /**
             * int open, but has open, retry open code: 0x8E
             */
            int RETRY_OPEN_CODE = 0x8E;
        }
    }

    /**
     * 测距控制类型
     */
    interface SessionControlType {

        /**
         * 开始
         */
        byte CONTROL_START = 1;

        /**
         * 暂停
         */
        byte CONTROL_PAUSE = 2;

        /**
         * 停止
         */
        byte CONTROL_STOP = 3;
    }

    /**
     * uwb状态
     */
    interface UwbStatus {
        /**
         * UWB 操作成功
         */
        String STATUS_OK = "01";

        /**
         * UWB 操作失败
         */
        String STATUS_FAILED = "02";
    }

    /**
     * 测距配置参数
     */
    interface RangeParam {
        /**
         * 测距类型1
         */
        byte RANGE_TYPE_ONE = 0x01;

        /**
         * 测距类型2
         */
        byte RANGE_TYPE_TWO = 0x02;

        /**
         * 默认跳频模式
         */
        int DEFAULT_HOPPING_MODE = 0;

        /**
         * 默认block count 80
         */
        byte DEFAULT_BLOCK_COUNT = 80;

        /**
         * 默认不使用多节点测距
         */
        boolean USE_MULTI_NODE = false;

        /**
         * 默认通道
         */
        int DEFAULT_CHANNEL_NUMBER = 1;

        /**
         * 默认主控
         */
        int DEFAULT_DEVICE_ROLE = 1;

        /**
         * 默认协议版本ieee
         */
        String PROTOCOL_IEEE = "ieee";

        /**
         * 默认协议版本fira
         */
        String PROTOCOL_FIRA = "fira";

        /**
         * 默认测距间隔
         */
        byte DEFAULT_RANGING_INTERVAL = 0x78;

        /**
         * sts 配置
         */
        interface StsConfig {
            /**
             * appUrsk
             */
            int STS_CONFIG_APP_URSK = 0xe0;

            /**
             * seUrsk
             */
            int STS_CONFIG_SE_URSK = 0xe1;
        }
    }

    /**
     * uwb Ability参数
     */
    interface Ability {
        /**
         * 快速测距能力
         */
        String ABILITY_FAST_RANGE = "0201";

        /**
         * 测距能力
         */
        String ABILITY_RANGE = "0202";
    }

    /**
     * bundle参数key值
     */
    interface PersistableBundleKey {
        /**
         * vendorId
         */
        String VENDOR_ID = "vendor_id";

        /**
         * static sts iv
         */
        String STATIC_STS_IV = "static_sts_iv";

        /**
         * 错误码
         */
        String STATUS_CODE = "status_code";

        /**
         * 会话ID key
         */
        String SESSION_ID = "session_id";

        /**
         * 会话类型 key
         */
        String SESSION_TYPE = "session_type";

        /**
         * 设备类型 key
         */
        String DEVICE_TYPE = "device_type";

        /**
         * 设备身份 key
         */
        String DEVICE_ROLE = "device_role";

        /**
         * 时域分配类型
         */
        String RANGING_ROUND_USAGE = "ranging_round_usage";

        /**
         * 多节点测距：多节点时域多选方案
         */
        String MULTI_NODE_MODE = "multi_node_mode";

        /**
         * 本设备地址
         */
        String DEVICE_ADDRESS = "device_address";

        /**
         * 对端地址LIST
         */
        String DEST_ADDRESS_LIST = "dest_address_list";

        /**
         * StartTime
         */
        String INITIATION_TIME_MS = "initiation_time_ms";

        /**
         * slot 长度
         */
        String SLOT_DURATION_RSTU = "slot_duration_rstu";

        /**
         * 通道
         */
        String CHANNELS = "channels";

        /**
         * 时隙数量
         */
        String SLOTS_PER_RANGING_ROUND = "slots_per_ranging_round";

        /**
         * 测距间隔(毫秒)
         */
        String RANGING_INTERVAL_MS = "ranging_interval_ms";

        /**
         * block stride count
         */
        String BLOCK_STRIDE_LENGTH = "block_stride_length";

        /**
         * Hopping 模式
         */
        String HOPPING_MODE = "hopping_mode";

        /**
         * 最大测距轮重试次数
         */
        String MAX_RANGING_ROUND_RETRIES = "max_ranging_round_retries";

        /**
         * 优先级
         */
        String SESSION_PRIORITY = "session_priority";

        /**
         * Mac地址模式: 带地址，不带地址
         */
        String MAC_ADDRESS_MODE = "mac_address_mode";

        /**
         * 通道号
         */
        String CHANNEL_NUMBER = "channel_number";

        /**
         * bundle版本
         */
        String BUNDLE_VERSION = "bundle_version";

        /**
         * 协议名: IEEE/FIRA
         */
        String PROTOCOL_NAME = "protocol_name";

        /**
         * 协议版本
         */
        String PROTOCOL_VERSION = "protocol_version";

        /**
         * session key
         */
        String SESSION_KEY = "session_key";

        /**
         * KeyIvMac
         */
        String KEY_IV_MAC = "key_iv_mac";

        /**
         * sts 配置
         */
        String STS_CONFIG = "sts_config";

        /**
         * 是否包含结果消息
         */
        String HAS_RESULT_REPORT_MESSAGE = "has_result_report_message";

        /**
         * 数据通知配置 key
         */
        String RANGE_DATA_NTF_CONFIG = "range_data_ntf_config";
    }
}
