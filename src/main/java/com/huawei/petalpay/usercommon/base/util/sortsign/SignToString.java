/*
 * Writes a field as name=value and a map entry as key=value, recursing into the value through
 * toString. Fields marked @Signature(false) or holding null write nothing and return false, so
 * processFields adds no '&' for them.
 */
package com.huawei.petalpay.usercommon.base.util.sortsign;

public class SignToString extends BaseToString {

    public SignToString(final char separator) {
        super(separator);
    }

    @Override
    public boolean processField(final StringBuilder buf, final Object instance, final FieldWrapper fieldWrapper) {
        // 字段被标记为不参与签名时跳过
        if (!fieldWrapper.isSignature()) {
            return false;
        }

        // 签名 字段名=字段值
        final String name = fieldWrapper.getFieldName();
        final Object value = fieldWrapper.getFieldValue(instance);
        if (value != null) {
            buf.append(name).append("=");
            toString(value, buf);
            return true;
        }

        return false;
    }

    @Override
    public void processMapEntry(final StringBuilder buf, final Object key, final Object value) {
        buf.append(key).append('=');
        toString(value, buf);
    }
}
