package eg;

/**
 * Common type of the classes that share the program's constants; it holds none yet.
 */
public interface Constants {
}
