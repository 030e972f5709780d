package eg;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Scanner;

/**
 * Reads whitespace-separated text from a stream or a file. Numbers use '.' whatever the locale.
 */
public class In {
    private final Scanner scanner;

    public In(InputStream is) {
        scanner = new Scanner(is, "UTF-8");
        scanner.useLocale(Locale.US);
    }

    /**
     * name is a file path, e.g. "51stbna/USA.txt".
     */
    public In(String name) {
        try {
            scanner = new Scanner(new File(name), "UTF-8");
        } catch (IOException ioex) {
            throw new IllegalArgumentException("Could not open " + name, ioex);
        }
        scanner.useLocale(Locale.US);
    }

    public double readDouble() {
        return Double.parseDouble(scanner.next());
    }

    public int readInt() {
        return Integer.parseInt(scanner.next());
    }

    /**
     * Returns the rest of the current line, which is empty right after a number ending it.
     */
    public String readLine() {
        return scanner.nextLine();
    }

    /**
     * True when no token is left.
     */
    public boolean isEmpty() {
        return !scanner.hasNext();
    }

    public void close() {
        scanner.close();
    }
}
