/*
 * Background registration of a device for a user. handleBackground builds a CSR, has the server
 * create a client, stores the returned JWT and UUID in the session, installs the issued
 * certificate, then creates or migrates a wallet and marks the SDK registered. On success
 * handleResult fetches cards before reporting success. On failure handleError wipes the session
 * and reinitializes keys before reporting the error.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.core.BCBackgroundTask;
import at.privatra.sdk.core.network.BCRestHttpRequestException;

final class RegistrationTask extends BCBackgroundTask<Void, Void, Boolean> {

    public final BCTokenManagerImpl manager;
    public final String userId;
    public final byte[] keyBytes;
    public final boolean signatureMode;
    public final String pushToken;
    public final byte[] signatureKey;
    /**
     * A raw callback type: it receives Boolean success through notifySuccess and errors through
     * onError or CallbackNotifier.
     */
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

        // The CSR is built from keys held by certStore, and the same store later receives the
        // signed certificate.
        String csr = CsrGenerator.createCsr(manager.certStore);
        CertResponse certResponse = manager.restClient.createClient(csr, userId);
        String jwt = certResponse.getJwt();
        manager.preferenceStore.savePinLength(keyBytes);
        manager.session.updateTokenData(keyBytes, signatureMode);
        manager.session.setCode(pushToken);
        // The JWT must be stored before the next request, because getCertificate and every later
        // call read it back through getSecretValue.
        manager.session.setSecretValue(jwt);
        String certUuid = certResponse.getCertUuid();
        manager.session.setPassword(certUuid);
        CertResponse certificateResponse = manager.restClient.getCertificate(manager.session.getSecretValue(), certUuid);
        // Without a certificate, registration cannot continue; the exception reaches handleError,
        // which wipes the partial session.
        if (certificateResponse.getCert() == null) {
            throw new BCTokenInternalException();
        }
        manager.certStore.installClientCertificate(certificateResponse.getCert());
        // Only EC keys query the security mode; any failure there sets active to false instead of
        // aborting registration.
        if (manager.certStore.isEcKey()) {
            try {
                BCTokenDtoSecurityMode response = manager.restClient.getSecurityMode(manager.session.getSecretValue());
                manager.session.setActive(response.isSignature());
            } catch (Exception e) {
                manager.session.setActive(false);
            }
        }
        ReferenceIdResponse res;
        // A signature key means an existing wallet is migrated; otherwise a new one is created.
        // Either way a fresh challenge is generated with the manager's randomMode.
        if (signatureKey != null) {
            res = manager.restClient.migrateWallet(manager.session.getSecretValue(), manager.session.generateChallenge(manager.randomMode), signatureKey);
        } else {
            res = manager.restClient.createWallet(manager.session.getSecretValue(), manager.session.generateChallenge(manager.randomMode));
        }
        manager.session.setDeviceName(res.getReference());
        manager.session.setAccountId(res.getId());
        // The state is set before requireState, so the check passes unless the state was changed
        // elsewhere in between.
        manager.session.setSdkState(BCSdkState.SDK_REGISTERED);

        try {
            manager.requireState(BCSdkState.SDK_REGISTERED);
            // A BCTokenException from the state check or from connecting is swallowed, so
            // registration still returns true.
            manager.webSocketManager.connect();
        } catch (BCTokenException ignored) {
            /*ignore*/
        }

        return true;
    }

    @Override // at.privatra.sdk.core.BCBackgroundTask
    public void handleError(Exception exc) {
        BCLog.e("BCTokenManager", exc.getMessage(), exc);
        try {
            manager.session.wipe(true);
            manager.preferenceStore.initializeKeys();
        } catch (Exception e) {
            BCLog.e("BCTokenManager", e.getMessage());
        }
        if (callback != null) {
            if (exc instanceof BCRestHttpRequestException) {
                switch (String.valueOf(((BCRestHttpRequestException) exc).getMessage())) {
                    case "sdk_host_not_verified":
                        callback.onError(new BCTokenHostNotVerifiedException());
                        return;
                }
            }
            CallbackNotifier.notifyError(callback);
        }
    }

    @Override // at.privatra.sdk.core.BCBackgroundTask
    public void handleResult(Boolean result) {
        try {
            this.manager.getCards(new CardsFetchCallback(this));
        } catch (BCTokenException exc) {
            BCTokenManagerImpl.notifySuccess(callback);
        }
    }
}
