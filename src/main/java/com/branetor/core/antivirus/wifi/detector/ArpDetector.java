/*
 * Wi-Fi check for ARP spoofing. doDetect refreshes the ArpCache, reloads arpEntries from
 * WifiUtils, then reports 1 in an ArpDetectResult when two entries share a MAC but differ in IP,
 * and 0 otherwise.
 */
package com.branetor.core.antivirus.wifi.detector;

import android.content.Context;
import android.text.TextUtils;

import com.branetor.core.antivirus.model.wifi.ArpDetectResult;
import com.branetor.core.antivirus.model.wifi.BaseWifiDetectResult;

import wifi.detect.WifiDetector;

import java.util.ArrayList;
import java.util.List;

import app.util.ContextHolder;

import app.util2.WifiUtils;

import wifi.ArpEntry;

import wifi.cache.ArpCache;

public class ArpDetector extends WifiDetector {

    private Context context;
    private List<ArpEntry> arpEntries = new ArrayList<>();

    public ArpDetector(Context context){
        this.context = context;
    }

    @Override
    public String getName() {
        return ContextHolder.getContext().getString(2131887005);
    }

    @Override
    protected BaseWifiDetectResult doDetect() {
        refreshArpCache();
        loadArpTable();
        boolean s = detectSpoofing();
        return new ArpDetectResult(s?1: 0);
    }

    private void loadArpTable(){
        // The list lives across runs, so it is cleared first to keep entries from an earlier
        // detection out of this one.
        arpEntries.clear();
        log("读取arp表");
        arpEntries.addAll(WifiUtils.getArpEntries());
        if (arpEntries.isEmpty())
            log("arp表为空");
    }

    private boolean detectSpoofing(){
        for (int i = 0; i< arpEntries.size(); i++){
            for (int j = 0; j< arpEntries.size(); j++){
                if (j != i){
                    ArpEntry arpEntry1 = arpEntries.get(j);
                    ArpEntry arpEntry2 = arpEntries.get(i);
                    if (TextUtils.equals(arpEntry1.mac,arpEntry2.mac)){
                        // 两个ip对应一个地址为欺骗
                        if (!TextUtils.equals(arpEntry1.ip, arpEntry2.ip)){
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private void refreshArpCache(){
        ArpCache.getInstance().refresh(context);
        log("更新Arp表完成");
    }
}
