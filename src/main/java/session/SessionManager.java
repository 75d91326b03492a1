package session;

/**
 * Session state of the application; BaseApplication keeps one in its sessionManager field.
 */
public class SessionManager {
}
