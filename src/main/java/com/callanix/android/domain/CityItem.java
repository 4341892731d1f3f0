package com.callanix.android.domain;

import com.callanix.android.widget.ContactItemInterface;

/**
 * 城市列表的一项: 城市名、拼音、城市id
 */
public class CityItem implements ContactItemInterface {
	private String nickName;
	private String fullName;
	private int cityId;

	public CityItem(String nickName, String fullName, int cityId) {
		this.nickName = nickName;
		this.fullName = fullName;
		this.cityId = cityId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getFullName() {
		return fullName;
	}

	@Override
	public String getDisplayInfo() {
		return nickName;
	}

	@Override
	public int getDisplayCityId() {
		return cityId;
	}

	@Override
	public String getItemForIndex() {
		return fullName;
	}
}
