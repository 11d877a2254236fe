/*
 * Packs a 5-bit sessionId and a 3-bit subSessionId into one byte through BinaryStruct's bit
 * writer. The constructor goes through the setters, so each value is range-checked before it can
 * be written; values out of range throw RuntimeException.
 */
package command;

import java.io.IOException;
import java.io.OutputStream;

import binary.BinaryStruct;

public class BluetoothUpdateSessionPacket extends BinaryStruct {
  private int sessionId;
  
  private int subSessionId;
  
  public BluetoothUpdateSessionPacket(int sessionId, int subSessionId) {
    setSessionId(sessionId);
    setSubSessionId(subSessionId);
  }
  
  public void setSessionId(int sessionId) {
    if (sessionId < 0)
      throw new RuntimeException("value of bitfield \"sessionId\" cannot be negative."); 
    // 2^5 = 32, so sessionId runs from 0 to 31; 32 throws.
    if (sessionId >= Math.pow(2.0D, 5.0D))
      throw new RuntimeException("value of bitfield \"sessionId\" overflow."); 
    this.sessionId = sessionId;
  }
  
  public void setSubSessionId(int subSessionId) {
    if (subSessionId < 0)
      throw new RuntimeException("value of bitfield \"subSessionId\" cannot be negative."); 
    // 2^3 = 8, so subSessionId must be 0 to 7.
    if (subSessionId >= Math.pow(2.0D, 3.0D))
      throw new RuntimeException("value of bitfield \"subSessionId\" overflow."); 
    this.subSessionId = subSessionId;
  }
  
  @Override
  protected void dump(BinaryStruct.Dumper dumper, int indent) {
    dumper.openBlock("BluetoothUpdateSession", indent);
    dumper.writeBits("sessionId", this.sessionId, indent + 1, 5);
    dumper.writeBits("subSessionId", this.subSessionId, indent + 1, 3);
    dumper.closeBlock("BluetoothUpdateSession", indent);
  }
  
  @Override
  public int size() {
    return 1;
  }
  
  @Override
  public void writeTo(OutputStream outputStream) throws IOException {
    BinaryStruct.BitOutputStream bitOutputStream = new BinaryStruct.BitOutputStream(outputStream);
    // These widths must match the setter limits and dump; 5 + 3 = 8 bits is why size() returns 1.
    writeBits(this.sessionId, 5, bitOutputStream);
    writeBits(this.subSessionId, 3, bitOutputStream);
    bitOutputStream.flushBits();
  }
}
