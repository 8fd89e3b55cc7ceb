package at.privatra.sdk.token.hms;

import at.privatra.sdk.core.BCBackgroundTask;
import at.privatra.sdk.core.network.BCRestHttpRequestException;

/**
 * Registers the device: gets a certificate, creates or migrates the wallet, then connects the
 * WebSocket. Any exception thrown here ends up in handleError.
 */
final class RegistrationTask extends BCBackgroundTask<Void, Boolean> {

    public final BCTokenManagerImpl manager;
    public final String userId;
    public final byte[] keyBytes;
    public final boolean signatureMode;
    public final String pushToken;
    public final byte[] signatureKey;
    public final BCTokenManager.BCTokenResultCallback callback;

    public RegistrationTask(BCTokenManagerImpl manager, String userId, byte[] keyBytes, boolean signatureMode, String pushToken, byte[] signatureKey, BCTokenManager.BCTokenResultCallback callback) {
        this.manager = manager;
        this.userId = userId;
        this.keyBytes = keyBytes;
        this.signatureMode = signatureMode;
        this.pushToken = pushToken;
        this.signatureKey = signatureKey;
        this.callback = callback;
    }

    @Override // at.privatra.sdk.core.BCBackgroundTask
    public Boolean handleBackground(Void[] params) throws Exception {

        // This depends on call order. createClient returns the JWT stored as the session secret,
        // and getCertificate and every later call read that secret back from the session.
        String csr = CsrGenerator.createCsr(BCTokenManagerImpl.getCertStore(manager));
        CertResponse certResponse = BCTokenManagerImpl.getRestClient(manager).createClient(csr, userId);
        String jwt = certResponse.getJwt();
        BCTokenManagerImpl.getPreferenceStore(manager).setEncryptedData(keyBytes);
        BCTokenManagerImpl.getSession(manager).updateTokenData(keyBytes, signatureMode);
        BCTokenManagerImpl.getSession(manager).setCode(pushToken);
        BCTokenManagerImpl.getSession(manager).setSecretValue(jwt);
        String certUuid = certResponse.getCertUuid();
        BCTokenManagerImpl.getSession(manager).setPassword(certUuid);
        CertResponse certificateResponse = BCTokenManagerImpl.getRestClient(manager).getCertificate(BCTokenManagerImpl.getSession(manager).getSecretValue(), certUuid);
        // A response without a cert fails the whole registration. handleError then wipes the
        // session.
        if (certificateResponse.getCert() == null) {
            throw new BCTokenInternalException();
        }
        BCTokenManagerImpl.getCertStore(manager).installClientCertificate(certificateResponse.getCert());
        // Only EC keys ask for the security mode. If that request fails, the session is set
        // inactive instead of aborting registration.
        if (BCTokenManagerImpl.getCertStore(manager).isEcKey()) {
            try {
                BCTokenDtoSecurityMode response = BCTokenManagerImpl.getRestClient(manager).getSecurityMode(BCTokenManagerImpl.getSession(manager).getSecretValue());
                BCTokenManagerImpl.getSession(manager).setActive(response.isSignature());
            } catch (Exception e) {
                BCTokenManagerImpl.getSession(manager).setActive(false);
            }
        }
        ReferenceIdResponse res;
        // A signature key means an existing wallet is migrated. Without one, a new wallet is
        // created.
        if (signatureKey != null) {
            res = BCTokenManagerImpl.getRestClient(manager).migrateWallet(BCTokenManagerImpl.getSession(manager).getSecretValue(), BCTokenManagerImpl.getSession(manager).generateChallenge(BCTokenManagerImpl.getRandomMode(manager)), signatureKey);
        } else {
            res = BCTokenManagerImpl.getRestClient(manager).createWallet(BCTokenManagerImpl.getSession(manager).getSecretValue(), BCTokenManagerImpl.getSession(manager).generateChallenge(BCTokenManagerImpl.getRandomMode(manager)));
        }
        BCTokenManagerImpl.getSession(manager).setDeviceName(res.getReference());
        BCTokenManagerImpl.getSession(manager).setAccountId(res.getId());
        // This state is set before the connect below, which requires SDK_REGISTERED.
        BCTokenManagerImpl.getSession(manager).setSdkState(BCSdkState.SDK_REGISTERED);

        // A failed state check is swallowed, so registration still succeeds without a WebSocket
        // connection.
        try {
            BCTokenManagerImpl.requireStateUnchecked(manager, new BCSdkState[] {BCSdkState.SDK_REGISTERED});
            BCTokenManagerImpl.getWebSocketManager(manager).connect();
        } catch (BCTokenException ignored) {
            /*ignore*/
        }

        return true;
    }

    @Override // at.privatra.sdk.core.BCBackgroundTask
    public void handleError(Exception exc) {
        BCLog.e("BCTokenManager", exc.getMessage(), exc);
        try {
            BCTokenManagerImpl.getSession(manager).wipe(true);
            BCTokenManagerImpl.getPreferenceStore(manager).clear();
        } catch (Exception e) {
            BCLog.e("BCTokenManager", e.getMessage());
        }
        if (callback != null) {
            if (exc instanceof BCRestHttpRequestException) {
                switch (((BCRestHttpRequestException) exc).getMessage()) {
                    // Only this server message gets its own exception type. All other errors go
                    // through CallbackNotifier.
                    case "sdk_host_not_verified":
                        callback.onError(new BCTokenHostNotVerifiedException());
                        return;
                }
            }
            CallbackNotifier.notify(callback);
        }
    }

    @Override // at.privatra.sdk.core.BCBackgroundTask
    public void handleResult(Boolean result) {
        try {
            this.manager.getCards(new CardsFetchCallback(this));
        } catch (BCTokenException exc) {
            manager.notifySuccessCallback(callback);
        }
    }
}
