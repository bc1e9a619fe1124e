/*
 * Holds one agreement entry parsed from JSON: its type, display text, detail URL, a must-select
 * flag and a night tip text. Plain getters and setters expose the fields, and toString prints them
 * under their JSON key names.
 */
package com.gs.android.menu.model;

import copy.google.json.annotations.SerializedName;

public class TermsItem {

    /**
     * Each field is bound to a snake_case JSON key by its annotation, so the Java field may be
     * renamed freely, but changing the annotation string breaks parsing.
     */
    @SerializedName("agreement_type")
    private int agreementType;

    @SerializedName("show_content")
    private String showContent;

    @SerializedName("agreement_detail_url")
    private String agreementDetailUrl;

    /**
     * Stored as an int, not a boolean; it keeps whatever number the server sends, and stays 0 if
     * the key is absent.
     */
    @SerializedName("must_select")
    private int mustSelect;

    @SerializedName("night_agreement_tips")
    private String nightAgreementTips;


    public int getAgreementType() {
        return agreementType;
    }

    public void setAgreementType(int agreementType) {
        this.agreementType = agreementType;
    }

    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public String getAgreementDetailUrl() {
        return agreementDetailUrl;
    }

    public void setAgreementDetailUrl(String agreementDetailUrl) {
        this.agreementDetailUrl = agreementDetailUrl;
    }

    public int getMustSelect() {
        return mustSelect;
    }

    public void setMustSelect(int mustSelect) {
        this.mustSelect = mustSelect;
    }

	public String getNightAgreementTips() {
		return nightAgreementTips;
	}

	public void setNightAgreementTips(String nightAgreementTips) {
		this.nightAgreementTips = nightAgreementTips;
	}

	/**
	 * Labels use the JSON keys rather than the Java field names, which makes logged values easy to
	 * match against raw responses.
	 */
	@Override
    public String toString() {
        return "TermsItem{" +
                "agreement_type=" + agreementType +
                ", show_content='" + showContent + '\'' +
                ", agreement_detail_url='" + agreementDetailUrl + '\'' +
                ", must_select=" + mustSelect +
                ", night_agreement_tips='" + nightAgreementTips + '\'' +
                '}';
    }
}
