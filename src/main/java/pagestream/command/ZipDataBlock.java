/*
 * Serializes one compressed block: uncompressed length, checksum of the uncompressed bytes and
 * compressed length, then the raw data bytes. size() returns the 10-byte fixed part plus the data
 * length, which PageEncoder mirrors when it adds compressed size + 10 to the header's length.
 */
package pagestream.command;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import binary.BinaryStruct;

public class ZipDataBlock extends BinaryStruct {
    private long unzipDataLength = 0;

    private short unzipDataCrc = 0;

    private long zipDataLength = 0;

    /**
     * When null, size() and writeTo cover only the 10-byte fixed part.
     */
    private byte[] data = null;

    @Override
    public int size() {
        if (this.data != null) {
            // A 900-byte payload gives 4 + 2 + 4 + 900 = 910.
            return 4 + 2 + 4 + this.data.length * 1;
        }
        return 4 + 2 + 4;
    }

    @Override
    public void writeTo(OutputStream sink) throws IOException {
        DataOutputStream stream = asDataOutput(sink);
        writeLongValue(this.unzipDataLength, stream);
        writeShortValue(this.unzipDataCrc, stream);
        writeLongValue(this.zipDataLength, stream);
        if (this.data != null) {
            for (int i = 0; i < data.length; i++)
                writeByteValue(this.data[i], stream);
        }
    }

    @Override
    protected void dump(Dumper dumper, int indent) {
        dumper.openBlock("ZipData", indent);
        dumper.writeField("unzipDataLength", indent + 1, this.unzipDataLength, "uint32");
        dumper.writeField("unzipDataCrc", indent + 1, this.unzipDataCrc, "short");
        dumper.writeField("zipDataLength", indent + 1, this.zipDataLength, "uint32");
        dumper.writeArray("data", indent + 1, this.data, "byte");
        dumper.closeBlock("ZipData", indent);
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setUnzipDataCrc(short unzipDataCrc) {
        this.unzipDataCrc = unzipDataCrc;
    }

    public void setUnzipDataLength(long unzipDataLength) {
        this.unzipDataLength = unzipDataLength;
    }

    public void setZipDataLength(long zipDataLength) {
        this.zipDataLength = zipDataLength;
    }
}
