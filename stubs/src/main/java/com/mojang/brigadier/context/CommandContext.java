// Stand-in for Brigadier's CommandContext: plain replacement so the mod runs without the game.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.HashMap;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;
    private final Command<S> command;

    public CommandContext(S source, Map<String, Object> arguments, Command<S> command) {
        this.source = source;
        this.arguments = arguments;
        this.command = command;
    }

    public S getSource() { return source; }

    public Command<S> getCommand() { return command; }

    public <V> V getArgument(String name, Class<V> type) {
        if (!arguments.containsKey(name)) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        return type.cast(arguments.get(name));
    }

    /** Host-side: this context after one more node, with its parsed argument (if any) and command. */
    public CommandContext<S> then(String name, Object argument, Command<S> command) {
        Map<String, Object> copy = new HashMap<>(arguments);
        if (argument != null) copy.put(name, argument);
        return new CommandContext<>(source, copy, command);
    }
}
