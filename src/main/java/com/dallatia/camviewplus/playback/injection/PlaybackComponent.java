/*
 * Dagger component that injects the playback fragment, its view model and the fish-eye view model,
 * with shared utilities from UtilComponent and the playback view model from RemotePlayBackModule.
 */
package com.dallatia.camviewplus.playback.injection;

import com.dallatia.camviewplus.customwidget.fisheye.FishEyeViewModel;
import com.dallatia.camviewplus.playback.RemotePlayBackFragment;
import com.dallatia.camviewplus.playback.RemotePlayBackViewModel;
import com.dallatia.camviewplus.utils.injection.UtilComponent;

import dagger.Component;

/** Injects the playback screen and its view models. */
@Component(dependencies = UtilComponent.class, modules = RemotePlayBackModule.class)
public interface PlaybackComponent {
    void injectRemotePlayBackFragment(RemotePlayBackFragment fragment);

    void injectRemotePlayBackViewModel(RemotePlayBackViewModel viewModel);

    void injectFishEyeViewModel(FishEyeViewModel viewModel);
}
