// Stand-in for the Facebook Audience Network SDK, which no registry serves: only the members the game calls.
package com.facebook.ads;

public final class AdSettings {
    public static String[] dataProcessingOptions = {};

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
    }
}
