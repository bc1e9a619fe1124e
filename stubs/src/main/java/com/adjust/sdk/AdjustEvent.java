// Stand-in for an Adjust event: its token, parameters and revenue, written out as the stand-in prints them.
package com.adjust.sdk;

import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps token, parameters and revenue only for toString; TreeMaps sort keys so printed lines stay
 * stable.
 */
public class AdjustEvent {
    private final String eventToken;
    private final Map<String, String> callbackParameters = new TreeMap<>();
    private final Map<String, String> partnerParameters = new TreeMap<>();
    private Double revenue;
    private String currency;
    private String orderId;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    public void addPartnerParameter(String key, String value) {
        partnerParameters.put(key, value);
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return eventToken + " callback " + callbackParameters + " partner " + partnerParameters
                + (revenue == null ? "" : " revenue " + revenue + " " + currency + " order " + orderId);
    }
}
