package command;

import java.io.IOException;
import java.io.OutputStream;

import binary.BinaryStruct;

/**
 * Packs ctrl then subCtrl, 4 bits each, into one byte.
 */
public class BluetoothCtrlPacket extends BinaryStruct {
  private int ctrl;
  
  private int subCtrl;
  
  /**
   * Goes through the setters, so out-of-range values throw at construction.
   */
  public BluetoothCtrlPacket(int paramInt1, int paramInt2) {
    setCtrl(paramInt1);
    setSubCtrl(paramInt2);
  }
  
  public void setCtrl(int paramInt) {
    if (paramInt < 0)
      throw new RuntimeException("value of bitfield \"ctrl\" cannot be negative."); 
    double d = paramInt;
    // 2^4 = 16, so the valid range is 0 to 15.
    if (d >= Math.pow(2.0D, 4.0D))
      throw new RuntimeException("value of bitfield \"ctrl\" overflow."); 
    this.ctrl = paramInt;
  }
  
  public void setSubCtrl(int paramInt) {
    if (paramInt < 0)
      throw new RuntimeException("value of bitfield \"subCtrl\" cannot be negative."); 
    double d = paramInt;
    // Same range as ctrl: 0 to 15.
    if (d >= Math.pow(2.0D, 4.0D))
      throw new RuntimeException("value of bitfield \"subCtrl\" overflow."); 
    this.subCtrl = paramInt;
  }
  
  @Override
  protected void dump(BinaryStruct.Dumper paramDumper, int paramInt) {
    paramDumper.openBlock("BluetoothCtrl", paramInt);
    paramDumper.writeBits("ctrl", this.ctrl, paramInt + 1, 4);
    paramDumper.writeBits("subCtrl", this.subCtrl, paramInt + 1, 4);
    paramDumper.closeBlock("BluetoothCtrl", paramInt);
  }
  
  @Override
  public int size() {
    // 4 + 4 bits fill exactly one byte.
    return 1;
  }
  
  @Override
  public void writeTo(OutputStream paramOutputStream) throws IOException {
    BinaryStruct.BitOutputStream bitOutputStream = new BinaryStruct.BitOutputStream(paramOutputStream);
    writeBits(this.ctrl, 4, bitOutputStream);
    writeBits(this.subCtrl, 4, bitOutputStream);
    bitOutputStream.flushBits();
  }
}
