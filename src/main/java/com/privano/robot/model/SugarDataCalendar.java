/*
 * Gathers one day's glucose readings into calendar cells. It holds a full date and a short
 * month-day label, then one SugarData per period from night through the meals to bedtime, plus a
 * random slot. Each reading comes with a flag telling whether that period held several readings.
 */
package com.privano.robot.model;

/**
 * 血糖日历数据辅助
 *
 *
 */
public class SugarDataCalendar {
    public String date;//日期，格式：2015-01-01
    public String recordDate;//日期，格式：01-01
    public boolean isSleepMutil;//是否夜间血糖多个
    public SugarData sleep;
    public boolean isBeforeBreadkfastMutil;//是否早餐前多个
    public SugarData beforeBreakfast;
    public boolean isAfterBreakfastMutil;//是否早餐后多个
    public SugarData afterBreakfast;
    public boolean isBeforeLunchMutil;
    public SugarData beforeLunch;
    public boolean isAfterLunchMutil;
    public SugarData afterLunch;
    public boolean isBeforeDinnerMutil;
    public SugarData beforeDinner;
    public boolean isAfterDinnerMutil;
    public SugarData afterDinner;
    public boolean isBeforeNightMutil;
    public SugarData beforeNight;
    public boolean isAfterNightMutil;
    public boolean isRandomMutil;//是否随机血糖多个
    public SugarData randomSugar;

}
