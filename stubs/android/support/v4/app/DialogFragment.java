/*
 * Stand-in for the support library's DialogFragment: hands everything on to the framework's
 * android.app.DialogFragment. Hosts use getFragmentManager().
 */
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment {
}
