/*
 * Base for fixed-size binary records. A subclass overrides size and writeTo, and toBytes writes
 * the record into a FixedBuffer of exactly size() bytes. That buffer throws on overflow and leaves
 * unwritten bytes zero. Multi-byte values go through writeShortValue and writeIntValue, whose byte
 * order depends on the shared static littleEndian flag. Dumper renders a record as indented text
 * for toString through each subclass's dump, and BitOutputStream packs single bits, highest first,
 * for writeBits.
 */
package binary;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.List;

/**
 * A plain instance has size 0 and writes nothing, so toBytes on it returns an empty array.
 */
public class BinaryStruct {

    /**
     * Shared by every instance: 0, the default, makes writeIntValue and writeShortValue reverse
     * bytes to give little-endian output; any other value keeps DataOutput's big-endian order.
     */
    public static int littleEndian = 0;


    public int size() {
        return 0;
    }

    public void writeTo(OutputStream outputStream) throws IOException {
    }

    public byte[] toBytes() throws IOException {
        // size() must match the bytes writeTo emits: more bytes raise IOException from
        // FixedBuffer, and fewer leave trailing zeros.
        FixedBuffer fixedBuffer = new FixedBuffer(this.size());
        this.writeTo(fixedBuffer);
        // Returns the buffer's internal array itself, not a copy.
        return fixedBuffer.toByteArray();
    }


    /**
     * The default prints only the canonical class name and braces; subclasses override it to list
     * their fields.
     */
    protected void dump(Dumper dumper, int indent) {
        dumper.openBlock(this.getClass().getCanonicalName(), indent);
        dumper.closeBlock(this.getClass().getCanonicalName(), indent);
    }

    /**
     * Reuses the stream if it already is a DataOutputStream, otherwise wraps it.
     */
    protected DataOutputStream asDataOutput(OutputStream stream) {
        return (stream instanceof java.io.DataOutputStream) ? ((DataOutputStream) stream)
                : new DataOutputStream(stream);
    }

    /**
     * 输出指定长度的值.
     * @param value   指定的值
     * @param bitCount  输出的比特长度
     * @param output 输出的流
     * @throws IOException
     */
    public void writeBits(int value, int bitCount, BitOutputStream output) throws IOException {
        // Sends bitCount bits from the highest down. Each call passes the masked value, which
        // BitOutputStream counts as 1 when non-zero; e.g. value 5 with bitCount 3 writes 1, 0, 1.
        long mask = 1L << (bitCount - 1);
        while (mask > 0L) {
            output.write((int) (value & mask));
            mask >>= 1;
        }
    }

    public void writeByteValue(byte value, DataOutput dataOutput) throws IOException {
        dataOutput.writeByte(value);
    }

    public void writeIntValue(int value, DataOutput dataOutput) throws IOException {
        // With littleEndian 0, 0x11223344 is written as 44 33 22 11.
        dataOutput.writeInt((littleEndian==0)?Integer.reverseBytes(value):value);
    }

    public void writeShortValue(short value, DataOutput dataOutput) throws IOException {
        // With littleEndian 0, 0x1234 is written as 34 12.
        dataOutput.writeShort((littleEndian==0)?Short.reverseBytes(value):value);
    }
    public void writeLongValue(long value, DataOutput dataOutput) throws IOException {
        // Only the low 32 bits are written, as 4 bytes, so a long above 0xFFFFFFFF loses its high
        // half.
        writeIntValue((int) value, dataOutput);
    }

    @Override
    public String toString() {
        // dump fills this in-memory buffer, which is decoded with the platform default charset.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        this.dump(new Dumper(buffer), 0);
        return buffer.toString();
    }

    /**
     * Non-static inner class, so it is created from a BinaryStruct instance, as toString does; all
     * output goes through a PrintStream over the given stream.
     */
    public class Dumper {
        private PrintStream out;

        private StringBuilder indent;

        public Dumper(OutputStream output) {
            this.out = new PrintStream(output);
            this.indent = new StringBuilder();
        }

        /**
         * Reuses one StringBuilder at four spaces per level; the returned String is a separate
         * copy, so earlier results are unaffected.
         */
        private String indentation(int i) {
            this.indent.setLength(0);
            for (int j = 0; j < i; j++) {
                this.indent.append("    ");
            }
            return indent.toString();
        }

        private String formatValue(Object value, String typeReference) {
            if (value == null) {
                return "null";
            }
            // The type name picks the cast, so the boxed value must match it, e.g. uint8 and
            // uint16 need an Integer and uint32 a Long, or a ClassCastException follows; unknown
            // names throw IllegalArgumentException.
            switch (typeReference) {
                case "char":
                    return this.formatChar((char) value);
                case "byte":
                    return this.formatByte((byte) value);
                case "short":
                case "int16":
                    return this.formatShort((short) value);
                case "int":
                case "int32":
                    return this.formatInt((int) value);
                case "long":
                    return this.formatLong((long) value);
                case "float":
                    return this.formatFloat((float) value);
                case "double":
                    return this.formatDouble((double) value);
                case "boolean":
                    return this.formatBoolean((boolean) value);
                case "uint8":
                    return this.formatUint8((int) value);
                case "uint16":
                    return this.formatUint16((int) value);
                case "uint32":
                    return this.formatUint32((long) value);
                default:
                    throw new IllegalArgumentException("unknown type name " + typeReference);
            }
        }

        /**
         * %X on a byte prints two hex digits even when the byte is negative, e.g. -1 gives FF.
         */
        private String formatByte(byte value) {
            return String.format("%02X", value);
        }

        private String formatChar(char value) {
            return String.format("%c", value);
        }

        private String formatDouble(double value) {
            return String.format("%f", value);
        }

        private String formatFloat(float value) {
            return String.format("%f", value);
        }

        private String formatInt(int value) {
            return String.format("(DEC:%d HEX:%08X)", value, value);
        }

        private String formatLong(long value) {
            return String.format(
                    "(DEC:%d HEX:%016X)",
                    value,
                    value);
        }

        private String formatShort(short value) {
            return String.format(
                    "(DEC:%d HEX:%04X)",
                    value,
                    value);
        }

        private String formatBoolean(boolean v) {
            return v ? "true" : "false";
        }

        private String formatUint16(int value) {
            return String.format("(DEC:%d HEX:%04X)", value, value);
        }

        private String formatUint32(long value) {
            return String.format("(DEC:%d HEX:%08X)", value, value);
        }

        private String formatUint8(int value) {
            return String.format("(DEC:%d HEX:%02X)", value, value);
        }

        /**
         * indent is not used here. The line starts wherever the cursor is, so writeList can place
         * it right after its [n]: prefix.
         */
        public void openBlock(String typeName, int indent) {
            this.out.println(typeName + " {");
        }

        /**
         * Prints no line break, so the caller decides what follows the brace.
         */
        public void closeBlock(String typeName, int indent) {
            this.out.print(indentation(indent) + "}");
        }

        public void writeField(String fieldName, int indent, Object value, String typeReference) {
            String formattedValue = formatValue(value, typeReference);
            this.out.println(indentation(indent) + fieldName + " = " + formattedValue + ";");
        }

         public void writeArray(String fieldName, int indent, Object value, String typeReference) {
            this.out.print(indentation(indent) + fieldName + " = ");
            // Output looks like name = 3[0A, 0B, 0C];, while a null array prints just null.
            if (value == null) {
                this.out.println("null");
                return;
            }
            int count = Array.getLength(value);
            this.out.print(String.format("%d[", count));
            for (int i = 0; i < count; i++) {
                String itemStr = formatValue(Array.get(value, i), typeReference);
                if (i > 0) {
                    this.out.print(", ");
                }
                this.out.print(itemStr);
            }
             this.out.println("];");
        }

        public void writeBits(String fieldName, int value, int indent, int bitsCount) {
            this.out.print(indentation(indent) + fieldName + ":" + bitsCount + " = BIN:");
            // Prints bitsCount bits from the highest down, e.g. value 5 with 4 bits gives
            // BIN:0101.
            int bit = 1 << (bitsCount - 1);
            for (int idx = 0; idx < bitsCount; idx++) {
                this.out.print(((bit & value) != 0) ? '1' : '0');
                bit >>>= 1;
            }
            this.out.println(";");
        }

        public void writeList(String fieldName, int indent, List<? extends BinaryStruct> value) {
            this.out.print(indentation(indent) + fieldName + " = ");
            if (value == null) {
                this.out.println("null;");
                return;
            } else if (value.size() == 0) {
                this.out.println("0[];");
                return;
            } else {
                int size = value.size();
                this.out.println(String.format("%d[", size));
                int idx = 0;
                for (BinaryStruct item : value) {
                    if (idx > 0) { this.out.println(", "); }
                    // Each element is dumped one level deeper after an [idx]: prefix. Elements are
                    // separated by a comma and a line break, while empty and null lists print on
                    // one line.
                    this.out.print(indentation(indent + 1)); this.out.print(String.format("[%d]:", idx));
                    item.dump(this, indent + 1);
                    idx++;
                }
                this.out.println();
                this.out.println(indentation(indent) + "];");
            }
        }
    }

    /**
     * Fixed-capacity sink used by toBytes; its array starts zeroed and toByteArray hands it out
     * directly.
     */
    public class FixedBuffer extends OutputStream {
        private int position;
        private int capacity;
        private byte[] buf;
        public FixedBuffer(int capacity) {
            if (capacity < 0) {
                throw new IllegalArgumentException("Negative initial size: " +
                        capacity);
            }
            this.position = 0;
            this.capacity = capacity;
            this.buf = new byte[capacity];
            Arrays.fill(buf, (byte)0);
        }
        public byte[] toByteArray() {
            return buf;
        }

        @Override
        public void write(int i) throws IOException {
            // Writing past capacity throws instead of growing; this is how toBytes detects a
            // size() that is too small.
            if (position >= capacity) {
                throw new IOException("buffer overflow");
            }
            buf[position++] = (byte) i;
        }
    }

    /**
     * Packs bits into bytes, highest first; pending bits are held in bits until eight have arrived
     * or flushBits is called.
     */
    public class BitOutputStream extends OutputStream {

        private OutputStream out;
        private int bits = 0;
        private int bitCount = 0;
        public BitOutputStream(OutputStream out) {
            this.out = out;
        }
        public void flushBits() throws IOException {
            if (this.bitCount > 0) {
                // Pads the pending bits with zeros on the right: the three bits 1, 0, 1 become
                // 0xA0.
                this.bits <<= 8 - this.bitCount;
                this.out.write(this.bits);
                this.bits = 0;
                this.bitCount = 0;
            }
        }
        @Override
        public void close() throws IOException {
            this.flushBits();
            this.out.close();
        }
        @Override
        public void flush() throws IOException {
            // Only forwards the call; pending bits are written only by flushBits or close.
            this.out.flush();
        }
        @Override
        public void write(int i) throws IOException {
            // Any non-zero argument counts as a 1 bit, which suits writeBits passing masked
            // values.
            this.bits = (this.bits << 1) | (i == 0 ? 0 : 1);
            this.bitCount++;
            if (this.bitCount == 8) {
                this.out.write(this.bits);
                this.bits = 0;
                this.bitCount = 0;
            }
        }
    }
}
