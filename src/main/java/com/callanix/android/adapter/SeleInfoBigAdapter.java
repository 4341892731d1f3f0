/*
 * Lists job categories (JobTarget) in a selection list. Each row shows the getBigStr text, an
 * arrow whose visibility follows one adapter-wide flag, and a divider hidden on the last row. The
 * caller's list is kept and changed in place by refresh and add, each of which notifies the view.
 * Because the caller's list is the same object, it sees these changes too. Rows reuse the
 * plain-string selection layout through a cached ViewHolder.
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
import com.callanix.android.domain.JobTarget;

import java.util.List;

public class SeleInfoBigAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<JobTarget> bigClasses;
	private boolean areArrow = false;
	private Context context;
	
	public SeleInfoBigAdapter(Context context, List<JobTarget> bigClasses) {
		this.context = context;
		this.bigClasses = bigClasses;
		this.inflater = LayoutInflater.from(context);
	}
	
	public int getCount() {
		return bigClasses.size();
	}

	public Object getItem(int index) {
		return bigClasses.get(index);
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(int index, View convertview, ViewGroup parent) {
		SeleInfoBigAdapter.ViewHolder holder;
		if (convertview == null) {
			// The same row layout as the string selection list is inflated with no parent, and its
			// three child views are cached.
			convertview = inflater.inflate(R.layout.officseleinfo_adapter, null);
			holder = new SeleInfoBigAdapter.ViewHolder();
			holder.tvname = (TextView) convertview.findViewById(R.id.tv_officselitem_name);
			holder.arrow = ((ImageView) convertview.findViewById(R.id.iv_officselitem_arrow));
			holder.disline = ((ImageView) convertview.findViewById(R.id.iv_officselitem_line));
			convertview.setTag(holder);
		} else {
			holder = (SeleInfoBigAdapter.ViewHolder) convertview.getTag();
		}

		if (bigClasses.size() != 0) {
			holder.tvname.setText(bigClasses.get(index).getBigStr());
			// The arrow flag is read at bind time, and setAreArrow does not notify, so rows on
			// screen update only when next bound.
			if (this.areArrow) {
				holder.arrow.setVisibility(View.VISIBLE);
			} else {
				holder.arrow.setVisibility(View.INVISIBLE);
			}

			// Both branches set the divider because a recycled row may come from the last
			// position. After add, the row that used to be last gets its line back.
			if (index == bigClasses.size() - 1){
				holder.disline.setVisibility(View.INVISIBLE);
			} else {
				holder.disline.setVisibility(View.VISIBLE);
			}
		}
		return convertview;
	}

	
	public void refresh(List<JobTarget> items) {
		// Clears and refills the same list object, so the caller's list shows the new categories.
		bigClasses.clear();
		bigClasses.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Appends after the current entries. The notify redraws the row that used to be last so that
	 * its divider appears.
	 */
	public void add(List<JobTarget> items) {
		bigClasses.addAll(items);
		notifyDataSetChanged();
	}

	public void add(JobTarget item) {
		bigClasses.add(item);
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
