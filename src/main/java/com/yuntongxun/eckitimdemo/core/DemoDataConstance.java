package com.yuntongxun.eckitimdemo.core;

/** 当前登录的IM用户(手机号) */
public class DemoDataConstance {
	public static String USERID;
}
