/*
 * Turns pages into serialized page-header commands, one byte array per chunk, and builds the
 * command that closes a command stream. encodePages cuts each chunk into fixed-size blocks,
 * compresses each into a ZipDataBlock, packs page attributes through one shared
 * TabletPropertyCommand into the header's property field, and serializes a PageHeaderCommand
 * carrying the blocks. buildStreamEnd works on command bytes that are already concatenated, adding
 * their checksum and optionally an MD5 digest.
 */
package pagestream.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import esl.EslBase;
import packet.DataPacket;
import pagestream.command.PageHeaderCommand;
import pagestream.command.StreamEndCommand;
import pagestream.command.TabletPropertyCommand;
import pagestream.command.ZipDataBlock;
import util.ByteCodec;
import util.Checksum;

public class PageEncoder {
    /**
     * Folds data into the running checksum in crc; the AtomicInteger is a mutable holder that the
     * forEach lambda in encodePages can update.
     */
    private static void accumulateCrc(AtomicInteger crc, byte[] data) {
        crc.set(Checksum.update(crc.get(), data));
    }

    /**
     * Returns one serialized header per chunk, pages in list order and chunks in page order, so
     * the result can be longer than pages. An empty page list gives an empty result; a compression
     * or serialization IOException ends the call with no result.
     */
    public List<byte[]> encodePages(List<DataPacket> pages, EslBase base) throws IOException {
        List<byte[]> out = new ArrayList<>(pages.size());
        // 分块大小：模式值（为0时取8）× 512 字节
        int blockSize = base.getMode() == 0 ? 8 : base.getMode();
        // Mode 0 gives 8 × 512 = 4096 bytes; mode 2 gives 1024.
        blockSize = blockSize * 512;
        // Created once for all pages, so its fields carry over between chunks: colorOrder stays 0
        // until the first page's last chunk and keeps base.getColor() afterwards.
        TabletPropertyCommand prop = new TabletPropertyCommand();
        prop.setCompress(0);
        prop.setDirection(0);
        prop.setOperationType(0);
        for (DataPacket page : pages) {
            AtomicInteger crc = new AtomicInteger();
            // The page checksum covers every chunk in order before any block is built, and the
            // same value goes into each chunk header of that page.
            page.getChunks().forEach(chunk -> accumulateCrc(crc, chunk));
            int chunkIndex = 0;
            for (byte[] chunk : page.getChunks()) {
                byte[] content;
                List<ZipDataBlock> zipDataBlocks = new ArrayList<ZipDataBlock>();
                int blockCount = 0;
                int commandLength = 0;
                int position = 0;
                // position runs from 0 through the chunk length inclusive, emitting a full block
                // at each nonzero multiple of blockSize. With 10000 bytes and blockSize = 4096,
                // blocks are cut at 4096 and 8192, and a 1808-byte tail follows below. With
                // exactly 8192 bytes there are two blocks and no tail. An empty chunk yields no
                // blocks.
                do {
                    if (position > chunk.length)
                        break;
                    // True only at nonzero multiples of blockSize; at that point blockCount *
                    // blockSize is the start offset of the block just passed.
                    if (!(position == 0 || position % blockSize != 0)) {
                        byte[] bytes = new byte[blockSize];
                        System.arraycopy(chunk, blockCount * blockSize, bytes, 0, blockSize);
                        ZipDataBlock zipDataBlock = new ZipDataBlock();
                        zipDataBlock.setUnzipDataLength(blockSize);
                        zipDataBlock.setUnzipDataCrc(Checksum.compute(bytes));
                        bytes = ByteCodec.compress(bytes);
                        // The high bit of the 32-bit value is set on top of the compressed byte
                        // count.
                        zipDataBlock.setZipDataLength(0x80000000 | bytes.length);
                        zipDataBlock.setData(bytes);
                        zipDataBlocks.add(zipDataBlock);
                        blockCount++;
                        // 10 is the fixed part that ZipDataBlock.size() counts ahead of the data
                        // (4 + 2 + 4).
                        commandLength += bytes.length + 10;
                    }
                    position++;
                } while (true);
                // Handles the remainder after blockCount full blocks; its unzipped length is below
                // blockSize.
                if (chunk.length % blockSize != 0) {
                    content = new byte[chunk.length - blockSize * blockCount];
                    System.arraycopy(chunk, blockSize * blockCount, content, 0, content.length);
                    ZipDataBlock zipDataBlock1 = new ZipDataBlock();
                    zipDataBlock1.setUnzipDataLength(content.length);
                    zipDataBlock1.setUnzipDataCrc(Checksum.compute(content));
                    content = ByteCodec.compress(content);
                    zipDataBlock1.setZipDataLength(0x80000000 | content.length);
                    zipDataBlock1.setData(content);
                    zipDataBlocks.add(zipDataBlock1);
                    blockCount++;
                    commandLength += content.length + 10;
                }
                if (chunkIndex == page.getChunks().size() - 1)
                    prop.setColorOrder(base.getColor());
                prop.setPageType(page.getPageType());
                prop.setBolder(page.getBolder());
                byte[] property;
                try {
                    // Closing a ByteArrayOutputStream has no effect, so the nested handlers just
                    // rethrow a write failure with any close failure attached as suppressed.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    try {
                        prop.writeTo(baos);
                        property = baos.toByteArray();
                        baos.close();
                    } catch (Throwable throwable1) {
                        try {
                            baos.close();
                        } catch (Throwable throwable2) {
                            throwable1.addSuppressed(throwable2);
                        }
                        throw throwable1;
                    }
                } catch (IOException ioException) {
                    throw ioException;
                }
                PageHeaderCommand headerCommand = new PageHeaderCommand();
                headerCommand.setCommand((byte) 21);
                // 18 is the 23 fixed bytes PageHeaderCommand.size() counts minus the command byte
                // and the four-byte length field, so length covers what follows those two fields.
                // A single tail compressing to 900 bytes gives 900 + 10 + 18 = 928.
                commandLength += 18;
                headerCommand.setLength(commandLength);
                headerCommand.setColorBit((byte) 2);
                headerCommand.setGrayBit((byte) 0);
                headerCommand.setPageId((byte) page.getPageId());
                // pageMap holds the number of pages in this call, cast to short; screenNumber
                // repeats the page id.
                headerCommand.setPageMap((short) pages.size());
                headerCommand.setScreenNumber((byte) page.getPageId());
                // Reads the hex text of the property bytes as a base-16 number so the packed bytes
                // fit the long property field.
                headerCommand.setProperty(Long.parseLong(ByteCodec.toHex(property), 16));
                headerCommand.setPageCrc((short) crc.get());
                headerCommand.setUnzipLength(chunk.length);
                headerCommand.setZipTimes((byte) blockCount);
                headerCommand.setZipBuffer((byte) 8);
                headerCommand.setZipData(zipDataBlocks);
                try {
                    byte[] headerBytes;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    try {
                        headerCommand.writeTo(baos);
                        headerBytes = baos.toByteArray();
                        baos.close();
                    } catch (Throwable throwable1) {
                        try {
                            baos.close();
                        } catch (Throwable throwable2) {
                            throwable1.addSuppressed(throwable2);
                        }
                        throw throwable1;
                    }
                    out.add(headerBytes);
                } catch (IOException ioException) {
                    throw ioException;
                }
                chunkIndex++;
            }
        }
        return out;
    }

    /**
     * Returns 3 bytes without MD5, or 19 with its 16-byte digest, as StreamEndCommand.size()
     * counts them; NoSuchAlgorithmException comes from the MD5 lookup.
     */
    public byte[] buildStreamEnd(byte[] commands, boolean withMd5) throws IOException, NoSuchAlgorithmException {
        StreamEndCommand end = new StreamEndCommand();
        short s = Checksum.compute(commands);
        end.setCommandStreamCrc(s);
        if (withMd5) {
            // The digest input is commands followed by the end command byte and the first two
            // bytes ByteCodec.toBytes gives for the checksum.
            byte[] cmd = new byte[3];
            cmd[0] = end.getCommand();
            System.arraycopy(ByteCodec.toBytes(s), 0, cmd, 1, 2);
            byte[] md5Source = new byte[commands.length + 3];
            System.arraycopy(commands, 0, md5Source, 0, commands.length);
            System.arraycopy(cmd, 0, md5Source, commands.length, 3);
            end.setMd5(MessageDigest.getInstance("MD5").digest(md5Source));
        }
        try {
            byte[] endBytes;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                end.writeTo(baos);
                endBytes = baos.toByteArray();
                baos.close();
            } catch (Throwable throwable1) {
                try {
                    baos.close();
                } catch (Throwable throwable2) {
                    throwable1.addSuppressed(throwable2);
                }
                throw throwable1;
            }
            return endBytes;
        } catch (IOException iOException) {
            throw iOException;
        }
    }
}
