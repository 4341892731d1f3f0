/*
 * Shows plain strings in a selection list. Each row shows its text, an arrow whose visibility
 * follows one adapter-wide flag, and a divider that is hidden on the last row. The adapter keeps
 * the caller's list and changes it in place through refresh and add, so the caller sees the same
 * changes. Each of those methods notifies the view. The arrow flag is read when a row is bound.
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

import java.util.List;

public class OfficSeleInfoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> strList;
	private boolean areArrow = false;
	private Context context;

	public OfficSeleInfoAdapter(Context context, List<String> strList) {
		this.context = context;
		this.strList = strList;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return strList.size();
	}

	public Object getItem(int index) {
		return strList.get(index);
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(int index, View convertview, ViewGroup parent) {
		OfficSeleInfoAdapter.ViewHolder holder;
		if (convertview == null) {
			// The shared selection row layout is inflated with no parent, and its three child
			// views are cached in the holder.
			convertview = inflater.inflate(R.layout.officseleinfo_adapter, null);
			holder = new OfficSeleInfoAdapter.ViewHolder();
			holder.tvname = (TextView) convertview.findViewById(R.id.tv_officselitem_name);
			holder.arrow = ((ImageView) convertview.findViewById(R.id.iv_officselitem_arrow));
			holder.disline = ((ImageView) convertview.findViewById(R.id.iv_officselitem_line));
			convertview.setTag(holder);
		} else {
			holder = (OfficSeleInfoAdapter.ViewHolder) convertview.getTag();
		}

		if (strList.size() != 0) {
			holder.tvname.setText(strList.get(index));
			// setAreArrow does not notify, so rows already on screen change only when they are
			// next bound, for example after refresh or add.
			if (this.areArrow) {
				holder.arrow.setVisibility(View.VISIBLE);
			} else {
				holder.arrow.setVisibility(View.INVISIBLE);
			}

			// Both branches set the divider because a recycled row may come from the last
			// position. After add, the row that used to be last gets its line back when it is
			// rebound.
			if (index == strList.size() - 1){
				holder.disline.setVisibility(View.INVISIBLE);
			} else {
				holder.disline.setVisibility(View.VISIBLE);
			}
		}
		return convertview;
	}
	
	public void refresh(List<String> items) {
		// Clears and refills the same list object, so the caller's reference to that list shows
		// the new items too.
		strList.clear();
		strList.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Appends to the end, which moves the hidden divider to the new last row on the redraw.
	 */
	public void add(List<String> items) {
		strList.addAll(items);
		notifyDataSetChanged();
	}

	public void add(String str) {
		strList.add(str);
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
