/*
 * Static helpers shared across the app for parsing and formatting dates and numbers, building
 * dialogs, toasts and share or browse intents, hiding the keyboard, switching locale, and applying
 * the colour themes stored in Settings. The parsing helpers catch their own exceptions and return
 * null, 0 or an empty JSONArray instead of throwing, so callers must check the result. Each dialog
 * helper picks its style from the Settings flags in the same order. The gray style wins when
 * either monochrome flag is set. Otherwise the blue style is used when blue-and-yellow is on, and
 * the default style in every other case. The only mutable state held here is the shared Random.
 */
package com.ep.dubaisafari.utils;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ep.dubaisafari.R;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public final class AppUtils {
    public static final String DATE_TIME_FORMAT = "dd-MM-yyyy HH:mm:ss";

    public static final String DATE_FORMAT = "dd-MM-yyyy";
    public static final int ENGLISH_CHARACTERS_LIMIT = 87;
    public static final int OTHER_CHARACTERS_LIMIT = 50;
    /**
     * One generator is shared by every getRandom call instead of seeding a new one per call.
     */
    private static Random random = new Random();

    /**
     * Counts whole-day steps until dayOne is no longer before dayTwo, so any partial day rounds
     * up. For example, day 1 at 10:00 and day 3 at 09:00 give 2: 10:00 on day 2 is still before,
     * 10:00 on day 3 is not. Returns 0 when day1 is not before day2.
     */
    private static int daysBetween(Calendar day1, Calendar day2) {
        // Clones are stepped so that the callers' Calendars are not mutated by add().
        Calendar dayOne = (Calendar) day1.clone(), dayTwo = (Calendar) day2.clone();
        int days = 0;
        while (dayOne.before(dayTwo)) {
            dayOne.add(Calendar.DAY_OF_MONTH, 1);
            days++;
        }
        return days;
    }

    /**
     * Returns now moved back by a whole number of days. The result lies between the fixed lower
     * bound in min and now, and keeps the current time of day.
     */
    public static Date getRandomDate() {
        Calendar now = Calendar.getInstance();
        Calendar min = Calendar.getInstance();

        // Set range of date
        min.set(2015, 11, 31);

        // Select random date
        Calendar randomDate = (Calendar) now.clone();
        // Math.random() * (n + 1) cast to int gives an offset from 0 to n inclusive, where n is
        // the day count from min to now. The offset is negated so the date moves into the past.
        randomDate.add(Calendar.DAY_OF_YEAR, -(int) (Math.random() * (daysBetween(min, now) + 1)));

        return randomDate.getTime();
    }


    /**
     * For a nested, inner or anonymous class this returns the name of the class directly around
     * it, one level up only. A top-level class returns its own name.
     */
    public static String getClassName(final Class<?> aClass) {
        final Class<?> enclosingClass = aClass.getEnclosingClass();
        return enclosingClass != null ? enclosingClass.getName() : aClass.getName();
    }


    public static Calendar getCalendar() {
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        return c;
    }

    /**
     * Returns a value from 0 to totalQuotes - 1. Random.nextInt throws IllegalArgumentException
     * when totalQuotes is zero or negative.
     */
    public static int getRandom(int totalQuotes) {
        return random.nextInt(totalQuotes);
    }


    /**
     * The animator runs a float from 0 to 100 but is neither started nor given a listener here;
     * the caller adds an update listener and calls start().
     */
    public static ValueAnimator getValueAnimator(long delay, long duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 100);
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(delay);
        return valueAnimator;
    }

    /**
     * Adds the default locale's grouping separators, e.g. 1234567 becomes "1,234,567" under an
     * English locale.
     */
    public static String formatNumber(long number) {
        NumberFormat numberFormat = NumberFormat
                .getNumberInstance(Locale.getDefault());
        return numberFormat.format(number);
    }

    /**
     * "#0.00" always prints two decimals and at least one integer digit, e.g. 0.5 becomes "0.50"
     * and 3.14159 becomes "3.14". The decimal separator comes from the default locale.
     */
    public static String format(double value) {
        NumberFormat formatter = new DecimalFormat("#0.00");
        return formatter.format(value);
    }


    /**
     * Returns null when the text does not match DATE_TIME_FORMAT. DateFormat.parse reads from the
     * start of the string and may leave trailing text unused.
     */
    public static Date formatDateWithTime(String strDate) {
        DateFormat df = new SimpleDateFormat(DATE_TIME_FORMAT,
                Locale.getDefault());
        Date result = null;
        try {
            result = df.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same as the method above but with the date-only pattern, so no time fields are expected;
     * failure yields null.
     */
    public static Date formatDate(String strDate) {
        DateFormat df = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        Date result = null;
        try {
            result = df.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The DATE_FORMAT parameter hides the class constant, so the caller's pattern is the one used
     * here.
     */
    public static Date formatDate(String strDate, String DATE_FORMAT) {
        DateFormat df = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        Date result = null;
        try {
            result = df.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Lets the caller pick the parsing locale, which matters for patterns holding month or day
     * names.
     */
    public static Date formatDate(String strDate, String DATE_FORMAT, Locale currentLocation) {
        DateFormat df = new SimpleDateFormat(DATE_FORMAT, currentLocation);
        Date result = null;
        try {
            result = df.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Malformed text yields 0, which cannot be told apart from a parsed "0". Only
     * NumberFormatException is caught here.
     */
    public static double parseDouble(String str) {
        double d = 0;
        try {
            d = Double.parseDouble(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return d;
    }

    public static String format(Date date, String dateFormat) {
        // Locale.ENGLISH keeps month and day names in English whatever the device language; use
        // the overload below to choose the locale.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        return sdf.format(date);
    }

    public static String format(Date date, String dateFormat, Locale locale) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, locale);
        return sdf.format(date);
    }


    /**
     * Converts a dimension resource from pixels back to dp and truncates it. For example, a 16dp
     * resource on a density-3.0 screen reads as 48.0 px, and 48.0 / 3.0 gives 16.
     */
    public static int getDimen(Context context, int id) {
        return (int) (context.getResources().getDimension(id) / context.getResources().getDisplayMetrics().density);
    }

    public static boolean isAscii(String v) {
        // \A and \z anchor the whole input, so this is true only when every character is in the
        // 7-bit ASCII range.
        return v.matches("\\A\\p{ASCII}*\\z");
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to hide from, so nothing happens.
        View view = activity.getCurrentFocus();

        if (view != null) {
            hideKeyboard(activity, view);
        }
    }

    public static void share(String shareBody, Context context) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // Wrapping the intent in a chooser makes the system show its app picker titled with
        // share_using each time.
        context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share_using)));
    }

    /**
     * Positive saves English and negative saves Arabic; after saving, the listener is called with
     * a null view. Cancel has no listener, so the setting and the callback are both left alone.
     * Unlike the other dialogs, this one always uses the default style.
     */
    public static void showLanguageDialog(Context applicationContext, final View.OnClickListener onLanguageChangeListener) {
        final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (DialogInterface.BUTTON_POSITIVE == whichButton) {
                    Settings.setLanguage(Settings.LANGUAGE_ENGLISH);
                } else {
                    Settings.setLanguage(Settings.LANGUAGE_ARABIC);
                }
                onLanguageChangeListener.onClick(null);
            }
        };


        AlertDialog.Builder builder = new AlertDialog.Builder(applicationContext, R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.language);
        builder.setMessage(R.string.language_selection_message);

        builder.setPositiveButton(R.string.english, onClickListener);
        builder.setNeutralButton(R.string.cancel, null);
        builder.setNegativeButton(R.string.arabic, onClickListener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows a one-button dialog with an empty title, themed by the Settings colour flags; the back
     * button only dismisses it.
     */
    public static void showMeassageDialog(String meassage, Context applicationContext) {

        final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        };

        int style = R.style.MyAlertDialogStyle;

        // Monochrome styles are checked first, so they win over blue when more than one flag is
        // set.
        if (Settings.getIsBlackAndWhite() || Settings.getIsWhitwAndBlack()) {
            style = R.style.MyAlertDialogStyle_Gray;
        } else if (Settings.getIsBlueAndYellow()) {
            style = R.style.MyAlertDialogStyle_Blue;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(applicationContext, style);
        builder.setTitle("");
        builder.setMessage(meassage);

        builder.setPositiveButton(R.string.back, onClickListener);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Hides the soft keyboard for the window that holds view; flags 0 means no special hide
     * conditions.
     */
    static public void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    static public void showMessage(Context context, String mesg) {
        // The application context is used, unlike the resource-id overload below, which uses the
        // given context.
        Toast.makeText(context.getApplicationContext(), mesg, Toast.LENGTH_SHORT).show();
    }

    public static void openURL(Context context, String url) {

        Uri webpage = Uri.parse(url);
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            webpage = Uri.parse("http://" + url);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // When no installed app can handle the URI, the method returns without doing anything
        // instead of throwing ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }

    }


    public static boolean isTablet(Context context) {
        // The size bits are masked out of screenLayout, so both LARGE and XLARGE screens count as
        // tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    static public void showMessage(Context context, int mesgId) {
        Toast.makeText(context, mesgId, Toast.LENGTH_SHORT).show();
    }

    public static void logMessage(String string) {
        Log.i("Info", string);
    }


    /**
     * Never returns null: malformed JSON is logged and replaced by an empty array.
     */
    public static JSONArray getJsonArrayByString(String jsonString) {
        JSONArray jsonArray = null;

        try {
            jsonArray = new JSONArray(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }

        return jsonArray;
    }

    public static void changeStatusBarColor(Activity activity, int color) {

        // setStatusBarColor exists only from API 21, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= 21) {

            Window window = activity.getWindow();

            // The window has to draw the system bar backgrounds itself for the status bar colour
            // to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(color);
        }
    }


    /**
     * Returns the dialog without showing it; the caller shows and dismisses it.
     * setCancelable(false) keeps back presses and outside touches from closing it.
     */
    public static ProgressDialog getProgressDialog(Context context, int msgId) {

        int style = R.style.MyAlertDialogStyle;

        if (Settings.getIsBlackAndWhite() || Settings.getIsWhitwAndBlack()) {
            style = R.style.MyAlertDialogStyle_Gray;
        } else if (Settings.getIsBlueAndYellow()) {
            style = R.style.MyAlertDialogStyle_Blue;
        }

        ProgressDialog progressDialog = new ProgressDialog(context, style);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getString(msgId));
        return progressDialog;
    }


    /**
     * Returns errorMesg when any exception occurs and logs it. try-with-resources closes the
     * stream on both paths.
     */
    public static String getRawResource(Context context, int resId, String errorMesg) {

        String resultString = errorMesg;

        try {
            Resources resources = context.getResources();
            try (InputStream rawResource = resources.openRawResource(resId)) {
                // The whole read uses one buffer sized by available(), and the bytes are decoded
                // with the platform default charset.
                byte[] bytes = new byte[rawResource.available()];
                rawResource.read(bytes);
                resultString = new String(bytes);
            }
        } catch (Exception e) {
            logMessage(e.toString());
        }

        return resultString;
    }

    public static Spanned fromHtml(String s) {
        @SuppressWarnings("deprecation")
        Spanned result = null;

        // API 24 and later need a mode flag; FROM_HTML_MODE_LEGACY gives the same block spacing as
        // the older one-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(s);
        }
        return result;
    }

    public static Spanned getTitledString(Context context, int titleID, String value) {
        // Title and value are inserted without escaping, so any HTML in them is rendered. For
        // example, title "Price" and value "20" become "<b>Price:</b> 20", which shows a bold
        // "Price:".
        String html = "<b>" + context.getString(titleID) + ":</b> " + value;
        return fromHtml(html);
    }


    public static Spanned getTitledString(String title, String value) {

        String html = "<b>" + title + ":</b> " + value;
        return fromHtml(html);
    }


    /**
     * Returns a created but not shown dialog. Error dialogs get the error title and cannot be
     * cancelled by back or outside touch; info dialogs can.
     */
    public static AlertDialog getDialogue(Context context, boolean isErrorDialog, String message,
                                          String positiveButTitle, String negativeButTitle,
                                          DialogInterface.OnClickListener onClickListenerPositive, DialogInterface.OnClickListener onClickListenerNegative) {

        String title = context.getString(R.string.info);
        boolean cancelabaleFlag = true;

        if (isErrorDialog) {
            title = context.getString(R.string.error);
            cancelabaleFlag = false;
        }

        int style = R.style.MyAlertDialogStyle;

        if (Settings.getIsBlackAndWhite() || Settings.getIsWhitwAndBlack()) {
            style = R.style.MyAlertDialogStyle_Gray;
        } else if (Settings.getIsBlueAndYellow()) {
            style = R.style.MyAlertDialogStyle_Blue;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, style);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelabaleFlag);

        // A button is added only when its title is non-empty, so passing null or "" for both gives
        // a dialog with no buttons.
        if (positiveButTitle != null && !positiveButTitle.isEmpty()) {
            builder.setPositiveButton(positiveButTitle, onClickListenerPositive);
        }
        if (negativeButTitle != null && !negativeButTitle.isEmpty()) {
            builder.setNegativeButton(negativeButTitle, onClickListenerNegative);
        }

        return builder.create();
    }

    /**
     * Missing title and button text fall back to the info and okay strings. The dialog cannot be
     * cancelled, so the positive button is its only way out, and it is shown at once.
     */
    public static void showInfoDialogue(Context context, String title, String message, String positiveButTitle, DialogInterface.OnClickListener onClickListenerPositive) {

        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.info);
        }

        if (TextUtils.isEmpty(positiveButTitle)) {
            positiveButTitle = context.getString(R.string.okay);
        }

        int style = R.style.MyAlertDialogStyle;

        if (Settings.getIsBlackAndWhite() || Settings.getIsWhitwAndBlack()) {
            style = R.style.MyAlertDialogStyle_Gray;
        } else if (Settings.getIsBlueAndYellow()) {
            style = R.style.MyAlertDialogStyle_Blue;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, style);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(positiveButTitle, onClickListenerPositive);
        builder.create().show();
    }

    public static void showDialogue(Context context, String title, String message,
                                    String positiveButTitle, DialogInterface.OnClickListener onClickListenerPositive,
                                    String negativeButTitle, DialogInterface.OnClickListener onClickListenerNegative) {

        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.info);
        }

        if (TextUtils.isEmpty(positiveButTitle)) {
            positiveButTitle = context.getString(R.string.okay);
        }

        int style = R.style.MyAlertDialogStyle;

        if (Settings.getIsBlackAndWhite() || Settings.getIsWhitwAndBlack()) {
            style = R.style.MyAlertDialogStyle_Gray;
        } else if (Settings.getIsBlueAndYellow()) {
            style = R.style.MyAlertDialogStyle_Blue;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, style);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(positiveButTitle, onClickListenerPositive);
        // Unlike the title and positive text, the negative title is not defaulted and is passed
        // through as given.
        builder.setNegativeButton(negativeButTitle, onClickListenerNegative);
        builder.create().show();
    }

    /**
     * Every field is checked without stopping early, so all empty fields show the error together.
     * Whitespace-only text counts as filled, and an empty array returns true.
     */
    public static boolean validateEmptyFieldsAndShowMessage(EditText[] allFields, String error) {

        boolean isGoodToProceed = true;

        for (EditText currentField : allFields) {
            if (TextUtils.isEmpty(currentField.getText().toString())) {
                currentField.setError(error);
                isGoodToProceed = false;
            }
        }

        return isGoodToProceed;
    }

    public static void resetFields(EditText[] allFields) {
        for (EditText currentField : allFields) {
            // Passing null removes the error icon and message set by
            // validateEmptyFieldsAndShowMessage.
            currentField.setError(null);
        }
    }

    public static boolean isValidEmailAddress(String email) {
        Pattern p = Pattern.compile(".+@.+\\..+");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * True for null and for the empty string, false otherwise.
     */
    public static boolean isNullOrEmpty(String string) {
        boolean result = true;
        if (string != null) {
            result = string.isEmpty();
        }
        return result;
    }

    public static void setImageButtonEnabled(ImageButton button, boolean enabled) {
        Float alpha = 1f;

        // Disabled buttons are drawn at half opacity so they look inactive as well as refusing
        // clicks.
        if (!enabled)
            alpha = 0.5f;

        button.setEnabled(enabled);
        button.setAlpha(alpha);
    }


    /**
     * Sets the app Resources locale to "ar" or "en" from the saved language. Only the Arabic path
     * changes the window's layout direction.
     */
    public static void changeLocale(Context context, Window window) {
        boolean arabicFlag = false;

        if (Settings.getLanguage() == Settings.LANGUAGE_ARABIC) {
            arabicFlag = true;
        }

        String language_code = "en";

        if (arabicFlag) {
            language_code = "ar";
        }

        Resources res = context.getResources();
        DisplayMetrics displaymetrics = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(language_code.toLowerCase());

        // updateConfiguration changes the shared Resources in place, so strings loaded after this
        // call use the new locale.
        res.updateConfiguration(conf, displaymetrics);
        if (arabicFlag) {
            forceRTLIfSupported(window);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static void forceRTLIfSupported(Window window) {
        // View.setLayoutDirection exists only from API 17, hence the runtime check next to the
        // annotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }


    public static void ApplyBYThemeToGroup(ViewGroup viewGroup, Context context) {
        applyBlueAndYellow(viewGroup, context);
    }


    /**
     * Walks the tree depth-first and recolours only leaf views; ViewGroups are recursed into but
     * never recoloured themselves. Null children are skipped.
     */
    public static void applyBlueAndYellow(ViewGroup viewGroup, Context context) {

        if (viewGroup != null) {
            int vgCount = viewGroup.getChildCount();
            for (int i = 0; i < vgCount; i++) {

                if (viewGroup.getChildAt(i) != null) {
                    if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                        applyBlueAndYellow((ViewGroup) viewGroup.getChildAt(i), context);
                    } else {
                        View view = viewGroup.getChildAt(i);
                        // Button is itself a TextView, so it is excluded here so that it reaches
                        // the last branch and gets white text on a blue background. Views that
                        // match no branch are left unchanged.
                        if (view instanceof TextView && !(view instanceof Button)) {
                            ((TextView) view).setTextColor(ContextCompat.getColor(context, R.color.color_blue));
                        } else if (view instanceof FontTextView) {
                            ((FontTextView) view).setTextColor(ContextCompat.getColor(context, R.color.color_blue));
                        } else if (view instanceof Button) {
                            ((Button) view).setTextColor(ContextCompat.getColor(context, android.R.color.white));
                            ((Button) view).setBackgroundColor(ContextCompat.getColor(context, R.color.color_blue));
                        }
                    }
                }
            }
        }
    }

    /**
     * Each colour channel becomes 255 minus its input while alpha passes through, e.g. (255, 200,
     * 0) becomes (0, 55, 255). Returns null unless blue-and-yellow mode is on.
     */
    private static ColorMatrixColorFilter applyCustomInvertBlueYellowFilter() {

        ColorMatrixColorFilter colorFilter = null;

        if (Settings.getIsBlueAndYellow()) {

            ColorMatrix invertMatrix = new ColorMatrix(new float[]{
                    -1, 0, 0, 0, 255,
                    0, -1, 0, 0, 255,
                    0, 0, -1, 0, 255,
                    0, 0, 0, 1, 0
            });

            colorFilter = new ColorMatrixColorFilter(invertMatrix);
        }

        return colorFilter;

    }

    /**
     * Gray
     */
    public static ColorMatrixColorFilter applygrayColorFilter() {
        // Saturation 0 turns every colour into its gray level.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);

        ColorMatrixColorFilter colorFilter = null;

        // A filter is returned only in blue-and-yellow mode; otherwise the caller gets null.
        if (Settings.getIsBlueAndYellow()) {
            colorFilter = new ColorMatrixColorFilter(cm);
        }

        return colorFilter;
    }

    /**
     * Black
     */
    public static ColorMatrixColorFilter applyblackFilter() {
        int color = Color.parseColor("#000000");
        // For black every masked channel is 0, so all three offsets are 0.
        int red = (color & 0x00ff0000) / 65535;
        int green = (color & 0x0000ff00) / 255;
        int blue = color & 0x000000ff;

        // The first four entries of each colour row are 0, so the output colour comes only from
        // the offsets, while the last row passes the input alpha through unchanged.
        float[] matrix = {0, 0, 0, 0, red,
                0, 0, 0, 0, green,
                0, 0, 0, 0, blue,
                0, 0, 0, 1, 0};

        ColorMatrix colorScale = new ColorMatrix(matrix);
        ColorMatrixColorFilter colorFilter = null;

        // Returned in blue-and-yellow or white-and-black mode; in any other mode the result is
        // null.
        if (Settings.getIsBlueAndYellow()) {
            colorFilter = new ColorMatrixColorFilter(colorScale);
        } else if (Settings.getIsWhitwAndBlack()) {
            colorFilter = new ColorMatrixColorFilter(colorScale);
        }
        return colorFilter;
    }


    /**
     * White
     */
    public static ColorMatrixColorFilter applywhiteFilter() {
        int color = Color.parseColor("#ffffff");
        // For white the masked red is 16711680, and integer division by 65535 gives 255; blue is
        // 255 directly.
        int red = (color & 0x00ff0000) / 65535;
        int green = (color & 0x0000ff00) / 255;
        int blue = color & 0x000000ff;
        // As with the black filter, input colour is ignored and only alpha from the source pixel
        // survives.
        float[] matrix = {0, 0, 0, 0, red,
                0, 0, 0, 0, green,
                0, 0, 0, 0, blue,
                0, 0, 0, 1, 0};
        ColorMatrix colorScale = new ColorMatrix(matrix);


        ColorMatrixColorFilter colorFilter = null;

        // Any one of the three theme flags yields the filter; with none set the result is null.
        if (Settings.getIsBlueAndYellow()) {
            colorFilter = new ColorMatrixColorFilter(colorScale);
        } else if (Settings.getIsBlackAndWhite()) {
            colorFilter = new ColorMatrixColorFilter(colorScale);
        } else if (Settings.getIsWhitwAndBlack()) {
            colorFilter = new ColorMatrixColorFilter(colorScale);
        }
        return colorFilter;
    }
}
