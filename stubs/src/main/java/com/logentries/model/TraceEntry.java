// Plain stand-in for the Logentries trace entry model (not served in the form called here): holds the fields that the app sets.
package com.logentries.model;

public class TraceEntry {
    private Long account_id;
    private Long location_id;
    private String message;
    private String stacktrace;

    public void setAccount_id(Long account_id) {
        this.account_id = account_id;
    }

    public void setLocation_id(Long location_id) {
        this.location_id = location_id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStacktrace(String stacktrace) {
        this.stacktrace = stacktrace;
    }

    @Override
    public String toString() {
        return "account_id=" + account_id + " location_id=" + location_id + " message=" + message
                + " stacktrace=" + stacktrace;
    }
}
