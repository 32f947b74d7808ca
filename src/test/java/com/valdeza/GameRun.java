package com.valdeza;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Drives the start, the stand-in game client, as a user does: typed lines in, printed lines out.
 * Each run gets a fresh folder under target/, so its settings file stays out of the checkout.
 */
public final class GameRun {

    private GameRun() {}

    /** The folder the named run works in. */
    public static Path dir(String name) {
        return Path.of("runs", name).toAbsolutePath();
    }

    /** Runs the start with that settings file (none when null) and returns all it printed. */
    public static String run(String name, String settings, String... lines) throws IOException, InterruptedException {
        Path dir = dir(name);
        if (Files.exists(dir)) {
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path f : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(f);
            }
        }
        Files.createDirectories(dir.resolve("config"));
        if (settings != null) Files.writeString(dir.resolve("config/donut_stream_games.json"), settings);
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        try (Writer in = new OutputStreamWriter(game.getOutputStream(), StandardCharsets.UTF_8)) {
            in.write(String.join("\n", lines) + "\n");
        }
        String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        game.waitFor();
        return out;
    }

    /** How many times the part stands in what a run printed. */
    public static int count(String out, String part) {
        return out.split(Pattern.quote(part), -1).length - 1;
    }

    /** The settings file that the named run left. */
    public static String settings(String name) throws IOException {
        return Files.readString(dir(name).resolve("config/donut_stream_games.json"));
    }
}
