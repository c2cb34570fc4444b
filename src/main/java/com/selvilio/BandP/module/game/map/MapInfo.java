/*
 * Holds fixed integer lookup data as public static arrays, with no methods and nothing here that
 * reads them: one 30-entry index table, fifty weight tables L1 through L50, and pair tables named
 * S<n>_0 or S<n>_1 for some of the same numbers n. Each L table has a header row of values drawn
 * from 1..29, followed by two to eight rows of shares, and every one of those rows adds up to
 * exactly 100. Each nonempty entry of an S<n>_1 table is a flat run of number pairs: the first
 * number is always in 0..4, and the second always appears in the header row of the L table with
 * the same n. An entry of {-1} stands for an empty slot. Several L tables repeat an earlier table
 * number for number but are separate array objects.
 */
package com.selvilio.BandP.module.game.map;

/**
 * Every field is public, static and not final, so any class can replace a whole table or overwrite
 * one element, and every reader sees the change at once. An edit here therefore reaches all users
 * of a table. The class has only Java's default constructor and no instance state.
 */
public class MapInfo {
    /**
     * Holds -1 at index 0 and each value 1..29 exactly once at indices 1..29, so it maps index to
     * value one to one. For example, Cards[1] is 3 and Cards[6] is 10. Cards[11] through Cards[15]
     * equal their own index, Cards[16] is 29, and Cards[17] through Cards[29] hold 16 through 28.
     * Every header value in the L tables and every second number in the S pairs is one of these
     * 1..29 values.
     */
    public static int[] Cards = new int[]{
        -1,3,1,5,4,
        2,10,9,8,7,
        6,11,12,13,14,
        15,29,16,17,18,
        19,20,21,22,23,
        24,25,26,27,28
    };
    // Row 0 lists card ids; each following row gives a percentage weight for each of those cards.
    public static int[][] L1 = new int[][]{
        new int[]{
            1,
            2,
            5
        },
        new int[]{
            50,
            45,
            5
        },
        new int[]{
            45,
            40,
            15
        }
    };
    /**
     * The header is the same as L1 (1, 2, 5), but there are three share rows instead of two. A
     * share belongs to the header value in the same column, and in every L table each share row is
     * as long as the header. The running totals of row 1 are 50, 90 and 100. Read as cumulative
     * bounds, a number from 0 to 99 falls on 1 below 50, on 2 from 50 to 89, and on 5 from 90 to
     * 99.
     */
    public static int[][] L2 = new int[][]{
        new int[]{
            1,
            2,
            5
        },
        new int[]{
            50,
            40,
            10
        },
        new int[]{
            55,
            35,
            10
        },
        new int[]{
            30,
            50,
            20
        }
    };
    /**
     * Uses the same three header values with three share rows. Row 1 gives value 1 a 70 share. The
     * share of 5 is 5, 10 and 15 in rows 1 to 3, so it rises with each row while the rows still
     * total 100.
     */
    public static int[][] L3 = new int[][]{
        new int[]{
            1,
            2,
            5
        },
        new int[]{
            70,
            25,
            5
        },
        new int[]{
            40,
            50,
            10
        },
        new int[]{
            60,
            25,
            15
        }
    };
    /**
     * This is the first six-column table, with header 1 through 6 in order. Row 1 puts all 100 on
     * values 1, 2 and 5 (40, 40, 20) and gives 3, 4 and 6 a zero share. Rows 2 and 3 give every
     * column a nonzero share.
     */
    public static int[][] L4 = new int[][]{
        new int[]{
            1,
            2,
            3,
            4,
            5,
            6
        },
        new int[]{
            40,
            40,
            0,
            0,
            20,
            0
        },
        new int[]{
            30,
            30,
            5,
            3,
            30,
            2
        },
        new int[]{
            30,
            30,
            5,
            5,
            25,
            5
        }
    };
    /**
     * The header is 1 through 7 with four share rows. Row 1 matches row 1 of L4 on the shared
     * values (40, 40, 20 on 1, 2, 5). The share of 7 goes 0, 3, 5, 10 across the rows, and the
     * running totals of the last row are 35, 55, 60, 65, 85, 90, 100.
     */
    public static int[][] L5 = new int[][]{
        new int[]{
            1,
            2,
            3,
            4,
            5,
            6,
            7
        },
        new int[]{
            40,
            40,
            0,
            0,
            20,
            0,
            0
        },
        new int[]{
            30,
            30,
            3,
            2,
            30,
            2,
            3
        },
        new int[]{
            20,
            30,
            5,
            5,
            30,
            5,
            5
        },
        new int[]{
            35,
            20,
            5,
            5,
            20,
            5,
            10
        }
    };
    /**
     * The header is 1, 2, 3, 4, 5, 7, 9. Row 1 splits 100 as 50, 30, 20 over 1, 2 and 5 and gives
     * every other column zero. L32 holds the same numbers in a separate array, so editing one
     * leaves the other unchanged.
     */
    public static int[][] L6 = new int[][]{
        new int[]{
            1,
            2,
            3,
            4,
            5,
            7,
            9
        },
        new int[]{
            50,
            30,
            0,
            0,
            20,
            0,
            0
        },
        new int[]{
            30,
            30,
            3,
            3,
            30,
            2,
            2
        },
        new int[]{
            20,
            20,
            5,
            5,
            30,
            10,
            10
        },
        new int[]{
            20,
            10,
            5,
            10,
            20,
            15,
            20
        }
    };
    /**
     * The header is not in ascending order: 20 sits in column 5 and 9 in column 6. A share is
     * therefore tied to its value by column position, not by value order, and the sixth share of
     * each row belongs to 20. Rows 1 and 2 give 6, 20 and 9 a zero share.
     */
    public static int[][] L7 = new int[][]{
        new int[]{
            1,
            2,
            3,
            5,
            6,
            20,
            9
        },
        new int[]{
            40,
            30,
            0,
            30,
            0,
            0,
            0
        },
        new int[]{
            45,
            20,
            5,
            30,
            0,
            0,
            0
        },
        new int[]{
            25,
            20,
            5,
            30,
            5,
            5,
            10
        },
        new int[]{
            10,
            10,
            5,
            20,
            10,
            15,
            30
        }
    };
    /**
     * The header is 1, 2, 4, 5, 7, 8, 10. Row 1 gives 80 to value 1. Row 2 moves the bulk to value
     * 5 (75). Values 7, 8 and 10 have zero share in both of those rows and only get shares from
     * row 3 on.
     */
    public static int[][] L8 = new int[][]{
        new int[]{
            1,
            2,
            4,
            5,
            7,
            8,
            10
        },
        new int[]{
            80,
            10,
            0,
            10,
            0,
            0,
            0
        },
        new int[]{
            10,
            10,
            5,
            75,
            0,
            0,
            0
        },
        new int[]{
            20,
            20,
            10,
            25,
            5,
            10,
            10
        },
        new int[]{
            25,
            10,
            5,
            20,
            15,
            15,
            10
        }
    };
    /**
     * Row 1 gives 80 of its 100 to value 5, the third column, with 10 each to 1 and 2. Row 2 turns
     * this around with 60 on value 1. L33 repeats this table number for number as a separate
     * array.
     */
    public static int[][] L9 = new int[][]{
        new int[]{
            1,
            2,
            5,
            7,
            8,
            10,
            13
        },
        new int[]{
            10,
            10,
            80,
            0,
            0,
            0,
            0
        },
        new int[]{
            60,
            10,
            20,
            0,
            5,
            0,
            5
        },
        new int[]{
            20,
            20,
            30,
            5,
            5,
            10,
            10
        },
        new int[]{
            10,
            10,
            25,
            10,
            10,
            20,
            15
        }
    };
    /**
     * An eight-column table whose header ends 11, 29, 16. The last column, value 16, has a zero
     * share in all five share rows, so each row reaches 100 on the first seven columns alone. For
     * example, row 4 is 30+10+20+5+5+25+5.
     */
    public static int[][] L10 = new int[][]{
        new int[]{
            1,
            2,
            5,
            7,
            8,
            11,
            29,
            16
        },
        new int[]{
            10,
            70,
            20,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            10,
            10,
            70,
            0,
            0,
            5,
            5,
            0
        },
        new int[]{
            20,
            20,
            40,
            0,
            0,
            10,
            10,
            0
        },
        new int[]{
            30,
            10,
            20,
            5,
            5,
            25,
            5,
            0
        },
        new int[]{
            20,
            10,
            20,
            10,
            10,
            20,
            10,
            0
        }
    };
    /**
     * The header is 1, 2, 6, 7, 8, 10, 11 with three share rows. Values 1 and 2 together hold 95
     * in row 1 and 85 in row 2. Row 3 gives each of the last five columns 10, and value 2 takes
     * the largest share at 30.
     */
    public static int[][] L11 = new int[][]{
        new int[]{
            1,
            2,
            6,
            7,
            8,
            10,
            11
        },
        new int[]{
            50,
            45,
            5,
            0,
            0,
            0,
            0
        },
        new int[]{
            40,
            45,
            5,
            0,
            0,
            0,
            10
        },
        new int[]{
            20,
            30,
            10,
            10,
            10,
            10,
            10
        }
    };
    /**
     * The first header without value 1; it starts at 2. Row 1 splits evenly, 50 and 50, between 2
     * and 9, the first and fourth columns. Later rows shift shares toward 10, 12 and 13.
     */
    public static int[][] L12 = new int[][]{
        new int[]{
            2,
            7,
            8,
            9,
            10,
            12,
            13
        },
        new int[]{
            50,
            0,
            0,
            50,
            0,
            0,
            0
        },
        new int[]{
            40,
            5,
            0,
            40,
            5,
            10,
            0
        },
        new int[]{
            35,
            5,
            5,
            25,
            10,
            15,
            5
        },
        new int[]{
            15,
            5,
            5,
            30,
            15,
            20,
            10
        }
    };
    /**
     * Row 1 again splits 50 and 50, this time between 2 and 9 in columns 1 and 3. L34 repeats this
     * table number for number as a separate array. Value 20 only gets a share in rows 3 and 4 (5,
     * then 10).
     */
    public static int[][] L13 = new int[][]{
        new int[]{
            2,
            8,
            9,
            10,
            12,
            13,
            20
        },
        new int[]{
            50,
            0,
            50,
            0,
            0,
            0,
            0
        },
        new int[]{
            35,
            5,
            45,
            5,
            10,
            0,
            0
        },
        new int[]{
            20,
            10,
            35,
            10,
            15,
            5,
            5
        },
        new int[]{
            20,
            10,
            15,
            20,
            20,
            5,
            10
        }
    };
    /**
     * The header is 2, 4, 5, 8, 10, 14, 29. Row 1 gives shares only to 2, 5 and 14 (45, 50, 5).
     * Value 8 stays at zero until row 3. In row 4, 2 at 25 is the largest share.
     */
    public static int[][] L14 = new int[][]{
        new int[]{
            2,
            4,
            5,
            8,
            10,
            14,
            29
        },
        new int[]{
            45,
            0,
            50,
            0,
            0,
            5,
            0
        },
        new int[]{
            50,
            5,
            20,
            0,
            10,
            10,
            5
        },
        new int[]{
            20,
            5,
            35,
            5,
            10,
            15,
            10
        },
        new int[]{
            25,
            10,
            10,
            10,
            20,
            20,
            5
        }
    };
    /**
     * Row 1 puts the full 100 on value 5, so that row allows only one value. The running totals of
     * row 3 are 55, 60, 70, 75, 90, 95, 100. Value 5 stays the largest share in every row, falling
     * from 100 to 45.
     */
    public static int[][] L15 = new int[][]{
        new int[]{
            5,
            9,
            11,
            13,
            14,
            24,
            29
        },
        new int[]{
            100,
            0,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            85,
            5,
            5,
            0,
            0,
            5,
            0
        },
        new int[]{
            55,
            5,
            10,
            5,
            15,
            5,
            5
        },
        new int[]{
            45,
            10,
            10,
            10,
            10,
            10,
            5
        }
    };
    /**
     * Row 1 puts all 100 on value 5 in the second column. The first column, value 4, has zero
     * share in rows 1 and 2. L35 repeats this table number for number as a separate array.
     */
    public static int[][] L16 = new int[][]{
        new int[]{
            4,
            5,
            9,
            11,
            15,
            25,
            29
        },
        new int[]{
            0,
            100,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            0,
            75,
            5,
            5,
            10,
            5,
            0
        },
        new int[]{
            5,
            55,
            10,
            10,
            10,
            5,
            5
        },
        new int[]{
            10,
            25,
            15,
            20,
            15,
            10,
            5
        }
    };
    /**
     * Five share rows over header 1, 2, 7, 8, 11, 15, 20. Row 1 uses only 1 and 2 (45, 55). Value
     * 1 has a share of 20 in each of rows 3, 4 and 5, while 11 grows from 0 to 20.
     */
    public static int[][] L17 = new int[][]{
        new int[]{
            1,
            2,
            7,
            8,
            11,
            15,
            20
        },
        new int[]{
            45,
            55,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            45,
            35,
            5,
            0,
            5,
            10,
            0
        },
        new int[]{
            20,
            35,
            5,
            5,
            10,
            20,
            5
        },
        new int[]{
            20,
            25,
            5,
            10,
            20,
            15,
            5
        },
        new int[]{
            20,
            20,
            10,
            5,
            20,
            20,
            5
        }
    };
    /**
     * Values 25 and 29 have zero share in rows 1 to 3 and first appear in row 4 with 5 each. Value
     * 24 appears one row earlier, in row 3. In the last row, 1, 2, 12 and 15 each hold 20.
     */
    public static int[][] L18 = new int[][]{
        new int[]{
            1,
            2,
            12,
            15,
            24,
            25,
            29
        },
        new int[]{
            55,
            45,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            50,
            35,
            5,
            10,
            0,
            0,
            0
        },
        new int[]{
            20,
            45,
            10,
            20,
            5,
            0,
            0
        },
        new int[]{
            25,
            25,
            20,
            15,
            5,
            5,
            5
        },
        new int[]{
            20,
            20,
            20,
            20,
            10,
            5,
            5
        }
    };
    /**
     * Five share rows over header 1, 2, 6, 15, 19, 24, 25. Value 25 has zero share until row 4.
     * L36 repeats this table number for number as a separate array.
     */
    public static int[][] L19 = new int[][]{
        new int[]{
            1,
            2,
            6,
            15,
            19,
            24,
            25
        },
        new int[]{
            55,
            45,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            45,
            35,
            5,
            5,
            10,
            0,
            0
        },
        new int[]{
            20,
            35,
            10,
            10,
            20,
            5,
            0
        },
        new int[]{
            20,
            25,
            5,
            20,
            15,
            10,
            5
        },
        new int[]{
            20,
            20,
            10,
            10,
            20,
            10,
            10
        }
    };
    /**
     * Eight header values with six share rows. The last column, value 18, is zero in every row.
     * Row 1 gives all 100 to value 2, and its share then falls through 90, 65, 30, 40, 15, which
     * is not a steady decline.
     */
    public static int[][] L20 = new int[][]{
        new int[]{
            2,
            12,
            15,
            20,
            21,
            24,
            25,
            18
        },
        new int[]{
            100,
            0,
            0,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            90,
            5,
            5,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            65,
            10,
            15,
            5,
            5,
            0,
            0,
            0
        },
        new int[]{
            30,
            30,
            15,
            5,
            10,
            5,
            5,
            0
        },
        new int[]{
            40,
            10,
            20,
            5,
            10,
            10,
            5,
            0
        },
        new int[]{
            15,
            25,
            15,
            10,
            15,
            10,
            10,
            0
        }
    };
    /**
     * The header is 1, 2, 3, 4, 6, 19, 21. Row 2 gives 5 to 19 and nothing to the other values
     * after 2. The last row gives value 21 its largest share, 20.
     */
    public static int[][] L21 = new int[][]{
        new int[]{
            1,
            2,
            3,
            4,
            6,
            19,
            21
        },
        new int[]{
            45,
            55,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            45,
            50,
            0,
            0,
            0,
            5,
            0
        },
        new int[]{
            35,
            35,
            5,
            5,
            5,
            10,
            5
        },
        new int[]{
            25,
            15,
            10,
            10,
            10,
            10,
            20
        }
    };
    /**
     * The header is 1, 2, 4, 6, 7, 21, 22 with four share rows. Value 1 takes 50 in row 3 but only
     * 10 in row 4, where 2 leads with 35.
     */
    public static int[][] L22 = new int[][]{
        new int[]{
            1,
            2,
            4,
            6,
            7,
            21,
            22
        },
        new int[]{
            55,
            45,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            45,
            45,
            5,
            0,
            0,
            5,
            0
        },
        new int[]{
            50,
            20,
            5,
            5,
            5,
            10,
            5
        },
        new int[]{
            10,
            35,
            10,
            10,
            10,
            10,
            15
        }
    };
    /**
     * The column for value 3 is zero in rows 1 and 2 even though 3 sits second in the header. Row
     * 1 splits 55 and 45 between 1 and 5. L37 repeats this table number for number as a separate
     * array.
     */
    public static int[][] L23 = new int[][]{
        new int[]{
            1,
            3,
            5,
            6,
            7,
            22,
            23
        },
        new int[]{
            55,
            0,
            45,
            0,
            0,
            0,
            0
        },
        new int[]{
            45,
            0,
            50,
            0,
            0,
            0,
            5
        },
        new int[]{
            40,
            5,
            20,
            5,
            5,
            10,
            15
        },
        new int[]{
            25,
            10,
            30,
            5,
            10,
            10,
            10
        }
    };
    /**
     * Five share rows over header 2, 5, 6, 8, 22, 23, 24. Rows 4 and 5 match in their first five
     * columns and differ only in the last two (20, 5 against 15, 10).
     */
    public static int[][] L24 = new int[][]{
        new int[]{
            2,
            5,
            6,
            8,
            22,
            23,
            24
        },
        new int[]{
            55,
            45,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            40,
            50,
            5,
            0,
            0,
            5,
            0
        },
        new int[]{
            20,
            35,
            10,
            5,
            10,
            15,
            5
        },
        new int[]{
            20,
            25,
            10,
            10,
            10,
            20,
            5
        },
        new int[]{
            20,
            25,
            10,
            10,
            10,
            15,
            10
        }
    };
    /**
     * The header is 2, 3, 5, 6, 22, 23, 25. Row 1 splits 75 and 25 between 2 and 5. Value 5 peaks
     * at 50 in row 3. In row 5, value 22 leads with 30.
     */
    public static int[][] L25 = new int[][]{
        new int[]{
            2,
            3,
            5,
            6,
            22,
            23,
            25
        },
        new int[]{
            75,
            0,
            25,
            0,
            0,
            0,
            0
        },
        new int[]{
            60,
            5,
            30,
            0,
            0,
            5,
            0
        },
        new int[]{
            10,
            5,
            50,
            5,
            10,
            15,
            5
        },
        new int[]{
            20,
            10,
            20,
            10,
            10,
            20,
            10
        },
        new int[]{
            20,
            5,
            15,
            5,
            30,
            10,
            15
        }
    };
    /**
     * Row 1 puts all 100 on value 5. Value 25 stays at zero through row 3. L38 repeats this table
     * number for number as a separate array.
     */
    public static int[][] L26 = new int[][]{
        new int[]{
            5,
            6,
            8,
            15,
            21,
            25,
            27
        },
        new int[]{
            100,
            0,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            85,
            5,
            0,
            10,
            0,
            0,
            0
        },
        new int[]{
            55,
            10,
            10,
            10,
            10,
            0,
            5
        },
        new int[]{
            30,
            10,
            10,
            20,
            15,
            5,
            10
        },
        new int[]{
            20,
            10,
            10,
            10,
            20,
            10,
            20
        }
    };
    /**
     * Six share rows. Row 1 gives all 100 to value 5 in the second column. The first column, value
     * 3, is zero in rows 1 and 2 and never rises above 10 in later rows.
     */
    public static int[][] L27 = new int[][]{
        new int[]{
            3,
            5,
            21,
            22,
            24,
            25,
            28
        },
        new int[]{
            0,
            100,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            0,
            90,
            10,
            0,
            0,
            0,
            0
        },
        new int[]{
            5,
            70,
            10,
            5,
            5,
            0,
            5
        },
        new int[]{
            10,
            40,
            20,
            10,
            5,
            5,
            10
        },
        new int[]{
            5,
            20,
            15,
            20,
            10,
            10,
            20
        },
        new int[]{
            5,
            30,
            10,
            20,
            10,
            15,
            10
        }
    };
    /**
     * Six share rows over header 1, 2, 4, 25, 27, 28, 29. Row 2 is the first to give 27, 28 and 29
     * a share (5 each), while 4 and 25 are still at zero.
     */
    public static int[][] L28 = new int[][]{
        new int[]{
            1,
            2,
            4,
            25,
            27,
            28,
            29
        },
        new int[]{
            45,
            55,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            40,
            45,
            0,
            0,
            5,
            5,
            5
        },
        new int[]{
            15,
            60,
            5,
            0,
            5,
            10,
            5
        },
        new int[]{
            25,
            35,
            5,
            5,
            10,
            15,
            5
        },
        new int[]{
            35,
            10,
            10,
            5,
            15,
            20,
            5
        },
        new int[]{
            15,
            10,
            20,
            5,
            20,
            20,
            10
        }
    };
    /**
     * Six share rows. Row 1 gives 80 to value 2. Value 25 stays at zero until row 4. L39 repeats
     * this table number for number as a separate array.
     */
    public static int[][] L29 = new int[][]{
        new int[]{
            1,
            2,
            13,
            15,
            23,
            25,
            29
        },
        new int[]{
            20,
            80,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            25,
            70,
            0,
            5,
            0,
            0,
            0
        },
        new int[]{
            20,
            55,
            5,
            15,
            5,
            0,
            0
        },
        new int[]{
            15,
            50,
            5,
            10,
            10,
            5,
            5
        },
        new int[]{
            35,
            10,
            10,
            15,
            20,
            5,
            5
        },
        new int[]{
            20,
            20,
            5,
            20,
            20,
            5,
            10
        }
    };
    /**
     * Eight header values and seven share rows. The last column, value 17, is zero in every row.
     * Row 3 is the first where value 1 leads, with 60.
     */
    public static int[][] L30 = new int[][]{
        new int[]{
            1,
            5,
            8,
            21,
            22,
            25,
            29,
            17
        },
        new int[]{
            20,
            80,
            0,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            25,
            70,
            0,
            5,
            0,
            0,
            0,
            0
        },
        new int[]{
            60,
            15,
            5,
            15,
            5,
            0,
            0,
            0
        },
        new int[]{
            40,
            20,
            5,
            20,
            10,
            0,
            5,
            0
        },
        new int[]{
            20,
            25,
            10,
            25,
            10,
            5,
            5,
            0
        },
        new int[]{
            20,
            20,
            5,
            30,
            10,
            10,
            5,
            0
        },
        new int[]{
            10,
            20,
            5,
            30,
            15,
            10,
            10,
            0
        }
    };
    /**
     * The header is out of order (1, 2, 4, 5, 6, 3), so the sixth share of each row belongs to 3.
     * That column is zero in all three rows, which leaves 1, 2, 4, 5 and 6 to carry each row's
     * 100.
     */
    public static int[][] L31 = new int[][]{
        new int[]{
            1,
            2,
            4,
            5,
            6,
            3
        },
        new int[]{
            40,
            20,
            0,
            40,
            0,
            0
        },
        new int[]{
            30,
            30,
            5,
            30,
            5,
            0
        },
        new int[]{
            30,
            20,
            10,
            35,
            5,
            0
        }
    };
    /**
     * Holds the same header and rows as L6 in a separate array, so editing one does not change the
     * other.
     */
    public static int[][] L32 = new int[][]{
        new int[]{
            1,
            2,
            3,
            4,
            5,
            7,
            9
        },
        new int[]{
            50,
            30,
            0,
            0,
            20,
            0,
            0
        },
        new int[]{
            30,
            30,
            3,
            3,
            30,
            2,
            2
        },
        new int[]{
            20,
            20,
            5,
            5,
            30,
            10,
            10
        },
        new int[]{
            20,
            10,
            5,
            10,
            20,
            15,
            20
        }
    };
    /**
     * Holds the same header and rows as L9 in a separate array, so editing one does not change the
     * other.
     */
    public static int[][] L33 = new int[][]{
        new int[]{
            1,
            2,
            5,
            7,
            8,
            10,
            13
        },
        new int[]{
            10,
            10,
            80,
            0,
            0,
            0,
            0
        },
        new int[]{
            60,
            10,
            20,
            0,
            5,
            0,
            5
        },
        new int[]{
            20,
            20,
            30,
            5,
            5,
            10,
            10
        },
        new int[]{
            10,
            10,
            25,
            10,
            10,
            20,
            15
        }
    };
    /**
     * Holds the same header and rows as L13 in a separate array, so editing one does not change
     * the other.
     */
    public static int[][] L34 = new int[][]{
        new int[]{
            2,
            8,
            9,
            10,
            12,
            13,
            20
        },
        new int[]{
            50,
            0,
            50,
            0,
            0,
            0,
            0
        },
        new int[]{
            35,
            5,
            45,
            5,
            10,
            0,
            0
        },
        new int[]{
            20,
            10,
            35,
            10,
            15,
            5,
            5
        },
        new int[]{
            20,
            10,
            15,
            20,
            20,
            5,
            10
        }
    };
    /**
     * Holds the same header and rows as L16 in a separate array, so editing one does not change
     * the other.
     */
    public static int[][] L35 = new int[][]{
        new int[]{
            4,
            5,
            9,
            11,
            15,
            25,
            29
        },
        new int[]{
            0,
            100,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            0,
            75,
            5,
            5,
            10,
            5,
            0
        },
        new int[]{
            5,
            55,
            10,
            10,
            10,
            5,
            5
        },
        new int[]{
            10,
            25,
            15,
            20,
            15,
            10,
            5
        }
    };
    /**
     * Holds the same header and rows as L19 in a separate array, so editing one does not change
     * the other.
     */
    public static int[][] L36 = new int[][]{
        new int[]{
            1,
            2,
            6,
            15,
            19,
            24,
            25
        },
        new int[]{
            55,
            45,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            45,
            35,
            5,
            5,
            10,
            0,
            0
        },
        new int[]{
            20,
            35,
            10,
            10,
            20,
            5,
            0
        },
        new int[]{
            20,
            25,
            5,
            20,
            15,
            10,
            5
        },
        new int[]{
            20,
            20,
            10,
            10,
            20,
            10,
            10
        }
    };
    /**
     * Holds the same header and rows as L23 in a separate array, so editing one does not change
     * the other.
     */
    public static int[][] L37 = new int[][]{
        new int[]{
            1,
            3,
            5,
            6,
            7,
            22,
            23
        },
        new int[]{
            55,
            0,
            45,
            0,
            0,
            0,
            0
        },
        new int[]{
            45,
            0,
            50,
            0,
            0,
            0,
            5
        },
        new int[]{
            40,
            5,
            20,
            5,
            5,
            10,
            15
        },
        new int[]{
            25,
            10,
            30,
            5,
            10,
            10,
            10
        }
    };
    /**
     * Holds the same header and rows as L26 in a separate array, so editing one does not change
     * the other.
     */
    public static int[][] L38 = new int[][]{
        new int[]{
            5,
            6,
            8,
            15,
            21,
            25,
            27
        },
        new int[]{
            100,
            0,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            85,
            5,
            0,
            10,
            0,
            0,
            0
        },
        new int[]{
            55,
            10,
            10,
            10,
            10,
            0,
            5
        },
        new int[]{
            30,
            10,
            10,
            20,
            15,
            5,
            10
        },
        new int[]{
            20,
            10,
            10,
            10,
            20,
            10,
            20
        }
    };
    /**
     * Holds the same header and rows as L29 in a separate array, so editing one does not change
     * the other.
     */
    public static int[][] L39 = new int[][]{
        new int[]{
            1,
            2,
            13,
            15,
            23,
            25,
            29
        },
        new int[]{
            20,
            80,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            25,
            70,
            0,
            5,
            0,
            0,
            0
        },
        new int[]{
            20,
            55,
            5,
            15,
            5,
            0,
            0
        },
        new int[]{
            15,
            50,
            5,
            10,
            10,
            5,
            5
        },
        new int[]{
            35,
            10,
            10,
            15,
            20,
            5,
            5
        },
        new int[]{
            20,
            20,
            5,
            20,
            20,
            5,
            10
        }
    };
    /**
     * Seven share rows over header 1, 4, 8, 11, 13, 25, 29, the same header as L47 but with
     * different shares. Row 1 spreads 80, 5, 5, 5, 0, 5, 0. In the last row, 13 leads with 30 and
     * 1 falls to 5.
     */
    public static int[][] L40 = new int[][]{
        new int[]{
            1,
            4,
            8,
            11,
            13,
            25,
            29
        },
        new int[]{
            80,
            5,
            5,
            5,
            0,
            5,
            0
        },
        new int[]{
            75,
            10,
            10,
            5,
            0,
            0,
            0
        },
        new int[]{
            40,
            5,
            30,
            5,
            10,
            5,
            5
        },
        new int[]{
            35,
            5,
            30,
            10,
            10,
            5,
            5
        },
        new int[]{
            30,
            5,
            30,
            10,
            10,
            10,
            5
        },
        new int[]{
            20,
            10,
            20,
            10,
            20,
            10,
            10
        },
        new int[]{
            5,
            5,
            25,
            10,
            30,
            10,
            15
        }
    };
    /**
     * The header is 1, 2, 3, 5, 6, 11, 12 with four share rows. Value 1 falls from 70 to 20 across
     * the rows, while 3 rises from 5 to 25.
     */
    public static int[][] L41 = new int[][]{
        new int[]{
            1,
            2,
            3,
            5,
            6,
            11,
            12
        },
        new int[]{
            70,
            20,
            5,
            5,
            0,
            0,
            0
        },
        new int[]{
            45,
            30,
            10,
            5,
            5,
            0,
            5
        },
        new int[]{
            30,
            30,
            10,
            10,
            10,
            5,
            5
        },
        new int[]{
            20,
            10,
            25,
            10,
            20,
            10,
            5
        }
    };
    /**
     * The header is 1, 4, 5, 8, 13, 15, 20. Value 1 falls from 80 to 60, then 25, then 15. Values
     * 15 and 20 are zero in rows 1 and 2.
     */
    public static int[][] L42 = new int[][]{
        new int[]{
            1,
            4,
            5,
            8,
            13,
            15,
            20
        },
        new int[]{
            80,
            15,
            5,
            0,
            0,
            0,
            0
        },
        new int[]{
            60,
            20,
            10,
            5,
            5,
            0,
            0
        },
        new int[]{
            25,
            25,
            20,
            10,
            10,
            5,
            5
        },
        new int[]{
            15,
            20,
            20,
            10,
            15,
            15,
            5
        }
    };
    /**
     * The header is 2, 5, 6, 11, 13, 21, 22. Value 21 goes from 0 to 0, then 10, then 30 across
     * the rows and is the largest share in the last row.
     */
    public static int[][] L43 = new int[][]{
        new int[]{
            2,
            5,
            6,
            11,
            13,
            21,
            22
        },
        new int[]{
            75,
            20,
            5,
            0,
            0,
            0,
            0
        },
        new int[]{
            55,
            30,
            10,
            0,
            5,
            0,
            0
        },
        new int[]{
            30,
            30,
            10,
            5,
            10,
            10,
            5
        },
        new int[]{
            10,
            20,
            15,
            5,
            10,
            30,
            10
        }
    };
    /**
     * Five share rows over header 1, 2, 4, 5, 6, 25, 29. Value 25 stays at zero until row 4. In
     * row 3, value 6 reaches 25, almost matching 1 at 30.
     */
    public static int[][] L44 = new int[][]{
        new int[]{
            1,
            2,
            4,
            5,
            6,
            25,
            29
        },
        new int[]{
            75,
            20,
            0,
            5,
            0,
            0,
            0
        },
        new int[]{
            65,
            20,
            0,
            10,
            5,
            0,
            0
        },
        new int[]{
            30,
            25,
            5,
            10,
            25,
            0,
            5
        },
        new int[]{
            15,
            20,
            5,
            20,
            25,
            5,
            10
        },
        new int[]{
            20,
            10,
            10,
            20,
            20,
            5,
            15
        }
    };
    /**
     * The header is 1, 5, 8, 11, 21, 22, 25. Row 2 gives value 1 a larger share (70) than row 1
     * does (55), so shares do not move one way across rows.
     */
    public static int[][] L45 = new int[][]{
        new int[]{
            1,
            5,
            8,
            11,
            21,
            22,
            25
        },
        new int[]{
            55,
            45,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            70,
            20,
            10,
            0,
            0,
            0,
            0
        },
        new int[]{
            45,
            20,
            10,
            5,
            5,
            10,
            5
        },
        new int[]{
            35,
            20,
            15,
            10,
            10,
            5,
            5
        },
        new int[]{
            25,
            10,
            30,
            15,
            5,
            5,
            10
        }
    };
    /**
     * The header is 2, 4, 5, 13, 22, 24, 29. Row 1 is 90 and 10 on 2 and 4. In the last row, 13
     * leads with 25 and 2 drops to 5.
     */
    public static int[][] L46 = new int[][]{
        new int[]{
            2,
            4,
            5,
            13,
            22,
            24,
            29
        },
        new int[]{
            90,
            10,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            60,
            20,
            15,
            0,
            5,
            0,
            0
        },
        new int[]{
            40,
            20,
            5,
            5,
            20,
            5,
            5
        },
        new int[]{
            15,
            20,
            10,
            10,
            10,
            15,
            20
        },
        new int[]{
            5,
            20,
            5,
            25,
            20,
            10,
            15
        }
    };
    /**
     * Uses the same header and the same count of seven share rows as L40, but different shares.
     * Row 1 puts the full 100 on value 1. Row 3 gives 13 a share of 20 where L40 gives 10.
     */
    public static int[][] L47 = new int[][]{
        new int[]{
            1,
            4,
            8,
            11,
            13,
            25,
            29
        },
        new int[]{
            100,
            0,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            75,
            10,
            10,
            5,
            0,
            0,
            0
        },
        new int[]{
            35,
            5,
            30,
            5,
            20,
            5,
            0
        },
        new int[]{
            35,
            5,
            30,
            10,
            10,
            5,
            5
        },
        new int[]{
            30,
            5,
            30,
            10,
            10,
            10,
            5
        },
        new int[]{
            25,
            15,
            15,
            10,
            15,
            10,
            10
        },
        new int[]{
            5,
            10,
            20,
            10,
            25,
            10,
            20
        }
    };
    /**
     * Seven share rows over header 1, 6, 7, 8, 22, 25, 29. Row 1 is all 100 on value 1. The last
     * row gives 6 a zero share again after it held 5 to 20 in the rows before.
     */
    public static int[][] L48 = new int[][]{
        new int[]{
            1,
            6,
            7,
            8,
            22,
            25,
            29
        },
        new int[]{
            100,
            0,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            60,
            20,
            5,
            15,
            0,
            0,
            0
        },
        new int[]{
            55,
            10,
            5,
            20,
            10,
            0,
            0
        },
        new int[]{
            10,
            10,
            10,
            30,
            15,
            10,
            15
        },
        new int[]{
            20,
            10,
            10,
            20,
            15,
            10,
            15
        },
        new int[]{
            5,
            5,
            5,
            20,
            20,
            35,
            10
        },
        new int[]{
            5,
            0,
            20,
            20,
            20,
            10,
            25
        }
    };
    /**
     * Eight share rows, which with L50 is the most of any table. Row 1 is 95 and 5 on 2 and 6. By
     * the last row, 6 and 29 each hold 20.
     */
    public static int[][] L49 = new int[][]{
        new int[]{
            2,
            6,
            7,
            8,
            22,
            25,
            29
        },
        new int[]{
            95,
            5,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            75,
            10,
            5,
            5,
            5,
            0,
            0
        },
        new int[]{
            45,
            10,
            5,
            15,
            5,
            15,
            5
        },
        new int[]{
            20,
            10,
            10,
            20,
            20,
            5,
            15
        },
        new int[]{
            15,
            20,
            25,
            10,
            10,
            10,
            10
        },
        new int[]{
            25,
            15,
            5,
            10,
            10,
            20,
            15
        },
        new int[]{
            5,
            20,
            20,
            15,
            20,
            5,
            15
        },
        new int[]{
            5,
            20,
            10,
            15,
            20,
            10,
            20
        }
    };
    /**
     * Eight share rows over header 1, 5, 8, 11, 21, 22, 29. Value 1 falls from 80 to 5. The last
     * row gives 22 and 29 a share of 30 each.
     */
    public static int[][] L50 = new int[][]{
        new int[]{
            1,
            5,
            8,
            11,
            21,
            22,
            29
        },
        new int[]{
            80,
            20,
            0,
            0,
            0,
            0,
            0
        },
        new int[]{
            65,
            25,
            5,
            0,
            0,
            5,
            0
        },
        new int[]{
            30,
            20,
            10,
            15,
            15,
            10,
            0
        },
        new int[]{
            15,
            20,
            20,
            5,
            10,
            20,
            10
        },
        new int[]{
            10,
            20,
            10,
            10,
            10,
            25,
            15
        },
        new int[]{
            10,
            15,
            10,
            10,
            20,
            20,
            15
        },
        new int[]{
            5,
            10,
            15,
            20,
            10,
            20,
            20
        },
        new int[]{
            5,
            5,
            15,
            5,
            10,
            30,
            30
        }
    };

    // 30 entries each; {-1} marks an empty entry, other entries hold pairs of values.
    public static int[][] S3_0 = new int[][]{new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1}};
    /**
     * Each nonempty entry is read two numbers at a time, and every nonempty entry has an even
     * length. For example, entry 4, {1,5,3,5}, holds the pairs (1,5) and (3,5). Counting from 0,
     * the nonempty entries are 0, 4, 8, 17, 20, 21, 23, 24 and 27. Their first numbers form the
     * groups {2}, {1,3} or {0,4}, and every second number is 5, a value in the L3 header. S3_0 has
     * the same layout with every entry empty.
     */
    public static int[][] S3_1 = new int[][]{new int[]{2,5},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{1,5,3,5},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,5,4,5},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{2,5},new int[]{-1},new int[]{-1},new int[]{1,5,3,5},new int[]{2,5},new int[]{-1},new int[]{0,5,4,5},new int[]{1,5,3,5},new int[]{-1},new int[]{-1},new int[]{0,5,4,5},new int[]{-1},new int[]{-1}};
    /**
     * Entries 0, 3 and 6 hold the groups {2}, {1,3} and {0,4} with second number 4. Entries 18, 22
     * and 26 hold the same groups with 3. Both 4 and 3 are values in the L6 header.
     */
    public static int[][] S6_1 = new int[][]{new int[]{2,4},new int[]{-1},new int[]{-1},new int[]{1,4,3,4},new int[]{-1},new int[]{-1},new int[]{0,4,4,4},new int[]{-1},new int[]{-1},new int[]{2,3},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{1,3,3,3},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,3,0,4},new int[]{2,3},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{1,3,3,3},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,3,4,3},new int[]{-1},new int[]{-1},new int[]{-1}};
    /**
     * Holds two kinds of entry. One holds five pairs covering first numbers 0..4 with 7 (entries
     * 1, 17, 21) or with 8 (entry 6). The other is the single pair (2,13), at entries 9, 13, 25
     * and 28. The values 7, 8 and 13 all appear in the L9 header.
     */
    public static int[][] S9_1 = new int[][]{new int[]{-1},new int[]{0,7,1,7,2,7,3,7,4,7},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,8,1,8,2,8,3,8,4,8},new int[]{-1},new int[]{-1},new int[]{2,13},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{2,13},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,7,1,7,2,7,3,7,4,7},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,7,1,7,2,7,3,7,4,7},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{2,13},new int[]{-1},new int[]{-1},new int[]{2,13},new int[]{-1}};
    /**
     * Only every third entry from 0 to 27 is nonempty. Entries 18, 21, 24 and 27 repeat entries
     * 12, 9, 6 and 3, so the second half mirrors the first. The second numbers 8, 13 and 20 all
     * appear in the L13 header.
     */
    public static int[][] S13_1 = new int[][]{new int[]{2,8},new int[]{-1},new int[]{-1},new int[]{1,8,3,8},new int[]{-1},new int[]{-1},new int[]{0,8,4,8},new int[]{-1},new int[]{-1},new int[]{0,13,4,13},new int[]{-1},new int[]{-1},new int[]{1,20,3,20},new int[]{-1},new int[]{-1},new int[]{2,20},new int[]{-1},new int[]{-1},new int[]{1,20,3,20},new int[]{-1},new int[]{-1},new int[]{0,13,4,13},new int[]{-1},new int[]{-1},new int[]{0,8,4,8},new int[]{-1},new int[]{-1},new int[]{1,8,3,8},new int[]{-1},new int[]{-1}};
    /**
     * Entries 0 to 2 hold the groups {2}, {1,3}, {0,4} with 4. Entries 5 and 11 hold all five
     * first numbers, with 29 and 25 respectively. The remaining pairs use 25, up to the last
     * entry, 29, which holds {0,4}. All three values are in the L16 header.
     */
    public static int[][] S16_1 = new int[][]{new int[]{2,4},new int[]{1,4,3,4},new int[]{0,4,4,4},new int[]{-1},new int[]{-1},new int[]{0,29,1,29,2,29,3,29,4,29},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,25,1,25,2,25,3,25,4,25},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{2,25},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{2,25},new int[]{-1},new int[]{1,25,3,25},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,25,4,25}};
    /**
     * In entries 0 to 4, the first number steps down from 4 to 0 with value 25. Entry 7 covers all
     * five first numbers with 24. The same downward walk with value 6 runs over entries 11 to 18
     * and entries 23 to 27; in the first run, entries 14 and 15 each carry an extra pair.
     */
    public static int[][] S19_1 = new int[][]{new int[]{4,25},new int[]{3,25},new int[]{2,25},new int[]{1,25},new int[]{0,25},new int[]{-1},new int[]{-1},new int[]{0,24,1,24,2,24,3,24,4,24},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{4,6},new int[]{3,6},new int[]{2,6},new int[]{1,6,4,6},new int[]{0,6,3,6},new int[]{2,6},new int[]{1,6},new int[]{0,6},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{4,6},new int[]{3,6},new int[]{2,6},new int[]{1,6},new int[]{0,6},new int[]{-1},new int[]{-1}};
    /**
     * In entries 15 and 21, the pair with first number 2 uses 6 while the other four pairs use 7
     * and 3 respectively. Entry 11 holds all five first numbers with 6. The values 3, 6 and 7 all
     * appear in the L23 header.
     */
    public static int[][] S23_1 = new int[][]{new int[]{2,3},new int[]{-1},new int[]{-1},new int[]{1,3,2,3,2,3},new int[]{-1},new int[]{-1},new int[]{1,3,2,3,3,3,4,3},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,6,1,6,2,6,3,6,4,6},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,7,1,7,2,6,3,7,4,7},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,3,1,3,2,6,3,3,4,3},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{1,3,2,3,3,3},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{2,3}};
    /**
     * Several entries mix values. For example, entry 8, {1,25,3,25,2,8}, gives first numbers 1 and
     * 3 the value 25 but first number 2 the value 8, and entry 14 does the same with 6. Entry 29
     * holds all five first numbers with 6.
     */
    public static int[][] S26_1 = new int[][]{new int[]{2,25},new int[]{-1},new int[]{-1},new int[]{0,25,4,25},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{1,25,3,25,2,8},new int[]{-1},new int[]{-1},new int[]{0,6,2,6,4,6},new int[]{-1},new int[]{-1},new int[]{1,25,3,25,2,6},new int[]{-1},new int[]{-1},new int[]{0,8,4,8},new int[]{-1},new int[]{-1},new int[]{0,8,4,8},new int[]{-1},new int[]{1,6,2,6,3,6},new int[]{0,8,4,8},new int[]{-1},new int[]{-1},new int[]{0,25,4,25},new int[]{-1},new int[]{-1},new int[]{0,6,1,6,2,6,3,6,4,6}};
    /**
     * Most pairs use 29, with 25 in entries 11 to 13 and 15. The last nonempty entry, 28, gives 29
     * only to first number 2 and 25 to the other four. Both values are in the L29 header.
     */
    public static int[][] S29_1 = new int[][]{new int[]{2,29},new int[]{-1},new int[]{-1},new int[]{2,29},new int[]{-1},new int[]{1,29,3,29},new int[]{0,29,2,29,4,29},new int[]{-1},new int[]{-1},new int[]{2,29},new int[]{-1},new int[]{2,25},new int[]{1,25,3,25},new int[]{0,25,4,25},new int[]{-1},new int[]{2,25},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{2,29},new int[]{-1},new int[]{-1},new int[]{2,29},new int[]{1,29,3,29},new int[]{0,29,4,29},new int[]{2,29},new int[]{-1},new int[]{-1},new int[]{0,25,1,25,2,29,3,25,4,25},new int[]{-1}};
    /**
     * Entries 0, 10, 18 and 27 hold all five first numbers with 8. Entries 4, 15 and 23 hold 1, 2
     * and 3 with 11, and entries 6, 14 and 22 hold 0 and 4 with 8. S47_1 repeats this table number
     * for number as a separate array.
     */
    public static int[][] S40_1 = new int[][]{new int[]{0,8,1,8,2,8,3,8,4,8},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{1,11,2,11,3,11},new int[]{-1},new int[]{0,8,4,8},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,8,1,8,2,8,3,8,4,8},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,8,4,8},new int[]{1,11,2,11,3,11},new int[]{-1},new int[]{-1},new int[]{0,8,1,8,2,8,3,8,4,8},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,8,4,8},new int[]{1,11,2,11,3,11},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,8,1,8,2,8,3,8,4,8},new int[]{-1},new int[]{-1}};
    /**
     * Exactly five entries are nonempty (0, 5, 11, 20 and 26). Each holds all five first numbers
     * paired with 12, the last value in the L41 header.
     */
    public static int[][] S41_1 = new int[][]{new int[]{0,12,1,12,2,12,3,12,4,12},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,12,1,12,2,12,3,12,4,12},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,12,1,12,2,12,3,12,4,12},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,12,1,12,2,12,3,12,4,12},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,12,1,12,2,12,3,12,4,12},new int[]{-1},new int[]{-1},new int[]{-1}};
    /**
     * Every pair uses 20. Entries 11 and 14 use first numbers from the low side (0, then 0 to 2),
     * and entries 21 and 24 mirror them on the high side (4, then 2 to 4). Entries 7, 17 and 27
     * hold all five.
     */
    public static int[][] S42_1 = new int[][]{new int[]{2,20},new int[]{-1},new int[]{-1},new int[]{1,20,2,20,3,20},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,20,1,20,2,20,3,20,4,20},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,20},new int[]{-1},new int[]{-1},new int[]{0,20,1,20,2,20},new int[]{-1},new int[]{-1},new int[]{0,20,1,20,2,20,3,20,4,20},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{4,20},new int[]{-1},new int[]{-1},new int[]{2,20,3,20,4,20},new int[]{-1},new int[]{-1},new int[]{0,20,1,20,2,20,3,20,4,20},new int[]{-1},new int[]{-1}};
    /**
     * Every even-index entry is nonempty and every odd-index entry is empty. Going down the table,
     * the first numbers move from 0 toward 4. Value 22 appears only in entries 0 and 4, paired
     * with first number 4; all other pairs use 21.
     */
    public static int[][] S43_1 = new int[][]{new int[]{0,21,4,22},new int[]{-1},new int[]{0,21},new int[]{-1},new int[]{0,21,4,22},new int[]{-1},new int[]{0,21,1,21},new int[]{-1},new int[]{0,21,1,21},new int[]{-1},new int[]{1,21},new int[]{-1},new int[]{1,21,2,21},new int[]{-1},new int[]{1,21,2,21},new int[]{-1},new int[]{2,21},new int[]{-1},new int[]{2,21,3,21},new int[]{-1},new int[]{2,21,3,21},new int[]{-1},new int[]{3,21,4,21},new int[]{-1},new int[]{3,21,4,21},new int[]{-1},new int[]{3,21,4,21},new int[]{-1},new int[]{4,21},new int[]{-1}};
    /**
     * A five-entry block, {2}, {1,3}, {0,2,4}, {1,3}, {0,4}, each paired with 4, fills entries 0
     * to 4. The same block appears at 11 to 15 and 21 to 25. Entries 6 and 28 hold all five first
     * numbers with 6.
     */
    public static int[][] S44_1 = new int[][]{new int[]{2,4},new int[]{1,4,3,4},new int[]{0,4,2,4,4,4},new int[]{1,4,3,4},new int[]{0,4,4,4},new int[]{-1},new int[]{0,6,1,6,2,6,3,6,4,6},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{2,4},new int[]{1,4,3,4},new int[]{0,4,2,4,4,4},new int[]{1,4,3,4},new int[]{0,4,4,4},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{2,4},new int[]{1,4,3,4},new int[]{0,4,2,4,4,4},new int[]{1,4,3,4},new int[]{0,4,4,4},new int[]{-1},new int[]{-1},new int[]{0,6,1,6,2,6,3,6,4,6},new int[]{-1}};
    /**
     * Three-entry blocks {2}, {1,3}, {0,4} appear with 11 at entries 0 to 2 and 4 to 6, and with
     * 22 at 8 to 10, 20 to 22 and 25 to 27. Entries 12 and 16 hold only (2,11).
     */
    public static int[][] S45_1 = new int[][]{new int[]{2,11},new int[]{1,11,3,11},new int[]{0,11,4,11},new int[]{-1},new int[]{2,11},new int[]{1,11,3,11},new int[]{0,11,4,11},new int[]{-1},new int[]{2,22},new int[]{1,22,3,22},new int[]{0,22,4,22},new int[]{-1},new int[]{2,11},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{2,11},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{2,22},new int[]{1,22,3,22},new int[]{0,22,4,22},new int[]{-1},new int[]{-1},new int[]{2,22},new int[]{1,22,3,22},new int[]{0,22,4,22},new int[]{-1},new int[]{-1}};
    /**
     * Every pair uses 13, mostly one pair per entry. The first number walks 4 down to 0 in entries
     * 0 to 4 and 14 to 18, and 0 up to 4 in entries 7 to 11 and 21 to 25. Entry 28 holds all five.
     */
    public static int[][] S46_1 = new int[][]{new int[]{4,13},new int[]{3,13},new int[]{2,13},new int[]{1,13},new int[]{0,13},new int[]{-1},new int[]{-1},new int[]{0,13},new int[]{1,13},new int[]{2,13},new int[]{3,13},new int[]{4,13},new int[]{-1},new int[]{-1},new int[]{4,13},new int[]{3,13},new int[]{2,13},new int[]{1,13},new int[]{0,13},new int[]{-1},new int[]{-1},new int[]{0,13},new int[]{1,13},new int[]{2,13},new int[]{3,13},new int[]{4,13},new int[]{-1},new int[]{-1},new int[]{0,13,1,13,2,13,3,13,4,13},new int[]{-1}};
    /**
     * Holds the same entries as S40_1 in a separate array, so editing one does not change the
     * other. Its second numbers 8 and 11 are both in the L47 header, which also matches the L40
     * header.
     */
    public static int[][] S47_1 = new int[][]{new int[]{0,8,1,8,2,8,3,8,4,8},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{1,11,2,11,3,11},new int[]{-1},new int[]{0,8,4,8},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,8,1,8,2,8,3,8,4,8},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,8,4,8},new int[]{1,11,2,11,3,11},new int[]{-1},new int[]{-1},new int[]{0,8,1,8,2,8,3,8,4,8},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,8,4,8},new int[]{1,11,2,11,3,11},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,8,1,8,2,8,3,8,4,8},new int[]{-1},new int[]{-1}};
    /**
     * Entries 0, 4 and 8 pair first numbers 0 to 2 with 22, and entries 11, 15 and 20 pair 2 to 4
     * with 22. Pairs with 25 appear at entries 1 and 17, and entries 22 and 29 hold all five first
     * numbers with 25.
     */
    public static int[][] S48_1 = new int[][]{new int[]{0,22,1,22,2,22},new int[]{3,25,4,25},new int[]{-1},new int[]{-1},new int[]{0,22,1,22,2,22},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,22,1,22,2,22},new int[]{-1},new int[]{-1},new int[]{2,22,3,22,4,22},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{2,22,3,22,4,22},new int[]{-1},new int[]{0,25,1,25},new int[]{-1},new int[]{-1},new int[]{2,22,3,22,4,22},new int[]{-1},new int[]{0,25,1,25,2,25,3,25,4,25},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,25,1,25,2,25,3,25,4,25}};
    /**
     * Three-entry blocks {2}, {1,3}, {0,4} with 7 sit at entries 0 to 2, 13 to 15 and 18 to 20.
     * Entries 5, 9, 23 and 27 hold all five first numbers with 8. Both values are in the L49
     * header.
     */
    public static int[][] S49_1 = new int[][]{new int[]{2,7},new int[]{1,7,3,7},new int[]{0,7,4,7},new int[]{-1},new int[]{-1},new int[]{0,8,1,8,2,8,3,8,4,8},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,8,1,8,2,8,3,8,4,8},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{2,7},new int[]{1,7,3,7},new int[]{0,7,4,7},new int[]{-1},new int[]{-1},new int[]{2,7},new int[]{1,7,3,7},new int[]{0,7,4,7},new int[]{-1},new int[]{-1},new int[]{0,8,1,8,2,8,3,8,4,8},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,8,1,8,2,8,3,8,4,8},new int[]{-1},new int[]{-1}};
    /**
     * Value 22 appears in the groups {2}, {1,3}, {0,4} spaced two entries apart: at 0, 2 and 4, at
     * 5, 7 and 9, and at 23, 25 and 27. Entries 12, 16 and 20 hold all five first numbers with 29.
     */
    public static int[][] S50_1 = new int[][]{new int[]{2,22},new int[]{-1},new int[]{1,22,3,22},new int[]{-1},new int[]{0,22,4,22},new int[]{2,22},new int[]{-1},new int[]{1,22,3,22},new int[]{-1},new int[]{0,22,4,22},new int[]{-1},new int[]{-1},new int[]{0,29,1,29,2,29,3,29,4,29},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,29,1,29,2,29,3,29,4,29},new int[]{-1},new int[]{-1},new int[]{-1},new int[]{0,29,1,29,2,29,3,29,4,29},new int[]{-1},new int[]{-1},new int[]{2,22},new int[]{-1},new int[]{1,22,3,22},new int[]{-1},new int[]{0,22,4,22},new int[]{-1},new int[]{-1}};
}
