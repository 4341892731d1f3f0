package com.callanix.android.domain;

/**
 * 省份下的城市
 */
public class PlaceTargetSmall {
}
