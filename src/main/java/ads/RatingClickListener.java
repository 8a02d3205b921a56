/*
 * Handles the rating button: it stores RATING_READY as true in preferences, closes the dialog and
 * opens the app's store listing through AppUtils.openStore.
 */
package ads;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

public final class RatingClickListener implements View.OnClickListener {

    public final SharedPreferences.Editor editor;
    public final Dialog dialog;
    public final Context context;

    public RatingClickListener(SharedPreferences.Editor editor, Dialog dialog, Context context) {
        this.editor = editor;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences.Editor editor = this.editor;
        if (editor != null) {
            editor.putBoolean("RATING_READY", true);
            // commit writes synchronously before the store opens. With a null editor, the flag is
            // not saved but the dialog still closes and the store still opens.
            editor.commit();
        }
        this.dialog.dismiss();
        AppUtils.openStore(this.context);
    }
}
