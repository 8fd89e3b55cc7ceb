package com.huawei.wallet.bankcard.token2onecard.constant;

/**
 * Token2.0 BI常量类
 */
public class Token2ReportBiConstant {

    /**
     * token2.0绑卡 BI上报常量
     */
    public interface Token2BindCard {

        /**
         * 页面id
         */
        String PAGE_ID = "token2_bindcard_005";

        /**
         * 用户设置按钮
         */
        String STEP_001 = "token2_bindcard_005001";

        /**
         * 用户绑卡
         */
        String STEP_002 = "token2_bindcard_005002";

        /**
         * 用户点击绑卡按钮
         */
        String STEP_003 = "token2_bindcard_005003";

        /**
         * 卡服务异常
         */
        String STEP_004 = "token2_bindcard_005004";

        /**
         * 卡服务成功
         */
        String STEP_005 = "token2_bindcard_005005";

        /**
         * 卡服务失败
         */
        String STEP_006 = "token2_bindcard_005006";

        /**
         * 绑卡挑战码申请结果
         */
        String STEP_007 = "token2_bindcard_005007";

        /**
         * 短信验证码
         */
        String STEP_008 = "token2_bindcard_005008";

        /**
         * 展示门禁卡协议
         */
        String STEP_009 = "token2_bindcard_005009";

        /**
         * 完成绑卡结果
         */
        String STEP_010 = "token2_bindcard_005010";

        /**
         * 获取绑卡类型
         */
        String STEP_011 = "token2_bindcard_005011";

        /**
         * 启动发卡申请流程
         */
        String STEP_012 = "token2_bindcard_005012";

        /**
         * 非token2.0卡取消透传
         */
        String STEP_013 = "token2_bindcard_005013";

        /**
         * 服务器侧绑定门禁错误
         */
        String STEP_014 = "token2_bindcard_005014";

        /**
         * 服务端代理儿童校园卡移除
         */
        String STEP_015 = "token2_bindcard_005015";

        /**
         * 动态绑卡海外版参数
         */
        String STEP_016 = "token2_bindcard_005016";

        /**
         * 绑定token2.0结果汇总
         */
        String STEP_017 = "token2_bindcard_005017";
    }

    /**
     * Token1.0 BI常量类
     */
    public interface Token1BindCard {
        /**
         * 页面id
         */
        String PAGE_ID = "token1_bindcard_005";

        /**
         * 发卡挑战码申请结果
         */
        String STEP_001 = "token1_bindcard_005001";

        /**
         * 安全通道异常
         */
        String STEP_002 = "token1_bindcard_005002";

        /**
         * 完成邀请码验证
         */
        String STEP_003 = "token1_bindcard_005003";

        /**
         * 查询门禁TA
         */
        String STEP_004 = "token1_bindcard_005004";

        /**
         * 查询门禁TA结果
         */
        String STEP_005 = "token1_bindcard_005005";
    }

    /**
     * 实名信息查询BI
     */
    public interface RealName {
        /**
         * 页面id
         */
        String PAGE_ID = "token2_real_name_003";

        /**
         * 查询实名信息结果
         */
        String STEP_001 = "token2_real_name_003001";

        /**
         * 查询实名信息-图片解析重试次数
         */
        String STEP_002 = "token2_real_name_003002";

        /**
         * 查询实名信息-图片OCR结果
         */
        String STEP_003 = "token2_real_name_003003";

        /**
         * 触发查询实名逻辑
         */
        String STEP_004 = "token2_real_name_003004";

        /**
         * 查询实名失败：系统错误
         */
        String STEP_005 = "token2_real_name_003005";
    }

    /**
     * 人脸验证BI
     */
    public interface FaceLive {
        /**
         * 页面id
         */
        String PAGE_ID = "token2_face_live_001";

        /**
         * 用户已完成实名校验
         */
        String STEP_001 = "token2_face_live_001001";

        /**
         * 未完成实名且第三方卡无实名
         */
        String STEP_002 = "token2_face_live_001002";

        /**
         * 用户不同意人脸比对协议
         */
        String STEP_003 = "token2_face_live_001003";

        /**
         * 拉起人脸比对sdk错误
         */
        String STEP_004 = "token2_face_live_001004";

        /**
         * 人脸比对结果
         */
        String STEP_005 = "token2_face_live_001005";

        /**
         * 人脸比对sdk内部错误
         */
        String STEP_006 = "token2_face_live_001006";

        /**
         * 人脸比对超过重试次数
         */
        String STEP_007 = "token2_face_live_001007";

        /**
         * 用户终止人脸比对
         */
        String STEP_008 = "token2_face_live_001008";

        /**
         * 人脸比对api调用成功
         */
        String STEP_009 = "token2_face_live_001009";

        /**
         * 第三方卡人脸比对失败
         */
        String STEP_010 = "token2_face_live_001010";
    }
}
