/*
 * Serializes a bind request as a BinaryStruct: three header bytes, then host MAC, secret key and
 * key digest of whatever length the setters supplied, then ackLength, reserve and a two-byte crc.
 * size() counts the same fields in the same order as writeTo, so the two must change together, and
 * dump prints them in that order.
 */
package command;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import binary.BinaryStruct;

public class BindRequestPacket extends BinaryStruct {
  private byte ctrl = 0;
  
  private byte sessionId = 0;
  
  private byte slot = 0;
  
  /**
   * Null leaves the field out of the wire image and adds zero to size(). No length prefix is
   * written, so array lengths are not encoded in the bytes.
   */
  private byte[] hostMac = null;
  
  private byte[] secretKey = null;
  
  private byte[] secretKeyMD5 = null;
  
  private byte ackLength = 0;
  
  private byte reserve = 0;
  
  /**
   * Stored as set by the caller and written last; nothing here computes it over the other fields.
   */
  private short crc = 0;
  
  public byte getAckLength() {
    return this.ackLength;
  }
  
  public byte getCtrl() {
    return this.ctrl;
  }
  
  public byte[] getHostMac() {
    return this.hostMac;
  }
  
  public byte getReserve() {
    return this.reserve;
  }
  
  public byte[] getSecretKey() {
    return this.secretKey;
  }
  
  public byte[] getSecretKeyMD5() {
    return this.secretKeyMD5;
  }
  
  public void setAckLength(byte ackLength) {
    this.ackLength = ackLength;
  }
  
  public void setCrc(short crc) {
    this.crc = crc;
  }
  
  public void setCtrl(byte ctrl) {
    this.ctrl = ctrl;
  }
  
  public void setHostMac(byte[] hostMac) {
    this.hostMac = hostMac;
  }
  
  public void setReserve(byte reserve) {
    this.reserve = reserve;
  }
  
  public void setSecretKey(byte[] secretKey) {
    this.secretKey = secretKey;
  }
  
  public void setSecretKeyMD5(byte[] secretKeyMD5) {
    this.secretKeyMD5 = secretKeyMD5;
  }
  
  public void setSessionId(byte sessionId) {
    this.sessionId = sessionId;
  }
  
  public void setSlot(byte slot) {
    this.slot = slot;
  }
  
  @Override
  protected void dump(BinaryStruct.Dumper dumper, int indent) {
    dumper.openBlock("BindRequest", indent);
    // Fields go one level deeper; closeBlock gets indent - 1, the level the block opened at.
    indent++;
    dumper.writeField("ctrl", indent, this.ctrl, "byte");
    dumper.writeField("sessionId", indent, this.sessionId, "byte");
    dumper.writeField("slot", indent, this.slot, "byte");
    dumper.writeArray("hostMac", indent, this.hostMac, "byte");
    dumper.writeArray("secretKey", indent, this.secretKey, "byte");
    dumper.writeArray("secretKeyMD5", indent, this.secretKeyMD5, "byte");
    dumper.writeField("ackLength", indent, this.ackLength, "byte");
    dumper.writeField("reserve", indent, this.reserve, "byte");
    dumper.writeField("crc", indent, this.crc, "short");
    dumper.closeBlock("BindRequest", indent - 1);
  }
  
  @Override
  public int size() {
    // 3 covers ctrl, sessionId and slot; the trailing 1 + 1 + 2 are ackLength, reserve and crc.
    // With a 6-byte MAC, 16-byte key and 16-byte digest this gives 3 + 38 + 4 = 45.
    int len = 3;
    if (this.hostMac != null)
      len += this.hostMac.length;
    if (this.secretKey != null)
      len += this.secretKey.length;
    if (this.secretKeyMD5 != null)
      len += this.secretKeyMD5.length;
    return len + 1 + 1 + 2;
  }
  
  @Override
  public void writeTo(OutputStream outputStream) throws IOException {
    DataOutputStream dataOutput = asDataOutput(outputStream);
    writeByteValue(this.ctrl, dataOutput);
    writeByteValue(this.sessionId, dataOutput);
    writeByteValue(this.slot, dataOutput);
    // Arrays go out one byte at a time in the order size() counts them; a null array writes
    // nothing.
    if (this.hostMac != null)
      for (int i = 0; i < this.hostMac.length; i++)
        writeByteValue(this.hostMac[i], dataOutput);
    if (this.secretKey != null)
      for (int i = 0; i < this.secretKey.length; i++)
        writeByteValue(this.secretKey[i], dataOutput);
    if (this.secretKeyMD5 != null)
      for (int i = 0; i < this.secretKeyMD5.length; i++)
        writeByteValue(this.secretKeyMD5[i], dataOutput);
    writeByteValue(this.ackLength, dataOutput);
    writeByteValue(this.reserve, dataOutput);
    writeShortValue(this.crc, dataOutput);
  }
}
