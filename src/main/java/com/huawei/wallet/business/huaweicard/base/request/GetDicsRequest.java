/*
 * Request with a category, parent id, depth and optional age on top of the base request fields.
 * The constructors just forward to HuaweiCardBaseRequest.
 */
package com.huawei.wallet.business.huaweicard.base.request;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetDicsRequest extends HuaweiCardBaseRequest {
    /**
     * Boxed so that "never set" can be told apart from any real age; getAge maps that null case to
     * -1.
     */
    private Integer age;
    private String category;
    /**
     * Unlike age, depth is a primitive, so it reads 0 when never set.
     */
    private int depth;
    private String parentId;

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getParentId() {
        return this.parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getDepth() {
        return this.depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    /**
     * Returns -1 when setAge was never called, otherwise the stored value; for example, setAge(30)
     * makes this return 30. A stored -1 cannot be told apart from unset.
     */
    public int getAge() {
        Integer num = this.age;
        if (num == null) {
            return -1;
        }
        return num.intValue();
    }

    public void setAge(int age) {
        this.age = Integer.valueOf(age);
    }

    public GetDicsRequest(String bankId) {
        super(bankId);
    }

    public GetDicsRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public GetDicsRequest(String str, int i, String extra, String bankId, String cardFlag) {
        super(str, i, extra, bankId, cardFlag);
    }
}
