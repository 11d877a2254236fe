/*
 * Serializes one update frame: ctrl and session bytes, packageNum and packageIndex shorts, a
 * variable-length data payload, then a crc short. size() and writeTo visit the fields in the same
 * order, and both treat a null payload as empty.
 */
package command;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import binary.BinaryStruct;

public class UpdateRequestPacket extends BinaryStruct {
  private byte ctrl = 0;
  
  private byte session = 0;
  
  private short packageNum = 0;
  
  private short packageIndex = 0;
  
  /**
   * Written raw with no length prefix, so its length is reflected only in size().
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
  
  public void setCrc(short crc) {
    this.crc = crc;
  }
  
  public void setCtrl(byte ctrl) {
    this.ctrl = ctrl;
  }
  
  public void setData(byte[] data) {
    this.data = data;
  }
  
  public void setPackageIndex(short packageIndex) {
    this.packageIndex = packageIndex;
  }
  
  public void setPackageNum(short packageNum) {
    this.packageNum = packageNum;
  }
  
  public void setSession(byte session) {
    this.session = session;
  }
  
  @Override
  protected void dump(BinaryStruct.Dumper dumper, int indent) {
    dumper.openBlock("UpdateRequest", indent);
    indent++;
    dumper.writeField("ctrl", indent, this.ctrl, "byte");
    dumper.writeField("session", indent, this.session, "byte");
    dumper.writeField("packageNum", indent, this.packageNum, "short");
    dumper.writeField("packageIndex", indent, this.packageIndex, "short");
    dumper.writeArray("data", indent, this.data, "byte");
    dumper.writeField("crc", indent, this.crc, "short");
    dumper.closeBlock("UpdateRequest", indent - 1);
  }
  
  @Override
  public int size() {
    // 6 = ctrl 1 + session 1 + packageNum 2 + packageIndex 2, and the final 2 is crc. A 100-byte
    // payload gives 6 + 100 + 2 = 108; no payload gives 8.
    int len = 6;
    if (this.data != null)
      len += this.data.length;
    return len + 2;
  }
  
  @Override
  public void writeTo(OutputStream outputStream) throws IOException {
    DataOutputStream dataOutput = asDataOutput(outputStream);
    writeByteValue(this.ctrl, dataOutput);
    writeByteValue(this.session, dataOutput);
    writeShortValue(this.packageNum, dataOutput);
    writeShortValue(this.packageIndex, dataOutput);
    if (this.data != null)
      for (int i = 0; i < this.data.length; i++)
        writeByteValue(this.data[i], dataOutput);
    // crc is written exactly as set; it is not derived from the preceding bytes here.
    writeShortValue(this.crc, dataOutput);
  }
}
