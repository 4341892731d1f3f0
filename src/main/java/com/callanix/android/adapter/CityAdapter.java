/*
 * Shows city items with an extra first row for the current city, taken from BaseApplication; in
 * search mode that row is dropped. It also builds a letter index from each item's getItemForIndex
 * text. Positions shift by offset(). getSections rebuilds the section letters and their first
 * positions, and the two position lookups read what it stored.
 */
package com.callanix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.callanix.android.BaseApplication;
import com.callanix.android.widget.ContactItemInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:城市列表适配器; 非搜索模式下第0行是当前城市, 按拼音首字母分A-Z索引
 */
public class CityAdapter extends ArrayAdapter<ContactItemInterface> implements SectionIndexer {
	private int resource;
	private boolean inSearchMode = false;
	private List<String> sections = new ArrayList<String>();
	private List<Integer> sectionPositions = new ArrayList<Integer>();

	public CityAdapter(Context context, int textViewResourceId, List<ContactItemInterface> items) {
		super(context, textViewResourceId, items);
		this.resource = textViewResourceId;
	}

	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
		notifyDataSetChanged();
	}

	/**
	 * Row 0 is kept for the current-city header except in search mode; for example, 3 cities give
	 * getCount 4 normally and 3 while searching.
	 */
	private int offset() {
		return inSearchMode ? 0 : 1;
	}

	@Override
	public int getCount() {
		return super.getCount() + offset();
	}

	@Override
	public ContactItemInterface getItem(int position) {
		return position < offset() ? null : super.getItem(position - offset());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The resource layout's root must be a TextView, because the row view is cast to one
		// directly.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		ContactItemInterface item = getItem(position);
		((TextView) convertView).setText(item == null ? "当前城市："
				+ ((BaseApplication) getContext().getApplicationContext()).getCityname() : item.getDisplayInfo());
		return convertView;
	}

	@Override
	public Object[] getSections() {
		sections.clear();
		sectionPositions.clear();
		for (int i = offset(); i < getCount(); i++) {
			String index = getItem(i).getItemForIndex();
			// Letters are added in the order they first appear, so an A-Z index needs the items
			// already sorted. Example outside search mode with pinyin beijing, baoding, changsha:
			// positions 1 to 3 give sections [B, C] and sectionPositions [1, 3]. Null or empty
			// text becomes #.
			String letter = index == null || index.isEmpty() ? "#" : index.substring(0, 1).toUpperCase();
			if (!sections.contains(letter)) {
				sections.add(letter);
				sectionPositions.add(i);
			}
		}
		return sections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		// Clamps an out-of-range section to the last one, so section 5 with [1, 3] returns 3.
		// Returns 0 before getSections has filled the list.
		return sectionPositions.isEmpty() ? 0 : sectionPositions.get(Math.min(section, sectionPositions.size() - 1));
	}

	@Override
	public int getSectionForPosition(int position) {
		int section = 0;
		// Steps forward while the next section starts at or before position; with [1, 3], position
		// 2 gives 0, position 3 gives 1 and header row 0 gives 0.
		while (section + 1 < sectionPositions.size() && sectionPositions.get(section + 1) <= position) {
			section++;
		}
		return section;
	}
}
