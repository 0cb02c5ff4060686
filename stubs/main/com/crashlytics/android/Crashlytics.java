// Stand-in for the crash-reporting SDK (not served by any registry): keeps the user
// that crash reports would name; no report can be sent from here.
package com.crashlytics.android;

public class Crashlytics {

    private static String userEmail;

    public static void setUserEmail(String email) {
        userEmail = email;
    }

    public static String getUserEmail() {
        return userEmail;
    }
}
