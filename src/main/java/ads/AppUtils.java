/*
 * Holds static app-wide state and helpers shared by the ad, dialog and speech classes: the
 * text-to-speech engine, preferences, game counters and feature flags. TtsInitListener calls
 * setLanguage once the engine is ready. shutdownTts releases that engine and drops every message
 * still pending on the shared main-thread handler. All fields are static and public, so any class
 * can read or change them.
 */
package ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.speech.tts.TextToSpeech;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

public abstract class AppUtils {

    /**
     * US English serves both as the reference locale for translation checks and as the speech
     * fallback.
     */
    public static final Locale defaultLocale = Locale.US;
    public static AssetManager assets;
    public static Resources resources;

    static {
        new SimpleDateFormat("yyyy-MM-dd", defaultLocale);
        new SimpleDateFormat("yyyy-MM-dd HH:mm", defaultLocale);
    }

    /**
     * Created with no Looper argument during class loading, so it binds to the looper of the
     * thread that first touches AppUtils.
     */
    public static final Handler mainHandler = new Handler();


    public static int languageNameId;
    public static TextToSpeech tts;
    public static String packageName;
    public static SharedPreferences prefs;

    public static int sampleRate = 44100;
    public static int bufferSize = 1024;
    public static int sessionCount;
    public static long lastPlayTime = -1L;
    public static long elapsedTime;

    public static final Random random = new Random();
    public static int gameCount;
    public static int winCount;
    public static int lossCount;
    public static int streakCount;
    public static boolean adsDisabled = false;
    public static boolean online = false;
    public static long firstLaunchTime = 0L;
    public static long launchCount = 0L;

    public static String lastTitle;
    public static String lastMessage;
    public static boolean soundEnabled = true;
    public static boolean speechEnabled = true;
    public static final boolean toastsEnabled = true;
    /**
     * DialogDismissListener clears this when a dialog closes.
     */
    public static volatile boolean dialogShowing = false;

    public static String formatNumber(long value) {
        // Groups digits by the device's default locale; for example, 1234567 gives 1,234,567 in a
        // US locale.
        return NumberFormat.getNumberInstance().format(value);
    }

    public static void openStore(Context context) {
        try {
            // Tries the store app first; if no activity handles that scheme, the catch opens the
            // web store page instead.
            Uri parse = Uri.parse("market://details?id=" + packageName);
            context.startActivity(new Intent("android.intent.action.VIEW", parse));
        } catch (ActivityNotFoundException e) {
            Uri parse2 = Uri.parse("http://play.google.com/store/apps/details?id=" + packageName);
            context.startActivity(new Intent("android.intent.action.VIEW", parse2));
        }
    }

    public static void shutdownTts() {
        TextToSpeech textToSpeech = tts;
        if (textToSpeech != null && textToSpeech.isSpeaking()) {
            tts.stop();
        }
        TextToSpeech textToSpeech2 = tts;
        if (textToSpeech2 != null) {
            textToSpeech2.shutdown();
        }
        Handler handler = AppUtils.mainHandler;
        if (handler != null) {
            // A null token removes every callback and message queued on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        lastMessage = null;
    }

    public static void setLanguage(Activity activity, Locale locale) {
        if (tts == null) {
            return;
        }
        resources = activity.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(defaultLocale);
        // These resources are forced to US English, so comparing a string against them shows
        // whether the current locale has its own translation.
        Resources resources2 = activity.createConfigurationContext(configuration).getResources();
        // A setLanguage result of -2 means the engine does not support the locale.
        boolean languageMissing = tts.setLanguage(locale) == -2;
        boolean startsWith = locale.getLanguage().startsWith("en");
        String string = resources2.getString(languageNameId);
        // Fall back to US English when the locale is missing or has no own translation
        if (!languageMissing && (startsWith || !string.equals(resources.getString(languageNameId)))) {
            if (speechEnabled) {
                TextToSpeech textToSpeech = tts;
                if (textToSpeech != null) {
                    textToSpeech.speak(" ", 1, null, null);
                }
            }
        } else {
            tts.setLanguage(defaultLocale);
        }
    }
}
