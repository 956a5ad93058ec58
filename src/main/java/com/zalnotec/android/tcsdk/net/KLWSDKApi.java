/*
 * Declares the server endpoints as a Retrofit interface: each method maps to a path constant in
 * KLWSDKURLMsg and returns an rx Observable whose item is the JSON reply decoded into the named
 * body class. Most calls are form POSTs with one field named data, carrying the signed, encoded
 * parameter string that callers such as the login presenter build with SignUtils. getAdInit is a
 * GET with one query value, while getSyncRole, postTouTiao and postSyncTouTiao send each value as
 * a separate query parameter with no form body. The Gson converter and RxJava call adapter must be
 * on the Retrofit builder for these return types.
 */
package com.zalnotec.android.tcsdk.net;

import com.zalnotec.android.tcsdk.obj.ActivateBody;
import com.zalnotec.android.tcsdk.obj.AdInit;
import com.zalnotec.android.tcsdk.obj.BaseBody;
import com.zalnotec.android.tcsdk.obj.CpListBody;
import com.zalnotec.android.tcsdk.obj.GFListBody;
import com.zalnotec.android.tcsdk.obj.GuestRegister;
import com.zalnotec.android.tcsdk.obj.LoginSuccessBody;
import com.zalnotec.android.tcsdk.obj.MobileVerifyBody;
import com.zalnotec.android.tcsdk.obj.PTPrepareBody;
import com.zalnotec.android.tcsdk.obj.PYALBody;
import com.zalnotec.android.tcsdk.obj.PYPNBody;
import com.zalnotec.android.tcsdk.obj.PYWXBody;
import com.zalnotec.android.tcsdk.obj.RegisterSetp1Body;
import com.zalnotec.android.tcsdk.obj.UserBindIdnoBody;
import com.zalnotec.android.tcsdk.obj.UserSubAddBody;
import com.zalnotec.android.tcsdk.obj.UserSubListBody;
import com.zalnotec.android.tcsdk.obj.WallInfoBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Used through retrofit.create, which builds a proxy; with these body-typed Observables a non-2xx
 * HTTP status reaches the subscriber's onError as an exception, not onNext.
 */
public interface KLWSDKApi {
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.BIND_MOBILE)
    Observable<BaseBody> getBindMobile(@Field("data") String base64);

    /**
     * The value goes out as the query parameter id; the Java parameter name ctype has no effect on
     * the request.
     */
    @GET(KLWSDKURLMsg.AD_INIT)
    Observable<AdInit> getAdInit(@Query("id") String ctype);

    /**
     * The GF and CP list calls decode into their own body classes, while their receive calls below
     * return only BaseBody.
     */
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.GF_LIST)
    Observable<GFListBody> getGFList(@Field("data") String base64);

    @FormUrlEncoded
    @POST(KLWSDKURLMsg.CP_LIST)
    Observable<CpListBody> getCpList(@Field("data") String base64);

    @FormUrlEncoded
    @POST(KLWSDKURLMsg.WALL_INFO)
    Observable<WallInfoBody> getWallInfo(@Field("data") String base64);

    @FormUrlEncoded
    @POST(KLWSDKURLMsg.GF_RECEIVE_CODE)
    Observable<BaseBody> getGFReceiveCode(@Field("data") String base64);
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.CP_RECEIVE)
    Observable<BaseBody> getCpReceive(@Field("data") String base64);
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.PT_PREPARE)
    Observable<PTPrepareBody> getPTPrepare(@Field("data") String base64);
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.ACTIVATE_URL)
    Observable<ActivateBody> getActivate(@Field("data") String base64);
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.PY_WX)
    Observable<PYWXBody> getPYWX(@Field("data") String base64);
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.PY_AL)
    Observable<PYALBody> getPyAlipayString(@Field("data") String base64);

    @FormUrlEncoded
    @POST(KLWSDKURLMsg.PY_PN)
    Observable<PYPNBody> getPyNowPayString(@Field("data") String base64);
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.PY_WE_QUERY)
    Observable<BaseBody> getPYWXQuery(@Field("data") String base64);
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.PASSWORD_EDIT)
    Observable<BaseBody> getPsdEdit(@Field("data") String base64);
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.ORDER_CANCEL)
    Observable<BaseBody> getOrderCancel(@Field("data") String base64);
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.INIT_URL)
    Observable<BaseBody> getInit(@Field("data") String base64);
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.USER_REG)
    Observable<BaseBody> getUserReg(@Field("data") String base64);
    /**
     * Password login and captcha login both decode into LoginSuccessBody, so code reading that
     * body serves both.
     */
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.LOGIN_URL)
    Observable<LoginSuccessBody> getLogin(@Field("data") String base64);
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.CAPTCHA_LOGIN_URL)
    Observable<LoginSuccessBody> getCaptchaLogin(@Field("data") String base64);
    /**
     * The step1 calls for registration, mobile change and forgotten password all decode into
     * RegisterSetp1Body; each matching step2 returns only BaseBody.
     */
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.REGISTER_STEP1_URL)
    Observable<RegisterSetp1Body> getReisterSetp1(@Field("data") String base64);
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.REGISTER_STEP2_URL)
    Observable<BaseBody> getReisterSetp2(@Field("data") String base64);
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.MOBILE_CHANGE_STEP1)
    Observable<RegisterSetp1Body> getMobileChange1(@Field("data") String base64);
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.MOBILE_CHANGE_STEP2)
    Observable<BaseBody> getMobileChange2(@Field("data") String base64);
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.SMS_CODE_URL)
    Observable<BaseBody> getSmsCode(@Field("data") String base64);
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.FORGOT_STEP1_URL)
    Observable<RegisterSetp1Body> getForgetSetp1(@Field("data") String base64);
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.FORGOT_STEP2_URL)
    Observable<BaseBody> getForgetSetp2(@Field("data") String base64);
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.MOBILE_VERIFY_URL)
    Observable<MobileVerifyBody> getMobileVerify(@Field("data") String base64);
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.SUB_ADD)
    Observable<UserSubAddBody> getSubAdd(@Field("data") String base64);
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.SUB_CHANGE)
    Observable<BaseBody> getSubChange(@Field("data") String base64);
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.SUB_EDIT)
    Observable<BaseBody> getSubEdit(@Field("data") String base64);
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.SUB_LIST)
    Observable<UserSubListBody> getSubList(@Field("data") String base64);
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.PSD_FORGET_PAY)
    Observable<BaseBody> getPsdPayEdit(@Field("data") String base64);
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.USER_BIND_IDNO)
    Observable<UserBindIdnoBody> getBindIdno(@Field("data") String base64);
    /**
     * Called by guestReg in the login presenter with the same kind of signed data string as login.
     */
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.GUEST_REG)
    Observable<GuestRegister> getGUTST_REG(@Field("data") String base64);
    @FormUrlEncoded
    @POST(KLWSDKURLMsg.PY_PLATFORM)
    Observable<BaseBody> getPYPlatform(@Field("data") String base64);
    /**
     * Not form encoded: each value is appended to the URL query string, and the int times are sent
     * as decimal text.
     */
    @POST(KLWSDKURLMsg.SYNC_ROLE)
    Observable<BaseBody> getSyncRole(@Query("deviceId") String deviceId,
                                     @Query("deviceType") String deviceType,
                                     @Query("gameId") String gameId,
                                     @Query("channelId") String channelId,
                                     @Query("platformCode") String platformCode,
                                     @Query("serverId") String serverId,
                                     @Query("serverName") String serverName,
                                     @Query("roleId") String roleId,
                                     @Query("roleName") String roleName,
                                     @Query("roleLevel") String roleLevel,
                                     @Query("roleCreateTime") int roleCreateTime,
                                     @Query("roleLoginTime") int roleLoginTime,
                                     @Query("deviceTime") int deviceTime);
    /**
     * The caller passes sign as its own query value here, whereas in the presenter the signature
     * is packed into the encoded data string.
     */
    @POST(KLWSDKURLMsg.TOUTIAO)
    Observable<BaseBody> postTouTiao(@Query("gameId") String gameId,
                                     @Query("channelId") String channelId,
                                     @Query("deviceId") String deviceId,
                                     @Query("sign") String sign);

    /**
     * The Java parameter deviceId is sent under the query name deviceCode, because Retrofit uses
     * the annotation value; amount is an int sent as decimal text.
     */
    @POST(KLWSDKURLMsg.SYNC_TOUTIAO)
    Observable<BaseBody> postSyncTouTiao(@Query("event") String event,
                                     @Query("gameId") String gameId,
                                     @Query("channelId") String channelId,
                                     @Query("deviceCode") String deviceId,
                                     @Query("outTradeNo") String outTradeNo,
                                     @Query("amount") int amount,
                                         @Query("mobileDetails") String mobileDetails,
                                         @Query("imei") String imei,
                                         @Query("androidId") String androidId,
                                         @Query("tLog") String tLog,
                                         @Query("mac") String mac);

}
