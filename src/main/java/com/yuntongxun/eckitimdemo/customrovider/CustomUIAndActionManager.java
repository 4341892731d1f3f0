/*
 * initCustomUI has an empty body, so calling it changes nothing.
 */
package com.yuntongxun.eckitimdemo.customrovider;

/**
 * 聊天界面的自定义扩展: 本应用没有自定义项, 组件用它自带的面板
 */
public class CustomUIAndActionManager {

	public static void initCustomUI() {
	}
}
