/*
 * Reads a binary stream whose multi-byte numbers are little-endian. It reads each number through a
 * DataInputStream, which reads big-endian, then reinterprets the bytes through a small ByteBuffer.
 * A running byte count is kept by calling advance before each primitive read, and getPosition and
 * describePosition report it. Strings carry a variable-length integer length prefix, boolean
 * arrays are bit-packed behind a short length, and UUIDs are 16 raw bytes. Lombok's SneakyThrows
 * lets most methods rethrow IOException without declaring it.
 */
package app.world;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.strings.StringDecoder;
import lombok.SneakyThrows;

public class PositionedDataInput extends InputStream implements DataInput{
    /**
     * Eight bytes fit the widest value, a long. readShort, readInt and readLong share this scratch
     * buffer, so one instance must not be read from two threads at once.
     */
    private ByteBuffer buffer = ByteBuffer.allocate(8);
    DataInputStream source;
    ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
    /**
     * Only methods that call advance move this count. readBytes advances by the full length itself
     * because the read overloads it uses do not.
     */
    private int position = 0;

    public PositionedDataInput(InputStream source) {
        this.source = new DataInputStream(source);
    }

    @SneakyThrows
    private int readVarInt() {
        // Each byte supplies its low 7 bits, lowest group first, and bit 7 says whether another
        // byte follows. For example, 0xAC 0x02 gives 0x2C | (0x02 << 7) = 300. The shift check
        // stops input after five bytes with an IOException.
        int shift = 0,i=0;
        byte b = 1;
        while(b!=0){
            if (shift >= 35) {
                throw new IOException("Malformed variable-length integer");
            }
            b=readByte();
            i|=(b&0x7f)<<shift;
            shift+=7;
            // Keeping only the continuation bit ends the loop on the first byte whose bit 7 is
            // clear.
            b=(byte)(b&0x80);
        }
        return i;
    }

    private void advance(int count) {
        position = position + count;
    }

    @Override
    @SneakyThrows
    public int available() {
        return source.available();
    }

    public String describeAvailable() {
        return StringDecoder.decode(3650707271436861235L) + Integer.toHexString(available());
    }

    public String describePosition() {
        return StringDecoder.decode(3650707284321763123L) + Integer.toHexString(position);
    }

    @Override
    @SneakyThrows
    public void close() {
        source.close();
    }

    public int getPosition() {
        return position;
    }

    @SneakyThrows
    public boolean[] readBooleanArray() {
        // The length is a little-endian short, so a stored value above 32767 reads as negative and
        // is rejected.
        short length = readShort();
        if (length < 0) {
            throw new IOException("Invalid array length: " + length);
        }
        boolean[] values = new boolean[length];
        byte currentByte = 0;
        // The mask starts at the 0x80 sentinel so that the first pass reads a byte. Bits are then
        // taken lowest first, eight per byte, so a length of 10 reads two bytes and the top six
        // bits of the second byte are ignored.
        byte mask = (byte)0b10000000;
        for (int i=0; i<length;i++){
            if (mask ==(byte)0b10000000){
                currentByte = readByte();
                mask = 0b00000001;
            } else {
                mask = (byte)(mask<<1);
            }
            // For the 0x80 mask, both sides sign-extend to 0xFFFFFF80 when bit 7 is set, so the
            // equality still holds.
            if ((currentByte & mask) == mask){
                values[i] = true;
            }
        }
        return values;
    }

    @SneakyThrows
    public byte[] readBytes(int length) {
        if (length < 0) {
            throw new IOException("Invalid length: " + length);
        }
        advance(length);
        // The first allocation is capped at 8192 so that a large claimed length costs memory only
        // as data arrives. For example, a length of 20000 grows the array 8192 → 16384 → 20000.
        byte[] barray = new byte[Math.min(length, 8192)];
        int n = 0;
        while (n < length) {
            if (n == barray.length) {
                barray = Arrays.copyOf(barray, (int) Math.min((long) length, 2L * n));
            }
            int r = read(barray, n, barray.length - n);
            // A stream that ends before length bytes arrive throws instead of returning a short
            // array.
            if (r < 0) {
                throw new EOFException();
            }
            n += r;
        }
        return barray;
    }

    @Override
    public void mark(int readlimit) {
        source.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return source.markSupported();
    }

    public UuidBytes readUuid() {
        return new UuidBytes(this.readBytes(16));
    }

    @Override
    @SneakyThrows
    public int read(byte[] into) {
        return source.read(into);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return source.read(b, off, len);
    }

    @Override
    public int read() {
        // The result is masked to 0..255. At end of input readByte throws EOFException, so this
        // method never returns -1.
        return readByte() & 0xFF;
    }

    @Override
    @SneakyThrows
    public boolean readBoolean() {
        advance(1);
        return source.readBoolean();
    }

    @Override
    @SneakyThrows
    public byte readByte() {
        advance(1);
        return source.readByte();
    }

    @Override
    public char readChar() throws IOException {
        advance(2);
        return source.readChar();
    }

    @Override
    public double readDouble() {
        return Double.longBitsToDouble(this.readLong());
    }

    @Override
    public float readFloat() {
        return Float.intBitsToFloat(this.readInt());
    }

    @Override
    public void readFully(byte[] b) throws IOException {
        advance(b.length);
        source.readFully(b);
    }

    @Override
    public void readFully(byte[] b, int off, int len) throws IOException {
        advance(len);
        source.readFully(b, off, len);
    }

    @Override
    @SneakyThrows
    public int readInt() {
        // Example: the bytes 01 00 00 00 make source.readInt return 0x01000000. Writing that
        // big-endian and reading it back little-endian gives 1.
        advance(4);
        ((Buffer) buffer).clear();
        ((Buffer) buffer.order(ByteOrder.BIG_ENDIAN).putInt(source.readInt())).flip();
        return buffer.order(byteOrder).getInt();
    }

    @Override
    public String readLine() throws IOException {
        return source.readLine();
    }

    @Override
    @SneakyThrows
    public long readLong() {
        advance(8);
        ((Buffer) buffer).clear();
        ((Buffer) buffer.order(ByteOrder.BIG_ENDIAN).putLong(source.readLong())).flip();
        return buffer.order(byteOrder).getLong();
    }

    @Override
    @SneakyThrows
    public short readShort() {
        advance(2);
        ((Buffer) buffer).clear();
        ((Buffer) buffer.order(ByteOrder.BIG_ENDIAN).putShort(source.readShort())).flip();
        return buffer.order(byteOrder).getShort();
    }

    @Override
    public String readUTF() throws IOException {
        int length = readVarInt();
        // The length counts bytes, not characters, and the bytes are decoded as UTF-8; readString
        // below uses the platform default charset instead.
        return new String(readBytes(length), StandardCharsets.UTF_8);
    }

    @Override
    public int readUnsignedByte() throws IOException {
        return readByte() & 0xFF;
    }

    @Override
    public int readUnsignedShort() {
        return readShort() & 0xFFFF;
    }

    @Override
    public void reset() throws IOException {
        source.reset();
    }

    public String readString() {
       int length = readVarInt();
        return new String(readBytes(length));
    }

    @Override
    @SneakyThrows
    public long skip(long n) {
        // Math.toIntExact throws ArithmeticException when n is outside the int range.
        advance(Math.toIntExact(n));
        return source.skip(n);
    }

    @Override
    public int skipBytes(int n) throws IOException {
        advance(n);
        return source.skipBytes(n);
    }
}
