package contract;

import android.content.Intent;

import androidx.activity.i_2;
import androidx.fragment.app.n_2;

/**
 * Turns an input into an Intent, and a result code plus Intent into a result object.
 */
public abstract class ResultContract {
    public abstract Intent createIntent(i_2 context, Object intent);

    public abstract Object parseResult(int resultCode, Intent intent);

    // No synchronous result by default.
    public n_2 getSynchronousResult(i_2 context, Object obj) {
        return null;
    }
}
