package util.constants;

/**
 * Whether the host's payment listener is active, that is, whether the host waits for a tap.
 */
public final class ListenerState {
    public static final ListenerState instance = new ListenerState();

    public enum State {
        ACTIVE, INACTIVE;

        public boolean isActive() {
            return this == ACTIVE;
        }
    }

    private volatile State state = State.INACTIVE;

    private ListenerState() {
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state == null ? State.INACTIVE : state;
    }
}
