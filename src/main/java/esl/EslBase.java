/*
 * Holds the label attributes that subclasses such as EslInfo serialize, as zero-initialised
 * protected fields; only color and mode have accessors here.
 */
package esl;

import binary.BinaryStruct;

public class EslBase extends BinaryStruct {

    protected short screenSize = 0;
    protected short dpi = 0;
    protected short height = 0;
    protected short width = 0;
    protected byte color = 0;
    protected byte direction = 0;
    protected byte mode = 0;
    protected byte status = 0;

    public byte getColor() {
        return this.color;
    }

    public byte getMode() {
        return this.mode;
    }

    public void setColor(byte c) {
         this.color = c;
    }



}
