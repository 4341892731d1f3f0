/*
 * Wraps a list of JiesuanArray items given at construction. The constructor and setter store the
 * list reference itself, so later changes to that list show through getChkTypeArr.
 */
package com.callanix.android.domain;

import java.util.List;

/***
 * 结算方式bean类
 ***/
public class JiesuanTarget {
	private List<JiesuanArray> chkTypeArr;

	public JiesuanTarget(List<JiesuanArray> chkTypeArr) {
		super();
		this.chkTypeArr = chkTypeArr;
	}

	public List<JiesuanArray> getChkTypeArr() {
		return chkTypeArr;
	}

	public void setChkTypeArr(List<JiesuanArray> chkTypeArr) {
		this.chkTypeArr = chkTypeArr;
	}

}
