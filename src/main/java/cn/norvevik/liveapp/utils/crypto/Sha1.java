/*
 * Computes a SHA-1 digest of a whole byte array in one call. hashBlocks resets the five-word state
 * to the initial hash values. pad then appends 0x80, zero bytes and the 64-bit bit length so the
 * total is a multiple of 64. Each 64-byte block is read as sixteen big-endian words and folded
 * into state by transform; digest writes state out big-endian as 20 bytes, and digestHex renders
 * them as 40 uppercase hex digits. state and words are instance fields, so one instance must not
 * hash on two threads at once; back-to-back calls work because each starts from initialHash.
 */
package cn.norvevik.liveapp.utils.crypto;

public class Sha1 {
    private final int[] initialHash = { 0x67452301, 0xEFCDAB89, 0x98BADCFE, 0x10325476, 0xC3D2E1F0 };  
    private int[] state = new int[5];  
    private int[] words = new int[80];
    
    /**
     * Copying initialHash first is what keeps repeated digest calls on one instance independent of
     * each other.
     */
    private int hashBlocks(byte[] buff) {  
        System.arraycopy(initialHash, 0, state, 0, initialHash.length);  
        buff = pad(buff);

        for(int i=0 ; i < buff.length / 64 ; i++) {
            for(int t=0 ; t < 16 ; t++)
                words[t] = readWordBE(buff, i*64+t*4);
            transform();
        }  
        return 20;
    }
        
    private byte[] pad(byte[] buff) {
        int ml = buff.length; // in byte  
        int k=0;  
        int l=0;  
        
        // k is the number of zero bytes after 0x80 and l the padded length. With 3 bytes, k = 52
        // and l = 64, and 3 + 1 + 52 + 8 = 64.
        if(ml%64 < 56) {
            k=55-ml%64;
            l=ml-ml%64+64;
        }else if(ml%64 == 56) {
            k=63;
            l=ml+8+64;
        }else {
            k=64-ml%64+55;
            l=ml+64-ml%64+64;
        }

        byte[] b=new byte[l]; // buff length + padding
        byte[] length = new byte[(int)Long.SIZE/Byte.SIZE];
        
        System.arraycopy(buff,0,b,0,ml);  
        int a=ml;
        b[a++]=(byte)0x80;
        
        for(int i=0; i<k && a<l; i++){
            b[a++]=0;
        }
        
        // The length is counted in bits and held in a long, so inputs of 2^28 bytes or more do not
        // overflow int. It is stored big-endian in the last eight bytes.
        long ll=ml*8L;
        length[7]=(byte)(0x00FF&ll);
        length[6]=(byte)(0x00FF&(ll>>8));
        length[5]=(byte)(0x00FF&(ll>>16));
        length[4]=(byte)(0x00FF&(ll>>24));
        length[3]=(byte)(0x00FF&(ll>>32));
        length[2]=(byte)(0x00FF&(ll>>40));
        length[1]=(byte)(0x00FF&(ll>>48));
        length[0]=(byte)(0x00FF&(ll>>56));

        b[a++]=length[0];
        b[a++]=length[1];
        b[a++]=length[2];
        b[a++]=length[3];
        b[a++]=length[4];
        b[a++]=length[5];
        b[a++]=length[6];
        b[a++]=length[7];  
        return b;
    }
    
    private int choose(int x,int y, int z) {
        return (x&y) | ((~x)&z);  
    }

    private int parity(int x, int y, int z) {
        return x^y^z;
    }

    private int majority(int x, int y, int z) {
        return (x&y) | (x&z) | (y&z);
    }

    /**
     * n is only ever 1, 5 or 30 here. The subtraction 32-n binds before >>>, so the shifted-out
     * high bits wrap around to the bottom.
     */
    private int rotateLeft(int x, int n) {
        return (x << n) | (x >>> 32-n);
    }
  
    private void transform() {
        // Expands the sixteen words loaded by hashBlocks into all 80 schedule words for this
        // block.
        for(int t=16; t <= 79; t++)
            words[t] = rotateLeft(words[t-3] ^ words[t-8] ^ words[t-14] ^ words[t-16],1);

        int[] a = new int[5];

        for(int i=0 ; i < a.length ; i++)
            a[i] = state[i];
  
        // The four rounds of 20 steps differ only in the mixing function (choose, parity,
        // majority, parity) and the added constant. Each step shifts the five working words down
        // one place.
        for(int t=0; t <= 19; t++) {
            int temp = rotateLeft(a[0],5) + choose(a[1],a[2],a[3]) + a[4] + words[t] + 0x5a827999;
            a[4] = a[3];
            a[3] = a[2];
            a[2] = rotateLeft(a[1],30);
            a[1] = a[0];
            a[0] = temp;
        }
                
        for(int t=20; t <= 39; t++) {
            int temp = rotateLeft(a[0],5) + parity(a[1],a[2],a[3]) + a[4] + words[t] + 0x6ed9eba1;
            a[4] = a[3];
            a[3] = a[2];
            a[2] = rotateLeft(a[1],30);
            a[1] = a[0];
            a[0] = temp;
        }
     
        for(int t=40; t <= 59; t++) {
            int temp = rotateLeft(a[0],5) + majority(a[1],a[2],a[3]) + a[4] + words[t] + 0x8f1bbcdc;
            a[4] = a[3];
            a[3] = a[2];
            a[2] = rotateLeft(a[1],30);
            a[1] = a[0];
            a[0] = temp;
        }
            
        for(int t=60; t <= 79; t++) {
            int temp = rotateLeft(a[0],5) + parity(a[1],a[2],a[3]) + a[4] + words[t] + 0xca62c1d6;
            a[4] = a[3];
            a[3] = a[2];
            a[2] = rotateLeft(a[1],30);
            a[1] = a[0];
            a[0] = temp;
        }
            
        // Adds this block's result into state, which carries over to the next block and finally
        // becomes the digest.
        for(int i=0; i < a.length; i++) {
            state[i] += a[i];
        }
     
        for(int t=0; t < words.length; t++) {
            words[t] = 0;
        }  
    }

    private int readWordBE(byte[] buff, int i ) {
        return ((buff[i  ]&0x0FF) << 24)
        | ((buff[i+1]&0x0FF) << 16)
        | ((buff[i+2]&0x0FF) << 8)
        | (buff[i+3]&0x0FF);
    }

    private void writeWordBE(int data, byte[] buff, int i) {  
        buff[i  ] = (byte)(data >>> 24);
        buff[i+1] = (byte)(data >>> 16);
        buff[i+2] = (byte)(data >>> 8);
        buff[i+3] = (byte)data;
    }

    private static String byteToHex(byte b) {
        char[] hexDigit = {'0', '1', '2', '3', '4', '5', '6', '7',  
                           '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};   
        // Takes the high and low nibble of b. The & 0x0f drops the sign bits that >>> leaves when
        // a negative byte is promoted to int.
        char[] array = { hexDigit[(b >>> 4) & 0x0f], hexDigit[b & 0x0f]};  
        return new String(array);
    }

    private static String bytesToHex(byte[] bytes) {  
        String md5str = "";  
        for (int i = 0; i < bytes.length; i++) {  
            md5str += byteToHex(bytes[i]);  
        }  
        return md5str;  
    }
  
    /**
     * Returns a new 20-byte array on every call.
     */
    public byte[] digest(byte[] buff){
        hashBlocks(buff);
        byte[] digest=new byte[20];  
     
        for(int i=0; i<state.length; ++i){  
            writeWordBE(state[i], digest, i*4);  
        }   
        return digest;  
    }  
     
    public String digestHex(byte[] buff){
        return bytesToHex(digest(buff));  
    }

    /**
     * Prints "1", then the hex digest of "1" encoded in the default charset.
     */
    public static void main(String [] args){
        System.out.println("1");
        String s=new Sha1().digestHex("1".getBytes());
        System.out.println(s);
    }
}
