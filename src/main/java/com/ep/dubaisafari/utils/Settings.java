/*
 * Persists UI preferences (language, font size and three boolean display flags), a GUID and a
 * cached user profile in one private SharedPreferences file. Init must run before any other call,
 * because every getter and setter goes through getPrefs, which returns the static handle that Init
 * sets and that is null until then. Getters return a fixed default when a key is absent. Setters
 * each open an editor and apply at once, so a value is visible to the next read in this process.
 * clearUser resets most profile keys in one pass.
 */
package com.ep.dubaisafari.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings provider, keeps the UI settings and other settings
 * across the sessions.
 *
 */
public final class Settings {
    /**
     * Stored as an int under PREFS_LANGUAGE; getLanguage returns LANGUAGE_NO_SELECTION when
     * nothing has been stored.
     */
    public static final int LANGUAGE_NO_SELECTION = -1;
    public static final int LANGUAGE_ENGLISH = 0;
    public static final int LANGUAGE_ARABIC = 1;

    /**
     * Values stored by setFontSize and returned by getFontSize, which defaults to
     * FONT_SIZE_NORMAL; the setter stores any int, not only these three.
     */
    public static final int FONT_SIZE_SMALL  = -10;
    public static final int FONT_SIZE_NORMAL = 0;
    public static final int FONT_SIZE_BIG    = 10;

    /**
     * Name of the single preferences file opened in Init; every key below lives in it.
     */
    private static final String PREFS_NAME      = "SETTINGS_PREFS";
    private static final String PREFS_FORUSER = "FORUSER_PREFS";

    private static final String PREFS_LANGUAGE  = "PREFS_LANGUAGE";
    private static final String PREFS_IS_BW     = "PREFS_IS_BW";
    private static final String PREFS_IS_BY     = "PREFS_IS_BY";
    private static final String PREFS_IS_WB     = "PREFS_IS_WB";
    private static final String PREFS_FONT_SIZE = "PREFS_FONT_SIZE";

    private static final String PREFS_GUID      = "PREFS_GUID";

    /**
     * Null until Init assigns it.
     */
    private static SharedPreferences sharedPreferences = null;

    private static final String PREFS_FORUSER_FNAME = "FORUSER_FNAME";
    private static final String PREFS_FORUSER_LNAME = "FORUSER_LNAME";
    private static final String PREFS_FORUSER_MOBILE = "FORUSER_MOBILE";
    private static final String PREFS_FORUSER_COUNTRYRESNAME = "FORUSER_COUNTRYRESNAME";
    private static final String PREFS_FORUSER_COUNTRYRESID = "FORUSER_COUNTRYRESID";
    private static final String PREFS_FORUSER_EMAIL = "FORUSER_EMAIL";
    private static final String PREFS_FORUSER_LOGGEDIN = "FORUSER_LOGGEDIN";
    private static final String PREFS_FORUSER_NATIONALITY = "FORUSER_NATIONALITY";
    private static final String PREFS_FORUSER_NATIONALITYID = "FORUSER_NATIONALITYID";
    private static final String PREFS_FORUSER_CITY = "FORUSER_CITY";
    private static final String PREFS_FORUSER_BOOKINGURL = "FORUSER_BOOKINGURL";
    private static final String PREFS_FORUSER_AGE = "FORUSER_AGE";

    public static SharedPreferences getPrefs() {
        return sharedPreferences;
    }

    /**
     * Writes one key per call with apply, which updates the in-memory map immediately and saves to
     * disk in the background; callers may pass any key, including those wrapped below.
     */
    public static void setString(String key , String value){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value );
        editor.apply();
    }

    private static void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void setInt(String key , int value){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void setFloat(String key , float value){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putFloat(key, value);
        editor.apply();
    }


    /**
     * Each call reopens the same private file and replaces the static handle, so repeat calls
     * leave it pointing at the same data.
     */
    public static void Init(Context context) {
        sharedPreferences = context.getSharedPreferences(Settings.PREFS_NAME, Context.MODE_PRIVATE);
    }



    /**
     * The three flags (BW, BY, WB) are independent booleans that default to false; setting one
     * does not clear the others.
     */
    public static boolean getIsBlueAndYellow() {
        return getPrefs().getBoolean(PREFS_IS_BY, false);
    }

    public static boolean getIsWhitwAndBlack() {
        return getPrefs().getBoolean(PREFS_IS_WB, false);
    }


    public final static String kVILLAGESAFARI = "0";
    public final static String kSPECIAL_STORY = "1";
    public final static String kMEETTHESTAFF = "2";

    /**
     * The flag is a string, not a boolean; both the unset default and clearUser give "0", so an
     * untouched install and a cleared user read the same.
     */
    public static String getPrefsForuserLoggedin () { return getPrefs().getString(PREFS_FORUSER_LOGGEDIN, "0");}

    /**
     * Profile getters return "" for any key that has not been stored or that clearUser has reset.
     */
    public static String getPrefsForuserFname () { return getPrefs().getString(PREFS_FORUSER_FNAME, "");}

    public static String getPrefsForuserLname(){
        return getPrefs().getString(PREFS_FORUSER_LNAME,"");
    }

    public static String getPrefsForuserEmail(){
        return getPrefs().getString(PREFS_FORUSER_EMAIL,"");
    }

    public static String getPrefsForuserMobile(){
        return getPrefs().getString(PREFS_FORUSER_MOBILE,"");
    }

    public static String getPrefsForuserCountryname(){
        return getPrefs().getString(PREFS_FORUSER_COUNTRYRESNAME,"");
    }

    public static String getPrefsForuserCountryid(){
        return getPrefs().getString(PREFS_FORUSER_COUNTRYRESID,"");
    }

    public static String getPrefsForuserNationality () { return getPrefs().getString(PREFS_FORUSER_NATIONALITY,""); }
    public static String getPrefsForuserNationalityid () { return getPrefs().getString(PREFS_FORUSER_NATIONALITYID,""); }
    public static String getPrefsForuserCity () { return getPrefs().getString(PREFS_FORUSER_CITY,""); }
    public static String getPrefsForuserBookingUrl () { return getPrefs().getString(PREFS_FORUSER_BOOKINGURL,""); }
    public static String getPrefsForuserAge() { return getPrefs().getString(PREFS_FORUSER_AGE,"");  }


    /**
     * Profile setters store the string as given through setString, with no trimming or validation.
     */
    public static void setPrefsForuserBookingUrl(String val) {
        setString(PREFS_FORUSER_BOOKINGURL,val);
    }
    public static void setPrefsForuserNationality(String val) {setString(PREFS_FORUSER_NATIONALITY,val); }
    public static void setPrefsForuserNationalityid(String val) {setString(PREFS_FORUSER_NATIONALITYID,val); }
    public static void setPrefsForuserCity (String val) {setString(PREFS_FORUSER_CITY,val); }
    public static void setPrefsForuserAge (String val) {setString(PREFS_FORUSER_AGE,val); }

    public static void setPrefsForuserFname(String val) {setString(PREFS_FORUSER_FNAME,val);}
    public static void setPrefsForuserLname(String val) {setString(PREFS_FORUSER_LNAME,val);}
    public static void setPrefsForuserEmail(String val) {setString(PREFS_FORUSER_EMAIL,val);}
    public static void setPrefsForuserMobile(String val) {setString(PREFS_FORUSER_MOBILE,val);}
    public static void setPrefsForuserCountryname(String val) {setString(PREFS_FORUSER_COUNTRYRESNAME,val);}
    public static void setPrefsForuserCountryId(String val) {setString(PREFS_FORUSER_COUNTRYRESID,val); }
    public static void setPrefsForuserLoggedin(String val) {setString(PREFS_FORUSER_LOGGEDIN,val);}

    /**
     * On a fresh install this returns -1; after setLanguage(LANGUAGE_ARABIC) it returns 1.
     */
    public static int getLanguage() {
        return getPrefs().getInt(PREFS_LANGUAGE, LANGUAGE_NO_SELECTION);
    }

    /**
     * Returns "" until setGUID has stored a value; nothing in this class generates one.
     */
    public static String getGUID() {
        return getPrefs().getString(PREFS_GUID, "");
    }

    public static boolean getIsBlackAndWhite() {
        return getPrefs().getBoolean(PREFS_IS_BW, false);
    }

    /**
     * On a fresh install this returns 0; after setFontSize(FONT_SIZE_BIG) it returns 10.
     */
    public static int getFontSize() {
        return getPrefs().getInt(PREFS_FONT_SIZE, FONT_SIZE_NORMAL);
    }

    public static void setFontSize(int size) {
        setInt(PREFS_FONT_SIZE, size);
    }

    public static void setIsBlackAndWhite(boolean val) {
        setBoolean(PREFS_IS_BW, val);
    }
    public static void setIsBlueAndYellow(boolean val) {  setBoolean(PREFS_IS_BY, val); }
    public static void setIsWhiteAndBlack(boolean val) {  setBoolean(PREFS_IS_WB, val); }
    public static void setGUID(String guid) { setString(PREFS_GUID, guid); }
    /**
     * Stores the raw int, so values other than -1, 0 and 1 are kept as given.
     */
    public static void setLanguage(int value) {
        setInt(PREFS_LANGUAGE, value);
    }

    /**
     * Overwrites each profile key with "" and the logged-in flag with "0" rather than removing
     * them, so getters afterwards return the same values as on a fresh install. Email and booking
     * URL are not written and keep their values, and language, font size, flags and GUID are
     * untouched. Each setString applies separately, giving ten writes in all.
     */
    public static void clearUser() {
        setString(PREFS_FORUSER_NATIONALITY,"");
        setString(PREFS_FORUSER_NATIONALITYID,"");
        setString(PREFS_FORUSER_CITY,"");
        setString(PREFS_FORUSER_AGE,"");
        setString(PREFS_FORUSER_FNAME,"");
        setString(PREFS_FORUSER_LNAME,"");
        setString(PREFS_FORUSER_COUNTRYRESNAME,"");
        setString(PREFS_FORUSER_COUNTRYRESID,"");
        setString(PREFS_FORUSER_MOBILE,"");
        setString(PREFS_FORUSER_LOGGEDIN,"0");
    }




}
