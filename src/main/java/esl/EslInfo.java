/*
 * Serializes one label record through the BinaryStruct machinery. size reports the byte count, and
 * writeTo emits pid, the optional eslData bytes, the inherited attributes and voltage in a fixed
 * order. dump prints the same fields as text. toBytes depends on size and writeTo agreeing, so a
 * field added to one must be added to the other.
 */
package esl;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class EslInfo extends EslBase {
    private long pid = 0;
    private byte voltage = 0;
    private byte[] eslData;

    @Override
    public int size() {
        // pid takes 4 bytes, the four shorts 8 and the five single bytes 5, which makes 17, plus
        // the bytes of eslData.
        return 17 + (eslData == null ? 0 : eslData.length);
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        DataOutputStream dataOutput = this.asDataOutput(outputStream);
        // pid goes through writeLongValue, so only its low 32 bits are written: with littleEndian
        // 0, 0x100000002 becomes 02 00 00 00.
        this.writeLongValue(this.pid, dataOutput);
        // A null eslData writes nothing here, matching the 0 that size adds for it.
        if (eslData != null) {
            for(int i=0;i<eslData.length;i++){
                this.writeByteValue(eslData[i], dataOutput);
            }
        }
        this.writeShortValue(this.screenSize, dataOutput);
        this.writeShortValue(this.dpi, dataOutput);
        this.writeShortValue(this.height, dataOutput);
        this.writeShortValue(this.width, dataOutput);
        this.writeByteValue(this.color, dataOutput);
        this.writeByteValue(this.direction, dataOutput);
        this.writeByteValue(this.mode, dataOutput);
        this.writeByteValue(this.status, dataOutput);
        this.writeByteValue(this.voltage, dataOutput);

    }

    @Override
    protected void dump(Dumper dumper, int indent) {
        dumper.openBlock("EslInfo", indent);
        indent = indent + 1;
        // Some dump labels differ from the field names: eslData prints as eslid, mode as zipBuffer
        // and status as maxPage; pid is a long, which suits the Long cast for uint32.
        dumper.writeField("pid", indent, this.pid, "uint32");
        dumper.writeArray("eslid", indent, this.eslData, "byte");
        dumper.writeField("screenSize", indent, this.screenSize, "short");
        dumper.writeField("dpi", indent, this.dpi, "short");
        dumper.writeField("height", indent, this.height, "short");
        dumper.writeField("width", indent, this.width, "short");
        dumper.writeField("color", indent, this.color, "byte");
        dumper.writeField("direction", indent, this.direction, "byte");
        dumper.writeField("zipBuffer", indent, this.mode, "byte");
        dumper.writeField("maxPage", indent, this.status, "byte");
        dumper.writeField("voltage", indent, this.voltage, "byte");
        dumper.closeBlock("EslInfo", indent - 1);
    }

    public void setEslData(byte[] eslData) {
        // Stores the caller's array as is, so later changes to it show up in the next size,
        // writeTo or dump.
        this.eslData = eslData;
    }

}
