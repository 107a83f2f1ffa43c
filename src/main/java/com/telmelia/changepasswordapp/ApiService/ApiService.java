/*
 * Declares the app's three asynchronous Retrofit calls, each answering through a Callback:
 * fetching the rule list, posting a password change as a JSON body, and a form-encoded login post
 * whose last path segment is filled in per call.
 */
package com.telmelia.changepasswordapp.ApiService;

import com.telmelia.changepasswordapp.Model.ChangePasswordResponse;
import com.telmelia.changepasswordapp.Model.ChangePasswordRules;
import com.telmelia.changepasswordapp.Model.MainModel.ConnectionStringResponse;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface ApiService {

    @GET("/ChangePasswordRules")
    void ChangePasswordRulesV(Callback<List<ChangePasswordRules>> callback);

    @POST("/ChangePassword")
    void ChangePassword(@Body ChangePasswordResponse changePasswordResponse, Callback<ConnectionStringResponse> callback);

    // method and the keys of fields come from WebServicesParameter
    @FormUrlEncoded
    @POST("/{method}")
    void IsLoginSuccessful(@Path("method") String method, @FieldMap Map<String, String> fields, Callback<ConnectionStringResponse> callback);
}
