package command;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import binary.BinaryStruct;

/**
 * Wire order: ctrl, session, packageNum, packageIndex, data bytes, crc.
 */
public class UpdateRequestPacket extends BinaryStruct {
  private byte ctrl = 0;
  
  private byte session = 0;
  
  private short packageNum = 0;
  
  private short packageIndex = 0;
  
  /**
   * No length prefix is written; null data sends nothing between packageIndex and crc.
   */
  private byte[] data = null;
  
  private short crc = 0;
  
  public byte getCtrl() {
    return this.ctrl;
  }
  
  public short getPackageIndex() {
    return this.packageIndex;
  }
  
  public short getPackageNum() {
    return this.packageNum;
  }
  
  public byte getSession() {
    return this.session;
  }
  
  public void setCrc(short paramShort) {
    this.crc = paramShort;
  }
  
  public void setCtrl(byte paramByte) {
    this.ctrl = paramByte;
  }
  
  /**
   * Stores the caller's array; later changes to it change what writeTo sends.
   */
  public void setData(byte[] paramArrayOfbyte) {
    this.data = paramArrayOfbyte;
  }
  
  public void setPackageIndex(short paramShort) {
    this.packageIndex = paramShort;
  }
  
  public void setPackageNum(short paramShort) {
    this.packageNum = paramShort;
  }
  
  public void setSession(byte paramByte) {
    this.session = paramByte;
  }
  
  @Override
  protected void dump(BinaryStruct.Dumper paramDumper, int paramInt) {
    paramDumper.openBlock("UpdateRequest", paramInt);
    paramInt++;
    paramDumper.writeField("ctrl", paramInt, this.ctrl, "byte");
    paramDumper.writeField("session", paramInt, this.session, "byte");
    paramDumper.writeField("packageNum", paramInt, this.packageNum, "short");
    paramDumper.writeField("packageIndex", paramInt, this.packageIndex, "short");
    // data is dumped with writeArray, not writeField.
    paramDumper.writeArray("data", paramInt, this.data, "byte");
    paramDumper.writeField("crc", paramInt, this.crc, "short");
    paramDumper.closeBlock("UpdateRequest", paramInt - 1);
  }
  
  @Override
  public int size() {
    byte[] arrayOfByte = this.data;
    // 6 header bytes (1 + 1 + 2 + 2), then data, then 2 for crc; 128 data bytes give 136.
    int i = 6;
    if (arrayOfByte != null)
      i = 6 + arrayOfByte.length * 1; 
    return i + 2;
  }
  
  @Override
  public void writeTo(OutputStream paramOutputStream) throws IOException {
    DataOutputStream dataOutput = asDataOutput(paramOutputStream);
    writeByteValue(this.ctrl, dataOutput);
    writeByteValue(this.session, dataOutput);
    writeShortValue(this.packageNum, dataOutput);
    writeShortValue(this.packageIndex, dataOutput);
    // Writes each data byte in index order.
    if (this.data != null) {
      int i = 0;
      while (true) {
        if (i < this.data.length) {
          writeByteValue(this.data[i], dataOutput);
          i++;
          continue;
        } 
        break;
      } 
    } 
    writeShortValue(this.crc, dataOutput);
  }
}
