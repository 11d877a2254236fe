/*
 * Builds the byte frames for bind, query, update and unbind requests by overriding the four
 * CryptoCodec methods. Each method fills a request packet object, copies the same fields into a
 * flat buffer and checksums that buffer with Checksum.checksum. Bind and unbind return an array
 * assembled here, with the checksum low byte first in its last two bytes. Query and update instead
 * store the checksum on the packet and return that packet's own toBytes output. The update path
 * first has cipherHelper encode the pages, then appends one check byte and cuts the stream into
 * 128-byte packets.
 */
package apdu;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import packet.DataPacket;
import util.ByteCodec;
import util.Checksum;
import binary.BinaryStruct;
import channel.CryptoCodec;
import command.BindRequestPacket;
import command.BluetoothCtrlPacket;
import command.BluetoothUpdateSessionPacket;
import command.QueryRequestPacket;
import command.UpdateRequestPacket;
import esl.EslBase;

/** APDU指令构建
 */
public class ApduBuilder extends CryptoCodec {

    /*
     *  获取字节数组长度
     */
    private static int length(byte[] bytes) {
        // Serves as the method reference that sums page lengths in computeDigests; a null array
        // throws NullPointerException.
        return bytes.length;
    }

    /*
     *  短整型数据转2字节数组, 小端模式，先低字节再高字节
     */
    public static byte[] shortToBytes(short shortValue) {
        byte[] bytes = new byte[2];
        // Example: 0x1234 gives {0x34, 0x12}; for -2 (0xFFFE) the short is sign-extended to int,
        // but the masks still yield {0xFE, 0xFF}.
        bytes[0] = (byte) (shortValue & 0x00FF);
        bytes[1] = (byte) ((shortValue & 0xFF00) >> 8);
        return bytes;
    }


    /*
     *  产生绑定数据
     */
    @Override
    public byte[] encryptData(byte slot, byte[] hostMac, byte[] key, byte[] keyMD5) throws IOException {
        // 首先，获取指令类型描述符，BINDING指令
        BinaryStruct bluetoothCtrl = new BluetoothCtrlPacket(0x06, 0x02);
        // 根据指令类型生成指令对象
        BindRequestPacket bindApdu = new BindRequestPacket();
        // 设置CTRL，指令通用部分
        bindApdu.setCtrl(bluetoothCtrl.toBytes()[0]);
        // SessionId设置为0
        bindApdu.setSessionId((byte) 0);
        // 设置绑定的槽位
        bindApdu.setSlot(slot);
        // 设置主机mac数据
        bindApdu.setHostMac(hostMac);
        // 设置会话密钥
        bindApdu.setSecretKey(key);
        // 设置密钥摘要
        bindApdu.setSecretKeyMD5(keyMD5);
        bindApdu.setAckLength((byte) 0x80);
        // 预留字段
        bindApdu.setReserve((byte) 0);

        // 初始化bytes缓存, 最后一个字节保持为0
        byte[] dataBuffer = new byte[52 + 2];
        // 字段一个个填充
        dataBuffer[0] = bindApdu.getCtrl();
        // Frame layout: 0 ctrl, 1 session, 2 slot, 3-18 host MAC, 19-34 key, 35-50 key digest, 51
        // ack length, 52 reserve, 53 left zero.
        dataBuffer[1] = 0;
        dataBuffer[2] = slot;
        byte[] buffer = new byte[16];

        Arrays.fill(buffer, (byte) 0x00);
        // hostMac, key and keyMD5 must each hold at least 16 bytes or arraycopy throws
        // IndexOutOfBoundsException; only their first 16 bytes are used.
        System.arraycopy(bindApdu.getHostMac(), 0, buffer,  0,  buffer.length);
        System.arraycopy(buffer, 0,  dataBuffer, 3, buffer.length);

        buffer = new byte[16];
        Arrays.fill(buffer, (byte) 0x00);
        System.arraycopy(bindApdu.getSecretKey(), 0, buffer,  0,  buffer.length);
        System.arraycopy(buffer, 0,  dataBuffer, 19, buffer.length);

        buffer = new byte[16];
        Arrays.fill(buffer, (byte) 0x00);
        System.arraycopy(bindApdu.getSecretKeyMD5(), 0, buffer,  0,  buffer.length);
        System.arraycopy(buffer, 0,  dataBuffer, 35, buffer.length);
        dataBuffer[51] = bindApdu.getAckLength();
        dataBuffer[52] = bindApdu.getReserve();

        // 初始化bytes数组
        byte[] result = new byte[length(dataBuffer)+2];
        // 拷贝除最后一个字节外的数据
        System.arraycopy(dataBuffer,0,result,0,length(dataBuffer)-1);
        // 计算校验码，该数据用来检验数据传输是否有误
        byte[] data = shortToBytes(Checksum.checksum(dataBuffer));
        // result is 56 bytes: indices 0-52 are copied, 53 stays zero and 54-55 carry the checksum
        // low byte first; the checksum covers all 54 buffer bytes, including the zero at 53.
        result[54] = data[0];
        result[55] = data[1];
        // 导入计算出来的校验码
        bindApdu.setCrc(Checksum.checksum(dataBuffer));
        return result;
    }

    /*
     *  产生query数据
     */
    @Override
    public byte[] createKey(byte slot, short totalPackage, short startPackageNum, short endPackageNum) throws IOException {
        // The second argument 0x04 sets this request apart from bind (0x02), unbind (0x03) and
        // update (0x00 or 0x01) in the ctrl byte.
        BinaryStruct bluetoothCtrl = new BluetoothCtrlPacket(0x06, 0x04);
        QueryRequestPacket queryKeyApdu = new QueryRequestPacket();
        queryKeyApdu.setCtrl(bluetoothCtrl.toBytes()[0]);
        queryKeyApdu.setSessionId((byte) 0);
        queryKeyApdu.setSlot(slot);
        queryKeyApdu.setTotalPackage(totalPackage);
        queryKeyApdu.setStartPackageNum(startPackageNum);
        queryKeyApdu.setEndPackageNum(endPackageNum);
        // Every query uses the same fixed values: slot time 50 and ack length 0x80.
        queryKeyApdu.setSlotTime((short) 50);
        queryKeyApdu.setAckLength((byte) 0x80);
        queryKeyApdu.setReserve((byte) 0);
        // len = 3+2+2+2+2+1+1;
        byte[] dataBuffer = new byte[13];
        // dataBuffer only feeds the checksum; the returned bytes come from queryKeyApdu.toBytes().
        // Offsets: 0 ctrl, 2 slot, 3 total, 5 start, 7 end, 9 slot time, 11 ack length, 12 reserve.
        dataBuffer[0] = queryKeyApdu.getCtrl();
        dataBuffer[1] = 0;
        dataBuffer[2] = slot;
        // These fields are laid out by ByteCodec.shortToBytes, not by the local shortToBytes, so
        // their byte order is whatever ByteCodec uses.
        byte[] buffer = ByteCodec.shortToBytes(queryKeyApdu.getTotalPackage());
        System.arraycopy(buffer, 0, dataBuffer, 3, 2);
        buffer = ByteCodec.shortToBytes(queryKeyApdu.getStartPackageNum());
        System.arraycopy(buffer, 0, dataBuffer, 5, 2);
        buffer = ByteCodec.shortToBytes(queryKeyApdu.getEndPackageNum());
        System.arraycopy(buffer, 0, dataBuffer, 7, 2);
        buffer = ByteCodec.shortToBytes(queryKeyApdu.getSlotTime());
        System.arraycopy(buffer, 0, dataBuffer, 9, 2);
        dataBuffer[11] = queryKeyApdu.getAckLength();
        dataBuffer[12] = queryKeyApdu.getReserve();

        // The checksum is set before toBytes is called, so toBytes sees it.
        queryKeyApdu.setCrc(Checksum.checksum(dataBuffer));
        return queryKeyApdu.toBytes();
    }
    /*
     *  产生更新指令APDU, 返回一个显示数据包数组
     */
    @Override
    public List<byte[]> computeDigests(List<DataPacket> dataPacketList, EslBase eslInfo, String flags) throws IOException, NoSuchAlgorithmException {
        List<byte[]> packetList = new ArrayList<>();
        // cipherHelper, inherited from CryptoCodec, returns one byte array per page; the loop
        // below joins them in list order into wholeData.
        List<byte[]> bytesList = cipherHelper.encodePages(dataPacketList, eslInfo);
        int len = bytesList.stream().mapToInt(ApduBuilder::length).sum();
        byte[] wholeData = new byte[len];
        int totalLength = 0;
        for (int i = 0; i < bytesList.size(); i++) {
            System.arraycopy(bytesList.get(i), 0, wholeData, totalLength, bytesList.get(i).length);
            totalLength += bytesList.get(i).length;
        }
        byte[] data = new byte[len];
        System.arraycopy(wholeData, 0, data, 0, len);
        // 计算校验码
        byte[] check = cipherHelper.buildStreamEnd(data, true);
        // 拼接数据段+校验码, 只拷贝校验码的第一个字节
        byte[] temp = new byte[data.length+check.length];
        System.arraycopy(data,0,temp,0,data.length);
        // temp is sized for the whole check array, but only check[0] is copied, so any further
        // tail bytes stay zero and are sent as part of the stream.
        System.arraycopy(check,0,temp,data.length,1);

        // 待更新数据以128字节为单位均匀分割
        int mod = temp.length % 128;
        // Packet count, rounded up: 300 bytes give 2 full packets plus 1 partial packet, so 3.
        int dCount = temp.length / 128;
        if (mod != 0) {
            dCount += 1;
        }
        short dIndex = 0;
        // 循环封装数据包
        for (int i = 0; i < temp.length; i++) {
            // A packet for chunk dIndex is sent each time i reaches the next 128 boundary, so the
            // loop never sends the last chunk, even a full one. Trace for 300 bytes: i=128 sends
            // chunk 0 and i=256 sends chunk 1, leaving dIndex at 2.
            if (i != 0 && i % 128 == 0) {
                // 根据flags获取数据包类型
                BinaryStruct bluetoothCtrl;
                UpdateRequestPacket updateApdu = new UpdateRequestPacket();
                // flags must not be null. Any value other than "UPDATE" uses ctrl 0x01 and raises
                // both the count and the index by one, so 300 bytes give count 4 with indices 1
                // and 2 instead of count 3 with indices 0 and 1.
                if (flags.equals("UPDATE")) {
                    bluetoothCtrl = new BluetoothCtrlPacket(0x06, 0x00);
                    updateApdu.setPackageNum((short) dCount);
                    updateApdu.setPackageIndex((short) dIndex);
                } else {
                    bluetoothCtrl = new BluetoothCtrlPacket(0x06, 0x01);
                    updateApdu.setPackageNum((short) (dCount + 1));
                    updateApdu.setPackageIndex((short) (dIndex + 1));
                }
                BinaryStruct bluetoothUpdateSession = new BluetoothUpdateSessionPacket(0x00, 0x00);

                updateApdu.setCtrl(bluetoothCtrl.toBytes()[0]);
                updateApdu.setSession(bluetoothUpdateSession.toBytes()[0]);

                byte[] dataSegmentBuffer = new byte[128];
                System.arraycopy(temp, dIndex * 128, dataSegmentBuffer, 0, dataSegmentBuffer.length);

                updateApdu.setData(dataSegmentBuffer);

                // This 134-byte buffer (ctrl, session, count, index, 128 data bytes) is only
                // checksummed; the bytes added to the list come from updateApdu.toBytes().
                byte[] dataBuffer = new byte[4 + 2 + dataSegmentBuffer.length];
                dataBuffer[0] = updateApdu.getCtrl();
                dataBuffer[1] = updateApdu.getSession();
                byte[] buffer = ByteCodec.shortToBytes(updateApdu.getPackageNum());
                System.arraycopy(buffer, 0, dataBuffer, 2, 2);
                buffer = ByteCodec.shortToBytes(updateApdu.getPackageIndex());
                System.arraycopy(buffer, 0, dataBuffer, 4, 2);
                System.arraycopy(dataSegmentBuffer, 0, dataBuffer, 4 + 2, dataSegmentBuffer.length);

                updateApdu.setCrc(Checksum.checksum(dataBuffer));
                packetList.add(updateApdu.toBytes());
                dIndex += 1;
            }
        }
        // 最后一包数据, 不足128字节填充0x00
        if (temp.length - dIndex * 128 > 0) {
            // 根据flags获取数据包类型
            BinaryStruct bluetoothCtrl;
            // This block runs for any non-empty temp, because the loop leaves the last chunk
            // unsent; with 256 bytes it sends chunk 1 with all 128 bytes and no padding.
            UpdateRequestPacket updateApdu = new UpdateRequestPacket();
            if (flags.equals("UPDATE")) {
                bluetoothCtrl = new BluetoothCtrlPacket(0x06, 0x00);
                updateApdu.setPackageNum((short) dCount);
                // The top bit 0x8000 marks the last packet. For 300 bytes the index becomes
                // 0x8002, or 0x8003 in the other mode; narrowing to short keeps these 16 bits.
                updateApdu.setPackageIndex((short) (0x8000 | dIndex));
            } else {
                bluetoothCtrl = new BluetoothCtrlPacket(0x06, 0x01);
                updateApdu.setPackageNum((short) (dCount + 1));
                updateApdu.setPackageIndex((short) ((0x8000 | dIndex) + 1));
            }
            BinaryStruct bluetoothUpdateSession = new BluetoothUpdateSessionPacket(0x00, 0x00);

            updateApdu.setCtrl(bluetoothCtrl.toBytes()[0]);
            updateApdu.setSession(bluetoothUpdateSession.toBytes()[0]);

            byte[] dataSegmentBuffer = new byte[128];
            Arrays.fill(dataSegmentBuffer, (byte) 0x00);
            // Only the remaining 1 to 128 bytes are copied and the rest of the segment stays zero,
            // e.g. 44 data bytes and 84 zeros for 300 bytes.
            System.arraycopy(temp, dIndex * 128, dataSegmentBuffer, 0, temp.length - dIndex * 128);

            updateApdu.setData(dataSegmentBuffer);

            byte[] dataBuffer = new byte[4 + 2 + dataSegmentBuffer.length];
            dataBuffer[0] = updateApdu.getCtrl();
            dataBuffer[1] = updateApdu.getSession();
            byte[] buffer = ByteCodec.shortToBytes(updateApdu.getPackageNum());
            System.arraycopy(buffer, 0, dataBuffer, 2, 2);
            buffer = ByteCodec.shortToBytes(updateApdu.getPackageIndex());
            System.arraycopy(buffer, 0, dataBuffer, 4, 2);
            System.arraycopy(dataSegmentBuffer, 0, dataBuffer, 4 + 2, dataSegmentBuffer.length);

            updateApdu.setCrc(Checksum.checksum(dataBuffer));
            packetList.add(updateApdu.toBytes());
        }
        // An empty temp produces an empty list.
        return packetList;
    }

    /*
     *  产生解绑数据
     */
    @Override
    public byte[] decryptData(byte slot, byte[] hostMac) throws IOException {
        BinaryStruct bluetoothCtrl = new BluetoothCtrlPacket(0x06, 0x03);
        BindRequestPacket unbindApdu = new BindRequestPacket();
        unbindApdu.setCtrl(bluetoothCtrl.toBytes()[0]);
        unbindApdu.setSessionId((byte) 0);
        unbindApdu.setSlot(slot);
        unbindApdu.setHostMac(hostMac);
        unbindApdu.setAckLength((byte) 0x80);
        unbindApdu.setReserve((byte) 0);
        // len = 3+16+1+1, 最后一个字节保持为0
        byte[] dataBuffer = new byte[22];
        // Layout: 0 ctrl, 1 and 2 zero, 3-18 host MAC, 19 ack length, 20 reserve, 21 left zero.
        dataBuffer[0] = unbindApdu.getCtrl();
        dataBuffer[1] = 0;
        dataBuffer[2] = 0;
        byte[] buffer = new byte[16];
        Arrays.fill(buffer, (byte) 0x00);
        // hostMac must hold at least 16 bytes or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(unbindApdu.getHostMac(), 0, buffer,  0,  buffer.length);
        System.arraycopy(buffer, 0,  dataBuffer, 3, buffer.length);
        dataBuffer[19] = unbindApdu.getAckLength();
        dataBuffer[20] = unbindApdu.getReserve();

        // 初始化bytes数组
        byte[] result = new byte[dataBuffer.length+2];
        // 拷贝除最后一个字节外的数据
        System.arraycopy(dataBuffer,0,result,0,dataBuffer.length-1);
        // 计算校验码
        byte[] data = shortToBytes(Checksum.checksum(dataBuffer));
        // result is 24 bytes: 0-20 copied, 21 zero, and 22-23 the checksum over all 22 buffer
        // bytes, low byte first.
        result[22] = data[0];
        result[23] = data[1];

        unbindApdu.setCrc(Checksum.checksum(dataBuffer));
        return result;
    }
}
