/*
 * Drives the two sign-in flows of the login screen: account login with username and password, and
 * guest registration, which asks the server for new credentials. Each flow builds a Retrofit
 * client for KLWSDKApi, puts device, game and channel values from KSDKMsgUtil into a sorted map,
 * signs it with SignUtils and posts the result as one encoded string. Replies arrive on the main
 * thread and go to the view set by attachView, so attachView must come before login or
 * guestRegister. A successful login also saves the session fields and the account in the local
 * user table.
 */
package com.zalnotec.android.tcsdk.mvp.lmp;

import android.app.ProgressDialog;
import android.content.Context;

import com.google.gson.Gson;
import com.zalnotec.android.sqlite.SQLUserManager;
import com.zalnotec.android.sqlite.User;
import com.zalnotec.android.tcsdk.mvp.presenter.KsdkLoginPresenter;
import com.zalnotec.android.tcsdk.mvp.view.KsdkMVPLoginView;
import com.zalnotec.android.tcsdk.net.KLWSDKApi;
import com.zalnotec.android.tcsdk.net.KLWSDKURLMsg;
import com.zalnotec.android.tcsdk.obj.GuestRegister;
import com.zalnotec.android.tcsdk.obj.LoginSuccessBody;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.tools.KSDKPsdMD5Utils;
import com.zalnotec.android.tcsdk.tools.LoggerUtils;
import com.zalnotec.android.tcsdk.tools.SignUtils;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KsdkLoginPresenterImp implements KsdkLoginPresenter {
    private KsdkMVPLoginView mvpLoginView;
    private KLWSDKApi czysdkApi;
    private Retrofit retrofit;
    /**
     * Holds only the latest request: each sdkLogin or guestReg call overwrites it, so detachView
     * cancels just that one.
     */
    private Subscription subscription;
    public static ProgressDialog mAutoLoginWaitingDlg;
    @Override
    public void attachView(KsdkMVPLoginView mvpLoginView) {
        this.mvpLoginView=mvpLoginView;
    }

    @Override
    public void login(Context context, String username, String password) {
        sdkLogin(context,username,password);
    }

    @Override
    public void guestRegister(Context context) {
        guestReg(context);
    }

    @Override
    public void detachView() {
        this.mvpLoginView=null;
        // Stays null until the first login or guest request, so a detach before either one skips
        // the cancel.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
    /**
     * 登录
     */

    public void sdkLogin(final Context mctx, final String username, final String password) {
        // A new Retrofit and API proxy are built on every call, with Gson decoding the JSON reply
        // and the RxJava adapter letting getLogin return an Observable.
        retrofit = new Retrofit.Builder()
                .baseUrl(KLWSDKURLMsg.KLW_URL)
                .addConverterFactory( GsonConverterFactory.create(new Gson()) )
                .addCallAdapterFactory( RxJavaCallAdapterFactory.create() )
                .build();
        czysdkApi = retrofit.create( KLWSDKApi.class );
        // A TreeMap keeps keys in alphabetical order, so the map is walked as channelId, deviceId,
        // gameId, nonceStr, password, platformCode, username, whatever the order of the puts.
        SortedMap<Object,Object> params = new TreeMap<Object,Object>();
        params.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        params.put("gameId", KSDKMsgUtil.getGameId(mctx));
        params.put("channelId", KSDKMsgUtil.getChlId(mctx));
        params.put("platformCode", "klwbuy");
        params.put("nonceStr", SignUtils.getUUID());
        params.put("username", username);
        // Only the value returned by getMd5Value is sent; the plain password is kept for saving
        // after a successful reply.
        params.put("password", KSDKPsdMD5Utils.getMd5Value(password));
        // The signature covers the whole map as it stands here, so any new parameter must be put
        // before this line; moveBase64 then packs map and signature into the string posted as the
        // data field.
        String sign = SignUtils.signForInspiry(params, KSDKMsgUtil.getKey(mctx));
        String base64 = SignUtils.moveBase64(params, sign);
        // The request runs on the IO scheduler and the callbacks on the Android main thread, where
        // the view methods are called.
        subscription = czysdkApi.getLogin( base64 )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Subscriber<LoginSuccessBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any network or decoding failure ends here: the view gets empty user id
                        // and token and a fixed message asking the user to check the network.
                        mvpLoginView.loginFailed("","","登录异常，请检查当前网络！");
                    }

                    @Override
                    public void onNext(LoginSuccessBody loginSuccessBody) {
                        // Only code 200 counts as success; another code goes to loginFailed with
                        // the server message, and a null body triggers no view callback at all.
                        if (loginSuccessBody!=null&&loginSuccessBody.getCode()==200){
                            KSDKMsgUtil.saveLoginState(mctx,"userlogin");
                            KSDKMsgUtil.saveUserName(mctx,username);
                            KSDKMsgUtil.savePassword(mctx,password);
                            KSDKMsgUtil.saveUserId(mctx,loginSuccessBody.getData().getUserId());
                            KSDKMsgUtil.saveToken(mctx,loginSuccessBody.getData().getToken());
                            KSDKMsgUtil.saveMobile(mctx,loginSuccessBody.getData().getMobile());
                            KSDKMsgUtil.saveRealname(mctx,loginSuccessBody.getData().getAuthInfo().getRealname());
                            KSDKMsgUtil.saveIdno(mctx,loginSuccessBody.getData().getAuthInfo().getIdno());
                            KSDKMsgUtil.savePayStatus(mctx,loginSuccessBody.getData().getPayStatus());
                            // A username with no rows is added; otherwise it is removed and added
                            // again with the password just typed, so the stored entry takes the
                            // latest password.
                            List<User> users = new SQLUserManager(mctx).getUsers(username);
                            if (users.size()==0){
                                new SQLUserManager(mctx).addUser(username,password);
                            }else{
                                new SQLUserManager(mctx).removeUser(username);
                                new SQLUserManager(mctx).addUser(username,password);
                            }
                            mvpLoginView.loginSuccess(loginSuccessBody.getData().getUserId(),
                                    loginSuccessBody.getData().getToken(),
                                    loginSuccessBody.getData().getIsAuth(),
                                    loginSuccessBody.getMessage());
                        }else if (loginSuccessBody!=null){
                            mvpLoginView.loginFailed("","",loginSuccessBody.getMessage());
                        }
                    }
                } );
    }

    /**
     * 游客注册
     *
     */

    public void guestReg(final Context mctx) {
        // Same client setup and signing as sdkLogin, but no account fields go into the map and the
        // reply is decoded into GuestRegister.
        retrofit = new Retrofit.Builder()
                .baseUrl(KLWSDKURLMsg.KLW_URL)
                .addConverterFactory( GsonConverterFactory.create(new Gson()) )
                .addCallAdapterFactory( RxJavaCallAdapterFactory.create() )
                .build();
        czysdkApi = retrofit.create( KLWSDKApi.class );
        SortedMap<Object,Object> params = new TreeMap<Object,Object>();
        params.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        params.put("deviceType", "2");
        params.put("gameId", KSDKMsgUtil.getGameId(mctx));
        params.put("channelId", KSDKMsgUtil.getChlId(mctx));
        params.put("platformCode", "klwbuy");
        params.put("nonceStr", SignUtils.getUUID());
        String sign = SignUtils.signForInspiry(params, KSDKMsgUtil.getKey(mctx));
        String base64 = SignUtils.moveBase64(params, sign);
        LoggerUtils.e("guestReg",base64);
        subscription = czysdkApi.getGUTST_REG( base64 )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Subscriber<GuestRegister>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view gets the exception text as its message, and the same text is
                        // logged.
                        mvpLoginView.guestFailed(e.toString());
                        LoggerUtils.i("KLWSDK","游客注册失败" + e.toString());
                    }

                    @Override
                    public void onNext(GuestRegister guestRegister) {
                        // A null body, like any code other than 200, goes to guestFailed; for null
                        // a fixed text meaning registration failed replaces the server message.
                        if (guestRegister!=null&&guestRegister.getCode()==200){
                            // The server-issued username and password are only handed to the view;
                            // nothing is saved locally on this path.
                            mvpLoginView.guestSuccess(guestRegister.getData().getUsername(),
                                    guestRegister.getData().getPassword(),
                                    guestRegister.getMessage());
                        }else{
                            mvpLoginView.guestFailed(guestRegister == null ? "注册失败" : guestRegister.getMessage());
                        }
                    }
                } );
    }
}
