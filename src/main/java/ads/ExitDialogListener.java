/*
 * Handles a dialog button. Action 0 releases the speech engine and ends the process with
 * System.exit, and any other action cancels the dialog.
 */
package ads;

import android.content.DialogInterface;

public final class ExitDialogListener implements DialogInterface.OnClickListener {

    public final int action;

    public ExitDialogListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0:
                AppUtils.shutdownTts();
                System.exit(0);
                return;
            default:
                dialogInterface.cancel();
                return;
        }
    }
}
