/*
 * Gson target for one entry in VideoCallUserModel's stun_server list, exposing its url, unm and
 * psw fields read-only.
 */
package com.elletor.videocall.retromodel;

public class StunServerModel {

    private String url;
    private String unm;
    private String psw;

    public String getUrl() {
        return url;
    }

    public String getUnm() {
        return unm;
    }

    public String getPsw() {
        return psw;
    }
}
