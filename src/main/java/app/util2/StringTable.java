/*
 * Builds a table of public static n9.m_2 fields, each obtained during class initialization by
 * passing a static field of MessageTable, LabelLookup, HelpTable, ConfigTable, StringLookup,
 * LocalizedText, MediaLibraryProvider or DefaultValueSupplier to i3.z_2.S. Most fields are read
 * directly by callers; a smaller set has static getters that call getValue() and cast the result
 * to String. The static block is the only place that ties a field to its source, so a field's name
 * gives no hint of where its value comes from. buildPath is the one method that does more than
 * return a field's value.
 */
package app.util2;

import app.ui2.MediaLibraryProvider;
import k0.b2_2;

/** Lazily resolved strings, each computed on first access. */
public final class StringTable {

    /**
     * settingA is set by its own initializer from LocalizedText.ENTRY_E; because it appears before
     * the static block in the text, the JVM runs it first, so it is assigned before any statement
     * in the block runs.
     */
    public static final n9.m_2 settingA = i3.z_2.S(LocalizedText.ENTRY_E);
    /**
     * The remaining fields are blank finals: each must be assigned exactly once in the static
     * block below, so the compiler rejects removing an assignment or adding a second one unless
     * the declaration changes too.
     */
    public static final n9.m_2 settingB;
    public static final n9.m_2 settingC;
    public static final n9.m_2 settingD;
    public static final n9.m_2 settingE;
    public static final n9.m_2 settingF;
    public static final n9.m_2 settingG;
    public static final n9.m_2 settingH;
    public static final n9.m_2 settingI;
    public static final n9.m_2 settingJ;
    public static final n9.m_2 settingK;
    public static final n9.m_2 settingL;
    public static final n9.m_2 settingM;
    public static final n9.m_2 settingN;
    public static final n9.m_2 settingO;
    public static final n9.m_2 settingP;
    public static final n9.m_2 settingQ;
    public static final n9.m_2 settingR;
    public static final n9.m_2 settingS;
    public static final n9.m_2 settingT;
    public static final n9.m_2 settingU;
    public static final n9.m_2 settingV;
    public static final n9.m_2 settingW;
    public static final n9.m_2 settingX;
    public static final n9.m_2 settingY;
    public static final n9.m_2 settingZ;
    /**
     * Suffixes continue the A to Z sequence as UA to UZ, then repeat both runs with 0 and then 1
     * appended, ending at UN1; this order follows the names, not the sources.
     */
    public static final n9.m_2 settingUA;
    public static final n9.m_2 settingUB;
    public static final n9.m_2 settingUC;
    public static final n9.m_2 settingUD;
    public static final n9.m_2 settingUE;
    public static final n9.m_2 settingUF;
    public static final n9.m_2 settingUG;
    public static final n9.m_2 settingUH;
    public static final n9.m_2 settingUI;
    public static final n9.m_2 settingUJ;
    public static final n9.m_2 settingUK;
    public static final n9.m_2 settingUL;
    public static final n9.m_2 settingUM;
    public static final n9.m_2 settingUN;
    public static final n9.m_2 settingUO;
    public static final n9.m_2 settingUP;
    public static final n9.m_2 settingUQ;
    public static final n9.m_2 settingUR;
    public static final n9.m_2 settingUS;
    public static final n9.m_2 settingUT;
    public static final n9.m_2 settingUU;
    public static final n9.m_2 settingUV;
    public static final n9.m_2 settingUW;
    public static final n9.m_2 settingUX;
    public static final n9.m_2 settingUY;
    public static final n9.m_2 settingUZ;
    public static final n9.m_2 settingA0;
    public static final n9.m_2 settingB0;
    public static final n9.m_2 settingC0;
    public static final n9.m_2 settingD0;
    public static final n9.m_2 settingE0;
    public static final n9.m_2 settingF0;
    public static final n9.m_2 settingG0;
    public static final n9.m_2 settingH0;
    public static final n9.m_2 settingI0;
    public static final n9.m_2 settingJ0;
    public static final n9.m_2 settingK0;
    public static final n9.m_2 settingL0;
    public static final n9.m_2 settingM0;
    public static final n9.m_2 settingN0;
    public static final n9.m_2 settingO0;
    public static final n9.m_2 settingP0;
    public static final n9.m_2 settingQ0;
    public static final n9.m_2 settingR0;
    public static final n9.m_2 settingS0;
    public static final n9.m_2 settingT0;
    public static final n9.m_2 settingU0;
    public static final n9.m_2 settingV0;
    public static final n9.m_2 settingW0;
    public static final n9.m_2 settingX0;
    public static final n9.m_2 settingY0;
    public static final n9.m_2 settingZ0;
    public static final n9.m_2 settingUA0;
    public static final n9.m_2 settingUB0;
    public static final n9.m_2 settingUC0;
    public static final n9.m_2 settingUD0;
    public static final n9.m_2 settingUE0;
    public static final n9.m_2 settingUF0;
    public static final n9.m_2 settingUG0;
    public static final n9.m_2 settingUH0;
    public static final n9.m_2 settingUI0;
    public static final n9.m_2 settingUJ0;
    public static final n9.m_2 settingUK0;
    public static final n9.m_2 settingUL0;
    public static final n9.m_2 settingUM0;
    public static final n9.m_2 settingUN0;
    public static final n9.m_2 settingUO0;
    public static final n9.m_2 settingUP0;
    public static final n9.m_2 settingUQ0;
    public static final n9.m_2 settingUR0;
    public static final n9.m_2 settingUS0;
    public static final n9.m_2 settingUT0;
    public static final n9.m_2 settingUU0;
    public static final n9.m_2 settingUV0;
    public static final n9.m_2 settingUW0;
    public static final n9.m_2 settingUX0;
    public static final n9.m_2 settingUY0;
    public static final n9.m_2 settingUZ0;
    public static final n9.m_2 settingA1;
    public static final n9.m_2 settingB1;
    public static final n9.m_2 settingC1;
    public static final n9.m_2 settingD1;
    public static final n9.m_2 settingE1;
    public static final n9.m_2 settingF1;
    public static final n9.m_2 settingG1;
    public static final n9.m_2 settingH1;
    public static final n9.m_2 settingI1;
    public static final n9.m_2 settingJ1;
    public static final n9.m_2 settingK1;
    public static final n9.m_2 settingL1;
    public static final n9.m_2 settingM1;
    public static final n9.m_2 settingN1;
    public static final n9.m_2 settingO1;
    public static final n9.m_2 settingP1;
    public static final n9.m_2 settingQ1;
    public static final n9.m_2 settingR1;
    public static final n9.m_2 settingS1;
    public static final n9.m_2 settingT1;
    public static final n9.m_2 settingU1;
    public static final n9.m_2 settingV1;
    public static final n9.m_2 settingW1;
    public static final n9.m_2 settingX1;
    public static final n9.m_2 settingY1;
    public static final n9.m_2 settingZ1;
    public static final n9.m_2 settingUA1;
    public static final n9.m_2 settingUB1;
    public static final n9.m_2 settingUC1;
    public static final n9.m_2 settingUD1;
    public static final n9.m_2 settingUE1;
    public static final n9.m_2 settingUF1;
    public static final n9.m_2 settingUG1;
    public static final n9.m_2 settingUH1;
    public static final n9.m_2 settingUI1;
    public static final n9.m_2 settingUJ1;
    public static final n9.m_2 settingUK1;
    public static final n9.m_2 settingUL1;
    public static final n9.m_2 settingUM1;
    public static final n9.m_2 settingUN1;

    // Some lazies below are created without being stored.
    static {
        // Runs once, top to bottom, when StringTable is first initialized, so every argument here
        // is read in this order on that first use. If any statement throws, initialization fails
        // with ExceptionInInitializerError and any later use of StringTable in the same class
        // loader fails with NoClassDefFoundError.
        i3.z_2.S(MessageTable.messageUE);
        settingB = i3.z_2.S(MediaLibraryProvider.variant15);
        i3.z_2.S(LocalizedText.ENTRY_D);
        settingC = i3.z_2.S(LabelLookup.label10);
        settingD = i3.z_2.S(DefaultValueSupplier.SUPPLIER_19);
        settingE = i3.z_2.S(DefaultValueSupplier.SUPPLIER_18);
        settingF = i3.z_2.S(DefaultValueSupplier.SUPPLIER_20);
        settingG = i3.z_2.S(DefaultValueSupplier.SUPPLIER_21);
        settingH = i3.z_2.S(DefaultValueSupplier.SUPPLIER_10);
        settingI = i3.z_2.S(DefaultValueSupplier.SUPPLIER_9);
        settingJ = i3.z_2.S(MessageTable.messageS);
        settingK = i3.z_2.S(MediaLibraryProvider.variant25);
        i3.z_2.S(MediaLibraryProvider.variant16);
        i3.z_2.S(MessageTable.messageY);
        i3.z_2.S(LocalizedText.ENTRY_F);
        i3.z_2.S(StringLookup.ENTRY_12);
        i3.z_2.S(StringLookup.ENTRY_23);
        settingL = i3.z_2.S(LabelLookup.label18);
        settingM = i3.z_2.S(LocalizedText.ENTRY_V);
        settingN = i3.z_2.S(MessageTable.messageU);
        settingO = i3.z_2.S(LabelLookup.label14);
        settingP = i3.z_2.S(LabelLookup.label16);
        settingQ = i3.z_2.S(LabelLookup.label24);
        settingR = i3.z_2.S(MessageTable.messageUF);
        settingS = i3.z_2.S(MediaLibraryProvider.variant24);
        // settingT, settingU, settingW and settingX come from ConfigTable (configUE, configUB,
        // configH, configUA), interleaved with MessageTable sources for settingV and settingY.
        settingT = i3.z_2.S(ConfigTable.configUE);
        settingU = i3.z_2.S(ConfigTable.configUB);
        settingV = i3.z_2.S(MessageTable.messageX);
        settingW = i3.z_2.S(ConfigTable.configH);
        settingX = i3.z_2.S(ConfigTable.configUA);
        settingY = i3.z_2.S(MessageTable.messageV);
        i3.z_2.S(StringLookup.ENTRY_15);
        settingZ = i3.z_2.S(StringLookup.ENTRY_17);
        settingUA = i3.z_2.S(LabelLookup.label20);
        settingUB = i3.z_2.S(LabelLookup.label9);
        settingUC = i3.z_2.S(MessageTable.messageT);
        i3.z_2.S(StringLookup.ENTRY_28);
        i3.z_2.S(HelpTable.helpT);
        settingUD = i3.z_2.S(StringLookup.ENTRY_22);
        settingUE = i3.z_2.S(StringLookup.ENTRY_19);
        settingUF = i3.z_2.S(DefaultValueSupplier.SUPPLIER_11);
        i3.z_2.S(MessageTable.messageJ);
        settingUG = i3.z_2.S(MessageTable.messageL);
        settingUH = i3.z_2.S(StringLookup.ENTRY_18);
        settingUI = i3.z_2.S(MessageTable.messageUC);
        settingUJ = i3.z_2.S(LabelLookup.label13);
        settingUK = i3.z_2.S(LabelLookup.label12);
        settingUL = i3.z_2.S(StringLookup.ENTRY_21);
        settingUM = i3.z_2.S(MessageTable.messageUA);
        settingUN = i3.z_2.S(HelpTable.helpU);
        settingUO = i3.z_2.S(MessageTable.messageK);
        settingUP = i3.z_2.S(DefaultValueSupplier.SUPPLIER_8);
        settingUQ = i3.z_2.S(LabelLookup.label17);
        settingUR = i3.z_2.S(ConfigTable.configG);
        settingUS = i3.z_2.S(ConfigTable.configZ);
        settingUT = i3.z_2.S(DefaultValueSupplier.SUPPLIER_7);
        i3.z_2.S(StringLookup.ENTRY_29);
        i3.z_2.S(ConfigTable.configR);
        settingUU = i3.z_2.S(DefaultValueSupplier.SUPPLIER_16);
        settingUV = i3.z_2.S(DefaultValueSupplier.SUPPLIER_17);
        settingUW = i3.z_2.S(StringLookup.ENTRY_3);
        settingUX = i3.z_2.S(StringLookup.ENTRY_4);
        settingUY = i3.z_2.S(HelpTable.helpR);
        settingUZ = i3.z_2.S(HelpTable.helpQ);
        settingA0 = i3.z_2.S(LocalizedText.ENTRY_C);
        settingB0 = i3.z_2.S(MediaLibraryProvider.variant26);
        i3.z_2.S(LocalizedText.ENTRY_O);
        i3.z_2.S(MediaLibraryProvider.variant28);
        i3.z_2.S(MediaLibraryProvider.variant22);
        i3.z_2.S(LabelLookup.label21);
        i3.z_2.S(StringLookup.ENTRY_6);
        i3.z_2.S(MediaLibraryProvider.variant23);
        i3.z_2.S(MediaLibraryProvider.variant29);
        i3.z_2.S(LocalizedText.ENTRY_N);
        settingC0 = i3.z_2.S(MessageTable.messageR);
        settingD0 = i3.z_2.S(MessageTable.messageQ);
        settingE0 = i3.z_2.S(MessageTable.messageP);
        settingF0 = i3.z_2.S(ConfigTable.configUD);
        settingG0 = i3.z_2.S(ConfigTable.configUC);
        settingH0 = i3.z_2.S(MessageTable.messageM);
        i3.z_2.S(ConfigTable.configY);
        i3.z_2.S(ConfigTable.configX);
        settingI0 = i3.z_2.S(MessageTable.messageZ);
        settingJ0 = i3.z_2.S(MessageTable.messageUB);
        settingK0 = i3.z_2.S(ConfigTable.configM);
        i3.z_2.S(StringLookup.ENTRY_1);
        i3.z_2.S(StringLookup.ENTRY_2);
        // settingL0 takes HelpTable.helpK, and the next thirteen fields, settingO0 through
        // settingUA0, take helpC through helpP in letter order with helpK skipped; so helpK's
        // value sits in settingL0 although its letter falls between the sources of settingV0
        // (helpJ) and settingW0 (helpL).
        settingL0 = i3.z_2.S(HelpTable.helpK);
        settingM0 = i3.z_2.S(LocalizedText.ENTRY_AE);
        settingN0 = i3.z_2.S(LocalizedText.ENTRY_AF);
        settingO0 = i3.z_2.S(HelpTable.helpC);
        settingP0 = i3.z_2.S(HelpTable.helpD);
        settingQ0 = i3.z_2.S(HelpTable.helpE);
        settingR0 = i3.z_2.S(HelpTable.helpF);
        settingS0 = i3.z_2.S(HelpTable.helpG);
        settingT0 = i3.z_2.S(HelpTable.helpH);
        settingU0 = i3.z_2.S(HelpTable.helpI);
        settingV0 = i3.z_2.S(HelpTable.helpJ);
        settingW0 = i3.z_2.S(HelpTable.helpL);
        settingX0 = i3.z_2.S(HelpTable.helpM);
        settingY0 = i3.z_2.S(HelpTable.helpN);
        settingZ0 = i3.z_2.S(HelpTable.helpO);
        settingUA0 = i3.z_2.S(HelpTable.helpP);
        // settingUB0 breaks that run and takes HelpTable.helpUF.
        settingUB0 = i3.z_2.S(HelpTable.helpUF);
        settingUC0 = i3.z_2.S(MessageTable.messageW);
        settingUD0 = i3.z_2.S(ConfigTable.configD);
        i3.z_2.S(MessageTable.messageUD);
        i3.z_2.S(ConfigTable.configL);
        i3.z_2.S(LabelLookup.label22);
        i3.z_2.S(LocalizedText.ENTRY_L);
        i3.z_2.S(MessageTable.messageN);
        i3.z_2.S(LocalizedText.ENTRY_AC);
        i3.z_2.S(ConfigTable.configN);
        i3.z_2.S(ConfigTable.configP);
        i3.z_2.S(ConfigTable.configQ);
        settingUE0 = i3.z_2.S(ConfigTable.configT);
        i3.z_2.S(LocalizedText.ENTRY_J);
        i3.z_2.S(LocalizedText.ENTRY_K);
        i3.z_2.S(LocalizedText.ENTRY_I);
        i3.z_2.S(LocalizedText.ENTRY_H);
        settingUF0 = i3.z_2.S(LocalizedText.ENTRY_Y);
        settingUG0 = i3.z_2.S(LocalizedText.ENTRY_Z);
        i3.z_2.S(MediaLibraryProvider.variant18);
        i3.z_2.S(MediaLibraryProvider.variant20);
        i3.z_2.S(LabelLookup.label28);
        i3.z_2.S(LabelLookup.label29);
        i3.z_2.S(LabelLookup.label26);
        i3.z_2.S(LabelLookup.label27);
        i3.z_2.S(LabelLookup.label25);
        i3.z_2.S(LocalizedText.ENTRY_X);
        i3.z_2.S(HelpTable.helpV);
        // SUPPLIER_4 down to SUPPLIER_1 fill settingUH0 to settingUK0 in reverse, so settingUH0
        // holds SUPPLIER_4 and settingUK0 holds SUPPLIER_1; settingUN0 then gets SUPPLIER_0 and is
        // the field buildPath reads.
        settingUH0 = i3.z_2.S(DefaultValueSupplier.SUPPLIER_4);
        settingUI0 = i3.z_2.S(DefaultValueSupplier.SUPPLIER_3);
        settingUJ0 = i3.z_2.S(DefaultValueSupplier.SUPPLIER_2);
        settingUK0 = i3.z_2.S(DefaultValueSupplier.SUPPLIER_1);
        settingUL0 = i3.z_2.S(LocalizedText.ENTRY_Q);
        settingUM0 = i3.z_2.S(LocalizedText.ENTRY_P);
        settingUN0 = i3.z_2.S(DefaultValueSupplier.SUPPLIER_0);
        // MessageTable.messageI, H, G and F go to settingUO0 through settingUR0 in that descending
        // order; settingUS0 then takes ConfigTable.configUF, and settingUT0, settingUU0 and
        // settingUV0 take messageD, messageC and messageE.
        settingUO0 = i3.z_2.S(MessageTable.messageI);
        settingUP0 = i3.z_2.S(MessageTable.messageH);
        settingUQ0 = i3.z_2.S(MessageTable.messageG);
        settingUR0 = i3.z_2.S(MessageTable.messageF);
        settingUS0 = i3.z_2.S(ConfigTable.configUF);
        settingUT0 = i3.z_2.S(MessageTable.messageD);
        settingUU0 = i3.z_2.S(MessageTable.messageC);
        settingUV0 = i3.z_2.S(MessageTable.messageE);
        settingUW0 = i3.z_2.S(StringLookup.ENTRY_10);
        settingUX0 = i3.z_2.S(StringLookup.ENTRY_20);
        settingUY0 = i3.z_2.S(LocalizedText.ENTRY_W);
        settingUZ0 = i3.z_2.S(LocalizedText.ENTRY_AB);
        settingA1 = i3.z_2.S(LocalizedText.ENTRY_AA);
        settingB1 = i3.z_2.S(LabelLookup.label0);
        settingC1 = i3.z_2.S(LabelLookup.label6);
        i3.z_2.S(LabelLookup.label4);
        i3.z_2.S(LabelLookup.label5);
        i3.z_2.S(LabelLookup.label2);
        settingD1 = i3.z_2.S(LabelLookup.label7);
        i3.z_2.S(LabelLookup.label3);
        i3.z_2.S(LabelLookup.label1);
        i3.z_2.S(LabelLookup.label8);
        // HelpTable entries UB, UE, UD and UC land in settingE1, settingF1, settingG1 and
        // settingH1 respectively, mixed with other HelpTable and ConfigTable reads.
        settingE1 = i3.z_2.S(HelpTable.helpUB);
        i3.z_2.S(HelpTable.helpUA);
        i3.z_2.S(HelpTable.helpW);
        i3.z_2.S(ConfigTable.configF);
        i3.z_2.S(HelpTable.helpX);
        i3.z_2.S(HelpTable.helpZ);
        i3.z_2.S(ConfigTable.configE);
        i3.z_2.S(HelpTable.helpY);
        settingF1 = i3.z_2.S(HelpTable.helpUE);
        i3.z_2.S(ConfigTable.configC);
        settingG1 = i3.z_2.S(HelpTable.helpUD);
        settingH1 = i3.z_2.S(HelpTable.helpUC);
        settingI1 = i3.z_2.S(LocalizedText.ENTRY_U);
        i3.z_2.S(LocalizedText.ENTRY_T);
        settingJ1 = i3.z_2.S(LabelLookup.label19);
        // settingK1, settingL1 and settingM1 take StringLookup.ENTRY_26, 25 and 24, counting down
        // as the field letters go up.
        settingK1 = i3.z_2.S(StringLookup.ENTRY_26);
        settingL1 = i3.z_2.S(StringLookup.ENTRY_25);
        settingM1 = i3.z_2.S(StringLookup.ENTRY_24);
        settingN1 = i3.z_2.S(ConfigTable.configU);
        settingO1 = i3.z_2.S(MediaLibraryProvider.variant27);
        settingP1 = i3.z_2.S(StringLookup.ENTRY_27);
        settingQ1 = i3.z_2.S(DefaultValueSupplier.SUPPLIER_6);
        i3.z_2.S(LocalizedText.ENTRY_G);
        settingR1 = i3.z_2.S(ConfigTable.configV);
        settingS1 = i3.z_2.S(MessageTable.messageO);
        settingT1 = i3.z_2.S(MediaLibraryProvider.variant19);
        settingU1 = i3.z_2.S(ConfigTable.configK);
        settingV1 = i3.z_2.S(LabelLookup.label23);
        i3.z_2.S(HelpTable.helpS);
        i3.z_2.S(ConfigTable.configW);
        settingW1 = i3.z_2.S(StringLookup.ENTRY_5);
        settingX1 = i3.z_2.S(StringLookup.ENTRY_11);
        i3.z_2.S(LabelLookup.label11);
        i3.z_2.S(DefaultValueSupplier.SUPPLIER_12);
        i3.z_2.S(LocalizedText.ENTRY_R);
        i3.z_2.S(LabelLookup.label15);
        i3.z_2.S(StringLookup.ENTRY_9);
        settingY1 = i3.z_2.S(ConfigTable.configS);
        i3.z_2.S(StringLookup.ENTRY_13);
        settingZ1 = i3.z_2.S(ConfigTable.configJ);
        settingUA1 = i3.z_2.S(MediaLibraryProvider.variant17);
        settingUB1 = i3.z_2.S(ConfigTable.configI);
        settingUC1 = i3.z_2.S(StringLookup.ENTRY_16);
        settingUD1 = i3.z_2.S(StringLookup.ENTRY_0);
        settingUE1 = i3.z_2.S(LocalizedText.ENTRY_AD);
        settingUF1 = i3.z_2.S(StringLookup.ENTRY_14);
        settingUG1 = i3.z_2.S(DefaultValueSupplier.SUPPLIER_13);
        i3.z_2.S(DefaultValueSupplier.SUPPLIER_14);
        i3.z_2.S(DefaultValueSupplier.SUPPLIER_15);
        settingUH1 = i3.z_2.S(MediaLibraryProvider.variant21);
        settingUI1 = i3.z_2.S(StringLookup.ENTRY_7);
        settingUJ1 = i3.z_2.S(StringLookup.ENTRY_8);
        settingUK1 = i3.z_2.S(DefaultValueSupplier.SUPPLIER_5);
        settingUL1 = i3.z_2.S(ConfigTable.configO);
        settingUM1 = i3.z_2.S(LocalizedText.ENTRY_S);
        // settingUN1, from LocalizedText.ENTRY_M, is the last assignment; after it every blank
        // final field holds a value.
        settingUN1 = i3.z_2.S(LocalizedText.ENTRY_M);
    }

    /**
     * Reads settingUT0 (built from MessageTable.messageD) and casts getValue() to String on every
     * call; a non-String value throws ClassCastException here, while a null value passes the cast
     * and is returned as null. The other getters below follow the same pattern.
     */
    public static String getSettingUT0() {
        return (String) StringTable.settingUT0.getValue();
    }

    /**
     * settingUR0 comes from MessageTable.messageF, the last of the descending messageI to messageF
     * run.
     */
    public static String getSettingUR0() {
        return (String) StringTable.settingUR0.getValue();
    }

    /**
     * settingUC is built from MessageTable.messageT.
     */
    public static String getSettingUC() {
        return (String) StringTable.settingUC.getValue();
    }

    /**
     * settingN is built from MessageTable.messageU; its neighbour settingO, read by getSettingO,
     * comes from LabelLookup.label14 instead.
     */
    public static String getSettingN() {
        return (String) StringTable.settingN.getValue();
    }

    /**
     * settingUM is built from MessageTable.messageUA.
     */
    public static String getSettingUM() {
        return (String) StringTable.settingUM.getValue();
    }

    /**
     * Returns the value behind LabelLookup.label14.
     */
    public static String getSettingO() {
        return (String) StringTable.settingO.getValue();
    }

    /**
     * settingE comes from DefaultValueSupplier.SUPPLIER_18, one below the source of settingD, so
     * the field letters and the supplier numbers run opposite ways.
     */
    public static String getSettingE() {
        return (String) StringTable.settingE.getValue();
    }

    /**
     * settingD comes from DefaultValueSupplier.SUPPLIER_19.
     */
    public static String getSettingD() {
        return (String) StringTable.settingD.getValue();
    }

    /**
     * settingG comes from DefaultValueSupplier.SUPPLIER_21.
     */
    public static String getSettingG() {
        return (String) StringTable.settingG.getValue();
    }

    /** Joins the value of {@link #settingUN0}, "/g/a/" and the given suffix. */
    public static String buildPath(final String str) {
        // settingUN0 (from DefaultValueSupplier.SUPPLIER_0) is read on each call and passed to
        // b2_2.g first, the literal second and str third, unchanged; a null str is passed along as
        // it is.
        return b2_2.g((String) StringTable.settingUN0.getValue(), "/g/a/", str);
    }

    /**
     * settingO1 is built from MediaLibraryProvider.variant27, the only getter here whose source is
     * in MediaLibraryProvider.
     */
    public static String getSettingO1() {
        return (String) StringTable.settingO1.getValue();
    }

    /**
     * settingUJ1 is built from StringLookup.ENTRY_8.
     */
    public static String getSettingUJ1() {
        return (String) StringTable.settingUJ1.getValue();
    }

    /**
     * settingUD is built from StringLookup.ENTRY_22.
     */
    public static String getSettingUD() {
        return (String) StringTable.settingUD.getValue();
    }

    /**
     * settingP1 is built from StringLookup.ENTRY_27.
     */
    public static String getSettingP1() {
        return (String) StringTable.settingP1.getValue();
    }

    /**
     * settingUL0 is built from LocalizedText.ENTRY_Q.
     */
    public static String getSettingUL0() {
        return (String) StringTable.settingUL0.getValue();
    }

    /**
     * settingM0 and settingN0, read by the next getter, come from LocalizedText.ENTRY_AE and
     * ENTRY_AF.
     */
    public static String getSettingM0() {
        return (String) StringTable.settingM0.getValue();
    }

    public static String getSettingN0() {
        return (String) StringTable.settingN0.getValue();
    }

    /**
     * getSettingO0 through getSettingUA0 read fields built from HelpTable.helpC to helpP in letter
     * order; this one reads the helpC value.
     */
    public static String getSettingO0() {
        return (String) StringTable.settingO0.getValue();
    }

    /**
     * Reads the field built from HelpTable.helpD.
     */
    public static String getSettingP0() {
        return (String) StringTable.settingP0.getValue();
    }

    /**
     * Reads the field built from HelpTable.helpE.
     */
    public static String getSettingQ0() {
        return (String) StringTable.settingQ0.getValue();
    }

    /**
     * Reads the field built from HelpTable.helpF.
     */
    public static String getSettingR0() {
        return (String) StringTable.settingR0.getValue();
    }

    /**
     * Reads the field built from HelpTable.helpG.
     */
    public static String getSettingS0() {
        return (String) StringTable.settingS0.getValue();
    }

    /**
     * Reads the field built from HelpTable.helpH.
     */
    public static String getSettingT0() {
        return (String) StringTable.settingT0.getValue();
    }

    /**
     * Reads the field built from HelpTable.helpI.
     */
    public static String getSettingU0() {
        return (String) StringTable.settingU0.getValue();
    }

    /**
     * Reads the field built from HelpTable.helpJ.
     */
    public static String getSettingV0() {
        return (String) StringTable.settingV0.getValue();
    }

    /**
     * getSettingL0 sits between V0 and W0 here, matching its helpK source that falls between helpJ
     * and helpL, though its field name comes earlier in the list.
     */
    public static String getSettingL0() {
        return (String) StringTable.settingL0.getValue();
    }

    /**
     * Reads the field built from HelpTable.helpL.
     */
    public static String getSettingW0() {
        return (String) StringTable.settingW0.getValue();
    }

    /**
     * Reads the field built from HelpTable.helpM.
     */
    public static String getSettingX0() {
        return (String) StringTable.settingX0.getValue();
    }

    /**
     * Reads the field built from HelpTable.helpN.
     */
    public static String getSettingY0() {
        return (String) StringTable.settingY0.getValue();
    }

    /**
     * Reads the field built from HelpTable.helpO.
     */
    public static String getSettingZ0() {
        return (String) StringTable.settingZ0.getValue();
    }

    /**
     * settingUA0 ends the HelpTable run with helpP.
     */
    public static String getSettingUA0() {
        return (String) StringTable.settingUA0.getValue();
    }

    /**
     * settingUN is built from HelpTable.helpU, outside the helpC to helpP run above.
     */
    public static String getSettingUN() {
        return (String) StringTable.settingUN.getValue();
    }

    /**
     * settingUD0 is built from ConfigTable.configD.
     */
    public static String getSettingUD0() {
        return (String) StringTable.settingUD0.getValue();
    }

    /**
     * settingUS0 is built from ConfigTable.configUF.
     */
    public static String getSettingUS0() {
        return (String) StringTable.settingUS0.getValue();
    }

    /**
     * settingUU0 is built from MessageTable.messageC, next to settingUT0 from messageD that the
     * first getter reads.
     */
    public static String getSettingUU0() {
        return (String) StringTable.settingUU0.getValue();
    }
}
