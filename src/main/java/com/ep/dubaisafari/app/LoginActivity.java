/*
 * Signs a user in with username and password, and also guards ticket booking. The caller's
 * EXTRA_KEY picks the mode: VALUE_BUYTICKET shows the guest row and sends a successful login to
 * the booking web screen, and any other value sends it to the dashboard. When the reply's flag is
 * "1", its user info is copied into Settings and the logged-in marker is set to "1". Other flags
 * show the server's message, a not-OK result the generic error, and a network failure
 * NetworkManager's message. The guest row skips login and forwards the caller's booking URL.
 */
package com.ep.dubaisafari.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ep.dubaisafari.R;
import com.ep.dubaisafari.models.RequestResult;
import com.ep.dubaisafari.utils.AppUtils;
import com.ep.dubaisafari.utils.NetworkManager;
import com.ep.dubaisafari.utils.Settings;
import com.ep.dubaisafari.utils.WebServices;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read in onCreate and again after login, and compared with VALUE_BUYTICKET without regard to
     * case.
     */
    public static final String EXTRA_KEY="EXTRA_KEY";
    /**
     * Key used both to read the caller's booking URL and to pass a URL on to
     * BookTicketWebActivity.
     */
    public static final String EXTRA_BOOKING_URL="EXTRA_BOOKING_URL";
    public static final String VALUE_BUYTICKET="VALUE_BUYTICKET";
    /**
     * Any value other than VALUE_BUYTICKET, this one included, takes the dashboard path after
     * login.
     */
    public static final String VALUE_NORMAL="VALUE_NORMAL";

    EditText login_username,login_password;
    private ProgressDialog progressDialog;
    private ImageView ivBackground;
    private TextView tv_page_title;
    private TextInputLayout usernameLayout,passwordLayout;
    LinearLayout lin_guest;

    /**
     * Both are read once in onCreate. The guest path forwards extre_booking_url as given, while
     * the login path uses the URL saved from the server reply instead.
     */
    String extra_key,extre_booking_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.changeLocale(this,getWindow());
        setContentView(R.layout.activity_login);
        ivBackground=(ImageView)findViewById(R.id.iv_background);
        tv_page_title=(TextView)findViewById(R.id.tv_page_title);
        login_username=(EditText)findViewById(R.id.login_username);
        login_password=(EditText)findViewById(R.id.login_password);
        lin_guest=(LinearLayout)findViewById(R.id.lin_guest);

        usernameLayout = (TextInputLayout) findViewById(R.id.login_username_tx);
        passwordLayout = (TextInputLayout) findViewById(R.id.login_password_tx);

        // Orange stays when no theme setting matches; each branch restyles the header, hints and
        // buttons and sets the status bar colour.
        int color=ContextCompat.getColor(this, R.color.color_orange);
        if(Settings.getIsBlackAndWhite())
        {
            color=ContextCompat.getColor(this, android.R.color.black);
            ivBackground.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
            tv_page_title.setTextColor(ContextCompat.getColor(this, android.R.color.white));
            usernameLayout.setHintTextAppearance(R.style.TextLabel_Black);
            passwordLayout.setHintTextAppearance(R.style.TextLabel_Black);
            ((TextView) findViewById(R.id.tv_save)).setTextColor(ContextCompat.getColor(this, android.R.color.black));
            ((TextView) findViewById(R.id.tv_save)).setBackgroundResource(R.drawable.round_whiteblackborder);
            ((TextView) findViewById(R.id.tv_register)).setTextColor(ContextCompat.getColor(this, android.R.color.white));
            ((TextView) findViewById(R.id.tv_continue)).setTextColor(ContextCompat.getColor(this, R.color.color_black));
        }
        else if(Settings.getIsWhitwAndBlack())
        {
            color=ContextCompat.getColor(this, R.color.color_black);
            ivBackground.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
            tv_page_title.setTextColor(ContextCompat.getColor(this, android.R.color.black));
            ((ImageView)findViewById(R.id.iv_back)).setColorFilter(AppUtils.applyblackFilter());
            usernameLayout.setHintTextAppearance(R.style.TextLabel_White);
            passwordLayout.setHintTextAppearance(R.style.TextLabel_White);
            ((TextView) findViewById(R.id.tv_save)).setTextColor(ContextCompat.getColor(this, android.R.color.black));
            ((TextView) findViewById(R.id.tv_save)).setBackgroundResource(R.drawable.round_whiteblackborder);
            ((TextView) findViewById(R.id.tv_register)).setTextColor(ContextCompat.getColor(this, android.R.color.black));
            ((TextView) findViewById(R.id.tv_continue)).setTextColor(ContextCompat.getColor(this, R.color.color_black));

        }
        else if(Settings.getIsBlueAndYellow())
        {
            color=ContextCompat.getColor(this, R.color.color_yellow);
            ivBackground.setBackgroundColor(ContextCompat.getColor(this, R.color.color_yellow));
            tv_page_title.setTextColor(ContextCompat.getColor(this, R.color.color_blue));
            ((ImageView)findViewById(R.id.iv_back)).setColorFilter(AppUtils.applyblackFilter());

            ((ImageView)findViewById(R.id.bluedot)).setColorFilter(AppUtils.applyblackFilter());
            ((ImageView)findViewById(R.id.bluedot2)).setColorFilter(AppUtils.applyblackFilter());
            ((ImageView)findViewById(R.id.arrow)).setColorFilter(AppUtils.applywhiteFilter());
            ((ImageView)findViewById(R.id.loginlock)).setColorFilter(AppUtils.applywhiteFilter());
            ((ImageView)findViewById(R.id.person)).setColorFilter(AppUtils.applyblackFilter());
            ((TextView)findViewById(R.id.tv_save)).setBackgroundResource(R.drawable.bluerandcornered);
            ((TextView)findViewById(R.id.tv_save)).setTextColor(ContextCompat.getColor(this,R.color.color_yellow));
            usernameLayout.setHintTextAppearance(R.style.TextLabel_Blue);
            passwordLayout.setHintTextAppearance(R.style.TextLabel_Blue);
            ((TextView)findViewById(R.id.tv_register)).setTextColor(ContextCompat.getColor(this,R.color.color_blue));
        }
        AppUtils.changeStatusBarColor(this,color);

        progressDialog= AppUtils.getProgressDialog(this, R.string.loading);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forgot).setOnClickListener(this);
        findViewById(R.id.lin_guest).setOnClickListener(this);
        findViewById(R.id.tv_continue).setOnClickListener(this);

        // Moves the cursor to the end of any text already in the username field.
        login_username.setSelection(login_username.getText().length());

        extra_key= getIntent().getStringExtra(EXTRA_KEY);
        extre_booking_url= getIntent().getStringExtra(EXTRA_BOOKING_URL);

        // Only the ticket flow offers continuing as a guest; otherwise the row takes no space.
        if(extra_key.equalsIgnoreCase(VALUE_BUYTICKET))
        {
            lin_guest.setVisibility(View.VISIBLE);
        }
        else
        {
            lin_guest.setVisibility(View.GONE);
        }



    }



    /**
     * Shows the progress dialog and sends the credentials. Both callbacks dismiss the dialog
     * before doing anything else, and Volley runs them on the main thread.
     */
    private void doLogin(String username, String password) {

        progressDialog.show();

        WebServices.doLogin(username, password,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();

                RequestResult result=RequestResult.toObject(response.toString());
                // A reply that is not OK shows the generic error.
                if(result.isOK())
                {

                    JsonObject jsonObject=result.getValue().getAsJsonObject();
                    String flag =jsonObject.get("flag").getAsString();
                    String message=jsonObject.get("message").getAsString();
                    // A flag of "1" means the login succeeded; any other value shows the server's
                    // message and leaves the user on this screen.
                    if(flag.equalsIgnoreCase("1"))
                    {
                        // The "userinfo" fields are copied into Settings. A missing key or a JSON
                        // null is stored as "".
                        JsonObject usersession = jsonObject.getAsJsonObject("userinfo");
                        Settings.setPrefsForuserFname(usersession.has("first_name") && !usersession.get("first_name").isJsonNull() ? usersession.get("first_name").getAsString() : "");
                        Settings.setPrefsForuserLname(usersession.has("last_name") && !usersession.get("last_name").isJsonNull() ? usersession.get("last_name").getAsString() : "");
                        Settings.setPrefsForuserMobile(usersession.has("mobile") && !usersession.get("mobile").isJsonNull() ? usersession.get("mobile").getAsString() : "");
                        Settings.setPrefsForuserEmail(usersession.has("email") && !usersession.get("email").isJsonNull() ? usersession.get("email").getAsString() : "");
                        Settings.setGUID(usersession.has("uid") && !usersession.get("uid").isJsonNull() ? usersession.get("uid").getAsString() : "");
                        Settings.setPrefsForuserCity(usersession.has("city") && !usersession.get("city").isJsonNull() ? usersession.get("city").getAsString(): "" );
                        Settings.setPrefsForuserAge(usersession.has("age") && !usersession.get("age").isJsonNull() ? usersession.get("age").getAsString() : "" );
                        // The saved book_now_link is the URL used below when the caller came from
                        // the ticket flow.
                        Settings.setPrefsForuserBookingUrl(usersession.has("book_now_link") && !usersession.get("book_now_link").isJsonNull() ? usersession.get("book_now_link").getAsString() : "" );

                        Settings.setPrefsForuserCountryId(usersession.has("country_of_residence") && !usersession.get("country_of_residence").isJsonNull() ? usersession.get("country_of_residence").getAsString() : "" );
                        Settings.setPrefsForuserCountryname(usersession.has("country_of_residence_name") && !usersession.get("country_of_residence_name").isJsonNull() ? usersession.get("country_of_residence_name").getAsString() : "" );
                        Settings.setPrefsForuserNationalityid(usersession.has("nationality") && !usersession.get("nationality").isJsonNull() ? usersession.get("nationality").getAsString() : "" );
                        Settings.setPrefsForuserNationality(usersession.has("nationality_name") && !usersession.get("nationality_name").isJsonNull() ? usersession.get("nationality_name").getAsString() : "" );

                        // The marker is raised from "0" to "1". Navigation happens only when it
                        // then reads "1", so a stored value other than "0" or "1" is left as is
                        // and no screen opens.
                        if(Settings.getPrefsForuserLoggedin().equalsIgnoreCase("0"))
                        {
                            Settings.setPrefsForuserLoggedin("1");
                        }

                        if(Settings.getPrefsForuserLoggedin().equalsIgnoreCase("1"))
                        {
                            if(extra_key.equalsIgnoreCase(VALUE_BUYTICKET))
                            {
                                Intent intent=new Intent(getApplicationContext(),BookTicketWebActivity.class);
                                // Takes the URL just saved from the reply, not the caller's
                                // EXTRA_BOOKING_URL.
                                intent.putExtra(EXTRA_BOOKING_URL,Settings.getPrefsForuserBookingUrl());
                                startActivity(intent);
                                // The login screen is closed so that back does not return to it.
                                finish();
                            }
                            else
                            {
                                Intent intent = new Intent(getApplicationContext(), DasboardActivity.class);
                                // Passes DIRECT_PROFILE with the value DIRECT_PROFILE_YES to the
                                // dashboard.
                                intent.putExtra("DIRECT_PROFILE","DIRECT_PROFILE_YES");
                                startActivity(intent);
                                finish();
                            }
                        }


                    }
                    else
                    {
                        AppUtils.showMeassageDialog(message,LoginActivity.this);
                    }



                }
                else
                {
                    // A not-OK result shows the app's generic error instead of any server text.
                    AppUtils.showMeassageDialog(getString(R.string.generic_error),LoginActivity.this);
                }

            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // The network failure is turned into a user-facing message and shown in a dialog.
                String message = NetworkManager.getMessage(error);
                AppUtils.showMeassageDialog(message,LoginActivity.this);

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_save:
                // Both fields are trimmed, so a field of only spaces counts as empty: an info
                // dialog appears and no request is sent.
                String username= login_username.getText().toString().trim();
                String password= login_password.getText().toString().trim();
                if(username.length() == 0 || password.length() == 0)
                {
                    // The OK button has no listener, so it only closes the dialog.
                    AppUtils.showInfoDialogue(this, getString(R.string.info), getString(R.string.pleasefillallthefields), getString(R.string.okay), null);
                }
                else
                {
                    doLogin(username,password);
                }
                break;



                case R.id.tv_forgot:
                // Forgot-password and register open on top without finishing, so back returns
                // here.
                Intent intent_forgot = new Intent(this, ForgotPasswordActivity.class);
                startActivity(intent_forgot);

                break;

            case R.id.tv_register:
                Intent intent_register = new Intent(this, RegisterActivity.class);
                startActivity(intent_register);

                break;

            // The guest row and the continue text share one path: no login, the caller's booking
            // URL is forwarded, and this screen closes.
            case R.id.lin_guest:
            case R.id.tv_continue:
                Intent bookingIntent=new Intent(this, BookTicketWebActivity.class);
                bookingIntent.putExtra(EXTRA_BOOKING_URL, extre_booking_url);
                startActivity(bookingIntent);
                finish();
                break;








        }
    }

}
