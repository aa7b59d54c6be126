/*
 * Dagger component that injects the live fragment, LiveViewModel and the stream-type,
 * set-all-stream-type, fish-eye and talk view models, using LiveModule's bindings and whatever
 * UtilComponent exposes. Each inject method fills the @Inject members of the object passed to it,
 * so the caller must build the component and call the matching method before those members are
 * used.
 */
package com.dallatia.camviewplus.live.injection;

import com.dallatia.camviewplus.customwidget.SetAllStreamTypeViewModel;
import com.dallatia.camviewplus.customwidget.StreamTypeViewModel;
import com.dallatia.camviewplus.customwidget.fisheye.FishEyeViewModel;
import com.dallatia.camviewplus.customwidget.talk.TalkViewModel;
import com.dallatia.camviewplus.live.LiveFragment;
import com.dallatia.camviewplus.live.LiveViewModel;
import com.dallatia.camviewplus.utils.injection.UtilComponent;

import dagger.Component;

/** Injects the live screen and its view models (the tools' view models make themselves). */
@Component(dependencies = UtilComponent.class, modules = LiveModule.class)
public interface LiveComponent {
    void injectLiveFragment(LiveFragment fragment);

    void injectLiveViewModel(LiveViewModel viewModel);

    void injectStreamTypeViewModel(StreamTypeViewModel viewModel);

    void injectSetAllStreamTypeViewModel(SetAllStreamTypeViewModel viewModel);

    void injectFishEyeViewModel(FishEyeViewModel viewModel);

    void injectTalkViewModel(TalkViewModel viewModel);
}
