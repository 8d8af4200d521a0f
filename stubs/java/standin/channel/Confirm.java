/*
 * Part of the channel service stand-ins (ChannelAccount, ChannelPay): their plain confirm dialog.
 */
package standin.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

final class Confirm {

	private Confirm() {
	}

	/** Shows the question; runs yes on the positive button, else no once the dialog closes. */
	static void ask(Activity act, String title, String message, String button, final Runnable yes, final Runnable no) {
		final boolean[] done = new boolean[1];
		new AlertDialog.Builder(act)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						done[0] = true;
						yes.run();
					}
				})
				.setNegativeButton("Cancel", null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (!done[0]) {
							done[0] = true;
							no.run();
						}
					}
				})
				.show();
	}
}
