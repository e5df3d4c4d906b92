/*
 * Gson target for the register response; only the id is read back, for example by SignalingClient
 * for candidate messages.
 */
package com.elletor.videocall.retromodel;

public class RegisterModel {

    private String id;
    private String name;
    private String device_id;

    public String getId() {
        return id;
    }
}
