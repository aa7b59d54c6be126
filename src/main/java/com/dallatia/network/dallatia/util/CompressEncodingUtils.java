package com.dallatia.network.dallatia.util;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The compressions each device ("ip:port") accepts, as its device info reports them. */
public class CompressEncodingUtils {
    private static final Map<String, List<String>> ENCODINGS = new ConcurrentHashMap<>();

    public static void addCompressEncoding(String hostPort, List<String> encodings) {
        if (hostPort != null && encodings != null) {
            ENCODINGS.put(hostPort, encodings);
        }
    }
}
