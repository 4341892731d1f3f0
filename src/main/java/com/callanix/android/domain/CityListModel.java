/*
 * Getter-only city with a name and an int id.
 */
package com.callanix.android.domain;

/**
 * 城市: 名称和id
 */
public class CityListModel {
	private String cityName;
	private int cityId;

	public String getCityName() {
		return cityName;
	}

	public int getCityId() {
		return cityId;
	}
}
