/*
 * Persists SDK session, account and device values in one private SharedPreferences file named by
 * USERFILE, with one static save/get pair per key. Each save opens the file, writes one key
 * through a fresh Editor and calls commit, which writes synchronously and returns whether the
 * value reached storage, so a caller on the main thread waits on disk. Each getter reads the same
 * key and substitutes a default when the key is absent: string getters give an empty string, and
 * int and boolean getters give a fixed per-key default. The class keeps no fields of its own; the
 * file is the only shared state, so a value saved through any Context of the app is seen by later
 * reads.
 */
package com.zalnotec.android.tcsdk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class KSDKMsgUtil {
    /**
     * Name of the file every method opens; renaming it would leave all earlier saved values under
     * the old name, unread, since nothing here moves them.
     */
    public final static String USERFILE = "ysdkusermsg";

    /**
     * Returns commit's result, false when the write could not be persisted; the key ksdkgameid
     * must stay spelled exactly as getGameId reads it.
     */
    public static boolean saveGameId(Context ctx, String gId) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("ksdkgameid", gId);
        return editor.commit();
    }
    public static String getGameId(Context ctx) {
        // An id never saved comes back as the empty default rather than null.
        String gId = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getString("ksdkgameid", "");
        if(gId == null)
            gId = "";
        return gId;
    }

    /**
     * Commit blocks until the file is written, so each call costs one disk write.
     */
    public static boolean savePkgId(Context ctx, String pId) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("ksdkpkgid", pId);
        return editor.commit();
    }
    public static String getPkgId(Context ctx) {
        String pId = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getString("ksdkpkgid", "");
        if(pId == null)
            pId = "";
        return pId;
    }

    /**
     * The channel id goes under ksdkchannelid, the key that getChlId reads despite its shorter
     * name.
     */
    public static boolean saveChannelId(Context ctx, String channelId) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("ksdkchannelid", channelId);
        return editor.commit();
    }

    public static String getChlId(Context ctx) {
        // Falls back to an empty string when ksdkchannelid has never been written.
        String chlId = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getString("ksdkchannelid", "");
        if(chlId == "")
            chlId = "";
        return chlId;
    }



    public static boolean saveConfigId(Context ctx, String configId) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("ksdkconfigid", configId);
        return editor.commit();
    }
    public static String getConfigid(Context ctx) {
        // Passes null as the getString default and then maps it to an empty string, which gives
        // the same result for a missing key as the getters above.
        String configId = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getString("ksdkconfigid", null);
        if(configId == null)
            configId = "";
        return configId;
    }
    /**
     * Login state is free text; this class accepts any string, so the code that writes it and the
     * code that reads it must agree on the values.
     */
    public static boolean saveLoginState(Context ctx, String sdkloginstate) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("sdkloginstate", sdkloginstate);
        return editor.commit();
    }
    public static String getLoginState(Context ctx) {
        String sdkloginstate = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getString("sdkloginstate", null);
        if(sdkloginstate == null)
            sdkloginstate = "";
        return sdkloginstate;
    }
    /**
     * User name and account name use separate keys, sdkUserName and sdkAccountName, so saving one
     * leaves the other untouched.
     */
    public static boolean saveUserName(Context ctx, String sdkUserName) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("sdkUserName", sdkUserName);
        return editor.commit();
    }
    public static String getUserName(Context ctx) {
        String sdkUserName = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getString("sdkUserName", null);
        if(sdkUserName == null)
            sdkUserName = "";
        return sdkUserName;
    }

    public static boolean saveAccountName(Context ctx, String sdkAccountName) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("sdkAccountName", sdkAccountName);
        return editor.commit();
    }
    public static String getAccountName(Context ctx) {
        String sdkAccountName = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getString("sdkAccountName", null);
        if(sdkAccountName == null)
            sdkAccountName = "";
        return sdkAccountName;
    }

    /**
     * Stored under sdkPassword; getPassword returns an empty string when none has been saved.
     */
    public static boolean savePassword(Context ctx, String sdkPassword) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("sdkPassword", sdkPassword);
        return editor.commit();
    }
    public static String getPassword(Context ctx) {
        String sdkPassword = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getString("sdkPassword", null);
        if(sdkPassword == null)
            sdkPassword = "";
        return sdkPassword;
    }


    /**
     * Writes the entry named ksdkkey, the same one getKey reads.
     */
    public static boolean saveKey(Context ctx, String ysdkkey) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("ksdkkey", ysdkkey);
        return editor.commit();
    }
    public static String getKey(Context ctx) {
        String ysdkkey = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getString("ksdkkey", null);
        if(ysdkkey == null)
            ysdkkey = "";
        return ysdkkey;
    }


    /**
     * The device id is kept as a String here, while BaseBody carries deviceId as an int; this
     * class does no conversion between the two.
     */
    public static boolean saveDeviceId(Context ctx, String deviceId) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("ksdkdeviceId", deviceId);
        return editor.commit();
    }
    public static String getDeviceId(Context ctx) {
        String deviceId = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getString("ksdkdeviceId", null);
        if(deviceId == null)
            deviceId = "";
        return deviceId;
    }

    /**
     * Stored under ksdkimei; getImei gives an empty string until this has been called.
     */
    public static boolean saveImei(Context ctx, String imei) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("ksdkimei", imei);
        return editor.commit();
    }
    public static String getImei(Context ctx) {
        String imei = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getString("ksdkimei", null);
        if(imei == null)
            imei = "";
        return imei;
    }


    /**
     * The key Ksdknotice starts with a capital K, unlike the other ksdk keys; lookups are
     * case-sensitive, so the getter must use this exact spelling.
     */
    public static boolean saveNotice(Context ctx, int notice) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putInt("Ksdknotice", notice);
        return editor.commit();
    }
    public static int getNotice(Context ctx) {
        // Returns 0 when nothing has been saved. If this key were ever written with another type,
        // getInt would throw ClassCastException instead of returning the default, so it must stay
        // an int.
        int notice = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getInt("Ksdknotice", 0);
        return notice;
    }


    public static boolean saveSuspend(Context ctx, int suspend) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putInt("ksdkSuspend", suspend);
        return editor.commit();
    }
    public static int getSuspend(Context ctx) {
        // Defaults to 1, not 0, so a fresh install reads suspend as 1 until saveSuspend writes
        // another value.
        int suspend = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getInt("ksdkSuspend", 1);
        return suspend;
    }


    /**
     * User id and token are independent string keys; saving a new user id does not clear
     * ksdkToken, so callers that switch users must overwrite both.
     */
    public static boolean saveUserId(Context ctx, String userid) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("ksdkuserId", userid);
        return editor.commit();
    }
    public static String getUserId(Context ctx) {
        String userid = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getString("ksdkuserId", null);
        if(userid == null)
            userid = "";
        return userid;
    }

    public static boolean saveToken(Context ctx, String token) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("ksdkToken", token);
        return editor.commit();
    }
    public static String getToken(Context ctx) {
        // A token never saved reads as an empty string, so callers can test with isEmpty without a
        // null check.
        String token = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getString("ksdkToken", null);
        if(token == null)
            token = "";
        return token;
    }


    /**
     * Mobile number kept as a String, which keeps any leading zeros or plus sign as given.
     */
    public static boolean saveMobile(Context ctx, String mobile) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("ksdkMobile", mobile);
        return editor.commit();
    }
    public static String getMobile(Context ctx) {
        String mobile = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getString("ksdkMobile", null);
        if(mobile == null)
            mobile = "";
        return mobile;
    }


    public static boolean savePayStatus(Context ctx, int payStatus) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putInt("ksdkpayStatus", payStatus);
        return editor.commit();
    }
    public static int getPayStatus(Context ctx) {
        // Pay status reads 0 on a fresh install, unlike regStatus and adsSyncStatus, which default
        // to 1.
        int payStatus = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getInt("ksdkpayStatus", 0);
        return payStatus;
    }


    /**
     * ID number and real name are separate keys; saving one does not clear the other.
     */
    public static boolean saveIdno(Context ctx, String idno) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("ksdkIdno", idno);
        return editor.commit();
    }
    public static String getIdno(Context ctx) {
        String idno = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getString("ksdkIdno", null);
        if(idno == null)
            idno = "";
        return idno;
    }
    public static boolean saveRealname(Context ctx, String realname) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("ksdkRealname", realname);
        return editor.commit();
    }
    public static String getRealname(Context ctx) {
        String realname = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getString("ksdkRealname", null);
        if(realname == null)
            realname = "";
        return realname;
    }

    public static boolean saveRegStatus(Context ctx, int regStatus) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putInt("ksdkRegStatus", regStatus);
        return editor.commit();
    }
    public static int getRegStatus(Context ctx) {
        // Registration status defaults to 1 when never saved, the same default as suspend and ads
        // sync status.
        int regStatus = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getInt("ksdkRegStatus", 1);
        return regStatus;
    }

    /**
     * Free-text registration message under ksdkRegMessage; empty string until saved.
     */
    public static boolean saveRegMessage(Context ctx, String regMessage) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("ksdkRegMessage", regMessage);
        return editor.commit();
    }
    public static String getRegMessage(Context ctx) {
        String regMessage = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getString("ksdkRegMessage", null);
        if(regMessage == null)
            regMessage = "";
        return regMessage;
    }

    /**
     * BaseBody.DataBean carries adsSyncStatus as an int, the same type stored here under
     * ksdkadsSyncStatus.
     */
    public static boolean saveAdsSyncStatus(Context ctx, int adsSyncStatus) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putInt("ksdkadsSyncStatus", adsSyncStatus);
        return editor.commit();
    }
    public static int getAdsSyncStatus(Context ctx) {
        // Default 1 when the key is absent; a stored 0 is returned as 0, so a missing value cannot
        // be told apart from a saved 1.
        int adsSyncStatus = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getInt("ksdkadsSyncStatus", 1);
        return adsSyncStatus;
    }

    /**
     * An int like BaseBody.deviceTime; getDeviceTime returns 0 when it has never been stored.
     */
    public static boolean saveDeviceTime(Context ctx, int deviceTime) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putInt("ksdkdeviceTime", deviceTime);
        return editor.commit();
    }
    public static int getDeviceTime(Context ctx) {
        int deviceTime = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getInt("ksdkdeviceTime", 0);
        return deviceTime;
    }


    /**
     * OAID kept under ksdkOaid; empty string when never saved.
     */
    public static boolean saveOAID(Context ctx, String oaid) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("ksdkOaid", oaid);
        return editor.commit();
    }
    public static String getOAID(Context ctx) {
        String oaid = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getString("ksdkOaid", null);
        if(oaid == null)
            oaid = "";
        return oaid;
    }

    /**
     * Stored as a boolean under newDevice, a key without the ksdk prefix; BaseBody holds newDevice
     * as an int, so that value must be turned into a boolean before it can be passed here.
     */
    public static boolean saveNewDevice(Context ctx, boolean b) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean("newDevice", b);
        return editor.commit();
    }
    public static boolean getNewDevice(Context ctx) {
        // false when the key has never been written.
        boolean b = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getBoolean("newDevice", false);
        return b;
    }
    /**
     * Boolean flag under isPayAndNo, false until saved.
     */
    public static boolean saveIsPayAndNo(Context ctx, boolean b) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean("isPayAndNo", b);
        return editor.commit();
    }
    public static boolean getIsPayAndNo(Context ctx) {
        boolean b = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getBoolean("isPayAndNo", false);
        return b;
    }
    /**
     * Boolean under isSyncDevice; BaseBody keeps syncDevice as an int, so the same int-to-boolean
     * step applies.
     */
    public static boolean saveIsSyncDevice(Context ctx, boolean b) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean("isSyncDevice", b);
        return editor.commit();
    }
    public static boolean getIsSyncDevice(Context ctx) {
        boolean b = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getBoolean("isSyncDevice", false);
        return b;
    }

    /**
     * Unprefixed key outTradeNo; saving a new number replaces the previous one, so only the latest
     * is kept.
     */
    public static boolean saveOutTradeNo(Context ctx, String outTradeNo) {
        SharedPreferences prefs = ctx.getSharedPreferences(USERFILE,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("outTradeNo", outTradeNo);
        return editor.commit();
    }
    public static String getOutTradeNo(Context ctx) {
        // Returns an empty string when no order number has been saved.
        String outTradeNo = ctx.getSharedPreferences(USERFILE, Context.MODE_PRIVATE).getString("outTradeNo", null);
        if(outTradeNo == null)
            outTradeNo = "";
        return outTradeNo;
    }
}
