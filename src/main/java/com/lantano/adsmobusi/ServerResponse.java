/*
 * Holds a server reply's status and message strings through plain getters and setters.
 */
package com.lantano.adsmobusi;

class ServerResponse {
    private String status;
    private String message;

    String getStatus() {
        return status;
    }

    void setStatus(String status) {
        this.status = status;
    }

    String getMessage() {
        return message;
    }

    void setMessage(String message) {
        this.message = message;
    }
}
