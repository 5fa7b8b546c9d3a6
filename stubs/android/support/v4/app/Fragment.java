/*
 * Stand-in for the support library's Fragment: the served support-v4 r7 lacks onAttach(Context),
 * so this hands everything on to the framework's android.app.Fragment. Hosts use
 * getFragmentManager().
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
