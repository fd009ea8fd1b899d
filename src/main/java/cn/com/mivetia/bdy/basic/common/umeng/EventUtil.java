/*
 * Reports user behaviour events to RecAgent's recommendation event API: a click, a stay with its
 * duration, or any caller-chosen event type. Each of the three static methods fills in defaults
 * for a missing request id and track id and passes an empty attribute map. They differ only in the
 * event type and the value string they send.
 */
package cn.com.mivetia.bdy.basic.common.umeng;

import android.content.Context;

import com.umeng.airec.RecAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟算法平台行为数据上报
 */
public class EventUtil {

    public static void sendEventClick(Context context, ItemType itemType, BizId bizId, String
            itemNames,String requestId, String trackId) {
        Map<String, String> attrs = new HashMap<>();
        // A null request id becomes the fixed "Alibaba" string and a null track id becomes "1", so
        // RecAgent never receives null for either. All three methods repeat the same defaults.
        String reqId = requestId ==null ? "Alibaba" :requestId;
        String track = trackId==null ? "1": trackId;
        RecAgent.onRecEvent(context, reqId, track, itemNames,  itemType.getValue(),
                attrs, RecAgent.BHV_EVT_TYPE.click, "1", bizId.getValue(), "jianchang");
    }

    public static void sendEventStay(Context context, ItemType itemType, BizId bizId, long time, String
            itemNames, String requestId, String trackId) {
        Map<String, String> attrs = new HashMap<>();
        String reqId = requestId ==null ? "Alibaba" :requestId;
        String track = trackId==null ? "1": trackId;
        // A stay event sends its duration as a decimal string, so time 4500 becomes "4500". A
        // click sends a fixed "1", and other event types send an empty string.
        RecAgent.onRecEvent(context, reqId, track, itemNames, itemType.getValue(), attrs, RecAgent.BHV_EVT_TYPE.stay, time+"",
                bizId.getValue(), "jianchang");
    }

    public static void sendEventOther(Context context, ItemType itemType, BizId bizId, String itemNames, RecAgent.BHV_EVT_TYPE
            bhvEvtType, String requestId, String trackId) {
        Map<String, String> attrs = new HashMap<>();
        String reqId = requestId ==null ? "Alibaba" :requestId;
        String track = trackId==null ? "1": trackId;
        RecAgent.onRecEvent(context, reqId, track, itemNames, itemType.getValue(), attrs, bhvEvtType, "",
                bizId.getValue(), "jianchang");
    }
}
