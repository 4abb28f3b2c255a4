/*
 * Holds one meeting's date, count of attending farmers, subject, remarks and image as strings,
 * each with a plain getter and setter.
 */
package com.zendavio.jslpslivestoke.LiveliHood.ModelLivehood;

public class MeetingView {
	String meeting_date;
	/**
	 * The attendance count is a string, so comparisons or totals need parsing; a non-numeric value
	 * is kept as is.
	 */
	String no_attend_far;
	String meeting_subject;
	String remarks;
	String meeting_img;
	
	
	public String getMeeting_date() {
		return meeting_date;
	}
	public void setMeeting_date(String meeting_date) {
		this.meeting_date = meeting_date;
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
	public String getMeeting_img() {
		return meeting_img;
	}
	public void setMeeting_img(String meeting_img) {
		this.meeting_img = meeting_img;
	}
	
}
