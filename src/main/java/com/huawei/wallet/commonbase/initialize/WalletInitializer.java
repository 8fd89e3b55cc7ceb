/*
 * Runs wallet start-up in a fixed order. Every added module is initialized, then each receives the
 * context, then properties are gathered. The primary and secondary setters fill one Properties
 * object, which is loaded through loadProperties. The modules fill a second one, loaded through
 * loadModuleProperties, both on the WalletSystemProperties singleton. Modules and setters must be
 * registered before start for them to take part.
 */
package com.huawei.wallet.commonbase.initialize;

import android.content.Context;

import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.commonbase.properties.WalletSystemPropertiesSetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class WalletInitializer
{
    public Context context;
    
    /**
     * Modules are run in insertion order. A module added twice is run twice, and a null entry
     * throws when start reaches it.
     */
    public List<WalletModuleInitializer> modules;
    
    public WalletSystemPropertiesSetter primarySetter;
    
    public WalletSystemPropertiesSetter secondarySetter;
    
    public WalletInitializer(final Context context) {
        this.modules = new ArrayList<WalletModuleInitializer>();
        this.secondarySetter = null;
        this.primarySetter = null;
        this.context = context;
    }

    /**
     *
     * @param initializer initializer
     */
    public void addModule(final WalletModuleInitializer initializer) {
        this.modules.add(initializer);
    }

    /**
     *
     * @param primarySetter primarySetter
     */
    public void setPrimarySetter(final WalletSystemPropertiesSetter primarySetter) {
        this.primarySetter = primarySetter;
    }

    /**
     *
     * @param secondarySetter secondarySetter
     */
    public void setSecondarySetter(final WalletSystemPropertiesSetter secondarySetter) {
        this.secondarySetter = secondarySetter;
    }
    
    /**
     * initialize runs before attachContext, so a module cannot rely on having its context inside
     * initialize.
     */
    public void start() {
        this.initModules();
        this.attachModules();
        this.applyAllProperties();
    }

    public final void applyPropertySetters() {
        final Properties properties = new Properties();
        if (this.primarySetter != null) {
            this.primarySetter.setProperties(properties);
        }
        // The secondary setter writes into the same object after the primary, so it can see and
        // replace the primary's entries. Either setter may be null and is then skipped.
        if (this.secondarySetter != null) {
            this.secondarySetter.setProperties(properties);
        }
        WalletSystemProperties.getInstance().loadProperties(properties);
    }
    
    public final void attachModules() {
        for (final WalletModuleInitializer walletModuleInitializer : this.modules) {
            walletModuleInitializer.attachContext(this.context);
        }
    }

    public final void applyModuleProperties() {
        final Properties properties = new Properties();
        // Each module, acting as a properties setter, sees the entries that earlier modules put
        // into this shared object.
        for (final WalletSystemPropertiesSetter walletSystemPropertiesSetter : this.modules) {
            walletSystemPropertiesSetter.setProperties(properties);
        }
        WalletSystemProperties.getInstance().loadModuleProperties(properties);
    }

    public final void initModules() {
        for (final WalletModuleInitializer walletModuleInitializer : this.modules) {
            walletModuleInitializer.initialize();
        }
    }
    
    public final void applyAllProperties() {
        this.applyPropertySetters();
        this.applyModuleProperties();
    }
}
