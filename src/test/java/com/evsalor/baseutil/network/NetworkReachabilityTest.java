/*
 * Feeds NetworkReachability three lines of ping output (the summary, one reply and the rtt line)
 * and checks each statistic its getters report.
 */
package com.evsalor.baseutil.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class NetworkReachabilityTest {

    @Test
    public void parsesPingSummaryLines() {
        NetworkReachability reachability = new NetworkReachability(Arrays.asList(
                "4 packets transmitted, 3 received, 25% packet loss, time 5107ms",
                "64 bytes from 10.0.0.1: icmp_seq=0 ttl=61 time=1128.194 ms",
                "rtt min/avg/max/mdev = 14.114/543.380/2452.779/1059.866 ms"));
        assertEquals(4, reachability.getPacketTransmitted());
        assertEquals(3, reachability.getPacketReceived());
        // The zero delta demands an exact double; 25% agrees with the summary's counts, (4 - 3) /
        // 4 = 0.25.
        assertEquals(25.0, reachability.getPacketLoss(), 0);
        assertEquals(5107, reachability.getTime());
        assertEquals(3, reachability.getTtl());
        // The rtt line's four slash-separated numbers are min, avg, max and mdev, and avg comes
        // back through getDelay and mdev through getJitter.
        assertEquals(14.114, reachability.getMinRTT(), 0);
        assertEquals(543.380, reachability.getDelay(), 0);
        assertEquals(2452.779, reachability.getMaxRTT(), 0);
        assertEquals(1059.866, reachability.getJitter(), 0);
    }
}
