/*
 * Serializes a page header: twelve fixed fields written in declaration order, then every
 * ZipDataBlock in zipData. Callers fill the fields through the setters before writeTo; size()
 * reports the byte count and dump() prints each field with a type label. zipTimes is derived from
 * the list inside both size() and writeTo, so the block list is the single source for that count.
 */
package pagestream.command;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import binary.BinaryStruct;

public class PageHeaderCommand extends BinaryStruct {
    private byte command = 0x15;// 页面命令字

    private long length = 0;// 绘图命令的总长度

    private byte colorBit = 0;// 每种颜色所用的bit位数

    private byte grayBit = 0;

    private byte pageId = 0;// 页号

    private short pageMap = 0;// 页面图号

    private byte screenNumber = 0;// 屏幕号

    private long property = 0;// 页面属性

    private short pageCrc = 0;// 页面内容CRC值

    private long unzipLength = 0;// 解压后页面总字节数

    private byte zipTimes = 0;// 压缩次数
    private byte zipBuffer = 0;// 压缩缓冲区

    /**
     * Holds the blocks written after the header; setZipData stores the caller's list itself, so
     * later changes to that list show up in the output.
     */
    private List<ZipDataBlock> zipData = new LinkedList<>();

    @Override
    public int size() {
        // Also refreshes zipTimes, so calling size() on its own changes that field.
        this.zipTimes = (byte) this.zipData.size();
        // 21 covers the fields from command through unzipLength, and the two 1s are zipTimes and
        // zipBuffer; two blocks with 100 and 50 data bytes give 23 + 110 + 60 = 193.
        int len = 21 + 1 + 1;
        for (BinaryStruct item : this.zipData) {
            len += item.size();
        }
        return len;
    }

    @Override
    public void writeTo(OutputStream sink) throws IOException {
        DataOutputStream stream = asDataOutput(sink);
        writeByteValue(this.command, stream);
        writeLongValue(this.length, stream);
        writeByteValue(this.colorBit, stream);
        writeByteValue(this.grayBit, stream);
        writeByteValue(this.pageId, stream);
        writeShortValue(this.pageMap, stream);
        writeByteValue(this.screenNumber, stream);
        writeLongValue(this.property, stream);
        writeShortValue(this.pageCrc, stream);
        writeLongValue(this.unzipLength, stream);
        List<ZipDataBlock> list = this.zipData;
        // Any value given to setZipTimes is replaced here by the list size, truncated to a byte.
        this.zipTimes = (byte) (list == null ? 0 : list.size());
        writeByteValue(this.zipTimes, stream);
        writeByteValue(this.zipBuffer, stream);
        // Blocks go to the same DataOutputStream, so they follow the header directly in list
        // order.
        for (BinaryStruct item : this.zipData) {
            item.writeTo(stream);
        }
    }

    @Override
    protected void dump(Dumper dumper, int indent) {
        // Prints the fields in the order writeTo writes them, each with a type label, and the
        // block list last.
        dumper.openBlock("Command21", indent);
        dumper.writeField("command", indent + 1, this.command, "byte");
        dumper.writeField("length", indent + 1, this.length, "uint32");
        dumper.writeField("colorBit", indent + 1, this.colorBit, "byte");
        dumper.writeField("grayBit", indent + 1, this.grayBit, "byte");
        dumper.writeField("pageId", indent + 1, this.pageId, "byte");
        dumper.writeField("pageMap", indent + 1, this.pageMap, "short");
        dumper.writeField("screenNumber", indent + 1, this.screenNumber, "byte");
        dumper.writeField("property", indent + 1, this.property, "uint32");
        dumper.writeField("pageCrc", indent + 1, this.pageCrc, "short");
        dumper.writeField("unzipLength", indent + 1, this.unzipLength, "uint32");
        dumper.writeField("zipTimes", indent + 1, this.zipTimes, "byte");
        dumper.writeField("zipBuffer", indent + 1, this.zipBuffer, "byte");
        dumper.writeList("zipData", indent + 1, this.zipData);
        dumper.closeBlock("Command21", indent);
    }

    public void setColorBit(byte colorBit) {
        this.colorBit = colorBit;
    }

    public void setCommand(byte command) {
        this.command = command;
    }

    public void setGrayBit(byte grayBit) {
        this.grayBit = grayBit;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setPageCrc(short pageCrc) {
        this.pageCrc = pageCrc;
    }

    public void setPageId(byte pageId) {
        this.pageId = pageId;
    }

    public void setPageMap(short pageMap) {
        this.pageMap = pageMap;
    }

    public void setProperty(long property) {
        this.property = property;
    }

    public void setScreenNumber(byte screenNumber) {
        this.screenNumber = screenNumber;
    }

    public void setUnzipLength(long unzipLength) {
        this.unzipLength = unzipLength;
    }

    public void setZipBuffer(byte zipBuffer) {
        this.zipBuffer = zipBuffer;
    }

    public void setZipData(List<ZipDataBlock> zipData) {
        this.zipData = zipData;
    }

    /**
     * Holds only until the next size() or writeTo call, both of which reset zipTimes.
     */
    public void setZipTimes(byte zipTimes) {
        this.zipTimes = zipTimes;
    }
}
