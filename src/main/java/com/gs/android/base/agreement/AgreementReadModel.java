/*
 * Holds one user's agreement-read record, pairing a user id with the agreement version that user
 * accepted and a read flag; the annotations map the fields to snake_case JSON keys so a stored
 * JSON list can be parsed back into these objects.
 */
package com.gs.android.base.agreement;

import copy.google.json.annotations.SerializedName;

public class AgreementReadModel {
    private String uid;
    @SerializedName("agreement_version")
    private String agreementVersion;
    @SerializedName("is_read")
    private boolean isRead;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAgreementVersion() {
        return agreementVersion;
    }

    public void setAgreementVersion(String agreementVersion) {
        this.agreementVersion = agreementVersion;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
