/*
 * Shapes Arabic text for a printer and emits it in right-to-left order. arabicAutomata splits the
 * string into runs of chars at or above 0x060c and runs of other printable chars. For each Arabic
 * run it asks arabicEncode, from left to right, for a contextual form of each char. It writes
 * every result into a mirrored slot, so the whole line comes out reversed while non-Arabic runs
 * keep their inner order. encodeTTF then writes each shaped char as two big-endian bytes, and
 * encodePFB maps each to one byte through convertUnicode2ArabicPFB. arabicEncode and the automaton
 * share two static flags, so one string must be fully encoded before another starts.
 */
package com.zenrato.printer;

import java.util.Arrays;

public class ZenratoArabic {
    private static final boolean D = false;
    private static final String TAG = "ZenratoArabic";
    /**
     * Position codes for arabicEncode; they are only compared, never used as numbers.
     */
    private static final int ARABIC_SINGLE = 0;
    private static final int ARABIC_FIRST = 2;
    private static final int ARABIC_LAST = 1;
    private static final int ARABIC_MIDDLE = 3;
    /**
     * fLamCombination is set by arabicEncode when a lam merges with the following alif into one
     * ligature code. fPrevNoJoinNext holds noJoinNext of the previously encoded character (a letter
     * that does not join the one after it, or a char the tables do not shape) and selects the form
     * of the next one.
     */
    private static boolean fLamCombination = false;
    private static boolean fPrevNoJoinNext = false;

    /**
     * encode arabic string to byte[] (two bytes per character).
     *
     * @param str
     * @return result
     */
    public static byte[] encodeTTF(String str) {
        // Shaping happens first, so both encoders see the same reversed, ligature-merged chars.
        char[] shaped = arabicAutomata(str);
        byte[] result = new byte[shaped.length * 2];
        // High byte first: 0xFEFB becomes 0xFE, 0xFB, and an ASCII 'a' becomes 0x00, 0x61.
        for (int i = 0, j = 0; i < shaped.length; i++, j += 2) {
            result[j] = (byte) (((shaped[i] & 0xFF00) >> 8) & 0xFF);
            result[j + 1] = (byte) (shaped[i] & 0xFF);
        }
        return result;
    }

    /**
     * encode arabic string to byte[] (one byte per character).
     *
     * @param str
     * @return result
     */
    public static byte[] encodePFB(String str) {

        return convertUnicode2ArabicPFB(arabicAutomata(str));
    }

    /**
     * automata of translate of arabic character code
     *
     * @param str
     * @return char
     */
    private static char[] arabicAutomata(String str) {
        int srcLen = str.length();
        char[] src = str.toCharArray();
        char[] tmp = new char[srcLen + 1];
        // Counts lam-alif ligatures. Each one merges two source chars into one output char, so
        // later writes shift up by one slot and the final copy skips that many leading slots.
        int offset = 0;
        /*
         * Translate inbound arabic characters
         */
        for (int i = 0, j = 0; i < srcLen; i++) {
            // Any code point at or above 0x060c, Arabic or not, starts or extends a shaping run;
            // those missing from arabicEncode's table come back unchanged.
            if (src[i] >= 0x060c) { // if encoding starts
                j = i;

                while (i < srcLen && src[i] >= 0x060c) {
                    i++;
                }
                /* single */
                if (i - j == 1) {
                    // A one-char run is copied as is, keeping its 0x06xx code rather than an
                    // isolated presentation form.
                    tmp[srcLen - j + offset - 1] = src[j];

                } else { /* 'i - j' is at least 2 */
                         /* first */
                    tmp[srcLen - j + offset - 1] = arabicEncode(src, j, ARABIC_FIRST);
                    // A lam that merged with the next alif consumed two source chars, so j moves
                    // past the alif and offset grows by one.
                    if (fLamCombination)
                        j++;
                    offset += fLamCombination ? 1 : 0;
                    /* middle */
                    int k;
                    // Middle chars run up to, but not including, i - 1, the run's last char. For
                    // ba, sin, mim (0x0628 0x0633 0x0645), first gives 0xFE91, middle 0xFEB4 and
                    // last 0xFEE2, stored as 0xFEE2, 0xFEB4, 0xFE91.
                    for (k = j + 1; k < (i - 1); k++) {

                        if (fLamCombination) {
                            // a character after a lam-alif ligature is encoded as a first character
                            fLamCombination = false;
                            tmp[srcLen - k + offset - 1] = arabicEncode(src, k, ARABIC_FIRST);
                        } else {
                            tmp[srcLen - k + offset - 1] = arabicEncode(src, k, ARABIC_MIDDLE);
                        }

                        /* lam-alif: skip the combined alif */
                        if (fLamCombination) {
                            k++;
                        }

                        offset += fLamCombination ? 1 : 0;
                    }

                    /* end */
                    if ((i - j) != 1) {
                        if (fLamCombination) {
                            fLamCombination = false;
                            // A ligature ended at the second-to-last char, so the remaining char
                            // stands alone. One that took the last char (k == i) leaves none.
                            if (k < i)
                                tmp[srcLen - i + offset] = arabicEncode(src, i - 1, ARABIC_SINGLE);
                        } else {
                            // Here k equals i - 1, the run's last char, and tmp[srcLen - i +
                            // offset] is the slot mirrored from it.
                            tmp[srcLen - i + offset] = arabicEncode(src, k, ARABIC_LAST);
                        }

                        fLamCombination = false;

                    } else { // a ligature at the first position took the whole two-char run
                        fLamCombination = false;
                    }
                }
                // The scan left i on the first char after the run; stepping back lets the loop's
                // i++ land on it.
                i--;
            } else {
                if (src[i] == ' ') { // white space
                    // The increment and decrement only line i up with the mirrored slot: a space
                    // at index 0 of a 5-char line with offset 0 goes to tmp[4].
                    i++;
                    tmp[srcLen - i + offset] = src[i - 1];
                    i--;
                } else { // characters
                    j = i;
                    while (i < srcLen) {
                        // Chars 33 to 254 form a run that keeps its own left-to-right order inside
                        // the mirrored span: "ab" at the start of a 4-char line lands in tmp[2]
                        // and tmp[3].
                        if (src[i] > 32 && src[i] < 0xff) // printable range
                            i++;
                        else
                            break;
                    }

                    if (i == j) { // character outside the handled ranges is copied alone
                        tmp[srcLen - i + offset - 1] = src[i];
                    } else {
                        for (int k = 0; k < (i - j); k++)
                            tmp[srcLen - i + k + offset] = src[j + k];
                        i--;
                    }
                }
            }
        }
        // The copy drops the first offset slots, which the shifted writes never reached, leaving
        // srcLen - offset chars.
        return Arrays.copyOfRange(tmp, offset, srcLen);
    }

    /**
     * translate of arabic character code
     *
     * @param src
     * @param index
     * @param position
     * @return encoded character
     */
    private static char arabicEncode(char[] src, int index, int position) {
        char codeFormB = 0;
        boolean noJoinNext = false;
        // The table gives each letter's isolated presentation-form code and whether it joins the
        // following letter. Presentation Forms-B places a letter's final, initial and medial forms
        // at +1, +2 and +3 from its isolated code, which the position switch below relies on.
        switch (src[index]) {
            case 0x0623:
                codeFormB = 0xFE83;
                noJoinNext = true;
                break; // alif top hamza
            case 0x0622:
                codeFormB = 0xFE81;
                noJoinNext = true;
                break; // alif with madda
            case 0x0625:
                codeFormB = 0xFE87;
                noJoinNext = true;
                break; // alif bottom hamza
            case 0x0624:
                codeFormB = 0xFE85;
                noJoinNext = true;
                break; // waw with hamza
            case 0x0626:
                codeFormB = 0xFE89;
                noJoinNext = false;
                break; // ye with hamza
            case 0x0627:
                codeFormB = 0xFE8D;
                noJoinNext = true;
                break; // alif
            case 0x0628:
                codeFormB = 0xFE8F;
                noJoinNext = false;
                break; // ba
            case 0x0629:
                codeFormB = 0xFE93;
                noJoinNext = true;
                break; // ta marbutah
            case 0x062A:
                codeFormB = 0xFE95;
                noJoinNext = false;
                break; // ta
            case 0x062B:
                codeFormB = 0xFE99;
                noJoinNext = false;
                break; // tha
            case 0x062C:
                codeFormB = 0xFE9D;
                noJoinNext = false;
                break; // jim
            case 0x062D:
                codeFormB = 0xFEA1;
                noJoinNext = false;
                break; // ha
            case 0x062E:
                codeFormB = 0xFEA5;
                noJoinNext = false;
                break; // kha
            case 0x062F:
                codeFormB = 0xFEA9;
                noJoinNext = true;
                break; // dal
            case 0x0630:
                codeFormB = 0xFEAB;
                noJoinNext = true;
                break; // dhal
            case 0x0631:
                codeFormB = 0xFEAD;
                noJoinNext = true;
                break; // ra
            case 0x0632:
                codeFormB = 0xFEAF;
                noJoinNext = true;
                break; // zain
            case 0x0633:
                codeFormB = 0xFEB1;
                noJoinNext = false;
                break; // sin
            case 0x0634:
                codeFormB = 0xFEB5;
                noJoinNext = false;
                break; // shen
            case 0x0635:
                codeFormB = 0xFEB9;
                noJoinNext = false;
                break; // saad
            case 0x0636:
                codeFormB = 0xFEBD;
                noJoinNext = false;
                break; // dhad
            case 0x0637:
                codeFormB = 0xFEC1;
                noJoinNext = false;
                break; // tah
            case 0x0638:
                codeFormB = 0xFEC5;
                noJoinNext = false;
                break; // zah
            case 0x0639:
                codeFormB = 0xFEC9;
                noJoinNext = false;
                break; // ain
            case 0x063A:
                codeFormB = 0xFECD;
                noJoinNext = false;
                break; // ghain
            case 0x0641:
                codeFormB = 0xFED1;
                noJoinNext = false;
                break; // fa
            case 0x0642:
                codeFormB = 0xFED5;
                noJoinNext = false;
                break; // qaf
            case 0x0643:
                codeFormB = 0xFED9;
                noJoinNext = false;
                break; // kaf
            case 0x0644:
                codeFormB = 0xFEDD;
                noJoinNext = false;
                break; // lam
            case 0x0645:
                codeFormB = 0xFEE1;
                noJoinNext = false;
                break; // mim
            case 0x0646:
                codeFormB = 0xFEE5;
                noJoinNext = false;
                break; // nun
            case 0x0647:
                codeFormB = 0xFEE9;
                noJoinNext = false;
                break; // ha
            case 0x0648:
                codeFormB = 0xFEED;
                noJoinNext = true;
                break; // waw
            case 0x0649:
                codeFormB = 0xFEEF;
                noJoinNext = true;
                break; // alif maksura
            case 0x064A:
                codeFormB = 0xFEF1;
                noJoinNext = false;
                break; // ye
            default: // hamza, marks, digits, punctuation: kept as is, joined to neither side
                fPrevNoJoinNext = true;
                return src[index];
        }
        /* lam alif combination */

        if ((src[index] == 0x0644) && index + 1 < src.length && position != ARABIC_SINGLE
                && position != ARABIC_LAST) {
            // Reached only for a lam in first or middle position, where index + 1 is still inside
            // the same run, so a lam ending a run never merges. 0xFEF5, 0xFEF7, 0xFEF9 and 0xFEFB
            // are the isolated ligatures, and the next code up from each is its final form.
            switch (src[index + 1]) {
                case 0x0622:
                    codeFormB = 0xFEF5;
                    fLamCombination = true;
                    break; // alif with madda
                case 0x0623:
                    codeFormB = 0xFEF7;
                    fLamCombination = true;
                    break; // alif top hamza
                case 0x0625:
                    codeFormB = 0xFEF9;
                    fLamCombination = true;
                    break; // alif bottom hamza
                case 0x0627:
                    codeFormB = 0xFEFB;
                    fLamCombination = true;
                    break; // alif
                default:
                    break;
            }

            if (fLamCombination) {
                // type processing: alif joins no following char, so only a joining char before
                // selects the final form
                if (position == ARABIC_MIDDLE && (!fPrevNoJoinNext)) {
                    codeFormB++;
                }

                // fPrevNoJoinNext takes the lam's flag, which is false in the table.
                fPrevNoJoinNext = noJoinNext;
                return codeFormB;
            }
        }

        /* general type of arabic character code */
        switch (position) {
            // SINGLE is passed only for the char left after a ligature that ended second-to-last;
            // it keeps its isolated table code.
            case ARABIC_SINGLE:
                break;
            // Letters with noJoinNext in the first position keep their base code. The others take
            // table value + 2.
            case ARABIC_FIRST:
                if (noJoinNext) {
                    // For a non-joining first letter such as alif 0x0627, this is the original
                    // code, not 0xFE8D.
                    codeFormB = src[index];
                } else {
                    codeFormB += 2;
                }
                break;
            // Whether or not the letter itself joins forward, a last letter after one that joins
            // it takes its final form (+1, so ba 0xFE8F becomes 0xFE90). After a non-joining one
            // it falls back to its original 0x06xx code.
            case ARABIC_LAST:
                if (noJoinNext) {
                    if (!fPrevNoJoinNext) {
                        codeFormB++;
                    } else {
                        codeFormB = src[index];
                    }
                } else {
                    if (!fPrevNoJoinNext) {
                        codeFormB++;
                    } else {
                        codeFormB = src[index];
                    }
                }
                break;

            // A non-joining letter can only end a join, so it takes the final form (+1) or, with
            // nothing joining into it, its original code. A joining letter takes medial (+3) after
            // a joining one and initial (+2) after a non-joining one, so sin 0xFEB1 becomes 0xFEB4
            // or 0xFEB3.
            case ARABIC_MIDDLE:
                if (noJoinNext) {
                    if (!fPrevNoJoinNext) {
                        codeFormB++;
                    } else {
                        codeFormB = src[index];
                    }
                } else {
                    if (!fPrevNoJoinNext) {
                        codeFormB += 3;
                    } else {
                        codeFormB += 2;
                    }
                }
                break;
        }
        // Encoding goes in logical order, so fPrevNoJoinNext always describes the previous char of the same
        // run.
        fPrevNoJoinNext = noJoinNext;
        return codeFormB;
    }

    /**
     * converts UC arabic chars(0x600~0x06FF) and arabic presentation forms
     * to arabic font characters.
     *
     * @param UCArabic
     * @return byte[]
     */
    private static byte[] convertUnicode2ArabicPFB(char[] UCArabic) {
        // One output byte per char, so the array is as long as the shaped input.
        byte[] arabicPFB = new byte[UCArabic.length];
        for (int i = 0; i < UCArabic.length; i++) {
            // Each letter byte matches the low byte of its isolated code in arabicEncode (0x0628
            // becomes 0x8F, as with 0xFE8F), so an unshaped letter prints like its isolated form.
            // The Arabic comma, semicolon and question mark become ASCII ',', ';' and '?', and
            // other 0x06xx chars become '?'.
            if (UCArabic[i] >= 0x0600 && UCArabic[i] <= 0x06ff) {
                switch (UCArabic[i]) {
                    case 0x060C:
                        arabicPFB[i] = (byte) 0x2C;
                        break;
                    case 0x061B:
                        arabicPFB[i] = (byte) 0x3B;
                        break;
                    case 0x061F:
                        arabicPFB[i] = (byte) 0x3F;
                        break;
                    case 0x0621:
                        arabicPFB[i] = (byte) 0x80;
                        break;
                    case 0x0623:
                        arabicPFB[i] = (byte) 0x83;
                        break;
                    case 0x0622:
                        arabicPFB[i] = (byte) 0x81;
                        break;
                    case 0x0625:
                        arabicPFB[i] = (byte) 0x87;
                        break;
                    case 0x0624:
                        arabicPFB[i] = (byte) 0x85;
                        break;
                    case 0x0626:
                        arabicPFB[i] = (byte) 0x89;
                        break;
                    case 0x0627:
                        arabicPFB[i] = (byte) 0x8D;
                        break;
                    case 0x0628:
                        arabicPFB[i] = (byte) 0x8F;
                        break;
                    case 0x0629:
                        arabicPFB[i] = (byte) 0x93;
                        break;
                    case 0x062A:
                        arabicPFB[i] = (byte) 0x95;
                        break;
                    case 0x062B:
                        arabicPFB[i] = (byte) 0x99;
                        break;
                    case 0x062C:
                        arabicPFB[i] = (byte) 0x9D;
                        break;
                    case 0x062D:
                        arabicPFB[i] = (byte) 0xA1;
                        break;
                    case 0x062E:
                        arabicPFB[i] = (byte) 0xA5;
                        break;
                    case 0x062F:
                        arabicPFB[i] = (byte) 0xA9;
                        break;
                    case 0x0630:
                        arabicPFB[i] = (byte) 0xAB;
                        break;
                    case 0x0631:
                        arabicPFB[i] = (byte) 0xAD;
                        break;
                    case 0x0632:
                        arabicPFB[i] = (byte) 0xAF;
                        break;
                    case 0x0633:
                        arabicPFB[i] = (byte) 0xB1;
                        break;
                    case 0x0634:
                        arabicPFB[i] = (byte) 0xB5;
                        break;
                    case 0x0635:
                        arabicPFB[i] = (byte) 0xB9;
                        break;
                    case 0x0636:
                        arabicPFB[i] = (byte) 0xBD;
                        break;
                    case 0x0637:
                        arabicPFB[i] = (byte) 0xC1;
                        break;
                    case 0x0638:
                        arabicPFB[i] = (byte) 0xC5;
                        break;
                    case 0x0639:
                        arabicPFB[i] = (byte) 0xC9;
                        break;
                    case 0x063A:
                        arabicPFB[i] = (byte) 0xCD;
                        break;
                    case 0x0641:
                        arabicPFB[i] = (byte) 0xD1;
                        break;
                    case 0x0642:
                        arabicPFB[i] = (byte) 0xD5;
                        break;
                    case 0x0643:
                        arabicPFB[i] = (byte) 0xD9;
                        break;
                    case 0x0644:
                        arabicPFB[i] = (byte) 0xDD;
                        break;
                    case 0x0645:
                        arabicPFB[i] = (byte) 0xE1;
                        break;
                    case 0x0646:
                        arabicPFB[i] = (byte) 0xE5;
                        break;
                    case 0x0647:
                        arabicPFB[i] = (byte) 0xE9;
                        break;
                    case 0x0648:
                        arabicPFB[i] = (byte) 0xED;
                        break;
                    case 0x0649:
                        arabicPFB[i] = (byte) 0xEF;
                        break;
                    case 0x064A:
                        arabicPFB[i] = (byte) 0xF1;
                        break;
                    default:
                        arabicPFB[i] = (byte) 0x3F;
                        break;
                }
            } else if (UCArabic[i] >= 0xFE80 && UCArabic[i] <= 0xFEFC) {
                // Presentation forms keep only their low byte: 0xFEFB becomes 0xFB and 0xFE91
                // becomes 0x91.
                arabicPFB[i] = (byte) (UCArabic[i] & 0xFF);

            } else if (UCArabic[i] < 0x80) {
                // ASCII passes through unchanged.
                arabicPFB[i] = (byte) (UCArabic[i] & 0xFF);
            } else {
                // Every other char, including Latin-1 letters 0x80 to 0xFF that encodeTTF would
                // carry, prints as '?'.
                arabicPFB[i] = (byte) 0x3F;
            }
        }

        return arabicPFB;

    }
}
