/*
 * Wraps 16 raw bytes read by PositionedDataInput.readUuid and formats them as a UUID string. The
 * first three groups are stored little-endian, so toString reverses each of them.
 */
package app.world;

import java.util.UUID;

import app.strings.StringDecoder;

public class UuidBytes {
    private byte[] bytes = null;

    private int timeLow;
    private short timeMid;
    private short timeHigh;
    private byte clockSeqHigh;
    private byte clockSeqLow;
    private byte node0;
    private byte node1;
    private byte node2;
    private byte node3;
    private byte node4;
    private byte node5;

    public UuidBytes(byte[] bytes) {
        // Null or any length other than 16 leaves bytes null and every field zero, and toString
        // then returns the fallback string.
        if ((bytes != null) && (bytes.length == 16)) {
            this.bytes = bytes;
            this.timeLow = (bytes[3] << 24) | (bytes[2] << 16) | (bytes[1] << 8) | bytes[0];
            this.timeMid = (short) ((bytes[5] << 8) | bytes[4]);
            this.timeHigh = (short) ((bytes[7] << 8) | bytes[6]);
            this.clockSeqHigh = bytes[8];
            this.clockSeqLow = bytes[9];
            this.node0 = bytes[10];
            this.node1 = bytes[11];
            this.node2 = bytes[12];
            this.node3 = bytes[13];
            this.node4 = bytes[14];
            this.node5 = bytes[15];
        }
    }

    public byte[] getBytes() {
        // Returns the same array the constructor received, so changing it also changes what
        // toString prints.
        return this.bytes;
    }

    @Override
    public String toString() {
        if ((this.bytes != null) && (this.bytes.length == 16)) {
            // Example: bytes 00 through 0F give msb 0x0302010005040706 and lsb 0x08090A0B0C0D0E0F,
            // which prints as 03020100-0504-0706-0809-0a0b0c0d0e0f.
            long msb = (((((((long) (bytes[3] & 0xFF) << 8 | (bytes[2] & 0xFF)) << 8 | (bytes[1] & 0xFF)) << 8 | (bytes[0] & 0xFF)) << 8 | (bytes[5] & 0xFF)) << 8 | (bytes[4] & 0xFF)) << 8 | (bytes[7] & 0xFF)) << 8 | (bytes[6] & 0xFF);
            long lsb = (((((((long) (bytes[8] & 0xFF) << 8 | (bytes[9] & 0xFF)) << 8 | (bytes[10] & 0xFF)) << 8 | (bytes[11] & 0xFF)) << 8 | (bytes[12] & 0xFF)) << 8 | (bytes[13] & 0xFF)) << 8 | (bytes[14] & 0xFF)) << 8 | (bytes[15] & 0xFF);

            return new UUID(msb, lsb).toString();
        }
        return StringDecoder.decode(3650707043803594547L);
    }
}
