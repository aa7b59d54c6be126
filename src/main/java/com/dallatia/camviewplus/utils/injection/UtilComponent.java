package com.dallatia.camviewplus.utils.injection;

import android.content.Context;

import dagger.Component;

/** Gives the screens' components the Context they build their view models with. */
@Component(modules = UtilModule.class)
public interface UtilComponent {
    Context context();
}
