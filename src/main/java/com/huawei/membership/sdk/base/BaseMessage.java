/*
 * Wraps a SafeBundle as the payload of an app message and leaves subclasses to declare its module,
 * type, parameter name, tag and argument check. Conversion between message types uses reflection:
 * the target class is built through its public (SafeBundle) constructor, so any subclass that must
 * be reachable through toMessage or from needs that constructor. The AndCheckArgs variants add the
 * target's checkArgs as a gate and return null when either the construction or the check fails.
 */
package com.huawei.membership.sdk.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.util.LogsUtil;

import java.lang.reflect.InvocationTargetException;

/**
 * app 消息抽象类
 * 有两种作用
 * 端端消息载体
 * 消息到独立端的参数载体
 */
public abstract class BaseMessage {
    private static final String TAG = "BaseMessage";
    private SafeBundle data;

    public BaseMessage() {
        this(new SafeBundle());
    }

    public BaseMessage(SafeBundle data) {
        if (data == null) {
            data = new SafeBundle();
        }
        this.data = data;
    }

    /**
     * 获得模块名字
     * Web模块用Web Medal模块用Medal
     */
    @NonNull
    public abstract String getModule();

    /**
     * 获得消息类型
     * 独立端通过数据标签快速识别消息
     */
    public abstract int getType();

    /**
     * 消息参数名字
     * 如果消息参数名字不为空，则该消息为参数类型消息，否则该消息为应用之间的流通消息
     */
    @Nullable
    public abstract String getParamName();

    /**
     * 可以根据这个标签快速定位消息的具体描述
     * 可以用于定义消息子类型
     */
    @Nullable
    public abstract String getTag();

    /**
     * 数据结果判定
     * 需要子类实现
     */
    public abstract boolean checkArgs();

    /**
     * 获得数据
     * 没有就空对象
     */
    @NonNull
    public SafeBundle getData() {
        return data;
    }

    // 消息转换
    @Nullable
    public <T extends BaseMessage> T toMessage(@NonNull Class<T> subClass) {
        // 本身就是
        if (this.getClass().getName().equals(subClass.getName())) {
            // Only an exact class-name match returns this object itself; any other target,
            // including a concrete superclass, is rebuilt through reflection.
            return (T) this;
        }
        T t = null;
        // 包含非法参数会失败
        // 如果需要定制类型在重载一下就行
        try {
            // The bundle is passed as is, not copied; with the shown subclasses, whose
            // constructors call super(data), both messages then hold the same bundle object.
            t = subClass.getConstructor(SafeBundle.class)
                    .newInstance(getData());
        } catch (IllegalAccessException | InvocationTargetException | InstantiationException | NoSuchMethodException e) {
            // Failures are only logged, and the method returns null, e.g. when the target lacks a
            // public (SafeBundle) constructor or that constructor throws.
            LogsUtil.e(TAG, "toMessage failed:" + e.getMessage());
        }
        return t;
    }

    @Nullable
    public <T extends BaseMessage> T toMessageAndCheckArgs(@NonNull Class<T> subClass) {
        T t = toMessage(subClass);
        // The check runs on the converted message, so the target class's rules apply, not this
        // object's.
        if (t != null && t.checkArgs()) {
            return t;
        }
        return null;
    }

    // 通过反射用数据构建指定类型的消息，失败返回null
    @Nullable
    public static <T extends BaseMessage> T from(@NonNull Class<T> subClass, SafeBundle data) {
        T t = null;
        // 包含非法参数会失败
        // 如果需要定制类型在重载一下就行
        try {
            // data may be null here; for subclasses that call super(data), BaseMessage replaces it
            // with an empty bundle.
            t = subClass.getConstructor(SafeBundle.class)
                    .newInstance(data);
        } catch (IllegalAccessException | InvocationTargetException | InstantiationException | NoSuchMethodException e) {
            LogsUtil.e(TAG, "from failed:" + e.getMessage());
        }
        return t;
    }

    @Nullable
    public static <T extends BaseMessage> T fromAndCheckArgs(@NonNull Class<T> subClass, SafeBundle data) {
        T t = from(subClass, data);
        if (t != null && t.checkArgs()) {
            return t;
        }
        return null;
    }
}
