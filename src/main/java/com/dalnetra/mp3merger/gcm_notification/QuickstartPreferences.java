/*
 * Constant string keys, kept in one place so every user spells them the same way.
 */
package com.dalnetra.mp3merger.gcm_notification;

public class QuickstartPreferences {

    public static final String DEVICE_TOKEN = "device_token";

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
