/*
 * Clears the shared dialogShowing flag whenever the dialog it is attached to is dismissed.
 */
package ads;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        AppUtils.dialogShowing = false;
    }
}
