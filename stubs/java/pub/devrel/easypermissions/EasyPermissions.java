// Stand-in for EasyPermissions (support-library form), written from its callers here: checks and
// requests through ContextCompat/ActivityCompat, results sorted into the PermissionCallbacks and
// the @AfterPermissionGranted method run again when all are granted.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EasyPermissions {
    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String p : perms) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void requestPermissions(final Activity activity, String rationale, final int requestCode, final String... perms) {
        for (String p : perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                // This dialog has only an OK button and cannot be cancelled, while the library's
                // rationale dialog also has a negative button that reports the permissions as
                // denied.
                new AlertDialog.Builder(activity).setMessage(rationale).setCancelable(false)
                        .setPositiveButton(android.R.string.ok, (d, w) -> ActivityCompat.requestPermissions(activity, perms, requestCode))
                        .show();
                return;
            }
        }
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    public static void requestPermissions(Fragment fragment, String rationale, int requestCode, String... perms) {
        // The rationale is ignored for fragments and the request goes straight to the system,
        // while the library shows its rationale dialog first when one is due.
        fragment.requestPermissions(perms, requestCode);
    }

    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
        for (String p : perms) {
            if (!hasPermissions(activity, p) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) return true;
        }
        return false;
    }

    public static boolean somePermissionPermanentlyDenied(Fragment fragment, List<String> perms) {
        for (String p : perms) {
            if (!hasPermissions(fragment.getContext(), p) && !fragment.shouldShowRequestPermissionRationale(p)) return true;
        }
        return false;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        for (Object r : receivers) {
            if (r instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) ((PermissionCallbacks) r).onPermissionsGranted(requestCode, granted);
                if (!denied.isEmpty()) ((PermissionCallbacks) r).onPermissionsDenied(requestCode, denied);
            }
            if (denied.isEmpty() && !granted.isEmpty()) {
                // Only methods declared on the receiver's own class are searched, and those with
                // parameters are skipped without error, whereas the library also walks the
                // superclasses and throws for an annotated method that takes parameters.
                for (Method m : r.getClass().getDeclaredMethods()) {
                    AfterPermissionGranted a = m.getAnnotation(AfterPermissionGranted.class);
                    if (a != null && a.value() == requestCode && m.getParameterTypes().length == 0) {
                        try {
                            m.setAccessible(true);
                            m.invoke(r);
                        } catch (ReflectiveOperationException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }
    }
}
