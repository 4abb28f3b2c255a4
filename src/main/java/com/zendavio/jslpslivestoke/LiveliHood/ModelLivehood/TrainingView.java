/*
 * Holds one training entry as five package-private Strings: a date, an attendee count, a subject,
 * remarks and an image value, each with a plain getter and setter. The accessor names keep the
 * fields' spellings, so callers must use getTranning_date and getTraning_img exactly as written.
 */
package com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood;

public class TrainingView {

    String tranning_date;
    /**
     * no_attend_far is a String, so counts are neither validated nor summed here.
     */
    String no_attend_far;
    String meeting_subject;
    String remarks;
    String traning_img;

    public String getTranning_date() {
        return tranning_date;
    }

    public void setTranning_date(String tranning_date) {
        this.tranning_date = tranning_date;
    }

    public String getNo_attend_far() {
        return no_attend_far;
    }

    public void setNo_attend_far(String no_attend_far) {
        this.no_attend_far = no_attend_far;
    }

    public String getMeeting_subject() {
        return meeting_subject;
    }

    public void setMeeting_subject(String meeting_subject) {
        this.meeting_subject = meeting_subject;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTraning_img() {
        return traning_img;
    }

    public void setTraning_img(String traning_img) {
        this.traning_img = traning_img;
    }
}
