/*
 * Retrofit endpoint declarations: each method posts a form-encoded body to a path relative to
 * ApiClient.BASE_URL, with one form field per annotated parameter. The server's JSON reply is
 * turned into the return model by the Gson converter that ApiClient installs.
 */
package com.elletor.videocall.api;

import com.elletor.videocall.retromodel.RegisterModel;
import com.elletor.videocall.retromodel.VideoCallUserModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    @FormUrlEncoded
    @POST("register")
    Call<RegisterModel> register(@Field("name") String name, @Field("device_id") String deviceId);

    @FormUrlEncoded
    @POST("get_video_call_user")
    Call<VideoCallUserModel> getVideoCallUser(@Field("user_id") String userId, @Field("preference") String preference, @Field("device_id") String deviceId);

    @FormUrlEncoded
    @POST("block_user")
    Call<VideoCallUserModel> postBlockUser(@Field("user_id") String userId, @Field("opponent_id") String opponentId);
}
