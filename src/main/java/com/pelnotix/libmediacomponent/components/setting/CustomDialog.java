/*
 * Static helpers that build AlertDialogs: a single-choice list and a text input field, each
 * confirmed by one positive button and each reporting through its own callback interface, plus a
 * private instance method for a confirm/cancel message dialog. The single-choice dialog records
 * the tapped index in a static field that the positive button later reads.
 */
package com.pelnotix.libmediacomponent.components.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.evsalor.baseutil.log.AppLog;
import com.pelnotix.libmediacomponent.R;

public class CustomDialog {
    private final static String TAG = "CustomDialog";

    /**
     * Shared by every single-choice dialog, and reset by each call to showSingleChoiceDialog.
     */
    static int yourChoice;

    public static void showSingleChoiceDialog(Context context , int titleStrid , String[] items , int defaultSel , OnSingleChoiceClickListener listener){
        // Resetting it here means confirming without a tap reports defaultSel. For example, with
        // defaultSel 2, pressing the positive button at once passes 2 to the listener.
        yourChoice = defaultSel;
        AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(context);
        singleChoiceDialog.setTitle(titleStrid);
        singleChoiceDialog.setSingleChoiceItems(items, defaultSel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A tap only records the index. The result is delivered when the positive
                        // button is pressed.
                        yourChoice = i;
                    }
                });

        singleChoiceDialog.setPositiveButton(R.string.media_dialog_sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A defaultSel of -1 preselects nothing, so confirming before any tap
                        // calls no listener.
                        if (yourChoice != -1) {
                            if(null != listener)
                                listener.onClick(items , yourChoice);
                            AppLog.d(TAG , "yourChoice :" + yourChoice);
                        }
                    }
                });
        singleChoiceDialog.show();
    }

    public interface OnSingleChoiceClickListener{
         void onClick(String[] items , int which);
    }

    public static void showInputDialog(Context context , int titleResId , String content , OnInputClickListener listener){
        // Built in code as the dialog's only content view, and read only when the positive button
        // is pressed.
        final EditText editText = new EditText(context);

        if(null != content) editText.setText(content);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleResId).setView(editText);

        builder.setPositiveButton(R.string.media_dialog_sure,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppLog.d(TAG , "yourChoice :" + which);
                if(null != listener)
                    listener.onClick(editText.getText().toString());
            }
        }).show();
    }

    public interface OnInputClickListener{
        public void onClick( String input);
    }

    private void showNormalDialog(Context context , String title , String msg , OnNormalDialogClickListener listener){
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);

        normalDialog.setTitle(title);
        normalDialog.setMessage(msg);

        normalDialog.setPositiveButton(R.string.media_dialog_sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(null != listener)
                            listener.onSure();
                    }
                });
        // Each button forwards to its own callback. Closing the dialog without pressing a button
        // calls neither.
        normalDialog.setNegativeButton(R.string.media_dialog_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(null != listener)
                            listener.onCancel();
                    }
                });

        normalDialog.show();
    }

    public interface OnNormalDialogClickListener{
        void onSure();
        void onCancel();
    }
}
