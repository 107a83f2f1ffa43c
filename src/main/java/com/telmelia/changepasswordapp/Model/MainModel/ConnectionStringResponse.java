/*
 * Success answer of the login and change calls; Gson fills Message.
 */
package com.telmelia.changepasswordapp.Model.MainModel;

public class ConnectionStringResponse {

    private String Message;

    public String getMessage() {
        return Message;
    }
}
