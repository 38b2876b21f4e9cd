/*
 * Declares seventy-one static int arrays and a set of int constants whose values are positions
 * inside those arrays; there are no methods and no other state. A caller pairs a constant with the
 * array its prefix names, so attrIdGroup10[attrIdGroup10Index32] reads element 32 of
 * attrIdGroup10. Every field is static final and is set once when the class loads. Each array
 * lists its values in strictly ascending order. Adding a value in its sorted place therefore
 * shifts every later element up by one, and each constant pointing past that spot must grow with
 * it.
 */
package app.resources;

// Styleable attribute id arrays; each int constant is an index into the
// attrIdGroup array named in its prefix.
public abstract class ResourceIds {
  /**
   * These constants appear in interleaved order rather than grouped by array, and their order has
   * no effect. The rule is that each value equals the element's position in its own array. For
   * example, counting from 16843039 at position 0, attrIdGroup08[6] is 2130968697.
   */
  public static final int attrIdGroup08Index6 = 6;
  /**
   * Each constant here is a Java constant variable, so the compiler copies its number into every
   * class that reads it. Renumbering an array means those readers must be recompiled too. Position
   * 32 of attrIdGroup10 holds 2130969063, the first value after the run that ends with 2130968825
   * at position 31.
   */
  public static final int attrIdGroup10Index32 = 32;
  /**
   * This constant and attrIdGroup51Index4 are both 4 but select different elements: 16843193 in
   * attrIdGroup31 and 2130968712 in attrIdGroup51. Equal index values are not interchangeable
   * across groups.
   */
  public static final int attrIdGroup31Index4 = 4;
  public static final int attrIdGroup51Index4 = 4;
  /**
   * Position 24 of attrIdGroup69 holds 2130968973, because the array steps there from 2130968970
   * at position 23. Positions count array slots, not gaps between values.
   */
  public static final int attrIdGroup69Index24 = 24;
  /**
   * attrIdGroup70 has three elements, so 2 is its last valid position; it holds 2130969062.
   */
  public static final int attrIdGroup70Index2 = 2;
  public static final int attrIdGroup08Index7 = 7;
  public static final int attrIdGroup10Index33 = 33;
  public static final int attrIdGroup31Index5 = 5;
  public static final int attrIdGroup51Index5 = 5;
  public static final int attrIdGroup69Index25 = 25;
  public static final int attrIdGroup08Index8 = 8;
  public static final int attrIdGroup10Index34 = 34;
  public static final int attrIdGroup31Index6 = 6;
  /**
   * attrIdGroup37[0] is 16843015, the only value in that array below 2130968734.
   */
  public static final int attrIdGroup37Index0 = 0;
  public static final int attrIdGroup51Index6 = 6;
  /**
   * The constants for attrIdGroup60 start at 2, so positions 0 and 1 have no name here.
   * attrIdGroup60[2] is 16843840.
   */
  public static final int attrIdGroup60Index2 = 2;
  public static final int attrIdGroup69Index26 = 26;
  public static final int attrIdGroup08Index9 = 9;
  public static final int attrIdGroup10Index35 = 35;
  public static final int attrIdGroup31Index7 = 7;
  public static final int attrIdGroup37Index1 = 1;
  public static final int attrIdGroup51Index7 = 7;
  public static final int attrIdGroup60Index3 = 3;
  public static final int attrIdGroup69Index27 = 27;
  public static final int attrIdGroup08Index10 = 10;
  public static final int attrIdGroup10Index36 = 36;
  public static final int attrIdGroup31Index8 = 8;
  public static final int attrIdGroup37Index2 = 2;
  public static final int attrIdGroup51Index8 = 8;
  public static final int attrIdGroup60Index4 = 4;
  public static final int attrIdGroup69Index28 = 28;
  public static final int attrIdGroup08Index11 = 11;
  public static final int attrIdGroup10Index37 = 37;
  public static final int attrIdGroup31Index9 = 9;
  public static final int attrIdGroup37Index3 = 3;
  public static final int attrIdGroup51Index9 = 9;
  public static final int attrIdGroup60Index5 = 5;
  public static final int attrIdGroup69Index29 = 29;
  public static final int attrIdGroup08Index12 = 12;
  /**
   * Position 38 of attrIdGroup10 (2130969718) has no constant, so Index39 follows Index37 directly
   * and reads 2130969739.
   */
  public static final int attrIdGroup10Index39 = 39;
  public static final int attrIdGroup31Index10 = 10;
  public static final int attrIdGroup37Index4 = 4;
  public static final int attrIdGroup51Index10 = 10;
  public static final int attrIdGroup60Index6 = 6;
  public static final int attrIdGroup69Index30 = 30;
  public static final int attrIdGroup08Index13 = 13;
  public static final int attrIdGroup10Index40 = 40;
  public static final int attrIdGroup31Index11 = 11;
  /**
   * Position 5 of attrIdGroup37 (2130968745) has no constant, so Index6 follows Index4. That same
   * value opens attrIdGroup40.
   */
  public static final int attrIdGroup37Index6 = 6;
  public static final int attrIdGroup51Index11 = 11;
  public static final int attrIdGroup69Index31 = 31;
  public static final int attrIdGroup08Index14 = 14;
  public static final int attrIdGroup10Index41 = 41;
  public static final int attrIdGroup31Index12 = 12;
  public static final int attrIdGroup37Index7 = 7;
  public static final int attrIdGroup51Index12 = 12;
  public static final int attrIdGroup69Index32 = 32;
  public static final int attrIdGroup08Index15 = 15;
  public static final int attrIdGroup31Index13 = 13;
  public static final int attrIdGroup37Index8 = 8;
  public static final int attrIdGroup51Index13 = 13;
  public static final int attrIdGroup69Index33 = 33;
  public static final int attrIdGroup08Index16 = 16;
  public static final int attrIdGroup31Index14 = 14;
  public static final int attrIdGroup37Index9 = 9;
  public static final int attrIdGroup51Index14 = 14;
  /**
   * attrIdGroup63[0] is 16843039, the only value in that array below 2130968615.
   */
  public static final int attrIdGroup63Index0 = 0;
  public static final int attrIdGroup69Index34 = 34;
  public static final int attrIdGroup08Index17 = 17;
  public static final int attrIdGroup31Index15 = 15;
  public static final int attrIdGroup37Index10 = 10;
  public static final int attrIdGroup51Index15 = 15;
  public static final int attrIdGroup63Index1 = 1;
  public static final int attrIdGroup69Index35 = 35;
  public static final int attrIdGroup08Index18 = 18;
  /**
   * attrIdGroup13 has two elements; position 0 holds 2130968815.
   */
  public static final int attrIdGroup13Index0 = 0;
  public static final int attrIdGroup31Index16 = 16;
  public static final int attrIdGroup51Index16 = 16;
  public static final int attrIdGroup63Index2 = 2;
  public static final int attrIdGroup69Index36 = 36;
  public static final int attrIdGroup08Index19 = 19;
  public static final int attrIdGroup13Index1 = 1;
  public static final int attrIdGroup31Index17 = 17;
  public static final int attrIdGroup51Index17 = 17;
  public static final int attrIdGroup63Index3 = 3;
  public static final int attrIdGroup69Index37 = 37;
  public static final int attrIdGroup08Index20 = 20;
  public static final int attrIdGroup31Index18 = 18;
  /**
   * The constants for attrIdGroup39 stop at Index3, so its fifth element, 2130969309 at position
   * 4, has no name here.
   */
  public static final int attrIdGroup39Index0 = 0;
  public static final int attrIdGroup51Index18 = 18;
  public static final int attrIdGroup63Index4 = 4;
  public static final int attrIdGroup69Index38 = 38;
  public static final int attrIdGroup08Index21 = 21;
  /**
   * attrIdGroup14[0] is 2130968816, just above attrIdGroup13[0] (2130968815).
   */
  public static final int attrIdGroup14Index0 = 0;
  public static final int attrIdGroup31Index19 = 19;
  public static final int attrIdGroup39Index1 = 1;
  public static final int attrIdGroup51Index19 = 19;
  public static final int attrIdGroup63Index5 = 5;
  public static final int attrIdGroup69Index39 = 39;
  public static final int attrIdGroup08Index22 = 22;
  public static final int attrIdGroup14Index1 = 1;
  /**
   * Position 20 of attrIdGroup31 (2130969718) has no constant, so Index21 follows Index19 and
   * reads 2130969798.
   */
  public static final int attrIdGroup31Index21 = 21;
  public static final int attrIdGroup39Index2 = 2;
  public static final int attrIdGroup51Index20 = 20;
  public static final int attrIdGroup63Index6 = 6;
  public static final int attrIdGroup69Index40 = 40;
  /**
   * Position 23 of attrIdGroup08 (2130969718) has no constant. Index24 names the last element,
   * 2130969730, and 25 would be out of range.
   */
  public static final int attrIdGroup08Index24 = 24;
  public static final int attrIdGroup14Index2 = 2;
  public static final int attrIdGroup31Index22 = 22;
  public static final int attrIdGroup39Index3 = 3;
  public static final int attrIdGroup51Index21 = 21;
  public static final int attrIdGroup63Index7 = 7;
  public static final int attrIdGroup69Index41 = 41;
  public static final int attrIdGroup31Index23 = 23;
  public static final int attrIdGroup51Index22 = 22;
  public static final int attrIdGroup63Index8 = 8;
  public static final int attrIdGroup69Index42 = 42;
  /**
   * Index0 is the only constant for the eleven-element attrIdGroup09; it reads 2130968755.
   */
  public static final int attrIdGroup09Index0 = 0;
  /**
   * attrIdGroup40[0] is 2130968745, the same value as attrIdGroup37[5].
   */
  public static final int attrIdGroup40Index0 = 0;
  public static final int attrIdGroup51Index23 = 23;
  public static final int attrIdGroup63Index9 = 9;
  public static final int attrIdGroup69Index43 = 43;
  /**
   * attrIdGroup32[0] is 16842766, which also opens attrIdGroup20, attrIdGroup33, attrIdGroup61 and
   * attrIdGroup69.
   */
  public static final int attrIdGroup32Index0 = 0;
  public static final int attrIdGroup40Index1 = 1;
  public static final int attrIdGroup51Index24 = 24;
  public static final int attrIdGroup69Index44 = 44;
  /**
   * attrIdGroup10[0] is 16842804, the smallest value in that array.
   */
  public static final int attrIdGroup10Index0 = 0;
  public static final int attrIdGroup32Index1 = 1;
  public static final int attrIdGroup51Index25 = 25;
  /**
   * attrIdGroup64 has a single element, so 0 is its only valid position.
   */
  public static final int attrIdGroup64Index0 = 0;
  public static final int attrIdGroup69Index45 = 45;
  public static final int attrIdGroup10Index1 = 1;
  public static final int attrIdGroup32Index2 = 2;
  /**
   * attrIdGroup41[0] is 2130969707. The same value sits at attrIdGroup08[22] and
   * attrIdGroup10[37], so each group needs its own constant for it.
   */
  public static final int attrIdGroup41Index0 = 0;
  public static final int attrIdGroup51Index26 = 26;
  public static final int attrIdGroup69Index46 = 46;
  public static final int attrIdGroup10Index3 = 3;
  /**
   * attrIdGroup19[0] is 2130968693, which is also the sole element of attrIdGroup21.
   */
  public static final int attrIdGroup19Index0 = 0;
  public static final int attrIdGroup32Index3 = 3;
  public static final int attrIdGroup41Index1 = 1;
  public static final int attrIdGroup51Index27 = 27;
  public static final int attrIdGroup69Index47 = 47;
  public static final int attrIdGroup10Index4 = 4;
  public static final int attrIdGroup19Index1 = 1;
  public static final int attrIdGroup32Index4 = 4;
  public static final int attrIdGroup51Index28 = 28;
  public static final int attrIdGroup69Index48 = 48;
  public static final int attrIdGroup10Index5 = 5;
  public static final int attrIdGroup32Index5 = 5;
  /**
   * attrIdGroup42 has two elements; position 0 holds 2130968986.
   */
  public static final int attrIdGroup42Index0 = 0;
  public static final int attrIdGroup51Index29 = 29;
  public static final int attrIdGroup69Index49 = 49;
  public static final int attrIdGroup10Index6 = 6;
  public static final int attrIdGroup42Index1 = 1;
  /**
   * Positions 30 and 31 of attrIdGroup51 (2130969707 and 2130969718) have no constant. Index32
   * follows Index29 and reads 2130969783.
   */
  public static final int attrIdGroup51Index32 = 32;
  /**
   * attrIdGroup68 has one element, so this constant is its only valid position.
   */
  public static final int attrIdGroup68Index0 = 0;
  public static final int attrIdGroup69Index50 = 50;
  /**
   * attrIdGroup01[0] is 16842964, which is also attrIdGroup31[0] and attrIdGroup51[1].
   */
  public static final int attrIdGroup01Index0 = 0;
  public static final int attrIdGroup10Index7 = 7;
  /**
   * attrIdGroup21 holds one value, 2130968693; any index above 0 throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int attrIdGroup21Index0 = 0;
  /**
   * attrIdGroup33 has eight elements, but only positions 0, 2, 4 and 7 have constants.
   */
  public static final int attrIdGroup33Index0 = 0;
  public static final int attrIdGroup51Index33 = 33;
  public static final int attrIdGroup69Index51 = 51;
  public static final int attrIdGroup01Index1 = 1;
  public static final int attrIdGroup10Index8 = 8;
  public static final int attrIdGroup33Index2 = 2;
  public static final int attrIdGroup51Index34 = 34;
  /**
   * attrIdGroup69[0] is 16842766, the smallest of its seventy-five values.
   */
  public static final int attrIdGroup69Index0 = 0;
  public static final int attrIdGroup69Index52 = 52;
  public static final int attrIdGroup01Index2 = 2;
  public static final int attrIdGroup10Index9 = 9;
  public static final int attrIdGroup33Index4 = 4;
  /**
   * attrIdGroup44[0] is 16843958; all five positions of that array have constants.
   */
  public static final int attrIdGroup44Index0 = 0;
  public static final int attrIdGroup51Index35 = 35;
  public static final int attrIdGroup69Index1 = 1;
  public static final int attrIdGroup69Index53 = 53;
  public static final int attrIdGroup01Index3 = 3;
  public static final int attrIdGroup10Index10 = 10;
  /**
   * Position 7 is the last of attrIdGroup33's eight elements and holds 2130969752.
   */
  public static final int attrIdGroup33Index7 = 7;
  public static final int attrIdGroup44Index1 = 1;
  public static final int attrIdGroup51Index36 = 36;
  public static final int attrIdGroup69Index2 = 2;
  public static final int attrIdGroup69Index54 = 54;
  public static final int attrIdGroup01Index4 = 4;
  public static final int attrIdGroup10Index11 = 11;
  /**
   * attrIdGroup24 has three elements; position 0 holds 16843017.
   */
  public static final int attrIdGroup24Index0 = 0;
  public static final int attrIdGroup44Index2 = 2;
  public static final int attrIdGroup51Index37 = 37;
  public static final int attrIdGroup69Index3 = 3;
  public static final int attrIdGroup69Index55 = 55;
  public static final int attrIdGroup01Index5 = 5;
  public static final int attrIdGroup10Index12 = 12;
  public static final int attrIdGroup24Index1 = 1;
  /**
   * The constants for attrIdGroup34 start at 1, so its first element, 16843277, has no name here.
   */
  public static final int attrIdGroup34Index1 = 1;
  public static final int attrIdGroup44Index3 = 3;
  public static final int attrIdGroup69Index4 = 4;
  public static final int attrIdGroup69Index56 = 56;
  public static final int attrIdGroup01Index6 = 6;
  public static final int attrIdGroup10Index13 = 13;
  public static final int attrIdGroup24Index2 = 2;
  public static final int attrIdGroup34Index2 = 2;
  public static final int attrIdGroup44Index4 = 4;
  /**
   * attrIdGroup52 holds one value, 2130969457, which also sits at attrIdGroup14[1].
   */
  public static final int attrIdGroup52Index0 = 0;
  public static final int attrIdGroup69Index5 = 5;
  public static final int attrIdGroup69Index57 = 57;
  public static final int attrIdGroup01Index7 = 7;
  public static final int attrIdGroup10Index14 = 14;
  public static final int attrIdGroup34Index3 = 3;
  public static final int attrIdGroup69Index6 = 6;
  public static final int attrIdGroup69Index58 = 58;
  public static final int attrIdGroup01Index8 = 8;
  public static final int attrIdGroup10Index15 = 15;
  public static final int attrIdGroup34Index4 = 4;
  /**
   * attrIdGroup45[0] is 16842804, the same value that opens attrIdGroup10.
   */
  public static final int attrIdGroup45Index0 = 0;
  public static final int attrIdGroup69Index7 = 7;
  public static final int attrIdGroup69Index59 = 59;
  public static final int attrIdGroup10Index16 = 16;
  public static final int attrIdGroup34Index5 = 5;
  public static final int attrIdGroup45Index1 = 1;
  /**
   * attrIdGroup54 has a single element, 2130969259.
   */
  public static final int attrIdGroup54Index0 = 0;
  public static final int attrIdGroup69Index8 = 8;
  public static final int attrIdGroup69Index60 = 60;
  public static final int attrIdGroup10Index17 = 17;
  /**
   * Position 6 of attrIdGroup34 (2130969581) has no constant, so Index7 follows Index5 and reads
   * 2130969658.
   */
  public static final int attrIdGroup34Index7 = 7;
  public static final int attrIdGroup45Index2 = 2;
  public static final int attrIdGroup69Index9 = 9;
  public static final int attrIdGroup69Index61 = 61;
  /**
   * attrIdGroup03 has three elements, and all of them have constants.
   */
  public static final int attrIdGroup03Index0 = 0;
  public static final int attrIdGroup10Index18 = 18;
  public static final int attrIdGroup34Index8 = 8;
  /**
   * attrIdGroup55 has a single element, 2130968701.
   */
  public static final int attrIdGroup55Index0 = 0;
  public static final int attrIdGroup69Index10 = 10;
  public static final int attrIdGroup69Index62 = 62;
  public static final int attrIdGroup03Index1 = 1;
  public static final int attrIdGroup10Index19 = 19;
  public static final int attrIdGroup34Index9 = 9;
  public static final int attrIdGroup69Index11 = 11;
  /**
   * Positions 63 and 64 of attrIdGroup69 (2130969707 and 2130969718) have no constant. Index65
   * follows Index62 and reads 2130969776.
   */
  public static final int attrIdGroup69Index65 = 65;
  public static final int attrIdGroup03Index2 = 2;
  public static final int attrIdGroup10Index20 = 20;
  /**
   * attrIdGroup30 has seven elements, and constants cover positions 0 to 6.
   */
  public static final int attrIdGroup30Index0 = 0;
  public static final int attrIdGroup34Index10 = 10;
  /**
   * attrIdGroup47 has five elements, and all of them have constants.
   */
  public static final int attrIdGroup47Index0 = 0;
  public static final int attrIdGroup69Index12 = 12;
  public static final int attrIdGroup69Index66 = 66;
  public static final int attrIdGroup10Index21 = 21;
  public static final int attrIdGroup30Index1 = 1;
  public static final int attrIdGroup47Index1 = 1;
  public static final int attrIdGroup69Index13 = 13;
  public static final int attrIdGroup69Index67 = 67;
  public static final int attrIdGroup10Index22 = 22;
  public static final int attrIdGroup30Index2 = 2;
  /**
   * attrIdGroup35[0] is 16843191; all ten positions of that array have constants.
   */
  public static final int attrIdGroup35Index0 = 0;
  public static final int attrIdGroup47Index2 = 2;
  /**
   * attrIdGroup58[0] is 2130968954; all ten positions of that array have constants.
   */
  public static final int attrIdGroup58Index0 = 0;
  public static final int attrIdGroup69Index14 = 14;
  public static final int attrIdGroup69Index68 = 68;
  public static final int attrIdGroup10Index23 = 23;
  public static final int attrIdGroup30Index3 = 3;
  public static final int attrIdGroup35Index1 = 1;
  public static final int attrIdGroup47Index3 = 3;
  public static final int attrIdGroup58Index1 = 1;
  public static final int attrIdGroup69Index15 = 15;
  public static final int attrIdGroup69Index69 = 69;
  public static final int attrIdGroup10Index24 = 24;
  public static final int attrIdGroup30Index4 = 4;
  public static final int attrIdGroup35Index2 = 2;
  public static final int attrIdGroup47Index4 = 4;
  public static final int attrIdGroup58Index2 = 2;
  public static final int attrIdGroup69Index16 = 16;
  public static final int attrIdGroup69Index70 = 70;
  public static final int attrIdGroup10Index25 = 25;
  public static final int attrIdGroup30Index5 = 5;
  public static final int attrIdGroup35Index3 = 3;
  public static final int attrIdGroup58Index3 = 3;
  public static final int attrIdGroup69Index17 = 17;
  public static final int attrIdGroup69Index71 = 71;
  /**
   * attrIdGroup08[0] is 16843039, the same value that opens attrIdGroup60.
   */
  public static final int attrIdGroup08Index0 = 0;
  public static final int attrIdGroup10Index26 = 26;
  public static final int attrIdGroup30Index6 = 6;
  public static final int attrIdGroup35Index4 = 4;
  public static final int attrIdGroup58Index4 = 4;
  public static final int attrIdGroup69Index18 = 18;
  public static final int attrIdGroup69Index72 = 72;
  public static final int attrIdGroup08Index1 = 1;
  public static final int attrIdGroup10Index27 = 27;
  public static final int attrIdGroup35Index5 = 5;
  public static final int attrIdGroup58Index5 = 5;
  public static final int attrIdGroup69Index19 = 19;
  public static final int attrIdGroup69Index73 = 73;
  public static final int attrIdGroup08Index2 = 2;
  public static final int attrIdGroup10Index28 = 28;
  /**
   * attrIdGroup31[0] is 16842964.
   */
  public static final int attrIdGroup31Index0 = 0;
  public static final int attrIdGroup35Index6 = 6;
  public static final int attrIdGroup58Index6 = 6;
  public static final int attrIdGroup69Index20 = 20;
  public static final int attrIdGroup69Index74 = 74;
  public static final int attrIdGroup08Index3 = 3;
  public static final int attrIdGroup10Index29 = 29;
  public static final int attrIdGroup31Index1 = 1;
  public static final int attrIdGroup35Index7 = 7;
  /**
   * attrIdGroup51 has no constant for position 0 (16842931), so its named positions begin here at
   * 16842964.
   */
  public static final int attrIdGroup51Index1 = 1;
  public static final int attrIdGroup58Index7 = 7;
  public static final int attrIdGroup69Index21 = 21;
  public static final int attrIdGroup08Index4 = 4;
  public static final int attrIdGroup10Index30 = 30;
  public static final int attrIdGroup31Index2 = 2;
  public static final int attrIdGroup35Index8 = 8;
  public static final int attrIdGroup51Index2 = 2;
  public static final int attrIdGroup58Index8 = 8;
  public static final int attrIdGroup69Index22 = 22;
  /**
   * attrIdGroup70[0] is 16842804; constants cover all three of that array's positions.
   */
  public static final int attrIdGroup70Index0 = 0;
  public static final int attrIdGroup08Index5 = 5;
  public static final int attrIdGroup10Index31 = 31;
  public static final int attrIdGroup31Index3 = 3;
  public static final int attrIdGroup35Index9 = 9;
  public static final int attrIdGroup51Index3 = 3;
  public static final int attrIdGroup58Index9 = 9;
  public static final int attrIdGroup69Index23 = 23;
  public static final int attrIdGroup70Index1 = 1;

  /**
   * Nine values, and every position 0 to 8 has a constant. Adding a value after 2130969795 needs
   * no renumbering, but inserting one earlier shifts the constants that follow it.
   */
  public static final int[] attrIdGroup01 = new int[] {
          16842964,
          16843919,
          16844096,
          2130969044,
          2130969077,
          2130969394,
          2130969395,
          2130969396,
          2130969795
  };

  /**
   * Four values with no index constant in this class. Code reading this array counts positions
   * itself, and those positions move if values are inserted.
   */
  public static final int[] attrIdGroup02 = new int[] {
          2130969786,
          2130969787,
          2130969791,
          2130969792
  };

  /**
   * Three values, each named. attrIdGroup03[attrIdGroup03Index2] is 2130969391, the last element.
   */
  public static final int[] attrIdGroup03 = new int[] {
          2130969389,
          2130969390,
          2130969391
  };

  /**
   * Twenty-eight values with no index constant here. The last valid position is 27, holding
   * 2130970044; position 28 throws ArrayIndexOutOfBoundsException.
   */
  public static final int[] attrIdGroup04 = new int[] {
          2130968648,
          2130968661,
          2130968671,
          2130968672,
          2130968673,
          2130968674,
          2130968675,
          2130968676,
          2130968678,
          2130968679,
          2130968680,
          2130968681,
          2130968682,
          2130968683,
          2130968684,
          2130968685,
          2130968686,
          2130968687,
          2130968688,
          2130969223,
          2130969224,
          2130969307,
          2130969485,
          2130969490,
          2130969583,
          2130969585,
          2130970043,
          2130970044
  };

  /**
   * Sixteen values with no index constant here, rising from 16843065 at position 0 to 2130970064
   * at position 15.
   */
  public static final int[] attrIdGroup05 = new int[] {
          16843065,
          2130969208,
          2130969247,
          2130969250,
          2130969255,
          2130969501,
          2130969731,
          2130969733,
          2130969996,
          2130969999,
          2130970016,
          2130970054,
          2130970060,
          2130970062,
          2130970063,
          2130970064
  };

  /**
   * Seventeen values with no index constant here. 2130969598, 2130969600 and 2130969601 sit at
   * positions 13 to 15, while the same three values sit at positions 18 to 20 of attrIdGroup08.
   */
  public static final int[] attrIdGroup06 = new int[] {
          2130968624,
          2130968669,
          2130969044,
          2130969111,
          2130969112,
          2130969113,
          2130969114,
          2130969115,
          2130969116,
          2130969117,
          2130969212,
          2130969496,
          2130969575,
          2130969598,
          2130969600,
          2130969601,
          2130969671
  };

  /**
   * Five values with no index constant here. The last two, 2130969707 and 2130969718, appear as an
   * adjacent pair in many other arrays in this class.
   */
  public static final int[] attrIdGroup07 = new int[] {
          16843072,
          2130968908,
          2130969269,
          2130969707,
          2130969718
  };

  /**
   * Twenty-five values; constants cover positions 0 to 22 and 24 but not 23. Position 22 holds
   * 2130969707 and position 24 holds 2130969730.
   */
  public static final int[] attrIdGroup08 = new int[] {
          16843039,
          16843040,
          16843840,
          2130968669,
          2130968695,
          2130968696,
          2130968697,
          2130968698,
          2130968699,
          2130968700,
          2130968702,
          2130968703,
          2130968704,
          2130968705,
          2130969184,
          2130969423,
          2130969424,
          2130969425,
          2130969598,
          2130969600,
          2130969601,
          2130969605,
          2130969707,
          2130969718,
          2130969730
  };

  /**
   * Eleven values, each one more than the previous, from 2130968755 to 2130968765. Only position 0
   * has a constant.
   */
  public static final int[] attrIdGroup09 = new int[] {
          2130968755,
          2130968756,
          2130968757,
          2130968758,
          2130968759,
          2130968760,
          2130968761,
          2130968762,
          2130968763,
          2130968764,
          2130968765
  };

  /**
   * Forty-two values; constants cover every position except 2 and 38.
   * attrIdGroup10[attrIdGroup10Index41] is the last element, 2130969931.
   */
  public static final int[] attrIdGroup10 = new int[] {
          16842804,
          16842901,
          16842904,
          16842923,
          16843039,
          16843087,
          16843237,
          2130968775,
          2130968776,
          2130968780,
          2130968781,
          2130968784,
          2130968785,
          2130968786,
          2130968788,
          2130968789,
          2130968790,
          2130968791,
          2130968792,
          2130968793,
          2130968794,
          2130968799,
          2130968800,
          2130968801,
          2130968803,
          2130968819,
          2130968820,
          2130968821,
          2130968822,
          2130968823,
          2130968824,
          2130968825,
          2130969063,
          2130969209,
          2130969227,
          2130969232,
          2130969674,
          2130969707,
          2130969718,
          2130969739,
          2130969916,
          2130969931
  };

  /**
   * Seven values with no index constant here, from 2130968774 to 2130969752.
   */
  public static final int[] attrIdGroup11 = new int[] {
          2130968774,
          2130968795,
          2130968796,
          2130968797,
          2130969703,
          2130969751,
          2130969752
  };

  /**
   * Five values with no index constant here. 2130969254 sits at position 4 both here and in
   * attrIdGroup27.
   */
  public static final int[] attrIdGroup12 = new int[] {
          2130969246,
          2130969249,
          2130969251,
          2130969253,
          2130969254
  };

  /**
   * Two values, both named by constants: 2130968815 at 0 and 2130968818 at 1.
   */
  public static final int[] attrIdGroup13 = new int[] {
          2130968815,
          2130968818
  };

  /**
   * Three values, all named. Position 1 holds 2130969457, the sole value of attrIdGroup52.
   */
  public static final int[] attrIdGroup14 = new int[] {
          2130968816,
          2130969457,
          2130969704
  };

  /**
   * Thirty-three values with no index constant here. The last valid position is 32, holding
   * 2130969983.
   */
  public static final int[] attrIdGroup15 = new int[] {
          2130968831,
          2130968832,
          2130968833,
          2130968834,
          2130968835,
          2130968836,
          2130968949,
          2130969088,
          2130969089,
          2130969090,
          2130969091,
          2130969092,
          2130969093,
          2130969094,
          2130969095,
          2130969096,
          2130969097,
          2130969098,
          2130969110,
          2130969179,
          2130969489,
          2130969682,
          2130969684,
          2130969796,
          2130969807,
          2130969809,
          2130969966,
          2130969968,
          2130969969,
          2130969976,
          2130969977,
          2130969980,
          2130969983
  };

  /**
   * Two adjacent values, 2130969319 and 2130969320, with no index constant here.
   */
  public static final int[] attrIdGroup16 = new int[] {
          2130969319,
          2130969320
  };

  /**
   * Three values with no index constant here. 2130968669 sits at position 0 here but at position 3
   * of attrIdGroup08.
   */
  public static final int[] attrIdGroup17 = new int[] {
          2130968669,
          2130969598,
          2130969605
  };

  /**
   * Seven values with no index constant here, from 2130968830 to 2130969743.
   */
  public static final int[] attrIdGroup18 = new int[] {
          2130968830,
          2130969044,
          2130969100,
          2130969101,
          2130969209,
          2130969739,
          2130969743
  };

  /**
   * Two values, both named. Position 0 holds 2130968693, the same value as attrIdGroup21's only
   * element.
   */
  public static final int[] attrIdGroup19 = new int[] {
          2130968693,
          2130968694
  };

  /**
   * Seventeen values with no index constant here, from 16842766 at position 0 to 2130970039 at
   * position 16.
   */
  public static final int[] attrIdGroup20 = new int[] {
          16842766,
          2130968669,
          2130968670,
          2130968709,
          2130969044,
          2130969063,
          2130969118,
          2130969119,
          2130969209,
          2130969225,
          2130969487,
          2130969647,
          2130969674,
          2130969707,
          2130969718,
          2130969739,
          2130970039
  };

  /**
   * One value, so index 0 is the only valid position.
   */
  public static final int[] attrIdGroup21 = new int[] {
          2130968693
  };

  /**
   * Five values with no index constant here. Its last four, 2130969421 to 2130969425, match
   * positions 0 to 3 of attrIdGroup25.
   */
  public static final int[] attrIdGroup22 = new int[] {
          2130968669,
          2130969421,
          2130969423,
          2130969424,
          2130969425
  };

  /**
   * Two values with no index constant here.
   */
  public static final int[] attrIdGroup23 = new int[] {
          2130969220,
          2130969399
  };

  /**
   * Three values, all named. attrIdGroup24[attrIdGroup24Index2] is 2130969181.
   */
  public static final int[] attrIdGroup24 = new int[] {
          16843017,
          16843264,
          2130969181
  };

  /**
   * Nine values with no index constant here, from 2130969421 to 2130969605.
   */
  public static final int[] attrIdGroup25 = new int[] {
          2130969421,
          2130969423,
          2130969424,
          2130969425,
          2130969598,
          2130969600,
          2130969601,
          2130969603,
          2130969605
  };

  /**
   * Five values with no index constant here. The last three are 2130970012, 2130970014 and
   * 2130970015.
   */
  public static final int[] attrIdGroup26 = new int[] {
          2130969245,
          2130969252,
          2130970012,
          2130970014,
          2130970015
  };

  /**
   * Five values with no index constant here. Positions 3 and 4 hold 2130969250 and 2130969254.
   */
  public static final int[] attrIdGroup27 = new int[] {
          2130968916,
          2130968917,
          2130968932,
          2130969250,
          2130969254
  };

  /**
   * Five values with no index constant here: the consecutive 2130968662 to 2130968665, then
   * 2130968669.
   */
  public static final int[] attrIdGroup28 = new int[] {
          2130968662,
          2130968663,
          2130968664,
          2130968665,
          2130968669
  };

  /**
   * Six consecutive values, 2130969426 to 2130969431, with no index constant here.
   */
  public static final int[] attrIdGroup29 = new int[] {
          2130969426,
          2130969427,
          2130969428,
          2130969429,
          2130969430,
          2130969431
  };

  /**
   * Seven values, each position 0 to 6 named; position 6 holds 2130969749.
   */
  public static final int[] attrIdGroup30 = new int[] {
          16843296,
          16843916,
          2130969036,
          2130969746,
          2130969747,
          2130969748,
          2130969749
  };

  /**
   * Twenty-four values; constants cover every position except 20 (2130969718). Position 23 holds
   * the last value, 2130969982.
   */
  public static final int[] attrIdGroup31 = new int[] {
          16842964,
          16843014,
          16843191,
          16843192,
          16843193,
          16843194,
          16843237,
          2130968669,
          2130968670,
          2130968959,
          2130969044,
          2130969226,
          2130969228,
          2130969230,
          2130969231,
          2130969233,
          2130969234,
          2130969594,
          2130969674,
          2130969707,
          2130969718,
          2130969798,
          2130969799,
          2130969982
  };

  /**
   * Six values, all named. Positions 4 and 5 hold 2130969707 and 2130969718.
   */
  public static final int[] attrIdGroup32 = new int[] {
          16842766,
          16843027,
          2130968742,
          2130969258,
          2130969707,
          2130969718
  };

  /**
   * Eight values, but only positions 0, 2, 4 and 7 have constants. Positions 1, 3, 5 and 6 are
   * reached only by literal numbers.
   */
  public static final int[] attrIdGroup33 = new int[] {
          16842766,
          16843027,
          2130968773,
          2130969258,
          2130969703,
          2130969707,
          2130969718,
          2130969752
  };

  /**
   * Eleven values; constants cover every position except 0 and 6. Position 10 holds 2130970078.
   */
  public static final int[] attrIdGroup34 = new int[] {
          16843277,
          2130968669,
          2130968989,
          2130968990,
          2130968991,
          2130968992,
          2130969581,
          2130969658,
          2130970076,
          2130970077,
          2130970078
  };

  /**
   * Ten values, all named. Positions 0 to 3 hold 16843191 to 16843194, the same values as
   * positions 2 to 5 of attrIdGroup31.
   */
  public static final int[] attrIdGroup35 = new int[] {
          16843191,
          16843192,
          16843193,
          16843194,
          2130969266,
          2130969280,
          2130969281,
          2130969288,
          2130969289,
          2130969294
  };

  /**
   * Thirteen values with no index constant here, from 16843237 to 2130969799.
   */
  public static final int[] attrIdGroup36 = new int[] {
          16843237,
          2130968750,
          2130968775,
          2130968777,
          2130968778,
          2130968779,
          2130968780,
          2130969674,
          2130969707,
          2130969718,
          2130969788,
          2130969798,
          2130969799
  };

  /**
   * Eleven values; constants cover every position except 5. Positions 5 and 10 hold the two values
   * that make up attrIdGroup40.
   */
  public static final int[] attrIdGroup37 = new int[] {
          16843015,
          2130968734,
          2130968736,
          2130968738,
          2130968739,
          2130968745,
          2130968766,
          2130968782,
          2130969065,
          2130969072,
          2130970041
  };

  /**
   * Two adjacent values, 2130969789 and 2130969790, with no index constant here.
   */
  public static final int[] attrIdGroup38 = new int[] {
          2130969789,
          2130969790
  };

  /**
   * Five values, with constants for positions 0 to 3 only. Positions 1 and 2 hold 2130969013 and
   * 2130969014, also found at positions 5 and 6 of attrIdGroup51.
   */
  public static final int[] attrIdGroup39 = new int[] {
          2130969008,
          2130969013,
          2130969014,
          2130969016,
          2130969309
  };

  /**
   * Two values, both named: 2130968745 at 0 and 2130970041 at 1.
   */
  public static final int[] attrIdGroup40 = new int[] {
          2130968745,
          2130970041
  };

  /**
   * Two values, both named: 2130969707 at 0 and 2130969718 at 1.
   */
  public static final int[] attrIdGroup41 = new int[] {
          2130969707,
          2130969718
  };

  /**
   * Two values, both named: 2130968986 at 0 and 2130969797 at 1.
   */
  public static final int[] attrIdGroup42 = new int[] {
          2130968986,
          2130969797
  };

  /**
   * Seven values with no index constant here, in two runs: 2130969941 to 2130969944 and 2130970001
   * to 2130970003.
   */
  public static final int[] attrIdGroup43 = new int[] {
          2130969941,
          2130969942,
          2130969943,
          2130969944,
          2130970001,
          2130970002,
          2130970003
  };

  /**
   * Five values, all named. Position 2 holds 16844159, which is also attrIdGroup45[1].
   */
  public static final int[] attrIdGroup44 = new int[] {
          16843958,
          16844144,
          16844159,
          2130969177,
          2130969398
  };

  /**
   * Three values, all named. attrIdGroup45[attrIdGroup45Index2] is 2130969398, the same value as
   * attrIdGroup44[4].
   */
  public static final int[] attrIdGroup45 = new int[] {
          16842804,
          16844159,
          2130969398
  };

  /**
   * Three values with no index constant here.
   */
  public static final int[] attrIdGroup46 = new int[] {
          2130968669,
          2130968817,
          2130969298
  };

  /**
   * Five values, all named. Position 4 holds 2130969967.
   */
  public static final int[] attrIdGroup47 = new int[] {
          2130969418,
          2130969420,
          2130969575,
          2130969808,
          2130969967
  };

  /**
   * Twelve values with no index constant here, from 16843093 to 2130969707.
   */
  public static final int[] attrIdGroup48 = new int[] {
          16843093,
          16843097,
          16843173,
          2130969078,
          2130969079,
          2130969080,
          2130969081,
          2130969082,
          2130969085,
          2130969099,
          2130969422,
          2130969707
  };

  /**
   * Twenty-four values with no index constant here. The last valid position is 23, holding
   * 2130969495.
   */
  public static final int[] attrIdGroup49 = new int[] {
          2130968617,
          2130968669,
          2130969044,
          2130969221,
          2130969222,
          2130969229,
          2130969264,
          2130969265,
          2130969267,
          2130969270,
          2130969272,
          2130969273,
          2130969277,
          2130969278,
          2130969279,
          2130969291,
          2130969292,
          2130969293,
          2130969294,
          2130969302,
          2130969303,
          2130969306,
          2130969493,
          2130969495
  };

  /**
   * Eighteen values with no index constant here, from 2130968829 to 2130969805.
   */
  public static final int[] attrIdGroup50 = new int[] {
          2130968829,
          2130968941,
          2130969077,
          2130969084,
          2130969086,
          2130969087,
          2130969201,
          2130969202,
          2130969275,
          2130969287,
          2130969497,
          2130969598,
          2130969603,
          2130969605,
          2130969685,
          2130969707,
          2130969718,
          2130969805
  };

  /**
   * Thirty-eight values; constants cover positions 1 to 29 and 32 to 37 but not 0, 30 or 31.
   * Position 37 holds 2130969991.
   */
  public static final int[] attrIdGroup51 = new int[] {
          16842931,
          16842964,
          16842973,
          16843039,
          2130968712,
          2130969013,
          2130969014,
          2130969034,
          2130969044,
          2130969060,
          2130969201,
          2130969265,
          2130969268,
          2130969271,
          2130969272,
          2130969273,
          2130969274,
          2130969279,
          2130969280,
          2130969281,
          2130969282,
          2130969283,
          2130969284,
          2130969285,
          2130969286,
          2130969290,
          2130969292,
          2130969294,
          2130969295,
          2130969495,
          2130969707,
          2130969718,
          2130969783,
          2130969801,
          2130969802,
          2130969803,
          2130969804,
          2130969991
  };

  /**
   * One value, 2130969457, reached through attrIdGroup52Index0.
   */
  public static final int[] attrIdGroup52 = new int[] {
          2130969457
  };

  /**
   * Two values with no index constant here.
   */
  public static final int[] attrIdGroup53 = new int[] {
          2130969502,
          2130970042
  };

  /**
   * One value, reached through attrIdGroup54Index0.
   */
  public static final int[] attrIdGroup54 = new int[] {
          2130969259
  };

  /**
   * One value, reached through attrIdGroup55Index0.
   */
  public static final int[] attrIdGroup55 = new int[] {
          2130968701
  };

  /**
   * Seventeen values with no index constant here. The first four lie between 16842804 and
   * 16843088.
   */
  public static final int[] attrIdGroup56 = new int[] {
          16842804,
          16843039,
          16843087,
          16843088,
          2130968669,
          2130968994,
          2130968997,
          2130969044,
          2130969180,
          2130969210,
          2130969394,
          2130969395,
          2130969575,
          2130969798,
          2130969799,
          2130969913,
          2130969965
  };

  /**
   * Twenty-nine values with no index constant here. The last valid position is 28, holding
   * 2130970052.
   */
  public static final int[] attrIdGroup57 = new int[] {
          16842804,
          16842970,
          16843039,
          16843087,
          16843088,
          16843296,
          16843364,
          2130968637,
          2130968638,
          2130968651,
          2130968659,
          2130968669,
          2130968819,
          2130968907,
          2130968996,
          2130969185,
          2130969201,
          2130969210,
          2130969235,
          2130969311,
          2130969654,
          2130969655,
          2130969686,
          2130969687,
          2130969688,
          2130969806,
          2130969816,
          2130970040,
          2130970052
  };

  /**
   * Ten values, all named, in two runs: 2130968954 to 2130968958 and 2130968960 to 2130968964. The
   * skipped 2130968959 sits at attrIdGroup31[9].
   */
  public static final int[] attrIdGroup58 = new int[] {
          2130968954,
          2130968955,
          2130968956,
          2130968957,
          2130968958,
          2130968960,
          2130968961,
          2130968962,
          2130968963,
          2130968964
  };

  /**
   * Eleven values with no index constant here. Its last four values also appear in attrIdGroup31
   * and attrIdGroup56.
   */
  public static final int[] attrIdGroup59 = new int[] {
          2130968942,
          2130968943,
          2130968944,
          2130968945,
          2130968946,
          2130968947,
          2130968948,
          2130969707,
          2130969718,
          2130969798,
          2130969799
  };

  /**
   * Eight values, with constants for positions 2 to 6 only. Positions 0 to 2 hold the same values
   * as positions 0 to 2 of attrIdGroup08.
   */
  public static final int[] attrIdGroup60 = new int[] {
          16843039,
          16843040,
          16843840,
          2130968669,
          2130968695,
          2130968953,
          2130969707,
          2130969718
  };

  /**
   * Forty-one values with no index constant here. The last valid position is 40, holding
   * 2130970015.
   */
  public static final int[] attrIdGroup61 = new int[] {
          16842766,
          16842788,
          16842948,
          16843078,
          16843486,
          16843487,
          2130968767,
          2130969199,
          2130969200,
          2130969301,
          2130969304,
          2130969503,
          2130969938,
          2130969939,
          2130969940,
          2130969945,
          2130969946,
          2130969947,
          2130969951,
          2130969952,
          2130969953,
          2130969954,
          2130969955,
          2130969959,
          2130969960,
          2130969961,
          2130969962,
          2130969996,
          2130969997,
          2130969998,
          2130970000,
          2130970004,
          2130970005,
          2130970006,
          2130970007,
          2130970008,
          2130970009,
          2130970010,
          2130970011,
          2130970013,
          2130970015
  };

  /**
   * Three consecutive values, 2130969755 to 2130969757, with no index constant here.
   */
  public static final int[] attrIdGroup62 = new int[] {
          2130969755,
          2130969756,
          2130969757
  };

  /**
   * Ten values, all named. Position 9 holds 2130969718.
   */
  public static final int[] attrIdGroup63 = new int[] {
          16843039,
          2130968615,
          2130968640,
          2130968666,
          2130968669,
          2130968670,
          2130969044,
          2130969483,
          2130969707,
          2130969718
  };

  /**
   * One value, reached through attrIdGroup64Index0.
   */
  public static final int[] attrIdGroup64 = new int[] {
          2130970065
  };

  /**
   * One value with no index constant here. 2130970041 also sits at attrIdGroup40[1] and
   * attrIdGroup37[10].
   */
  public static final int[] attrIdGroup65 = new int[] {
          2130970041
  };

  /**
   * Three values with no index constant here, all below 16843088.
   */
  public static final int[] attrIdGroup66 = new int[] {
          16842754,
          16842994,
          16843087
  };

  /**
   * Twenty-seven values with no index constant here. The run from 2130969821 to 2130969842 is
   * consecutive, then 2130969843 and 2130969846 are absent.
   */
  public static final int[] attrIdGroup67 = new int[] {
          2130969821,
          2130969822,
          2130969823,
          2130969824,
          2130969825,
          2130969826,
          2130969827,
          2130969828,
          2130969829,
          2130969830,
          2130969831,
          2130969832,
          2130969833,
          2130969834,
          2130969835,
          2130969836,
          2130969837,
          2130969838,
          2130969839,
          2130969840,
          2130969841,
          2130969842,
          2130969844,
          2130969845,
          2130969847,
          2130969848,
          2130969849
  };

  /**
   * One value, reached through attrIdGroup68Index0.
   */
  public static final int[] attrIdGroup68 = new int[] {
          2130969921
  };

  /**
   * Seventy-five values, the largest array here, with constants for every position except 63 and
   * 64. Position 74 holds 2130969815.
   */
  public static final int[] attrIdGroup69 = new int[] {
          16842766,
          16842906,
          16843039,
          16843071,
          16843088,
          16843095,
          16843098,
          2130968717,
          2130968718,
          2130968719,
          2130968720,
          2130968721,
          2130968722,
          2130968723,
          2130968724,
          2130968725,
          2130968726,
          2130968727,
          2130968965,
          2130968966,
          2130968967,
          2130968968,
          2130968969,
          2130968970,
          2130968973,
          2130968974,
          2130969052,
          2130969053,
          2130969054,
          2130969055,
          2130969056,
          2130969057,
          2130969058,
          2130969059,
          2130969066,
          2130969067,
          2130969068,
          2130969069,
          2130969070,
          2130969071,
          2130969073,
          2130969074,
          2130969083,
          2130969204,
          2130969205,
          2130969206,
          2130969207,
          2130969213,
          2130969214,
          2130969215,
          2130969216,
          2130969217,
          2130969615,
          2130969616,
          2130969617,
          2130969618,
          2130969619,
          2130969629,
          2130969630,
          2130969631,
          2130969643,
          2130969644,
          2130969645,
          2130969707,
          2130969718,
          2130969776,
          2130969777,
          2130969778,
          2130969779,
          2130969780,
          2130969781,
          2130969782,
          2130969813,
          2130969814,
          2130969815
  };

  /**
   * Three values, all named. Position 0 holds 16842804, which also opens attrIdGroup10,
   * attrIdGroup45, attrIdGroup56, attrIdGroup57 and attrIdGroup71.
   */
  public static final int[] attrIdGroup70 = new int[] {
          16842804,
          2130969061,
          2130969062
  };

  /**
   * Nine values with no index constant here. The last two are 2130968669 and 2130969738.
   */
  public static final int[] attrIdGroup71 = new int[] {
          16842804,
          16842904,
          16842965,
          16842998,
          16843071,
          16843072,
          16843087,
          2130968669,
          2130969738
  };


}
