/*
 * Gathers string constants in one place so each parameter key and link target is spelled only
 * once.
 */
package com.ep.dubaisafari.utils;

public class ApiParams {

    /**
     * Parameter keys; each value is the exact wire name, so renaming a value changes what is sent
     * or read, while renaming the constant does not.
     */
    public static final String p_age = "age",
            p_city = "city",
            p_country_of_residence = "country_of_residence",
            p_country_of_residence_name = "country_of_residence_name",
            p_message = "message",
            p_email = "email",
            p_mobile = "mobile",
            p_first_name = "first_name",
            p_last_name = "last_name",
            p_nationality = "nationality",
            p_nationality_name = "nationality_name",
            p_book_now_link = "book_now_link",
            p_uid = "uid",
            p_flag = "flag",
            p_status = "status",
            p_userinfo = "userinfo";

    /**
     * Destination names grouped under the link_to_other prefix, for comparison against a
     * link_to_other value.
     */
    public static final String link_to_other_plan_your_visit = "plan_your_visit",
            link_to_other_events = "events",
            link_to_other_explorer = "explorer",
            link_to_other_education = "education",
            link_to_other_home = "home";
}
