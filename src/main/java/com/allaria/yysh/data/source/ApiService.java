/*
 * Retrofit interface that POSTs a string map as the request body to chatRedpack/getRedpackState
 * and emits the converted RedPackStart.
 */
package com.allaria.yysh.data.source;

import com.allaria.yysh.api.RedPackStart;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    @POST("chatRedpack/getRedpackState")
    Observable<RedPackStart> redPackStart(@Body Map<String,String> map);

}
