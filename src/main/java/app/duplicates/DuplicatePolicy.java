/*
 * Defines three duplicate-handling levels, each paired with an integer code from 0 to 2.
 */
package app.duplicates;

public enum DuplicatePolicy {
    NO_DUPLICATES(0),
    NORMAL(1),
    UNRESTRICTED(2);

    private final int intValue;

    DuplicatePolicy(int intValue) {
        this.intValue = intValue;
    }
}
