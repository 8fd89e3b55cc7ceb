package util.sdk.secure.ticket;

// The ticket a session handle may hold for its session (SessionHandle); nothing reads one yet.
public final class SessionTicket {
}
