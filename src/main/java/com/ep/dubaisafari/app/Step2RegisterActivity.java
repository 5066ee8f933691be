/*
 * Collects the second registration step: country of residence, city, age and nationality. onCreate
 * wires the fields and buttons and starts apiCalls, which loads the country list into two parallel
 * arrays of titles and codes. Both picker buttons show that one list through a shared dialog
 * builder; the chosen title goes into a text field and its code into a selected...Code field.
 * Saving sends the two codes with the typed city and age and the stored GUID. When the reply's
 * flag is 1, the returned user details go to Settings and, if the user counts as logged in,
 * MainActivity opens and this screen closes.
 */
package com.ep.dubaisafari.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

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

public class Step2RegisterActivity extends AppCompatActivity implements View.OnClickListener {



    /**
     * The country and nationality fields show only the chosen title; the codes sent to the server
     * are kept in separate fields.
     */
    EditText txt_city, txt_age, txt_countryres, txt_nationality;


    Button btn_showcountry, btn_shownationality;

    /**
     * One builder serves both pickers; each tap sets its title and item listener again before
     * showing it, so a pick lands in the fields of the button that was tapped.
     */
    AlertDialog.Builder builder = null;



    /**
     * countries[i] and countryCodes[i] describe the same result and are filled together in
     * apiCalls. For example, picking index 3 sets the field to the fourth title and the code to
     * the fourth code.
     */
    String[] countries;
    String[] countryCodes ;
    String selectedCountryResidenceCode ;
    String selectedNationalityCode;
    /**
     * -1 means nothing has been picked in this session; a pick sets it to the chosen position.
     */
    int selectedCountryResidenceIndex ;
    int selectednationalityIndex ;
    ArrayAdapter<String> adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step2_register);

        // The keyboard starts hidden, even though the city field takes focus below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);



        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);


         builder = new AlertDialog.Builder(this);
          // An empty code means not chosen, and the save check treats it as missing. After a
          // rotation the picked codes come back from the state, as their names do with the fields.
          selectedCountryResidenceIndex =-1;
           selectedCountryResidenceCode = savedInstanceState != null ? savedInstanceState.getString("selectedCountryResidenceCode", "") : "";
          selectednationalityIndex =-1;
          selectedNationalityCode = savedInstanceState != null ? savedInstanceState.getString("selectedNationalityCode", "") : "";

         txt_countryres=(EditText)findViewById(R.id.txt_countryres);
         txt_city=(EditText)findViewById(R.id.txt_city);
         txt_age=(EditText)findViewById(R.id.txt_age);
         txt_nationality=(EditText)findViewById(R.id.txt_nationality);

         btn_showcountry = (Button)findViewById(R.id.btn_showcountry) ;
         btn_shownationality = (Button)findViewById(R.id.btn_shownationality);


        btn_showcountry.setOnClickListener(this);
        btn_shownationality.setOnClickListener(this);

        txt_city.requestFocus();


        // Nationality is chosen from the dialog, so focus is passed on to the age field
        txt_nationality.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                txt_age.requestFocus();
            }
        });


        // Countries are fetched here, and again on a retry after a failure. Until the list
        // arrives, both picker buttons do nothing.
        apiCalls();


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("selectedCountryResidenceCode", selectedCountryResidenceCode);
        outState.putString("selectedNationalityCode", selectedNationalityCode);
    }


    void apiCalls(){

        WebServices.getCountries(

                new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {

                RequestResult result = RequestResult.toObject(response.toString());
                if(result.isOK()) {
                    JsonObject jsonObject = result.getValue().getAsJsonObject();

                    JsonArray resultArray = jsonObject.get("results").getAsJsonArray();

                    // An empty result leaves both arrays as they were, so before the first
                    // successful load the pickers stay inert.
                    if(resultArray!=null && resultArray.size() > 0){
                        countries = new String[resultArray.size()];
                       countryCodes = new String[resultArray.size()];
                        for(int i=0; i < resultArray.size(); i++){
                            JsonObject country = resultArray.get(i).getAsJsonObject();
                            countries[i] = country.get("title").getAsString();
                            countryCodes[i] = country.get("country_code").getAsString();
                        }
                        adapter = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_list_item_1,countries);


                    }
                }

            }

        }, new Response.ErrorListener() {
                    // A failed request shows the error with a retry; until the list loads, both
                    // pickers have nothing to show.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // No dialog is shown while the activity is going away, since its window
                        // can no longer host one.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        AppUtils.showInfoDialogue(Step2RegisterActivity.this, getString(R.string.error), NetworkManager.getMessage(volleyError),
                                getString(R.string.retry), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // A retry runs the whole load again, and on success the
                                        // arrays are replaced.
                                        apiCalls();
                                    }
                                });
                    }
                });



    }



    private void doSignUpStep2(String countryOfResiden, String city, String age, String nationality){


        // The stored GUID is sent with the four values.
        WebServices.doSignUpStep2(

                countryOfResiden,city,age,nationality,Settings.getGUID(),

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        RequestResult result = RequestResult.toObject(response.toString());
                        if(result.isOK()) {

                            JsonObject jsonObject = result.getValue().getAsJsonObject();

                            // Only a flag of "1" counts as success; any other flag leaves the
                            // screen as it is, with no message.
                            if(jsonObject.get("flag").getAsString().equalsIgnoreCase("1"))
                            {

                                JsonObject userInfo = jsonObject.getAsJsonObject("userinfo");


                                Settings.setPrefsForuserCity(userInfo.get("city").getAsString());
                                // The reply's values go to the id setters, while the display names
                                // come from the text fields.
                                Settings.setPrefsForuserCountryId(userInfo.get("country_of_residence").getAsString());

                                Settings.setPrefsForuserCountryname(txt_countryres.getText().toString());

                                Settings.setPrefsForuserAge(userInfo.get("age").getAsString());
                                Settings.setPrefsForuserNationalityid(userInfo.get("nationality").getAsString());
                                Settings.setPrefsForuserNationality(txt_nationality.getText().toString());

                                // For example, a stored "2" becomes "1" and the next check opens
                                // MainActivity; a stored "1" opens it directly; any other value
                                // keeps this screen open.
                                if(Settings.getPrefsForuserLoggedin().equalsIgnoreCase("2")) {
                                    Settings.setPrefsForuserLoggedin("1");
                                }

                                if(Settings.getPrefsForuserLoggedin().equalsIgnoreCase("1"))
                                {
                                    Intent intent  = new Intent(getApplicationContext(), MainActivity.class);
                                    startActivity(intent);

                                    finish();
                                }



                            }

                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The message is shown only while the activity can still host a dialog.
                if (!isFinishing() && !isDestroyed()) {
                    AppUtils.showMeassageDialog(NetworkManager.getMessage(volleyError), Step2RegisterActivity.this);
                }
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
            }break;

            case R.id.tv_save: {


                // The picked codes are sent rather than the typed text, and city and age are
                // trimmed so that blank-only entries count as empty.
                String countryOfResiden = selectedCountryResidenceCode;
                String city = txt_city.getText().toString().trim();
                String age=txt_age.getText().toString().trim();
                String nationality = selectedNationalityCode;


                // If any of the four values is empty, the tap does nothing and no message is
                // shown.
                if (countryOfResiden.length()> 0
                        && city.length() > 0 && age.length() > 0 && nationality.length() > 0)
                {

                   doSignUpStep2(countryOfResiden, city, age, nationality);



                }



            }
            break;

            case R.id.btn_showcountry: {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm!=null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);


                // Until the country list has loaded, the tap only hides the keyboard.
                if(countries!=null && countries.length > 0) {

                    builder.setTitle("Select Country");
                    builder.setItems(countries, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            txt_countryres.setText(countries[which]);
                            // Text and code come from the same index, so they always match.
                            selectedCountryResidenceCode = countryCodes[which];
                            selectedCountryResidenceIndex = which;
                        }
                    });

                    builder.show();



                }
            }
            break;

            case R.id.btn_shownationality: {


                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm!=null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);



                if(countries!=null && countries.length > 0){
                    // The same builder is set up again with a new listener, so picks made here go
                    // to the nationality fields.
                    builder.setTitle("Select Country");
                builder.setItems(countries, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        txt_nationality.setText(countries[which]);
                        // The nationality is sent as a country code from the same list.
                        selectedNationalityCode  = countryCodes[which];
                        selectednationalityIndex=which;
                    }
                });

                    builder.show();
                }
            }
            break;



        }


    }


}
