/*
 * Picks the speech language once the TextToSpeech engine has started and passes it to
 * AppUtils.setLanguage.
 */
package ads;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public final class TtsInitListener implements TextToSpeech.OnInitListener {

    public final Activity activity;

    public TtsInitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInit(int status) {
        Activity activity = this.activity;
        Locale locale = Locale.US;
        // Status -1 is TextToSpeech.ERROR and keeps US English; otherwise the first locale of the
        // app configuration is used.
        if (status != -1) {
            locale = activity.getResources().getConfiguration().getLocales().get(0);
        }
        AppUtils.setLanguage(activity, locale);
    }
}
