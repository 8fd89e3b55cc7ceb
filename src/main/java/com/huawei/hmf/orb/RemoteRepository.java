/*
 * Repository of modules backed by a remote connection. Creation goes through FACTORY, which reuses
 * the cached instance for the connector's key. The constructor caches itself and then either
 * registers modules at once or connects with itself as callback, so that onConnected registers
 * them later. On disconnect or error it drops itself from the cache and clears its modules, and
 * the connected flag tracks this state.
 */
package com.huawei.hmf.orb;

import com.huawei.hmf.orb.aidl.AIDLTransport;
import com.huawei.hmf.orb.exception.ConnectRemoteException;
import com.huawei.hmf.repository.impl.RepositoryImpl;
import com.huawei.hmf.services.ApiSet;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class RemoteRepository extends RepositoryImpl implements ConnectionCallbacks {
    public static final RemoteRepositoryFactory FACTORY = new RemoteRepositoryFactory() {
        @Override
        public RemoteRepository create(RemoteConnector connector) throws ConnectRemoteException {
            // The constructor caches before connecting, so a repository still waiting for
            // onConnected is also reused.
            RemoteRepository repository = RemoteRepositoryCache.get(connector.getKey());
            if (repository != null) {
                return repository;
            }
            return new RemoteRepository(connector);
        }
    };

    public final RemoteConnector connector;

    public AtomicBoolean connected = new AtomicBoolean(false);

    public RemoteRepository(RemoteConnector connector) throws ConnectRemoteException {
        super(false);
        this.connector = connector;
        RemoteRepositoryCache.put(connector.getKey(), this);
        // Modules register here only if already connected; otherwise onConnected registers them.
        // On the already-connected path the flag is set here once modules are registered.
        if (!connector.isConnected()) {
            connector.connect(this);
        } else {
            registerModules();
            connected.set(true);
        }
    }

    @Override
    public void onConnected() {
        // Caches the instance again, because an earlier disconnect may have removed it.
        RemoteRepositoryCache.put(connector.getKey(), this);
        registerModules();
        connected.set(true);
    }

    @Override
    public void onDisconnected() {
        RemoteRepositoryCache.remove(connector.getKey());
        clearModules();
        connected.set(false);
    }

    @Override
    public void onError(ConnectRemoteException error) {
        // An error is handled as a disconnect: the cache entry, the modules and the flag are all
        // reset.
        onDisconnected();
    }

    public void close() {
        connector.close();
    }

    public RemoteConnector getConnector() {
        return connector;
    }

    public boolean isConnected() {
        return connected.get();
    }

    public void registerModules() {
        Map<String, ApiSet> apiSets = connector.getApiSets();
        for (Map.Entry<String, ApiSet> stringApiSetEntry : apiSets.entrySet()) {
            String name = stringApiSetEntry.getKey();
            // Each module gets its own AIDLTransport named after its entry, while all of them
            // share this connector.
            new RemoteModuleProviderWrapper(new AIDLTransport(name, connector))
                    .register(this, name, stringApiSetEntry.getValue());
        }
    }

    public void clearModules() {
        clear();
    }
}
