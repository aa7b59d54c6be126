package com.dallatia.camviewplus.customwidget.ptz.injection;

import com.dallatia.camviewplus.customwidget.ptz.PtzToolViewModel;

import dagger.Component;

/** Gives the PTZ view model the screen it works in. */
@Component(modules = PtzModule.class)
public interface PtzComponent {
    void injectPtzToolViewModel(PtzToolViewModel viewModel);
}
