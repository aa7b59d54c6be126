package com.dallatia.camviewplus.functions;

/** Smart (intelligence) record types: the chooser keeps a recorder's bit, an IPC searches its own bit. */
public class SmartRecordTypeUtils {
    // LCD, SOD, all smart, PID, PDVD, FD, CC, CD, QD, LPD, RSD
    private static final int[] RECORDER = {16, 64, 128, 512, 4096, 8192, 16384, 8388608, 16777216, 33554432, 67108864};
    private static final int[] IPC = {8, 32, 1560568, 64, 128, 256, 512, 32768, 65536, 131072, 262144};

    public static int transformSmartSubRecordType(int type, boolean isIpc) {
        for (int i = 0; isIpc && i < RECORDER.length; i++) {
            if (RECORDER[i] == type) {
                return IPC[i];
            }
        }
        return type;
    }
}
