/*
 * Nested read-only holders follow the answer's nesting: a list of results, each with a list of
 * address components, each with a short name. The snake_case field names match the answer's keys.
 * A list that is absent stays null, so readers must check every level.
 */
package com.brivanix.kuaiya.battermanager.bean;

import java.util.List;

/**
 * Google geocode answer: results, each with its address components.
 */
public class CityNameBean {
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        private List<AddressComponentsBean> address_components;

        public List<AddressComponentsBean> getAddress_components() {
            return address_components;
        }

        public static class AddressComponentsBean {
            private String short_name;

            public String getShort_name() {
                return short_name;
            }
        }
    }
}
