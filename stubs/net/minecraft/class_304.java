// Stand-in for the game's key binding: counts presses of its key until they are consumed, and can
// be bound to another key as the controls screen does.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {

    /** Every binding, as the game keeps them for its controls screen. */
    private static final List<class_304> ALL = new ArrayList<>();

    private final String translationKey;
    private int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.code = code;
        ALL.add(this);
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** One press of a key: counted on every binding bound to it; -1 is no key. */
    public static void press(int code) {
        if (code == -1) return;
        for (class_304 binding : ALL) {
            if (binding.code == code) binding.timesPressed++;
        }
    }

    /** Binds the binding with that translation key; false when there is none. */
    public static boolean bind(String translationKey, int code) {
        for (class_304 binding : ALL) {
            if (binding.translationKey.equals(translationKey)) {
                binding.code = code;
                return true;
            }
        }
        return false;
    }

    /** Key binding category. */
    public static final class class_11900 {
        public static final class_11900 field_62556 = new class_11900();
    }
}
