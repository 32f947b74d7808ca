// Stand-in game client, the host's part only: loads the mod from its fabric.mod.json, calls its main
// then client entrypoints, fires command registration, then takes one typed line of standard input
// at a time (the table in the README) until the input ends.
package net.minecraft.client.main;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.impl.ConfigScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3610;
import net.minecraft.class_3612;
import net.minecraft.class_3965;
import net.minecraft.class_437;
import net.minecraft.class_5251;
import net.minecraft.class_5321;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9779;

public final class Main {

    /** RGB of the colour codes §0 to §f. */
    private static final int[] COLORS = {
            0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};

    private final class_310 client = class_310.method_1551();
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private final JsonObject entrypoints;
    private double mouseX;
    private double mouseY;

    private Main(JsonObject entrypoints) {
        this.entrypoints = entrypoints;
    }

    /**
     * The arguments are ignored here, unlike the game's main, which parses its launch options; the
     * mod's entrypoints are created from fabric.mod.json on the classpath instead of by a mod
     * loader.
     */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        JsonObject manifest;
        try (InputStream in = Main.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("fabric.mod.json is not on the classpath");
            manifest = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        Main game = new Main(manifest.getAsJsonObject("entrypoints"));
        game.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                game.handle(line.strip());
            } catch (RuntimeException e) {
                System.out.println("[error] " + e);
            }
        }
        // Ends the timer threads the mod may have left.
        System.exit(0);
    }

    private void start() throws ReflectiveOperationException {
        for (Object entrypoint : create("main")) ((ModInitializer) entrypoint).onInitialize();
        for (Object entrypoint : create("client")) ((ClientModInitializer) entrypoint).onInitializeClient();
        client.field_1724 = new class_746();
        client.field_1687 = new class_638();
        // The registry access is passed as null here, whereas Fabric passes the game's command
        // registry access.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
    }

    /** Creates each class that the manifest names for that entrypoint. */
    private List<Object> create(String name) throws ReflectiveOperationException {
        List<Object> created = new ArrayList<>();
        JsonArray classes = entrypoints.getAsJsonArray(name);
        if (classes == null) return created;
        for (JsonElement className : classes) {
            created.add(Class.forName(className.getAsString()).getDeclaredConstructor().newInstance());
        }
        return created;
    }

    private void handle(String line) throws Exception {
        if (line.isEmpty()) return;
        if (line.startsWith("/")) {
            try {
                dispatcher.execute(line.substring(1), message -> client.field_1724.method_7353(message, false));
            } catch (CommandSyntaxException e) {
                System.out.println("[error] " + e.getMessage());
            }
            return;
        }
        String[] w = line.split(" ");
        class_437 screen = client.field_1755;
        switch (w[0]) {
            case "tick" -> {
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                    long end = System.currentTimeMillis() + 50;
                    client.runTasks();
                    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                    Thread.sleep(Math.max(0, end - System.currentTimeMillis()));
                }
            }
            case "key" -> {
                int code = Integer.parseInt(w[1]);
                if (screen != null) screen.method_25404(new class_11908(code, w.length > 2 ? Integer.parseInt(w[2]) : 0));
                else class_304.press(code);
            }
            case "bind" -> {
                if (!class_304.bind(w[1], Integer.parseInt(w[2]))) System.out.println("[error] no key binding " + w[1]);
            }
            case "game" -> {
                class_2561 message = colored(rest(line, 1));
                ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(message, false);
                client.field_1724.method_7353(message, false);
            }
            case "chat" -> {
                class_2561 message = colored(rest(line, 1));
                ClientReceiveMessageEvents.CHAT.invoker().onReceiveChatMessage(message, null, null, null, Instant.now());
                client.field_1724.method_7353(message, false);
            }
            case "render" -> {
                class_332 context = new class_332(System.out);
                HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779());
                if (screen != null) screen.method_25394(context, (int) mouseX, (int) mouseY, 0f);
            }
            case "pos" -> client.field_1724.setPos(new class_2338((int) Math.floor(Double.parseDouble(w[1])),
                    (int) Math.floor(Double.parseDouble(w[2])), (int) Math.floor(Double.parseDouble(w[3]))));
            case "dim" -> {
                if (!List.of("overworld", "the_nether", "the_end").contains(w[1])) throw new IllegalArgumentException("no dimension " + w[1]);
                client.field_1687.setDimension(w[1].equals("overworld") ? class_1937.field_25179
                        : new class_5321<>(new class_2960("minecraft", w[1])));
            }
            case "block" -> client.field_1687.setBlock(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), block(w[4]));
            case "look" -> client.field_1765 = w[1].equals("none") ? null
                    : new class_3965(new class_2338(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])));
            case "give" -> {
                int count = Integer.parseInt(w[2]);
                client.field_1724.method_31548().setStack(Integer.parseInt(w[1]),
                        count > 0 ? new class_1799(rest(line, 3), count) : class_1799.field_8037);
            }
            case "item" -> client.field_1687.addEntity(new class_1542(Double.parseDouble(w[1]), Double.parseDouble(w[2]),
                    Double.parseDouble(w[3]), new class_1799(rest(line, 4), 1)));
            case "modmenu" -> {
                for (Object entrypoint : create("modmenu")) {
                    client.method_1507(((ModMenuApi) entrypoint).getModConfigScreenFactory().create(screen));
                }
            }
            case "set", "save", "cancel" -> {
                if (!(screen instanceof ConfigScreen config)) throw new IllegalStateException("no config screen is open");
                if (w[0].equals("cancel")) {
                    config.method_25419();
                } else if (w[0].equals("save")) {
                    String error = config.save();
                    if (error != null) System.out.println("[error] not saved: " + error);
                } else {
                    String entry = rest(line, 1);
                    int eq = entry.indexOf('=');
                    if (eq < 0 || !config.set(entry.substring(0, eq), entry.substring(eq + 1))) {
                        System.out.println("[error] no config entry in: " + entry);
                    }
                }
            }
            case "click", "drag", "release" -> {
                if (screen == null) throw new IllegalStateException("no screen is open");
                double x = Double.parseDouble(w[1]);
                double y = Double.parseDouble(w[2]);
                // Every click is sent as mouse button 0 here, whereas the game passes the button
                // actually pressed.
                class_11909 click = new class_11909(x, y, 0);
                if (w[0].equals("click")) screen.method_25402(click, false);
                else if (w[0].equals("drag")) screen.method_25403(click, x - mouseX, y - mouseY);
                else screen.method_25406(click);
                mouseX = x;
                mouseY = y;
            }
            default -> System.out.println("[error] unknown line: " + line);
        }
    }

    /** The words of a line from the given one on, spaces kept. */
    private static String rest(String line, int from) {
        return line.split(" ", from + 1)[from];
    }

    /** A text whose §0–§f codes start coloured segments and §r ends them; other codes stay. */
    private static class_2561 colored(String text) {
        class_2561 message = new class_2561();
        class_2583 style = class_2583.field_24360;
        int start = 0;
        for (int i = 0; i + 1 < text.length(); i++) {
            if (text.charAt(i) != '§') continue;
            char code = Character.toLowerCase(text.charAt(i + 1));
            int color = Character.digit(code, 16);
            if (color < 0 && code != 'r') continue;
            if (i > start) message.append(text.substring(start, i), style);
            style = code == 'r' ? class_2583.field_24360 : class_2583.field_24360.withColor(class_5251.fromRgb(COLORS[color]));
            start = i + 2;
            i++;
        }
        if (start < text.length()) message.append(text.substring(start), style);
        return message;
    }

    private static class_2680 block(String name) {
        return switch (name) {
            case "air" -> class_2680.AIR;
            case "water", "waterlogged" -> new class_2680(false, new class_3610(class_3612.field_15910, true));
            case "flowing_water" -> new class_2680(false, new class_3610(class_3612.field_15910, false));
            case "stone" -> new class_2680(false, class_3610.EMPTY);
            default -> throw new IllegalArgumentException("no block " + name);
        };
    }
}
