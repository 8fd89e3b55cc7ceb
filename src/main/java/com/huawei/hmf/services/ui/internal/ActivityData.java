/*
 * Carries the parameters for starting an activity inside an Intent whose extras are read through
 * SecurityIntent, so failed reads give null or defaults instead of exceptions. The sender builds
 * it from a binding registry and module name, then calls setProtocol, setCallingInfo and
 * setResultClass, each encoding a value into its own extra. The receiver wraps the delivered
 * Intent and reads the same keys back. getProtocol decodes the protocol bundle into a new object
 * and then calls injectObject, which overwrites the bindingRegistry field with the registry
 * decoded from the Intent.
 */
package com.huawei.hmf.services.ui.internal;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.services.codec.MessageCodec;
import com.huawei.hmf.services.inject.InjectBindingRegistry;
import com.huawei.hmf.services.inject.ModuleInjection;

/**
 * Wrap an {@link Intent} that formal parameters required to invoke an activity.
 */
public class ActivityData {
    /**
     * Reads go through the wrapper's exception-catching getters, and writes go to the raw Intent
     * through getIntent().
     */
    public final SecurityIntent intent;

    public InjectBindingRegistry bindingRegistry;

    public ActivityData(final Intent unsecurityIntent) {
        this.intent = SecurityIntent.wrap(unsecurityIntent);
    }

    /**
     * Used on the sending side: it starts from an empty Intent and stores the module name under
     * BundleKey.MODULE_NAME.
     */
    public ActivityData(final InjectBindingRegistry bindingRegistry, final String moduleName) {
        this(new Intent());
        this.intent.getIntent().putExtra(BundleKey.MODULE_NAME, moduleName);
        this.bindingRegistry = bindingRegistry;
    }

    public CallingInfo getCallingInfo() {
        Bundle bundle = intent.getBundleExtra("__CallingInfo__");
        // No extra means setCallingInfo was never called with a non-null value, so null is
        // returned without decoding.
        if (bundle == null) {
            return null;
        }
        return new MessageCodec().decode(bundle, new CallingInfo());
    }

    /**
     * Get the name of the service.
     */
    public String getModuleName() {
        return intent.getStringExtra(BundleKey.MODULE_NAME);
    }

    @SuppressWarnings("unchecked")
    public <T> T getProtocol(ActivityDefine annotation) {
        Bundle bundle = intent.getBundleExtra("_protocol");
        Object protocolObject;
        // Interfaces cannot be instantiated, so a PojoGenerator receives the decoded fields and
        // the result comes from its get(); a concrete class needs an accessible no-argument
        // constructor, and if creating it throws, the method returns null.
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
        messageCodec.decode(bundle, protocolObject);
        // Injection runs on the decoded object before any unwrapping, so injected and decoded
        // values land on the same instance.
        Object target = injectObject(protocolObject);
        if(target instanceof PojoGenerator){
            return (T) ((PojoGenerator) target).get();
        }else{
            return (T) target;
        }
    }

    public String getResultClassname() {
        return intent.getStringExtra("__ResultClassname__");
    }

    public final Object injectObject(Object target) {
        // Replaces whatever registry the constructor stored with the one encoded under this key by
        // setProtocol.
        Bundle bindingBundle = intent.getBundleExtra("com.huawei.hmf.services.inject.InjectBindingRegistry");
        bindingRegistry = new MessageCodec().decode(bindingBundle, new InjectBindingRegistry());
        ModuleInjection moduleInjection = new ModuleInjection(bindingRegistry);
        return moduleInjection.inject(target);
    }

    public void setCallingInfo(CallingInfo callingInfo) {
        MessageCodec messageCodec = new MessageCodec();
        if (callingInfo != null) {
            intent.getIntent().putExtra("__CallingInfo__", messageCodec.encode(callingInfo, new Bundle()));
        }
    }

    public void setProtocol(Object protocolObj) {
        MessageCodec messageCodec = new MessageCodec();
        if (protocolObj != null) {
            Bundle bundle = messageCodec.encode(protocolObj, new Bundle());
            intent.getIntent().putExtra("_protocol", bundle);
        }
        // The registry is encoded even when protocolObj is null, so injectObject on the receiving
        // side always finds this key if setProtocol was called.
        Bundle bindingBundle = messageCodec.encode(bindingRegistry, new Bundle());
        intent.getIntent().putExtra("com.huawei.hmf.services.inject.InjectBindingRegistry", bindingBundle);
    }

    @SuppressWarnings("unchecked")
    public void setResultClass(Class resultClass) {
        // Only the class name is stored, and getResultClassname returns it as a plain string.
        String resultClassname = resultClass.getName();
        intent.getIntent().putExtra("__ResultClassname__", resultClassname);
    }

    /**
     * Gets the internal {@link Intent}.
     */
    public Intent getIntent() {
        return this.intent.getIntent();
    }

    public void reset() {
    }
}
