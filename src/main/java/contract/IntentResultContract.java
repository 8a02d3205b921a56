/*
 * Launches the input object, cast to Intent, unchanged, and wraps each returned result code and
 * Intent in an ActivityResult.
 */
package contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class IntentResultContract extends ResultContract {
    @Override
    public Intent createIntent(Context context, Object input) {
        return (Intent) input;
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}
