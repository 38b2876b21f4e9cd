/*
 * Wraps an input stream to read binary values, defaulting to little-endian multi-byte numbers,
 * variable-length integers, bit fields, colors and strings, while counting consumed bytes in
 * position for describePosition. Multi-byte reads take big-endian values from the wrapped
 * DataInputStream and reorder them through a shared 8-byte buffer into byteOrder. Because that
 * buffer is reused by every numeric read, one instance should be read from only one thread at a
 * time.
 */
package app.data;

import app.data.DataModels.BitField;
import app.data.DataModels.RgbColor;

import app.strings.StringDecoder;

import java.io.DataInput;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import static app.data.DataModels.toByteArray;

public class ByteStreamReader extends InputStream implements DataInput
{
    DataInputStream stream;
    /**
     * Scratch space shared by readInt, readLong and readShort; eight bytes fits the widest value,
     * a long.
     */
    private ByteBuffer buffer = ByteBuffer.allocate(8);

    ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;

    /**
     * Running count of bytes consumed by methods that call advance; read(byte[]), read(byte[],
     * int, int), skip and readLine do not change it.
     */
    private int position = 0;

    public ByteStreamReader(InputStream in) { this.stream = new DataInputStream(in); }

    // 7 bits per byte, least significant group first; a set high bit means another byte follows
    private int readVarInt() throws IOException
    {
        // Example: bytes 0xAC 0x02 give (0x2C) | (0x02 << 7) = 44 + 256 = 300.
        int value = 0;
        int offset = 0;

        boolean read = true;

        while (read)
        {
            byte at = readByte();

            value |= (at & 0x7F) << offset;

            offset += 7;

            read = (at & 0x80) != 0;
        }
        return value;
    }

    private void advance(int by) { this.position += by; }

    @Override
    public int available() throws IOException
    {
        return stream.available();
    }

    public String describePosition() { return StringDecoder.decode(3650677507313499955L) + Integer.toHexString(position); }

    @Override
    public void close() throws IOException
    {
        stream.close();
    }

    @Override
    public void mark(int readLimit)
    {
        stream.mark(readLimit);
    }

    @Override
    public boolean markSupported()
    {
        return stream.markSupported();
    }

    @Override
    public int read(byte[] b) throws IOException
    {
        return stream.read(b);
    }

    public BitField readBitField(int bitCount) throws IOException
    {
        // The field needs ceil(bitCount / 8) bytes, so 10 bits read 2 bytes and 0 bits read none.
        BitField field = new BitField();

        for (int bitsRemaining = bitCount; bitsRemaining > 0; bitsRemaining -= 8)
        {
            field.bytes.add(readByte());
        }
        field.bits = new boolean[bitCount];

        int bitInByte = 0;

        for (int bit = 0; bit < bitCount; bit++)
        {
            // Bits inside each byte go least significant bit first.
            if (bitInByte == 8) {bitInByte = 0;}

            byte at = field.bytes.get(bit / 8);

            // For bit 9 this tests byte 1 with mask 1 << 1.
            field.bits[bit] = (at & (1 << bitInByte)) > 0;

            bitInByte++;
        }
        return field;
    }

    @Override
    public boolean readBoolean() throws IOException
    {
        advance(1);

        return stream.readBoolean();
    }

    @Override
    public byte readByte() throws IOException
    {
        advance(1);

        return stream.readByte();
    }

    public byte[] readBytes(int amount) throws IOException
    {
        if (amount < 0)
        {
            throw new IOException("Negative length: " + amount);
        }
        // Position moves by the full amount before any byte is read, so it already includes bytes
        // that a failed read never delivered.
        advance(amount);

        // Up to 8192 bytes is read fully, across as many reads as the stream needs; a stream
        // that ends early throws EOFException.
        if (amount <= 8192)
        {
            byte[] b = new byte[amount];

            stream.readFully(b);

            return b;
        }

        // Larger amounts are collected in 8192-byte chunks, and each chunk takes whatever a single
        // read returns until the count is met.
        ByteArrayOutputStream out = new ByteArrayOutputStream(8192);
        byte[] chunk = new byte[8192];
        int remaining = amount;

        while (remaining > 0)
        {
            int n = stream.read(chunk, 0, Math.min(chunk.length, remaining));

            if (n < 0)
            {
                throw new EOFException();
            }
            out.write(chunk, 0, n);

            remaining -= n;
        }
        return out.toByteArray();
    }

    @Override
    public char readChar() throws IOException
    {
        advance(2);

        return stream.readChar();
    }

    public RgbColor readColor() throws IOException
    {
        RgbColor color = new RgbColor();

        byte[] colors = readBytes(3);

        // Bytes are signed, so each component is stored in the range -128..127.
        color.red = colors[0];
        color.green = colors[1];
        color.blue = colors[2];

        color.hex = color.toHex();

        return color;
    }

    @Override
    public double readDouble() throws IOException
    {
        // Going through readLong applies byteOrder and advances position by 8.
        return Double.longBitsToDouble(readLong());
    }

    public String readFilteredString(int amountToFilter) throws IOException
    {
        ArrayList<Byte> underLimit = new ArrayList<>();
        ArrayList<Byte> result = new ArrayList<>();

        while (amountToFilter != 0)
        {
            byte at = readByte();

            result.add(at);

            // Only bytes in 65..122 are kept for the fallback path, which decodes them with the
            // platform default charset.
            if (at >= 65 && at <= 122)
            {
                underLimit.add(at);
            }
            amountToFilter--;
        }

        // Any byte outside 65..122 makes the whole input be decoded as UTF-8
        if (underLimit.size() != result.size())
        {
            byte[] bytes = toByteArray(result);

            // A leading zero byte is skipped, and the length counts only the bytes after it.
            int skip = bytes[0] == 0 ? 1 : 0;

            // With amountToFilter 0 both lists are empty, so this branch is skipped and an empty
            // string is returned.
            return new String(bytes, skip, bytes.length - skip, StandardCharsets.UTF_8);
        }
        return new String(toByteArray(underLimit));
    }

    @Override
    public float readFloat() throws IOException
    {
        // Going through readInt applies byteOrder and advances position by 4.
        return Float.intBitsToFloat(readInt());
    }

    @Override
    public void readFully(byte[] b) throws IOException
    {
        advance(b.length);

        stream.readFully(b);
    }

    @Override
    public void readFully(byte[] b, int off, int len) throws IOException
    {
        advance(len);

        stream.readFully(b, off, len);
    }

    // The stream reads big-endian; the buffer reorders the value to byteOrder
    @Override
    public int readInt() throws IOException
    {
        advance(4);

        ((Buffer) buffer).clear();

        ((Buffer) buffer.order(ByteOrder.BIG_ENDIAN).putInt(stream.readInt())).flip();

        // Example: bytes 01 00 00 00 arrive as 0x01000000 big-endian and are read back
        // little-endian as 1.
        return buffer.order(this.byteOrder).getInt();
    }

    @Override
    public String readLine() throws IOException
    {
        return stream.readLine();
    }

    @Override
    public long readLong() throws IOException
    {
        advance(8);

        ((Buffer) buffer).clear();

        ((Buffer) buffer.order(ByteOrder.BIG_ENDIAN).putLong(stream.readLong())).flip();

        return buffer.order(this.byteOrder).getLong();
    }

    public String readPrefixedString() throws IOException
    {
        // Reads a varint length, then that many bytes, decoded with the platform default charset.
        return new String(readBytes(readVarInt()));
    }

    @Override
    public short readShort() throws IOException
    {
        advance(2);

        ((Buffer) buffer).clear();

        ((Buffer) buffer.order(ByteOrder.BIG_ENDIAN).putShort(stream.readShort())).flip();

        return buffer.order(this.byteOrder).getShort();
    }

    @Override
    public String readUTF() throws IOException
    {
        // stream.readUTF reads the two-byte length and the modified UTF-8 bytes; position counts
        // both, as many bytes as writeUTF makes of the value.
        String value = stream.readUTF();
        // Writing the value again measures its encoded size without another pass over the stream.
        DataOutputStream written = new DataOutputStream(new ByteArrayOutputStream());

        written.writeUTF(value);
        advance(written.size());

        return value;
    }

    @Override
    public int readUnsignedByte() throws IOException
    {
        advance(1);

        return stream.readUnsignedByte();
    }

    @Override
    public int readUnsignedShort() throws IOException
    {
        // Masked, so values of 0x8000 and above stay positive.
        return readShort() & 0xFFFF;
    }

    @Override
    public void reset() throws IOException
    {
        stream.reset();
    }

    @Override
    public long skip(long n) throws IOException
    {
        return stream.skip(n);
    }

    @Override
    public int skipBytes(int n) throws IOException
    {
        advance(n);

        return stream.skipBytes(n);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException { return stream.read(b, off, len); }

    @Override
    public int read() throws IOException
    {
        // 0..255, or -1 at the end of the stream.
        advance(1);

        return stream.read();
    }
}
