package com.callanix.android.domain;

/**
 * Row model read by WorkInfoAdapter.
 */
public class WorkInfoModelData {
  private int jId;
  private String smallStr;
  private String jAddress;
  private String jIssueTime;
  private String jTitle;
  private String chkTypeStr;
  private String jWorkDate;
  /**
   * salStr of at least six characters beginning with "50-", or of at least seven, is split into a
   * red head and a black tail; shorter or null ones are shown as they are.
   */
  private String salStr;
  /**
   * authStaId picks the badge in WorkInfoAdapter: 0 hides it, 1 uses one image, any other value
   * the other.
   */
  private int authStaId;
  public String getChkTypeStr() {
    return chkTypeStr;
  }
  public void setChkTypeStr(String chkTypeStr) {
    this.chkTypeStr = chkTypeStr;
  }
  public int getjId() {
    return jId;
  }
  public void setjId(int jId) {
    this.jId = jId;
  }
  public String getjTitle() {
    return jTitle;
  }
  public void setjTitle(String jTitle) {
    this.jTitle = jTitle;
  }
  public String getSmallStr() {
    return smallStr;
  }
  public void setSmallStr(String smallStr) {
    this.smallStr = smallStr;
  }
  public String getjAddress() {
    return jAddress;
  }
  public void setjAddress(String jAddress) {
    this.jAddress = jAddress;
  }
  public String getjIssueTime() {
    return jIssueTime;
  }
  public void setjIssueTime(String jIssueTime) {
    this.jIssueTime = jIssueTime;
  }
  public String getjWorkDate() {
    return jWorkDate;
  }
  public void setjWorkDate(String jWorkDate) {
    this.jWorkDate = jWorkDate;
  }
  public String getSalStr() {
    return salStr;
  }
  public void setSalStr(String salStr) {
    this.salStr = salStr;
  }
  public int getAuthStaId() {
    return authStaId;
  }
  public void setAuthStaId(int authStaId) {
    this.authStaId = authStaId;
  }

}
