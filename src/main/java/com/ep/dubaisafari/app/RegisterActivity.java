/*
 * Shows a sign-up form, loads the country list from the server when created, and submits the form
 * to create an account. onCreate applies the colour theme chosen in Settings, binds the fields and
 * starts apiCalls, whose callback fills the parallel countries and countryCodes arrays. The
 * country button opens a picker built from those arrays, and a pick sets the field text and
 * selectedCountryResidenceCode together. Pressing save runs the checks in onClick in a fixed
 * order, and once they pass doSignUp sends the data. On success the returned user profile is
 * stored in Settings and the dashboard opens.
 */
package com.ep.dubaisafari.app;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ep.dubaisafari.R;
import com.ep.dubaisafari.models.RequestResult;
import com.ep.dubaisafari.utils.AppUtils;
import com.ep.dubaisafari.utils.NetworkManager;
import com.ep.dubaisafari.utils.Settings;
import com.ep.dubaisafari.utils.WebServices;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;

/**
 * The activity is the click listener for the back, save and country views, so onClick dispatches
 * on the clicked view's id.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate before any request is sent, shown for the country load and again for
     * each sign-up, and dismissed by the callbacks of both requests.
     */
    private ProgressDialog progressDialog;
    Button btn_showcountry;
    /**
     * All seven fields are passed to AppUtils.resetFields when any sign-up success response
     * arrives.
     */
    EditText txt_firstname,txt_lastname,txt_password,txt_mobile,txt_email,txt_countryres,txt_confirmpassword;
    private TextView tv_page_title;
    private RelativeLayout rel_register;
    String[] countries;
    String[] countryCodes;
    /**
     * Created once in onCreate and reused; each country button press sets the title and items
     * again before showing it.
     */
    AlertDialog.Builder builder=null;
    /**
     * Country code sent with sign-up. It is empty until the picker is used or a saved state
     * restores it.
     */
    String selectedCountryResidenceCode;
    int selectedCountryResidenceIndex;
    ArrayAdapter<String> adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so any locale change is in place when the views are
        // inflated.
        AppUtils.changeLocale(this, getWindow());
        setContentView(R.layout.activity_register);
        // Keeps the keyboard hidden when the screen opens, even though the form starts with text
        // fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        rel_register=(RelativeLayout)findViewById(R.id.rel_register);
        tv_page_title = (TextView) findViewById(R.id.tv_page_title);
        // Orange is the default when no theme flag is set. Each theme branch replaces it, and it
        // is applied once after all the branch's view colours are set.
        int statusColor = ContextCompat.getColor(RegisterActivity.this, R.color.color_orange);
        // The theme flags are checked in order, so if more than one is set, black-and-white wins,
        // then white-and-black, then blue-and-yellow.
        if(Settings.getIsBlackAndWhite()) {
            statusColor = ContextCompat.getColor(RegisterActivity.this, android.R.color.black);
            ((RelativeLayout) findViewById(R.id.rel_register)).setBackgroundColor(ContextCompat.getColor(RegisterActivity.this,android.R.color.black));
            ((TextView) findViewById(R.id.tv_page_title)).setTextColor(ContextCompat.getColor(RegisterActivity.this, android.R.color.white));
            ((LinearLayout) findViewById(R.id.linbottom)).setBackgroundColor(ContextCompat.getColor(RegisterActivity.this, android.R.color.black));
            ((ImageView) findViewById(R.id.iv_action_bar)).setBackgroundColor(ContextCompat.getColor(RegisterActivity.this, android.R.color.black));
            ((TextView) findViewById(R.id.tv_save)).setBackgroundColor(ContextCompat.getColor(RegisterActivity.this, R.color.color_lightgray));
            ((TextView) findViewById(R.id.tv_save)).setTextColor(ContextCompat.getColor(RegisterActivity.this, android.R.color.black));
        }else if(Settings.getIsWhitwAndBlack())
        {
            statusColor = ContextCompat.getColor(RegisterActivity.this, R.color.color_black);
            ((RelativeLayout) findViewById(R.id.rel_register)).setBackgroundColor(ContextCompat.getColor(RegisterActivity.this,android.R.color.white));
            ((TextView) findViewById(R.id.tv_page_title)).setTextColor(ContextCompat.getColor(RegisterActivity.this, android.R.color.black));
            ((ImageView) findViewById(R.id.iv_back)).setColorFilter(AppUtils.applyblackFilter());
            ((ImageView) findViewById(R.id.iv_action_bar)).setBackgroundColor(ContextCompat.getColor(RegisterActivity.this, android.R.color.white));
            ((LinearLayout) findViewById(R.id.linbottom)).setBackgroundColor(ContextCompat.getColor(RegisterActivity.this, android.R.color.white));
            ((TextView) findViewById(R.id.tv_save)).setBackgroundColor(ContextCompat.getColor(RegisterActivity.this, R.color.color_lightgray));
            ((TextView) findViewById(R.id.tv_save)).setTextColor(ContextCompat.getColor(RegisterActivity.this, android.R.color.black));

        }else if(Settings.getIsBlueAndYellow()) {
            statusColor = ContextCompat.getColor(RegisterActivity.this, R.color.color_yellow);
            ((RelativeLayout) findViewById(R.id.rel_register)).setBackgroundColor(ContextCompat.getColor(RegisterActivity.this, R.color.color_yellow));
            ((TextView) findViewById(R.id.tv_page_title)).setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.color_blue));
            ((ImageView) findViewById(R.id.iv_back)).setColorFilter(AppUtils.applyblackFilter());
            ((LinearLayout) findViewById(R.id.linbottom)).setBackgroundColor(ContextCompat.getColor(RegisterActivity.this, R.color.color_yellow));
            ((ImageView) findViewById(R.id.iv_action_bar)).setBackgroundColor(ContextCompat.getColor(RegisterActivity.this, R.color.color_yellow));
            ((TextView) findViewById(R.id.tv_save)).setBackgroundColor(ContextCompat.getColor(RegisterActivity.this, R.color.color_blue));
            ((TextView) findViewById(R.id.tv_save)).setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.color_yellow));
        }
        // Runs after the branches, so the status bar gets the colour of whichever theme branch
        // ran, or orange if none did.
        AppUtils.changeStatusBarColor(RegisterActivity.this, statusColor);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        btn_showcountry=(Button)findViewById(R.id.btn_showcountry);
        btn_showcountry.setOnClickListener(this);
        txt_firstname=(EditText)findViewById(R.id.txt_firstname);
        txt_lastname=(EditText)findViewById(R.id.txt_lastname);
        txt_password=(EditText)findViewById(R.id.txt_password);
        txt_mobile=(EditText)findViewById(R.id.txt_mobile);
        txt_email=(EditText)findViewById(R.id.txt_email);
        txt_confirmpassword=(EditText)findViewById(R.id.txt_confirmpassword);
        txt_countryres=(EditText)findViewById(R.id.txt_countryres);
        builder = new AlertDialog.Builder(this);
        // -1 means no country has been picked yet. It is set together with the code.
        selectedCountryResidenceIndex=-1;
        // After a rotation the country text comes back with the field, and its code from the state.
        selectedCountryResidenceCode=savedInstanceState!=null?savedInstanceState.getString("selectedCountryResidenceCode",""):"";
        // Any focus change on the country field, gained or lost, moves focus to the email field.
        // The field is therefore filled only by the picker, never by typing.
        txt_countryres.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                txt_email.requestFocus();
            }
        });
        // The dialog is shown before apiCalls so the form waits for the country list. Both the
        // success and error callbacks dismiss it.
        progressDialog = AppUtils.getProgressDialog(this, R.string.loading);
        progressDialog.show();
        apiCalls();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the code is saved. The index is reset to -1 by onCreate after a restore.
        outState.putString("selectedCountryResidenceCode", selectedCountryResidenceCode);
    }

    /**
     * Requests the country list once per onCreate. If the result is not OK, or the results array
     * is empty, countries stays null, so the country button then does nothing. A network error
     * shows a message dialog instead.
     */
    void apiCalls() {
        WebServices.getCountries(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
               RequestResult result= RequestResult.toObject(response.toString());
                if(result.isOK()) {
                    JsonObject jsonObject = result.getValue().getAsJsonObject();
                    // For example, results [{title:"India", country_code:"IN"}] gives countries
                    // ["India"] and countryCodes ["IN"].
                    JsonArray resultArray=jsonObject.get("results").getAsJsonArray();
                    if(resultArray!=null && resultArray.size()>0)
                    {
                        // countries and countryCodes are parallel arrays. Index i in one matches
                        // index i in the other, and the picker relies on that.
                        countries=new String[resultArray.size()];
                        countryCodes=new String[resultArray.size()];
                        for(int i=0;i<resultArray.size();i++)
                        {
                            JsonObject country=resultArray.get(i).getAsJsonObject();
                            countries[i]=country.get("title").getAsString();
                            countryCodes[i]=country.get("country_code").getAsString();
                        }
                        adapter = new ArrayAdapter<String>(getApplicationContext(),
                                android.R.layout.simple_list_item_1, countries);

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                String message = NetworkManager.getMessage(error);
                AppUtils.showMeassageDialog(message, RegisterActivity.this);
            }
        });
    }

    /**
     * Sends the trimmed form values and the GUID currently stored in Settings. The progress dialog
     * stays up until one of the two callbacks dismisses it.
     */
    private void doSignUp(String fname, String lname, String mobile, String guid, String email, String password, String country_code) {
        progressDialog.show();
        WebServices.doSignUp(fname, lname, mobile,guid, email, password, country_code,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                // The fields are cleared as soon as any success response arrives, before its flag
                // is read, so a rejected sign-up shows its message over an empty form.
                AppUtils.resetFields(new EditText[]{txt_firstname,txt_lastname,txt_password,txt_confirmpassword,txt_mobile,txt_email,txt_countryres});

                RequestResult result = RequestResult.toObject(response.toString());
                if (result.isOK()) {
                    JsonObject jsonObject = result.getValue().getAsJsonObject();

                    String flag=jsonObject.get("flag").getAsString();
                    String message=jsonObject.get("message").getAsString();
                    // A flag of "1" means the account was created. Any other flag shows the
                    // server's message as it stands.
                    if(flag.equalsIgnoreCase("1")) {
                        JsonObject userInfo=jsonObject.getAsJsonObject("userinfo");
                        Settings.setPrefsForuserFname(userInfo.get("first_name").getAsString());
                        Settings.setPrefsForuserLname(userInfo.get("last_name").getAsString());
                        Settings.setPrefsForuserMobile(userInfo.get("mobile").getAsString());
                        Settings.setPrefsForuserEmail(userInfo.get("email").getAsString());
                        Settings.setPrefsForuserCountryname(txt_countryres.getText().toString());
                        Settings.setPrefsForuserCountryId(userInfo.get("country_of_residence").getAsString());
                        // Stores the server-assigned uid as the GUID that later sign-up calls read
                        // from Settings.
                        Settings.setGUID(userInfo.get("uid").getAsString());
                        Settings.setPrefsForuserLoggedin("0");
                        // book_now_link may be missing or JSON null. In both cases an empty string
                        // is stored.
                        Settings.setPrefsForuserBookingUrl(userInfo.has("book_now_link")&&!userInfo.get("book_now_link").isJsonNull()?userInfo.get("book_now_link").getAsString():"");

                        // When the flag reads back the "0" written above, it is set to "1" and the
                        // dashboard opens with DIRECT_PROFILE_YES. finish() then removes this
                        // form, so Back does not return to it.
                        if(Settings.getPrefsForuserLoggedin().equalsIgnoreCase("0")) {
                            Settings.setPrefsForuserLoggedin("1");
                            Intent dashboardIntent = new Intent(getApplicationContext(), DasboardActivity.class);
                            dashboardIntent.putExtra("DIRECT_PROFILE", "DIRECT_PROFILE_YES");
                            startActivity(dashboardIntent);
                            finish();
                        }

                    }else {
                        AppUtils.showMeassageDialog(message,RegisterActivity.this);
                    }
                } else {
                    // A result that is not OK shows the generic error text rather than a server
                    // message.
                    AppUtils.showMeassageDialog(getString(R.string.generic_error), RegisterActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // The raw Volley message is only logged. The user sees the text from
                // NetworkManager.
                Log.d("login error", "err=" + error.getMessage());
                String message = NetworkManager.getMessage(error);
                AppUtils.showMeassageDialog(message, RegisterActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // For save, the checks run top to bottom and each failure ends with break. Only the first
        // problem is reported per press, and nothing is sent.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                String fname=txt_firstname.getText().toString().trim();
                String lname=txt_lastname.getText().toString().trim();
                String password=txt_password.getText().toString().trim();
                String confirmpassword=txt_confirmpassword.getText().toString().trim();
                String mobile=txt_mobile.getText().toString().trim();
                String email=txt_email.getText().toString().trim();
                // The code comes from the picker state, not from the txt_countryres text.
                String country_code=selectedCountryResidenceCode;
                if(fname.length()==0) {
                    AppUtils.showInfoDialogue(this, getString(R.string.info), getString(R.string.plsenterfirstname), getString(R.string.okay), null);
                    break;
                }
                if(lname.length()==0) {
                    AppUtils.showInfoDialogue(this, getString(R.string.info), getString(R.string.plsenterlastname), getString(R.string.okay), null);
                    break;
                }
                if(mobile.length()==0) {
                    AppUtils.showInfoDialogue(this, getString(R.string.info), getString(R.string.plsentermobile), getString(R.string.okay), null);
                    break;
                }
                if(email.length()==0) {
                    AppUtils.showInfoDialogue(this, getString(R.string.info), getString(R.string.plsenteremail), getString(R.string.okay), null);
                    break;
                }
                // This runs only after the empty check, so an empty email gets the dialog
                // rather than the inline error.
                if(!AppUtils.isValidEmailAddress(email)){
                    txt_email.setError(getResources().getString(R.string.invalidemail));
                    break;
                }
                if(password.length()==0) {
                    AppUtils.showInfoDialogue(this, getString(R.string.info), getString(R.string.plsenterpassword), getString(R.string.okay), null);
                    break;
                }
                // The length is counted after trimming, so "  abcdefg  " counts as 7 characters
                // and fails. The trimmed value is also what gets sent.
                if(password.length()<8){
                    txt_password.setError(getResources().getString(R.string.passwordlengthshort));
                    break;
                }

                // Both values are trimmed before comparing, so "secret12" and "secret12 " count as
                // a match. Both fields are marked on a mismatch.
                if(!confirmpassword.equals(password)){
                    txt_password.setError(getResources().getString(R.string.password_mismatch));
                    txt_confirmpassword.setError(getResources().getString(R.string.password_mismatch));
                    break;
                }
                if(txt_countryres.getText().toString().length()==0) {
                    AppUtils.showInfoDialogue(this, getString(R.string.info), getString(R.string.plsselectcountryresidence), getString(R.string.okay), null);
                    break;
                }
                // The country check reads the text field, while country_code comes from the
                // picker and stays "" until an item is chosen. With an empty code this block is
                // skipped and no message is shown.
                if (fname.length() > 0 && lname.length() > 0 && mobile.length() > 0 && email.length()>0 && country_code.length()>0) {
                    doSignUp(fname,lname,mobile,Settings.getGUID(),email,password,country_code);
                }
                break;
            // Opens a new instance of this same screen on top of the current one.
            case R.id.tv_register:
                Intent registerActivity = new Intent(RegisterActivity.this, RegisterActivity.class);
                startActivity(registerActivity);
                break;
            case R.id.btn_showcountry:
                // Before the country list has loaded, or if it came back empty, countries is null
                // and the press is ignored.
                if (countries!= null && countries.length > 0) {
                    builder.setTitle(getResources().getString(R.string.selectcountry));
                    builder.setItems(countries, new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Text, code and index all come from the same position, which keeps
                            // them in step. For example, which=2 takes countries[2] and
                            // countryCodes[2].
                            txt_countryres.setText(countries[which]);
                            selectedCountryResidenceCode=countryCodes[which];
                            selectedCountryResidenceIndex=which;
                        }
                    });
                    builder.show();
                }
                break;
        }
    }

}
