/*
 * Dismiss listener that keeps a reference to the main activity; its dismiss callback does nothing.
 */
package org.lanlavia.guess.movie;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;

    DialogDismissListener(final MainActivity act) {
	activity = act;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
    }
}
