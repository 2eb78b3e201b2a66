package bigbang.mobapp.supersales.utils;

/**
 * Spells an amount in English words with the Indian grouping (thousand, lakh, crore) used on the
 * proposal PDF, e.g. 125050.75 gives "One Lakh Twenty Five Thousand Fifty and Seventy Five Paise".
 * The caller adds the currency in front and "Only" behind.
 */
public class NumberToWord {

    private static final String[] UNITS = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven",
            "Eight", "Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen",
            "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty",
            "Seventy", "Eighty", "Ninety"};

    /**
     * Whole part in words, followed by "and <n> Paise" when the amount has paise; zero gives
     * "Zero". The amount is rounded to two decimals first.
     */
    public String convertNumberToWords(double amount) {
        long paiseTotal = Math.round(Math.abs(amount) * 100);
        long rupees = paiseTotal / 100;
        int paise = (int) (paiseTotal % 100);

        String words = rupees == 0 ? "Zero" : convert(rupees);
        if (paise > 0) {
            words += " and " + belowHundred(paise) + " Paise";
        }
        return amount < 0 ? "Minus " + words : words;
    }

    private String convert(long number) {
        StringBuilder words = new StringBuilder();
        long crore = number / 10000000;
        number %= 10000000;
        long lakh = number / 100000;
        number %= 100000;
        long thousand = number / 1000;
        number %= 1000;
        long hundred = number / 100;
        int rest = (int) (number % 100);

        if (crore > 0) append(words, convert(crore) + " Crore");
        if (lakh > 0) append(words, belowHundred((int) lakh) + " Lakh");
        if (thousand > 0) append(words, belowHundred((int) thousand) + " Thousand");
        if (hundred > 0) append(words, UNITS[(int) hundred] + " Hundred");
        if (rest > 0) append(words, belowHundred(rest));
        return words.toString();
    }

    private String belowHundred(int number) {
        if (number < 20) return UNITS[number];
        String words = TENS[number / 10];
        if (number % 10 > 0) words += " " + UNITS[number % 10];
        return words;
    }

    private void append(StringBuilder words, String part) {
        if (words.length() > 0) words.append(" ");
        words.append(part);
    }
}
