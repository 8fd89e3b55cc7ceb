// Stand-in for androidx.databinding.MergedDataBinderMapper (data-binding runtime): asks each added
// mapper, and the mappers they name in collectDependencies, in turn, the mapper of the caller's own
// module first: where two modules bind one layout name, each caller gets the binding class that its
// own module generated.
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MergedDataBinderMapper extends DataBinderMapper {
    private final Set<Class<? extends DataBinderMapper>> mapperClasses = new HashSet<>();

    private final List<DataBinderMapper> mappers = new ArrayList<>();

    public void addMapper(DataBinderMapper mapper) {
        if (mapperClasses.add(mapper.getClass())) {
            mappers.add(mapper);
            for (DataBinderMapper dependency : mapper.collectDependencies()) {
                addMapper(dependency);
            }
        }
    }

    /** Adds the mapper of the given class if that class is in the program. */
    protected void addMapper(String mapperClassName) {
        try {
            addMapper((DataBinderMapper) Class.forName(mapperClassName).getDeclaredConstructor().newInstance());
        } catch (ClassNotFoundException e) {
            // that module is not part of this program
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + mapperClassName, e);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        for (DataBinderMapper mapper : callerMappers()) {
            ViewDataBinding binding = mapper.getDataBinder(component, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        for (DataBinderMapper mapper : callerMappers()) {
            ViewDataBinding binding = mapper.getDataBinder(component, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : callerMappers()) {
            int layoutId = mapper.getLayoutId(tag);
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mappers) {
            String name = mapper.convertBrIdToString(id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    /** The mappers, first the one whose module (package) holds the class that asked for a binding. */
    private List<DataBinderMapper> callerMappers() {
        String caller = "";
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (!frame.getClassName().startsWith("androidx.databinding.")) {
                caller = frame.getClassName();
                break;
            }
        }
        DataBinderMapper own = null;
        int ownLength = 0;
        for (DataBinderMapper mapper : mappers) {
            String name = mapper.getClass().getName();
            String module = name.substring(0, name.lastIndexOf('.') + 1);
            if (caller.startsWith(module) && module.length() > ownLength) {
                own = mapper;
                ownLength = module.length();
            }
        }
        if (own == null) {
            return mappers;
        }
        List<DataBinderMapper> ordered = new ArrayList<>(mappers);
        ordered.remove(own);
        ordered.add(0, own);
        return ordered;
    }
}
