/*
 * Serializes a fixed-length query request: ctrl, sessionId and slot bytes, then four shorts for
 * total package count, start and end package numbers and slot time, then ackLength, reserve and a
 * crc short. Every field is a primitive defaulting to 0, so writeTo needs no null checks and
 * always emits the same number of bytes. dump prints the fields in write order.
 */
package command;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import binary.BinaryStruct;

public class QueryRequestPacket extends BinaryStruct {
  private byte ctrl = 0;
  
  private byte sessionId = 0;
  
  private byte slot = 0;
  
  private short totalPackage = 0;
  
  private short startPackageNum = 0;
  
  private short endPackageNum = 0;
  
  private short slotTime = 0;
  
  private byte ackLength = 0;
  
  private byte reserve = 0;
  
  /**
   * Taken as given and written last; this class does not compute it.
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
  
  public void setAckLength(byte ackLength) {
    this.ackLength = ackLength;
  }
  
  public void setCrc(short crc) {
    this.crc = crc;
  }
  
  public void setCtrl(byte ctrl) {
    this.ctrl = ctrl;
  }
  
  public void setEndPackageNum(short endPackageNum) {
    this.endPackageNum = endPackageNum;
  }
  
  public void setReserve(byte reserve) {
    this.reserve = reserve;
  }
  
  public void setSessionId(byte sessionId) {
    this.sessionId = sessionId;
  }
  
  public void setSlot(byte slot) {
    this.slot = slot;
  }
  
  public void setSlotTime(short slotTime) {
    this.slotTime = slotTime;
  }
  
  public void setStartPackageNum(short startPackageNum) {
    this.startPackageNum = startPackageNum;
  }
  
  /**
   * Shorts are signed, so a count above 32767 fits here only after a cast that wraps it negative.
   */
  public void setTotalPackage(short totalPackage) {
    this.totalPackage = totalPackage;
  }
  
  @Override
  protected void dump(BinaryStruct.Dumper dumper, int indent) {
    dumper.openBlock("QueryRequest", indent);
    indent++;
    dumper.writeField("ctrl", indent, this.ctrl, "byte");
    dumper.writeField("sessionId", indent, this.sessionId, "byte");
    dumper.writeField("slot", indent, this.slot, "byte");
    dumper.writeField("totalPackage", indent, this.totalPackage, "short");
    dumper.writeField("startPackageNum", indent, this.startPackageNum, "short");
    dumper.writeField("endPackageNum", indent, this.endPackageNum, "short");
    dumper.writeField("slotTime", indent, this.slotTime, "short");
    dumper.writeField("ackLength", indent, this.ackLength, "byte");
    dumper.writeField("reserve", indent, this.reserve, "byte");
    dumper.writeField("crc", indent, this.crc, "short");
    dumper.closeBlock("QueryRequest", indent - 1);
  }
  
  @Override
  public int size() {
    // 3 single bytes + 4 shorts (8) + ackLength and reserve (2) + crc (2) = 15. Adding or resizing
    // a field in writeTo means updating this constant too.
    return 15;
  }
  
  @Override
  public void writeTo(OutputStream outputStream) throws IOException {
    DataOutputStream dataOutput = asDataOutput(outputStream);
    writeByteValue(this.ctrl, dataOutput);
    writeByteValue(this.sessionId, dataOutput);
    writeByteValue(this.slot, dataOutput);
    writeShortValue(this.totalPackage, dataOutput);
    writeShortValue(this.startPackageNum, dataOutput);
    writeShortValue(this.endPackageNum, dataOutput);
    writeShortValue(this.slotTime, dataOutput);
    writeByteValue(this.ackLength, dataOutput);
    writeByteValue(this.reserve, dataOutput);
    writeShortValue(this.crc, dataOutput);
  }
}
