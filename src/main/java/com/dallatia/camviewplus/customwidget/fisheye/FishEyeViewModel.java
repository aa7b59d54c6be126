package com.dallatia.camviewplus.customwidget.fisheye;

import androidx.databinding.ObservableInt;

import com.dallatia.camviewplus.utils.configapp.ProductConfigRegistry;

import javax.inject.Inject;

/** The fish-eye dewarp chosen for the selected video; the video surface follows these two values. */
public class FishEyeViewModel {
    /** How the camera hangs: 0 ceiling, 1 wall, 2 desk. */
    public final ObservableInt installMode = new ObservableInt(ProductConfigRegistry.productConfig.isFishEyeOnCeil() ? 0 : 1);
    /** How the picture shows: 0 the round fish-eye image, 1 panorama, 2 double panorama, 3 four views. */
    public final ObservableInt showMode = new ObservableInt(0);

    @Inject
    public FishEyeViewModel() {
    }
}
