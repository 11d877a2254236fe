/*
 * Abstract contract for slot-addressed crypto on byte arrays: key creation from package counts,
 * decryption and encryption tied to a host MAC, and digests over data packets.
 */
package channel;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import pagestream.codec.PageEncoder;

import packet.DataPacket;
import esl.EslBase;

public abstract class CryptoCodec {
  /**
   * Each codec instance gets its own PageEncoder for subclasses to use.
   */
  protected PageEncoder cipherHelper = new PageEncoder();
  
  public abstract byte[] createKey(byte slot, short totalPackage, short startPackageNum, short endPackageNum) throws IOException;
  
  public abstract byte[] decryptData(byte slot, byte[] hostMac) throws IOException;
  
  public abstract byte[] encryptData(byte slot, byte[] hostMac, byte[] key, byte[] keyMD5) throws IOException;
  
  /**
   * NoSuchAlgorithmException is declared alongside IOException, so callers must handle both.
   */
  public abstract List<byte[]> computeDigests(List<DataPacket> dataPacketList, EslBase eslInfo, String flags) throws IOException, NoSuchAlgorithmException;
}
