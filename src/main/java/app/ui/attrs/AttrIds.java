/*
 * Holds fixed integer ids in public arrays, plus int constants that name positions in those
 * arrays, so other code can pick out one id by group and position instead of by a bare number. The
 * arrays and constants are only read. Nothing here links a constant to its array except the naming
 * pattern, so the link holds only while each constant's value stays equal to the position it
 * names. Every array lists its ids in ascending order, and one id can show up in several arrays at
 * different positions.
 */
package app.ui.attrs;

/**
 * A final class whose members are all static, so callers use it only through the class name. Each
 * int constant is a compile-time constant, so Java copies its value into the code that reads it;
 * after a value changes, that code must be recompiled too, or it keeps the old number.
 */
public final class AttrIds {

    // Indices into the attribute sets below; attrGroupNIndexK is position K of attrGroupN
    public static final int attrGroup3Index8 = 8;
    /**
     * The constants are listed in an order that mixes the groups, not group by group, so search by
     * name rather than by nearby lines. Each one's value equals the K in its name, for example
     * attrGroup14Index6 = 6, and here attrGroup3[attrGroup3Index8] reads position 8 of attrGroup3,
     * which is 2130968676.
     */
    public static final int attrGroup14Index6 = 6;
    public static final int attrGroup22Index1 = 1;
    /**
     * Worked example: attrGroup28 counts up by one from 2130969608, so position 21 holds
     * 2130969629. At position 22 the run skips to 2130969631, so an id cannot be found by adding
     * the index to the first value.
     */
    public static final int attrGroup28Index21 = 21;
    /**
     * attrGroup31Index30 selects attrGroup31[30], which is 2130969006. This works only because the
     * index counts the five smaller leading ids at positions 0 to 4 along with everything after
     * them.
     */
    public static final int attrGroup31Index30 = 30;
    public static final int attrGroup3Index9 = 9;
    public static final int attrGroup5Index0 = 0;
    public static final int attrGroup14Index7 = 7;
    public static final int attrGroup22Index2 = 2;
    public static final int attrGroup28Index22 = 22;
    public static final int attrGroup31Index31 = 31;
    public static final int attrGroup3Index10 = 10;
    public static final int attrGroup5Index1 = 1;
    public static final int attrGroup14Index8 = 8;
    public static final int attrGroup28Index23 = 23;
    public static final int attrGroup31Index32 = 32;
    public static final int attrGroup3Index11 = 11;
    public static final int attrGroup5Index2 = 2;
    public static final int attrGroup14Index9 = 9;
    /**
     * Positions in attrGroup23 run from 0 to 2, and this group has a constant for each of them;
     * reading attrGroup23 with an index from another group still compiles, but it can return the
     * wrong id or go past the end.
     */
    public static final int attrGroup23Index0 = 0;
    public static final int attrGroup28Index24 = 24;
    public static final int attrGroup31Index33 = 33;
    public static final int attrGroup3Index12 = 12;
    public static final int attrGroup5Index3 = 3;
    public static final int attrGroup14Index10 = 10;
    public static final int attrGroup23Index1 = 1;
    public static final int attrGroup28Index25 = 25;
    public static final int attrGroup31Index34 = 34;
    public static final int attrGroup3Index13 = 13;
    public static final int attrGroup5Index4 = 4;
    public static final int attrGroup14Index11 = 11;
    public static final int attrGroup23Index2 = 2;
    public static final int attrGroup31Index35 = 35;
    public static final int attrGroup3Index14 = 14;
    public static final int attrGroup5Index5 = 5;
    public static final int attrGroup14Index12 = 12;
    public static final int attrGroup29Index0 = 0;
    public static final int attrGroup31Index36 = 36;
    public static final int attrGroup3Index15 = 15;
    public static final int attrGroup5Index6 = 6;
    public static final int attrGroup14Index13 = 13;
    public static final int attrGroup24Index0 = 0;
    public static final int attrGroup29Index1 = 1;
    public static final int attrGroup31Index37 = 37;
    public static final int attrGroup3Index16 = 16;
    public static final int attrGroup14Index14 = 14;
    public static final int attrGroup29Index2 = 2;
    public static final int attrGroup31Index38 = 38;
    public static final int attrGroup3Index17 = 17;
    public static final int attrGroup6Index0 = 0;
    public static final int attrGroup14Index15 = 15;
    public static final int attrGroup25Index0 = 0;
    public static final int attrGroup29Index3 = 3;
    public static final int attrGroup31Index39 = 39;
    public static final int attrGroup6Index1 = 1;
    public static final int attrGroup14Index16 = 16;
    public static final int attrGroup29Index4 = 4;
    public static final int attrGroup31Index40 = 40;
    public static final int attrGroup4Index0 = 0;
    /**
     * attrGroup14 goes from Index16 to Index19 with no constant for positions 17 and 18, which
     * hold 2130969529 and 2130969532; position 19 is 2130969586, and position 20, the last of 21
     * entries, is 2130969587.
     */
    public static final int attrGroup14Index19 = 19;
    public static final int attrGroup26Index0 = 0;
    public static final int attrGroup29Index5 = 5;
    public static final int attrGroup31Index41 = 41;
    public static final int attrGroup4Index1 = 1;
    public static final int attrGroup7Index0 = 0;
    public static final int attrGroup14Index20 = 20;
    public static final int attrGroup26Index1 = 1;
    public static final int attrGroup29Index6 = 6;
    public static final int attrGroup31Index42 = 42;
    public static final int attrGroup4Index2 = 2;
    public static final int attrGroup7Index1 = 1;
    public static final int attrGroup26Index2 = 2;
    public static final int attrGroup29Index7 = 7;
    public static final int attrGroup31Index43 = 43;
    public static final int attrGroup4Index3 = 3;
    public static final int attrGroup7Index2 = 2;
    public static final int attrGroup15Index0 = 0;
    public static final int attrGroup26Index3 = 3;
    public static final int attrGroup29Index8 = 8;
    public static final int attrGroup31Index44 = 44;
    public static final int attrGroup4Index4 = 4;
    public static final int attrGroup15Index1 = 1;
    public static final int attrGroup26Index4 = 4;
    public static final int attrGroup29Index9 = 9;
    public static final int attrGroup31Index45 = 45;
    public static final int attrGroup4Index5 = 5;
    public static final int attrGroup8Index0 = 0;
    public static final int attrGroup15Index2 = 2;
    public static final int attrGroup26Index5 = 5;
    public static final int attrGroup29Index10 = 10;
    public static final int attrGroup31Index46 = 46;
    public static final int attrGroup4Index6 = 6;
    public static final int attrGroup8Index1 = 1;
    public static final int attrGroup26Index6 = 6;
    /**
     * attrGroup29 has no constant for position 11 or 13, so Index12 is followed by Index14;
     * attrGroup29[12] is 2130969074, which is the first id after the run of smaller ids in that
     * array.
     */
    public static final int attrGroup29Index12 = 12;
    public static final int attrGroup31Index47 = 47;
    public static final int attrGroup4Index7 = 7;
    public static final int attrGroup16Index1 = 1;
    public static final int attrGroup26Index7 = 7;
    public static final int attrGroup29Index14 = 14;
    public static final int attrGroup31Index48 = 48;
    public static final int attrGroup4Index8 = 8;
    public static final int attrGroup9Index0 = 0;
    public static final int attrGroup16Index2 = 2;
    public static final int attrGroup26Index8 = 8;
    public static final int attrGroup31Index49 = 49;
    public static final int attrGroup4Index9 = 9;
    public static final int attrGroup9Index1 = 1;
    public static final int attrGroup16Index3 = 3;
    public static final int attrGroup26Index9 = 9;
    public static final int attrGroup30Index0 = 0;
    public static final int attrGroup31Index50 = 50;
    public static final int attrGroup4Index10 = 10;
    public static final int attrGroup9Index2 = 2;
    public static final int attrGroup16Index4 = 4;
    public static final int attrGroup31Index51 = 51;
    public static final int attrGroup4Index11 = 11;
    public static final int attrGroup9Index3 = 3;
    /**
     * attrGroup16 has constants for positions 1 to 4 and 6 to 9 only, so attrGroup16Index6 picks
     * 2130969484; positions 0 and 5 exist in the array of ten ids but have no name here.
     */
    public static final int attrGroup16Index6 = 6;
    public static final int attrGroup27Index0 = 0;
    public static final int attrGroup31Index0 = 0;
    public static final int attrGroup31Index52 = 52;
    public static final int attrGroup4Index12 = 12;
    public static final int attrGroup9Index4 = 4;
    public static final int attrGroup16Index7 = 7;
    public static final int attrGroup27Index1 = 1;
    public static final int attrGroup31Index1 = 1;
    public static final int attrGroup31Index53 = 53;
    public static final int attrGroup4Index13 = 13;
    public static final int attrGroup9Index5 = 5;
    public static final int attrGroup16Index8 = 8;
    public static final int attrGroup27Index2 = 2;
    public static final int attrGroup31Index2 = 2;
    public static final int attrGroup31Index54 = 54;
    public static final int attrGroup4Index14 = 14;
    public static final int attrGroup9Index6 = 6;
    public static final int attrGroup16Index9 = 9;
    public static final int attrGroup27Index3 = 3;
    public static final int attrGroup31Index3 = 3;
    /**
     * attrGroup31Index57 follows Index54 with no constants for 55 and 56; those positions hold
     * 2130969529 and 2130969532, the same two ids that make up attrGroup20, while position 57
     * holds 2130969571.
     */
    public static final int attrGroup31Index57 = 57;
    public static final int attrGroup4Index15 = 15;
    public static final int attrGroup9Index7 = 7;
    public static final int attrGroup27Index4 = 4;
    public static final int attrGroup31Index4 = 4;
    public static final int attrGroup31Index58 = 58;
    /**
     * attrGroup1 has exactly three entries, so its constants 0, 1 and 2 cover every position and
     * attrGroup1Index2 is its last valid index.
     */
    public static final int attrGroup1Index0 = 0;
    public static final int attrGroup4Index16 = 16;
    public static final int attrGroup9Index8 = 8;
    public static final int attrGroup17Index0 = 0;
    public static final int attrGroup27Index5 = 5;
    public static final int attrGroup31Index5 = 5;
    public static final int attrGroup31Index59 = 59;
    public static final int attrGroup1Index1 = 1;
    public static final int attrGroup4Index17 = 17;
    public static final int attrGroup9Index9 = 9;
    public static final int attrGroup17Index1 = 1;
    public static final int attrGroup27Index6 = 6;
    public static final int attrGroup31Index6 = 6;
    public static final int attrGroup31Index60 = 60;
    public static final int attrGroup1Index2 = 2;
    public static final int attrGroup4Index18 = 18;
    public static final int attrGroup9Index10 = 10;
    public static final int attrGroup17Index2 = 2;
    public static final int attrGroup27Index7 = 7;
    public static final int attrGroup31Index7 = 7;
    public static final int attrGroup31Index61 = 61;
    public static final int attrGroup4Index19 = 19;
    public static final int attrGroup9Index11 = 11;
    public static final int attrGroup17Index3 = 3;
    public static final int attrGroup31Index8 = 8;
    public static final int attrGroup31Index62 = 62;
    public static final int attrGroup2Index0 = 0;
    public static final int attrGroup4Index20 = 20;
    public static final int attrGroup9Index12 = 12;
    public static final int attrGroup17Index4 = 4;
    public static final int attrGroup28Index0 = 0;
    public static final int attrGroup31Index9 = 9;
    public static final int attrGroup31Index63 = 63;
    public static final int attrGroup2Index1 = 1;
    public static final int attrGroup4Index21 = 21;
    /**
     * attrGroup9Index15 selects 2130969541. attrGroup9 has 17 entries, so Index16 at 2130969790 is
     * its last valid position, and positions 13 and 14 have no constant.
     */
    public static final int attrGroup9Index15 = 15;
    public static final int attrGroup17Index5 = 5;
    public static final int attrGroup28Index1 = 1;
    public static final int attrGroup31Index10 = 10;
    public static final int attrGroup31Index64 = 64;
    public static final int attrGroup2Index2 = 2;
    public static final int attrGroup4Index22 = 22;
    public static final int attrGroup9Index16 = 16;
    public static final int attrGroup17Index6 = 6;
    public static final int attrGroup28Index2 = 2;
    public static final int attrGroup31Index11 = 11;
    public static final int attrGroup2Index3 = 3;
    public static final int attrGroup4Index23 = 23;
    public static final int attrGroup17Index7 = 7;
    public static final int attrGroup28Index3 = 3;
    public static final int attrGroup31Index12 = 12;
    /**
     * attrGroup32Index0 selects 16842804. That same id also sits at position 0 of attrGroup4 and
     * attrGroup22, so all three zero-valued constants happen to give the same id, but only because
     * these arrays line up there.
     */
    public static final int attrGroup32Index0 = 0;
    public static final int attrGroup2Index4 = 4;
    public static final int attrGroup4Index24 = 24;
    public static final int attrGroup10Index0 = 0;
    public static final int attrGroup17Index8 = 8;
    public static final int attrGroup28Index4 = 4;
    public static final int attrGroup31Index13 = 13;
    public static final int attrGroup32Index1 = 1;
    public static final int attrGroup2Index5 = 5;
    public static final int attrGroup4Index25 = 25;
    public static final int attrGroup17Index9 = 9;
    public static final int attrGroup28Index5 = 5;
    public static final int attrGroup31Index14 = 14;
    public static final int attrGroup32Index2 = 2;
    public static final int attrGroup2Index6 = 6;
    public static final int attrGroup4Index26 = 26;
    public static final int attrGroup11Index0 = 0;
    public static final int attrGroup28Index6 = 6;
    public static final int attrGroup31Index15 = 15;
    public static final int attrGroup2Index7 = 7;
    public static final int attrGroup4Index27 = 27;
    public static final int attrGroup11Index1 = 1;
    public static final int attrGroup18Index0 = 0;
    public static final int attrGroup28Index7 = 7;
    public static final int attrGroup31Index16 = 16;
    public static final int attrGroup2Index8 = 8;
    public static final int attrGroup4Index28 = 28;
    public static final int attrGroup18Index1 = 1;
    public static final int attrGroup28Index8 = 8;
    public static final int attrGroup31Index17 = 17;
    public static final int attrGroup2Index9 = 9;
    public static final int attrGroup4Index29 = 29;
    public static final int attrGroup12Index0 = 0;
    public static final int attrGroup28Index9 = 9;
    public static final int attrGroup31Index18 = 18;
    public static final int attrGroup2Index10 = 10;
    public static final int attrGroup4Index30 = 30;
    public static final int attrGroup12Index1 = 1;
    public static final int attrGroup19Index0 = 0;
    public static final int attrGroup28Index10 = 10;
    public static final int attrGroup31Index19 = 19;
    public static final int attrGroup2Index11 = 11;
    public static final int attrGroup4Index31 = 31;
    public static final int attrGroup12Index2 = 2;
    public static final int attrGroup19Index1 = 1;
    public static final int attrGroup28Index11 = 11;
    public static final int attrGroup31Index20 = 20;
    public static final int attrGroup4Index32 = 32;
    public static final int attrGroup28Index12 = 12;
    public static final int attrGroup31Index21 = 21;
    /**
     * attrGroup3 has 19 entries, numbered 0 to 18, but its constants stop at Index17, whose id is
     * 2130969529; the last entry, 2130969532, can be read only by a raw index.
     */
    public static final int attrGroup3Index0 = 0;
    public static final int attrGroup4Index33 = 33;
    public static final int attrGroup13Index0 = 0;
    public static final int attrGroup20Index0 = 0;
    public static final int attrGroup28Index13 = 13;
    public static final int attrGroup31Index22 = 22;
    public static final int attrGroup3Index1 = 1;
    public static final int attrGroup4Index34 = 34;
    public static final int attrGroup20Index1 = 1;
    public static final int attrGroup28Index14 = 14;
    public static final int attrGroup31Index23 = 23;
    public static final int attrGroup3Index2 = 2;
    public static final int attrGroup4Index35 = 35;
    public static final int attrGroup14Index0 = 0;
    public static final int attrGroup28Index15 = 15;
    public static final int attrGroup31Index24 = 24;
    public static final int attrGroup3Index3 = 3;
    public static final int attrGroup4Index36 = 36;
    public static final int attrGroup14Index1 = 1;
    public static final int attrGroup21Index0 = 0;
    public static final int attrGroup28Index16 = 16;
    public static final int attrGroup31Index25 = 25;
    public static final int attrGroup3Index4 = 4;
    public static final int attrGroup4Index37 = 37;
    public static final int attrGroup14Index2 = 2;
    public static final int attrGroup21Index1 = 1;
    public static final int attrGroup28Index17 = 17;
    public static final int attrGroup31Index26 = 26;
    public static final int attrGroup3Index5 = 5;
    /**
     * attrGroup4 has no constant for position 38 (2130969532), so Index37 is followed by Index39,
     * which selects 2130969541; attrGroup4 has 42 entries, and its largest constant, Index41, is
     * its last valid position.
     */
    public static final int attrGroup4Index39 = 39;
    public static final int attrGroup14Index3 = 3;
    public static final int attrGroup21Index2 = 2;
    public static final int attrGroup28Index18 = 18;
    public static final int attrGroup31Index27 = 27;
    public static final int attrGroup3Index6 = 6;
    public static final int attrGroup4Index40 = 40;
    public static final int attrGroup14Index4 = 4;
    public static final int attrGroup28Index19 = 19;
    public static final int attrGroup31Index28 = 28;
    public static final int attrGroup3Index7 = 7;
    public static final int attrGroup4Index41 = 41;
    public static final int attrGroup14Index5 = 5;
    public static final int attrGroup22Index0 = 0;
    public static final int attrGroup28Index20 = 20;
    /**
     * The last constant, attrGroup31Index29, selects 2130969005. The 2130969001 that would come
     * before it in number order is in attrGroup32, not here, because each group keeps its own
     * separate list.
     */
    public static final int attrGroup31Index29 = 29;

    // -----------------------------
    // Attribute id sets, indexed by the constants above
    // -----------------------------
    public static final int[] attrGroup1 = {2130969258, 2130969259, 2130969260};


    /**
     * attrGroup2 has 12 ascending entries, positions 0 to 11, and has a constant for each one. If
     * an id is inserted anywhere except at the end, every later position shifts, and each constant
     * after the insertion point must be raised by one to keep pointing at the same id.
     */
    public static final int[] attrGroup2 = {2130968647, 2130968657, 2130968658, 2130968660, 2130968661, 2130968662,
            2130969117, 2130969118, 2130969347, 2130969411, 2130969795, 2130969796};


    /**
     * 16843039 sits at position 0 here, at position 4 in attrGroup4, at position 0 in attrGroup27
     * and at position 2 in attrGroup31, so the same id needs a different index in each array.
     */
    public static final int[] attrGroup3 = {16843039, 16843040, 16843840, 2130968655, 2130968672, 2130968673,
            2130968674, 2130968675, 2130968676, 2130968678, 2130968679, 2130968680, 2130969091, 2130969424,
            2130969426, 2130969427, 2130969430, 2130969529, 2130969532};


    /**
     * attrGroup4 is the second largest array, with 42 entries. Its seven smaller ids at positions
     * 0 to 6 come before the larger ids because the array is sorted, so attrGroup4Index7 is the
     * first larger id, 2130968746.
     */
    public static final int[] attrGroup4 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
            2130968746, 2130968747, 2130968750, 2130968751, 2130968753, 2130968754, 2130968755, 2130968757,
            2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968768, 2130968769,
            2130968770, 2130968772, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 2130968796,
            2130968797, 2130969003, 2130969106, 2130969121, 2130969125, 2130969505, 2130969529, 2130969532,
            2130969541, 2130969685, 2130969700};


    public static final int[] attrGroup5 = {2130968745, 2130968764, 2130968765, 2130968766, 2130969526, 2130969551,
            2130969552};


    /**
     * Both ids here are one above attrGroup7[0] and attrGroup5[3] for the first, and two above for
     * the second, yet the arrays stay separate and are read with their own index constants.
     */
    public static final int[] attrGroup6 = {2130968787, 2130968790};


    public static final int[] attrGroup7 = {2130968788, 2130969335, 2130969527};


    public static final int[] attrGroup8 = {2130968670, 2130968671};


    public static final int[] attrGroup9 = {16842766, 2130968655, 2130968656, 2130968686, 2130968989, 2130969003,
            2130969034, 2130969035, 2130969106, 2130969119, 2130969349, 2130969464, 2130969505, 2130969529,
            2130969532, 2130969541, 2130969790};


    /**
     * attrGroup10 holds one id, 2130968670, which is also attrGroup8[0]; the only valid index is
     * 0, given by attrGroup10Index0.
     */
    public static final int[] attrGroup10 = {2130968670};


    public static final int[] attrGroup11 = {2130969172, 2130969270};


    public static final int[] attrGroup12 = {16843017, 16843264, 2130969086};


    public static final int[] attrGroup13 = {16843296};


    public static final int[] attrGroup14 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968655,
            2130968656, 2130968884, 2130968989, 2130969120, 2130969122, 2130969123, 2130969124, 2130969126,
            2130969127, 2130969505, 2130969529, 2130969532, 2130969586, 2130969587};


    public static final int[] attrGroup15 = {2130968744, 2130969526, 2130969552};


    public static final int[] attrGroup16 = {16843277, 2130968943, 2130968944, 2130968945, 2130968946, 2130969410,
            2130969484, 2130969821, 2130969822, 2130969823};


    public static final int[] attrGroup17 = {16843191, 16843192, 16843193, 16843194, 2130969153, 2130969165,
            2130969166, 2130969173, 2130969174, 2130969178};


    /**
     * attrGroup18 and attrGroup19 hold the same two ids in the same order but are separate array
     * objects, so a change to the entries of one does not reach the other.
     */
    public static final int[] attrGroup18 = {2130968719, 2130969791};


    public static final int[] attrGroup19 = {2130968719, 2130969791};


    /**
     * These two ids also appear as a pair at positions 17 and 18 of attrGroup3, 37 and 38 of
     * attrGroup4, 13 and 14 of attrGroup9, 17 and 18 of attrGroup14, and 55 and 56 of attrGroup31.
     */
    public static final int[] attrGroup20 = {2130969529, 2130969532};


    public static final int[] attrGroup21 = {16843958, 16844159, 2130969269};


    /**
     * attrGroup22 matches attrGroup21 at positions 1 and 2 and differs only at position 0, so
     * Index1 and Index2 give the same ids in both groups.
     */
    public static final int[] attrGroup22 = {16842804, 16844159, 2130969269};


    public static final int[] attrGroup23 = {2130969404, 2130969595, 2130969727};


    /**
     * attrGroup24 holds only 2130969335, which is attrGroup7[1], so here the same id sits at index
     * 0 instead of 1.
     */
    public static final int[] attrGroup24 = {2130969335};


    public static final int[] attrGroup25 = {2130968677};


    public static final int[] attrGroup26 = {2130968879, 2130968880, 2130968881, 2130968882, 2130968883, 2130968885,
            2130968886, 2130968887, 2130968888, 2130968889};


    public static final int[] attrGroup27 = {16843039, 2130968612, 2130968630, 2130968652, 2130968655, 2130968656,
            2130968989, 2130969345};


    /**
     * attrGroup28 has 26 entries with constants for all positions from 0 to 25. Ids from
     * 2130969608 to 2130969629 come one after another, then 2130969631 and 2130969633 to
     * 2130969635 follow, so positions past 21 cannot be worked out by arithmetic.
     */
    public static final int[] attrGroup28 = {2130969608, 2130969609, 2130969610, 2130969611, 2130969612, 2130969613,
            2130969614, 2130969615, 2130969616, 2130969617, 2130969618, 2130969619, 2130969620, 2130969621,
            2130969622, 2130969623, 2130969624, 2130969625, 2130969626, 2130969627, 2130969628, 2130969629,
            2130969631, 2130969633, 2130969634, 2130969635};


    public static final int[] attrGroup29 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
            16843106, 16843107, 16843108, 16843692, 16844165, 2130969074, 2130969083, 2130969640, 2130969695};


    public static final int[] attrGroup30 = {2130969690};


    /**
     * attrGroup31 is the largest array, with 65 entries at positions 0 to 64; attrGroup31Index64
     * selects its last entry, 2130969601, and any index above 64 would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] attrGroup31 = {16842766, 16842906, 16843039, 16843071, 16843088, 2130968693, 2130968694,
            2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702,
            2130968703, 2130968891, 2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130968995,
            2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969004, 2130969005, 2130969006,
            2130969007, 2130969008, 2130969009, 2130969010, 2130969013, 2130969101, 2130969102, 2130969103,
            2130969104, 2130969111, 2130969112, 2130969113, 2130969114, 2130969434, 2130969435, 2130969436,
            2130969437, 2130969438, 2130969447, 2130969448, 2130969449, 2130969460, 2130969461, 2130969462,
            2130969529, 2130969532, 2130969571, 2130969572, 2130969573, 2130969574, 2130969575, 2130969599,
            2130969600, 2130969601};


    /**
     * attrGroup32 has three entries and a constant for each; attrGroup32Index1 and Index2 select
     * 2130969001 and 2130969002.
     */
    public static final int[] attrGroup32 = {16842804, 2130969001, 2130969002};

}
