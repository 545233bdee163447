/*
 * Holds two byte arrays. The getters return the exact array references given to the constructor,
 * so a change made through one is seen by every holder.
 */
package com.f.a.i.matrix;

final class ByteArrayPair
{
    private final byte[] first;
    private final byte[] second;

    ByteArrayPair(byte[] first, byte[] second)
    {
        this.first  = first;
        this.second = second;
    }

    public byte[] getFirst()
    {
        return first;
    }

    public byte[] getSecond()
    {
        return second;
    }

}
