package com.gs.android.dc.domain.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Locale;

public class SchemaHostList {

    private boolean isHttps = false;

    private LinkedList<String> httpList = new LinkedList<>();
    private LinkedList<String> httpsList = new LinkedList<>();

    public SchemaHostList() {
        String[] httpHost = DataHost.dataHttpHost.split(",");
        String[] httpsHost = DataHost.dataHttpsHost.split(",");

        httpList.addAll(Arrays.asList(httpHost));
        httpsList.addAll(Arrays.asList(httpsHost));
    }

    public synchronized SchemaHostList setHttpList(String httpHosts) {
        parse(httpList, httpHosts);
        return this;
    }

    public synchronized SchemaHostList setHttpsList(String httpsHosts) {
        parse(httpsList, httpsHosts);
        return this;
    }

    public synchronized void setHttpsToggle(int httpsToggle) {
        // Only exactly 1 selects https; 0, 2 or any other value selects http.
        isHttps = httpsToggle == 1;
    }

    public synchronized ArrayList<String> getSchemaHostList() {
        if (isHttps) {
            return new ArrayList<>(httpsList);
        } else {
            return new ArrayList<>(httpList);
        }
    }

    public synchronized void sortSchemaHosts(String schema, String host) {
        if (TextUtils.isEmpty(schema) || TextUtils.isEmpty(host))
            return;

        String schemaHost = schema + "://" + host;
        LinkedList<String> list = null;
        // The scheme is matched case-insensitively; any scheme other than http or https leaves
        // list null, and sort then changes nothing.
        if (TextUtils.equals(schema.toLowerCase(Locale.getDefault()), "http")) {
            list = this.httpList;
        } else if (TextUtils.equals(schema.toLowerCase(Locale.getDefault()), "https")) {
            list = this.httpsList;
        }

        sort(list, schemaHost);
    }

    /**
     * Rotates head to tail at most size times, stopping once the head equals schemaHost. For
     * example, [a, b, c] with target c becomes [b, c, a], then [c, a, b], and stops. An absent
     * target makes a full turn and restores the original order.
     */
    private void sort(LinkedList<String> list, String schemaHost) {
        if (list == null)
            return;

        int size = list.size();
        for (int i = 0; i < size; i++) {
            String first = list.getFirst();
            if (TextUtils.equals(first, schemaHost)) {
                break;
            }
            list.addLast(first);
            list.removeFirst();
        }
    }

    public synchronized String bestSchemaHost() {
        if (isHttps) {
            return httpsList.get(0);
        } else {
            return httpList.get(0);
        }
    }

    private void parse(LinkedList<String> list, String schemaHosts) {
        String[] hosts = schemaHosts.split(",");
        int length = hosts.length;
        // Walking backwards with addFirst leaves the given entries at the front in their given
        // order, and removing an existing copy first keeps each entry once. For example, [x, y]
        // with "y,z" becomes [z, x, y], then [y, z, x].
        for (int i = length - 1; i >= 0; i--) {
            String host = hosts[i];
            if (list.contains(host)) {
                list.remove(host);
            }
            list.addFirst(host);
        }
    }
}
