/*
 * Relays connectivity broadcasts to a shared static list of observers.
 * registerNetworkStateReceiver hooks one receiver to the application context. Observers added
 * through registerObserver then get onNetConnected or onNetDisConnect on each broadcast, according
 * to the current network type.
 */
package com.pelrolio.library.netstatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听网络变化，通知注册的观察者（各个 Activity）
 */
public class NetStateReceiver extends BroadcastReceiver {

    public interface NetChangeObserver {
        void onNetConnected(NetUtils.NetType type);

        void onNetDisConnect();
    }

    /**
     * Shared by all receivers; the same observer added twice is notified twice, and remove drops
     * one occurrence.
     */
    private static final List<NetChangeObserver> observers = new ArrayList<>();
    /**
     * The application context the receiver was last registered on; it is compared by identity to
     * skip repeat registration.
     */
    private static Context registered;

    /**
     * 每个应用进程只注册一次
     */
    public static void registerNetworkStateReceiver(Context context) {
        if (registered != context.getApplicationContext()) {
            registered = context.getApplicationContext();
            registered.registerReceiver(new NetStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static void registerObserver(NetChangeObserver observer) {
        observers.add(observer);
    }

    public static void removeRegisterObserver(NetChangeObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetUtils.NetType type = NetUtils.getAPNType(context);
        // Iterates over a copy, so observers may add or remove themselves inside a callback
        // without breaking the loop.
        for (NetChangeObserver observer : new ArrayList<>(observers)) {
            if (type == NetUtils.NetType.NONE) {
                observer.onNetDisConnect();
            } else {
                observer.onNetConnected(type);
            }
        }
    }
}
