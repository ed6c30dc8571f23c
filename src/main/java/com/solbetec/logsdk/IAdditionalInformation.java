/*
 * Lets an implementer supply optional device and performance readings; every getter defaults to
 * null, so an implementation overrides only the values it can give.
 */
package com.solbetec.logsdk;

/**
 * <p>额外信息接口</p>
 */
public interface IAdditionalInformation {
    /**
     * Boxed return types let each default return null rather than a number.
     */
    default Double getCPUUsage(){ return null;}
    default Double getCPUFrequency(){ return null;}
    default Double getCPUTemperature(){ return null;}
    default Double getGPUUsage(){ return null;}
    default Double getGPUFrequency(){ return null;}
    default Double getGPUTemperature(){ return null;}
    default Double getBatteryTemperature(){return null;}
    default Integer getDrawingCallsPerFrame(){return null;}
    default Integer getTriangleCountPerFrame(){return null;}
    default Integer getFramesPerSecond(){ return null;}
    default String getCountryOrRegionCode(){return null;}
    default String getGPUName(){return null;}
}
