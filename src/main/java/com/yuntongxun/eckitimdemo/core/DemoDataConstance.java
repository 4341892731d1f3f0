/*
 * Holds the IM user id in a static field that is null until assigned.
 */
package com.yuntongxun.eckitimdemo.core;

/**
 * IM的公共数据: 当前IM用户的id(登录的手机号)
 */
public class DemoDataConstance {
	public static String USERID;
}
