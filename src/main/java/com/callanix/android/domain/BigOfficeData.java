/*
 * Holds a numeric status, a message and a list of BigOfficeModel entries in target, with no checks
 * on any value.
 */
package com.callanix.android.domain;

import java.util.List;

public class BigOfficeData {
  private int status;
  private String msg;
  /**
   * Null until set; getTarget returns the same list reference, not a copy.
   */
  private List<BigOfficeModel> target;
  public int getStatus() {
    return status;
  }
  public String getMsg() {
    return msg;
  }
  public List<BigOfficeModel> getTarget() {
    return target;
  }
  public void setStatus(int status) {
    this.status = status;
  }
  public void setMsg(String msg) {
    this.msg = msg;
  }
  public void setTarget(List<BigOfficeModel> target) {
    this.target = target;
  }
  

  
}
