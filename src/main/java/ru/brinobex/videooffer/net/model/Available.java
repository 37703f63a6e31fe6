package ru.brinobex.videooffer.net.model;

/**
 * The answer of /check.php.
 */
public class Available {
    public boolean videoAvailable;
    public String playerURL;
}
