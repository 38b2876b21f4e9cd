package app.data;

import app.strings.StringDecoder;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The write twin of ByteStreamReader: writes numbers little-endian to a stream while keeping a
 * running byte count in position for describePosition.
 */
public class ByteStreamWriter
{
    OutputStream stream;
    /**
     * Eight bytes is enough for the widest value, a long.
     */
    private final ByteBuffer buffer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);

    /**
     * Counts only the bytes this writer has written, not anything the stream held before.
     * describePosition shows it in hex: after 300 bytes it ends in "12c".
     */
    private int position = 0;

    public ByteStreamWriter(OutputStream out) { this.stream = out; }

    public String describePosition() { return StringDecoder.decode(3650677507313499955L) + Integer.toHexString(position); }

    public void writeByte(int value) throws IOException
    {
        // OutputStream.write(int) keeps only the low eight bits, so 256 writes 00 and -1 writes
        // FF.
        stream.write(value);
        position++;
    }

    public void writeBoolean(boolean value) throws IOException
    {
        writeByte(value ? 1 : 0);
    }

    public void writeBytes(byte[] bytes) throws IOException
    {
        stream.write(bytes);
        position += bytes.length;
    }

    private void writeBuffer(int length) throws IOException
    {
        // Only the first length bytes of the buffer are sent. The clear afterwards moves the
        // buffer back to 0, or the next put would land after this value. Calling clear through
        // Buffer keeps the call valid on Java 8 runtimes.
        stream.write(buffer.array(), 0, length);
        position += length;
        ((Buffer) buffer).clear();
    }

    public void writeShort(int value) throws IOException
    {
        // The cast keeps the low 16 bits: 0x12345 is written as 45 23.
        buffer.putShort((short) value);
        writeBuffer(2);
    }

    public void writeInt(int value) throws IOException
    {
        // Little-endian: 1 is written as 01 00 00 00.
        buffer.putInt(value);
        writeBuffer(4);
    }

    public void writeLong(long value) throws IOException
    {
        buffer.putLong(value);
        writeBuffer(8);
    }

    public void writeFloat(float value) throws IOException
    {
        // The float goes out as its IEEE bits: 1.0f is 0x3F800000, written 00 00 80 3F.
        writeInt(Float.floatToIntBits(value));
    }

    /**
     * The string's UTF-8 bytes, with no length before them.
     */
    public void writeString(String value) throws IOException
    {
        writeBytes(value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One length byte, then the string's UTF-8 bytes: what ByteStreamReader reads as a byte
     * length followed by readFilteredString(length).
     */
    public void writeName(String value) throws IOException
    {
        // The length is the UTF-8 byte count, not the character count; "é" counts 2.
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // writeByte keeps only the low eight bits of the length, so 300 would be written as 44.
        writeByte(bytes.length);
        writeBytes(bytes);
    }

    /**
     * Writes count copies of value.
     */
    public void writeSeal(int count, int value) throws IOException
    {
        // A count of zero or less writes nothing.
        for (int i = 0; i < count; i++)
        {
            writeByte(value);
        }
    }

    public void flush() throws IOException
    {
        stream.flush();
    }

    public void close() throws IOException
    {
        stream.close();
    }
}
