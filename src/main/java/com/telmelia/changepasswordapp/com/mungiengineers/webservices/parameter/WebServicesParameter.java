/*
 * Holds parameter keys and remote method names as public static, non-final string constants, so
 * any code can read or reassign them.
 */
package com.telmelia.changepasswordapp.com.mungiengineers.webservices.parameter;

public class WebServicesParameter
{
	// Webservices Parameter
		public static String pStrUserCode = "pStrUserCode";
		public static String pStrEmpCode = "pStrEmpCode";
		public static String pStrPassword = "pStrPassword";
		
		
		public static String pIntParentStation = "pIntParentStation";
		
		/**
		 * The field name and its string value need not match: GetAssyStations holds
		 * "GetAssyStationsNew", and InsertAssyCarbonDataNew holds "InsertAssyCarbonData".
		 */
		public static String mThdNameIsLoginSuccessful = "IsLoginSuccessful";
		public static String mThdNameGetEmpInfo = "GetEmpInfo";
		public static String mThdNameGetAssyStations = "GetAssyStationsNew";
		
		public static String mThdNameInsertAssyCarbonDataNew = "InsertAssyCarbonData";
		public static String mThdNameAssemblyManpowerSummary = "AssemblyManpowerSummary";
		
		
		/**
		 * Every member is static, so this shared object carries no state.
		 */
		private static final WebServicesParameter instance = new WebServicesParameter();
		
		public static WebServicesParameter Instance(){
			return instance;
		}


		// End ****Webservices Parameter
}
