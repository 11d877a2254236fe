/*
 * Packs page attributes into a 32-bit field: writeTo streams seven bit fields through a
 * BitOutputStream, and each setter rejects values that do not fit its field's width. The
 * constructor routes zeros through those setters, so a fresh instance encodes every bit as 0.
 * PageEncoder serializes one instance into four bytes and stores them in the page header's
 * property field.
 */
package pagestream.command;

import java.io.IOException;
import java.io.OutputStream;

import binary.BinaryStruct;

public class TabletPropertyCommand extends BinaryStruct {
    private int pageType; // 页面类型

    /**
     * Ten bits wide on the wire; the constructor sets it to 0.
     */
    private int reserved;

    private int bolder;

    private int direction; // 方向

    private int operationType; // 操作类型

    private int compress; // 是否为压缩数据

    private int colorOrder; // 颜色

    public TabletPropertyCommand() {
        this.setPageType(0);
        this.setReserved(0);
        this.setBolder(0);
        this.setDirection(0);
        this.setOperationType(0);
        this.setCompress(0);
        this.setColorOrder(0);
    }

    @Override
    public int size() {
        // Fixed at 4 because the widths in writeTo add up to 2 + 10 + 8 + 2 + 1 + 1 + 8 = 32 bits.
        return 4;
    }

    @Override
    public void writeTo(OutputStream sink) throws IOException {
        // Fields are written in this order with these widths; changing either changes every
        // property value PageEncoder places in page headers.
        BitOutputStream stream = new BitOutputStream(sink);
        writeBits(this.pageType, 2, stream);
        writeBits(this.reserved, 10, stream);
        writeBits(this.bolder, 8, stream);
        writeBits(this.direction, 2, stream);
        writeBits(this.operationType, 1, stream);
        writeBits(this.compress, 1, stream);
        writeBits(this.colorOrder, 8, stream);
        // Called after the last field so bits still held by the stream are written to sink.
        stream.flushBits();
    }

    @Override
    protected void dump(Dumper dumper, int indent) {
        dumper.openBlock("TabletProperty", indent);
        // Prints each field with the same width writeTo uses.
        dumper.writeBits("pageType", this.pageType, indent + 1, 2);
        dumper.writeBits("reserved", this.reserved, indent + 1, 10);
        dumper.writeBits("bolder", this.bolder, indent + 1, 8);
        dumper.writeBits("direction", this.direction, indent + 1, 2);
        dumper.writeBits("operationType", this.operationType, indent + 1, 1);
        dumper.writeBits("compress", this.compress, indent + 1, 1);
        dumper.writeBits("colorOrder", this.colorOrder, indent + 1, 8);
        dumper.closeBlock("TabletProperty", indent);
    }

    /**
     * Accepted range is 0 to 2^8 - 1: 255 is stored, while 256 or -1 throws RuntimeException and
     * leaves the old value.
     */
    public void setBolder(int bolder) {
        if (bolder < 0) {
            throw new RuntimeException("value of bitfield \"bolder\" cannot be negative.");
        } else if (bolder >= Math.pow(2.0D, 8.0D)) {
            throw new RuntimeException("value of bitfield \"bolder\" overflow.");
        } else
            this.bolder = bolder;
    }

    /**
     * Receives base.getColor() in PageEncoder, so a color of 256 or more throws there.
     */
    public void setColorOrder(int colorOrder) {
        if (colorOrder < 0) {
            throw new RuntimeException("value of bitfield \"colorOrder\" cannot be negative.");
        } else if (colorOrder >= Math.pow(2.0D, 8.0D)) {
            throw new RuntimeException("value of bitfield \"colorOrder\" overflow.");
        } else
            this.colorOrder = colorOrder;
    }

    /**
     * A one-bit field takes only 0 or 1; 2 throws.
     */
    public void setCompress(int compress) {
        if (compress < 0) {
            throw new RuntimeException("value of bitfield \"compress\" cannot be negative.");
        } else if (compress >= Math.pow(2.0D, 1.0D)) {
            throw new RuntimeException("value of bitfield \"compress\" overflow.");
        } else
            this.compress = compress;
    }

    /**
     * Two bits allow 0 to 3.
     */
    public void setDirection(int direction) {
        if (direction < 0) {
            throw new RuntimeException("value of bitfield \"direction\" cannot be negative.");
        } else if (direction >= Math.pow(2.0D, 2.0D)) {
            throw new RuntimeException("value of bitfield \"direction\" overflow.");
        } else
            this.direction = direction;
    }

    public void setOperationType(int operationType) {
        if (operationType < 0) {
            throw new RuntimeException("value of bitfield \"operationType\" cannot be negative.");
        } else if (operationType >= Math.pow(2.0D, 1.0D)) {
            throw new RuntimeException("value of bitfield \"operationType\" overflow.");
        } else
            this.operationType = operationType;
    }

    public void setPageType(int pageType) {
        if (pageType < 0) {
            throw new RuntimeException("value of bitfield \"pageType\" cannot be negative.");
        } else if (pageType >= Math.pow(2.0D, 2.0D)) {
            throw new RuntimeException("value of bitfield \"pageType\" overflow.");
        } else
            this.pageType = pageType;
    }

    /**
     * Ten bits allow 0 to 1023.
     */
    public void setReserved(int reserved) {
        if (reserved < 0) {
            throw new RuntimeException("value of bitfield \"reserved\" cannot be negative.");
        } else if (reserved >= Math.pow(2.0D, 10.0D)) {
            throw new RuntimeException("value of bitfield \"reserved\" overflow.");
        } else
            this.reserved = reserved;
    }
}
