/*
 * Packs two 4-bit fields, ctrl then subCtrl, into one byte through BinaryStruct's bit writer. The
 * constructor goes through the setters, so out-of-range values are rejected at construction with a
 * RuntimeException.
 */
package command;

import java.io.IOException;
import java.io.OutputStream;

import binary.BinaryStruct;

public class BluetoothCtrlPacket extends BinaryStruct {
  private int ctrl;
  
  private int subCtrl;
  
  public BluetoothCtrlPacket(int ctrl, int subCtrl) {
    setCtrl(ctrl);
    setSubCtrl(subCtrl);
  }
  
  public void setCtrl(int ctrl) {
    if (ctrl < 0)
      throw new RuntimeException("value of bitfield \"ctrl\" cannot be negative."); 
    // 2^4 = 16, so 15 is the largest accepted value and 16 throws.
    if (ctrl >= Math.pow(2.0D, 4.0D))
      throw new RuntimeException("value of bitfield \"ctrl\" overflow."); 
    this.ctrl = ctrl;
  }
  
  public void setSubCtrl(int subCtrl) {
    if (subCtrl < 0)
      throw new RuntimeException("value of bitfield \"subCtrl\" cannot be negative."); 
    if (subCtrl >= Math.pow(2.0D, 4.0D))
      throw new RuntimeException("value of bitfield \"subCtrl\" overflow."); 
    this.subCtrl = subCtrl;
  }
  
  @Override
  protected void dump(BinaryStruct.Dumper dumper, int indent) {
    dumper.openBlock("BluetoothCtrl", indent);
    dumper.writeBits("ctrl", this.ctrl, indent + 1, 4);
    dumper.writeBits("subCtrl", this.subCtrl, indent + 1, 4);
    dumper.closeBlock("BluetoothCtrl", indent);
  }
  
  @Override
  public int size() {
    return 1;
  }
  
  @Override
  public void writeTo(OutputStream outputStream) throws IOException {
    BinaryStruct.BitOutputStream bitOutputStream = new BinaryStruct.BitOutputStream(outputStream);
    writeBits(this.ctrl, 4, bitOutputStream);
    writeBits(this.subCtrl, 4, bitOutputStream);
    // Called only after both 4-bit fields are written, completing the single byte that size()
    // reports.
    bitOutputStream.flushBits();
  }
}
