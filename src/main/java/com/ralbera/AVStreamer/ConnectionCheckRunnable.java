/*
 * Checks internet access, stores the result in the activity's useHubServer and sets up server
 * discovery to match. When offline, it shows the offline message, stops the hub UDP port checker
 * and refreshes the server list from broadcast only. When online, it hides the message and logs in
 * to the hub only if the auto-login and hub preferences are both on (each defaults to true). It
 * then refreshes the full server list and restarts the port checker.
 */
package com.ralbera.AVStreamer;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralbera.AVStreamer.info.HubConnectionData;

// 接続状態に応じたメッセージを表示します
final class ConnectionCheckRunnable implements Runnable {
    final RootActivity owner;
    ConnectionCheckRunnable(RootActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.useHubServer = owner.checkInternetConnection();
        if (!owner.useHubServer) {
            owner.showOfflineMessage(true);
            StreamerService.stopHubUDPPortChecker();
            StreamerService.refreshServerListWithOnlyBroadcast();
        }
        else {
            owner.showOfflineMessage(false);
            // Hubサービス利用者のチェック
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(owner);
            boolean autoLogin = pref.getBoolean("UseAutoLogIn", true);
            boolean useHub = pref.getBoolean("UseHUBServer", true);
            if (autoLogin && useHub) {
                // Credentials that were never saved come back as empty strings and are still
                // passed to the hub login.
                String userID = pref.getString("UserID", "");
                String userPassword = pref.getString("UserPassword", "");
                HubConnectionData hubData = new HubConnectionData(
                        "hub.streaming.example", userID, userPassword);
                StreamerService.connectToHub(hubData);
            }
            StreamerService.refreshServerList();
            // HUBのUDPポート確認を再開
            StreamerService.restartHubUDPPortChecker();
        }
    }
}
