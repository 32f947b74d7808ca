// Stand-in for the game's text: a row of segments, each with its own style.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class class_2561 {

    private record Segment(class_2583 style, String text) {}

    private final List<Segment> segments = new ArrayList<>();

    public static class_2561 method_43470(String text) {
        return new class_2561().append(text, class_2583.field_24360);
    }

    public class_2561 append(String text, class_2583 style) {
        segments.add(new Segment(style, text));
        return this;
    }

    /** Visits each segment in order, a segment without a colour taking the given style's. */
    public <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 style) {
        for (Segment segment : segments) {
            Optional<T> result = visitor.accept(
                    segment.style().method_10973() != null ? segment.style() : style, segment.text());
            if (result.isPresent()) return result;
        }
        return Optional.empty();
    }

    public String getString() {
        StringBuilder text = new StringBuilder();
        for (Segment segment : segments) text.append(segment.text());
        return text.toString();
    }

    @FunctionalInterface
    public interface class_5246<T> {
        Optional<T> accept(class_2583 style, String text);
    }
}
