/*
 * Eight constants naming login, registration, SMS, contact and profile interactions, with no
 * fields or methods.
 */
package com.ep.dubaisafari.utils;

public enum FragInteracType {

    OnLoginSuccessful,
    OnLoginClick,
    OnRegisterClick,
    OnRegistrationSuccessful,
    OnSendSmsClick,
    OnContactUsClick,
    OnClickPickContactFromContacts,
    OnProfileClick

}
