/*
 * Declares an activity-result contract: subclasses turn an input object into the Intent to launch,
 * and turn the returned code and Intent into a result object.
 */
package contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

public abstract class ResultContract {
    public abstract Intent createIntent(Context context, Object intent);

    public abstract Object parseResult(int resultCode, Intent intent);

    // No synchronous result by default.
    public ActivityResultContract.SynchronousResult getSynchronousResult(Context context, Object obj) {
        return null;
    }
}
