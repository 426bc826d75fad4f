package free.youtube.stream.music.util;

/**
 * Declares an empty class with no fields or methods.
 */
public class Backup {
}
