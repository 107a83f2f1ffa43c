/*
 * Keeps session-wide values in public static, non-final fields that any code may read or reassign;
 * the object returned by Instance holds no state of its own.
 */
package com.telmelia.changepasswordapp.com.mungiengineers.login.info;

public class LoginInfo
{

	private static final LoginInfo instance = new LoginInfo();
	
	public static LoginInfo Instance()
	{
		return instance;
	}
	
	public static String gStrUserCode ="";
	public static String gStrEmployeeName = "";
	public static String gStrSiteCode ="";
	/**
	 * Starts at 234, unlike the string fields, which start empty.
	 */
	public static int gIntAssyParentStation =234;
	public static String gStrEmployeeImage ="";
	public static String gStrDeviceID ="";
	public static String gStrPackageName = "";
	public static String gStrLaunchActivity = "";
	
}
