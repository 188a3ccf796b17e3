package com.obnovik.commen.service

import com.google.gson.Gson
import com.obnovik.commen.model.bean.LoginRes
import com.obnovik.commen.model.bean.RefreshTokenBean
import com.obnovik.commen.utils.SpUtils
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * The server answers HTTP 200 with code 401 in the body for an expired token. Then the stored
 * refresh token gets a new LoginRes from api/common/auth/refreshToken, saved as login saves it, and
 * the request is sent again with the new access token. A refused refresh passes the 401 answer on.
 */
class TokenIntercept : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val code = runCatching { JSONObject(response.peekBody(Long.MAX_VALUE).string()).optInt("code") }.getOrNull()
        if (code != 401) return response
        // One refresh at a time: a request that sent a token replaced meanwhile just uses the new one.
        val token = synchronized(TokenIntercept::class.java) {
            val stored = SpUtils.getToken() ?: return response
            if (request.header("Authorization") != "Bearer " + stored.accessToken) stored else refresh(stored) ?: return response
        }
        response.close()
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer " + token.accessToken).build())
    }

    /**
     * Goes through the upload client, which has no TokenIntercept, so a refused refresh is not refreshed again.
     */
    private fun refresh(token: LoginRes): LoginRes? {
        val retrofit = RetrofitClient.getUpload()
        val body = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(RefreshTokenBean(token.accessToken, token.refreshToken)))
        val request = Request.Builder().url(retrofit.baseUrl().resolve("api/common/auth/refreshToken")!!).post(body).build()
        val json = JSONObject(retrofit.callFactory().newCall(request).execute().body()!!.string())
        if (json.optInt("code") != 200) return null
        val res = Gson().fromJson(json.getJSONObject("data").toString(), LoginRes::class.java)
        SpUtils.saveToken(Gson().toJson(res))
        return res
    }
}
