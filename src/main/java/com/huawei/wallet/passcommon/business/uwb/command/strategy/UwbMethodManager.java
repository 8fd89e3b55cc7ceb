/*
 * Maps command id strings to the reflected UwbCommand methods that handle them. registerCommands
 * walks UwbCommand's declared methods. For each method carrying @Command, it stores a
 * UwbMethodModule under the annotation's id, pairing that Method with one shared UwbCommand
 * instance. UwbStrategyManager's constructor runs the registration. Its execute later looks up the
 * first four characters of the incoming data through getMethodModule.
 */
package com.huawei.wallet.passcommon.business.uwb.command.strategy;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.uwb.command.UwbCommand;
import com.huawei.wallet.passcommon.business.uwb.command.annotation.Command;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 *  功能描述:
 *  指令方法管理器
 */
public final class UwbMethodManager {
    public static final String logTag = UwbMethodManager.class.getSimpleName();

    /**
     * 双重检测锁会对instance进行加锁, 需要使用volatile修饰instance
     */
    public static volatile UwbMethodManager instance;

    public static final byte[] lock = new byte[0];

    /**
     * Filled only by registerCommands. A second method with the same id overwrites the first, and
     * which one wins follows getDeclaredMethods order, which Java leaves unspecified.
     */
    public final Map<String, UwbMethodModule> methodModules = new HashMap<>();

    /**
     * Get instance of UwbMethodManager
     *
     * @return UwbMethodManager
     */
    public static UwbMethodManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UwbMethodManager();
                }
            }
        }
        return instance;
    }

    /**
     * Get method module by command id
     *
     * @param commandId command id
     * @return UwbMethodModule
     */
    public UwbMethodModule getMethodModule(String commandId) {
        // An id that was never registered gives null, and execute turns that into a command id
        // plus failCode reply.
        if (methodModules.containsKey(commandId)) {
            return methodModules.get(commandId);
        }
        return null;
    }

    /**
     * Register commands
     */
    public void registerCommands() {
        UwbCommand uwbCommand = new UwbCommand();
        for (Method method : UwbCommand.class.getDeclaredMethods()) {
            if (method.isAnnotationPresent(Command.class)) {
                final Command command = method.getAnnotation(Command.class);
                if (command != null) {
                    LogC.info(logTag, "init, register method: " + method.getName() + ", commandId: "
                            + command.id());
                    methodModules.put(command.id(), new UwbMethodModule(uwbCommand, method));
                }
            }
        }
    }

}
