/*
 * Holds one address entry: two text lines, a selected flag and a Baidu map LatLng position, all
 * plain fields read and written through getters and setters.
 */
package com.callanix.android.domain;

import com.baidu.mapapi.model.LatLng;

public class AddressInfoModel {

  private String oneText;
  private String secText;
  private boolean check;
  /**
   * Stays null until setLatLng runs; getLatLng returns it unchanged.
   */
  private LatLng latLng;

  public LatLng getLatLng() {
    return latLng;
  }

  public void setLatLng(LatLng latLng) {
    this.latLng = latLng;
  }

  public String getOneText() {
    return oneText;
  }

  public String getSecText() {
    return secText;
  }

  public boolean isCheck() {
    return check;
  }

  public void setOneText(String oneText) {
    this.oneText = oneText;
  }

  public void setSecText(String secText) {
    this.secText = secText;
  }

  public void setCheck(boolean check) {
    this.check = check;
  }

}
