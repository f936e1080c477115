/*
 * Takes ad sizing and visibility parameters in its constructor without storing any of them.
 */
package com.fast.vpn.vpnapp;

public class SizeConfig {
  public SizeConfig (
          int width, boolean isHeigth,
          int deviceWidth, int heigth, int deviceHeigth, float requiredAdScalingFactor,
          float areaThreshold, long delay,
          float maxVisibleArea, float minVisibleArea) {
  }
}
