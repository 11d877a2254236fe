package command;

import java.io.IOException;
import java.io.OutputStream;

import binary.BinaryStruct;

/**
 * One byte: sessionId in 5 bits, then subSessionId in 3 bits.
 */
public class BluetoothUpdateSessionPacket extends BinaryStruct {
  private int sessionId;
  
  private int subSessionId;
  
  /**
   * Uses the setters, so a value out of range throws RuntimeException here.
   */
  public BluetoothUpdateSessionPacket(int paramInt1, int paramInt2) {
    setSessionId(paramInt1);
    setSubSessionId(paramInt2);
  }
  
  public void setSessionId(int paramInt) {
    if (paramInt < 0)
      throw new RuntimeException("value of bitfield \"sessionId\" cannot be negative."); 
    double d = paramInt;
    // 2^5 = 32, so sessionId must be 0 to 31.
    if (d >= Math.pow(2.0D, 5.0D))
      throw new RuntimeException("value of bitfield \"sessionId\" overflow."); 
    this.sessionId = paramInt;
  }
  
  public void setSubSessionId(int paramInt) {
    if (paramInt < 0)
      throw new RuntimeException("value of bitfield \"subSessionId\" cannot be negative."); 
    double d = paramInt;
    // 2^3 = 8, so subSessionId must be 0 to 7; 8 throws.
    if (d >= Math.pow(2.0D, 3.0D))
      throw new RuntimeException("value of bitfield \"subSessionId\" overflow."); 
    this.subSessionId = paramInt;
  }
  
  @Override
  protected void dump(BinaryStruct.Dumper paramDumper, int paramInt) {
    paramDumper.openBlock("BluetoothUpdateSession", paramInt);
    paramDumper.writeBits("sessionId", this.sessionId, paramInt + 1, 5);
    paramDumper.writeBits("subSessionId", this.subSessionId, paramInt + 1, 3);
    paramDumper.closeBlock("BluetoothUpdateSession", paramInt);
  }
  
  @Override
  public int size() {
    // 5 + 3 bits make exactly one byte.
    return 1;
  }
  
  @Override
  public void writeTo(OutputStream paramOutputStream) throws IOException {
    BinaryStruct.BitOutputStream bitOutputStream = new BinaryStruct.BitOutputStream(paramOutputStream);
    writeBits(this.sessionId, 5, bitOutputStream);
    writeBits(this.subSessionId, 3, bitOutputStream);
    bitOutputStream.flushBits();
  }
}
