/*
 * Contract for receiving runtime permission results by request code.
 */
package de.galsator.stappy.core.activity;

public interface PermissionResultListener {

    void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults);
}
