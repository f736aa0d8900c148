// Plain stand-in for the Logentries log entry model (not served in the form called here): holds the fields that the app sets.
package com.logentries.model;

public class LogEntry {
    private String account_no;
    private String account_domain;
    private String username;
    private String userFullName;
    private String app_version;
    private String message;
    private String stacktrace;

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public void setAccount_domain(String account_domain) {
        this.account_domain = account_domain;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStacktrace(String stacktrace) {
        this.stacktrace = stacktrace;
    }

    @Override
    public String toString() {
        return "account_no=" + account_no + " account_domain=" + account_domain + " username=" + username
                + " userFullName=" + userFullName + " app_version=" + app_version + " message=" + message
                + " stacktrace=" + stacktrace;
    }
}
