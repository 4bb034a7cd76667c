/*
 * HTTPPart whose body is built by appending byte arrays into a BufferedByteArrayOutputStream. The
 * body is then read back as a stream bounded by the bytes written, measured by length, or shown as
 * hex.
 */
package com.cp.sdk.common.network;

import com.cp.sdk.common.utils.Data;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public
class ByteArrayPart extends HTTPPart {

    private BufferedByteArrayOutputStream buffer;

    public ByteArrayPart() {

    }

    public ByteArrayPart append(byte[] data) throws Throwable {
        if( this.buffer == null ) {
            // The first append sizes the buffer to that array; later appends grow it through
            // ByteArrayOutputStream.
            this.buffer = new BufferedByteArrayOutputStream(data.length);
        }
        this.buffer.write(data);
        this.buffer.flush();
        return this;
    }

    @Override
    protected InputStream getInputStream() throws Throwable {
        if( this.buffer == null ) {
            // With nothing appended the part is an empty body, matching length 0.
            return new ByteArrayInputStream( new byte[0]);
        } else {
            byte[] buffer = this.buffer.getBuffer();
            if( buffer == null || this.buffer.size() <= 0 ) {
                return new ByteArrayInputStream( new byte[0]) ;
            } else {
                // getBuffer returns the whole backing array, which can be longer than the data, so
                // the stream is bounded by size().
                return new ByteArrayInputStream(buffer, 0, this.buffer.size());
            }
        }
    }

    @Override
    public String toString()  {
        if( this.buffer == null ) return null;
        byte[] buffer = this.buffer.getBuffer();
        if( buffer == null ) return null;
        return Data.byteToHex(buffer, 0, this.buffer.size());
    }

    @Override
    protected long length() throws Throwable {
        if( this.buffer == null) return 0;
        return this.buffer.size() ;
    }
}
