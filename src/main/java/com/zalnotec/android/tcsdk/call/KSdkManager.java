/*
 * Entry point the game calls into: a lazily created singleton. Its methods save init parameters
 * and open the init screen, open the payment screen with the order as intent extras, and store
 * callback listeners in Delegate's static fields. Others attach or detach the floating view,
 * report role info to the server, and obtain an OAID. getInstance must run before sdkGameRoleInfo,
 * since it builds the Retrofit client and the static KLWSDKApi that call uses. Listeners passed
 * here are only stored in Delegate and are not invoked from this class.
 */
package com.zalnotec.android.tcsdk.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.google.gson.Gson;
import com.zalnotec.android.tcsdk.callback.SdkCallbackListener;
import com.zalnotec.android.tcsdk.callback.SdkDataCallbackListener;
import com.zalnotec.android.tcsdk.callback.SdkPayCallbackListener;
import com.zalnotec.android.tcsdk.floatingview.FloatingView;
import com.zalnotec.android.tcsdk.net.KLWSDKApi;
import com.zalnotec.android.tcsdk.obj.BaseBody;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.tools.LoggerUtils;
import com.zalnotec.android.tcsdk.tools.MiitHelper;
import com.zalnotec.android.tcsdk.ui.KsdkInitActivity;
import com.zalnotec.android.tcsdk.uipay.KsdkPayInitActivity;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KSdkManager {

  /**
   * volatile makes the double-checked creation in getInstance publish a fully constructed instance
   * to other threads.
   */
  private static volatile KSdkManager kSdkManager = null;
  private static Retrofit retrofit;
  private static KLWSDKApi klwsdkApi;
  /**
   * Gates sdkShow. It starts true, and AdSdkInit sets it true again.
   */
  private boolean checkInit = true;

  private KSdkManager() {
  }

  public static KSdkManager getInstance() {
    // This runs on every call, before the singleton check, so each getInstance replaces the shared
    // client and API with new ones. The Gson converter turns responses into body objects, and the
    // RxJava adapter makes API methods return Observables.
    retrofit = new Retrofit.Builder()
            .baseUrl("https://sdk.service.example")
            .addConverterFactory(GsonConverterFactory.create(new Gson()))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build();

    klwsdkApi = retrofit.create(KLWSDKApi.class);

    if (kSdkManager == null) {
      synchronized (KSdkManager.class) {
        if (kSdkManager == null) {
          kSdkManager = new KSdkManager();
        }
      }
    }
    return kSdkManager;
  }

  /**
   * 初始化：打开初始化标记
   *
   * @param mContext
   * @param mInitParam
   * @param mCallbackListener
   */
  public void AdSdkInit(Context mContext, Object mInitParam, SdkCallbackListener mCallbackListener) {
    checkInit = true;
  }

  /**
   * 保存初始化参数并打开初始化界面
   *
   * @param mContext
   * @param gameId
   * @param pkgId
   * @param chlId
   * @param configId
   * @param key
   * @param callbackListener
   */

  public void sdkShow(Context mContext, String gameId, String pkgId, String chlId, String configId, String key, SdkCallbackListener callbackListener) {
    //联网用的服务器地址
    String baseUrl = "http://sdk.service.example";
    // The toast naming the address is shown only when the address contains "test".
    if (baseUrl.contains("test")) {
      Toast.makeText(mContext, "You are using:" + baseUrl, Toast.LENGTH_SHORT).show();
    }

    // The five parameters are saved before the init screen is started, whether or not checkInit
    // allows the launch.
    KSDKMsgUtil.saveGameId(mContext, gameId);
    KSDKMsgUtil.savePkgId(mContext, pkgId);
    KSDKMsgUtil.saveChannelId(mContext, chlId);
    KSDKMsgUtil.saveConfigId(mContext, configId);
    KSDKMsgUtil.saveKey(mContext, key);

    // When checkInit is false, nothing is launched and the callback listener is not stored.
    if (checkInit) {
      Intent intent = new Intent(mContext, KsdkInitActivity.class);
      mContext.startActivity(intent);
      Delegate.listener = callbackListener;
    }
  }

  /**
   * 支付：把订单参数交给支付界面
   * 参数说明
   * productName 商品名称 String类型
   * productPrice 订单金额 double类型
   * serverId 游戏区服ID String类型
   * serverName 游戏区服名称 String类型
   * cpOrderId CP订单的唯一标识 String类型
   * roleId 游戏角色ID String类型
   * roleName 游戏角色名称 String类型
   * roleLevel 游戏角色等级 String类型
   * roleCreateTime 游戏角色创建时间 int类型
   * notifyUrl 通知地址 String类型
   * extendParams 透传参数 String类型
   */
  public void sdkPay(Context context, String productName, double productPrice, String serverId, String serverName, String cpOrderId, String roleId, String roleName, String roleLevel, int roleCreateTime, String notifyUrl, String extendParams, SdkPayCallbackListener payCallbackListener) {
    Intent intent = new Intent(context, KsdkPayInitActivity.class);
    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such as the
    // application context.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("productName", productName);
    intent.putExtra("productPrice", productPrice);
    intent.putExtra("serverId", serverId);
    intent.putExtra("serverName", serverName);
    intent.putExtra("cpOrderId", cpOrderId);
    intent.putExtra("roleId", roleId);
    intent.putExtra("roleName", roleName);
    intent.putExtra("roleLevel", roleLevel);
    intent.putExtra("roleCreateTime", roleCreateTime);
    intent.putExtra("notifyUrl", notifyUrl);
    intent.putExtra("extendParams", extendParams);

    context.startActivity(intent);
    // Replaces any payment listener stored by an earlier sdkPay call.
    Delegate.payCallbackListener = payCallbackListener;
  }

  /**
   * 数据上报回调
   *
   * @param dataCallbackListener
   */
  public void sdkDataReporting(SdkDataCallbackListener dataCallbackListener) {
    Delegate.dataCallbackListener = dataCallbackListener;
  }

  /**
   * 打开浮窗
   *
   * @param activity
   */
  public void sdkFloatingViewOnStart(Activity activity) {
    FloatingView.get().attach(activity);
  }

  /**
   * 关闭浮窗
   *
   * @param activity
   */
  public void sdkFloatingViewOnStop(Activity activity) {
    FloatingView.get().detach(activity);
  }

  /**
   * 角色信息同步
   *
   * @param context
   * @param gameAreaId    游戏区服ID
   * @param gameAreaName  游戏区服名称
   * @param gameRoleId    游戏角色ID
   * @param roleName      游戏角色名称
   * @param roleLevel     游戏角色等级
   * @param roleCreatTime 游戏角色创建时间
   * @param roleLoginTime 游戏角色登录时间
   */
  public void sdkGameRoleInfo(final Context context, String gameAreaId, String gameAreaName, String gameRoleId, String roleName, String roleLevel, int roleCreatTime, int roleLoginTime) {

    // Device id, game id, channel id and device time come from KSDKMsgUtil. The request runs on
    // the io scheduler, and the result is delivered on the main thread.
    klwsdkApi.getSyncRole(KSDKMsgUtil.getDeviceId(context), "2", KSDKMsgUtil.getGameId(context), KSDKMsgUtil.getChlId(context), "klwbuy", gameAreaId, gameAreaName, gameRoleId, roleName, roleLevel, roleCreatTime, roleLoginTime, KSDKMsgUtil.getDeviceTime(context))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<BaseBody>() {
              @Override
              public void onCompleted() {
              }

              @Override
              public void onError(Throwable e) {

              }

              @Override
              public void onNext(BaseBody baseBody) {
                // Only a non-null body with code 200 is logged; anything else is ignored.
                if (baseBody != null && baseBody.getCode() == 200) {
                  LoggerUtils.i("sdkGameRoleInfo", baseBody.toString());
                }

              }
            });
  }

  /**
   * 设置OAID
   */
  public void oaidInit(final Context context) {
    // InitEntry is wrapped so that a failure is only logged and the OAID thread below still
    // starts.
    try {
      JLibrary.InitEntry(context);
      LoggerUtils.i("sdkOAIDInit", "InitEntry");
    } catch (Exception e) {
      LoggerUtils.e("sdkOAIDInit", "异常：" + e.toString());
    }
    // InitSdk runs on its own thread so the caller is not blocked while the OAID is fetched.
    new Thread(new Runnable() {
      @Override
      public void run() {
        // Below Android 10 (API 29) the thread does nothing, so no OAID is saved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          // When the helper reports an OAID through OnIdsAvalid, it is logged and saved through
          // KSDKMsgUtil.
          int errCode = MdidSdkHelper.InitSdk(context, true, new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(@NonNull String oaid) {
              LoggerUtils.i("sdkOAIDInit", "OAID=" + oaid);
              KSDKMsgUtil.saveOAID(context, oaid);
            }
          }));
          // InitSdk 返回的错误码
          if (errCode == 1008612) {
            LoggerUtils.e("sdkOAIDInit", "异常：不支持的设备");
          } else if (errCode == 1008613) {
            LoggerUtils.e("sdkOAIDInit", "异常：加载配置文件出错");
          } else if (errCode == 1008611) {
            LoggerUtils.e("sdkOAIDInit", "异常：不支持的设备厂商");
          } else if (errCode == 1008614) {
            LoggerUtils.e("sdkOAIDInit", "异常：获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
          } else if (errCode == 1008615) {
            LoggerUtils.e("sdkOAIDInit", "异常：反射调用出错");
          }
        }
      }
    }).start();
  }
}
