/*
 * Serves a byte array as an InputStream, decoding it with the platform default charset and
 * returning one char per read, then -1.
 */
package prirafen;

import java.io.InputStream;

class CharStream extends InputStream{
    private int position=0;
    private int length  =0;
    private char chars[];
    protected CharStream(byte[] bytes){
        chars=new String(bytes).toCharArray();
        length=chars.length;
    }
    public int read(){
        if(position<length)
            return chars[position++];
        else
            return -1;
    }
}
