/*
 * Converts between bit strings, hex strings, byte arrays and lists of set-bit positions.
 * binaryToBytes feeds its hex text to hexToBytes. bytesToBitPositions slices a byte array and
 * hands it to bitPositions, which splits each byte with byteToBits.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

public class HexCodec {

    private final static char[] mChars = "0123456789abcdef".toCharArray();



    public static byte[] binaryToBytes(String binary) {
        StringBuilder hexStr = new StringBuilder();//最終的16進制數
        StringBuilder binaryStr = new StringBuilder();//臨時二進制
        int aux = 0;//記錄臨時二進制位數
        for(int i=0; i< binary.length(); i++){
            aux ++;
            binaryStr.append(binary.charAt(i));
            // Every four characters become one hex digit: "10100011" gives "a" then "3", and
            // finally "A3" and the byte 0xA3.
            if (aux%4==0){
                hexStr.append(Integer.toHexString(Integer.parseInt(binaryStr.toString(),2)));
                binaryStr = new StringBuilder();
            }
        }
        // A trailing group shorter than four is read as its own value, so "101" becomes digit 5,
        // not 0xA.
        if (binaryStr.length()>0){//如果最後還有二進制
            hexStr.append(Integer.toHexString(Integer.parseInt(binaryStr.toString(),2)));
        }

        // With an odd number of digits hexToBytes drops the last one, and an empty input returns
        // null.
        return hexToBytes(hexStr.toString().toUpperCase());
    }

    /**
     * 將byte 拆為8個位元（高位在前）
     */
    public static byte[] byteToBits(byte b) {
        byte[] array = new byte[8];
        for (int i = 7; i >= 0; i--) {
            // Filling from index 7 down puts the high bit first: 0x05 gives 0,0,0,0,0,1,0,1.
            array[i] = (byte)(b & 1);
            b = (byte)(b >> 1);
        }
        return array;
    }


    /**
     * 將byte數組轉為字符串，每個byte以0x開頭，用,隔開
     */
    public static String bytesToHex(byte [] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0, n = b.length; i < n; i++) {
            int bit = b[i];
            if (bit < 0) {
                bit += 256;
            }
            // Output looks like "0X0A,0XFF,": toUpperCase also changes the x, and the string ends
            // with a comma.
            sb.append("0x").append(mChars[bit / 16]).append(mChars[bit % 16]).append(",");
        }
        return sb.toString().toUpperCase();
    }




    /**
     * 拿到bit為1的位置：每個byte拆為8個0|1並反轉（低位在前），
     * 位為1時記下 byte序號*8+位序號。
     */
    public static List<Integer> bitPositions(List<Byte> byteList){
        List<Integer> positionList = new ArrayList<>();
        for(int i=0;i<byteList.size();i++){
            byte[] bits = byteToBits(byteList.get(i));
            int[] bitTemp = new int[bits.length];
            //先反轉位
            for (int j=0;j<bits.length;j++){
                // After the reversal bit 0 comes first, so 0x05 at list index 2 yields positions
                // 16 and 18.
                bitTemp[j] = bits[bits.length-1-j];
            }
            //再判斷
            for (int j=0;j<bitTemp.length;j++){
                if(bitTemp[j]==1){
                    positionList.add(i*8+j);
                }
            }
        }

        return positionList;
    }


    /**
     * Convert hex string to byte[]
     * @param hexString the hex string
     * @return byte[]
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // indexOf returns -1 for a character it can't find, and -1 << 4 is -16, so the index0
            // < 0 test still catches it; lowercase digits are rejected this way.
            int index0 = "0123456789ABCDEF".indexOf(hexChars[pos]) << 4;
            int index1 = "0123456789ABCDEF".indexOf(hexChars[pos + 1]);
            if (index0 < 0 || index1 == -1) {
                return null;
            }
            d[i] = (byte) (index0 | index1);
        }
        return d;
    }


    public static byte[] shortToBytes(int s) {
        byte[] bytes = new byte[2];
        for (int i = 0; i < bytes.length; i++) {
            // The low byte comes first and bits above 16 are dropped, so 0x1234 gives {0x34,
            // 0x12}.
            bytes[i] = (byte) (s >> (i * 8));
        }
        return bytes;
    }

    public static List<Integer> bytesToBitPositions(byte[] bytes){
        List<Byte> bytes5To132 = new ArrayList<>();
        for (int i = 0; i < bytes.length; i++) {
            // Keeps indices 5 through 132, at most 128 bytes, so positions run from 0 to 1023
            // counted from byte 5.
            if (i > 4 & i < 133) {
                bytes5To132.add(bytes[i]);
            }
        }
        return bitPositions(bytes5To132);
    }



}
