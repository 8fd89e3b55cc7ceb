/*
 * Carries a result's follow-up details between Android components as a Parcelable: a display
 * message, the next operation type, the next operation, the raw result code and an extra operation
 * string. The Parcel constructor reads the five strings in the same order writeToParcel writes
 * them, and CREATOR gives that constructor to the platform when unparcelling. The public string
 * constants are fixed labels only, because the setters accept any string and nothing here checks a
 * field against them.
 */
package com.huawei.petalpay.checkout.request.base;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultExtend implements Parcelable {
    /**
     * The Parcelable contract needs this static CREATOR. The platform calls it to rebuild single
     * instances and to size arrays of them.
     */
    public static final Creator<ResultExtend> CREATOR = new Creator<ResultExtend>() {
        @Override
        public ResultExtend createFromParcel(Parcel in) {
            return new ResultExtend(in);
        }

        @Override
        public ResultExtend[] newArray(int size) {
            return new ResultExtend[size];
        }
    };

    /**
     * Constants prefixed OPER_TYPE_ and OPERATION_ are plain values with no link to a field in
     * this class.
     */
    public static final String OPER_TYPE_BACK = "Back";

    public static final String OPER_TYPE_FAILED = "Failed"; // 支付失败

    public static final String OPER_TYPE_OTHEROPER = "OtherOper"; // 其他操作

    public static final String OPERATION_VERIFY_PWD = "VerifyPwd"; // 验证密码操作

    public static final String OPERATION_CHANGE_PAY_TYPE = "ChangePayType"; // 变更支付方式

    public static final String OPERATION_RE_FRESH_PAY_TYPE = "ReFreshPayType"; // 刷新支付方式

    public static final String OPERATION_UPLOAD_ID_IMAGE_TYPE = "UploadIDImage"; // 上传证件图片操作

    public static final String OPERATION_BIND_CARD = "BindCard"; // 绑卡

    public static final String OPERATION_RESUBMIT_TYPE = "ReSubmit"; // 重新提交

    public static final String OPERATION_TRANSACTION_RESTRICT_TYPE = "TransRestrict"; // 交易限制

    public static final String OPERATION_VERIFY_TOKEN = "VerifyToken"; // 验证Token

    public static final String OPERATION_VERIFY_SMS_CODE = "GetSmsCode"; // 获取SMS验证码操作

    private String displayMsg;

    private String nextOperType;

    private String nextOperation;

    private String oriResultCode;

    private String nextOperationExtend;

    public ResultExtend() {
    }

    /**
     * The read order must match writeToParcel field for field. Every field is a String, so
     * swapping two lines would silently swap their values instead of failing, and a null written
     * by writeString comes back as null.
     */
    public ResultExtend(Parcel in) {
        displayMsg = in.readString();
        nextOperType = in.readString();
        nextOperation = in.readString();
        oriResultCode = in.readString();
        nextOperationExtend = in.readString();
    }

    /**
     * Returns 0 because the parcelled content is only strings and holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getDisplayMsg() {
        return displayMsg;
    }

    public String getNextOperType() {
        return nextOperType;
    }

    public String getNextOperation() {
        return nextOperation;
    }

    public String getNextOperationExtend() {
        return nextOperationExtend;
    }

    public String getOriResultCode() {
        return oriResultCode;
    }

    public void setDisplayMsg(String displayMsg) {
        this.displayMsg = displayMsg;
    }

    public void setNextOperType(String nextOperType) {
        this.nextOperType = nextOperType;
    }

    public void setNextOperation(String nextOperation) {
        this.nextOperation = nextOperation;
    }

    public void setNextOperationExtend(String nextOperationExtend) {
        this.nextOperationExtend = nextOperationExtend;
    }

    public void setOriResultCode(String oriResultCode) {
        this.oriResultCode = oriResultCode;
    }

    /**
     * Prints all five fields, including the raw result code, and a field that was never set shows
     * as null.
     */
    @Override
    public String toString() {
        return "ResultExtend{" +
                "displayMsg='" + displayMsg + '\'' +
                ", nextOperType='" + nextOperType + '\'' +
                ", nextOperation='" + nextOperation + '\'' +
                ", oriResultCode='" + oriResultCode + '\'' +
                ", nextOperationExtend='" + nextOperationExtend + '\'' +
                '}';
    }

    /**
     * Writes in the order the Parcel constructor reads. Any new field must go at the same position
     * in both, or every field after it is misread. The flags argument is not used.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayMsg);
        dest.writeString(nextOperType);
        dest.writeString(nextOperation);
        dest.writeString(oriResultCode);
        dest.writeString(nextOperationExtend);
    }
}
