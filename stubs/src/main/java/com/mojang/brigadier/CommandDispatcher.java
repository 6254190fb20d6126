// Stand-in for Brigadier's CommandDispatcher: plain replacement so the mod runs without the game.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>(null, null, null, null);

    private record Parse<S>(CommandContext<S> context, StringReader reader, Map<CommandNode<S>, CommandSyntaxException> errors) {}

    /** Adds the literal's tree; a literal of the same name already there is merged with it. */
    public void register(LiteralArgumentBuilder<S> command) { root.addChild(command.build()); }

    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parseNodes(root, new StringReader(input), new CommandContext<>(source, Map.of(), null));
        StringReader reader = parse.reader();
        if (reader.canRead()) {
            if (parse.errors().size() == 1) throw parse.errors().values().iterator().next();
            // Nothing read yet means no command of that name.
            throw new CommandSyntaxException(reader.getCursor() == 0 ? UNKNOWN_COMMAND : "Incorrect argument for command", reader);
        }
        if (parse.context().getCommand() == null) throw new CommandSyntaxException(UNKNOWN_COMMAND, reader);
        return parse.context().getCommand().run(parse.context());
    }

    private static final String UNKNOWN_COMMAND = "Unknown or incomplete command, see below for error";

    private Parse<S> parseNodes(CommandNode<S> node, StringReader original, CommandContext<S> soFar) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<Parse<S>> potentials = new ArrayList<>();
        for (CommandNode<S> child : node.relevant(original)) {
            if (!child.requirement.test(soFar.getSource())) continue;
            StringReader reader = new StringReader(original);
            CommandContext<S> context;
            try {
                context = soFar.then(child.name, child.parse(reader), child.command);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            // Going one node deeper always needs a space plus at least one more character; this
            // stub has no redirects, whereas Brigadier lets a redirecting node continue after just
            // one character.
            if (reader.canRead(2)) {
                reader.skip();
                potentials.add(parseNodes(child, reader, context));
            } else {
                potentials.add(new Parse<>(context, reader, Map.of()));
            }
        }
        if (potentials.isEmpty()) return new Parse<>(soFar, original, errors);
        // Prefer a parse that read all the input, then one without errors.
        potentials.sort(Comparator.comparing((Parse<S> p) -> p.reader().canRead()).thenComparing(p -> !p.errors().isEmpty()));
        return potentials.get(0);
    }
}
