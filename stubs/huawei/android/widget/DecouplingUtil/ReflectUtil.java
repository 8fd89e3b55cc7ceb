// Stand-in for the system widgets' DecouplingUtil.ReflectUtil: reads a field by reflection.
package huawei.android.widget.DecouplingUtil;

import java.lang.reflect.Field;

public final class ReflectUtil {
    private ReflectUtil() {
    }

    /** The value of field name, declared in type, of obj (null for a static field); null if unreadable. */
    public static Object getObject(Object obj, String name, Class<?> type) {
        if (name == null || type == null) {
            return null;
        }
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(obj);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
