// Stand-in for the recorder SDK's native wrapper and the devices behind it. It answers from a table of
// simulated devices (a JSON file; see the README) and opens no socket.
package com.dallatia.sdkwrapper.functions;

import com.dallatia.sdkwrapper.callback.DeviceCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class JniHandler {
    // rs_device_login(param, callback): param {"ip","port","user","password","protocol"} (protocol "media"
    //   = old path, else the device HTTP API path). Returns a session id > 0 (0 = unusable param). The status
    //   JSON {"status": S, "info": {...}?, "http_body": "..."?} then arrives on callback.connction_callback_process
    //   from an SDK thread: S "success" / "user or password error" / "close" (after logout) / "connecting" ...;
    //   "info" on the API path holds ip, port, real_port, cookie, token, is_https, real_ip_or_id, protocol,
    //   channel_info (JSON text), device_info (JSON text).
    // rs_get_login_rsp(session): the old path's login response JSON (DevVer, HighType, ChannelNum, ...), or null.
    // rs_http_request(ip, port, url, body): the device HTTP API answer (JSON text), null when no device answers.
    // rs_simulate_alarm(ip, type, param): plays the device's part: alarm_callback_process(type, param) to the
    //   sessions logged in to that device.
    //
    // How the simulated devices answer (the SDK thread is one background thread, so callbacks keep order):
    // - login: "connecting", then "close" when no device has that address (IP, or P2P id: then "p2p mode"
    //   first) and port or is a card camera not yet on a known Wi-Fi, "user or password error" on wrong
    //   credentials, else "success". The device's own
    //   protocol decides the path: "media" devices answer without "info" and then, as NVR/MDVR, send
    //   MsgRemoteCHStatusReq [{"Channel":n,"Status":2 online / 0 offline,"Name":name}, ...]; every "media"
    //   device then reports each channel's name as MsgChNameChange {"chn":n,"Name":name}. An API-path device
    //   reports its name as its alarm poll does: MsgHttpAlarmInfo {"result":"success","data":{"alarm_list":
    //   [{"system_alarm":[{"device_name":name}]}]}}.
    // - login response: HighType = code << 8 with DVR=0, NVR=1, MDVR=2, IPC=3 (RSDeviceType codes);
    //   ChannelNum/AnalogChNum/DeviceName/p2pId from the table, the rest from the device's "login_rsp".
    // - channel_info: {"data":{"channel_param":{"max_size":n,"items":[{"channel":"CH1","channel_name",
    //   "preview_permission":true,"connect_status":"Online"|"Offline"}]}}}; device_info: {"data": the
    //   device's "device_info" object}.
    // - rs_http_request: url ending "/set" merges the body's "data" into the page of the same url ending
    //   "/get" and answers {"result":"success","data":{}}; other urls answer {"result":"success","data":page}
    //   (the entry under the body's data.channel when the page holds one), or {"result":"fail",
    //   "error_code":"not_support"} for a page the device has not.
    // - a user's new password (block USER_BLOCK {"UserName","Password"}, API page USER_PAGE {"user_name",
    //   "password"}) becomes the device's: the next login checks it. A user the device has not is refused.

    private static final ExecutorService SDK = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "sdk");
        thread.setDaemon(true);
        return thread;
    });
    private static final Map<Long, Session> SESSIONS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_SESSION = new AtomicLong(1);
    // open previews: handle to "address/channel/stream"
    private static final Map<Long, String> PREVIEWS = new ConcurrentHashMap<>();
    private static final String[] TYPES = {"DVR", "NVR", "MDVR", "IPC"};
    private static final int USER_BLOCK = 1102;
    private static final String USER_PAGE = "/user/password/set";
    private static final String RSP_DEFAULTS = "{\"DevVer\":\"\",\"MacAddr\":\"\",\"p2pId\":\"\",\"PushType\":0,"
            + "\"ZeroChFlag\":0,\"PageControl\":0,\"PageControl2\":0,\"ControlBit\":0,\"ControlBit2\":0,"
            + "\"ControlBitArray\":[],\"AlarmOutNum\":0,\"AlarmInNum\":0,\"DualtalkShowTag\":0,\"TalkMode\":0,"
            + "\"UserSetRight\":-1,\"ISAdmin\":1,\"https_port\":0,\"http_api_version\":\"\",\"CloudStorageFlag\":0,"
            + "\"RemoteFtpUpgradeSupport\":0,\"FtpPcSendFlag\":0}";
    private static JSONObject sTable;
    private static JSONArray sDevices;

    private static class Session {
        final DeviceCallback callback;
        volatile JSONObject device;

        Session(DeviceCallback callback) {
            this.callback = callback;
        }
    }

    public static String getSdkVersion() {
        return "1.0.0-standin";
    }

    /** The parameters the app started the SDK with (AEC models, P2P servers). */
    public static volatile String sInitParam;

    public static int rs_sdk_wrapper_init(String json) {
        sInitParam = json;
        return 0;
    }

    public static int rs_enable_tutk_many_connection(boolean many) {
        return 0;
    }

    public static long rs_device_login(String param, DeviceCallback callback) {
        JSONObject login;
        try {
            login = new JSONObject(param);
        } catch (JSONException e) {
            return 0;
        }
        String ip = login.optString("ip");
        if (ip.isEmpty() || callback == null) {
            return 0;
        }
        long id = NEXT_SESSION.getAndIncrement();
        Session session = new Session(callback);
        SESSIONS.put(id, session);
        SDK.execute(() -> login(id, session, ip, login.optInt("port"), login.optString("user"), login.optString("password")));
        return id;
    }

    private static void login(long id, Session session, String ip, int port, String user, String password) {
        try {
            status(session, "connecting", null);
            JSONObject device = find(ip, port);
            if (device == null || !reachable(ip, device)) {
                status(session, "close", null);
                return;
            }
            if (!user.equals(device.optString("user")) || !password.equals(device.optString("password"))) {
                status(session, "user or password error", null);
                return;
            }
            if (ip.equals(device.optString("p2p"))) {
                status(session, "p2p mode", null);
            }
            synchronized (JniHandler.class) {
                session.device = device;
            }
            if (!"media".equals(device.optString("protocol"))) {
                status(session, "success", apiInfo(id, ip, device));
                // the device's alarm poll reports its name in the system_alarm entry
                JSONArray system = new JSONArray().put(new JSONObject().put("device_name", device.optString("name")));
                session.callback.alarm_callback_process("MsgHttpAlarmInfo", httpAlarmInfo("system_alarm", system.toString()));
                return;
            }
            status(session, "success", null);
            JSONArray channels = device.optJSONArray("channels");
            int count = channels == null ? 0 : channels.length();
            String type = device.optString("type");
            if ("NVR".equals(type) || "MDVR".equals(type)) {
                JSONArray states = new JSONArray();
                for (int i = 0; i < count; i++) {
                    JSONObject ch = channels.getJSONObject(i);
                    states.put(new JSONObject().put("Channel", i).put("Status", ch.optBoolean("online", true) ? 2 : 0)
                            .put("Name", ch.optString("name")));
                }
                session.callback.alarm_callback_process("MsgRemoteCHStatusReq", states.toString());
            }
            for (int i = 0; i < count; i++) {
                JSONObject name = new JSONObject().put("chn", i).put("Name", channels.getJSONObject(i).optString("name"));
                session.callback.alarm_callback_process("MsgChNameChange", name.toString());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // A card camera (its network block 511 has IsSetWifi) reaches the P2P servers only once it has joined one of
    // the table's Wi-Fi networks ("wifi": ssid, password) with the settings the app gave it
    private static synchronized boolean reachable(String address, JSONObject device) {
        JSONObject params = device.optJSONObject("params");
        JSONObject net = params == null ? null : params.optJSONObject("511");
        if (!address.equals(device.optString("p2p")) || net == null || !net.has("IsSetWifi")) {
            return true;
        }
        JSONArray wifi = sTable.optJSONArray("wifi");
        for (int i = 0; wifi != null && i < wifi.length(); i++) {
            JSONObject w = wifi.optJSONObject(i);
            if (net.optInt("IsSetWifi") == 1 && w.optString("ssid").equals(net.optString("WirelessUser"))
                    && w.optString("password").equals(net.optString("WirelessPwd"))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject apiInfo(long id, String ip, JSONObject device) throws JSONException {
        JSONArray items = new JSONArray();
        JSONArray channels = device.optJSONArray("channels");
        for (int i = 0; channels != null && i < channels.length(); i++) {
            JSONObject ch = channels.getJSONObject(i);
            items.put(new JSONObject().put("channel", "CH" + (i + 1)).put("channel_name", ch.optString("name"))
                    .put("preview_permission", true).put("connect_status", ch.optBoolean("online", true) ? "Online" : "Offline"));
        }
        JSONObject param = new JSONObject().put("max_size", items.length()).put("items", items);
        JSONObject channelInfo = new JSONObject().put("data", new JSONObject().put("channel_param", param));
        JSONObject deviceInfo = new JSONObject().put("data", device.optJSONObject("device_info"));
        int port = device.optInt("port");
        return new JSONObject().put("ip", ip).put("port", port).put("real_port", port).put("cookie", "session=" + id)
                .put("token", "token" + id).put("is_https", 0).put("real_ip_or_id", ip).put("protocol", device.optString("protocol"))
                .put("channel_info", channelInfo.toString()).put("device_info", deviceInfo.toString());
    }

    public static String rs_get_login_rsp(long session) {
        Session s = SESSIONS.get(session);
        if (s == null || s.device == null) {
            return null;
        }
        try {
            synchronized (JniHandler.class) {
                JSONObject device = s.device;
                JSONObject rsp = new JSONObject(RSP_DEFAULTS);
                JSONArray channels = device.optJSONArray("channels");
                int count = channels == null ? 0 : channels.length();
                int type = java.util.Arrays.asList(TYPES).indexOf(device.optString("type"));
                rsp.put("HighType", Math.max(type, 0) << 8).put("ChannelNum", count).put("AnalogChNum", count)
                        .put("DeviceName", device.optString("name")).put("p2pId", device.optString("p2p"));
                merge(rsp, device.optJSONObject("login_rsp"));
                return rsp.toString();
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void rs_device_logout(long session) {
        Session s = SESSIONS.remove(session);
        if (s != null) {
            SDK.execute(() -> status(s, "close", null));
        }
    }

    public static String rs_http_request(String ip, int port, String url, String body) {
        synchronized (JniHandler.class) {
            JSONObject device = find(ip, port);
            if (device == null) {
                return null;
            }
            try {
                JSONObject pages = device.optJSONObject("api");
                if (pages == null) {
                    device.put("api", pages = new JSONObject());
                }
                JSONObject data = new JSONObject(body == null || body.isEmpty() ? "{}" : body).optJSONObject("data");
                JSONObject reply = new JSONObject().put("result", "success");
                if (USER_PAGE.equals(url)) {
                    return (setPassword(device, data.optString("user_name"), data.optString("password"))
                            ? reply.put("data", new JSONObject()) : reply.put("result", "fail").put("error_code", "no_user")).toString();
                }
                if (url.endsWith("/set")) {
                    String get = url.substring(0, url.length() - 3) + "get";
                    JSONObject page = pages.optJSONObject(get);
                    if (page == null) {
                        pages.put(get, page = new JSONObject());
                    }
                    merge(page, data);
                    return reply.put("data", new JSONObject()).toString();
                }
                Object page = pages.opt(url);
                String channel = data == null ? "" : data.optString("channel");
                if (page instanceof JSONObject && ((JSONObject) page).has(channel)) {
                    page = ((JSONObject) page).get(channel);
                }
                if (page == null) {
                    return reply.put("result", "fail").put("error_code", "not_support").toString();
                }
                return reply.put("data", page).toString();
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    public static void rs_simulate_alarm(String ip, String type, String param) {
        for (Session s : SESSIONS.values()) {
            if (s.device != null && (ip.equals(s.device.optString("address")) || ip.equals(s.device.optString("p2p")))) {
                SDK.execute(() -> s.callback.alarm_callback_process(type, param));
            }
        }
    }

    // The devices marked "lan": [{"deviceIp","devicePort","webPort","supportApiNetWork","deviceP2P","deviceType"}]
    public static String rs_lan_search() {
        synchronized (JniHandler.class) {
            JSONArray found = new JSONArray();
            try {
                for (int i = 0; i < devices().length(); i++) {
                    JSONObject d = devices().getJSONObject(i);
                    if (d.optBoolean("lan")) {
                        found.put(new JSONObject().put("deviceIp", d.optString("address")).put("devicePort", d.optInt("port"))
                                .put("webPort", d.optInt("web_port", 80)).put("supportApiNetWork", !"media".equals(d.optString("protocol")))
                                .put("deviceP2P", d.optString("p2p")).put("deviceType", d.optString("type")));
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return found.toString();
        }
    }

    // The logged-in device's parameter block msgId (the device's "params"), or null
    public static String rs_get_parameter(long session, int msgId, int subId) {
        Session s = SESSIONS.get(session);
        synchronized (JniHandler.class) {
            JSONObject params = s == null || s.device == null ? null : s.device.optJSONObject("params");
            JSONObject block = params == null ? null : params.optJSONObject(String.valueOf(msgId));
            return block == null ? null : block.toString();
        }
    }

    // Merges json into the logged-in device's parameter block msgId; 0 on success, -1 otherwise
    public static int rs_set_parameter(long session, int msgId, int subId, String json) {
        Session s = SESSIONS.get(session);
        synchronized (JniHandler.class) {
            try {
                if (msgId == USER_BLOCK) {
                    JSONObject user = new JSONObject(json);
                    return s != null && setPassword(s.device, user.optString("UserName"), user.optString("Password")) ? 0 : -1;
                }
                JSONObject params = s == null || s.device == null ? null : s.device.optJSONObject("params");
                if (params == null) {
                    return -1;
                }
                JSONObject block = params.optJSONObject(String.valueOf(msgId));
                if (block == null) {
                    params.put(String.valueOf(msgId), block = new JSONObject());
                }
                merge(block, new JSONObject(json));
                return 0;
            } catch (JSONException e) {
                return -1;
            }
        }
    }

    // What an API-path device's alarm poll answers (MsgHttpAlarmInfo): one alarm_list entry, key: entries (a JSON array)
    static String httpAlarmInfo(String key, String entries) {
        return "{\"result\":\"success\",\"data\":{\"alarm_list\":[{\"" + key + "\":" + entries + "}]}}";
    }

    // The device's user gets that password, which later logins check; false when the device has no such user
    private static boolean setPassword(JSONObject device, String user, String password) throws JSONException {
        if (device == null || !user.equals(device.optString("user"))) {
            return false;
        }
        device.put("password", password);
        return true;
    }

    // A live preview: a handle > 0, or 0 when no session is logged in to the device at that address and
    // port or the channel is missing or offline. Frames are not sent.
    public static long rs_open_preview(String address, int port, int channel, int streamType) {
        synchronized (JniHandler.class) {
            JSONObject device = find(address, port);
            boolean loggedIn = false;
            for (Session s : SESSIONS.values()) {
                loggedIn |= device != null && s.device == device;
            }
            JSONArray channels = device == null ? null : device.optJSONArray("channels");
            JSONObject ch = channels == null ? null : channels.optJSONObject(channel);
            if (!loggedIn || ch == null || !ch.optBoolean("online", true)) {
                return 0;
            }
            long handle = NEXT_SESSION.getAndIncrement();
            PREVIEWS.put(handle, address + "/" + channel + "/" + streamType);
            return handle;
        }
    }

    public static void rs_close_preview(long handle) {
        PREVIEWS.remove(handle);
    }

    private static void status(Session session, String status, JSONObject info) {
        try {
            JSONObject json = new JSONObject().put("status", status);
            if (info != null) {
                json.put("info", info);
            }
            session.callback.connction_callback_process(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // The device at that address (IP, or P2P id with any port) and port (its port or web port)
    static synchronized JSONObject find(String address, int port) {
        JSONArray devices = devices();
        for (int i = 0; i < devices.length(); i++) {
            JSONObject d = devices.optJSONObject(i);
            if (address.equals(d.optString("p2p")) || address.equals(d.optString("address"))
                    && (port == d.optInt("port") || port == d.optInt("web_port", -1))) {
                return d;
            }
        }
        return null;
    }

    private static void merge(JSONObject into, JSONObject from) throws JSONException {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = from.get(key);
            Object old = into.opt(key);
            if (value instanceof JSONObject && old instanceof JSONObject) {
                merge((JSONObject) old, (JSONObject) value);
            } else {
                into.put(key, value);
            }
        }
    }

    // The table: the file the system property sdkwrapper.devices names, else stubs/sdkwrapper-devices.json
    // (or that name on the class path)
    private static synchronized JSONArray devices() {
        if (sDevices == null) {
            try {
                File file = new File(System.getProperty("sdkwrapper.devices", "stubs/sdkwrapper-devices.json"));
                String text;
                if (file.isFile()) {
                    text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                } else {
                    try (InputStream in = JniHandler.class.getResourceAsStream("/sdkwrapper-devices.json")) {
                        if (in == null) {
                            throw new IllegalStateException("no device table at " + file.getAbsolutePath());
                        }
                        text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                }
                sTable = new JSONObject(text);
                sDevices = sTable.getJSONArray("devices");
            } catch (Exception e) {
                throw new IllegalStateException("device table: " + e.getMessage(), e);
            }
        }
        return sDevices;
    }
}
