/*
 * Carries a fragment's parameters in a single Bundle, serving the same role for fragments as
 * ActivityData does for activities. The sender constructs it with a registry and module name and
 * calls setProtocol. That call encodes the protocol's fields directly into the bundle and puts the
 * binding registry in a nested bundle. The receiver wraps the fragment's bundle and calls
 * getProtocol, which decodes the fields, then injects bindings using the registry that
 * injectObject decodes and stores in bindingRegistry.
 */
package com.huawei.hmf.services.ui.internal;

import android.os.Bundle;

import com.huawei.hmf.annotation.FragmentDefine;
import com.huawei.hmf.services.codec.MessageCodec;
import com.huawei.hmf.services.inject.InjectBindingRegistry;
import com.huawei.hmf.services.inject.ModuleInjection;

/**
 * Wrap an {@link Bundle} that formal parameters required to invoke a fragment.
 */
public class FragmentData {

    public Bundle bundle;

    public InjectBindingRegistry bindingRegistry;

    public FragmentData(final Bundle bundle) {
        this.bundle = bundle;
    }

    public FragmentData(final InjectBindingRegistry bindingRegistry, final String moduleName) {
        this(new Bundle());
        this.bundle.putString(BundleKey.MODULE_NAME, moduleName);
        this.bindingRegistry = bindingRegistry;
    }

    /**
     * Get the name of the service.
     */
    public String getModuleName() {
        // A null bundle yields null rather than an exception.
        return bundle == null ? null : bundle.getString(BundleKey.MODULE_NAME);
    }

    @SuppressWarnings("unchecked")
    public <T> T getProtocol(FragmentDefine annotation) {
        Object protocolObject;
        // As in ActivityData, an interface protocol is decoded into a PojoGenerator and unwrapped
        // through get(), while a class that fails to instantiate makes this return null.
        if (annotation.protocol().isInterface()) {
            protocolObject = new PojoGenerator<T>((Class<T>) annotation.protocol());
        } else {
            try {
                protocolObject = annotation.protocol().newInstance();
            } catch (Exception e) {
                return null;
            }
        }

        MessageCodec messageCodec = new MessageCodec();
        // Decodes from the whole bundle, because setProtocol writes the protocol fields at its top
        // level next to the module name.
        messageCodec.decode(bundle, protocolObject);
        Object target = injectObject(protocolObject);
        if (target instanceof PojoGenerator) {
            return (T) ((PojoGenerator) target).get();
        } else {
            return (T) target;
        }
    }

    public final Object injectObject(Object target) {
        // With a null bundle the codec is handed null in place of an encoded registry.
        Bundle bindingBundle = bundle == null ? null : bundle.getBundle("com.huawei.hmf.services.inject.InjectBindingRegistry");
        bindingRegistry = new MessageCodec().decode(bindingBundle, new InjectBindingRegistry());
        ModuleInjection moduleInjection = new ModuleInjection(bindingRegistry);
        return moduleInjection.inject(target);
    }

    public void setProtocol(Object protocolObj) {
        MessageCodec messageCodec = new MessageCodec();
        if (protocolObj != null) {
            // Fields go into this bundle itself rather than into a nested bundle as in
            // ActivityData, so a field whose key equals a reserved key would overwrite that entry.
            messageCodec.encode(protocolObj, bundle);
        }
        Bundle bindingBundle = messageCodec.encode(bindingRegistry, new Bundle());
        bundle.putBundle("com.huawei.hmf.services.inject.InjectBindingRegistry", bindingBundle);
    }

    public Bundle getBundle() {
        return bundle;
    }
}
