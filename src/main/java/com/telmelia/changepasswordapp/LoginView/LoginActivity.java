/*
 * Signs a user in again from employee code and password. A click first requires both fields to be
 * non-empty, then posts them as form fields to the login call named in WebServicesParameter. A
 * successful answer stores the code in LoginInfo, opens MainActivity and closes this screen. A
 * failed one shows the service's Message, if there is one, and leaves the form as it is.
 */
package com.telmelia.changepasswordapp.LoginView;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telmelia.changepasswordapp.ApiService.ApiService;
import com.telmelia.changepasswordapp.MainActivity;
import com.telmelia.changepasswordapp.Model.MainModel.ConnectionStringResponse;
import com.telmelia.changepasswordapp.Model.MainModel.ErrorResponse;
import com.telmelia.changepasswordapp.R;
import com.telmelia.changepasswordapp.RestAdapter.RestAdapter;
import com.telmelia.changepasswordapp.com.mungiengineers.login.info.LoginInfo;
import com.telmelia.changepasswordapp.com.mungiengineers.webservices.parameter.WebServicesParameter;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

// Opened by MainActivity when the service says the session has ended: logging in opens it again.
public class LoginActivity extends AppCompatActivity {

    EditText editText_usercode;
    EditText editText_Password;
    Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        editText_usercode = findViewById(R.id.editText_usercode);
        editText_Password = findViewById(R.id.editText_Password);
        button = findViewById(R.id.button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the anonymous callback can still read it when the answer
                // arrives.
                final String lStrUserCode = editText_usercode.getText().toString();
                String lStrPassword = editText_Password.getText().toString();
                // equalsIgnoreCase("") matches only an empty string, so a code of spaces alone
                // passes.
                if (lStrUserCode.equalsIgnoreCase("")) {
                    editText_usercode.setError("Empty Employee Code Not Allowed");
                } else if (lStrPassword.equalsIgnoreCase("")) {
                    // Clears the code's earlier error now that the code is filled, so only the
                    // password field is flagged.
                    editText_usercode.setError(null);
                    editText_Password.setError("Empty Password Not Allowed");
                } else {
                    Map<String, String> fields = new HashMap<>();
                    fields.put(WebServicesParameter.pStrUserCode, lStrUserCode);
                    fields.put(WebServicesParameter.pStrPassword, lStrPassword);
                    // A client is built from the current base URL on each click; the call is
                    // asynchronous and onClick returns at once.
                    RestAdapter.getRestAdapter().create(ApiService.class).IsLoginSuccessful(WebServicesParameter.mThdNameIsLoginSuccessful, fields, new retrofit.Callback<ConnectionStringResponse>() {

                        @Override
                        public void success(ConnectionStringResponse userResponse, Response response) {
                            // Reached only for a 2xx answer; its body is not read.
                            LoginInfo.gStrUserCode = lStrUserCode;
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            LoginActivity.this.finish();
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            // With no response, as on a network failure, getBodyAs gives null;
                            // then, or when the body has no Message, nothing is shown. For
                            // example, a 400 with Message "Invalid Employee Code or Password"
                            // shows that text.
                            ErrorResponse errorResponse = (ErrorResponse) retrofitError.getBodyAs(ErrorResponse.class);
                            if (errorResponse != null && errorResponse.getMessage() != null) {
                                Toast.makeText(getApplicationContext(), errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }
}
