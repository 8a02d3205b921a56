package contract;

import android.content.Intent;

import androidx.activity.i_2;

/**
 * The input passes through as the Intent to launch.
 */
public final class IntentResultContract extends ResultContract {
    @Override
    public Intent createIntent(i_2 context, Object input) {
        // Any input that is not an Intent throws ClassCastException here.
        Intent intent = (Intent) input;
        return intent;
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        // The result code and Intent are wrapped as they came back.
        return new androidx.activity.result.b_2(resultCode, intent);
    }
}
