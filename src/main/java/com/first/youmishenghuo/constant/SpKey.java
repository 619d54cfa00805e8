/*
 * Defines the shared-preferences file name and the key strings stored in it.
 */
package com.first.youmishenghuo.constant;

/**
 * 用于数据SpKEY全局定义类
 */
public class SpKey {

	/**
	 * Every read and write must use this same file name.
	 */
	public static final String SP_NAME = "Mzy_Sp";
	/**
	 * 用于存储可换账号密码
	 */
	public static final String ACCOUNTID = "accountId";
	public static final String ACCOUNTPWD = "pwd";

	/**
	 * 是否为第一次登录
	 */
	public static final String IS_FIRST_LOGIN = "isFirstLogin";

	/**
	 * 网络模式的选择key
	 */
	public static final String IS_NETMODE = "isNetMode";

}
