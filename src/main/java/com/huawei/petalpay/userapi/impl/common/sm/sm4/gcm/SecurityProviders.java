/*
 * Resolves JCA security providers by name. When the Security list lacks a provider, it builds and
 * installs one from a registered ProviderBuilder. It also holds the default provider name,
 * initially "BC", that cipher creation reads.
 */
package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

import java.security.Provider;
import java.security.Security;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class SecurityProviders {
	public static final String SYSTEM = "_SYSTEM_";
	private static String defaultProvider = "BC";
	private static final Object LOCK = new Object();
	private static Map<String, ProviderBuilder> builders = new ConcurrentHashMap<String, ProviderBuilder>();

	static {
		// Any installed "BC" provider is removed and a new BouncyCastleProvider is added, so the
		// provider under "BC" comes from the imported class.
		if (Security.getProvider("BC") != null) {
			Security.removeProvider("BC");
		}
		if (Security.getProvider("BC") == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
		builders.put("BC", ProviderBuilder.BC);
	}

	/**
	 * Get given provider
	 */
	public static Provider get(String providerName) {
		Provider provider = Security.getProvider(providerName);
		if (provider != null) {
			return provider;
		}

		ProviderBuilder builder = builders.get(providerName);
		if (builder == null) {
			// A name that is neither installed nor registered with a builder fails with
			// IllegalArgumentException.
			throw new IllegalArgumentException("invalid provider name " + providerName);
		}

		// The lookup is repeated under the lock, so two threads that both missed the provider do
		// not both build and add it.
		synchronized (LOCK) {
			provider = Security.getProvider(providerName);
			if (provider == null) {
				provider = builder.build();
				Security.addProvider(provider);
			}

			// Reads the provider back from Security, so the caller gets the registered instance.
			return Security.getProvider(providerName);
		}
	}

	/**
	 * Get default provider name
	 */
	public static String getDefaultProviderName() {
		return defaultProvider;
	}

	/**
	 * Install provider
	 */
	public static void regist(String providerName, ProviderBuilder builder) {
		builders.put(providerName, builder);
	}

	/**
	 * Manually set default provider name, more like system property
	 */
	public static void setDefaultProviderName(String providerName) {
		defaultProvider = providerName;
	}
}
