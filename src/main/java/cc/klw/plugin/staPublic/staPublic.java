/*
 * Fans statistics callbacks out to a set of plugins chosen by configuration. initStatisticsSDK
 * reads the "STAGLOBALJAR" setting, splits it on '|', creates each named class through KlwFactory,
 * keeps the non-null results in StaList and initialises each one. Every other callback walks
 * StaList in that same order and passes its arguments through unchanged. Until initStatisticsSDK
 * has run the list is empty, so events sent before it reach no plugin. The staPlugin field is
 * shared by every method and holds the last plugin a loop touched.
 */
package cc.klw.plugin.staPublic;

import android.app.Activity;
import android.content.Context;

import cc.klw.framework.bean.KlwPayParam;
import cc.klw.framework.bean.KlwRoleParam;
import cc.klw.framework.factory.KlwFactory;
import cc.klw.framework.plugin.IStatistics;
import cc.klw.framework.util.PlatformConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.SortedMap;

public class staPublic implements IStatistics {
    public static long inittime = -1;
    public static long logintime = -1;
    public static long loginBtntime = -1;
    public static long regtime = -1;
    public static long regBtntime = -1;
    ArrayList<IStatistics> StaList=new ArrayList<IStatistics>();
    /**
     * Scratch slot that each loop overwrites. It is a field rather than a local, so two callbacks
     * running at once on different threads would overwrite each other's value.
     */
    IStatistics staPlugin=null;
    @Override
    public void initStatisticsSDK(Context act) {
        // Clearing first means a repeated call replaces the earlier set rather than appending to
        // it. Every plugin is then created and initialised again.
        StaList.clear();
        String STAGLOBALJAR=PlatformConfig.getInstance().getData("STAGLOBALJAR","");
        // The pipe is escaped because split takes a regular expression. For example "A|B" gives
        // ["A","B"]. An empty setting still yields one element, the empty string, which goes to
        // the factory like any other name.
        String[] arr= STAGLOBALJAR.split("\\|");
        for(int i=0;i<arr.length;i++){
            // The cast throws ClassCastException if the factory returns an object that is not an
            // IStatistics. Nothing here catches it, so the remaining names would not be loaded.
            staPlugin=(IStatistics) KlwFactory.newPluginNoParam(arr[i]);
            if(staPlugin!=null){
                // The plugin is added before it is initialised. If its initStatisticsSDK throws,
                // it stays in the list and still receives later callbacks.
                StaList.add(staPlugin);
                staPlugin.initStatisticsSDK(act);
            }
        }
    }

    @Override
    public void setRegisterSuccess(SortedMap<String, String> param) {
        // Exceptions from a plugin are not caught. If one plugin throws, the plugins after it miss
        // this event, and the same holds for every forwarding method below.
        Iterator<IStatistics> it=StaList.iterator();
        while (it.hasNext()){
            staPlugin=it.next();
            if(staPlugin!=null){
                staPlugin.setRegisterSuccess(param);
            }
        }
    }

    @Override
    public void setLoginSuccess(SortedMap<String, String> param) {
        Iterator<IStatistics> it=StaList.iterator();
        while (it.hasNext()){
            staPlugin=it.next();
            if(staPlugin!=null){
                staPlugin.setLoginSuccess(param);
            }
        }
    }

    @Override
    public void setPaymentStart(KlwPayParam payParam, SortedMap<String, String> param) {
        Iterator<IStatistics> it=StaList.iterator();
        while (it.hasNext()){
            staPlugin=it.next();
            if(staPlugin!=null){
                staPlugin.setPaymentStart(payParam,param);
            }
        }
    }

    @Override
    public void setPayment(KlwPayParam payParam, SortedMap<String, String> param) {
        Iterator<IStatistics> it=StaList.iterator();
        while (it.hasNext()){
            staPlugin=it.next();
            if(staPlugin!=null){
                staPlugin.setPayment(payParam,param);
            }
        }
    }

    @Override
    public void setGameEvent(KlwRoleParam roleParam, String eventType) {
        Iterator<IStatistics> it=StaList.iterator();
        while (it.hasNext()){
            staPlugin=it.next();
            if(staPlugin!=null){
                staPlugin.setGameEvent(roleParam,eventType);
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        Iterator<IStatistics> it=StaList.iterator();
        while (it.hasNext()){
            staPlugin=it.next();
            if(staPlugin!=null){
                staPlugin.onResume(activity);
            }
        }
    }

    @Override
    public void onStop(Activity activity) {
        Iterator<IStatistics> it=StaList.iterator();
        while (it.hasNext()){
            staPlugin=it.next();
            if(staPlugin!=null){
                staPlugin.onStop(activity);
            }
        }
    }

    @Override
    public void onCreate(Activity activity) {

        // Lifecycle callbacks reach plugins only if initStatisticsSDK ran before the activity's
        // onCreate was forwarded here.
        Iterator<IStatistics> it=StaList.iterator();
        while (it.hasNext()){
            staPlugin=it.next();
            if(staPlugin!=null){
                staPlugin.onCreate(activity);
            }
        }
    }

    @Override
    public void onStart(Activity activity) {
        Iterator<IStatistics> it=StaList.iterator();
        while (it.hasNext()){
            staPlugin=it.next();
            if(staPlugin!=null){
                staPlugin.onStart(activity);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        Iterator<IStatistics> it=StaList.iterator();
        while (it.hasNext()){
            staPlugin=it.next();
            if(staPlugin!=null){
                staPlugin.onPause(activity);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        Iterator<IStatistics> it=StaList.iterator();
        while (it.hasNext()){
            staPlugin=it.next();
            if(staPlugin!=null){
                staPlugin.onDestroy(activity);
            }
        }
    }

    @Override
    public void onRestart(Activity activity) {
        Iterator<IStatistics> it=StaList.iterator();
        while (it.hasNext()){
            staPlugin=it.next();
            if(staPlugin!=null){
                staPlugin.onRestart(activity);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Iterator<IStatistics> it=StaList.iterator();
        while (it.hasNext()){
            staPlugin=it.next();
            if(staPlugin!=null){
                staPlugin.onRequestPermissionsResult(requestCode,permissions,grantResults);
            }
        }
    }
}
