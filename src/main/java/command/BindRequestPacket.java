package command;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import binary.BinaryStruct;

/**
 * Wire order is the field order below: ctrl, sessionId, slot, hostMac, secretKey, secretKeyMD5,
 * ackLength, reserve, crc.
 */
public class BindRequestPacket extends BinaryStruct {
  private byte ctrl = 0;
  
  private byte sessionId = 0;
  
  private byte slot = 0;
  
  /**
   * The three arrays carry no length prefix and no length check; a null array writes no bytes.
   */
  private byte[] hostMac = null;
  
  private byte[] secretKey = null;
  
  private byte[] secretKeyMD5 = null;
  
  private byte ackLength = 0;
  
  private byte reserve = 0;
  
  /**
   * Nothing here computes crc; it is sent as set, or 0 if setCrc is never called.
   */
  private short crc = 0;
  
  public byte getAckLength() {
    return this.ackLength;
  }
  
  public byte getCtrl() {
    return this.ctrl;
  }
  
  /**
   * Returns the stored array itself; changing its contents changes what writeTo sends.
   */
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
  
  public void setAckLength(byte paramByte) {
    this.ackLength = paramByte;
  }
  
  public void setCrc(short paramShort) {
    this.crc = paramShort;
  }
  
  public void setCtrl(byte paramByte) {
    this.ctrl = paramByte;
  }
  
  public void setHostMac(byte[] paramArrayOfbyte) {
    this.hostMac = paramArrayOfbyte;
  }
  
  public void setReserve(byte paramByte) {
    this.reserve = paramByte;
  }
  
  public void setSecretKey(byte[] paramArrayOfbyte) {
    this.secretKey = paramArrayOfbyte;
  }
  
  public void setSecretKeyMD5(byte[] paramArrayOfbyte) {
    this.secretKeyMD5 = paramArrayOfbyte;
  }
  
  public void setSessionId(byte paramByte) {
    this.sessionId = paramByte;
  }
  
  public void setSlot(byte paramByte) {
    this.slot = paramByte;
  }
  
  @Override
  protected void dump(BinaryStruct.Dumper paramDumper, int paramInt) {
    paramDumper.openBlock("BindRequest", paramInt);
    // Fields go one level deeper; closeBlock gets paramInt - 1, the level the block opened at.
    paramInt++;
    paramDumper.writeField("ctrl", paramInt, this.ctrl, "byte");
    paramDumper.writeField("sessionId", paramInt, this.sessionId, "byte");
    paramDumper.writeField("slot", paramInt, this.slot, "byte");
    paramDumper.writeArray("hostMac", paramInt, this.hostMac, "byte");
    paramDumper.writeArray("secretKey", paramInt, this.secretKey, "byte");
    paramDumper.writeArray("secretKeyMD5", paramInt, this.secretKeyMD5, "byte");
    paramDumper.writeField("ackLength", paramInt, this.ackLength, "byte");
    paramDumper.writeField("reserve", paramInt, this.reserve, "byte");
    paramDumper.writeField("crc", paramInt, this.crc, "short");
    paramDumper.closeBlock("BindRequest", paramInt - 1);
  }
  
  @Override
  public int size() {
    byte[] arrayOfByte = this.hostMac;
    int j = 3;
    int i = 3;
    if (arrayOfByte != null)
      i = 3 + arrayOfByte.length * 1; 
    arrayOfByte = this.secretKey;
    j = i;
    if (arrayOfByte != null)
      j = i + arrayOfByte.length * 1; 
    arrayOfByte = this.secretKeyMD5;
    i = j;
    if (arrayOfByte != null)
      i = j + arrayOfByte.length * 1; 
    return i + 1 + 1 + 2;
  }
  
  @Override
  public void writeTo(OutputStream paramOutputStream) throws IOException {
    DataOutputStream dataOutput = asDataOutput(paramOutputStream);
    writeByteValue(this.ctrl, dataOutput);
    writeByteValue(this.sessionId, dataOutput);
    writeByteValue(this.slot, dataOutput);
    // Array contents are written one byte at a time in index order.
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
    // Written as two bytes through writeShortValue; byte order is set by BinaryStruct.
    writeShortValue(this.crc, dataOutput);
  }
}
