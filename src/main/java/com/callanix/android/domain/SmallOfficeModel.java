/*
 * Pairs a string id with a jobname string. The id is text, not a number, and both start null.
 */
package com.callanix.android.domain;

public class SmallOfficeModel {
  private String id;
  private String jobname;
  public String getId() {
    return id;
  }
  public String getJobname() {
    return jobname;
  }
  public void setId(String id) {
    this.id = id;
  }
  public void setJobname(String jobname) {
    this.jobname = jobname;
  }
  

}
