/*
 * Converts bytes to Base64 text and back, using the alphabet A–Z, a–z, 0–9, '+', '/' with '='
 * padding. encode packs each three bytes into a 24-bit int, emits four 6-bit indexes, and adds a
 * space after every fifteenth full group. decode runs decodeInto, which skips any character at or
 * below ' ' (so those spaces drop out). It then maps each character with decodeChar and writes up
 * to three bytes per four characters. Neither method keeps state between calls.
 */
package cn.norvevik.liveapp.utils.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {
    /**
     * Index i holds the character for 6-bit value i; decodeChar computes the reverse by character
     * ranges rather than searching this array.
     */
    private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray() ;

    public static String encode(byte[] data) {
        int start = 0;
        int len = data.length;
        StringBuffer buf = new StringBuffer( data.length * 3 / 2 );

        // end is the last start index that still has three bytes left. For len 0–2 it is negative,
        // so the loop is skipped.
        int end = len - 3;
        int i = start;
        int n = 0;

        while ( i <= end ) {
            int d = ((((int)data[i]) & 0x0ff) << 16)
                    | ((((int)data[i+1]) & 0x0ff) << 8)
                    | (((int)data[i+2]) & 0x0ff);

            buf.append( alphabet[(d >> 18) & 63] );
            buf.append( alphabet[(d >> 12) & 63] );
            buf.append( alphabet[(d >> 6) & 63] );
            buf.append( alphabet[d & 63] );

            i += 3;

            // n counts full groups since the last space. The check first passes on the fifteenth
            // group, so a space follows every 60 characters.
            if ( n++ >= 14 ) {
                n = 0;
                buf.append( " " );
            }
        }

        // This branch handles two leftover bytes: with len 5 the loop stops at i = 3, giving three
        // characters plus one '='. One leftover byte takes the else branch and gets "=="; with len
        // 0 neither branch matches and "" is returned.
        if ( i == start + len - 2 ) {
            int d = ((((int)data[i]) & 0x0ff) << 16)
                    | ((((int)data[i+1]) & 255) << 8);

            buf.append( alphabet[(d >> 18) & 63] );
            buf.append( alphabet[(d >> 12) & 63] );
            buf.append( alphabet[(d >> 6) & 63] );
            buf.append( "=" );
        }
        else if ( i == start + len - 1 ) {
            int d = ((((int) data[i]) & 0x0ff) << 16);

            buf.append( alphabet[(d >> 18) & 63] );
            buf.append( alphabet[(d >> 12) & 63] );
            buf.append( "==" );
        }

        return buf.toString();
    }
  
    /**
     * Maps a character back to its 6-bit value, e.g. 'a' → 26 and '0' → 52. '=' counts as 0 so
     * padded groups still combine, and any other character throws.
     */
    private static int decodeChar(char c){
        if(c <= 'Z' && c >='A'){
            return c - 65;
        }
        if(c <= 'z' && c >='a'){
            return c - 97 + 26;
        }
        if(c <= '9' && c >='0'){
            return c - 48 + 26 + 26;
        }
        switch ( c ) {
            case '+':
                return 62;
            case '/':
                return 63;
            case '=':
                return 0;
            default:
        }

        throw new RuntimeException ("unexpected code: " + c);
    }

    /**
     * Collects the decoded bytes in memory and returns them; an IOException from decodeInto is
     * rethrown as a RuntimeException without a message.
     */
    public static byte[] decode(String s){
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try{
            decodeInto(s, out);
        }catch(IOException e){
            throw new RuntimeException();
        }
        byte[] raw = out.toByteArray();
        try{
            out.close();
        }catch(IOException e){
            System.err.println("Error while decoding BASE64: " + e.toString());
        }
        return raw;
    }

    /**
     * Each pass reads one four-character group and turns its 24 bits into up to three bytes, high
     * byte first.
     */
    private static void decodeInto(String base64,OutputStream out) throws IOException{
        int  len = base64.length();
        int i = 0;

        int tri;
        
        //
        // 4-byte source = 6-bit x 4
        // 3-byte dest = 8-bit x 3
        //
        for(;;){
            //skip whitespace
            while(i<len && base64.charAt(i)<=' '){
                i++;
            }
         
            if(i == len)
                break;
         
            // Reads four characters from i onward; a last group shorter than four makes charAt
            // throw StringIndexOutOfBoundsException.
            tri   = (decodeChar(base64.charAt(i)) << 18)
            + (decodeChar(base64.charAt(i+1)) << 12)
            + (decodeChar(base64.charAt(i+2)) << 6)
            + (decodeChar(base64.charAt(i+3)));
            
            out.write((tri >> 16) & 255);
            // '=' in third place means the group holds one byte, and in fourth place two, so
            // decoding stops there and any text after the padding is ignored.
            if(base64.charAt(i+2) == '=')
                break;
         
            out.write((tri >> 8) & 255);
            if(base64.charAt(i+3) == '=')
                break;
         
            out.write(tri & 255);
            
            i += 4;
        }
    }
}
