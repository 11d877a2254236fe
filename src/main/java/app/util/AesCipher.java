/*
 * Encrypts a UTF-8 string with AES in CBC mode with PKCS5 padding, using a 16-byte key that
 * deriveKey builds from the raw password bytes.
 */
package app.util;

import java.security.InvalidKeyException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {


    //加密
    public static  byte[] encryptAes(String content, byte[] pass){

        // An empty password or empty content returns null without encrypting.
        if (pass.length==0||content.length()==0){
            return null;
        }
        byte[] byteEncrypt = null;

        try {
            SecretKeySpec secretKeySpec = deriveKey(pass);
            byte[] byteContent = content.getBytes("UTF8");

            byte[] initParam = new byte[16];
            Arrays.fill(initParam,(byte)0);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(initParam);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            // PKCS5 padding always adds 1 to 16 bytes, so 5 bytes of content give 16 bytes of
            // output and 16 bytes give 32.
            byteEncrypt = cipher.doFinal(byteContent);
        }catch (InvalidKeyException e){
            e.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Any failure is only printed, so callers get null and must check for it.
        return byteEncrypt;
    }


    /**
     * 從位元組密碼產生 AES-128 密鑰。
     * - 不足 16 bytes 以 0 補齊，超過則只取前 16 bytes。
     */
    private static SecretKeySpec deriveKey(byte[] origKey){
        byte[] raw = new byte[16];
        //填充固定字節0
        Arrays.fill(raw,(byte)0);
        //複製原始字節，最多16個
        System.arraycopy(origKey,0,raw,0,origKey.length<16?origKey.length:16);
        return new SecretKeySpec(raw, "AES");
    }



}
