/*
 * Subclass of ByteBlock that passes its bytes to the superclass; emptyBytes runs an empty string
 * through Codec on every call.
 */
package app.bytes;

final class EmptyBytesBlock extends ByteBlock {

    EmptyBytesBlock(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] emptyBytes() {
        return Codec.toBytes("");
    }

}
