/*
 * Motion detection properties come in three groups, face, human and motion, and each is a nested
 * bean with four string fields: sensitivity, trace, status and interval. Every constructor sets
 * low sensitivity, status "0", an empty trace and interval "30", so status and trace read false
 * until they are set. The status and trace getters compare against "1", and setInterval stores an
 * int as its decimal string. Only MotionBean converts interval and sensitivity on read, falling
 * back to 30 and Sensitivity.LOW; the face and human beans return both strings raw.
 */
package com.evlevio.smarthome.viewer.bean.prop;

import com.evlevio.smarthome.viewer.constant.Sensitivity;

/**
 * The three group fields start null and stay null until a setter fills them, because no
 * constructor here creates the nested beans.
 */
public class MotionProp {

    private FaceBean Face;
    private HumanBean Human;
    private MotionBean Motion;

    public FaceBean getFace() {
        return Face;
    }

    public HumanBean getHuman() {
        return Human;
    }

    public MotionBean getMotion() {
        return Motion;
    }

    public void setFace(FaceBean face) {
        this.Face = face;
    }

    public void setHuman(HumanBean human) {
        this.Human = human;
    }

    public void setMotion(MotionBean motion) {
        this.Motion = motion;
    }

    /**
     * Face settings, whose interval and sensitivity are returned as the stored strings without
     * parsing.
     */
    public static class FaceBean {

        private String Sensitive;
        private String Trace;
        private String Status;
        private String Interval;

        public FaceBean() {
            // Sensitivity is kept as the decimal string of Sensitivity.LOW.intValue(), in the same
            // form setSensitive accepts.
            this.Sensitive = String.valueOf(Sensitivity.LOW.intValue());
            this.Status = "0";
            // An empty trace reads as false, the same as "0".
            this.Trace = "";
            this.Interval = "30";
        }

        public String getInterval() {
            return Interval;
        }

        public String getSensitive() {
            return Sensitive;
        }

        public boolean getStatus() {
            // Only an exact "1" is true, so "0", "true" and " 1" all read false.
            return Status.equals("1");
        }

        public boolean getTrace() {
            return Trace.equals("1");
        }

        /**
         * Takes an int and stores a string: 45 is stored as "45", and getInterval returns "45".
         */
        public void setInterval(int interval) {
            Interval = String.valueOf(interval);
        }

        public void setSensitive(String sensitive) {
            Sensitive = sensitive;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public void setTrace(String trace) {
            Trace = trace;
        }
    }

    /**
     * Has the same fields, defaults and string getters as FaceBean, but is kept as a separate
     * type.
     */
    public static class HumanBean {

        private String Sensitive;
        private String Trace;
        private String Status;
        private String Interval;

        public HumanBean() {
            this.Sensitive = String.valueOf(Sensitivity.LOW.intValue());
            this.Status = "0";
            this.Trace = "";
            this.Interval = "30";
        }

        public String getInterval() {
            return Interval;
        }

        public String getSensitive() {
            return Sensitive;
        }

        public boolean getStatus() {
            return Status.equals("1");
        }

        public boolean getTrace() {
            return Trace.equals("1");
        }

        public void setInterval(int interval) {
            Interval = String.valueOf(interval);
        }

        public void setSensitive(String sensitive) {
            Sensitive = sensitive;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public void setTrace(String trace) {
            Trace = trace;
        }
    }

    /**
     * Has the same fields and defaults as the other groups, but getInterval and getSensitive parse
     * the stored strings into typed values.
     */
    public static class MotionBean {

        private String Sensitive;
        private String Trace;
        private String Status;
        private String Interval;

        public MotionBean() {
            this.Sensitive = String.valueOf(Sensitivity.LOW.intValue());
            this.Status = "0";
            this.Trace = "";
            this.Interval = "30";
        }

        public int getInterval() {
            // Returns 30 when Interval is null or not a decimal integer such as "abc"; "45" gives
            // 45.
            int val = 30;
            try {
                val = Integer.parseInt(Interval);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return val;
        }

        public Sensitivity getSensitive() {
            // Defaults to LOW if parsing or vauleOfInt throws; the stack trace is printed and no
            // error reaches the caller.
            Sensitivity sensitivity = Sensitivity.LOW;
            try {
                sensitivity = Sensitivity.vauleOfInt(Integer.parseInt(Sensitive));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sensitivity;
        }

        public boolean getStatus() {
            return Status.equals("1");
        }

        public boolean getTrace() {
            return Trace.equals("1");
        }

        public void setInterval(int interval) {
            Interval = String.valueOf(interval);
        }

        /**
         * Accepts any string, and a value that cannot be parsed only shows up as LOW when read.
         */
        public void setSensitive(String sensitive) {
            Sensitive = sensitive;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public void setTrace(String trace) {
            Trace = trace;
        }
    }
}
