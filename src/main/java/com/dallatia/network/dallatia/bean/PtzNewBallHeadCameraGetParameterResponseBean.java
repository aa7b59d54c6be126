package com.dallatia.network.dallatia.bean;

/** PTZ parameters of a ball-head camera; a preset slot is used ("add") and may have a name. */
public class PtzNewBallHeadCameraGetParameterResponseBean {

    public static class PresetPointObj {
        private boolean add;
        private String name;

        public void setAdd(boolean add) {
            this.add = add;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
