/*
 * Builds and shows alert dialogs on an Activity with a title, a message and fixed "OK" and
 * "Cancel" labels. The first kind has only OK, the second adds Cancel, and the third takes both
 * button listeners from the caller.
 */
package com.tellelio.gaia.android.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class GaiaAlertManager {

	public void showDialogType1(Activity act, String aTitle, String aMsg) {

		AlertDialog.Builder anAlert = new AlertDialog.Builder(act);

		anAlert.setTitle(aTitle);
		anAlert.setMessage(aMsg);		
		anAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// OK only closes the dialog; nothing else is run.
				dialog.dismiss();
			}
		});
		anAlert.create();
		anAlert.show();

	}
	
	
	public void showDialogType2(Activity act, String aTitle, String aMsg) {

		AlertDialog.Builder anAlert = new AlertDialog.Builder(act);

		anAlert.setTitle(aTitle);
		anAlert.setMessage(aMsg);		
		anAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		
		anAlert.setNegativeButton("Cancel"
				, new DialogInterface.OnClickListener() {
			
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// cancel, unlike dismiss, also triggers any cancel listener of the dialog,
						// so Cancel and OK end it in different ways.
						dialog.cancel();
					}
				});
		anAlert.create();
		anAlert.show();
	}
	
	public void showDialogType3(Activity act, String aTitle, String aMsg, DialogInterface.OnClickListener func1, DialogInterface.OnClickListener func2) {

		AlertDialog.Builder anAlert2 = new AlertDialog.Builder(act);

		anAlert2.setTitle(aTitle);
		anAlert2.setMessage(aMsg);
		
		// The caller's listeners run on the matching button, and a click also closes the dialog.
		anAlert2.setPositiveButton("OK", func1);
		anAlert2.setNegativeButton("Cancel", func2);
		
		anAlert2.create();
		anAlert2.show();
	}	

}
