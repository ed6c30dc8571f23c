/*
 * Measures one SNTP clock offset on a background thread and keeps it in offsetMillis, which
 * getCalibratedDate adds to timestamps. Until a calibration succeeds, the offset stays 0 and dates
 * pass through unchanged. A failed request leaves the last offset in place, and calling
 * startTimeCalibration again starts another thread whose result overwrites the value.
 */
package com.solbetec.logsdk.utils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;

/**
 * Time calibration over SNTP. The host asked for is replaced by the setting yyh.ntp.host
 * ("host" or "host:port"), which names a time server on this machine; with no setting the device
 * clock is used as it is (offset 0).
 */
public class NtpTimeUtils {

    private static final String TAG = "NtpTimeUtils";
    /** Seconds from 1900-01-01 (NTP era) to 1970-01-01. */
    private static final long OFFSET_1900_TO_1970 = 2208988800L;

    /**
     * The field is volatile because the calibration thread writes it while any thread may read it.
     */
    private static volatile long offsetMillis = 0;

    public static void startTimeCalibration() {
        startTimeCalibration("pool.ntp.org");
    }

    public static void startTimeCalibration(String host) {
        // The host argument is only logged; the request goes to the host from the property.
        final String setting = System.getProperty("yyh.ntp.host");
        if (StringUtils.isEmpty(setting)) {
            UDataLogDebugger.i(TAG, "no time server set for " + host + ", using the device clock");
            return;
        }
        // The network request runs off the caller's thread so that startTimeCalibration returns at
        // once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    offsetMillis = requestOffset(setting);
                } catch (Exception e) {
                    // Any failure, including a bad port number or a 3 s timeout, is logged and
                    // keeps the previous offset.
                    UDataLogDebugger.e(TAG, "time calibration failed: " + e.getMessage());
                }
            }
        }, "ntp-calibration").start();
    }

    /** The timestamp moved by the offset that the last calibration measured. */
    public static Date getCalibratedDate(long timestamp) {
        return new Date(timestamp + offsetMillis);
    }

    private static long requestOffset(String hostAndPort) throws Exception {
        String[] parts = hostAndPort.split(":");
        // Without ":port" the standard NTP port 123 is used.
        int port = parts.length > 1 ? Integer.parseInt(parts[1]) : 123;
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(3000);
            byte[] buffer = new byte[48];
            // Only byte 0 is set; the other request bytes stay 0 apart from the transmit time
            // written at offset 40.
            buffer[0] = 0x1B; // version 3, client mode
            long t0 = System.currentTimeMillis();
            writeTimestamp(buffer, 40, t0);
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(parts[0]), port));
            // The reply is read into the same buffer, overwriting the request.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long t3 = System.currentTimeMillis();
            // The server's receive time is at offset 32, and its transmit time is at offset 40.
            long t1 = readTimestamp(buffer, 32);
            long t2 = readTimestamp(buffer, 40);
            // Offset is the average of the two one-way differences: for t0=1000, t1=1600, t2=1610,
            // t3=1020 it is (600 + 590) / 2 = 595 ms.
            return ((t1 - t0) + (t2 - t3)) / 2;
        }
    }

    private static long readTimestamp(byte[] buffer, int offset) {
        long seconds = 0;
        long fraction = 0;
        for (int i = 0; i < 4; i++) {
            seconds = (seconds << 8) | (buffer[offset + i] & 0xff);
            fraction = (fraction << 8) | (buffer[offset + 4 + i] & 0xff);
        }
        // The 32-bit fraction scales to milliseconds; for example, 0x80000000 gives 500 ms.
        return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L;
    }

    private static void writeTimestamp(byte[] buffer, int offset, long millis) {
        long seconds = millis / 1000 + OFFSET_1900_TO_1970;
        // For 1500 ms, seconds is 1 plus the epoch offset and the fraction is 500 * 2^32 / 1000 =
        // 0x80000000.
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        // Bytes are written from the lowest upward, giving big-endian order, the reverse of
        // readTimestamp.
        for (int i = 3; i >= 0; i--) {
            buffer[offset + i] = (byte) seconds;
            buffer[offset + 4 + i] = (byte) fraction;
            seconds >>= 8;
            fraction >>= 8;
        }
    }
}
