package com.dallatia.camviewplus.utils;

import android.content.Context;

import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.sdkwrapper.functions.ControlHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The light and siren alert of a device's cameras. */
public class AlertUtils {

    /**
     * Turns the light and siren of every channel with a floodlight on or off; emits the number of
     * channels, or fails with "Not Channel Support!" when no channel has one.
     */
    public static Observable<Integer> startMulChAllAlert(Context context, RSDevice device, boolean open) {
        List<Integer> channels = new ArrayList<>();
        for (RSChannel channel : device.getChannelList()) {
            if (channel.isSupportFloodLight()) {
                channels.add(channel.getModel().getChannelNO());
            }
        }
        if (channels.isEmpty()) {
            return Observable.error(new Throwable("Not Channel Support!"));
        }
        String address = device.getModel().getAddress();
        return Observable.fromCallable(() -> {
            for (int channel : channels) {
                if (ControlHandler.rs_light_siren(address, channel, open) != 0) {
                    throw new IOException("light/siren refused on channel " + channel);
                }
            }
            return channels.size();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
