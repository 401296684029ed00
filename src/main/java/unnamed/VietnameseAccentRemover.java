/*
 * Removes Vietnamese accents by mapping each precomposed accented vowel and đ/Đ onto its plain
 * letter, keeping the case. A 14x18 table pairs each plain letter in column 0 with its 17 variants
 * in columns 1 to 17. removeAccents fills the table on every call and then replaces each variant
 * with its base letter throughout the string.
 */
package unnamed;

public final class VietnameseAccentRemover {
    /**
     * Column 0 holds a plain letter, and columns 1 to 17 hold its variants.
     */
    private String[][] accentTable;

    public VietnameseAccentRemover() {
        this.accentTable = new String[14][18];
    }

    /*
     bỏ dấu tiếng việt từ 1 chuỗi cho trước.
     */
    public final String removeAccents(String pInputString) {
        // Row r takes character r of baseChars for column 0 and the r-th variant string below for
        // columns 1 to 17, with lower and upper case alternating.
        String baseChars = "aAeEoOuUiIdDyY";
        // Each variant string holds exactly 17 characters. Rows with fewer accented forms are
        // padded with the plain letter, and those entries replace a letter with itself.
        String lowerA = "áàạảãâấầậẩẫăắằặẳẵ";
        String upperA = "ÁÀẠẢÃÂẤẦẬẨẪĂẮẰẶẲẴ";
        String lowerE = "éèẹẻẽêếềệểễeeeeee";
        String upperE = "ÉÈẸẺẼÊẾỀỆỂỄEEEEEE";
        String lowerO = "óòọỏõôốồộổỗơớờợởỡ";
        String upperO = "ÓÒỌỎÕÔỐỒỘỔỖƠỚỜỢỞỠ";
        String lowerU = "úùụủũưứừựửữuuuuuu";
        String upperU = "ÚÙỤỦŨƯỨỪỰỬỮUUUUUU";
        String lowerI = "íìịỉĩiiiiiiiiiiii";
        String upperI = "ÍÌỊỈĨIIIIIIIIIIII";
        String lowerD = "đdddddddddddddddd";
        String upperD = "ĐDDDDDDDDDDDDDDDD";
        String lowerY = "ýỳỵỷỹyyyyyyyyyyyy";
        String upperY = "ÝỲỴỶỸYYYYYYYYYYYY";

        for (int row = 0; row < 14; ++row) {
            this.accentTable[row][0] = baseChars.substring(row, row + 1);
        }

        for (int pass = 1; pass < 18; ++pass) {
            for (int col = 1; col < 18; ++col) {
                this.accentTable[0][col] = lowerA.substring(col - 1, col);
                this.accentTable[1][col] = upperA.substring(col - 1, col);
                this.accentTable[2][col] = lowerE.substring(col - 1, col);
                this.accentTable[3][col] = upperE.substring(col - 1, col);
                this.accentTable[4][col] = lowerO.substring(col - 1, col);
                this.accentTable[5][col] = upperO.substring(col - 1, col);
                this.accentTable[6][col] = lowerU.substring(col - 1, col);
                this.accentTable[7][col] = upperU.substring(col - 1, col);
                this.accentTable[8][col] = lowerI.substring(col - 1, col);
                this.accentTable[9][col] = upperI.substring(col - 1, col);
                this.accentTable[10][col] = lowerD.substring(col - 1, col);
                this.accentTable[11][col] = upperD.substring(col - 1, col);
                this.accentTable[12][col] = lowerY.substring(col - 1, col);
                this.accentTable[13][col] = upperY.substring(col - 1, col);
            }
        }

        if (pInputString == "") {
            return "";
        } else {
            // Example: "Đuổi" becomes "Duoi", because Đ is in the upper D row and ổ is in the
            // lower O row. Matching works char by char, so only precomposed characters change, and
            // a plain letter followed by a separate combining mark keeps the mark.
            for (int row = 0; row < 14; ++row) {
                for (int col = 1; col < 18; ++col) {
                    pInputString = pInputString.replace(
                            this.accentTable[row][col].charAt(0),
                            this.accentTable[row][0].charAt(0));
                }
            }

            return pInputString;
        }
    }

}
