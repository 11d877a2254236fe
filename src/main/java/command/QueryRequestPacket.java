package command;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import binary.BinaryStruct;

/**
 * Fixed-length request; wire order follows the field order below, crc last.
 */
public class QueryRequestPacket extends BinaryStruct {
  private byte ctrl = 0;
  
  private byte sessionId = 0;
  
  private byte slot = 0;
  
  /**
   * Java shorts are signed; a count above 32767 is passed as its cast, e.g. (short) 40000 is
   * -25536, and the same 16 bits are written.
   */
  private short totalPackage = 0;
  
  private short startPackageNum = 0;
  
  private short endPackageNum = 0;
  
  private short slotTime = 0;
  
  private byte ackLength = 0;
  
  private byte reserve = 0;
  
  /**
   * Not computed here; sent as set, or 0 by default.
   */
  private short crc = 0;
  
  public byte getAckLength() {
    return this.ackLength;
  }
  
  public byte getCtrl() {
    return this.ctrl;
  }
  
  public short getEndPackageNum() {
    return this.endPackageNum;
  }
  
  public byte getReserve() {
    return this.reserve;
  }
  
  public short getSlotTime() {
    return this.slotTime;
  }
  
  public short getStartPackageNum() {
    return this.startPackageNum;
  }
  
  public short getTotalPackage() {
    return this.totalPackage;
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
  
  public void setEndPackageNum(short paramShort) {
    this.endPackageNum = paramShort;
  }
  
  public void setReserve(byte paramByte) {
    this.reserve = paramByte;
  }
  
  public void setSessionId(byte paramByte) {
    this.sessionId = paramByte;
  }
  
  public void setSlot(byte paramByte) {
    this.slot = paramByte;
  }
  
  public void setSlotTime(short paramShort) {
    this.slotTime = paramShort;
  }
  
  public void setStartPackageNum(short paramShort) {
    this.startPackageNum = paramShort;
  }
  
  public void setTotalPackage(short paramShort) {
    this.totalPackage = paramShort;
  }
  
  @Override
  protected void dump(BinaryStruct.Dumper paramDumper, int paramInt) {
    paramDumper.openBlock("QueryRequest", paramInt);
    // Fields are dumped one level below the block's opening level.
    paramInt++;
    paramDumper.writeField("ctrl", paramInt, this.ctrl, "byte");
    paramDumper.writeField("sessionId", paramInt, this.sessionId, "byte");
    paramDumper.writeField("slot", paramInt, this.slot, "byte");
    paramDumper.writeField("totalPackage", paramInt, this.totalPackage, "short");
    paramDumper.writeField("startPackageNum", paramInt, this.startPackageNum, "short");
    paramDumper.writeField("endPackageNum", paramInt, this.endPackageNum, "short");
    paramDumper.writeField("slotTime", paramInt, this.slotTime, "short");
    paramDumper.writeField("ackLength", paramInt, this.ackLength, "byte");
    paramDumper.writeField("reserve", paramInt, this.reserve, "byte");
    paramDumper.writeField("crc", paramInt, this.crc, "short");
    paramDumper.closeBlock("QueryRequest", paramInt - 1);
  }
  
  @Override
  public int size() {
    // 3 bytes + 4 shorts (8) + ackLength + reserve + crc (2) = 15; keep in step with writeTo when
    // fields change.
    return 15;
  }
  
  @Override
  public void writeTo(OutputStream paramOutputStream) throws IOException {
    DataOutputStream dataOutput = asDataOutput(paramOutputStream);
    writeByteValue(this.ctrl, dataOutput);
    writeByteValue(this.sessionId, dataOutput);
    writeByteValue(this.slot, dataOutput);
    // Shorts go through writeShortValue, so their byte order is whatever BinaryStruct uses.
    writeShortValue(this.totalPackage, dataOutput);
    writeShortValue(this.startPackageNum, dataOutput);
    writeShortValue(this.endPackageNum, dataOutput);
    writeShortValue(this.slotTime, dataOutput);
    writeByteValue(this.ackLength, dataOutput);
    writeByteValue(this.reserve, dataOutput);
    writeShortValue(this.crc, dataOutput);
  }
}
