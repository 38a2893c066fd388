/*
 * Read-only nested holders: hourly and daily each wrap a data list of points. Hourly points carry
 * one temperature; daily points carry a minimum and a maximum instead. The two DataBean classes
 * share a simple name but are separate types, so code must name them as HourlyBean.DataBean or
 * DailyBean.DataBean. Every list and object stays null when absent.
 */
package com.brivanix.kuaiya.battermanager.bean;

import java.util.List;

/**
 * Forecast answer: hourly and daily lists of points (time in seconds, icon name, temperatures).
 */
public class WeatherDataBean {
    private HourlyBean hourly;
    private DailyBean daily;

    public HourlyBean getHourly() {
        return hourly;
    }

    public DailyBean getDaily() {
        return daily;
    }

    public static class HourlyBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * Multiply by 1000 before comparing with System.currentTimeMillis.
             */
            private long time;
            private String icon;
            private double temperature;

            public long getTime() {
                return time;
            }

            public String getIcon() {
                return icon;
            }

            public double getTemperature() {
                return temperature;
            }
        }
    }

    public static class DailyBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * A separate type from HourlyBean.DataBean despite the same name.
         */
        public static class DataBean {
            private long time;
            private String icon;
            private double temperatureMin;
            private double temperatureMax;

            public long getTime() {
                return time;
            }

            public String getIcon() {
                return icon;
            }

            public double getTemperatureMin() {
                return temperatureMin;
            }

            public double getTemperatureMax() {
                return temperatureMax;
            }
        }
    }
}
