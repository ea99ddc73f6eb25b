/*
 * One chart point: the raw value that places it, the label drawn above it and the date drawn below
 * it.
 */
package com.evlatro.pet.view.weiget;

/**
 * 体重折线图的一个点：数值、数值文字（带单位）、日期文字
 */
public class WeatherBean {
    public static final String UNIT_JIN = "斤";
    public static final String UNIT_KG = "Kg";

    public double temperature;
    public String temperatureStr;
    public String time;

    public WeatherBean(double temperature, String time, String unit) {
        this.temperature = temperature;
        this.time = time;
        // The label is the double's default text plus the unit. For example, 5.0 with UNIT_KG
        // gives "5.0Kg".
        this.temperatureStr = temperature + unit;
    }
}
