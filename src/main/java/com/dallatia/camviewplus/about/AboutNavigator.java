package com.dallatia.camviewplus.about;

/** What AboutViewModel may ask of its screen; the view model keeps one but asks nothing yet. */
public interface AboutNavigator {
}
