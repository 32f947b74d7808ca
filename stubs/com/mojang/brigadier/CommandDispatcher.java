// Stand-in for the command library's dispatcher: registers command trees and runs a typed line
// through them. A word that is no literal, a missing argument, or an argument its type refuses is an
// error, and nothing runs.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {

    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        Command<S> command = null;
        String rest = input;
        while (!rest.isEmpty()) {
            ArgumentBuilder<S, ?> matched = null;
            for (ArgumentBuilder<S, ?> child : children) {
                String left = child.parse(rest, arguments);
                if (left != null) {
                    matched = child;
                    rest = left.startsWith(" ") ? left.substring(1) : left;
                    break;
                }
            }
            if (matched == null) throw new CommandSyntaxException("Unknown or incorrect command at: " + rest);
            children = matched.getArguments();
            command = matched.getCommand();
        }
        if (command == null) throw new CommandSyntaxException("Incomplete command: /" + input);
        return command.run(new CommandContext<>(source, arguments));
    }
}
