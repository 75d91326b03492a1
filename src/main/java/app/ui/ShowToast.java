/*
 * Runnable that shows a long toast with the given string resource id in the given activity, so the
 * toast can be posted to run later.
 */
package app.ui;

import android.widget.Toast;

import com.cydaria.MainActivity;

public final class ShowToast implements Runnable {
    public final MainActivity activity;
    public final int messageId;

    public ShowToast(MainActivity mainActivity, int i) {
        this.activity = mainActivity;
        this.messageId = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Toast.makeText(this.activity, this.messageId, Toast.LENGTH_LONG).show();
    }
}
