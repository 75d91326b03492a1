/*
 * Cancel listener shared by several dialogs, with kind choosing the branch. Every branch,
 * including the default for any unknown kind, dismisses the dialog. Kinds 10 and 11 also read
 * FloatingPlayer.mainHandler into a local before they dismiss.
 */
package app.player;

import android.content.DialogInterface;
import android.os.Handler;

import app.norlalio.FloatingPlayer;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;

    public DialogCancelListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (kind) {
            // kind is fixed in the constructor, so one listener instance always takes the same
            // branch.
            case 0: {
                dialog.dismiss();
                break;
            }
            case 1: {
                dialog.dismiss();
                break;
            }
            case 2: {
                dialog.dismiss();
                break;
            }
            case 3: {
                dialog.dismiss();
                break;
            }
            case 4: {
                dialog.dismiss();
                break;
            }
            case 5: {
                dialog.dismiss();
                break;
            }
            case 6: {
                dialog.dismiss();
                break;
            }
            case 7: {
                dialog.dismiss();
                break;
            }
            case 8: {
                dialog.dismiss();
                break;
            }
            case 9: {
                dialog.dismiss();
                break;
            }
            case 10: {
                // Reading this static field makes the JVM initialize FloatingPlayer first if that
                // has not happened yet. The dismissal then matches the other kinds.
                Handler handler = FloatingPlayer.mainHandler;
                dialog.dismiss();
                break;
            }
            case 11: {
                Handler handler = FloatingPlayer.mainHandler;
                dialog.dismiss();
                break;
            }
            // Any kind outside 0 to 11 still dismisses, so a wrong kind never leaves a cancelled
            // dialog on screen.
            default:
                dialog.dismiss();
                break;
        }
    }
}
