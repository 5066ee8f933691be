package com.ep.dubaisafari.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ep.dubaisafari.R;
import com.ep.dubaisafari.utils.AppUtils;
import com.ep.dubaisafari.utils.CustomIndicatorSeekbar;
import com.ep.dubaisafari.utils.Settings;

/**
 * Lets the user pick one colour mode (normal, black-and-white, white-and-black or
 * blue-and-yellow) and a font size (small, normal, big). Views read these settings only when
 * they are created, so saving restarts the app through the splash screen.
 */
public class AccessibilityActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Font sizes in slider order. Progress = signum(size) + 1, so SMALL (-10) is 0, NORMAL (0) is
     * 1 and BIG (10) is 2.
     */
    private static final int[] FONT_SIZES = {Settings.FONT_SIZE_SMALL, Settings.FONT_SIZE_NORMAL, Settings.FONT_SIZE_BIG};

    private RadioGroup rgMode;
    private CustomIndicatorSeekbar sbFontSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.changeLocale(this, getWindow());
        setContentView(R.layout.activity_accessibility);
        setUpHeader(this, R.string.accessibility, ContextCompat.getColor(this, R.color.color_lavender));
        findViewById(R.id.tv_save).setOnClickListener(this);

        // The flags are tested in the order every screen uses: BW, then WB, then BY.
        rgMode = (RadioGroup) findViewById(R.id.rg_mode);
        rgMode.check(Settings.getIsBlackAndWhite() ? R.id.rb_black_white
                : Settings.getIsWhitwAndBlack() ? R.id.rb_white_black
                : Settings.getIsBlueAndYellow() ? R.id.rb_blue_yellow
                : R.id.rb_normal);

        sbFontSize = (CustomIndicatorSeekbar) findViewById(R.id.sb_font_size);
        sbFontSize.setMax(FONT_SIZES.length - 1);
        sbFontSize.setProgress(Integer.signum(Settings.getFontSize()) + 1);
    }

    /**
     * Save (tv_save): exactly one colour flag ends up true, or none for the normal mode.
     */
    @Override
    public void onClick(View view) {
        int mode = rgMode.getCheckedRadioButtonId();
        Settings.setIsBlackAndWhite(mode == R.id.rb_black_white);
        Settings.setIsWhiteAndBlack(mode == R.id.rb_white_black);
        Settings.setIsBlueAndYellow(mode == R.id.rb_blue_yellow);
        Settings.setFontSize(FONT_SIZES[sbFontSize.getProgress()]);
        // Restart as the language row does, so the screens built from now on show the choice.
        startActivity(new Intent(this, SplashScreenActivity.class));
        finish();
    }

    /**
     * Sets up the header shared by the screens of this package that include layout_screen_header:
     * the title, back (which acts as the Back key) and the colours of the current mode for the
     * header, its icons and the status bar. sectionColour is the header colour of the normal mode.
     */
    static void setUpHeader(final Activity activity, int titleRes, int sectionColour) {
        int headerColour = sectionColour;
        int statusColour = sectionColour;
        int titleColour = ContextCompat.getColor(activity, R.color.color_white);
        if (Settings.getIsBlackAndWhite()) {
            headerColour = statusColour = ContextCompat.getColor(activity, R.color.color_black);
        } else if (Settings.getIsWhitwAndBlack()) {
            headerColour = ContextCompat.getColor(activity, R.color.color_white);
            statusColour = titleColour = ContextCompat.getColor(activity, R.color.color_black);
        } else if (Settings.getIsBlueAndYellow()) {
            headerColour = statusColour = ContextCompat.getColor(activity, R.color.color_yellow);
            titleColour = ContextCompat.getColor(activity, R.color.color_blue);
            activity.findViewById(android.R.id.content).setBackgroundColor(headerColour);
        }
        activity.findViewById(R.id.iv_action_bar).setBackgroundColor(headerColour);
        TextView tvPageTitle = (TextView) activity.findViewById(R.id.tv_page_title);
        tvPageTitle.setText(titleRes);
        tvPageTitle.setTextColor(titleColour);
        // applyblackFilter() is null, so no filter, outside the white-and-black and blue-and-yellow
        // modes, whose light headers need dark icons.
        ((ImageView) activity.findViewById(R.id.iv_back)).setColorFilter(AppUtils.applyblackFilter());
        ((ImageView) activity.findViewById(R.id.iv_share)).setColorFilter(AppUtils.applyblackFilter());
        activity.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        AppUtils.changeStatusBarColor(activity, statusColour);
    }
}
