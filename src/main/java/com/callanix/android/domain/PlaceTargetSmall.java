/*
 * Getter-only city with an int cityId and a cityName; PlaceListActivity returns both to its
 * caller.
 */
package com.callanix.android.domain;

/**
 * 省份下的城市
 */
public class PlaceTargetSmall {
	private int cityId;
	private String cityName;

	public int getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}
}
