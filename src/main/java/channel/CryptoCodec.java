package channel;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import pagestream.codec.PageEncoder;

import packet.DataPacket;
import esl.EslBase;

public abstract class CryptoCodec {
  /**
   * Each instance creates its own PageEncoder, shared with subclasses through this protected
   * field.
   */
  protected PageEncoder cipherHelper = new PageEncoder();
  
  public abstract byte[] createKey(byte param1Byte, short param1Short1, short param1Short2, short param1Short3) throws IOException;
  
  public abstract byte[] decryptData(byte param1Byte, byte[] param1ArrayOfByte) throws IOException;
  
  public abstract byte[] encryptData(byte param1Byte1, byte[] param1ArrayOfByte1, byte[] param1ArrayOfByte2, byte[] param1ArrayOfByte3) throws IOException;
  
  /**
   * Callers must handle NoSuchAlgorithmException as well as IOException.
   */
  public abstract List<byte[]> computeDigests(List<DataPacket> paramDataPacketList, EslBase paramEslBase, String paramString) throws IOException, NoSuchAlgorithmException;
}
