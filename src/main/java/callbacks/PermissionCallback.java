package callbacks;

/** The permission callback under the name the callbacks package gives it; see listeners.PermissionCallback. */
public interface PermissionCallback extends listeners.PermissionCallback {
}
