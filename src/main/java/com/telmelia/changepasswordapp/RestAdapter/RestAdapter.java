/*
 * Builds a new Retrofit client per call from the current Constants.BASE_URL.
 */
package com.telmelia.changepasswordapp.RestAdapter;

import com.telmelia.changepasswordapp.Constants.Constants;

public class RestAdapter {

    public static retrofit.RestAdapter getRestAdapter() {
        return new retrofit.RestAdapter.Builder().setEndpoint(Constants.BASE_URL).build();
    }
}
