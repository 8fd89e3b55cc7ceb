package util.h.xy.enums;

// Level of the stored key state that a reader asks for.
public enum KeyLevel {
    SECOND
}
