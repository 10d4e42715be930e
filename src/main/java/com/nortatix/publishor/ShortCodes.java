/*
 * Declares a flat table of short constants in ascending runs. Classes that implement the interface
 * can use the names unqualified, because interface fields are implicitly public, static and final.
 * Every value fits in a signed short; the largest is 20490, below 32767. These are compile-time
 * constants, so Java copies their values into each class that uses them, and a changed value only
 * reaches classes that are recompiled. CODE_1072 and CODE_1072_ALT share one value, so code cannot
 * tell them apart.
 */
package com.nortatix.publishor;

// Numeric codes shared by the publishing components
public interface ShortCodes 
{

  /**
   * The first run climbs one by one from 1025. Each name in it except CODE_1072_ALT ends in its
   * own value.
   */
  public final static short CODE_1025=1025;
  public final static short CODE_1026=1026;
  public final static short CODE_1027=1027;
  public final static short CODE_1028=1028;
  public final static short CODE_1029=1029;
  public final static short CODE_1030=1030;
  public final static short CODE_1031=1031;
  public final static short CODE_1032=1032;
  public final static short CODE_1033=1033;
  public final static short CODE_1034=1034;
  public final static short CODE_1035=1035;
  public final static short CODE_1036=1036;
  public final static short CODE_1037=1037;
  public final static short CODE_1038=1038;
  public final static short CODE_1039=1039;
  public final static short CODE_1040=1040;
  public final static short CODE_1041=1041;
  public final static short CODE_1042=1042;
  public final static short CODE_1043=1043;
  public final static short CODE_1044=1044;
  public final static short CODE_1045=1045;
  public final static short CODE_1046=1046;
  public final static short CODE_1047=1047;
  public final static short CODE_1048=1048;
  public final static short CODE_1049=1049;
  public final static short CODE_1050=1050;
  public final static short CODE_1051=1051;
  public final static short CODE_1052=1052;
  public final static short CODE_1053=1053;
  public final static short CODE_1054=1054;
  public final static short CODE_1055=1055;
  public final static short CODE_1056=1056;
  public final static short CODE_1057=1057;
  public final static short CODE_1058=1058;
  public final static short CODE_1059=1059;
  public final static short CODE_1060=1060;
  public final static short CODE_1061=1061;
  public final static short CODE_1062=1062;
  public final static short CODE_1063=1063;
  public final static short CODE_1064=1064;
  public final static short CODE_1065=1065;
  public final static short CODE_1066=1066;
  public final static short CODE_1067=1067;
  public final static short CODE_1068=1068;
  public final static short CODE_1069=1069;
  public final static short CODE_1070=1070;
  public final static short CODE_1071=1071;
  public final static short CODE_1072=1072;
  /**
   * Same value as CODE_1072, so == treats the two as equal, and putting both as case labels in one
   * switch is a compile error.
   */
  public final static short CODE_1072_ALT=1072;
  public final static short CODE_1073=1073;
  public final static short CODE_1074=1074;
  public final static short CODE_1075=1075;
  public final static short CODE_1076=1076;
  public final static short CODE_1077=1077;
  public final static short CODE_1078=1078;
  public final static short CODE_1079=1079;
  public final static short CODE_1080=1080;
  public final static short CODE_1081=1081;
  public final static short CODE_1082=1082;
  public final static short CODE_1083=1083;
  public final static short CODE_1084=1084;
  /**
   * The run steps from 1084 straight to 1086, so no constant here has the value 1085.
   */
  public final static short CODE_1086=1086;
  public final static short CODE_1087=1087;
  public final static short CODE_1088=1088;
  public final static short CODE_1089=1089;
  public final static short CODE_1090=1090;
  public final static short CODE_1091=1091;
  public final static short CODE_1092=1092;
  public final static short CODE_1093=1093;
  public final static short CODE_1094=1094;
  public final static short CODE_1095=1095;
  public final static short CODE_1096=1096;
  public final static short CODE_1097=1097;
  public final static short CODE_1098=1098;
  public final static short CODE_1099=1099;
  public final static short CODE_1100=1100;
  public final static short CODE_1101=1101;
  public final static short CODE_1102=1102;
  public final static short CODE_1103=1103;
  public final static short CODE_1104=1104;
  public final static short CODE_1105=1105;
  public final static short CODE_1106=1106;
  public final static short CODE_1107=1107;
  public final static short CODE_1108=1108;
  public final static short CODE_1109=1109;
  public final static short CODE_1110=1110;
  public final static short CODE_1111=1111;
  public final static short CODE_1112=1112;
  public final static short CODE_1113=1113;
  public final static short CODE_1114=1114;
  /**
   * After 1114 the values jump to 1120, 1121, 1122 and 1125, with no names for the numbers in
   * between.
   */
  public final static short CODE_1120=1120;
  public final static short CODE_1121=1121;
  public final static short CODE_1122=1122;
  public final static short CODE_1125=1125;
  
  /**
   * The second run starts at 2049 and is sparse, with gaps of up to 16 between neighbours, as
   * between 2092 and 2108.
   */
  public final static short CODE_2049=2049;
  public final static short CODE_2052=2052;
  public final static short CODE_2055=2055;
  public final static short CODE_2057=2057;
  public final static short CODE_2058=2058;
  public final static short CODE_2060=2060;
  public final static short CODE_2064=2064;
  public final static short CODE_2067=2067;
  public final static short CODE_2068=2068;
  public final static short CODE_2070=2070;
  public final static short CODE_2072=2072;
  public final static short CODE_2073=2073;
  public final static short CODE_2074=2074;
  public final static short CODE_2077=2077;
  public final static short CODE_2092=2092;
  public final static short CODE_2108=2108;
  public final static short CODE_2110=2110;
  public final static short CODE_2115=2115;

  /**
   * Seven values from 3073 to 3098. As in the other runs they are listed in ascending order, which
   * only helps readers, since the interface imposes no order.
   */
  public final static short CODE_3073=3073;
  public final static short CODE_3076=3076;
  public final static short CODE_3079=3079;
  public final static short CODE_3081=3081;
  public final static short CODE_3082=3082;
  public final static short CODE_3084=3084;
  public final static short CODE_3098=3098;

  /**
   * Passed where an int is expected, these widen to int unchanged, as every value in the table is
   * positive.
   */
  public final static short CODE_4097=4097;
  public final static short CODE_4100=4100;
  public final static short CODE_4103=4103;
  public final static short CODE_4105=4105;
  public final static short CODE_4106=4106;
  public final static short CODE_4108=4108;
  
  public final static short CODE_5121=5121;
  public final static short CODE_5124=5124;
  public final static short CODE_5127=5127;
  public final static short CODE_5129=5129;
  public final static short CODE_5130=5130;
  public final static short CODE_5132=5132;

  /**
   * From here on, each run holds only two to four values.
   */
  public final static short CODE_6145=6145;
  public final static short CODE_6153=6153;
  public final static short CODE_6154=6154;
  public final static short CODE_6156=6156;
    
  public final static short CODE_7169=7169;
  public final static short CODE_7177=7177;
  public final static short CODE_7178=7178;
  public final static short CODE_7180=7180;

  public final static short CODE_8193=8193;
  public final static short CODE_8201=8201;
  public final static short CODE_8202=8202;

  public final static short CODE_9217=9217;
  public final static short CODE_9225=9225;
  public final static short CODE_9226=9226;
  public final static short CODE_9228=9228;

  public final static short CODE_10241=10241;
  public final static short CODE_10249=10249;
  public final static short CODE_10250=10250;
  public final static short CODE_10252=10252;

  public final static short CODE_11265=11265;
  public final static short CODE_11273=11273;
  public final static short CODE_11274=11274;
  public final static short CODE_11276=11276;
    
  public final static short CODE_12289=12289;
  public final static short CODE_12297=12297;
  public final static short CODE_12298=12298;
  public final static short CODE_12300=12300;

  public final static short CODE_13313=13313;
  public final static short CODE_13321=13321;
  public final static short CODE_13322=13322;
  public final static short CODE_13324=13324;

  public final static short CODE_14337=14337;
  public final static short CODE_14346=14346;
  
  public final static short CODE_15361=15361;
  public final static short CODE_15370=15370;
  
  public final static short CODE_16385=16385;
  public final static short CODE_16394=16394;

  /**
   * The last four values stand alone, one per name, each 1024 above the one before: 17418, 18442,
   * 19466, 20490.
   */
  public final static short CODE_17418=17418;
  public final static short CODE_18442=18442;
  public final static short CODE_19466=19466;
  public final static short CODE_20490=20490;
  
}

/* end interface ShortCodes */
