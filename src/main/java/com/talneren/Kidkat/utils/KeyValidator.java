/*
 * Checks whether a key string is still valid. It splits the string into AES key material and
 * Base64 ciphertext, decrypts with AES-CBC, undoes a character shift and reads an eight-character
 * code. A code whose first four selected characters are "0000" is valid without a date. Otherwise
 * the code is rearranged into yyyyMMdd-style text and compared with today. Any exception yields
 * false.
 */
package com.talneren.Kidkat.utils;

import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KeyValidator {


    public static Boolean isKeyValid(String key) {

        Boolean valid = false;

        try {
            // The first 2 and last 3 characters form the AES key; the rest is the Base64 ciphertext
            String Part1 = key.substring(0, 2);
            // Keys shorter than five characters throw here and end in the catch as false.
            String Part2 = key.substring(key.length() - 3);
            String encryptedText = key.substring(2, key.length() - 3);
            key = Part1 + Part2;

            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] key1 = new byte[16];
            byte[] part1 = key.getBytes("UTF-8");
            // At most 16 bytes of the five key characters are copied. The same buffer then serves
            // as both the AES key and the IV.
            System.arraycopy(part1, 0, key1, 0, part1.length <= 16 ? part1.length : 16);
            SecretKeySpec k1 = new SecretKeySpec(key1, "AES");

            IvParameterSpec ivParameterSpecdecrypt = new IvParameterSpec(key1);
            c.init(Cipher.DECRYPT_MODE, k1, ivParameterSpecdecrypt);

            byte[] decodedValue = Base64.decode(encryptedText, Base64.DEFAULT);
            byte[] decryptedVal = c.doFinal(decodedValue);
            String decrypted = new String(decryptedVal, "UTF-8");

            // Shift every non-whitespace character back by 3
            String decrypted1 = "";
            for (int i = 0; i < decrypted.length(); i++) {
                if (Character.isWhitespace(decrypted.charAt(i))) {
                    decrypted1 += " ";
                } else {
                    // Each non-whitespace character moves down by 3. Results above 122, or from 91
                    // to 99, move down a further 26; for example 'd' (100) becomes 'a' (97).
                    // Whitespace becomes a single space.
                    int a = ((char) (decrypted.charAt(i) - 3));
                    if (a > 122 || (a > 90 && a < 100)) {
                        a = ((char) (a - 26));
                    }

                    decrypted1 += (char)a ;
                }
            }

            // The plaintext needs at least eight characters. For example, "20102506" gives "2025"
            // here, month "10" and year "06", which combine into "20250610".
            String isLifeTime = decrypted1.substring(0, 2) + decrypted1.substring(4, 6);
            String month = decrypted1.substring(2, 4);
            String year = decrypted1.substring(6, 8);

            if (isLifeTime.equals("0000")) valid = true;
            else{
                        long currentTime = System.currentTimeMillis();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                        Date dateFormat = new Date(currentTime);
                        String todayDate = formatter.format(dateFormat);

                        String expiryTime = isLifeTime + year + month;
                        // Plain string comparison works because both strings are eight digits. An
                        // expiry equal to today still counts as valid.
                        if (expiryTime.compareTo(todayDate) < 0) {
                            valid = false;
                        } else valid = true;
            }

        } catch (Exception ex) {
            valid = false;
        }

        return valid;
    }


}
