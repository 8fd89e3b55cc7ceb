// Stand-in for com.welrotec.mfs.mwsdk.provisioning.ProvisioningServiceManager (the partner's mobile
// payment SDK): hands out the provisioning services once the SDK is set up. The wallet's secure
// enrollment is required once and then complete. A card enrollment takes the activation code that
// the issuer gave the wallet (entered through the code verifier); once the wallet is enrolled so,
// a message of the issuer's server (sender CPS, its conversation naming the digital card) digitizes
// that card: it is kept in the card store (DigitalizedCardManager) under a new tokenized id and the
// listener hears "CBP.info.tokenProvisioned" for it; a "resume" message resumes a digitized card
// ("CBP.info.tokenResumed"); a "delete" message wipes a digitized card ("CBP.info.tokenDeleted",
// heard before the wipe). A message before any enrollment, a resume or delete of a card not
// digitized, or a message from another sender fails.
package com.welrotec.mfs.mwsdk.provisioning;

import android.os.Bundle;
import android.text.TextUtils;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardManager;
import com.welrotec.mfs.mwsdk.payment.CVMType;
import com.welrotec.mfs.mwsdk.provisioning.exception.WalletSecureEnrollmentException;
import com.welrotec.mfs.mwsdk.provisioning.listener.AccessTokenListener;
import com.welrotec.mfs.mwsdk.provisioning.listener.EnrollingServiceListener;
import com.welrotec.mfs.mwsdk.provisioning.listener.PushServiceListener;
import com.welrotec.mfs.mwsdk.provisioning.listener.WalletSecureEnrollmentListener;
import com.welrotec.mfs.mwsdk.provisioning.model.EnrollmentStatus;
import com.welrotec.mfs.mwsdk.provisioning.model.GetAccessTokenMode;
import com.welrotec.mfs.mwsdk.provisioning.model.MessageClassification;
import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceError;
import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceErrorCodes;
import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceMessage;
import com.welrotec.mfs.mwsdk.provisioning.model.WalletSecureEnrollmentState;
import com.welrotec.mfs.mwsdk.provisioning.sdkconfig.EnrollingBusinessService;
import com.welrotec.mfs.mwsdk.provisioning.sdkconfig.ProvisioningBusinessService;
import com.welrotec.mfs.mwsdk.provisioning.sdkconfig.WalletSecureEnrollmentBusinessService;
import com.welrotec.mfs.mwsdk.utils.chcodeverifier.CHCodeVerifier;
import com.welrotec.mfs.mwsdk.utils.chcodeverifier.CHCodeVerifierListener;
import com.welrotec.mfs.mwsdk.utils.chcodeverifier.SecureCodeInputer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

public final class ProvisioningServiceManager {
    private static final Service SERVICE = new Service();

    private ProvisioningServiceManager() {
    }

    public static WalletSecureEnrollmentBusinessService getWalletSecureEnrollmentBusinessService() {
        return SERVICE;
    }

    public static ProvisioningBusinessService getProvisioningBusinessService() {
        return SERVICE;
    }

    public static EnrollingBusinessService getEnrollingBusinessService() {
        return SERVICE;
    }

    private static final class Service
        implements WalletSecureEnrollmentBusinessService, ProvisioningBusinessService, EnrollingBusinessService {
        private volatile WalletSecureEnrollmentState secureState = WalletSecureEnrollmentState.WSE_REQUIRED;
        /** The activation code the wallet enrolled with; null before its first enrollment. */
        private volatile String activationCode;

        @Override
        public void initialize() {
        }

        /** Forgets the wallet's enrollments, as a wipe of the SDK's data does. */
        @Override
        public void reset() {
            secureState = WalletSecureEnrollmentState.WSE_REQUIRED;
            activationCode = null;
        }

        @Override
        public void startWalletSecureEnrollment() throws WalletSecureEnrollmentException {
            secureState = WalletSecureEnrollmentState.WSE_COMPLETED;
        }

        @Override
        public boolean startWalletSecureEnrollment(WalletSecureEnrollmentListener listener) {
            secureState = WalletSecureEnrollmentState.WSE_COMPLETED;
            listener.onProgressUpdate(secureState);
            return true;
        }

        @Override
        public WalletSecureEnrollmentState getState() {
            return secureState;
        }

        @Override
        public EnrollmentStatus isEnrolled() {
            return activationCode == null ? EnrollmentStatus.ENROLLMENT_NEEDED : EnrollmentStatus.ENROLLMENT_COMPLETE;
        }

        @Override
        public void enroll(String walletId, String cardId, String language, EnrollingServiceListener listener) {
            listener.onStarted();
            askCode(listener);
        }

        @Override
        public void continueEnrollment(String language, EnrollingServiceListener listener) {
            askCode(listener);
        }

        @Override
        public void sendActivationCode(EnrollingServiceListener listener) {
            askCode(listener);
        }

        /** Asks the wallet for the activation code; an empty one fails the enrollment. */
        private void askCode(EnrollingServiceListener listener) {
            ByteArrayOutputStream code = new ByteArrayOutputStream();
            listener.onCodeRequired(new CHCodeVerifier() {
                @Override
                public void setCHCodeVerifierListener(CHCodeVerifierListener chCodeVerifierListener) {
                }

                @Override
                public void inputCode(String input) {
                    code.writeBytes(input.getBytes(StandardCharsets.UTF_8));
                }

                @Override
                public void setCVMType(CVMType cvmType) {
                }

                @Override
                public SecureCodeInputer getSecureCodeInputer() {
                    return new SecureCodeInputer() {
                        @Override
                        public void input(byte digit) {
                            code.write(digit);
                        }

                        @Override
                        public void finish() {
                            if (code.size() == 0) {
                                listener.onError(error(ProvisioningServiceErrorCodes.ENROLLMENT_WRONG_ACTIVATION_CODE,
                                    "no activation code"));
                                return;
                            }
                            activationCode = code.toString(StandardCharsets.UTF_8);
                            listener.onComplete();
                        }
                    };
                }
            });
        }

        @Override
        public void processIncomingMessage(Bundle message, PushServiceListener listener) {
            String digitalCardId = message.getString("conversationId");
            if (!"CPS".equals(message.getString("sender")) || TextUtils.isEmpty(digitalCardId)) {
                listener.onUnsupportedPushContent(message);
            } else if (activationCode == null) {
                listener.onError(error(ProvisioningServiceErrorCodes.CARD_NOT_ENROLLED, "wallet not enrolled"));
            } else {
                String tokenizedCardId = DigitalizedCardManager.getTokenizedCardId(digitalCardId);
                boolean resume = "resume".equals(message.getString("action"));
                boolean delete = "delete".equals(message.getString("action"));
                if ((resume || delete) && tokenizedCardId == null) {
                    listener.onError(error(ProvisioningServiceErrorCodes.INVALID_DIGITALCARDID, "card not digitized"));
                    return;
                }
                if (delete) {
                    listener.onServerMessage(tokenizedCardId, new ProvisioningServiceMessage("CBP.info.tokenDeleted",
                        "card deleted", new String[0], MessageClassification.INFO));
                    DigitalizedCardManager.wiped(tokenizedCardId);
                    listener.onComplete();
                    return;
                }
                if (tokenizedCardId == null) {
                    tokenizedCardId = UUID.randomUUID().toString();
                    DigitalizedCardManager.digitized(tokenizedCardId, digitalCardId);
                }
                listener.onServerMessage(tokenizedCardId, new ProvisioningServiceMessage(
                    resume ? "CBP.info.tokenResumed" : "CBP.info.tokenProvisioned", resume ? "card resumed" : "card digitized",
                    new String[0], MessageClassification.INFO));
                listener.onComplete();
            }
        }

        @Override
        public void getAccessToken(String cardId, GetAccessTokenMode mode, AccessTokenListener listener) {
            listener.onError(cardId, error(ProvisioningServiceErrorCodes.COMMON_COMM_ERROR, "no token server here"));
        }

        private static ProvisioningServiceError error(ProvisioningServiceErrorCodes code, String message) {
            return new ProvisioningServiceError(code, 0, 0, null, message, new HashMap<>());
        }
    }
}
