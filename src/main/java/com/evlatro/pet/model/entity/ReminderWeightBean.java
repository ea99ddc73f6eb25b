/*
 * Covers two shapes. The outer class is one display row with date, weight and unit as Strings, an
 * id, a viewType and a list of WeatherBean. The nested DataBean is a page of ListBean records
 * whose weight is a double. Turning a record into a row means formatting that double and
 * recordTime into the outer String fields.
 */
package com.evlatro.pet.model.entity;

import com.evlatro.pet.view.weiget.WeatherBean;
import java.io.Serializable;
import java.util.List;

/**
 * A row of the weight record; DataBean is the reply of GET recordGrow/getGrowList.
 */
public class ReminderWeightBean implements Serializable {
    /**
     * WEIGHT_CONTENT (0) is also the default of viewType, so a row whose viewType is never set
     * equals WEIGHT_CONTENT.
     */
    public static int WEIGHT_CONTENT = 0;
    public static int WEIGHT_HEAD = 1;

    private String date;
    private String id;
    private String unit;
    private int viewType;
    /**
     * WeatherBean is imported from a view package, so this model class depends on that package.
     */
    private List<WeatherBean> weatherBeans;
    private String weight;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public List<WeatherBean> getWeatherBeans() {
        return weatherBeans;
    }

    public void setWeatherBeans(List<WeatherBean> weatherBeans) {
        this.weatherBeans = weatherBeans;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;
        /**
         * Stored independently of list, so it need not equal list.size().
         */
        private int total;
        private boolean isLastPage;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Defaults to false; the accessor name gives the JavaBeans property isLastPage.
         */
        public boolean isIsLastPage() {
            return isLastPage;
        }

        public void setIsLastPage(boolean isLastPage) {
            this.isLastPage = isLastPage;
        }

        public static class ListBean implements Serializable {
            private String id;
            private String recordTime;
            /**
             * A double, unlike the outer String weight; reads as 0.0 when never set.
             */
            private double weight;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRecordTime() {
                return recordTime;
            }

            public void setRecordTime(String recordTime) {
                this.recordTime = recordTime;
            }

            public double getWeight() {
                return weight;
            }

            public void setWeight(double weight) {
                this.weight = weight;
            }
        }
    }
}
