/*
 * Lets a signed-in user view and edit their profile and optionally change their password. onCreate
 * applies one of four colour themes, binds the fields, fills them from the values held in
 * Settings, then fetches the country list so stored country codes can be shown as names and
 * offered in pickers. Age, country of residence and nationality are chosen from lists shown by one
 * shared AlertDialog.Builder, and the pickers write the chosen codes into fields that onClick
 * reads. Save runs an ordered chain of checks, then doUpdateProfile sends the form and, when the
 * server reports success, copies the returned user info back into Settings and closes the screen.
 */
package com.ep.dubaisafari.app;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shown while the country request or the update request is running; each of their listeners
     * dismisses it first, on success and on error alike.
     */
    private ProgressDialog progressDialog;
    EditText txt_firstname, txt_lastname, txt_newpassword, txt_oldpassword,txt_confirmnewpassword, txt_mobile, txt_email,txt_countryres,txt_city,txt_age,txt_nationality;
    private static Tracker mTracker;
    Button btn_showcountry,btn_shownationality,btn_showage;
    /**
     * Country codes, not display names, are what the save request sends; an empty string means no
     * code is known.
     */
    String selectedCountryResidenceCode;
    String selectedNationalityCode;


    /**
     * countries and countryCodes are parallel arrays, so index i of one matches index i of the
     * other; both stay null until the country request succeeds, which keeps the country and
     * nationality pickers inert until then.
     */
    String[] countryCodes,countries ,agearray;
    /**
     * One builder serves all three pickers, so each picker sets its own title and items again
     * before showing it.
     */
    AlertDialog.Builder builder = null;
    /**
     * -1 means no entry has been picked or matched yet.
     */
    int selectedCountryResidenceIndex, selectedageIndex,selectednationalityIndex;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.changeLocale(EditProfileActivity.this,getWindow());
        setContentView(R.layout.activity_edit_profile);
        mTracker = AppController.getDefaultTracker();

        // Orange is the default; the first two themed branches replace it, and the result colours
        // the status bar after the branches.
        int themeColor = ContextCompat.getColor(this, R.color.color_orange);

        ImageView ivActionBar = (ImageView) findViewById(R.id.iv_action_bar);
        // The theme flags are checked in order and only the first one that is set is applied; with
        // none set the orange-and-white look is used.
        if (Settings.getIsBlackAndWhite()) {
            // BW
            ivActionBar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
            themeColor = ContextCompat.getColor(this, android.R.color.black);
            ((RelativeLayout) findViewById(R.id.rel_edit)).setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
            ((TextView) findViewById(R.id.tv_changepassword)).setTextColor(ContextCompat.getColor(this, R.color.color_white));
            ((TextView) findViewById(R.id.tv_save)).setTextColor(ContextCompat.getColor(this, R.color.color_black));
            ((TextView) findViewById(R.id.tv_save)).setBackgroundColor(ContextCompat.getColor(this, R.color.color_lightgray));


        } else if (Settings.getIsWhitwAndBlack()) {
            ivActionBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
            themeColor = ContextCompat.getColor(this, R.color.color_black);
            ((TextView) findViewById(R.id.tv_page_title)).setTextColor(ContextCompat.getColor(this, R.color.color_black));
            ((ImageView) findViewById(R.id.iv_back)).setColorFilter(AppUtils.applyblackFilter());
            ((RelativeLayout) findViewById(R.id.rel_edit)).setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
            ((TextView) findViewById(R.id.tv_save)).setTextColor(ContextCompat.getColor(this, R.color.color_white));
            ((TextView) findViewById(R.id.tv_save)).setBackgroundColor(ContextCompat.getColor(this, R.color.color_black));


        } else if (Settings.getIsBlueAndYellow()) {

            ivActionBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_yellow));
            themeColor = ContextCompat.getColor(this, R.color.color_yellow);

            ((RelativeLayout) findViewById(R.id.rel_edit)).setBackgroundColor(ContextCompat.getColor(this, R.color.color_yellow));
            ((TextView) findViewById(R.id.tv_save)).setTextColor(ContextCompat.getColor(this, R.color.color_yellow));
            ((TextView) findViewById(R.id.tv_save)).setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue));
        }
        else {
            ivActionBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_orange));
                ((RelativeLayout) findViewById(R.id.rel_edit)).setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));

        }
        AppUtils.changeStatusBarColor(this, themeColor);
        // Built once here and reused by both network calls.
        progressDialog = AppUtils.getProgressDialog(EditProfileActivity.this, R.string.loading);

        findViewById(R.id.iv_back).setOnClickListener(this);
        txt_firstname = (EditText) findViewById(R.id.txt_firstname);
        txt_lastname = (EditText) findViewById(R.id.txt_lastname);
        txt_newpassword = (EditText) findViewById(R.id.txt_newpassword);
        txt_oldpassword = (EditText) findViewById(R.id.txt_oldpassword);
        txt_confirmnewpassword = (EditText) findViewById(R.id.txt_confirmnewpassword);
        txt_mobile = (EditText) findViewById(R.id.txt_mobile);
        txt_email = (EditText) findViewById(R.id.txt_email);
        builder = new AlertDialog.Builder(this);
        selectedCountryResidenceIndex = -1;
        selectedCountryResidenceCode = "";
        selectednationalityIndex=-1;
        selectedNationalityCode = "";
        selectedageIndex=-1;
        agearray= new String[81];
        txt_countryres= (EditText) findViewById(R.id.txt_countryres);
        txt_city= (EditText) findViewById(R.id.txt_city);
        txt_age= (EditText) findViewById(R.id.txt_age);
        txt_nationality= (EditText) findViewById(R.id.txt_nationality);
        btn_showcountry= (Button) findViewById(R.id.btn_showcountry);
        btn_shownationality= (Button) findViewById(R.id.btn_shownationality);
        btn_showage= (Button) findViewById(R.id.btn_showage);
        btn_showcountry.setOnClickListener(this);
        btn_shownationality.setOnClickListener(this);
        btn_showage.setOnClickListener(this);

        // Starting focus on the first name keeps it off the age field, whose focus listener would
        // otherwise move it on to the city field.
        txt_firstname.requestFocus();
        // the age field is filled from the picker only, so focus is moved away from it
        txt_age.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    txt_city.requestFocus();
                }
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(this);
        // Must run after the fields are bound and agearray is allocated, since it writes into
        // both.
        getUserPrefs();
        // After a rotation the picked codes come back from the state, as their names do with the
        // fields.
        if (savedInstanceState != null) {
            // This runs after getUserPrefs, which has just loaded the stored codes, so a code
            // picked before the rotation replaces the stored one instead of being lost.
            selectedCountryResidenceCode = savedInstanceState.getString("selectedCountryResidenceCode", selectedCountryResidenceCode);
            selectedNationalityCode = savedInstanceState.getString("selectedNationalityCode", selectedNationalityCode);
        }
        // Called last so the codes it matches against are the final ones, whether stored or
        // restored.
        apiCalls();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putString("selectedCountryResidenceCode", selectedCountryResidenceCode);
        outState.putString("selectedNationalityCode", selectedNationalityCode);
    }

    @Override
    protected void onResume() {
        // Each time the screen comes back to the foreground it reports a "Profile" screen view
        // through the tracker set in onCreate.
        super.onResume();

        // Set screen name.
        // Where path is a String representing the screen name.
        mTracker.setScreenName("Profile");

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


    }

    /**
     * Fills every field from Settings, clears all three password fields, loads the stored country
     * and nationality codes, and builds the age list while finding the stored age in it.
     */
    void getUserPrefs() {
        txt_firstname.setText(Settings.getPrefsForuserFname());
        txt_lastname.setText(Settings.getPrefsForuserLname());
        txt_oldpassword.setText("");
        txt_newpassword.setText("");
        txt_confirmnewpassword.setText("");
        txt_mobile.setText(Settings.getPrefsForuserMobile());
        txt_email.setText(Settings.getPrefsForuserEmail());
        txt_countryres.setText(Settings.getPrefsForuserCountryname());
        txt_city.setText(Settings.getPrefsForuserCity());
        txt_age.setText(Settings.getPrefsForuserAge());
        txt_nationality.setText(Settings.getPrefsForuserNationality());
        selectedCountryResidenceCode=Settings.getPrefsForuserCountryid();
        selectedNationalityCode=Settings.getPrefsForuserNationalityid();
        // k runs from 10 to 90 as i runs from 0 to 80, so agearray holds "10" to "90"; a stored
        // age of "25" matches at i = 15 and sets selectedageIndex to 15, while a value outside
        // that range leaves the index at -1.
        int k = 10;
        for (int i = 0; i <= 80; i++) {
            agearray[i] = "" + k;
            k++;
            if (txt_age != null && txt_age.getText().toString().length() > 0) {
                if (txt_age.getText().toString().equals(agearray[i])) {
                    selectedageIndex = i;
                }
            }
        }


    }
    /**
     * Loads the country list that feeds both country pickers and turns the stored codes into
     * display names.
     */
    void apiCalls() {
        progressDialog.show();
        WebServices.getCountries(new Response.Listener<JSONObject>() {
                                     @Override
                                     public void onResponse(JSONObject response) {
                                         progressDialog.dismiss();
                                         RequestResult result = RequestResult.toObject(response.toString());
                                         // A result that is not OK leaves both arrays null and
                                         // shows no message.
                                         if(result.isOK())
                                         {
                                             // Each entry is read for its "title" as the display
                                             // name and its "country_code" as the code that gets
                                             // sent.
                                             JsonArray resultArray = result.getValue().getAsJsonObject().get("results").getAsJsonArray();


                                            // An empty list leaves the arrays as they were, so the
                                            // pickers still show nothing.
                                            if(resultArray!=null && resultArray.size()>0) {
                                                countries = new String[resultArray.size()];
                                                countryCodes = new String[resultArray.size()];
                                                for (int i = 0; i < resultArray.size(); i++) {
                                                    JsonObject country = resultArray.get(i).getAsJsonObject();
                                                    countries[i] = country.get("title").getAsString();
                                                    countryCodes[i] = country.get("country_code").getAsString();
                                                    // Codes are compared exactly; when no entry matches,
                                                    // the field keeps the name loaded from Settings.
                                                    if(selectedCountryResidenceCode.equals(countryCodes[i]))
                                                    {
                                                        txt_countryres.setText(countries[i]);
                                                    }
                                                    if(selectedNationalityCode.equals(countryCodes[i]))
                                                    {
                                                        txt_nationality.setText(countries[i]);
                                                    }
                                                }



                                            }

                                         }

                                     }
                                 },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        String message = NetworkManager.getMessage(error);
                        AppUtils.showMeassageDialog(message, EditProfileActivity.this);

                    }
                });


    }

    /**
     * Sends the form and handles the reply: a non-OK result shows a generic error, an OK result
     * shows the server's message, and only flag "1" also updates Settings and closes the screen.
     */
    private void doUpdateProfile(String firstName, String lastName, String mobile, String uid, String email,final String password,String oldpassword,String countryOfResidence,String city,String age,String nationality) {
        progressDialog.show();
        WebServices.doUpdateProfile(firstName, lastName, mobile, uid, email, password,oldpassword,countryOfResidence, city, age, nationality, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // This runs for every response that reaches this listener, whatever the
                        // result or flag; it clears only the fields' error marks, so the typed
                        // values stay.
                        AppUtils.resetFields(new EditText[]{txt_firstname, txt_lastname,txt_oldpassword, txt_newpassword,txt_confirmnewpassword, txt_mobile, txt_email,txt_countryres});
                        // Dismissed before the result is read, so the loader is gone whichever
                        // branch follows.
                        progressDialog.dismiss();
                        RequestResult result = RequestResult.toObject(response.toString());

                        if (result.isOK()) {
                            JsonObject jsonObject = result.getValue().getAsJsonObject();
                            // Any flag other than "1" only shows the message and leaves the user
                            // on the form to correct it.
                            String flag = jsonObject.get("flag").getAsString();
                            String message = jsonObject.get("message").getAsString();
                            AppUtils.showMeassageDialog(message, EditProfileActivity.this);
                            if(flag.equalsIgnoreCase("1"))
                            {
                                JsonObject userInfo = jsonObject.getAsJsonObject("userinfo");
                                // Each stored value falls back to "" when the key is absent or
                                // JSON null, so a partial userinfo object clears those values
                                // rather than leaving old ones.
                                Settings.setPrefsForuserFname(userInfo.has("first_name") && !userInfo.get("first_name").isJsonNull() ? userInfo.get("first_name").getAsString() : "");
                                Settings.setPrefsForuserLname(userInfo.has("last_name") && !userInfo.get("last_name").isJsonNull() ? userInfo.get("last_name").getAsString() : "");
                                Settings.setPrefsForuserMobile(userInfo.has("mobile") && !userInfo.get("mobile").isJsonNull() ? userInfo.get("mobile").getAsString() : "");
                                Settings.setPrefsForuserEmail(userInfo.has("email") && !userInfo.get("email").isJsonNull() ? userInfo.get("email").getAsString() : "");
                                Settings.setGUID(userInfo.has("uid") && !userInfo.get("uid").isJsonNull() ? userInfo.get("uid").getAsString() : "");
                                Settings.setPrefsForuserCity(userInfo.has("city") && !userInfo.get("city").isJsonNull() ? userInfo.get("city").getAsString() : "");
                                Settings.setPrefsForuserAge(userInfo.has("age") && !userInfo.get("age").isJsonNull() ? userInfo.get("age").getAsString() : "");
                                // Country and nationality are stored only when a code was sent;
                                // the id comes from the server while the name comes from the text
                                // field, which the picker or the country match filled.
                                if(countryOfResidence.length()>0 ) {
                                    Settings.setPrefsForuserCountryId(userInfo.has("country_of_residence") && !userInfo.get("country_of_residence").isJsonNull() ? userInfo.get("country_of_residence").getAsString() : "");
                                    Settings.setPrefsForuserCountryname(txt_countryres.getText().toString());
                                }
                                if(nationality.length()>0) {
                                    Settings.setPrefsForuserNationalityid(userInfo.has("nationality") && !userInfo.get("nationality").isJsonNull() ? userInfo.get("nationality").getAsString() : "");
                                    Settings.setPrefsForuserNationality(txt_nationality.getText().toString());
                                }
                                // Closes the screen once Settings holds the new values.
                                finish();
                            }


                        } else {
                            AppUtils.showMeassageDialog(getString(R.string.generic_error), EditProfileActivity.this);
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures show the message NetworkManager derives from the error
                        // and keep the form open.
                        progressDialog.dismiss();
                        String message = NetworkManager.getMessage(error);
                        AppUtils.showMeassageDialog(message, EditProfileActivity.this);

                    }
                });
    }




    @Override
    public void onClick(View v) {
        // Routes the back arrow, Save, and the three picker buttons; any other view id does
        // nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                String fname = txt_firstname.getText().toString().trim();
                String lname = txt_lastname.getText().toString().trim();
                // Passwords are trimmed like the other fields, so surrounding spaces are dropped
                // before the length checks.
                String password = txt_newpassword.getText().toString().trim();
                String confirmpassword = txt_confirmnewpassword.getText().toString().trim();

                String oldPassword = txt_oldpassword.getText().toString().trim();
                String mobile = txt_mobile.getText().toString().trim();
                String email = txt_email.getText().toString().trim();
                // Country and nationality send the picked codes, while city and age send the
                // visible text.
                String countryOfResidence = selectedCountryResidenceCode;
                String city = txt_city.getText().toString().trim();
                String age = txt_age.getText().toString().trim();
                String nationality = selectedNationalityCode;

                // validate required fields
                if (fname.length() == 0) {
                    AppUtils.showInfoDialogue(EditProfileActivity.this, getString(R.string.info), getString(R.string.plsenterfirstname),
                            getString(R.string.okay), null);
                } else if (lname.length() == 0) {
                    AppUtils.showInfoDialogue(EditProfileActivity.this, getString(R.string.info), getString(R.string.plsenterlastname),
                            getString(R.string.okay), null);
                }
                else if (mobile.length() == 0) {
                    AppUtils.showInfoDialogue(EditProfileActivity.this, getString(R.string.info), getString(R.string.plsentermobile),
                            getString(R.string.okay), null);
                } else if (email.length() == 0) {
                    AppUtils.showInfoDialogue(EditProfileActivity.this, getString(R.string.info), getString(R.string.plsenteremail),
                            getString(R.string.okay), null);
                } else if (!AppUtils.isValidEmailAddress(email)) {
                    // An invalid email is flagged on the field itself instead of in a dialog.
                    txt_email.setError(getResources().getString(R.string.invalidemail));

                } else if (oldPassword.length() >0 && password.length() == 0) {
                    AppUtils.showInfoDialogue(EditProfileActivity.this, getString(R.string.info), getString(R.string.enternewpassword),
                            getString(R.string.okay), null);

                }
                else if (oldPassword.length() > 0&&( password.length() <8))
                {
                        AppUtils.showInfoDialogue(EditProfileActivity.this, getString(R.string.info), getString(R.string.passwordlengthshort),
                                getString(R.string.okay), null);
                }
                else if (!password.equals(confirmpassword)) {
                    AppUtils.showInfoDialogue(EditProfileActivity.this, getString(R.string.info), getString(R.string.password_mismatch),
                            getString(R.string.okay), null);
                }
                else if(password.length()>0 && password.equals(confirmpassword) && oldPassword.length()<=0)
                {
                    AppUtils.showInfoDialogue(EditProfileActivity.this, getString(R.string.info), getString(R.string.entercurrentpassword),
                            getString(R.string.okay), null);

                }
                else if(txt_countryres.getText().toString().length()==0)
                {
                    AppUtils.showInfoDialogue(EditProfileActivity.this, getString(R.string.info), getString(R.string.plsselectcountryresidence),
                            getString(R.string.okay), null);

                }

                else if ( (password.length()>0 && password.equals(confirmpassword) && oldPassword.length()>0)||(password.length() == 0&& confirmpassword.length() ==0&& oldPassword.length() ==0)) {

                    // The user id comes from Settings rather than from the form.
                    doUpdateProfile(fname, lname, mobile, Settings.getGUID(), email,password,oldPassword,countryOfResidence,city,age,nationality);
                }
                break;

            case R.id.btn_showage:
                // agearray is always allocated with 81 entries in onCreate, so this list is
                // available even before the country request completes.
                if (agearray != null && agearray.length > 0) {
                    builder.setTitle(getResources().getString(R.string.selectage));
                    builder.setItems(agearray, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The chosen age is written into the field directly, which the age
                            // field's focus listener keeps the user from typing into.
                            txt_age.setText(agearray[which]);
                            selectedageIndex = which;
                        }
                    });

                    builder.show();

                }
                break;

            case R.id.btn_showcountry:
            // Both view ids open the same country-of-residence picker.
            case R.id.tv_register:
                if (countries != null && countries.length > 0) {
                    builder.setTitle(getResources().getString(R.string.selectcountry));
                    builder.setItems(countries, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            txt_countryres.setText(countries[which]);
                            // The code is taken from the same index as the name, which relies on
                            // the two arrays being parallel.
                            selectedCountryResidenceCode = countryCodes[which];
                            selectedCountryResidenceIndex = which;
                        }
                    });
                    builder.show();


                }
                break;
            case R.id.btn_shownationality:
                if (countries != null && countries.length > 0) {
                    // The nationality picker reuses the same country list and title, but writes
                    // into the nationality field and code.
                    builder.setTitle(getResources().getString(R.string.selectcountry));
                    builder.setItems(countries, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            txt_nationality.setText(countries[which]);
                            selectedNationalityCode = countryCodes[which];
                            selectednationalityIndex = which;
                        }
                    });

                    builder.show();

                }
                break;
            default:
                break;
        }
    }
}
