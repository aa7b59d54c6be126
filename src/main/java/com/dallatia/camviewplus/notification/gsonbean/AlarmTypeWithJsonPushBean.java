package com.dallatia.camviewplus.notification.gsonbean;

import java.util.List;
import java.util.Map;

/**
 * A device's push settings, as its push parameter block holds them:
 * {"data":{"hddAlarm":bits of the HDD sub-alarm codes,"fansAbnormal":1|0,"powerAbnormal":1|0 (absent: no such alarm),
 * "faceAlarm":{"group":[{"name","chnFlags"}]},"lprAlarm":{...},"chnFlags":{"motion":[channel bits],...}}}.
 */
public class AlarmTypeWithJsonPushBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public int hddAlarm;
        public Integer fansAbnormal;
        public Integer powerAbnormal;
        public FaceAlarmBean faceAlarm;
        public LPRAlarmBean lprAlarm;
        public Map<String, List<Integer>> chnFlags;

        public static class FaceAlarmBean {
            public List<GroupBean> group;

            public static class GroupBean {
                private String name;
                private List<Integer> chnFlags;

                public String getName() {
                    return name;
                }

                public List<Integer> getChnFlags() {
                    return chnFlags;
                }
            }
        }

        /** License plate groups, of the same shape as the face groups. */
        public static class LPRAlarmBean extends FaceAlarmBean {
        }
    }
}
