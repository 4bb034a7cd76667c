package com.cp.sdk.common.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * ByteArrayOutputStream that exposes its backing array and copies ByteBuffer contents straight
 * into it when they fit. When they don't fit, it falls back to a temporary array and the inherited
 * growing write.
 */
public
class BufferedByteArrayOutputStream extends ByteArrayOutputStream {
    public BufferedByteArrayOutputStream() {
        super();
    }

    public BufferedByteArrayOutputStream(int size) {
        super(size);
    }

    public boolean switchBuffer(byte[] buffer) {
        // Only an array of equal length is accepted, and count is kept, so bytes written so far
        // are read from the new array.
        if (buffer == null || buffer.length != this.buf.length)
            return false;
        this.buf = buffer;
        return true;
    }

    public byte[] getBuffer() {
        return this.buf;
    }

    public int getBufferSize() {
        return this.buf.length;
    }

    public void write(ByteBuffer bytes) throws IOException {
        write(bytes, bytes.remaining());
    }

    public
    void write(ByteBuffer bytes, int size) throws IOException {
        if (this.buf.length - this.count >= size) {
            // Fits in spare capacity, so it copies in place without growing buf.
            bytes.get(this.buf, count, size);
            count += size;
        } else {
            byte[] temp = new byte[size];
            bytes.get(temp);
            super.write(temp);
        }
    }
}
