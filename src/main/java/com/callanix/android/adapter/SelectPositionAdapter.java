/*
 * Lists address choices. Each row shows two lines of text from an AddressInfoModel, a check mark
 * when the model's isCheck is true, and a divider hidden on the last row. The list is held by
 * reference, and the adapter has no data-changing methods of its own. A caller that changes check
 * flags or the list must call notifyDataSetChanged before the rows change. Rows are recycled
 * through a ViewHolder kept in the view's tag.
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
import com.callanix.android.domain.AddressInfoModel;

import java.util.List;

public class SelectPositionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<AddressInfoModel> addressList;

	public SelectPositionAdapter(Context context, List<AddressInfoModel> addressList) {
		this.inflater = LayoutInflater.from(context);
		this.addressList = addressList;
	}

	public int getCount() {
		return addressList.size();
	}

	public Object getItem(int index) {
		return addressList.get(index);
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(int index, View convertview, ViewGroup parent) {
		// The model for this position is read before the row is prepared, and every visible field
		// is rebound from it.
		AddressInfoModel infoModel = addressList.get(index);
		SelectPositionAdapter.ViewHolder holder;
		if (convertview == null) {
			convertview = inflater.inflate(R.layout.select_position_item, null);
			holder = new SelectPositionAdapter.ViewHolder();
			holder.oneText = (TextView) convertview.findViewById(R.id.tv_selectposition_one);
			holder.secText = (TextView) convertview.findViewById(R.id.tv_selectposition_sec);
			holder.check = ((ImageView) convertview.findViewById(R.id.iv_selectposition_check));
			holder.line = ((ImageView) convertview.findViewById(R.id.iv_selectposition_line));
			convertview.setTag(holder);
		} else {
			holder = (SelectPositionAdapter.ViewHolder) convertview.getTag();
		}

		if (infoModel != null) {
			
			holder.oneText.setText(infoModel.getOneText());
			holder.secText.setText(infoModel.getSecText());

			// The check state lives in the model, not the view, and both branches set visibility,
			// so a recycled row cannot keep a tick from another address.
			if (infoModel.isCheck()) {
				holder.check.setVisibility(View.VISIBLE);
			} else {
				holder.check.setVisibility(View.INVISIBLE);
			}

			// Only the final row, at size minus one, hides its divider. A recycled row from that
			// position gets its line back here.
			if (index == addressList.size() - 1){
				holder.line.setVisibility(View.INVISIBLE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}
		}
		return convertview;
	}

	public static final class ViewHolder {

		public TextView oneText;
		public TextView secText;
		public ImageView check;
		public ImageView line;
	}
}
