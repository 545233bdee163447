/*
 * A fixed-size grid of bytes addressed as (x, y), meaning column then row, with every accessor
 * indexing cells[y][x]. Coordinates outside the grid throw ArrayIndexOutOfBoundsException.
 * getCells exposes the backing array itself, so writes through it change the matrix. toString
 * prints 0 and 1 cells as digits and any other value as blanks, one line per row.
 */
package com.f.a.i.matrix;

public final class ByteMatrix
{
    private final byte[][] cells;// y轴优先，图形学的惯用习惯
    private final int      width, height;

    public ByteMatrix(int width, int height)
    {
        // The grid has height rows of width entries each, and every cell starts at 0.
        cells = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public int getHeight()
    {
        return height;
    }

    public int getWidth()
    {
        return width;
    }

    public byte get(int x, int y)
    {
        return cells[y][x];
    }

    public byte[][] getCells()
    {
        return cells;
    }

    public void set(int x, int y, byte value)
    {
        cells[y][x] = value;
    }

    public void setInt(int x, int y, int value)
    {
        // The narrowing cast keeps only the low 8 bits, so 255 is stored as -1 and 256 as 0.
        cells[y][x] = (byte) value;
    }

    public void setBool(int x, int y, boolean value)
    {
        cells[y][x] = (byte) (value ? 1 : 0);
    }


    public void fill(byte value)
    {
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                cells[y][x] = value;
            }
        }
    }


    @Override
    public String toString()
    {
        // The builder reserves two characters per cell. The per-row newlines beyond the 2 spare
        // slots make it grow as needed.
        StringBuilder result = new StringBuilder(2 * width * height + 2);
        for (int y = 0; y < height; ++y)
        {
            for (int x = 0; x < width; ++x)
            {
                switch (cells[y][x])
                {
                    case 0:
                        result.append(" 0");
                        break;
                    case 1:
                        result.append(" 1");
                        break;
                    default:
                        // Values other than 0 and 1 still take two characters, so the columns stay
                        // aligned.
                        result.append("  ");
                        break;
                }
            }
            result.append('\n');
        }
        return result.toString();
    }

}
