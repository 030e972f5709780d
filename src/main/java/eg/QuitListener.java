package eg;

/**
 * Told when the application is asked to quit.
 */
public interface QuitListener {
    public void quit();
}
