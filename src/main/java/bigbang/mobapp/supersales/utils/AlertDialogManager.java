package bigbang.mobapp.supersales.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogManager{
	
    /**
     * Function to display simple Alert Dialog
     * @param context - context
     * @param title - alert dialog title
     * @param message - alert message
     * @param status - whether the dialog is cancelable
     */
    @SuppressWarnings("deprecation")
	public void showAlertDialog(Context context, String title, String message,
            Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);
        alertDialog.setCancelable(status);

      
            // Setting OK Button
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });


        // Showing Alert Message
        alertDialog.show();

    }
}
