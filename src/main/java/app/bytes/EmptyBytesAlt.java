/*
 * Subclass of ByteBlock that passes its bytes to the superclass and gets emptyBytes from Codec.
 */
package app.bytes;

final class EmptyBytesAlt extends ByteBlock {

    EmptyBytesAlt(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] emptyBytes() {
        return Codec.toBytes("");
    }

}
