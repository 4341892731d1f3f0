/*
 * Carries a single string, authStaStr, through a getter and setter.
 */
package com.callanix.android.domain;

public class AuthWorkInfo {
  private String authStaStr;

  public String getAuthStaStr() {
    return authStaStr;
  }

  public void setAuthStaStr(String authStaStr) {
    this.authStaStr = authStaStr;
  }
  

}
