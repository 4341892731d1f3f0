/*
 * Wraps one string, jCall, behind a getter and setter.
 */
package com.callanix.android.domain;

public class IssueJobTarget {
		private String jCall;

		public String getjCall() {
			return jCall;
		}

		public void setjCall(String jCall) {
			this.jCall = jCall;
		}
		
}
