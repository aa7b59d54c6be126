package com.dallatia.network.dallatia.bean;

import java.util.List;

/** Keys the device hands out to encrypt a password with: {"key_lists":[{"key","seq"}]}. */
public class TransKeyResponseBean {
    private List<KeyLists> keyLists;

    public List<KeyLists> getKeyLists() {
        return keyLists;
    }

    public static class KeyLists {
        private String key;
        private int seq;

        public String getKey() {
            return key;
        }

        public int getSeq() {
            return seq;
        }
    }
}
