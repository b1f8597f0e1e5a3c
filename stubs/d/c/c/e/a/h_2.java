package d.c.c.e.a;

/** Stand-in for the shrunk text helper: a text as binary digits, eight a character. */
public class h_2 {

    public static String s(String text) {
        StringBuilder bits = new StringBuilder();
        for (char c : text.toCharArray()) {
            bits.append(Integer.toBinaryString(0x100 | (c & 0xFF)).substring(1));
        }
        return bits.toString();
    }
}
