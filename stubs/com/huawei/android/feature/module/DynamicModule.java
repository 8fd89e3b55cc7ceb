// Stand-in for the dynamic-feature DynamicModule: makes instances of a module's classes. On a plain
// device no module is installed, so only classes the app itself carries can be made.
package com.huawei.android.feature.module;

import java.util.List;

public class DynamicModule {
    private final String moduleName;

    public DynamicModule(String moduleName) {
        this.moduleName = moduleName;
    }

    public DynamicModuleInfo getDynamicModuleInfo() {
        return new DynamicModuleInfo(moduleName);
    }

    /** A new instance of className built with params, or null when the class cannot be made. */
    @SuppressWarnings("unchecked")
    public <T> T getClassInstance(String className, List<DynamicParams> params) {
        int count = params == null ? 0 : params.size();
        Class<?>[] types = new Class<?>[count];
        Object[] values = new Object[count];
        for (int i = 0; i < count; i++) {
            types[i] = params.get(i).type;
            values[i] = params.get(i).value;
        }
        try {
            return (T) Class.forName(className).getConstructor(types).newInstance(values);
        } catch (ReflectiveOperationException | LinkageError | ClassCastException e) {
            return null;
        }
    }
}
