package d;

/**
 * R8's StringBuilder factory of PhoneActivity.
 */
public final class a_2 {
    private a_2() {
    }

    public static StringBuilder a(String start) {
        return new StringBuilder(start);
    }
}
