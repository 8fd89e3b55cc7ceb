/*
 * Base for module setup that builds ApiSets in two ways. buildApiSet runs the subclass's
 * registerApis, which fills the shared apiSetBuilder field through addApi or addApiWithDefault.
 * buildFilteredApiSet runs registerModules, which records RegistryInfo entries through
 * addRegistry. It then exports only the entries whose API the locally registered module named by
 * getName actually provides.
 */
package com.huawei.hmf.orb;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.repository.impl.RepositoryImpl;
import com.huawei.hmf.services.ApiSet;

import java.util.ArrayList;
import java.util.List;

public abstract class RemoteModuleBootstrap {
    /**
     * Reused by every buildApiSet call rather than recreated.
     */
    public final ApiSet.Builder apiSetBuilder = ApiSet.builder();

    /**
     * Filled by addRegistry during registerModules and not cleared by this class, so each
     * buildFilteredApiSet call appends the entries again.
     */
    public List<RegistryInfo> registries = new ArrayList<>();

    public ApiSet buildApiSet() {
        registerApis();
        return apiSetBuilder.build();
    }

    public ApiSet buildFilteredApiSet() {
        registerModules();

        // A fresh local builder, separate from the apiSetBuilder field; it holds only the filtered
        // result.
        ApiSet.Builder apiSetBuilder = ApiSet.builder();
        RepositoryImpl repository = (RepositoryImpl) ComponentRepository.getRepository();
        // findModule must yield a module for getName here, because its result is used without a
        // null check.
        ApiSet selection = repository.findModule(getName()).getRegisteredApiSet();

        // Only registries whose API exists in the local module are exported.
        for (RegistryInfo registry : registries) {
            // With a registry name, the API is matched by name and type; without one, by type
            // alone. Example: an entry with registryName null is kept when
            // selection.findApi(apiType) is non-null.
            if (registry.registryName != null
                    ? selection.findApi(registry.registryName, registry.apiType) != null
                    : selection.findApi(registry.apiType) != null) {
                // Kept entries are exported under apiName with implType, never as singletons.
                apiSetBuilder.addApiSpec(registry.apiName, registry.implType, false);
            }
        }

        return apiSetBuilder.build();
    }

    public abstract String getName();

    public abstract void registerApis();

    public void addApi(Class<?> apiType, String apiName, Class<?> implType,
                       boolean singleton) {
        apiSetBuilder.addApi(apiType, apiName, implType, singleton);
    }

    public void addApiWithDefault(String apiName, Class<?> apiType, Class<?> implType) {
        apiSetBuilder.addApiByName(apiName, null, apiType, implType);
    }

    public void addRegistry(Class<?> apiType, String registryName, String apiName, Class<?>
            implType) {
        RegistryInfo registry = new RegistryInfo();
        registry.apiType = apiType;
        registry.registryName = registryName;
        registry.apiName = apiName;
        registry.implType = implType;

        registries.add(registry);
    }

    public abstract void registerModules();

    public static class RegistryInfo {
        public Class apiType;

        public String registryName;

        public String apiName;

        public Class implType;

        /**
         * Private, so only code inside RemoteModuleBootstrap, such as addRegistry, creates
         * instances.
         */
        private RegistryInfo() {
        }
    }
}
