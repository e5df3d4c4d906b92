/*
 * Gson target for the get_video_call_user and block_user responses; with no annotations, the field
 * names must match the JSON keys exactly. A key missing from the reply leaves booleans false, the
 * count 0, and the object fields null.
 */
package com.elletor.videocall.retromodel;

import java.util.ArrayList;

public class VideoCallUserModel {

    private boolean status;
    private String room_id;
    private String user_id;
    private ArrayList<StunServerModel> stun_server;
    private String video_link;
    private boolean video_status;
    private int video_count;
    private String block_message;

    public boolean isStatus() {
        return status;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public ArrayList<StunServerModel> getStun_server() {
        return stun_server;
    }

    public String getVideo_link() {
        return video_link;
    }

    public boolean getVideo_status() {
        return video_status;
    }

    public int getVideo_count() {
        return video_count;
    }

    public String getBlock_message() {
        return block_message;
    }
}
