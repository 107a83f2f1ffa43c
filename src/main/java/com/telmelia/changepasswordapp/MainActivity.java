/*
 * Lets a user change their password: they enter a user code, the old password and the new password
 * twice, the screen checks the entries, and it posts them with Retrofit to a web service. The
 * service's base URL is read from DataHandler under "websrevicelink" and copied into the shared
 * static Constants.BASE_URL. A settings dialog builds that URL from an IP address and an API name,
 * saves it, and reloads the rules. Whenever a URL is present, startup and every save fetch the
 * server's list of password rules into a RecyclerView. ChangePassword and ChangePasswordRulesV
 * share one progress dialog field and report server errors the same way, sending the user to
 * LoginActivity when the server says the session is invalid.
 */
package com.telmelia.changepasswordapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telmelia.changepasswordapp.Adapter.PasswordRules;
import com.telmelia.changepasswordapp.ApiService.ApiService;
import com.telmelia.changepasswordapp.ConnectionDetector.ConnectionDetector;
import com.telmelia.changepasswordapp.Constants.Constants;
import com.telmelia.changepasswordapp.DataHolder.DataHandler;
import com.telmelia.changepasswordapp.LoginView.LoginActivity;
import com.telmelia.changepasswordapp.Model.ChangePasswordResponse;
import com.telmelia.changepasswordapp.Model.ChangePasswordRules;
import com.telmelia.changepasswordapp.Model.MainModel.ConnectionStringResponse;
import com.telmelia.changepasswordapp.Model.MainModel.ErrorResponse;
import com.telmelia.changepasswordapp.MyPassWordPattern.MyPassWordPattern;
import com.telmelia.changepasswordapp.RestAdapter.RestAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends AppCompatActivity {

    EditText editText_usercode;
    EditText editText_oldPassword;
    EditText editText_Password;
    EditText editText_Confirm;Button button;

    /**
     * Progress dialog shared by both network calls; each call replaces it with a new instance
     * before showing it, and the callbacks dismiss whichever instance is current.
     */
    private ProgressDialog Ppdialog;
    String lStrpassword = "";
    String ValidatePassword = "";
    String lStrEmailFormat = "";
    String CurrentversionName = "";
    /**
     * Device details are filled in by the submit handler from android.os.Build; they start empty
     * so the device text can still be built if reading them throws part way.
     */
    String SERIAL = "";
    String ANDROID = "";
    String BRAND = "";
    String MODEL = "";
    String MANUFACTURER = "";
    String Channel_id = "";
    /**
     * Replaced by the list returned from a successful ChangePasswordRulesV call.
     */
    List<ChangePasswordRules> changePasswordRulesList;
    /**
     * Request body reused across submissions; the submit handler overwrites every field it sends
     * before each ChangePassword call.
     */
    ChangePasswordResponse changePasswordResponse;
    String VERSION_RELEASE = "";
    String DeviceID = "";
    String userid = "";
    String FcmId = "";
    String lStrOSName = "";
    String lStrNewPassword = "";
    String lStremail = "";
    String deviceIPAddress = "";
    String lStrPrintLog = "";
    String DateTime = "";
    String lStrUserCode = "";
    int SdkVersion = 0;
    String lStrErrorMessage = "";

    /**
     * Built by the settings dialog from the IP address and API name.
     */
    String lStrApiLink = "";
    /**
     * Current service URL; while it is empty, startup, submit and save all show "Please Insert
     * Setting" instead of making a request.
     */
    String lStrSettingLink = "";
    private DataHandler dataHandler;
    private ConnectionDetector connectionDetector;
    TextView tv_Setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        changePasswordResponse = new ChangePasswordResponse();
        connectionDetector = new ConnectionDetector(this);


        // Read once per activity creation and reused for every submission.
        DeviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Get today's date
        Calendar c = Calendar.getInstance();
        // Formats the date as day/month/year and the time as 24-hour hours:minutes:seconds, joined
        // by a space; the value records when the activity was created, not when the form is
        // submitted.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String lStrDate = df.format(new Date());
        changePasswordRulesList = new ArrayList<>();
        // Get the current time with Calendar
        SimpleDateFormat df2 = new SimpleDateFormat("HH:mm:ss");
        String formattedDate2 = df2.format(c.getTime());
        DateTime = lStrDate + " " + formattedDate2;

        button = findViewById(R.id.button);
        editText_usercode = findViewById(R.id.editText_usercode);
        editText_oldPassword = findViewById(R.id.editText_oldPassword);
        editText_Password = findViewById(R.id.editText_Password);
        editText_Confirm = findViewById(R.id.editText_Confirm);
        tv_Setting = findViewById(R.id.textView3);
        dataHandler = new DataHandler(getApplicationContext());

        // Each password field gets its own MyPassWordPattern instance as its transformation
        // method.
        editText_oldPassword.setTransformationMethod(new MyPassWordPattern());
        editText_Password.setTransformationMethod(new MyPassWordPattern());
        editText_Confirm.setTransformationMethod(new MyPassWordPattern());

        // The stored link is copied into Constants.BASE_URL before ChangePasswordRulesV runs,
        // because that method builds its endpoint from Constants.BASE_URL rather than from this
        // field.
        lStrSettingLink = dataHandler.getData("websrevicelink");
        Constants.BASE_URL = lStrSettingLink;
        if (lStrSettingLink.equalsIgnoreCase("")) {
            Toast.makeText(MainActivity.this, "Please Insert Setting", Toast.LENGTH_SHORT).show();
        } else {
            ChangePasswordRulesV();

        }

        // Submit handler: collects device details, validates the form, then sends the change
        // request if the device reports a connection.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lStrSettingLink.equalsIgnoreCase("")) {
                    Toast.makeText(MainActivity.this, "Please Insert Setting", Toast.LENGTH_SHORT).show();
                } else {
                    try {

                        // Any exception in this block, such as a failed package lookup, is only
                        // printed; fields not yet reached keep their earlier values, and
                        // validation below still runs.
                        WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                        deviceIPAddress = Formatter.formatIpAddress(mWifiManager.getConnectionInfo().getIpAddress());
                        if (android.os.Build.VERSION.RELEASE != null) {
                            VERSION_RELEASE = android.os.Build.VERSION.RELEASE;
                        }


                        if (android.os.Build.SERIAL != null) {
                            SERIAL = android.os.Build.SERIAL;
                        } else {
                            SERIAL = "";
                        }


                        if (android.os.Build.BRAND != null) {
                            BRAND = android.os.Build.BRAND;
                        } else {
                            BRAND = "";
                        }

                        if (android.os.Build.VERSION.RELEASE != null) {
                            ANDROID = android.os.Build.VERSION.RELEASE;
                        } else {
                            ANDROID = "";
                        }

                        if (android.os.Build.VERSION.SDK_INT > 0) {
                            SdkVersion = android.os.Build.VERSION.SDK_INT;
                        } else {
                            SdkVersion = 0;
                        }

                        if (android.os.Build.MANUFACTURER != null) {
                            MANUFACTURER = android.os.Build.MANUFACTURER;
                        } else {
                            MANUFACTURER = "";
                        }


                        if (android.os.Build.MODEL != null) {
                            MODEL = android.os.Build.MODEL;
                        } else {
                            MODEL = "";
                        }

                        if (ANDROID != null) {

                            // For example, release "9" with SDK 28 gives "android : 9 sdk=28".
                            lStrOSName = "android : " + ANDROID + " sdk=" + SdkVersion;
                        }

                        if (getPackageManager().getPackageInfo(getPackageName(), 0).versionName != null) {
                            CurrentversionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Gathers the collected device details into one multi-line text, separated by
                    // ",\n\r".
                    lStrPrintLog = "DEVICE-ID :- " + DeviceID + ",\n\r" +
                            "Wifi-IpAddress :- " + deviceIPAddress + ",\n\r" +
                            "OS NAME :- Android,\n\r" +
                            "Date-Time:- " + DateTime + ",\n\r" +
                            "BRAND :- " + BRAND + ",\n\r" +
                            "OS-SDK :- " + lStrOSName + ",\n\r" +
                            "APP-CURRENT_VERSION :- " + CurrentversionName + ",\n\r" +
                            "SERIAL-ID :- " + SERIAL + ",\n\r" +
                            "MODEL NAME :- " + MODEL + ",\n\r" +
                            "MANUFACTURER :- " + MANUFACTURER + "" +
                            "\n\r";
                    String oldPassword = editText_oldPassword.getText().toString();
                    String Password = editText_Password.getText().toString();
                    String Confirm = editText_Confirm.getText().toString();
                    List<String> errors = new ArrayList<>();
                    lStrUserCode = editText_usercode.getText().toString();
                    // Checks run in a fixed order and stop at the first failure, so only one
                    // message is set at a time. Each later branch clears the previous field's
                    // error once that field passes. Comparing with equalsIgnoreCase("") acts as an
                    // emptiness test, so whitespace-only input passes these checks.
                    if (lStrUserCode.equalsIgnoreCase("")) {
                        editText_usercode.setError("Empty Employee Code Not Allowed");
                    } else if (oldPassword.equalsIgnoreCase("")) {
                        editText_oldPassword.setError("Empty Old Password Not Allowed");
                        editText_usercode.setError(null);
                    } else if (Password.equalsIgnoreCase("")) {
                        editText_oldPassword.setError(null);
                        editText_Password.setError("Empty New Password Not Allowed");
                    } else if (Confirm.equalsIgnoreCase("")) {
                        editText_Password.setError(null);
                        editText_Confirm.setError("Empty Confirm Password Not Allowed");
                    } else if (!(Confirm.equals(Password))) {
                        editText_Password.setError(null);
                        editText_Confirm.setError("Password Mismatch");
                    } else {

                        editText_Password.setError(null);
                        editText_Confirm.setError(null);

                        // Without a connection nothing is sent and the no_internet string is
                        // shown.
                        if (connectionDetector.isConnectingToInternet()) {
                            lStrNewPassword = Confirm;
                            // ChngBy is reset to 0 on every submission, and all fields are
                            // overwritten, so nothing carries over from an earlier attempt.
                            changePasswordResponse.setChngBy(0);
                            changePasswordResponse.setUserCode(lStrUserCode);
                            changePasswordResponse.setConfirmPassword(Confirm);
                            changePasswordResponse.setNewPassword(Password);
                            changePasswordResponse.setOldPassword(oldPassword);
                            if (lStrSettingLink.equalsIgnoreCase("")) {
                                Toast.makeText(MainActivity.this, "Please Insert Setting", Toast.LENGTH_SHORT).show();
                            } else {

                                Gson gson = new Gson();
                                String json = gson.toJson(changePasswordResponse);
                                JSONObject obj = null;
                                // A JSONException here is only printed and does not stop the
                                // request below.
                                try {
                                    obj = new JSONObject(json);
                                    // The request holds passwords, so only the user code is logged
                                    Log.e("ClassValues", "Change password request for " + lStrUserCode);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                Log.d("Array", "Change password request for " + lStrUserCode);
                                // Sends the changePasswordResponse fields set just above.
                                ChangePassword();



                            }
                        } else {
                            Toast.makeText(MainActivity.this, MainActivity.this.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }
                    }


                }
            }
        });

        // Opens the settings dialog, where the service URL is entered and saved.
        tv_Setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog login = new Dialog(MainActivity.this, R.style.AppTheme);

                // Both typefaces are loaded from the app's assets each time the dialog opens.
                Typeface font = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");
                Typeface font1 = Typeface.createFromAsset(getAssets(), "DroidSerif-Bold.ttf");


                login.setContentView(R.layout.login_setting);
                TextView txt_Settings = login.findViewById(R.id.txt_Settings);
                Button btnSave = login.findViewById(R.id.btnSave);
                Button btnCancel = login.findViewById(R.id.btnCancel);
                final EditText edt_ipaddress = login.findViewById(R.id.edt_ipaddress);
                final EditText edt_api_name = login.findViewById(R.id.edt_api_name);
                final EditText edt_Handler = login.findViewById(R.id.edt_Handler);


                btnSave.setTypeface(font);
                btnCancel.setTypeface(font);
                edt_ipaddress.setTypeface(font);
                edt_Handler.setTypeface(font);
                edt_api_name.setTypeface(font);
                txt_Settings.setTypeface(font1);


                btnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Inputs are trimmed, so whitespace-only entries are rejected. edt_Handler
                        // only receives a typeface; its text is never read into the URL.
                        if (edt_ipaddress.getText().toString().trim().length() <= 0) {
                            edt_ipaddress.setError("Enter IP Address");

                        } else if (edt_api_name.getText().toString().trim().length() <= 0) {
                            edt_api_name.setError("Enter API Name");

                        } else {

                            String IPAdd = edt_ipaddress.getText().toString().trim();
                            String ApiName = edt_api_name.getText().toString().trim();

                            lStrApiLink = "http://" + IPAdd + "/" + ApiName;
                            // BASE_URL is updated before ChangePasswordRulesV is called below, so
                            // the rules request goes to the new URL; the three saved values
                            // persist for later launches.
                            Constants.BASE_URL = lStrApiLink;

                            dataHandler.addData("websrevicelink", lStrApiLink);
                            dataHandler.addData("IpAddress", IPAdd);
                            dataHandler.addData("ApiName", ApiName);

                            lStrSettingLink = lStrApiLink;
                            Toast.makeText(getApplicationContext(), "Settings Save SucessFully " + lStrApiLink, Toast.LENGTH_SHORT).show();
                            if (lStrSettingLink.equalsIgnoreCase("")) {
                                Toast.makeText(MainActivity.this, "Please Insert Setting", Toast.LENGTH_SHORT).show();
                            } else {
                                ChangePasswordRulesV();

                            }
                            // The dialog closes right after the rules request starts; its callback
                            // later fills the RecyclerView on the activity.
                            login.dismiss();
                        }
                    }
                });


                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        login.dismiss();

                    }
                });

                login.show();

            }

        });


    }


    private void updatePasswordStrengthView(String password) {
        ProgressBar strengthBar = findViewById(R.id.progressBar);
        TextView strengthView = findViewById(R.id.password_strength);
        if (strengthView.getVisibility() != View.VISIBLE) return;

        if (password.isEmpty()) {
            strengthView.setText("");
            strengthBar.setProgress(0);
            return;
        }

    }

    /**
     * Clears errors, then tests each rule on its own and adds one message for every rule that
     * fails, so the caller gets all failures at once. A space counts toward the uppercase,
     * lowercase and digit classes but not toward the special class. "Abcdefgh1!" is 10 characters
     * and contains a special character, an uppercase letter, a lowercase letter and a digit, so it
     * returns true. "abcdefghij" fails the special, uppercase and digit checks and returns false
     * with three messages.
     */
    public static boolean isValid(String password, List<String> errors) {

        Pattern specialCharPatten = Pattern.compile("[^a-z0-9 ]", Pattern.CASE_INSENSITIVE);
        Pattern UpperCasePatten = Pattern.compile("[A-Z ]");
        Pattern lowerCasePatten = Pattern.compile("[a-z ]");
        Pattern digitCasePatten = Pattern.compile("[0-9 ]");
        errors.clear();

        boolean flag = true;

        if (password.length() < 10) {
            errors.add("Password Length must have at least 10 character !!");
            flag = false;
        }
        if (!specialCharPatten.matcher(password).find()) {
            errors.add("Password must have at least one special character !!");
            flag = false;
        }
        if (!UpperCasePatten.matcher(password).find()) {
            errors.add("Password must have at least one uppercase character !!");
            flag = false;
        }
        if (!lowerCasePatten.matcher(password).find()) {
            errors.add("Password must have at least one lowercase character !!");
            flag = false;
        }
        if (!digitCasePatten.matcher(password).find()) {
            errors.add("Password must have at least one digit character !!");
            flag = false;
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The progress dialog is not cancelable, so the user cannot submit again until a callback
     * dismisses it. This call goes through RestAdapter.getRestAdapter(), unlike
     * ChangePasswordRulesV, which builds its own adapter.
     */
    public void ChangePassword() {
        Ppdialog = new ProgressDialog(MainActivity.this, R.style.AppTheme_Dark_Dialog);
        Ppdialog.setIndeterminate(true);
        Ppdialog.setCancelable(false);
        Ppdialog.setMessage("Sending Data...");
        Ppdialog.show();


        RestAdapter.getRestAdapter().create(ApiService.class).ChangePassword(changePasswordResponse, new retrofit.Callback<ConnectionStringResponse>() {

            @Override
            public void success(ConnectionStringResponse userResponse, Response response) {
                Ppdialog.dismiss();
                int status = response.getStatus();
                // On HTTP 200 the server message is shown, then a fresh MainActivity is started
                // and this one finished, which leaves the form empty. Any other status only
                // dismisses the dialog.
                if (status == 200) {

                    Toast.makeText(getApplicationContext(), userResponse.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MainActivity.this.getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    MainActivity.this.finish();


                }
            }


            @Override
            public void failure(RetrofitError retrofitError) {
                // Parses the error body into ErrorResponse. When nothing can be parsed the result
                // is null, and only the dismiss at the end of this method runs.
                ErrorResponse errorResponse = (ErrorResponse) retrofitError.getBodyAs(ErrorResponse.class);

                if (errorResponse != null) {
                    Ppdialog.dismiss();

                    if (errorResponse.getMessage() != null) {
                        String getErrorMsg = errorResponse.getMessage();

                        Toast.makeText(getApplicationContext(), getErrorMsg, Toast.LENGTH_SHORT).show();
                        // The server text is compared ignoring case; a match sends the user to
                        // LoginActivity and closes this screen.
                        if (getErrorMsg.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), getErrorMsg, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            MainActivity.this.startActivity(intent);
                            MainActivity.this.finish();
                        }
                    }
                }
                // Runs on every failure path, including when errorResponse is null, so the dialog
                // is always dismissed after an error.
                Ppdialog.dismiss();
            }


        });
    }

    /**
     * Builds a new Retrofit adapter from Constants.BASE_URL on each call with full logging, so
     * callers must set BASE_URL first, as onCreate and the save button do.
     */
    public void ChangePasswordRulesV() {
        Ppdialog = new ProgressDialog(MainActivity.this, R.style.AppTheme_Dark_Dialog);
        Ppdialog.setIndeterminate(true);
        Ppdialog.setCancelable(false);
        Ppdialog.setMessage("Sending Data...");
        Ppdialog.show();

        retrofit.RestAdapter restAdapter = new retrofit.RestAdapter.Builder()
                .setEndpoint(Constants.BASE_URL).setLogLevel(retrofit.RestAdapter.LogLevel.FULL)
                .build();

        restAdapter.create(ApiService.class).ChangePasswordRulesV(new retrofit.Callback<List<ChangePasswordRules>>() {

            @Override
            public void success(List<ChangePasswordRules> userResponse, Response response) {
                Ppdialog.dismiss();
                int status = response.getStatus();
                if (status == 200) {

                    // The list is replaced with the server's response, but the RecyclerView is set
                    // up only when the list is non-empty; an empty response leaves any earlier
                    // adapter showing.
                    changePasswordRulesList = userResponse;
                    if (changePasswordRulesList.size() > 0) {
                        RecyclerView recyclerView = findViewById(R.id.rv_show_demo);
                        PasswordRules passwordRulesAdapter = new PasswordRules(changePasswordRulesList);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                        recyclerView.setAdapter(passwordRulesAdapter);


                    }

                }
            }


            @Override
            public void failure(RetrofitError retrofitError) {
                // Handles errors the same way as the ChangePassword failure path: shows the server
                // message and goes to the login screen on an invalid-session message.
                ErrorResponse errorResponse = (ErrorResponse) retrofitError.getBodyAs(ErrorResponse.class);

                if (errorResponse != null) {
                    Ppdialog.dismiss();

                    if (errorResponse.getMessage() != null) {
                        String getErrorMsg = errorResponse.getMessage();

                        Toast.makeText(getApplicationContext(), getErrorMsg, Toast.LENGTH_SHORT).show();
                        if (getErrorMsg.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), getErrorMsg, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            MainActivity.this.startActivity(intent);
                            MainActivity.this.finish();
                        }
                    }
                }
                // Dismisses the dialog whether or not an error body was parsed.
                Ppdialog.dismiss();
            }


        });
    }


}
