/*
 * Holds one reporting record as five mutable string fields: the work name, place, other work,
 * submission date and reporting date. Each field is read and written only through its own getter
 * and setter, with no checks or derived values.
 */
package com.zendavio.jslpslivestoke.LiveReporting.reportModel;

public class ReportingView {
  private   String name_of_work;
  private String   place;
  private String  other_work;
  /**
   * Dates stay as raw strings, and nothing here parses or checks their format.
   */
  private String   submission_date;
  private String   reporting_date;


   public String getReporting_date() {
      return reporting_date;
   }

   public void setReporting_date(String reporting_date) {
      this.reporting_date = reporting_date;
   }

   public String getSubmission_date() {
      return submission_date;
   }

   public void setSubmission_date(String submission_date) {
      this.submission_date = submission_date;
   }

   public String getOther_work() {
      return other_work;
   }

   public void setOther_work(String other_work) {
      this.other_work = other_work;
   }

   public String getPlace() {
      return place;
   }

   public void setPlace(String place) {
      this.place = place;
   }

   public String getName_of_work() {
      return name_of_work;
   }

   public void setName_of_work(String name_of_work) {
      this.name_of_work = name_of_work;
   }
}
