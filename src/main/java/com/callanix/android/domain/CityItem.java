/*
 * City entry for the indexed list. getDisplayInfo gives the name, getItemForIndex gives the pinyin
 * used for letter sections, and getDisplayCityId gives the id. Fields are set only in the
 * constructor.
 */
package com.callanix.android.domain;

import com.callanix.android.widget.ContactItemInterface;

/**
 * 城市列表的一项: 城市名、拼音、城市id
 */
public class CityItem implements ContactItemInterface {
	private String cityName;
	private String pinyin;
	private int cityId;

	public CityItem(String cityName, String pinyin, int cityId) {
		this.cityName = cityName;
		this.pinyin = pinyin;
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getPinyin() {
		return pinyin;
	}

	@Override
	public String getDisplayInfo() {
		return cityName;
	}

	@Override
	public int getDisplayCityId() {
		return cityId;
	}

	@Override
	public String getItemForIndex() {
		return pinyin;
	}
}
