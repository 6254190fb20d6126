// Stand-in for Brigadier's CommandSyntaxException: plain replacement so the mod runs without the game.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    /** An error with no place in the input (thrown while a command runs). */
    public CommandSyntaxException(String message) {
        super(message, null, false, false);
        input = null;
        cursor = -1;
    }

    /** An error at the reader's cursor. */
    public CommandSyntaxException(String message, StringReader reader) {
        super(message, null, false, false);
        input = reader.getString();
        cursor = reader.getCursor();
    }

    public String getRawMessage() { return super.getMessage(); }

    public String getInput() { return input; }

    public int getCursor() { return cursor; }
}
