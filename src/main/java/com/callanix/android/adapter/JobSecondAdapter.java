/*
 * Small-class list whose helpers cast the parent's getItem result to JobSmallArr to read its text
 * or id by position.
 */
package com.callanix.android.adapter;

import android.content.Context;

import com.callanix.android.domain.JobSmallArr;

import java.util.List;

/**
 * 描述:一个大类下的职位小类列表
 */
public class JobSecondAdapter extends SeleInfoSmallAdapter {

	public JobSecondAdapter(Context context, List<JobSmallArr> smallClasses) {
		super(context, smallClasses);
	}

	public String getSmallStr(int position) {
		return ((JobSmallArr) getItem(position)).getSmallStr();
	}

	public int getSmallId(int position) {
		return ((JobSmallArr) getItem(position)).getSmallId();
	}
}
