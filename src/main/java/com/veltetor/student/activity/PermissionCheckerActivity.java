/*
 * Checks runtime permissions handed over in the intent extras, asks for the ones still missing,
 * and posts the outcome as permissionGranted or permissionDenied on the shared MainThreadBus
 * before finishing. The extras carry index-aligned lists of permissions and rationales, plus one
 * general rationale for the settings dialog. When some permissions are denied, a dialog offers
 * close and settings buttons instead of an immediate result. onResume then re-checks the whole
 * list whenever waitingForSettings is true.
 */
package com.veltetor.student.activity;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.veltetor.student.R;
import com.veltetor.student.common.AppConstants;
import com.veltetor.student.common.MainThreadBus;

import java.util.ArrayList;

/**
 * Requests the given permissions and shows a dialog when some of them
 * are denied.
 */
public class PermissionCheckerActivity extends AppCompatActivity {

    /** required permissions */
    private ArrayList<String> permissions;
    /** list of explanation of required permissions */
    private ArrayList<String> rationales;
    /** explanation of the default permission */
    private String rationale;

    /** Permission request Code */
    private final int requestCode = 1;

    /**
     * Package-visible flag. While it is true, every onResume re-checks the permissions and
     * finishes with a result.
     */
    boolean waitingForSettings = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity's own window ignores touches; the permission prompt and the alert dialog
        // open in windows of their own.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Check permissions.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Both lists come as serializable extras, and rationales is read by index alongside
            // permissions.
            permissions = (ArrayList<String>) extras.getSerializable("permissionList");
            rationales = (ArrayList<String>) extras.getSerializable("rationaleList");
            rationale = (String)extras.getString("rationale");

            // A null rationale becomes empty. A non-empty one gets a blank line appended, so the
            // settings hint that follows starts a new paragraph.
            if (rationale == null) {
                rationale = "";
            } else if (!rationale.isEmpty()) {
                rationale += "\n\n";
            }
        }

        // With no extras, permissions stays null and the check reports granted at once.
        requestMissingPermissions();
    }

    /**
     * Retrieve denied permissions and display permission request dialog
     */
    public void requestMissingPermissions() {
        // With no permissions given, permissionGranted is posted at once.
        if (permissions == null || permissions.isEmpty()) {
            finishWithResult(AppConstants.permissionGranted);
            return;
        }

        ArrayList<String> permissionList = new ArrayList<String>();

        // Only permissions not yet granted are requested. For example, with camera granted and
        // storage missing, just storage goes to the system prompt.
        for (int i = 0; i < permissions.size(); i++) {
            int result = ContextCompat.checkSelfPermission(this, permissions.get(i));

            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permissions.get(i));
            }
        }

        // No rights required
        if (permissionList.size() == 0) {
            finishWithResult(AppConstants.permissionGranted);
            return;
        }

        // The answer arrives in onRequestPermissionsResult under request code 1.
        ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result for another request code, or an empty result array, falls through to
        // permissionDenied below.
        if (grantResults.length > 0 && requestCode == this.requestCode) {
            ArrayList<String> deniedPermissions = new ArrayList<String>();
            ArrayList<String> deniedRationales = new ArrayList<String>();

            String rationale;

            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    deniedPermissions.add(permissions[i]);
                    rationale = "";

                    // Looks up the rationale at the matching index of the original list; with no
                    // match, the empty string is kept.
                    for (int j = 0; j < this.permissions.size(); j++) {
                        if (permissions[i].equals(this.permissions.get(j))) {
                            rationale = rationales.get(j);
                        }
                    }

                    deniedRationales.add(rationale);
                }
            }

            // Every requested permission was granted, so success is reported without a dialog.
            if (deniedPermissions.size() == 0) {
                finishWithResult(AppConstants.permissionGranted);
                return;
            }

            // Some permissions were denied: point the user to the settings.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The message is the general rationale, with its blank line, followed by the settings
            // hint.
            builder.setMessage(this.rationale + getString(R.string.PERMISSION_INFO_SETTING))
                    .setNegativeButton(getString(R.string.DIALOG_CLOSE), new PermissionCloseClickListener(this))
                    .setPositiveButton(getString(R.string.SETTING), new PermissionSettingsClickListener(this))
                    .setOnCancelListener(new PermissionCancelListener(this));

            AlertDialog alertDialog = builder.create();
            // Outside touches don't close the dialog; a back-press cancel goes to
            // PermissionCancelListener.
            alertDialog.setCanceledOnTouchOutside(false);

            // No dialog is shown once the activity is finishing.
            if (!isFinishing()) {
                alertDialog.show();
            }

            return;
        }

        // An interrupted request (no results) counts as denied.
        finishWithResult(AppConstants.permissionDenied);
    }

    final void finishWithResult(Integer result) {
        // Each outcome is posted to the shared bus instance before the activity closes.
        MainThreadBus.getInstance().post(result);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After waitingForSettings is set, every permission is re-checked on return:
        // permissionGranted if all are granted now, permissionDenied otherwise.
        if (waitingForSettings) {
            // Re-checks the full original list, not just the permissions denied earlier.
            ArrayList<String> permissionList = new ArrayList<String> ();

            for (int i = 0; i < permissions.size(); i++) {
                int result = ContextCompat.checkSelfPermission(this, permissions.get(i));

                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permissions.get(i));
                }
            }

            // No rights required
            if (permissionList.size() == 0) {
                finishWithResult(AppConstants.permissionGranted);
                Log.e("schoolapp", "onActivityResult - ALLOW");
            } else {
                finishWithResult(AppConstants.permissionDenied);
                Log.e("schoolapp", "onActivityResult - DENY");
            }
        }
    }
}
