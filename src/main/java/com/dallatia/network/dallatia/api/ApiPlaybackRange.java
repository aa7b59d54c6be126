/*
 * Models the device's playback search ranges as nested objects, reached from getNormal() through
 * getItems(), getRecordType() and getItems() to a Types. In Types each key is an untyped Object
 * with no fixed shape; a non-null getter means the device offers that record type. Types can nest:
 * the event, thermal and ai Groups each hold further Types, so one record type may sit at the top
 * or inside a group. recordTypeArr also lists type names as a tree of RecordTypeGroup,
 * RecordTypeChild and RecordTypeLeaf.
 */
package com.dallatia.network.dallatia.api;

import com.dallatia.network.dallatia.api.playbackrange.RecordTypeGroup;

import java.util.List;

/**
 * The record types a device can search in playback: {"normal":{"display_mode", "record_type_arr",
 * "items":{"record_type":{"items":Types}}}, "type_enum_arr"}. A type is offered when its key is present.
 */
public class ApiPlaybackRange {
    private Normal normal;
    /**
     * Plain strings from type_enum_arr; null when the key is absent.
     */
    private List<String> typeEnumArr;

    public Normal getNormal() {
        return normal;
    }

    public List<String> getTypeEnumArr() {
        return typeEnumArr;
    }

    public static class Normal {
        private String displayMode;
        private List<RecordTypeGroup> recordTypeArr;
        private Items items;

        public String getDisplayMode() {
            return displayMode;
        }

        public List<RecordTypeGroup> getRecordTypeArr() {
            return recordTypeArr;
        }

        public Items getItems() {
            return items;
        }
    }

    public static class Items {
        /**
         * Each step of the chain is null when its key is missing, so a search for one type checks
         * every level before reaching Types.
         */
        private RecordType recordType;

        public RecordType getRecordType() {
            return recordType;
        }
    }

    public static class RecordType {
        private Types items;

        public Types getItems() {
            return items;
        }
    }

    /** A group of types under "event", "thermal" or "ai". */
    public static class Group {
        /**
         * Each field holds the Types nested under the group's own key, so motion under event is
         * read as getEvent().getEventItems().getMotion().
         */
        private Types eventItems;
        private Types thermalItems;
        private Types aiItems;

        public Types getEventItems() { return eventItems; }
        public Types getThermalItems() { return thermalItems; }
        public Types getAiItems() { return aiItems; }
    }

    public static class Types {
        /**
         * Typed Object so any JSON value, even an empty object, counts as present; only null,
         * meaning the key was absent, marks the type as not offered.
         */
        private Object normal, faceAttr, person, anr, cc, cd, fd, intelligent, io, lcd, lpd, manual, motion,
                occulusion, pdvd, pid, pir, qd, rsd, sod, sound, netbreak, fireDetect, measure, intrusion, pd,
                regionEntrance, regionExiting;
        private Group event, thermal, ai;

        public Object getNormal() { return normal; }
        public Group getEvent() { return event; }
        public Group getThermal() { return thermal; }
        public Group getAi() { return ai; }
        public Object getFaceAttr() { return faceAttr; }
        public Object getPerson() { return person; }
        public Object getAnr() { return anr; }
        public Object getCc() { return cc; }
        public Object getCd() { return cd; }
        public Object getFd() { return fd; }
        public Object getIntelligent() { return intelligent; }
        public Object getIo() { return io; }
        public Object getLcd() { return lcd; }
        public Object getLpd() { return lpd; }
        public Object getManual() { return manual; }
        public Object getMotion() { return motion; }
        public Object getOcculusion() { return occulusion; }
        public Object getPdvd() { return pdvd; }
        public Object getPid() { return pid; }
        public Object getPir() { return pir; }
        public Object getQd() { return qd; }
        public Object getRsd() { return rsd; }
        public Object getSod() { return sod; }
        public Object getSound() { return sound; }
        public Object getNetbreak() { return netbreak; }
        public Object getFireDetect() { return fireDetect; }
        public Object getMeasure() { return measure; }
        public Object getIntrusion() { return intrusion; }
        public Object getPd() { return pd; }
        public Object getRegionEntrance() { return regionEntrance; }
        public Object getRegionExiting() { return regionExiting; }
    }
}
