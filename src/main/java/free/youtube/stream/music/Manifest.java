/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package free.youtube.stream.music;

public final class Manifest {

    /**
     * Constants of permissions
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "free.youtube.music.player.online.permission.C2D_MESSAGE";

    }
}
