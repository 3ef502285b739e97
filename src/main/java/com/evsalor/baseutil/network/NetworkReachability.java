/*
 * Holds figures parsed from the summary lines that ping prints after its statistics header. The
 * constructor routes each line by keyword to one parser: packet counts, loss and total time; a ttl
 * value stored as 64 minus ttl; or the min/avg/max/mdev round-trip line. Fields that no line sets
 * stay zero, and ping overwrites ttl afterwards with its own per-reply average. Setters let
 * callers change any field after parsing.
 */
package com.evsalor.baseutil.network;

import java.util.List;

public class NetworkReachability {
    private int packetTransmitted;
    private int packetReceived;
    private int time;
    private int ttl;
    private double delay;//=rtt = round trip time 往返时间
    private double packetLoss;
    private double jitter;
    private double minRTT;
    private double avgRTT;
    private double maxRTT;

    private List<String> statistics;

    /**
     * Keeps the list as given, without copying it; each line feeds at most one parser, checked in
     * the order packet, ttl, rtt.
     */
    public NetworkReachability(List<String> statistics) {
        this.statistics = statistics;
        for (String s : statistics) {
            if (s.contains("packet")) {
                //4 packets transmitted, 4 received, 0% packet loss, time 5107ms
                parsePacketInfo(s);
            } else if (s.contains("ttl")) {
                parseTtlInfo(s);
            } else if (s.contains("rtt")) {
                parseRttInfo(s);
            }
        }
    }

    /**
     * Splits on commas; segments after the first keep a leading space, so splitting on spaces puts
     * an empty token first, e.g. " 4 received" gives 4 at index 1 and " time 5107ms" gives 5107 at
     * index 2.
     */
    private void parsePacketInfo(String s) {
        String[] values = s.split(",");
        for (String v : values) {
            if (v.contains("transmitted")) {
                String[] v1 = v.split(" ");
                packetTransmitted = Integer.parseInt(v1[0]);
            } else if (v.contains("received")) {
                String[] v1 = v.split(" ");
                packetReceived = Integer.parseInt(v1[1]);
            } else if (v.contains("loss")) {
                String[] v1 = v.split(" ");
                // " 0% packet loss" yields "0%" at index 1, stored as 0.0 once the percent sign is
                // removed.
                packetLoss = Double.parseDouble(v1[1].replace("%",""));
            } else if (v.contains("time")) {
                String[] v1 = v.split(" ");
                time = Integer.parseInt(v1[2].replace("ms",""));
            }
        }
    }

    private void parseTtlInfo(String s) {
        //64 bytes from 192.168.200.35: icmp_seq=0 ttl=64 time=1128.194 ms
        String[] values = s.split(" ");
        int val = 0;
        for (String v : values) {
            if (v.contains("ttl")) {
                val = Integer.parseInt(v.split("=")[1]);
                // Same hop conversion as ping uses: ttl=64 gives 0, ttl=57 gives 7.
                ttl = 64 - val;
            }
        }
    }

    private void parseRttInfo(String s) {
        //rtt min/avg/max/mdev = 14.114/543.380/2452.779/1059.866 ms
        String[] values = s.split("=");
        // The text after "=" loses its spaces and "ms" and is split on "/", giving 14.114,
        // 543.380, 2452.779 and 1059.866 for the sample line.
        values = values[1].replace(" ","").replace("ms","").split("/");
        minRTT = Double.parseDouble(values[0]);
        avgRTT = Double.parseDouble(values[1]);
        maxRTT = Double.parseDouble(values[2]);
        // mdev is stored as jitter, and the average round trip also serves as delay.
        jitter = Double.parseDouble(values[3]);

        delay = avgRTT;
    }

    public int getPacketTransmitted() {
        return packetTransmitted;
    }

    public void setPacketTransmitted(int packetTransmitted) {
        this.packetTransmitted = packetTransmitted;
    }

    public int getPacketReceived() {
        return packetReceived;
    }

    public void setPacketReceived(int packetReceived) {
        this.packetReceived = packetReceived;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public double getDelay() {
        return delay;
    }

    public void setDelay(double delay) {
        this.delay = delay;
    }

    public double getPacketLoss() {
        return packetLoss;
    }

    public void setPacketLoss(double packetLoss) {
        this.packetLoss = packetLoss;
    }

    public double getJitter() {
        return jitter;
    }

    public void setJitter(double jitter) {
        this.jitter = jitter;
    }

    public double getMinRTT() {
        return minRTT;
    }

    public void setMinRTT(double minRTT) {
        this.minRTT = minRTT;
    }

    public double getAvgRTT() {
        return avgRTT;
    }

    public void setAvgRTT(double avgRTT) {
        this.avgRTT = avgRTT;
    }

    public double getMaxRTT() {
        return maxRTT;
    }

    public void setMaxRTT(double maxRTT) {
        this.maxRTT = maxRTT;
    }

    /**
     * Returns the stored list itself, the same one ping built.
     */
    public List<String> getStatistics() {
        return statistics;
    }

    public void setStatistics(List<String> statistics) {
        this.statistics = statistics;
    }

    @Override
    public String toString() {
        return "NetworkReachability{" +
                "packetTransmitted=" + packetTransmitted +
                ", packetReceived=" + packetReceived +
                ", time=" + time +
                ", ttl=" + ttl +
                ", delay=" + delay +
                ", packetLoss=" + packetLoss +
                ", jitter=" + jitter +
                ", minRTT=" + minRTT +
                ", avgRTT=" + avgRTT +
                ", maxRTT=" + maxRTT +
                ", statistics=" + statistics +
                '}';
    }
}
