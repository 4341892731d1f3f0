/*
 * Shows search-term strings, one TextView per row, straight from the caller's list, so edits to
 * that list appear after notifyDataSetChanged.
 */
package com.callanix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callanix.android.R;

import java.util.List;

/**
 * 描述:搜索历史列表适配器
 */
public class FindHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<String> mData;

	public FindHistoryAdapter(Context context, List<String> mData) {
		this.context = context;
		this.mData = mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids change whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when no recycled view is offered and stores the TextView in the view's
		// tag, so reused rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.findhistory_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_findhistory_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(mData.get(position));
		return convertView;
	}

	static class ViewHolder {
		TextView name;//搜索词
	}
}
