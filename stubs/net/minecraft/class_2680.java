// Stand-in for the game's block state: whether it is air, and its fluid.
package net.minecraft;

public final class class_2680 {

    public static final class_2680 AIR = new class_2680(true, class_3610.EMPTY);

    private final boolean air;
    private final class_3610 fluid;

    public class_2680(boolean air, class_3610 fluid) {
        this.air = air;
        this.fluid = fluid;
    }

    public class_3610 method_26227() {
        return fluid;
    }

    public boolean method_26215() {
        return air;
    }
}
