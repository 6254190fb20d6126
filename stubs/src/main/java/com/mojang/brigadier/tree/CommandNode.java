// Stand-in for Brigadier's CommandNode: plain replacement so the mod runs without the game.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** A literal (type null) or an argument node; the root has neither name nor type. */
public class CommandNode<S> {
    public final String name;
    public final ArgumentType<?> type;
    public final Predicate<S> requirement;
    public Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
    }

    public Collection<CommandNode<S>> getChildren() { return children.values(); }

    /** A child of the same name is merged: its command is replaced and the grandchildren are merged in. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> child = children.get(node.name);
        if (child == null) {
            children.put(node.name, node);
            return;
        }
        if (node.command != null) child.command = node.command;
        for (CommandNode<S> grandchild : node.getChildren()) child.addChild(grandchild);
    }

    /** The children worth trying at the reader: the literal that matches the next word, else the arguments. */
    public Collection<CommandNode<S>> relevant(StringReader input) {
        int cursor = input.getCursor();
        CommandNode<S> literal = children.get(input.readWord());
        input.setCursor(cursor);
        if (literal != null && literal.type == null) return List.of(literal);
        return children.values().stream().filter(child -> child.type != null).toList();
    }

    /** Reads this node from the reader; returns the argument value, or null for a literal. */
    public Object parse(StringReader reader) throws CommandSyntaxException {
        if (type != null) return type.parse(reader);
        int start = reader.getCursor();
        if (reader.readWord().equals(name)) return null;
        reader.setCursor(start);
        throw new CommandSyntaxException("Expected literal " + name, reader);
    }
}
