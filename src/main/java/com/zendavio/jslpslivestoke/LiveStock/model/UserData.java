/*
 * Mutable holder for a user's login record, with one private string per column and a getter and
 * setter for each; there are no defaults or checks, so any field not set stays null.
 */
package com.zendavio.jslpslivestoke.LiveStock.model;

/** A user's login record, as USER_DETAILS keeps it. p_id holds the system id (U_SYS_ID). */
public class UserData {
    private String user_id;
    private String user_password;
    private String user_name;
    private String user_code;
    private String role;
    private String p_id;
    /**
     * Spelled distric_id, and the accessors follow that spelling.
     */
    private String distric_id;
    private String block_id;
    /**
     * A string, not a boolean; its allowed values are not checked here.
     */
    private String mdi_status;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_password() {
        return user_password;
    }

    public void setUser_password(String user_password) {
        this.user_password = user_password;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getDistric_id() {
        return distric_id;
    }

    public void setDistric_id(String distric_id) {
        this.distric_id = distric_id;
    }

    public String getBlock_id() {
        return block_id;
    }

    public void setBlock_id(String block_id) {
        this.block_id = block_id;
    }

    public String getMdi_status() {
        return mdi_status;
    }

    public void setMdi_status(String mdi_status) {
        this.mdi_status = mdi_status;
    }
}
