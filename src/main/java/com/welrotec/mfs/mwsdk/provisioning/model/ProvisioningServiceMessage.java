package com.welrotec.mfs.mwsdk.provisioning.model;

/**
 * A message the provisioning server sent: its code, title, lines and classification.
 */
public class ProvisioningServiceMessage {
    private final String msgCode;
    private final String title;
    private final String[] messages;
    private final MessageClassification classification;

    public ProvisioningServiceMessage(String msgCode, String title, String[] messages,
            MessageClassification classification) {
        this.msgCode = msgCode;
        this.title = title;
        this.messages = messages;
        this.classification = classification;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public String getTitle() {
        return title;
    }

    public String[] getMessages() {
        return messages;
    }

    public MessageClassification getClassification() {
        return classification;
    }
}
