// Stand-in for the game's entity types: only item entities.
package net.minecraft;

public final class class_1299<T> {

    public static final class_1299<class_1542> field_6052 = new class_1299<>(class_1542.class);

    private final Class<T> type;

    private class_1299(Class<T> type) {
        this.type = type;
    }

    /** The entity as this type, or null when it is of another. */
    T cast(Object entity) {
        return type.isInstance(entity) ? type.cast(entity) : null;
    }
}
