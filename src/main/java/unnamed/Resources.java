package unnamed;

/**
 * Shared resources: the question data and 16.16 fixed-point helpers.
 */
public final class Resources {

    /**
     * Path of the question data read by {@link QuestionParser}.
     */
    public static final String DATA = "/data/questions.xml";

    /**
     * Fixed-point one: a full share of the available size.
     */
    public static final int defaultStyle = 1 << 16;

    private Resources() {
    }

    public static int toFixed(int value) {
        // Values beyond plus or minus 32767 overflow the int.
        return value << 16;
    }

    public static int multiply(int a, int b) {
        // The product is taken as a long so it cannot overflow before the shift; 1.5 x 2.0 is
        // 98304 x 131072 >> 16 = 196608, that is 3.0.
        return (int) (((long) a * b) >> 16);
    }

    public static int toInt(int fixed) {
        // The shift rounds toward negative infinity, so -1.5 gives -2.
        return fixed >> 16;
    }
}
