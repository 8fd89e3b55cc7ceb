package com.huawei.petalpay.usercommon.ui.passwords.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 *查询客户密码是否存在
 *
 */
@KeepNotProguard
public class PasswordExistenceResp extends BaseResponse {
    /**
     * 查询密码情况响应数据
     */
    private CustExtFlag custExtFlag;

    /**
     * @return 查询密码情况响应数据 {@link #custExtFlag}
     */
    public CustExtFlag getCustExtFlag() {
        // Null if the nested object was never set, so callers must check before reading either
        // flag.
        return custExtFlag;
    }

    /**
     * @param custExtFlag 查询密码情况响应数据
     */
    public void setCustExtFlag(CustExtFlag custExtFlag) {
        this.custExtFlag = custExtFlag;
    }

    /**
     * 查询密码情况
     */
    public static class CustExtFlag {
        /**
         * 当前登录用户交易密码是否已设置
         */
        private boolean transPwdFlag;

        /**
         * 当前登录用户登录密码是否已设置
         */
        private boolean loginPwdFlag;

        /**
         * 获取此对象属性 {@link #transPwdFlag}
         * @return 当前登录用户交易密码是否已设置
         */
        public boolean isTransPwdFlag() {
            // Both flags are primitive booleans that default to false. An unset flag reads the
            // same as an explicit false, so only true is an affirmative answer.
            return transPwdFlag;
        }

        /**
         * 获取此对象属性 {@link #loginPwdFlag}
         * @return 当前登录用户登录密码是否已设置
         */
        public boolean isLoginPwdFlag() {
            return loginPwdFlag;
        }

        /**
         * 赋值此对象属性 {@link #transPwdFlag}
         * @param transPwdFlag 当前登录用户交易密码是否已设置
         */
        public void setTransPwdFlag(boolean transPwdFlag) {
            this.transPwdFlag = transPwdFlag;
        }

        /**
         * 赋值此对象属性 {@link #loginPwdFlag}
         * @param loginPwdFlag 当前登录用户登录密码是否已设置
         */
        public void setLoginPwdFlag(boolean loginPwdFlag) {
            this.loginPwdFlag = loginPwdFlag;
        }
    }
}
