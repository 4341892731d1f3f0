/*
 * Lists job subcategories (JobSmallArr) in a selection list. Each row shows the getSmallStr text,
 * an arrow whose visibility follows one adapter-wide flag, and a divider hidden on the last row.
 * The adapter holds the caller's list and changes it in place through refresh and add. Each of
 * those methods notifies the view, and the caller sees the same changes. Rows reuse the
 * plain-string selection layout through a ViewHolder kept in the view's tag.
 */
package com.callanix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callanix.android.R;
import com.callanix.android.domain.JobSmallArr;

import java.util.List;

public class SeleInfoSmallAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<JobSmallArr> smallClasses;
	private boolean areArrow = false;
	private Context context;
	
	public SeleInfoSmallAdapter(Context context, List<JobSmallArr> smallClasses) {
		this.context = context;
		this.smallClasses = smallClasses;
		this.inflater = LayoutInflater.from(context);
	}
	
	public int getCount() {
		return smallClasses.size();
	}

	public Object getItem(int index) {
		return smallClasses.get(index);
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(int index, View convertview, ViewGroup parent) {
		SeleInfoSmallAdapter.ViewHolder holder;
		if (convertview == null) {
			// The shared selection row layout is inflated with no parent, and the holder caches
			// the name, arrow and divider views.
			convertview = inflater.inflate(R.layout.officseleinfo_adapter, null);
			holder = new SeleInfoSmallAdapter.ViewHolder();
			holder.tvname = (TextView) convertview.findViewById(R.id.tv_officselitem_name);
			holder.arrow = ((ImageView) convertview.findViewById(R.id.iv_officselitem_arrow));
			holder.disline = ((ImageView) convertview.findViewById(R.id.iv_officselitem_line));
			convertview.setTag(holder);
		} else {
			holder = (SeleInfoSmallAdapter.ViewHolder) convertview.getTag();
		}

		if (smallClasses.size() != 0) {
			holder.tvname.setText(smallClasses.get(index).getSmallStr());
			// The arrow flag is read at bind time. setAreArrow triggers no redraw, so it shows on
			// existing rows only after a refresh or an add.
			if (this.areArrow) {
				holder.arrow.setVisibility(View.VISIBLE);
			} else {
				holder.arrow.setVisibility(View.INVISIBLE);
			}

			// Both branches set the divider because recycled rows move between positions. Only the
			// final row, at size minus one, hides it.
			if (index == smallClasses.size() - 1){
				holder.disline.setVisibility(View.INVISIBLE);
			} else {
				holder.disline.setVisibility(View.VISIBLE);
			}
		}
		return convertview;
	}

	
	public void refresh(List<JobSmallArr> items) {
		// Clears and refills the same list object instead of replacing it, so the caller's
		// reference stays in step.
		smallClasses.clear();
		smallClasses.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Appends after the current entries. The notify rebinds the row that used to be last so that
	 * it gets its divider back.
	 */
	public void add(List<JobSmallArr> items) {
		smallClasses.addAll(items);
		notifyDataSetChanged();
	}

	public void add(JobSmallArr item) {
		smallClasses.add(item);
		notifyDataSetChanged();
	}




	public boolean getAreArrow() {
		return this.areArrow;
	}
	
	public void setAreArrow(boolean areArrow) {
		this.areArrow = areArrow;
	}
	
	public static final class ViewHolder {

		public TextView tvname;
		public ImageView arrow;
		public ImageView disline;
	}

}
