package com.welbevel.gcm;

/**
 * Constants defined here are used throughout the application
 */
public class Config {
    
    // Replace below GOOGLE_SENDER_ID with your Project number from google console
    public static final String GOOGLE_SENDER_ID = "YOUR_GOOGLE_SENDER_ID";
    
    // Register device production publish
    public static final String YOUR_SERVER_URL = "http://app-server.example:8080/pixweb-0.0.1/rest/api/mobiledevice/register";

    // CONSTANTS FOR BROADCAST RECEIVER - NOTIFICATION MESSAGE
    public static final String DISPLAY_MESSAGE_ACTION = "com.welbevel.ui.DISPLAY_MESSAGE";
    
    /**
     * Extra key paired with DISPLAY_MESSAGE_ACTION. The sender and the receiver must use the same
     * string, or getStringExtra on the receiving side returns null.
     */
    public static final String EXTRA_MESSAGE = "message";

    // CONSTANT FOR TAG LOG PURPOSE
    public static final String TAG = "j02";
}
