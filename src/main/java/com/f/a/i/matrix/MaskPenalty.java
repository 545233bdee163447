/*
 * Scores a grid of 0 (light) and 1 (dark) modules with the QR code mask penalty rules. Each rule
 * is a static method that reads ByteMatrix.getCells directly. runPenalty scores same-colour runs
 * along rows or columns, blockPenalty scores 2x2 blocks, finderPenalty scores finder-like
 * sequences, and balancePenalty scores how far the dark share is from half. totalPenalty adds the
 * row-wise and column-wise run scores. isMaskCondition decides whether mask pattern 0 to 7 holds
 * at a given position.
 */
package com.f.a.i.matrix;

final class MaskPenalty
{
    // 定义4条规则的罚分系数
    private static final int PENALTY_N1 = 3;
    /**
     * Weights per matching 2x2 block and per finder-like match.
     */
    private static final int PENALTY_N2 = 3;
    private static final int PENALTY_N3 = 40;
    private static final int PENALTY_N4 = 10;

    private MaskPenalty() // Utility class
    {
    }

    static int totalPenalty(ByteMatrix matrix)
    {
        // For example, one fully dark 21-cell row with no other runs of 5 or more scores 3 + (21 -
        // 5) = 19.
        return runPenalty(matrix, true)
                + runPenalty(matrix, false);
    }

    // 规则N2：当2*2个单元块颜色相同时进行扣分
    static int blockPenalty(ByteMatrix matrix)
    {
        byte[][] array  = matrix.getCells();
        int      width  = matrix.getWidth();
        int      height = matrix.getHeight();
        int      result = 0;

        // The loops stop one short of each edge so x+1 and y+1 stay in range. Overlapping blocks
        // each count, so a 3x3 square of one colour holds four blocks and scores 4 * 3 = 12.
        for (int y = 0; y < height - 1; y++)
        {
            for (int x = 0; x < width - 1; x++)
            {
                byte value = array[y][x];
                if (value == array[y][x + 1]
                    && value == array[y + 1][x]
                    && value == array[y + 1][x + 1])
                {
                    result++;
                }
            }
        }
        return result * PENALTY_N2;
    }


    // 规则3：寻找像是形似定位标志的图案
    // 定位标志形如 "X 口 X X X 口 X"
    static int finderPenalty(ByteMatrix matrix)
    {
        byte[][] array  = matrix.getCells();
        int      width  = matrix.getWidth();
        int      height = matrix.getHeight();
        int      result = 0;

        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                byte[] arrayY = array[y];
                // x + 6 < width keeps the seven-cell pattern inside the row. The four cells
                // checked on either side may run past the edge, and those outside count as light,
                // so a pattern at the border still matches.
                if (x + 6 < width && arrayY[x] == 1
                    && arrayY[x + 1] == 0
                    && arrayY[x + 2] == 1
                    && arrayY[x + 3] == 1
                    && arrayY[x + 4] == 1
                    && arrayY[x + 5] == 0
                    && arrayY[x + 6] == 1
                    && (isLightRange(arrayY, x - 4, x)
                        || isLightRange(arrayY, x + 7, x + 11)))
                {
                    result++;
                }

                // The same test runs down column x. A position can match both horizontally and
                // vertically, and each match adds 40.
                if (y + 6 < height && array[y][x] == 1
                    && array[y + 1][x] == 0
                    && array[y + 2][x] == 1
                    && array[y + 3][x] == 1
                    && array[y + 4][x] == 1
                    && array[y + 5][x] == 0
                    && array[y + 6][x] == 1
                    && (isLightColumnRange(array, x, y - 4, y)
                        || isLightColumnRange(array, x, y + 7, y + 11)))
                {
                    result++;
                }
            }
        }
        return result * PENALTY_N3;
    }

    /**
     * Checks the half-open range [from, to) and skips indices outside the row. It returns true
     * unless some cell in range is 1, so a range lying wholly outside the row counts as light.
     */
    private static boolean isLightRange(byte[] arrayY, int from, int to)
    {
        boolean result = true;
        for (int j = from; j < to; j++)
        {
            if (j >= 0 && j < arrayY.length && arrayY[j] == 1)
            {
                result = false;
                break;
            }
        }
        return result;
    }

    // 规则3竖着来
    private static boolean isLightColumnRange(byte[][] array, int x, int from, int to)
    {
        boolean result = true;
        for (int j = from; j < to; j++)
        {
            if (j >= 0 && j < array.length && array[j][x] == 1)
            {
                result = false;
                break;
            }
        }
        return result;
    }


    // 规则N4：十分之N点偏离50%时 = |黑色块的百分比-50%|/5
    static int balancePenalty(ByteMatrix matrix)
    {
        byte[][] array      = matrix.getCells();
        int      width      = matrix.getWidth();
        int      height     = matrix.getHeight();
        int      numOfBlack = 0;

        for (int y = 0; y < height; y++)
        {
            byte[] arrayY = array[y];
            for (int x = 0; x < width; x++)
            {
                if (arrayY[x] == 1)
                {
                    ++numOfBlack;
                }
            }
        }

        int totalSize = matrix.getHeight() * matrix.getWidth();
        // The value is |2 * dark - total| * 10 / total in integer arithmetic, where dark is the
        // count of dark cells and total the count of all cells. For 441 cells with 300 dark, that
        // is 159 * 10 / 441 = 3, so the method returns 30. An empty matrix makes totalSize 0, and
        // the division throws ArithmeticException.
        int percent = Math.abs(numOfBlack * 2 - totalSize) * 10 / totalSize;
        return percent * 10;
    }

    // dataMask 掩模图案编号（8种图案条件）
    // 返回该位置是否满足掩模条件
    static boolean isMaskCondition(int dataMask, int j, int i)
    {
        int result;
        // The formula value is tested against zero. For example, mask 0 at i = 1, j = 2 gives 3 &
        // 1 = 1, so it returns false.
        switch (dataMask)
        {
            case 0:
                result = (i + j) & 0x01;
                break;
            case 1:
                result = i & 0x01;
                break;
            case 2:
                result = j % 3;
                break;
            case 3:
                result = (i + j) % 3;
                break;
            case 4:
                result = ((i / 2) + (j / 3)) & 0x01;
                break;
            case 5:
                // Both terms are non-negative, so the pattern holds only when i*j is divisible by
                // both 3 and 2.
                result = (i * j) % 3 + ((i * j) & 0x01);
                break;
            case 6:
                result = ((i * j) % 3 + ((i * j) & 0x01)) & 0x01;
                break;
            case 7:
                result = ((i * j) % 3 + ((i + j) & 0x01)) & 0x01;
                break;
            default:
                // Any mask number outside 0 to 7 throws.
                throw new IllegalArgumentException("Invalid mask pattern: " + dataMask);
        }
        return result == 0;
    }

    // 规则N1：连续5个（及以上）同色块罚N1分，每多一个再加1分
    private static int runPenalty(ByteMatrix matrix, boolean isHorizontal)
    {
        // 根据方向正确获取矩阵长和宽
        int rowCount =     isHorizontal ? matrix.getHeight() : matrix.getWidth();
        // The two counts swap for the vertical pass, so array[j][i] walks down column i.
        int columnCount =  isHorizontal ? matrix.getWidth()  : matrix.getHeight();
        byte[][] array  =  matrix.getCells();
        int result = 0;

        for (int i = 0; i < rowCount; i++)
        {
            // 先用一个非法字节作为初始值
            byte last         = -1;
            // The sentinel -1 never equals a 0 or 1 cell, so the first cell always opens a run of
            // length 1.
            int  sameCounter  = 0;
            for (int j = 0; j < columnCount; j++)
            {
                byte value = isHorizontal ? array[i][j] :array[j][i];
                if (value == last)
                {
                    sameCounter++;
                }
                else
                {
                    // A run is scored when it ends. For example, a run of 7 scores 3 + 2 = 5,
                    // while runs of 4 or fewer score nothing.
                    if (sameCounter >= 5)
                    {
                        result += PENALTY_N1 + (sameCounter - 5);
                    }
                    sameCounter = 1;
                    last = value;
                }
            }
            // The run still open at the end of a line never reaches the else branch, so it is
            // scored here.
            if (sameCounter >= 5)
            {
                result += PENALTY_N1 + (sameCounter - 5);
            }
        }
        return result;
    }

}
