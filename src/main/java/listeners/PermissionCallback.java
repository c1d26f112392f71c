package listeners;

/** Told whether every permission asked through BaseNavActivity.checkAndRequestPermissions was granted. */
public interface PermissionCallback {
    void onPermissionResult(boolean granted);
}
