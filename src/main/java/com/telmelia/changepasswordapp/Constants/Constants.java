package com.telmelia.changepasswordapp.Constants;

public class Constants {

    // The service link that the Settings dialog saves: http://<IP Address>/<API Name>
    public static String BASE_URL = "";
}
