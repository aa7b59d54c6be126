// Stand-in for the recorder SDK's remote-control calls (PTZ, talk, light and siren, alarm outputs, IP
// speakers, face parameters) and the devices' side of them: it keeps each device's control state by
// address, reports changes the way a device does (JniHandler.rs_simulate_alarm) and opens no socket.
package com.dallatia.sdkwrapper.functions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ControlHandler {
    public static final int ERR_BUSY = -2;
    /** What the devices keep: "address/what" to its value. */
    private static final Map<String, String> sState = new HashMap<>();

    /**
     * A PTZ command on a channel: a move (Up, ZoomIn, IrisOpen...), Stop, AutoFocus, CruiseStart/Stop,
     * PresetSet (with a name) or PresetCall; value is the speed or the preset number. The channel keeps the
     * last one; returns 0.
     */
    public static synchronized int rs_ptz_control(String address, int channel, String cmd, int value, String name) {
        sState.put(address + "/ptz/" + channel, cmd + " " + value + (name == null ? "" : " " + name));
        return 0;
    }

    /** Opens the device's single talk line to a channel, the device (-1) or a speaker; ERR_BUSY while open. */
    public static synchronized int rs_start_talk(String address, int target) {
        return sState.putIfAbsent(address + "/talk", String.valueOf(target)) == null ? 0 : ERR_BUSY;
    }

    public static synchronized int rs_stop_talk(String address) {
        sState.remove(address + "/talk");
        return 0;
    }

    /** Turns a channel's light and siren on or off; the device reports it as a preview change. */
    public static int rs_light_siren(String address, int channel, boolean on) {
        synchronized (ControlHandler.class) {
            sState.put(address + "/light/" + channel, on ? "1" : "0");
        }
        JniHandler.rs_simulate_alarm(address, "MsgDevPreviewChangeReport",
                String.format(Locale.US, "{\"chn\":%d,\"AudioAlarmSwitch\":%d,\"FloodLightMode\":%d}", channel, on ? 1 : 0, on ? 1 : 0));
        return 0;
    }

    /** A channel's face parameters (JSON): param, unless null, replaces them; answers what is kept. */
    public static synchronized String rs_face_param(String address, int channel, String param) {
        String key = address + "/face/" + channel;
        if (param != null) {
            sState.put(key, param);
        }
        return sState.getOrDefault(key, "{}");
    }

    /** Switches alarm output index (-1: none) and answers all states, [0,1,...]; the device reports a change. */
    public static String rs_alarm_out(String address, int index, boolean on) throws JSONException {
        JSONArray states;
        synchronized (ControlHandler.class) {
            states = new JSONArray(sState.getOrDefault(address + "/alarm_out", "[]"));
            if (index < 0) {
                return states.toString();
            }
            sState.put(address + "/alarm_out", states.put(index, on ? 1 : 0).toString());
        }
        JniHandler.rs_simulate_alarm(address, "MsgAlarmJsonInfo", "{\"mainType\":\"RemoteCtl\",\"subType\":\"AlarmOutState\","
                + "\"infoData\":{\"AlarmOut\":" + states + "}}");
        return states.toString();
    }

    /** Takes the device's IP speaker list (JSON) and reports it the way the device's alarm poll does. */
    public static int rs_set_speakers(String address, String speakers) {
        JniHandler.rs_simulate_alarm(address, "MsgHttpAlarmInfo", JniHandler.httpAlarmInfo("speaker_alarm", speakers));
        return 0;
    }
}
