// Stand-in for the top-level androidx.databinding.DataBinderMapperImpl that the data-binding
// compiler generates for the application module: it joins the app module's mapper, which names
// the other modules' mappers in its collectDependencies. The app's mapper is looked up by name so
// that stubs/ compiles without the app's sources.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.huawei.wallet.DataBinderMapperImpl");
    }
}
