/*
 * Lets a user request a password reset by email. onCreate applies one of three colour themes or
 * keeps the default orange, wires the back and submit buttons and hides the keyboard. Submitting
 * non-empty trimmed text calls doForgotPassword. There the server's "message" is shown whatever
 * "flag" holds, a not-OK result shows the generic error, and a network failure shows the
 * NetworkManager text. Both callbacks dismiss the progress dialog first and then show nothing if
 * the activity is finishing or destroyed.
 */
package com.ep.dubaisafari.app;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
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


public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the typed email; read only when the submit button is clicked.
     */
    EditText login_username;
    private ProgressDialog progressDialog;
    private ImageView ivBackground;

    private TextView tv_page_title;
    private TextInputLayout login_username_tx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.changeLocale(this,getWindow());
        setContentView(R.layout.activity_forgot_password);

        ivBackground=(ImageView)findViewById(R.id.iv_background);

        tv_page_title=(TextView)findViewById(R.id.tv_page_title);

        // Orange stays when no theme setting matches; each theme branch sets both the status bar
        // colour and the header, hint and button styles.
        int color=ContextCompat.getColor(this, R.color.color_orange);

        login_username_tx = (TextInputLayout) findViewById(R.id.login_username_tx);

        if(Settings.getIsBlackAndWhite())
        {
            color=ContextCompat.getColor(this, android.R.color.black);
            ivBackground.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
            tv_page_title.setTextColor(ContextCompat.getColor(this, android.R.color.white));
            login_username_tx.setHintTextAppearance(R.style.TextLabel_Black);
            ((TextView) findViewById(R.id.tv_forgot)).setBackgroundResource(R.drawable.round_whiteblackborder);
        }
        else if(Settings.getIsWhitwAndBlack())
        {
            color=ContextCompat.getColor(this, R.color.color_black);
            ivBackground.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
            tv_page_title.setTextColor(ContextCompat.getColor(this, android.R.color.black));
            ((ImageView)findViewById(R.id.iv_back)).setColorFilter(AppUtils.applyblackFilter());
            login_username_tx.setHintTextAppearance(R.style.TextLabel_White);
            ((TextView) findViewById(R.id.tv_forgot)).setBackgroundResource(R.drawable.round_whiteblackborder);

        }
        else if(Settings.getIsBlueAndYellow())
        {
            color=ContextCompat.getColor(this, R.color.color_yellow);
            ivBackground.setBackgroundColor(ContextCompat.getColor(this, R.color.color_yellow));
            tv_page_title.setTextColor(ContextCompat.getColor(this, R.color.color_blue));
            login_username_tx.setHintTextAppearance(R.style.TextLabel_Blue);
            ((ImageView)findViewById(R.id.iv_back)).setColorFilter(AppUtils.applyblackFilter());
            ((TextView)findViewById(R.id.tv_forgot)).setBackgroundResource(R.drawable.bluerandcornered);
            ((TextView)findViewById(R.id.tv_forgot)).setTextColor(ContextCompat.getColor(this,R.color.color_yellow));
        }
        AppUtils.changeStatusBarColor(this,color);


        // Created once here and reused for every request; doForgotPassword shows it.
        progressDialog= AppUtils.getProgressDialog(this, R.string.loading);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_forgot).setOnClickListener(this);


        login_username=(EditText)findViewById(R.id.login_username);


        // The keyboard starts hidden until the user taps the field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);





    }


    /**
     * Expects a non-empty email, which onClick ensures. Volley delivers both callbacks on the main
     * thread, so they may touch views and the dialog directly.
     */
    private void doForgotPassword(String email) {

        progressDialog.show();

        WebServices.doForgotPassword(email,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before the early return, so the dialog never outlives the request.
                progressDialog.dismiss();
                // A reply that arrives after the user has left shows no dialog.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                RequestResult result=RequestResult.toObject(response.toString());
                if(result.isOK())
                {

                    JsonObject jsonObject=result.getValue().getAsJsonObject();
                    // "flag" and "message" are read from the reply value; the message is shown in
                    // every case, and a flag of "1" adds nothing more.
                    String flag =jsonObject.get("flag").getAsString();
                    String message=jsonObject.get("message").getAsString();
                    AppUtils.showMeassageDialog(message,ForgotPasswordActivity.this);

                    if(flag.equalsIgnoreCase("1"))
                    {
                    }

                }
                else
                {
                    // A not-OK result shows the app's generic error instead of any server text.
                    AppUtils.showMeassageDialog(getString(R.string.generic_error),ForgotPasswordActivity.this);
                }

            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // The raw Volley message goes only to the log; the user sees NetworkManager's
                // text.
                Log.d("login error", "err=" + error.getMessage());

                String message = NetworkManager.getMessage(error);

                AppUtils.showMeassageDialog(message,ForgotPasswordActivity.this);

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


            case R.id.tv_forgot:

                // Trimmed, so input of only spaces counts as empty and the click does nothing,
                // with no prompt.
                String emial=login_username.getText().toString().trim();

                if(emial.length() > 0)
                {
                    doForgotPassword(emial);
                }

                break;


        }
    }






}
