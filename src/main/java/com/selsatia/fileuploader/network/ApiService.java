package com.selsatia.fileuploader.network;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface ApiService {
    @Multipart
    @POST
    Call<ResponseBody> uploadFile(@Url String url,
                                  @Header("Authorization") String access_token,
                                  @PartMap Map<String, RequestBody> map);
}
