package fragment;

/** Lets a fragment ask its host to switch to the screen named by type. */
public interface FragmentCallback {
    void changeFragmentCallback(String type, Object obj);
}
