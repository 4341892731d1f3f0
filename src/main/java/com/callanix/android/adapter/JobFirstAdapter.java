/*
 * Reuses the parent's big-class rows and colors the selected row's name blue and all others gray;
 * row 0 starts out selected.
 */
package com.callanix.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.callanix.android.R;
import com.callanix.android.domain.JobTarget;

import java.util.List;

/**
 * 描述:职位大类列表, 选中的大类高亮
 */
public class JobFirstAdapter extends SeleInfoBigAdapter {
	private int selected = 0;

	public JobFirstAdapter(Context context, List<JobTarget> bigClasses) {
		super(context, bigClasses);
	}

	public void changeSelected(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int index, View convertview, ViewGroup parent) {
		// The color is set on every call, so a recycled row does not keep an old highlight.
		View view = super.getView(index, convertview, parent);
		((ViewHolder) view.getTag()).tvname.setTextColor(view.getResources().getColor(
				index == selected ? R.color.tab_text_blue : R.color.home_text_gray));
		return view;
	}
}
