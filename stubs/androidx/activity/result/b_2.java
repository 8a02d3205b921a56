// Stand-in for a name that no androidx release holds: only the members the game calls.

package androidx.activity.result;

import android.content.Intent;

/**
 * An activity's result: its result code and the Intent it returned.
 */
public final class b_2 {
    public final int resultCode;
    public final Intent data;

    public b_2(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
