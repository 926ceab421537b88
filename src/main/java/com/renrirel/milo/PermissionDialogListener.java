/*
 * Ends the main screen whenever the permission warning is answered, whether by its button or by
 * being cancelled.
 */
package com.renrirel.milo;

import com.renrirel.milo.dialog.WarningDialog;

/**
 * The refused-permission warning has only its close button: pressing it closes the app.
 */
final class PermissionDialogListener implements WarningDialog.OnRequestResult {
    final MainActivity activity;

    PermissionDialogListener(MainActivity activityP){
        activity = activityP;
    }

    @Override
    public void onRequestResult(String value) {
        activity.finish();
    }

    @Override
    public void onCancel(String value) {
        activity.finish();
    }
}
