/*
 * Serializes the stream end command: the command byte, the stream checksum and, when md5 is set,
 * the digest bytes after it; size() counts 3 bytes plus the digest length.
 */
package pagestream.command;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import binary.BinaryStruct;

/**
 * 命令流结束命令(0x76)
 */
public class StreamEndCommand extends BinaryStruct {
    private byte command = 0x76;

    private short commandStreamCrc;

    /**
     * Stays null unless setMd5 is called; while null, both size() and writeTo leave the digest
     * out.
     */
    private byte[] md5 = null;

    @Override
    public int size() {
        if (this.md5 != null) {
            return 1 + 2 + 1 * this.md5.length;
        }
        return 1 + 2;
    }

    @Override
    public void writeTo(OutputStream sink) throws IOException {
        DataOutputStream stream = asDataOutput(sink);
        writeByteValue(this.command, stream);
        writeShortValue(this.commandStreamCrc, stream);
        if (this.md5 != null) {
            for (int i = 0; i < this.md5.length; i++)
                writeByteValue(this.md5[i], stream);
        }
    }

    @Override
    protected void dump(Dumper dumper, int indent) {
        dumper.openBlock("Command76End", indent);
        dumper.writeField("command", indent + 1, this.command, "byte");
        dumper.writeField("commandStreamCrc", indent + 1, this.commandStreamCrc, "short");
        dumper.writeArray("md5", indent + 1, md5, "byte");
        dumper.closeBlock("Command76End", indent);
    }

    /**
     * Read by PageEncoder to place this byte ahead of the checksum in the MD5 input.
     */
    public byte getCommand() {
        return this.command;
    }

    public void setCommandStreamCrc(short commandStreamCrc) {
        this.commandStreamCrc = commandStreamCrc;
    }

    public void setMd5(byte[] md5) {
        this.md5 = md5;
    }
}
