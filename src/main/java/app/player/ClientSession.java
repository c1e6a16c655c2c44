package app.player;

/**
 * State of the signed-in client session shared by the request builders.
 */
public class ClientSession {

    /**
     * Session token sent as the header value of the VOD group request (GroupCache.fetchGroups).
     * It is set once the session is signed in; until then it is null.
     */
    public static String token;
}
