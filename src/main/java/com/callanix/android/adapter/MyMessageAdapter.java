/*
 * Lists messages with a title and a time on each row. setData swaps the whole backing list and
 * redraws. Rows reuse their TextViews through a ViewHolder kept in each view's tag.
 */
package com.callanix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callanix.android.R;
import com.callanix.android.domain.MyMessageTarget;

import java.util.List;

/**
 * 描述:我的消息列表适配器
 */
public class MyMessageAdapter extends BaseAdapter {
	private Context context;
	private List<MyMessageTarget> mData;

	public MyMessageAdapter(Context context, List<MyMessageTarget> mData) {
		this.context = context;
		this.mData = mData;
	}

	public void setData(List<MyMessageTarget> mData) {
		// The reference itself is stored rather than copied, so later changes by the caller show
		// up on the next redraw.
		this.mData = mData;
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// With a null parent, the row root's layout width and height attributes are not applied
		// when inflating.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mymessage_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_mymessage_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_mymessage_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(mData.get(position).getrTitle());
		holder.time.setText(mData.get(position).getrTime());
		return convertView;
	}

	static class ViewHolder {
		TextView title;//标题
		TextView time;//时间
	}
}
