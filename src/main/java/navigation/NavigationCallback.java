package navigation;

import fragment.FragmentCallback;

/** Navigation of the main screen: switches screens and opens or closes the side drawer. */
public interface NavigationCallback extends FragmentCallback {
    void openDrawer(boolean open);
}
