// Stand-in for the vendor camera SDK's P2PManager: keeps the calls it gets in CALLS; no P2P link is made.
package net.dortatra.sz.p2p;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class P2PManager {
    private static final P2PManager INSTANCE = new P2PManager();
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());
    private long mLastHandle = 0;

    public static P2PManager getInstance() {
        return INSTANCE;
    }

    /** Returns a new non-zero handle for the intercom session. */
    public synchronized long startIntercom(String connectId, String password, int connectType) {
        CALLS.add("startIntercom " + connectId + " " + connectType);
        return ++mLastHandle;
    }

    public void sendIntercomData(long handle, byte[] data, int audioFmt, int audioFreq, int channels) {
        CALLS.add("sendIntercomData " + handle + " " + data.length);
    }
}
